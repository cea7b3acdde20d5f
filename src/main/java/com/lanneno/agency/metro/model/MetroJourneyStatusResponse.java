package com.lanneno.agency.metro.model;

import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.domain.model.BaseResponse;

import java.util.ArrayList;

/**
 * The metro journey status answer: the booking items of the user's journey (token, pass or
 * penalty), with their gate scans and penalties.
 */
public class MetroJourneyStatusResponse extends BaseResponse {

    private ArrayList<BookingItems> data;

    public ArrayList<BookingItems> getData() {
        return data;
    }

    public void setData(ArrayList<BookingItems> data) {
        this.data = data;
    }
}
