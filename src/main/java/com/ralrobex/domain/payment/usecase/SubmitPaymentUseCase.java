/*
 * Sends a prepared request body to the agency payment gateway and returns its response stream.
 * This is the body-based counterpart of the map-based call used by ProcessPaymentUseCase and
 * AgencyPaymentUseCase.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.gateway.AgencyPaymentBodyApi;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;

import io.reactivex.Observable;

import javax.inject.Inject;

public class SubmitPaymentUseCase extends UseCase<AgencyPaymentResponse, SubmitPaymentUseCase.SubmitPaymentParams> {
    AgencyPaymentBodyApi submitService;

    @Inject
    public SubmitPaymentUseCase(ThreadExecutor threadExecutor,
                                SchedulerProvider postExecutionThread,
                                AgencyPaymentBodyApi submitService) {
        super(threadExecutor, postExecutionThread);
        this.submitService = submitService;
    }

    @Override
    public Observable<AgencyPaymentResponse> buildUseCaseObservable(SubmitPaymentParams params) {
        // The body is forwarded without checks, and a null params object throws while the chain is
        // built.
        return submitService.requestAgencyPaymentByBody(params.body);
    }

    public static class SubmitPaymentParams {
        public PaymentRequestBody body;
    }
}
