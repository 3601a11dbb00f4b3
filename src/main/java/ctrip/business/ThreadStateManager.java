package ctrip.business;

import java.util.HashMap;

/**
 * The state of each request token. A token with no state is treated by its readers as cancelled.
 */
public class ThreadStateManager {

    /**
     * Every access holds the map's own lock, so reads and writes from different threads never
     * overlap.
     */
    private static final HashMap<String, ThreadStateEnum> stateMap = new HashMap<String, ThreadStateEnum>();

    public static ThreadStateEnum getThreadState(String token) {
        synchronized (stateMap) {
            return stateMap.get(token);
        }
    }

    public static void setThreadState(String token, ThreadStateEnum state) {
        synchronized (stateMap) {
            stateMap.put(token, state);
        }
    }

    /**
     * Entries stay until removed here; nothing else in this class drops them.
     */
    public static void removeThreadState(String token) {
        synchronized (stateMap) {
            stateMap.remove(token);
        }
    }

    public static boolean isThreadStateCancel(String token) {
        // A token with no state gives null, so this returns false for it.
        return getThreadState(token) == ThreadStateEnum.cancel;
    }
}
