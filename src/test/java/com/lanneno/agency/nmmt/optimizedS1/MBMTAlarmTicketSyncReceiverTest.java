package com.lanneno.agency.nmmt.optimizedS1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The MBMT ticket sync alarms (MBMTAlarmTicketSyncReceiver and MBMTAlarmTicketSyncReceiverLong):
 * each run counts one more attempt and pays for the pending ticket as an MBMT booking at the
 * payment API (127.0.0.1:8080 here); with no pending ticket nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MBMTAlarmTicketSyncReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TicketConfig config = Agency2.MBMT.getAgencyConfig();
    private final String attemptKey = Company.MBMT.getAgencyConfig().getS1SyncAttemptCount();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // the analytics and database singletons outlive a test: start on this test's application
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        com.lanneno.db.TestDatabase.freshOn(context);
        server.start(8080);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void pendingTicket() {
        UserProfileManager.setAuthToken(context, "token-1");
        SharedPreferenceConnector.writeString(context, config.getLastTicketKey(),
                "{\"rt\":\"12\",\"fsn\":\"3\",\"tsn\":\"8\",\"fsnm\":\"Mira Road\",\"tsnm\":\"Bhayander\",\"adl\":\"2\",\"prt\":\"24\",\"ts\":\"1700000000000\"}");
        SharedPreferenceConnector.writeString(context, config.getPreBookPaymentKey(), "[{}]");
        SharedPreferenceConnector.writeString(context, config.getCompanyReferenceKey(), "MB-77");
    }

    @Test
    public void eachAlarmCountsAnAttemptAndPaysForThePendingTicketAsMbmt() throws Exception {
        pendingTicket();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));

        // the alarm's broadcast reaches the receiver the manifest registers
        Class<?>[] alarms = {MBMTAlarmTicketSyncReceiver.class, MBMTAlarmTicketSyncReceiverLong.class};
        for (int i = 0; i < alarms.length; i++) {
            PendingIntent.getBroadcast(context, 0, new Intent(context, alarms[i]), PendingIntent.FLAG_CANCEL_CURRENT).send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i + 1, SharedPreferenceConnector.readInteger(context, attemptKey, 0));

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            assertEquals("/api/payment", request.getPath());
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("MBMT"));
            assertTrue(body, body.contains("MB-77"));
            assertTrue(body, body.contains("Bhayander"));
        }
    }

    @Test
    public void withNoPendingTicketOnlyTheAttemptIsCounted() throws Exception {
        new MBMTAlarmTicketSyncReceiver().onReceive(context, new Intent());

        assertEquals(1, SharedPreferenceConnector.readInteger(context, attemptKey, 0));
        assertEquals(null, server.takeRequest(1, TimeUnit.SECONDS));
    }
}
