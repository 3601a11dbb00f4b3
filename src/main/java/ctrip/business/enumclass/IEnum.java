package ctrip.business.enumclass;

/**
 * An enum that travels as its int value.
 */
public interface IEnum {

    int getValue();

    void setValue(int value);
}
