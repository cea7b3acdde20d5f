/*
 * Sends one analytics event to CleverTap after logging its name and each parameter. sendEvent
 * calls printEventMap first, then gets the SDK instance for the context and pushes the event name
 * with the same parameter map. The SDK's missing-metadata and unmet-permissions exceptions are
 * caught and printed, so in those cases the event is dropped without the caller being told.
 */
package com.lanneno.utils;

import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.lanneno.analytics.AnalyticsEvent;
import com.garrerel.common.logging.TRFLog;

import java.util.Map;
import java.util.Set;

public class AnalyticsSender {

    public static <T extends AnalyticsEvent> void sendEvent(T analyticsEvent, Context context) {
        TRFLog.d("WizRocketSender ", "Event " + analyticsEvent.getEventName());
        AnalyticsSender.printEventMap(analyticsEvent.getParameters());
        try {
            CleverTapAPI ctApi=CleverTapAPI.getInstance(context);
            ctApi.event.push(analyticsEvent.getEventName(), analyticsEvent
                    .getParameters());
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }

    /**
     * Takes a raw Map, so keys and values are logged through string concatenation; a dashed line
     * ends each event's block in the log.
     */
    public static void printEventMap(Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map
                .entrySet()) {
            TRFLog.d("WizRocketSender ", "Event "
                    + entry.getKey() + " = "
                    + entry.getValue());
            System.out.println();
        }
        TRFLog.d("WizRocketSender ", "-----------------------------------------------");
    }
}
