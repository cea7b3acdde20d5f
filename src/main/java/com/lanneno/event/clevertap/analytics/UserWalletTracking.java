/*
 * Holds a user's per-wallet balances, payment mode and wallet used, and pushes them to a CleverTap
 * user profile. The object is Parcelable. The Parcel constructor and writeToParcel keep one field
 * order so that the object can be passed between Android components and rebuilt through CREATOR.
 * pushToCleverTap builds a profile map from the contact email, the display name, a
 * push-eligibility flag and every balance. It adds a derived maximum balance, the wallet and
 * payment mode, the personal-data consent flag and the stored city when present, then hands the
 * map to the CleverTap profile.
 */
package com.lanneno.event.clevertap.analytics;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.payment.common.PaymentGateway;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.utils.DeviceInfo;
import com.lanneno.utils.TransUtils;

import java.util.HashMap;
import java.util.Map;

public class UserWalletTracking implements Parcelable {

    /**
     * The keys are balance names and the values are amounts. A PaymentGateway.LANNENO_CASH name is
     * one of the keys, and pushToCleverTap reads it.
     */
    private HashMap<String,Double> balances;
    private String paymentMode;
    private String walletUsed;

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getWalletUsed() {
        return walletUsed;
    }

    public void setWalletUsed(String walletUsed) {
        this.walletUsed = walletUsed;
    }

    public void setBalances(HashMap<String, Double> balances) {
        this.balances = balances;
    }

    public UserWalletTracking() {}

    // PARCEL

    protected UserWalletTracking(Parcel in) {
        // The reads must follow the order used in writeToParcel: balances, then paymentMode, then
        // walletUsed. Changing either side alone makes the strings read the wrong bytes.
        this.balances = (HashMap<String,Double>) in.readSerializable();
        this.paymentMode = in.readString();
        this.walletUsed = in.readString();
    }

    // CLEVERTAP

    public void pushToCleverTap(Context context) {

        // Before this runs, balances must be set and must hold the LANNENO_CASH key. A null map or a
        // missing key ends in a NullPointerException, which the catches below do not handle.
        try {
            // get the instance
            CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(context);

            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

            profileUpdate.put("Identity", DeviceInfo.getContactEmail(context));     // String or number
            profileUpdate.put("PlayStoreEmail", TransUtils.getUserDisplayName(context)); // String or number
            profileUpdate.put("CTPushEligibility", true);                             // Boolean

            // The search starts at 0.0, so if every wallet other than LANNENO_CASH is missing or
            // negative, the extra part of the total is 0.
            Double maxWalletBalance = 0.0;

            // Every balance is also sent under its own key, LANNENO_CASH included.
            for(Map.Entry<String, Double> entry : balances.entrySet()) {
                profileUpdate.put(entry.getKey(), entry.getValue());
                if(!entry.getKey().equals(PaymentGateway.LANNENO_CASH.getName())) {
                    maxWalletBalance = Math.max(entry.getValue(), maxWalletBalance);
                }
            }

            // The value is the LANNENO_CASH balance plus the single largest other balance, not the
            // sum of all of them. For example, {LANNENO_CASH: 50, A: 120, B: 80} gives 50 + 120 =
            // 170.
            profileUpdate.put("max_possible_balance", balances.get(PaymentGateway.LANNENO_CASH.getName())+maxWalletBalance);

            profileUpdate.put("walletused", walletUsed);
            profileUpdate.put("paymentmode", paymentMode);
            // The consent value is sent as its toString() text rather than as a Boolean.
            profileUpdate.put("GDPRAccepted", new UserProfileManager(context).getPersonalDataCollectionAccepted().toString());
            String currentCityName = SharedPreferenceConnector.readString(context, "currentCityName", null);
            // City is added only when a name was stored under "currentCityName". Otherwise the key
            // is left out, not sent as null.
            if(currentCityName!=null) {
                profileUpdate.put("City", currentCityName);
            }
            // Nothing is pushed until the map is complete, so an exception on an earlier line
            // means no profile update at all.
            cleverTapAPI.profile.push(profileUpdate);

        } catch (CleverTapMetaDataNotFoundException e) {
            // If the CleverTap metadata or permissions are missing, the stack trace is printed and
            // the method returns without pushing.
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }

    // DESCRIBE CONTENT


    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    // WRITE TO PARCEL

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the contract read back by the Parcel constructor. balances
        // goes through writeSerializable, which works because HashMap is Serializable.
        dest.writeSerializable(balances);
        dest.writeString(paymentMode);
        dest.writeString(walletUsed);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<UserWalletTracking> CREATOR = new Creator<UserWalletTracking>() {
        @Override
        public UserWalletTracking createFromParcel(Parcel in) {
            return new UserWalletTracking(in);
        }

        @Override
        public UserWalletTracking[] newArray(int size) {
            return new UserWalletTracking[size];
        }
    };
}
