/*
 * Android service that takes event JSON from start intents and queues it for shipping. onCreate
 * gets its LogQueue and EventLogger injected through ShipperComponent, logs a start-up message and
 * then requires a type meta-data entry on the service's own manifest declaration. Each
 * onStartCommand parses the intent's event extra into a JsonObject and passes it to LogQueue,
 * which stores it for the background worker to send.
 */
package com.ralrobex.shipper;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import javax.inject.Inject;

/**
 * Daemon service that gets a log queue and logger injected and queues the events it is started with
 */
public class ShipperDaemon extends Service {

    @Inject
    LogQueue logQueue;

    @Inject
    EventLogger logger;

    private final String className = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }

    @Override
    public void onCreate() {
        // Names this very service so the package manager can look up its own manifest entry below.
        ComponentName service = new ComponentName(this, this.getClass());

        ShipperComponent component = ComponentLocator.get(ShipperComponent.class);
        // Must run before logger or logQueue are used, since both stay null until injected.
        component.inject(this);

        // Same start-up entry as ShipperJob, only logged (logMessage adds the active home count).
        logger.logMessage("SHIPPER_CREATED");

        try {
            PackageManager pm = getPackageManager();
            ServiceInfo serviceInfo = pm.getServiceInfo(service, PackageManager.GET_META_DATA);
            Bundle metadata = serviceInfo.metaData;

            // If the manifest lacks this entry, the service fails to start with a
            // RuntimeException.
            if (!metadata.containsKey("type")) {
                throw new RuntimeException(
                        "Please provide <meta-data name=\"type\" value=\"example\"> in <service>");
            }
            String typeVal = metadata.getString("type");

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String event = intent.getStringExtra("event");
            if (event != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    JsonObject jsonObject = gson.fromJson(event, JsonObject.class);
                    logQueue.enqueue(jsonObject);
                } catch (JsonIOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed and call this again
        // with a null intent, which the null check above skips.
        return START_STICKY;
    }
}
