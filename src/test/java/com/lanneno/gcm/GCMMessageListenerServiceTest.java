package com.lanneno.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMMessageListenerServiceTest {

    /** A GCM push from the app's server is shown and kept for the notifications screen. */
    @Test
    public void serverPushPostsANotificationAndKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the analytics singleton keeps the first test's application and would reopen the database there
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        // the database singleton outlives a test; this test starts on its own application's database
        com.lanneno.db.TestDatabase.freshOn(app);
        // the pending pushes are kept for the process: an earlier test's push would be grouped with this one
        com.lanneno.ui.BaseActivity.notifications.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GCMMessageListenerService service = Robolectric.setupService(GCMMessageListenerService.class);
        Bundle push = new Bundle();
        push.putString("message", "{\"title\":\"Line 3 diverted\",\"message\":\"Take stop 12 instead\",\"pushtype\":\"1\",\"eventId\":\"9\"}");

        service.onMessageReceived("server", push);
        ShadowLooper.idleMainLooper();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Line 3 diverted", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // the newest kept: an earlier test's analytics thread may have reopened the database singleton on its own rows
        List<com.lanneno.model.Notification> kept = DatabaseManager2.getInstance(app).getNotifications();
        assertEquals("Line 3 diverted", kept.get(kept.size() - 1).getTitle());
    }
}
