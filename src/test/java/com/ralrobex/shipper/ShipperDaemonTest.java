/*
 * Starts ShipperDaemon under Robolectric and reads its SQLite database "logs" directly to see what
 * it stored. One test passes a JSON event as the "event" extra and expects that text as the last
 * row of events.data, with START_STICKY returned. Another destroys one daemon, creates another and
 * expects the same logQueue object. A third builds a version-1 store first and expects version 2
 * plus the stored event after start.
 */
package com.ralrobex.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daemon keeps each event it is started with in the log store, for the worker to ship. */
@RunWith(RobolectricTestRunner.class)
public class ShipperDaemonTest {

    @Test
    public void startedEventIsStored() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShipperDaemon.class)
                .putExtra("event", "{\"name\":\"TICKET_BOOKED\",\"route\":\"105\"}");
        // startCommand on the controller delivers the intent that carries the event. The direct
        // onStartCommand call after it, with a null intent and start id 2, is only there to read
        // the returned mode.
        int mode = Robolectric.buildService(ShipperDaemon.class, start).create().startCommand(0, 1)
                .get().onStartCommand(null, 0, 2);
        assertEquals(Service.START_STICKY, mode);

        SQLiteDatabase logs = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("logs").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor events = logs.rawQuery("SELECT data FROM events", null);
        // Only the last row read is compared, so other rows in the table don't fail the check.
        String last = null;
        while (events.moveToNext()) {
            last = events.getString(0);
        }
        events.close();
        logs.close();
        assertEquals("{\"name\":\"TICKET_BOOKED\",\"route\":\"105\"}", last);
    }

    /** A daemon destroyed and created again in the same process keeps the queue whose worker already runs. */
    @Test
    public void aRecreatedDaemonKeepsTheRunningQueue() {
        ShipperDaemon first = Robolectric.buildService(ShipperDaemon.class).create().destroy().get();
        ShipperDaemon second = Robolectric.buildService(ShipperDaemon.class).create().get();
        // The same object from both instances shows the queue outlives a single service instance.
        assertSame(first.logQueue, second.logQueue);
    }

    /** A log store left by an older app version (schema 1) is upgraded, then takes the event. */
    @Test
    public void eventIsStoredAfterAnOlderStoreIsUpgraded() {
        java.io.File path = RuntimeEnvironment.getApplication().getDatabasePath("logs");
        // The databases directory may not exist until something opens a store, so it is created
        // before the file.
        path.getParentFile().mkdirs();
        // The old schema has only id and data columns at version 1. Opening it through the daemon
        // must move it to version 2, as asserted below.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY, data TEXT);");
        old.setVersion(1);
        old.close();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShipperDaemon.class)
                .putExtra("event", "{\"name\":\"TICKET_BOOKED\",\"route\":\"84\"}");
        Robolectric.buildService(ShipperDaemon.class, start).create().startCommand(0, 1);

        SQLiteDatabase logs = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor events = logs.rawQuery("SELECT data FROM events", null);
        String last = null;
        while (events.moveToNext()) {
            last = events.getString(0);
        }
        events.close();
        assertEquals(2, logs.getVersion());
        logs.close();
        assertEquals("{\"name\":\"TICKET_BOOKED\",\"route\":\"84\"}", last);
    }
}
