package ctrip.business.base.enumclass;

import ctrip.business.enumclass.IEnum;

/**
 * How a sign-in is made. Sent as its value.
 */
public enum LoginTypeEnum implements IEnum {
    Other(1);

    private int value;

    LoginTypeEnum(int value) {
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
