package com.lanneno.transactions.model;

import com.ralrobex.domain.model.BaseResponse;

import java.util.ArrayList;

/**
 * Entity class parsed for the LANNENO_CASH history request; data holds its entries.
 */
public class AllLannenoCashHistoryResponse extends BaseResponse {

    private ArrayList<LannenoCashDetails> data;

    public ArrayList<LannenoCashDetails> getData() {
        return data;
    }

    public void setData(ArrayList<LannenoCashDetails> data) {
        this.data = data;
    }
}
