/*
 * Gson model for one pass type inside a product, also Parcelable so it can travel in Android
 * parcels. Gson fills the fields from the JSON keys in the SerializedName annotations, and the
 * parcel constructor reads them back in exactly the order writeToParcel writes them.
 * MetroProductClient matches the pass type code case-insensitively against requested names, reads
 * the configuration for the fare table id and validity dates, and builds a fallback trip pass
 * through the setters.
 */
package com.lanneno.datasync.metroproduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PassType implements Parcelable {

    /**
     * When null, fare lookup skips the fare tables and returns its default value.
     */
    @SerializedName("configuration")
    private Configuration mConfiguration;

    @SerializedName("description")
    private String mDescription;

    /**
     * Nullable Long, so it is parcelled with writeValue rather than writeLong.
     */
    @SerializedName("isActive")
    private Long mIsActive;

    /**
     * Name lookups call equalsIgnoreCase on this value, so every pass type in a searched list
     * needs a non-null code.
     */
    @SerializedName("passType")
    private String mPassType;

    @SerializedName("passTypeId")
    private Long mPassTypeId;

    /**
     *
     * @return
     * The mConfiguration
     */
    public Configuration getConfiguration() {
        return mConfiguration;
    }

    /**
     *
     * @param mConfiguration
     * The configuration
     */
    public void setConfiguration(Configuration mConfiguration) {
        this.mConfiguration = mConfiguration;
    }

    /**
     *
     * @return
     * The mDescription
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     *
     * @param mDescription
     * The description
     */
    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     *
     * @return
     * The mIsActive
     */
    public Long getIsActive() {
        return mIsActive;
    }

    /**
     *
     * @param mIsActive
     * The isActive
     */
    public void setIsActive(Long mIsActive) {
        this.mIsActive = mIsActive;
    }

    /**
     *
     * @return
     * The mPassType
     */
    public String getPassType() {
        return mPassType;
    }

    /**
     *
     * @param mPassType
     * The passType
     */
    public void setPassType(String mPassType) {
        this.mPassType = mPassType;
    }

    /**
     *
     * @return
     * The mPassTypeId
     */
    public Long getPassTypeId() {
        return mPassTypeId;
    }

    /**
     *
     * @param mPassTypeId
     * The passTypeId
     */
    public void setPassTypeId(Long mPassTypeId) {
        this.mPassTypeId = mPassTypeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor; adding or moving a field means
        // changing both the same way. Configuration must itself be Parcelable.
        dest.writeParcelable(this.mConfiguration, flags);
        dest.writeString(this.mDescription);
        // writeValue tags the type, so a null Long comes back as null instead of failing.
        dest.writeValue(this.mIsActive);
        dest.writeString(this.mPassType);
        dest.writeValue(this.mPassTypeId);
    }

    public PassType() {
    }

    protected PassType(Parcel in) {
        // The Configuration class loader lets the parcel recreate that object.
        this.mConfiguration = in.readParcelable(Configuration.class.getClassLoader());
        this.mDescription = in.readString();
        this.mIsActive = (Long) in.readValue(Long.class.getClassLoader());
        this.mPassType = in.readString();
        this.mPassTypeId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild PassType instances and arrays from a
     * parcel.
     */
    public static final Creator<PassType> CREATOR = new Creator<PassType>() {
        @Override
        public PassType createFromParcel(Parcel source) {
            return new PassType(source);
        }

        @Override
        public PassType[] newArray(int size) {
            return new PassType[size];
        }
    };

    @Override
    public String toString() {
        return "PassType{" +
                "mConfiguration=" + mConfiguration +
                ", mDescription='" + mDescription + '\'' +
                ", mIsActive=" + mIsActive +
                ", mPassType='" + mPassType + '\'' +
                ", mPassTypeId=" + mPassTypeId +
                '}';
    }
}
