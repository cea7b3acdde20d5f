/*
 * Response body for the all-bookings request: the shared base response fields plus data, the
 * BookingDetails rows of one requested page.
 */
package com.lanneno.transactions.model;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.model.BaseResponse;

import java.util.ArrayList;

public class AllBookingResponse extends BaseResponse {

    private ArrayList<BookingDetails> data;

    public ArrayList<BookingDetails> getData() {
        return data;
    }

    public void setData(ArrayList<BookingDetails> data) {
        this.data = data;
    }
}
