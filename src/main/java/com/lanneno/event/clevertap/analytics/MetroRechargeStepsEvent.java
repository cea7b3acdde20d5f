/*
 * Builds the "Metro Recharge Steps" analytics event. Its five strings cover the metro tap, the Pay
 * Now tap, recharge success, transaction status and transaction duration. Chained setters fill the
 * builder, and build() passes it to the private constructor. The constructor adds each value under
 * its label, then the common connection fields. The steps are separate fields with no order
 * enforced, so one event can carry any mix of set and null steps.
 */
package com.lanneno.event.clevertap.analytics;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class MetroRechargeStepsEvent extends BaseEvent {


    private MetroRechargeStepsEvent(String eventName,
                                     MetroRechargeStepsBuilder builder){
        super(eventName);
        addAttribute("Tap on Metro",builder.tapOnMetro);
        addAttribute("User tap on Pay Now",builder.payNowTap);
        addAttribute("Metro recharge success",builder.metroRechargeSuccess);
        addAttribute("Metro Transaction Status",builder.transactionStatus);
        // The duration is a caller-formatted string. No unit or conversion is applied here.
        addAttribute("Metro Transaction Duration",builder.transactionDuration);
        addCommonFields(builder);
    }

    /**
     * The field order differs from the attribute order. The constructor's order is the one that
     * reaches addAttribute.
     */
    public static class MetroRechargeStepsBuilder extends ConnectionData{
        private String metroRechargeSuccess;
        private String tapOnMetro;
        private String payNowTap;
        private String transactionDuration;
        private String transactionStatus;

        public MetroRechargeStepsEvent build(){ return new MetroRechargeStepsEvent("Metro Recharge Steps", this); }

        public MetroRechargeStepsBuilder setTapOnMetro(String tapOnMetro) {
            this.tapOnMetro=tapOnMetro;
            return this;
        }

        public MetroRechargeStepsBuilder setPayNowTap(String payNowTap) {
            this.payNowTap=payNowTap;
            return this;
        }

        public MetroRechargeStepsBuilder setMetroRechargeSuccess(String metroRechargeSuccess) {
            this.metroRechargeSuccess=metroRechargeSuccess;
            return this;
        }

        public MetroRechargeStepsBuilder setTransactionDuration(String transactionDuration) {
            this.transactionDuration=transactionDuration;
            return this;
        }

        public MetroRechargeStepsBuilder setTransactionStatus(String transactionStatus) {
            this.transactionStatus=transactionStatus;
            return this;
        }

    }
}
