/*
 * Runs the MBMT sync receivers against a local MockWebServer and checks both the attempt count
 * they keep in preferences and the payment requests they POST. Before each test, the static
 * analytics and storage instances are cleared, the database is rebuilt for this application and
 * the server starts on port 8080. After each test, the server shuts down and ConductorHotspot.gone
 * is called. The tests either write a pending ticket straight into preferences or feed tickets
 * through MainCommunicationActivity, then fire alarms or broadcasts and match each request body
 * against the expected company and reference.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanneno.agency.ConductorHotspot;
import com.lanneno.agency.nmmt.model.PacketHolder;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.UserWalletTracking;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.ui.MainCommunicationActivity;
import com.lanneno.utils.Enums;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The MBMT ticket sync alarms (MBMTAlarmTicketSyncReceiver and MBMTAlarmTicketSyncReceiverLong):
 * each run counts one more attempt and pays for the pending ticket as an MBMT booking at the
 * payment API (127.0.0.1:8080 here); with no pending ticket nothing is sent. An MBMT ticket is kept
 * apart from a pending NMMT one.
 */
@RunWith(RobolectricTestRunner.class)
public class MBMTAlarmTicketSyncReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TicketConfig config = Agency2.MBMT.getAgencyConfig();
    /**
     * The attempt-count key comes from Company.MBMT's config, not from the Agency2 config that
     * supplies the ticket keys.
     */
    private final String attemptKey = Company.MBMT.getAgencyConfig().getS1SyncAttemptCount();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // the analytics and database singletons outlive a test: start on this test's application
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TicketStorage.class, "instance", null);
        com.lanneno.db.TestDatabase.freshOn(context);
        // The port is fixed because the receivers post to a fixed address; if the port is already
        // taken, start throws and the test fails.
        server.start(8080);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        ConductorHotspot.gone(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores everything a pending MBMT payment is read from: an auth token, the last ticket JSON,
     * a non-empty pre-book payment list and the company reference MB-77 that the request body must
     * carry.
     */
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
        // One 500 reply is queued for each alarm run. After the failed first payment, the second
        // run must send the same ticket again, as the loop's checks expect.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));

        // the alarm's broadcast reaches the receiver the manifest registers
        Class<?>[] alarms = {MBMTAlarmTicketSyncReceiver.class, MBMTAlarmTicketSyncReceiverLong.class};
        for (int i = 0; i < alarms.length; i++) {
            // Sending a PendingIntent aimed at the receiver class delivers the broadcast through
            // its manifest registration. Idling the main looper then runs onReceive before the
            // count is read.
            PendingIntent.getBroadcast(context, 0, new Intent(context, alarms[i]), PendingIntent.FLAG_CANCEL_CURRENT).send();
            shadowOf(Looper.getMainLooper()).idle();
            // Worked count: the count is 1 after the first receiver and 2 after the second, so
            // both receivers add to the same attempt key.
            assertEquals(i + 1, SharedPreferenceConnector.readInteger(context, attemptKey, 0));

            // takeRequest waits up to ten seconds, allowing for a payment call made off the main
            // thread after onReceive returns.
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

    /**
     * An NMMT ticket and then an MBMT ticket, each stored as the conductor link receives it: each
     * company's own short alarm is set, MBMT's pays once for the MBMT ticket as MBMT, and the NMMT
     * ticket's pending-payment broadcast (as the NMMT ticket screen sends it) reaches NMMT's
     * receiver, which pays once for the NMMT ticket as NMMT.
     */
    @Test
    public void nmmtAndMbmtTicketsAreEachPaidOnceAsTheirOwnCompany() throws Exception {
        UserProfileManager.setAuthToken(context, "token-1");
        new UserProfileManager(context).acceptPersonalDataCollection();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        conductorTicket(Agency2.NMMT, "NM-1", "{\"rt\":\"11\",\"fsn\":\"1\",\"tsn\":\"4\",\"fsnm\":\"Vashi Depot\","
                + "\"tsnm\":\"Nerul\",\"adl\":\"2\",\"prt\":\"24\",\"ts\":\"1700000000000\"}");
        conductorTicket(Agency2.MBMT, "MB-2", "{\"rt\":\"21\",\"fsn\":\"1\",\"tsn\":\"4\",\"fsnm\":\"Mira Road Station\","
                + "\"tsnm\":\"Bhayandar Station\",\"adl\":\"1\",\"prt\":\"10\",\"ts\":\"1700000000000\"}");

        Set<String> receivers = new HashSet<>();
        PendingIntent mbmtAlarm = null;
        // Each scheduled alarm's PendingIntent is traced to its receiver class. The resulting set
        // must contain both NMMT and both MBMT receivers, and the short MBMT alarm is kept so it
        // can be fired by hand.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            receivers.add(receiver);
            if (receiver.equals(MBMTAlarmTicketSyncReceiver.class.getName())) {
                mbmtAlarm = alarm.operation;
            }
        }
        assertTrue(receivers.toString(), receivers.containsAll(Arrays.asList(AlarmTicketSyncReceiver1.class.getName(),
                AlarmTicketSyncReceiver2.class.getName(), MBMTAlarmTicketSyncReceiver.class.getName(),
                MBMTAlarmTicketSyncReceiverLong.class.getName())));
        // If no MBMT alarm had been scheduled, the containsAll check above would already have
        // failed, so mbmtAlarm is set by this point.
        mbmtAlarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        String mbmt = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // The company is matched as a quoted JSON pair, so the word MBMT appearing in some other
        // field would not satisfy the check.
        assertTrue(mbmt, mbmt.contains("\"company\":\"MBMT\"") && mbmt.contains("MB-2") && mbmt.contains("Bhayandar Station"));

        // This broadcast reaches whichever receiver is registered for the NMMT pending-payment
        // action; idling the looper lets that receiver run.
        context.sendBroadcast(new Intent(Agency2.NMMT.getAgencyConfig().getPendingPaymentTicketAction()));
        shadowOf(Looper.getMainLooper()).idle();
        String nmmt = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(nmmt, nmmt.contains("\"company\":\"NMMT\"") && nmmt.contains("NM-1") && nmmt.contains("Nerul"));
        // A one-second wait that finds no third request shows each ticket was paid only once.
        assertEquals(null, server.takeRequest(1, TimeUnit.SECONDS));
    }

    /** The conductor's ticket reaching MainCommunicationActivity, after the rider chose to pay with the wallet. */
    private void conductorTicket(Agency2 agency, String companyReference, String ticket) {
        // The pre-booked ticket records no wallet cash used, and the payment list is non-empty.
        // The 50.0 wallet balance travels in the wallettracking extra.
        SharedPreferenceConnector.writeString(context, agency.getAgencyConfig().getPreBookedTicketKey(), "{\"lannenoCashUsed\":0}");
        SharedPreferenceConnector.writeString(context, agency.getAgencyConfig().getPreBookPaymentKey(), "[{}]");
        UserWalletTracking wallet = new UserWalletTracking();
        HashMap<String, Double> balances = new HashMap<>();
        balances.put("LANNENO_CASH", 50.0);
        wallet.setBalances(balances);
        MainCommunicationActivity link = Robolectric.buildActivity(MainCommunicationActivity.class, new Intent(context, MainCommunicationActivity.class)
                .putExtra("company", agency.getCompanyName())
                .putExtra("intent_is_with_details", "{\"routeDetails\":\"0011\",\"direction\":\"U\"}")
                .putExtra("wallettracking", wallet)).setup().get();
        PacketHolder reply = new PacketHolder();
        reply.setProtocolType(Enums.ProtocolType.TICKET_RECEIVED);
        reply.setCompanyReferenceId(companyReference);
        reply.setData(ticket);
        // The reply is serialized with Gson and handed to onDataReceived as JSON text. The looper
        // is then idled so work the activity posted finishes before the next ticket or the alarm
        // checks.
        link.onDataReceived(new Gson().toJson(reply));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoPendingTicketOnlyTheAttemptIsCounted() throws Exception {
        // With no pending ticket stored, onReceive still raises the count from 0 to 1, and the
        // one-second wait finds no request.
        new MBMTAlarmTicketSyncReceiver().onReceive(context, new Intent());

        assertEquals(1, SharedPreferenceConnector.readInteger(context, attemptKey, 0));
        assertEquals(null, server.takeRequest(1, TimeUnit.SECONDS));
    }
}
