/*
 * Answer bean to a verify-code check with seven fields: result number and message, the Int4
 * maximum and remaining send counts, then the user id, the expiration time and the mobile auth
 * token at index 4 to 6.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Answer to ValidateMobilePhoneRequest: the mobile auth token and until when it holds.
 */
public class ValidateMobilePhoneResponse extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int result = 0;

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String resultMessage = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int maxSendTimes = 0;

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int leftSendTimes = 0;

    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String uID = "";

    /**
     * Declared as a String although its serialize type is DateTime, so callers get text and must
     * parse it themselves. It starts as "".
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.DateTime)
    public String expirationTime = "";

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String token = "";

    public ValidateMobilePhoneResponse() {
        realServiceCode = "95003701";
    }
}
