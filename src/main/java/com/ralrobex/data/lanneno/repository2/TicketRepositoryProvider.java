/*
 * Supplies TicketRepository instances over the injected TripDetailSource, and keeps the
 * application context of the injected Context.
 */
package com.ralrobex.data.lanneno.repository2;

import android.content.Context;

import com.ralrobex.data.lanneno.remote.TripDetailSource;

import javax.inject.Inject;

public class TicketRepositoryProvider
{
	private final Context appContext;
	private final TripDetailSource dataSource;
	@Inject
	TicketRepositoryProvider(Context context, TripDetailSource tripDetailSource)
	{
		this.appContext = context.getApplicationContext();
		dataSource = tripDetailSource;
	}

	/**
	 * Returns a new TicketRepositoryImpl on every call, each sharing the one data source given at
	 * injection.
	 */
	public com.ralrobex.data.lanneno.repository2.TicketRepository createRepository(
			int aRouteOrCombinedFareId
	)
	{
		return
				new TicketRepositoryImpl(dataSource);
	}
}
