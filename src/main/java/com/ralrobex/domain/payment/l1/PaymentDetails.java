/*
 * Carries everything for one payment request as mutable fields: gateway, method, amount, URLs,
 * merchant key, transaction id, signature, encoded body, checksum, endpoint and headers. The
 * setters from setMerchantAccessKey through setMessage return this so they can be chained. The
 * four setters for encoded body, checksum, endpoint and headers return void and must be called as
 * separate statements. No field is derived from or checked against another, and each getter
 * returns what was last set, or null.
 */
package com.ralrobex.domain.payment.l1;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l0.Details;

import java.util.HashMap;

/**
 * POJO for storing payment details and status.
 */
public class PaymentDetails {

    private PaymentGateway paymentGateway;
    /**
     * amount is kept as text, so no parsing, rounding or range check happens here; a value like
     * 10.50 stays exactly as the caller wrote it.
     */
    private String amount;
    private PaymentMethod paymentMode;
    private Details details;
    private String responseType;
    private String redirectUrl;
    private String returnUrl;
    private String notifyUrl;
    private String message;
    private String merchantAccessKey;
    private String transactionId;
    private String signature;
    private String encodedRequestBody;
    private String checksum;
    private String apiEndPoint;
    /**
     * setHeaders stores the map by reference and getHeaders returns that same reference, so later
     * changes made through either side show up in this object.
     */
    private HashMap<String, String> headers;

    public String getMerchantAccessKey() {
        return merchantAccessKey;
    }

    /**
     * Returning this lets calls chain, as in new
     * PaymentDetails().setAmount(a).setTransactionId(t), with each call changing the same
     * instance.
     */
    public PaymentDetails setMerchantAccessKey(String merchantAccessKey) {
        this.merchantAccessKey = merchantAccessKey;
        return this;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public PaymentDetails setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public PaymentDetails setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public PaymentDetails setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public PaymentDetails setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public PaymentGateway getPaymentGateway() {
        return paymentGateway;
    }

    public PaymentDetails setPaymentGateway(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public PaymentDetails setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PaymentMethod getPaymentMode() {
        return paymentMode;
    }

    public PaymentDetails setPaymentMode(PaymentMethod paymentMode) {
        this.paymentMode = paymentMode;
        return this;
    }

    public Details getDetails() {
        return details;
    }

    public PaymentDetails setDetails(Details details) {
        this.details = details;
        return this;
    }

    public String getResponseType() {
        return responseType;
    }

    public PaymentDetails setResponseType(String responseType) {
        this.responseType = responseType;
        return this;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public PaymentDetails setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public PaymentDetails setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getEncodedRequestBody() {
        return encodedRequestBody;
    }

    /**
     * Returns void, unlike the setters above, so it ends any chain it is added to, because nothing
     * is returned to continue from.
     */
    public void setEncodedRequestBody(String encodedRequestBody) {
        this.encodedRequestBody = encodedRequestBody;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    public void setApiEndPoint(String apiEndPoint) {
        this.apiEndPoint = apiEndPoint;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Prints every field, including merchantAccessKey, signature, checksum and the headers map, so
     * its output carries those values verbatim; unset string fields appear as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "PaymentDetails{" +
                "paymentGateway=" + paymentGateway +
                ", amount='" + amount + '\'' +
                ", paymentMode=" + paymentMode +
                ", details=" + details +
                ", responseType='" + responseType + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", returnUrl='" + returnUrl + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", message='" + message + '\'' +
                ", merchantAccessKey='" + merchantAccessKey + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", signature='" + signature + '\'' +
                ", encodedRequestBody='" + encodedRequestBody + '\'' +
                ", checksum='" + checksum + '\'' +
                ", apiEndPoint='" + apiEndPoint + '\'' +
                ", headers='" + headers + '\'' +
                '}';
    }
}
