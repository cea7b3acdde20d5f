/*
 * Supplies ProcessPaymentUseCase instances to Dagger. The constructor and create store a members
 * injector and three providers. Each get call pulls one value from every provider, constructs the
 * use case in parameter order, runs the members injector and returns the new object.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProcessPaymentUseCaseFactory implements Factory<ProcessPaymentUseCase> {
  /**
   * Runs on each new use case after construction, so members it sets are absent inside the
   * constructor.
   */
  private final MembersInjector<ProcessPaymentUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<AgencyPaymentMapApi> agencyServiceProvider;

  public ProcessPaymentUseCaseFactory(
      MembersInjector<ProcessPaymentUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AgencyPaymentMapApi> agencyServiceProvider) {
    // These assertions only run when assertions are enabled. Otherwise a null argument is stored
    // and fails at get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert agencyServiceProvider != null;
    this.agencyServiceProvider = agencyServiceProvider;
  }

  @Override
  public ProcessPaymentUseCase get() {
    // Every call returns a new instance; this factory does no caching.
    return newInstance();
  }

  public ProcessPaymentUseCase newInstance() {
    // The order mirrors the constructor: executor, scheduler, agency map gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ProcessPaymentUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            agencyServiceProvider.get()));
  }

  public static Factory<ProcessPaymentUseCase> create(
      MembersInjector<ProcessPaymentUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AgencyPaymentMapApi> agencyServiceProvider) {
    return new ProcessPaymentUseCaseFactory(
        membersInjector, threadExecutorProvider, postExecutionThreadProvider, agencyServiceProvider);
  }
}
