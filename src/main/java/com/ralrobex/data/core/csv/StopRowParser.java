/*
 * Maps a stop row to a Stop2 and stores it under the numeric stop id from column 0; no column
 * count is checked, so a row with fewer than nine cells throws ArrayIndexOutOfBoundsException.
 */
package com.ralrobex.data.core.csv;

import com.ralrobex.domain.route.Stop2;

import java.util.Map;

import javax.inject.Inject;

/**
 * This parser is responsible for parsing individual stop rows
 */
public class StopRowParser {
    @Inject
    public StopRowParser() {
    }

    public void parse(String[] row, Map<Integer, Stop2> stops) {

        Stop2 stop = new Stop2();

        stop.setStopId(row[0]);

        stop.setStopCode(row[1].toUpperCase());


        // A blank short name falls back to the raw code cell, not its upper-cased copy.
        if (null != row[2] && row[2].length() > 0) {
            stop.setShortName(row[2]);
        } else {
            stop.setShortName(row[1]);
        }
        stop.setId(row[3]);

        stop.setName(row[4]);

        if (null != row[5] && row[5].length() > 0) {
            stop.setAliasName(row[5]);
        } else {
            // A blank alias falls back to the lower-cased name.
            stop.setAliasName(row[4].toLowerCase());
        }

        stop.setActive( row[8].equals("Y"));
        stops.put(Integer.parseInt(stop.getStopId()), stop);


    }
}
