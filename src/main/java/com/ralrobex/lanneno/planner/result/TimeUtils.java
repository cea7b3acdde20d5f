/*
 * Turns a count of seconds into whole-number strings for hour and minute display. formatHours and
 * formatMinutes return null instead of "0", while formatMinutesCeil always returns a number.
 */
package com.ralrobex.lanneno.planner.result;

import java.util.Locale;

public class TimeUtils {
    public static String formatHours(long totalSeconds) {
        long hours = totalSeconds / 3600;
        return hours == 0 ? null : String.format(Locale.ENGLISH, "%d", hours);
    }

    // Minutes within the hour, with any leftover seconds counted as a full minute.
    public static String formatMinutes(long totalSeconds) {
        // 3725 s gives 125/60 = 2, and the 5 leftover seconds raise it to "3". 3599 s becomes "60"
        // rather than rolling over into an hour.
        long minutes = (totalSeconds % 3600) / 60;
        if (totalSeconds % 60 > 0) {
            minutes += 1;
        }
        return minutes == 0 ? null : String.format(Locale.ENGLISH, "%d", minutes);
    }

    /**
     * Rounds up to the next whole minute: 61 gives 120, and 120 stays 120.
     */
    public static long roundUpToMinute(long totalSeconds) {
        long seconds = totalSeconds % 60;
        if (seconds > 0) {
            totalSeconds += (60 - seconds);
        }
        return totalSeconds;
    }

    /**
     * Total minutes rounded up, not limited to the hour: 61 gives "2", and 0 gives "0".
     */
    public static String formatMinutesCeil(long totalSeconds) {
        long minutes = totalSeconds / 60;
        if (totalSeconds % 60 > 0) {
            minutes += 1;
        }
        return String.format(Locale.ENGLISH, "%d", minutes);
    }
}
