package com.lanneno.agency.metro.model;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.model.BaseResponse;

/**
 * The metro trip start answer: the stored booking with the new tokens of its first item.
 */
public class MetroStartTripResponse extends BaseResponse {

    private BookingDetails data;

    public BookingDetails getData() {
        return data;
    }

    public void setData(BookingDetails data) {
        this.data = data;
    }
}
