/*
 * Reports a message from the background job code both as an analytics event and in logcat. log
 * packs the message and throwable text, an OS description from getOsInfo and a device name from
 * getDeviceName into three string parameters. It pushes them through the CleverTap event manager,
 * then writes the message to logcat at info level, or at error level with the stack trace when a
 * throwable is given.
 */
package com.lanneno.jobs;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.jobs.sync.MetroTicketNotifier;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class JobLogger {

    private static final String TAG = JobLogger.class.getSimpleName();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss",
            Locale.getDefault());

    /**
     * A null context returns at once, so neither the event nor the message itself is recorded. The
     * throwable may be null, in which case the first parameter ends in "E: null".
     */
    public static void log(Context context, String logMsg, Throwable throwable) {
        if (context == null) {
            Log.e(TAG, "Context = null. Unable to log");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("extra_param_1", "M: " + logMsg + " | E: " + throwable);
        map.put("extra_param_2", "O: " + getOsInfo());
        map.put("extra_param_3", "D: " + getDeviceName());

        // The event is always labelled with MetroTicketNotifier's class name, whichever code calls
        // log.
        CleverTapEventManager.getInstance(context)
                .pushEvent("lanneno_background_jobs", MetroTicketNotifier.class.getName(), "LANNENO_BACKGROUND_JOB", map);

        if (throwable == null) {
            Log.i(TAG, "M: " + logMsg);
        } else {
            Log.e(TAG, "M: " + logMsg, throwable);
        }
    }

    /**
     * Starts with the release string, then reads every public constant of Build.VERSION_CODES by
     * reflection and appends the name and value of each one equal to SDK_INT. For example, on SDK
     * 26 the result ends in " : O : sdk=26".
     */
    private static String getOsInfo() {
        StringBuilder buf = new StringBuilder();
        buf.append("android : ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();

        for (Field field : fields) {
            String fieldName = field.getName();
            // -1 stays when the read fails, and since SDK_INT is positive such a field never
            // matches.
            int fieldValue = -1;

            try {
                // The constants are static, so the object argument is ignored; a failed read is
                // only logged and the loop goes on.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Error while logging", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Error while logging", e);
            } catch (NullPointerException e) {
                Log.e(TAG, "Error while logging", e);
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                buf.append(" : ").append(fieldName).append(" : ");
                buf.append("sdk=").append(fieldValue);
            }
        }

        return buf.toString();
    }

    /**
     * If the model already begins with the manufacturer, the model alone is returned so the name
     * isn't repeated; otherwise they are joined with a space. The prefix check is case-sensitive.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and keeps the rest as is; null or empty input gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
