/*
 * Supplies ChargeUseCase instances to Dagger. The constructor and create only store a members
 * injector and three providers. Each get call reads one value from every provider, builds the use
 * case with them, runs the members injector on it and returns it.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.StatusApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChargeUseCaseFactory implements Factory<ChargeUseCase> {
  /**
   * Invoked after construction, so the constructor sees none of the members it sets.
   */
  private final MembersInjector<ChargeUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<StatusApi> chargeServiceProvider;

  public ChargeUseCaseFactory(
      MembersInjector<ChargeUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<StatusApi> chargeServiceProvider) {
    // These checks only apply with assertions enabled. Otherwise a null argument is stored and
    // fails when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert chargeServiceProvider != null;
    this.chargeServiceProvider = chargeServiceProvider;
  }

  @Override
  public ChargeUseCase get() {
    // No caching happens here, so each call yields a separate use case.
    return newInstance();
  }

  public ChargeUseCase newInstance() {
    // The argument order follows the ChargeUseCase constructor: executor, scheduler, status
    // gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChargeUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            chargeServiceProvider.get()));
  }

  public static Factory<ChargeUseCase> create(
      MembersInjector<ChargeUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<StatusApi> chargeServiceProvider) {
    return new ChargeUseCaseFactory(
        membersInjector, threadExecutorProvider, postExecutionThreadProvider, chargeServiceProvider);
  }
}
