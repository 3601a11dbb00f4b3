/*
 * Request bean carrying a mobile auth token and a new password, in that index order, under the
 * service code its constructor sets. ResetPasswordByMobileAuthTokenResponse sets the same code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Sets a new password with a mobile auth token.
 */
public class ResetPasswordByMobileAuthTokenRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String token = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String newPassword = "";

    public ResetPasswordByMobileAuthTokenRequest() {
        realServiceCode = "95003801";
    }
}
