/*
 * Describes one payment mode offered through a gateway: whether it is configured, its details, and
 * whether it is chosen for the current payment. Mode, gateway, details and the configured flag
 * travel through a parcel in that order. The Parcel constructor reads details before configured,
 * matching writeToParcel.
 */
package com.lanneno.paymentflow.citrus.balance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the data for payment data
 */
public class PaymentOption implements Parcelable {

    private String paymentMode;
    private String paymentGateway;
    private boolean configured;
    private PaymentOptionDetail details;
    /**
     * Selection state kept only in memory: writeToParcel leaves it out, so a copy rebuilt from a
     * parcel starts with it false whatever the source held.
     */
    private boolean isSelectedForPayment = false;

    /**
     * Leaves every field at its Java default: null strings and details, and both flags false.
     */
    public PaymentOption() {

    }

    protected PaymentOption(Parcel in) {
        paymentMode = in.readString();
        paymentGateway = in.readString();
        details = in.readParcelable(PaymentOptionDetail.class.getClassLoader());
        // The boolean travels as a single byte, 1 for true and 0 for false. Any non-zero byte
        // reads back as true.
        configured = in.readByte() != 0;
    }

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        @Override
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        @Override
        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };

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

    public PaymentOptionDetail getDetails() {
        return details;
    }

    public void setDetails(PaymentOptionDetail details) {
        this.details = details;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMode);
        dest.writeString(paymentGateway);
        // details is written with the caller's flags passed through, unlike the flags of 0 used by
        // FreechargeAddMoneyResponse. A null details reads back as null.
        dest.writeParcelable(details, flags);
        dest.writeByte((byte) (configured ? 1 : 0));
    }

    public boolean isSelectedForPayment() {
        return isSelectedForPayment;
    }

    public void setSelectedForPayment(boolean selectedForPayment) {
        isSelectedForPayment = selectedForPayment;
    }
}
