/*
 * Passes each tag and message straight to android.util.Log at verbose, debug or warning level.
 */
package com.bradalor.weekend.utils;

import android.util.Log;

/**
 * The app's log calls.
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
