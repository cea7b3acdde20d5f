/*
 * Turns WifiStateEvent names and error text into analytics reports sent through an
 * AnalyticsClient. ALGO_STATES events, errors and explicit extras are sent at once. Other events
 * wait in a static stack of up to maxPending names, which is flushed as one report. Each report
 * carries the session id and a rising sequence number, then clears the shared extraParams map.
 * setReporter must be called before the first report.
 */
package com.ralrobex.wifi.bscd.analytics;

import android.content.Context;

import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;

import java.util.HashMap;
import java.util.Stack;

public class EventLogger extends EventListener {

    /**
     * Shared by every instance; holds names still waiting to be sent, with the newest on top.
     */
    private static Stack pendingValues = new Stack();
    public static int maxPending = 3;
    String appTag = "WIFI_HELPER";
    String sessionId;
    Context context;
    HashMap<String, Object> extraParams = new HashMap<>();
    int sequence;
    private AnalyticsClient reporter;

    public static EventLogger getInstance() {
        return EventLoggerHolder.instance;
    }

    public void setReporter(AnalyticsClient pReporter) {
        this.reporter = pReporter;
    }


    public void init(String appTag, Context context, String sessionId) {
        this.appTag = appTag;
        this.context = context;
        this.sessionId = sessionId;
        this.sequence = 0;
    }


    public void logEvent(WifiStateEvent event) {
        String eventMessage = event.name();
        logNamedEvent(event, eventMessage);
    }

    public void logExtras(String extra_param_3, String extra_param_4, String extra_param_5) {
        // Flush first because sendReport clears extraParams, so pending names go out in their own
        // report. A report is still sent when all three extras are null.
        flushPending();
        if (extra_param_3 != null)
            extraParams.put("extra_param_3", extra_param_3);
        if (extra_param_4 != null)
            extraParams.put("extra_param_4", extra_param_4);
        if (extra_param_5 != null)
            extraParams.put("extra_param_5", extra_param_5);
        sendReport();
    }

    public void logError(String message){
        String eventMessage = "Error: " + message;
        logPlain(eventMessage);
    }


    private void logNamedEvent(WifiStateEvent event, String eventMessage) {
        if (event.getIntentName().equals("ALGO_STATES")) {
            // Flushing before the put keeps this event out of the pending batch's report.
            flushPending();
            extraParams.put("extra_param_3", eventMessage);
            sendReport();
        }
        else {
            enqueue(eventMessage);
        }
    }


    private void logPlain(String eventMessage) {
        flushPending();
        extraParams.put("extra_param_3", eventMessage);
        sendReport();
    }


    private static class EventLoggerHolder {
        private static final EventLogger instance = new EventLogger();
    }

    @Override
    public WifiStateEvent getEvent() {
        return WifiStateEvent.ANY_EVENT_WILDCARD;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        logEvent(event);
    }

    private void enqueue(String eventMessage) {
        // With maxPending 3, the fourth queued name first sends the three already held.
        if (pendingValues.size() >= maxPending) {
            flushPending();
        }
        pendingValues.push(eventMessage);
    }


    private void flushPending() {
        // The cases fall through so the oldest name lands in extra_param_3. After pushing A, B and
        // C, C goes to extra_param_5, B to extra_param_4 and A to extra_param_3.
        switch (pendingValues.size()) {
            case 0:
                break;
            case 3:
                extraParams.put("extra_param_5", pendingValues.pop());
            case 2:
                extraParams.put("extra_param_4", pendingValues.pop());
            case 1:
                extraParams.put("extra_param_3", pendingValues.pop());
                sendReport();
                break;
            // Reached only if maxPending is set above 3; then only the count is reported.
            default:
                extraParams.put("extra_param_3", "Event size:" + pendingValues.size());
                sendReport();
        }
    }


    private void sendReport() {
        HashMap<String, Object> params = new HashMap<>(extraParams);
        params.put("extra_param_1", sessionId);
        // Post-increment, so the first report is labelled SqNo.-0.
        params.put("extra_param_2", "SqNo.-" + sequence++);

        reporter.logEvent("Wifi_Communication", WifiChipHolder.class.getName(), appTag, params);

        extraParams.clear();
    }
}
