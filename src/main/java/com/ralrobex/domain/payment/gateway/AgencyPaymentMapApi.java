/*
 * Submits an agency payment as a map of string keys to string values, delivering the response
 * through an Observable.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;

import java.util.Map;

import io.reactivex.Observable;

public interface AgencyPaymentMapApi {
    Observable<AgencyPaymentResponse> requestAgencyPaymentByMap(Map<String, String> requestMap);
}
