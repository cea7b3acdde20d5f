package com.lanneno.maps;

import com.ralrobex.lanneno.planner.model.l3.Trip;

/**
 * Listener for the selection of a trip.
 */
public interface TripSelectionListener {

    /**
     * Callback that receives the trip that was selected.
     */
    void onTripSelected(Trip trip);
}
