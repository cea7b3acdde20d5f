/*
 * A screen contract that adds calls to show a price, a FareEntity, a TripInfo and an IRoute.
 */
package com.valrebex.lanneno.ui.view;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.zallevik.IRoute;

public interface TripView extends BaseView {
    void showPrice(double price);

    void showFare(FareEntity fare);

    void showTripInfo(TripInfo info);

    void showRoute(IRoute route);
}
