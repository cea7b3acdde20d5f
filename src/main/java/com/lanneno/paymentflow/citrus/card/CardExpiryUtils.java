/*
 * Card expiry checks against the current calendar supplied by CalendarProvider. Two-digit years
 * are widened with the current century before any comparison. A stored expiry timestamp is
 * compared with the system clock.
 */
package com.lanneno.paymentflow.citrus.card;

import com.lanneno.paymentflow.util.CommonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CardExpiryUtils {
    public static boolean isYearInPast(final int year) {
        return normalizeYear(year) < CalendarProvider.getCurrentCalendar().get(Calendar.YEAR);
    }

    /**
     * Months are 1-based here, while Calendar.MONTH is 0-based, hence the +1. The current month
     * itself does not count as past; only earlier months of the current year do.
     */
    public static boolean isExpiryInPast(final int year, final int month) {
        final Calendar todaysDate = CalendarProvider.getCurrentCalendar();
        return CardExpiryUtils.isYearInPast(year) ||
            (CardExpiryUtils.normalizeYear(year) == todaysDate.get(Calendar.YEAR) &&
                month < (todaysDate.get(Calendar.MONTH) + 1));
    }

    /**
     * Only values 0–99 are widened: the current year minus its last two digits, followed by the
     * zero-padded value. So 7 becomes the current century followed by 07.
     */
    private static int normalizeYear(int year) {
        if (year < 100 && year >= 0) {
            final String  currentYear = String.valueOf(CalendarProvider.getCurrentCalendar().get(Calendar.YEAR));
            final String prefix = currentYear.substring(0, currentYear.length() - 2);
            year = Integer.parseInt(String.format(Locale.US, "%s%02d", prefix, year));
        }
        return year;
    }

    /**
     * expiresAt is epoch milliseconds as text. Empty or zero counts as expired, and non-numeric
     * text throws NumberFormatException.
     */
    public static boolean isExpired(String expiresAt) {
        long time = CommonUtils.isEmpty(expiresAt) ? 0 : Long.parseLong(expiresAt);
        return  (time == 0 || time <= new Date().getTime());
    }
}
