package com.lanneno.transactions.model;

import com.ralrobex.domain.model.BaseResponse;

/** The server's answer to a booking id request. */
public class BookingIdResponse extends BaseResponse {
    private BookingId data;

    public BookingId getData() {
        return data;
    }
}
