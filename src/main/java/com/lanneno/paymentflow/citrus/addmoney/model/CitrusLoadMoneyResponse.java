package com.lanneno.paymentflow.citrus.addmoney.model;

import com.ralrobex.domain.model.BaseResponse;

/** The gateway's answer to a load-money request: its response code, message and redirect. */
public class CitrusLoadMoneyResponse extends BaseResponse {
    private String pgRespCode;
    private String txMsg;
    private String redirectUrl;

    public String getPgRespCode() {
        return pgRespCode;
    }

    public String getTxMsg() {
        return txMsg;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
