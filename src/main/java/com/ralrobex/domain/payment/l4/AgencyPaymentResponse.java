/*
 * Wraps an agency payment result in the common BaseResponse envelope, with a nested data object
 * for order, platform, payment and booking details. The data class is a non-static inner class, so
 * each instance is tied to an enclosing AgencyPaymentResponse.
 */
package com.ralrobex.domain.payment.l4;

import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.l1.PaymentDetails;
import com.ralrobex.domain.payment.l3.BookingDetails;

import java.util.ArrayList;
import java.util.List;

public class AgencyPaymentResponse extends BaseResponse {
    private AgencyPaymentResponseData data;

    public AgencyPaymentResponseData getData() {
        return data;
    }

    public void setData(AgencyPaymentResponseData data) {
        this.data = data;
    }

    /**
     * Must be created through an outer instance, as in outer.new AgencyPaymentResponseData().
     */
    public class AgencyPaymentResponseData{
        private String clientReferenceId;
        /**
         * Boolean wrappers, so the getters can return null. The five scalar fields have no setters
         * in this class.
         */
        private Boolean isPaymentFinal;
        private Boolean isPGFlow;
        private String orderNo;
        private String platform;

        public List<BookingDetails> getBookingDetails() {
            return bookingDetails;
        }

        /**
         * Accepts only an ArrayList, though the getter exposes it as a List.
         */
        public void setBookingDetails(ArrayList<BookingDetails> bookingDetails) {
            this.bookingDetails = bookingDetails;
        }

        private ArrayList<BookingDetails> bookingDetails;
        private PaymentDetails paymentDetails;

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
