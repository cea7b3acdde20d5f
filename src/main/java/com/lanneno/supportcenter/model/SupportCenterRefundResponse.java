/*
 * Maps the reply of both the refund and the refund info calls, which each name this class as their
 * entity class. Its data holds two lists, one of RefundPaymentDetails and one of
 * RefundBookingDetails.
 */
package com.lanneno.supportcenter.model;

import com.ralrobex.domain.model.BaseResponse;

import java.util.List;

/**
 * Response of Refund API call whose data has payment and refund details.
 */
public class SupportCenterRefundResponse extends BaseResponse {
	private RefundResponseData data;

	public RefundResponseData getData() {
		return data;
	}

	public void setData(RefundResponseData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing
	 * SupportCenterRefundResponse.
	 */
	public class RefundResponseData {
		private List<RefundPaymentDetails> paymentData;
		private List<RefundBookingDetails> refundData;

		public List<RefundPaymentDetails> getPaymentData() {
			return paymentData;
		}

		public void setPaymentData(List<RefundPaymentDetails> paymentData) {
			this.paymentData = paymentData;
		}

		public List<RefundBookingDetails> getRefundData() {
			return refundData;
		}

		public void setRefundData(List<RefundBookingDetails> refundData) {
			this.refundData = refundData;
		}
	}
}
