/*
 * Supplies AmazonBalanceUseCase instances to Dagger. The stored members injector and four
 * providers are consulted on every get call. Each provider yields one value, the values are passed
 * to the use case constructor in parameter order, and the members injector is run on the result
 * before it is returned. Both the constructor and create only record these references.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.gateway.TokenApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AmazonBalanceUseCaseFactory implements Factory<AmazonBalanceUseCase> {
  /**
   * Runs on each new use case after construction, so the constructor cannot rely on anything it
   * injects.
   */
  private final MembersInjector<AmazonBalanceUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<PgBalanceApi> balanceServiceProvider;

  private final Provider<TokenApi> configServiceProvider;

  public AmazonBalanceUseCaseFactory(
      MembersInjector<AmazonBalanceUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<PgBalanceApi> balanceServiceProvider,
      Provider<TokenApi> configServiceProvider) {
    // Evaluated only with assertions enabled. Without them, a null argument is accepted here and
    // fails later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert balanceServiceProvider != null;
    this.balanceServiceProvider = balanceServiceProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public AmazonBalanceUseCase get() {
    // No instance is kept, so every call produces a distinct use case.
    return newInstance();
  }

  public AmazonBalanceUseCase newInstance() {
    // Arguments follow the constructor's order: executor, scheduler, balance gateway, token
    // gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new AmazonBalanceUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            balanceServiceProvider.get(),
            configServiceProvider.get()));
  }

  public static Factory<AmazonBalanceUseCase> create(
      MembersInjector<AmazonBalanceUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<PgBalanceApi> balanceServiceProvider,
      Provider<TokenApi> configServiceProvider) {
    return new AmazonBalanceUseCaseFactory(
        membersInjector,
        threadExecutorProvider,
        postExecutionThreadProvider,
        balanceServiceProvider,
        configServiceProvider);
  }
}
