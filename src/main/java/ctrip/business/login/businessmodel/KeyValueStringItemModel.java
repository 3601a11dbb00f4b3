package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * A key and value pair, such as one item of the device context sent at login.
 */
public class KeyValueStringItemModel extends CtripBusinessBean {

    /**
     * Key comes first, then value. An empty string is sent as a zero length with no bytes.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String key = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String value = "";
}
