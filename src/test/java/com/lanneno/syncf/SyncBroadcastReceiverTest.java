/*
 * Calls SyncBroadcastReceiver.onReceive directly with different SERVICE_NAME extras and reads the
 * sync state Robolectric's ShadowContentResolver recorded. FEEDBACK must create the single account
 * of type com.lanneno.syncf and request one manual, expedited feedback sync without turning on
 * automatic sync. BEST_MTICKET must request no sync on either the m-ticket or the feedback
 * authority.
 */
package com.lanneno.syncf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;

import com.lanneno.syncf.core.SyncBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyncBroadcastReceiverTest {

    private static final String FEEDBACK_AUTHORITY = "com.lanneno.syncf.feedback";

    @Test
    public void feedbackAlarmRequestsAManualFeedbackSync() {
        Application app = RuntimeEnvironment.getApplication();

        // The receiver is built and invoked by hand, with the intent naming its own class, so no
        // broadcast delivery is involved.
        new SyncBroadcastReceiver().onReceive(app,
                new Intent(app, SyncBroadcastReceiver.class).putExtra("SERVICE_NAME", "FEEDBACK"));

        Account[] accounts = AccountManager.get(app).getAccountsByType("com.lanneno.syncf");
        // Exactly one account, so the receiver must not add a second on a later call.
        assertEquals(1, accounts.length);
        Account account = accounts[0];
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, FEEDBACK_AUTHORITY);
        assertEquals(1, status.syncRequests);
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED));
        // A one-off manual request must leave automatic syncing for the authority switched off.
        assertFalse(ContentResolver.getSyncAutomatically(account, FEEDBACK_AUTHORITY));
    }

    @Test
    public void otherEntitiesRequestNoSync() {
        Application app = RuntimeEnvironment.getApplication();

        new SyncBroadcastReceiver().onReceive(app,
                new Intent(app, SyncBroadcastReceiver.class).putExtra("SERVICE_NAME", "BEST_MTICKET"));

        // The account must exist even though no sync is requested; [0] throws otherwise.
        Account account = AccountManager.get(app).getAccountsByType("com.lanneno.syncf")[0];
        // The third getStatus argument creates an empty status when none exists, so an untouched
        // authority reads zero requests instead of returning null.
        assertEquals(0, ShadowContentResolver.getStatus(account, "com.lanneno.syncf.agency.best.mticket", true).syncRequests);
        assertEquals(0, ShadowContentResolver.getStatus(account, FEEDBACK_AUTHORITY, true).syncRequests);
    }
}
