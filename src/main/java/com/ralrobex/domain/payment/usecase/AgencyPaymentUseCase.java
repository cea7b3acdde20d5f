/*
 * Builds the reactive chain that pays an agency from a charge record. When the record carries a
 * token, its payload goes to the encrypt gateway. The encrypted message then goes to the status
 * gateway, and the record that call returns is turned into a map for the agency payment gateway.
 * With no token, the given record's own map goes straight to the agency call. The three gateway
 * fields are set once by the injected constructor and only read afterwards.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;
import com.ralrobex.domain.payment.model.PaymentRecord;
import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;
import com.ralrobex.domain.payment.gateway.StatusApi;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class AgencyPaymentUseCase extends UseCase<AgencyPaymentResponse, AgencyPaymentUseCase.AgencyPaymentParams> {
    AmazonEncryptApi encryptService;
    StatusApi chargeService;
    AgencyPaymentMapApi agencyService;

    @Inject
    public AgencyPaymentUseCase(ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread,
                                AmazonEncryptApi encryptService, StatusApi chargeService,
                                AgencyPaymentMapApi agencyService) {
        super(threadExecutor, postExecutionThread);
        this.encryptService = encryptService;
        this.chargeService = chargeService;
        this.agencyService = agencyService;
    }

    @Override
    public Observable<AgencyPaymentResponse> buildUseCaseObservable(AgencyPaymentParams params) {
        // The check runs while the chain is being built, before any request is made, so a missing
        // record fails here rather than through the stream's error path. A null params object
        // itself would fail one step earlier with a NullPointerException.
        if(params.chargeResponse == null) throw new IllegalArgumentException("Process Charge Response can't be null");

        // With a token, the payload is encrypted and the charge status fetched before paying the agency
        return params.chargeResponse.getToken() != null ?
                encryptService.encryptPayload(params.chargeResponse.getPayload())
                        .flatMap(new Function<AmazonEncryptResponse, ObservableSource<PaymentRecord>>() {
                            @Override
                            public ObservableSource<PaymentRecord> apply(AmazonEncryptResponse encryptResponse) throws Exception {
                                // The status request receives the encrypted message, not the
                                // original payload. forceRefresh is read from params only on this
                                // tokenised path.
                                return chargeService.requestStatus(encryptResponse.getMessage(), params.forceRefresh);
                            }
                        })
                        .flatMap(new Function<PaymentRecord, ObservableSource<AgencyPaymentResponse>>() {
                            @Override
                            public ObservableSource<AgencyPaymentResponse> apply(PaymentRecord chargeResponse) throws Exception {
                                // The agency call uses the map of the record returned by the
                                // status request, not the caller's original record.
                                return agencyService.requestAgencyPaymentByMap(chargeResponse.toMap());
                            }
                        }) :
                agencyService.requestAgencyPaymentByMap(params.chargeResponse.toMap());
    }

    /**
     * Mutable holder filled by the caller. chargeResponse must be set, and forceRefresh has no
     * effect when the record has no token.
     */
    public static class AgencyPaymentParams {
        public PaymentRecord chargeResponse;
        public boolean forceRefresh;
    }
}
