/*
 * Checks the notification screen against the stored push rows. With the rows cleared, it expects
 * an empty-list message. It then inserts two text pushes and expects both to be listed, with the
 * later insert above the earlier one. Background work gets time to finish through short sleeps
 * between drains of the main looper. The list is measured and laid out by hand so its rows exist
 * as views before their text is read.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanneno.AppStart;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.PushResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored push notifications are listed newest first; with none stored the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Twenty rounds of a 50 ms sleep, each followed by draining the main looper, give about one
     * second in all, so results posted from worker threads are delivered before the assertions
     * run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storedNotificationsAreListedNewestFirst() throws Exception {
        // the database singleton outlives a test (analytics threads of earlier tests may reopen it on their rows)
        DatabaseManager2.getInstance(RuntimeEnvironment.getApplication()).getHelper().getNotificationDao().deleteBuilder().delete();
        NotificationActivity empty = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        settle();
        assertTrue(AppStart.visibleText(empty).contains("No notifications yet"));

        DatabaseManager2 db = DatabaseManager2.getInstance(RuntimeEnvironment.getApplication());
        // Inserted in this order, so "Monsoon timetable" is the newer row and must come first on
        // screen.
        for (String title : new String[] {"Metro fares revised", "Monsoon timetable"}) {
            PushResponse push = new PushResponse();
            push.setTitle(title);
            push.setMessage(title + " from Monday");
            push.setPushtype("text");
            db.insertPush(push);
        }
        NotificationActivity listed = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        settle();
        RecyclerView list = listed.findViewById(R.id.notification_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView builds no row views until it is measured and laid out; the 4000 px height
        // leaves room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String shown = AppStart.visibleText(listed);
        assertTrue(shown, shown.indexOf("Monsoon timetable") < shown.indexOf("Metro fares revised"));
        // Without this check, a missing title would give indexOf -1 and let the ordering check
        // above pass on its own.
        assertTrue(shown, shown.indexOf("Monsoon timetable") >= 0);
    }
}
