package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Asks for the profile of the user a login ticket belongs to.
 */
public class UserSummaryInfoRequest extends CtripBusinessBean {

    /**
     * Takes the login ticket from one of the login responses.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String authToken = "";

    public UserSummaryInfoRequest() {
        // Same code as UserSummaryInfoResponse.
        realServiceCode = "95003501";
    }
}
