/*
 * Wires the objects that inject() puts into a TripStartFragment. A Builder collects an
 * ActivityModule, a ServiceModule and a BaseActivityComponent, and build() passes them to the
 * constructor, which sets every provider once in initialize. The context, thread executor,
 * scheduler provider and the two query repositories come from the parent component through small
 * nested Provider adapters that call it on each get(). These feed the use-case factories, which
 * feed a StopListPresenter and then a cached TicketPresenter2. The presenter, a TripProductAdapter
 * and the session reach the fragment through inject(). Only the providers wrapped in DoubleCheck
 * keep one instance per component; the rest go back to their factory on every get().
 */
package com.valrebex.di;

import android.app.Activity;
import android.content.Context;

import com.ralrobex.app.trip.TripInfoUseCase;
import com.ralrobex.app.trip.TripInfoUseCaseFactory;
import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.app.tripstatus.TripStatusRepository;
import com.ralrobex.app.tripstatus.TripStatusRepositoryFactory;
import com.ralrobex.app.tripstatus.TripStatusRepositoryMembersInjector;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.repository.ObservableScalarQuery;
import com.ralrobex.domain.slab.ComputeValueUseCase;
import com.ralrobex.domain.slab.DetailUseCaseFactory;
import com.ralrobex.domain.slab.DetailUseCaseMembersInjector;
import com.ralrobex.domain.slab.FetchListMembersInjector;
import com.ralrobex.domain.slab.FetchListUseCase;
import com.ralrobex.domain.slab.FetchListUseCaseFactory;
import com.ralrobex.domain.slab.FetchSlabMembersInjector;
import com.ralrobex.domain.slab.FetchSlabUseCase;
import com.ralrobex.domain.slab.FetchSlabUseCaseFactory;
import com.ralrobex.domain.slab.ItemUseCaseFactory;
import com.ralrobex.domain.slab.ItemUseCaseMembersInjector;
import com.ralrobex.domain.slab.OrderUseCase;
import com.ralrobex.domain.slab.OrderUseCaseFactory;
import com.ralrobex.domain.slab.OrderUseCaseMembersInjector;
import com.ralrobex.domain.slab.PriceUseCase;
import com.ralrobex.domain.slab.PriceUseCaseFactory;
import com.ralrobex.domain.slab.PriceUseCaseMembersInjector;
import com.ralrobex.domain.slab.RefreshUseCase;
import com.valrebex.lanneno.dl.ticket.TripInfoPresenterFactory;
import com.valrebex.lanneno.dl.ticket.TripInfoPresenterMembersInjector;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.valrebex.di.module.ActivityModule;
import com.valrebex.di.module.ActivityModuleActivityFactory;
import com.valrebex.di.module.ServiceEventsFactory;
import com.valrebex.di.module.ServiceModule;
import com.valrebex.di.module.ServiceSessionFactory;
import com.valrebex.lanneno.bt.view.adapter.TripProductAdapter;
import com.valrebex.lanneno.bt.view.adapter.TripProductAdapterFactory;
import com.valrebex.lanneno.bt.view.fragment.TripStartFragment;
import com.valrebex.lanneno.bt.view.fragment.TripStartFragment_MembersInjector;
import com.valrebex.lanneno.dl.mapper.FareMapperFactory;
import com.valrebex.lanneno.dl.mapper.RouteMapperFactory;
import com.valrebex.lanneno.dl.mapper.StopMapperFactory;
import com.valrebex.lanneno.dl.mapper.TripInfoMapperFactory;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;
import com.valrebex.lanneno.dl.ticket.StopListPresenterFactory;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one provider or members injector per binding. Every field is assigned only in initialize
 * and is not reassigned later, so one component can serve any number of inject calls.
 */
public final class DaggerTripStartComponent implements TripStartInjector {
    private Provider<Activity> activityProvider;
    private Provider<TripStatusFetcher> eventSinkProvider;
    private Provider<TripStatusRepository> eventBusProvider;
    private MembersInjector<TripStatusRepository> eventBusLazy;
    /**
     * Cached Agency2 from the ServiceModule. Seven members injectors and the fragment injector
     * share this one provider, so within a component they all see the same session object.
     */
    private Provider<Agency2> domainServiceProvider;
    private Provider<TripInfoUseCase> tripInfoUseCaseProvider;
    private MembersInjector<FetchListUseCase> useCaseLazy;
    private Provider<Context> contextProvider;
    /**
     * Entity query read from the parent's getTicketRepository(). The fetch-list, price and order
     * use cases use it, while the slab, detail and item use cases use appRepositoryProvider below.
     */
    private Provider<ObservableEntityQuery> repositoryProvider;
    private Provider<SchedulerProvider> dataSourceProvider;
    private Provider<ThreadExecutor> networkProvider;
    private Provider<FetchListUseCase> useCaseProvider;
    private MembersInjector<PriceUseCase> tripUseCaseLazy;
    private Provider<PriceUseCase> tripUseCaseProvider;
    private Provider<TicketPresenter2> presenterProvider;
    private MembersInjector<TicketPresenter2> presenterLazy;
    private Provider<StopListPresenter> interactorProvider;
    private Provider<TripProductAdapter> adapterProvider;
    private MembersInjector<TripStartFragment> tripStartInjector;
    private Provider<FetchSlabUseCase> sessionProvider;
    private MembersInjector<FetchSlabUseCase> sessionLazy;
    private Provider<ObservableScalarQuery> appRepositoryProvider;
    private Provider<RefreshUseCase> eventsProvider;
    private MembersInjector<RefreshUseCase> eventsLazy;
    private Provider<ComputeValueUseCase> sessionInfoProvider;
    private MembersInjector<ComputeValueUseCase> sessionInfoLazy;
    private Provider<OrderUseCase> ticketProvider;
    private MembersInjector<OrderUseCase> ticketLazy;

    /**
     * The constructor is private, so instances come only from Builder.build(), which has already
     * checked that all three inputs are set. The assert is evaluated only when assertions are
     * enabled.
     */
    private DaggerTripStartComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Starts an empty Builder; build() throws unless all three inputs are set on it.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns the fields in dependency order. A factory receives each field's value at the moment
     * of the call, so a provider must be assigned above every line that passes it on, or null
     * would be handed over. For example, useCaseProvider needs useCaseLazy, repositoryProvider,
     * networkProvider and dataSourceProvider, and all four are set before it.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck calls the wrapped factory on the first get() only and returns that result
        // afterwards, so the Activity is read from the module once per component.
        this.activityProvider = DoubleCheck.provider(ActivityModuleActivityFactory.create(builder.activityModule));
        // The session is cached the same way, so ServiceModule.getSession() is read at most once
        // per component.
        this.domainServiceProvider = DoubleCheck.provider(ServiceSessionFactory.create(builder.serviceModule));
        // This members injector is not run here; it is handed to the FetchListUseCase factory,
        // together with the session provider it reads from.
        this.useCaseLazy = FetchListMembersInjector.create(domainServiceProvider);
        // The parent is read lazily: these three adapters call it on every get(), not while the
        // graph is being wired.
        this.repositoryProvider = new GatewayProvider(builder.parentComponent);
        this.networkProvider = new DataSourceProvider(builder.parentComponent);
        this.dataSourceProvider = new BtSourceProvider(builder.parentComponent);
        // Not cached, so each get() goes back to the factory instead of reusing an earlier
        // FetchListUseCase.
        this.useCaseProvider = FetchListUseCaseFactory.create(useCaseLazy, repositoryProvider, networkProvider, dataSourceProvider);
        this.tripUseCaseLazy = PriceUseCaseMembersInjector.create(domainServiceProvider);
        // Follows the same pattern as FetchListUseCase, with the same entity query, executor and
        // scheduler providers.
        this.tripUseCaseProvider = PriceUseCaseFactory.newPriceUseCaseFactory(tripUseCaseLazy, repositoryProvider, networkProvider, dataSourceProvider);
        // Combines the fetch-list and price use cases with a stop mapper. presenterLazy on the
        // next line depends on this provider, so the two lines must keep this order.
        this.interactorProvider = StopListPresenterFactory.newInstance(useCaseProvider, tripUseCaseProvider, StopMapperFactory.provider());
        this.presenterLazy = TripInfoPresenterMembersInjector.create(interactorProvider);
        this.sessionLazy = FetchSlabMembersInjector.create(domainServiceProvider);
        this.appRepositoryProvider = new TicketRepositoryProvider(builder.parentComponent);
        // The slab, detail and item use cases take the scalar query from getTicketUseCase(). Each
        // is built from its own members injector plus the shared executor and scheduler providers.
        this.sessionProvider = FetchSlabUseCaseFactory.create(sessionLazy, appRepositoryProvider, networkProvider, dataSourceProvider);
        this.eventsLazy = DetailUseCaseMembersInjector.create(domainServiceProvider);
        this.eventsProvider = DetailUseCaseFactory.newDetailUseCaseFactory(eventsLazy, appRepositoryProvider, networkProvider, dataSourceProvider);
        this.sessionInfoLazy = ItemUseCaseMembersInjector.create(domainServiceProvider);
        this.sessionInfoProvider = ItemUseCaseFactory.newItemUseCaseFactory(sessionInfoLazy, appRepositoryProvider, networkProvider, dataSourceProvider);
        this.ticketLazy = OrderUseCaseMembersInjector.create(domainServiceProvider);
        // The order use case goes back to the entity query, like the fetch-list and price use
        // cases.
        this.ticketProvider = OrderUseCaseFactory.newOrderUseCaseFactory(ticketLazy, repositoryProvider, networkProvider, dataSourceProvider);
        this.eventBusLazy = TripStatusRepositoryMembersInjector.create(domainServiceProvider);
        this.contextProvider = new ContextProvider(builder.parentComponent);
        // One TripStatusRepository per component, built from the parent's context, executor and
        // scheduler. contextProvider must be assigned on the line above.
        this.eventBusProvider = DoubleCheck.provider(TripStatusRepositoryFactory.create(eventBusLazy, contextProvider, networkProvider, dataSourceProvider));
        // ServiceModule.bindEvents returns its argument, so this cached fetcher is the same object
        // as the cached repository above.
        this.eventSinkProvider = DoubleCheck.provider(ServiceEventsFactory.create(builder.serviceModule, eventBusProvider));
        // TripInfoUseCase gets a no-op members injector, so nothing beyond its factory arguments
        // is filled in. It reads trip status through the cached fetcher.
        this.tripInfoUseCaseProvider = TripInfoUseCaseFactory.create(MembersInjectors.<TripInfoUseCase>noOp(), networkProvider, dataSourceProvider, eventSinkProvider);
        // Gathers presenterLazy, five use-case providers and three mappers. DoubleCheck makes
        // every get() on this provider return the same presenter within this component.
        this.presenterProvider = DoubleCheck.provider(TripInfoPresenterFactory.newInstance(presenterLazy, sessionProvider, eventsProvider, sessionInfoProvider, ticketProvider, tripInfoUseCaseProvider,
                TripInfoMapperFactory.provider(), RouteMapperFactory.provider(), FareMapperFactory.provider()));
        // Not cached, so each get() goes back to the factory with the parent's context.
        this.adapterProvider = TripProductAdapterFactory.create(MembersInjectors.<TripProductAdapter>noOp(), contextProvider);
        // Assigned last because it needs the session, presenter and adapter providers set above.
        this.tripStartInjector = TripStartFragment_MembersInjector.create(domainServiceProvider, presenterProvider, adapterProvider);
    }

    /**
     * Can be called for several fragments. Every get() on the session and presenter providers
     * returns the same cached object, while the adapter provider is uncached.
     */
    @Override
    public void inject(TripStartFragment fragment) {
        tripStartInjector.injectMembers(fragment);
    }

    /**
     * Each setter rejects null right away with a NullPointerException, and build() rejects any
     * input left unset, so a component never starts with a missing input.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private ServiceModule serviceModule;
        private BaseActivityComponent parentComponent;

        private Builder() {
        }

        /**
         * The checks run in this order, so when several inputs are missing the exception names
         * ActivityModule first. Each call returns a new component with its own caches, while
         * sharing the same modules and parent component.
         */
        public TripStartInjector build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (serviceModule == null) {
                throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
            }
            if (parentComponent == null) {
                throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerTripStartComponent(this);
        }

        /**
         * Setting a value again replaces the earlier one; the setter returns this so calls can be
         * chained.
         */
        public Builder setActivityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder setServiceModule(ServiceModule serviceModule) {
            this.serviceModule = Preconditions.checkNotNull(serviceModule);
            return this;
        }

        public Builder setParentComponent(BaseActivityComponent parentComponent) {
            this.parentComponent = Preconditions.checkNotNull(parentComponent);
            return this;
        }
    }

    /**
     * Each of these adapters calls a parent method on every get() and throws a
     * NullPointerException with this message if the result is null. A null from the parent
     * therefore fails at first use, not at build time.
     */
    private static class ContextProvider implements Provider<Context> {
        private final BaseActivityComponent parentComponent;

        ContextProvider(BaseActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(parentComponent.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The ThreadExecutor comes from the parent's getPreferencesStore() and goes to every use-case
     * factory and to the repository.
     */
    private static class DataSourceProvider implements Provider<ThreadExecutor> {
        private final BaseActivityComponent parentComponent;

        DataSourceProvider(BaseActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public ThreadExecutor get() {
            return Preconditions.checkNotNull(parentComponent.getPreferencesStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The SchedulerProvider comes from the parent's getSettingsStore(), with the same null check.
     */
    private static class BtSourceProvider implements Provider<SchedulerProvider> {
        private final BaseActivityComponent parentComponent;

        BtSourceProvider(BaseActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public SchedulerProvider get() {
            return Preconditions.checkNotNull(parentComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies ObservableEntityQuery from the parent's getTicketRepository(), rejecting null.
     */
    private static class GatewayProvider implements Provider<ObservableEntityQuery> {
        private final BaseActivityComponent parentComponent;

        GatewayProvider(BaseActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public ObservableEntityQuery get() {
            return Preconditions.checkNotNull(parentComponent.getTicketRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Feeds the slab, detail and item use cases with the result of the parent's
     * getTicketUseCase(), read again on each get().
     */
    private static class TicketRepositoryProvider implements Provider<ObservableScalarQuery> {
        private final BaseActivityComponent parentComponent;

        TicketRepositoryProvider(BaseActivityComponent parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public ObservableScalarQuery get() {
            return Preconditions.checkNotNull(parentComponent.getTicketUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
