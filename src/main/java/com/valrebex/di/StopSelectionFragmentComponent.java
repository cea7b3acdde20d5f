/*
 * Builds the objects a StopSelectionFragment needs: an Agency2 from the SessionModule, a
 * StopListPresenter assembled from a FetchListUseCase and a PriceUseCase, and a StopsAdapter. The
 * three use-case inputs and the Context are not built here but fetched from the parent
 * BaseActivityComponent through small bridge providers, so whatever sharing the parent does
 * carries over. inject runs the generated members injector, which pulls a fresh presenter and
 * adapter from their unscoped providers.
 */
package com.valrebex.di;

import android.app.Activity;
import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.slab.FetchListUseCase;
import com.ralrobex.domain.slab.PriceUseCase;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.valrebex.di.module.ActivityModule;
import com.valrebex.di.module.ActivityModuleActivityFactory;
import com.valrebex.di.module.SessionModule;
import com.valrebex.di.module.SessionModuleFactory;
import com.valrebex.lanneno.bt.view.adapter.StopsAdapter;
import com.valrebex.lanneno.bt.view.fragment.StopSelectionFragment;
import com.valrebex.lanneno.bt.view.fragment.StopSelectionFragment_MembersInjector;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.ralrobex.domain.slab.FetchListMembersInjector;
import com.ralrobex.domain.slab.FetchListUseCaseFactory;
import com.ralrobex.domain.slab.PriceUseCaseFactory;
import com.ralrobex.domain.slab.PriceUseCaseMembersInjector;
import com.valrebex.lanneno.bt.view.adapter.StopsAdapterFactory;
import com.valrebex.lanneno.dl.mapper.StopMapperFactory;
import com.valrebex.lanneno.dl.ticket.StopListPresenterFactory;

public final class StopSelectionFragmentComponent implements StopSelectionInjector {
  private Provider<Activity> getActivityProvider;

  /**
   * The only scoped value made here: one Agency2 per component, handed to both use-case injectors
   * and to the fragment itself.
   */
  private Provider<Agency2> provideAgencyProvider;

  private MembersInjector<FetchListUseCase> fetchListUseCaseMembersInjector;

  private Provider<ObservableEntityQuery> getTicketRepositoryProvider;

  private Provider<ThreadExecutor> getPreferencesStoreProvider;

  private Provider<SchedulerProvider> getSettingsStoreProvider;

  private Provider<FetchListUseCase> newFetchListUseCaseProvider;

  private MembersInjector<PriceUseCase> priceUseCaseMembersInjector;

  private Provider<PriceUseCase> newPriceUseCaseProvider;

  private Provider<StopListPresenter> newInstanceProvider;

  private Provider<Context> contextProvider;

  private Provider<StopsAdapter> stopsAdapterProvider;

  private MembersInjector<StopSelectionFragment> stopSelectionFragmentMembersInjector;

  private StopSelectionFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each members injector is assigned before the factory that receives it, and the bridge
   * providers before the use-case factories, because factories capture the field values as they
   * are at call time.
   */
  private void initialize(final Builder builder) {
    this.getActivityProvider = dagger.internal.DoubleCheck.provider(ActivityModuleActivityFactory.create(builder.activityModule));
    this.provideAgencyProvider = dagger.internal.DoubleCheck.provider(SessionModuleFactory.create(builder.sessionModule));
    // Agency2 reaches FetchListUseCase by member injection after construction, not through the
    // factory's other inputs.
    this.fetchListUseCaseMembersInjector = FetchListMembersInjector.create(provideAgencyProvider);
    // These three bridges ask the parent on every get(); with DaggerBaseActivityComponent as the
    // parent, each getter returns the same instance every time, so all use cases here share one
    // executor, scheduler and query.
    this.getTicketRepositoryProvider = new TicketRepositoryProvider(builder.component);
    this.getPreferencesStoreProvider = new PreferencesStoreProvider(builder.component);
    this.getSettingsStoreProvider = new SettingsStoreProvider(builder.component);
    // Unscoped: every get() builds a new FetchListUseCase; PriceUseCase below is built the same
    // way from the same three inputs.
    this.newFetchListUseCaseProvider = FetchListUseCaseFactory.create(fetchListUseCaseMembersInjector, getTicketRepositoryProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    this.priceUseCaseMembersInjector = PriceUseCaseMembersInjector.create(provideAgencyProvider);
    this.newPriceUseCaseProvider = PriceUseCaseFactory.newPriceUseCaseFactory(priceUseCaseMembersInjector, getTicketRepositoryProvider, getPreferencesStoreProvider, getSettingsStoreProvider);
    // The presenter is also unscoped, so every injection yields a new StopListPresenter; the
    // StopMapper comes from a static provider.
    this.newInstanceProvider = StopListPresenterFactory.newInstance(newFetchListUseCaseProvider, newPriceUseCaseProvider, StopMapperFactory.provider());
    this.contextProvider = new ContextProvider(builder.component);
    // The adapter's only input here is the parent's Context; nothing is injected into it
    // afterwards.
    this.stopsAdapterProvider = StopsAdapterFactory.create(MembersInjectors.noOp(), contextProvider);
    // Agency2, presenter and adapter are passed as providers, so the fragment's values are fetched
    // on each inject call rather than here.
    this.stopSelectionFragmentMembersInjector =
        StopSelectionFragment_MembersInjector.create(provideAgencyProvider, newInstanceProvider, stopsAdapterProvider);
  }

  @Override
  public void inject(StopSelectionFragment stopSelectionFragment) {
    stopSelectionFragmentMembersInjector.injectMembers(stopSelectionFragment);
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private SessionModule sessionModule;

    private BaseActivityComponent component;

    private Builder() {
    }

    /**
     * Three parts are required and checked in this order; the first missing one throws
     * IllegalStateException with its class name.
     */
    public StopSelectionInjector build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (sessionModule == null) {
        throw new IllegalStateException(SessionModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(BaseActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new StopSelectionFragmentComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    public Builder component(BaseActivityComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Bridge to the parent's getTicketRepository; a null result throws a NullPointerException with
   * this message instead of reaching a use case.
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

  /**
   * Same bridge pattern for getPreferencesStore, feeding the ThreadExecutor to both use cases.
   */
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
   * Same bridge for getSettingsStore.
   */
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

  /**
   * Context bridge used only by the adapter provider.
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
}
