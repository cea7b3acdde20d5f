/*
 * Lets the domain item-attribute model travel inside an Android Parcel. The copy constructor turns
 * a domain instance into this subclass. writeToParcel flattens sixteen values in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. All
 * state lives in the superclass and is reached only through its getters and setters.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.NonNull;

public class ItemAttribute extends com.ralrobex.domain.payment.l0.ItemAttribute implements Parcelable {

    /**
     * Parcel looks this field up by name, so it must stay public, static and called CREATOR.
     */
    @NonNull
    public static final Creator<ItemAttribute> CREATOR = new Creator<ItemAttribute>() {
        @Override
        public ItemAttribute createFromParcel(@NonNull Parcel in) {
            return new ItemAttribute(in);
        }

        @Override
        public ItemAttribute[] newArray(int size) {
            return new ItemAttribute[size];
        }
    };

    /**
     * Only concession, pass category, validity and discount appear here; the other twelve
     * parcelled values are left out.
     */
    @Override
    public String toString()
    {
        return "ItemAttribute{" + "concession='" + getConcession() + '\'' + ", passCategory='" + getPassCategory() + '\''
                       + ", validity='" + getValidity() + '\'' + ", discount='" + getDiscount() + '\'' + '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags)
    {
        dest.writeString(this.getConcession());
        dest.writeString(this.getPassCategory());
        dest.writeString(this.getValidity());
        dest.writeString(this.getDiscount());
        dest.writeString(this.getToken());
        dest.writeString(this.getTokenStatus());
        dest.writeString(this.getEntryScanTime());
        dest.writeString(this.getExcessTime());
        dest.writeString(this.getRefTxnId());
        dest.writeString(this.getOriginalTokenType());
        dest.writeDouble(this.getBalance());
        dest.writeInt(this.getTrips());
        dest.writeString(this.getMasterQrCodeId());
        dest.writeInt(this.getItemExtendedTypeId());
        dest.writeString(this.getItemExtendedType());
        dest.writeString(this.getExitScanExpiry());
    }

    /**
     * Protected so outside code goes through CREATOR; it mirrors writeToParcel one for one.
     */
    protected ItemAttribute(@NonNull Parcel in)
    {
        this.setConcession(in.readString());
        this.setPassCategory(in.readString());
        this.setValidity(in.readString());
        this.setDiscount(in.readString());
        this.setToken(in.readString());
        this.setTokenStatus(in.readString());
        this.setEntryScanTime(in.readString());
        this.setExcessTime(in.readString());
        this.setRefTxnId(in.readString());
        this.setOriginalTokenType(in.readString());
        this.setBalance(in.readDouble());
        this.setTrips(in.readInt());
        this.setMasterQrCodeId(in.readString());
        this.setItemExtendedTypeId(in.readInt());
        this.setItemExtendedType(in.readString());
        this.setExitScanExpiry(in.readString());
    }

    /**
     * Copies all sixteen values through the setters; a null argument throws NullPointerException
     * at the first getter call.
     */
    public ItemAttribute(com.ralrobex.domain.payment.l0.ItemAttribute itemAttribute){
        this.setConcession(itemAttribute.getConcession());
        this.setPassCategory(itemAttribute.getPassCategory());
        this.setValidity(itemAttribute.getValidity());
        this.setDiscount(itemAttribute.getDiscount());
        this.setToken(itemAttribute.getToken());
        this.setTokenStatus(itemAttribute.getTokenStatus());
        this.setEntryScanTime(itemAttribute.getEntryScanTime());
        this.setExcessTime(itemAttribute.getExcessTime());
        this.setRefTxnId(itemAttribute.getRefTxnId());
        this.setOriginalTokenType(itemAttribute.getOriginalTokenType());
        this.setBalance(itemAttribute.getBalance());
        this.setTrips(itemAttribute.getTrips());
        this.setMasterQrCodeId(itemAttribute.getMasterQrCodeId());
        this.setItemExtendedTypeId(itemAttribute.getItemExtendedTypeId());
        this.setItemExtendedType(itemAttribute.getItemExtendedType());
        this.setExitScanExpiry(itemAttribute.getExitScanExpiry());
    }
}
