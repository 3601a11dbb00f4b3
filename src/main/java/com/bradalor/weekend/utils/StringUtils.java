package com.bradalor.weekend.utils;

/**
 * Emptiness tests for strings.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and the text "null" (in any case), as a null turned into text gives.
     */
    public static boolean isEmptyOrNull(String str) {
        // A real value spelled "null" also counts as empty.
        return isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * True for null, "" and a string of only whitespace.
     */
    public static boolean isReallyEmpty(String str) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as content.
        return str == null || str.trim().length() == 0;
    }
}
