/*
 * Holds one process-wide listener for a capture flow. startCapture stores the caller's listener
 * and launches an activity by intent action and category. The package-private notify methods later
 * forward the picture file or detection availability to whichever listener was stored last. Calls
 * made before startCapture, or with a null listener, are dropped.
 */
package com.nordanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.io.File;

public class CaptureManager {

    private static CaptureManager instance;
    private final Context context;
    private CaptureListener listener;

    private CaptureManager(Context context) {
        this.context = context;
    }

    public static CaptureManager getInstance(Context context) {

        if (instance == null) {
            synchronized (CaptureManager.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton never holds on to the
                    // calling Activity.
                    instance = new CaptureManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void startCapture(@NonNull Activity activity, CaptureListener listener) {
        this.listener = listener;
        Intent intent =
                new Intent("FACE_DETECT_TRACK_CAPTURE");
        intent.addCategory("com.nordanix");
        activity.startActivity(intent);
    }

    void notifyPictureFile(File file) {
        if (listener != null) {
            listener.onPictureFilePrepared(file);
        }
    }

    void notifyFaceDetection(boolean available) {
        if (listener != null) {
            listener.isFaceDetectionAvailable(available);
        }
    }

}
