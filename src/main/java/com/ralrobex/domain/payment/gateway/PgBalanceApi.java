/*
 * Fetches a balance without arguments, delivering the response through an Observable.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;

import io.reactivex.Observable;

public interface PgBalanceApi {
    Observable<PgGetBalanceResponse> fetchPgBalance();
}
