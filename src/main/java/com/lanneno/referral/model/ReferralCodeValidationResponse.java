package com.lanneno.referral.model;

import com.ralrobex.domain.model.BaseResponse;

/** The server's answer to a referral code check; only its code is read (5037: not a valid code). */
public class ReferralCodeValidationResponse extends BaseResponse {
}
