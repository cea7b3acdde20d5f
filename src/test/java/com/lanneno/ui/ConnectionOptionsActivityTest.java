/*
 * Checks the connection picker, which reads its choices from the static
 * LannenoApplication.hopStopSequences list. The test seeds that list, opens the screen at index 1,
 * and expects the adapter's rows to line up with the list's indices. The @After hook clears the
 * static, so the seeded list cannot leak into other tests.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solsania.lanneno.offline.model.HopStopSequence;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The connections of a timetable search: direct routes or a change at the stops of a hop chain;
 * the one picked goes back by its index in the shared list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionOptionsActivityTest {

    @After
    public void clear() {
        LannenoApplication.hopStopSequences = null;
    }

    @Test
    public void thePickedConnectionGoesBackByItsIndex() {
        HopStopSequence dadar = new HopStopSequence();
        dadar.setStopName("Dadar");
        HopStopSequence kurla = new HopStopSequence();
        kurla.setStopName("Kurla");
        // Linking the chain makes the row label name both stops in order: "Change at Dadar,
        // Kurla".
        dadar.setNextHopStop(kurla);
        LannenoApplication.hopStopSequences = new ArrayList<>();
        // Index 0 holds null and is expected to show as "Direct routes only"; the chain sits at
        // index 1.
        LannenoApplication.hopStopSequences.add(null);
        LannenoApplication.hopStopSequences.add(dadar);

        // The "position" extra of 1 is expected to pre-check row 1.
        Intent intent = new Intent().putExtra("position", 1);
        intent.setClassName("com.lanneno", ConnectionOptionsActivity.class.getName());
        ConnectionOptionsActivity activity = Robolectric.buildActivity(ConnectionOptionsActivity.class, intent).setup().get();
        // Runs tasks queued on the main looper, so the list is filled before it is read.
        ShadowLooper.idleMainLooper();
        // The list is taken as the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals("Direct routes only", list.getAdapter().getItem(0));
        assertEquals("Change at Dadar, Kurla", list.getAdapter().getItem(1));
        assertEquals(1, list.getCheckedItemPosition());

        // Clicking row 0 with a null view is enough for the click listener. The result carries 0,
        // the clicked index, with -1 as the default to expose a missing extra.
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }
}
