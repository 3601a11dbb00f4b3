/*
 * Request bean for sending a verify code: the mobile number at index 0 and an Int4 appID at index
 * 1, which stays 0 unless the caller sets it. SendVerifyCodeResponse shares its service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Sends a verify code to a mobile number.
 */
public class SendVerifyCodeRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilePhoneNumber = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int appID = 0;

    public SendVerifyCodeRequest() {
        realServiceCode = "95003601";
    }
}
