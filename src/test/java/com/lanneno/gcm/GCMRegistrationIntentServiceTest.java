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
        Intent registration = nextAppService(app);
        assertEquals(GCMRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        register(app);

        String token = GcmUtils.getRegistrationId(app);
        assertFalse(token.isEmpty());
        Intent started = nextAppService(app);
        assertEquals(DBSettingIntentService.class.getName(), started.getComponent().getClassName());

        // the same token again: nothing to send to the server
        register(app);
        assertEquals(token, GcmUtils.getRegistrationId(app));
        assertNull(nextAppService(app));
    }

    /**
     * The next service the app itself started. The Facebook SDK's first start in the process (in whichever
     * test comes first) binds Google's advertising-id service from its own thread; that bind is no step here.
     */
    private static Intent nextAppService(Application app) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedService();
        } while (next != null && next.getComponent() == null && "com.google.android.gms".equals(next.getPackage()));
        return next;
    }

    private static void register(Application app) {
        Robolectric.buildIntentService(GCMRegistrationIntentService.class,
                new Intent(app, GCMRegistrationIntentService.class)).create().handleIntent();
    }
}
