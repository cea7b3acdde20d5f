/*
 * Builds the application-wide object graph from one ApplicationModule and serves it through the
 * BaseActivityComponent getters. The Builder checks that the module is present, then initialize
 * wires a chain of lazy providers in which each link is built from the providers assigned before
 * it; nothing is constructed until a getter calls get(). Most links are wrapped in DoubleCheck, so
 * each yields one instance per component, and the fragment components that read these getters
 * share those instances.
 */
package com.valrebex.di;

import android.content.Context;

import com.ralrobex.data.lanneno.entity.mapper.FareMapper;
import com.ralrobex.data.lanneno.entity.mapper.FareMapperFactory;
import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;
import com.ralrobex.data.lanneno.entity.mapper.RouteMapperFactory;
import com.ralrobex.data.lanneno.entity.mapper.StopMapperFactory;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapperFactory;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapperMembersInjector;
import com.ralrobex.data.lanneno.remote.RouteRepository;
import com.ralrobex.data.lanneno.remote.RouteRepositoryFactory;
import com.ralrobex.data.lanneno.remote.StopRepository;
import com.ralrobex.data.lanneno.remote.TripDetailSource;
import com.ralrobex.data.lanneno.repository.TransitRepository;
import com.ralrobex.data.lanneno.repository.TransitRepositoryFactory;
import com.ralrobex.data.lanneno.repository.ScanResultRepository;
import com.ralrobex.data.lanneno.repository.ScanResultRepositoryFactory;
import com.ralrobex.data.lanneno.repository.SignalRepository;
import com.ralrobex.data.lanneno.repository.SignalRepositoryFactory;
import com.ralrobex.data.lanneno.repository2.AppContextHolder;
import com.ralrobex.data.lanneno.repository2.AppContextHolderFactory;
import com.ralrobex.data.lanneno.repository2.StopRepositoryProvider;
import com.ralrobex.data.lanneno.repository2.StopRepositoryProviderFactory;
import com.ralrobex.data.lanneno.repository2.TicketRepositoryProvider;
import com.ralrobex.data.lanneno.repository2.TicketRepositoryProviderFactory;
import com.ralrobex.domain.repository.Entity;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.repository.ObservableScalarQuery;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.app.core.executor.BackgroundExecutor;
import com.ralrobex.app.core.executor.BackgroundExecutorFactory;
import com.valrebex.di.module.ApplicationModule;
import com.valrebex.di.module.ApplicationModuleContextFactory;
import com.valrebex.di.module.ApplicationModuleGatewayFactory;
import com.valrebex.di.module.ApplicationModuleDataSourceFactory;
import com.valrebex.di.module.ApplicationModuleRemoteStoreFactory;
import com.valrebex.di.module.ApplicationModuleBtSourceFactory;
import com.valrebex.di.module.ApplicationModuleTicketCacheFactory;
import com.valrebex.di.module.ApplicationModuleHistoryFactory;
import com.valrebex.di.module.ApplicationModuleTicketRepositoryFactory;
import com.valrebex.fernando.scheduler.MainSchedulerProvider;
import com.valrebex.fernando.scheduler.MainSchedulerProviderFactory;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.lanneno.datasync.metrofare.TicketInfoCacheImpl;
import com.lanneno.datasync.metrofare.TicketInfoCacheImpl_Factory;

import com.lanneno.supportcenter.di.DaggerSupportCenterComponent;
import com.lanneno.supportcenter.di.ScComponent;
import com.lanneno.supportcenter.di.ScSubcomponent;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseActivityComponent implements BaseActivityComponent {
  private Provider<Context> getContextProvider;

  private Provider<BackgroundExecutor> apiProvider;

  private Provider<ThreadExecutor> providePreferencesStoreProvider;

  private Provider<MainSchedulerProvider> activityProvider;

  private Provider<SchedulerProvider> provideSettingsStoreProvider;

  private Provider<AppContextHolder> appContextHolderProvider;

  private Provider<RouteMapper> routeMapperProvider;

  private Provider<TransitRepository> lannenoRepositoryProvider;

  private Provider<Entity> provideGatewayProvider;

  /**
   * Left unscoped in initialize, so every get() here builds a new RouteRepository; in this class
   * it is read only through provideRemoteTicketStoreProvider, whose DoubleCheck keeps the first
   * result it builds.
   */
  private Provider<RouteRepository> routeRepositoryProvider;

  private Provider<StopRepository> provideRemoteTicketStoreProvider;

  /**
   * Also unscoped: each get() makes a new StopRepositoryProvider from the shared Context and the
   * single cached StopRepository.
   */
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
   * Holds the support center component once it is first built, so every builder handed out later
   * comes from that same instance.
   */
  private Provider<ScComponent> supportCenterProvider;

  /**
   * Only reachable through Builder.build, which has already rejected a missing module; the assert
   * is checked only when the JVM runs with assertions enabled.
   */
  private DaggerBaseActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory receives the provider fields as they stand when it is called, so a
   * provider has to be assigned above any line that passes it on, or the factory would keep a
   * null. For example, routeMapperProvider is set before lannenoRepositoryProvider and
   * scanResultRepositoryProvider take it, so both repositories share one RouteMapper.
   */
  private void initialize(final Builder builder) {
    // Every Context request in this graph goes through this one provider, so the module's context
    // factory runs at most once per component.
    this.getContextProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleContextFactory.create(builder.applicationModule));
    this.apiProvider = dagger.internal.DoubleCheck.provider(BackgroundExecutorFactory.getInstance());
    // The ThreadExecutor behind getPreferencesStore is built from apiProvider, so BackgroundExecutor
    // has to be set up first.
    this.providePreferencesStoreProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleDataSourceFactory.create(builder.applicationModule, apiProvider));
    this.activityProvider = dagger.internal.DoubleCheck.provider(MainSchedulerProviderFactory.factory());
    // getSettingsStore returns this value, built by the module from the single
    // MainSchedulerProvider set up just above.
    this.provideSettingsStoreProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleBtSourceFactory.create(builder.applicationModule, activityProvider));
    this.appContextHolderProvider = dagger.internal.DoubleCheck.provider(AppContextHolderFactory.create(getContextProvider));
    this.routeMapperProvider = dagger.internal.DoubleCheck.provider(RouteMapperFactory.create());
    this.lannenoRepositoryProvider = dagger.internal.DoubleCheck.provider(TransitRepositoryFactory.create(appContextHolderProvider, routeMapperProvider));
    this.provideGatewayProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleGatewayFactory.create(builder.applicationModule, lannenoRepositoryProvider));
    this.routeRepositoryProvider = RouteRepositoryFactory.create(getContextProvider);
    this.provideRemoteTicketStoreProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleRemoteStoreFactory.create(builder.applicationModule, routeRepositoryProvider));
    this.stopRepositoryProvider = StopRepositoryProviderFactory.create(getContextProvider, provideRemoteTicketStoreProvider);
    // StopMapperFactory is created inline because nothing else in this graph takes it.
    this.scanResultRepositoryProvider = dagger.internal.DoubleCheck.provider(ScanResultRepositoryFactory.create(stopRepositoryProvider, StopMapperFactory.create(), routeMapperProvider));
    // This is the chain behind getTicketRepository: a first call builds RouteRepository, then
    // StopRepository, StopRepositoryProvider and ScanResultRepository, before the module turns
    // that into the ObservableEntityQuery; later calls reuse the stored result.
    this.provideTicketRepositoryProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleHistoryFactory.create(builder.applicationModule, scanResultRepositoryProvider));
    // TicketInfoCacheImpl is wrapped by the module into the TripDetailSource used by
    // TicketRepositoryProvider, so only one cache is built per component.
    this.ticketInfoCacheImplProvider = dagger.internal.DoubleCheck.provider(TicketInfoCacheImpl_Factory.create(getContextProvider));
    this.ticketInfoCacheProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleTicketCacheFactory.create(builder.applicationModule, ticketInfoCacheImplProvider));
    this.ticketRepositoryProvider = dagger.internal.DoubleCheck.provider(TicketRepositoryProviderFactory.create(getContextProvider, ticketInfoCacheProvider));
    this.fareMapperProvider = dagger.internal.DoubleCheck.provider(FareMapperFactory.create());
    // TicketInfoMapper receives its FareMapper through this members injector, so the injector must
    // exist before TicketInfoMapperFactory is created.
    this.ticketInfoMapperMembersInjector = TicketInfoMapperMembersInjector.create(fareMapperProvider);
    this.ticketInfoMapperProvider = dagger.internal.DoubleCheck.provider(TicketInfoMapperFactory.create(ticketInfoMapperMembersInjector));
    this.signalRepositoryProvider = dagger.internal.DoubleCheck.provider(SignalRepositoryFactory.create(ticketRepositoryProvider, ticketInfoMapperProvider));
    // A first getTicketUseCase call walks the second chain: TicketInfoCacheImpl, TripDetailSource
    // and TicketRepositoryProvider on one side, FareMapper and the injected TicketInfoMapper on
    // the other, meeting in SignalRepository, which the module turns into the
    // ObservableScalarQuery.
    this.provideTicketUseCaseProvider = dagger.internal.DoubleCheck.provider(ApplicationModuleTicketRepositoryFactory.create(builder.applicationModule, signalRepositoryProvider));
    // DoubleCheck around an inline factory means DaggerSupportCenterComponent.builder().build()
    // runs only on the first supportCenterComponentBuilder call; it takes no input from this
    // graph.
    this.supportCenterProvider = dagger.internal.DoubleCheck.provider(new dagger.internal.Factory<ScComponent>() {
      @Override
      public ScComponent get() {
        return DaggerSupportCenterComponent.builder().build();
      }
    });
  }

  /**
   * No-op injector: the activity is left exactly as passed in, and none of this graph's objects
   * are created by this call.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  /**
   * Like the other getters below, the first call creates the value and later calls return that
   * same instance, since every provider read by a getter is wrapped in DoubleCheck.
   */
  @Override
  public Context getContext() {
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

  /**
   * Each call asks the same cached ScComponent for a builder, so the support center component
   * itself is built only once.
   */
  @Override
  public ScSubcomponent.Builder supportCenterComponentBuilder() {
    return this.supportCenterProvider.get().subcomponentBuilder();
  }

  /**
   * Collects the single required ApplicationModule; build throws IllegalStateException naming the
   * module class when it was never set, and applicationModule(null) fails at once with a
   * NullPointerException from checkNotNull.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public BaseActivityComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBaseActivityComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
