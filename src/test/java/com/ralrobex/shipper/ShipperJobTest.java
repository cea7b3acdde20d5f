package com.ralrobex.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An app event, once the user has accepted data collection, schedules ShipperJob with it; the
 * job's run stores it and the log worker ships it, gzipped, to the shipper endpoint. Without that
 * consent nothing is scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipperJobTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // every batch is taken, whichever worker posts it
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("1");
            }
        });
        server.start(8089);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        for (JobRequest old : JobManager.instance().getAllJobRequestsForTag("ShipperJob")) {
            JobManager.instance().cancel(old.getJobId());
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void acceptedEventIsShipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventLogger logger = ComponentLocator.get(D2AppC.class).getALogger();

        logger.sendEntry(logger.logMessage("TICKET_SCANNED_BEFORE_CONSENT"));
        assertTrue(JobManager.instance().getAllJobRequestsForTag("ShipperJob").isEmpty());

        new UserProfileManager(app).acceptPersonalDataCollection();
        logger.sendEntry(logger.logMessage("TICKET_SCANNED"));
        JobRequest scheduled = JobManager.instance().getAllJobRequestsForTag("ShipperJob").iterator().next();
        assertTrue(scheduled.isPeriodic());

        // The job service runs the due request as the platform's scheduler would have it run.
        PlatformJobService host = Robolectric.setupService(PlatformJobService.class);
        JobProxy.Common common = new JobProxy.Common(host, new JobCat("ShipperJobTest"), scheduled.getJobId());
        JobRequest pending = common.getPendingRequest(true, true);
        assertNotNull(pending);
        common.executeJobRequest(pending, null);

        // The log worker posts its first batch 45 s after it starts. The workers of earlier tests' queues live on
        // and post their own events here too: they are passed over until this test's worker has had its turn.
        String shipped = null;
        long deadline = System.currentTimeMillis() + 70000;
        for (RecordedRequest request = server.takeRequest(70, TimeUnit.SECONDS); request != null;
                request = server.takeRequest(Math.max(0, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
            String body = gunzip(request.getBody().inputStream());
            if (body.contains("TICKET_SCANNED\\\"")) {
                assertEquals("POST", request.getMethod());
                assertEquals("gzip", request.getHeader("Content-Encoding"));
                shipped = body;
                break;
            }
        }
        assertNotNull("the event reached the shipper endpoint", shipped);
    }

    private static String gunzip(InputStream in) throws Exception {
        InputStream unzipped = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = unzipped.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
