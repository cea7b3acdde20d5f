package com.ralrobex.wifi.bscd.conductor.machine;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Handler;

import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.interactor.ApEntry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.SocketFactory;

/**
 * Mutable state shared by all states of one machine; the states read and write the public fields
 * directly.
 */
public class ConductorContext {
    public WifiChipHolder helper;
    public Handler handler;
    public SocketFactory socketFactory;
    public String ssid;
    public String bssid;
    public String password;
    public WifiInfo wifiInfo;
    public ApEntry apInfo;
    public NetworkInfo networkInfo;
    public List<ApEntry> candidates;
    public Thread timeoutThread;
    public Thread workerThread;
    public Thread watchdogThread = null;
    public boolean connecting = false;
    public boolean connected = false;
    public boolean ready = true;
    public int networkId = -1;
    public WifiConfiguration wifiConfig = null;
    public boolean stopped = false;
    public boolean paused = false;
    public boolean apFound = false;
    public boolean restarted = false;
    public boolean scanning = false;
    public boolean tracking = false;
    public EventListener lastState;
    // The worker thread startWifiTask starts for runTask.
    public Thread taskThread;
    // Set once teardown begins or the run has finished; abortWithReason and tearDownAlgo then do nothing.
    public boolean tearingDown = false;
    public boolean algoFinished = false;
    // Mobile data as it was before the run switched it off; restored at the end.
    public boolean mobileDataEnabled = false;
    // The Wi-Fi hardware was on when the run started, so the restore leaves it on.
    public boolean wifiInitiallyEnabled = true;
    // Set while the run itself switches Wi-Fi off, so the watchdog does not treat it as a failure.
    public boolean wifiDisableExpected = false;
    public boolean useBssid = false;
    // A Samsung VPN was seen on the conductor network; the sockets are then opened as plain sockets.
    public boolean samsungVpn = false;
    public boolean communicationCompleted = false;
    public boolean retried = false;
    public boolean multipleAps = false;
    public boolean itineraryMode = false;
    public String serverAddress;

    /**
     * Clears the per-attempt values but keeps helper, handler, timeoutThread, workerThread,
     * connecting, scanning, tracking and lastState.
     */
    public void reset() {
        // Only drops the reference; the thread itself is not stopped here.
        this.watchdogThread = null;
        this.connected = false;
        this.ready = true;
        this.wifiInfo = null;
        this.apInfo = null;
        this.networkId = -1;
        this.wifiConfig = null;
        this.networkInfo = null;
        this.socketFactory = null;
        this.ssid = null;
        this.bssid = null;
        this.password = null;
        this.candidates = null;
        this.stopped = false;
        this.paused = false;
        this.apFound = false;
        this.restarted = false;
        this.tearingDown = false;
        this.algoFinished = false;
        this.communicationCompleted = false;
        this.retried = false;
        this.multipleAps = false;
    }

    // Toggles mobile data through the hidden method of the connectivity service.
    public void setMobileDataEnabled(boolean enabled) {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.helper.getContext().getSystemService("connectivity");
        try {
            // Reads the private mService field by reflection. Any failure, such as a missing field
            // or method or a refused access, is only printed, so the call then has no effect.
            Field declaredField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            declaredField.setAccessible(true);
            Object service = declaredField.get(connectivityManager);
            // The method is looked up on the runtime class of the service object and takes a
            // single boolean parameter.
            Method method = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(service, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logConnectionInfo() {
        // Any exception, including one from a null connection info, is printed and swallowed, so
        // logging never throws to the caller.
        try {
            WifiInfo connectionInfo = this.helper.getWifiManager().getConnectionInfo();
            DebugLogger.getInstance().logDebug("SSID:" + connectionInfo.getSSID() + "NetworkId: " + connectionInfo.getNetworkId());
            EventLogger.getInstance().logExtras(connectionInfo.getSSID(), "NetworkId: " + connectionInfo.getNetworkId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
