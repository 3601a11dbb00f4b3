package ctrip.business.login.cachebean;

import ctrip.business.base.cachebean.CacheBean;

/**
 * Outcome of a password reset by auth token.
 */
public class AuthTokenCacheBean extends CacheBean {

    public int result = 0;
    public String resultMessage = "";

    /**
     * Resets both fields so one reset's outcome does not carry into the next.
     */
    public void clean() {
        result = 0;
        resultMessage = "";
    }
}
