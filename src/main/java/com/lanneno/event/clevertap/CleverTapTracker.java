package com.lanneno.event.clevertap;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's analytics events to CleverTap: a named event with the screen or class it came
 * from, its category and its properties, or a built event object. Counts launches, screens and
 * events for the session; {@link #eventCounter} numbers events within the session.
 */
public class CleverTapTracker {

    public static int launchCount = 0;
    public static int screenCount = 0;
    public static int eventCount = 0;
    public static long eventCounter = 0;

    private static CleverTapTracker instance;

    private final Context appContext;

    private CleverTapTracker(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CleverTapTracker getInstance(Context context) {
        if (instance == null) {
            instance = new CleverTapTracker(context);
        }
        return instance;
    }

    public static CleverTapTracker with(Context context) {
        return getInstance(context);
    }

    /** Pushes one event named {@code name}, tagged with its source and category, with the given properties. */
    public void logEvent(String name, String source, String category, Map<String, ?> properties) {
        HashMap<String, Object> attributes = new HashMap<>();
        if (properties != null) {
            attributes.putAll(properties);
        }
        attributes.put("Source", source);
        attributes.put("Category", category);
        push(name, attributes);
    }

    public void trackEvent(String name, String source, String category, Map<String, ?> properties) {
        logEvent(name, source, category, properties);
    }

    public void sendEvent(String name, String source, String category, Map<String, ?> properties) {
        logEvent(name, source, category, properties);
    }

    public void recordEvent(String name, String source, String category, Map<String, ?> properties) {
        logEvent(name, source, category, properties);
    }

    public void track(String name, String source, String category, Map<String, ?> properties) {
        logEvent(name, source, category, properties);
    }

    /** Pushes an event object that names itself by its class. */
    public void pushEvent(Object event, Context context) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("Details", String.valueOf(event));
        push(event.getClass().getSimpleName(), attributes);
    }

    public void track(Object event, Context context) {
        pushEvent(event, context);
    }

    private void push(String name, Map<String, Object> attributes) {
        eventCount++;
        try {
            CleverTapAPI.getInstance(appContext).event.push(name, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
