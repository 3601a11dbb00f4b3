/*
 * Answer bean to a one-time password send: a result number and message, then two Int4 counters at
 * index 2 and 3, the maximum sends and the sends left.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Answer to SendDynamicPasswordRequest.
 */
public class SendDynamicPasswordResponse extends CtripBusinessBean {

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int result = 0;

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String resultMessage = "";

    /**
     * Both counters start at 0, so a counter that is never assigned looks the same as zero sends
     * left.
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int maxSendTimes = 0;

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int leftSendTimes = 0;

    public SendDynamicPasswordResponse() {
        realServiceCode = "95003301";
    }
}
