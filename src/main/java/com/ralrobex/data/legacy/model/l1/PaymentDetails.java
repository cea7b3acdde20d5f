/*
 * Makes the domain payment details Parcelable by writing each string field, the two enum fields
 * and the header map in one fixed order, then reading them back in that same order. A copy
 * constructor and the cast helpers move single objects and lists between the domain type and this
 * subtype, so data can be parcelled and later used as the domain type. A new field has to go at
 * the same position in both the Parcel constructor and writeToParcel.
 */
package com.ralrobex.data.legacy.model.l1;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetails extends com.ralrobex.domain.payment.l1.PaymentDetails implements Parcelable {

    public PaymentDetails() {
        super();
    }

    public PaymentDetails(Parcel in) {
        // A null parcel gives an instance with no fields set instead of throwing.
        if (in != null) {
            this.setAmount(in.readString());
            this.setResponseType(in.readString());
            this.setRedirectUrl(in.readString());
            this.setReturnUrl(in.readString());
            this.setNotifyUrl(in.readString());
            this.setMessage(in.readString());
            this.setMerchantAccessKey(in.readString());
            this.setTransactionId(in.readString());
            this.setSignature(in.readString());
            // A value of -1 marks a null enum, and any other value is an ordinal looked up in
            // values(). For example, a stored 2 selects the third declared PaymentMethod, so the
            // writer and reader must share the same enum order.
            int temp = in.readInt();
            this.setPaymentMode(temp == -1 ? null : PaymentMethod.values()[temp]);
            temp = in.readInt();
            this.setPaymentGateway(temp == -1 ? null : PaymentGateway.values()[temp]);
            this.setEncodedRequestBody(in.readString());
            this.setChecksum(in.readString());
            this.setApiEndPoint(in.readString());
            // The header map is read last because writeToParcel writes it last, and String's class
            // loader is passed for its entries.
            this.setHeaders(in.readHashMap(String.class.getClassLoader()));
        }
    }

    public  PaymentDetails(com.ralrobex.domain.payment.l1.PaymentDetails paymentDetails) {
        super();
        // A null source leaves only what super() set, so callers get an empty object instead of an
        // exception.
        if (paymentDetails != null) {
            this.setAmount(paymentDetails.getAmount());
            this.setResponseType(paymentDetails.getResponseType());
            this.setRedirectUrl(paymentDetails.getRedirectUrl());
            this.setReturnUrl(paymentDetails.getReturnUrl());
            this.setNotifyUrl(paymentDetails.getNotifyUrl());
            this.setMessage(paymentDetails.getMessage());
            this.setMerchantAccessKey(paymentDetails.getMerchantAccessKey());
            this.setTransactionId(paymentDetails.getTransactionId());
            this.setSignature(paymentDetails.getSignature());
            this.setPaymentMode(paymentDetails.getPaymentMode());
            this.setPaymentGateway(paymentDetails.getPaymentGateway());
            this.setEncodedRequestBody(paymentDetails.getEncodedRequestBody());
            this.setChecksum(paymentDetails.getChecksum());
            this.setApiEndPoint(paymentDetails.getApiEndPoint());
            this.setHeaders(paymentDetails.getHeaders());
        }
    }

    /**
     * This is an upcast only, so the new list holds the same instances. A null input gives null
     * and an empty input gives an empty list.
     */
    public static List<com.ralrobex.domain.payment.l1.PaymentDetails> cast(List<PaymentDetails> paymentDetails)
    {
        if (paymentDetails == null)
            return null;
        else {
            List<com.ralrobex.domain.payment.l1.PaymentDetails> batchAlertsList = new ArrayList<>();
            for (PaymentDetails paymentDetail : paymentDetails)
                batchAlertsList.add(paymentDetail);
            return batchAlertsList;
        }
    }

    public static List<PaymentDetails> castReverse(List<com.ralrobex.domain.payment.l1.PaymentDetails> paymentDetails)
    {
        if (paymentDetails == null)
            return null;
        else {
            List<PaymentDetails> batchAlertsList = new ArrayList<>();
            for (com.ralrobex.domain.payment.l1.PaymentDetails paymentDetail : paymentDetails)
                batchAlertsList.add(new PaymentDetails(paymentDetail));
            return batchAlertsList;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.getAmount());
        parcel.writeString(this.getResponseType());
        parcel.writeString(this.getRedirectUrl());
        parcel.writeString(this.getReturnUrl());
        parcel.writeString(this.getNotifyUrl());
        parcel.writeString(this.getMessage());
        parcel.writeString(this.getMerchantAccessKey());
        parcel.writeString(this.getTransactionId());
        parcel.writeString(this.getSignature());
        // Enums are written as ordinals, with -1 standing for null so the reader can tell the two
        // cases apart.
        parcel.writeInt(this.getPaymentMode() == null ? -1 : this.getPaymentMode().ordinal());
        parcel.writeInt(this.getPaymentGateway() == null ? -1 : this.getPaymentGateway().ordinal());
        parcel.writeString(this.getEncodedRequestBody());
        parcel.writeString(this.getChecksum());
        parcel.writeString(this.getApiEndPoint());
        // writeMap must stay last so that it matches readHashMap at the end of the Parcel
        // constructor.
        parcel.writeMap(this.getHeaders());
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<PaymentDetails> CREATOR = new Parcelable.Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    @Override
    public String toString() {
        // String fields and headers are quoted, while the enums, amounts-free details and other
        // non-string values are printed bare.
        return "PaymentDetails{" +
                "paymentGateway=" + getPaymentGateway() +
                ", amount='" + getAmount() + '\'' +
                ", paymentMode=" + getPaymentMode() +
                ", details=" + getDetails() +
                ", responseType='" + getResponseType() + '\'' +
                ", redirectUrl='" + getRedirectUrl() + '\'' +
                ", returnUrl='" + getReturnUrl() + '\'' +
                ", notifyUrl='" + getNotifyUrl() + '\'' +
                ", message='" + getMessage() + '\'' +
                ", merchantAccessKey='" + getMerchantAccessKey() + '\'' +
                ", transactionId='" + getTransactionId() + '\'' +
                ", signature='" + getSignature() + '\'' +
                ", encodedRequestBody='" + getEncodedRequestBody() + '\'' +
                ", checksum='" + getChecksum() + '\'' +
                ", apiEndPoint='" + getApiEndPoint() + '\'' +
                ", headers='" + getHeaders() + '\'' +
                '}';
    }
}
