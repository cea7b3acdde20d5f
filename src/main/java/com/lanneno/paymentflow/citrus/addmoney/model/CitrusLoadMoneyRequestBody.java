/*
 * Carries the fields of a load-money payment request as plain properties, with no logic or
 * validation. The request configs build their bodies with Gson, which names JSON keys after these
 * fields, so renaming a field changes the wire format. Gson's default output leaves out null
 * fields, so any property that is never set is absent from the request.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import com.lanneno.paymentflow.citrus.sdk.model.Amount;
import com.lanneno.paymentflow.citrus.sdk.model.CitrusUser;
import com.lanneno.paymentflow.citrus.sdk.model.PaymentToken;

public class CitrusLoadMoneyRequestBody {
    private Amount amount;
    private String returnUrl;
    private String merchantAccessKey;
    private String requestOrigin;
    private String merchantTxnId;
    /**
     * The signature is only stored here; nothing in this class computes or checks it, so the
     * caller must set it before the body is serialized.
     */
    private String requestSignature;
    private String notifyUrl;
    /**
     * userDetails and paymentToken are nested objects, so they serialize as JSON sub-objects
     * rather than strings.
     */
    private CitrusUser userDetails;
    private PaymentToken paymentToken;

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount pAmount) {
        amount = pAmount;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String pReturnUrl) {
        returnUrl = pReturnUrl;
    }

    public String getMerchantAccessKey() {
        return merchantAccessKey;
    }

    public void setMerchantAccessKey(String pMerchantAccessKey) {
        merchantAccessKey = pMerchantAccessKey;
    }

    public String getRequestOrigin() {
        return requestOrigin;
    }

    public void setRequestOrigin(String pRequestOrigin) {
        requestOrigin = pRequestOrigin;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public void setMerchantTxnId(String pMerchantTxnId) {
        merchantTxnId = pMerchantTxnId;
    }

    public String getRequestSignature() {
        return requestSignature;
    }

    public void setRequestSignature(String pRequestSignature) {
        requestSignature = pRequestSignature;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String pNotifyUrl) {
        notifyUrl = pNotifyUrl;
    }

    public CitrusUser getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(CitrusUser pUserDetails) {
        userDetails = pUserDetails;
    }

    public PaymentToken getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(PaymentToken pPaymentToken) {
        paymentToken = pPaymentToken;
    }
}
