/*
 * Hands out StopRepository instances backed by the injected remote stop source, and keeps the
 * application context of the injected Context.
 */
package com.ralrobex.data.lanneno.repository2;

import android.content.Context;


import javax.inject.Inject;

public class StopRepositoryProvider
{
	private final Context appContext;
	private final com.ralrobex.data.lanneno.remote.StopRepository dataSource;
	@Inject
	StopRepositoryProvider(Context context, com.ralrobex.data.lanneno.remote.StopRepository stopDataSource)
	{
		this.appContext = context.getApplicationContext();
		dataSource = stopDataSource;
	}

	/**
	 * Each call builds a new StopRepositoryImpl, yet all of them share the same data source.
	 */
	public com.ralrobex.data.lanneno.repository2.StopRepository createRepository()
	{
		return new StopRepositoryImpl(dataSource);
	}

}
