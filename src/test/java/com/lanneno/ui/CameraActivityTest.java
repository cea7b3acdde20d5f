/*
 * Checks the report camera screen. The first test calls the activity's pictureCallback directly
 * with a seven-byte array and checks that the decision buttons replace the capture button. It then
 * accepts the image and expects RESULT_OK with a file URI. The file's name must start with REPORT_
 * and its content must be as long as the array, and the activity must finish. The second test
 * installs the CameraInUse shadow so Camera.open throws. The screen must still open, clicking
 * capture must add no preview, and the capture button must stay visible.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.lanneno.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A report photo taken with the camera screen: after the shot, "Use photo" saves it and returns
 * its file to the compose screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraActivityTest {

	@Test
	public void acceptedShotIsSavedAndReturned() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// Only the length of these bytes is compared with the saved file.
		byte[] jpeg = new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		// Delivers the shot as the camera would, with a null Camera argument.
		activity.pictureCallback.onPictureTaken(jpeg, null);
		View decisions = activity.findViewById(R.id.decision_holder);
		assertEquals(View.VISIBLE, decisions.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.button_capture).getVisibility());

		// Called as a click handler would be, with a null view.
		activity.onAcceptImage(null);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Uri uri = shadowOf(activity).getResultIntent().getData();
		// The result URI's path is used directly as a file path, so the returned URI must point at
		// a local file.
		File saved = new File(uri.getPath());
		assertTrue(saved.getName().startsWith("REPORT_"));
		assertEquals(jpeg.length, Files.readAllBytes(saved.toPath()).length);
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = CameraActivityTest.CameraInUse.class)
	public void withTheCameraUnavailableTheScreenOpensWithoutAPreview() {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		activity.findViewById(R.id.button_capture).performClick();

		// With no camera, the preview container has no child even after capture is clicked.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_capture).getVisibility());
	}

	/** Another app holds the camera: Camera.open fails and CameraActivity gets no camera. */
	@Implements(Camera.class)
	public static class CameraInUse {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}
}
