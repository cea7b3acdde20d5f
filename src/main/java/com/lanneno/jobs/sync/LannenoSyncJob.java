/*
 * Schedules, cancels and runs the periodic job under the "LannenoSyncJob" tag. scheduleSync reuses
 * any request already stored for that tag or builds a new periodic one, and cancelSync removes
 * every request for the tag. Each run hands its work to MetroTicketNotifier, which calls
 * cancelSync itself when it finds no journey.
 */
package com.lanneno.jobs.sync;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.lanneno.jobs.JobLogger;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LannenoSyncJob extends Job {

    private static final String TAG = LannenoSyncJob.class.getSimpleName();

    /**
     * The job repeats every fifteen minutes; with the library's minimum flex, each run falls in a
     * short window at the end of its period.
     */
    private static final long syncInterval = TimeUnit.MINUTES.toMillis(15);
    private static final long flexMillis = JobRequest.MIN_FLEX;

    /**
     * Returns the id of the first existing request when there is one, so repeated calls add no
     * duplicate. If the weak reference is already cleared, JobLogger gets null and only logs an
     * error.
     */
    public static int scheduleSync(WeakReference<Context> contextWeakReference) {
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("LannenoSyncJob");
        int jobId;

        if (!jobs.isEmpty()) {
            jobId = jobs.iterator().next().getJobId();
            JobLogger.log(contextWeakReference.get(), "Job already scheduled | Job id: " + jobId, null);
        } else {
            jobId = new JobRequest.Builder("LannenoSyncJob")
                    .setPeriodic(syncInterval, flexMillis)
                    .setUpdateCurrent(true).build().schedule();
            JobLogger.log(contextWeakReference.get(), "New job scheduled | Job id: " + jobId, null);
        }
        return jobId;
    }

    public static void cancelSync(Context context) {
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("LannenoSyncJob");
        // -1 is logged when nothing is scheduled; cancelAllForTag runs either way.
        int jobId = -1;

        if (!jobs.isEmpty()) {
            jobId = jobs.iterator().next().getJobId();
        }
        JobLogger.log(context, "Stopping scheduled job  | Job id: " + jobId, null);
        JobManager.instance().cancelAllForTag("LannenoSyncJob");
    }

    @Override
    protected Result onRunJob(Params params) {
        // checkTicketsAndNotify returns true, so a run reports SUCCESS unless it throws.
        return new MetroTicketNotifier().checkTicketsAndNotify(getContext()) ? Result.SUCCESS : Result.FAILURE;
    }
}
