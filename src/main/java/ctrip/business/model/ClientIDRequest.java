package ctrip.business.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Asks the server for a client ID for this device (sent as a protocol buffer message).
 */
public class ClientIDRequest extends CtripBusinessBean {

    /**
     * Defaults to empty; nothing here checks that it was set before sending.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String deviceID = "";

    public ClientIDRequest() {
        // Same code as ClientIDResponse.
        realServiceCode = "95000101";
    }
}
