/*
 * Holder for an amount and a limit, plus helpers that build a string key from a route id and two
 * stop ids.
 */
package com.ralrobex.domain.route;

public class RouteKey {
    private Double amount;
    private Double limit;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setLimit(Double limit) {
        this.limit = limit;
    }

    public Double getAmount() {
        return amount;
    }

    public static String buildKey(Route2 route, Stop2 fromStop, Stop2 toStop){
        return joinKey(route.getId(), fromStop.getStopId(), toStop.getStopId());
    }

    /**
     * For example, route "12" with stops "A" and "B" gives "12-A-B".
     */
    public static String joinKey(String routeId, String fromStopId, String toStopId){
        return routeId + "-" + fromStopId + "-" + toStopId;
    }

}
