/*
 * Request bean for checking a verify code: the mobile number and appID at index 0 and 1, as in
 * SendVerifyCodeRequest, then the code itself at index 2. ValidateMobilePhoneResponse shares its
 * service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Checks a verify code sent to a mobile number.
 */
public class ValidateMobilePhoneRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilePhoneNumber = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int appID = 0;

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String verifyCode = "";

    public ValidateMobilePhoneRequest() {
        realServiceCode = "95003701";
    }
}
