package com.ralrobex.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Constants shared by the screens: date and time formats of the timetable and planner answers,
 * currency text, argument keys and the map's default zoom.
 */
public class AppConstants {

    /** The day of a trip or of a timetable search, as the timetable server and the offline loader write it. */
    public static final SimpleDateFormat DATE_FORMAT_DAY = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    /** Planner leg start times handed between the planner screens. */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    public static final SimpleDateFormat TIME_FORMAT_12H = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /** A trip's start time in a trip details request body. */
    public static final SimpleDateFormat TIME_FORMAT_COMPACT = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    public static final String RUPEE_SYMBOL = "\u20B9";
    public static final String RUPEE_PREFIX = "\u20B9 ";

    /** Fragment argument naming the home landing tab the fragment was opened for. */
    public static final String HOME_LANDING_EVENT = "home_landing_event";

    /** The map zoom level the nearby screens open at. */
    public static final Float DEFAULT_LIMIT = 15f;

    /** Query parameter of the sign-in callback that carries the verifier. */
    public static final String OAUTH_VERIFIER_KEY = "oauth_verifier";
    /** The social sign-in service's consumer key and secret: none are configured in this build. */
    public static final String SECRET_TOKEN = "";
    public static final String SECRET_KEY = "";
}
