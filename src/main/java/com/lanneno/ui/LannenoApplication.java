/*
 * Sets up process-wide state when the app starts. It builds the dependency-injection graphs,
 * starts crash reporting, analytics, sync and background jobs, and registers notification
 * channels. The class registers itself as its own activity lifecycle listener. The created,
 * resumed and paused callbacks keep static current and previous screen names. The
 * EventInfoProvider getters pass those names to the event logger, along with a lazily created
 * session id, a channel and a product action. initSmartScan runs when an activity is created and
 * no scan reference is held.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.solsania.lanneno.offline.model.HopStopSequence;
import com.ralrobex.core.NotificationCategory;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSCM;
import com.ralrobex.app.core.dagger2.D2App.DaggerD2AppC;
import com.ralrobex.app.core.dagger2.MainInjector;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.logger.EventInfoProvider;
import com.ralrobex.logger.Tracking;
import com.ralrobex.logger.eventproviders.EventComponentImpl;
import com.ralrobex.lanneno.planner.model.l0.TripCalendar;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.valrebex.di.BaseActivityComponent;
import com.valrebex.di.DaggerBaseActivityComponent;
import com.valrebex.di.module.ApplicationModule;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.jobs.JobLogger;
import com.lanneno.jobs.LannenoJobCreator;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.security.SafetyNetAttestationClient;
import com.lanneno.security.SafetyNetService;
import com.lanneno.supportcenter.di.DaggerSupportCenterComponent;
import com.lanneno.supportcenter.di.ScComponent;
import com.lanneno.syncf.core.SyncManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.fabric.sdk.android.Fabric;

public class LannenoApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, ComponentHost, EventInfoProvider {

    /**
     * Process-wide cache held in a static HashMap, so every holder of the class shares it and
     * access is unsynchronized.
     */
    public static Map<String, TripCalendar> tripCalendarCache = new HashMap<>();

    public static List<HopStopSequence> hopStopSequences = null;

    public com.lanneno.gcm.Refreshable gcmHandler;

    /**
     * Both fields stay null until setupDagger calls d2Component.inject(this); nothing in onCreate
     * may touch them before that call.
     */
    @Inject MainInjector mainInjector;
    @Inject EventLogger eventTracker;

    private com.lanneno.receiver.TicketIssueListener receiver;

    /**
     * Static, so the static getters and getLogPrefix work without an instance. They are written
     * only from the lifecycle callbacks, which Android runs on the main thread.
     */
    private static String previousActivityName;
    private static String currentActivityName;
    private static String productAction;
    private static String channel;

    public SmartScanUseCase smartScanUseCase;

    private BaseActivityComponent appComponent = null;

    private ScComponent supportCenterConfig;

    @Override
    public Object getComponent() {
        return getAppComponent();
    }

    /**
     * Registering in the constructor attaches the lifecycle callbacks below before onCreate runs
     * and before any activity is created.
     */
    public LannenoApplication() {
        DebugLogger.getInstance().logDebug("LannenoApplication constructor");
        registerActivityLifecycleCallbacks(this);
    }

    private void setCurrentActivityName(String name) {
        currentActivityName = name;
    }

    protected void setPreviousActivityName(String name) {
        previousActivityName = name;
    }

    public static String getPreviousActivityName() {
        return previousActivityName;
    }

    public static String getCurrentActivityName() {
        return currentActivityName;
    }

    @Override public Context getContext() {
        return getApplicationContext();
    }

    public void setGcmHandler(com.lanneno.gcm.Refreshable handler) {
        gcmHandler = handler;
    }

    public void setReceiver(com.lanneno.receiver.TicketIssueListener receiver) {
        this.receiver = receiver;
    }

    public com.lanneno.receiver.TicketIssueListener getReceiver(){ return receiver; }

    public com.lanneno.gcm.Refreshable getGcmHandler() {
        return gcmHandler;
    }

    @Override
    public void onCreate() {
        DebugLogger.getInstance().logDebug("LannenoApplication onCreate");
        initNothing();

        setupDagger();
        // eventTracker is injected by setupDagger on the line above, so moving this call earlier
        // would throw NullPointerException.
        eventTracker.enterState(Tracking.State.APP);
        initAppComponent();
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(this);
        com.lanneno.AppForegroundTracker.getInstance(this);
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        UserProfileManager profileManager = new UserProfileManager(this);
        // Crash reports carry the profile phone number and email only when the stored profile has
        // an auth token.
        if (profileManager.hasAuthToken()) {
            Crashlytics.setUserIdentifier(profileManager.getProfileContactNumber(this));
            Crashlytics.setUserEmail(profileManager.getProfileEmail(this));
        }

        startSync();

        // Resets the static CleverTapEventManager counters to zero before its instance is
        // obtained, so each process start counts from zero.
        if (com.lanneno.event.clevertap.CleverTapEventManager.sessionCount != 0) {
            com.lanneno.event.clevertap.CleverTapEventManager.sessionCount = 0;
        }
        if (com.lanneno.event.clevertap.CleverTapEventManager.sentCount != 0) {
            com.lanneno.event.clevertap.CleverTapEventManager.sentCount = 0;
        }
        if (com.lanneno.event.clevertap.CleverTapEventManager.eventCount != 0) {
            com.lanneno.event.clevertap.CleverTapEventManager.eventCount = 0;
        }
        com.lanneno.event.clevertap.CleverTapEventManager.getInstance(this);

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(getApplicationContext());

        // Writes null under CITRUS_EMAIL on every start, clearing whatever value an earlier run
        // stored.
        SharedPreferenceConnector.writeString(getApplicationContext(), SharedPreferenceConnector.CITRUS_EMAIL, null);

        scheduleJobs();
        createNotificationChannels();

        // The attestation service starts only for signed-in users whose stored verification status
        // is false. startService can throw IllegalStateException when the app is not allowed to
        // start a background service, so failures are printed and app start continues.
        if(profileManager.hasAuthToken() && !new SafetyNetAttestationClient(this).readVerificationStatus(this)) {
            try {
                startService(new Intent(this, SafetyNetService.class));
            }catch (IllegalStateException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Notification channels exist only on API 26 and later, so older versions skip this. Each
     * NotificationCategory becomes one channel with its id, label, importance and description.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (NotificationCategory category : NotificationCategory.values()) {
                NotificationChannel channel =
                        new NotificationChannel(category.getNotificationId(), category.getLabel(), category.getImportance());
                channel.setDescription(category.getDescription());
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    private void startSync() {
        SyncManager.enableSync(getApplicationContext());
    }

    /**
     * Registers LannenoJobCreator with JobManager. Any exception is printed, logged through
     * JobLogger and swallowed, so a failed job setup does not stop app start.
     */
    private void scheduleJobs() {
        try {
            JobLogger.log(getApplicationContext(), "Setting up job manager", null);
            JobManager.create(getApplicationContext()).addJobCreator(new LannenoJobCreator());
        } catch (Exception e) {
            e.printStackTrace();
            JobLogger.log(getApplicationContext(), "Error while scheduling job", e);
        }
    }

    /** Return just the class name of a classpath */
    protected String simpleNameOf(String classpath) {
        // Example: "home.MainActivity" splits into two parts and returns "MainActivity". A name
        // without a dot gives a single part, which is the name itself.
        String parts[] = classpath.split("\\.");
        if (parts.length > 0) return parts[parts.length-1];
        else return classpath;
    }

    /**
     * Maps the provider fields as follows: the event sequence is the session id, the platform is
     * the product action, the session id is the current screen, and the app id is the previous
     * screen. getProduct below returns the channel.
     */
    @Override public String getEventSequence() { return getSessionId2(); }
    @Override public String getPlatform() { return getProductAction(); }
    @Override public String getSessionId() { return getCurrentActivityName(); }
    @Override public String getAppId() { return getPreviousActivityName(); }

    /**
     * Holds the time in milliseconds, as text, from the first getSessionId2 call or the latest
     * generateSessionId call. Calling generateSessionId again replaces it.
     */
    private static String sessionId = null;

    /** Returns the session id, creating it on first use. */
    public static String getSessionId2() {
        if (null == sessionId) generateSessionId();
        return sessionId;
    }

    public static void generateSessionId() {
        sessionId = "" + System.currentTimeMillis();
    }

    @Override public String getProduct() {
        return getChannel();
    }

    public static String getChannel() {
        // Defaults to "UNKNOWN" when unset. setChannel(null) brings the default back on the next
        // read.
        if (channel == null) {
            setChannel("UNKNOWN");
        }
        return channel;
    }

    public static String getProductAction() {
        // Defaults to the value of ProductAction.NONE_ACTION when unset or after
        // setProductAction(null).
        if (productAction == null) {
            setProductAction(ProductAction.NONE_ACTION.getValue());
        }
        return productAction;
    }

    public static void setProductAction(String prodAction) {
        productAction = prodAction;
    }

    public static void setChannel(String channelT) {
        channel = channelT;
    }

    /** The name the pass screen sets the product under. */
    public static void setSelectedProduct(String product) { setChannel(product); }

    /** The screen the user is on, put in front of logged failure reasons. */
    public static String getLogPrefix() { return getCurrentActivityName(); }

    /** The listener told when a download or a push has new content to show. */
    public com.lanneno.gcm.Refreshable getNotificationListener() { return getGcmHandler(); }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String localClassName = activity.getLocalClassName();
        // Also set on creation, so a screen name is known before its first resume.
        setCurrentActivityName(simpleNameOf(localClassName));

        // Starts a scan only when no scan reference is held. onComplete in initSmartScan clears
        // the field, so a later activity creation starts another scan.
        if (null == smartScanUseCase)
            initSmartScan();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivityName(simpleNameOf(activity.getLocalClassName()));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When screen A opens screen B, A pauses before B is created and resumed. That ends with
        // previous = A and current = B.
        setPreviousActivityName(simpleNameOf(activity.getLocalClassName()));
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Builds the D2AppC graph, injects this object's fields, registers the graph in mainInjector
     * and ComponentLocator, then creates the payment subcomponent from it. initSmartScan looks up
     * D2AppC through ComponentLocator, so this must run first.
     */
    private void setupDagger() {
        D2AppC d2Component = DaggerD2AppC.builder()
                .appContext(this)
                .assetManager(getAssets())
                .D2LoggerC(EventComponentImpl.builder().setContext(this).build())
                .build();
        d2Component.inject(this);
        mainInjector.set(D2AppC.class, d2Component);
        ComponentLocator.setInjector(mainInjector);
        ComponentLocator.createSubcomponent(D2AppC.class, D2PaymentSC.class,
                new D2PaymentSCM(new UserProfileManager(this)));
    }

    public void initAppComponent() {
        // Builds the component once; later calls keep the same instance. getComponent returns null
        // if called before onCreate reaches this point.
        if (appComponent == null) {
            appComponent = DaggerBaseActivityComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
    }

    public BaseActivityComponent getAppComponent() {
        return appComponent;
    }

    private void initNothing() {
    }

    public void initSmartScan() {
        // onNext and onError do nothing; only onComplete logs and clears the field. After an error
        // the field stays set, and onActivityCreated starts no further scan.
        smartScanUseCase = ComponentLocator.getComponent(D2AppC.class).getGetSmartScanResultUseCase();
        smartScanUseCase.execute(new io.reactivex.observers.DisposableObserver<ApEntry>() {
            @Override
            public void onNext(ApEntry smartScanResult) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                eventTracker.logMessage("COMPLETED!");
                smartScanUseCase = null;
            }
        }, null);
        // Sent right after execute returns, independent of whether any scan result has arrived.
        eventTracker.sendEntry(eventTracker.logMessage("SMART_SCAN_STARTED"));
    }

    public void initSupportCenter() {
        // Each call builds a new component and replaces the previous one. getSupportCenterConfig
        // returns null until the first call.
        supportCenterConfig = DaggerSupportCenterComponent.builder().build();
    }

    public ScComponent getSupportCenterConfig() {
        return supportCenterConfig;
    }
}
