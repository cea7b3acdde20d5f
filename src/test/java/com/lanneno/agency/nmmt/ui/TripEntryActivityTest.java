package com.lanneno.agency.nmmt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The NMMT ticket entry screen opens for its company and asks for a bus before a ticket. */
@RunWith(RobolectricTestRunner.class)
public class TripEntryActivityTest {

    @Test
    public void confirmingWithoutABusAsksForTheBusRoute() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        assertEquals("NMMT Ticket", activity.getTitle().toString());

        activity.findViewById(R.id.btnConfirmTicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(showsText(activity.getWindow().getDecorView(), "Please select a Bus Route "));
    }

    /** The MBMT ticket deep link opens this screen, for MBMT. */
    @Test
    public void theMbmtTicketDeepLinkOpensTheScreenForMbmt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lanneno://mbmt/ticket"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(TripEntryActivity.class.getName(), handler.activityInfo.name);

        link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, link).setup().get();
        assertEquals("MBMT Ticket", activity.getTitle().toString());
    }

    /** CompanyBaseActivity, as the ticket entry screen uses it: portrait only, and its help dialog. */
    @Test
    public void theScreenIsPortraitAndItsInfoButtonShowsTheHelpUntilClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.findViewById(R.id.ibInfoButton).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(showsText(help.getWindow().getDecorView(), activity.getString(R.string.help_layout_nmmt_info_text)));

        help.findViewById(R.id.btn_cancel).performClick();
        assertFalse(help.isShowing());
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
