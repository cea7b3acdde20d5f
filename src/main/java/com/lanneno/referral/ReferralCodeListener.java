package com.lanneno.referral;

/**
 * Listener for referral code.
 */
public interface ReferralCodeListener {
    /**
     * Receives the code with its "R" prefix, as built by ReferralManager.generateReferralCode.
     */
    public void onReferralCodeReady(String referralCode);
}
