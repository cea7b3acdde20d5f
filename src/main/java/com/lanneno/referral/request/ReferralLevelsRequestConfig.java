/*
 * Describes a GET to the referral levels path under the main API URL. The response is parsed as
 * ReferralLevelResponse, and request bodies are serialized with Gson.
 */
package com.lanneno.referral.request;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.referral.model.ReferralLevelResponse;

public class ReferralLevelsRequestConfig extends BaseWebRequestConfig {

  @Override
  public String getBaseUrl(Context context) {
    // The path is appended directly, so the API_URL resource must end with a slash to form a
    // separate segment.
    String baseURL = context.getString(R.string.API_URL) + "user/referral/levels";
    return baseURL;
  }

  @Override
  public int getRequestMethodType() {
    return Request.Method.GET;
  }

  @Override
  public Class getEntityClass() {
    return ReferralLevelResponse.class;
  }

 @Override
    public String getRequestBodyJson(Object requestBodyJson) {

        // A new Gson is made on each call; a null argument is serialized as the text "null".
        Gson gson = new Gson();
        String data = gson.toJson(requestBodyJson);

        return data;
    }
}
