/*
 * Wires the ticket screens PassFragment, ActiveTicketsFragment and QrCodeTokenFragment to one
 * TicketPresenter2 per component, plus an Agency2 from the AppModule. The presenter is assembled
 * from six use cases, three mappers and a StopListPresenter set by member injection. The use cases
 * take a query, an executor and a scheduler fetched from the parent BaseActivityComponent through
 * bridge providers. initialize must run its steps in dependency order, and each inject method
 * simply runs the matching members injector.
 */
package com.valrebex.di;

import android.app.Activity;
import android.content.Context;

import com.ralrobex.app.trip.TripInfoUseCase;
import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.app.tripstatus.TripStatusRepository;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.repository.ObservableScalarQuery;
import com.ralrobex.domain.slab.ComputeValueUseCase;
import com.ralrobex.domain.slab.FetchListUseCase;
import com.ralrobex.domain.slab.FetchSlabUseCase;
import com.ralrobex.domain.slab.OrderUseCase;
import com.ralrobex.domain.slab.PriceUseCase;
import com.ralrobex.domain.slab.RefreshUseCase;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.valrebex.di.module.ActivityModule;
import com.valrebex.di.module.ActivityModuleActivityFactory;
import com.valrebex.di.module.AppModule;
import com.valrebex.di.module.AppSessionFactory;
import com.valrebex.di.module.AppEventsFactory;
import com.valrebex.lanneno.bt.view.fragment.ActiveTicketsFragment;
import com.valrebex.lanneno.bt.view.fragment.ActiveTicketsFragment_MembersInjector;
import com.valrebex.lanneno.bt.view.fragment.PassFragment;
import com.valrebex.lanneno.bt.view.fragment.PassFragment_MembersInjector;
import com.valrebex.lanneno.bt.view.fragment.QrCodeTokenFragment;
import com.valrebex.lanneno.bt.view.fragment.QrCodeTokenFragment_MembersInjector;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.ralrobex.app.trip.TripInfoUseCaseFactory;
import com.ralrobex.app.tripstatus.TripStatusRepositoryFactory;
import com.ralrobex.app.tripstatus.TripStatusRepositoryMembersInjector;
import com.ralrobex.domain.slab.DetailUseCaseFactory;
import com.ralrobex.domain.slab.DetailUseCaseMembersInjector;
import com.ralrobex.domain.slab.FetchListMembersInjector;
import com.ralrobex.domain.slab.FetchListUseCaseFactory;
import com.ralrobex.domain.slab.FetchSlabMembersInjector;
import com.ralrobex.domain.slab.FetchSlabUseCaseFactory;
import com.ralrobex.domain.slab.ItemUseCaseFactory;
import com.ralrobex.domain.slab.ItemUseCaseMembersInjector;
import com.ralrobex.domain.slab.OrderUseCaseFactory;
import com.ralrobex.domain.slab.OrderUseCaseMembersInjector;
import com.ralrobex.domain.slab.PriceUseCaseFactory;
import com.ralrobex.domain.slab.PriceUseCaseMembersInjector;
import com.valrebex.lanneno.dl.mapper.FareMapperFactory;
import com.valrebex.lanneno.dl.mapper.RouteMapperFactory;
import com.valrebex.lanneno.dl.mapper.StopMapperFactory;
import com.valrebex.lanneno.dl.mapper.TripInfoMapperFactory;
import com.valrebex.lanneno.dl.ticket.StopListPresenterFactory;
import com.valrebex.lanneno.dl.ticket.TripInfoPresenterFactory;
import com.valrebex.lanneno.dl.ticket.TripInfoPresenterMembersInjector;

public final class TicketFragmentsComponent implements TicketsInjector {
  private Provider<Activity> getActivityProvider;

  /**
   * Scoped with DoubleCheck, so all three fragments injected by the same component share one
   * TicketPresenter2; a new component gives a new presenter.
   */
  private Provider<TicketPresenter2> ticketPresenterProvider;

  private MembersInjector<PassFragment> passFragmentMembersInjector;

  private MembersInjector<ActiveTicketsFragment> activeTicketsFragmentMembersInjector;

  private MembersInjector<QrCodeTokenFragment> qrCodeTokenFragmentMembersInjector;

  /**
   * One Agency2 per component, from the AppModule; every use-case members injector and all three
   * fragments receive this same instance.
   */
  private Provider<Agency2> getAgencyProvider;

  private MembersInjector<FetchListUseCase> fetchListUseCaseMembersInjector;

  private Provider<ObservableEntityQuery> getTicketRepositoryProvider;

  /**
   * Executor bridge read by every use case and by TripStatusRepository.
   */
  private Provider<ThreadExecutor> getPreferencesStoreProvider;

  private Provider<SchedulerProvider> getSettingsStoreProvider;

  private Provider<FetchListUseCase> newFetchListUseCaseProvider;

  private MembersInjector<PriceUseCase> priceUseCaseMembersInjector;

  private Provider<PriceUseCase> newPriceUseCaseProvider;

  private Provider<StopListPresenter> newInstanceProvider;

  /**
   * Built by TripInfoPresenterMembersInjector from the StopListPresenter provider and handed to
   * TripInfoPresenterFactory together with the use cases.
   */
  private MembersInjector<TicketPresenter2> ticketPresenter2MembersInjector;

  private MembersInjector<FetchSlabUseCase> fetchSlabUseCaseMembersInjector;

  /**
   * Bridge to the parent's ObservableScalarQuery; the FetchSlab, Detail and Item use cases read
   * it, while FetchList, Price and Order read the ObservableEntityQuery.
   */
  private Provider<ObservableScalarQuery> getTicketUseCaseProvider;

  private Provider<FetchSlabUseCase> newFetchSlabUseCaseProvider;

  /**
   * Typed for RefreshUseCase and built by DetailUseCaseMembersInjector; it injects the Agency2.
   */
  private MembersInjector<RefreshUseCase> detailUseCaseMembersInjector;

  private Provider<RefreshUseCase> newDetailUseCaseProvider;

  private MembersInjector<ComputeValueUseCase> computeValueUseCaseMembersInjector;

  private Provider<ComputeValueUseCase> newItemUseCaseProvider;

  private MembersInjector<OrderUseCase> orderUseCaseMembersInjector;

  private Provider<OrderUseCase> newOrderUseCaseProvider;

  private MembersInjector<TripStatusRepository> tripStatusRepositoryMembersInjector;

  private Provider<Context> getContextProvider;

  private Provider<TripStatusRepository> tripStatusRepositoryProvider;

  /**
   * Scoped, so one TripStatusFetcher and one TripStatusRepository exist per component.
   */
  private Provider<TripStatusFetcher> provideTripStatusFetcherProvider;

  private Provider<TripInfoUseCase> newTripInfoUseCaseProvider;

  private TicketFragmentsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order follows dependencies: each factory captures the provider fields as they stand when
   * called, so ticketPresenterProvider is set only after all six use-case providers, and the three
   * fragment injectors only after it; moving a line up would hand a factory a null provider.
   */
  private void initialize(final Builder builder) {
    this.getActivityProvider = dagger.internal.DoubleCheck.provider(ActivityModuleActivityFactory.create(builder.activityModule));
    // AppSessionFactory builds the Agency2 from the AppModule; DoubleCheck keeps the first result
    // for the rest of the component's life.
    this.getAgencyProvider = dagger.internal.DoubleCheck.provider(AppSessionFactory.create(builder.appModule));
    this.fetchListUseCaseMembersInjector = FetchListMembersInjector.create(getAgencyProvider);
    this.getTicketRepositoryProvider = new TicketRepositoryProvider(builder.component);
    this.getPreferencesStoreProvider = new PreferencesStoreProvider(builder.component);
    this.getSettingsStoreProvider = new SettingsStoreProvider(builder.component);
    // Unscoped, like the other use-case providers below: each get() builds a new instance.
    this.newFetchListUseCaseProvider = FetchListUseCaseFactory.create(fetchListUseCaseMembersInjector, getTicketRepositoryProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    this.priceUseCaseMembersInjector = PriceUseCaseMembersInjector.create(getAgencyProvider);
    this.newPriceUseCaseProvider = PriceUseCaseFactory.newPriceUseCaseFactory(priceUseCaseMembersInjector, getTicketRepositoryProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    // Same StopListPresenter assembly as in StopSelectionFragmentComponent, but the Agency2 here
    // comes from AppSessionFactory rather than a SessionModule.
    this.newInstanceProvider = StopListPresenterFactory.newInstance(newFetchListUseCaseProvider, newPriceUseCaseProvider, StopMapperFactory.provider());
    this.ticketPresenter2MembersInjector = TripInfoPresenterMembersInjector.create(newInstanceProvider);
    this.fetchSlabUseCaseMembersInjector = FetchSlabMembersInjector.create(getAgencyProvider);
    this.getTicketUseCaseProvider = new TicketUseCaseProvider(builder.component);
    // The next three use cases share the same inputs, the scalar query, the executor and the
    // scheduler, and each has its own Agency2 members injector.
    this.newFetchSlabUseCaseProvider = FetchSlabUseCaseFactory.create(fetchSlabUseCaseMembersInjector, getTicketUseCaseProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    this.detailUseCaseMembersInjector = DetailUseCaseMembersInjector.create(getAgencyProvider);
    this.newDetailUseCaseProvider = DetailUseCaseFactory.newDetailUseCaseFactory(detailUseCaseMembersInjector, getTicketUseCaseProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    this.computeValueUseCaseMembersInjector = ItemUseCaseMembersInjector.create(getAgencyProvider);
    this.newItemUseCaseProvider = ItemUseCaseFactory.newItemUseCaseFactory(computeValueUseCaseMembersInjector, getTicketUseCaseProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    this.orderUseCaseMembersInjector = OrderUseCaseMembersInjector.create(getAgencyProvider);
    // OrderUseCase goes back to the entity query, like FetchList and Price.
    this.newOrderUseCaseProvider = OrderUseCaseFactory.newOrderUseCaseFactory(orderUseCaseMembersInjector, getTicketRepositoryProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    this.tripStatusRepositoryMembersInjector = TripStatusRepositoryMembersInjector.create(getAgencyProvider);
    this.getContextProvider = new ContextProvider(builder.component);
    // TripStatusRepository gets the Agency2 by member injection plus the parent's Context,
    // executor and scheduler; the AppModule then turns it into the TripStatusFetcher below.
    this.tripStatusRepositoryProvider = dagger.internal.DoubleCheck.provider(TripStatusRepositoryFactory.create(tripStatusRepositoryMembersInjector, getContextProvider, getPreferencesStoreProvider, getSettingsStoreProvider));
    // The AppModule wraps the single TripStatusRepository into the fetcher; both are cached per
    // component.
    this.provideTripStatusFetcherProvider = dagger.internal.DoubleCheck.provider(AppEventsFactory.create(builder.appModule, tripStatusRepositoryProvider));
    // TripInfoUseCase gets a no-op injector, so no Agency2 reaches it; it is the only use case
    // here built on the TripStatusFetcher.
    this.newTripInfoUseCaseProvider = TripInfoUseCaseFactory.create(MembersInjectors.noOp(), getPreferencesStoreProvider, getSettingsStoreProvider, provideTripStatusFetcherProvider);
    // Because this provider is scoped, the presenter built on its first get() is returned to every
    // later request, so later injections reuse its use cases and mappers.
    this.ticketPresenterProvider = dagger.internal.DoubleCheck.provider(TripInfoPresenterFactory.newInstance(ticketPresenter2MembersInjector, newFetchSlabUseCaseProvider, newDetailUseCaseProvider, newItemUseCaseProvider, newOrderUseCaseProvider, newTripInfoUseCaseProvider, TripInfoMapperFactory.provider(), RouteMapperFactory.provider(), FareMapperFactory.provider()));
    // PassFragment takes the presenter and then the agency, while the other two injectors take the
    // agency first; the argument order must match each generated injector.
    this.passFragmentMembersInjector = PassFragment_MembersInjector.create(ticketPresenterProvider, getAgencyProvider);
    this.activeTicketsFragmentMembersInjector = ActiveTicketsFragment_MembersInjector.create(getAgencyProvider, ticketPresenterProvider);
    this.qrCodeTokenFragmentMembersInjector = QrCodeTokenFragment_MembersInjector.create(getAgencyProvider, ticketPresenterProvider);
  }

  /**
   * Values are fetched at this call, so injecting after the first fragment returns the
   * already-built presenter.
   */
  @Override
  public void inject(PassFragment passFragment) {
    passFragmentMembersInjector.injectMembers(passFragment);
  }

  /**
   * Same as the PassFragment case: each of the three inject methods uses its own injector but the
   * same cached presenter.
   */
  @Override
  public void inject(ActiveTicketsFragment activeTicketsFragment) {
    activeTicketsFragmentMembersInjector.injectMembers(activeTicketsFragment);
  }

  @Override
  public void inject(QrCodeTokenFragment qrCodeTokenFragment) {
    qrCodeTokenFragmentMembersInjector.injectMembers(qrCodeTokenFragment);
  }

  /**
   * Holds the parts that initialize reads: the ActivityModule, the AppModule and the parent
   * component.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppModule appModule;

    private BaseActivityComponent component;

    private Builder() {
    }

    /**
     * The three required parts are checked in order; the first missing one throws
     * IllegalStateException naming its class.
     */
    public TicketsInjector build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new TicketFragmentsComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder component(BaseActivityComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Each get() asks the parent again; a null reply becomes a NullPointerException with this
   * message, and the other bridges below behave the same for their getters.
   */
  private static class TicketUseCaseProvider implements Provider<ObservableScalarQuery> {
    private final BaseActivityComponent component;

    TicketUseCaseProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public ObservableScalarQuery get() {
      return Preconditions.checkNotNull(component.getTicketUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsStoreProvider implements Provider<SchedulerProvider> {
    private final BaseActivityComponent component;

    SettingsStoreProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public SchedulerProvider get() {
      return Preconditions.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesStoreProvider implements Provider<ThreadExecutor> {
    private final BaseActivityComponent component;

    PreferencesStoreProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public ThreadExecutor get() {
      return Preconditions.checkNotNull(component.getPreferencesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by TripStatusRepository in this component.
   */
  private static class ContextProvider implements Provider<Context> {
    private final BaseActivityComponent component;

    ContextProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by the FetchList, Price and Order use cases.
   */
  private static class TicketRepositoryProvider implements Provider<ObservableEntityQuery> {
    private final BaseActivityComponent component;

    TicketRepositoryProvider(BaseActivityComponent component) {
      this.component = component;
    }

    @Override
    public ObservableEntityQuery get() {
      return Preconditions.checkNotNull(component.getTicketRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
