package com.ralrobex.data.lanneno.repository2;

import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.RouteModel;

import java.util.List;

import io.reactivex.c_2;

public interface StopRepository
{
	/**
	 * Returns the stops served on one route of the given agency.
	 */
	c_2<List<Stop2>> getStops(Agency2 aAgency, int aRoute);
	/**
	 * Coordinates are whole numbers here, unlike the double fields of Stop2.
	 */
	c_2<Stop2> getNearestStop(Agency2 aAgency, int aLatitude, int aLongitude);
	c_2<Route2> getRoute(final Agency2 aAgency, RouteModel aRouteModel);
}
