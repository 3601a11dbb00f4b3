package ctrip.business.privateClass;

import ctrip.business.comm.CommLogUtil;

/**
 * Log helper for the business beans; writes through CommLogUtil.
 */
public class BusinessLogUtil {

    public static void d(String tag, Exception e) {
        // Only the exception's toString is logged; the stack trace is not.
        CommLogUtil.d(tag, "Exception: " + e);
    }
}
