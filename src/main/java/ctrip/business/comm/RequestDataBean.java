package ctrip.business.comm;

/**
 * The parts of one built request frame: prefix, raw head and body, the processed payload and the
 * whole frame as sent.
 */
public class RequestDataBean {
    /**
     * Public fields are set directly; nothing here keeps them consistent with one another.
     */
    public long serialNumber;
    public byte[] head;
    public byte[] body;
    public byte[] headPrefix;
    public byte[] headAndBody;
    public byte[] totelData;
    public int dataHandleType;
    public String charsetName;
}
