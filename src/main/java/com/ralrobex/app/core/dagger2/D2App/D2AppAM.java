/*
 * Binds interfaces to their implementations for the app graph. Each abstract method's return type
 * is the interface that callers ask for, and its single parameter is the class that supplies it.
 * The class has no bodies or state. Adding a binding means adding one more method of the same
 * form, and the parameter type must be a subtype of the return type.
 */
package com.ralrobex.app.core.dagger2.D2App;

import com.ralrobex.app.core.executor.BackgroundExecutor;
import com.ralrobex.app.core.executor.MainThreadScheduler;
import com.ralrobex.app.core.executor.ShipperEndpoint;
import com.ralrobex.app.planner.PlannerDetailService;
import com.ralrobex.app.planner.PlannerSummaryService;
import com.ralrobex.core.StringSupplier;
import com.ralrobex.data.lanneno.remote.ScanResultSink;
import com.ralrobex.data.lanneno.remote.ScanResultStore;
import com.ralrobex.data.lanneno.repository.ConnectionCommand;
import com.ralrobex.data.lanneno.repository.WifiConnectionRepository;
import com.ralrobex.domain.planner.service.ProfilePlannerDetailService;
import com.ralrobex.domain.planner.service.ProfilePlannerService;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.location.LocationContract;
import com.ralrobex.location.LocationReporter;
import com.ralrobex.logger.AppLogger;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.wifi.profile.WifiConnectionApi;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.ralrobex.wifi.connection.ConnectionAction;
import com.ralrobex.wifi.scan.ApSource;

public abstract class D2AppAM
{
	/**
	 * ApSource requests are satisfied by SmartScanUseCase.
	 */
	public abstract ApSource bindsISmartScan(SmartScanUseCase smartScanUseCase);

	public abstract ThreadExecutor bindsJobExecutor(BackgroundExecutor BackgroundExecutor);

	public abstract StringSupplier bindsIGradleConstants(ShipperEndpoint shipperEndpoint);

	public abstract SchedulerProvider bindsPostExecutionThread(MainThreadScheduler mainThreadScheduler);

	/**
	 * Anything that needs a WifiConnectionApi receives the WifiConnectionRepository instance.
	 */
	public abstract WifiConnectionApi bindsTokenRepository(WifiConnectionRepository wifiConnectionRepository);

	public abstract ConnectionAction bindsSmartScanResultRepository(ConnectionCommand connectionCommand);

	public abstract LocationContract bindsILocationAL(LocationReporter locationReporter);

	/**
	 * Scan results written through ScanResultSink go to ScanResultStore.
	 */
	public abstract ScanResultSink bindsSmartScanResultCache(ScanResultStore scanResultStore);

	public abstract EventLogger bindsILogger(AppLogger appLogger);

	/**
	 * The planner detail and summary service interfaces from the domain layer resolve to the
	 * app-side planner classes declared here.
	 */
	public abstract ProfilePlannerDetailService bindsPlannerDetailImpl(PlannerDetailService plannerDetailImpl);

	public abstract ProfilePlannerService bindsPlannerSummaryImpl(PlannerSummaryService plannerSummaryImpl);
}
