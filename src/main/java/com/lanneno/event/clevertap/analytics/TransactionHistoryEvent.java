/*
 * Builds the "Response of Transaction History" analytics event with two string attributes, the
 * connectivity and the transaction count. TransactionHistoryBuilder holds them through chained
 * setters, and build() passes it to the private constructor. The constructor records both
 * attributes and then the builder's common ConnectionData fields.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class TransactionHistoryEvent extends BaseEvent {
    private TransactionHistoryEvent(String eventName, TransactionHistoryBuilder builder) {
        super(eventName);
        addAttribute("Connectivity", builder.connectivity);
        addAttribute("Transaction Count", builder.transactionCount);
        addCommonFields(builder);
    }

    public static class TransactionHistoryBuilder extends ConnectionData {
        private String connectivity;
        /**
         * A string, not a number, so the caller formats the count, for example "12".
         */
        private String transactionCount;

        public TransactionHistoryEvent build() {
            return new TransactionHistoryEvent("Response of Transaction History", this);
        }

        public TransactionHistoryBuilder setConnectivity(String connectivity) {
            this.connectivity = connectivity;
            return this;
        }

        public TransactionHistoryBuilder setTransactionCount(String transactionCount) {
            this.transactionCount = transactionCount;
            return this;
        }
    }
}
