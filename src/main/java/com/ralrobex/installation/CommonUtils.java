/*
 * Static helpers that turn a throwable's stack trace into a string and test strings for blankness;
 * the enum constants hold no state.
 */
package com.ralrobex.installation;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public enum CommonUtils {
    INSTANCE,
    Utils;
    CommonUtils() {

    }
    private static final SimpleDateFormat ISO8601_FORMAT;
    static {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        ISO8601_FORMAT = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ");
        ISO8601_FORMAT.setTimeZone(utc);
    }

    /**
     * Captures printStackTrace output, including any causes, through a StringWriter.
     */
    public static String stackTraceToString(Throwable t)  {
        assert t != null;
        final StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer, true));
        return writer.getBuffer().toString();
    }


    /**
     * Returns true for null, empty or whitespace-only input, such as three spaces.
     */
    public static boolean isBlank (String str) {
        boolean isBlank = false;
        if (str == null || str.equals("") || str.trim().length() == 0) {
            isBlank = true;
        }
        return isBlank;
    }




}
