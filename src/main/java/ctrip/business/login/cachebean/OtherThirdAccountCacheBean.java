/*
 * Keeps one shared record, reached through getInstance, of the last third-party account: its uid,
 * token and openID, the mail and mobile it is bound to, and the result.
 */
package ctrip.business.login.cachebean;

import ctrip.business.base.cachebean.CacheBean;

/**
 * The third-party account last authenticated and what it is bound to.
 */
public class OtherThirdAccountCacheBean extends CacheBean {

    private static OtherThirdAccountCacheBean instance;

    public String uid = "";
    public String accessToken = "";
    public String openID = "";
    public String bindMail = "";
    public String bindMobileNum = "";
    public String resultMessage = "";
    public int result = 0;

    /**
     * The method is synchronized so that concurrent first calls create only one instance; the
     * public fields themselves are not guarded.
     */
    public static synchronized OtherThirdAccountCacheBean getInstance() {
        if (instance == null) {
            instance = new OtherThirdAccountCacheBean();
        }
        return instance;
    }
}
