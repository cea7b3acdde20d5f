/*
 * Fills an existing route from route data, writing the first and last stops into the route's own
 * stop objects.
 */
package com.zallevik.mapping;

import com.ralrobex.domain.route.Route2;
import com.zallevik.IRoute;

public class RouteMapper {
    public static IRoute fillRoute(IRoute localRoute, Route2 route2, boolean isForward) {
        localRoute.setRouteId(String.valueOf(route2.getId()));
        localRoute.setDownDirection(isForward);
        // The route must already hold both stops; StopMapper writes into them and fails on null.
        localRoute.setFromStop(StopMapper.fillStop(
                localRoute.getFromStop(), route2.getFirstStop()));
        localRoute.setToStop(StopMapper.fillStop(
                localRoute.getToStop(), route2.getLastStop()));
        localRoute.setAliasName(route2.getName());
        return localRoute;
    }
}
