package ctrip.business.comm;

import java.net.InetAddress;

/**
 * Measures how long a host takes to answer a reachability check, on its own thread, and reports
 * it to the listener (0 when the host did not answer).
 */
public class HostPinger {

    public interface HostPingFinishedListener {
        void onHostPingFinished(String host, float pingMs);
    }

    private static final int PING_TIMEOUT = 2000;

    private final HostPingFinishedListener listener;

    public HostPinger(HostPingFinishedListener listener) {
        this.listener = listener;
    }

    public void pingHost(final String host) {
        // A new thread per call; the listener is called on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                float pingMs = 0;
                try {
                    // Timed from before getByName, so name lookup counts; 15300000 ns reads as
                    // 15.3 ms.
                    long start = System.nanoTime();
                    if (InetAddress.getByName(host).isReachable(PING_TIMEOUT)) {
                        pingMs = (System.nanoTime() - start) / 1000000f;
                    }
                } catch (Exception e) {
                    // Any failure reports 0, the same as an unreachable host.
                    pingMs = 0;
                }
                listener.onHostPingFinished(host, pingMs);
            }
        }).start();
    }
}
