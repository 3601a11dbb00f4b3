/*
 * Answer class found by name for OtherNonmemberRegisterRequest; it declares no fields of its own.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * Answer to OtherNonmemberRegisterRequest.
 */
public class OtherNonmemberRegisterResponse extends CtripBusinessBean {

    public OtherNonmemberRegisterResponse() {
        realServiceCode = "95003101";
    }
}
