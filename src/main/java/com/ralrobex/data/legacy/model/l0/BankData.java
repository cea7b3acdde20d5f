/*
 * Makes the domain BankData parcelable so bank entries can pass between Android components;
 * castReverse turns a domain list into this type by copying issuer code and bank name into new
 * objects.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BankData extends com.ralrobex.domain.payment.l0.BankData implements Parcelable {

    public static final Creator<BankData> CREATOR = new Creator<BankData>() {
        @Override
        public BankData createFromParcel(Parcel in) {
            return new BankData(in);
        }

        @Override
        public BankData[] newArray(int size) {
            return new BankData[size];
        }
    };

    /**
     * Expects a non-null list: a null list throws NullPointerException in the loop, and an empty
     * list yields an empty list.
     */
    public static List<BankData> castReverse(List<com.ralrobex.domain.payment.l0.BankData> data) {
        List<BankData> bankDataList = new ArrayList<>();

        for (com.ralrobex.domain.payment.l0.BankData datum : data) {
            bankDataList.add(new BankData(datum.getIssuerCode(), datum.getBankName()));
        }

        return bankDataList;
    }

    /**
     * Reads issuer code then bank name, the order writeToParcel writes them; swapping either side
     * would exchange the two fields.
     */
    private BankData(Parcel in) {
        setIssuerCode(in.readString());
        setBankName(in.readString());
    }

    private BankData(String issuerCode, String bankName) {
        setIssuerCode(issuerCode);
        setBankName(bankName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIssuerCode());
        dest.writeString(getBankName());
    }
}
