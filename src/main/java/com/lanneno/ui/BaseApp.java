/*
 * Application object that wires app-wide services at process start and keeps process-wide state in
 * statics. onCreate builds the Dagger presentation and data components, initializes utility,
 * config and sync layers, and resets tracker counters. The data component then serves every inject
 * call from the wifi views. Lifecycle callbacks, registered in the constructor, record the simple
 * class name of the last created, resumed or paused activity, and they start the smart wifi scan
 * when the splash screen is created. Session id, screen name and action name are lazily defaulted
 * statics exposed through the analytics provider interface.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.solsania.lanneno.offline.model.HopStopSequence;
import com.ralrobex.analytics.AnalyticsInfoProvider;
import com.ralrobex.context.AppContextProvider;
import com.ralrobex.data.internal.di.components.DaggerDataComponent;
import com.ralrobex.data.internal.di.components.DataComponent;
import com.ralrobex.presentation.internal.di.components.DaggerPresentationComponent;
import com.ralrobex.presentation.internal.di.components.PresentationComponent;
import com.ralrobex.presentation.internal.di.modules.PresentationModule;
import com.ralrobex.wifi.WifiInjector;
import com.ralrobex.wifi.WifiSdk;
import com.ralrobex.wifi.bscd.presentation.ui.view.NetworkDetailView;
import com.ralrobex.wifi.bscd.presentation.ui.view.NetworkListView;
import com.ralrobex.wifi.bscd.presentation.ui.view.NotificationView;
import com.ralrobex.wifi.bscd.presentation.ui.view.ResultView;
import com.ralrobex.wifi.bscd.presentation.ui.view.ScanView;
import com.ralrobex.wifi.bscd.presentation.ui.view.ScanWorker;
import com.ralrobex.wifi.bscd.presentation.ui.view.SettingsView;
import com.ralrobex.wifi.bscd.util.Logger;
import com.ralrobex.wifi.scan.SmartScanner;
import com.ralrobex.wifi.scan.Suggestion;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.event.v2.ProductAction;
import com.lanneno.gcm.GcmHandler;
import com.lanneno.model.TripCalendar;
import com.lanneno.receiver.AppReceiver;
import com.lanneno.syncf.core.SyncManager;
import com.lanneno.utils.AppUtils;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.manager.common.SyncWebCallService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BaseApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, AppContextProvider,
        AnalyticsInfoProvider, WifiInjector {
    public static Map<String, TripCalendar> tripCalendars = new HashMap<>();
    public static List<HopStopSequence> hopStopSequences = null;
    /**
     * Monitor used only by getInstance.
     */
    private static Object lock = new Object();
    /**
     * Set in the constructor, so it is non-null once the Application object exists.
     */
    private static BaseApp instance;
    /**
     * Lazily filled by getSessionId; null means no session id has been made yet in this process.
     */
    private static String sessionId = null;
    private static String screenName;
    private static String actionName;
    /**
     * Assigned in onCreate after super.onCreate, so getAppContext and provideContext return null
     * earlier in startup.
     */
    private static Context appContext;
    private static String pausedActivityName;
    private static String resumedActivityName;
    public GcmHandler gcmHandler;
    @Inject
    public SmartScanner smartScanner;
    private AppReceiver broadcastReceiver;
    private PresentationComponent presentationComponent = null;
    private DataComponent dataComponent = null;

    /**
     * Registering here makes the lifecycle callbacks cover every activity the process creates, and
     * it publishes this object to getInstance before onCreate runs.
     */
    public BaseApp() {
        Logger.getInstance().log("BaseApp constructor");
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    private void setResumedActivityName(String resumedActivityName) {
        this.resumedActivityName = resumedActivityName;
    }

    protected void setPausedActivityName(String pausedActivityName) {
        this.pausedActivityName = pausedActivityName;
    }

    public static String getPausedActivityName() {
        return pausedActivityName;
    }

    public static String getResumedActivityName() {
        return resumedActivityName;
    }

    public static BaseApp getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {}
            }
        }
        return instance;
    }

    /**
     * Exposes the presentation component as the DI graph; it is null until initDependencies has
     * run in onCreate.
     */
    @Override
    public Object getComponent() {
        return getPresentationComponent();
    }

    @Override
    public Context provideContext() {
        return getAppContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void setGcmHandler(GcmHandler gcmHandler) {
        this.gcmHandler = gcmHandler;
    }


    public void setBroadcastReceiver(AppReceiver broadcastReceiver) {
        this.broadcastReceiver = broadcastReceiver;
    }

    public AppReceiver getBroadcastReceiver() {
        return broadcastReceiver;
    }

    public GcmHandler getGcmHandler() {
        return gcmHandler;
    }

    /**
     * Dependencies are built first so the components exist for everything started afterwards.
     * Utility and config init run before super.onCreate, and appContext is published only after
     * it.
     */
    @Override
    public void onCreate() {
        Logger.getInstance().log("BaseApp onCreate");
        // Initialize the Dagger Components
        initDependencies();

        initExtras();

        AppUtils.init(this);
        com.clevertap.android.sdk.a_2.a(this);
        com.lanneno.AppConfig.init(this);
        super.onCreate();

        appContext = getApplicationContext();
        startSyncServices();

        // Reset the tracker counters when the application starts
        if (CleverTapTracker.launchCount != 0) {
            // Each counter is cleared only when non-zero; after these three checks launchCount,
            // screenCount and eventCount are all 0 for the new process.
            CleverTapTracker.launchCount = 0;
        }

        if (CleverTapTracker.screenCount != 0) {
            CleverTapTracker.screenCount = 0;
        }

        if (CleverTapTracker.eventCount != 0) {
            CleverTapTracker.eventCount = 0;
        }

        // Clears the stored CITRUS_EMAIL preference on every application start by writing null.
        SharedPreferenceConnector.writeString(getApplicationContext(), SharedPreferenceConnector.CITRUS_EMAIL, null);

    }

    /**
     * The sync web-call service is started first. GarrerelAccessProvider is then obtained, given
     * this context and set up for the city, and only after that is SyncManager enabled.
     */
    private void startSyncServices() {
        startService(new Intent(this, SyncWebCallService.class));
        GarrerelAccessProvider.getInstance();
        GarrerelAccessProvider.setContext(this);
        GarrerelAccessProvider.setupCity();
        SyncManager.enableSync(getApplicationContext());
    }

    /**
     * Strips the package part by splitting on literal dots, so "ui.SplashScreenActivity" gives
     * "SplashScreenActivity". A name made only of dots splits to an empty array, and then the
     * input is returned unchanged.
     */
    protected String simpleName(String fullClassName) {
        String[] names = fullClassName.split("\\.");
        return names.length > 0 ? names[names.length - 1] : fullClassName;
    }

    @Override
    public String currentSessionId() {
        return getSessionId();
    }

    /**
     * Creates the id on first use, so every caller sees the same value until renewSessionId
     * replaces it.
     */
    public static String getSessionId() {
        if (sessionId == null) {
            renewSessionId();
        }
        return sessionId;
    }

    /**
     * The id is the current epoch time in milliseconds written as a decimal string.
     */
    public static void renewSessionId() {
        sessionId = System.currentTimeMillis() + "";
    }

    @Override
    public String currentScreenName() {
        return getScreenName();
    }

    /**
     * Defaults to "UNKNOWN" and stores it, so later calls return the same string until
     * setScreenName changes it.
     */
    public static String getScreenName() {
        if (screenName == null) {
            setScreenName("UNKNOWN");
        }
        return screenName;
    }

    /**
     * Defaults to the value of ProductAction.NONE_ACTION when no action has been set, and keeps
     * it.
     */
    public static String getActionName() {
        if (actionName == null) {
            setActionName(ProductAction.NONE_ACTION.getValue());
        }
        return actionName;
    }

    public static void setActionName(String action) {
        actionName = action;
    }

    public static void setScreenName(String scrName) {
        screenName = scrName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The created activity is recorded as the resumed one too, so getResumedActivityName is
        // current even before onResume.
        setResumedActivityName(simpleName(activity.getLocalClassName()));
        Log.i("ACTIVITY_FLOW", "onCreate ->" + activity.getLocalClassName());
        // getLocalClassName is relative to the app package, so this matches only the splash screen
        // in the ui subpackage. The scan therefore starts each time that activity is created.
        if (activity.getLocalClassName().equals("ui.SplashScreenActivity")) {
            initializeSmartScan();
        }

}

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("ACTIVITY_FLOW", "onStart ->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setResumedActivityName(simpleName(activity.getLocalClassName()));
        Log.i("ACTIVITY_FLOW", "onResume ->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setPausedActivityName(simpleName(activity.getLocalClassName()));
        Log.i("ACTIVITY_FLOW", "onPause ->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("ACTIVITY_FLOW", "onStop ->" + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.i("ACTIVITY_FLOW", "onSaveInstanceState ->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i("ACTIVITY_FLOW", "onDestroy ->" + activity.getLocalClassName());
    }

    /**
     * The presentation component is built first because the data component builder takes it as a
     * dependency. Each is created only while still null, so a second call changes nothing.
     */
    private void initDependencies() {
        // Create the presentation layer dependency tree
        if (this.presentationComponent == null) {
            this.presentationComponent =
                    DaggerPresentationComponent.builder()
                            .presentationModule(new PresentationModule(BaseApp.this))
                            .build();
        }

        // Create the data layer dependency tree
        if (this.dataComponent == null) {
            // WifiSdk.application is assigned before the data component is built.
            WifiSdk.application = this;
            this.dataComponent =
                    DaggerDataComponent.builder()
                            .presentationComponent(presentationComponent)
                            .build();
        }

    }

    public DataComponent getDataComponent() {
        return this.dataComponent;
    }

    public PresentationComponent getPresentationComponent() {
        return this.presentationComponent;
    }

    private void initExtras() {
    }

    /**
     * Each inject overload forwards to the data component, which must already exist, so these
     * calls work only after onCreate.
     */
    @Override
    public void inject(SettingsView event) {
        this.dataComponent.inject(event);
    }

    @Override
    public void inject(ResultView event) {
        this.dataComponent.inject(event);
    }

    @Override
    public void inject(ScanWorker event) {
        this.dataComponent.inject(event);
    }

    @Override
    public void inject(NetworkListView event) {
        this.dataComponent.inject(event);
    }

    @Override
    public void inject(NetworkDetailView event) {
        this.dataComponent.inject(event);
    }

    @Override
    public void inject(ScanView event) {
        this.dataComponent.inject(event);
    }

    @Override
    public void inject(NotificationView event) {
        this.dataComponent.inject(event);
    }

    /**
     * Injection runs on every call, which refills smartScanner even after an earlier scan's
     * completion cleared it. Scan results arrive through the observer passed to execute.
     */
    public void initializeSmartScan() {
        Logger.getInstance().log("in initializeSmartScan!");
        this.dataComponent.inject(this);
        smartScanner.execute(new c.a.f.a_2() {
            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to Suggestion; an item of another type would throw
                // ClassCastException here.
                handleSuggestion((Suggestion) o);
            }

            public void handleSuggestion(Suggestion suggestion) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Logger.getInstance().log("COMPLETED!");
                // Drops the scanner reference once the scan finishes; a later initializeSmartScan
                // injects a new one.
                smartScanner = null;
            }
        }, null);
    }
}
