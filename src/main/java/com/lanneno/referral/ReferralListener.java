/*
 * Callback with no arguments that signals a referral has completed.
 */
package com.lanneno.referral;

public interface ReferralListener {
    public void onReferralComplete();
}
