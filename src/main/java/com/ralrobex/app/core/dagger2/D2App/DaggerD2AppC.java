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
import com.ralrobex.app.gateway.AmazonGetBalance;
import com.ralrobex.app.gateway.AmazonGetBalanceFactory;
import com.ralrobex.app.gateway.AmazonPaymentStatus;
import com.ralrobex.app.gateway.AmazonPaymentStatusFactory;
import com.ralrobex.app.payment.PgBalanceSource;
import com.ralrobex.app.payment.PgBalanceSourceFactory;
import com.ralrobex.app.gateway.PgStatusSource;
import com.ralrobex.app.gateway.PgStatusSourceFactory;
import com.ralrobex.app.gateway.LannenoSyncPGResponse;
import com.ralrobex.app.gateway.LannenoSyncPGResponseFactory;
import com.ralrobex.app.planner.PlannerDetailService;
import com.ralrobex.app.planner.PlannerDetailServiceFactory;
import com.ralrobex.app.gateway.planner.PlannerSummaryImpl;
import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.app.payment.PaymentHubActivityMembersInjector;
import com.ralrobex.app.payment.QuickPayFragment;
import com.ralrobex.app.payment.QuickPayFragmentMembersInjector;
import com.ralrobex.app.payment.amazon.PaymentActivityEventsInjector;
import com.ralrobex.app.payment.viewmodel.PaymentHubViewModel;
import com.ralrobex.app.payment.viewmodel.PaymentHubViewModel_UseCases_MembersInjector;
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
import com.ralrobex.core.LogcatLogger;
import com.ralrobex.core.Logger;
import com.ralrobex.core.LoggerFactory;
import com.ralrobex.core.NetworkHttpClient;
import com.ralrobex.core.NetworkHttpClientFactory;
import com.ralrobex.core.SqliteStore;
import com.ralrobex.core.SqliteStoreFactory;
import com.ralrobex.core.Store;
import com.ralrobex.core.StringSupplier;
import com.ralrobex.core.UserInfo;
import com.ralrobex.core.install.Installation;
import com.ralrobex.installation.InstallationIdFactory;
import com.ralrobex.data.core.database.DBUtils;
import com.ralrobex.data.core.database.DBUtils_Factory;
import com.ralrobex.data.core.mapper.ConcessionTypeCSVMapper_Factory;
import com.ralrobex.data.core.mapper.DigitCodeFareTypeCSVMapper_Factory;
import com.ralrobex.data.core.mapper.ExceptionCSVMapper_Factory;
import com.ralrobex.data.core.mapper.FareCSVMapper;
import com.ralrobex.data.core.mapper.FareCSVMapper_Factory;
import com.ralrobex.data.core.mapper.FareTypeCSVMapper_Factory;
import com.ralrobex.data.core.mapper.RouteCSVMapper_Factory;
import com.ralrobex.data.core.mapper.StopCSVMapper_Factory;
import com.ralrobex.data.core.repository.ConcessionTypeDataRepositoryImpl;
import com.ralrobex.data.core.repository.ConcessionTypeDataRepositoryImpl_Factory;
import com.ralrobex.data.core.repository.DigitCodeFareTypeDataRepositoryImpl;
import com.ralrobex.data.core.repository.DigitCodeFareTypeDataRepositoryImpl_Factory;
import com.ralrobex.data.core.repository.ExceptionFareRepositoryImpl;
import com.ralrobex.data.core.repository.ExceptionFareRepositoryImpl_Factory;
import com.ralrobex.data.core.repository.FareDataRepositoryImpl;
import com.ralrobex.data.core.repository.FareDataRepositoryImpl_Factory;
import com.ralrobex.data.core.repository.RecentTicketRepositoryImpl;
import com.ralrobex.data.core.repository.RecentTicketRepositoryImpl_Factory;
import com.ralrobex.data.core.repository.RouteDataRepositoryImpl;
import com.ralrobex.data.core.repository.RouteDataRepositoryImpl_Factory;
import com.ralrobex.data.core.source.ConcessionTypeFileDataStore;
import com.ralrobex.data.core.source.ConcessionTypeFileDataStore_Factory;
import com.ralrobex.data.core.source.DigitCodeFareTypeFileDataSource;
import com.ralrobex.data.core.source.DigitCodeFareTypeFileDataSource_Factory;
import com.ralrobex.data.core.source.ExceptionFileDataSource;
import com.ralrobex.data.core.source.ExceptionFileDataSource_Factory;
import com.ralrobex.data.core.source.FareFileDataSource;
import com.ralrobex.data.core.source.FareFileDataSource_Factory;
import com.ralrobex.data.core.source.FareTypeFileDataSource;
import com.ralrobex.data.core.source.FareTypeFileDataSource_Factory;
import com.ralrobex.data.core.source.RecentTicketDBDataSource;
import com.ralrobex.data.core.source.RecentTicketDBDataSource_Factory;
import com.ralrobex.data.core.source.RouteFileDataSource;
import com.ralrobex.data.core.source.RouteFileDataSource_Factory;
import com.ralrobex.data.core.source.StopFileDataStore;
import com.ralrobex.data.core.source.StopFileDataStore_Factory;
import com.ralrobex.data.lanneno.entity.Fare_Factory;
import com.ralrobex.data.lanneno.remote.BssidSsidCache;
import com.ralrobex.data.lanneno.remote.BssidSsidCacheFactory;
import com.ralrobex.data.lanneno.remote.ScanResultSink;
import com.ralrobex.data.lanneno.remote.ScanResultStore;
import com.ralrobex.data.lanneno.remote.ScanResultStoreFactory;
import com.ralrobex.data.lanneno.repository.ConnectionCommand;
import com.ralrobex.data.lanneno.repository.ConnectionCommandFactory;
import com.ralrobex.data.lanneno.repository.WifiConnectionRepository;
import com.ralrobex.data.lanneno.repository.WifiConnectionRepositoryFactory;
import com.ralrobex.device.LocationStatusManager;
import com.ralrobex.device.LocationStatusManager_Factory;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.device.PermissionManager_Factory;
import com.ralrobex.domain.payment.gateway.AgencyPaymentBodyApi;
import com.ralrobex.domain.payment.api.AmazonAccountLink;
import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;
import com.ralrobex.domain.payment.api.AmazonGetStatus;
import com.ralrobex.domain.payment.gateway.PgBalanceApi;
import com.ralrobex.domain.payment.api.LannenoSyncTransactionApi;
import com.ralrobex.domain.payment.usecase.AmazonEncryptUseCase;
import com.ralrobex.domain.payment.usecase.AmazonEncryptUseCaseFactory;
import com.ralrobex.domain.payment.usecase.AmazonPaymentProcessUseCase;
import com.ralrobex.domain.payment.usecase.AmazonPaymentProcessUseCaseFactory;
import com.ralrobex.domain.payment.usecase.FetchWalletBalanceUseCase;
import com.ralrobex.domain.payment.usecase.FetchWalletBalanceUseCaseFactory;
import com.ralrobex.domain.payment.usecase.GetBalanceUseCase;
import com.ralrobex.domain.payment.usecase.GetBalanceUseCaseFactory;
import com.ralrobex.domain.payment.usecase.GetTransactionStatusUseCase;
import com.ralrobex.domain.payment.usecase.GetTransactionStatusUseCaseFactory;
import com.ralrobex.domain.payment.usecase.ProcessPaymentUseCase;
import com.ralrobex.domain.payment.usecase.ProcessPaymentUseCaseFactory;
import com.ralrobex.domain.payment.usecase.LannenoWalletRechargeUseCase;
import com.ralrobex.domain.payment.usecase.LannenoWalletRechargeUseCaseFactory;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCase;
import com.ralrobex.domain.payment.usecase.SubmitPaymentUseCaseFactory;
import com.ralrobex.domain.planner.service.ProfilePlannerDetailService;
import com.ralrobex.domain.planner.service.ProfilePlannerService;
import com.ralrobex.domain.planner.usecase.ProfilePlannerDetailUseCase;
import com.ralrobex.domain.planner.usecase.ProfilePlannerDetailUseCaseFactory;
import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCase;
import com.ralrobex.domain.planner.usecase.ProfilePlannerUseCaseFactory;
import com.ralrobex.domain.ticket.Company;
import com.ralrobex.domain.ticket.config.AgencyConfiguration;
import com.ralrobex.domain.ticket.model.TicketModel;
import com.ralrobex.domain.ticket.repository.ConcessionTypeDataRepository;
import com.ralrobex.domain.ticket.repository.DigitCodeFareTypeDataRepository;
import com.ralrobex.domain.ticket.repository.ExceptionFareRepository;
import com.ralrobex.domain.ticket.repository.FareDataRepository;
import com.ralrobex.domain.ticket.repository.RecentTicketRepository;
import com.ralrobex.domain.ticket.repository.RouteRepository;
import com.ralrobex.domain.ticket.usecase.AddRecentTicketUseCase;
import com.ralrobex.domain.ticket.usecase.AddRecentTicketUseCase_Factory;
import com.ralrobex.domain.ticket.usecase.CalculateFareByKMUseCase;
import com.ralrobex.domain.ticket.usecase.CalculateFareByKMUseCase_Factory;
import com.ralrobex.domain.ticket.usecase.CalculateFareByStageUseCase;
import com.ralrobex.domain.ticket.usecase.CalculateFareByStageUseCase_Factory;
import com.ralrobex.domain.ticket.usecase.CalculateFareUseCase;
import com.ralrobex.domain.ticket.usecase.FetchRouteByIdUseCase;
import com.ralrobex.domain.ticket.usecase.FetchRouteByIdUseCase_Factory;
import com.ralrobex.domain.ticket.usecase.FetchRouteUseCase;
import com.ralrobex.domain.ticket.usecase.FetchRouteUseCase_Factory;
import com.ralrobex.domain.ticket.usecase.FetchRoutebyScannedRouteInfosUseCase;
import com.ralrobex.domain.ticket.usecase.FetchRoutebyScannedRouteInfosUseCase_Factory;
import com.ralrobex.domain.ticket.usecase.GetRecentTicketUseCase;
import com.ralrobex.domain.ticket.usecase.GetRecentTicketUseCase_Factory;
import com.ralrobex.domain.wifi.WifiPreConditionsUseCase;
import com.ralrobex.domain.wifi.WifiPreConditionsUseCase_Factory;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.location.LocationContract;
import com.ralrobex.location.LocationReporter;
import com.ralrobex.location.LocationReporter_Factory;
import com.ralrobex.logger.AppLogger;
import com.ralrobex.logger.AppLoggerFactory;
import com.ralrobex.logger.AppLoggerMembersInjector;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.ICleverTapEventManager;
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
import com.ralrobex.logger.tracking.ProductType;
import com.ralrobex.hotspot.HotspotLocationMapper;
import com.ralrobex.hotspot.HotspotLocationMapperFactory;
import com.ralrobex.lanneno.planner.di.D2PlannerSC;
import com.ralrobex.lanneno.planner.di.D2PlannerSCM;
import com.ralrobex.lanneno.planner.di.PlannerPresenterFactory;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity_MembersInjector;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel_MembersInjector;
import com.ralrobex.lanneno.planner.result.ProfilePlannerShareData;
import com.ralrobex.lanneno.planner.result.ProfilePlannerShareData_Factory;
import com.ralrobex.lanneno.planner.result2.PlannerDetailsPresenterFactory;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsActivity;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsActivity_MembersInjector;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsViewModel;
import com.ralrobex.shipper.D2ShipperBTSC;
import com.ralrobex.shipper.DaemonMembersInjector;
import com.ralrobex.shipper.EventStoreFactory;
import com.ralrobex.shipper.LogQueue;
import com.ralrobex.shipper.LogQueueFactory;
import com.ralrobex.shipper.LogWorkerFactory;
import com.ralrobex.shipper.ShipperJob;
import com.ralrobex.shipper.ShipperJobMembersInjector;
import com.ralrobex.shipper.ShipperLogger;
import com.ralrobex.shipper.ShipperLoggerFactory;
import com.ralrobex.shipper.s1__Daemon;
import com.ralrobex.storage.provider.PreferencesProviderFactory;
import com.ralrobex.storage.provider.StoreProviderFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySC;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetActivityFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetContextFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetTicketBookingViewModelFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetTicketRouteSelectionViewModelFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetTicketScanRouteSelectionViewModelFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetTicketStopSelectionViewModelFactory;
import com.ralrobex.ticketing.di.activity.D2TicketingActivitySCM_GetTicketViewModelFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSC;
import com.ralrobex.ticketing.di.component.D2TicketingSCM;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetAgencyConfigurationFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetCalculateFareUseCaseFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetCompanyFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetConcessionTypeDataRepositoryImplFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetConcessionTypeFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetDigitCodeFareTypeDataRepositoryImplFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetDigitCodeFareTypeFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetExceptionFareRepositoryImplFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetFareDataRepositoryImplFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetFareExceptionFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetFareFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetFareTypeFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetRecentTicketRepositoryFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetRouteFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetRouteRepositoryImpFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetStopsFileNameFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_GetTicketModelFactory;
import com.ralrobex.ticketing.di.component.D2TicketingSCM_ProvidesProductTypeFactory;
import com.ralrobex.ticketing.dialog.HelpDialog;
import com.ralrobex.ticketing.dialog.HelpDialog_Factory;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.ticketing.home.TicketHomeActivity_MembersInjector;
import com.ralrobex.ticketing.home.TicketHomeViewModel;
import com.ralrobex.ticketing.home.TicketHomeViewModel_MembersInjector;
import com.ralrobex.ticketing.home.TicketHomeViewModel_ZalleVikTicketHome_MembersInjector;
import com.ralrobex.ticketing.home.TicketRecentTicketItemViewModel;
import com.ralrobex.ticketing.home.TicketRecentTicketItemViewModel_MembersInjector;
import com.ralrobex.ticketing.booking.TicketBookingActivity;
import com.ralrobex.ticketing.booking.TicketBookingActivity_MembersInjector;
import com.ralrobex.ticketing.booking.TicketBookingViewModel;
import com.ralrobex.ticketing.booking.TicketBookingViewModel_MembersInjector;
import com.ralrobex.ticketing.booking.TicketBookingViewModel_ZalleVikView_MembersInjector;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity_MembersInjector;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionViewModel;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionViewModel_MembersInjector;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionActivity;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionActivity_MembersInjector;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionViewModel;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionViewModel_MembersInjector;
import com.ralrobex.ticketing.routeselection.TicketScanRouteSelectionViewModel_ZalleVikView_MembersInjector;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity_MembersInjector;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionViewModel;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionViewModel_MembersInjector;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ticketing.navigation.TicketNavigator_Factory;
import com.ralrobex.wifi.IWifiAL;
import com.ralrobex.wifi.WifiHelper;
import com.ralrobex.wifi.WifiHelperFactory;
import com.ralrobex.wifi.WifiHelperMembersInjector;
import com.ralrobex.wifi.WifiProviderFactory;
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
import com.ralrobex.wifi.bscd.conductor.algo.state.ScanForConductorApFactory;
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
import com.ralrobex.wifi.scan.ISmartScan;
import com.ralrobex.wifi.scanresult.SaveScanResultUseCase;
import com.ralrobex.wifi.scanresult.SaveScanResultUseCaseFactory;
import com.ralrobex.wifi.scanresult.SmartScanResultRepository;
import com.ralrobex.wifi.token.RetrieveSavedTokenUseCase;
import com.ralrobex.wifi.token.RetrieveSavedTokenUseCaseFactory;
import com.ralrobex.wifi.token.SaveTokenUseCase;
import com.ralrobex.wifi.token.SaveTokenUseCaseFactory;
import com.ralrobex.wifi.token.TokenRepository;
import com.device.ILocationStatusManager;
import com.device.IPermissionManager;
import com.zallevik.IFare;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.zallevik.ITicketPresenter;
import com.zallevik.view.ZalleVikTicketBookingView;
import com.zallevik.view.ZalleVikTicketBookingView_Factory;
import com.zallevik.view.ZalleVikTicketBookingView_MembersInjector;
import com.zallevik.view.ZalleVikTicketHomeView;
import com.zallevik.view.ZalleVikTicketHomeView_Factory;
import com.zallevik.view.ZalleVikTicketHomeView_MembersInjector;
import com.zallevik.view.ZalleVikTicketScanView;
import com.zallevik.view.ZalleVikTicketScanView_Factory;
import com.zallevik.view.ZalleVikTicketScanView_MembersInjector;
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
import com.lanneno.paymentflow.amazon.ui.AmazonPayFragmentMembersInjector;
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

/**
 * This is the root component graph, created only through builder(). The constructor wires every
 * provider once. The subcomponent implementations are inner (non-static) classes, so they read
 * these fields directly instead of receiving copies through their builders.
 */
public final class DaggerD2AppC implements D2AppC {
  private Provider<AssetManager> assetManagerProvider;

  private Provider<Context> appContextProvider;

  private Provider<MainInjector> mainInjectorProvider;

  private MembersInjector<MainInjector> mainInjectorMembersInjector;

  private Provider<FileStorage> fileALProvider;

  private Provider<FileStore> bindsIFileALProvider;

  private Provider<LogcatLogger> logcatALProvider;

  private Provider<Logger> bindsILogcatALProvider;

  private Provider<SqliteStore> databaseALProvider;

  private Provider<Store> bindsIDatabaseALProvider;

  private Provider persistentEventQueueProvider;

  private Provider<DaemonEventHandler> daemonALProvider;

  private Provider<JsonSender> bindsIDaemonALProvider;

  private Provider<ShipperLogger> shipperProvider;

  private Provider<AndroidDeviceInfo> platformMetadataALProvider;

  private Provider<DeviceInfo> bindsIPlatformMetadataALProvider;

  private Provider<Installation> installationProvider;

  private Provider<AccountUserInfo> userMetadataProvider;

  private Provider<UserInfo> bindsIUserMetadataProvider;

  private MembersInjector<AppLogger> loggerMembersInjector;

  private Provider<AppLogger> loggerProvider;

  private Provider<EventLogger> bindsILoggerProvider;

  private Provider<D2TicketingSC.Builder> d2TicketingSCBuilderProvider;

  private Provider<ComponentBuilder> bindsD2TicketingSC_BuilderProvider;

  private Provider<D2PaymentSC.Builder> d2PaymentSCBuilderProvider;

  private Provider<ComponentBuilder> bindsD2PaymentSC_BuilderProvider;

  private Provider<D2PlannerSC.Builder> d2PlannerSCBuilderProvider;

  private Provider<ComponentBuilder> bindsD2PlannerSC_BuilderProvider;

  private Provider<Map<Class<?>, Provider<ComponentBuilder>>>
      mapOfClassOfAndProviderOfISubcomponentBuilderProvider;

  private Provider<Map<Class<?>, ComponentBuilder>> mapOfClassOfAndISubcomponentBuilderProvider;

  private Provider<BaseComponent> d2ShipperBTSCProvider;

  private Provider<D2ShipperBTSC.Builder> d2ShipperBTSCBuilderProvider;

  private Provider<Map<Class<?>, Provider<BaseComponent>>>
      mapOfClassOfAndProviderOfISubcomponentProvider;

  private Provider<Map<Class<?>, BaseComponent>>
      mapOfClassOfAndISubcomponentProvider;

  private Provider<SmartScanBR> smartScanBRProvider;

  private Provider<BackgroundExecutor> jobExecutorProvider;

  private Provider<ThreadExecutor> bindsJobExecutorProvider;

  private Provider<MainThreadScheduler> uIThreadProvider;

  private Provider<SchedulerProvider> bindsPostExecutionThreadProvider;

  private MembersInjector<SmartScanUseCase> getSmartScanResultUseCaseMembersInjector;

  private Provider<SmartScanUseCase> getSmartScanResultUseCaseProvider;

  private Provider<ISmartScan> bindsISmartScanProvider;

  private Provider<LocationReporter> locationALProvider;

  private Provider<LocationContract> bindsILocationALProvider;

  private Provider<HotspotLocationMapper> hLMapperProvider;

  private MembersInjector<CheckScanResultsState> setupStateMembersInjector;

  private Provider<CheckScanResultsState> setupStateProvider;

  private Provider<SaveActiveWifiNetworkId> saveActiveWifiNetworkIdProvider;

  private Provider<ScanForConductorAp> scanForConductorApProvider;

  private MembersInjector<WatchdogState> conductorApWatchdogMembersInjector;

  private Provider<WatchdogState> conductorApWatchdogProvider;

  private Provider<BssidSsidCache> tokenCacheImplProvider;

  private Provider<WifiConnectionRepository> tokenRepositoryImplProvider;

  private Provider<TokenRepository> bindsTokenRepositoryProvider;

  private Provider<RetrieveSavedTokenUseCase> retrieveSavedTokenUseCaseProvider;

  private MembersInjector<EnableNetworkState> enableConductorNetworkMembersInjector;

  private Provider<EnableNetworkState> enableConductorNetworkProvider;

  private MembersInjector<BindProcessState> bindProcessToWifiNetworkMembersInjector;

  private Provider<BindProcessState> bindProcessToWifiNetworkProvider;

  private Provider<SaveTokenUseCase> saveTokenUseCaseProvider;

  private MembersInjector<ObtainTokenState> obtainTokenMembersInjector;

  private Provider<ObtainTokenState> obtainTokenProvider;

  private Provider<AwaitTicketResponseState> awaitTicketResponseProvider;

  private MembersInjector<TearDownAlgoState> tearDownAlgoStateMembersInjector;

  private Provider<TearDownAlgoState> tearDownAlgoStateProvider;

  private Provider<ScanResultStore> smartScanResultCacheImplProvider;

  private Provider<ScanResultSink> bindsSmartScanResultCacheProvider;

  private Provider<ConnectionCommand> smartScanResultRepositoryImplProvider;

  private Provider<SmartScanResultRepository> bindsSmartScanResultRepositoryProvider;

  private Provider<SaveScanResultUseCase> saveSmartScanResultUseCaseProvider;

  private MembersInjector<WifiHelper> wifiHelperMembersInjector;

  private Provider<WifiHelper> wifiHelperProvider;

  private Provider<IWifiAL> bindsIWifiALProvider;

  private Provider<PlannerSummaryImpl> getPlannerSummaryProvider;

  private Provider<ProfilePlannerService> bindsPlannerSummaryImplProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<LannenoApplication> lannenoApplicationMembersInjector;

  private MembersInjector<TicketPresenter> ticketPresenterMembersInjector;

  private Provider<TicketPresenter> ticketPresenterProvider;

  private MembersInjector<BestBuyTicketConnectionActivity>
      bestBuyTicketConnectionActivityMembersInjector;

  private MembersInjector<MainCommunicationActivity> mainCommunicationActivityMembersInjector;

  private MembersInjector<PassValidator> passValidatorMembersInjector;

  private MembersInjector<ProfileCreationActivity> profileCreationActivityMembersInjector;

  private MembersInjector<PaymentOptionsActivity> paymentOptionsActivityMembersInjector;

  private MembersInjector<BestTicketPaymentManager> bestTicketPaymentManagerMembersInjector;

  private MembersInjector<LoggingResponseDelivery> lannenoExecutorDeliveryMembersInjector;

  private Provider<CleverTapEventManager> getCleverTapEventManagerProvider;

  private Provider<Event<OtherProductEvent>> getOtherProductEventProvider;

  private Provider<Event<ScanEvent>> getScanEventProvider;

  private Provider<Event<BookingRequestedEvent>> getBookingRequestEventProvider;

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

  private MembersInjector<PaymentHubViewModel> paymentHubViewModelMembersInjector;

  private Provider<PaymentHubViewModel> getPaymentHubViewModelProvider;

  private Provider<Event<ProfilePlannerEvent>> getProfilePlannerEventProvider;

  private Provider<ShipperEndpoint> gradleConstantsProvider;

  private DaggerD2AppC(Builder builder) {
    // The only caller is Builder.build, which passes itself, so builder is never null here. The
    // assert only takes effect when assertions are enabled.
    assert builder != null;
    initialize(builder);
    // initialize2 must run after initialize, because it reads appContextProvider, which initialize
    // assigns. If the two calls are swapped, ShipperEndpointFactory receives a null field.
    initialize2(builder);
  }

  public static D2AppC.Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The assignments below run in dependency order. Each factory receives the current value of a
    // field, so a provider must be assigned before any line that passes it on. A field passed
    // before its assignment hands over null, and the failure only shows later, when get() is
    // called. The logcat logger comes first because the shipper and the logger chain both use it.
    this.logcatALProvider = dagger.internal.DoubleCheck.provider(LoggerFactory.getInstance());

    // The raw cast widens the provider to the interface type. Generics are erased, so nothing is
    // checked here; a type that did not implement Logger would only fail where a consumer uses the
    // result. Both fields refer to the same provider object, so Logger and LogcatLogger consumers
    // get whatever that single provider returns. The same holds for every other binds… field
    // assigned by a raw cast in this file.
    this.bindsILogcatALProvider = (Provider) logcatALProvider;

    this.appContextProvider = dagger.internal.InstanceFactory.create(builder.appContext);

    this.databaseALProvider = SqliteStoreFactory.of(appContextProvider);

    this.bindsIDatabaseALProvider = (Provider) databaseALProvider;

    // The event queue provider is raw-typed and shared. ShipperLogger receives it here, and
    // LogWorker in the shipper subcomponent receives the same object together with the same daemon
    // handler provider.
    this.persistentEventQueueProvider = EventStoreFactory.create(bindsIDatabaseALProvider);

    this.daemonALProvider = DaemonEventHandler_Factory.create(appContextProvider);

    this.bindsIDaemonALProvider = (Provider) daemonALProvider;

    this.shipperProvider =
        dagger.internal.DoubleCheck.provider(
            ShipperLoggerFactory.create(
                bindsILogcatALProvider, persistentEventQueueProvider, bindsIDaemonALProvider));

    // Device info and user info both feed the logger member injector below, so they must be
    // assigned before it.
    this.platformMetadataALProvider =
        dagger.internal.DoubleCheck.provider(AndroidDeviceInfoFactory.of(appContextProvider));

    this.bindsIPlatformMetadataALProvider = (Provider) platformMetadataALProvider;

    // File storage must come before the installation provider, and the installation provider
    // before user metadata; each one is an input to the next.
    this.fileALProvider = FileStorageFactory.of(appContextProvider);

    this.bindsIFileALProvider = (Provider) fileALProvider;

    this.installationProvider = InstallationIdFactory.create(bindsIFileALProvider);

    this.userMetadataProvider =
        dagger.internal.DoubleCheck.provider(AccountUserInfoFactory.of(appContextProvider, installationProvider));

    this.bindsIUserMetadataProvider = (Provider) userMetadataProvider;

    // The logger injector takes the logcat logger, the shipper, device info and user info. All
    // four are assigned above, so the logger chain stays last in this group.
    this.loggerMembersInjector =
        AppLoggerMembersInjector.create(
            bindsILogcatALProvider,
            shipperProvider,
            bindsIPlatformMetadataALProvider,
            bindsIUserMetadataProvider);

    this.loggerProvider = dagger.internal.DoubleCheck.provider(AppLoggerFactory.create(loggerMembersInjector));

    this.bindsILoggerProvider = (Provider) loggerProvider;

    // Each get() returns a new builder, so every subcomponent built from it gets its own set of
    // providers, including fresh file data sources and repositories. The builder is an inner class
    // and reads the enclosing component's providers when its subcomponent initializes.
    this.d2TicketingSCBuilderProvider =
        new dagger.internal.Factory<D2TicketingSC.Builder>() {
          @Override
          public D2TicketingSC.Builder get() {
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
        new dagger.internal.Factory<D2PlannerSC.Builder>() {
          @Override
          public D2PlannerSC.Builder get() {
            return new D2PlannerSCBuilder();
          }
        };

    this.bindsD2PlannerSC_BuilderProvider = (Provider) d2PlannerSCBuilderProvider;

    // This map is keyed by subcomponent class. MainInjector receives it through the next line, so
    // a subcomponent whose builder is not registered here is absent from what MainInjector is
    // given. Three entries are added: ticketing, payment and planner.
    this.mapOfClassOfAndProviderOfISubcomponentBuilderProvider =
        dagger.internal.MapProviderFactory.<Class<?>, ComponentBuilder>builder(3)
            .put(D2TicketingSC.class, bindsD2TicketingSC_BuilderProvider)
            .put(D2PaymentSC.class, bindsD2PaymentSC_BuilderProvider)
            .put(D2PlannerSC.class, bindsD2PlannerSC_BuilderProvider)
            .build();

    this.mapOfClassOfAndISubcomponentBuilderProvider =
        dagger.internal.MapFactory.create(mapOfClassOfAndProviderOfISubcomponentBuilderProvider);

    this.d2ShipperBTSCBuilderProvider =
        new dagger.internal.Factory<D2ShipperBTSC.Builder>() {
          @Override
          public D2ShipperBTSC.Builder get() {
            return new D2ShipperBTSCBuilder();
          }
        };
    this.d2ShipperBTSCProvider =
        dagger.internal.DoubleCheck.provider(
            D2AppM_D2ShipperBTSCFactory.create(
                builder.d2AppM, d2ShipperBTSCBuilderProvider));

    // The shipper subcomponent is registered as a built instance, not as a builder. Its builder
    // provider is passed only to D2AppM_D2ShipperBTSCFactory and never enters the builder map
    // above.
    this.mapOfClassOfAndProviderOfISubcomponentProvider =
        dagger.internal.MapProviderFactory.<Class<?>, BaseComponent>builder(1)
            .put(D2ShipperBTSC.class, d2ShipperBTSCProvider)
            .build();

    this.mapOfClassOfAndISubcomponentProvider =
        dagger.internal.MapFactory.create(mapOfClassOfAndProviderOfISubcomponentProvider);

    this.mainInjectorMembersInjector =
        MainInjector_MembersInjector.create(
            appContextProvider,
            mapOfClassOfAndISubcomponentBuilderProvider,
            mapOfClassOfAndISubcomponentProvider);

    // MainInjector takes the application context and both subcomponent maps, so it must be
    // assigned after all of them.
    this.mainInjectorProvider = dagger.internal.DoubleCheck.provider(MainInjector_Factory.create(mainInjectorMembersInjector));

    this.smartScanBRProvider = SmartScanBRFactory.create(dagger.internal.MembersInjectors.noOp());

    this.getSmartScanResultUseCaseMembersInjector =
        SmartScanUseCaseMembersInjector.create(smartScanBRProvider);

    this.jobExecutorProvider = dagger.internal.DoubleCheck.provider(BackgroundExecutorFactory.getInstance());

    this.bindsJobExecutorProvider = (Provider) jobExecutorProvider;

    this.uIThreadProvider = dagger.internal.DoubleCheck.provider(MainThreadSchedulerFactory.getInstance());

    this.bindsPostExecutionThreadProvider = (Provider) uIThreadProvider;

    this.getSmartScanResultUseCaseProvider =
        dagger.internal.DoubleCheck.provider(
            SmartScanUseCaseFactory.create(
                getSmartScanResultUseCaseMembersInjector,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                appContextProvider));

    // The intermediate raw cast is required. Provider<SmartScanUseCase> cannot be cast directly to
    // Provider<ISmartScan>, because generic types are invariant. The provider object stays the one
    // that getGetSmartScanResultUseCase reads.
    this.bindsISmartScanProvider =
        (Provider<ISmartScan>)
            (Provider) getSmartScanResultUseCaseProvider;

    this.locationALProvider = dagger.internal.DoubleCheck.provider(LocationReporter_Factory.create(appContextProvider));

    this.bindsILocationALProvider = (Provider) locationALProvider;

    // HotspotLocationMapper takes the EventLogger, the ISmartScan view of the scan use case and
    // the location reporter, so all three must already be assigned.
    this.hLMapperProvider =
        dagger.internal.DoubleCheck.provider(
            HotspotLocationMapperFactory.create(
                bindsILoggerProvider, bindsISmartScanProvider, bindsILocationALProvider));

    // The scan use case provider is shared by CheckScanResultsState, WatchdogState,
    // TearDownAlgoState and WifiHelper. All of them see the same provider object.
    this.setupStateMembersInjector =
        CheckScanResultsStateMembersInjector.create(getSmartScanResultUseCaseProvider);

    this.setupStateProvider =
        CheckScanResultsStateFactory.create(setupStateMembersInjector);

    this.saveActiveWifiNetworkIdProvider =
        SaveActiveWifiNetworkIdFactory.create(dagger.internal.MembersInjectors.noOp());

    this.scanForConductorApProvider =
        ScanForConductorApFactory.create(
            dagger.internal.MembersInjectors.noOp(), bindsILoggerProvider);

    this.conductorApWatchdogMembersInjector =
        WatchdogStateMembersInjector.create(getSmartScanResultUseCaseProvider);

    this.conductorApWatchdogProvider =
        WatchdogStateFactory.create(conductorApWatchdogMembersInjector);

    // The token cache is built on the application context. Both the retrieve and save token use
    // cases below take bindsTokenRepositoryProvider, so reads and writes go through the same
    // provider.
    this.tokenCacheImplProvider =
        BssidSsidCacheFactory.create(
            appContextProvider, PreferencesProviderFactory.provider());

    this.tokenRepositoryImplProvider = WifiConnectionRepositoryFactory.create(tokenCacheImplProvider);

    this.bindsTokenRepositoryProvider = (Provider) tokenRepositoryImplProvider;

    this.retrieveSavedTokenUseCaseProvider =
        RetrieveSavedTokenUseCaseFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsTokenRepositoryProvider);

    this.enableConductorNetworkMembersInjector =
        EnableNetworkStateMembersInjector.create(retrieveSavedTokenUseCaseProvider);

    this.enableConductorNetworkProvider =
        EnableNetworkStateFactory.create(enableConductorNetworkMembersInjector);

    this.bindProcessToWifiNetworkMembersInjector =
        BindProcessStateMembersInjector.create(WifiProviderFactory.provider());

    this.bindProcessToWifiNetworkProvider =
        BindProcessStateFactory.create(bindProcessToWifiNetworkMembersInjector);

    this.saveTokenUseCaseProvider =
        SaveTokenUseCaseFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsTokenRepositoryProvider);

    this.obtainTokenMembersInjector =
        ObtainTokenStateMembersInjector.create(saveTokenUseCaseProvider);

    this.obtainTokenProvider =
        ObtainTokenStateFactory.create(obtainTokenMembersInjector, bindsILoggerProvider);

    this.awaitTicketResponseProvider =
        AwaitTicketResponseState_Factory.create(
            dagger.internal.MembersInjectors.noOp(), bindsILoggerProvider);

    // Scan results are stored through this chain. TearDownAlgoState and PassValidator both receive
    // saveSmartScanResultUseCaseProvider.
    this.smartScanResultCacheImplProvider =
        ScanResultStoreFactory.create(
            appContextProvider,
            StoreProviderFactory.provider(),
            PreferencesProviderFactory.provider());

    this.bindsSmartScanResultCacheProvider = (Provider) smartScanResultCacheImplProvider;

    this.smartScanResultRepositoryImplProvider =
        ConnectionCommandFactory.create(bindsSmartScanResultCacheProvider);

    this.bindsSmartScanResultRepositoryProvider = (Provider) smartScanResultRepositoryImplProvider;

    this.saveSmartScanResultUseCaseProvider =
        SaveScanResultUseCaseFactory.create(
            dagger.internal.MembersInjectors.noOp(),
            bindsJobExecutorProvider,
            bindsPostExecutionThreadProvider,
            bindsSmartScanResultRepositoryProvider);

    this.tearDownAlgoStateMembersInjector =
        TearDownAlgoStateMembersInjector.create(
            WifiProviderFactory.provider(),
            saveSmartScanResultUseCaseProvider,
            getSmartScanResultUseCaseProvider);

    this.tearDownAlgoStateProvider =
        TearDownAlgoStateFactory.create(tearDownAlgoStateMembersInjector, bindsILoggerProvider);

    // WifiHelper receives every state provider, so each state's chain must be complete before this
    // line.
    this.wifiHelperMembersInjector =
        WifiHelperMembersInjector.create(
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

    this.wifiHelperProvider =
        WifiHelperFactory.create(wifiHelperMembersInjector, bindsILoggerProvider);

    // This is the same double cast as for ISmartScan. getIWifiHelper here and getIWifiAL in
    // D2TicketingSCImpl both read through this field, so both share wifiHelperProvider with the
    // activities that receive it directly.
    this.bindsIWifiALProvider =
        (Provider<IWifiAL>)
            (Provider) wifiHelperProvider;

    // The planner summary comes from D2AppM. The planner subcomponent's summary use case reaches
    // it through bindsPlannerSummaryImplProvider.
    this.getPlannerSummaryProvider =
        D2AppM_GetPlannerSummaryFactory.create(builder.d2AppM, appContextProvider);

    this.bindsPlannerSummaryImplProvider = (Provider) getPlannerSummaryProvider;

    this.homeActivityMembersInjector =
        HomeActivityMembersInjector.create(bindsILoggerProvider, bindsIUserMetadataProvider);

    this.lannenoApplicationMembersInjector =
        LannenoApplication_MembersInjector.create(mainInjectorProvider, bindsILoggerProvider);

    this.ticketPresenterMembersInjector =
        TicketPresenter_MembersInjector.create(bindsILoggerProvider);

    this.ticketPresenterProvider = TicketPresenter_Factory.create(ticketPresenterMembersInjector);

    // BestBuyTicketConnectionActivity and MainCommunicationActivity receive wifiHelperProvider
    // directly, not the IWifiAL-typed field; both are the same provider object.
    this.bestBuyTicketConnectionActivityMembersInjector =
        BestBuyTicketConnectionActivity_MembersInjector.create(
            wifiHelperProvider, ticketPresenterProvider);

    this.mainCommunicationActivityMembersInjector =
        MainCommunicationActivityMembersInjector.create(wifiHelperProvider);

    this.passValidatorMembersInjector =
        PassValidator_MembersInjector.create(saveSmartScanResultUseCaseProvider);

    this.profileCreationActivityMembersInjector =
        ProfileCreationActivityMembersInjector.create(bindsIUserMetadataProvider);

    // PaymentOptionsActivity and BestTicketPaymentManager take loggerProvider typed as AppLogger,
    // while other consumers take the EventLogger view. All of them share one provider object.
    this.paymentOptionsActivityMembersInjector =
        PaymentOptionsActivityInjector.create(loggerProvider);

    this.bestTicketPaymentManagerMembersInjector =
        BestTicketPaymentManager_MembersInjector.create(loggerProvider);

    this.lannenoExecutorDeliveryMembersInjector =
        LoggingDeliveryInjector.create(bindsILoggerProvider, NetworkCallLogFactory.getProvider());

    // Assigned late, but only the ticketing file data sources read it. They do so when a ticketing
    // subcomponent is built, after this constructor has finished.
    this.assetManagerProvider = dagger.internal.InstanceFactory.create(builder.assetManager);

    this.getCleverTapEventManagerProvider =
        dagger.internal.DoubleCheck.provider(
            D2AppM_GetCleverTapEventManagerFactory.create(builder.d2AppM, appContextProvider));

    // These providers wrap the D2LoggerC given to the builder. build() refuses to proceed without
    // one, so builder.d2LoggerC is set by the time this runs.
    this.getOtherProductEventProvider = new com_ralrobex_logger_core_D2LoggerC_getOtherProductEvent(builder.d2LoggerC);

    this.getScanEventProvider = new com_ralrobex_logger_core_D2LoggerC_getScanEvent(builder.d2LoggerC);

    this.getBookingRequestEventProvider = new com_ralrobex_logger_core_D2LoggerC_getBookingRequestEvent(builder.d2LoggerC);

    this.v1PaymentImplProvider = AgencyPaymentSourceFactory.create(appContextProvider);

    this.bindsMakePaymentProvider = (Provider) v1PaymentImplProvider;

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

    // The six event providers and the logger must all be assigned above. Each is a distinct Event
    // type, so passing them in the wrong order fails to compile rather than miswiring.
    this.paymentHubViewModelMembersInjector =
        PaymentActivityEventsInjector.create(
            getPaymentRequestEventProvider,
            getChargedEventProvider,
            getOtherProductEventProvider,
            getBookingResponseEventProvider,
            getFetchPaymentOptionsRequestEventProvider,
            getFetchPaymentOptionsResponseEventProvider,
            bindsILoggerProvider);

    // Built from the app-level payment use case and the payment events injector.
    // PaymentHubActivity, AmazonPayFragment and getPaymentHubViewModel, all inside the payment
    // subcomponents, read this same field rather than anything the subcomponents build themselves.
    this.getPaymentHubViewModelProvider =
        dagger.internal.DoubleCheck.provider(
            D2AppM_GetPaymentHubViewModelFactory.create(
                builder.d2AppM, lannenoV1PaymentUseCaseProvider, paymentHubViewModelMembersInjector));
  }

  private void initialize2(final Builder builder) {

    this.getProfilePlannerEventProvider = new com_ralrobex_logger_core_D2LoggerC_getProfilePlannerEvent(builder.d2LoggerC);

    // D2ShipperBTSCImpl copies this field when it is built, and D2PlannerSCImpl reads
    // getProfilePlannerEventProvider. Both fields are assigned only here, at the very end of
    // construction, so no subcomponent may be built while the constructor is still running.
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
  public IWifiAL getIWifiHelper() {
    return bindsIWifiALProvider.get();
  }

  @Override
  public ProfilePlannerService getPlannerSummary() {
    return bindsPlannerSummaryImplProvider.get();
  }

  /**
   * The inject methods on this component return the target so callers can chain. The
   * subcomponents' inject methods return void.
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
   * Each of these nested classes adapts one D2LoggerC method to a Provider. get() calls through to
   * d2LoggerC every time, with no caching in this class, so whether callers share an Event
   * instance depends on D2LoggerC. The message states the rule: the D2LoggerC method must not
   * return null.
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
   * Holds the root inputs. appContext, assetManager and D2LoggerC are required, and build()
   * rejects a missing one. D2AppM cannot be supplied and is always defaulted.
   */
  private static final class Builder implements D2AppC.Builder {
    private D2AppM d2AppM;

    private Context appContext;

    private AssetManager assetManager;

    private D2LoggerC d2LoggerC;

    @Override
    public D2AppC build() {
      // D2AppM has no setter, so it is always this default instance. Because the default is stored
      // on the builder, repeated build() calls share one D2AppM.
      if (d2AppM == null) {
        this.d2AppM = new D2AppM();
      }
      // The checks run in this order, so when several inputs are missing the message names
      // D2LoggerC first. Each failure throws IllegalStateException with the canonical name of the
      // missing type.
      if (d2LoggerC == null) {
        throw new IllegalStateException(D2LoggerC.class.getCanonicalName() + " must be set");
      }
      if (appContext == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      if (assetManager == null) {
        throw new IllegalStateException(AssetManager.class.getCanonicalName() + " must be set");
      }
      // Each call creates a separate component graph. The builder keeps its fields, so a second
      // build reuses the same context, asset manager, logger component and D2AppM.
      return new DaggerD2AppC(this);
    }

    @Override
    public Builder appContext(Context context) {
      // Each setter returns this for chaining. A later call replaces the earlier value.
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
   * Takes no inputs, so build() cannot fail on missing state.
   */
  private final class D2ShipperBTSCBuilder implements D2ShipperBTSC.Builder {
    @Override
    public D2ShipperBTSC build() {
      return new D2ShipperBTSCImpl(this);
    }
  }

  /**
   * Log-shipping subcomponent. The network client is built on the application context. The log
   * worker shares the logcat logger, the event queue and the daemon handler providers with the
   * app-level ShipperLogger.
   */
  private final class D2ShipperBTSCImpl implements D2ShipperBTSC {
    private Provider logWorkerProvider;

    private Provider<LogQueue> logQueueProvider;

    private Provider<StringSupplier> bindsIGradleConstantsProvider;

    private Provider<NetworkHttpClient> networkALProvider;

    private Provider<HttpClient2> bindsINetworkALProvider;

    private MembersInjector<s1__Daemon> daemonMembersInjector;

    private MembersInjector<ShipperJob> shipperJobMembersInjector;

    private void initialize(final D2ShipperBTSCBuilder builder) {
      // This reads the enclosing gradleConstantsProvider, which is assigned only in initialize2. A
      // shipper subcomponent built before the outer constructor returns would wire in a null
      // provider here.
      this.bindsIGradleConstantsProvider = (Provider) gradleConstantsProvider;

      this.networkALProvider = NetworkHttpClientFactory.of(appContextProvider);

      this.bindsINetworkALProvider = (Provider) networkALProvider;

      this.logWorkerProvider =
          LogWorkerFactory.create(
              bindsIGradleConstantsProvider,
              bindsILogcatALProvider,
              bindsINetworkALProvider,
              persistentEventQueueProvider,
              bindsIDaemonALProvider);

      this.logQueueProvider = LogQueueFactory.create(logWorkerProvider);

      // The daemon and ShipperJob receive the same log queue provider and the app-level
      // EventLogger provider.
      this.daemonMembersInjector =
          DaemonMembersInjector.create(logQueueProvider, bindsILoggerProvider);

      this.shipperJobMembersInjector =
          ShipperJobMembersInjector.create(logQueueProvider, bindsILoggerProvider);
    }

    private D2ShipperBTSCImpl(D2ShipperBTSCBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    /**
     * Every call returns the result of ComponentCreatorFactory.create(); nothing is stored on the
     * component. The other subcomponents do the same.
     */
    @Override
    public ComponentCreator getComponentCreator() {
      return ComponentCreatorFactory.create();
    }

    @Override
    public s1__Daemon inject(s1__Daemon target) {
      daemonMembersInjector.injectMembers(target);
      return target;
    }

    @Override
    public ShipperJob inject(ShipperJob target) {
      shipperJobMembersInjector.injectMembers(target);
      return target;
    }
  }

  private final class D2PlannerSCBuilder implements D2PlannerSC.Builder {
    private D2PlannerSCM d2PlannerSCM;

    @Override
    public D2PlannerSCBuilder D2PlannerSCM(D2PlannerSCM d2PlannerSCM) {
      this.d2PlannerSCM = dagger.internal.Preconditions.checkNotNull(d2PlannerSCM);
      return this;
    }

    @Override
    public D2PlannerSC build() {
      // A missing planner module is replaced by a new D2PlannerSCM, which is stored on the
      // builder. A second build() from the same builder reuses it.
      if (d2PlannerSCM == null) {
        this.d2PlannerSCM = new D2PlannerSCM();
      }
      return new D2PlannerSCImpl(this);
    }
  }

  /**
   * Planner subcomponent. The summary service comes from D2AppM at app level, while the detail
   * service is created here on the application context.
   */
  private final class D2PlannerSCImpl implements D2PlannerSC {
    private Provider<ProfilePlannerShareData> profilePlannerShareDataProvider;

    private Provider<ProfilePlannerUseCase> plannerSummaryUseCaseProvider;

    private MembersInjector<ProfilePlannerResultViewModel> profilePlannerViewModelMembersInjector;

    private Provider<ProfilePlannerResultViewModel> getPlannerViewModelProvider;

    private Provider<PlannerDetailService> plannerDetailImplProvider;

    private Provider<ProfilePlannerDetailService> bindsPlannerDetailImplProvider;

    private Provider<ProfilePlannerDetailUseCase> plannerDetailUseCaseProvider;

    private Provider<ProfilePlannerResultDetailsViewModel>
        profilePlannerResultDetailsViewModelProvider;

    private MembersInjector<ProfilePlannerResultActivity> profilePlannerResultActivityMembersInjector;

    private MembersInjector<ProfilePlannerResultDetailsActivity>
        profilePlannerResultDetailsActivityMembersInjector;

    private void initialize(final D2PlannerSCBuilder builder) {
      // There is one share-data provider per planner subcomponent. Both result activities and the
      // details view model receive this same provider object.
      this.profilePlannerShareDataProvider = dagger.internal.DoubleCheck.provider(ProfilePlannerShareData_Factory.create());

      this.plannerSummaryUseCaseProvider =
          ProfilePlannerUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsPlannerSummaryImplProvider);

      this.profilePlannerViewModelMembersInjector =
          ProfilePlannerResultViewModel_MembersInjector.create(getProfilePlannerEventProvider);

      this.getPlannerViewModelProvider =
          dagger.internal.DoubleCheck.provider(
              PlannerPresenterFactory.create(
                  builder.d2PlannerSCM,
                  plannerSummaryUseCaseProvider,
                  profilePlannerViewModelMembersInjector));

      // The detail chain must be complete before the details view model below: service, then the
      // interface view of it, then the use case.
      this.plannerDetailImplProvider =
          PlannerDetailServiceFactory.create(appContextProvider);

      this.bindsPlannerDetailImplProvider = (Provider) plannerDetailImplProvider;

      this.plannerDetailUseCaseProvider =
          ProfilePlannerDetailUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsPlannerDetailImplProvider);

      this.profilePlannerResultDetailsViewModelProvider =
          dagger.internal.DoubleCheck.provider(
              PlannerDetailsPresenterFactory.create(
                  dagger.internal.MembersInjectors.noOp(),
                  profilePlannerShareDataProvider,
                  plannerDetailUseCaseProvider));

      this.profilePlannerResultActivityMembersInjector =
          ProfilePlannerResultActivity_MembersInjector.create(
              getPlannerViewModelProvider, profilePlannerShareDataProvider);

      this.profilePlannerResultDetailsActivityMembersInjector =
          ProfilePlannerResultDetailsActivity_MembersInjector.create(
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

    public ProfilePlannerShareData getProfilePlannerShareData() {
      return profilePlannerShareDataProvider.get();
    }

    public ProfilePlannerResultViewModel getProfilePlannerViewModel() {
      return getPlannerViewModelProvider.get();
    }

    public ProfilePlannerResultDetailsViewModel getProfilePlannerResultDetailsViewModel() {
      return profilePlannerResultDetailsViewModelProvider.get();
    }

    @Override
    public void inject(ProfilePlannerResultActivity target) {
      profilePlannerResultActivityMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(ProfilePlannerResultDetailsActivity target) {
      profilePlannerResultDetailsActivityMembersInjector.injectMembers(target);
    }
  }

  private final class D2TicketingSCBuilder implements D2TicketingSC.Builder {
    private D2TicketingSCM d2TicketingSCM;

    @Override
    public D2TicketingSCBuilder D2TicketingSCM(D2TicketingSCM d2TicketingSCM) {
      this.d2TicketingSCM = dagger.internal.Preconditions.checkNotNull(d2TicketingSCM);
      return this;
    }

    @Override
    public D2TicketingSC build() {
      // Unlike the planner builder, there is no default here. The ticketing module supplies the
      // company, the data file names, the ticket model and the agency configuration, so build()
      // without D2TicketingSCM throws IllegalStateException.
      if (d2TicketingSCM == null) {
        throw new IllegalStateException(
            D2TicketingSCM.class.getCanonicalName() + " must be set");
      }
      return new D2TicketingSCImpl(this);
    }
  }

  /**
   * Ticketing subcomponent. Fare, route, stop, fare-type, concession and exception data come from
   * files read through the app-level asset manager, with file names taken from the module. Threads
   * and the logger come from the enclosing component.
   */
  private final class D2TicketingSCImpl implements D2TicketingSC {
    private Provider<IFare> bindsFareProvider;

    private Provider<IRoute> bindsRouteProvider;

    private Provider<IStop> bindsStopProvider;

    private Provider<ITicketInfo> bindsTicketInfoProvider;

    private Provider<ITicketPresenter> bindsTicketPresenterProvider;

    private Provider<CalculateFareByKMUseCase> calculateFareByKMUseCaseProvider;

    private Provider<CalculateFareByStageUseCase> calculateFareByStageUseCaseProvider;

    private Provider<ConcessionTypeDataRepositoryImpl> concessionTypeDataRepositoryImplProvider;

    private Provider<ConcessionTypeFileDataStore> concessionTypeFileDataStoreProvider;

    private Provider<D2TicketingActivitySC.Builder> d2TicketingActivitySCBuilderProvider;

    private Provider<DBUtils> dBUtilsProvider;

    private Provider<DigitCodeFareTypeDataRepositoryImpl> digitCodeFareTypeDataRepositoryImplProvider;

    private Provider<DigitCodeFareTypeFileDataSource> digitCodeFareTypeFileDataSourceProvider;

    private Provider<ExceptionFareRepositoryImpl> exceptionFareRepositoryImplProvider;

    private Provider<ExceptionFileDataSource> exceptionFileDataSourceProvider;

    private Provider<FareCSVMapper> fareCSVMapperProvider;

    private Provider<FareDataRepositoryImpl> fareDataRepositoryImplProvider;

    private Provider<FareFileDataSource> fareFileDataSourceProvider;

    private Provider<FareTypeFileDataSource> fareTypeFileDataSourceProvider;

    private Provider<AgencyConfiguration> getAgencyConfigurationProvider;

    private Provider<CalculateFareUseCase> getCalculateFareUseCaseProvider;

    private Provider<Company> getCompanyProvider;

    private Provider<ConcessionTypeDataRepository> getConcessionTypeDataRepositoryImplProvider;

    private Provider<String> getConcessionTypeFileNameProvider;

    private Provider<DigitCodeFareTypeDataRepository> getDigitCodeFareTypeDataRepositoryImplProvider;

    private Provider<String> getDigitCodeFareTypeFileNameProvider;

    private Provider<ExceptionFareRepository> getExceptionFareRepositoryImplProvider;

    private Provider<FareDataRepository> getFareDataRepositoryImplProvider;

    private Provider<String> getFareExceptionFileNameProvider;

    private Provider<String> getFareFileNameProvider;

    private Provider<String> getFareTypeFileNameProvider;

    private Provider<RecentTicketRepository> getRecentTicketRepositoryProvider;

    private Provider<String> getRouteFileNameProvider;

    private Provider<RouteRepository> getRouteRepositoryImpProvider;

    private Provider<String> getStopsFileNameProvider;

    private Provider<TicketModel> getTicketModelProvider;

    private Provider<ProductType> providesProductTypeProvider;

    private MembersInjector<ZalleVikTicketBookingView> zalleVikTicketBookingViewMembersInjector;

    private Provider<ZalleVikTicketBookingView> zalleVikTicketBookingViewProvider;

    private MembersInjector<TicketHomeViewModel.ZalleVikTicketHome> zalleVikTicketHomeMembersInjector;

    private MembersInjector<ZalleVikTicketHomeView> zalleVikTicketHomeViewMembersInjector;

    private Provider<ZalleVikTicketHomeView> zalleVikTicketHomeViewProvider;

    private MembersInjector<ZalleVikTicketScanView> zalleVikTicketScanViewMembersInjector;

    private Provider<ZalleVikTicketScanView> zalleVikTicketScanViewProvider;

    private MembersInjector<TicketBookingViewModel.ZalleVikView> zalleVikViewMembersInjector;

    private MembersInjector<TicketScanRouteSelectionViewModel.ZalleVikView> zalleVikViewMembersInjector2;

    private Provider<RecentTicketDBDataSource> recentTicketDBDataSourceProvider;

    private Provider<RecentTicketRepositoryImpl> recentTicketRepositoryImplProvider;

    private Provider<RouteDataRepositoryImpl> routeDataRepositoryImplProvider;

    private Provider<RouteFileDataSource> routeFileDataSourceProvider;

    private Provider<StopFileDataStore> stopFileDataStoreProvider;

    private MembersInjector<TicketRecentTicketItemViewModel> ticketRecentTicketItemViewModelMembersInjector;

    private void initialize(final D2TicketingSCBuilder builder) {
      this.d2TicketingActivitySCBuilderProvider =
          new dagger.internal.Factory<D2TicketingActivitySC.Builder>() {
            @Override
            public D2TicketingActivitySC.Builder get() {
              return new D2TicketingActivitySCBuilder();
            }
          };

      // Reads the app-level ticketPresenterProvider. The booking, home and scan ZalleVik views in
      // this subcomponent all receive that same provider object.
      this.bindsTicketPresenterProvider = (Provider) ticketPresenterProvider;

      this.bindsRouteProvider = (Provider) Route_Factory.create();

      this.bindsStopProvider = (Provider) Stop_Factory.create();

      this.bindsFareProvider = (Provider) Fare_Factory.create();

      this.bindsTicketInfoProvider = (Provider) TicketInfo_Factory.create();

      this.zalleVikTicketBookingViewMembersInjector =
          ZalleVikTicketBookingView_MembersInjector.create(
              bindsTicketPresenterProvider,
              bindsRouteProvider,
              bindsStopProvider,
              bindsFareProvider,
              bindsTicketInfoProvider);

      this.zalleVikTicketBookingViewProvider =
          ZalleVikTicketBookingView_Factory.create(zalleVikTicketBookingViewMembersInjector);

      this.zalleVikViewMembersInjector =
          TicketBookingViewModel_ZalleVikView_MembersInjector.create(zalleVikTicketBookingViewProvider);

      this.zalleVikTicketHomeViewMembersInjector =
          ZalleVikTicketHomeView_MembersInjector.create(bindsTicketPresenterProvider);

      this.zalleVikTicketHomeViewProvider =
          ZalleVikTicketHomeView_Factory.create(zalleVikTicketHomeViewMembersInjector);

      this.zalleVikTicketHomeMembersInjector =
          TicketHomeViewModel_ZalleVikTicketHome_MembersInjector.create(zalleVikTicketHomeViewProvider);

      this.zalleVikTicketScanViewMembersInjector =
          ZalleVikTicketScanView_MembersInjector.create(bindsTicketPresenterProvider);

      this.zalleVikTicketScanViewProvider =
          ZalleVikTicketScanView_Factory.create(zalleVikTicketScanViewMembersInjector);

      this.zalleVikViewMembersInjector2 =
          TicketScanRouteSelectionViewModel_ZalleVikView_MembersInjector.create(zalleVikTicketScanViewProvider);

      // The company provider feeds the product type below, the fare-calculation module method, the
      // help dialog and every activity injector in the nested activity subcomponent. It must be
      // assigned before all of them.
      this.getCompanyProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetCompanyFactory.create(builder.d2TicketingSCM));

      this.providesProductTypeProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_ProvidesProductTypeFactory.create(
                  builder.d2TicketingSCM, getCompanyProvider));

      this.ticketRecentTicketItemViewModelMembersInjector =
          TicketRecentTicketItemViewModel_MembersInjector.create(
              bindsILoggerProvider, providesProductTypeProvider);

      this.getTicketModelProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetTicketModelFactory.create(builder.d2TicketingSCM));

      this.dBUtilsProvider = DBUtils_Factory.create(dagger.internal.MembersInjectors.noOp(), appContextProvider);

      this.recentTicketDBDataSourceProvider =
          dagger.internal.DoubleCheck.provider(RecentTicketDBDataSource_Factory.create(dBUtilsProvider));

      this.recentTicketRepositoryImplProvider =
          RecentTicketRepositoryImpl_Factory.create(recentTicketDBDataSourceProvider);

      this.getRecentTicketRepositoryProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetRecentTicketRepositoryFactory.create(
                  builder.d2TicketingSCM, recentTicketRepositoryImplProvider));

      this.getRouteFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetRouteFileNameFactory.create(builder.d2TicketingSCM));

      this.getStopsFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetStopsFileNameFactory.create(builder.d2TicketingSCM));

      // Stops are wired before routes because RouteFileDataSource takes the stop store provider.
      // Reordering these two lines would pass null.
      this.stopFileDataStoreProvider =
          StopFileDataStore_Factory.create(
              assetManagerProvider, getStopsFileNameProvider, StopCSVMapper_Factory.create());

      this.routeFileDataSourceProvider =
          RouteFileDataSource_Factory.create(
              assetManagerProvider,
              getRouteFileNameProvider,
              RouteCSVMapper_Factory.create(),
              stopFileDataStoreProvider);

      this.routeDataRepositoryImplProvider =
          RouteDataRepositoryImpl_Factory.create(routeFileDataSourceProvider);

      this.getRouteRepositoryImpProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetRouteRepositoryImpFactory.create(
                  builder.d2TicketingSCM, routeDataRepositoryImplProvider));

      this.getFareFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetFareFileNameFactory.create(builder.d2TicketingSCM));

      // The fare CSV mapper is held in its own field and passed to the fare data source, unlike
      // the other mappers, which are created inline at their single use.
      this.fareCSVMapperProvider = dagger.internal.DoubleCheck.provider(FareCSVMapper_Factory.create());

      this.fareFileDataSourceProvider =
          FareFileDataSource_Factory.create(
              assetManagerProvider, getFareFileNameProvider, fareCSVMapperProvider);

      this.fareDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(FareDataRepositoryImpl_Factory.create(fareFileDataSourceProvider));

      this.getFareDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetFareDataRepositoryImplFactory.create(
                  builder.d2TicketingSCM, fareDataRepositoryImplProvider));

      this.getDigitCodeFareTypeFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetDigitCodeFareTypeFileNameFactory.create(builder.d2TicketingSCM));

      this.getFareTypeFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetFareTypeFileNameFactory.create(builder.d2TicketingSCM));

      this.fareTypeFileDataSourceProvider =
          FareTypeFileDataSource_Factory.create(
              assetManagerProvider, getFareTypeFileNameProvider, FareTypeCSVMapper_Factory.create());

      // The digit-code source depends on the fare-type source, so fareTypeFileDataSourceProvider
      // must be assigned first.
      this.digitCodeFareTypeFileDataSourceProvider =
          DigitCodeFareTypeFileDataSource_Factory.create(
              assetManagerProvider,
              getDigitCodeFareTypeFileNameProvider,
              fareTypeFileDataSourceProvider,
              DigitCodeFareTypeCSVMapper_Factory.create());

      this.digitCodeFareTypeDataRepositoryImplProvider =
          DigitCodeFareTypeDataRepositoryImpl_Factory.create(digitCodeFareTypeFileDataSourceProvider);

      this.getDigitCodeFareTypeDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetDigitCodeFareTypeDataRepositoryImplFactory.create(
                  builder.d2TicketingSCM, digitCodeFareTypeDataRepositoryImplProvider));

      this.getConcessionTypeFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetConcessionTypeFileNameFactory.create(builder.d2TicketingSCM));

      this.concessionTypeFileDataStoreProvider =
          ConcessionTypeFileDataStore_Factory.create(
              assetManagerProvider,
              getConcessionTypeFileNameProvider,
              ConcessionTypeCSVMapper_Factory.create());

      this.concessionTypeDataRepositoryImplProvider =
          ConcessionTypeDataRepositoryImpl_Factory.create(concessionTypeFileDataStoreProvider);

      this.getConcessionTypeDataRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetConcessionTypeDataRepositoryImplFactory.create(
                  builder.d2TicketingSCM, concessionTypeDataRepositoryImplProvider));

      this.getAgencyConfigurationProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetAgencyConfigurationFactory.create(builder.d2TicketingSCM));

      this.getFareExceptionFileNameProvider =
          dagger.internal.DoubleCheck.provider(D2TicketingSCM_GetFareExceptionFileNameFactory.create(builder.d2TicketingSCM));

      this.exceptionFileDataSourceProvider =
          ExceptionFileDataSource_Factory.create(
              assetManagerProvider,
              getFareExceptionFileNameProvider,
              ExceptionCSVMapper_Factory.create());

      this.exceptionFareRepositoryImplProvider =
          ExceptionFareRepositoryImpl_Factory.create(exceptionFileDataSourceProvider);

      this.getExceptionFareRepositoryImplProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetExceptionFareRepositoryImplFactory.create(
                  builder.d2TicketingSCM, exceptionFareRepositoryImplProvider));

      // The by-KM and by-stage use cases take the same repositories, configuration and thread
      // providers in the same order. Only the factory differs, so all five repository and
      // configuration providers must exist before this line.
      this.calculateFareByKMUseCaseProvider =
          dagger.internal.DoubleCheck.provider(
              CalculateFareByKMUseCase_Factory.create(
                  dagger.internal.MembersInjectors.noOp(),
                  getFareDataRepositoryImplProvider,
                  getDigitCodeFareTypeDataRepositoryImplProvider,
                  getConcessionTypeDataRepositoryImplProvider,
                  getAgencyConfigurationProvider,
                  getExceptionFareRepositoryImplProvider,
                  bindsJobExecutorProvider,
                  bindsPostExecutionThreadProvider));

      this.calculateFareByStageUseCaseProvider =
          dagger.internal.DoubleCheck.provider(
              CalculateFareByStageUseCase_Factory.create(
                  dagger.internal.MembersInjectors.noOp(),
                  getFareDataRepositoryImplProvider,
                  getDigitCodeFareTypeDataRepositoryImplProvider,
                  getConcessionTypeDataRepositoryImplProvider,
                  getAgencyConfigurationProvider,
                  getExceptionFareRepositoryImplProvider,
                  bindsJobExecutorProvider,
                  bindsPostExecutionThreadProvider));

      // Both calculation variants are always wired. The module receives the company provider next
      // to them when producing the CalculateFareUseCase.
      this.getCalculateFareUseCaseProvider =
          dagger.internal.DoubleCheck.provider(
              D2TicketingSCM_GetCalculateFareUseCaseFactory.create(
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
      return ComponentCreatorFactory.create();
    }

    @Override
    public D2TicketingActivitySC.Builder getD2TicketingActivitySC_Builder() {
      return d2TicketingActivitySCBuilderProvider.get();
    }

    @Override
    public IWifiAL getIWifiAL() {
      return bindsIWifiALProvider.get();
    }

    @Override
    public void inject(TicketBookingViewModel.ZalleVikView target) {
      zalleVikViewMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(TicketHomeViewModel.ZalleVikTicketHome target) {
      zalleVikTicketHomeMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(TicketScanRouteSelectionViewModel.ZalleVikView target) {
      zalleVikViewMembersInjector2.injectMembers(target);
    }

    @Override
    public void inject(TicketRecentTicketItemViewModel target) {
      ticketRecentTicketItemViewModelMembersInjector.injectMembers(target);
    }

    /**
     * Each request from d2TicketingActivitySCBuilderProvider creates a new one of these. It is
     * inner to D2TicketingSCImpl, so the activity subcomponent reads that ticketing instance's
     * repositories, company and ticket model.
     */
    private final class D2TicketingActivitySCBuilder
        implements D2TicketingActivitySC.Builder {
      private D2TicketingActivitySCM d2TicketingActivitySCM;

      @Override
      public D2TicketingActivitySCBuilder D2TicketingActivitySCM(
          D2TicketingActivitySCM d2TicketingActivitySCM) {
        this.d2TicketingActivitySCM = dagger.internal.Preconditions.checkNotNull(d2TicketingActivitySCM);
        return this;
      }

      @Override
      public D2TicketingActivitySC build() {
        // The activity module is required: the activity and the context used by the permission,
        // location, navigator and help-dialog providers come from it.
        if (d2TicketingActivitySCM == null) {
          throw new IllegalStateException(D2TicketingActivitySCM.class.getCanonicalName() + " must be set");
        }
        return new D2TicketingActivitySCImpl(this);
      }
    }

    /**
     * Per-activity ticketing subcomponent. Each activity view model is produced by the activity
     * module from the shared ticket model and navigator, plus its own use cases and member
     * injector.
     */
    private final class D2TicketingActivitySCImpl
        implements D2TicketingActivitySC {
      private Provider<AddRecentTicketUseCase> addRecentTicketUseCaseProvider;

      private Provider<ICleverTapEventManager> bindsICleverTapEventManagerProvider;

      private Provider<ILocationStatusManager> bindsILocationStatusManagerProvider;

      private Provider<IPermissionManager> bindsIPermissionManagerProvider;

      private Provider<FetchRouteByIdUseCase> fetchRouteByIdUseCaseProvider;

      private Provider<FetchRouteUseCase> fetchRouteUseCaseProvider;

      private Provider<FetchRoutebyScannedRouteInfosUseCase> fetchRoutebyScannedRouteInfosUseCaseProvider;

      private Provider<Activity> getActivityProvider;

      private Provider<Context> getContextProvider;

      private Provider<GetRecentTicketUseCase> getRecentTicketUseCaseProvider;

      private Provider<TicketBookingViewModel> getTicketBookingViewModelProvider;

      private Provider<TicketRouteSelectionViewModel> getTicketRouteSelectionViewModelProvider;

      private Provider<TicketScanRouteSelectionViewModel> getTicketScanRouteSelectionViewModelProvider;

      private Provider<TicketStopSelectionViewModel> getTicketStopSelectionViewModelProvider;

      private Provider<TicketHomeViewModel> getTicketViewModelProvider;

      private Provider<HelpDialog> helpDialogProvider;

      private Provider<LocationStatusManager> locationStatusManagerProvider;

      private Provider<PermissionManager> permissionManagerProvider;

      private MembersInjector<TicketBookingActivity> ticketBookingActivityMembersInjector;

      private MembersInjector<TicketBookingViewModel> ticketBookingViewModelMembersInjector;

      private MembersInjector<TicketHomeActivity> ticketHomeActivityMembersInjector;

      private MembersInjector<TicketHomeViewModel> ticketHomeViewModelMembersInjector;

      private Provider<TicketNavigator> ticketNavigatorProvider;

      private MembersInjector<TicketRouteSelectionActivity> ticketRouteSelectionActivityMembersInjector;

      private MembersInjector<TicketRouteSelectionViewModel> ticketRouteSelectionViewModelMembersInjector;

      private MembersInjector<TicketScanRouteSelectionActivity> ticketScanRouteSelectionActivityMembersInjector;

      private MembersInjector<TicketScanRouteSelectionViewModel> ticketScanRouteSelectionViewModelMembersInjector;

      private MembersInjector<TicketStopSelectionActivity> ticketStopSelectionActivityMembersInjector;

      private MembersInjector<TicketStopSelectionViewModel> ticketStopSelectionViewModelMembersInjector;

      private Provider<WifiPreConditionsUseCase> wifiPreConditionsUseCaseProvider;

      private D2TicketingActivitySCImpl(D2TicketingActivitySCBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final D2TicketingActivitySCBuilder builder) {
        // Activity and context come from the per-activity module. This means PermissionManager,
        // LocationStatusManager, the help dialog and the navigator are tied to the activity passed
        // in, not to the application context.
        this.getActivityProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetActivityFactory.create(builder.d2TicketingActivitySCM));

        this.ticketNavigatorProvider =
            dagger.internal.DoubleCheck.provider(TicketNavigator_Factory.create(getActivityProvider));

        this.getRecentTicketUseCaseProvider =
            GetRecentTicketUseCase_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                getRecentTicketRepositoryProvider);

        this.fetchRouteByIdUseCaseProvider =
            FetchRouteByIdUseCase_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                getRouteRepositoryImpProvider,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider);

        this.fetchRoutebyScannedRouteInfosUseCaseProvider =
            FetchRoutebyScannedRouteInfosUseCase_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                getRouteRepositoryImpProvider,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider);

        // This is the same provider object as the app-level CleverTap manager, widened to the
        // interface type.
        this.bindsICleverTapEventManagerProvider = (Provider) getCleverTapEventManagerProvider;

        this.getContextProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetContextFactory.create(builder.d2TicketingActivitySCM));

        this.permissionManagerProvider = PermissionManager_Factory.create(getContextProvider);

        this.bindsIPermissionManagerProvider = (Provider) permissionManagerProvider;

        this.locationStatusManagerProvider = LocationStatusManager_Factory.create(getContextProvider);

        this.bindsILocationStatusManagerProvider = (Provider) locationStatusManagerProvider;

        // WifiPreConditionsUseCase combines the permission and location-status managers. Both must
        // be assigned above, and the home, booking and scan view models all receive this one
        // provider.
        this.wifiPreConditionsUseCaseProvider =
            WifiPreConditionsUseCase_Factory.create(
                bindsIPermissionManagerProvider, bindsILocationStatusManagerProvider);

        this.helpDialogProvider =
            HelpDialog_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                getContextProvider,
                getActivityProvider,
                getCompanyProvider);

        // Used twice: the home view model factory below receives it, and
        // inject(TicketHomeViewModel) applies it to an instance passed in by the caller.
        this.ticketHomeViewModelMembersInjector =
            TicketHomeViewModel_MembersInjector.create(
                bindsICleverTapEventManagerProvider,
                getActivityProvider,
                wifiPreConditionsUseCaseProvider,
                getCompanyProvider,
                helpDialogProvider,
                getOtherProductEventProvider,
                getScanEventProvider,
                providesProductTypeProvider,
                bindsILoggerProvider);

        this.getTicketViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetTicketViewModelFactory.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    getRecentTicketUseCaseProvider,
                    fetchRouteByIdUseCaseProvider,
                    fetchRoutebyScannedRouteInfosUseCaseProvider,
                    ticketHomeViewModelMembersInjector));

        this.ticketHomeActivityMembersInjector =
            TicketHomeActivity_MembersInjector.create(
                getTicketViewModelProvider, getCompanyProvider, bindsILoggerProvider);

        this.addRecentTicketUseCaseProvider =
            AddRecentTicketUseCase_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                getRecentTicketRepositoryProvider);

        this.ticketBookingViewModelMembersInjector =
            TicketBookingViewModel_MembersInjector.create(
                bindsICleverTapEventManagerProvider,
                getActivityProvider,
                wifiPreConditionsUseCaseProvider,
                getCompanyProvider,
                helpDialogProvider,
                getOtherProductEventProvider,
                getBookingRequestEventProvider);

        this.getTicketBookingViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetTicketBookingViewModelFactory.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    getCalculateFareUseCaseProvider,
                    addRecentTicketUseCaseProvider,
                    fetchRouteByIdUseCaseProvider,
                    ticketBookingViewModelMembersInjector));

        this.ticketBookingActivityMembersInjector =
            TicketBookingActivity_MembersInjector.create(
                getTicketBookingViewModelProvider, getCompanyProvider, bindsILoggerProvider);

        this.fetchRouteUseCaseProvider =
            FetchRouteUseCase_Factory.create(
                dagger.internal.MembersInjectors.noOp(),
                getRouteRepositoryImpProvider,
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider);

        this.ticketRouteSelectionViewModelMembersInjector =
            TicketRouteSelectionViewModel_MembersInjector.create(
                getOtherProductEventProvider, bindsILoggerProvider);

        this.getTicketRouteSelectionViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetTicketRouteSelectionViewModelFactory.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    fetchRouteUseCaseProvider,
                    ticketRouteSelectionViewModelMembersInjector));

        this.ticketRouteSelectionActivityMembersInjector =
            TicketRouteSelectionActivity_MembersInjector.create(
                getTicketRouteSelectionViewModelProvider, getCompanyProvider);

        this.ticketStopSelectionViewModelMembersInjector =
            TicketStopSelectionViewModel_MembersInjector.create(getOtherProductEventProvider);

        this.getTicketStopSelectionViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetTicketStopSelectionViewModelFactory.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    ticketStopSelectionViewModelMembersInjector));

        this.ticketStopSelectionActivityMembersInjector =
            TicketStopSelectionActivity_MembersInjector.create(
                getTicketStopSelectionViewModelProvider, getCompanyProvider);

        // The scan route view model injector takes the same wifi precondition, help dialog and
        // event providers as the home view model. The scan event provider is the app-level one,
        // backed by D2LoggerC.
        this.ticketScanRouteSelectionViewModelMembersInjector =
            TicketScanRouteSelectionViewModel_MembersInjector.create(
                bindsICleverTapEventManagerProvider,
                getActivityProvider,
                wifiPreConditionsUseCaseProvider,
                getOtherProductEventProvider,
                getScanEventProvider,
                getCompanyProvider,
                helpDialogProvider,
                bindsILoggerProvider);

        this.getTicketScanRouteSelectionViewModelProvider =
            dagger.internal.DoubleCheck.provider(
                D2TicketingActivitySCM_GetTicketScanRouteSelectionViewModelFactory.create(
                    builder.d2TicketingActivitySCM,
                    getTicketModelProvider,
                    ticketNavigatorProvider,
                    fetchRoutebyScannedRouteInfosUseCaseProvider,
                    ticketScanRouteSelectionViewModelMembersInjector));

        this.ticketScanRouteSelectionActivityMembersInjector =
            TicketScanRouteSelectionActivity_MembersInjector.create(
                getTicketScanRouteSelectionViewModelProvider, getCompanyProvider);
      }

      @Override
      public ComponentCreator getComponentCreator() {
        return ComponentCreatorFactory.create();
      }

      @Override
      public void inject(TicketHomeActivity target) {
        ticketHomeActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketBookingActivity target) {
        ticketBookingActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketRouteSelectionActivity target) {
        ticketRouteSelectionActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketStopSelectionActivity target) {
        ticketStopSelectionActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketScanRouteSelectionActivity target) {
        ticketScanRouteSelectionActivityMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(TicketHomeViewModel target) {
        ticketHomeViewModelMembersInjector.injectMembers(target);
      }
    }
  }

  /**
   * Needs no stored input, so build() never throws for missing state.
   */
  private final class D2PaymentSCBuilder implements D2PaymentSC.Builder {
    @Override
    public D2PaymentSC build() {
      return new D2PaymentSCImpl(this);
    }

    @Override
    public D2PaymentSCBuilder D2PaymentSCM(D2PaymentSCM scm) {
      return this;
    }
  }

  /**
   * Payment subcomponent. Its own payment, status-encryption, sync and wallet-balance chains are
   * built on the application context. The nested activity subcomponent reuses them through the
   * fields of this class.
   */
  private final class D2PaymentSCImpl implements D2PaymentSC {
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

    private Provider<PgStatusSource> encryptGetStatusRequestImplProvider;

    private Provider<LannenoSyncPGResponse> lannenoV1SyncPGResponseImplProvider;

    private Provider<LannenoSyncTransactionApi> bindsLannenoSyncTransactionProvider;

    private Provider<ProcessPaymentUseCase> lannenoSyncPaymentResponseUseCaseProvider;

    private MembersInjector<PaymentHubActivity> paymentHubActivityMembersInjector;

    private MembersInjector<PaymentViewModel> quickPayViewModelMembersInjector;

    private Provider<UserProfileManager> userProfileClientProvider;

    private Provider<PgBalanceSource> lannenoV1PaymentOptionsImplProvider;

    private Provider<FetchWalletBalanceUseCase> lannenoFetchWalletBalanceUseCaseProvider;

    /**
     * getMakePaymentUseCase returns from this subcomponent's own use-case chain. The payment hub
     * view model was wired at app level from the outer lannenoV1PaymentUseCaseProvider. The two
     * therefore draw from different provider objects, even though both are built from the same
     * factories on the application context.
     */
    private Provider<SubmitPaymentUseCase> lannenoV1PaymentUseCaseProvider;

    private Provider<AgencyPaymentSource> v1PaymentImplProvider;

    private Provider<PaymentViewModel> quickPayViewModelProvider;

    private Provider<D2PaymentActivitySC.Builder> d2PaymentActivitySCBuilderProvider;

    private void initialize(final D2PaymentSCBuilder builder) {
      this.d2PaymentActivitySCBuilderProvider =
          new dagger.internal.Factory<D2PaymentActivitySC.Builder>() {
            @Override
            public D2PaymentActivitySC.Builder get() {
              return new D2PaymentActivitySCBuilder();
            }
          };

      // This assigns the shadowing field of this subcomponent. The app-level
      // v1PaymentImplProvider, assigned in the outer initialize, is left untouched.
      this.v1PaymentImplProvider = AgencyPaymentSourceFactory.create(appContextProvider);

      this.bindsMakePaymentProvider = (Provider) v1PaymentImplProvider;

      this.lannenoV1PaymentUseCaseProvider =
          SubmitPaymentUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsMakePaymentProvider);

      this.encryptGetStatusRequestImplProvider =
          PgStatusSourceFactory.create(appContextProvider);

      this.bindsEncryptedGetStatusRequestProvider = (Provider) encryptGetStatusRequestImplProvider;

      this.amazonGetStatusEncryptRequestUseCaseProvider =
          AmazonEncryptUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsEncryptedGetStatusRequestProvider);

      this.lannenoV1SyncPGResponseImplProvider =
          LannenoSyncPGResponseFactory.create(appContextProvider);

      this.bindsLannenoSyncTransactionProvider = (Provider) lannenoV1SyncPGResponseImplProvider;

      this.lannenoSyncPaymentResponseUseCaseProvider =
          ProcessPaymentUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsLannenoSyncTransactionProvider);

      // The hub activity gets the app-level view model provider, not anything built in this
      // subcomponent.
      this.paymentHubActivityMembersInjector =
          PaymentHubActivityMembersInjector.create(getPaymentHubViewModelProvider);

      this.quickPayViewModelMembersInjector =
          PaymentViewModelMembersInjector.create(appContextProvider);

      this.userProfileClientProvider = UserProfileManagerFactory.create(appContextProvider);

      this.lannenoV1PaymentOptionsImplProvider =
          PgBalanceSourceFactory.create(appContextProvider);

      this.bindsFetchWalletBalanceProvider = (Provider) lannenoV1PaymentOptionsImplProvider;

      this.lannenoFetchWalletBalanceUseCaseProvider =
          FetchWalletBalanceUseCaseFactory.create(
              dagger.internal.MembersInjectors.noOp(),
              bindsJobExecutorProvider,
              bindsPostExecutionThreadProvider,
              bindsFetchWalletBalanceProvider);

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
      return ComponentCreatorFactory.create();
    }

    @Override
    public D2PaymentActivitySC.Builder getD2PaymentActivitySC_Builder() {
      return d2PaymentActivitySCBuilderProvider.get();
    }

    @Override
    public SubmitPaymentUseCase getMakePaymentUseCase() {
      return lannenoV1PaymentUseCaseProvider.get();
    }

    @Override
    public AmazonEncryptUseCase getAmazonGetStatusEncryptRequestUseCase() {
      return amazonGetStatusEncryptRequestUseCaseProvider.get();
    }

    @Override
    public ProcessPaymentUseCase getLannenoSyncPaymentResponseUseCase() {
      return lannenoSyncPaymentResponseUseCaseProvider.get();
    }

    @Override
    public void inject(PaymentHubActivity target) {
      paymentHubActivityMembersInjector.injectMembers(target);
    }

    private final class D2PaymentActivitySCBuilder
        implements D2PaymentActivitySC.Builder {
      private Context activityContext;

      @Override
      public D2PaymentActivitySCBuilder D2PaymentActivitySCM(
          D2PaymentActivitySCM d2PaymentActivitySCM) {
        return this;
      }

      @Override
      public D2PaymentActivitySCBuilder activityContext(Context context) {
        this.activityContext = dagger.internal.Preconditions.checkNotNull(context);
        return this;
      }

      @Override
      public D2PaymentActivitySC build() {
        // The activity context is required. The Amazon status and balance sources in this
        // subcomponent are built on it rather than on the application context.
        if (activityContext == null) {
          throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        return new D2PaymentActivitySCImpl(this);
      }
    }

    /**
     * Per-activity payment subcomponent. Its Amazon sources use the activity context. The
     * encrypt-request, sync-transaction and wallet-balance providers it reads belong to the
     * enclosing D2PaymentSCImpl.
     */
    private final class D2PaymentActivitySCImpl implements D2PaymentActivitySC {
      private Provider<Context> activityContextProvider;

      private Provider<AmazonPaymentStatus> amazonV2GetTransactionStatusImplProvider;

      private Provider<AmazonGetStatus> bindsAmazonGetStatusProvider;

      private Provider<GetTransactionStatusUseCase> amazonGetTransactionStatusUseCaseProvider;

      private Provider<AmazonPaymentProcessUseCase> amazonPaymentProcessUseCaseProvider;

      private Provider<AmazonGetBalance> amazonV2GetBalanceImplProvider;

      private Provider<AmazonAccountLink> bindsAmazonAccountLinkProvider;

      private Provider<GetBalanceUseCase> amazonV2GetBalanceUseCaseProvider;

      private Provider<LannenoWalletRechargeUseCase> lannenoV1PaymentOptionUseCaseProvider;

      private MembersInjector<PaymentHubViewModel.UseCases> amazonUseCaseClassesMembersInjector;

      private MembersInjector<QuickPayFragment> quickPayFragmentMembersInjector;

      private MembersInjector<AmazonPayFragment> amazonPayFragmentMembersInjector;

      private D2PaymentActivitySCImpl(D2PaymentActivitySCBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final D2PaymentActivitySCBuilder builder) {
        this.activityContextProvider = dagger.internal.InstanceFactory.create(builder.activityContext);

        this.amazonV2GetTransactionStatusImplProvider =
            AmazonPaymentStatusFactory.create(activityContextProvider);

        // The same provider object backs getAmazonGetStatus, the transaction-status use case and
        // the payment-process use case.
        this.bindsAmazonGetStatusProvider = (Provider) amazonV2GetTransactionStatusImplProvider;

        this.amazonV2GetBalanceImplProvider =
            AmazonGetBalanceFactory.create(activityContextProvider);

        // AmazonGetBalance is exposed as AmazonAccountLink. Both the balance use case and the
        // wallet-recharge use case receive this one provider.
        this.bindsAmazonAccountLinkProvider = (Provider) amazonV2GetBalanceImplProvider;

        this.amazonV2GetBalanceUseCaseProvider =
            GetBalanceUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsAmazonAccountLinkProvider);

        this.amazonGetTransactionStatusUseCaseProvider =
            GetTransactionStatusUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsAmazonGetStatusProvider);

        // Combines providers from two levels. The encrypt-request and sync-transaction providers
        // come from the enclosing D2PaymentSCImpl, and the status provider comes from this
        // activity subcomponent.
        this.amazonPaymentProcessUseCaseProvider =
            AmazonPaymentProcessUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsEncryptedGetStatusRequestProvider,
                bindsAmazonGetStatusProvider,
                bindsLannenoSyncTransactionProvider);

        // The wallet balance comes from the enclosing subcomponent's PgBalanceSource, and the
        // account link comes from this activity's Amazon balance source.
        this.lannenoV1PaymentOptionUseCaseProvider =
            LannenoWalletRechargeUseCaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                bindsJobExecutorProvider,
                bindsPostExecutionThreadProvider,
                bindsFetchWalletBalanceProvider,
                bindsAmazonAccountLinkProvider);

        this.amazonUseCaseClassesMembersInjector =
            PaymentHubViewModel_UseCases_MembersInjector.create(
                amazonV2GetBalanceUseCaseProvider, amazonPaymentProcessUseCaseProvider);

        // QuickPayFragment gets the payment subcomponent's quick-pay view model provider, while
        // AmazonPayFragment below gets the app-level hub view model provider.
        this.quickPayFragmentMembersInjector =
            QuickPayFragmentMembersInjector.create(quickPayViewModelProvider);

        this.amazonPayFragmentMembersInjector =
            AmazonPayFragmentMembersInjector.create(getPaymentHubViewModelProvider);
      }

      @Override
      public PaymentViewModel getQuickPayViewModel() {
        return quickPayViewModelProvider.get();
      }

      @Override
      public PaymentHubViewModel getPaymentHubViewModel() {
        return getPaymentHubViewModelProvider.get();
      }

      @Override
      public ComponentCreator getComponentCreator() {
        return ComponentCreatorFactory.create();
      }

      @Override
      public AmazonGetStatus getAmazonGetStatus() {
        return bindsAmazonGetStatusProvider.get();
      }

      @Override
      public GetBalanceUseCase getAmazonAccountUseCase() {
        return amazonV2GetBalanceUseCaseProvider.get();
      }

      @Override
      public AmazonPaymentProcessUseCase getAmazonPaymentProcessUseCase() {
        return amazonPaymentProcessUseCaseProvider.get();
      }

      @Override
      public GetTransactionStatusUseCase getAmazonGetTransactionStatusUseCase() {
        return amazonGetTransactionStatusUseCaseProvider.get();
      }

      @Override
      public LannenoWalletRechargeUseCase getLannenoWalletBalanceUseCase() {
        return lannenoV1PaymentOptionUseCaseProvider.get();
      }

      @Override
      public void inject(QuickPayFragment target) {
        quickPayFragmentMembersInjector.injectMembers(target);
      }

      @Override
      public void inject(PaymentHubViewModel.UseCases useCases) {
        amazonUseCaseClassesMembersInjector.injectMembers(useCases);
      }

      @Override
      public void inject(AmazonPayFragment target) {
        amazonPayFragmentMembersInjector.injectMembers(target);
      }
    }
  }
}
