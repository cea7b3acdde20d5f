/*
 * Holds a lazily created singleton that owns one event bus for the whole run. start builds an
 * intent filter from the action column of EXTRAS and registers the singleton through the
 * application context. tearDown unregisters it and empties the bus, after which the next start
 * reuses the same instance and bus. No event is dispatched until start has registered the
 * receiver.
 */
package com.ralrobex.wifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.os.Bundle;
import android.os.Handler;

import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.events.EventBus;

/**
 * The one receiver of the Wi-Fi and connectivity broadcasts for a conductor run: each broadcast
 * extra becomes the WifiStateEvent with the same action, extra key and value (see
 * WifiStateEvent.find), dispatched on the event bus the states listen on.
 */
public class SuperBR extends BroadcastReceiver {
    /**
     * Each row pairs a broadcast action with one extra to read from it; the connectivity action
     * has two rows, so one such broadcast can yield two events.
     */
    private static final String[][] EXTRAS = {
            {"android.net.wifi.STATE_CHANGE", "networkInfo"},
            {"android.net.wifi.SCAN_RESULTS", "resultsUpdated"},
            {"android.net.wifi.supplicant.CONNECTION_CHANGE", "connected"},
            {"android.net.wifi.supplicant.STATE_CHANGE", "newState"},
            {"android.net.wifi.WIFI_STATE_CHANGED", "wifi_state"},
            {"android.net.conn.CONNECTIVITY_CHANGE", "noConnectivity"},
            {"android.net.conn.CONNECTIVITY_CHANGE", "isFailover"}};

    private static SuperBR instance;
    private final EventBus eventBus = new EventBus();
    private Context context;

    public static synchronized SuperBR getInstance() {
        if (instance == null) {
            instance = new SuperBR();
        }
        return instance;
    }

    /** Registers the receiver; onReceive then runs on the given handler's thread. */
    public static void start(Context context, Handler handler) {
        SuperBR receiver = getInstance();
        IntentFilter filter = new IntentFilter();
        for (String[] extra : EXTRAS) {
            // Stops the repeated connectivity action from being added twice.
            if (!filter.hasAction(extra[0])) {
                filter.addAction(extra[0]);
            }
        }
        // Kept so tearDown unregisters from the same context that registered.
        receiver.context = context.getApplicationContext();
        receiver.context.registerReceiver(receiver, filter, null, handler);
    }

    /** Unregisters the receiver and drops its listeners. */
    public static void tearDown() {
        SuperBR receiver = getInstance();
        if (receiver.context != null) {
            try {
                receiver.context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                DebugLogger.getInstance().logError("SuperBR was not registered");
            }
            receiver.context = null;
        }
        // The listeners are dropped even when nothing was registered.
        receiver.eventBus.clear();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public EventBus getDispatcher() {
        return eventBus;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String[] extra : EXTRAS) {
            // A row produces at most one event, and only when its action matches and the broadcast
            // carries its key.
            if (!extra[0].equals(intent.getAction()) || !extras.containsKey(extra[1])) {
                continue;
            }
            Object value = extras.get(extra[1]);
            int val;
            // Each value becomes an int: network and supplicant states by enum ordinal, booleans
            // as 1 or 0, integers as they are, and any other type is skipped. For example, a
            // supplicant connection-change broadcast with connected=true is looked up as find(that
            // action, "connected", 1).
            if (value instanceof NetworkInfo) {
                val = ((NetworkInfo) value).getDetailedState().ordinal();
            } else if (value instanceof SupplicantState) {
                val = ((SupplicantState) value).ordinal();
            } else if (value instanceof Boolean) {
                val = ((Boolean) value) ? 1 : 0;
            } else if (value instanceof Integer) {
                val = (Integer) value;
            } else {
                continue;
            }
            WifiStateEvent event = WifiStateEvent.find(extra[0], extra[1], val);
            // find returns null for combinations it does not know, and those are dropped.
            if (event != null) {
                eventBus.dispatch(event);
            }
        }
    }
}
