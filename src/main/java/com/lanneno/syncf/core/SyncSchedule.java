/*
 * The service name is fixed when the object is built; the time fields and priority change only
 * through their setters. Any field left unset stays 0, so a schedule with no times set means
 * 00:00:00.
 */
package com.lanneno.syncf.core;

/**
 * Time of day and alarm request code for one entity's daily sync, as SyncManager.scheduleSync
 * reads them.
 */
public class SyncSchedule {

    private final String serviceName;
    private int hourOfDay;
    private int minute;
    private int seconds;
    /**
     * Like the time fields, this is 0 until setPriority is called.
     */
    private int priority;

    public SyncSchedule(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
