/*
 * Serializable pairing of a start and an end StationInfo with a default suggestion choice and a
 * route number. clone builds new StationInfo objects from each endpoint's five values, so editing
 * the copy's stops does not affect the original. The enum value is shared as is.
 */
package com.lanneno.agency.nmmt.model;

import com.lanneno.utils.Enums;

import java.io.Serializable;

public class StationSuggestionHolder implements Serializable {
    private static final long serialVersionUID = 1L;
    StationInfo startStop;
    StationInfo endStop;
    Enums.StationSuggestionChoice defaultChoice;
    String routeNumber;

    public StationInfo getStartStop() {
        return startStop;
    }

    public void setStartStop(StationInfo startStop) {
        this.startStop = startStop;
    }

    public StationInfo getEndStop() {
        return endStop;
    }

    public void setEndStop(StationInfo endStop) {
        this.endStop = endStop;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Enums.StationSuggestionChoice getDefaultChoice() {
        return defaultChoice;
    }

    public void setDefaultChoice(Enums.StationSuggestionChoice defaultChoice) {
        this.defaultChoice = defaultChoice;
    }

    @Override
    public StationSuggestionHolder clone() {
        StationInfo startStop = new StationInfo(getStartStop().getId(), getStartStop().getRoute(), getStartStop().getStationName(), getStartStop().getStageId(), getStartStop().getIsStage());
        StationInfo endStop = new StationInfo(getEndStop().getId(), getEndStop().getRoute(), getEndStop().getStationName(), getEndStop().getStageId(), getEndStop().getIsStage());
        StationSuggestionHolder clone = new StationSuggestionHolder();
        clone.setStartStop(startStop);
        clone.setEndStop(endStop);
        // routeNumber is not carried over, so the clone's route number is null.
        clone.setDefaultChoice(getDefaultChoice());
        return clone;
    }

    public void setRouteNumber(String route) {
        this.routeNumber = route;
    }

    public String getRouteNumber() {
        return routeNumber;
    }
}
