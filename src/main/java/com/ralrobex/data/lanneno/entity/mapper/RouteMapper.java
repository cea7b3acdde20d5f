/*
 * Converts routes between the storage Route2 entity and the domain Route2. Each call creates its
 * own StopMapper for the start stop, the end stop and the stop list. A null route gives null, but
 * a null stop list on a non-null route throws NullPointerException, because StopMapper iterates
 * the list directly.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import com.ralrobex.domain.agency.Route2;

import javax.inject.Inject;

public class RouteMapper {

    @Inject
    RouteMapper() {

    }

    public Route2 toRoute(com.ralrobex.data.lanneno.entity.Route2 route2Entity) {
        if (route2Entity == null)
            return null;

        // The entity's routeNumber becomes the domain routeId. It is passed to the constructor and
        // set again on the next line. The entity's direction is what lands in the domain
        // routeNumber.
        Route2 route2 = new Route2(route2Entity.getRouteNumber());
        route2.setRouteId(route2Entity.getRouteNumber());
        StopMapper stopMapper = new StopMapper();
        route2.setStartStop(stopMapper.toStop(route2Entity.getStartStop()));
        route2.setEndStop(stopMapper.toStop(route2Entity.getEndStop()));
        route2.setRouteNumber(route2Entity.getDirection());
        route2.setActive(route2Entity.isActive());
        route2.setStops(stopMapper.toStops(route2Entity.getStops()));

        return route2;
    }

    public com.ralrobex.data.lanneno.entity.Route2 toRouteEntity(Route2 route2) {
        if (route2 == null)
            return null;

        com.ralrobex.data.lanneno.entity.Route2 route2Entity = new com.ralrobex.data.lanneno.entity.Route2();
        // This mirrors toRoute: routeId goes back to the entity's routeNumber, and the domain
        // routeNumber goes back to direction.
        route2Entity.setRouteNumber(route2.getRouteId());
        StopMapper stopMapper = new StopMapper();
        route2Entity.setStartStop(stopMapper.toStopEntity(route2.getStartStop()));
        route2Entity.setEndStop(stopMapper.toStopEntity(route2.getEndStop()));
        route2Entity.setDirection(route2.getRouteNumber());
        route2Entity.setActive(route2.isActive());
        route2Entity.setStops(stopMapper.toStopEntities(route2.getStops()));

        return route2Entity;
    }
}
