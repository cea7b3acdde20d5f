/*
 * Builds the Push Message event, which reports a push notification's id and type. Along with these
 * it carries the common app data, the contact email and the device's Android id.
 * PushMessageBuilder is the only builder here that calls populateAll, so this is the one event
 * that can carry Email ID and Device ID. build sets the action and passes the builder to the
 * private constructor, which copies the non-null values.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * PushMessageEvent
 */
public class PushMessageEvent extends AnalyticsEvent {

    private HashMap<String, Object> parameters = new HashMap<>();
    private String eventName;

    @Override
    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    private PushMessageEvent(PushMessageBuilder builder) {
        // pass the common data
        addParameter("Version No", builder.appVersion);
        addParameter("Action", builder.action);
        addParameter("City", builder.city);
        addParameter("Connection Type", builder.connectionType);
        
        //pass custom data
        addParameter("Push ID", builder.pushId);
        addParameter("Push Type", builder.pushType);

        //pass email id and device id
        addParameter("Email ID", builder.emailId);
        addParameter("Device ID", builder.deviceId);

        // set the event name
        eventName = "Push Message";
    }
    
    /**
     * Any null value, including the email or device id when their lookups return null, adds no
     * key. The map therefore holds at most eight entries.
     */
    private void addParameter(String key,String value){
        if(value!= null){
            parameters.put(key,value);
        }
    }

    public static class PushMessageBuilder extends CommonEventData {

        private String pushId;
        private String pushType;
        private String action;


        public PushMessageBuilder(Context context) {
            //pass email id and device id also
            populateAll(context);
        }

        public PushMessageBuilder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public PushMessageBuilder setPushType(String pushType) {
            this.pushType = pushType;
            return this;
        }

        public PushMessageEvent build(String action) {
            this.action = action;
            return new PushMessageEvent(this);
        }
    }
}
