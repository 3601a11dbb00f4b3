/*
 * Wraps a native library's byte encoding and decoding, loaded once when the class initializes, and
 * holds a test flag and Context set through setInfo. trace forwards a key, payload and priority to
 * a tracing agent found by reflection.
 */
package ctrip.foundation.util;

import android.content.Context;

import java.lang.reflect.Method;

public class EncodeUtil {

    private static boolean isTest;
    private static Context mContext;

    static {
        // A load failure is only printed, so the class still initializes and the native calls fail
        // when invoked.
        try {
            System.loadLibrary("ctripenc");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public native byte[] ce(byte[] src, int srclen);

    public native byte[] cd(byte[] src, int srclen);

    /**
     * src must not be null, since its length is read before the native call.
     */
    public static byte[] Encode(byte[] src) {
        return new EncodeUtil().ce(src, src.length);
    }

    public static byte[] Decode(byte[] src) {
        return new EncodeUtil().cd(src, src.length);
    }

    /**
     * Returns 0 until setInfo passes true.
     */
    public static int getTestFlag() {
        return isTest ? 1 : 0;
    }

    public static android.content.Context getContext() {
        return mContext;
    }

    public static void setInfo(boolean b, android.content.Context context) {
        isTest = b;
        mContext = context;
    }

    public static void trace(String key, Object userData, short priority){
        try {
            Class UBTMobileAgentClass = null;
            Object UBTMobileAgentObj = null;

            UBTMobileAgentClass = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Method getInstanceMethod = UBTMobileAgentClass.getMethod("getInstance");
            UBTMobileAgentObj = getInstanceMethod.invoke(UBTMobileAgentClass);

            Method sendMetricMethod = UBTMobileAgentClass.getMethod("trace", String.class, Object.class, short.class);
            sendMetricMethod.invoke(UBTMobileAgentObj, key, userData, priority);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
