package ctrip.business.handle.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class SerializerUtils {

    /**
     * Decimal text to hundredths: "12.34" gives 1234, "12" gives 1200.
     */
    public static int toDecimalInt(String value) {
        // Digits past the second place are cut off, not rounded: "12.345" gives 1234. Text that is
        // not a number throws NumberFormatException.
        return new BigDecimal(value.trim()).movePointRight(2).intValue();
    }

    /**
     * Hundredths to decimal text without trailing zeros: 1234 gives "12.34", 1200 gives "12".
     */
    public static String toDecimalString(int value) {
        // Negative values keep their sign: -5 gives "-0.05".
        return BigDecimal.valueOf(value, 2).stripTrailingZeros().toPlainString();
    }

    public static byte[] getByteArrByStr(String value, String charset) throws UnsupportedEncodingException {
        // A charset name the platform does not know throws UnsupportedEncodingException.
        return value.getBytes(charset);
    }
}
