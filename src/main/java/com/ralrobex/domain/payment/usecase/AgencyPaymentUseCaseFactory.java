/*
 * Supplies AgencyPaymentUseCase instances to Dagger. The constructor and the static create method
 * only store a members injector and five providers. Each get call asks every provider for a value,
 * passes the values to the use case constructor in its parameter order, and hands the new object
 * to the members injector before returning it. Nothing is cached, so separate calls yield separate
 * use cases.
 */
package com.ralrobex.domain.payment.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;
import com.ralrobex.domain.payment.gateway.StatusApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AgencyPaymentUseCaseFactory implements Factory<AgencyPaymentUseCase> {
  /**
   * Applied to each new instance after its constructor has run, so anything it injects is not yet
   * set while the constructor executes.
   */
  private final MembersInjector<AgencyPaymentUseCase> membersInjector;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<SchedulerProvider> postExecutionThreadProvider;

  private final Provider<AmazonEncryptApi> encryptServiceProvider;

  private final Provider<StatusApi> chargeServiceProvider;

  private final Provider<AgencyPaymentMapApi> agencyServiceProvider;

  public AgencyPaymentUseCaseFactory(
      MembersInjector<AgencyPaymentUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AmazonEncryptApi> encryptServiceProvider,
      Provider<StatusApi> chargeServiceProvider,
      Provider<AgencyPaymentMapApi> agencyServiceProvider) {
    // These assertions only run when the JVM has assertions enabled. Otherwise a null argument is
    // stored silently and shows up as a NullPointerException on the first get call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert threadExecutorProvider != null;
    this.threadExecutorProvider = threadExecutorProvider;
    assert postExecutionThreadProvider != null;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    assert encryptServiceProvider != null;
    this.encryptServiceProvider = encryptServiceProvider;
    assert chargeServiceProvider != null;
    this.chargeServiceProvider = chargeServiceProvider;
    assert agencyServiceProvider != null;
    this.agencyServiceProvider = agencyServiceProvider;
  }

  @Override
  public AgencyPaymentUseCase get() {
    // Each call builds a fresh object, and any reuse of one instance has to be arranged by whoever
    // holds this factory.
    return newInstance();
  }

  public AgencyPaymentUseCase newInstance() {
    // Provider values are read in the order of the AgencyPaymentUseCase constructor parameters:
    // executor, scheduler, encrypt, status, agency. The injected object is what is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new AgencyPaymentUseCase(
            threadExecutorProvider.get(),
            postExecutionThreadProvider.get(),
            encryptServiceProvider.get(),
            chargeServiceProvider.get(),
            agencyServiceProvider.get()));
  }

  public static Factory<AgencyPaymentUseCase> create(
      MembersInjector<AgencyPaymentUseCase> membersInjector,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<SchedulerProvider> postExecutionThreadProvider,
      Provider<AmazonEncryptApi> encryptServiceProvider,
      Provider<StatusApi> chargeServiceProvider,
      Provider<AgencyPaymentMapApi> agencyServiceProvider) {
    return new AgencyPaymentUseCaseFactory(
        membersInjector,
        threadExecutorProvider,
        postExecutionThreadProvider,
        encryptServiceProvider,
        chargeServiceProvider,
        agencyServiceProvider);
  }
}
