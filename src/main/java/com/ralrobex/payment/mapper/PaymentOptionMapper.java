/*
 * Converts a PaymentOption into the parcelable PaymentOptionBT view model, returning null for null
 * input.
 */
package com.ralrobex.payment.mapper;

import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.payment.viewmodel.PaymentOptionBT;

public class PaymentOptionMapper {
    public static PaymentOptionBT toPaymentOptionBT(PaymentOption info) {
        if (info == null) {
            return null;
        }
        PaymentOptionBT option = new PaymentOptionBT();
        option.setPaymentMode(info.getPaymentMode());
        option.setPaymentGateway(info.getPaymentGateway());
        // Without a details object, the balance defaults to 0 and the user is marked eligible.
        // Mode, gateway, configured state and rules are copied as they are.
        option.setBalance(info.getDetails() != null ? info.getDetails().getBalance() : 0);
        option.setConfigured(info.isConfigured());
        option.setUserEligible(info.getDetails() != null ? info.getDetails().isUserEligibility() : true);
        option.setRules(info.getRules());
        return option;
    }
}
