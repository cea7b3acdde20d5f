/*
 * Holds one listed payment option; mode, gateway, configured flag and details have setters, while
 * rules can only be read.
 */
package com.ralrobex.domain.payment.l2;

import com.ralrobex.domain.payment.l1.AgencyWiseRules;
import com.ralrobex.domain.payment.l1.PaymentOptionDetail;

/** One way to pay (a mode through a gateway) as the server lists it, with its details and rules. */
public class PaymentOption {
    private String paymentMode;
    private String paymentGateway;
    /**
     * False until set, so an option whose data omits it reads as not configured.
     */
    private boolean configured;
    private PaymentOptionDetail details;
    private AgencyWiseRules rules;

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public PaymentOptionDetail getDetails() {
        return details;
    }

    public void setDetails(PaymentOptionDetail details) {
        this.details = details;
    }

    /**
     * With no setter here, rules stays null unless the field is filled from outside, so callers
     * must check it.
     */
    public AgencyWiseRules getRules() {
        return rules;
    }
}
