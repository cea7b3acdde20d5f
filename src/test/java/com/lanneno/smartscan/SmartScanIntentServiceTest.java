/*
 * Seeds the scan table through its DAO, runs the service's intent handling on the test thread, and
 * reads the resulting analytics events from the log under the tag LannenoTap. Before each test the
 * database is made fresh and the event manager's static instance is cleared, so stored rows and a
 * cached manager from an earlier test are not reused. The first test covers a normal record and a
 * record with no presence list. The second covers a record whose single entry carries a
 * 250-character detail.
 */
package com.lanneno.smartscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The smart scan service the home screen starts sends each stored scan record to the smart-scan
 * analytics client as packed presence chunks, then empties the table. A record whose presence
 * list is missing is sent as "null" with a failure event.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartScanIntentServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.lanneno.db.TestDatabase.freshOn(app);
        // Nulls the static instance field by reflection, so the event manager is created again for
        // this test's application.
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
    }

    @Test
    public void storedScansAreSentAndCleared() throws Exception {
        // The presence list is itself a JSON string inside the record JSON, which is why it is
        // escaped twice. It holds one P entry with three details and one A entry.
        store("{\"key\":\"K1\",\"journeyId\":\"J1\",\"startTime\":1700000000000,\"offset\":0,\"presenceJson\":"
                + "\"[{\\\"type\\\":\\\"P\\\",\\\"duration\\\":10,\\\"primaryDetail\\\":\\\"NMMT0011U\\\","
                + "\\\"secondaryDetail\\\":\\\"-40\\\",\\\"tertiaryDetail\\\":\\\"2437\\\"},"
                + "{\\\"type\\\":\\\"A\\\",\\\"duration\\\":5}]\"}");
        store("{\"key\":\"K2\",\"journeyId\":\"J2\",\"startTime\":1700000000000,\"offset\":0}");

        // handleIntent calls the service's handler synchronously, so every event is logged and the
        // table is emptied before the assertions run.
        Robolectric.buildIntentService(SmartScanIntentService.class, SmartScanIntentService.createStartIntent(app))
                .handleIntent();

        List<String> events = ShadowLog.getLogsForTag("LannenoTap").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // The expected payload shows the packing: a leading 0, then each entry as its type letter
        // plus duration, with P's three details appended colon-separated, for example
        // P10:NMMT0011U:-40:2437 followed by A5.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("J1|K1|5000")
                && e.contains("extra_param_1=0,P10:NMMT0011U:-40:2437,A5")));
        // K2's JSON has no presenceJson field, so its chunk is the literal null and a separate
        // failure event is logged.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("J2|K2|5000") && e.contains("extra_param_1=null")));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.contains("Presence over time null")));
        assertEquals(0, DatabaseManager2.getInstance(app).getSmartScanResults().size());
    }

    @Test
    public void aScanWithOneLongEntryIsSentWholeAndCleared() throws Exception {
        // Builds a 250-character run of B's to serve as the detail of a single P entry.
        String beacon = new String(new char[250]).replace('\0', 'B');
        store("{\"key\":\"K3\",\"journeyId\":\"J3\",\"startTime\":1700000000000,\"offset\":0,\"presenceJson\":"
                + "\"[{\\\"type\\\":\\\"P\\\",\\\"duration\\\":10,\\\"primaryDetail\\\":\\\"" + beacon + "\\\","
                + "\\\"secondaryDetail\\\":\\\"-40\\\",\\\"tertiaryDetail\\\":\\\"2437\\\"}]\"}");

        Robolectric.buildIntentService(SmartScanIntentService.class, SmartScanIntentService.createStartIntent(app))
                .handleIntent();

        List<String> events = ShadowLog.getLogsForTag("LannenoTap").stream()
                .filter(log -> log.msg.contains("J3|K3|5000")).map(log -> log.msg).collect(Collectors.toList());
        // Exactly one event for this journey and key means the long entry was not split. The
        // checks find both the start and the end of the detail in that one event.
        assertEquals(events.toString(), 1, events.size());
        assertTrue(events.get(0), events.get(0).contains("extra_param_1=0,P10:BBB") && events.get(0).contains("B:-40:2437"));
        assertEquals(0, DatabaseManager2.getInstance(app).getSmartScanResults().size());
    }

    private void store(String json) throws Exception {
        // Gson maps the JSON straight onto SmartScanRecord, so each test controls every field,
        // including leaving presenceJson out.
        DatabaseManager2.getInstance(app).getHelper().getSmartScanDao().create(new Gson().fromJson(json, SmartScanRecord.class));
    }
}
