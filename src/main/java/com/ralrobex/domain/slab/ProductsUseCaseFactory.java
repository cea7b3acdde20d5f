/*
 * Builds a ProductsUseCase on each get() for Dagger. The entity fetcher, ThreadExecutor and
 * SchedulerProvider are taken from their providers in that order and passed to the constructor.
 * The object is then given to the stored members injector, whose result is returned.
 * newProductsUseCaseFactory merely calls the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProductsUseCaseFactory implements Factory<ProductsUseCase> {
	private final MembersInjector<ProductsUseCase> membersInjector;
	private final Provider<ObservableEntityFetcher> repositoryProvider;
				
			private final Provider<ThreadExecutor> schedulerProvider;
	
				private final Provider<SchedulerProvider> observeSchedulerProvider;
	

	/**
	 * The asserts are evaluated only with assertions enabled. In other runs a null provider is
	 * stored and fails at the first get().
	 */
	public ProductsUseCaseFactory(MembersInjector<ProductsUseCase> membersInjector, Provider<ObservableEntityFetcher> repositoryProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert repositoryProvider != null;
		this.repositoryProvider = repositoryProvider;
		assert schedulerProvider != null;
		this.schedulerProvider = schedulerProvider;
		assert observeSchedulerProvider != null;
		this.observeSchedulerProvider = observeSchedulerProvider;
	}
	
	@Override public ProductsUseCase get()	{
		return createProductsUseCase();
	}
	
	/**
	 * Providers are read on every call, so each returned use case gets whatever they supply at
	 * that moment. Members injection runs after construction and returns the same instance.
	 */
	public ProductsUseCase createProductsUseCase() 	{
		return MembersInjectors.injectMembers(membersInjector, new ProductsUseCase(repositoryProvider.get(), schedulerProvider.get(), observeSchedulerProvider.get()));
	}

	public static Factory<ProductsUseCase> newProductsUseCaseFactory(MembersInjector<ProductsUseCase> membersInjector, Provider<ObservableEntityFetcher> repositoryProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		return new ProductsUseCaseFactory(membersInjector, repositoryProvider, schedulerProvider, observeSchedulerProvider);
	}
}
