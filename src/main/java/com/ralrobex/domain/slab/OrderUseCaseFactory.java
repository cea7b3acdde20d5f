/*
 * Builds an OrderUseCase on each get() for Dagger. The entity query, ThreadExecutor and
 * SchedulerProvider providers are read in that order and their values passed to the
 * package-private constructor. The result goes through the stored members injector, which sets the
 * session field, before it is returned. newOrderUseCaseFactory is a plain static wrapper around
 * the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderUseCaseFactory implements Factory<OrderUseCase> {
	private final MembersInjector<OrderUseCase> membersInjector;
	private final Provider<com.ralrobex.domain.repository.ObservableEntityQuery> repositoryProvider;
				
			private final Provider<ThreadExecutor> schedulerProvider;
	
				private final Provider<SchedulerProvider> observeSchedulerProvider;
	

	/**
	 * These asserts apply only when assertions are enabled. In other runs a null provider is kept
	 * and fails at the first get().
	 */
	public OrderUseCaseFactory(MembersInjector<OrderUseCase> membersInjector, Provider<com.ralrobex.domain.repository.ObservableEntityQuery> repositoryProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert repositoryProvider != null;
		this.repositoryProvider = repositoryProvider;
		assert schedulerProvider != null;
		this.schedulerProvider = schedulerProvider;
		assert observeSchedulerProvider != null;
		this.observeSchedulerProvider = observeSchedulerProvider;
	}
	
	@Override public OrderUseCase get()	{
		return createOrderUseCase();
	}
	
	/**
	 * The constructor runs first and members injection second, because the injector writes the
	 * session field onto an existing object. The same instance is returned afterwards.
	 */
	public OrderUseCase createOrderUseCase() 	{
		return MembersInjectors.injectMembers(membersInjector, new OrderUseCase(repositoryProvider.get(), schedulerProvider.get(), observeSchedulerProvider.get()));
	}

	public static Factory<OrderUseCase> newOrderUseCaseFactory(MembersInjector<OrderUseCase> membersInjector, Provider<com.ralrobex.domain.repository.ObservableEntityQuery> repositoryProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		return new OrderUseCaseFactory(membersInjector, repositoryProvider, schedulerProvider, observeSchedulerProvider);
	}
}
