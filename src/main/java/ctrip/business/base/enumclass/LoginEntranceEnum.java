/*
 * Its one constant, Other, starts with the value 1; setValue changes that value on the shared
 * constant for every later reader.
 */
package ctrip.business.base.enumclass;

import ctrip.business.enumclass.IEnum;

/**
 * Where a sign-in started. Sent as its value.
 */
public enum LoginEntranceEnum implements IEnum {
    Other(1);

    private int value;

    LoginEntranceEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }
}
