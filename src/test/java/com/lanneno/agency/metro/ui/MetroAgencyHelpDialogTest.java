/*
 * Shows MetroAgencyHelpDialog on a plain activity with two messages. It checks that its
 * RecyclerView has one row per message and that the mail address in the second message becomes
 * exactly one mailto link.
 */
package com.lanneno.agency.metro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The metro agency's help dialog: one row per message, with mail addresses made links. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class MetroAgencyHelpDialogTest {

    @Test
    public void eachMessageIsARowAndAMailAddressInItIsALink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MetroAgencyHelpDialog dialog = new MetroAgencyHelpDialog(activity,
                new String[]{"Cards are recharged at the gate.", "Write to help@metro.example for refunds."});
        dialog.show();

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.dialogAgencyHelp_recyclerView);
        // The dialog's list gets no real window size under Robolectric, so it is measured and laid
        // out by hand; without this the RecyclerView creates no row views and getChildAt returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("Write to help@metro.example for refunds.", second.getText().toString());
        // The cast relies on the row text being Spanned, as linkified text is; any other
        // CharSequence makes the test fail here.
        URLSpan[] links = ((Spanned) second.getText()).getSpans(0, second.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().startsWith("mailto:help@metro.example"));
    }
}
