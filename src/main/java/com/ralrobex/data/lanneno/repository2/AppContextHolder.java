/*
 * Keeps the application context of whatever Context the injector passes in, not that Context
 * itself.
 */
package com.ralrobex.data.lanneno.repository2;

import android.content.Context;

import javax.inject.Inject;

public class AppContextHolder
{
	private final Context appContext;
	@Inject
	AppContextHolder(Context context)
	{
		this.appContext = context.getApplicationContext();
	}

}
