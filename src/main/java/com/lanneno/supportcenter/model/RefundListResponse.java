/*
 * Maps the refund list reply onto a BaseResponse subclass whose data is a list of entries, each
 * with an order number. Each entry groups bookings and their payment details with that order
 * number, a type string, a payment status and a status message. RefundListRequestConfig names this
 * class as its entity class.
 */
package com.lanneno.supportcenter.model;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.model.BaseResponse;
import com.lanneno.agency.AgencyPaymentClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of Refund List API call which gives array of booking details,
 * booking payment details and booking order no
 */
public class RefundListResponse extends BaseResponse {
	/**
	 * Null until setData is called, so callers should check it before iterating.
	 */
	private List<RefundListResponseData> data;

	public List<RefundListResponseData> getData() {
		return data;
	}

	public void setData(List<RefundListResponseData> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing RefundListResponse;
	 * creating one outside needs an outer instance, as in response.new RefundListResponseData().
	 */
	public class RefundListResponseData {
		/**
		 * Both lists are declared as ArrayList, so the setters take ArrayList arguments and not
		 * just any List.
		 */
		private ArrayList<BookingDetails> booking;
		private ArrayList<PaymentDetails> bookingPaymentDetails;
		private String orderNo;
		private String paymentStatusMessage;
		private String type;
		/**
		 * Status uses the PaymentStatus type nested in AgencyPaymentClient, kept apart from the
		 * paymentStatusMessage string.
		 */
		private AgencyPaymentClient.PaymentStatus paymentStatus;

		public ArrayList<BookingDetails> getBooking() {
			return booking;
		}

		public void setBooking(ArrayList<BookingDetails> booking) {
			this.booking = booking;
		}

		public ArrayList<PaymentDetails> getBookingPaymentDetails() {
			return bookingPaymentDetails;
		}

		public void setBookingPaymentDetails(ArrayList<PaymentDetails> bookingPaymentDetails) {
			this.bookingPaymentDetails = bookingPaymentDetails;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getPaymentStatusMessage() {
			return paymentStatusMessage;
		}

		public void setPaymentStatusMessage(String paymentStatusMessage) {
			this.paymentStatusMessage = paymentStatusMessage;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public AgencyPaymentClient.PaymentStatus getPaymentStatus() {
			return paymentStatus;
		}

		public void setPaymentStatus(AgencyPaymentClient.PaymentStatus paymentStatus) {
			this.paymentStatus = paymentStatus;
		}

		@Override
		public String toString() {
			return "RefundListResponseData{" +
					"booking=" + booking +
					", bookingPaymentDetails=" + bookingPaymentDetails +
					", orderNo='" + orderNo + '\'' +
					", paymentStatusMessage='" + paymentStatusMessage + '\'' +
					", type='" + type + '\'' +
					", paymentStatus=" + paymentStatus +
					'}';
		}
	}
}
