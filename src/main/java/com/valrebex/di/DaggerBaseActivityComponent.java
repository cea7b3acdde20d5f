package com.valrebex.di;

import android.content.Context;

import com.ralrobex.data.lanneno.entity.mapper.FareMapper;
import com.ralrobex.data.lanneno.entity.mapper.FareMapper_Factory;
import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;
import com.ralrobex.data.lanneno.entity.mapper.RouteMapper_Factory;
import com.ralrobex.data.lanneno.entity.mapper.StopMapper_Factory;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper_Factory;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper_MembersInjector;
import com.ralrobex.data.lanneno.remote.RouteRepository;
import com.ralrobex.data.lanneno.remote.RouteRepository_Factory;
import com.ralrobex.data.lanneno.remote.StopRepository;
import com.ralrobex.data.lanneno.remote.TripDetailSource;
import com.ralrobex.data.lanneno.repository.LannenoRepository;
import com.ralrobex.data.lanneno.repository.LannenoRepository_Factory;
import com.ralrobex.data.lanneno.repository.ScanResultRepository;
import com.ralrobex.data.lanneno.repository.ScanResultRepository_Factory;
import com.ralrobex.data.lanneno.repository.SignalRepository;
import com.ralrobex.data.lanneno.repository.SignalRepository_Factory;
import com.ralrobex.data.lanneno.repository2.AppContextHolder;
import com.ralrobex.data.lanneno.repository.datasource.AppContextHolder_Factory;
import com.ralrobex.data.lanneno.repository2.StopRepositoryProvider;
import com.ralrobex.data.lanneno.repository.datasource.StopRepositoryProvider_Factory;
import com.ralrobex.data.lanneno.repository.datasource.TicketRepositoryProvider;
import com.ralrobex.data.lanneno.repository.datasource.TicketRepositoryProvider_Factory;
import com.ralrobex.domain.repository.Entity;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.repository.ObservableScalarQuery;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.source.local.LocalDataSource;
import com.ralrobex.source.local.LocalDataSource_Factory;
import com.valrebex.di.module.ApplicationModule;
import com.valrebex.di.graph.module.ApplicationModule_GetContextFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvideGatewayFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvidePreferencesStoreFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvideRemoteTicketStoreFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvideSettingsStoreFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvideTicketInfoStoreFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvideTicketRepositoryFactory;
import com.valrebex.di.graph.module.ApplicationModule_ProvideTicketUseCaseFactory;
import com.valrebex.fernando.scheduler.MainSchedulerProvider;
import com.valrebex.fernando.scheduler.MainSchedulerProvider_Factory;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.lanneno.datasync.metrofare.TicketInfoCacheImpl;
import com.lanneno.datasync.metrofare.TicketInfoCacheImpl_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Built only through builder(), which requires an ApplicationModule. Every provider is created
 * once, in initialize, and the getters read from those providers.
 */
public final class DaggerBaseActivityComponent implements BaseActivityComponent {
  private Provider<Context> getContextProvider;

  private Provider<LocalDataSource> apiProvider;

  private Provider<ThreadExecutor> providePreferencesStoreProvider;

  private Provider<MainSchedulerProvider> activityProvider;

  private Provider<SchedulerProvider> provideSettingsStoreProvider;

  private Provider<AppContextHolder> appContextHolderProvider;

  private Provider<RouteMapper> routeMapperProvider;

  private Provider<LannenoRepository> lannenoRepositoryProvider;

  private Provider<Entity> provideGatewayProvider;

  private Provider<RouteRepository> routeRepositoryProvider;

  private Provider<StopRepository> provideRemoteTicketStoreProvider;

  private Provider<StopRepositoryProvider> stopRepositoryProvider;

  private Provider<ScanResultRepository> scanResultRepositoryProvider;

  private Provider<ObservableEntityQuery> provideTicketRepositoryProvider;

  private Provider<TicketInfoCacheImpl> ticketInfoCacheImplProvider;

  private Provider<TripDetailSource> ticketInfoCacheProvider;

  private Provider<TicketRepositoryProvider> ticketRepositoryProvider;

  private Provider<FareMapper> fareMapperProvider;

  private MembersInjector<TicketInfoMapper> ticketInfoMapperMembersInjector;

  private Provider<TicketInfoMapper> ticketInfoMapperProvider;

  private Provider<SignalRepository> signalRepositoryProvider;

  private Provider<ObservableScalarQuery> provideTicketUseCaseProvider;

  /**
   * Reached only from Builder.build, after the module check, so builder is never null here.
   */
  private DaggerBaseActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory is handed the provider fields as they stand at its create call. A
   * provider must be assigned above any line that passes it on, or that line passes null instead.
   */
  private void initialize(final Builder builder) {
    // This Context provider is shared by the app context holder, route repository, stop repository
    // provider, ticket info cache and ticket repository provider below.
    this.getContextProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_GetContextFactory.create(builder.applicationModule));
    this.apiProvider = dagger.internal.DoubleCheck.provider(LocalDataSource_Factory.create());
    // The ThreadExecutor behind getPreferencesStore is built from apiProvider, so LocalDataSource
    // has to be set up first.
    this.providePreferencesStoreProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvidePreferencesStoreFactory.create(builder.applicationModule, apiProvider));
    this.activityProvider = dagger.internal.DoubleCheck.provider(MainSchedulerProvider_Factory.create());
    // The SchedulerProvider behind getSettingsStore is built from MainSchedulerProvider, so
    // activityProvider has to exist first.
    this.provideSettingsStoreProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideSettingsStoreFactory.create(builder.applicationModule, activityProvider));
    this.appContextHolderProvider = dagger.internal.DoubleCheck.provider(AppContextHolder_Factory.create(getContextProvider));
    this.routeMapperProvider = dagger.internal.DoubleCheck.provider(RouteMapper_Factory.create());
    // routeMapperProvider is passed both here and to ScanResultRepository below.
    this.lannenoRepositoryProvider = dagger.internal.DoubleCheck.provider(LannenoRepository_Factory.create(appContextHolderProvider, routeMapperProvider));
    this.provideGatewayProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideGatewayFactory.create(builder.applicationModule, lannenoRepositoryProvider));
    this.routeRepositoryProvider = RouteRepository_Factory.create(getContextProvider);
    this.provideRemoteTicketStoreProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideRemoteTicketStoreFactory.create(builder.applicationModule, routeRepositoryProvider));
    this.stopRepositoryProvider = StopRepositoryProvider_Factory.create(getContextProvider, provideRemoteTicketStoreProvider);
    // StopMapper_Factory is created inline because nothing else in this graph takes it.
    this.scanResultRepositoryProvider = dagger.internal.DoubleCheck.provider(ScanResultRepository_Factory.create(stopRepositoryProvider, StopMapper_Factory.create(), routeMapperProvider));
    this.provideTicketRepositoryProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideTicketRepositoryFactory.create(builder.applicationModule, scanResultRepositoryProvider));
    this.ticketInfoCacheImplProvider = dagger.internal.DoubleCheck.provider(TicketInfoCacheImpl_Factory.create(getContextProvider));
    this.ticketInfoCacheProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideTicketInfoStoreFactory.create(builder.applicationModule, ticketInfoCacheImplProvider));
    this.ticketRepositoryProvider = dagger.internal.DoubleCheck.provider(TicketRepositoryProvider_Factory.create(getContextProvider, ticketInfoCacheProvider));
    this.fareMapperProvider = dagger.internal.DoubleCheck.provider(FareMapper_Factory.create());
    // TicketInfoMapper receives its FareMapper through this members injector, so the injector must
    // exist before TicketInfoMapper_Factory is created.
    this.ticketInfoMapperMembersInjector = TicketInfoMapper_MembersInjector.create(fareMapperProvider);
    this.ticketInfoMapperProvider = dagger.internal.DoubleCheck.provider(TicketInfoMapper_Factory.create(ticketInfoMapperMembersInjector));
    // End of the chain behind getTicketUseCase: ticket info cache, then ticket repository
    // provider, then SignalRepository, then ApplicationModule.
    this.signalRepositoryProvider = dagger.internal.DoubleCheck.provider(SignalRepository_Factory.create(ticketRepositoryProvider, ticketInfoMapperProvider));
    this.provideTicketUseCaseProvider = dagger.internal.DoubleCheck.provider(ApplicationModule_ProvideTicketUseCaseFactory.create(builder.applicationModule, signalRepositoryProvider));
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // BaseActivity receives nothing here; the no-op injector leaves every field as it was.
    // Whatever it needs has to come from the getters.
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public Context getContext() {
    // Each getter returns whatever its provider's get() gives. The fragment components call these
    // getters on every lookup.
    return this.getContextProvider.get();
  }

  @Override
  public ThreadExecutor getPreferencesStore() {
    return this.providePreferencesStoreProvider.get();
  }

  @Override
  public SchedulerProvider getSettingsStore() {
    return this.provideSettingsStoreProvider.get();
  }

  @Override
  public ObservableEntityQuery getTicketRepository() {
    return this.provideTicketRepositoryProvider.get();
  }

  @Override
  public ObservableScalarQuery getTicketUseCase() {
    return this.provideTicketUseCaseProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when applicationModule was never set, instead of building a
     * graph around a null module.
     */
    public BaseActivityComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseActivityComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected here with NullPointerException, so build only has to catch the never-set
      // case.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
