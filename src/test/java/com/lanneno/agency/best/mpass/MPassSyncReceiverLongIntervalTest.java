package com.lanneno.agency.best.mpass;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The long pass-validation sync alarm: at most one sync per thirty minutes, shared with the short alarm. */
@RunWith(RobolectricTestRunner.class)
public class MPassSyncReceiverLongIntervalTest {

    @Test
    public void syncsAtMostOncePerThirtyMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        MPassSyncReceiverLongInterval receiver = new MPassSyncReceiverLongInterval();

        // the short alarm tried a minute ago: the long one waits
        SharedPreferenceConnector.writeLong(context, "BestMpassDPassAttemptTime", System.currentTimeMillis() - 60 * 1000);
        receiver.onReceive(context, new Intent());
        assertEquals(0, SharedPrefs.getInt(context, "BestMpassDPassAttemptCount", 0));

        SharedPreferenceConnector.writeLong(context, "BestMpassDPassAttemptTime", System.currentTimeMillis() - 31 * 60 * 1000);
        receiver.onReceive(context, new Intent());
        assertEquals(1, SharedPrefs.getInt(context, "BestMpassDPassAttemptCount", 0));
    }
}
