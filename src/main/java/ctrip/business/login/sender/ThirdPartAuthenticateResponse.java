/*
 * Answer bean to a third-party authentication. After the result number and message come five
 * strings at index 2 to 6: the user id, the access token, the open id, and the e-mail and mobile
 * number bound to the account.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Answer to ThirdPartAuthenticateRequest.
 */
public class ThirdPartAuthenticateResponse extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int result = 0;

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String resultMessage = "";

    /**
     * Every string here starts as "", so an unassigned id, token or binding reads as empty text,
     * not null, and a length check is enough to test it.
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String uID = "";

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String accessToken = "";

    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String openID = "";

    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bindedEmail = "";

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bindedMobilePhone = "";

    public ThirdPartAuthenticateResponse() {
        realServiceCode = "95004101";
    }
}
