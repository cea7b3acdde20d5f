/*
 * Describes the inventory item request: the URL is the V2 API base string resource with
 * inventory/item appended, and the reply JSON is mapped onto EchallanInfoResponseModel.
 */
package com.lanneno.eChallan.inventory;

import android.content.Context;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.eChallan.EchallanApiModel.EchallanInfoResponseModel;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class EchallanInfoRequestConfig extends BaseWebRequestConfig {

  @Override public String getBaseUrl(Context mActivity) {
    return mActivity.getString(R.string.API_URL_V2) + "inventory/item";
  }

  // GET
  @Override public int getRequestMethodType() {
    return 0;
  }

  @Override public Class getEntityClass() {
    return EchallanInfoResponseModel.class;
  }

  /**
   * Serialises any body object to JSON with a new Gson instance on each call.
   */
  @Override public String getRequestBodyJson(Object obj) {
    return new Gson().toJson(obj);
  }
}
