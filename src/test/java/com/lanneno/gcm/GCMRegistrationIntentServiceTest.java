package com.lanneno.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanneno.service.DBSettingIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationIntentServiceTest {

    @Test
    public void tokenRefreshRegistersAndStartsTheSettingsSyncOnce() {
        Application app = RuntimeEnvironment.getApplication();

        Robolectric.setupService(GCMInstanceIDListenerService.class).onTokenRefresh();
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(GCMRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        register(app);

        String token = GcmUtils.getRegistrationId(app);
        assertFalse(token.isEmpty());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DBSettingIntentService.class.getName(), started.getComponent().getClassName());

        // the same token again: nothing to send to the server
        register(app);
        assertEquals(token, GcmUtils.getRegistrationId(app));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static void register(Application app) {
        Robolectric.buildIntentService(GCMRegistrationIntentService.class,
                new Intent(app, GCMRegistrationIntentService.class)).create().handleIntent();
    }
}
