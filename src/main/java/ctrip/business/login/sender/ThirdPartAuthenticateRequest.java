/*
 * Request bean for looking up a third-party sign-in: the third party's request token and its type
 * string at index 0 and 1, both starting empty. ThirdPartAuthenticateResponse uses the same
 * service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Looks up the account bound to a third-party sign-in.
 */
public class ThirdPartAuthenticateRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String requestToken = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String thirdType = "";

    public ThirdPartAuthenticateRequest() {
        realServiceCode = "95004101";
    }
}
