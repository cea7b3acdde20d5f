/*
 * Models the outcome of a wallet load and moves it between Android components as a Parcelable. A
 * result comes either from parseLoadMoneyResponse, which reads a reply delimited by '#' and ':',
 * or from the public constructor, and both paths give it a TransactionDetails holding the
 * transaction id. The nested TransactionStatus and PaymentMode enums map service strings to
 * constants, and TransactionDetails can also be built from a JSON object. In each Parcelable class
 * here, the writer and the reader must handle the fields in the same order.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lanneno.paymentflow.citrus.sdk.model.Amount;

import org.json.JSONObject;

public class TransactionResponse implements Parcelable {

    public static final String TAG = "TransactionResponse";
    /**
     * Holds the raw string this response was parsed from, if it passed the "#" split check.
     * toString returns it.
     */
    private String txnResponseInRaw;
    private Amount balanceAmount;
    private Amount transactionAmount;
    private TransactionDetails transactionDetails;
    private TransactionStatus transactionStatus;
    private String message = null;
    private TransactionResponse(){
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them, and the status comes back from
     * its ordinal, with -1 meaning null. The raw reply string is not in the parcel, so toString on
     * a copy built here returns null.
     */
    private TransactionResponse(Parcel in) {
        this.balanceAmount = in.readParcelable(Amount.class.getClassLoader());
        this.transactionAmount = in.readParcelable(Amount.class.getClassLoader());
        message = in.readString();
        int tmpTransactionStatus = in.readInt();
        this.transactionStatus = tmpTransactionStatus == -1 ? null : TransactionStatus.values()[tmpTransactionStatus];
        this.transactionDetails = in.readParcelable(TransactionDetails.class.getClassLoader());
    }

    /**
     * Always creates a TransactionDetails, even for a null id, so getTransactionDetails is
     * non-null for results built here; parseLoadMoneyResponse relies on this when it sets the
     * date-time. The two amounts stay null until they are set.
     */
    public TransactionResponse(TransactionStatus pTransactionStatus, String pMessage, String pTransactionId){
        transactionStatus = pTransactionStatus;
        message = pMessage;
        transactionDetails = new TransactionDetails(pTransactionId);
    }

    /**
     * The input must not be null, since contains would throw. Amounts and a date-time are filled
     * only when the reply contains "#SUCCESSFUL", splits on '#' into exactly two parts, and its
     * second part splits on ':' into at least seven tokens; any other shape gives FAILED with a
     * null id. Example: "x#SUCCESSFUL:T1:500:INR:D:100:INR" gives id T1, balance 500 INR,
     * date-time D and amount 100 INR. A ':' inside the date-time would shift every later token.
     */
    public static TransactionResponse parseLoadMoneyResponse(String pRawTxnResponse){
        Log.d(TAG, "parseLoadMoneyResponse :: " + pRawTxnResponse);
        TransactionResponse transactionResponse = null;
        if(pRawTxnResponse.contains("#SUCCESSFUL")) {
            String[] txnResponseArray = pRawTxnResponse.split("#");
            if(txnResponseArray != null && txnResponseArray.length == 2){
                String[] firstHalfTxnResponseArray = txnResponseArray[1].split(":");
                // status, txn id, balance amount/currency, date time, txn amount/currency
                if(firstHalfTxnResponseArray.length > 6){
                    String txnId = firstHalfTxnResponseArray[1];
                    String balanceAmt = firstHalfTxnResponseArray[2];
                    String balanceCurrency = firstHalfTxnResponseArray[3];
                    String txnDateTime = firstHalfTxnResponseArray[4];
                    String txnAmt = firstHalfTxnResponseArray[5];
                    String txnCurrency = firstHalfTxnResponseArray[6];
                    // The first token must equal "SUCCESSFUL" exactly. A token that only starts
                    // with it, such as "SUCCESSFULX", takes the FAILED branch but still keeps the
                    // parsed id, amounts and date-time.
                    if(TextUtils.equals(firstHalfTxnResponseArray[0], "SUCCESSFUL")){
                        transactionResponse = new TransactionResponse(TransactionStatus.SUCCESSFUL, "Citrus Cash Wallet loaded successfully", txnId);
                    }else {
                        transactionResponse = new TransactionResponse(TransactionStatus.FAILED, "Failed to load money into Citrus Cash", txnId);
                    }
                    transactionResponse.setTransactionAmount(new Amount(txnAmt, txnCurrency));
                    transactionResponse.setBalanceAmount(new Amount(balanceAmt, balanceCurrency));
                    // Writes the nested class's private field directly, which Java allows from the
                    // enclosing class; TransactionDetails has no setter for it.
                    transactionResponse.getTransactionDetails().transactionDateTime = txnDateTime;
                }else{
                    transactionResponse = new TransactionResponse(TransactionStatus.FAILED, "Failed to load money into Citrus Cash", null);
                }
                transactionResponse.txnResponseInRaw = pRawTxnResponse;
            }else{
                // Neither this branch nor the outer else stores the raw reply, so toString returns
                // null for these results.
                transactionResponse = new TransactionResponse(TransactionStatus.FAILED, "Failed to load money into Citrus Cash", null);
            }
        }else{
            transactionResponse = new TransactionResponse(TransactionStatus.FAILED, "Failed to load money into Citrus Cash", null);
        }
        return transactionResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: the private Parcel constructor reads the same five
        // values in this order, and changing one side alone misreads every later field. The status
        // is stored as its ordinal, so reordering the TransactionStatus constants changes which
        // status a parcel decodes to.
        dest.writeParcelable(this.balanceAmount, 0);
        dest.writeParcelable(this.transactionAmount, 0);
        dest.writeString(message);
        dest.writeInt(this.transactionStatus == null ? -1 : this.transactionStatus.ordinal());
        dest.writeParcelable(this.transactionDetails, 0);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        public TransactionResponse createFromParcel(Parcel source) {
            return new TransactionResponse(source);
        }

        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };

    public Amount getBalanceAmount() {
        return this.balanceAmount;
    }

    public void setBalanceAmount(Amount balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public Amount getTransactionAmount() {
        return this.transactionAmount;
    }

    public void setTransactionAmount(Amount transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public TransactionStatus getTransactionStatus() {
        return this.transactionStatus;
    }

    public void setTransactionStatus(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public TransactionDetails getTransactionDetails() {
        return this.transactionDetails;
    }

    public void setTransactionDetails(TransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // This returns the raw string this response was parsed from, not this object's data, and
        // it is null if no parse stored one for this response.
        return txnResponseInRaw;
    }

    public enum TransactionStatus {
        SUCCESSFUL, FAILED, CANCELLED, PG_REJECTED, UNKNOWN;

        /**
         * "SUCCESS" and "SUCCESSFUL" both map to SUCCESSFUL, and the one-L spelling "CANCELED"
         * maps to CANCELLED. Null or any other text, including "FAILED", gives UNKNOWN, and
         * TextUtils.equals accepts null without throwing.
         */
        public static TransactionStatus getTransactionStatus(String status) {
            TransactionStatus mappedStatus = TransactionStatus.UNKNOWN;
            if (TextUtils.equals(status, "SUCCESS") || TextUtils.equals(status, "SUCCESSFUL")) {
                mappedStatus = TransactionStatus.SUCCESSFUL;
            } else if (TextUtils.equals(status, "FAIL")) {
                mappedStatus = TransactionStatus.FAILED;
            } else if (TextUtils.equals(status, "CANCELED")) {
                mappedStatus = TransactionStatus.CANCELLED;
            } else if (TextUtils.equals(status, "PG_REJECTED")) {
                mappedStatus = TransactionStatus.PG_REJECTED;
            }
            return mappedStatus;
        }
    }

    public enum PaymentMode {
        NET_BANKING, CREDIT_CARD, DEBIT_CARD, PREPAID_CARD;

        /**
         * Matches a constant's exact, case-sensitive name. Unlike getTransactionStatus, it returns
         * null rather than a fallback for null or unknown text, so callers must check the result.
         */
        public static PaymentMode getPaymentMode(String mode) {
            PaymentMode paymentMode = null;
            if (TextUtils.equals(mode, "NET_BANKING")) {
                paymentMode = PaymentMode.NET_BANKING;
            } else if (TextUtils.equals(mode, "CREDIT_CARD")) {
                paymentMode = PaymentMode.CREDIT_CARD;
            } else if (TextUtils.equals(mode, "DEBIT_CARD")) {
                paymentMode = PaymentMode.DEBIT_CARD;
            } else if (TextUtils.equals(mode, "PREPAID_CARD")) {
                paymentMode = PaymentMode.PREPAID_CARD;
            }
            return paymentMode;
        }
    }

    /**
     * Holds identifiers and gateway data for one transaction. The outer class fills only the id
     * and the date-time, while fromJSONObject can fill all six fields.
     */
    public static class TransactionDetails implements Parcelable {
        private String transactionDateTime = null;
        private String transactionId = null;
        private String txRefNo = null;
        private String pgTxnNo = null;
        private String issuerRefNo = null;
        private String transactionGateway = null;


        /**
         * Returns null only for a null object. optString yields an empty string for a missing key,
         * so absent fields become "" rather than null. Keys are case-sensitive and mixed, for
         * example "TxRefNo" next to "pgTxnNo". The values are passed to the constructor id first,
         * which is not the order they are read in.
         */
        public static TransactionDetails fromJSONObject(JSONObject transactionDetails) {
            TransactionDetails details = null;
            if (transactionDetails != null) {
                String txRefNo = transactionDetails.optString("TxRefNo");
                String pgTxnNo = transactionDetails.optString("pgTxnNo");
                String issuerRefId = transactionDetails.optString("issuerRefNo");
                String transactionGateway = transactionDetails.optString("TxGateway");
                String transactionDateTime = transactionDetails.optString("txnDateTime");
                String transactionId = transactionDetails.optString("TxId");

                details = new TransactionDetails(transactionId, txRefNo, pgTxnNo, issuerRefId, transactionGateway, transactionDateTime);
            }
            return details;
        }

        TransactionDetails(String transactionId) {
            this.transactionId = transactionId;
        }

        public TransactionDetails(String transactionId, String txRefNo, String pgTxnNo, String issuerRefId, String transactionGateway, String transactionDateTime) {
            this.transactionId = transactionId;
            this.txRefNo = txRefNo;
            this.pgTxnNo = pgTxnNo;
            this.issuerRefNo = issuerRefId;
            this.transactionGateway = transactionGateway;
            this.transactionDateTime = transactionDateTime;
        }

        private TransactionDetails(Parcel in) {
            this.transactionId = in.readString();
            this.txRefNo = in.readString();
            this.pgTxnNo = in.readString();
            this.issuerRefNo = in.readString();
            this.transactionGateway = in.readString();
            this.transactionDateTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This must match the private Parcel constructor's read order exactly: id, txRefNo,
            // pgTxnNo, issuerRefNo, gateway, then date-time.
            dest.writeString(this.transactionId);
            dest.writeString(this.txRefNo);
            dest.writeString(this.pgTxnNo);
            dest.writeString(this.issuerRefNo);
            dest.writeString(this.transactionGateway);
            dest.writeString(this.transactionDateTime);
        }

        public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
            public TransactionDetails createFromParcel(Parcel source) {
                return new TransactionDetails(source);
            }

            public TransactionDetails[] newArray(int size) {
                return new TransactionDetails[size];
            }
        };

        public String getTransactionId() {
            return this.transactionId;
        }

        public String getTxRefNo() {
            return this.txRefNo;
        }

        public String getPgTxnNo() {
            return this.pgTxnNo;
        }

        public String getIssuerRefNo() {
            return this.issuerRefNo;
        }

        public String getTransactionGateway() {
            return this.transactionGateway;
        }

        public String getTransactionDateTime() {
            return transactionDateTime;
        }

        @Override
        public String toString() {
            return "TransactionDetails{" +
                    "transactionId='" + transactionId + '\'' +
                    ", txRefNo='" + txRefNo + '\'' +
                    ", pgTxnNo='" + pgTxnNo + '\'' +
                    ", issuerRefNo='" + issuerRefNo + '\'' +
                    ", transactionGateway='" + transactionGateway + '\'' +
                    ", transactionDateTime='" + transactionDateTime + '\'' +
                    '}';
        }
    }
}
