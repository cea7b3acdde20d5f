/*
 * Supplies GetBalanceUseCase instances to Dagger. Each get call reads the executor, scheduler and
 * balance-gateway providers once, constructs the use case, applies the members injector and
 * returns the result. The constructor and create only keep references to the injector and
 * providers.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBalanceUseCaseFactory implements Factory<GetBalanceUseCase> {
  /**
   * Applied after construction to every use case this factory creates.
   */
  private final MembersInjector<GetBalanceUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<PgBalanceApi> balanceServiceProvider;

  public GetBalanceUseCaseFactory(
      MembersInjector<GetBalanceUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<PgBalanceApi> balanceServiceProvider) {
    // Checked only with assertions enabled. Otherwise a null argument is stored and fails on the
    // first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert balanceServiceProvider != null;
    this.balanceServiceProvider = balanceServiceProvider;
  }

  @Override
  public GetBalanceUseCase get() {
    // Each call delegates to newInstance and so returns a fresh object.
    return newInstance();
  }

  public GetBalanceUseCase newInstance() {
    // The argument order matches the GetBalanceUseCase constructor: executor, scheduler, balance
    // gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GetBalanceUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            balanceServiceProvider.get()));
  }

  public static Factory<GetBalanceUseCase> create(
      MembersInjector<GetBalanceUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<PgBalanceApi> balanceServiceProvider) {
    return new GetBalanceUseCaseFactory(
        membersInjector, threadExecutorProvider, postExecutionThreadProvider, balanceServiceProvider);
  }
}
