package com.lanneno.referral.model;

import com.ralrobex.domain.model.BaseResponse;

/** The shortener's answer to a referral link: the short link (id) for the long one. */
public class UrlShortenerResponseBody extends BaseResponse {
    private String id;
    private String longUrl;

    public String getId() {
        return id;
    }

    public String getLongUrl() {
        return longUrl;
    }
}
