package ctrip.business;

/**
 * Base of the view-side models; they are cloned one by one when a list of them is copied.
 */
public class ViewModel implements Cloneable {

    /**
     * Object.clone copies fields shallowly, so the copies share referenced objects.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
