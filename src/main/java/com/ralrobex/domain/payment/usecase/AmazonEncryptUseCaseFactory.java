/*
 * Supplies AmazonEncryptUseCase instances to Dagger. get reads the executor, scheduler and
 * encrypt-gateway providers once each, constructs the use case with those values, and runs the
 * members injector on it before returning it. The constructor and create do nothing beyond storing
 * the injector and providers.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AmazonEncryptUseCaseFactory implements Factory<AmazonEncryptUseCase> {
  /**
   * Applied after construction to every instance this factory returns.
   */
  private final MembersInjector<AmazonEncryptUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<AmazonEncryptApi> encryptServiceProvider;

  public AmazonEncryptUseCaseFactory(
      MembersInjector<AmazonEncryptUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AmazonEncryptApi> encryptServiceProvider) {
    // Only checked when JVM assertions are enabled. Otherwise a null argument is stored and fails
    // at the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert encryptServiceProvider != null;
    this.encryptServiceProvider = encryptServiceProvider;
  }

  @Override
  public AmazonEncryptUseCase get() {
    // Delegates to newInstance, so each call creates a new use case.
    return newInstance();
  }

  public AmazonEncryptUseCase newInstance() {
    // The provider order must match the constructor's parameter order: executor, scheduler,
    // encrypt gateway.
    return MembersInjectors.injectMembers(
        membersInjector,
        new AmazonEncryptUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            encryptServiceProvider.get()));
  }

  public static Factory<AmazonEncryptUseCase> create(
      MembersInjector<AmazonEncryptUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AmazonEncryptApi> encryptServiceProvider) {
    return new AmazonEncryptUseCaseFactory(
        membersInjector, threadExecutorProvider, postExecutionThreadProvider, encryptServiceProvider);
  }
}
