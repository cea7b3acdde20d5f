/*
 * Maps job tags to new job instances for the android-job library: "LannenoSyncJob" and
 * "ShipperJob" get fresh objects, and any other tag yields null.
 */
package com.lanneno.jobs;

import android.util.Log;

import com.ralrobex.shipper.ShipperJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.lanneno.jobs.sync.LannenoSyncJob;

public class LannenoJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {

        Log.i("LannenoJobCreator", "Creating :" + tag);

        switch (tag) {
            case "LannenoSyncJob":
                return new LannenoSyncJob();
            case "ShipperJob":
                return new ShipperJob();
            default:
                return null;
        }
    }
}
