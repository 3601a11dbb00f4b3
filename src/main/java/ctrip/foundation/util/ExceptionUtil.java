package ctrip.foundation.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    /**
     * The exception with its stack trace as text, for the logs.
     */
    public static String getExceptionDetailInfor(Exception e) {
        StringWriter text = new StringWriter();
        // printStackTrace also writes the causes and suppressed exceptions.
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
