/*
 * Callbacks that a ticket screen implements to receive results: a calculated fare with its total
 * distance and ticket record, a route list or route details, and whether a conductor was found.
 * SmartSwitchView is a separate one-method callback.
 */
package com.lanneno.agency;

import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.ralrobex.data.core.model.RecentTicketDataModel;

import java.util.List;

public interface TicketView {
    void onFareCalculated(TicketInfo ticketInfoResponse, double totalDistance, RecentTicketDataModel tkt);

    void onConductorFound();

    void onRouteListObtained(List<Route> routeList);

    void onRouteDetailsObtained(Object response, int IS_SIMPLE_RESPONSE_ARRAY);

    void onNoConductorNearby(String title, String message, boolean showRetry, String retryButton);

    public static interface SmartSwitchView{
        public void onSmartSwitchFound();
    }
}
