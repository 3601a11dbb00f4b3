/*
 * Request bean for registering a non-member by mobile number, sent as a 4-digit byte length
 * followed by the number's bytes; its answer class is OtherNonmemberRegisterResponse.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Registers a non-member by mobile number.
 */
public class OtherNonmemberRegisterRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilephone = "";

    public OtherNonmemberRegisterRequest() {
        realServiceCode = "95003101";
    }
}
