/*
 * Runs the face capture screen from CaptureManager's own start call. captureIntent has a plain
 * caller start a capture and takes the intent it sent. It resolves that intent through the package
 * manager to FaceTrackerActivity and makes it explicit, while the listener collects each prepared
 * file in files. One test grants the camera, fakes the preview surface, takes a picture, accepts
 * it and expects one existing file. The other leaves the camera ungranted, refuses the request,
 * confirms the message and expects the screen to finish with no file.
 */
package com.nordanix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lanneno.R;
import com.nordanix.ui.camera.CameraSourcePreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceTrackerActivityTest {

    /**
     * A new list for each test instance, filled only by onPictureFilePrepared.
     */
    private final List<File> files = new ArrayList<>();

    /** The capture intent CaptureManager sends, as a caller starts it, resolved through the manifest. */
    private Intent captureIntent() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureManager.getInstance(caller).startCapture(caller, new CaptureListener() {
            @Override
            public void onPictureFilePrepared(File file) {
                files.add(file);
            }

            @Override
            public void isFaceDetectionAvailable(boolean available) {
            }
        });
        // The intent the caller tried to start; resolving it checks that a manifest entry matches
        // it, and the assertions fail with the given message otherwise.
        Intent sent = Shadows.shadowOf(caller).getNextStartedActivity();
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        assertNotNull("the capture intent reaches no activity", target);
        assertEquals(FaceTrackerActivity.class.getName(), target.activityInfo.name);
        // The copy keeps the sent extras but names the resolved class, so Robolectric builds
        // exactly that activity.
        return new Intent(sent).setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
    }

    @Test
    public void picture_taken_and_accepted_reaches_the_listener_as_a_file() {
        // Granted before the build, so the screen can start the camera instead of asking for
        // permission.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FaceTrackerActivity activity = Robolectric.buildActivity(FaceTrackerActivity.class, captureIntent()).setup().get();

        // the device creates the preview surface; the camera starts on it
        CameraSourcePreview preview = activity.findViewById(R.id.preview);
        // The preview's first child is its SurfaceView; Robolectric never creates a surface by
        // itself, so each registered callback is given surfaceCreated by hand.
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        View capture = activity.findViewById(R.id.imgbtn_capture);
        capture.performClick();
        // The capture result is handled on the main looper; afterwards the capture button is gone
        // and the decision holder is shown.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, capture.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.decision_holder).getVisibility());

        activity.findViewById(R.id.btn_accept_image).performClick();
        assertTrue(activity.isFinishing());
        // Accepting finishes the screen and hands exactly one file to the listener, and that file
        // must exist on disk.
        assertEquals(1, files.size());
        assertTrue(files.get(0).exists());
    }

    @Test
    public void camera_permission_refused_closes_the_screen_after_the_message() {
        FaceTrackerActivity activity = Robolectric.buildActivity(FaceTrackerActivity.class, captureIntent()).setup().get();
        // No permission was granted here, so setup must have requested CAMERA.
        assertEquals(Manifest.permission.CAMERA,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Pressing the message's positive button leads to the finish; idling runs whatever that
        // press posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // This amounts to asserting that no file was prepared.
        assertNull(files.isEmpty() ? null : files.get(0));
    }
}
