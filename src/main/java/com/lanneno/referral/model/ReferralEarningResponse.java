package com.lanneno.referral.model;

import com.ralrobex.domain.model.BaseResponse;

import java.io.Serializable;

/** The server's answer on what the user earned by referring; its data goes on to the referral screen. */
public class ReferralEarningResponse extends BaseResponse {
    private ReferralEarningData data;

    public ReferralEarningData getData() {
        return data;
    }

    /** The earnings, as the server sends them. */
    public static class ReferralEarningData implements Serializable {
        /** Lanneno Cash earned from referrals. */
        private double totalEarnings;
        /** Friends who joined with the user's code. */
        private int referralCount;

        public double getTotalEarnings() {
            return totalEarnings;
        }

        public int getReferralCount() {
            return referralCount;
        }
    }
}
