/*
 * Wraps a list of RouteSummary options in an observable list together with an index. A null list
 * yields an empty group, and getCount reports the list's current size.
 */
package com.ralrobex.lanneno.planner.group;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.ui.BaseActivity2;

import java.util.List;

/**
 * Modeled value for holding a group of routes.
 */
public class RouteGroup extends BaseActivity2 {

    private ObservableList<RouteSummary> routes = new ObservableArrayList<>();
    private int index = 0;

    public RouteGroup(int index, List<RouteSummary> routes) {
        this.index = index;
        // addAll copies the element references, so later changes to the argument list do not show
        // in this group.
        if (routes != null) {
            this.routes.addAll(routes);
        }
    }

    public ObservableList<RouteSummary> getRoutes() {
        return routes;
    }

    public int getCount() {
        return routes == null ? 0 : routes.size();
    }
}
