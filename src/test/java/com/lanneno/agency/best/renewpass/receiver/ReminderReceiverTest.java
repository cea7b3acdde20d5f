/*
 * Calls the reminder broadcast receiver directly with an empty intent, then reads the posted
 * notification through Robolectric's notification shadow and checks which screen its tap action
 * opens.
 */
package com.lanneno.agency.best.renewpass.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.best.renewpass.BestRenewBusPassEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pass renewal reminder posts a notification that opens the pass number entry. */
@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {

    @Test
    public void theReminderOpensPassRenewal() {
        Application app = RuntimeEnvironment.getApplication();

        // The receiver needs no extras: an empty intent is enough to post the reminder.
        new ReminderReceiver().onReceive(app, new Intent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by notification id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        // The last intent saved in the tap's pending intent is checked, so the assertion holds
        // whether it wraps one intent or a stack of them.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntents()[shadowOf(notification.contentIntent).getSavedIntents().length - 1];
        assertEquals(BestRenewBusPassEntry.class.getName(), opened.getComponent().getClassName());
    }
}
