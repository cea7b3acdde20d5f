/*
 * Response body for the inventory item request: the shared base response fields plus a list of
 * e-challan records in data.
 */
package com.lanneno.eChallan.EchallanApiModel;

import com.ralrobex.domain.model.BaseResponse;

import java.util.List;

public class EchallanInfoResponseModel extends BaseResponse {
  private List<EchallanDetailModel> data;

  public List<EchallanDetailModel> getData() {
    return data;
  }

  public void setData(List<EchallanDetailModel> data) {
    this.data = data;
  }
}
