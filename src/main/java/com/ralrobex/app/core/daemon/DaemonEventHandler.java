/*
 * Forwards JSON events to a background shipping job, but only for the "ShipperDaemon" action and
 * only after the user has accepted personal data collection. Any other action id falls through the
 * switch and nothing is sent.
 */
package com.ralrobex.app.core.daemon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrobex.core.JsonSender;
import com.ralrobex.shipper.ShipperJob;
import com.google.gson.JsonObject;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class DaemonEventHandler implements JsonSender
{
	/**
	 * Used by send() both to build the profile manager that reads the consent flag and to schedule
	 * the job.
	 */
	Context context;

	@Inject
	public DaemonEventHandler(Context context)
	{
		this.context = context;
	}

	@Override
	public void send(String actionId, JsonObject params)
	{
		assert params != null;
		switch (actionId)
		{
			case "ShipperDaemon":
				// A fresh profile manager is built on every send, so the consent check reflects
				// whatever is stored at the time of the call.
				UserProfileManager userProfileManager = new UserProfileManager(context);
				boolean isPersonalDataCollectionAccepted = userProfileManager.isPersonalDataCollectionAccepted();
				if (isPersonalDataCollectionAccepted)
				{
					Log.d("JOKER", "Inside DaemonAL");
					Intent intent = new Intent();
					// The event payload travels as its JSON text, so the job has to parse the
					// string again.
					intent.putExtra("event", params.toString());
					intent.putExtra("appToken", "yourtoken");
					intent.putExtra("type", "example");
					// The context is handed over wrapped in a WeakReference.
					ShipperJob.schedule(new WeakReference<>(context), intent);
				}
				break;
		}
	}
}
