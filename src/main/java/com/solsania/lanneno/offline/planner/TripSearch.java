/*
 * Declares the plan entry point that TripPlanner subclasses implement, plus a shared "HH:mm" time
 * formatter.
 */
package com.solsania.lanneno.offline.planner;

import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.routes.RouteIndex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public interface TripSearch {
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Plans a journey between two named stops on the given date.
     */
    public ResponseData plan(final Calendar date, final String sourceStopName, final String destinationStopName, final boolean showTransferSequences, List<HopStopSequence> hopStopSequences, RouteIndex routeIndex);
}
