/*
 * Holds the payload of the wallet add-money reply: payment gateway, amount and updated balance.
 * All three are kept as strings with no parsing or formatting, so callers must convert them to
 * numbers themselves. It travels inside WalletAddMoneyResponse as that class's parcelled data
 * field.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletAddMoneyResponseData implements Parcelable {
    private String paymentGateway;
    private String amount;
    private String updatedBalance;

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String pPaymentGateway) {
        paymentGateway = pPaymentGateway;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String pAmount) {
        amount = pAmount;
    }

    public String getUpdatedBalance() {
        return updatedBalance;
    }

    public void setUpdatedBalance(String pUpdatedBalance) {
        updatedBalance = pUpdatedBalance;
    }

    private WalletAddMoneyResponseData(Parcel pParcel){
        this.paymentGateway = pParcel.readString();
        this.amount = pParcel.readString();
        this.updatedBalance = pParcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int pFlags) {
        // The write order is gateway, amount, then updated balance, which is the format the
        // private constructor reads back. Changing the order on one side only swaps the values on
        // read.
        pDest.writeString(this.paymentGateway);
        pDest.writeString(this.amount);
        pDest.writeString(this.updatedBalance);
    }

    public static final Creator<WalletAddMoneyResponseData> CREATOR
            = new Creator<WalletAddMoneyResponseData>() {
        public WalletAddMoneyResponseData createFromParcel(Parcel in) {
            return new WalletAddMoneyResponseData(in);
        }

        public WalletAddMoneyResponseData[] newArray(int size) {
            return new WalletAddMoneyResponseData[size];
        }
    };
}
