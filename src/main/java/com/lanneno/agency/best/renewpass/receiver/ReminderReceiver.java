package com.lanneno.agency.best.renewpass.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.ralrobex.core.NotificationCategory;
import com.lanneno.R;
import com.lanneno.agency.best.renewpass.BestRenewBusPassEntry;

/**
 * Shows a notification that opens BestRenewBusPassEntry on top of a back stack built from its
 * declared parents, each time this receiver fires.
 */
public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent myIntent = new Intent(context, BestRenewBusPassEntry.class);
		// The stack builder object will contain an artificial back stack for
		// the started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your app to the Home screen.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(BestRenewBusPassEntry.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(myIntent);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts and
		// replaces its extras each time.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(context, NotificationCategory.UN_CATEGORISED.getNotificationId())
				.setContentTitle("Demo App Notification")
				.setContentText("New Notification From Demo App..")
				.setTicker("New Message Alert!")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentIntent(pendingIntent)
				.build();


		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always 0, so each broadcast replaces the previous notification rather than
		// adding another.
		notificationManager.notify(0, notification);
	}
}
