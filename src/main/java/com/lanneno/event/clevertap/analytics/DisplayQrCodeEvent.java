/*
 * Builds the "Display QR code" analytics event from ten strings. They cover company, item
 * sub-type, source, destination, amount, balance, ticket count, trip and reference IDs and a
 * date-time. The builder collects them through chained setters, and build() passes it to the
 * private constructor. The constructor adds each value under its label, then the common connection
 * fields. Amounts, counts and the date-time are all plain strings, so any number or date
 * formatting is done before the setters are called.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class DisplayQrCodeEvent extends BaseEvent {

    private DisplayQrCodeEvent(String eventName,
                               DisplayQrCodeBuilder builder){
        super(eventName);
        // Only "company" and "dateTime" start with a lower-case letter. The other labels are
        // capitalised, so labels must be copied exactly when read back.
        addAttribute("company",builder.company);
        addAttribute("ItemSubType",builder.itemSubType);
        addAttribute("Source",builder.source);
        addAttribute("Destination",builder.destination);
        // Amount and Balance are sent as the caller's strings. "12.50" and "12.5" would arrive as
        // different values.
        addAttribute("Amount",builder.amount);
        addAttribute("Balance",builder.balance);
        // NumTickets is a string too, so a count such as 2 must be turned into "2" by the caller.
        addAttribute("NumTickets",builder.numTickets);
        addAttribute("TripID",builder.tripId);
        addAttribute("ReferenceID",builder.referenceId);
        addAttribute("dateTime",builder.dateTime);
        addCommonFields(builder);
    }

    /**
     * A setter that is never called leaves its field null, and that null is passed on as the
     * attribute value.
     */
    public static class DisplayQrCodeBuilder extends ConnectionData{
        private String company;
        private String itemSubType;
        private String source;
        private String destination;
        private String amount;
        private String balance;
        private String numTickets;
        private String tripId;
        private String referenceId;
        private String dateTime;

        public DisplayQrCodeEvent build(){ return new DisplayQrCodeEvent("Display QR code", this); }

        public DisplayQrCodeBuilder setCompany(String company) {
            this.company=company;
            return this;
        }

        public DisplayQrCodeBuilder setItemSubType(String itemSubType) {
            this.itemSubType=itemSubType;
            return this;
        }

        public DisplayQrCodeBuilder setSource(String source) {
            this.source=source;
            return this;
        }

        public DisplayQrCodeBuilder setDestination(String destination) {
            this.destination=destination;
            return this;
        }

        public DisplayQrCodeBuilder setAmount(String amount) {
            this.amount=amount;
            return this;
        }

        public DisplayQrCodeBuilder setBalance(String balance) {
            this.balance=balance;
            return this;
        }

        public DisplayQrCodeBuilder setNumTickets(String numTickets) {
            this.numTickets=numTickets;
            return this;
        }

        public DisplayQrCodeBuilder setTripId(String tripId) {
            this.tripId=tripId;
            return this;
        }

        public DisplayQrCodeBuilder setReferenceId(String referenceId) {
            this.referenceId=referenceId;
            return this;
        }

        public DisplayQrCodeBuilder setDateTime(String dateTime) {
            this.dateTime=dateTime;
            return this;
        }
    }
}
