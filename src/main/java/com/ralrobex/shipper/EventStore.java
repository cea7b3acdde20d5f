/*
 * Keeps events as JSON text rows in an events table behind the Store abstraction and caps how many
 * rows are kept. The constructor registers this object as the Store's schema listener, so the open
 * call in setup can create or rebuild the table through the callbacks below. setup must therefore
 * run before any insert or read. The row count is loaded lazily and then kept in step by insert
 * and removeOldest, so count avoids a query after its first call.
 */
package com.ralrobex.shipper;

import com.ralrobex.core.Store;
import com.google.gson.JsonObject;

import java.util.List;

import javax.inject.Inject;

/**
 * Class that adds a schemalistener instance and implements its methods. EventStore queries the
 * Database instance to add logs and retrieve them. Holds a cached count to enable faster validations
 */
class EventStore implements Store.SchemaListener {

    private Store database;
    private String tableName;
    private int maxSize;

    /**
     * Null means not loaded yet. insert and removeOldest adjust it only once it has a value, which
     * leaves the first count() call to query the real total.
     */
    private Long cachedCount;

    @Inject
    public EventStore(Store database) {
        this.database = database;
        // Registered here, before setup calls open, so that schema callbacks triggered by open
        // reach this object.
        database.setListener(this);
    }


    public void setup(String tableName, int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize must be greater than 0");
        }
        this.maxSize = maxSize;
        this.tableName = tableName;
        // Opens with schema version 2. The three callbacks below answer when the Store reports a
        // new, upgraded or downgraded schema.
        database.open(tableName, 2);
    }

    @Override
    public void onSchemaCreated() {
        // id is left out of every insert, so SQLite assigns it. data holds each event's JSON text.
        String sql = "CREATE TABLE events (id INTEGER PRIMARY KEY, data TEXT);";
        database.execute(sql);
    }

    @Override
    public void onSchemaUpgraded(int previous, int current) {
        // A version change in either direction drops the table, with every stored event, and
        // recreates it empty rather than migrating rows.
        String sql = "DROP TABLE IF EXISTS events;";
        database.execute(sql);
        onSchemaCreated();
    }

    @Override
    public void onSchemaDowngraded(int previous, int current) {
        onSchemaUpgraded(previous, current);
    }

    public long count() {
        if (cachedCount  == null) {
            cachedCount = database.count("events");
        }
        return cachedCount;
    }

    public void insert(JsonObject event) {
        String sql = "INSERT INTO events(data) VALUES (?)";
        database.executeWithArgs(sql, new Object[]{event.toString()});
        if (cachedCount != null) {
            // Example: with maxSize 5000 and 5000 rows cached, this makes 5001. The check below
            // then trims one row, and removeOldest brings the cache back to 5000.
            cachedCount++;
        }

        // Drop the oldest event once the store grows past its maximum size.
        if (count() > maxSize) {
            removeOldest(1);
        }
    }

    public List<JsonObject> readBatch(int size) {
        String[] columns = {"data"};
        // Returns at most size rows parsed from the data column; which rows come back and in what
        // order is up to the Store.
        return database.query("events", columns, size);
    }

    public void removeOldest(int count) {
        long removed = database.trim("events", count);
        if (cachedCount != null) {
            // Subtracts the number that trim reports as removed, not the number requested, so the
            // cache stays right when fewer rows existed.
            cachedCount -= removed;
        }
    }
}
