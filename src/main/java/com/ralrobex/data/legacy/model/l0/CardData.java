/*
 * Parcelable form of the paymentflow CardData, which carries fifteen card or payment-mode
 * attributes, from type and token to balance and default payment mode. castReverse rebuilds each
 * element field by field through the no-argument constructor, cast shares elements as the base
 * type, and both return null for a null list. The Parcel constructor and writeToParcel move the
 * fifteen values in one fixed order, with balance as the only float.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CardData extends com.lanneno.paymentflow.model.pgmodel.CardData implements Parcelable {

    /**
     * Used by castReverse, which sets every field after construction.
     */
    public CardData() {

    }

    public static final Creator<CardData> CREATOR = new Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel in) {
            return new CardData(in);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };

    /**
     * Elements are the same objects, only typed as the base class.
     */
    public static List<com.lanneno.paymentflow.model.pgmodel.CardData> cast(List<CardData> data) {
        List<com.lanneno.paymentflow.model.pgmodel.CardData> list = null;

        if (data != null) {
            list = new ArrayList<com.lanneno.paymentflow.model.pgmodel.CardData>();
            for (com.lanneno.paymentflow.model.pgmodel.CardData i : data) {
                list.add(i);
            }
        }

        return list;
    }

    /**
     * Copies the fifteen fields one by one, so a field added to the base class is dropped here
     * unless a matching set call is added.
     */
    public static List<CardData> castReverse(List<com.lanneno.paymentflow.model.pgmodel.CardData> data) {
        List<CardData> list = null;

        if (data != null) {
            list = new ArrayList<>();

            for (com.lanneno.paymentflow.model.pgmodel.CardData i : data) {
                CardData cardData = new CardData();
                cardData.setType(i.getType());
                cardData.setPaymentMode(i.getPaymentMode());
                cardData.setName(i.getName());
                cardData.setToken(i.getToken());
                cardData.setOwner(i.getOwner());
                cardData.setNumber(i.getNumber());
                cardData.setExpiryDate(i.getExpiryDate());
                cardData.setScheme(i.getScheme());
                cardData.setMmid(i.getMmid());
                cardData.setImpsRegisteredMobile(i.getImpsRegisteredMobile());
                cardData.setCode(i.getCode());
                cardData.setBalance(i.getBalance());
                cardData.setCurrency(i.getCurrency());
                cardData.setFingerPrint(i.getFingerPrint());
                cardData.setDefaultPaymentMode(i.getDefaultPaymentMode());
                list.add(cardData);
            }
        }

        return list;
    }

    /**
     * Read order must match writeToParcel: the float balance sits twelfth, after code and before
     * currency, and reading it out of place would misread every field after it.
     */
    private CardData(Parcel in) {
        setType(in.readString());
        setPaymentMode(in.readString());
        setName(in.readString());
        setToken(in.readString());
        setOwner(in.readString());
        setNumber(in.readString());
        setExpiryDate(in.readString());
        setScheme(in.readString());
        setMmid(in.readString());
        setImpsRegisteredMobile(in.readString());
        setCode(in.readString());
        setBalance(in.readFloat());
        setCurrency(in.readString());
        setFingerPrint(in.readString());
        setDefaultPaymentMode(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any of the strings may be null; Parcel.writeString accepts null and readString returns it as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getType());
        dest.writeString(getPaymentMode());
        dest.writeString(getName());
        dest.writeString(getToken());
        dest.writeString(getOwner());
        dest.writeString(getNumber());
        dest.writeString(getExpiryDate());
        dest.writeString(getScheme());
        dest.writeString(getMmid());
        dest.writeString(getImpsRegisteredMobile());
        dest.writeString(getCode());
        dest.writeFloat(getBalance());
        dest.writeString(getCurrency());
        dest.writeString(getFingerPrint());
        dest.writeString(getDefaultPaymentMode());
    }

    /**
     * Builds one line of text with all fifteen fields, token, number and expiry date included as
     * stored; balance is printed without quotes.
     */
    @Override
    public String toString() {
        return "CardData{" +
                "type='" + getType() + '\'' +
                ", paymentMode='" + getPaymentMode() + '\'' +
                ", name='" + getName() + '\'' +
                ", token='" + getToken() + '\'' +
                ", owner='" + getOwner() + '\'' +
                ", number='" + getNumber() + '\'' +
                ", expiryDate='" + getExpiryDate() + '\'' +
                ", scheme='" + getScheme() + '\'' +
                ", mmid='" + getMmid() + '\'' +
                ", impsRegisteredMobile='" + getImpsRegisteredMobile() + '\'' +
                ", code='" + getCode() + '\'' +
                ", balance=" + getBalance() +
                ", currency='" + getCurrency() + '\'' +
                ", fingerPrint='" + getFingerPrint() + '\'' +
                ", defaultPaymentMode='" + getDefaultPaymentMode() + '\'' +
                '}';
    }
}
