/*
 * Gson model for the object under a products response's data key, holding a version number, a list
 * of fare tables and a list of products, each bound by the JSON key in its SerializedName
 * annotation. MetroProductClient reads the products to find pass types by name, and reads the
 * fares to price a trip.
 */
package com.lanneno.datasync.metroproduct;

import com.google.gson.annotations.SerializedName;
import com.lanneno.datasync.metrofare.MetroFare;

import java.util.List;

/**
 * @description: Gson Data Model
 */
public class MetroProductsData {

    @SuppressWarnings("unused")
    @SerializedName("currentVersion")
    private Long mCurrentVersion;

    /**
     * Fare tables. The fare lookup picks the entry whose fare table id equals a pass type's
     * configured one, then indexes its matrix by stop id minus one.
     */
    @SerializedName("fares")
    private List<MetroFare> mFares;

    /**
     * Searched by exact name to get a product's pass types.
     */
    @SerializedName("products")
    private List<Product> mProducts;

    /**
     *
     * @return
     * The mCurrentVersion
     */
    public Long getCurrentVersion() {
        return mCurrentVersion;
    }

    /**
     *
     * @param mCurrentVersion
     * The currentVersion
     */
    public void setCurrentVersion(Long mCurrentVersion) {
        this.mCurrentVersion = mCurrentVersion;
    }

    /**
     *
     * @return
     * The mFares
     */
    public List<MetroFare> getFares() {
        return mFares;
    }

    /**
     *
     * @param mFares
     * The fares
     */
    public void setFares(List<MetroFare> mFares) {
        this.mFares = mFares;
    }

    /**
     *
     * @return
     * The mProducts
     */
    public List<Product> getProducts() {
        return mProducts;
    }

    /**
     *
     * @param mProducts
     * The products
     */
    public void setProducts(List<Product> mProducts) {
        this.mProducts = mProducts;
    }
}
