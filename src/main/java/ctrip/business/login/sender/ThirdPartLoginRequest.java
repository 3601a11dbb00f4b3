/*
 * Request bean for signing in through a third party, with seven fields at index 0 to 6: the third
 * party's token and type, two Boolean flags (autoRegister and autoLogin), two Int4 enum fields,
 * and a list of key–value context items. It matches ThirdPartBindAndLoginRequest, except that
 * autoRegister takes the place of the login name and password.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;

import java.util.ArrayList;

/**
 * Signs in through a third party, registering the account when needed.
 */
public class ThirdPartLoginRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String requestToken = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String thirdType = "";

    /**
     * Both flags start as false and are sent that way unless the caller changes them.
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean autoRegister = false;

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean autoLogin = false;

    /**
     * loginEntrance and loginWay have no initializer and stay null until set. The other fields
     * start as false, empty text or an empty list.
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public LoginEntranceEnum loginEntrance;

    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public LoginWayEnum loginWay;

    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "KeyValueStringItem", type = SerializeType.List)
    public ArrayList<KeyValueStringItemModel> contextList = new ArrayList<KeyValueStringItemModel>();

    public ThirdPartLoginRequest() {
        realServiceCode = "95004201";
    }
}
