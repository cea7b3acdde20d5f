package com.ralrobex.shipper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Periodic job that enqueues the event carried by the intent last given to schedule().
 */
public class ShipperJob extends Job {
    private static final String TAG = ShipperJob.class.getSimpleName();
    /**
     * This field is static and shared by every run, and each schedule() call overwrites it.
     * A run clears it once read, so the stored event is enqueued only once.
     */
    static Intent pendingIntent;

    @Inject
    LogQueue queue;

    @Inject
    EventLogger logger;

    /**
     * 15 minutes = 900,000 ms.
     */
    private static final long INTERVAL = TimeUnit.MINUTES.toMillis(15);
    private static final long FLEX = JobRequest.MIN_FLEX;

    /**
     * Reuses the id of an existing request with the "ShipperJob" tag, so repeated calls do not
     * stack requests. The payload is replaced in both cases.
     */
    public static int schedule(WeakReference<Context> context, Intent payload) {
        ShipperJob.pendingIntent = payload;
        int id;

        // This tag must match the one passed to the builder below, or a new request is built on
        // every call.
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("ShipperJob");
        if (!jobs.isEmpty()) {
            id = jobs.iterator().next().getJobId();
        } else {
            JobRequest request = new JobRequest.Builder("ShipperJob")
                    .setPeriodic(INTERVAL, FLEX)
                    .setUpdateCurrent(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .build();
            id = request.schedule();
            Log.d(TAG, "Scheduling ShipperJob with Job Id :" + id);
        }
        return id;
    }

    @Override
    protected Result onRunJob(Params params) {
        // Fields are injected when the job runs, not when it is constructed, so queue and logger
        // are null before this line.
        ShipperComponent component = ComponentLocator.get(ShipperComponent.class);
        component.inject(this);

        // The start-up entry is only logged (logMessage adds the active home count itself); sending
        // it would schedule this job again with it and replace the pending event read below.
        logger.logMessage("SHIPPER_CREATED");

        if (pendingIntent != null) {
            String event = pendingIntent.getStringExtra("event");
            pendingIntent = null;
            if (event != null) {
                try {
                    Gson gson = new GsonBuilder().create();
                    JsonObject jsonObject = gson.fromJson(event, JsonObject.class);
                    queue.enqueue(jsonObject);
                } catch (JsonIOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return Result.SUCCESS;
    }
}
