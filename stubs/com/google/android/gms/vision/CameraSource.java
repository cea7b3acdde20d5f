// Stand-in for com.google.android.gms.vision.CameraSource (play-services-vision is not served).
// It drives the device camera through android.hardware.Camera; no frames go to the detector
// (see Detector).
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.util.List;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    private int facing = CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private Camera camera;
    private Size previewSize;

    private CameraSource() {
    }

    /** Opens the camera of the requested facing and starts its preview on the holder's surface. */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        camera = Camera.open(cameraIdFor(facing));
        if (camera == null) {
            throw new IOException("Could not open the camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = closestSize(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            previewSize = new Size(best.width, best.height);
        } else {
            previewSize = new Size(requestedWidth, requestedHeight);
        }
        parameters.setPreviewFrameRate(Math.round(requestedFps));
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return this;
    }

    /** Stops the preview and gives the camera back; start may be called again. */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** Takes a JPEG picture with the open camera; does nothing while the camera is not started. */
    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        if (camera == null) {
            return;
        }
        camera.takePicture(shutter == null ? null : new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutter.onShutter();
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                if (jpeg != null) {
                    jpeg.onPictureTaken(data);
                }
            }
        });
    }

    /**
     * When no camera has the requested facing this falls back to camera 0, whereas the library's
     * CameraSource fails to start.
     */
    private static int cameraIdFor(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return 0;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public static class Builder {
        private final CameraSource source = new CameraSource();

        /**
         * A null context or detector is accepted here; the library's builder throws
         * IllegalArgumentException for either.
         */
        public Builder(Context context, Detector<?> detector) {
        }

        /**
         * No range check here; the library's builder throws IllegalArgumentException for a
         * non-positive or over-large size, and its setRequestedFps and setFacing reject a
         * non-positive rate or an unknown facing.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
