/*
 * Holds the outcome fields of one request, filled in through setters. The private constructor
 * makes getInstance the only way to create one.
 */
package ctrip.business;

/**
 * Outcome of one request: state "0" success (with the response bean), "1" failure (with error
 * code and text), "2" cancelled.
 */
public class BusinessResponseEntity {

    /**
     * Public and starts at NULL; nothing in this class sets it.
     */
    public ErrorCodeFromServerEnum errorCodeFromServer = ErrorCodeFromServerEnum.NULL;

    /**
     * Defaults are an empty state, error code 0, empty error text and no response bean until the
     * setters are called.
     */
    private String responseState = "";
    private int errorCode = 0;
    private String errorInfo = "";
    private CtripBusinessBean responseBean;

    private BusinessResponseEntity() {
    }

    /**
     * Returns a new instance on every call.
     */
    public static BusinessResponseEntity getInstance() {
        return new BusinessResponseEntity();
    }

    public String getResponseState() {
        return responseState;
    }

    public void setResponseState(String responseState) {
        this.responseState = responseState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(CtripBusinessBean responseBean) {
        this.responseBean = responseBean;
    }
}
