/*
 * Starts AlarmTicketSyncReceiver2 from the state the two-minute receiver leaves behind, five
 * attempts counted, and checks the count it keeps under the NMMT attempt-count key.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NMMT 30-minute ticket sync alarm: a run 30 minutes after the last attempt counts one; an earlier run is ignored. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTicketSyncReceiver2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TicketConfig config = Agency2.NMMT.getAgencyConfig();

    @Test
    public void aRunAfterThirtyMinutesCountsAnAttemptAndAnEarlierOneIsIgnored() {
        SharedPreferenceConnector.writeInteger(context, config.getNmmtS1AttemptCountKey(), 5);
        // The last attempt is 31 minutes back, just past the 30-minute gap, so the first run
        // counts attempt 6.
        SharedPreferenceConnector.writeLong(context, config.getNmmtS1AttemptTimeKey(), System.currentTimeMillis() - 31 * 60 * 1000);

        new AlarmTicketSyncReceiver2().onReceive(context, new Intent());
        assertEquals(6, SharedPreferenceConnector.readInteger(context, config.getNmmtS1AttemptCountKey(), 0));

        // The first run recorded a new attempt time, so this immediate second run falls inside the
        // gap and the count stays 6.
        new AlarmTicketSyncReceiver2().onReceive(context, new Intent());
        assertEquals(6, SharedPreferenceConnector.readInteger(context, config.getNmmtS1AttemptCountKey(), 0));
    }
}
