/*
 * Request bean for a member sign-in. Each of the four strings is written as a 4-digit byte length
 * followed by its bytes in the writer's charset, so a multibyte character adds more than one to
 * the prefix. A null string goes out as an empty one with a prefix of 0. The answer is read into
 * OtherUserLoginResponse.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Member sign-in with user id and password (both encrypted by the caller).
 */
public class OtherUserLoginRequest extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String userId = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String password = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String uUID = "";

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String deviceToken = "";

    public OtherUserLoginRequest() {
        realServiceCode = "95003001";
    }
}
