/*
 * Request bean with one field, the mobile number at index 0, sent under the service code set in
 * the constructor. SendDynamicPasswordResponse uses the same code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Sends a one-time sign-in password to a mobile number.
 */
public class SendDynamicPasswordRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilePhone = "";

    public SendDynamicPasswordRequest() {
        realServiceCode = "95003301";
    }
}
