/*
 * Runs one Wi-Fi conductor attempt on its own looper thread. startWifiTask records the attempt id
 * and starts a thread whose runTask stores the callbacks and system services, registers every
 * conductor state with a lazily built ConductorStateMachine, and dispatches the first events
 * before looping. The machine's ConductorContext is the shared state: it holds this holder, the
 * task thread, the handler, and the tearingDown and algoFinished flags that abortWithReason,
 * tearDownAlgo and cancelByUser check. The hotspot name, alternate name, session tag, found
 * network and the two managers are static, so every instance shares them.
 */
package com.ralrobex.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import java.util.List;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.Formatter;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.state.AlreadyEnabledState;
import com.ralrobex.wifi.bscd.conductor.state.ApFoundState;
import com.ralrobex.wifi.bscd.conductor.state.ApNotFoundState;
import com.ralrobex.wifi.bscd.conductor.state.AwaitConductorConnectionState;
import com.ralrobex.wifi.bscd.conductor.state.AwaitSupplicantStabilizationState;
import com.ralrobex.wifi.bscd.conductor.state.AwaitTicketResponseState;
import com.ralrobex.wifi.bscd.conductor.state.BindProcessState;
import com.ralrobex.wifi.bscd.conductor.state.CancelAlgoState;
import com.ralrobex.wifi.bscd.conductor.state.CancelledByTimeoutState;
import com.ralrobex.wifi.bscd.conductor.state.CheckScanFrequencyBand;
import com.ralrobex.wifi.bscd.conductor.state.CheckScanResultsState;
import com.ralrobex.wifi.bscd.conductor.state.CloseSocketState;
import com.ralrobex.wifi.bscd.conductor.state.ConductorEnabledState;
import com.ralrobex.wifi.bscd.conductor.state.ConfigureNetworkBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.ConfigureSocketState;
import com.ralrobex.wifi.bscd.conductor.state.CreateConnectedSocketState;
import com.ralrobex.wifi.bscd.conductor.state.CreateServerSocketState;
import com.ralrobex.wifi.bscd.conductor.state.DhcpBugState;
import com.ralrobex.wifi.bscd.conductor.state.DhcpDelayState;
import com.ralrobex.wifi.bscd.conductor.state.DisableAllNetworksBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.DisableConductorNetworkState;
import com.ralrobex.wifi.bscd.conductor.state.DisableMobileDataBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.DisableWifiBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.DisconnectState;
import com.ralrobex.wifi.bscd.conductor.state.DisconnectedAfterDhcpBugState;
import com.ralrobex.wifi.bscd.conductor.state.EnableAllNetworksState;
import com.ralrobex.wifi.bscd.conductor.state.EnableNetworkState;
import com.ralrobex.wifi.bscd.conductor.state.EnableNetworkState2;
import com.ralrobex.wifi.bscd.conductor.state.EnableWifiBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.EnableWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.ExceptionState;
import com.ralrobex.wifi.bscd.conductor.state.MultipleApBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.MultipleApScanResultsState;
import com.ralrobex.wifi.bscd.conductor.state.MultipleApTimeoutState;
import com.ralrobex.wifi.bscd.conductor.state.MultipleApWatchdogState;
import com.ralrobex.wifi.bscd.conductor.state.NearbyMultipleConductorApState;
import com.ralrobex.wifi.bscd.conductor.state.NetworkCheckBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.NoSavedTokenState;
import com.ralrobex.wifi.bscd.conductor.state.ObtainTokenState;
import com.ralrobex.wifi.bscd.conductor.state.PollWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.ReadDataStreamState;
import com.ralrobex.wifi.bscd.conductor.state.ReattemptEnableState;
import com.ralrobex.wifi.bscd.conductor.state.RemoveConfiguredConductorNetworkState;
import com.ralrobex.wifi.bscd.conductor.state.RestoreActiveNetworkState;
import com.ralrobex.wifi.bscd.conductor.state.RestoreActiveWifiNetworkIdState;
import com.ralrobex.wifi.bscd.conductor.state.RestoreMobileDataHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.RestoreWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.RetryConfigureNetworkBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.SaveActiveNetwork;
import com.ralrobex.wifi.bscd.conductor.state.SaveActiveWifiNetworkId;
import com.ralrobex.wifi.bscd.conductor.state.ScanForConductorAp;
import com.ralrobex.wifi.bscd.conductor.state.ScanResultBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.ScanResultsFoundState;
import com.ralrobex.wifi.bscd.conductor.state.ScanResultsNotFoundState;
import com.ralrobex.wifi.bscd.conductor.state.SendTicketDataState;
import com.ralrobex.wifi.bscd.conductor.state.SmartSwitchCheckState;
import com.ralrobex.wifi.bscd.conductor.state.StartSocketWatchdogState;
import com.ralrobex.wifi.bscd.conductor.state.StartSuperBrState;
import com.ralrobex.wifi.bscd.conductor.state.StartWatchdogState;
import com.ralrobex.wifi.bscd.conductor.state.StartWifiWatchdogState;
import com.ralrobex.wifi.bscd.conductor.state.StaticIpConfigState;
import com.ralrobex.wifi.bscd.conductor.state.TearDownAlgoState;
import com.ralrobex.wifi.bscd.conductor.state.TearDownSuperBrState;
import com.ralrobex.wifi.bscd.conductor.state.TearDownSuperSocketState;
import com.ralrobex.wifi.bscd.conductor.state.TearDownSuperSocketThreadState;
import com.ralrobex.wifi.bscd.conductor.state.TimeoutState;
import com.ralrobex.wifi.bscd.conductor.state.WatchdogState;
import com.ralrobex.wifi.bscd.conductor.state.WifiHardwareDisabledState;
import com.ralrobex.wifi.bscd.conductor.state.WifiHardwareEnabledState;
import com.ralrobex.wifi.bscd.conductor.state.WrongDirectionBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.WrongRouteBehaviour;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.interactor.SmartScanUseCase;

import javax.inject.Inject;

/**
 * Holds the wifi state and drives the conductor state machine.
 */

public class WifiChipHolder implements WifiAutoLogin {
    /**
     * Set by runTask from the stored context and null until then. logNetworkInfo, findBssid and
     * getIpAddress all need the task thread to have reached that point.
     */
    WifiManager wifiManager;
    /**
     * Static and reassigned by every runTask, so each instance reads the managers stored by the
     * latest run.
     */
    public static ConnectivityManager connectivityManager;
    public static PowerManager powerManager;
    /**
     * This field and the four below are set by runTask on the task thread. startWifiTask only
     * passes them along.
     */
    Action eventListener;
    Context context;
    public String ssidPrefix;
    WifiHelperCallback wifiCallback;
    WifiHelperCallback.WifiScanCallback smartSwitchListener;
    /**
     * Holds the first reason given to abortWithReason. Later reasons are dropped once tearingDown
     * or algoFinished is set.
     */
    public WifiStateEvent abortReason = null;
    public boolean aborted = false;
    // Set when the socket thread reports SOCKET_FAILED.
    public boolean socketFailed = false;
    // This phone's side of the socket link: the conductor's hotspot serves, so the phone is its client.
    String role = "CLIENT";
    // Milliseconds a socket read or write of the ticket exchange may take.
    int socketTimeout = 30000;
    /**
     * Created together with taskState on the first getTaskExecutor call and never replaced. Read
     * it through that getter, because the field is null before that call.
     */
    ConductorStateMachine taskExecutor;
    ConductorContext taskState;
    /**
     * The last text logged for each snapshot in logNetworkInfo. They start empty, so the first
     * call logs every snapshot whose text is not empty.
     */
    private String lastWifiState = "";
    private String lastSupplicantInfo = "";
    private String lastDhcpInfo = "";
    private String lastNetworkInfo = "";
    private String lastServerSocketInfo = "";
    private String lastSocketInfo = "";

    public String getHotspotName() {
        return hotspotName;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public Action getEventListener() {
        return eventListener;
    }

    public Context getContext() {
        return context;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    Thread workerThread = null;
    /**
     * Static. runTask sets it to the caller's prefix plus the hotspot suffix; for example, prefix
     * "AB" and suffix "12U" give "AB12U".
     */
    public static String hotspotName = "";
    /**
     * Static. Derived from hotspotName by updateAlternateName.
     */
    static String alternateName = "";
    /**
     * Static session tag of the latest runTask, returned by getSessionTag.
     */
    static String currentRun;

    static String passphrase = "<HOTSPOT_PASSPHRASE>";
    /**
     * Attempt id parts, chosen in startWifiTask. runTask joins them suffix first as the session id
     * for DebugLogger and EventLogger.
     */
    String attemptPrefix,attemptSuffix;
    /**
     * Filled by WifiHelper_MembersInjector from its scanTaskProvider and registered with the
     * machine in runTask.
     */
    @Inject ObtainTokenState keepAliveAction;


    /**
     * On the first call, creates the context and the machine together, resetting the context
     * before the machine wraps it. Later calls return the same machine, so every method works on
     * one ConductorContext.
     */
    public ConductorStateMachine<ConductorContext> getTaskExecutor() {
        if (taskExecutor == null) {
            taskState = new ConductorContext();
            taskState.reset();
            taskExecutor = (new ConductorStateMachine(taskState));
        }

        return taskExecutor;
    }

    public WifiHelperCallback getWifiCallback() {
        return wifiCallback;
    }

    public WifiHelperCallback.WifiScanCallback getSmartSwitchListener(){ return smartSwitchListener;}

    /**
     * This field and the injected states below are filled by WifiHelper_MembersInjector, not by
     * the constructor. runTask registers the states, so injection has to happen before the task
     * starts.
     */
    @Inject
    public SmartScanUseCase interactor;
    @Inject AwaitTicketResponseState scanAction;
    @Inject CheckScanResultsState algoFactory;
    @Inject SaveActiveWifiNetworkId wifiMonitor;
    @Inject ScanForConductorAp connectionMonitor;
    @Inject WatchdogState socketMonitor;
    @Inject EnableNetworkState networkMonitor;
    @Inject BindProcessState ipMonitor;
    @Inject TearDownAlgoState connectAction;
    /**
     * Static. startWifiTask clears it only for a new attempt, so a retry keeps the entry found
     * earlier.
     */
    public static ApEntry foundNetwork;

    private com.ralrobex.logger.EventLogger logger;

    @Inject
    public WifiChipHolder(com.ralrobex.logger.EventLogger logger){
        this.logger = logger;
    }

    /**
     * Sets tearingDown first, so later abortWithReason and tearDownAlgo calls return early. Then
     * it interrupts the timeout thread and dispatches the socket tear-down event. It has no guard
     * of its own, so a direct call acts even after tear-down has begun.
     */
    public void tearDownSocket() {
        ((ConductorContext)this.getTaskExecutor().getContext()).tearingDown = true;
        // Uses the taskState field, which exists only after getTaskExecutor has run once; the line
        // above ensures that.
        taskState.timeoutThread.interrupt();
        this.getTaskExecutor().dispatch(WifiStateEvent.AS_8_0__TEAR_DOWN_SUPER_SOCKET);
    }

    /**
     * Logs the reason on every call. Only the first call made before tear-down or finish stores
     * the reason and starts tearDownSocket. For example, with two aborts in a row the first reason
     * is kept, because the first abort sets tearingDown.
     */
    public void abortWithReason(WifiStateEvent reason) {
        DebugLogger.getInstance().logError(reason.name());
        EventLogger.getInstance().logError(reason.name());
        if(((ConductorContext)this.getTaskExecutor().getContext()).tearingDown || ((ConductorContext)this.getTaskExecutor().getContext()).algoFinished) return;

        this.abortReason = reason;
        this.tearDownSocket();
    }

    /**
     * Uses the same guard as abortWithReason. It sets tearingDown before dispatching, so a second
     * call or a later abort returns early.
     */
    public void tearDownAlgo() {
        if(((ConductorContext)this.getTaskExecutor().getContext()).tearingDown || ((ConductorContext)this.getTaskExecutor().getContext()).algoFinished) return;

        ((ConductorContext)this.getTaskExecutor().getContext()).tearingDown = true;
        this.getTaskExecutor().dispatch(WifiStateEvent.AS_10_1__TEAR_DOWN_ALGO);
    }

    /**
     * Logs six snapshots: Wi-Fi state, connection info, DHCP info, active network, server socket
     * and socket info. Each is logged only when its text differs from the last logged one. The ""
     * + value form turns null into "null", so a null is compared and logged like any other value.
     * Needs runTask to have set wifiManager and connectivityManager.
     */
    public void logNetworkInfo() {
        String newValue;
        DebugLogger.getInstance().logError("\n---");

        newValue = "" + wifiManager.getWifiState();
        if(!newValue.equals(lastWifiState)) {
            lastWifiState = newValue;
            DebugLogger.getInstance().logDebug("$$$$$$ WIFI HARDWARE INFO: " + newValue);
        }
        newValue = "" + wifiManager.getConnectionInfo();
        if(!newValue.equals(lastSupplicantInfo)) {
            lastSupplicantInfo = newValue;
            DebugLogger.getInstance().logDebug("$$$$$$ WIFI SUPPLICANT INFO: " + newValue);
        }

        newValue = "" + wifiManager.getDhcpInfo();
        if(!newValue.equals(lastDhcpInfo)) {
            lastDhcpInfo = newValue;
            DebugLogger.getInstance().logDebug("$$$$$$ WIFI DHCP INFO: " + newValue);
        }

        newValue = "" + connectivityManager.getActiveNetworkInfo();
        if(!newValue.equals(lastNetworkInfo)) {
            lastNetworkInfo = newValue;
            DebugLogger.getInstance().logDebug("$$$$$$ ACTIVE NETWORK INFO: " + newValue);
        }

        // log the network sockets as well
        newValue = "" + ConnectionManager.getInstance().getServerInfo();
        if(!newValue.equals(lastServerSocketInfo)) {
            lastServerSocketInfo = newValue;
            DebugLogger.getInstance().logDebug("$$$$$$ SERVER SOCKET INFO: " + newValue);
        }
        newValue = "" + ConnectionManager.getInstance().getSocketInfo();
        if(!newValue.equals(lastSocketInfo)) {
            lastSocketInfo = newValue;
            DebugLogger.getInstance().logDebug("$$$$$$ SOCKET INFO: " + newValue);
        }

        DebugLogger.getInstance().logError("---\n");
    }

    /**
     * Returns the static tag, so it reflects the latest runTask of any instance.
     */
    public String getSessionTag() {
        return currentRun;
    }

    /**
     * Runs on the caller's thread. It picks the attempt id, stores this holder and a new task
     * thread in the machine context, then starts that thread, which carries on in runTask. It is a
     * new attempt only when both attempt arguments are null. If either is non-null the call is a
     * retry, and both are kept as given, null included.
     */
    public void startWifiTask(String ssidPrefix, String sessionTag, String hotspotSuffix, Context context, Action eventListener, String attemptSuffix, String attemptPrefix, WifiHelperCallback.WifiScanCallback smartSwitchListener, WifiHelperCallback wifiCallback) {
        // a new attempt gets a timestamp id, a retry keeps the given one
        if (attemptSuffix == null && attemptPrefix == null) {
            // For a new attempt, the id is the current epoch second, the prefix is " S", and the
            // static foundNetwork is cleared. For example, id 12345 logs "ATTEMPT_ID S|12345", and
            // runTask later uses "12345 S" as the session id.
            this.attemptSuffix = timestampId();
            this.attemptPrefix = " S";
            foundNetwork = null;
            logger.sendEntry(logger.logMessage("ATTEMPT_ID S|" + this.attemptSuffix));
        } else {
            // For a retry, suffix "12345" with prefix "2" logs "ATTEMPT_ID R2|12345".
            this.attemptSuffix = attemptSuffix;
            this.attemptPrefix = attemptPrefix;
            logger.sendEntry(logger.logMessage("ATTEMPT_ID R" + attemptPrefix + "|" + this.attemptSuffix));
        }
        ((ConductorContext)this.getTaskExecutor().getContext()).helper = this;
        ((ConductorContext)this.getTaskExecutor().getContext()).taskThread = new Thread(WifiTaskRunnable.create(this, wifiCallback, smartSwitchListener, context, eventListener, ssidPrefix, sessionTag, hotspotSuffix));
        ((ConductorContext)this.getTaskExecutor().getContext()).taskThread.start();
    }

    /**
     * Body of the task thread. It ends in Looper.loop, so it does not return while the looper
     * runs. WifiTaskRunnable shifts the arguments: ssidPrefix is the caller's prefix, tagA is the
     * session tag and tagB is the hotspot suffix.
     */
    final void runTask(WifiHelperCallback cb, WifiHelperCallback.WifiScanCallback onSmartSwitch, Context ctx, Action eventHandler, String ssidPrefix, String tagA, String tagB) {
        Thread.currentThread().setName("WifiHelper.wifiTaskExecutorThread");

        // Must come before the handler is built. A Handler made without a looper argument binds to
        // the current thread's looper and throws when the thread has none.
        Looper.prepare();

        // The handler goes into the shared context so that cancelByUser, on another thread, can
        // post work onto this thread.
        WifiTaskHandler mHandler = new WifiTaskHandler(this);
        ((ConductorContext)(this.getTaskExecutor().getContext())).handler = mHandler;
        // These fields are stored before the lines below read them: getSystemService goes through
        // the context field, and setReporter goes through getWifiCallback().
        this.wifiCallback = cb;
        this.smartSwitchListener = onSmartSwitch;
        this.context = ctx;
        this.eventListener = eventHandler;
        this.ssidPrefix = ssidPrefix;
        this.currentRun = tagA;

        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Both loggers get the same attempt id, suffix then prefix.
        DebugLogger.getInstance().init("WIFI_HELPER", context, this.attemptSuffix + this.attemptPrefix);
        EventLogger.getInstance().init("WIFI_EVENT", context, this.attemptSuffix + this.attemptPrefix);
        // The callback supplies the analytics client that EventLogger reports through.
        EventLogger.getInstance().setReporter(getWifiCallback().getCleverTapEventManager());


        // create state machines and stuff
        this.getTaskExecutor().register(DebugLogger.getInstance());
        this.getTaskExecutor().register(EventLogger.getInstance());

        // Correlation is best effort. Any exception from getLastJson or its jid lookup is logged,
        // and setup carries on.
        try {
            // send the ALOGGER correlation through
            DebugLogger.getInstance().logDebug("ALOGGER: " + logger.getLastJson().toString());
            EventLogger.getInstance().logExtras(logger.getLastJson().get("jid").toString(), null, null);
        } catch(Exception e) {
            DebugLogger.getInstance().logError("exception during ALOGGER correlation!");
        };

        // Every state is registered before resumeAll and before the first dispatch. The injected
        // ones come from the fields that WifiHelper_MembersInjector fills.
        this.getTaskExecutor().register(new ExceptionState());
        this.getTaskExecutor().register(new SmartSwitchCheckState());
        this.getTaskExecutor().register(new TimeoutState());

        this.getTaskExecutor().register(algoFactory);
        this.getTaskExecutor().register(new ScanResultsNotFoundState());
        this.getTaskExecutor().register(new ScanResultsFoundState());

        this.getTaskExecutor().register(new StartSuperBrState());
        this.getTaskExecutor().register(new PollWifiHardwareState());
        this.getTaskExecutor().register(new WifiHardwareDisabledState());
        this.getTaskExecutor().register(new EnableWifiHardwareState());
        this.getTaskExecutor().register(new WifiHardwareEnabledState());
        this.getTaskExecutor().register(new AwaitSupplicantStabilizationState());

        this.getTaskExecutor().register(new StartWifiWatchdogState());
        this.getTaskExecutor().register(new CheckScanFrequencyBand());
        this.getTaskExecutor().register(new SaveActiveNetwork());
        this.getTaskExecutor().register(wifiMonitor);

        this.getTaskExecutor().register(connectionMonitor);
        this.getTaskExecutor().register(new ApNotFoundState());
        this.getTaskExecutor().register(new ApFoundState());
        this.getTaskExecutor().register(socketMonitor);

        this.getTaskExecutor().register(new MultipleApBehaviour());
        this.getTaskExecutor().register(new MultipleApTimeoutState());
        this.getTaskExecutor().register(new MultipleApScanResultsState());
        this.getTaskExecutor().register(new MultipleApWatchdogState());
        this.getTaskExecutor().register(new NearbyMultipleConductorApState());

        this.getTaskExecutor().register(new WrongDirectionBehaviour());
        this.getTaskExecutor().register(new WrongRouteBehaviour());
        this.getTaskExecutor().register(new ScanResultBehaviour());
        this.getTaskExecutor().register(new ConfigureNetworkBehaviour());
        this.getTaskExecutor().register(new NetworkCheckBehaviour());
        this.getTaskExecutor().register(new RetryConfigureNetworkBehaviour());

        this.getTaskExecutor().register(new DisableWifiBehaviour());
        this.getTaskExecutor().register(new EnableWifiBehaviour());
        this.getTaskExecutor().register(new DisableAllNetworksBehaviour());
        this.getTaskExecutor().register(new DisableMobileDataBehaviour());

        this.getTaskExecutor().register(networkMonitor);
        this.getTaskExecutor().register(new DisconnectState());
        this.getTaskExecutor().register(new EnableNetworkState2());
        this.getTaskExecutor().register(new AlreadyEnabledState());
        this.getTaskExecutor().register(new ConductorEnabledState());
        this.getTaskExecutor().register(new DhcpBugState());
        this.getTaskExecutor().register(new DisconnectedAfterDhcpBugState());
        this.getTaskExecutor().register(new NoSavedTokenState());
        this.getTaskExecutor().register(new StaticIpConfigState());
        this.getTaskExecutor().register(new ReattemptEnableState());
        this.getTaskExecutor().register(new DhcpDelayState());
        this.getTaskExecutor().register(new StartWatchdogState());
        this.getTaskExecutor().register(ipMonitor);
        this.getTaskExecutor().register(keepAliveAction);

        this.getTaskExecutor().register(new StartSocketWatchdogState());
        this.getTaskExecutor().register(new ConfigureSocketState());
        this.getTaskExecutor().register(new CreateServerSocketState());
        this.getTaskExecutor().register(new CreateConnectedSocketState());
        this.getTaskExecutor().register(new AwaitConductorConnectionState());
        this.getTaskExecutor().register(new SendTicketDataState());
        this.getTaskExecutor().register(new ReadDataStreamState());
        this.getTaskExecutor().register(scanAction);

        this.getTaskExecutor().register(new TearDownSuperSocketState());
        this.getTaskExecutor().register(new CloseSocketState());
        this.getTaskExecutor().register(new TearDownSuperSocketThreadState());
        this.getTaskExecutor().register(new DisableConductorNetworkState());

        this.getTaskExecutor().register(new RemoveConfiguredConductorNetworkState());
        this.getTaskExecutor().register(new RestoreMobileDataHardwareState());
        this.getTaskExecutor().register(new RestoreWifiHardwareState());
        this.getTaskExecutor().register(new RestoreActiveWifiNetworkIdState());
        this.getTaskExecutor().register(new RestoreActiveNetworkState());
        this.getTaskExecutor().register(new EnableAllNetworksState());
        this.getTaskExecutor().register(new TearDownSuperBrState());
        this.getTaskExecutor().register(connectAction);

        this.getTaskExecutor().register(new CancelAlgoState());
        this.getTaskExecutor().register(new CancelledByTimeoutState());

        getTaskExecutor().resumeAll();

        // An empty name would make updateAlternateName throw, so the prefix and suffix together
        // must not be empty.
        this.hotspotName = ssidPrefix + tagB;
        this.updateAlternateName(this.hotspotName);

        DebugLogger.getInstance().logError("HARDCODED HOTSPOT NAME: " + this.hotspotName);
        EventLogger.getInstance().logExtras("HOTSPOT: " + this.hotspotName, null, null);

        // kick it off
        this.getTaskExecutor().dispatch(WifiStateEvent.AS_0_0__TIMEOUT_WATCHDOG);

        // kick off the configuration check
        this.getTaskExecutor().dispatch(WifiStateEvent.AS_n1__CONFIGURATION_CHECK);

        // Blocks here, processing posted work such as cancelByUser's dispatch, until the looper
        // quits.
        Looper.loop();
    }



    /**
     * The BSSID of the access point named ssid: the connected one when it carries that name,
     * else the first in the last scan results; null when none is seen.
     */
    public String findBssid(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        // getSSID returns the name in double quotes when it decodes as UTF-8, so the quoted form
        // is compared: ssid Foo matches "\"Foo\"". A null ssid is compared as the text null.
        if (info != null && ("\"" + ssid + "\"").equals(info.getSSID())) {
            return info.getBSSID();
        }
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // ScanResult.SSID has no quotes, so the plain name is compared. A null ssid never
                // matches here.
                if (ssid != null && ssid.equals(result.SSID)) {
                    return result.BSSID;
                }
            }
        }
        return null;
    }

    public String getRole() {
        return role;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    /**
     * DhcpInfo.ipAddress is an int. Formatter.formatIpAddress renders it as dotted IPv4 text, low
     * byte first.
     */
    public String getIpAddress(){
        DhcpInfo d = this.wifiManager.getDhcpInfo();
        this.wifiManager.getConnectionInfo();

        return Formatter.formatIpAddress(d.ipAddress);
    }

    public String getLastIpOctet(String ip){
        String IPv4 = null;
        if (ip != null) {
            String[] ipaddress = ip.split("\\.");
            IPv4 = ipaddress[ipaddress.length - 1];
        }
        return IPv4;
    }

    /**
     * If the algorithm has already finished, it only reports onAlgoFinished on the caller's
     * thread. Otherwise it posts the cancel event to the task thread's handler, which runTask must
     * already have set.
     */
    public void cancelByUser() {
        if(((ConductorContext)this.getTaskExecutor().getContext()).algoFinished) {
            this.wifiCallback.onAlgoFinished();
        }
        else {
            ((ConductorContext)this.getTaskExecutor().getContext()).handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the task thread, where the looper started by runTask processes it.
                    getTaskExecutor().dispatch(WifiStateEvent.AS_NO__CANCELLED_BY_USER);
                }
            });
        }
    }

    /**
     * Whole seconds since the epoch, truncated, as decimal text: 5999 ms gives "5".
     */
    public static String timestampId() {
        return ((Long)(System.currentTimeMillis() / 1000)).toString();
    }

    public String getAttemptSuffix() {
        return attemptSuffix;
    }

    /**
     * Flips the last character between U and D: "AB12U" becomes "AB12D", "AB12D" becomes "AB12U",
     * and any other last character, as in "AB12X", becomes U. An empty name makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static void updateAlternateName(String primaryName) {
        if(primaryName.substring(primaryName.length()-1).equals("U")) {
            alternateName = primaryName.substring(0,primaryName.length()-1) + "D";
        }
        else {
            alternateName = primaryName.substring(0,primaryName.length()-1) + "U";
        }
    }

    public static String getAlternateName() {
        return alternateName;
    }
}
