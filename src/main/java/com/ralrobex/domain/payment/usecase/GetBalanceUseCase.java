/*
 * Fetches the payment-gateway balances through PgBalanceApi and returns that stream unchanged. The
 * params type carries no data.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;

import io.reactivex.Observable;

import javax.inject.Inject;

public class GetBalanceUseCase extends UseCase<PgGetBalanceResponse, GetBalanceUseCase.GetBalanceParams> {
    private PgBalanceApi balanceService;

    @Inject
    public GetBalanceUseCase(ThreadExecutor threadExecutor,
                             SchedulerProvider postExecutionThread,
                             PgBalanceApi balanceService) {
        super(threadExecutor, postExecutionThread);
        this.balanceService = balanceService;
    }

    @Override
    public Observable<PgGetBalanceResponse> buildUseCaseObservable(GetBalanceParams params) {
        // params is ignored, so callers may pass any instance, or even null, without affecting the
        // request.
        return balanceService.fetchPgBalance();
    }

    public static class GetBalanceParams {}
}
