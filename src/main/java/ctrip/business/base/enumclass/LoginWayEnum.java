package ctrip.business.base.enumclass;

import ctrip.business.enumclass.IEnum;

/**
 * Through what a sign-in is made. Sent as its value.
 */
public enum LoginWayEnum implements IEnum {
    /**
     * The values 1 and 2 are what gets sent, so renumbering changes the request.
     */
    App(1),
    Other(2);

    private int value;

    LoginWayEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Each constant is one shared instance, so setValue changes what is sent everywhere.
     */
    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
