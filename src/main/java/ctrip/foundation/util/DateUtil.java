package ctrip.foundation.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss.SSS", for the request logs.
     */
    public static String getCurrentTime() {
        // A new formatter is made on each call because SimpleDateFormat cannot be shared between
        // threads. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
