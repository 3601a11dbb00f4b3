package ctrip.foundation.util;

/**
 * String checks used by the sign-in SDK and its screens.
 */
public class StringUtil {

    /**
     * True for null and for "".
     */
    public static boolean emptyOrNull(String str) {
        // A string of spaces is not empty here.
        return str == null || str.length() == 0;
    }

    /**
     * Each row is {value, name}. Returns false at the first empty value and appends
     * "name can't be emptyOrNull！" to errorInfo.
     */
    public static boolean checkEmptyOrNull(String[][] values, StringBuilder errorInfo) {
        for (String[] value : values) {
            // Only the first empty value is reported. A row with no entries throws
            // ArrayIndexOutOfBoundsException.
            if (emptyOrNull(value[0])) {
                errorInfo.append(value[1]).append(" can't be emptyOrNull！");
                return false;
            }
        }
        return true;
    }

    /**
     * 1 when the string is made of digits only, 0 otherwise (also for null or "").
     */
    public static int isNumString(String str) {
        if (emptyOrNull(str)) {
            return 0;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, such as full-width ones, not only 0
            // to 9.
            if (!Character.isDigit(str.charAt(i))) {
                return 0;
            }
        }
        return 1;
    }
}
