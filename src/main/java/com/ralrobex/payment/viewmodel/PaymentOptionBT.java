/*
 * Parcelable view model for one payment option, holding its mode, gateway, balance, configured and
 * eligibility flags, a flagged marker and its rules. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. CREATOR is what Android uses to rebuild instances from
 * a Parcel.
 */
package com.ralrobex.payment.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.payment.l1.AgencyWiseRules;

public class PaymentOptionBT implements Parcelable {
    public String paymentMode;
    public String paymentGateway;
    public float balance;
    public boolean configured;
    public boolean userEligible;
    public boolean flagged = false;
    public AgencyWiseRules rules;

    public PaymentOptionBT() {
    }

    /**
     * Reads mode, gateway and balance, then configured and userEligible as one byte each, where
     * nonzero means true. This matches writeToParcel's order, and changing one side without the
     * other shifts every field after the change.
     */
    protected PaymentOptionBT(Parcel in) {
        paymentMode = in.readString();
        paymentGateway = in.readString();
        balance = in.readFloat();
        configured = in.readByte() != 0;
        userEligible = in.readByte() != 0;
    }

    public AgencyWiseRules getRules() {
        return rules;
    }

    public void setRules(AgencyWiseRules rules) {
        this.rules = rules;
    }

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

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Float getBalance() {
        return balance;
    }

    /**
     * The value is unboxed into a primitive float, so passing null throws NullPointerException.
     */
    public void setBalance(Float balance) {
        this.balance = balance;
    }

    public boolean isUserEligible() {
        return userEligible;
    }

    public void setUserEligible(boolean userEligible) {
        this.userEligible = userEligible;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    @Override
    public int describeContents() {
        // 0 means no flags for special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMode);
        dest.writeString(paymentGateway);
        dest.writeFloat(balance);
        // Each boolean is written as the byte 1 or 0.
        dest.writeByte((byte) (configured ? 1 : 0));
        dest.writeByte((byte) (userEligible ? 1 : 0));
    }

    public static final Creator<PaymentOptionBT> CREATOR = new Creator<PaymentOptionBT>() {
        @Override
        public PaymentOptionBT createFromParcel(Parcel in) {
            return new PaymentOptionBT(in);
        }

        @Override
        public PaymentOptionBT[] newArray(int size) {
            return new PaymentOptionBT[size];
        }
    };

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
