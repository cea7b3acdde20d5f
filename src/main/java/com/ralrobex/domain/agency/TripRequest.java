package com.ralrobex.domain.agency;

import com.ralrobex.domain.route.Stop2;

/**
 * The two stops a trip is asked for.
 */
public class TripRequest {

    private final Stop2 startStop;

    private final Stop2 endStop;

    public TripRequest(Stop2 startStop, Stop2 endStop) {
        this.startStop = startStop;
        this.endStop = endStop;
    }

    public Stop2 getStartStop() {
        return startStop;
    }

    public Stop2 getEndStop() {
        return endStop;
    }
}
