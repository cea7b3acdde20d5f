package com.lanneno.agency.nmmt.ticketing.utility;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the agency ticketing screens: JSON to and from objects, time stamps as text, the
 * signed-in customer's id and short toasts.
 */
public class Utils {

    /** The key the user profile stores the customer id under. */
    private static final String CUSTOMER_ID_KEY = "lanneno_customer_id";

    private static final Gson GSON = new Gson();

    public static Object convertJsonStringToObject(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }

    public static Object convertJsonStringToObject(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String convertJsonObjectToString(Object object) {
        return GSON.toJson(object);
    }

    /** A time stamp in milliseconds in the given date pattern, e.g. "dd MMM yyyy". */
    public static String getCustomDateString(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timestamp));
    }

    /** The signed-in customer's id, or null when no one has signed in. */
    public static String getCustomerId(Context context) {
        long id = SharedPrefs.getLong(context, CUSTOMER_ID_KEY, 0);
        return id == 0 ? null : String.valueOf(id);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
