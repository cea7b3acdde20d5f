/*
 * Walks the photo step with the app's requested permissions granted. The capture button must start
 * CameraActivity for a result. A RESULT_OK reply carrying a file Uri must be stored in the
 * activity's dataHolder and enable the request button, which must then start
 * ScRefundSummaryActivity. The PNG is written to the cache dir so the Uri points at a real image
 * file.
 */
package com.lanneno.supportcenter.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanneno.R;
import com.lanneno.ui.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Support center: with camera and storage allowed, the photo from the camera is kept for the claim and leads to the summary. */
@RunWith(RobolectricTestRunner.class)
public class ScTakePictureActivityTest {

    @Test
    public void thePhotoTakenIsKeptAndLeadsToTheSummary() throws Exception {
        // Granted before the activity is built, so the capture click runs with camera and storage
        // access already in place.
        com.lanneno.AppStart.grantRequestedPermissions();
        ScTakePictureActivity activity = Robolectric.buildActivity(ScTakePictureActivity.class).setup().get();

        activity.findViewById(R.id.capture_image).performClick();
        // The recorded request keeps its request code, which receiveResult uses to route the reply
        // back to this same request.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        File file = new File(activity.getCacheDir(), "ticket.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri photo = Uri.fromFile(file);
        // RESULT_OK with the Uri as the intent data, the shape the screen reads the photo from.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, activity.dataHolder.getImageUri());
        // The request button should be enabled now that an image Uri is held.
        assertTrue(activity.findViewById(R.id.request_refund).isEnabled());

        activity.findViewById(R.id.request_refund).performClick();
        assertEquals(ScRefundSummaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
