/*
 * Builds the "Tap on Assist Box" analytics event from two strings, the tapped button's name and a
 * caller-formatted date-time. The builder's chained setters fill them, and build() passes it to
 * the private constructor. The constructor adds both attributes, then the common connection
 * fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class TapOnAssistBoxEvent extends BaseEvent {


    private TapOnAssistBoxEvent(String eventName,
                               TapOnAssistBoxBuilder builder){
        super(eventName);
        addAttribute("Button Name",builder.buttonName);
        // dateTime is a plain string. Any date format is chosen by the caller.
        addAttribute("dateTime",builder.dateTime);
        addCommonFields(builder);
    }

    public static class TapOnAssistBoxBuilder extends ConnectionData{
        private String buttonName;
        private String dateTime;

        public TapOnAssistBoxEvent build(){ return new TapOnAssistBoxEvent("Tap on Assist Box", this); }

        public TapOnAssistBoxBuilder setButtonName(String buttonName) {
            this.buttonName=buttonName;
            return this;
        }

        public TapOnAssistBoxBuilder setDateTime(String dateTime) {
            this.dateTime=dateTime;
            return this;
        }
    }
}
