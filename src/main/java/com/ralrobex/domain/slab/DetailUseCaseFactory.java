/*
 * Builds a RefreshUseCase on each get(): it asks the three providers for a scalar query source, a
 * ThreadExecutor and a SchedulerProvider, and passes them to the RefreshUseCase constructor in
 * that order. It then hands the new object to the stored members injector, which fills fields that
 * constructor injection cannot reach. newDetailUseCaseFactory only wraps the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.repository.ObservableScalarQuery;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DetailUseCaseFactory implements Factory<RefreshUseCase> {
	private final MembersInjector<RefreshUseCase> membersInjector;
	private final Provider<ObservableScalarQuery> sourceProvider;
				
			private final Provider<ThreadExecutor> schedulerProvider;
	
				private final Provider<SchedulerProvider> observeSchedulerProvider;
	

	/**
	 * The asserts run only when the JVM has assertions enabled. Without them a null provider is
	 * stored anyway and fails later, when get() calls it.
	 */
	public DetailUseCaseFactory(MembersInjector<RefreshUseCase> membersInjector, Provider<ObservableScalarQuery> sourceProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert sourceProvider != null;
		this.sourceProvider = sourceProvider;
		assert schedulerProvider != null;
		this.schedulerProvider = schedulerProvider;
		assert observeSchedulerProvider != null;
		this.observeSchedulerProvider = observeSchedulerProvider;
	}
	
	@Override public RefreshUseCase get()	{
		return createDetailUseCase();
	}
	
	/**
	 * Members injection has to follow construction because it writes fields on an existing object.
	 * injectMembers returns that same instance, so the caller receives a fully injected object.
	 */
	public RefreshUseCase createDetailUseCase() 	{
		return MembersInjectors.injectMembers(membersInjector, new RefreshUseCase(sourceProvider.get(), schedulerProvider.get(), observeSchedulerProvider.get()));
	}

	public static Factory<RefreshUseCase> newDetailUseCaseFactory(MembersInjector<RefreshUseCase> membersInjector, Provider<ObservableScalarQuery> sourceProvider, Provider<ThreadExecutor> schedulerProvider, Provider<SchedulerProvider> observeSchedulerProvider)	{
		return new DetailUseCaseFactory(membersInjector, sourceProvider, schedulerProvider, observeSchedulerProvider);
	}
}
