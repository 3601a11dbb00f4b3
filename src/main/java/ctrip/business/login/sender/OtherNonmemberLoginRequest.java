/*
 * Request bean for a non-member sign-in, carrying two Dynamic strings. Its answer is read into
 * OtherNonmemberLoginResponse, the class BusinessOther.execCommand derives from this name.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Signs in as a non-member.
 */
public class OtherNonmemberLoginRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String uUID = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String deviceToken = "";

    /**
     * Shares this service code with the response.
     */
    public OtherNonmemberLoginRequest() {
        realServiceCode = "95003201";
    }
}
