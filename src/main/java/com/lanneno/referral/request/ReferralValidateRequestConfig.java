/*
 * Describes a GET to the referral validation path under the main API URL. The response is parsed
 * as ReferralCodeValidationResponse, and request bodies are serialized with Gson.
 */
package com.lanneno.referral.request;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.referral.model.ReferralCodeValidationResponse;

public class ReferralValidateRequestConfig extends BaseWebRequestConfig {

  @Override
  public String getBaseUrl(Context context) {
    // Unlike the other referral configs, this path keeps a trailing slash after referral.
    String baseURL = context.getString(R.string.API_URL) + "user/validate/referral/";
    return baseURL;
  }

  @Override
  public int getRequestMethodType() {
    return Request.Method.GET;
  }

  @Override
  public Class getEntityClass() {
    return ReferralCodeValidationResponse.class;
  }

 @Override
    public String getRequestBodyJson(Object requestBodyJson) {

        // A new Gson is made on each call; a null argument is serialized as the text "null".
        Gson gson = new Gson();
        String data = gson.toJson(requestBodyJson);

        return data;
    }
}
