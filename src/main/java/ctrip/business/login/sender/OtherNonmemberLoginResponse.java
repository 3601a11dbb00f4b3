/*
 * Answer class that BusinessOther.execCommand finds by name for OtherNonmemberLoginRequest; it
 * declares no fields of its own.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * Answer to OtherNonmemberLoginRequest.
 */
public class OtherNonmemberLoginResponse extends CtripBusinessBean {

    public OtherNonmemberLoginResponse() {
        realServiceCode = "95003201";
    }
}
