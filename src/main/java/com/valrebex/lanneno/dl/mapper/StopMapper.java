package com.valrebex.lanneno.dl.mapper;

import com.ralrobex.domain.agency.Stop2;
import com.valrebex.lanneno.dl.model.Stop;
import com.zallevik.IStop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;

/**
 * Maps the {@link Stop2} domain entity to {@link com.valrebex.lanneno.dl.model.Stop}
 */
public class StopMapper {
    /**
     * Dagger can build this mapper with no arguments. It holds no state, so callers also create it
     * directly.
     */
    @Inject
    public StopMapper() {

    }

    /**
     * Transforms a {@link Stop2} object to  {@link com.valrebex.lanneno.dl.model.Stop} object
     *
     * @param domain to be transformed
     * @return the transformed stop
     */
    public IStop toStop(Stop2 domain) {
        // Null is rejected. The list methods pass elements straight here, so a single null element
        // fails the whole list.
        if (domain == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        // This always creates a new Stop. TripInfoMapper relies on that when it casts the result
        // back to Stop.
        IStop originStop = new Stop();
        originStop.setBusStopsId(domain.getStopName());
        originStop.setStageNumber(domain.getSequence());
        originStop.setStageSeqNumber(domain.getFareStage());
        originStop.setAliasName(domain.getLocalName());
        originStop.setAreaAliasName(domain.getPlatform());
        originStop.setAreaCode(domain.getStationName());
        originStop.setAreaName(domain.getZone());
        originStop.setBusStopName(domain.getStopCode());
        originStop.setInMunicipalBounds(domain.isActive());
        originStop.setKms(domain.getDistance());
        originStop.setStage(domain.isInterchange());
        originStop.setLatitude(domain.getLatitude());
        originStop.setLongitude(domain.getLongitude());

        return originStop;
    }

    /**
     * Transforms a {@link IStop}  object to {@link Stop2} data structure
     *
     * @param mmcStop to be transformed
     * @return the transformed stop
     */
    public Stop2 toData(IStop mmcStop) {

        if (mmcStop == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        // The bus stop id is given both to the Stop2 constructor and to setStopName.
        Stop2 data = new Stop2(mmcStop.getBusStopsId());
        data.setStopName(mmcStop.getBusStopsId());
        data.setSequence(mmcStop.getStageNumber());
        data.setFareStage(mmcStop.getStageSeqNumber());
        data.setLocalName(mmcStop.getAliasName());
        data.setPlatform(mmcStop.getAreaAliasName());
        data.setStationName(mmcStop.getAreaCode());
        data.setZone(mmcStop.getAreaName());
        data.setStopCode(mmcStop.getBusStopName());
        data.setActive(mmcStop.isInMunicipalBounds());
        data.setDistance(mmcStop.getKms());
        data.setInterchange(mmcStop.isStage());
        data.setLatitude(mmcStop.getLatitude());
        data.setLongitude(mmcStop.getLongitude());


        return data;
    }

    /**
     * Transforms a {@link Stop2} object list to {@link IStop} object list
     *
     * @param domains to be transformed
     * @return the transformed stops, empty if there were none
     */
    public Collection<IStop> toStops(Collection<Stop2> domains) {
        final Collection<IStop> stops;
        // Null and empty input both give the immutable Collections.emptyList(). Only non-empty
        // input gets a fresh ArrayList, so callers must not add to the result.
        if (domains != null && !domains.isEmpty()) {
            stops = new ArrayList<IStop>();
            // Output keeps the iteration order of the input, one stop per element.
            for (Stop2 stop2 : domains) {
                stops.add(toStop(stop2));
            }
        } else {
            stops = Collections.emptyList();
        }
        return stops;
    }

    /**
     * Transforms a {@link IStop} object list to {@link Stop2} object list
     *
     * @param mmcStops to be transformed
     * @return the transformed stops, empty if there were none
     */
    public Collection<Stop2> toDataList(Collection<IStop> mmcStops) {
        final Collection<Stop2> stops;
        // Same rule as toStops: null or empty input gives the immutable empty list, otherwise a
        // new ArrayList in input order.
        if (mmcStops != null && !mmcStops.isEmpty()) {
            stops = new ArrayList<Stop2>();
            for (IStop stop : mmcStops) {
                stops.add(toData(stop));
            }
        } else {
            stops = Collections.emptyList();
        }
        return stops;
    }

}
