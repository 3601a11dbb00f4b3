/*
 * Measures the time from this class being loaded until the main thread first runs a task posted by
 * init, and reports that time as a launch metric. The first init call posts to the main looper.
 * That task records the elapsed time and, five seconds later, sends it through UBTMobileAgent.
 * getLoadTime returns -1 until the first task has run.
 */
package com.ctrip.ubt.mobile.metric;

import android.content.Context;
import android.os.Handler;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.util.LogCatUtil;

public class LoadTimeMetric {

    private final static String LOG_TAG = "UBTMobileAgent-" + LoadTimeMetric.class.getSimpleName();

    /**
     * -1 means no measurement yet.
     */
    private static long loadTime = -1;
    /**
     * Set once when the class is initialized, so the measured time starts at first use of
     * LoadTimeMetric, not at the init call.
     */
    private static final long loadStartTime = System.currentTimeMillis();

    private static LoadTimeMetric INSTANCE = new LoadTimeMetric();

    private Context mContext;
    private boolean isInited = false;

    private LoadTimeMetric() {

    }

    public static LoadTimeMetric getInstance(){
        return INSTANCE;
    }

    public void init(Context context) {
        // Later calls do nothing, so only one measurement and one metric send happen.
        if(!isInited) {
            mContext = context;
            final Handler loadTimeTestHandler = new Handler(mContext.getMainLooper());
            loadTimeTestHandler.post(new Runnable() {
                @Override
                public void run() {
                    // For example, if the class loaded at t=1000 and this task runs at t=1850,
                    // loadTime is 850.
                    loadTime = System.currentTimeMillis() - loadStartTime;
                    LogCatUtil.d(LOG_TAG, "loadTime:" + loadTime);
                    loadTimeTestHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UBTMobileAgent.getInstance().sendMetric("fx.ubt.mobile.launch", Long.valueOf(loadTime), null);
                        }
                    }, 5000);
                }
            });
            isInited = true;
        }
    }

    public long getLoadTime(){
        return loadTime;
    }
}
