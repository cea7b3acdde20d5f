/*
 * Requests a charge status by passing params.reference and params.confirmed as the two arguments
 * of requestStatus. This is the same gateway call AgencyPaymentUseCase makes with an encrypted
 * message and its forceRefresh flag.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.model.PaymentRecord;
import com.ralrobex.domain.payment.gateway.StatusApi;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ChargeUseCase extends UseCase<PaymentRecord, ChargeUseCase.ChargeParams> {
    StatusApi chargeService;

    @Inject
    public ChargeUseCase(ThreadExecutor threadExecutor,
                        SchedulerProvider postExecutionThread,
                        StatusApi chargeService) {
        super(threadExecutor, postExecutionThread);
        this.chargeService = chargeService;
    }

    @Override
    public Observable<PaymentRecord> buildUseCaseObservable(ChargeParams params) {
        // No validation happens here: a null params object throws during build, and a null
        // reference goes to the gateway unchanged.
        return chargeService.requestStatus(params.reference, params.confirmed);
    }

    public static class ChargeParams {
        public String reference;
        public boolean confirmed;
    }
}
