package ctrip.business.util;

import ctrip.business.enumclass.IEnum;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class EnumUtil {

    /**
     * The constant of enumClass whose value is value, or null when there is none.
     */
    public static IEnum getEnumByValue(int value, Class<?> enumClass) {
        // getEnumConstants gives null when enumClass is not an enum type.
        Object[] constants = enumClass.getEnumConstants();
        if (constants == null) {
            return null;
        }
        for (Object constant : constants) {
            // Every constant must implement IEnum, or this cast throws ClassCastException.
            IEnum iEnum = (IEnum) constant;
            if (iEnum.getValue() == value) {
                return iEnum;
            }
        }
        return null;
    }

    /**
     * The constants of enumClass whose (non-zero) value bits are all set in value, as an array of
     * enumClass so that it can be stored in a field of that array type.
     */
    public static IEnum[] getEnumArrByValue(int value, Class<?> enumClass) {
        ArrayList<Object> list = new ArrayList<Object>();
        Object[] constants = enumClass.getEnumConstants();
        if (constants != null) {
            for (Object constant : constants) {
                int temp = ((IEnum) constant).getValue();
                // Zero is skipped because (value & 0) == 0 always holds. Example: value 6 with
                // constants 2, 4 and 8 gives 2 and 4.
                if (temp != 0 && (value & temp) == temp) {
                    list.add(constant);
                }
            }
        }
        // Typed as enumClass[]; when nothing matches it is empty, never null.
        IEnum[] retArr = (IEnum[]) Array.newInstance(enumClass, list.size());
        return list.toArray(retArr);
    }
}
