/*
 * Requests a token from the token gateway with params.enabled and params.gateway as its two
 * arguments, returning the gateway's stream as is. AmazonBalanceUseCase calls the same method with
 * an amount string in the second position.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.model.PaymentToken2;
import com.ralrobex.domain.payment.gateway.TokenApi;

import io.reactivex.Observable;

import javax.inject.Inject;

public class FetchConfigUseCase extends UseCase<PaymentToken2, FetchConfigUseCase.FetchConfigParams> {
    private TokenApi configService;

    @Inject
    public FetchConfigUseCase(ThreadExecutor threadExecutor,
                              SchedulerProvider postExecutionThread,
                              TokenApi configService) {
        super(threadExecutor, postExecutionThread);
        this.configService = configService;
    }

    @Override
    public Observable<PaymentToken2> buildUseCaseObservable(FetchConfigParams params) {
        // A null params object throws at build time, and both fields are forwarded without checks.
        return configService.requestToken(params.enabled, params.gateway);
    }

    public static class FetchConfigParams {
        public boolean enabled;
        public String gateway;
    }
}
