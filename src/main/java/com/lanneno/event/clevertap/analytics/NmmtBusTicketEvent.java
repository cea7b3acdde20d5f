/*
 * Builds the "NMMT Bus Ticket" analytics event. It holds fifteen string fields that follow a
 * ticket purchase from the first tap to the ticket received. Those steps cover network state,
 * repeat use, wallet and balance checks, pending dues, the ticket request and its status, who
 * issued the ticket and how long it took. Chained setters fill the builder. Either build() or
 * buildFor(agency) then passes it to the private constructor. The constructor adds every field
 * under its label, then the common connection fields. Unset steps are sent as null, so a partial
 * flow still produces an event.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class NmmtBusTicketEvent extends BaseEvent {


    private NmmtBusTicketEvent(String eventName,
                               NmmtBusTicketBuilder builder){
        super(eventName);
        // The labels here are the exact keys given to addAttribute. Several contain spaces, and
        // "NMMT transaction duration" mixes capitals, so edits must keep them character for
        // character.
        addAttribute("Tap on",builder.tapOn);
        addAttribute("Network State",builder.networkState);
        addAttribute("Repeat or first time user",builder.repeatUser);
        addAttribute("No Wallet Added",builder.noWalletAdded);
        addAttribute("Wallet added successfully",builder.walletAdded);
        addAttribute("User have low balance",builder.lowBalance);
        addAttribute("Money Added to wallet",builder.moneyAdded);
        addAttribute("Unpaid pending dues",builder.unpaidDues);
        addAttribute("Pending dues is paid",builder.duesPaid);
        addAttribute("User ticket details",builder.ticketDetails);
        addAttribute("Initiate Request Ticket",builder.requestTicket);
        addAttribute("Request Status",builder.requestStatus);
        addAttribute("Ticket Received",builder.ticketReceived);
        // "Ticket done by" is the only label that records who issued the ticket. Its value is
        // whatever string setTicketDoneBy stored.
        addAttribute("Ticket done by",builder.ticketDoneBy);
        addAttribute("NMMT transaction duration",builder.transactionDuration);
        // This is called last, after all fifteen attributes are added, and receives the builder as
        // its ConnectionData.
        addCommonFields(builder);
    }

    public static class NmmtBusTicketBuilder extends ConnectionData{
        private String tapOn;
        private String networkState;
        private String repeatUser;
        private String noWalletAdded;
        private String walletAdded;
        private String lowBalance;
        private String moneyAdded;
        private String unpaidDues;
        private String duesPaid;
        private String ticketDetails;
        private String requestTicket;
        private String requestStatus;
        private String ticketReceived;
        private String ticketDoneBy;
        private String transactionDuration;

        /**
         * The event name is fixed. Both build paths end here.
         */
        public NmmtBusTicketEvent build(){ return new NmmtBusTicketEvent("NMMT Bus Ticket", this); }

        /**
         * This switches on the Agency2 value, and NMMT and default share one branch that calls
         * build(). Any agency therefore gets the same "NMMT Bus Ticket" event. A null agency makes
         * the enum switch throw NullPointerException before build() is reached.
         */
        public NmmtBusTicketEvent buildFor(Agency2 agency) {
            // every agency currently gets the same event
            switch (agency) {
                case NMMT:
                default:
                    return build();
            }
        }

        /**
         * tapOn is sent as "Tap on", with a lower-case "on".
         */
        public NmmtBusTicketBuilder setTapOn(String tapOn) {
            this.tapOn=tapOn;
            return this;
        }


        public NmmtBusTicketBuilder setNetworkState(String networkState) {
            this.networkState=networkState;
            return this;
        }

        public NmmtBusTicketBuilder setRepeatUser(String repeatUser) {
            this.repeatUser=repeatUser;
            return this;
        }

        public NmmtBusTicketBuilder setNoWalletAdded(String noWalletAdded) {
            this.noWalletAdded=noWalletAdded;
            return this;
        }

        public NmmtBusTicketBuilder setWalletAdded(String walletAdded) {
            this.walletAdded=walletAdded;
            return this;
        }

        public NmmtBusTicketBuilder setLowBalance(String lowBalance) {
            this.lowBalance=lowBalance;
            return this;
        }

        public NmmtBusTicketBuilder setTicketDetails(String ticketDetails) {
            this.ticketDetails=ticketDetails;
            return this;
        }

        public NmmtBusTicketBuilder setMoneyAdded(String moneyAdded) {
            this.moneyAdded=moneyAdded;
            return this;
        }

        public NmmtBusTicketBuilder setUnpaidDues(String unpaidDues) {
            this.unpaidDues=unpaidDues;
            return this;
        }

        public NmmtBusTicketBuilder setDuesPaid(String duesPaid) {
            this.duesPaid=duesPaid;
            return this;
        }

        public NmmtBusTicketBuilder setRequestTicket(String requestTicket) {
            this.requestTicket=requestTicket;
            return this;
        }

        public NmmtBusTicketBuilder setTicketReceived(String ticketReceived) {
            this.ticketReceived=ticketReceived;
            return this;
        }

        public NmmtBusTicketBuilder setTicketDoneBy(String ticketDoneBy) {
            this.ticketDoneBy=ticketDoneBy;
            return this;
        }

        /**
         * The duration arrives as a caller-made string. Nothing here computes or checks it.
         */
        public NmmtBusTicketBuilder setTransactionDuration(String transactionDuration) {
            this.transactionDuration=transactionDuration;
            return this;
        }

        public NmmtBusTicketBuilder setRequestStatus(String requestStatus) {
            this.requestStatus=requestStatus;
            return this;
        }
    }
}
