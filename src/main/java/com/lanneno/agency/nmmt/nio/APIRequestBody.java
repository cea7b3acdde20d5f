package com.lanneno.agency.nmmt.nio;

import com.lanneno.utils.Enums;

/**
 * One call to the agency API: which call it is, its URL and its JSON body.
 */
public class APIRequestBody {

    private Enums.APICalls apiName;
    private String url;
    private String json;

    public Enums.APICalls getApiName() {
        return apiName;
    }

    public void setApiName(Enums.APICalls apiName) {
        this.apiName = apiName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
