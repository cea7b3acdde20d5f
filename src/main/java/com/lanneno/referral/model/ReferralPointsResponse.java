package com.lanneno.referral.model;

import com.ralrobex.domain.model.BaseResponse;

/** The server's answer listing the referral rewards. */
public class ReferralPointsResponse extends BaseResponse {
}
