/*
 * Builds the "Scan QR" analytics event for a QR scan. It carries twelve string attributes, such as
 * company, status, station, direction, amount, balance, ticket count, and trip and reference IDs.
 * ScanQrBuilder gathers them through chained setters, and build() passes it to the private
 * constructor, which writes each value under its key and then adds the builder's common
 * ConnectionData fields. Numeric-looking values such as amount and balance are strings, so
 * formatting is left to the caller.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class ScanQrEvent extends BaseEvent {
    /**
     * Each key string is the attribute name passed on, with its exact spelling and case, so
     * changing one changes the reported name.
     */
    private ScanQrEvent(String eventName, ScanQrBuilder builder) {
        super(eventName);
        addAttribute("company", builder.company);
        addAttribute("ItemSubType", builder.itemSubType);
        addAttribute("Status", builder.status);
        addAttribute("IF Fail", builder.ifFail);
        addAttribute("Station", builder.station);
        addAttribute("Direction", builder.direction);
        addAttribute("Amount", builder.amount);
        addAttribute("Balance", builder.balance);
        addAttribute("NumTickets", builder.numTickets);
        addAttribute("TripID", builder.tripId);
        addAttribute("ReferenceID", builder.referenceId);
        addAttribute("dateTime", builder.dateTime);
        addCommonFields(builder);
    }


    public static class ScanQrBuilder extends ConnectionData {

        private String company;
        private String itemSubType;
        private String status;
        private String station;
        /**
         * Declared after station here but added to the event before it; the order of the
         * addAttribute calls, not of these fields, sets the order in which attributes are added.
         */
        private String ifFail;
        private String direction;
        private String amount;
        private String balance;
        private String numTickets;
        private String tripId;
        private String referenceId;
        private String dateTime;

        /**
         * The event name is fixed, and fields whose setters were never called are passed on as
         * null.
         */
        public ScanQrEvent build() {
            return new ScanQrEvent("Scan QR", this);
        }

        public ScanQrBuilder setCompany(String company) {
            this.company = company;
            return this;
        }

        public ScanQrBuilder setItemSubType(String itemSubType) {
            this.itemSubType = itemSubType;
            return this;
        }

        public ScanQrBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public ScanQrBuilder setIfFail(String ifFail) {
            this.ifFail = ifFail;
            return this;
        }

        public ScanQrBuilder setStation(String station) {
            this.station = station;
            return this;
        }

        public ScanQrBuilder setDirection(String direction) {
            this.direction = direction;
            return this;
        }

        public ScanQrBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public ScanQrBuilder setBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public ScanQrBuilder setNumTickets(String numTickets) {
            this.numTickets = numTickets;
            return this;
        }

        public ScanQrBuilder setTripId(String tripId) {
            this.tripId = tripId;
            return this;
        }

        public ScanQrBuilder setReferenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        public ScanQrBuilder setDateTime(String dateTime) {
            this.dateTime = dateTime;
            return this;
        }

    }

}
