package com.lanneno.referral.model;

import com.ralrobex.domain.model.BaseResponse;

/** The shortener's answer to a referral link. */
public class UrlShortenerResponseBody extends BaseResponse {
}
