/*
 * Starts TicketingFeedbackActivity with an empty intent, taps send with the comment left blank,
 * and checks that the comments field shows an error asking for the reason.
 */
package com.lanneno.communication.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Reporting a conductor problem needs a comment: sending an empty report asks for the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketingFeedbackActivityTest {

    @Test
    public void emptyReportAsksForTheReason() {
        // The intent carries no extras, so the screen must open with no prior data.
        Intent intent = new Intent().setClassName("com.lanneno", TicketingFeedbackActivity.class.getName());
        TicketingFeedbackActivity activity = Robolectric.buildActivity(TicketingFeedbackActivity.class, intent)
                .setup().get();

        activity.findViewById(R.id.tv_send).performClick();

        TextInputLayout comments = activity.findViewById(R.id.tilComments);
        // The error is read from the TextInputLayout wrapping the field, not from the field
        // itself.
        assertEquals("Kindly tell us the reason", String.valueOf(comments.getError()));
    }
}
