package com.lanneno.ridlrtap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanneno.gcm.GCMRegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A rotated instance id registers the push token again through the app's registration service. */
@RunWith(RobolectricTestRunner.class)
public class GcmTokenListenerServiceTest {

    @Test
    public void tokenRefreshStartsRegistration() {
        GcmTokenListenerService service = Robolectric.setupService(GcmTokenListenerService.class);

        service.onTokenRefresh();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }
}
