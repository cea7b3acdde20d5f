package com.valrebex.lanneno.dl.mapper;

import com.valrebex.lanneno.dl.model.Route;
import com.ralrobex.domain.agency.Route2;

import java.util.List;

import javax.inject.Inject;

/**
 * Maps The {@link Route2} domain entity to a data layer entity {@link Route}
 */
public class RouteMapper {
    /**
     * Dagger can build this mapper with no arguments. It holds no state.
     */
    @Inject
    public RouteMapper() {

    }

    /**
     * Takes a {@link Route2} as an input and returns a {@link Route}
     *
     * @param domain an object of {@link Route2}
     * @return {@link Route}
     */
    public Route toRoute(Route2 domain) {
        if (domain == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        Route route = new Route();
        route.setRouteId(domain.getRouteId());

        // A fresh StopMapper is made for each call. It is stateless, so nothing carries over
        // between calls.
        StopMapper stopMapper = new StopMapper();
        // toStop throws on null, so a route missing a start or end stop is rejected with
        // IllegalArgumentException.
        route.setFromStop(stopMapper.toStop(domain.getStartStop()));
        route.setToStop(stopMapper.toStop(domain.getEndStop()));

        route.setAliasName(domain.getRouteNumber());
        route.setDownDirection(domain.isActive());
        // The raw List cast holds because toStops only returns an ArrayList or
        // Collections.emptyList(). Null stops become an empty list.
        route.setStops((List) stopMapper.toStops(domain.getStops()));

        return route;
    }

    /**
     * Transforms a {@link Route} data object to domain object {@link Route2}
     *
     * @param route data to be transformed
     * @return domain object of type {@link Route2}
     */
    public Route2 toDomain(Route route) {
        if (route == null) {
            throw new IllegalArgumentException("Cannot transform a null value");
        }
        // The route id goes both to the constructor and to the setter.
        Route2 domain = new Route2(route.getRouteId());
        domain.setRouteId(route.getRouteId());
        StopMapper stopMapper = new StopMapper();
        domain.setStartStop(stopMapper.toData(route.getFromStopDetail()));
        domain.setEndStop(stopMapper.toData(route.getToStop()));
        domain.setRouteNumber(route.getAliasName());
        domain.setActive(route.isDownDirection());
        // The same raw cast works here, since toDataList also returns only lists. Null stops
        // become an empty list.
        domain.setStops((List) stopMapper.toDataList(route.getStops()));

        return domain;
    }

}
