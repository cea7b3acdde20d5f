package com.lanneno.syncf.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.SyncResult;
import android.os.Bundle;

import com.lanneno.db.DatabaseManager2;
import com.lanneno.feedback.model.Feedback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The feedback sync posts each stored feedback to SERVER_URL (http://127.0.0.1:8080 in this build). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSyncAdapterTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private DatabaseManager2 db;

    @Before
    public void setUp() throws Exception {
        // Bound to the loopback address on port 8080, where the sync sends its posts.
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
        app = RuntimeEnvironment.getApplication();
        // the database singleton outlives a test; each test starts on its own application's database
        com.lanneno.db.TestDatabase.freshOn(app);
        db = DatabaseManager2.getInstance(app);
        Feedback feedback = new Feedback();
        feedback.setFeedback("Bus 21 was late");
        feedback.setCategory("BUS");
        // This single row is what both tests follow: it is removed after a successful post and
        // kept after an error.
        db.addFeedback(feedback);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void syncPostsFeedbackAndDropsTheSentRow() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"OK\"}"));

        runSync();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/list/recordFeedback", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("Bus 21 was late"));
        // The row is removed only after the response is handled, so the check polls instead of
        // asserting at once.
        waitUntil(() -> db.getFeedbacks().isEmpty());
    }

    @Test
    public void serverErrorKeepsTheRowForTheNextSync() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));

        runSync();

        // Waits up to 10 s for the post, so the 500 has been delivered before the row count is
        // read.
        server.takeRequest(10, TimeUnit.SECONDS);
        // Gives the sync about one second (20 rounds of 50 ms with looper idling) to remove the
        // row. If it did remove the row, the count below would be 0.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, db.getFeedbacks().size());
    }

    private void runSync() {
        // setupService creates the service, so its syncAdapter field is ready to use. The sync is
        // then called with a null provider client and a fresh SyncResult.
        FeedbackSyncService service = Robolectric.setupService(FeedbackSyncService.class);
        service.syncAdapter.onPerformSync(new Account("Lanneno", "com.lanneno.syncf"), new Bundle(),
                "com.lanneno.syncf.feedback", null, new SyncResult());
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks the condition at most 200 times, 25 ms apart (about 5 s), idling the main looper
        // each round. The final assert makes a timeout fail the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
