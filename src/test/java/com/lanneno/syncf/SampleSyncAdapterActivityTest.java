/*
 * Checks the sync demo screen's two buttons. Start sync must add an account of type
 * com.lanneno.syncf, turn on automatic sync for three authorities and request one agency-data
 * sync. View synced data must list the files in the BEST data directory and leave out
 * subdirectories.
 */
package com.lanneno.syncf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SampleSyncAdapterActivityTest {

    @Test
    public void startSyncTurnsOnTheSyncsAndRequestsAgencyData() {
        SampleSyncAdapterActivity activity = Robolectric.setupActivity(SampleSyncAdapterActivity.class);

        activity.findViewById(R.id.startSyncButton).performClick();

        // Indexing [0] throws if the click added no account, so account creation is checked
        // implicitly.
        Account account = AccountManager.get(activity).getAccountsByType("com.lanneno.syncf")[0];
        assertEquals("Lanneno", account.name);
        assertTrue(ContentResolver.getSyncAutomatically(account, "com.lanneno.syncf.agency.data"));
        assertTrue(ContentResolver.getSyncAutomatically(account, "com.lanneno.syncf.agency.best.mticket"));
        assertTrue(ContentResolver.getSyncAutomatically(account, "com.lanneno.syncf.feedback"));
        // syncRequests counts requestSync calls for this account and authority, so one click must
        // ask exactly once.
        assertEquals(1, ShadowContentResolver.getStatus(account, "com.lanneno.syncf.agency.data").syncRequests);
    }

    @Test
    public void viewSyncedDataListsTheBestFilesOnly() throws Exception {
        SampleSyncAdapterActivity activity = Robolectric.setupActivity(SampleSyncAdapterActivity.class);
        // The directory must exist once this returns, since createNewFile below fails inside a
        // missing directory.
        File dir = new File(Agency2.BEST.ensureDataDirectory(activity.getFilesDir()));
        assertTrue(new File(dir, "stops.csv").createNewFile());
        // A subdirectory next to the file; the expected text holds only stops.csv, so directories
        // must be left out of the list.
        assertTrue(new File(dir, "archive").mkdir());

        activity.findViewById(R.id.viewSyncDataButton).performClick();

        assertEquals("stops.csv", ((TextView) activity.findViewById(R.id.synchedDataView)).getText().toString());
    }
}
