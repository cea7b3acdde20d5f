/*
 * Checks the text that MapEventManager shares for a timeline report. The report is carried in the
 * clicked view's tag. The click starts a chooser, and the test reads the wrapped send intent's
 * text.
 */
package com.garrerel.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrerel.model.TRFSocialTimeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapEventManagerTest {

	@Test
	public void reportWithCommentIsSharedWithTypeAndComment() {
		// A started activity is needed because sharing goes through startActivity, which
		// Robolectric records on the activity's shadow.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapEventManager manager = new MapEventManager(new RelativeLayout(activity), activity, null);

		TRFSocialTimeline event = new TRFSocialTimeline();
		event.setUsername("Ravi");
		// The text before the '|' is the comment and the text after it is the place. In the shared
		// text the place follows '@' and the comment comes after it: "Slow traffic|near gate"
		// becomes "@near gate, Slow traffic".
		event.setTextUpdate("Slow traffic|near gate");
		// Update type 2 is rendered as the label "Traffic jam" at the start of the shared message.
		event.setUpdateType(2);
		// The id is stored as "1234.0" but appears in the shared link as 1234, so the fractional
		// part is dropped when the link is built.
		event.setSourceUpdateId("1234.0");
		event.setTime("10:30");
		View share = new View(activity);
		// shareSocialButtonOnClick reads the report from the clicked view's tag, so the tag must
		// hold a TRFSocialTimeline.
		share.setTag(event);

		manager.shareSocialButtonOnClick(share);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing was shared", chooser);
		// The started intent is the chooser; the actual send intent, with the text, is wrapped in
		// its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ravi: Traffic jam @near gate, Slow traffic, 10:30 , Information provided by "
				+ "http://www.citytransit.example/timeline/status/1234/replies/true",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
