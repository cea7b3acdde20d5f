package com.lanneno.ui;

import android.app.Notification;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseActivity extends AppCompatActivity {

    public enum ActivityState {
        IN, SLIDING, OUT
    }

    public static AtomicInteger notificationCounter = new AtomicInteger();
    public static AtomicInteger notificationCount = notificationCounter;
    public static List<Notification> notifications = new ArrayList<Notification>();
    public static List<Notification> notificationList = notifications;
    public static List<Notification> pendingNotifications = notifications;

    protected ActivityState activityState;
    private boolean activityActive;
    private String shareMessage;

    public void setActivityState(ActivityState state) {
        this.activityState = state;
    }

    public boolean isActivityActive() {
        return activityActive;
    }

    public String getLocationString() {
        return null;
    }

    public void setShareMessage(String message) {
        this.shareMessage = message;
    }
}
