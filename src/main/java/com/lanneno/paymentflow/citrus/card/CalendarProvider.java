/*
 * Hands out the current time as a Calendar through a lazily created single instance. When the
 * protected calendar field is set, callers get a clone of it. Otherwise they get
 * Calendar.getInstance().
 */
package com.lanneno.paymentflow.citrus.card;

import java.util.Calendar;

public class CalendarProvider {
    private static CalendarProvider instance;
    protected Calendar calendar;

    protected static CalendarProvider getInstance() {
        if (instance == null) {
            instance = new CalendarProvider();
        }
        return instance;
    }

    public static Calendar getCurrentCalendar() {
        return getInstance().createCalendar();
    }

    private Calendar createCalendar() {
        return calendar != null ? (Calendar) calendar.clone() : Calendar.getInstance();
    }
}
