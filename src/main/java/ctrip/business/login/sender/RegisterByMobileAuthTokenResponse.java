/*
 * Holds the server's answer to a register-by-mobile-auth-token call as three
 * SerializeField-annotated fields with index 0 to 2, all optional (require = false).
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Answer to RegisterByMobileAuthTokenRequest: the new user id.
 */
public class RegisterByMobileAuthTokenResponse extends CtripBusinessBean {

    /**
     * These are named returnCode and returnMessage here, while the other answer beans use result
     * and resultMessage. Unassigned, they read as 0 and "".
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int returnCode = 0;

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String returnMessage = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String uID = "";

    public RegisterByMobileAuthTokenResponse() {
        realServiceCode = "95004001";
    }
}
