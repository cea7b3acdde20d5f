/*
 * Carries the outcome of a pass renewal as plain fields with getters and setters: identifiers,
 * amounts, dates, and status or error text. It also parcels these fields so they can be passed
 * between components. Strings hold identifiers, dates and messages, the amount breakdown is int,
 * and only the new wallet balance is a double. writeToParcel and the Parcel constructor share one
 * fixed field order that differs from the declaration order, so both must change together.
 */
package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BestRenewPassReponseInfo implements Parcelable {


    public String getRenewalDate() {
        return renewalDate;
    }

    public void setRenewalDate(String renewalDate) {
        this.renewalDate = renewalDate;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPassValidity() {
        return passValidity;
    }

    public void setPassValidity(String passValidity) {
        this.passValidity = passValidity;
    }

    public double getNewWalletBalance() {
        return newWalletBalance;
    }

    public void setNewWalletBalance(double newWalletBalance) {
        this.newWalletBalance = newWalletBalance;
    }

    public String getPgCode() {
        return pgCode;
    }

    public void setPgCode(String pgCode) {
        this.pgCode = pgCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getFare() {
        return fare;
    }

    public void setFare(int fare) {
        this.fare = fare;
    }

    public int getServiceCharges() {
        return serviceCharges;
    }

    public void setServiceCharges(int serviceCharges) {
        this.serviceCharges = serviceCharges;
    }

    public int getConcession() {
        return concession;
    }

    public void setConcession(int concession) {
        this.concession = concession;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getAdministrativeFees() {
        return administrativeFees;
    }

    public void setAdministrativeFees(int administrativeFees) {
        this.administrativeFees = administrativeFees;
    }

    public int getCardFees() {
        return cardFees;
    }

    public void setCardFees(int cardFees) {
        this.cardFees = cardFees;
    }

    public int getServiceTax() {
        return serviceTax;
    }

    public void setServiceTax(int serviceTax) {
        this.serviceTax = serviceTax;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * These fields are package-private, so classes in this package can read or set them without
     * going through the accessors.
     */
    String transactionId;
    String passValidity;
    double newWalletBalance;
    String pgCode;
    String errorMessage;

    /**
     * The no-argument constructor leaves strings null and numbers at 0, which is the state a
     * mapper starts from before setting fields.
     */
    public BestRenewPassReponseInfo() {
    }

    /**
     * Amounts are whole ints. Nothing in this class derives totalAmount from the other parts, so
     * each value is stored exactly as given.
     */
    int fare;
    int serviceCharges;
    int concession;
    int totalAmount;
    int administrativeFees;
    int cardFees;
    int serviceTax;
    String message;
    String status;

    /**
     * These three strings are parcelled right after errorMessage and ahead of the int amounts, not
     * at their declaration position.
     */
    String errorCode;
    String expiry;
    String renewalDate;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the five transaction fields, then errorCode, expiry and renewalDate, then the
     * seven ints, then message and status. Parcel entries carry no names, so any read taken out of
     * step yields wrong values for every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        dest.writeString(this.passValidity);
        dest.writeDouble(this.newWalletBalance);
        dest.writeString(this.pgCode);
        dest.writeString(this.errorMessage);
        dest.writeString(this.errorCode);
        dest.writeString(this.expiry);
        dest.writeString(this.renewalDate);
        dest.writeInt(this.fare);
        dest.writeInt(this.serviceCharges);
        dest.writeInt(this.concession);
        dest.writeInt(this.totalAmount);
        dest.writeInt(this.administrativeFees);
        dest.writeInt(this.cardFees);
        dest.writeInt(this.serviceTax);
        dest.writeString(this.message);
        dest.writeString(this.status);
    }

    /**
     * Each read matches the write at the same position, so a new field must be added at the same
     * point in both methods.
     */
    protected BestRenewPassReponseInfo(Parcel in) {
        this.transactionId = in.readString();
        this.passValidity = in.readString();
        this.newWalletBalance = in.readDouble();
        this.pgCode = in.readString();
        this.errorMessage = in.readString();
        this.errorCode = in.readString();
        this.expiry = in.readString();
        this.renewalDate = in.readString();
        this.fare = in.readInt();
        this.serviceCharges = in.readInt();
        this.concession = in.readInt();
        this.totalAmount = in.readInt();
        this.administrativeFees = in.readInt();
        this.cardFees = in.readInt();
        this.serviceTax = in.readInt();
        this.message = in.readString();
        this.status = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild an instance and newArray to size typed
     * arrays; both methods simply delegate.
     */
    public static final Creator<BestRenewPassReponseInfo> CREATOR = new Creator<BestRenewPassReponseInfo>() {
        @Override
        public BestRenewPassReponseInfo createFromParcel(Parcel source) {
            return new BestRenewPassReponseInfo(source);
        }

        @Override
        public BestRenewPassReponseInfo[] newArray(int size) {
            return new BestRenewPassReponseInfo[size];
        }
    };
}
