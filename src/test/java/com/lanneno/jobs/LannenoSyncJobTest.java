/*
 * Schedules the sync job through JobManager with the app's job creator registered. It checks that
 * scheduling twice reuses one request, and that a ticket check finding no metro ticket removes
 * that request. setUp registers LannenoJobCreator before each test, so the job tag resolves to the
 * app's job.
 */
package com.lanneno.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evernote.android.job.JobManager;
import com.lanneno.jobs.sync.LannenoSyncJob;
import com.lanneno.jobs.sync.MetroTicketNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class LannenoSyncJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JobManager.create(app).addJobCreator(new LannenoJobCreator());
    }

    @Test
    public void syncIsScheduledOnce() {
        int first = LannenoSyncJob.scheduleSync(new WeakReference<>(app));
        int second = LannenoSyncJob.scheduleSync(new WeakReference<>(app));

        // Both calls return the same id, so the second call kept the first request instead of
        // adding one.
        assertEquals(first, second);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("LannenoSyncJob").size());
    }

    @Test
    public void runWithNoMetroTicketStopsTheJob() {
        LannenoSyncJob.scheduleSync(new WeakReference<>(app));

        // The notifier returns true when there is no metro ticket, and after that call the job
        // request for the tag is gone.
        assertTrue(new MetroTicketNotifier().checkTicketsAndNotify(app));

        assertTrue(JobManager.instance().getAllJobRequestsForTag("LannenoSyncJob").isEmpty());
    }
}
