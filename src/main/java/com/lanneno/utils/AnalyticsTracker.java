package com.lanneno.utils;

import android.content.Context;

import com.lanneno.analytics.AnalyticsEvent;

/**
 * Sends an action-and-label event (AnalyticsEvent.Builder) through the app's analytics client.
 */
public class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(AnalyticsEvent.Builder event, Context context) {
        AnalyticsSender.sendEvent(event.build(), context);
    }
}
