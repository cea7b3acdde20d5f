/*
 * Maps getStops to loadStops, getRoute to loadTrip and getNearestStop to loadStop on the remote
 * StopRepository. It adds no caching, threading or error handling of its own.
 */
package com.ralrobex.data.lanneno.repository2;

import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;

import java.util.List;

import io.reactivex.Observable;

/**
 * Pass-through to a single com.ralrobex.data.lanneno.remote.StopRepository. Every call forwards its arguments unchanged and returns
 * the source's result as is.
 */
class StopRepositoryImpl implements StopRepository
{
	/**
	 * Fixed at construction, so a null source is accepted here and fails on the first call.
	 */
	private final com.ralrobex.data.lanneno.remote.StopRepository mDataSource;

	/**
	 * Package-private, and in this package StopRepositoryProvider.createRepository builds it.
	 */
	StopRepositoryImpl(com.ralrobex.data.lanneno.remote.StopRepository aDataSource)
	{
		mDataSource = aDataSource;
	}
	@Override
	public Observable<List<Stop2>> getStops(Agency2 aAgency, int aRouteId)
	{
		return mDataSource.loadStops(aAgency, aRouteId);
	}
	@Override
	public Observable<Route2> getRoute(final Agency2 aAgency, com.ralrobex.domain.agency.Route2 aRouteModel)
	{
		return mDataSource.loadTrip(aAgency, aRouteModel);
	}
	@Override
	public Observable<Stop2> getNearestStop(final Agency2 aAgency, int aLatitude, int aLongitude)
	{
		return mDataSource.loadStop(aAgency, aLatitude, aLongitude);
	}
}
