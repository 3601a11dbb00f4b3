/*
 * Unboxes Serializable values, such as extras read back from an Intent or Bundle, into their
 * wrapper types. Null passes through as null. A value of another type throws ClassCastException,
 * because no conversion is done: an Integer passed to toLong fails.
 */
package com.bradalor.weekend.utils;

import java.io.Serializable;
import java.util.Date;

public class SerializableUtils {
    public static Long toLong(Serializable s){
        if(s==null){
            return null;
        }
        return (Long) s;
    }

    public static Integer toInteger(Serializable s){
        if(s==null){
            return null;
        }
        return (Integer) s;
    }

    public static Date toDate(Serializable s){
        if(s==null){
            return null;
        }
        return (Date) s;
    }

    public static Double toDouble(Serializable s){
        if(s==null){
            return null;
        }
        return (Double) s;
    }

    public static Boolean toBoolean(Serializable s){
        if(s==null){
            return null;
        }
        return (Boolean) s;
    }

    public static Float toFloat(Serializable s){
        if(s==null){
            return null;
        }
        return (Float) s;
    }
}
