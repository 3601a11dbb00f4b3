/*
 * Holds one parsed response frame: the raw prefix, head and body bytes sit in public fields, while
 * values read from the head are kept in private fields behind setters, and the charset for its
 * text follows from the encoding code.
 */
package ctrip.business.comm;

/**
 * The parts of one parsed response frame. Its text is UTF-8 when the head's encoding code is 1,
 * GBK otherwise.
 */
public class ResponseDataBean {
    /**
     * Raw byte slices of the frame, as split by the code that fills this bean.
     */
    public byte[] headPrefixDate;
    public byte[] headDate;
    public byte[] bodyDate;
    public int dataHandleType;
    public int errorCode;
    public String debugInfor;
    public String messageNumber;
    public String clientId;
    public boolean isLast;

    private int version;
    private int encodingCode;
    private int responseCode;
    private String token;
    private String serviceCode;
    private String errorInfor;

    /**
     * encodingCode starts at 0, so until setEncodingCode(1) is called this returns GBK; any value
     * other than 1, such as 0 or 2, also gives GBK.
     */
    public String getCharsetName() {
        return encodingCode == 1 ? "UTF-8" : "GBK";
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEncodingCode(int encodingCode) {
        this.encodingCode = encodingCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setErrorInfor(String errorInfor) {
        this.errorInfor = errorInfor;
    }

    public String getErrorInfor() {
        return errorInfor;
    }

    public byte[] getBodyDate() {
        return bodyDate;
    }
}
