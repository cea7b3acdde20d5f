/*
 * Adds the data payload to whatever BaseResponse maps; MetroProductClient reports no products or
 * fares when this field is null after parsing.
 */
package com.lanneno.datasync.metroproduct;

import com.ralrobex.domain.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MetroProductsResponse extends BaseResponse {

    @SerializedName("data")
    private MetroProductsData mProductData;

    /**
     *
     * @return
     * The mProductData
     */
    public MetroProductsData getmProductData() {
        return mProductData;
    }

    /**
     *
     * @param mProductData
     * The data
     */
    public void setmProductData(MetroProductsData mProductData) {
        this.mProductData = mProductData;
    }
}
