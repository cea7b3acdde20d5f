/*
 * Builds a Journey from a row of id, fare id, origin and destination, optionally followed by
 * minimum and maximum price, and stores it in the caller's map by id.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Journey;

import java.util.Map;

import javax.inject.Inject;

public class SegmentRowParser {
    @Inject
    public SegmentRowParser() {}

    public void parse(String[] row, Map<Integer, Fare> fares, Map<Integer, Journey> journeys) {
        if (row.length != 4 && row.length != 6)
            throw new IllegalArgumentException("Invalid csv Row String require Four");

        Journey journey = new Journey();
        journey.setId(Integer.parseInt(row[0]));
        // An unknown fare id is not rejected here; the journey simply gets a null fare.
        journey.setFare(fares.get(Integer.parseInt(row[1])));
        journey.setOrigin(row[2]);
        journey.setDestination(row[3]);
        if (row.length == 6) {
            journey.setMinPrice(Double.valueOf(row[4]));
            journey.setMaxPrice(Double.valueOf(row[5]));
        }
        journeys.put(journey.getId(), journey);
    }
}
