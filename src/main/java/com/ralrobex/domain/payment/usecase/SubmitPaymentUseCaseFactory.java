package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.AgencyPaymentBodyApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Supplies SubmitPaymentUseCase instances to Dagger. get reads each of the executor, scheduler and
 * body-gateway providers once, constructs the use case with those values, runs the members
 * injector on it and returns it. The constructor and create only record the injector and
 * providers.
 */
public final class SubmitPaymentUseCaseFactory implements Factory<SubmitPaymentUseCase> {
  /**
   * Applied to every new use case once its constructor has finished.
   */
  private final MembersInjector<SubmitPaymentUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<AgencyPaymentBodyApi> submitServiceProvider;

  public SubmitPaymentUseCaseFactory(
      MembersInjector<SubmitPaymentUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AgencyPaymentBodyApi> submitServiceProvider) {
    // Only evaluated with assertions enabled. Without them, a null argument is stored and fails
    // when get runs.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert submitServiceProvider != null;
    this.submitServiceProvider = submitServiceProvider;
  }

  @Override
  public SubmitPaymentUseCase get() {
    // Each call builds a separate use case through newInstance.
    return newInstance();
  }

  public SubmitPaymentUseCase newInstance() {
    // The provider order follows the SubmitPaymentUseCase constructor: executor, scheduler, body
    // gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new SubmitPaymentUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            submitServiceProvider.get()));
  }

  public static Factory<SubmitPaymentUseCase> create(
      MembersInjector<SubmitPaymentUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AgencyPaymentBodyApi> submitServiceProvider) {
    return new SubmitPaymentUseCaseFactory(
        membersInjector, threadExecutorProvider, postExecutionThreadProvider, submitServiceProvider);
  }
}
