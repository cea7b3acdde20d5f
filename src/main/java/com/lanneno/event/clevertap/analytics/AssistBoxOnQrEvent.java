/*
 * Builds an analytics event named "Assist Box on QR" from eight string values gathered on a fluent
 * builder. Each setter stores one value and returns the same builder so calls can be chained.
 * build() then hands the whole builder to the private constructor. The constructor passes each
 * stored value to addAttribute under a fixed label, then passes the builder itself to
 * addCommonFields. A setter that is never called leaves its field null, and that null is what
 * reaches addAttribute.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class AssistBoxOnQrEvent extends BaseEvent {


    /**
     * The constructor is private, so the builder is the only way in. The quoted labels, spaces and
     * capitals included, are the exact keys given to addAttribute, so editing one changes the key
     * sent with that value.
     */
    private AssistBoxOnQrEvent(String eventName,
                               AssistBoxOnQrBuilder builder){
        super(eventName);
        addAttribute("ItemSubType",builder.itemSubType);
        addAttribute("Message Head",builder.messageHead);
        addAttribute("Message Body",builder.messageBody);
        addAttribute("Additional Body",builder.additionalBody);
        addAttribute("Status",builder.status);
        addAttribute("IF Fail",builder.ifFail);
        addAttribute("Station Name",builder.stationName);
        addAttribute("Remaining Balance",builder.remainingBalance);
        // This runs after the eight attributes are added, so whatever addCommonFields records
        // comes after them. It receives the builder as its ConnectionData.
        addCommonFields(builder);
    }

    /**
     * The builder extends ConnectionData so that the same object holding the attribute values can
     * also be passed to addCommonFields.
     */
    public static class AssistBoxOnQrBuilder extends ConnectionData{
        private String itemSubType;
        private String messageHead;
        private String messageBody;
        private String additionalBody;
        private String status;
        private String ifFail;
        private String stationName;
        private String remainingBalance;

        /**
         * Each call makes a new event from the builder's current values. The builder can be
         * changed and built again.
         */
        public AssistBoxOnQrEvent build(){ return new AssistBoxOnQrEvent("Assist Box on QR", this); }

        public AssistBoxOnQrBuilder setItemSubType(String itemSubType) {
            this.itemSubType=itemSubType;
            return this;
        }

        public AssistBoxOnQrBuilder setMessageHead(String messageHead) {
            this.messageHead=messageHead;
            return this;
        }

        public AssistBoxOnQrBuilder setMessageBody(String messageBody) {
            this.messageBody=messageBody;
            return this;
        }

        public AssistBoxOnQrBuilder setAdditionalBody(String additionalBody) {
            this.additionalBody=additionalBody;
            return this;
        }

        public AssistBoxOnQrBuilder setStatus(String status) {
            this.status=status;
            return this;
        }

        public AssistBoxOnQrBuilder setIfFail(String ifFail) {
            this.ifFail=ifFail;
            return this;
        }

        public AssistBoxOnQrBuilder setStationName(String stationName) {
            this.stationName=stationName;
            return this;
        }

        public AssistBoxOnQrBuilder setRemainingBalance(String remainingBalance) {
            this.remainingBalance=remainingBalance;
            return this;
        }
    }
}
