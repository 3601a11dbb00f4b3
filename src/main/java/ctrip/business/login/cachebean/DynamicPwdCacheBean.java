/*
 * Holds the result code, its message and the maximum and remaining send counts from sending a
 * dynamic password; clean puts all four back to their starting values.
 */
package ctrip.business.login.cachebean;

import ctrip.business.base.cachebean.CacheBean;

/**
 * Outcome of sending a dynamic password.
 */
public class DynamicPwdCacheBean extends CacheBean {

    public int iMaxSendTimes = 0;
    public int iLeftSendTimes = 0;
    public int result = 0;
    public String resultMessage = "";

    public void clean() {
        iMaxSendTimes = 0;
        iLeftSendTimes = 0;
        result = 0;
        resultMessage = "";
    }
}
