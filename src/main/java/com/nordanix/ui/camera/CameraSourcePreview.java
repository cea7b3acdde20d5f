/*
 * Holds a SurfaceView that fills the view and starts the given CameraSource on its holder. start
 * records a request and surfaceCreated marks the surface ready. startIfReady runs from both, so
 * the order of the two does not matter.
 */
package com.nordanix.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the camera preview of a CameraSource on a surface and tells the overlay the preview size
 * and facing. The source starts once start was called and the surface exists, whichever comes last.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * A null source stops the current one and is then stored, so nothing starts.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // An IOException here reaches the caller of start, or is logged when it comes from
            // surfaceCreated.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                // The overlay gets the preview width, height and camera facing, and is then
                // cleared.
                overlay.setCameraInfo(size.getWidth(), size.getHeight(), cameraSource.getCameraFacing());
                overlay.clear();
            }
            // Cleared only after a successful start, so a failed start is retried on the next
            // surfaceCreated. A surface recreated after a success does not start the source again
            // without a new start call.
            startRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // The source is not stopped here; that is left to stop.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child, the surface included, fills this view's bounds.
            child.layout(0, 0, right - left, bottom - top);
        }
    }
}
