/*
 * Static helpers: empty checks for strings and lists, and a check for whether this app's process
 * is in the foreground.
 */
package com.lanneno.paymentflow.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Responsible for abstracting methods/logic which can be used by classes to perform some common functionality.
 */
public final class CommonUtils {

    private static final String TAG = CommonUtils.class.getCanonicalName();
    private static String[] suffixes = {"", "k", "m", "b", "t"};
    private static char[] suffixChars = {'k', 'm', 'b', 't'};

    // Disable instantiation
    private CommonUtils() {
    }

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty; for example, "  " trims to length 0 and gives
        // true.
        return str == null || str.trim().length() == 0;
    }

    public static <T> boolean isEmpty(List<T> list) {
        // A null list and a list of size 0 both count as empty.
        return list == null || list.size() == 0;
    }

    public static boolean isAppInForeground(final Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                // Only a process whose name equals the package name and whose importance is
                // foreground counts, so processes with other names never match. A null process
                // list gives false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
