/*
 * Runs the attestation service once for a signed-in user on a device without Play services, and
 * checks the outcome. The verification status read back stays false, the service stops itself, and
 * a Device_Info event with the failure status is logged under the analytics tag scanned below.
 */
package com.lanneno.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SafetyNetServiceTest {

    /** Attestation stays in force: without Play services the device is reported and never marked verified. */
    @Test
    public void withoutPlayServicesTheDeviceIsReportedAndStaysUnverified() {
        Application app = RuntimeEnvironment.getApplication();
        UserProfileManager.setAuthToken(app, "token");
        // AsyncTask work runs inline on the calling thread, so the whole attestation path
        // completes within onStartCommand and the looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        SafetyNetService service = Robolectric.buildService(SafetyNetService.class).create().get();
        service.onStartCommand(new Intent(app, SafetyNetService.class), 0, 1);
        ShadowLooper.idleMainLooper();

        // Read through a separate client instance, so the result cannot come from the fields of an
        // instance the service created.
        assertFalse(new SafetyNetAttestationClient(app).readVerificationStatus(app));
        assertTrue(shadowOf(service).isStoppedBySelf());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CleverTap")) {
            reported |= item.msg.contains("Device_Info") && item.msg.contains("safetynet_api_status=failure Google Play Service NA");
        }
        assertTrue(reported);
    }
}
