/*
 * Starts the image viewer with four photo URLs and a start index, then checks that its ViewPager
 * holds every URL and opens at that index. A second viewer, started with no extras, must leave the
 * pager without an adapter.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanneno.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A report's photos open in the viewer at the one tapped; without photos the pager stays empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TRFImageViewerActivityTest {

	@Test
	public void opensAtTheTappedPhotoAndStaysEmptyWithoutPhotos() {
		// Only the number of URLs is checked, so four entries give the adapter count of 4 asserted
		// below.
		ArrayList<String> urls = new ArrayList<>(Arrays.asList(
				"http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg", "http://127.0.0.1:1/c.jpg", "http://127.0.0.1:1/d.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRFImageViewerActivity.class)
				.putStringArrayListExtra("TIMELINE_IMGURL", urls)
				.putExtra("TIMELINE_IMGURL_COUNT", 2);
		TRFImageViewerActivity viewer = Robolectric.buildActivity(TRFImageViewerActivity.class, intent).setup().get();
		ViewPager pager = viewer.findViewById(R.id.trfpager_imageView);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 2 is the third photo, c.jpg, so the pager's current item must be 2 after setup.
		assertEquals(2, pager.getCurrentItem());

		// No intent extras are given, so no photo list reaches the activity and the pager is left
		// with a null adapter.
		TRFImageViewerActivity empty = Robolectric.buildActivity(TRFImageViewerActivity.class).setup().get();
		assertNull(((ViewPager) empty.findViewById(R.id.trfpager_imageView)).getAdapter());
	}
}
