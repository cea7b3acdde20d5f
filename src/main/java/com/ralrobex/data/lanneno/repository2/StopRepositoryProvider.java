package com.ralrobex.data.lanneno.repository2;

import android.content.Context;

import com.ralrobex.data.lanneno.source.StopDataSource;

import javax.inject.Inject;

public class StopRepositoryProvider
{
	private final Context appContext;
	private final StopDataSource dataSource;
	@Inject
	StopRepositoryProvider(Context context, StopDataSource stopDataSource)
	{
		this.appContext = context.getApplicationContext();
		dataSource = stopDataSource;
	}

	/**
	 * Each call makes a new repository, but all of them share the one injected data source.
	 */
	public com.ralrobex.data.lanneno.repository2.StopRepository createRepository()
	{
		return new StopRepositoryImpl(dataSource);
	}

}
