/*
 * Analytics sink contract; getAppSequence and getSdkSequence supply the sequence numbers
 * ConnectionData stamps on app and SDK events.
 */
package com.ralrobex.logger;

import android.content.Context;

import com.ralrobex.logger.analytics.Event;

import java.util.HashMap;

/**
 * Base Interface of all analytics events
 */

public interface AnalyticsClient {

    void logEvent(String action, String eventName, String label, HashMap<String, Object> attributionObject);

    void trackEvent(Event<?> eventInstance, Context context);


    int getAppSequence();

    int getSdkSequence();
}
