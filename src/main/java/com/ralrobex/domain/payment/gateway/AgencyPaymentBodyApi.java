/*
 * Submits an agency payment as a typed request body and delivers the response asynchronously
 * through an Observable.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;

import io.reactivex.Observable;

public interface AgencyPaymentBodyApi {
    Observable<AgencyPaymentResponse> requestAgencyPaymentByBody(PaymentRequestBody requestBody);
}
