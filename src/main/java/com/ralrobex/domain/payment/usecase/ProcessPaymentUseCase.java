/*
 * Sends the map form of a charge record to the agency payment gateway. This is the same call
 * AgencyPaymentUseCase makes for a record without a token, but here there is no token branch and
 * no null check.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.model.PaymentRecord;
import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ProcessPaymentUseCase extends UseCase<AgencyPaymentResponse, ProcessPaymentUseCase.ProcessPaymentParams> {
    AgencyPaymentMapApi agencyService;

    @Inject
    public ProcessPaymentUseCase(ThreadExecutor threadExecutor,
                                 SchedulerProvider postExecutionThread,
                                 AgencyPaymentMapApi agencyService) {
        super(threadExecutor, postExecutionThread);
        this.agencyService = agencyService;
    }

    @Override
    public Observable<AgencyPaymentResponse> buildUseCaseObservable(ProcessPaymentParams params) {
        // If params or params.charge is null, this throws a NullPointerException while the chain
        // is built, before any request is made.
        return agencyService.requestAgencyPaymentByMap(params.charge.toMap());
    }

    public static class ProcessPaymentParams {
        /**
         * The record whose toMap output becomes the agency request.
         */
        public PaymentRecord charge;
    }
}
