/*
 * Picks a referral state based on whether the user profile has an auth token. It turns the
 * customer id into a referral code that goes to a listener and is also returned. initialize must
 * run before generateReferralCode, because it sets the profile and context that method reads.
 */
package com.lanneno.referral;

import android.content.Context;

import com.lanneno.paymentflow.userprofile.UserProfileManager;

/**
 * Stores referral information for a user and determines the appropriate referral screens
 */
public class ReferralManager {

    private UserProfileManager userProfile;
    private ReferralCodeListener listener;
    public ReferralState state;
    private Context context;

    /**
     * These are static, so the last generated id and code are shared by all instances.
     */
    public static long referralId;
    public static String referralCode;



    public enum ReferralState {
        CANREFER,WELCOME,SIGNUP;
    }

    public void initialize(Context context) {

        this.context = context;
        userProfile = new UserProfileManager(context);

        // The listener is set only when the context itself implements ReferralCodeListener;
        // otherwise the code is only returned.
        if (context instanceof  ReferralCodeListener) {
            listener = (ReferralCodeListener) context;
        }

        if (userProfile.hasAuthToken()) {
            state = ReferralState.CANREFER;
        } else {
            state = ReferralState.SIGNUP;
        }

    }


    public String generateReferralCode() {

        referralId = userProfile.getCustomerId(context);
        // Gives the base-36 form of the id, e.g. id 1295 gives "zz", which becomes "RZZ" after the
        // prefix and upper-casing.
        referralCode = String.format(Long.toString(referralId, Character.MAX_RADIX));
        String generatedReferralCode = "R" + referralCode.toUpperCase();
        if (listener != null) {
            listener.onReferralCodeReady(generatedReferralCode);
        }

        return generatedReferralCode;
    }
}
