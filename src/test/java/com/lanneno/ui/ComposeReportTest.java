package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.garrerel.db.PostReportBackgroundServiceTable;
import com.garrerel.db.PostReportBackgroundServiceTableObject;
import com.garrerel.internal.SharedPreferenceConnector;
import com.garrerel.model.TRFSocialTimeline;
import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Posting a traffic report: an empty one is refused, a guest is sent to sign in first, and a
 * signed-in user's report is queued for the sync service and handed back to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeReportTest {

    @Test
    public void anEmptyReportIsRefusedAndATypedOneIsQueuedOnceSignedIn() {
        ComposeReport compose = Robolectric.buildActivity(ComposeReport.class).setup().get();
        RoboMenuItem post = new RoboMenuItem(R.id.action_report_share);

        compose.onOptionsItemSelected(post);
        assertFalse(compose.isFinishing());
        assertEquals(null, shadowOf(compose).getNextStartedActivity());

        ((EditText) compose.findViewById(R.id.compose_reportDetailsET)).setText("Waterlogging near the station");
        compose.onOptionsItemSelected(post);
        assertEquals(TutorialScreenActivity.class.getName(),
                shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        assertFalse(compose.isFinishing());

        SharedPreferenceConnector.writeString(compose, "userName", "Ravi");
        compose.onOptionsItemSelected(post);
        assertTrue(compose.isFinishing());
        assertEquals(51, shadowOf(compose).getResultCode());
        TRFSocialTimeline posted = (TRFSocialTimeline) shadowOf(compose).getResultIntent()
                .getSerializableExtra("ReportUpdateObject");
        assertEquals("Waterlogging near the station", posted.getTextUpdate());
        assertEquals("Ravi", posted.getUsername());

        boolean queued = false;
        for (PostReportBackgroundServiceTableObject row : new PostReportBackgroundServiceTable(compose).getAllRows()) {
            queued |= "2".equals(row.getIsForImage()) && row.getParams().contains("strTextUpdate=Waterlogging+near+the+station");
        }
        assertTrue(queued);
    }
}
