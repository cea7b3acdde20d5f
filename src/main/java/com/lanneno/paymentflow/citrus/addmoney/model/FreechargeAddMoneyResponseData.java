/*
 * Holds the payment gateway, the amount added and the resulting wallet balance as three strings,
 * kept exactly as set. FreechargeAddMoneyResponse embeds them in its parcel, and they are written
 * and read in one fixed order.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the response data for add freecharge wallet
 */
public class FreechargeAddMoneyResponseData implements Parcelable {

    private String paymentGateway;
    private String amount;
    private String updatedBalance;

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUpdatedBalance() {
        return updatedBalance;
    }

    public void setUpdatedBalance(String updatedBalance) {
        this.updatedBalance = updatedBalance;
    }

    /**
     * Reads paymentGateway, amount and updatedBalance at the positions writeToParcel gave them,
     * and a string written as null comes back null. This constructor is private, so outside code
     * reaches it through CREATOR.
     */
    private FreechargeAddMoneyResponseData(Parcel in) {
        paymentGateway = in.readString();
        amount = in.readString();
        updatedBalance = in.readString();
    }

    public static final Creator<FreechargeAddMoneyResponseData> CREATOR = new Creator<FreechargeAddMoneyResponseData>() {
        @Override
        public FreechargeAddMoneyResponseData createFromParcel(Parcel in) {
            return new FreechargeAddMoneyResponseData(in);
        }

        @Override
        public FreechargeAddMoneyResponseData[] newArray(int size) {
            return new FreechargeAddMoneyResponseData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and read at the same position in the Parcel
        // constructor. Otherwise every later string is read into the wrong field, for example
        // amount landing in updatedBalance.
        dest.writeString(paymentGateway);
        dest.writeString(amount);
        dest.writeString(updatedBalance);
    }
}
