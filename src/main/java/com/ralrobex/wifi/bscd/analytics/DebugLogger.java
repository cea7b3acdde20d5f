/*
 * Android logging singleton whose tag joins a prefix, a session id and a running sequence number,
 * set up by init. As an EventListener returning the wildcard event, it logs the name of each event
 * an EventBus dispatches to it.
 */
package com.ralrobex.wifi.bscd.analytics;

import android.content.Context;
import android.util.Log;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;

public class DebugLogger extends EventListener {
    String logTag = "WIFI_HELPER";
    String tag;
    Context context;
    int sqNo;

    private DebugLogger() {

    }

    /**
     * Holder idiom: the instance is created when DebugLoggerHolder is first loaded, on the first
     * call here.
     */
    public static DebugLogger getInstance() {
        return DebugLoggerHolder.instance;
    }

    public void init(String logTag, Context context, String sessionId) {
        this.logTag = logTag;
        this.context = context;
        this.tag = sessionId;
        this.sqNo = 0;
    }

    public void logDebug(String message) {
        Log.d(buildTag(), message);
    }

    public void logError(String message) {
        Log.e(buildTag(), message);
    }

    /**
     * Each call bumps sqNo, so two log lines get tags ending in 0 and then 1. Before init, tag is
     * null and prints as "null".
     */
    public String buildTag() {
        String finalTag = logTag + " - " + tag + " - " + sqNo;
        sqNo++;
        return finalTag;
    }


    private static class DebugLoggerHolder {
        private static final DebugLogger instance = new DebugLogger();
    }

    @Override
    public WifiStateEvent getEvent() {
        return WifiStateEvent.ANY_EVENT_WILDCARD;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        logDebug(event.name());
    }
}
