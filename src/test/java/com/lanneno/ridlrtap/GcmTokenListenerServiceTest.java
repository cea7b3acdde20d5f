package com.lanneno.ridlrtap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

        Intent started = nextAppService(RuntimeEnvironment.getApplication());
        assertEquals(GCMRegistrationIntentService.class.getName(), started.getComponent().getClassName());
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
}
