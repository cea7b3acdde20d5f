/*
 * Copies stop data field by field into an existing stop object and returns it.
 */
package com.zallevik.mapping;

import com.ralrobex.domain.route.Stop2;
import com.zallevik.IStop;

public class StopMapper {
    /**
     * Both arguments must be non-null, since each is dereferenced.
     */
    public static IStop fillStop(IStop stop, Stop2 stopData) {
        stop.setBusStopsId(stopData.getStopId());
        stop.setAliasName(stopData.getShortName());
        stop.setAreaAliasName(stopData.getAliasName());
        // Area code and area alias both take the alias name.
        stop.setAreaCode(stopData.getAliasName());
        stop.setInMunicipalBounds(stopData.isActive());
        stop.setKms(stopData.getDistance());
        stop.setStage(stopData.isTerminal());
        stop.setStageNumber(stopData.getStage());
        stop.setStageSeqNumber(stopData.getTime());
        return stop;
    }
}
