package ctrip.business;

/**
 * Base of every request, response and nested business bean. A bean carries the code of the
 * service it belongs to, which the frame header sends and the network settings look up.
 */
public class CtripBusinessBean implements Cloneable {

    /**
     * Empty until a subclass sets it; subclasses can write it directly.
     */
    protected String realServiceCode = "";

    private String charsetName = "";

    public String getRealServiceCode() {
        return realServiceCode;
    }

    /**
     * The charset the bean's text fields were read with.
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * Object.clone copies fields shallowly, so nested beans are shared between the copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
