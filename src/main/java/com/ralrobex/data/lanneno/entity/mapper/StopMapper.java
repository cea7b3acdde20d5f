/*
 * Converts stops between the storage Stop2 entity and the domain Stop2, one at a time or as lists.
 * RouteMapper and TicketInfoMapper each create their own StopMapper for every conversion. The
 * class keeps no state, so any instance gives the same results.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import com.ralrobex.domain.agency.Stop2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class StopMapper {

    @Inject
    StopMapper(){

    }

    public Stop2 toStop(com.ralrobex.data.lanneno.entity.Stop2 stop2Entity){
        if(stop2Entity==null)
            return null;

        // The field names differ on the two sides. label becomes the stop id, stageIndex becomes
        // fareStage, locality becomes localName, region becomes platform, landmark becomes
        // stationName, code becomes stopCode, distanceKm becomes distance, and accessible becomes
        // interchange.
        Stop2 stop2 = new Stop2(stop2Entity.getLabel());
        stop2.setStopName(stop2Entity.getName());
        stop2.setSequence(stop2Entity.getSequence());
        stop2.setFareStage(stop2Entity.getStageIndex());
        stop2.setLocalName(stop2Entity.getLocality());
        stop2.setPlatform(stop2Entity.getRegion());
        stop2.setStationName(stop2Entity.getLandmark());
        stop2.setZone(stop2Entity.getZone());
        stop2.setStopCode(stop2Entity.getCode());
        stop2.setActive(stop2Entity.isActive());
        stop2.setDistance(stop2Entity.getDistanceKm());
        stop2.setInterchange(stop2Entity.isAccessible());
        stop2.setLatitude(stop2Entity.getLatitude());
        stop2.setLongitude(stop2Entity.getLongitude());
        return stop2;
    }

    public com.ralrobex.data.lanneno.entity.Stop2 toStopEntity(Stop2 stop2){
        if(stop2==null)
            return null;

        com.ralrobex.data.lanneno.entity.Stop2 stop2Entity = new com.ralrobex.data.lanneno.entity.Stop2();
        // Each value goes back to the same entity field that toStop reads it from, so the two
        // methods use one pairing in opposite directions.
        stop2Entity.setLabel(stop2.getId());
        stop2Entity.setName(stop2.getStopName());
        stop2Entity.setSequence(stop2.getSequence());
        stop2Entity.setStageIndex(stop2.getFareStage());
        stop2Entity.setLocality(stop2.getLocalName());
        stop2Entity.setRegion(stop2.getPlatform());
        stop2Entity.setLandmark(stop2.getStationName());
        stop2Entity.setZone(stop2.getZone());
        stop2Entity.setCode(stop2.getStopCode());
        stop2Entity.setActive(stop2.isActive());
        stop2Entity.setDistanceKm(stop2.getDistance());
        stop2Entity.setAccessible(stop2.isInterchange());
        stop2Entity.setLatitude(stop2.getLatitude());
        stop2Entity.setLongitude(stop2.getLongitude());
        return stop2Entity;
    }

    /**
     * Builds a new list in the collection's iteration order and skips null elements. For example,
     * three entities with one null give a two-element list. A null collection throws
     * NullPointerException at the for-each.
     */
    public List<Stop2> toStops(Collection<com.ralrobex.data.lanneno.entity.Stop2> stop2Entities){
        List<Stop2> stop2s = new ArrayList<>();
        for(com.ralrobex.data.lanneno.entity.Stop2 stop2Entity:stop2Entities){
            Stop2 stop2 = toStop(stop2Entity);
            if(stop2!=null)
                stop2s.add(stop2);
        }
        return stop2s;
    }

    public List<com.ralrobex.data.lanneno.entity.Stop2> toStopEntities(Collection<Stop2> stop2s){
        List<com.ralrobex.data.lanneno.entity.Stop2> stop2Entities = new ArrayList<>();
        for(Stop2 stop2:stop2s){
            com.ralrobex.data.lanneno.entity.Stop2 stop2Entity = toStopEntity(stop2);
            // toStopEntity returns null only for a null stop, so testing the input element drops
            // exactly the entries that would map to null.
            if(stop2!=null)
                stop2Entities.add(stop2Entity);
        }
        return stop2Entities;
    }
}
