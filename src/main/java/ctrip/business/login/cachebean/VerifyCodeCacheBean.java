/*
 * Keeps one shared verification state, created on the first getInstance call, holding send counts,
 * the result, the account's uID and the auth token with its expiry. clean resets every field to
 * the value it starts with.
 */
package ctrip.business.login.cachebean;

import ctrip.business.base.cachebean.CacheBean;

/**
 * State of the mobile verification: sends left, the checked number's account and the auth token.
 */
public class VerifyCodeCacheBean extends CacheBean {

    private static VerifyCodeCacheBean instance;

    public int iMaxSendTimes = 0;
    public int iLeftSendTimes = 0;
    public int result = 0;
    public String resultMessage = "";
    public String uID = "";
    public String token = "";
    public String expirationTime = "";

    public static synchronized VerifyCodeCacheBean getInstance() {
        if (instance == null) {
            instance = new VerifyCodeCacheBean();
        }
        return instance;
    }

    /**
     * A field added to the class must also be reset here, or its value survives clean into the
     * next verification.
     */
    public void clean() {
        iMaxSendTimes = 0;
        iLeftSendTimes = 0;
        result = 0;
        resultMessage = "";
        uID = "";
        token = "";
        expirationTime = "";
    }
}
