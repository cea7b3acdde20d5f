package com.lanneno.datasync.metroproduct;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product from the product JSON. Its name is matched exactly when pass types are looked up.
 */
public class Product {

    @SerializedName("description")
    private String mDescription;

    @SerializedName("name")
    private String mName;

    /**
     * Null when the JSON omits the key, and callers then see no pass types.
     */
    @SerializedName("passTypes")
    private List<PassType> mPassTypes;

    @SerializedName("typeId")
    private Long mTypeId;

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
     * The mName
     */
    public String getName() {
        return mName;
    }

    /**
     *
     * @param mName
     * The name
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     *
     * @return
     * The mPassTypes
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
     * The mTypeId
     */
    public Long getTypeId() {
        return mTypeId;
    }

    /**
     *
     * @param mTypeId
     * The typeId
     */
    public void setTypeId(Long mTypeId) {
        this.mTypeId = mTypeId;
    }

}
