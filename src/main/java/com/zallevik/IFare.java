/*
 * Declares a parcelable fare whose rate and amount can be read and set.
 */
package com.zallevik;

import android.os.Parcelable;

public interface IFare extends Parcelable {

    void setRate(double mFareRate);
    double getAmount();
    void setAmount(double mAmount);
    double getRate();
}
