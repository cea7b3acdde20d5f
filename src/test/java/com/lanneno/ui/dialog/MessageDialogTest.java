/*
 * Shows MessageDialog on a plain activity with an alert icon, title, message, Retry and Cancel.
 * Its negative callback counts in declined and finishes the activity. With cancelable false, back
 * presses leave it open and call nothing, and only the Cancel button closes it. With cancelable
 * true, back closes it and runs that same negative callback.
 */
package com.lanneno.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's alert, built as the ticket screens' pending-payment error builds it: it can't be
 * cancelled, and its Cancel closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * A one-slot array so the anonymous listener can increment it; JUnit makes a new instance for
     * each test, so each starts at zero.
     */
    private final int[] declined = new int[1];

    private MessageDialog show(Activity activity, boolean cancelable) {
        MessageDialog dialog = new MessageDialog(activity, cancelable);
        dialog.display(R.drawable.ic_alert, "Pending payment", "Could not reach the server", "Retry", "Cancel", true,
                new MessageDialog.ButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        declined[0]++;
                        activity.finish();
                    }
                });
        dialog.show();
        return dialog;
    }

    @Test
    public void backLeavesADialogThatCantBeCancelledOpenAndDeclinesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = show(activity, false);
        dialog.onBackPressed();
        // A second back press checks that repeated presses can't close it either.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(0, declined[0]);
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btn_negative).performClick();
        // One click both dismisses the dialog and runs onNegativeButtonClick exactly once, which
        // also finishes the activity.
        assertFalse(dialog.isShowing());
        assertEquals(1, declined[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesADialogThatCanBeCancelledAndDeclinesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = show(activity, true);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        // On a cancellable dialog, back counts as declining: the count goes from 0 to 1, just as
        // the Cancel button would make it.
        assertEquals(1, declined[0]);
    }
}
