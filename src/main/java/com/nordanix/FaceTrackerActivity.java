package com.nordanix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanneno.R;
import com.nordanix.ui.camera.CameraSourcePreview;
import com.nordanix.ui.camera.GraphicOverlay;
import com.nordanix.util.ClickWrapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uses the Vision API's face detector to track a face in the camera preview, draws a box
 * around it and lets the user capture, accept or reject a picture.
 */
public final class FaceTrackerActivity extends AppCompatActivity {

    /**
     * Stays null until startCameraSource runs, which happens only once the camera permission is
     * granted, and is reset to null after a failed start. startCameraPreview and onDestroy both
     * skip it when null.
     */
    private CameraSource cameraSource = null;

    private CameraSourcePreview preview;
    private GraphicOverlay faceOverlay;
    private ImageButton captureButton;

    /**
     * Holds a Camera.CameraInfo facing constant rather than a hardware index. It is passed to
     * CameraSource.Builder.setFacing and checked in pictureListener to decide whether to mirror
     * the picture. The initial 0 is CAMERA_FACING_BACK.
     */
    private int cameraId = 0;

    private LinearLayout decisionHolder;

    /**
     * Set from detector.isOperational() in startCameraSource. captureGuardListener reads it to
     * choose between showing the hint and taking the picture.
     */
    private boolean faceDetected;

    private PictureHandler pictureHandler;
    /**
     * JPEG bytes of the latest capture, mirrored when the front camera was used. It stays null
     * until the first picture arrives, and onAcceptImage writes nothing while it is null.
     */
    private byte[] capturedImage;

    private int previewHeight;
    private int previewWidth;


    /**
     * Receives the picture bytes, swaps the capture button for the decision views and stops the
     * preview so the live stream ends. Any exception is only logged, which leaves the views as
     * they were at that point.
     */
    private PictureListener pictureListener = new PictureListener() {
        @Override
        public void onPictureBytes(byte[] bytes) {

            try {
                captureButton.setClickable(true);

                // CAMERA_FACING_FRONT is passed as the degrees argument. rotateImage treats the
                // value 1 as the signal to mirror, not as an angle.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    capturedImage = pictureHandler.rotateImage(bytes, Camera.CameraInfo.CAMERA_FACING_FRONT);
                } else {
                    capturedImage = bytes;
                }

                // This flips whatever is currently visible, so it must run exactly once per
                // capture. onRejectImage calls it once more to flip back.
                toggleCaptureViews();

                // Stop camera stream and remove the earlier added FaceGraphic
                preview.stop();
                faceTracker.removeFaceGraphic();

            } catch (Exception e) {
                Log.e(TAG, "Could not send captured image to FTManager.");
                e.printStackTrace();
            }
        }

    };

    private FaceTracker faceTracker;
    private static final String TAG = "FaceTracker";

    /**
     * Initializes the UI and initiates the creation of a face detector.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        preview = findViewById(R.id.preview);
        faceOverlay = findViewById(R.id.faceOverlay);
        captureButton = findViewById(R.id.imgbtn_capture);
        decisionHolder = findViewById(R.id.decision_holder);


        // Check for the camera permission before accessing the camera. If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // The source is only built here. The preview itself is started in onResume, which runs
        // after onCreate.
        if (rc == PackageManager.PERMISSION_GRANTED) {
            cameraId = ImageUtils.selectCameraId(this);
            startCameraSource();
        } else {
            // When permission is granted later, onRequestPermissionsResult builds the camera
            // source.
            requestCameraPermission();
        }
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // When no rationale is due, the request goes out directly. Otherwise a snackbar explains
        // the need and its OK action sends the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        // Inside the anonymous listener, this would mean the listener, so the activity is captured
        // here.
        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(faceOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    /**
     * Creates the face detector and the camera source.
     */
    private void startCameraSource() {

        // A face detector is created to detect faces in the camera preview frame.
        Context context = getApplicationContext();
        // Prominent-face-only with tracking enabled makes the detector report one dominant face
        // with an id that stays stable across frames, which the per-face trackers rely on.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setMode(FaceDetector.FAST_MODE)
                .setProminentFaceOnly(true)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(true)//For video frames
                .build();

        // MultiProcessor asks TrackerFactory for a new tracker for each new face id it sees.
        detector.setProcessor(
                new MultiProcessor.Builder<>(new TrackerFactory())
                        .build());

        // isOperational is false while the detector's native dependencies are not yet available.
        // The camera source is still built, and the capture listener is told that face detection
        // is unavailable.
        if (!detector.isOperational()) {
            Log.w(TAG, "Face detector dependencies are not yet available.");
            CaptureManager
                    .getInstance(getApplicationContext())
                    .notifyFaceDetection(false);
        }

        Log.i(TAG, "selectedCameraId : " + cameraId);
        faceDetected = detector.isOperational();
        // Capture starts out guarded. FaceTracker.updateFace switches to captureListener only
        // while exactly one face is in view.
        captureButton.setOnClickListener(captureGuardListener);

        // Must run before the builder below, which reads previewWidth and previewHeight.
        updatePreviewSize();

        // The preview size and the 30 fps rate are requests; CameraSource picks the closest
        // settings the camera supports.
        cameraSource = new CameraSource.Builder(context, detector)
                .setRequestedPreviewSize(previewWidth, previewHeight)
                .setFacing(cameraId)
                .setRequestedFps(30.0f)
                .build();
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Does nothing when cameraSource is still null.
        startCameraPreview();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The source is stopped but not released, so onResume can restart it. Release happens only
        // in onDestroy.
        preview.stop();
    }

    /**
     * Releases the resources associated with the camera source, the associated detectors, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link ActivityCompat#requestPermissions(Activity,
     * String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link ActivityCompat#requestPermissions(
     *Activity, String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}.
     *
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only RC_HANDLE_CAMERA_PERM is handled here; every other code goes to super.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults means the request was interrupted, and it is treated like a
        // denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            // We have permission, so create the camerasource
            cameraId = ImageUtils.selectCameraId(this);

            startCameraSource();
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        // The screen cannot work without the camera, so dismissing the dialog finishes the
        // activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TAG).setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener).show();
    }

    /**
     * Handles starting a camera preview.
     */
    private void startCameraPreview() {
        // A Play services problem only shows the resolution dialog. Starting the preview is still
        // attempted afterwards.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (cameraSource != null) {

            try {
                preview.start(cameraSource, faceOverlay);

            } catch (IOException e) {
                // The camera could not be opened. The source is released and nulled so that later
                // calls skip it.
                Log.e(TAG, "Unable to start camera source.", e);
                e.printStackTrace();
                cameraSource.release();
                cameraSource = null;
            } catch (RuntimeException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                e.printStackTrace();
                cameraSource.release();
                cameraSource = null;
                // Falls back to the back camera by rebuilding the source and then calling this
                // method again, unless the back camera was the one that failed.
                if (cameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;//Try with back camera
                    startCameraSource();
                    startCameraPreview();
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to start camera source.", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Each new face gets its own tracker. The faceTracker field is overwritten every time, so it
     * always points at the newest one.
     */
    private class TrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker create(Face face) {
            return createTracker(face);
        }

        /**
         * Creates a new face tracker instance.
         */
        public Tracker<Face> createTracker(Face face) {
            faceTracker = new FaceTracker(faceOverlay);
            return faceTracker;
        }
    }

    /**
     * Face tracker for each detected individual. This maintains a face graphic within the app's
     * associated face overlay.
     */
    private class FaceTracker extends Tracker<Face> {

        /**
         * Each tracker owns one FaceGraphic, which it adds to or removes from the shared overlay.
         */
        private FaceGraphic faceGraphic;
        private GraphicOverlay overlay;

        FaceTracker(GraphicOverlay overlay) {
            this.overlay = overlay;
            faceGraphic = new FaceGraphic(overlay);
        }

        public void removeFaceGraphic() {
            if (overlay != null) {
                overlay.removeGraphic(faceGraphic);
            }
        }

        @Override
        public void onNewItem(int faceId, Face face) {
            addFace(faceId, face);
        }

        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            updateFace(detectionResults, face);
        }

        /**
         * The face is absent from the current frame but may come back. The box is hidden and
         * capture is guarded until updateFace sees a single face again.
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            Log.i(TAG, "Person's face missing ");
            captureButton.setOnClickListener(captureGuardListener);
            overlay.removeGraphic(faceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay. Inform user
         */
        @Override
        public void onDone() {
            Log.i(TAG, "Done with Person's face. ");
            captureButton.setOnClickListener(captureGuardListener);
            overlay.removeGraphic(faceGraphic);
        }

        /**
         * Start tracking the detected face instance within the face overlay.
         */
        public void addFace(int faceId, Face face) {
            Log.i(TAG, "Person's face detected.");
            faceGraphic.setFaceId(faceId);

        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        public void updateFace(Detector.Detections<Face> detectionResults, Face face) {
            Log.i(TAG, "Person's face updated.");

            // Capture is enabled only when the detections hold exactly one face. With no
            // detections, or with zero or several faces, the guard listener is restored and the
            // box is removed.
            if (null == detectionResults) {
                captureButton.setOnClickListener(captureGuardListener);
                overlay.removeGraphic(faceGraphic);
                return;
            } else if (detectionResults.getDetectedItems().size() == 1) {
                captureButton.setOnClickListener(captureListener);
                overlay.addGraphic(faceGraphic);
                faceGraphic.updateFace(face);
            } else {
                captureButton.setOnClickListener(captureGuardListener);
                overlay.removeGraphic(faceGraphic);
            }
        }
    }

    /**
     * Called after accepting the decision of captured picture.
     */
    public void onAcceptImage(View view) {
        // Writes capturedImage to a new timestamped file, closes the activity and hands the file
        // to CaptureManager. If the write fails, the activity stays open.
        File imageFile = ImageUtils.createImageFile(this);
        if (imageFile != null && capturedImage != null) {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imageFile);
                try {
                    fos.write(capturedImage);
                } finally {
                    fos.close();
                }
                // finish only schedules the close, so the notification below still runs.
                finish();
                CaptureManager
                        .getInstance(getApplicationContext())
                        .notifyPictureFile(imageFile);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "File" + imageFile.getPath() + "not saved: " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Image could not be saved.",
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.e(TAG, "File" + imageFile.getPath() + "not saved: " + e.getMessage());
                Toast.makeText(getApplicationContext(), "Image could not be saved.",
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Called after rejecting the decision of captured picture.
     */
    public void onRejectImage(View view) {
        // Undoes the swap made in pictureListener and restarts the preview that was stopped there.
        toggleCaptureViews();
        startCameraPreview();
        findViewById(R.id.tv_face_detection_msg).setVisibility(View.VISIBLE);
    }

    /**
     * Called after cancelling the decision of captured picture.
     */
    public void onCancelImage(View view) {
        // The listener receives a null file here, which is how a cancelled capture is reported.
        finish();
        CaptureManager
                .getInstance(getApplicationContext())
                .notifyPictureFile(null);
    }

    /**
     * Toggles the visibility of the decision views.
     */
    private void toggleCaptureViews() {
        if (captureButton.getVisibility() == View.VISIBLE) {
            captureButton.setVisibility(View.GONE);
            decisionHolder.setVisibility(View.VISIBLE);
        } else {
            captureButton.setVisibility(View.VISIBLE);
            decisionHolder.setVisibility(View.GONE);
        }
    }

    /**
     * When faceDetected is true, the hint is shown and then hidden again 3000 ms later through a
     * Handler on the UI thread. Otherwise a picture is taken straight away.
     */
    private ClickWrapper captureGuardListener
            = new ClickWrapper(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (faceDetected) {
                findViewById(R.id.tv_face_not_detected)
                        .setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        findViewById(R.id.tv_face_not_detected).setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(r, 3000);
            } else {
                takePicture();
            }
        }
    });

    /**
     * Installed only while FaceTracker.updateFace sees exactly one face.
     */
    private ClickWrapper captureListener
            = new ClickWrapper(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            takePicture();
        }
    });

    /**
     * Computes the requested preview size from the screen size.
     */
    private void updatePreviewSize() {

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Log.i(TAG, "widthPixels: " + metrics.widthPixels + " -- heightPixels: " + metrics.heightPixels);
        // ImageUtils.screenHeight and screenWidth are pixel counts and are used as they are.
        previewHeight = ImageUtils.screenHeight;

        previewWidth = ImageUtils.screenWidth;
        Log.i(TAG, "previewWidth : " + previewWidth + " -- previewHeight : " + previewHeight);
    }

    private static final int RC_HANDLE_GMS = 9001;
    /**
     * RC_HANDLE_CAMERA_PERM must match the check in onRequestPermissionsResult. RC_HANDLE_GMS is
     * passed to the Play services error dialog.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Clear view states and take picture.
     */
    private void takePicture() {
        findViewById(R.id.tv_face_detection_msg).setVisibility(View.GONE);

        // A new handler is created for each capture and carries pictureListener. The null shutter
        // callback below means nothing runs at the moment of the shutter.
        pictureHandler = new PictureHandler(this, pictureListener);
        cameraSource.takePicture(null, pictureHandler);

    }

}
