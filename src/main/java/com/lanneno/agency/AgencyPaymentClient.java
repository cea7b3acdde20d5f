/*
 * Builds payment request bodies and status strings and hands them to the PaymentRequest given to
 * setAgency. The four public methods other than setAgency call into mAgency, so calling them
 * before an agency is set throws NullPointerException. Ticketing wallet payments wrap the lists in
 * a TicketingPaymentRequestBody, while makePayment first converts them through the static cast
 * helpers into a PaymentRequestBody. The two nested enums supply the status strings passed to
 * isPaymentPending.
 */
package com.lanneno.agency;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;
import com.lanneno.agency.nmmt.TicketingPaymentRequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgencyPaymentClient {
    protected PaymentRequest mAgency;

    public void setAgency(PaymentRequest agency) {
        mAgency = agency;
    }

    protected PaymentDetails getPaymentDetails(String amount, PaymentMethod paymentMethod, PaymentGateway paymentGateway) {
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setPaymentGateway(paymentGateway);
        paymentDetails.setAmount(amount);
        paymentDetails.setPaymentMode(paymentMethod);
        return paymentDetails;
    }

    /**
     * Same as the three-argument overload, with the gateway fixed to CITRUSPAY.
     */
    protected PaymentDetails getPaymentDetails(String amount, PaymentMethod paymentMethod) {
        PaymentDetails paymentDetails = new PaymentDetails();
        paymentDetails.setPaymentGateway(PaymentGateway.CITRUSPAY);
        paymentDetails.setAmount(amount);
        paymentDetails.setPaymentMode(paymentMethod);
        return paymentDetails;
    }

    public void getPendingTickets(Agency2 company, CompanyStatus companyStatus, PaymentStatus paymentSuccess, ItemType item) {
        // Converts each argument to its string form before the call, so CompanyStatus.SUCCESS
        // becomes "SUCCESS"; a null argument throws NullPointerException here.
        mAgency.isPaymentPending(company, companyStatus.getStatus(), paymentSuccess.getStatus(), item.getItemType());
    }

    public void makePaymentViaWalletForTicketing(List<BookingDetails> bookingDetails, ArrayList<PaymentDetails> paymentDetails) {
        TicketingPaymentRequestBody ticketingRequestBody = new TicketingPaymentRequestBody();
        ticketingRequestBody.setBookingDetails(bookingDetails);
        ticketingRequestBody.setPaymentDetails(paymentDetails);
        // Uses the one-argument makePayment, so no RequestType is passed to the agency.
        mAgency.makePayment(ticketingRequestBody);
    }

    public void paymentReturn(Map<String, String> map, Object type) {
        mAgency.paymentReturn(map, type);
    }

    public void makePayment(List<BookingDetails> bookingDetailsList, List<PaymentDetails> paymentDetails) {
        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        // The incoming legacy lists go through the static cast helpers before they are set on the
        // request body.
        paymentRequestBody.setBookingDetails(BookingDetails.cast(bookingDetailsList));
        paymentRequestBody.setPaymentDetails(PaymentDetails.cast(paymentDetails));
        mAgency.makePayment(paymentRequestBody);
    }

    public enum CompanyStatus {
        SUCCESS("SUCCESS"),
        FAILED("FAILED"),
        INITIATED("INITIATED");

        CompanyStatus(String status) {
            this.status = status;
        }

        /**
         * This value can change through setStatus, and enum constants are shared, so a change is
         * seen by every later getStatus call on that constant in the process.
         */
        String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Has the same values and shape as CompanyStatus; getPendingTickets takes one of each.
     */
    public enum PaymentStatus {
        SUCCESS("SUCCESS"),
        FAILED("FAILED"),
        INITIATED("INITIATED");

        PaymentStatus(String status) {
            this.status = status;
        }

        String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
