/*
 * Builds the "BEST Pass Renewal Response" analytics event. It carries one string, set with
 * setResponse and sent under "Response", plus the common connection fields from the builder.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class BestPassRenewalResponseEvent extends BaseEvent {


    private BestPassRenewalResponseEvent(String eventName, BestPassRenewalResponseBuilder builder){
        super(eventName);
        addAttribute("Response",builder.response);
        addCommonFields(builder);
    }

    /**
     * When setResponse is not called, the "Response" attribute gets null.
     */
    public static class BestPassRenewalResponseBuilder extends ConnectionData {
        private String response;

        public BestPassRenewalResponseEvent build() {
            return new BestPassRenewalResponseEvent("BEST Pass Renewal Response", this);
        }

        public BestPassRenewalResponseBuilder setResponse(String response) {
            this.response = response;
            return this;
        }
    }
}
