/*
 * Builds the "Conductor Response" analytics event from seven strings: ticket and waybill numbers,
 * status, failure reason, payment method, wallet and a comment. Chained setters fill the builder,
 * and build() passes it to the private constructor. The constructor adds each value under its
 * label, then the common connection fields. Nothing links the fields to each other, so a failure
 * reason can be sent with any status.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class ConductorResponseEvent extends BaseEvent {


    private ConductorResponseEvent(String eventName, ConductorResponseBuilder builder){
        super(eventName);
        // Attributes are added in label order, ticket before waybill, even though the builder
        // declares the waybill field first.
        addAttribute("Ticket No",builder.ticketNo);
        addAttribute("Waybill No",builder.waybillNo);
        addAttribute("Status",builder.status);
        // The label "Reason of failure" is spelled the same way in the other status events in this
        // package.
        addAttribute("Reason of failure",builder.failureReason);
        addAttribute("Payment method selected",builder.paymentMethod);
        addAttribute("Wallet used",builder.walletUsed);
        addAttribute("Comment",builder.comment);
        addCommonFields(builder);
    }

    /**
     * Each setter only assigns its field and returns this. It does no validation, and a later call
     * to the same setter overwrites the earlier value.
     */
    public static class ConductorResponseBuilder extends ConnectionData{
        private String waybillNo;
        private String ticketNo;
        private String status;
        private String failureReason;
        private String paymentMethod;
        private String walletUsed;
        private String comment;

        public ConductorResponseEvent build(){ return new ConductorResponseEvent("Conductor Response", this); }

        public ConductorResponseBuilder setWaybillNo(String waybillNo) {
            this.waybillNo=waybillNo;
            return this;
        }
        public ConductorResponseBuilder setTicketNo(String ticketNo) {
            this.ticketNo=ticketNo;
            return this;
        }
        public ConductorResponseBuilder setStatus(String status) {
            this.status=status;
            return this;
        }

        public ConductorResponseBuilder setFailureReason(String failureReason) {
            this.failureReason=failureReason;
            return this;
        }

        public ConductorResponseBuilder setPaymentMethod(String paymentMethod) {
            this.paymentMethod=paymentMethod;
            return this;
        }

        public ConductorResponseBuilder setWalletUsed(String walletUsed) {
            this.walletUsed=walletUsed;
            return this;
        }

        public ConductorResponseBuilder setComment(String comment) {
            this.comment=comment;
            return this;
        }
    }
}
