/*
 * Checks the dialog shown when a location fix is missing. It is shown on a TraffActivity with kind
 * 3, whose title and message the assertions expect to be the accuracy texts. The test checks that
 * the back key is consumed and that the dialog's button opens the system location settings.
 */
package com.garrerel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garrerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The location-off dialog of the traffic screens: it tells which fix is missing and leads to the
 * location settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsUnavailableDialogFragmentTest {

	@Test
	public void accuracyDialogLeadsToLocationSettings() {
		TraffActivity activity = Robolectric.buildActivity(TraffActivity.class).setup().get();
		// Kind 3 is the one whose title and message the assertions below expect to be the accuracy
		// strings.
		GpsUnavailableDialogFragment dialog = GpsUnavailableDialogFragment.newInstance(activity, 3);
		dialog.show(activity.getSupportFragmentManager(), "gps");
		// Idling the main looper lets the pending show transaction run, so the dialog's view
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(activity.getString(R.string.title_gps_accuracy),
				((TextView) dialog.getView().findViewById(R.id.title_TV)).getText().toString());
		assertEquals(activity.getString(R.string.msg_location_accuracy),
				((TextView) dialog.getView().findViewById(R.id.tagAddress)).getText().toString());
		// the back key cannot close it
		assertTrue(dialog.onKey(dialog.getDialog(), KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

		// The button with id save is the one that leads to the settings, whatever its label says.
		dialog.getView().findViewById(R.id.save).performClick();
		// The click's startActivity is recorded on the activity's shadow, where the next started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
	}
}
