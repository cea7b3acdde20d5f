/*
 * Builds the "Pass Recharge Validation" analytics event. It holds status and failure strings, two
 * java.util.Date values, the agency, page and pass id, and an int difference. Chained setters fill
 * the builder, and build() passes it to the private constructor. The constructor adds eight
 * attributes and then the common connection fields. The difference is not worked out from the two
 * dates here. The caller supplies it, so it is only consistent with them if the caller makes it
 * so.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

import java.util.Date;

public class PassRechargeValidationEvent extends BaseEvent {


    private PassRechargeValidationEvent(String eventName,
                                    PassRechargeValidationBuilder builder){
        super(eventName);
        addAttribute("Status",builder.status);
        addAttribute("Reason of failure",builder.failureReason);
        // Date objects go to addAttribute as they are, not as formatted strings.
        addAttribute("Recharge Attempt Date",builder.rechargeAttemptDate);
        addAttribute("Expiry_Date",builder.expiryDate);
        addAttribute("Agency",builder.agency);
        // difference is a primitive int, so it is 0 when setDifference is never called. It can
        // also be negative if the caller passes a negative value.
        addAttribute("Current and Expiry difference",builder.difference);
        addAttribute("Page",builder.page);
        addAttribute("Pass Id",builder.passId);
        addCommonFields(builder);
    }

    public static class PassRechargeValidationBuilder extends ConnectionData {
        private String status;
        private String failureReason;
        /**
         * The setter keeps the caller's Date object itself. Changing that Date before build()
         * changes the value this builder passes on.
         */
        private Date rechargeAttemptDate;
        private Date expiryDate;
        private String agency;
        private String page;
        private String passId;

        private int difference;


        public PassRechargeValidationEvent build(){ return new PassRechargeValidationEvent("Pass Recharge Validation", this); }

        public PassRechargeValidationBuilder setStatus(String status) {
            this.status=status;
            return this;
        }

        public PassRechargeValidationBuilder setFailureReason(String failureReason) {
            this.failureReason=failureReason;
            return this;
        }

        public PassRechargeValidationBuilder setRechargeAttemptDate(Date rechargeAttemptDate) {
            this.rechargeAttemptDate=rechargeAttemptDate;
            return this;
        }

        public PassRechargeValidationBuilder setExpiryDate(Date expiryDate) {
            this.expiryDate=expiryDate;
            return this;
        }

        public PassRechargeValidationBuilder setAgency(String agency) {
            this.agency=agency;
            return this;
        }

        public PassRechargeValidationBuilder setPage(String page) {
            this.page=page;
            return this;
        }

        public PassRechargeValidationBuilder setDifference(int difference) {
            this.difference=difference;
            return this;
        }

        public PassRechargeValidationBuilder setPassId(String passId) {
            this.passId=passId;
            return this;
        }
    }
}
