/*
 * Request bean for registering by mobile auth token, made of eight Dynamic strings, each written
 * as a 4-digit byte length followed by its bytes in the writer's charset. Its answer is read into
 * RegisterByMobileAuthTokenResponse, the name BusinessOther.execCommand derives from this class.
 * If that class is absent, execCommand throws CtripException before anything is sent.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Registers an account for the mobile number a mobile auth token stands for.
 */
public class RegisterByMobileAuthTokenRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String token = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String password = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String iP = "";

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String deviceID = "";

    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String oSVersion = "";

    /**
     * Coordinates are strings here, so their number format is set by whoever fills them; an empty
     * one is written with a length prefix of 0.
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String longitude = "";

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String latitude = "";

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String sourceID = "";

    public RegisterByMobileAuthTokenRequest() {
        realServiceCode = "95004001";
    }
}
