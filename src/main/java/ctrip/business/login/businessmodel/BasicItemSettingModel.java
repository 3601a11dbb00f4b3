package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * One setting item; in user models, one user icon URL.
 */
public class BasicItemSettingModel extends CtripBusinessBean {

    /**
     * Dynamic, so the URL is sent as its byte length followed by its bytes; length 0 plays no
     * part.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String itemValue = "";
}
