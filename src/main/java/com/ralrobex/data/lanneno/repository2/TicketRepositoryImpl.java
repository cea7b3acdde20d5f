/*
 * Forwards each TicketRepository call unchanged to one of three TripDetailSource.get overloads,
 * chosen by argument types, and returns that Observable as is.
 */
package com.ralrobex.data.lanneno.repository2;

import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.data.lanneno.remote.TripDetailSource;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;

import io.reactivex.Observable;

public class TicketRepositoryImpl implements TicketRepository
{
	private final TripDetailSource mDataSource;

	/**
	 * Package-private; TicketRepositoryProvider.createRepository builds it with the shared data
	 * source.
	 */
	TicketRepositoryImpl(TripDetailSource aDataSource)
	{
		mDataSource = aDataSource;
	}
	@Override
	public Observable<TicketInfo2> getTicket(final Agency2 aAgency, int aRouteOrCombinedFareId, String aFareListString)
	{
			return
					mDataSource.get(aAgency, aRouteOrCombinedFareId, aFareListString);
	}
	@Override
	public Observable<TicketInfo2> getTicketByRequest(Agency2 aAgency, TicketInfoModel aRequest)
	{
		return mDataSource.get(aAgency, aRequest);
	}
	/**
	 * All four arguments go through in their original order, and the source alone decides what the
	 * key string does.
	 */
	@Override
	public Observable<Double> getFare(String aStringForKeyCaching, Agency2 aAgency, int aFromStopSeq, int aToStopSeq)
	{
		return mDataSource.get(aStringForKeyCaching, aAgency, aFromStopSeq, aToStopSeq);
	}
}
