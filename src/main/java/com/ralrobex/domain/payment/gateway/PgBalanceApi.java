package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;

import io.reactivex.c_2;

public interface PgBalanceApi {
    /**
     * Takes no arguments, so any auth or context must come from the implementation.
     */
    c_2<PgGetBalanceResponse> fetchPgBalance();
}
