/*
 * Builds a payment-flow analytics event with four string attributes: who started the flow, the
 * proceed-to-pay step, the payment response and other UI taps. A PaymentFlowBuilder collects these
 * values through chained setters. build(eventName) then chooses the event name and passes the
 * builder to the private constructor, which also adds the builder's common ConnectionData fields.
 */
package com.lanneno.event.clevertap.analytics;

import android.text.TextUtils;
import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;

public class PaymentFlowEvent extends BaseEvent {
    private PaymentFlowEvent(String eventName, PaymentFlowBuilder builder) {
        super(eventName);
        addAttribute("Payment flow Initiator", builder.initiator);
        addAttribute("Proceed to pay", builder.proceedToPay);
        addAttribute("Payment response", builder.paymentResponse);
        addAttribute("Other UI Taps", builder.otherUiTaps);
        addCommonFields(builder);
    }

    public static class PaymentFlowBuilder extends ConnectionData {
        private String initiator;
        private String proceedToPay;
        private String paymentResponse;
        private String otherUiTaps;

        /**
         * TextUtils.isEmpty is true for null and for "", so build(null) and build("") both produce
         * an event named "PaymentFlow", while build("Checkout") keeps "Checkout".
         */
        public PaymentFlowEvent build(String eventName) {
            return TextUtils.isEmpty(eventName) ? new PaymentFlowEvent("PaymentFlow", this) : new PaymentFlowEvent(eventName, this);
        }

        public PaymentFlowEvent buildDefault() {
            return build("PaymentFlow");
        }

        public PaymentFlowBuilder setInitiator(String initiator) {
            this.initiator = initiator;
            return this;
        }

        public PaymentFlowBuilder setProceedToPay(String proceedToPay) {
            this.proceedToPay = proceedToPay;
            return this;
        }

        public PaymentFlowBuilder setPaymentResponse(String paymentResponse) {
            this.paymentResponse = paymentResponse;
            return this;
        }

        public PaymentFlowBuilder setOtherUiTaps(String otherUiTaps) {
            this.otherUiTaps = otherUiTaps;
            return this;
        }
    }
}
