package com.lanneno.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;

import org.junit.Before;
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
public class FcmMessageListenerServiceTest {

    private Application app;
    private NotificationManager notificationManager;
    private FcmMessageListenerService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the analytics singleton keeps the first test's application and would reopen the database there
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        // the database singleton outlives a test; each test starts on its own application's database
        com.lanneno.db.TestDatabase.freshOn(app);
        // the pending pushes are kept for the process: each test starts with none
        com.lanneno.ui.BaseActivity.notifications.clear();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // run the image task where it is started, then its result on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built last, after the static state above has been reset.
        service = Robolectric.setupService(FcmMessageListenerService.class);
    }

    @Test
    public void pushFromTheServerPostsANotificationAndKeepsIt() {
        service.onMessageReceived(new RemoteMessage.Builder("server")
                .addData("message", "{\"title\":\"Metro fares\",\"message\":\"New fares from Monday\",\"pushtype\":\"1\",\"eventId\":\"7\"}")
                .build());
        // Runs the work posted to the main looper, including the image task's result, so the
        // notification exists before the checks.
        ShadowLooper.idleMainLooper();

        List<android.app.Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Metro fares", posted.get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("New fares from Monday", posted.get(0).extras.getString(android.app.Notification.EXTRA_TEXT));
        // getInstance(app) reaches the database that freshOn prepared, so only this test's row is
        // counted.
        List<com.lanneno.model.Notification> stored = DatabaseManager2.getInstance(app).getNotifications();
        assertEquals(1, stored.size());
        assertEquals("Metro fares", stored.get(0).getTitle());
    }

    @Test
    public void pushWithoutATypeIsShownAsANormalNotification() {
        service.onMessageReceived(new RemoteMessage.Builder("server")
                .addData("message", "{\"title\":\"Metro fares\",\"message\":\"New fares from Monday\",\"eventId\":\"8\"}")
                .build());
        ShadowLooper.idleMainLooper();

        List<android.app.Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Metro fares", posted.get(0).extras.getString(android.app.Notification.EXTRA_TITLE));
    }

    @Test
    public void silentPushShowsNothing() {
        service.onMessageReceived(new RemoteMessage.Builder("server")
                .addData("message", "{\"title\":\"sync\",\"message\":\"\",\"pushtype\":\"151\"}")
                .build());
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void unparseableMessageIsDropped() {
        // Text that is not JSON must not throw out of onMessageReceived. The test passes only if
        // the call returns normally and nothing is posted.
        service.onMessageReceived(new RemoteMessage.Builder("server").addData("message", "not json").build());
        ShadowLooper.idleMainLooper();

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void trackerPushKeepsOnlyAllowedDeepLinks() {
        // pushsender "wizrocket" marks a tracker push. Its title, text and deep link come from nt,
        // nm and wzrk_dl rather than from a JSON message.
        service.onMessageReceived(new RemoteMessage.Builder("tracker").addData("pushsender", "wizrocket")
                .addData("nt", "Offer").addData("nm", "Ride free").addData("wzrk_dl", "lanneno://offers").build());
        service.onMessageReceived(new RemoteMessage.Builder("tracker").addData("pushsender", "wizrocket")
                .addData("nt", "Elsewhere").addData("nm", "Go").addData("wzrk_dl", "http://example.invalid/x").build());

        // No looper idling happens before this read, so both rows are already stored when the
        // calls return.
        List<com.lanneno.model.Notification> stored = DatabaseManager2.getInstance(app).getNotifications();
        assertEquals(2, stored.size());
        assertEquals("lanneno://offers", stored.get(0).getPushData().getBrowserLink());
        // The http link is rejected, and the second row then keeps no push data at all rather than
        // an empty link.
        assertNull(stored.get(1).getPushData());
    }
}
