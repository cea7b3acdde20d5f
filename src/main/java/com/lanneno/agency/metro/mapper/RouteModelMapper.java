/*
 * Converts routes from the dl.model package into mticketing Route objects, passing the start, end
 * and intermediate stops to StopModelMapper; the collection version maps each route in input
 * order.
 */
package com.lanneno.agency.metro.mapper;

import com.valrebex.lanneno.dl.model.Route;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RouteModelMapper {

    public com.lanneno.agency.best.mticketing.models.Route transform(Route route) {
        if (route == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }

        com.lanneno.agency.best.mticketing.models.Route agencyRoute
            = new com.lanneno.agency.best.mticketing.models.Route();

        agencyRoute.setRouteId(route.getRouteId());
        StopModelMapper stopModelMapper = new StopModelMapper();
        // Both end stops must be present: StopModelMapper throws IllegalArgumentException on null,
        // which aborts this route.
        agencyRoute.setFromStop(stopModelMapper.transform(route.getFromStopDetail()));
        agencyRoute.setToStop(stopModelMapper.transform(route.getToStop()));
        agencyRoute.setAliasName(route.getAliasName());
        agencyRoute.setDownDirection(route.isDownDirection());
        // The stop result is either an ArrayList or Collections.emptyList(), so the raw List cast
        // holds; each stop must be a dl.model Stop.
        agencyRoute.setStops((List) stopModelMapper.transform(route.getStops()));
        return agencyRoute;
    }

    public Collection<com.lanneno.agency.best.mticketing.models.Route> transform(Collection<Route> routes) {
        Collection<com.lanneno.agency.best.mticketing.models.Route> agencyRoutes;

        if (routes != null && !routes.isEmpty()) {
            agencyRoutes = new ArrayList<>();

            for (Route route : routes) {
                agencyRoutes.add(transform(route));
            }
        } else {
            // Null or empty input yields the shared immutable empty list, so callers must not add
            // to it.
            agencyRoutes = Collections.emptyList();
        }

        return agencyRoutes;
    }
}
