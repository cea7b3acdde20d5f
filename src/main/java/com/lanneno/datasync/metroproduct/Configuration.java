/*
 * Holds one product configuration record: Gson fills the annotated fields from JSON, and Android's
 * Parcel machinery copies it between components. Almost every value is a boxed Long, so a key
 * absent from the JSON leaves its field null rather than zero; two fields are Strings and one is a
 * List of Long. The accessors read and write fields directly, with no validation or copying.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, and
 * CREATOR is how the platform reaches that constructor. toString renders every field for logging
 * or debugging.
 */
package com.lanneno.datasync.metroproduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable data holder with no invariants between fields: any combination of nulls and values is
 * accepted, so callers must check each value they rely on before unboxing it.
 */
public class Configuration implements Parcelable
{

    @SerializedName("balanceForward")
    private Long mBalanceForward;

    @SerializedName("bundleTrip")
    private Long mBundleTrip;

    @SerializedName("dailyTripControl")
    private Long mDailyTripControl;

    /**
     * One of two String fields. The Parcel code writes it with writeString rather than writeValue,
     * and both directions must keep that pairing.
     */
    @SerializedName("endValidityPeriod")
    private String mEndValidityPeriod;

    @SerializedName("entryExitControl")
    private Long mEntryExitControl;

    @SerializedName("fareTableId")
    private Long mFareTableId;

    @SerializedName("gracePeriod")
    private Long mGracePeriod;

    @SerializedName("maxBalance")
    private Long mMaxBalance;

    @SerializedName("maxDailyTrip")
    private Long mMaxDailyTrip;

    @SerializedName("maxExitValue")
    private Long mMaxExitValue;

    @SerializedName("minEntryValue")
    private Long mMinEntryValue;

    @SerializedName("minLoadBalance")
    private Long mMinLoadBalance;

    @SerializedName("minReloadBalance")
    private Long mMinReloadBalance;

    /**
     * The only collection field. It is held as a List of Long, written with writeList, and rebuilt
     * into a fresh ArrayList when read from a Parcel.
     */
    @SerializedName("nonPeakHour")
    private List<Long> mNonPeakHour;

    /**
     * Gson matches keys case-sensitively, so the JSON must use this key with exactly the
     * capitalisation written here. The accessor names follow the same spelling, so callers must
     * use it too.
     */
    @SerializedName("otherSTationOvertimePenalty")
    private Long mOtherSTationOvertimePenalty;

    @SerializedName("otherStationOvertimeLimit")
    private Long mOtherStationOvertimeLimit;

    @SerializedName("otherStationOvertimeMaxPenalty")
    private Long mOtherStationOvertimeMaxPenalty;

    @SerializedName("overTravellingPenalty")
    private Long mOverTravellingPenalty;

    @SerializedName("refundFee")
    private Long mRefundFee;

    @SerializedName("refundPermit")
    private Long mRefundPermit;

    @SerializedName("registrationFee")
    private Long mRegistrationFee;

    @SerializedName("registrationFeeRefundPermit")
    private Long mRegistrationFeeRefundPermit;

    @SerializedName("registrationRefundFee")
    private Long mRegistrationRefundFee;

    @SerializedName("reloadPermit")
    private Long mReloadPermit;

    @SerializedName("sameStationOvertimeLimit")
    private Long mSameStationOvertimeLimit;

    @SerializedName("sameStationOvertimeMaxPenalty")
    private Long mSameStationOvertimeMaxPenalty;

    @SerializedName("sameStationOvertimePenalty")
    private Long mSameStationOvertimePenalty;

    @SerializedName("startValidityPeriod")
    private String mStartValidityPeriod;

    @SerializedName("stepReload")
    private Long mStepReload;

    @SerializedName("validity")
    private Long mValidity;

    /**
     * 
     * @return
     *     The balanceForward
     */
    public Long getBalanceForward() {
        // Returns null when the JSON had no such key. A caller that assigns the result to a
        // primitive long unboxes it and throws NullPointerException in that case, and the same
        // holds for every Long getter below.
        return mBalanceForward;
    }

    /**
     * 
     * @param balanceForward
     *     The balanceForward
     */
    public void setBalanceForward(Long balanceForward) {
        this.mBalanceForward = balanceForward;
    }

    /**
     * 
     * @return
     *     The bundleTrip
     */
    public Long getBundleTrip() {
        return mBundleTrip;
    }

    /**
     * 
     * @param bundleTrip
     *     The bundleTrip
     */
    public void setBundleTrip(Long bundleTrip) {
        this.mBundleTrip = bundleTrip;
    }

    /**
     * 
     * @return
     *     The dailyTripControl
     */
    public Long getDailyTripControl() {
        return mDailyTripControl;
    }

    /**
     * 
     * @param dailyTripControl
     *     The dailyTripControl
     */
    public void setDailyTripControl(Long dailyTripControl) {
        this.mDailyTripControl = dailyTripControl;
    }

    /**
     * 
     * @return
     *     The endValidityPeriod
     */
    public String getEndValidityPeriod() {
        return mEndValidityPeriod;
    }

    /**
     * 
     * @param endValidityPeriod
     *     The endValidityPeriod
     */
    public void setEndValidityPeriod(String endValidityPeriod) {
        this.mEndValidityPeriod = endValidityPeriod;
    }

    /**
     * 
     * @return
     *     The entryExitControl
     */
    public Long getEntryExitControl() {
        return mEntryExitControl;
    }

    /**
     * 
     * @param entryExitControl
     *     The entryExitControl
     */
    public void setEntryExitControl(Long entryExitControl) {
        this.mEntryExitControl = entryExitControl;
    }

    /**
     * 
     * @return
     *     The fareTableId
     */
    public Long getFareTableId() {
        return mFareTableId;
    }

    /**
     * 
     * @param fareTableId
     *     The fareTableId
     */
    public void setFareTableId(Long fareTableId) {
        this.mFareTableId = fareTableId;
    }

    /**
     * 
     * @return
     *     The gracePeriod
     */
    public Long getGracePeriod() {
        return mGracePeriod;
    }

    /**
     * 
     * @param gracePeriod
     *     The gracePeriod
     */
    public void setGracePeriod(Long gracePeriod) {
        this.mGracePeriod = gracePeriod;
    }

    /**
     * 
     * @return
     *     The maxBalance
     */
    public Long getMaxBalance() {
        return mMaxBalance;
    }

    /**
     * 
     * @param maxBalance
     *     The maxBalance
     */
    public void setMaxBalance(Long maxBalance) {
        this.mMaxBalance = maxBalance;
    }

    /**
     * 
     * @return
     *     The maxDailyTrip
     */
    public Long getMaxDailyTrip() {
        return mMaxDailyTrip;
    }

    /**
     * 
     * @param maxDailyTrip
     *     The maxDailyTrip
     */
    public void setMaxDailyTrip(Long maxDailyTrip) {
        this.mMaxDailyTrip = maxDailyTrip;
    }

    /**
     * 
     * @return
     *     The maxExitValue
     */
    public Long getMaxExitValue() {
        return mMaxExitValue;
    }

    /**
     * 
     * @param maxExitValue
     *     The maxExitValue
     */
    public void setMaxExitValue(Long maxExitValue) {
        this.mMaxExitValue = maxExitValue;
    }

    /**
     * 
     * @return
     *     The minEntryValue
     */
    public Long getMinEntryValue() {
        return mMinEntryValue;
    }

    /**
     * 
     * @param minEntryValue
     *     The minEntryValue
     */
    public void setMinEntryValue(Long minEntryValue) {
        this.mMinEntryValue = minEntryValue;
    }

    /**
     * 
     * @return
     *     The minLoadBalance
     */
    public Long getMinLoadBalance() {
        return mMinLoadBalance;
    }

    /**
     * 
     * @param minLoadBalance
     *     The minLoadBalance
     */
    public void setMinLoadBalance(Long minLoadBalance) {
        this.mMinLoadBalance = minLoadBalance;
    }

    /**
     * 
     * @return
     *     The minReloadBalance
     */
    public Long getMinReloadBalance() {
        return mMinReloadBalance;
    }

    /**
     * 
     * @param minReloadBalance
     *     The minReloadBalance
     */
    public void setMinReloadBalance(Long minReloadBalance) {
        this.mMinReloadBalance = minReloadBalance;
    }

    /**
     * 
     * @return
     *     The nonPeakHour
     */
    public List<Long> getNonPeakHour() {
        // Returns the stored list itself, not a copy, so changes made through the returned
        // reference alter this object's state and what is later parcelled.
        return mNonPeakHour;
    }

    /**
     * 
     * @param nonPeakHour
     *     The nonPeakHour
     */
    public void setNonPeakHour(List<Long> nonPeakHour) {
        // Stores the caller's list reference as given, so later edits by the caller show up here.
        // Passing null is allowed, and toString then prints "null" for it.
        this.mNonPeakHour = nonPeakHour;
    }

    /**
     * 
     * @return
     *     The otherSTationOvertimePenalty
     */
    public Long getOtherSTationOvertimePenalty() {
        return mOtherSTationOvertimePenalty;
    }

    /**
     * 
     * @param otherSTationOvertimePenalty
     *     The otherSTationOvertimePenalty
     */
    public void setOtherSTationOvertimePenalty(Long otherSTationOvertimePenalty) {
        this.mOtherSTationOvertimePenalty = otherSTationOvertimePenalty;
    }

    /**
     * 
     * @return
     *     The otherStationOvertimeLimit
     */
    public Long getOtherStationOvertimeLimit() {
        return mOtherStationOvertimeLimit;
    }

    /**
     * 
     * @param otherStationOvertimeLimit
     *     The otherStationOvertimeLimit
     */
    public void setOtherStationOvertimeLimit(Long otherStationOvertimeLimit) {
        this.mOtherStationOvertimeLimit = otherStationOvertimeLimit;
    }

    /**
     * 
     * @return
     *     The otherStationOvertimeMaxPenalty
     */
    public Long getOtherStationOvertimeMaxPenalty() {
        return mOtherStationOvertimeMaxPenalty;
    }

    /**
     * 
     * @param otherStationOvertimeMaxPenalty
     *     The otherStationOvertimeMaxPenalty
     */
    public void setOtherStationOvertimeMaxPenalty(Long otherStationOvertimeMaxPenalty) {
        this.mOtherStationOvertimeMaxPenalty = otherStationOvertimeMaxPenalty;
    }

    /**
     * 
     * @return
     *     The overTravellingPenalty
     */
    public Long getOverTravellingPenalty() {
        return mOverTravellingPenalty;
    }

    /**
     * 
     * @param overTravellingPenalty
     *     The overTravellingPenalty
     */
    public void setOverTravellingPenalty(Long overTravellingPenalty) {
        this.mOverTravellingPenalty = overTravellingPenalty;
    }

    /**
     * 
     * @return
     *     The refundFee
     */
    public Long getRefundFee() {
        return mRefundFee;
    }

    /**
     * 
     * @param refundFee
     *     The refundFee
     */
    public void setRefundFee(Long refundFee) {
        this.mRefundFee = refundFee;
    }

    /**
     * 
     * @return
     *     The refundPermit
     */
    public Long getRefundPermit() {
        return mRefundPermit;
    }

    /**
     * 
     * @param refundPermit
     *     The refundPermit
     */
    public void setRefundPermit(Long refundPermit) {
        this.mRefundPermit = refundPermit;
    }

    /**
     * 
     * @return
     *     The registrationFee
     */
    public Long getRegistrationFee() {
        return mRegistrationFee;
    }

    /**
     * 
     * @param registrationFee
     *     The registrationFee
     */
    public void setRegistrationFee(Long registrationFee) {
        this.mRegistrationFee = registrationFee;
    }

    /**
     * 
     * @return
     *     The registrationFeeRefundPermit
     */
    public Long getRegistrationFeeRefundPermit() {
        return mRegistrationFeeRefundPermit;
    }

    /**
     * 
     * @param registrationFeeRefundPermit
     *     The registrationFeeRefundPermit
     */
    public void setRegistrationFeeRefundPermit(Long registrationFeeRefundPermit) {
        this.mRegistrationFeeRefundPermit = registrationFeeRefundPermit;
    }

    /**
     * 
     * @return
     *     The registrationRefundFee
     */
    public Long getRegistrationRefundFee() {
        return mRegistrationRefundFee;
    }

    /**
     * 
     * @param registrationRefundFee
     *     The registrationRefundFee
     */
    public void setRegistrationRefundFee(Long registrationRefundFee) {
        this.mRegistrationRefundFee = registrationRefundFee;
    }

    /**
     * 
     * @return
     *     The reloadPermit
     */
    public Long getReloadPermit() {
        return mReloadPermit;
    }

    /**
     * 
     * @param reloadPermit
     *     The reloadPermit
     */
    public void setReloadPermit(Long reloadPermit) {
        this.mReloadPermit = reloadPermit;
    }

    /**
     * 
     * @return
     *     The sameStationOvertimeLimit
     */
    public Long getSameStationOvertimeLimit() {
        return mSameStationOvertimeLimit;
    }

    /**
     * 
     * @param sameStationOvertimeLimit
     *     The sameStationOvertimeLimit
     */
    public void setSameStationOvertimeLimit(Long sameStationOvertimeLimit) {
        this.mSameStationOvertimeLimit = sameStationOvertimeLimit;
    }

    /**
     * 
     * @return
     *     The sameStationOvertimeMaxPenalty
     */
    public Long getSameStationOvertimeMaxPenalty() {
        return mSameStationOvertimeMaxPenalty;
    }

    /**
     * 
     * @param sameStationOvertimeMaxPenalty
     *     The sameStationOvertimeMaxPenalty
     */
    public void setSameStationOvertimeMaxPenalty(Long sameStationOvertimeMaxPenalty) {
        this.mSameStationOvertimeMaxPenalty = sameStationOvertimeMaxPenalty;
    }

    /**
     * 
     * @return
     *     The sameStationOvertimePenalty
     */
    public Long getSameStationOvertimePenalty() {
        return mSameStationOvertimePenalty;
    }

    /**
     * 
     * @param sameStationOvertimePenalty
     *     The sameStationOvertimePenalty
     */
    public void setSameStationOvertimePenalty(Long sameStationOvertimePenalty) {
        this.mSameStationOvertimePenalty = sameStationOvertimePenalty;
    }

    /**
     * 
     * @return
     *     The startValidityPeriod
     */
    public String getStartValidityPeriod() {
        return mStartValidityPeriod;
    }

    /**
     * 
     * @param startValidityPeriod
     *     The startValidityPeriod
     */
    public void setStartValidityPeriod(String startValidityPeriod) {
        this.mStartValidityPeriod = startValidityPeriod;
    }

    /**
     * 
     * @return
     *     The stepReload
     */
    public Long getStepReload() {
        return mStepReload;
    }

    /**
     * 
     * @param stepReload
     *     The stepReload
     */
    public void setStepReload(Long stepReload) {
        this.mStepReload = stepReload;
    }

    /**
     * 
     * @return
     *     The validity
     */
    public Long getValidity() {
        return mValidity;
    }

    /**
     * 
     * @param validity
     *     The validity
     */
    public void setValidity(Long validity) {
        this.mValidity = validity;
    }

    /**
     * Returning 0 tells the platform the parcelled data carries no file descriptors. That holds
     * because every field is a Long, a String or a List of Long.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the Parcel format and must match the protected Parcel constructor
     * field for field. Moving, adding or removing one line on only one side shifts every later
     * read onto the wrong value, producing wrong numbers or ClassCastExceptions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, so a null Long survives the round trip.
        // For example, null mBalanceForward is written as the null tag and read back as null,
        // while 5L comes back as 5L.
        dest.writeValue(this.mBalanceForward);
        dest.writeValue(this.mBundleTrip);
        dest.writeValue(this.mDailyTripControl);
        // writeString accepts null and records it as such, so readString in the constructor
        // restores null rather than an empty string.
        dest.writeString(this.mEndValidityPeriod);
        dest.writeValue(this.mEntryExitControl);
        dest.writeValue(this.mFareTableId);
        dest.writeValue(this.mGracePeriod);
        dest.writeValue(this.mMaxBalance);
        dest.writeValue(this.mMaxDailyTrip);
        dest.writeValue(this.mMaxExitValue);
        dest.writeValue(this.mMinEntryValue);
        dest.writeValue(this.mMinLoadBalance);
        dest.writeValue(this.mMinReloadBalance);
        // writeList writes the element count followed by each element through writeValue. The
        // reader must therefore consume the list at this exact position, after mMinReloadBalance.
        dest.writeList(this.mNonPeakHour);
        dest.writeValue(this.mOtherSTationOvertimePenalty);
        dest.writeValue(this.mOtherStationOvertimeLimit);
        dest.writeValue(this.mOtherStationOvertimeMaxPenalty);
        dest.writeValue(this.mOverTravellingPenalty);
        dest.writeValue(this.mRefundFee);
        dest.writeValue(this.mRefundPermit);
        dest.writeValue(this.mRegistrationFee);
        dest.writeValue(this.mRegistrationFeeRefundPermit);
        dest.writeValue(this.mRegistrationRefundFee);
        dest.writeValue(this.mReloadPermit);
        dest.writeValue(this.mSameStationOvertimeLimit);
        dest.writeValue(this.mSameStationOvertimeMaxPenalty);
        dest.writeValue(this.mSameStationOvertimePenalty);
        // The second String is written in the same position the constructor reads it, between
        // mSameStationOvertimePenalty and mStepReload.
        dest.writeString(this.mStartValidityPeriod);
        dest.writeValue(this.mStepReload);
        dest.writeValue(this.mValidity);
    }

    /**
     * No-arg constructor leaves every field null. Gson can use it to create instances before
     * filling fields from JSON, and callers can use it to build a configuration by hand with the
     * setters.
     */
    public Configuration() {
    }

    /**
     * Rebuilds an instance by reading fields in the order writeToParcel wrote them. It is
     * protected because it is meant to be reached through CREATOR rather than called directly.
     * Reading from a Parcel written by a different field layout yields misaligned values.
     */
    protected Configuration(Parcel in) {
        // readValue needs a class loader to resolve the stored type. The cast to Long succeeds for
        // a stored Long or null and throws ClassCastException if the streams are out of step.
        this.mBalanceForward = (Long) in.readValue(Long.class.getClassLoader());
        this.mBundleTrip = (Long) in.readValue(Long.class.getClassLoader());
        this.mDailyTripControl = (Long) in.readValue(Long.class.getClassLoader());
        this.mEndValidityPeriod = in.readString();
        this.mEntryExitControl = (Long) in.readValue(Long.class.getClassLoader());
        this.mFareTableId = (Long) in.readValue(Long.class.getClassLoader());
        this.mGracePeriod = (Long) in.readValue(Long.class.getClassLoader());
        this.mMaxBalance = (Long) in.readValue(Long.class.getClassLoader());
        this.mMaxDailyTrip = (Long) in.readValue(Long.class.getClassLoader());
        this.mMaxExitValue = (Long) in.readValue(Long.class.getClassLoader());
        this.mMinEntryValue = (Long) in.readValue(Long.class.getClassLoader());
        this.mMinLoadBalance = (Long) in.readValue(Long.class.getClassLoader());
        this.mMinReloadBalance = (Long) in.readValue(Long.class.getClassLoader());
        // A new ArrayList is always assigned before reading, because readList appends into an
        // existing list rather than creating one. As a result this field is non-null after
        // unparceling even if it was null when written.
        this.mNonPeakHour = new ArrayList<Long>();
        // Elements are read back through readValue with the Long class loader, so each entry is
        // restored as a Long in its original order.
        in.readList(this.mNonPeakHour, Long.class.getClassLoader());
        this.mOtherSTationOvertimePenalty = (Long) in.readValue(Long.class.getClassLoader());
        this.mOtherStationOvertimeLimit = (Long) in.readValue(Long.class.getClassLoader());
        this.mOtherStationOvertimeMaxPenalty = (Long) in.readValue(Long.class.getClassLoader());
        this.mOverTravellingPenalty = (Long) in.readValue(Long.class.getClassLoader());
        this.mRefundFee = (Long) in.readValue(Long.class.getClassLoader());
        this.mRefundPermit = (Long) in.readValue(Long.class.getClassLoader());
        this.mRegistrationFee = (Long) in.readValue(Long.class.getClassLoader());
        this.mRegistrationFeeRefundPermit = (Long) in.readValue(Long.class.getClassLoader());
        this.mRegistrationRefundFee = (Long) in.readValue(Long.class.getClassLoader());
        this.mReloadPermit = (Long) in.readValue(Long.class.getClassLoader());
        this.mSameStationOvertimeLimit = (Long) in.readValue(Long.class.getClassLoader());
        this.mSameStationOvertimeMaxPenalty = (Long) in.readValue(Long.class.getClassLoader());
        this.mSameStationOvertimePenalty = (Long) in.readValue(Long.class.getClassLoader());
        // Read with readString to mirror the writeString call in writeToParcel. Swapping either
        // side to readValue or writeValue would misread this slot.
        this.mStartValidityPeriod = in.readString();
        this.mStepReload = (Long) in.readValue(Long.class.getClassLoader());
        this.mValidity = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * The platform locates this field by its exact name, CREATOR, and it must be public static
     * final. Without it, reading a Configuration out of a Parcel or Intent extra fails at runtime.
     */
    public static final Parcelable.Creator<Configuration> CREATOR = new Parcelable.Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes this object's fields from the
            // Parcel's current read position.
            return new Configuration(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            // Used by the platform when unparceling arrays. It only allocates the array with every
            // slot null, and the platform then fills each slot through createFromParcel.
            return new Configuration[size];
        }
    };

    @Override
    public String toString() {
        // Concatenates every field in declaration order. String concatenation prints null fields
        // as "null", and the list appears through its own toString, for example [1, 2]. Only the
        // two String fields are wrapped in single quotes, so mEndValidityPeriod set to X prints as
        // mEndValidityPeriod='X', while null prints as mEndValidityPeriod='null'.
        return "Configuration{" +
                "mBalanceForward=" + mBalanceForward +
                ", mBundleTrip=" + mBundleTrip +
                ", mDailyTripControl=" + mDailyTripControl +
                ", mEndValidityPeriod='" + mEndValidityPeriod + '\'' +
                ", mEntryExitControl=" + mEntryExitControl +
                ", mFareTableId=" + mFareTableId +
                ", mGracePeriod=" + mGracePeriod +
                ", mMaxBalance=" + mMaxBalance +
                ", mMaxDailyTrip=" + mMaxDailyTrip +
                ", mMaxExitValue=" + mMaxExitValue +
                ", mMinEntryValue=" + mMinEntryValue +
                ", mMinLoadBalance=" + mMinLoadBalance +
                ", mMinReloadBalance=" + mMinReloadBalance +
                ", mNonPeakHour=" + mNonPeakHour +
                ", mOtherSTationOvertimePenalty=" + mOtherSTationOvertimePenalty +
                ", mOtherStationOvertimeLimit=" + mOtherStationOvertimeLimit +
                ", mOtherStationOvertimeMaxPenalty=" + mOtherStationOvertimeMaxPenalty +
                ", mOverTravellingPenalty=" + mOverTravellingPenalty +
                ", mRefundFee=" + mRefundFee +
                ", mRefundPermit=" + mRefundPermit +
                ", mRegistrationFee=" + mRegistrationFee +
                ", mRegistrationFeeRefundPermit=" + mRegistrationFeeRefundPermit +
                ", mRegistrationRefundFee=" + mRegistrationRefundFee +
                ", mReloadPermit=" + mReloadPermit +
                ", mSameStationOvertimeLimit=" + mSameStationOvertimeLimit +
                ", mSameStationOvertimeMaxPenalty=" + mSameStationOvertimeMaxPenalty +
                ", mSameStationOvertimePenalty=" + mSameStationOvertimePenalty +
                ", mStartValidityPeriod='" + mStartValidityPeriod + '\'' +
                ", mStepReload=" + mStepReload +
                ", mValidity=" + mValidity +
                '}';
    }
}
