/*
 * Data model for an order status reply: the BaseResponse fields plus a data block holding the
 * bookings, payment details, order number, payment flags, client reference id and platform.
 */
package com.lanneno.agency.status;

import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.l1.PaymentDetails;
import com.ralrobex.domain.payment.l3.BookingDetails;

import java.util.ArrayList;
import java.util.List;

public class AgencyStatusResponse extends BaseResponse{

	private AgencyStatusResponseData data;

	public AgencyStatusResponseData getData() {
		return data;
	}

	public void setData(AgencyStatusResponseData data) {
		this.data = data;
	}

public class AgencyStatusResponseData {

	/**
	 * Stored as an ArrayList, so the setter takes an ArrayList while the getter hands out a List.
	 */
	private ArrayList<BookingDetails> bookingDetails;
	private PaymentDetails paymentDetails;
	private String orderNo;
	/**
	 * Boxed, so getPGFlow and getPaymentFinal return null when the value was never filled;
	 * unboxing without a check throws NullPointerException.
	 */
	private Boolean isPGFlow;
	private Boolean isPaymentFinal;
	private String clientReferenceId;
	private String platform;

	public List<BookingDetails> getBookingDetails() {
		return bookingDetails;
	}

	public void setBookingDetails(ArrayList<BookingDetails> bookingDetails) {
		this.bookingDetails = bookingDetails;
	}

	public PaymentDetails getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetails paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public Boolean getPGFlow() {
		return isPGFlow;
	}

	public Boolean getPaymentFinal() {
		return isPaymentFinal;
	}

	public String getClientReferenceId() {
		return clientReferenceId;
	}

	public String getPlatform() {
		return platform;
	}
}
}
