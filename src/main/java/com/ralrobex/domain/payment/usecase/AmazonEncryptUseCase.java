/*
 * Forwards a message to the encrypt gateway and returns that call's stream unchanged, with the
 * injected executor and scheduler passed up to UseCase.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;

import io.reactivex.Observable;

import javax.inject.Inject;

public class AmazonEncryptUseCase extends UseCase<AmazonEncryptResponse, AmazonEncryptUseCase.AmazonEncryptParams> {
    AmazonEncryptApi encryptService;

    @Inject
    public AmazonEncryptUseCase(ThreadExecutor threadExecutor,
                                SchedulerProvider postExecutionThread,
                                AmazonEncryptApi encryptService) {
        super(threadExecutor, postExecutionThread);
        this.encryptService = encryptService;
    }

    @Override
    public Observable<AmazonEncryptResponse> buildUseCaseObservable(AmazonEncryptParams params) {
        // No validation happens here: a null params object throws during build, and a null message
        // is handed to the gateway as is.
        return encryptService.encryptPayload(params.message);
    }

    public static class AmazonEncryptParams {
        public String message;
    }
}
