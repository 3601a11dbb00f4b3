package ctrip.business.login.cachebean;

import ctrip.business.base.cachebean.CacheBean;

/**
 * Outcome of the last sign-in or registration as the server told it.
 */
public class LoginCacheBean extends CacheBean {

    private static LoginCacheBean instance;

    public int errorCode = 0;
    public int result = 0;
    public String regMsgString = "";

    /**
     * Created lazily under the class lock. Every caller shares this one instance, so clean()
     * affects all of them.
     */
    public static synchronized LoginCacheBean getInstance() {
        if (instance == null) {
            instance = new LoginCacheBean();
        }
        return instance;
    }

    public void clean() {
        errorCode = 0;
        result = 0;
        regMsgString = "";
    }
}
