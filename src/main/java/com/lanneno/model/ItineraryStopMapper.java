/*
 * Maps an ORMLite table that links stops to itineraries, one row per stop together with its
 * position in the itinerary. Queries can filter on the itinerary foreign column and order by
 * sequence_number through the two name constants.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "itinerary_stop_mapper")
public class ItineraryStopMapper {
    public final static String QUERY_FOREIGN_COLUMN_ITINERARY_NAME_ID = "itinerary_id";
    public final static String QUERY_ORDER_BY_COLUMN_SEQUENCE_NUMBER = "sequence_number";

    @DatabaseField(generatedId = true)
    private int id_d;

    /**
     * ORMLite creates the foreign object in its own table when this row is saved, if it has no id
     * yet, and loads it in full when this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Stop stop;

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Itinerary itinerary;

    /**
     * Position of the stop within its itinerary; nothing here enforces uniqueness or a starting
     * value.
     */
    @DatabaseField
    private int sequence_number;

    public int getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(int sequence_number) {
        this.sequence_number = sequence_number;
    }

    public int getId_d() {
        return id_d;
    }

    public void setId_d(int id_d) {
        this.id_d = id_d;
    }

    public Stop getStop() {
        return stop;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    public Itinerary getItinerary() {
        return itinerary;
    }

    public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }
}
