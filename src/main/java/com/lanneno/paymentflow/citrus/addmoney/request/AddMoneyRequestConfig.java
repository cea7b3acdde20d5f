/*
 * Configures the add-money call for the shared request machinery. It POSTs Gson's JSON of the body
 * object to the API_URL string resource plus "payment/addMoney", reads the reply as
 * AddMoneyResponse, and shows a progress bar while the call runs.
 */
package com.lanneno.paymentflow.citrus.addmoney.request;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.addmoney.model.AddMoneyResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class AddMoneyRequestConfig extends BaseWebRequestConfig {
    @Override
    public String getBaseUrl(Context pContext) {
        // The suffix is appended with no separator, so API_URL must end with its own slash.
        return pContext.getString(R.string.API_URL)
                + "payment/addMoney";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return AddMoneyResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object pRequestBody) {
        Gson gson = new Gson();
        return gson.toJson(pRequestBody);
    }

    @Override
    public boolean displayProgressBar() {
        return true;
    }
}
