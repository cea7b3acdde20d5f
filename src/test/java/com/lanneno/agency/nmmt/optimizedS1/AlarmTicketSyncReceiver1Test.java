/*
 * Calls AlarmTicketSyncReceiver1.onReceive directly and reads back the attempt count and the
 * sync-required flag it keeps in preferences. The keys for both come from the NMMT TicketConfig,
 * so the test and the receiver read the same entries.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The NMMT 2-minute ticket sync alarm: each run at least 2 minutes after the last one counts an
 * attempt and syncs; an earlier run is ignored; the fifth attempt stops the 2-minute alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTicketSyncReceiver1Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TicketConfig config = Agency2.NMMT.getAgencyConfig();

    @Test
    public void aRunCountsAnAttemptAndARunWithinTwoMinutesIsIgnored() {
        // With fresh preferences, the first run counts attempt 1. The second run comes well within
        // two minutes of it, so the count stays 1.
        new AlarmTicketSyncReceiver1().onReceive(context, new Intent());
        assertEquals(1, SharedPreferenceConnector.readInteger(context, config.getNmmtS1AttemptCountKey(), 0));

        new AlarmTicketSyncReceiver1().onReceive(context, new Intent());
        assertEquals(1, SharedPreferenceConnector.readInteger(context, config.getNmmtS1AttemptCountKey(), 0));
    }

    @Test
    public void theFifthAttemptStopsTheAlarm() {
        SharedPreferenceConnector.writeInteger(context, config.getNmmtS1AttemptCountKey(), 4);
        // The last attempt is set three minutes back, past the two-minute gap, so this run is not
        // skipped and counts attempt 5.
        SharedPreferenceConnector.writeLong(context, config.getNmmtS1AttemptTimeKey(), System.currentTimeMillis() - 3 * 60 * 1000);
        SharedPreferenceConnector.writeBoolean(context, config.getSyncRequiredKey(), true);

        new AlarmTicketSyncReceiver1().onReceive(context, new Intent());

        assertEquals(5, SharedPreferenceConnector.readInteger(context, config.getNmmtS1AttemptCountKey(), 0));
        // Once the count reaches 5, the sync-required flag is false. Passing true as readBoolean's
        // default means a missing key also fails this check.
        assertFalse(SharedPreferenceConnector.readBoolean(context, config.getSyncRequiredKey(), true));
    }
}
