/*
 * Collects the data for one payment exchange: gateway and method enums, the amount as text, a
 * nested Details object, redirect, return and notify URLs, a merchant key, a transaction id and a
 * signature. Instances are filled through setters and can travel between Android components as a
 * Parcelable. Parceling writes nine strings first and the two enums last as ordinals. The nested
 * details object is not part of the parcel, so a copy rebuilt from a Parcel has details set to
 * null.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l0.Details;

public class PaymentDetails implements Parcelable {

    private PaymentGateway paymentGateway;
    /**
     * Kept as text, unlike the numeric amounts in Item and BookingPaymentDetails, so this class
     * never parses or range-checks it.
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

    public PaymentDetails() {
    }

    public String getMerchantAccessKey() {
        return merchantAccessKey;
    }

    public void setMerchantAccessKey(String merchantAccessKey) {
        this.merchantAccessKey = merchantAccessKey;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public PaymentGateway getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PaymentMethod getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentMethod paymentMode) {
        this.paymentMode = paymentMode;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // These nine strings have a fixed order that the Parcel constructor reads back by
        // position. The two enum ordinals follow them.
        dest.writeString(this.amount);
        dest.writeString(this.responseType);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.returnUrl);
        dest.writeString(this.notifyUrl);
        dest.writeString(this.message);
        dest.writeString(this.merchantAccessKey);
        dest.writeString(this.transactionId);
        dest.writeString(this.signature);
        // Each enum travels as its ordinal, with -1 standing for null. Reordering, inserting or
        // removing PaymentMethod or PaymentGateway constants changes what a written ordinal means;
        // e.g. ordinal 2 always maps to whichever constant is third.
        dest.writeInt(this.paymentMode == null ? -1 : this.paymentMode.ordinal());
        dest.writeInt(this.paymentGateway == null ? -1 : this.paymentGateway.ordinal());
    }

    /**
     * Reads in write order. A stored -1 gives null; any other value indexes the enum's values()
     * array. An ordinal past the current number of constants therefore throws
     * ArrayIndexOutOfBoundsException, for example 5 when only three constants exist.
     */
    public PaymentDetails(Parcel in) {
        this.amount = in.readString();
        this.responseType = in.readString();
        this.redirectUrl = in.readString();
        this.returnUrl = in.readString();
        this.notifyUrl = in.readString();
        this.message = in.readString();
        this.merchantAccessKey = in.readString();
        this.transactionId = in.readString();
        this.signature = in.readString();
        int tmpPaymentMode = in.readInt();
        this.paymentMode = tmpPaymentMode == -1 ? null : PaymentMethod.values()[tmpPaymentMode];
        int tmpPaymentGateway = in.readInt();
        this.paymentGateway = tmpPaymentGateway == -1 ? null : PaymentGateway.values()[tmpPaymentGateway];
    }

    /**
     * Android uses this to rebuild a PaymentDetails from a Parcel and to allocate empty arrays of
     * them.
     */
    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel source) {
            return new PaymentDetails(source);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    @Override
    public String toString() {
        // Prints all twelve fields, including details, even though details is not carried through
        // a parcel.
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
                '}';
    }
}
