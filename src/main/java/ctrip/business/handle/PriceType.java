package ctrip.business.handle;

/**
 * A price held in hundredths (fen); it travels as decimal text, for example 1234 as "12.34".
 */
public class PriceType {

    /**
     * An int of fen reaches 2147483647, that is 21474836.47.
     */
    public int priceValue;

    public PriceType(int priceValue) {
        this.priceValue = priceValue;
    }
}
