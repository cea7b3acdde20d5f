/*
 * Combines the payment-gateway balance list with a token value and marks the Amazon Pay option
 * from it. Observable.zip pairs each emission of fetchPgBalance with the matching emission of
 * requestToken. The combiner then rewrites the matching option in the balance response and returns
 * that same response. An error from either source, or from parsing inside the combiner, ends the
 * combined stream with that error.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.l1.PaymentOptionDetail;
import com.ralrobex.domain.payment.model.PaymentToken2;
import com.ralrobex.domain.payment.l2.PaymentOption;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.gateway.TokenApi;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.domain.payment.common.PaymentGateway;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class AmazonBalanceUseCase extends UseCase<PgGetBalanceResponse, AmazonBalanceUseCase.AmazonBalanceParams> {
    PgBalanceApi balanceService;
    TokenApi configService;


    @Inject
    public AmazonBalanceUseCase(ThreadExecutor threadExecutor,
                                SchedulerProvider postExecutionThread,
                                PgBalanceApi balanceService,
                                TokenApi configService) {
        super(threadExecutor, postExecutionThread);
        this.balanceService = balanceService;
        this.configService = configService;
    }

    @Override
    public Observable<PgGetBalanceResponse> buildUseCaseObservable(final AmazonBalanceParams params) {
        return Observable.zip(
                balanceService.fetchPgBalance(),
                configService.requestToken(params.amazonEnabled, params.amount).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends PaymentToken2>>() {
                    @Override
                    public ObservableSource<? extends PaymentToken2> apply(final Throwable throwable) throws Exception {
                        return new Observable<PaymentToken2>() {
                            @Override
                            protected void subscribeActual(Observer<? super PaymentToken2> observer) {
                                observer.onError(throwable);
                            }
                        };
                    }
                }),
                new BiFunction<PgGetBalanceResponse, PaymentToken2, PgGetBalanceResponse>() {
                    // Runs once per zipped pair, so if each source emits one item it runs exactly
                    // once.
                    @Override
                    public PgGetBalanceResponse apply(PgGetBalanceResponse pgBalanceResponse, PaymentToken2 paymentToken) throws Exception {

                        // Amazon Pay counts as configured when its reported balance is not negative
                        for (PaymentOption paymentOption : pgBalanceResponse.getData().getPaymentOptions()) {
                            // The match ignores letter case, so a gateway string differing from
                            // PaymentGateway.AMAZON_PAY.toString() only in case is treated as
                            // Amazon Pay. Every matching option in the list is updated, not just
                            // the first.
                            if (paymentOption.getPaymentGateway().equalsIgnoreCase(PaymentGateway.AMAZON_PAY.toString())) {
                                // The token text is read as a float. For example, "12.5" gives
                                // configured true with balance 12.5, while "-1" gives configured
                                // false and leaves any existing details untouched. A non-numeric
                                // token throws NumberFormatException and a null token throws
                                // NullPointerException, and either failure reaches the subscriber
                                // as an error.
                                paymentOption.setConfigured(Float.parseFloat(paymentToken.getToken()) >= 0);

                                if (paymentOption.isConfigured()) {
                                    PaymentOptionDetail paymentOptionDetail = new PaymentOptionDetail();
                                    paymentOptionDetail.setBalance(Float.parseFloat(paymentToken.getToken()));
                                    paymentOption.setDetails(paymentOptionDetail);
                                }
                            }
                        }

                        // The incoming response object is mutated in place and returned. Options
                        // for other gateways pass through unchanged.
                        return pgBalanceResponse;
                    }
                });
    }

    /**
     * Both fields are passed unchanged as the two arguments of requestToken.
     */
    public static class AmazonBalanceParams {
        public boolean amazonEnabled;
        public String amount;
    }
}
