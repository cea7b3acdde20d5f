/*
 * A scheduled GcmTaskService that does no work beyond logging. onRunTask leaves a Crittercism
 * breadcrumb, still runs if Crittercism is uninitialised, writes a verbose log line and reports
 * success.
 */
package com.lanneno.gcm;

import com.crittercism.app.Crittercism;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.garrerel.common.logging.TRFLog;

/**
 * GCM task service; on each run it only leaves a breadcrumb and logs.
 */
public class GCMReactivateService extends GcmTaskService {
	public GCMReactivateService()
	{
	}
	
	@Override
	public int onRunTask(TaskParams params) {

        try{
            Crittercism.leaveBreadcrumb("GCMReactivateService Reactivating the GCM service to listen the Push messages.");
        }catch( IllegalStateException e ) {
            e.printStackTrace();
            TRFLog.e("GCMReactivateService", "Must Initialise the Crittercism before calling breadcrumb");
        }
		TRFLog.v(GCMReactivateService.class.getCanonicalName(), "on gcm reactivate service");
		// 0 is GcmTaskService.RESULT_SUCCESS, so a run is never rescheduled for retry.
		return 0;
	}
}
