/*
 * Answer bean to a third-party login: result number and message at index 0 and 1, then the login
 * ticket at index 2. It is laid out exactly like ThirdPartBindAndLoginResponse and shares its
 * request's service code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Answer to ThirdPartLoginRequest: the login ticket.
 */
public class ThirdPartLoginResponse extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int result = 0;

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String resultMessage = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String ticket = "";

    public ThirdPartLoginResponse() {
        realServiceCode = "95004201";
    }
}
