/*
 * Reads what the app's Application leaves behind once Robolectric has created it. The first test
 * checks the component registered with ComponentLocator, the app component and the notification
 * channels. The second moves from one activity to another and checks that the current screen name
 * shifts into the previous slot.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import android.app.Activity;

import com.lanneno.syncf.SampleSyncAdapterActivity;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.core.NotificationCategory;
import com.ralrobex.di.ComponentLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does (the manifest's Application, onCreate) and looks at what
 * onCreate leaves behind: the object graph registered for lookups, the activity component, and
 * one notification channel per category.
 */
@RunWith(RobolectricTestRunner.class)
public class LannenoApplicationTest {

    @Test
    public void startRegistersTheGraphAndMakesTheNotificationChannels() {
        LannenoApplication app = (LannenoApplication) RuntimeEnvironment.getApplication();

        D2AppC graph = ComponentLocator.getComponent(D2AppC.class);
        assertNotNull(graph);
        // Two calls return the same logger instance, so the graph hands out one object rather than
        // a new one per call.
        assertSame(graph.getALogger(), graph.getALogger());
        assertNotNull(app.getAppComponent());
        // getAppComponent and getComponent must return the very same object.
        assertSame(app.getAppComponent(), app.getComponent());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Each category needs a channel under its notification id with matching label and
        // importance; a missing channel fails with the category's name as message.
        for (NotificationCategory category : NotificationCategory.values()) {
            NotificationChannel channel = notifications.getNotificationChannel(category.getNotificationId());
            assertNotNull(category.name(), channel);
            assertEquals(category.getLabel(), channel.getName().toString());
            assertEquals(category.getImportance(), channel.getImportance());
        }
    }

    /** Every analytics event carries the screen the user is on and the one before it. */
    @Test
    public void openingAScreenMakesTheLastOneThePreviousScreen() {
        LannenoApplication app = (LannenoApplication) RuntimeEnvironment.getApplication();
        ActivityController<SampleSyncAdapterActivity> first = Robolectric.buildActivity(SampleSyncAdapterActivity.class).setup();
        // Once the first activity is set up, getSessionId is expected to hold its simple class
        // name.
        assertEquals("SampleSyncAdapterActivity", app.getSessionId());

        // The first activity is paused before the second is set up. Afterwards getAppId holds the
        // earlier name and getSessionId the new one, "Activity".
        first.pause();
        Robolectric.buildActivity(Activity.class).setup();

        assertEquals("SampleSyncAdapterActivity", app.getAppId());
        assertEquals("Activity", app.getSessionId());
    }
}
