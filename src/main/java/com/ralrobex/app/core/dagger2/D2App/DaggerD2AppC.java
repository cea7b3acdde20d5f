/*
 * Wires the application's object graph with Dagger. The builder collects the application context,
 * the asset manager and the D2LoggerC dependency, and the constructor assigns every provider field
 * so that each factory is handed providers that already exist. Providers wrapped in DoubleCheck
 * hand out one instance per component; the rest return whatever their factory makes on each get().
 * The root component exposes the event logger, the root injector, the Wi-Fi chain and the planner
 * summary, and it injects a set of activities and helpers. Inner classes implement the shipper,
 * planner, ticketing and payment subcomponents and two per-activity children; they read the
 * enclosing fields directly, so app-scoped instances are shared across them.
 */
package com.ralrobex.app.core.dagger2.D2App;

import dagger.MembersInjector;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentActivitySC;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentActivitySCM;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSCM;
import com.ralrobex.app.core.dagger2.MainInjector;
import com.ralrobex.app.core.dagger2.MainInjector_Factory;
import com.ralrobex.app.core.dagger2.MainInjector_MembersInjector;
import com.ralrobex.app.core.executor.BackgroundExecutor;
import com.ralrobex.app.core.executor.BackgroundExecutorFactory;
import com.ralrobex.app.core.executor.MainThreadScheduler;
import com.ralrobex.app.core.executor.MainThreadSchedulerFactory;
import com.ralrobex.app.core.executor.ShipperEndpoint;
import com.ralrobex.app.core.executor.ShipperEndpointFactory;
import com.ralrobex.app.core.daemon.DaemonEventHandler;
import com.ralrobex.app.core.daemon.DaemonEventHandler_Factory;
import com.ralrobex.app.payment.AgencyPaymentSource;
import com.ralrobex.app.payment.AgencyPaymentSourceFactory;
import com.ralrobex.app.payment.PgBalanceSource;
import com.ralrobex.app.payment.PgBalanceSourceFactory;
import com.ralrobex.app.planner.PlannerDetailService;
import com.ralrobex.app.planner.PlannerDetailServiceFactory;
import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.app.payment.PaymentHubActivityMembersInjector;
import com.ralrobex.app.payment.QuickPayFragment;
import com.ralrobex.app.payment.QuickPayFragmentMembersInjector;
import com.ralrobex.app.payment.amazon.PaymentActivityEventsInjector;
import com.ralrobex.app.payment.amazon.PaymentViewModel;
import com.ralrobex.app.payment.amazon.PaymentViewModelFactory;
import com.ralrobex.app.payment.amazon.PaymentViewModelMembersInjector;
import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;
import com.ralrobex.component.ComponentCreator;
import com.ralrobex.component.ComponentCreatorFactory;
import com.ralrobex.core.AccountUserInfo;
import com.ralrobex.core.AccountUserInfoFactory;
import com.ralrobex.core.AndroidDeviceInfo;
import com.ralrobex.core.AndroidDeviceInfoFactory;
import com.ralrobex.core.DeviceInfo;
import com.ralrobex.core.FileStorage;
import com.ralrobex.core.FileStorageFactory;
import com.ralrobex.core.FileStore;
import com.ralrobex.core.HttpClient2;
import com.ralrobex.core.JsonSender;
import com.ralrobex.core.Logger;
import com.ralrobex.core.LoggerFactory;
import com.ralrobex.core.NetworkHttpClient;
import com.ralrobex.core.NetworkHttpClientFactory;
import com.ralrobex.core.SqliteStore;
import com.ralrobex.core.SqliteStoreFactory;
import com.ralrobex.core.Store;
import com.ralrobex.core.StringSupplier;
import com.ralrobex.core.UserInfo;
import com.ralrobex.installation.InstallationIdFactory;
import com.ralrobex.data.lanneno.remote.BssidSsidCache;
import com.ralrobex.data.lanneno.remote.BssidSsidCacheFactory;
import com.ralrobex.data.lanneno.remote.ScanResultSink;
import com.ralrobex.data.lanneno.remote.ScanResultStore;
import com.ralrobex.data.lanneno.remote.ScanResultStoreFactory;
import com.ralrobex.data.lanneno.repository.ConnectionCommand;
import com.ralrobex.data.lanneno.repository.ConnectionCommandFactory;
import com.ralrobex.data.lanneno.repository.WifiConnectionRepository;
import com.ralrobex.data.lanneno.repository.WifiConnectionRepositoryFactory;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.domain.payment.gateway.AgencyPaymentBodyApi;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.usecase.AmazonEncryptUseCase;
import com.ralrobex.domain.payment.usecase.AmazonEncryptUseCaseFactory;
import com.ralrobex.domain.payment.usecase.ProcessPaymentUseCase;
import com.ralrobex.domain.payment.usecase.ProcessPaymentUseCaseFactory;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCaseFactory;
import com.ralrobex.domain.planner.service.ProfilePlannerDetailService;
import com.ralrobex.domain.planner.service.ProfilePlannerService;
import com.ralrobex.domain.planner.usecase.ProfilePlannerDetailUseCase;
import com.ralrobex.domain.planner.usecase.ProfilePlannerDetailUseCaseFactory;
import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCase;
import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCaseFactory;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.location.LocationContract;
import com.ralrobex.location.LocationReporter;
import com.ralrobex.location.LocationReporter_Factory;
import com.ralrobex.logger.AppLogger;
import com.ralrobex.logger.AppLoggerFactory;
import com.ralrobex.logger.AppLoggerMembersInjector;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.FetchPaymentOptionsRequestEvent;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.PaymentRequestEvent;
import com.ralrobex.logger.analytics.ProfilePlannerEvent;
import com.ralrobex.logger.analytics.ScanEvent;
import com.ralrobex.logger.core.D2LoggerC;
import com.ralrobex.hotspot.HotspotLocationMapper;
import com.ralrobex.hotspot.HotspotLocationMapperFactory;
import com.ralrobex.lanneno.planner.di.PlannerPresenterFactory;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity_MembersInjector;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel_MembersInjector;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsActivity;
import com.ralrobex.shipper.DaemonMembersInjector;
import com.ralrobex.shipper.EventStoreFactory;
import com.ralrobex.shipper.LogQueue;
import com.ralrobex.shipper.LogQueueFactory;
import com.ralrobex.shipper.LogWorkerFactory;
import com.ralrobex.shipper.ShipperJob;
import com.ralrobex.shipper.ShipperJobMembersInjector;
import com.ralrobex.shipper.ShipperLogger;
import com.ralrobex.shipper.ShipperLoggerFactory;
import com.ralrobex.storage.provider.PreferencesProviderFactory;
import com.ralrobex.storage.provider.StoreProviderFactory;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.ticketing.booking.TicketBookingActivity;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.wifi.WifiHelperFactory;
import com.ralrobex.wifi.bscd.conductor.state.AwaitTicketResponseState;
import com.ralrobex.wifi.bscd.conductor.state.AwaitTicketResponseState_Factory;
import com.ralrobex.wifi.bscd.conductor.state.BindProcessState;
import com.ralrobex.wifi.bscd.conductor.state.BindProcessStateFactory;
import com.ralrobex.wifi.bscd.conductor.state.BindProcessStateMembersInjector;
import com.ralrobex.wifi.bscd.conductor.state.CheckScanResultsState;
import com.ralrobex.wifi.bscd.conductor.state.CheckScanResultsStateFactory;
import com.ralrobex.wifi.bscd.conductor.state.CheckScanResultsStateMembersInjector;
import com.ralrobex.wifi.bscd.conductor.state.EnableNetworkState;
import com.ralrobex.wifi.bscd.conductor.state.EnableNetworkStateFactory;
import com.ralrobex.wifi.bscd.conductor.state.EnableNetworkStateMembersInjector;
import com.ralrobex.wifi.bscd.conductor.state.ObtainTokenState;
import com.ralrobex.wifi.bscd.conductor.state.ObtainTokenStateFactory;
import com.ralrobex.wifi.bscd.conductor.state.ObtainTokenStateMembersInjector;
import com.ralrobex.wifi.bscd.conductor.state.SaveActiveWifiNetworkId;
import com.ralrobex.wifi.bscd.conductor.state.SaveActiveWifiNetworkIdFactory;
import com.ralrobex.wifi.bscd.conductor.state.ScanForConductorAp;
import com.ralrobex.wifi.bscd.conductor.state.TearDownAlgoState;
import com.ralrobex.wifi.bscd.conductor.state.TearDownAlgoStateFactory;
import com.ralrobex.wifi.bscd.conductor.state.TearDownAlgoStateMembersInjector;
import com.ralrobex.wifi.bscd.conductor.state.WatchdogState;
import com.ralrobex.wifi.bscd.conductor.state.WatchdogStateFactory;
import com.ralrobex.wifi.bscd.conductor.state.WatchdogStateMembersInjector;
import com.ralrobex.wifi.interactor.SmartScanBR;
import com.ralrobex.wifi.interactor.SmartScanBRFactory;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.ralrobex.wifi.interactor.SmartScanUseCaseFactory;
import com.ralrobex.wifi.interactor.SmartScanUseCaseMembersInjector;
import com.zallevik.IFare;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.TicketPresenter_Factory;
import com.lanneno.agency.TicketPresenter_MembersInjector;
import com.lanneno.agency.best.dailypass.PassValidator;
import com.lanneno.agency.best.dailypass.PassValidator_MembersInjector;
import com.lanneno.agency.best.mticketing.models.Route_Factory;
import com.lanneno.agency.best.mticketing.models.Stop_Factory;
import com.lanneno.agency.best.mticketing.models.TicketInfo_Factory;
import com.lanneno.agency.best.mticketing.optimizedS1.BestTicketPaymentManager;
import com.lanneno.agency.best.mticketing.optimizedS1.BestTicketPaymentManager_MembersInjector;
import com.lanneno.agency.best.mticketing.ui.BestBuyTicketConnectionActivity;
import com.lanneno.agency.best.mticketing.ui.BestBuyTicketConnectionActivity_MembersInjector;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.amazon.ui.AmazonPayFragment;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.payment.PaymentOptionsActivityInjector;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.UserProfileManagerFactory;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivityMembersInjector;
import com.lanneno.paymentflow.volleycode.LoggingDeliveryInjector;
import com.lanneno.paymentflow.volleycode.LoggingResponseDelivery;
import com.lanneno.paymentflow.volleycode.NetworkCallLogFactory;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.HomeActivityMembersInjector;
import com.lanneno.ui.MainCommunicationActivity;
import com.lanneno.ui.MainCommunicationActivityMembersInjector;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.LannenoApplication_MembersInjector;

import java.util.Map;

import javax.inject.Provider;
import com.calsato.LocationCallbacks;
import com.calsato.PermissionCallbacks;
import com.lanneno.paymentflow.amazon.ui.AmazonPayFragment_MembersInjector;
import com.ralrobex.app.payment.AmazonRedirectSource;
import com.ralrobex.app.payment.AmazonRedirectSourceFactory;
import com.ralrobex.app.payment.AmazonTransactionStatusSource;
import com.ralrobex.app.payment.AmazonTransactionStatusSourceFactory;
import com.ralrobex.app.payment.PaymentStatusPoller;
import com.ralrobex.app.payment.PaymentStatusPollerFactory;
import com.ralrobex.app.payment.SilentPayBalanceSource;
import com.ralrobex.app.payment.SilentPayBalanceSourceFactory;
import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.app.payment.amazon.PaymentActivityMembersInjector;
import com.ralrobex.app.planner.PlannerSummaryService;
import com.ralrobex.core.AndroidLogger;
import com.ralrobex.data.core.csv.CodeRowParserFactory;
import com.ralrobex.data.core.csv.RateRowParserFactory;
import com.ralrobex.data.core.csv.RouteRowParser;
import com.ralrobex.data.core.csv.RouteRowParserFactory;
import com.ralrobex.data.core.csv.SegmentRowParserFactory;
import com.ralrobex.data.core.csv.ServiceRowParserFactory;
import com.ralrobex.data.core.csv.StopRowParserFactory;
import com.ralrobex.data.core.csv.ZoneRowParserFactory;
import com.ralrobex.data.core.database.DatabaseHelper;
import com.ralrobex.data.core.database.DatabaseHelperFactory;
import com.ralrobex.data.core.datasource.ConcessionTypeLoader;
import com.ralrobex.data.core.datasource.ConcessionTypeLoaderFactory;
import com.ralrobex.data.core.datasource.DigitCodeFareTypeLoader;
import com.ralrobex.data.core.datasource.DigitCodeFareTypeLoaderFactory;
import com.ralrobex.data.core.datasource.ExceptionsLoader;
import com.ralrobex.data.core.datasource.ExceptionsLoaderFactory;
import com.ralrobex.data.core.datasource.FareLoader;
import com.ralrobex.data.core.datasource.FareLoaderFactory;
import com.ralrobex.data.core.datasource.FareTypeLoader;
import com.ralrobex.data.core.datasource.FareTypeLoaderFactory;
import com.ralrobex.data.core.datasource.RecentTicketStore;
import com.ralrobex.data.core.datasource.RecentTicketStoreFactory;
import com.ralrobex.data.core.datasource.RouteLoader;
import com.ralrobex.data.core.datasource.RouteLoaderFactory;
import com.ralrobex.data.core.datasource.StopLoader;
import com.ralrobex.data.core.datasource.StopLoaderFactory;
import com.ralrobex.data.core.repository.CodeRepositoryFactory;
import com.ralrobex.data.core.repository.CodeRepositoryImpl;
import com.ralrobex.data.core.repository.RateRepositoryFactory;
import com.ralrobex.data.core.repository.RateRepositoryImpl;
import com.ralrobex.data.core.repository.RouteRepositoryFactory2;
import com.ralrobex.data.core.repository.RouteRepositoryFactory;
import com.ralrobex.data.core.repository.RouteRepositoryImpl2;
import com.ralrobex.data.core.repository.RouteRepositoryImpl;
import com.ralrobex.data.core.repository.SegmentRepositoryFactory;
import com.ralrobex.data.core.repository.SegmentRepositoryImpl;
import com.ralrobex.data.core.repository.ServiceRepositoryFactory;
import com.ralrobex.data.core.repository.ServiceRepositoryImpl;
import com.ralrobex.data.lanneno.entity.FareEntityFactory;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.domain.conductor.LocationPresenterFactory;
import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;
import com.ralrobex.domain.payment.gateway.StatusApi;
import com.ralrobex.domain.payment.gateway.TokenApi;
import com.ralrobex.domain.payment.usecase.AgencyPaymentUseCase;
import com.ralrobex.domain.payment.usecase.AgencyPaymentUseCaseFactory;
import com.ralrobex.domain.payment.usecase.AmazonBalanceUseCase;
import com.ralrobex.domain.payment.usecase.AmazonBalanceUseCaseFactory;
import com.ralrobex.domain.payment.usecase.ChargeUseCase;
import com.ralrobex.domain.payment.usecase.ChargeUseCaseFactory;
import com.ralrobex.domain.payment.usecase.FetchConfigUseCase;
import com.ralrobex.domain.payment.usecase.FetchConfigUseCaseFactory;
import com.ralrobex.domain.payment.usecase.GetBalanceUseCase;
import com.ralrobex.domain.payment.usecase.GetBalanceUseCaseFactory;
import com.ralrobex.domain.repository.ObservableEntityFetcher;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.repository.ObservableIntMapSource;
import com.ralrobex.domain.repository.ObservableItemStore;
import com.ralrobex.domain.repository.ObservableListQuery;
import com.ralrobex.domain.repository.ObservableStringMapSource;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.slab.FetchItemUseCase;
import com.ralrobex.domain.slab.FetchItemUseCaseFactory;
import com.ralrobex.domain.slab.FilteredProductsUseCase;
import com.ralrobex.domain.slab.FilteredProductsUseCaseFactory;
import com.ralrobex.domain.slab.KmSlabCalculation;
import com.ralrobex.domain.slab.KmSlabCalculationFactory;
import com.ralrobex.domain.slab.ListItemsUseCase;
import com.ralrobex.domain.slab.ListItemsUseCaseFactory;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.domain.slab.ProductUseCaseFactory;
import com.ralrobex.domain.slab.ProductsUseCase;
import com.ralrobex.domain.slab.ProductsUseCaseFactory;
import com.ralrobex.domain.slab.SlabCalculation;
import com.ralrobex.domain.slab.StageSlabCalculation;
import com.ralrobex.domain.slab.StageSlabCalculationFactory;
import com.ralrobex.installation.InstallationId;
import com.ralrobex.lanneno.planner.di.PlannerComponent;
import com.ralrobex.lanneno.planner.di.PlannerModule;
import com.ralrobex.lanneno.planner.result.PlannerResultSelection;
import com.ralrobex.lanneno.planner.result.PlannerResultSelection_Factory;
import com.ralrobex.lanneno.planner.result2.ResultDetailsMembersInjector;
import com.ralrobex.lanneno.planner.result2.ResultDetailsPresenter;
import com.ralrobex.lanneno.planner.result2.ResultDetailsPresenterFactory;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.Tracking;
import com.ralrobex.permission.LocationEnabler;
import com.ralrobex.permission.LocationEnablerFactory;
import com.ralrobex.permission.PermissionManagerFactory;
import com.ralrobex.shipper.ShipperComponent;
import com.ralrobex.shipper.ShipperDaemon;
import com.ralrobex.ticketing.booking.BookingActivityInjector;
import com.ralrobex.ticketing.booking.BookingPresenter;
import com.ralrobex.ticketing.booking.BookingPresenterInjector;
import com.ralrobex.ticketing.booking.BookingSubmitterInjector;
import com.ralrobex.ticketing.di.ProvideCompanyFactory;
import com.ralrobex.ticketing.di.ProvideConcessionFileFactory;
import com.ralrobex.ticketing.di.ProvideConcessionRepositoryFactory;
import com.ralrobex.ticketing.di.ProvideConfigFactory;
import com.ralrobex.ticketing.di.ProvideDigitCodeFareTypeFileFactory;
import com.ralrobex.ticketing.di.ProvideExceptionRepositoryFactory;
import com.ralrobex.ticketing.di.ProvideExceptionsFileFactory;
import com.ralrobex.ticketing.di.ProvideFareCalculatorFactory;
import com.ralrobex.ticketing.di.ProvideFareFileFactory;
import com.ralrobex.ticketing.di.ProvideFareRepositoryFactory;
import com.ralrobex.ticketing.di.ProvideFareTypeFileFactory;
import com.ralrobex.ticketing.di.ProvideFareTypeRepositoryFactory;
import com.ralrobex.ticketing.di.ProvideRouteFileFactory;
import com.ralrobex.ticketing.di.ProvideRouteRepositoryFactory;
import com.ralrobex.ticketing.di.ProvideSettingsFactory;
import com.ralrobex.ticketing.di.ProvideStopFileFactory;
import com.ralrobex.ticketing.di.ProvideStopRepositoryFactory;
import com.ralrobex.ticketing.di.ProvideTicketLogTypeFactory;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.TicketingModule;
import com.ralrobex.ticketing.di.component.ActivityProvider;
import com.ralrobex.ticketing.di.component.BookingPresenterProvider;
import com.ralrobex.ticketing.di.component.ContextProvider;
import com.ralrobex.ticketing.di.component.HomePresenterProvider;
import com.ralrobex.ticketing.di.component.RouteSelectionPresenterProvider;
import com.ralrobex.ticketing.di.component.ScanRouteSelectionPresenterProvider;
import com.ralrobex.ticketing.di.component.StopSelectionPresenterProvider;
import com.ralrobex.ticketing.home.RecentTicketPresenter;
import com.ralrobex.ticketing.home.RecentTicketPresenterInjector;
import com.ralrobex.ticketing.home.SyncHelperMembersInjector;
import com.ralrobex.ticketing.home.TicketHomeActivityMembersInjector;
import com.ralrobex.ticketing.home.TicketScanViewModel;
import com.ralrobex.ticketing.home.TicketScanViewModelMembersInjector;
import com.ralrobex.ticketing.info.TicketInfoDialog;
import com.ralrobex.ticketing.info.TicketInfoDialogFactory;
import com.ralrobex.ticketing.navigation.TicketNavigatorFactory;
import com.ralrobex.ticketing.routeselection.RouteSearchViewModel;
import com.ralrobex.ticketing.routeselection.RouteSearchViewModelInjector;
import com.ralrobex.ticketing.routeselection.ScanRouteLauncherInjector;
import com.ralrobex.ticketing.routeselection.ScanRouteSelectionViewModel;
import com.ralrobex.ticketing.routeselection.ScanRouteSelectionViewModelInjector;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivityInjector;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionActivityInjector;
import com.ralrobex.ticketing.stopselection.StopSelectionActivity_MembersInjector;
import com.ralrobex.ticketing.stopselection.StopSelectionPresenter;
import com.ralrobex.ticketing.stopselection.StopSelectionPresenter_MembersInjector;
import com.ralrobex.wifi.KeepAliveConnectionFactory;
import com.ralrobex.wifi.WifiAutoLogin;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.WifiHelper_MembersInjector;
import com.ralrobex.wifi.profile.WifiConnectionApi;
import com.ralrobex.wifi.bscd.conductor.state.ScanForConductorApFactory;
import com.ralrobex.wifi.domain.TokenService;
import com.ralrobex.wifi.domain.TokenServiceFactory;
import com.ralrobex.wifi.domain.WifiController;
import com.ralrobex.wifi.domain.WifiControllerFactory;
import com.ralrobex.wifi.connection.ConnectionAction;
import com.ralrobex.wifi.scan.ApSource;
import com.ralrobex.wifi.usecase.SaveScanResultUseCase;
import com.ralrobex.wifi.usecase.SaveScanResultUseCaseFactory;
import com.zallevik.TicketPresenter2;
import com.zallevik.ticket.FeedbackMembersInjector;
import com.zallevik.ticket.FeedbackPresenter;
import com.zallevik.ticket.FeedbackPresenterFactory;
import com.zallevik.ticket.PendingTicketMembersInjector;
import com.zallevik.ticket.PendingTicketPresenter;
import com.zallevik.ticket.PendingTicketPresenterFactory;
import com.zallevik.ticket.TicketPresenterFactory;
import com.zallevik.ticket.TicketPresenterMembersInjector;

/**
 * Holds every app-level provider as a field. The fields stay null until initialize and initialize2
 * have run from the constructor. Each instance is the root of its own graph: the subcomponents
 * built from it share its scoped instances, but nothing is shared with another DaggerD2AppC.
 */
public final class DaggerD2AppC implements D2AppC {
  /**
   * Wraps the AssetManager passed to the builder. It is read only by the ticketing subcomponent's
   * file loaders, each of which pairs it with a file-name provider that comes from the ticketing
   * module.
   */
  private Provider<AssetManager> assetManagerProvider;

  /**
   * Returns the exact Context object given to the builder on every get(). Most stores, data
   * sources and services in the app and payment graphs are built from it, so they all see the
   * application context rather than an activity.
   */
  private Provider<Context> appContextProvider;

  /**
   * Scoped root injector. It is built by its factory from the members injector below, which
   * supplies the context and both class-keyed subcomponent maps.
   */
  private Provider<MainInjector> mainInjectorProvider;

  private MembersInjector<MainInjector> mainInjectorMembersInjector;

  /**
   * Not wrapped in DoubleCheck, so this component keeps no FileStorage between calls. The
   * installation id reads it only through the FileStore-typed field that follows.
   */
  private Provider<FileStorage> fileALProvider;

  private Provider<FileStore> bindsIFileALProvider;

  private Provider<AndroidLogger> logcatALProvider;

  private Provider<Logger> bindsILogcatALProvider;

  /**
   * The SQLite-backed store is not scoped here. Its only reader is the persistent event queue
   * provider, through the Store-typed view.
   */
  private Provider<SqliteStore> databaseALProvider;

  private Provider<Store> bindsIDatabaseALProvider;

  /**
   * Raw-typed provider of the persistent event queue. The app-level ShipperLogger and the shipper
   * subcomponent's log worker both receive this same provider object.
   */
  private Provider persistentEventQueueProvider;

  /**
   * DaemonEventHandler built from the context and exposed as JsonSender. ShipperLogger and the
   * shipper log worker both read that view.
   */
  private Provider<DaemonEventHandler> daemonALProvider;

  private Provider<JsonSender> bindsIDaemonALProvider;

  /**
   * Scoped ShipperLogger. It is the logger's link to the persistent queue, so one queue-backed
   * logger exists per component.
   */
  private Provider<ShipperLogger> shipperProvider;

  private Provider<AndroidDeviceInfo> platformMetadataALProvider;

  private Provider<DeviceInfo> bindsIPlatformMetadataALProvider;

  /**
   * Installation id derived from the file store. It is unscoped, and its only consumer here is the
   * scoped AccountUserInfo.
   */
  private Provider<InstallationId> installationProvider;

  /**
   * Scoped user info built from the context and the installation id. HomeActivity,
   * ProfileCreationActivity and AppLogger read it through the UserInfo view.
   */
  private Provider<AccountUserInfo> userMetadataProvider;

  private Provider<UserInfo> bindsIUserMetadataProvider;

  private MembersInjector<AppLogger> loggerMembersInjector;

  /**
   * Scoped AppLogger. Most states, view models and activities take it through the
   * EventLogger-typed field below. ScanForConductorAp, PaymentOptionsActivity and
   * BestTicketPaymentManager take this concrete provider instead; it is the same object either
   * way.
   */
  private Provider<AppLogger> loggerProvider;

  private Provider<EventLogger> bindsILoggerProvider;

  /**
   * Unscoped factory, so every get() yields a new ticketing builder and callers never share a
   * half-filled builder. The payment and planner builder providers below behave the same way.
   */
  private Provider<TicketingComponent.TicketingComponentBuilder> d2TicketingSCBuilderProvider;

  private Provider<ComponentBuilder> bindsD2TicketingSC_BuilderProvider;

  private Provider<D2PaymentSC.Builder> d2PaymentSCBuilderProvider;

  private Provider<ComponentBuilder> bindsD2PaymentSC_BuilderProvider;

  private Provider<PlannerComponent.PlannerComponentBuilder> d2PlannerSCBuilderProvider;

  private Provider<ComponentBuilder> bindsD2PlannerSC_BuilderProvider;

  /**
   * Provider of a map keyed by subcomponent interface class, with three entries:
   * TicketingComponent, D2PaymentSC and PlannerComponent. Each value is the provider of the
   * matching builder.
   */
  private Provider<Map<Class<?>, Provider<ComponentBuilder>>>
      mapOfClassOfAndProviderOfISubcomponentBuilderProvider;

  /**
   * Map of builders rather than providers. Each get() of this MapFactory calls get() on every
   * entry, so each call returns three new builders.
   */
  private Provider<Map<Class<?>, ComponentBuilder>> mapOfClassOfAndISubcomponentBuilderProvider;

  /**
   * Scoped provider of the single shipper component that D2AppM produces. Both the component map
   * and the shipper log queue depend on there being one per root.
   */
  private Provider<BaseComponent> d2ShipperBTSCProvider;

  private Provider<ShipperComponent.Builder> d2ShipperBTSCBuilderProvider;

  /**
   * One entry, ShipperComponent. Since that entry is scoped, every map produced from it holds the
   * same shipper component object.
   */
  private Provider<Map<Class<?>, Provider<BaseComponent>>>
      mapOfClassOfAndProviderOfISubcomponentProvider;

  private Provider<Map<Class<?>, BaseComponent>>
      mapOfClassOfAndISubcomponentProvider;

  /**
   * SmartScanBR built with a no-op members injector, so none of its fields are injected by this
   * component.
   */
  private Provider<SmartScanBR> smartScanBRProvider;

  /**
   * Scoped background executor, exposed as ThreadExecutor. The use cases across all levels of this
   * file take it paired with the main-thread scheduler that follows.
   */
  private Provider<BackgroundExecutor> jobExecutorProvider;

  private Provider<ThreadExecutor> bindsJobExecutorProvider;

  private Provider<MainThreadScheduler> uIThreadProvider;

  private Provider<SchedulerProvider> bindsPostExecutionThreadProvider;

  private MembersInjector<SmartScanUseCase> getSmartScanResultUseCaseMembersInjector;

  /**
   * Scoped scan use case. The check, watchdog and teardown states, WifiChipHolder, the hotspot
   * mapper (through its ApSource view) and getGetSmartScanResultUseCase all reach this one
   * instance.
   */
  private Provider<SmartScanUseCase> getSmartScanResultUseCaseProvider;

  private Provider<ApSource> bindsISmartScanProvider;

  /**
   * Scoped LocationReporter built from the context. The hotspot mapper is its only consumer in
   * this file, through LocationContract.
   */
  private Provider<LocationReporter> locationALProvider;

  private Provider<LocationContract> bindsILocationALProvider;

  /**
   * Scoped HotspotLocationMapper, returned by getHLMapper.
   */
  private Provider<HotspotLocationMapper> hLMapperProvider;

  private MembersInjector<CheckScanResultsState> setupStateMembersInjector;

  /**
   * Like every Wi-Fi state provider declared after it, this provider is not wrapped in
   * DoubleCheck, so this component keeps no state object between calls.
   */
  private Provider<CheckScanResultsState> setupStateProvider;

  private Provider<SaveActiveWifiNetworkId> saveActiveWifiNetworkIdProvider;

  private Provider<ScanForConductorAp> scanForConductorApProvider;

  private MembersInjector<WatchdogState> conductorApWatchdogMembersInjector;

  private Provider<WatchdogState> conductorApWatchdogProvider;

  /**
   * BssidSsidCache built from the context and a preferences provider. The Wi-Fi connection
   * repository wraps it, and both WifiController and TokenService read that repository.
   */
  private Provider<BssidSsidCache> tokenCacheImplProvider;

  private Provider<WifiConnectionRepository> tokenRepositoryImplProvider;

  private Provider<WifiConnectionApi> bindsTokenRepositoryProvider;

  /**
   * WifiController provider, fed to EnableNetworkState by member injection.
   */
  private Provider<WifiController> retrieveSavedTokenUseCaseProvider;

  private MembersInjector<EnableNetworkState> enableConductorNetworkMembersInjector;

  private Provider<EnableNetworkState> enableConductorNetworkProvider;

  private MembersInjector<BindProcessState> bindProcessToWifiNetworkMembersInjector;

  private Provider<BindProcessState> bindProcessToWifiNetworkProvider;

  /**
   * TokenService provider, fed to ObtainTokenState by member injection.
   */
  private Provider<TokenService> saveTokenUseCaseProvider;

  private MembersInjector<ObtainTokenState> obtainTokenMembersInjector;

  private Provider<ObtainTokenState> obtainTokenProvider;

  private Provider<AwaitTicketResponseState> awaitTicketResponseProvider;

  private MembersInjector<TearDownAlgoState> tearDownAlgoStateMembersInjector;

  private Provider<TearDownAlgoState> tearDownAlgoStateProvider;

  /**
   * Scan result store built from the context, a store provider and a preferences provider. It is
   * reached only through ScanResultSink, under the ConnectionCommand repository.
   */
  private Provider<ScanResultStore> smartScanResultCacheImplProvider;

  private Provider<ScanResultSink> bindsSmartScanResultCacheProvider;

  private Provider<ConnectionCommand> smartScanResultRepositoryImplProvider;

  private Provider<ConnectionAction> bindsSmartScanResultRepositoryProvider;

  /**
   * SaveScanResultUseCase. TearDownAlgoState and PassValidator both receive this provider object.
   */
  private Provider<SaveScanResultUseCase> saveSmartScanResultUseCaseProvider;

  private MembersInjector<WifiChipHolder> wifiHelperMembersInjector;

  /**
   * WifiChipHolder is not wrapped in DoubleCheck here, so this file adds no caching; any reuse
   * depends on WifiHelperFactory.
   */
  private Provider<WifiChipHolder> wifiHelperProvider;

  private Provider<WifiAutoLogin> bindsIWifiALProvider;

  /**
   * Planner summary produced by D2AppM from the context and left unscoped. The planner
   * subcomponent reaches it through the ProfilePlannerService field that follows.
   */
  private Provider<PlannerSummaryService> getPlannerSummaryProvider;

  private Provider<ProfilePlannerService> bindsPlannerSummaryImplProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<LannenoApplication> lannenoApplicationMembersInjector;

  private MembersInjector<TicketPresenter> ticketPresenterMembersInjector;

  /**
   * Unscoped TicketPresenter provider. BestBuyTicketConnectionActivity uses it at app level, and
   * the ticketing subcomponent binds it for the ZalleVik presenters.
   */
  private Provider<TicketPresenter> ticketPresenterProvider;

  private MembersInjector<BestBuyTicketConnectionActivity>
      bestBuyTicketConnectionActivityMembersInjector;

  private MembersInjector<MainCommunicationActivity> mainCommunicationActivityMembersInjector;

  private MembersInjector<PassValidator> passValidatorMembersInjector;

  private MembersInjector<ProfileCreationActivity> profileCreationActivityMembersInjector;

  private MembersInjector<PaymentOptionsActivity> paymentOptionsActivityMembersInjector;

  private MembersInjector<BestTicketPaymentManager> bestTicketPaymentManagerMembersInjector;

  private MembersInjector<LoggingResponseDelivery> lannenoExecutorDeliveryMembersInjector;

  /**
   * Scoped CleverTapEventManager built by D2AppM. The ticketing activity subcomponent exposes it
   * as AnalyticsClient to the home, booking and scan view models.
   */
  private Provider<CleverTapEventManager> getCleverTapEventManagerProvider;

  /**
   * This and the event providers below delegate to D2LoggerC on every get() and cache nothing, so
   * the dependency component decides whether an Event object is reused.
   */
  private Provider<Event<OtherProductEvent>> getOtherProductEventProvider;

  private Provider<Event<ScanEvent>> getScanEventProvider;

  private Provider<Event<BookingRequestedEvent>> getBookingRequestEventProvider;

  /**
   * App-level payment source and use case chain. Its only consumer is the payment hub view model;
   * the payment subcomponent wires its own chain with the same names.
   */
  private Provider<AgencyPaymentSource> v1PaymentImplProvider;

  private Provider<AgencyPaymentBodyApi> bindsMakePaymentProvider;

  private Provider<SubmitPaymentUseCase> lannenoV1PaymentUseCaseProvider;

  private Provider<Event<PaymentRequestEvent>> getPaymentRequestEventProvider;

  private Provider<Event<ChargedEvent>> getChargedEventProvider;

  private Provider<Event<BookingResponseEvent>> getBookingResponseEventProvider;

  private Provider<Event<FetchPaymentOptionsRequestEvent>>
      getFetchPaymentOptionsRequestEventProvider;

  private Provider<Event<FetchPaymentOptionsResponseEvent>>
      getFetchPaymentOptionsResponseEventProvider;

  private MembersInjector<AmazonPaymentPresenter> paymentHubViewModelMembersInjector;

  /**
   * Scoped payment hub view model. PaymentHubActivity, AmazonPayFragment and
   * getPaymentHubViewModel in the payment subcomponents all receive this one instance.
   */
  private Provider<AmazonPaymentPresenter> getPaymentHubViewModelProvider;

  private Provider<Event<ProfilePlannerEvent>> getProfilePlannerEventProvider;

  /**
   * Scoped ShipperEndpoint built from the context. It is read only by the shipper subcomponent,
   * which passes it to the log worker as a StringSupplier.
   */
  private Provider<ShipperEndpoint> gradleConstantsProvider;

  /**
   * Runs both wiring passes in order. The assert only executes when assertions are enabled, so on
   * a normal run a null builder fails at the first field access in initialize instead.
   */
  private DaggerD2AppC(Builder builder) {
    assert builder != null;
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Each call starts a new builder. Each build() then yields an independent component, so two
   * components never share their DoubleCheck instances.
   */
  public static D2AppC.Builder builder() {
    return new Builder();
  }

  /**
   * A factory's create() receives the current value of each field passed to it, so every field
   * must be assigned before the line that passes it, or the factory holds null. This method itself
   * never calls get() on any provider, so no object is built during construction; instances appear
   * lazily on the first get() after the constructor returns.
   */
  private void initialize(final Builder builder) {
    // Wired first because it has no inputs and ShipperLogger, AppLogger and the shipper log worker
    // all take it.
    this.logcatALProvider = dagger.internal.DoubleCheck.provider(LoggerFactory.getInstance());

    // The raw cast widens the provider to the interface type. Generics are erased, so nothing is
    // checked here; a type that did not implement Logger would only fail where a consumer uses the
    // result. Both fields refer to the same provider object, so Logger and AndroidLogger consumers
    // get whatever that single provider returns. The same holds for every other binds… field
    // assigned by a raw cast in this file.
    this.bindsILogcatALProvider = (Provider) logcatALProvider;

    // Wraps the context checked non-null by the builder. Almost every later factory takes this
    // provider, so it must precede them.
    this.appContextProvider = dagger.internal.InstanceFactory.create(builder.appContext);

    // The SQLite store must exist before the event queue, which is given its Store-typed view.
    this.databaseALProvider = SqliteStoreFactory.of(appContextProvider);

    this.bindsIDatabaseALProvider = (Provider) databaseALProvider;

    // Raw provider: the queue's type is not named here, and consumers receive it unchecked.
    this.persistentEventQueueProvider = EventStoreFactory.create(bindsIDatabaseALProvider);

    this.daemonALProvider = DaemonEventHandler_Factory.create(appContextProvider);

    this.bindsIDaemonALProvider = (Provider) daemonALProvider;

    // ShipperLogger combines the Android logger, the persistent queue and the daemon handler, so
    // all three are assigned above. DoubleCheck makes one per component.
    this.shipperProvider =
        dagger.internal.DoubleCheck.provider(
            ShipperLoggerFactory.create(
                bindsILogcatALProvider, persistentEventQueueProvider, bindsIDaemonALProvider));

    // Device info is scoped and exposed as DeviceInfo to AppLogger's injector.
    this.platformMetadataALProvider =
        dagger.internal.DoubleCheck.provider(AndroidDeviceInfoFactory.of(appContextProvider));

    this.bindsIPlatformMetadataALProvider = (Provider) platformMetadataALProvider;

    this.fileALProvider = FileStorageFactory.of(appContextProvider);

    this.bindsIFileALProvider = (Provider) fileALProvider;

    // The installation id takes the FileStore view, so FileStorage must be wired immediately
    // before it.
    this.installationProvider = InstallationIdFactory.create(bindsIFileALProvider);

    // User info combines the context and the installation id and is cached once per component.
    this.userMetadataProvider =
        dagger.internal.DoubleCheck.provider(AccountUserInfoFactory.of(appContextProvider, installationProvider));

    this.bindsIUserMetadataProvider = (Provider) userMetadataProvider;

    // AppLogger receives its four collaborators by member injection; the factory below is handed
    // this injector. Because the logger provider is scoped, that injection happens once.
    this.loggerMembersInjector =
        AppLoggerMembersInjector.create(
            bindsILogcatALProvider,
            shipperProvider,
            bindsIPlatformMetadataALProvider,
            bindsIUserMetadataProvider);

    this.loggerProvider = dagger.internal.DoubleCheck.provider(AppLoggerFactory.create(loggerMembersInjector));

    this.bindsILoggerProvider = (Provider) loggerProvider;

    // Anonymous factory that returns a new inner-class builder on each call. Being inner, the
    // builder and the component it builds read this root's fields.
    this.d2TicketingSCBuilderProvider =
        new dagger.internal.Factory<TicketingComponent.TicketingComponentBuilder>() {
          @Override
          public TicketingComponent.TicketingComponentBuilder get() {
            return new D2TicketingSCBuilder();
          }
        };

    this.bindsD2TicketingSC_BuilderProvider = (Provider) d2TicketingSCBuilderProvider;

    this.d2PaymentSCBuilderProvider =
        new dagger.internal.Factory<D2PaymentSC.Builder>() {
          @Override
          public D2PaymentSC.Builder get() {
            return new D2PaymentSCBuilder();
          }
        };

    this.bindsD2PaymentSC_BuilderProvider = (Provider) d2PaymentSCBuilderProvider;

    this.d2PlannerSCBuilderProvider =
        new dagger.internal.Factory<PlannerComponent.PlannerComponentBuilder>() {
          @Override
          public PlannerComponent.PlannerComponentBuilder get() {
            return new D2PlannerSCBuilder();
          }
        };

    this.bindsD2PlannerSC_BuilderProvider = (Provider) d2PlannerSCBuilderProvider;

    // The builder is sized for the three put() calls that follow. Keys are the subcomponent
    // interface classes that callers use to look up a builder.
    this.mapOfClassOfAndProviderOfISubcomponentBuilderProvider =
        dagger.internal.MapProviderFactory.<Class<?>, ComponentBuilder>builder(3)
            .put(TicketingComponent.class, bindsD2TicketingSC_BuilderProvider)
            .put(D2PaymentSC.class, bindsD2PaymentSC_BuilderProvider)
            .put(PlannerComponent.class, bindsD2PlannerSC_BuilderProvider)
            .build();

    // Converts the provider map into a map of builder instances; each get() produces fresh
    // builders, since every entry is an unscoped factory.
    this.mapOfClassOfAndISubcomponentBuilderProvider =
        dagger.internal.MapFactory.create(mapOfClassOfAndProviderOfISubcomponentBuilderProvider);

    // Anonymous factory for shipper builders. Only D2AppM's factory below reads it, and the
    // DoubleCheck wrapper there limits it to one built component.
    this.d2ShipperBTSCBuilderProvider =
        new dagger.internal.Factory<ShipperComponent.Builder>() {
          @Override
          public ShipperComponent.Builder get() {
            return new D2ShipperBTSCBuilder();
          }
        };
    // D2AppM turns the builder provider into a BaseComponent. DoubleCheck means the shipper
    // component, with its scoped log queue, is created once per root component.
    this.d2ShipperBTSCProvider =
        dagger.internal.DoubleCheck.provider(
            D2AppM_D2ShipperBTSCFactory.create(
                builder.d2AppM, d2ShipperBTSCBuilderProvider));

    // Size 1 matches the single ShipperComponent entry.
    this.mapOfClassOfAndProviderOfISubcomponentProvider =
        dagger.internal.MapProviderFactory.<Class<?>, BaseComponent>builder(1)
            .put(ShipperComponent.class, d2ShipperBTSCProvider)
            .build();

    this.mapOfClassOfAndISubcomponentProvider =
        dagger.internal.MapFactory.create(mapOfClassOfAndProviderOfISubcomponentProvider);

    // MainInjector gets the context and both maps, so both map providers must be assigned above.
    this.mainInjectorMembersInjector =
        MainInjector_MembersInjector.create(
            appContextProvider,
            mapOfClassOfAndISubcomponentBuilderProvider,
            mapOfClassOfAndISubcomponentProvider);

    // Scoped root injector. getMainInjector and LannenoApplication's injection share it.
    this.mainInjectorProvider = dagger.internal.DoubleCheck.provider(MainInjector_Factory.create(mainInjectorMembersInjector));

    // noOp() leaves the created SmartScanBR unchanged; the scan use case's injector then receives
    // this provider.
    this.smartScanBRProvider = SmartScanBRFactory.create(dagger.internal.MembersInjectors.noOp());

    // The scan use case gets SmartScanBR by member injection and its executors and context through
    // the factory below.
    this.getSmartScanResultUseCaseMembersInjector =
        SmartScanUseCaseMembersInjector.create(smartScanBRProvider);

    this.jobExecutorProvider = dagger.internal.DoubleCheck.provider(BackgroundExecutorFactory.getInstance());

    this.bindsJobExecutorProvider = (Provider) jobExecutorProvider;

    this.uIThreadProvider = dagger.internal.DoubleCheck.provider(MainThreadSchedulerFactory.getInstance());

    this.bindsPostExecutionThreadProvider = (Provider) uIThreadProvider;

    // Scoped, so SmartScanBR is injected into a single scan use case, and every consumer listed
    // for the field sees the same instance.
    this.getSmartScanResultUseCaseProvider =
        dagger.internal.DoubleCheck.provider(
            SmartScanUseCaseFactory.create(
                getSmartScanResultUseCaseMembersInjector,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                appContextProvider));

    // The intermediate raw cast is required. Provider<SmartScanUseCase> cannot be cast directly to
    // Provider<ApSource>, because generic types are invariant. The provider object stays the one
    // that getGetSmartScanResultUseCase reads.
    this.bindsISmartScanProvider =
        (Provider<ApSource>)
            (Provider) getSmartScanResultUseCaseProvider;

    // Scoped location reporter, wired before the hotspot mapper that needs it.
    this.locationALProvider = dagger.internal.DoubleCheck.provider(LocationReporter_Factory.create(appContextProvider));

    this.bindsILocationALProvider = (Provider) locationALProvider;

    // HotspotLocationMapper takes the EventLogger, the ApSource view of the scan use case and
    // the location reporter, so all three must already be assigned.
    this.hLMapperProvider =
        dagger.internal.DoubleCheck.provider(
            HotspotLocationMapperFactory.create(
                bindsILoggerProvider, bindsISmartScanProvider, bindsILocationALProvider));

    // The scan use case provider is shared by CheckScanResultsState, WatchdogState,
    // TearDownAlgoState and WifiChipHolder. All of them see the same provider object.
    this.setupStateMembersInjector =
        CheckScanResultsStateMembersInjector.create(getSmartScanResultUseCaseProvider);

    // The factory takes only the injector, so each CheckScanResultsState depends on nothing but
    // the shared scan use case.
    this.setupStateProvider =
        CheckScanResultsStateFactory.create(setupStateMembersInjector);

    // Nothing is injected into SaveActiveWifiNetworkId; noOp() leaves it unchanged.
    this.saveActiveWifiNetworkIdProvider =
        SaveActiveWifiNetworkIdFactory.create(dagger.internal.MembersInjectors.noOp());

    // ScanForConductorAp injects nothing but gets the concrete AppLogger provider through its
    // factory. inject(ScanForConductorAp) likewise runs a no-op.
    this.scanForConductorApProvider =
        ScanForConductorApFactory.create(
            dagger.internal.MembersInjectors.noOp(), loggerProvider);

    // The watchdog state is injected with the same shared scan use case as the check state.
    this.conductorApWatchdogMembersInjector =
        WatchdogStateMembersInjector.create(getSmartScanResultUseCaseProvider);

    this.conductorApWatchdogProvider =
        WatchdogStateFactory.create(conductorApWatchdogMembersInjector);

    // The token cache must precede the repository that wraps it.
    this.tokenCacheImplProvider =
        BssidSsidCacheFactory.create(
            appContextProvider, PreferencesProviderFactory.provider());

    this.tokenRepositoryImplProvider = WifiConnectionRepositoryFactory.create(tokenCacheImplProvider);

    this.bindsTokenRepositoryProvider = (Provider) tokenRepositoryImplProvider;

    // WifiController receives the executor pair and the WifiConnectionApi view of the repository;
    // EnableNetworkState's injector then takes it.
    this.retrieveSavedTokenUseCaseProvider =
        WifiControllerFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsTokenRepositoryProvider);

    this.enableConductorNetworkMembersInjector =
        EnableNetworkStateMembersInjector.create(retrieveSavedTokenUseCaseProvider);

    this.enableConductorNetworkProvider =
        EnableNetworkStateFactory.create(enableConductorNetworkMembersInjector);

    // BindProcessState's injector takes KeepAliveConnectionFactory's provider; TearDownAlgoState's
    // injector takes it as well.
    this.bindProcessToWifiNetworkMembersInjector =
        BindProcessStateMembersInjector.create(KeepAliveConnectionFactory.provider());

    this.bindProcessToWifiNetworkProvider =
        BindProcessStateFactory.create(bindProcessToWifiNetworkMembersInjector);

    // TokenService uses the same WifiConnectionApi provider object as WifiController, so both read
    // one repository chain.
    this.saveTokenUseCaseProvider =
        TokenServiceFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsTokenRepositoryProvider);

    this.obtainTokenMembersInjector =
        ObtainTokenStateMembersInjector.create(saveTokenUseCaseProvider);

    // ObtainTokenState gets TokenService by member injection and the EventLogger through its
    // factory.
    this.obtainTokenProvider =
        ObtainTokenStateFactory.create(obtainTokenMembersInjector, bindsILoggerProvider);

    // AwaitTicketResponseState injects nothing and receives only the EventLogger.
    this.awaitTicketResponseProvider =
        AwaitTicketResponseState_Factory.create(
            dagger.internal.MembersInjectors.noOp(), bindsILoggerProvider);

    // The scan result store reads the context plus store and preferences providers from their own
    // factories.
    this.smartScanResultCacheImplProvider =
        ScanResultStoreFactory.create(
            appContextProvider,
            StoreProviderFactory.provider(),
            PreferencesProviderFactory.provider());

    this.bindsSmartScanResultCacheProvider = (Provider) smartScanResultCacheImplProvider;

    // ConnectionCommand sits on the ScanResultSink view, then becomes ConnectionAction for the
    // save use case.
    this.smartScanResultRepositoryImplProvider =
        ConnectionCommandFactory.create(bindsSmartScanResultCacheProvider);

    this.bindsSmartScanResultRepositoryProvider = (Provider) smartScanResultRepositoryImplProvider;

    // Save use case on the executor pair; TearDownAlgoState and PassValidator both depend on it,
    // so it is wired before them.
    this.saveSmartScanResultUseCaseProvider =
        SaveScanResultUseCaseFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsSmartScanResultRepositoryProvider);

    // Teardown receives KeepAliveConnectionFactory, the save use case and the shared scan use
    // case.
    this.tearDownAlgoStateMembersInjector =
        TearDownAlgoStateMembersInjector.create(
            KeepAliveConnectionFactory.provider(),
            saveSmartScanResultUseCaseProvider,
            getSmartScanResultUseCaseProvider);

    this.tearDownAlgoStateProvider =
        TearDownAlgoStateFactory.create(tearDownAlgoStateMembersInjector, bindsILoggerProvider);

    // WifiChipHolder receives every state provider, so each state's chain must be complete before this
    // line.
    this.wifiHelperMembersInjector =
        WifiHelper_MembersInjector.create(
            getSmartScanResultUseCaseProvider,
            setupStateProvider,
            saveActiveWifiNetworkIdProvider,
            scanForConductorApProvider,
            conductorApWatchdogProvider,
            enableConductorNetworkProvider,
            bindProcessToWifiNetworkProvider,
            obtainTokenProvider,
            awaitTicketResponseProvider,
            tearDownAlgoStateProvider);

    // WifiChipHolder gets all the states by member injection and the EventLogger through its
    // factory.
    this.wifiHelperProvider =
        WifiHelperFactory.create(wifiHelperMembersInjector, bindsILoggerProvider);

    // This is the same double cast as for ApSource. getIWifiHelper here and getIWifiAL in
    // D2TicketingSCImpl both read through this field, so both share wifiHelperProvider with the
    // activities that receive it directly.
    this.bindsIWifiALProvider =
        (Provider<WifiAutoLogin>)
            (Provider) wifiHelperProvider;

    // D2AppM builds the planner summary from the context; without DoubleCheck, this component does
    // not cache it.
    this.getPlannerSummaryProvider =
        D2AppM_GetPlannerSummaryFactory.create(builder.d2AppM, appContextProvider);

    this.bindsPlannerSummaryImplProvider = (Provider) getPlannerSummaryProvider;

    // HomeActivity receives the EventLogger and the UserInfo view.
    this.homeActivityMembersInjector =
        HomeActivityMembersInjector.create(bindsILoggerProvider, bindsIUserMetadataProvider);

    // LannenoApplication receives the scoped root injector and the EventLogger.
    this.lannenoApplicationMembersInjector =
        LannenoApplication_MembersInjector.create(mainInjectorProvider, bindsILoggerProvider);

    this.ticketPresenterMembersInjector =
        TicketPresenter_MembersInjector.create(bindsILoggerProvider);

    // Unscoped; consumers get whatever TicketPresenter_Factory yields per get().
    this.ticketPresenterProvider = TicketPresenter_Factory.create(ticketPresenterMembersInjector);

    // BestBuyTicketConnectionActivity and MainCommunicationActivity receive wifiHelperProvider
    // directly, not the WifiAutoLogin-typed field; both are the same provider object.
    this.bestBuyTicketConnectionActivityMembersInjector =
        BestBuyTicketConnectionActivity_MembersInjector.create(
            wifiHelperProvider, ticketPresenterProvider);

    this.mainCommunicationActivityMembersInjector =
        MainCommunicationActivityMembersInjector.create(wifiHelperProvider);

    // PassValidator receives the scan-result save use case.
    this.passValidatorMembersInjector =
        PassValidator_MembersInjector.create(saveSmartScanResultUseCaseProvider);

    this.profileCreationActivityMembersInjector =
        ProfileCreationActivityMembersInjector.create(bindsIUserMetadataProvider);

    // PaymentOptionsActivity and BestTicketPaymentManager take the concrete AppLogger provider
    // rather than the EventLogger view.
    this.paymentOptionsActivityMembersInjector =
        PaymentOptionsActivityInjector.create(loggerProvider);

    this.bestTicketPaymentManagerMembersInjector =
        BestTicketPaymentManager_MembersInjector.create(loggerProvider);

    // LoggingResponseDelivery receives the EventLogger and the network-call log provider.
    this.lannenoExecutorDeliveryMembersInjector =
        LoggingDeliveryInjector.create(bindsILoggerProvider, NetworkCallLogFactory.getProvider());

    // Assigned late because only the ticketing subcomponent reads it, and that subcomponent can
    // only be built after construction ends.
    this.assetManagerProvider = dagger.internal.InstanceFactory.create(builder.assetManager);

    // Scoped per component, so every ticketing activity component reuses one
    // CleverTapEventManager.
    this.getCleverTapEventManagerProvider =
        dagger.internal.DoubleCheck.provider(
            D2AppM_GetCleverTapEventManagerFactory.create(builder.d2AppM, appContextProvider));

    // Each event wrapper keeps the D2LoggerC from the builder, which build() has already checked
    // is set.
    this.getOtherProductEventProvider = new com_ralrobex_logger_core_D2LoggerC_getOtherProductEvent(builder.d2LoggerC);

    this.getScanEventProvider = new com_ralrobex_logger_core_D2LoggerC_getScanEvent(builder.d2LoggerC);

    this.getBookingRequestEventProvider = new com_ralrobex_logger_core_D2LoggerC_getBookingRequestEvent(builder.d2LoggerC);

    // App-level payment source from the context, used only to build the hub view model's use case.
    this.v1PaymentImplProvider = AgencyPaymentSourceFactory.create(appContextProvider);

    this.bindsMakePaymentProvider = (Provider) v1PaymentImplProvider;

    // SubmitPaymentUseCase on the executor pair. Its provider is passed to D2AppM for the hub view
    // model.
    this.lannenoV1PaymentUseCaseProvider =
        SubmitPaymentUseCaseFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsMakePaymentProvider);

    this.getPaymentRequestEventProvider = new com_ralrobex_logger_core_D2LoggerC_getPaymentRequestEvent(builder.d2LoggerC);

    this.getChargedEventProvider = new com_ralrobex_logger_core_D2LoggerC_getChargedEvent(builder.d2LoggerC);

    this.getBookingResponseEventProvider = new com_ralrobex_logger_core_D2LoggerC_getBookingResponseEvent(builder.d2LoggerC);

    this.getFetchPaymentOptionsRequestEventProvider = new com_ralrobex_logger_core_D2LoggerC_getFetchPaymentOptionsRequestEvent(builder.d2LoggerC);

    this.getFetchPaymentOptionsResponseEventProvider = new com_ralrobex_logger_core_D2LoggerC_getFetchPaymentOptionsResponseEvent(builder.d2LoggerC);

    // The hub view model gets six D2LoggerC event providers and the EventLogger by member
    // injection.
    this.paymentHubViewModelMembersInjector =
        PaymentActivityEventsInjector.create(
            getPaymentRequestEventProvider,
            getChargedEventProvider,
            getOtherProductEventProvider,
            getBookingResponseEventProvider,
            getFetchPaymentOptionsRequestEventProvider,
            getFetchPaymentOptionsResponseEventProvider,
            bindsILoggerProvider);

    // D2AppM builds the hub view model from the app-level payment use case and this injector;
    // DoubleCheck keeps one per component.
    this.getPaymentHubViewModelProvider =
        dagger.internal.DoubleCheck.provider(
            D2AppM_GetPaymentHubViewModelFactory.create(
                builder.d2AppM, lannenoV1PaymentUseCaseProvider, paymentHubViewModelMembersInjector));
  }

  /**
   * Assigns providers that only subcomponents read. A subcomponent is built only through a get()
   * made after the constructor returns, so assigning them in this second pass is early enough.
   */
  private void initialize2(final Builder builder) {

    this.getProfilePlannerEventProvider = new com_ralrobex_logger_core_D2LoggerC_getProfilePlannerEvent(builder.d2LoggerC);

    // The endpoint is scoped, so each shipper log worker gets the same ShipperEndpoint.
    this.gradleConstantsProvider = dagger.internal.DoubleCheck.provider(ShipperEndpointFactory.create(appContextProvider));
  }

  @Override
  public EventLogger getALogger() {
    return bindsILoggerProvider.get();
  }

  @Override
  public MainInjector getMainInjector() {
    return mainInjectorProvider.get();
  }

  @Override
  public SmartScanUseCase getGetSmartScanResultUseCase() {
    return getSmartScanResultUseCaseProvider.get();
  }

  @Override
  public HotspotLocationMapper getHLMapper() {
    return hLMapperProvider.get();
  }

  @Override
  public WifiAutoLogin getIWifiHelper() {
    return bindsIWifiALProvider.get();
  }

  @Override
  public ProfilePlannerService getPlannerSummary() {
    return bindsPlannerSummaryImplProvider.get();
  }

  /**
   * Each inject method here runs its members injector on the caller's object and returns that same
   * object, so a call can be chained.
   */
  @Override
  public HomeActivity inject(HomeActivity target) {
    homeActivityMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public LannenoApplication inject(LannenoApplication target) {
    lannenoApplicationMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public BestBuyTicketConnectionActivity inject(BestBuyTicketConnectionActivity target) {
    bestBuyTicketConnectionActivityMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public MainCommunicationActivity inject(MainCommunicationActivity target) {
    mainCommunicationActivityMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public PassValidator inject(PassValidator target) {
    passValidatorMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public ProfileCreationActivity inject(ProfileCreationActivity target) {
    profileCreationActivityMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public PaymentOptionsActivity inject(PaymentOptionsActivity target) {
    paymentOptionsActivityMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public BestTicketPaymentManager inject(BestTicketPaymentManager target) {
    bestTicketPaymentManagerMembersInjector.injectMembers(target);
    return target;
  }

  /**
   * Nothing is injected into ScanForConductorAp; noOp() leaves it unchanged and the same object
   * comes back.
   */
  @Override
  public ScanForConductorAp inject(ScanForConductorAp scanForConductorAp) {
    dagger.internal.MembersInjectors.noOp().injectMembers(scanForConductorAp);
    return scanForConductorAp;
  }

  @Override
  public TicketPresenter inject(TicketPresenter target) {
    ticketPresenterMembersInjector.injectMembers(target);
    return target;
  }

  @Override
  public LoggingResponseDelivery inject(LoggingResponseDelivery target) {
    lannenoExecutorDeliveryMembersInjector.injectMembers(target);
    return target;
  }

  /**
   * Adapts one D2LoggerC method to Provider. Each get() calls the dependency again without
   * caching, and a null result makes checkNotNull throw a NullPointerException with the message
   * below.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getBookingResponseEvent implements Provider<Event<BookingResponseEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getBookingResponseEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<BookingResponseEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getBookingResponseEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for the charged event; it is fed to the payment hub view model's injector.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getChargedEvent implements Provider<Event<ChargedEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getChargedEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<ChargedEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getChargedEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the payment-options request event; only the hub view model's injector reads it.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getFetchPaymentOptionsRequestEvent implements Provider<Event<FetchPaymentOptionsRequestEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getFetchPaymentOptionsRequestEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<FetchPaymentOptionsRequestEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getFetchPaymentOptionsRequestEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the payment-options response event; it is also used only by the hub view model's
   * injector.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getFetchPaymentOptionsResponseEvent implements Provider<Event<FetchPaymentOptionsResponseEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getFetchPaymentOptionsResponseEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<FetchPaymentOptionsResponseEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getFetchPaymentOptionsResponseEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the other-product event. The hub view model and four of the ticketing activity
   * view models all receive it.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getOtherProductEvent implements Provider<Event<OtherProductEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getOtherProductEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<OtherProductEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getOtherProductEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the payment request event, read by the hub view model's injector.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getPaymentRequestEvent implements Provider<Event<PaymentRequestEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getPaymentRequestEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<PaymentRequestEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getPaymentRequestEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the booking request event; only the ticket booking view model's injector reads it.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getBookingRequestEvent implements Provider<Event<BookingRequestedEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getBookingRequestEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<BookingRequestedEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getBookingRequestEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the scan event, used by the ticket home and scan route selection view models.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getScanEvent implements Provider<Event<ScanEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getScanEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<ScanEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getScanEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter for the profile planner event, wired in initialize2 and read by the planner result
   * view model's injector.
   */
  private static class com_ralrobex_logger_core_D2LoggerC_getProfilePlannerEvent implements Provider<Event<ProfilePlannerEvent>> {
    private final D2LoggerC d2LoggerC;

    com_ralrobex_logger_core_D2LoggerC_getProfilePlannerEvent(D2LoggerC d2LoggerC) {
       this.d2LoggerC = d2LoggerC;
     }

    @Override
    public Event<ProfilePlannerEvent> get() {
      return dagger.internal.Preconditions.checkNotNull(
          d2LoggerC.getProfilePlannerEvent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the component's inputs. Setters reject null at once with a NullPointerException,
   * while build() reports inputs that were never set.
   */
  private static final class Builder implements D2AppC.Builder {
    /**
     * No setter in this builder assigns the module, so build() supplies a new D2AppM when the
     * field is still null.
     */
    private D2AppM d2AppM;

    private Context appContext;

    private AssetManager assetManager;

    private D2LoggerC d2LoggerC;

    /**
     * Checks run in a fixed order: D2LoggerC, then Context, then AssetManager. For example, a
     * builder given only a context fails with the message naming D2LoggerC, and once that is set,
     * the next failure names AssetManager.
     */
    @Override
    public D2AppC build() {
      if (d2AppM == null) {
        this.d2AppM = new D2AppM();
      }
      if (d2LoggerC == null) {
        throw new IllegalStateException(D2LoggerC.class.getCanonicalName() + " must be set");
      }
      if (appContext == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (assetManager == null) {
        throw new IllegalStateException(AssetManager.class.getCanonicalName() + " must be set");
      }
      return new DaggerD2AppC(this);
    }

    @Override
    public Builder appContext(Context context) {
      this.appContext = dagger.internal.Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder assetManager(AssetManager assetManager) {
      this.assetManager = dagger.internal.Preconditions.checkNotNull(assetManager);
      return this;
    }

    @Override
    public Builder D2LoggerC(D2LoggerC d2LoggerC) {
      this.d2LoggerC = dagger.internal.Preconditions.checkNotNull(d2LoggerC);
      return this;
    }
  }

  /**
   * Needs no inputs, so build() always succeeds; it is reached only through the scoped shipper
   * provider.
   */
  private final class D2ShipperBTSCBuilder implements ShipperComponent.Builder {
    @Override
    public ShipperComponent build() {
      return new D2ShipperBTSCImpl(this);
    }
  }

  /**
   * Inner shipper component. Its own providers are built once, and the enclosing provider keeps a
   * single instance per root, so its log queue is unique per root.
   */
  private final class D2ShipperBTSCImpl implements ShipperComponent {
    /**
     * Raw-typed log worker provider; only the log queue below reads it.
     */
    private Provider logWorkerProvider;

    private Provider<LogQueue> logQueueProvider;

    private Provider<StringSupplier> bindsIGradleConstantsProvider;

    private Provider<NetworkHttpClient> networkALProvider;

    private Provider<HttpClient2> bindsINetworkALProvider;

    private MembersInjector<ShipperDaemon> daemonMembersInjector;

    private MembersInjector<ShipperJob> shipperJobMembersInjector;

    private void initialize(final D2ShipperBTSCBuilder builder) {
      // Reads the endpoint assigned in initialize2. That assignment has happened by now, since
      // this component is only constructed after the root's constructor returns.
      this.bindsIGradleConstantsProvider = (Provider) gradleConstantsProvider;

      // Unscoped network client built from the application context, exposed to the worker as
      // HttpClient2.
      this.networkALProvider = NetworkHttpClientFactory.of(appContextProvider);

      this.bindsINetworkALProvider = (Provider) networkALProvider;

      // The worker combines the endpoint, the Android logger, the network client, the root's
      // persistent queue and the daemon handler. It is not wrapped in DoubleCheck; only the queue
      // that receives it is.
      this.logWorkerProvider =
          LogWorkerFactory.create(
              bindsIGradleConstantsProvider,
              bindsILogcatALProvider,
              bindsINetworkALProvider,
              persistentEventQueueProvider,
              bindsIDaemonALProvider);

      // One queue for the component, so its worker thread starts once however often the daemon
      // is recreated or the job runs.
      this.logQueueProvider = dagger.internal.DoubleCheck.provider(LogQueueFactory.create(logWorkerProvider));

      // The daemon and ShipperJob receive the same log queue and the app-level EventLogger
      // provider.
      this.daemonMembersInjector =
          DaemonMembersInjector.create(logQueueProvider, bindsILoggerProvider);

      this.shipperJobMembersInjector =
          ShipperJobMembersInjector.create(logQueueProvider, bindsILoggerProvider);
    }

    private D2ShipperBTSCImpl(D2ShipperBTSCBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @Override
    public ComponentCreator getComponentCreator() {
      // Returns whatever ComponentCreatorFactory.create() yields; no dependency from this
      // component is passed to it.
      return ComponentCreatorFactory.create();
    }

    @Override
    public ShipperDaemon inject(ShipperDaemon target) {
      // Fills the daemon's queue and logger fields and returns the same daemon.
      daemonMembersInjector.injectMembers(target);
      return target;
    }

    @Override
    public ShipperJob inject(ShipperJob target) {
      // Fills the job's queue and logger fields and returns the same job.
      shipperJobMembersInjector.injectMembers(target);
      return target;
    }
  }

  /**
   * Planner builder; the module is optional, unlike the ticketing module.
   */
  private final class D2PlannerSCBuilder implements PlannerComponent.PlannerComponentBuilder {
    private PlannerModule d2PlannerSCM;

    public D2PlannerSCBuilder D2PlannerSCM(PlannerModule d2PlannerSCM) {
      // A null module throws here, so build() only ever sees null when the setter was never
      // called.
      this.d2PlannerSCM = dagger.internal.Preconditions.checkNotNull(d2PlannerSCM);
      return this;
    }

    @Override
    public PlannerComponent build() {
      // A missing planner module is replaced by a new PlannerModule, which is stored on the
      // builder. A second build() from the same builder reuses it.
      if (d2PlannerSCM == null) {
        this.d2PlannerSCM = new PlannerModule();
      }
      return new D2PlannerSCImpl(this);
    }
  }

  /**
   * Inner planner component. It reads the root's executors, planner summary and planner event
   * provider, and scopes its own shared selection and view models per instance.
   */
  private final class D2PlannerSCImpl implements PlannerComponent {
    /**
     * Both planner activities and the details presenter receive this provider. Within one planner
     * component they therefore share one PlannerResultSelection, the channel between the result
     * screen and the details screen.
     */
    private Provider<PlannerResultSelection> profilePlannerShareDataProvider;

    private Provider<ProfilePlannerUseCase> plannerSummaryUseCaseProvider;

    private MembersInjector<ProfilePlannerResultViewModel> profilePlannerViewModelMembersInjector;

    private Provider<ProfilePlannerResultViewModel> getPlannerViewModelProvider;

    private Provider<PlannerDetailService> plannerDetailImplProvider;

    private Provider<ProfilePlannerDetailService> bindsPlannerDetailImplProvider;

    private Provider<ProfilePlannerDetailUseCase> plannerDetailUseCaseProvider;

    private Provider<ResultDetailsPresenter>
        profilePlannerResultDetailsViewModelProvider;

    private MembersInjector<ProfilePlannerResultActivity> profilePlannerResultActivityMembersInjector;

    private MembersInjector<ProfilePlannerResultDetailsActivity>
        profilePlannerResultDetailsActivityMembersInjector;

    /**
     * The selection is wired first because the details presenter and both activity injectors read
     * it.
     */
    private void initialize(final D2PlannerSCBuilder builder) {
      this.profilePlannerShareDataProvider = dagger.internal.DoubleCheck.provider(PlannerResultSelection_Factory.create());

      // The summary use case runs on the root's executor pair and reads the planner service
      // through its ProfilePlannerService view.
      this.plannerSummaryUseCaseProvider =
          ProfilePlannerUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsPlannerSummaryImplProvider);

      // The result view model gets only the profile planner event by member injection.
      this.profilePlannerViewModelMembersInjector =
          ProfilePlannerResultViewModel_MembersInjector.create(getProfilePlannerEventProvider);

      // PlannerModule builds the result view model from the summary use case and the injector;
      // DoubleCheck keeps one per planner component.
      this.getPlannerViewModelProvider =
          dagger.internal.DoubleCheck.provider(
              PlannerPresenterFactory.create(
                  builder.d2PlannerSCM,
                  plannerSummaryUseCaseProvider,
                  profilePlannerViewModelMembersInjector));

      // Detail service from the application context, exposed as ProfilePlannerDetailService to the
      // detail use case.
      this.plannerDetailImplProvider =
          PlannerDetailServiceFactory.create(appContextProvider);

      this.bindsPlannerDetailImplProvider = (Provider) plannerDetailImplProvider;

      this.plannerDetailUseCaseProvider =
          ProfilePlannerDetailUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsPlannerDetailImplProvider);

      // The details presenter combines the shared selection with the detail use case and is scoped
      // per planner component.
      this.profilePlannerResultDetailsViewModelProvider =
          dagger.internal.DoubleCheck.provider(
              ResultDetailsPresenterFactory.create(
                  dagger.internal.MembersInjectors.noOp(),
                  profilePlannerShareDataProvider,
                  plannerDetailUseCaseProvider));

      // The result activity gets the scoped result view model and the shared selection.
      this.profilePlannerResultActivityMembersInjector =
          ProfilePlannerResultActivity_MembersInjector.create(
              getPlannerViewModelProvider, profilePlannerShareDataProvider);

      // The details activity gets the scoped details presenter and the same selection object.
      this.profilePlannerResultDetailsActivityMembersInjector =
          ResultDetailsMembersInjector.create(
              profilePlannerResultDetailsViewModelProvider, profilePlannerShareDataProvider);
    }

    private D2PlannerSCImpl(D2PlannerSCBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @Override
    public ComponentCreator getComponentCreator() {
      return ComponentCreatorFactory.create();
    }

    public PlannerResultSelection getProfilePlannerShareData() {
      // Returns the component's one selection, the object both activities received.
      return profilePlannerShareDataProvider.get();
    }

    public ProfilePlannerResultViewModel getProfilePlannerViewModel() {
      // Returns the scoped result view model that the result activity also holds.
      return getPlannerViewModelProvider.get();
    }

    public ResultDetailsPresenter getProfilePlannerResultDetailsViewModel() {
      // Returns the scoped details presenter that the details activity also holds.
      return profilePlannerResultDetailsViewModelProvider.get();
    }

    @Override
    public void inject(ProfilePlannerResultActivity target) {
      // Injects the result activity's view model and selection.
      profilePlannerResultActivityMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ProfilePlannerResultDetailsActivity target) {
      // Injects the details activity's presenter and selection.
      profilePlannerResultDetailsActivityMembersInjector.injectMembers(target);
    }
  }

  /**
   * Ticketing builder, obtained fresh from the root's builder map on each lookup.
   */
  private final class D2TicketingSCBuilder implements TicketingComponent.TicketingComponentBuilder {
    private TicketingModule d2TicketingSCM;

    public D2TicketingSCBuilder D2TicketingSCM(TicketingModule d2TicketingSCM) {
      // A null module throws here at once; a module that was never set is caught later by build().
      this.d2TicketingSCM = dagger.internal.Preconditions.checkNotNull(d2TicketingSCM);
      return this;
    }

    @Override
    public TicketingComponent build() {
      // Unlike the planner builder, there is no default here. The ticketing module supplies the
      // company, the data file names, the ticket model and the agency configuration, so build()
      // without TicketingModule throws IllegalStateException.
      if (d2TicketingSCM == null) {
        throw new IllegalStateException(
            TicketingModule.class.getCanonicalName() + " must be set");
      }
      return new D2TicketingSCImpl(this);
    }
  }

  /**
   * Inner ticketing component. It loads route, stop, fare, fare-type, concession and exception
   * data from assets by module-supplied file names, wraps each repository through the module, and
   * builds fare calculators and the per-activity child on top.
   */
  private final class D2TicketingSCImpl implements TicketingComponent {
    private Provider<IFare> bindsFareProvider;

    private Provider<IRoute> bindsRouteProvider;

    private Provider<IStop> bindsStopProvider;

    private Provider<ITicketInfo> bindsTicketInfoProvider;

    /**
     * The root's TicketPresenter provider, typed for binding to the ZalleVik presenters.
     */
    private Provider<TicketPresenter> bindsTicketPresenterProvider;

    private Provider<KmSlabCalculation> calculateFareByKMUseCaseProvider;

    private Provider<StageSlabCalculation> calculateFareByStageUseCaseProvider;

    private Provider<CodeRepositoryImpl> concessionTypeDataRepositoryImplProvider;

    private Provider<ConcessionTypeLoader> concessionTypeFileDataStoreProvider;

    /**
     * Unscoped factory of activity-level builders, each of which builds a
     * D2TicketingActivitySCImpl over this component.
     */
    private Provider<com.ralrobex.ticketing.di.component.TicketingComponent.Builder> d2TicketingActivitySCBuilderProvider;

    private Provider<DatabaseHelper> dBUtilsProvider;

    private Provider<SegmentRepositoryImpl> digitCodeFareTypeDataRepositoryImplProvider;

    private Provider<DigitCodeFareTypeLoader> digitCodeFareTypeFileDataSourceProvider;

    private Provider<RateRepositoryImpl> exceptionFareRepositoryImplProvider;

    private Provider<ExceptionsLoader> exceptionFileDataSourceProvider;

    /**
     * The only row parser wrapped in DoubleCheck, so every fare loader from this component reuses
     * one RouteRowParser. The other parser providers are passed unwrapped.
     */
    private Provider<RouteRowParser> fareCSVMapperProvider;

    private Provider<RouteRepositoryImpl> fareDataRepositoryImplProvider;

    private Provider<FareLoader> fareFileDataSourceProvider;

    private Provider<FareTypeLoader> fareTypeFileDataSourceProvider;

    private Provider<TicketConfig> getAgencyConfigurationProvider;

    private Provider<SlabCalculation> getCalculateFareUseCaseProvider;

    /**
     * Company from the module, scoped. The product type, the fare calculator, the help dialog and
     * most activity injectors read it.
     */
    private Provider<Agency2> getCompanyProvider;

    private Provider<ObservableIntMapSource> getConcessionTypeDataRepositoryImplProvider;

    private Provider<String> getConcessionTypeFileNameProvider;

    private Provider<ObservableIntMapLoader> getDigitCodeFareTypeDataRepositoryImplProvider;

    private Provider<String> getDigitCodeFareTypeFileNameProvider;

    private Provider<ObservableStringMapSource> getExceptionFareRepositoryImplProvider;

    private Provider<ObservableListQuery> getFareDataRepositoryImplProvider;

    private Provider<String> getFareExceptionFileNameProvider;

    private Provider<String> getFareFileNameProvider;

    private Provider<String> getFareTypeFileNameProvider;

    private Provider<ObservableItemStore> getRecentTicketRepositoryProvider;

    private Provider<String> getRouteFileNameProvider;

    private Provider<ObservableEntityFetcher> getRouteRepositoryImpProvider;

    private Provider<String> getStopsFileNameProvider;

    /**
     * BookingState from the module, scoped here. Each activity view model's provider receives it,
     * so screens built from one ticketing component share one BookingState.
     */
    private Provider<BookingState> getTicketModelProvider;

    private Provider<Tracking.State> providesProductTypeProvider;

    private MembersInjector<com.zallevik.ticket.TicketPresenter2> zalleVikTicketBookingViewMembersInjector;

    private Provider<com.zallevik.ticket.TicketPresenter2> zalleVikTicketBookingViewProvider;

    private MembersInjector<TicketScanViewModel.SyncHelper> zalleVikTicketHomeMembersInjector;

    private MembersInjector<PendingTicketPresenter> zalleVikTicketHomeViewMembersInjector;

    private Provider<PendingTicketPresenter> zalleVikTicketHomeViewProvider;

    private MembersInjector<FeedbackPresenter> zalleVikTicketScanViewMembersInjector;

    private Provider<FeedbackPresenter> zalleVikTicketScanViewProvider;

    private MembersInjector<BookingPresenter.BookingSubmitter> zalleVikViewMembersInjector;

    private MembersInjector<ScanRouteSelectionViewModel.ScanRouteLauncher> zalleVikViewMembersInjector2;

    private Provider<RecentTicketStore> recentTicketDBDataSourceProvider;

    private Provider<ServiceRepositoryImpl> recentTicketRepositoryImplProvider;

    private Provider<RouteRepositoryImpl2> routeDataRepositoryImplProvider;

    private Provider<RouteLoader> routeFileDataSourceProvider;

    private Provider<StopLoader> stopFileDataStoreProvider;

    private MembersInjector<RecentTicketPresenter> ticketRecentTicketItemViewModelMembersInjector;

    /**
     * Module-derived values are wired before the loaders and repositories that take them, and the
     * repositories before the two fare calculations that combine them.
     */
    private void initialize(final D2TicketingSCBuilder builder) {
      // Anonymous factory returning a new activity builder on every call to
      // getD2TicketingActivitySC_Builder.
      this.d2TicketingActivitySCBuilderProvider =
          new dagger.internal.Factory<com.ralrobex.ticketing.di.component.TicketingComponent.Builder>() {
            @Override
            public com.ralrobex.ticketing.di.component.TicketingComponent.Builder get() {
              return new D2TicketingActivitySCBuilder();
            }
          };

      // Reads the app-level ticketPresenterProvider. The booking, home and scan ZalleVik views in
      // this subcomponent all receive that same provider object.
      this.bindsTicketPresenterProvider = (Provider) ticketPresenterProvider;

      // Route, stop, fare and ticket-info providers are not wrapped in DoubleCheck, so this
      // component keeps none of those model objects between calls.
      this.bindsRouteProvider = (Provider) Route_Factory.create();

      this.bindsStopProvider = (Provider) Stop_Factory.create();

      this.bindsFareProvider = (Provider) FareEntityFactory.create();

      this.bindsTicketInfoProvider = (Provider) TicketInfo_Factory.create();

      // TicketPresenter2 receives the agency presenter and the four model providers by member
      // injection; its factory below is handed this injector.
      this.zalleVikTicketBookingViewMembersInjector =
          TicketPresenterMembersInjector.create(
              bindsTicketPresenterProvider,
              bindsRouteProvider,
              bindsStopProvider,
              bindsFareProvider,
              bindsTicketInfoProvider);

      this.zalleVikTicketBookingViewProvider =
          TicketPresenterFactory.create(zalleVikTicketBookingViewMembersInjector);

      // BookingSubmitter gets the TicketPresenter2 provider, so the booking presenter must be
      // wired first.
      this.zalleVikViewMembersInjector =
          BookingSubmitterInjector.create(zalleVikTicketBookingViewProvider);

      // PendingTicketPresenter receives the bound TicketPresenter; SyncHelper's injector then
      // takes it.
      this.zalleVikTicketHomeViewMembersInjector =
          PendingTicketMembersInjector.create(bindsTicketPresenterProvider);

      this.zalleVikTicketHomeViewProvider =
          PendingTicketPresenterFactory.create(zalleVikTicketHomeViewMembersInjector);

      this.zalleVikTicketHomeMembersInjector =
          SyncHelperMembersInjector.create(zalleVikTicketHomeViewProvider);

      // FeedbackPresenter also receives the bound TicketPresenter; ScanRouteLauncher's injector
      // takes it.
      this.zalleVikTicketScanViewMembersInjector =
          FeedbackMembersInjector.create(bindsTicketPresenterProvider);

      this.zalleVikTicketScanViewProvider =
          FeedbackPresenterFactory.create(zalleVikTicketScanViewMembersInjector);

      this.zalleVikViewMembersInjector2 =
          ScanRouteLauncherInjector.create(zalleVikTicketScanViewProvider);

      // First module value, since the product type and fare calculator both derive from the
      // company.
      this.getCompanyProvider =
          dagger.internal.DoubleCheck.provider(ProvideCompanyFactory.create(builder.d2TicketingSCM));

      // The product type is derived from the module and the company, and is scoped.
      this.providesProductTypeProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideTicketLogTypeFactory.create(
                  builder.d2TicketingSCM, getCompanyProvider));

      // RecentTicketPresenter gets the EventLogger and the product type by member injection.
      this.ticketRecentTicketItemViewModelMembersInjector =
          RecentTicketPresenterInjector.create(
              bindsILoggerProvider, providesProductTypeProvider);

      this.getTicketModelProvider =
          dagger.internal.DoubleCheck.provider(ProvideSettingsFactory.create(builder.d2TicketingSCM));

      // DatabaseHelper gets nothing injected and is built from the application context.
      this.dBUtilsProvider = DatabaseHelperFactory.create(dagger.internal.MembersInjectors.noOp(), appContextProvider);

      // Scoped recent-ticket store over the DatabaseHelper provider.
      this.recentTicketDBDataSourceProvider =
          dagger.internal.DoubleCheck.provider(RecentTicketStoreFactory.create(dBUtilsProvider));

      this.recentTicketRepositoryImplProvider =
          ServiceRepositoryFactory.create(recentTicketDBDataSourceProvider);

      // The module wraps the recent-ticket repository into the ObservableItemStore consumed by the
      // recent-ticket list and add use cases.
      this.getRecentTicketRepositoryProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideExceptionRepositoryFactory.create(
                  builder.d2TicketingSCM, recentTicketRepositoryImplProvider));

      this.getRouteFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideRouteFileFactory.create(builder.d2TicketingSCM));

      this.getStopsFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideStopFileFactory.create(builder.d2TicketingSCM));

      // Stops are wired before routes because RouteLoader takes the stop store provider.
      // Reordering these two lines would pass null.
      this.stopFileDataStoreProvider =
          StopLoaderFactory.create(
              assetManagerProvider, getStopsFileNameProvider, StopRowParserFactory.create());

      this.routeFileDataSourceProvider =
          RouteLoaderFactory.create(
              assetManagerProvider,
              getRouteFileNameProvider,
              ServiceRowParserFactory.create(),
              stopFileDataStoreProvider);

      // Route repository over the route loader; the module then wraps it into the
      // ObservableEntityFetcher read by the route use cases.
      this.routeDataRepositoryImplProvider =
          RouteRepositoryFactory2.create(routeFileDataSourceProvider);

      this.getRouteRepositoryImpProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideFareTypeRepositoryFactory.create(
                  builder.d2TicketingSCM, routeDataRepositoryImplProvider));

      this.getFareFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideFareFileFactory.create(builder.d2TicketingSCM));

      this.fareCSVMapperProvider = dagger.internal.DoubleCheck.provider(RouteRowParserFactory.create());

      // The fare loader pairs the asset manager and the fare file name with the scoped
      // RouteRowParser.
      this.fareFileDataSourceProvider =
          FareLoaderFactory.create(
              assetManagerProvider, getFareFileNameProvider, fareCSVMapperProvider);

      // The fare repository is scoped here, and the module's ObservableListQuery view over it is
      // scoped again.
      this.fareDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(RouteRepositoryFactory.create(fareFileDataSourceProvider));

      this.getFareDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideConcessionRepositoryFactory.create(
                  builder.d2TicketingSCM, fareDataRepositoryImplProvider));

      this.getDigitCodeFareTypeFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideDigitCodeFareTypeFileFactory.create(builder.d2TicketingSCM));

      this.getFareTypeFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideFareTypeFileFactory.create(builder.d2TicketingSCM));

      // Fare types must be wired before digit codes, because the digit-code loader receives the
      // fare-type loader provider.
      this.fareTypeFileDataSourceProvider =
          FareTypeLoaderFactory.create(
              assetManagerProvider, getFareTypeFileNameProvider, ZoneRowParserFactory.create());

      // The digit-code loader reads its own file and also takes the fare-type loader and the
      // segment row parser.
      this.digitCodeFareTypeFileDataSourceProvider =
          DigitCodeFareTypeLoaderFactory.create(
              assetManagerProvider,
              getDigitCodeFareTypeFileNameProvider,
              fareTypeFileDataSourceProvider,
              SegmentRowParserFactory.create());

      this.digitCodeFareTypeDataRepositoryImplProvider =
          SegmentRepositoryFactory.create(digitCodeFareTypeFileDataSourceProvider);

      this.getDigitCodeFareTypeDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideStopRepositoryFactory.create(
                  builder.d2TicketingSCM, digitCodeFareTypeDataRepositoryImplProvider));

      this.getConcessionTypeFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideConcessionFileFactory.create(builder.d2TicketingSCM));

      // Concession types are read from their own file with the code row parser and reach the
      // calculators as an ObservableIntMapSource.
      this.concessionTypeFileDataStoreProvider =
          ConcessionTypeLoaderFactory.create(
              assetManagerProvider,
              getConcessionTypeFileNameProvider,
              CodeRowParserFactory.create());

      this.concessionTypeDataRepositoryImplProvider =
          CodeRepositoryFactory.create(concessionTypeFileDataStoreProvider);

      this.getConcessionTypeDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideFareRepositoryFactory.create(
                  builder.d2TicketingSCM, concessionTypeDataRepositoryImplProvider));

      this.getAgencyConfigurationProvider =
          dagger.internal.DoubleCheck.provider(ProvideConfigFactory.create(builder.d2TicketingSCM));

      this.getFareExceptionFileNameProvider =
          dagger.internal.DoubleCheck.provider(ProvideExceptionsFileFactory.create(builder.d2TicketingSCM));

      // Fare exceptions are read with the rate row parser and reach the calculators as an
      // ObservableStringMapSource.
      this.exceptionFileDataSourceProvider =
          ExceptionsLoaderFactory.create(
              assetManagerProvider,
              getFareExceptionFileNameProvider,
              RateRowParserFactory.create());

      this.exceptionFareRepositoryImplProvider =
          RateRepositoryFactory.create(exceptionFileDataSourceProvider);

      this.getExceptionFareRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideRouteRepositoryFactory.create(
                  builder.d2TicketingSCM, exceptionFareRepositoryImplProvider));

      // Takes the five module-wrapped sources (fares, digit-code fare types, concession types,
      // agency configuration, fare exceptions) plus the executor pair. It is scoped once per
      // ticketing component.
      this.calculateFareByKMUseCaseProvider =
          dagger.internal.DoubleCheck.provider(
              KmSlabCalculationFactory.create(
                  dagger.internal.MembersInjectors.noOp(),
                  getFareDataRepositoryImplProvider,
                  getDigitCodeFareTypeDataRepositoryImplProvider,
                  getConcessionTypeDataRepositoryImplProvider,
                  getAgencyConfigurationProvider,
                  getExceptionFareRepositoryImplProvider,
                  bindsJobExecutorProvider,
                  bindsPostExecutionThreadProvider));

      // Takes the same seven inputs as the kilometre calculation, so the two variants read
      // identical data.
      this.calculateFareByStageUseCaseProvider =
          dagger.internal.DoubleCheck.provider(
              StageSlabCalculationFactory.create(
                  dagger.internal.MembersInjectors.noOp(),
                  getFareDataRepositoryImplProvider,
                  getDigitCodeFareTypeDataRepositoryImplProvider,
                  getConcessionTypeDataRepositoryImplProvider,
                  getAgencyConfigurationProvider,
                  getExceptionFareRepositoryImplProvider,
                  bindsJobExecutorProvider,
                  bindsPostExecutionThreadProvider));

      // Both calculation variants are always wired. The module receives the company provider next
      // to them when producing the SlabCalculation.
      this.getCalculateFareUseCaseProvider =
          dagger.internal.DoubleCheck.provider(
              ProvideFareCalculatorFactory.create(
                  builder.d2TicketingSCM,
                  getCompanyProvider,
                  calculateFareByKMUseCaseProvider,
                  calculateFareByStageUseCaseProvider));
    }

    private D2TicketingSCImpl(D2TicketingSCBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @Override
    public ComponentCreator getComponentCreator() {
      // Returns whatever ComponentCreatorFactory.create() yields; this component passes it
      // nothing.
      return ComponentCreatorFactory.create();
    }

    @Override
    public com.ralrobex.ticketing.di.component.TicketingComponent.Builder getD2TicketingActivitySC_Builder() {
      // Returns a new activity-level builder on each call, so each activity gets its own child
      // component.
      return d2TicketingActivitySCBuilderProvider.get();
    }

    @Override
    public WifiAutoLogin getIWifiAL() {
      // Reads the root's WifiAutoLogin provider; the ticketing component wires no Wi-Fi objects of
      // its own.
      return bindsIWifiALProvider.get();
    }

    @Override
    public void inject(BookingPresenter.BookingSubmitter target) {
      // Gives the submitter a provider of TicketPresenter2 objects.
      zalleVikViewMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(TicketScanViewModel.SyncHelper target) {
      // Gives SyncHelper a provider of PendingTicketPresenter objects.
      zalleVikTicketHomeMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ScanRouteSelectionViewModel.ScanRouteLauncher target) {
      // Gives ScanRouteLauncher a provider of FeedbackPresenter objects.
      zalleVikViewMembersInjector2.injectMembers(target);
    }

    @Override
    public void inject(RecentTicketPresenter target) {
      // Injects the EventLogger and the product type into the recent-ticket presenter.
      ticketRecentTicketItemViewModelMembersInjector.injectMembers(target);
    }

    /**
     * Builder for the per-activity child. Its module supplies the activity, the context and the
     * view models.
     */
    private final class D2TicketingActivitySCBuilder
        implements com.ralrobex.ticketing.di.component.TicketingComponent.Builder {
      private com.ralrobex.ticketing.di.component.TicketingModule d2TicketingActivitySCM;

      @Override
      public D2TicketingActivitySCBuilder D2TicketingActivitySCM(
          com.ralrobex.ticketing.di.component.TicketingModule d2TicketingActivitySCM) {
        // A null module throws here; a module that was never set is reported by build() as
        // IllegalStateException.
        this.d2TicketingActivitySCM = dagger.internal.Preconditions.checkNotNull(d2TicketingActivitySCM);
        return this;
      }

      @Override
      public com.ralrobex.ticketing.di.component.TicketingComponent build() {
        if (d2TicketingActivitySCM == null) {
          throw new IllegalStateException(com.ralrobex.ticketing.di.component.TicketingModule.class.getCanonicalName() + " must be set");
        }
        return new D2TicketingActivitySCImpl(this);
      }
    }

    /**
     * Per-activity child of a ticketing component. It reads the ticketing repositories, calculator
     * and company, and the root's logger, executors and event providers, and scopes its own view
     * models and navigator per activity.
     */
    private final class D2TicketingActivitySCImpl
        implements com.ralrobex.ticketing.di.component.TicketingComponent {
      private Provider<FetchItemUseCase> addRecentTicketUseCaseProvider;

      private Provider<AnalyticsClient> bindsICleverTapEventManagerProvider;

      private Provider<LocationCallbacks> bindsILocationStatusManagerProvider;

      private Provider<PermissionCallbacks> bindsIPermissionManagerProvider;

      private Provider<ProductUseCase> fetchRouteByIdUseCaseProvider;

      private Provider<ProductsUseCase> fetchRouteUseCaseProvider;

      private Provider<FilteredProductsUseCase> fetchRoutebyScannedRouteInfosUseCaseProvider;

      /**
       * The activity comes from the per-activity module and is scoped, so the navigator, the help
       * dialog and every view model see one activity.
       */
      private Provider<Activity> getActivityProvider;

      private Provider<Context> getContextProvider;

      private Provider<ListItemsUseCase> getRecentTicketUseCaseProvider;

      private Provider<BookingPresenter> getTicketBookingViewModelProvider;

      private Provider<RouteSearchViewModel> getTicketRouteSelectionViewModelProvider;

      private Provider<ScanRouteSelectionViewModel> getTicketScanRouteSelectionViewModelProvider;

      private Provider<StopSelectionPresenter> getTicketStopSelectionViewModelProvider;

      /**
       * Home view model scoped per activity component; TicketHomeActivity's injector reads it.
       */
      private Provider<TicketScanViewModel> getTicketViewModelProvider;

      private Provider<TicketInfoDialog> helpDialogProvider;

      private Provider<LocationEnabler> locationStatusManagerProvider;

      private Provider<PermissionManager> permissionManagerProvider;

      private MembersInjector<TicketBookingActivity> ticketBookingActivityMembersInjector;

      private MembersInjector<BookingPresenter> ticketBookingViewModelMembersInjector;

      private MembersInjector<TicketHomeActivity> ticketHomeActivityMembersInjector;

      private MembersInjector<TicketScanViewModel> ticketHomeViewModelMembersInjector;

      private Provider<TicketNavigator> ticketNavigatorProvider;

      private MembersInjector<TicketRouteSelectionActivity> ticketRouteSelectionActivityMembersInjector;

      private MembersInjector<RouteSearchViewModel> ticketRouteSelectionViewModelMembersInjector;

      private MembersInjector<TicketScanRouteSelectionActivity> ticketScanRouteSelectionActivityMembersInjector;

      private MembersInjector<ScanRouteSelectionViewModel> ticketScanRouteSelectionViewModelMembersInjector;

      private MembersInjector<TicketStopSelectionActivity> ticketStopSelectionActivityMembersInjector;

      private MembersInjector<StopSelectionPresenter> ticketStopSelectionViewModelMembersInjector;

      private Provider<LocationPermissionPresenter> wifiPreConditionsUseCaseProvider;

      /**
       * Wiring runs once in the constructor, so a child is ready as soon as build() returns.
       */
      private D2TicketingActivitySCImpl(D2TicketingActivitySCBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final D2TicketingActivitySCBuilder builder) {
        // Activity and context come from the per-activity module. This means PermissionManager,
        // LocationEnabler, the help dialog and the navigator are tied to the activity passed
        // in, not to the application context.
        this.getActivityProvider =
            dagger.internal.DoubleCheck.provider(
                ActivityProvider.create(builder.d2TicketingActivitySCM));

        // The navigator depends only on the scoped activity and is itself scoped, so all five view
        // models share it.
        this.ticketNavigatorProvider =
            dagger.internal.DoubleCheck.provider(TicketNavigatorFactory.create(getActivityProvider));

        // The recent-ticket list use case runs on the root executors over the ticketing-level
        // recent-ticket store.
        this.getRecentTicketUseCaseProvider =
            ListItemsUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                getRecentTicketRepositoryProvider);

        // The product-by-id use case reads the ticketing route repository; the home and booking
        // view models both use it.
        this.fetchRouteByIdUseCaseProvider =
            ProductUseCaseFactory.newProductUseCaseFactory(
                dagger.internal.MembersInjectors.noOp(),
                getRouteRepositoryImpProvider,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider);

        // The filtered-products use case also reads the route repository; the home and scan route
        // selection view models use it.
        this.fetchRoutebyScannedRouteInfosUseCaseProvider =
            FilteredProductsUseCaseFactory.newFilteredProductsUseCaseFactory(
                dagger.internal.MembersInjectors.noOp(),
                getRouteRepositoryImpProvider,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider);

        // AnalyticsClient view of the root's scoped CleverTap manager.
        this.bindsICleverTapEventManagerProvider = (Provider) getCleverTapEventManagerProvider;

        // The context comes from the same module as the activity and is scoped; the permission and
        // location managers and the help dialog read it.
        this.getContextProvider =
            dagger.internal.DoubleCheck.provider(
                ContextProvider.create(builder.d2TicketingActivitySCM));

        // PermissionManager and LocationEnabler are not scoped here; only the providers are
        // shared.
        this.permissionManagerProvider = PermissionManagerFactory.create(getContextProvider);

        this.bindsIPermissionManagerProvider = (Provider) permissionManagerProvider;

        this.locationStatusManagerProvider = LocationEnablerFactory.create(getContextProvider);

        this.bindsILocationStatusManagerProvider = (Provider) locationStatusManagerProvider;

        // LocationPermissionPresenter combines the permission and location-status managers. Both must
        // be assigned above, and the home, booking and scan view models all receive this one
        // provider.
        this.wifiPreConditionsUseCaseProvider =
            LocationPresenterFactory.create(
                bindsIPermissionManagerProvider, bindsILocationStatusManagerProvider);

        // The help dialog combines the context, the activity and the company, and injects nothing.
        this.helpDialogProvider =
            TicketInfoDialogFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                getContextProvider,
                getActivityProvider,
                getCompanyProvider);

        // Used twice: the home view model factory below receives it, and
        // inject(TicketScanViewModel) applies it to an instance passed in by the caller.
        this.ticketHomeViewModelMembersInjector =
            TicketScanViewModelMembersInjector.create(
                bindsICleverTapEventManagerProvider,
                getActivityProvider,
                wifiPreConditionsUseCaseProvider,
                getCompanyProvider,
                helpDialogProvider,
                getOtherProductEventProvider,
                getScanEventProvider,
                providesProductTypeProvider,
                bindsILoggerProvider);

        // The module builds the home view model from BookingState, the navigator, three use cases
        // and the injector; DoubleCheck keeps one per activity component.
        this.getTicketViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                HomePresenterProvider.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    getRecentTicketUseCaseProvider,
                    fetchRouteByIdUseCaseProvider,
                    fetchRoutebyScannedRouteInfosUseCaseProvider,
                    ticketHomeViewModelMembersInjector));

        // The home activity gets its scoped view model, the company and the EventLogger.
        this.ticketHomeActivityMembersInjector =
            TicketHomeActivityMembersInjector.create(
                getTicketViewModelProvider, getCompanyProvider, bindsILoggerProvider);

        // The recent-ticket add use case reads the same ticketing-level store as the list use
        // case.
        this.addRecentTicketUseCaseProvider =
            FetchItemUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                getRecentTicketRepositoryProvider);

        // The booking view model's injector takes the shared precondition presenter, the help
        // dialog and the booking request event.
        this.ticketBookingViewModelMembersInjector =
            BookingPresenterInjector.create(
                bindsICleverTapEventManagerProvider,
                getActivityProvider,
                wifiPreConditionsUseCaseProvider,
                getCompanyProvider,
                helpDialogProvider,
                getOtherProductEventProvider,
                getBookingRequestEventProvider);

        // Booking is the only activity view model that receives the ticketing-level fare
        // calculator and the add-recent-ticket use case.
        this.getTicketBookingViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                BookingPresenterProvider.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    getCalculateFareUseCaseProvider,
                    addRecentTicketUseCaseProvider,
                    fetchRouteByIdUseCaseProvider,
                    ticketBookingViewModelMembersInjector));

        // The booking activity gets its scoped view model, the company and the EventLogger.
        this.ticketBookingActivityMembersInjector =
            BookingActivityInjector.create(
                getTicketBookingViewModelProvider, getCompanyProvider, bindsILoggerProvider);

        // The product list use case for route search reads the ticketing route repository.
        this.fetchRouteUseCaseProvider =
            ProductsUseCaseFactory.newProductsUseCaseFactory(
                dagger.internal.MembersInjectors.noOp(),
                getRouteRepositoryImpProvider,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider);

        // Route search injects only the other-product event and the EventLogger.
        this.ticketRouteSelectionViewModelMembersInjector =
            RouteSearchViewModelInjector.create(
                getOtherProductEventProvider, bindsILoggerProvider);

        // The route search view model is built from BookingState, the navigator and the product
        // list use case.
        this.getTicketRouteSelectionViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                RouteSelectionPresenterProvider.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    fetchRouteUseCaseProvider,
                    ticketRouteSelectionViewModelMembersInjector));

        // The route selection activity gets its scoped view model and the company.
        this.ticketRouteSelectionActivityMembersInjector =
            TicketRouteSelectionActivityInjector.create(
                getTicketRouteSelectionViewModelProvider, getCompanyProvider);

        // The stop selection presenter receives only the other-product event.
        this.ticketStopSelectionViewModelMembersInjector =
            StopSelectionPresenter_MembersInjector.create(getOtherProductEventProvider);

        // The stop selection presenter needs only BookingState and the navigator, with no use
        // case.
        this.getTicketStopSelectionViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                StopSelectionPresenterProvider.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    ticketStopSelectionViewModelMembersInjector));

        // The stop selection activity gets its scoped presenter and the company.
        this.ticketStopSelectionActivityMembersInjector =
            StopSelectionActivity_MembersInjector.create(
                getTicketStopSelectionViewModelProvider, getCompanyProvider);

        // The scan route selection injector takes the analytics, activity, precondition, event,
        // company, help dialog and logger providers.
        this.ticketScanRouteSelectionViewModelMembersInjector =
            ScanRouteSelectionViewModelInjector.create(
                bindsICleverTapEventManagerProvider,
                getActivityProvider,
                wifiPreConditionsUseCaseProvider,
                getOtherProductEventProvider,
                getScanEventProvider,
                getCompanyProvider,
                helpDialogProvider,
                bindsILoggerProvider);

        // The scan route view model is built on the filtered-products use case shared with the
        // home view model.
        this.getTicketScanRouteSelectionViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                ScanRouteSelectionPresenterProvider.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    fetchRoutebyScannedRouteInfosUseCaseProvider,
                    ticketScanRouteSelectionViewModelMembersInjector));

        // The scan route activity gets its scoped view model and the company.
        this.ticketScanRouteSelectionActivityMembersInjector =
            TicketScanRouteSelectionActivityInjector.create(
                getTicketScanRouteSelectionViewModelProvider, getCompanyProvider);
      }

      @Override
      public ComponentCreator getComponentCreator() {
        // Returns whatever ComponentCreatorFactory.create() yields.
        return ComponentCreatorFactory.create();
      }

      @Override
      public void inject(TicketHomeActivity target) {
        // Applies the home activity injector to the given activity.
        ticketHomeActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketBookingActivity target) {
        // Applies the booking activity injector to the given activity.
        ticketBookingActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketRouteSelectionActivity target) {
        // Applies the route selection activity injector.
        ticketRouteSelectionActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketStopSelectionActivity target) {
        // Applies the stop selection activity injector.
        ticketStopSelectionActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketScanRouteSelectionActivity target) {
        // Applies the scan route selection activity injector.
        ticketScanRouteSelectionActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketScanViewModel target) {
        ticketHomeViewModelMembersInjector.injectMembers(target);
      }
    }
  }

  /**
   * Payment builder; it holds no state, so build() cannot fail on missing input.
   */
  private final class D2PaymentSCBuilder implements D2PaymentSC.Builder {
    @Override
    public D2PaymentSC build() {
      return new D2PaymentSCImpl(this);
    }

    /**
     * Returns the builder without keeping the argument; the payment component takes all its inputs
     * from the root.
     */
    @Override
    public D2PaymentSCBuilder D2PaymentSCM(D2PaymentSCM scm) {
      return this;
    }
  }

  /**
   * Inner payment component. It wires the Amazon status-encrypt, redirect-sync, wallet-balance and
   * submit-payment chains on the application context and scopes a quick-pay view model per
   * instance.
   */
  private final class D2PaymentSCImpl implements D2PaymentSC {
    /**
     * AmazonEncryptApi view of the transaction-status source. The per-activity
     * AgencyPaymentUseCase also reads it.
     */
    private Provider<AmazonEncryptApi> bindsEncryptedGetStatusRequestProvider;

    private Provider<AmazonEncryptUseCase> amazonGetStatusEncryptRequestUseCaseProvider;

    private Provider<PgBalanceApi> bindsFetchWalletBalanceProvider;

    /**
     * This field and the two declared after it (lannenoV1PaymentUseCaseProvider,
     * v1PaymentImplProvider) have the same names as fields of the enclosing component, and they
     * shadow them. Inside this class and inside D2PaymentActivitySCImpl, those names refer to
     * these fields, not to the app-level chain. If one of them is removed, every reference falls
     * through to the outer field of that name and still compiles, so the wiring changes without
     * any error.
     */
    private Provider<AgencyPaymentBodyApi> bindsMakePaymentProvider;

    private Provider<AmazonTransactionStatusSource> encryptGetStatusRequestImplProvider;

    private Provider<AmazonRedirectSource> lannenoV1SyncPGResponseImplProvider;

    /**
     * AgencyPaymentMapApi view of the redirect source. The sync use case and the per-activity
     * AgencyPaymentUseCase both receive it.
     */
    private Provider<AgencyPaymentMapApi> bindsLannenoSyncTransactionProvider;

    private Provider<ProcessPaymentUseCase> lannenoSyncPaymentResponseUseCaseProvider;

    private MembersInjector<PaymentHubActivity> paymentHubActivityMembersInjector;

    private MembersInjector<PaymentViewModel> quickPayViewModelMembersInjector;

    /**
     * User profile manager from the application context; the quick-pay view model receives it.
     */
    private Provider<UserProfileManager> userProfileClientProvider;

    private Provider<PgBalanceSource> lannenoV1PaymentOptionsImplProvider;

    private Provider<GetBalanceUseCase> lannenoFetchWalletBalanceUseCaseProvider;

    /**
     * getMakePaymentUseCase returns from this subcomponent's own use-case chain. The payment hub
     * view model was wired at app level from the outer lannenoV1PaymentUseCaseProvider. The two
     * therefore draw from different provider objects, even though both are built from the same
     * factories on the application context.
     */
    private Provider<SubmitPaymentUseCase> lannenoV1PaymentUseCaseProvider;

    private Provider<AgencyPaymentSource> v1PaymentImplProvider;

    /**
     * Quick-pay view model scoped per payment component, so activity children of one payment
     * component share it.
     */
    private Provider<PaymentViewModel> quickPayViewModelProvider;

    private Provider<D2PaymentActivitySC.Builder> d2PaymentActivitySCBuilderProvider;

    /**
     * The activity builder factory is wired first; the remaining chains each pair a context-built
     * source with a use case on the root executors.
     */
    private void initialize(final D2PaymentSCBuilder builder) {
      this.d2PaymentActivitySCBuilderProvider =
          new dagger.internal.Factory<D2PaymentActivitySC.Builder>() {
            @Override
            public D2PaymentActivitySC.Builder get() {
              return new D2PaymentActivitySCBuilder();
            }
          };

      // This component's own payment source, assigned to the field that hides the root field of
      // the same name.
      this.v1PaymentImplProvider = AgencyPaymentSourceFactory.create(appContextProvider);

      this.bindsMakePaymentProvider = (Provider) v1PaymentImplProvider;

      this.lannenoV1PaymentUseCaseProvider =
          SubmitPaymentUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsMakePaymentProvider);

      // Transaction-status source from the application context, exposed as AmazonEncryptApi.
      this.encryptGetStatusRequestImplProvider =
          AmazonTransactionStatusSourceFactory.create(appContextProvider);

      this.bindsEncryptedGetStatusRequestProvider = (Provider) encryptGetStatusRequestImplProvider;

      // The encrypt use case runs on the root executors over that view.
      this.amazonGetStatusEncryptRequestUseCaseProvider =
          AmazonEncryptUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsEncryptedGetStatusRequestProvider);

      // Redirect source from the application context, exposed as AgencyPaymentMapApi.
      this.lannenoV1SyncPGResponseImplProvider =
          AmazonRedirectSourceFactory.create(appContextProvider);

      this.bindsLannenoSyncTransactionProvider = (Provider) lannenoV1SyncPGResponseImplProvider;

      // The sync use case is returned by getLannenoSyncPaymentResponseUseCase.
      this.lannenoSyncPaymentResponseUseCaseProvider =
          ProcessPaymentUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsLannenoSyncTransactionProvider);

      // PaymentHubActivity receives the root-level scoped hub view model, not anything built in
      // this component.
      this.paymentHubActivityMembersInjector =
          PaymentHubActivityMembersInjector.create(getPaymentHubViewModelProvider);

      // The quick-pay view model gets the application context by member injection.
      this.quickPayViewModelMembersInjector =
          PaymentViewModelMembersInjector.create(appContextProvider);

      this.userProfileClientProvider = UserProfileManagerFactory.create(appContextProvider);

      // Wallet-balance source exposed as PgBalanceApi. The quick-pay balance use case and the
      // per-activity balance use case both read it.
      this.lannenoV1PaymentOptionsImplProvider =
          PgBalanceSourceFactory.create(appContextProvider);

      this.bindsFetchWalletBalanceProvider = (Provider) lannenoV1PaymentOptionsImplProvider;

      this.lannenoFetchWalletBalanceUseCaseProvider =
          GetBalanceUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsFetchWalletBalanceProvider);

      // Quick-pay view model built from the injector, the profile manager and the balance use
      // case, and scoped.
      this.quickPayViewModelProvider =
          dagger.internal.DoubleCheck.provider(
              PaymentViewModelFactory.create(
                  quickPayViewModelMembersInjector,
                  userProfileClientProvider,
                  lannenoFetchWalletBalanceUseCaseProvider));
    }

    private D2PaymentSCImpl(D2PaymentSCBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    @Override
    public ComponentCreator getComponentCreator() {
      // Returns whatever ComponentCreatorFactory.create() yields.
      return ComponentCreatorFactory.create();
    }

    @Override
    public D2PaymentActivitySC.Builder getD2PaymentActivitySC_Builder() {
      // New activity builder per call from the unscoped factory.
      return d2PaymentActivitySCBuilderProvider.get();
    }

    @Override
    public SubmitPaymentUseCase getMakePaymentUseCase() {
      return lannenoV1PaymentUseCaseProvider.get();
    }

    @Override
    public AmazonEncryptUseCase getAmazonGetStatusEncryptRequestUseCase() {
      // Returns an encrypt use case from the unscoped provider.
      return amazonGetStatusEncryptRequestUseCaseProvider.get();
    }

    @Override
    public ProcessPaymentUseCase getLannenoSyncPaymentResponseUseCase() {
      // Returns a sync use case from the unscoped provider.
      return lannenoSyncPaymentResponseUseCaseProvider.get();
    }

    @Override
    public void inject(PaymentHubActivity target) {
      // Injects the root hub view model into the activity.
      paymentHubActivityMembersInjector.injectMembers(target);
    }

    /**
     * Builder for the payment activity child. The activity context is its only required input.
     */
    private final class D2PaymentActivitySCBuilder
        implements D2PaymentActivitySC.Builder {
      private Context activityContext;

      /**
       * Returns the builder without storing the module argument; only the context is used.
       */
      @Override
      public D2PaymentActivitySCBuilder D2PaymentActivitySCM(
          D2PaymentActivitySCM d2PaymentActivitySCM) {
        return this;
      }

      @Override
      public D2PaymentActivitySCBuilder activityContext(Context context) {
        // A null context throws NullPointerException here; an unset context makes build() throw
        // IllegalStateException.
        this.activityContext = dagger.internal.Preconditions.checkNotNull(context);
        return this;
      }

      @Override
      public D2PaymentActivitySC build() {
        if (activityContext == null) {
          throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        return new D2PaymentActivitySCImpl(this);
      }
    }

    /**
     * Per-activity payment child. It builds the status poller and silent-pay balance source on the
     * activity context and combines them with the enclosing payment sources into use cases.
     */
    private final class D2PaymentActivitySCImpl implements D2PaymentActivitySC {
      /**
       * Wraps the activity context, so the sources below are tied to the activity rather than to
       * the application.
       */
      private Provider<Context> activityContextProvider;

      private Provider<PaymentStatusPoller> amazonV2GetTransactionStatusImplProvider;

      private Provider<StatusApi> bindsAmazonGetStatusProvider;

      private Provider<ChargeUseCase> amazonGetTransactionStatusUseCaseProvider;

      private Provider<AgencyPaymentUseCase> amazonPaymentProcessUseCaseProvider;

      private Provider<SilentPayBalanceSource> amazonV2GetBalanceImplProvider;

      private Provider<TokenApi> bindsAmazonAccountLinkProvider;

      private Provider<FetchConfigUseCase> amazonV2GetBalanceUseCaseProvider;

      private Provider<AmazonBalanceUseCase> lannenoV1PaymentOptionUseCaseProvider;

      private MembersInjector<AmazonPaymentPresenter.UseCases> amazonUseCaseClassesMembersInjector;

      private MembersInjector<QuickPayFragment> quickPayFragmentMembersInjector;

      private MembersInjector<AmazonPayFragment> amazonPayFragmentMembersInjector;

      private D2PaymentActivitySCImpl(D2PaymentActivitySCBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      /**
       * The context is wrapped first because both activity-level sources are built from it.
       */
      private void initialize(final D2PaymentActivitySCBuilder builder) {
        this.activityContextProvider = dagger.internal.InstanceFactory.create(builder.activityContext);

        // The status poller is exposed as StatusApi to getAmazonGetStatus, the charge use case and
        // the agency payment use case.
        this.amazonV2GetTransactionStatusImplProvider =
            PaymentStatusPollerFactory.create(activityContextProvider);

        this.bindsAmazonGetStatusProvider = (Provider) amazonV2GetTransactionStatusImplProvider;

        // The silent-pay balance source is built from the activity context.
        this.amazonV2GetBalanceImplProvider =
            SilentPayBalanceSourceFactory.create(activityContextProvider);

        // SilentPayBalanceSource is exposed as TokenApi. Both the balance use case and the
        // wallet-recharge use case receive this one provider.
        this.bindsAmazonAccountLinkProvider = (Provider) amazonV2GetBalanceImplProvider;

        // FetchConfigUseCase runs on the root executors over the TokenApi view.
        this.amazonV2GetBalanceUseCaseProvider =
            FetchConfigUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsAmazonAccountLinkProvider);

        // ChargeUseCase wraps the status poller and is returned by
        // getAmazonGetTransactionStatusUseCase.
        this.amazonGetTransactionStatusUseCaseProvider =
            ChargeUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsAmazonGetStatusProvider);

        // Combines three sources across levels: the encrypt and redirect sources from the
        // enclosing payment component, and the status poller from this activity.
        this.amazonPaymentProcessUseCaseProvider =
            AgencyPaymentUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsEncryptedGetStatusRequestProvider,
                bindsAmazonGetStatusProvider,
                bindsLannenoSyncTransactionProvider);

        // The wallet balance use case pairs the payment-level PgBalanceApi with this activity's
        // TokenApi.
        this.lannenoV1PaymentOptionUseCaseProvider =
            AmazonBalanceUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsFetchWalletBalanceProvider,
                bindsAmazonAccountLinkProvider);

        // The UseCases holder gets the config use case and the agency payment use case.
        this.amazonUseCaseClassesMembersInjector =
            PaymentActivityMembersInjector.create(
                amazonV2GetBalanceUseCaseProvider, amazonPaymentProcessUseCaseProvider);

        // QuickPayFragment gets the payment-level scoped quick-pay view model.
        this.quickPayFragmentMembersInjector =
            QuickPayFragmentMembersInjector.create(quickPayViewModelProvider);

        // AmazonPayFragment gets the root-level hub view model, shared with PaymentHubActivity.
        this.amazonPayFragmentMembersInjector =
            AmazonPayFragment_MembersInjector.create(getPaymentHubViewModelProvider);
      }

      @Override
      public PaymentViewModel getQuickPayViewModel() {
        // Returns the enclosing payment component's scoped view model, shared by all activity
        // children of that component.
        return quickPayViewModelProvider.get();
      }

      @Override
      public AmazonPaymentPresenter getPaymentHubViewModel() {
        // Returns the root-level scoped hub view model.
        return getPaymentHubViewModelProvider.get();
      }

      @Override
      public ComponentCreator getComponentCreator() {
        // Returns whatever ComponentCreatorFactory.create() yields.
        return ComponentCreatorFactory.create();
      }

      @Override
      public StatusApi getAmazonGetStatus() {
        // Returns the status poller directly rather than through a use case; it is unscoped, so
        // nothing here caches it.
        return bindsAmazonGetStatusProvider.get();
      }

      @Override
      public FetchConfigUseCase getAmazonAccountUseCase() {
        // Returns a FetchConfigUseCase from the unscoped provider.
        return amazonV2GetBalanceUseCaseProvider.get();
      }

      @Override
      public AgencyPaymentUseCase getAmazonPaymentProcessUseCase() {
        // Returns an agency payment use case from the unscoped provider.
        return amazonPaymentProcessUseCaseProvider.get();
      }

      @Override
      public ChargeUseCase getAmazonGetTransactionStatusUseCase() {
        // Returns a charge use case from the unscoped provider.
        return amazonGetTransactionStatusUseCaseProvider.get();
      }

      @Override
      public AmazonBalanceUseCase getLannenoWalletBalanceUseCase() {
        // Returns a wallet balance use case from the unscoped provider.
        return lannenoV1PaymentOptionUseCaseProvider.get();
      }

      @Override
      public void inject(QuickPayFragment target) {
        // Injects the scoped quick-pay view model into the fragment.
        quickPayFragmentMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(AmazonPaymentPresenter.UseCases useCases) {
        // Injects the config and agency payment use cases into the UseCases holder.
        amazonUseCaseClassesMembersInjector.injectMembers(useCases);
      }

      @Override
      public void inject(AmazonPayFragment target) {
        // Injects the root hub view model into the fragment.
        amazonPayFragmentMembersInjector.injectMembers(target);
      }
    }
  }
}
