/*
 * Copies the same thirteen stop fields between the IStop interface and two concrete Stop classes:
 * transform yields the mticketing Stop and transformStop the dl.model Stop. The collection form
 * converts dl.model stops into mticketing stops in input order. For null or empty input it returns
 * the shared immutable empty list.
 */
package com.lanneno.agency.metro.mapper;

import com.zallevik.IStop;
import com.valrebex.lanneno.dl.model.Stop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class StopModelMapper {

  public com.lanneno.agency.best.mticketing.models.Stop transform(IStop stop) {
    if (stop == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    com.lanneno.agency.best.mticketing.models.Stop agencyStop =
        new com.lanneno.agency.best.mticketing.models.Stop();

    // Values are copied exactly as the getters return them, with no defaulting or conversion;
    // fields outside these thirteen are not carried over.
    agencyStop.setBusStopsId(stop.getBusStopsId());
    agencyStop.setStageNumber(stop.getStageNumber());
    agencyStop.setStageSeqNumber(stop.getStageSeqNumber());
    agencyStop.setAliasName(stop.getAliasName());
    agencyStop.setAreaAliasName(stop.getAreaAliasName());
    agencyStop.setAreaCode(stop.getAreaCode());
    agencyStop.setAreaName(stop.getAreaName());
    agencyStop.setBusStopName(stop.getBusStopName());
    agencyStop.setInMunicipalBounds(stop.isInMunicipalBounds());
    agencyStop.setKms(stop.getKms());
    agencyStop.setStage(stop.isStage());
    agencyStop.setLatitude(stop.getLatitude());
    agencyStop.setLongitude(stop.getLongitude());
    return agencyStop;
  }

  public Stop transformStop(IStop agencyStop) {
    if (agencyStop == null) {
      throw new IllegalArgumentException("Cannot transform a null value");
    }

    Stop stop = new Stop();

    stop.setBusStopsId(agencyStop.getBusStopsId());
    stop.setStageNumber(agencyStop.getStageNumber());
    stop.setStageSeqNumber(agencyStop.getStageSeqNumber());
    stop.setAliasName(agencyStop.getAliasName());
    stop.setAreaAliasName(agencyStop.getAreaAliasName());
    stop.setAreaCode(agencyStop.getAreaCode());
    stop.setAreaName(agencyStop.getAreaName());
    stop.setBusStopName(agencyStop.getBusStopName());
    stop.setInMunicipalBounds(agencyStop.isInMunicipalBounds());
    stop.setKms(agencyStop.getKms());
    stop.setStage(agencyStop.isStage());
    stop.setLatitude(agencyStop.getLatitude());
    stop.setLongitude(agencyStop.getLongitude());
    return stop;
  }

  /**
   * Returned as Collection<IStop>, which compiles because the mticketing Stop produced by
   * transform is an IStop.
   */
  public Collection<IStop> transform(Collection<IStop> stops) {
    Collection<IStop> agencyStops;

    if (stops != null && !stops.isEmpty()) {
      agencyStops = new ArrayList<>();

      for (IStop stop : stops) {
        // Each element must be a dl.model Stop or the cast throws ClassCastException; a null
        // element passes the cast and then makes transform throw IllegalArgumentException.
        agencyStops.add(transform((Stop) stop));
      }
    } else {
      agencyStops = Collections.emptyList();
    }

    return agencyStops;
  }
}
