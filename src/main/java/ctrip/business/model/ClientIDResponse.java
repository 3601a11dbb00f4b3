package ctrip.business.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * The client ID the server gave this device (a protocol buffer message).
 */
public class ClientIDResponse extends CtripBusinessBean {

    /**
     * Stays "" when the answer has no clientID, so test it with emptyOrNull.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String clientID = "";

    public ClientIDResponse() {
        // Same code as ClientIDRequest.
        realServiceCode = "95000101";
    }
}
