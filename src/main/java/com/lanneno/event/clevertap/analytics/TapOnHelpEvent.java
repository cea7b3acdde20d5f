/*
 * Builds the "Tap On Help" analytics event. It carries one agency string under "Agency", plus the
 * common connection fields taken from the builder.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class TapOnHelpEvent extends BaseEvent {


    private TapOnHelpEvent(String eventName, TapOnHelpBuilder builder){
        super(eventName);
        addAttribute("Agency",builder.agency);
        addCommonFields(builder);
    }

    public static class TapOnHelpBuilder extends ConnectionData{
        /**
         * If setAgency is never called, null is passed as the "Agency" value.
         */
        private String agency;

        public TapOnHelpEvent build() {
            return new TapOnHelpEvent("Tap On Help", this);
        }

        public TapOnHelpBuilder setAgency(String agency) {
            this.agency=agency;
            return this;
        }
    }
}
