package com.ralrobex.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shown to the user.
 */
public class DateUtils {

    /** Time of day as the planner shows it, e.g. 09:05 AM. */
    public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
}
