/*
 * Gson model for a QR type entry. It holds a description, its own list of pass types, and a QR
 * type and a support type, each given as a string plus a numeric id. Gson fills the fields from
 * the JSON keys in the SerializedName annotations. The getters and setters do no checks, so any
 * field is null when its key is missing from the JSON. The ids are boxed Longs, so callers must
 * handle null before unboxing them.
 */
package com.lanneno.datasync.metroproduct;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QrType {

    @SerializedName("description")
    private String mDescription;

    /**
     * Each element parses with the same PassType model that products use, including its nested
     * configuration.
     */
    @SerializedName("passTypes")
    private List<PassType> mPassTypes;

    @SerializedName("qrType")
    private String mQrType;

    @SerializedName("qrTypeId")
    private Long mQrTypeId;

    /**
     * Name of the support type, paired with its numeric id below.
     */
    @SerializedName("supportType")
    private String mSupportType;

    @SerializedName("supportTypeId")
    private Long mSupportTypeId;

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
     * The passTypes
     */
    public List<PassType> getPassTypes() {
        return mPassTypes;
    }

    /**
     *
     * @param mPassTypes
     * The passTypes
     */
    public void setPassTypes(List<PassType> mPassTypes) {
        this.mPassTypes = mPassTypes;
    }

    /**
     *
     * @return
     * The mQrType
     */
    public String getQrType() {
        return mQrType;
    }

    /**
     *
     * @param mQrType
     * The qrType
     */
    public void setQrType(String mQrType) {
        this.mQrType = mQrType;
    }

    /**
     *
     * @return
     * The mQrTypeId
     */
    public Long getQrTypeId() {
        return mQrTypeId;
    }

    /**
     *
     * @param mQrTypeId
     * The qrTypeId
     */
    public void setQrTypeId(Long mQrTypeId) {
        this.mQrTypeId = mQrTypeId;
    }

    /**
     *
     * @return
     * The mSupportType
     */
    public String getSupportType() {
        return mSupportType;
    }

    /**
     *
     * @param mSupportType
     * The supportType
     */
    public void setSupportType(String mSupportType) {
        this.mSupportType = mSupportType;
    }

    /**
     *
     * @return
     * The mSupportTypeId
     */
    public Long getSupportTypeId() {
        return mSupportTypeId;
    }

    /**
     *
     * @param mSupportTypeId
     * The supportTypeId
     */
    public void setSupportTypeId(Long mSupportTypeId) {
        this.mSupportTypeId = mSupportTypeId;
    }

}
