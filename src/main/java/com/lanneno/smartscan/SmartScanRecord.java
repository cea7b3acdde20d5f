/*
 * ORMLite row of the "smart_scan_data" table, with each field mapped to a single-letter column and
 * read through getters. key is the primary id. presenceJson holds the JSON list that the service
 * parses into PresenceOverTime entries.
 */
package com.lanneno.smartscan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "smart_scan_data")
public class SmartScanRecord {

    @DatabaseField(columnName = "d")
    private long startTime;

    @DatabaseField(id=true, unique=true, columnName = "a")
    private String key;

    @DatabaseField(columnName = "b")
    private String journeyId;

    /**
     * Starting point for chunk keys; sendChunks multiplies a chunk's distance from it by 5000 ms.
     */
    @DatabaseField(columnName = "e")
    private int offset;

    @DatabaseField(columnName = "c")
    private String presenceJson;

    public String getPresenceJson() {
        return presenceJson;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public String getKey() {
        return key;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getOffset() {
        return offset;
    }
}
