/*
 * Builds instrumentation log events from a fluent builder. The setters fill the builder, then
 * build() makes an event named "Instrumentation" and buildWithName makes one with a given name and
 * product. Each constructor first copies the builder's fields into attributes, then adds the
 * connection fields. The builder extends ConnectionData, so the same object is also passed as the
 * event's connection data.
 */
package com.ralrobex.logger.event;

import android.content.Context;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

import java.text.SimpleDateFormat;

public class InstrumentationEvent extends BaseEvent {

    @Override
    protected void addCommonFields(ConnectionData connectionData, String product) {
        // Each pair is joined with a pipe: the version name with the version number, and
        // infoProvider's sequence with the sequence held in the connection data.
        addAttribute("VersionName", connectionData.getVersionName() + "|" + connectionData.getVersionNum());
        addAttribute("ConnectionStatus", connectionData.getConnectionStatus());
        addAttribute("EventSequenceNumber", infoProvider.getEventSequence() + "|" + connectionData.getEventSequence());
        addAttribute("Product", product);
    }

    private InstrumentationEvent(String eventName, InstrumentationEventBuilder builder, String product) {
        super(eventName);
        // Builder fields are added first, so on this path the product argument's Product attribute
        // is added after the builder's own.
        addBuilderFields(builder);
        addCommonFields(builder, product);
    }

    private InstrumentationEvent(String action, InstrumentationEventBuilder builder) {
        super(action);
        addBuilderFields(builder);
        addCommonFields(builder);
    }

    private void addBuilderFields(InstrumentationEventBuilder builder) {
        addAttribute("Action", builder.action);
        addAttribute("activity_name", builder.activityName);
        addAttribute("event_type", builder.eventType);
        addAttribute("DateTime", builder.formatTimestamp());
        addAttribute("VersionNum", builder.versionNumber);
        // Only Product is guarded against null. The other builder values go to addAttribute as
        // they are.
        if (builder.product != null) {
            addAttribute("Product", builder.product);
        }
    }

    private InstrumentationEvent(InstrumentationEventBuilder builder) {
        this("Instrumentation", builder);
    }

    public static class InstrumentationEventBuilder extends ConnectionData {
        private String action;
        private String eventType;
        private String activityName;
        private String product;
        private Long timestamp;
        private String versionNumber;

        /**
         * The context argument is not used.
         */
        public InstrumentationEventBuilder(Context context) {
        }

        public InstrumentationEvent buildWithName(String eventName, String product) {
            return new InstrumentationEvent(eventName, this, product);
        }

        public InstrumentationEvent build() {
            return new InstrumentationEvent(this);
        }

        public InstrumentationEventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public InstrumentationEventBuilder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public InstrumentationEventBuilder setActivityName(String activityName) {
            this.activityName = activityName;
            return this;
        }

        public InstrumentationEventBuilder setProduct(String product) {
            this.product = product;
            return this;
        }

        public InstrumentationEventBuilder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public InstrumentationEventBuilder setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
            return this;
        }

        public String formatTimestamp() {
            // An unset timestamp is replaced by the current time and kept, so repeated calls on
            // one builder return the same string. SimpleDateFormat formats it in the default time
            // zone, to the millisecond.
            if (this.timestamp == null) {
                this.timestamp = System.currentTimeMillis();
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(this.timestamp);
        }
    }
}
