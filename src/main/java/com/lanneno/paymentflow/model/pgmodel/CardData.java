package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card or account details used in the payment flow, carried as a Parcelable. The setters store
 * values as given, without validation.
 */
public class CardData implements Parcelable {

    /**
     * The type.
     */
    private String type;


    /**
     * The name.
     */
    private String name;

    /**
     * The Payment Mode.
     */
    private String paymentMode;

    /**
     * The owner.
     */
    private String owner;

    /**
     * The number.
     */
    private String number;

    /**
     * The expiry date.
     */
    private String expiryDate;

    /**
     * The scheme.
     */

    private String scheme;

    /**
     * The mmid.
     */
    private String mmid;

    /**
     * The IMPS registered mobile.
     */
    private String impsRegisteredMobile;

    /**
     * The code.
     */
    private String code;

    /**
     * The balance.
     */
    private float balance;

    /**
     * The currency.
     */
    private String currency;


    /**
     * The fingerprint of this card.
     */
    private String fingerPrint;

    /**
     * The default payment mode.
     */
    private String defaultPaymentMode;

    /**
     * Instantiates a new Card data.
     */
    public CardData() {
    }


    /**
     * The token.
     */
    private String token;

    /**
     * Gets the token.
     *
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the token.
     *
     * @param token the token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }


    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the number.
     *
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the number.
     *
     * @param number the number
     */
    public void setNumber(String number) {
        this.number = number;
    }


    /**
     * Gets Payment Mode Name
     * @return the Payment Mode Name
     */
    public String getPaymentMode() {
        return paymentMode;
    }

    /**
     * Sets Payment mode.
     *
     * @param paymentMode the Payment Mode Name
     **/
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Gets the owner.
     *
     * @return the owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the owner.
     *
     * @param owner the owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Gets the expiry date.
     * @return the expiry date
     */
    public String getExpiryDate() { return expiryDate; }

    /**
     * Sets the expiry date.
     * @param expiryDate expiryDate
     */
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
    /**
     * Gets Scheme Name
     * @return the Scheme Name
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * Sets Scheme.
     *
     * @param scheme the scheme
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }


    /**
     * Gets the mmid.
     *
     * @return the mmid
     */
    public String getMmid() {
        return mmid;
    }

    /**
     * Sets the mmid.
     *
     * @param mmid the mmid
     */
    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    /**
     * Gets the Registered Mobile.
     *
     * @return the Registered Mobile
     */
    public String getImpsRegisteredMobile() {
        return impsRegisteredMobile;
    }


    /**
     * Sets Registered Mobile.
     *
     * @param impsRegisteredMobile the impsRegisteredMobile
     */
    public void setImpsRegisteredMobile(String impsRegisteredMobile) {
        this.impsRegisteredMobile = impsRegisteredMobile;
    }

    /**
     * Gets the code.
     *
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the code.
     *
     * @param code the code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Gets the balance.
     *
     * @return the balance
     */
    public float getBalance() {
        // A new CardData has balance 0, so 0 alone does not show whether a balance was ever set.
        return balance;
    }

    /**
     * Sets the balance.
     *
     * @param balance the balance
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }


    /**
     * Gets the currency.
     *
     * @return the currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Sets the currency.
     *
     * @param currency the currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }


    /**
     * Gets the fingerprint.
     *
     * @return the fingerprint
     */
    public String getFingerPrint() {
        return fingerPrint;
    }

    /**
     * Sets the fingerprint.
     *
     * @param fingerPrint the fingerprint
     */
    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * Gets the default payment mode
     * @return The default payment mode.
     */
    public String getDefaultPaymentMode() {
        return defaultPaymentMode;
    }

    /**
     * Sets the default payment mode.
     * @param defaultPaymentMode the default payment mode.
     */
    public void setDefaultPaymentMode(String defaultPaymentMode) {
        this.defaultPaymentMode = defaultPaymentMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, paymentMode, name, token, owner, number, and so on, which
        // differs from the order the fields are declared. The private constructor must read in
        // this same sequence. Swapping two String writes still parcels without error but exchanges
        // their values, so a mismatch shows up as wrong data rather than a crash.
        dest.writeString(this.type);
        dest.writeString(this.paymentMode);
        dest.writeString(this.name);
        dest.writeString(this.token);
        dest.writeString(this.owner);
        dest.writeString(this.number);
        dest.writeString(this.expiryDate);
        dest.writeString(this.scheme);
        dest.writeString(this.mmid);
        dest.writeString(this.impsRegisteredMobile);
        dest.writeString(this.code);
        // balance is the only non-String value. It sits between code and currency, so keep its
        // position when adding fields nearby.
        dest.writeFloat(this.balance);
        dest.writeString(this.currency);
        dest.writeString(this.fingerPrint);
        dest.writeString(this.defaultPaymentMode);
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR. Each read mirrors the
     * write at the same position in writeToParcel.
     */
    private CardData(Parcel in) {
        this.type = in.readString();
        this.paymentMode = in.readString();
        this.name = in.readString();
        this.token = in.readString();
        this.owner = in.readString();
        this.number = in.readString();
        this.expiryDate = in.readString();
        this.scheme = in.readString();
        this.mmid = in.readString();
        this.impsRegisteredMobile = in.readString();
        this.code = in.readString();
        // This must stay readFloat to match writeFloat. Reading a different type here shifts
        // currency, fingerPrint and defaultPaymentMode.
        this.balance = in.readFloat();
        this.currency = in.readString();
        this.fingerPrint = in.readString();
        this.defaultPaymentMode = in.readString();
    }

    public static final Parcelable.Creator<CardData> CREATOR = new Parcelable.Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel source) {
            return new CardData(source);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field in parcel order, including number, token and code.
        return "CardData{" +
                "type='" + type + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", name='" + name + '\'' +
                ", token='" + token + '\'' +
                ", owner='" + owner + '\'' +
                ", number='" + number + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", scheme='" + scheme + '\'' +
                ", mmid='" + mmid + '\'' +
                ", impsRegisteredMobile='" + impsRegisteredMobile + '\'' +
                ", code='" + code + '\'' +
                ", balance=" + balance +
                ", currency='" + currency + '\'' +
                ", fingerPrint='" + fingerPrint + '\'' +
                ", defaultPaymentMode='" + defaultPaymentMode + '\'' +
                '}';
    }
}
