/*
 * Holds one points transaction as a Parcelable bean, so lists of them can travel between Android
 * components inside LannenoPointsTransactionData. The fields are package-private and each has a
 * getter and a setter. The Parcel-reading constructor and writeToParcel must handle the fields in
 * one shared order, two ints followed by seven strings. CREATOR is the hook the platform uses to
 * rebuild instances from a parcel.
 */
package com.lanneno.paymentflow.ridlrpoints.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Lanneno points transaction, carried in LannenoPointsTransactionData. Apart from transaction_id
 * and points, every field, including the dates, is held as a plain string.
 */
public class LannenoPointTransaction implements Parcelable {

    /**
     * The two int fields default to 0 when never set, while the string fields default to null.
     * writeString and readString carry a null through a parcel unchanged.
     */
    int transaction_id;
    int points;
    String type;
    String merchant_reference_id;
    String credit_type;
    String campaign_id;
    String transaction_datetime;
    String expiry_date;
    String extra_info;

    public int getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(int transaction_id) {
        this.transaction_id = transaction_id;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMerchant_reference_id() {
        return merchant_reference_id;
    }

    public void setMerchant_reference_id(String merchant_reference_id) {
        this.merchant_reference_id = merchant_reference_id;
    }

    public String getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(String credit_type) {
        this.credit_type = credit_type;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getTransaction_datetime() {
        return transaction_datetime;
    }

    public void setTransaction_datetime(String transaction_datetime) {
        this.transaction_datetime = transaction_datetime;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on only one side shifts every later value, so a string would be read into the wrong
     * field.
     */
    protected LannenoPointTransaction(Parcel in) {
        transaction_id = in.readInt();
        points = in.readInt();
        type = in.readString();
        merchant_reference_id = in.readString();
        credit_type = in.readString();
        campaign_id = in.readString();
        transaction_datetime = in.readString();
        expiry_date = in.readString();
        extra_info = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transaction_id);
        dest.writeInt(points);
        dest.writeString(type);
        dest.writeString(merchant_reference_id);
        dest.writeString(credit_type);
        dest.writeString(campaign_id);
        dest.writeString(transaction_datetime);
        dest.writeString(expiry_date);
        dest.writeString(extra_info);
    }

    /**
     * Required by the Parcelable contract. When LannenoPointsTransactionData calls readList, each
     * element is rebuilt through this creator, with the class named in the parcel used to find it.
     */
    public static final Parcelable.Creator<LannenoPointTransaction> CREATOR = new Parcelable.Creator<LannenoPointTransaction>() {
        @Override
        public LannenoPointTransaction createFromParcel(Parcel in) {
            return new LannenoPointTransaction(in);
        }

        @Override
        public LannenoPointTransaction[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new LannenoPointTransaction[size];
        }
    };
}
