/*
 * Builds the "Update Transaction Status" analytics event from four strings: connectivity, page,
 * status and failure reason. Chained setters fill the builder, and build() hands it to the private
 * constructor. The constructor adds each value under its label, then the common connection fields.
 * The fields are independent, so a failure reason may be sent with any status, or left null.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class UpdateTransactionStatusEvent extends BaseEvent {


    private UpdateTransactionStatusEvent(String eventName,
                               UpdateTransactionStatusBuilder builder){
        super(eventName);
        // Connectivity comes first among the attributes, even though page is the builder's first
        // field. The constructor's order is what addAttribute sees.
        addAttribute("Connectivity",builder.connectivity);
        addAttribute("Page",builder.page);
        addAttribute("Status",builder.status);
        // This uses the same "Reason of failure" label as the conductor and pass-validation
        // events.
        addAttribute("Reason of failure",builder.failureReason);
        addCommonFields(builder);
    }

    public static class UpdateTransactionStatusBuilder extends ConnectionData{
        private String page;
        private String connectivity;
        private String status;
        private String failureReason;

        public UpdateTransactionStatusEvent build(){ return new UpdateTransactionStatusEvent("Update Transaction Status", this); }

        public UpdateTransactionStatusBuilder setPage(String page) {
            this.page=page;
            return this;
        }

        public UpdateTransactionStatusBuilder setConnectivity(String connectivity) {
            this.connectivity=connectivity;
            return this;
        }

        public UpdateTransactionStatusBuilder setStatus(String status) {
            this.status=status;
            return this;
        }

        public UpdateTransactionStatusBuilder setFailureReason(String failureReason) {
            this.failureReason=failureReason;
            return this;
        }
    }
}
