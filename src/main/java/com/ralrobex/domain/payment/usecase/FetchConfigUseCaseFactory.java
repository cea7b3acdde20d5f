/*
 * Supplies FetchConfigUseCase instances to Dagger. The members injector and three providers stored
 * by the constructor or create are read on every get call. Each get call produces a use case from
 * fresh provider values and runs the members injector on it before returning it.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.TokenApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FetchConfigUseCaseFactory implements Factory<FetchConfigUseCase> {
  /**
   * Runs on each instance after its constructor returns.
   */
  private final MembersInjector<FetchConfigUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<TokenApi> configServiceProvider;

  public FetchConfigUseCaseFactory(
      MembersInjector<FetchConfigUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<TokenApi> configServiceProvider) {
    // Enforced only with assertions enabled. Without them, a null argument is stored here and
    // fails later at get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public FetchConfigUseCase get() {
    // A new use case is built on every call, and no instance is retained.
    return newInstance();
  }

  public FetchConfigUseCase newInstance() {
    // The providers are read in constructor order: executor, scheduler, token gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new FetchConfigUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            configServiceProvider.get()));
  }

  public static Factory<FetchConfigUseCase> create(
      MembersInjector<FetchConfigUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<TokenApi> configServiceProvider) {
    return new FetchConfigUseCaseFactory(
        membersInjector, threadExecutorProvider, postExecutionThreadProvider, configServiceProvider);
  }
}
