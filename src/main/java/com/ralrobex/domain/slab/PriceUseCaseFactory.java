/*
 * Builds a PriceUseCase on each get(): the entity query, ThreadExecutor and SchedulerProvider come
 * from their providers, in that order, and are passed to the constructor. The stored members
 * injector then sets the session field before the instance is returned. newPriceUseCaseFactory is
 * a static shortcut to the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PriceUseCaseFactory implements Factory<PriceUseCase> {
	private final MembersInjector<PriceUseCase> membersInjector;
	private final Provider<com.ralrobex.domain.repository.ObservableEntityQuery> repositoryProvider;
				
			private final Provider<ThreadExecutor> schedulerProvider;
	
				private final Provider<SchedulerProvider> observeSchedulerProvider;
	

	/**
	 * These asserts are checked only under enabled assertions. In other runs a null provider is
	 * stored and fails later, inside get().
	 */
	public PriceUseCaseFactory(MembersInjector<PriceUseCase> membersInjector, Provider<com.ralrobex.domain.repository.ObservableEntityQuery> repositoryProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert repositoryProvider != null;
		this.repositoryProvider = repositoryProvider;
		assert schedulerProvider != null;
		this.schedulerProvider = schedulerProvider;
		assert observeSchedulerProvider != null;
		this.observeSchedulerProvider = observeSchedulerProvider;
	}
	
	@Override public PriceUseCase get()	{
		return createPriceUseCase();
	}
	
	/**
	 * Injection must follow construction because it sets the session field on an existing object.
	 * buildUseCaseObservable reads that field, and injectMembers returns the same object.
	 */
	public PriceUseCase createPriceUseCase() 	{
		return MembersInjectors.injectMembers(membersInjector, new PriceUseCase(repositoryProvider.get(), schedulerProvider.get(), observeSchedulerProvider.get()));
	}

	public static Factory<PriceUseCase> newPriceUseCaseFactory(MembersInjector<PriceUseCase> membersInjector, Provider<com.ralrobex.domain.repository.ObservableEntityQuery> repositoryProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		return new PriceUseCaseFactory(membersInjector, repositoryProvider, schedulerProvider, observeSchedulerProvider);
	}
}
