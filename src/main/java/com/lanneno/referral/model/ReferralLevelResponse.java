package com.lanneno.referral.model;

import com.ralrobex.domain.model.BaseResponse;

/** The server's answer listing the referral levels. */
public class ReferralLevelResponse extends BaseResponse {
}
