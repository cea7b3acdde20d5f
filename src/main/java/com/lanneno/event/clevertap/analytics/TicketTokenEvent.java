/*
 * Builds the "Receives Ticket Token" analytics event with the token, SSID, bus route number,
 * elapsed time and a retry count. TicketTokenBuilder collects these through chained setters.
 * build() passes it to the private constructor, which adds the five attributes and then the
 * builder's common ConnectionData fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class TicketTokenEvent extends BaseEvent {
    private TicketTokenEvent(String eventName, TicketTokenBuilder builder) {
        super(eventName);
        addAttribute("Token No", builder.ticketToken);
        addAttribute("SSID", builder.ssid);
        addAttribute("Bus Route No", builder.busRouteNo);
        addAttribute("Time ezlapsed", builder.timeElapsed);
        // retryCount is a primitive int, so it is boxed into an Integer; if setRetryCount was
        // never called, the event reports 0 rather than null.
        addAttribute("Retry Count", Integer.valueOf(builder.retryCount));
        addCommonFields(builder);
    }

    public static class TicketTokenBuilder extends ConnectionData {
        private String ticketToken;
        private String ssid;
        private String busRouteNo;
        private String timeElapsed;
        private int retryCount;

        public TicketTokenEvent build() {
            return new TicketTokenEvent("Receives Ticket Token", this);
        }

        public TicketTokenBuilder setTicketToken(String ticketToken) {
            this.ticketToken = ticketToken;
            return this;
        }

        public TicketTokenBuilder setRetryCount(int retryCount){
            this.retryCount = retryCount;
            return this;
        }

        public TicketTokenBuilder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public TicketTokenBuilder setBusRouteNo(String busRouteNo) {
            this.busRouteNo = busRouteNo;
            return this;
        }


        public TicketTokenBuilder setTimeElapsed(String timeElapsed) {
            this.timeElapsed = timeElapsed;
            return this;
        }
    }
}
