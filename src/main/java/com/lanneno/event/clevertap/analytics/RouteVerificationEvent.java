/*
 * Builds the "Route Verification" analytics event with a status, a failure reason and the time
 * elapsed, all held as strings. RouteVerificationBuilder collects them through chained setters,
 * and build() hands it to the private constructor. The constructor records the three attributes
 * and then the builder's common ConnectionData fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class RouteVerificationEvent extends BaseEvent {
    private RouteVerificationEvent(String eventName, RouteVerificationBuilder builder) {
        super(eventName);
        addAttribute("Status", builder.status);
        addAttribute("Reason of failure", builder.failureReason);
        addAttribute("Time elapsed", builder.timeElapsed);
        addCommonFields(builder);
    }

    public static class RouteVerificationBuilder extends ConnectionData {
        private String status;
        private String failureReason;
        /**
         * Kept as a string, so any unit or formatting is left to the caller.
         */
        private String timeElapsed;

        public RouteVerificationEvent build() {
            return new RouteVerificationEvent("Route Verification", this);
        }

        public RouteVerificationBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public RouteVerificationBuilder setFailureReason(String failureReason) {
            this.failureReason = failureReason;
            return this;
        }

        public RouteVerificationBuilder setTimeElapsed(String timeElapsed) {
            this.timeElapsed = timeElapsed;
            return this;
        }
    }
}
