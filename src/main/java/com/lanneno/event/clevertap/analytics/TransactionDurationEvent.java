/*
 * Builds the "Transaction Duration" analytics event from two caller-formatted duration strings.
 * One is for connecting to the conductor and one for receiving the ticket from the conductor. The
 * builder collects them, and build() passes it to the private constructor, which adds both and
 * then the common connection fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class TransactionDurationEvent extends BaseEvent {


    private TransactionDurationEvent(String eventName,
                                     TransactionDurationBuilder builder){
        super(eventName);
        // Both labels start with the prefix "NMMT-", which is part of the exact key given to
        // addAttribute.
        addAttribute("NMMT-Connecting to conductor",builder.connectingToConductor);
        addAttribute("NMMT-receiving ticket from conductor",builder.receivingTicketFromConductor);
        addCommonFields(builder);
    }

    public static class TransactionDurationBuilder extends ConnectionData{
        private String connectingToConductor;
        private String receivingTicketFromConductor;

        public TransactionDurationEvent build(){ return new TransactionDurationEvent("Transaction Duration", this); }

        public TransactionDurationBuilder setConnectingToConductor(String connectingToConductor) {
            this.connectingToConductor=connectingToConductor;
            return this;
        }

        /**
         * The setter's name is shorter than the field it fills. It stores into
         * receivingTicketFromConductor, which is sent under "NMMT-receiving ticket from
         * conductor".
         */
        public TransactionDurationBuilder setReceivingTicket(String receivingTicket) {
            this.receivingTicketFromConductor=receivingTicket;
            return this;
        }
    }
}
