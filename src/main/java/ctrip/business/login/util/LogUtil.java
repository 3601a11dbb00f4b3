package ctrip.business.login.util;

import android.util.Log;

import java.util.HashMap;

/**
 * Logging of the sign-in SDK.
 */
public class LogUtil {

    /**
     * One tag for every log line of the SDK, so a single logcat filter catches them all.
     */
    private static final String TAG = "CTLogin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    /**
     * A trace event: its key and its values.
     */
    public static void logTrace(String key, HashMap<String, Object> values) {
        // The values are printed through HashMap's toString, so entry order is not fixed.
        Log.d(TAG, key + " " + values);
    }
}
