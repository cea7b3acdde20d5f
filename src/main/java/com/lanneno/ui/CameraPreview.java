package com.lanneno.ui;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrerel.common.logging.TRFLog;

import java.util.List;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

  private SurfaceHolder mHolder;
  private Camera mCamera;
  private List<Size> mSupportedPreviewSizes;
  private Size mPreviewSize;

  int DisplayWidth = 0;
  int DisplayHeight = 0;

  /**
   * camera must be non-null. Its supported preview sizes are read once, here.
   */
  public CameraPreview(Context context, Camera camera) {
    super(context);
    mCamera = camera;
    Parameters parameters = mCamera.getParameters();
    mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();

    // Install a SurfaceHolder.Callback so we get notified when the
    // underlying surface is created and destroyed.
    mHolder = getHolder();
    mHolder.addCallback(CameraPreview.this);
    // deprecated setting
    mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  public void surfaceCreated(SurfaceHolder holder) {
  }

  public void surfaceDestroyed(SurfaceHolder holder) {}

  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    TRFLog.e("CameraPreview", "surfaceChanged => w=" + w + ", h=" + h);

    // Restarts the preview with fixed settings every time the surface changes.
    if (mHolder.getSurface() == null) {
      // preview surface does not exist
      return;
    }

    // stop preview before making changes
    try {
      mCamera.stopPreview();
    } catch (Exception e) {
      e.printStackTrace();
      // ignore: tried to stop a non-existent preview
    }

    // start preview with new settings
    try {
      Camera.Parameters parameters = mCamera.getParameters();
      parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_AUTO);
      parameters.setSceneMode(android.hardware.Camera.Parameters.SCENE_MODE_AUTO);
      parameters.setWhiteBalance(android.hardware.Camera.Parameters.WHITE_BALANCE_AUTO);
      parameters.setExposureCompensation(0);
      parameters.setPictureFormat(ImageFormat.JPEG);
      parameters.setJpegQuality(100);
      // mPreviewSize is chosen in onMeasure. The same size is used for the picture when it is
      // also a supported picture size.
      parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
      List<Size> pictureSizes = parameters.getSupportedPictureSizes();
      if (pictureSizes != null && pictureSizes.contains(mPreviewSize)) {
        parameters.setPictureSize(mPreviewSize.width, mPreviewSize.height);
      }

      mCamera.setParameters(parameters);

      // Rotates only the on-screen preview by 90 degrees. The JPEG bytes given to onPictureTaken
      // are not rotated.
      mCamera.setDisplayOrientation(90);


      mCamera.setPreviewDisplay(mHolder);
      mCamera.startPreview();
    } catch (Exception e) {
      TRFLog.d("CameraPreview", "Error starting camera preview: " + e);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

    setMeasuredDimension(width, height);
    if (mSupportedPreviewSizes != null) {
      // Recomputed on every measure pass from the measured view size.
      mPreviewSize = findOptimalPreviewSize(mSupportedPreviewSizes, width, height);
    }
  }
  /**
   * @param sizes supported preview sizes
   * @param width width of preview surface
   * @param height height of preview surface
   * @return the optimum size
   */
  private Size findOptimalPreviewSize(final List<Size> sizes, final int width, final int height) {
    final double ASPECT_TOLERANCE = 0.05;
    // The target is height/width while sizes are width/height, because camera sizes are landscape
    // and the preview is rotated 90 degrees. For example, a 1080x1920 view gives 1920/1080 ≈ 1.78,
    // which matches a 1920x1080 size.
    final double targetRatio = (double) height / width;
    // Try to find an image size match aspect ratio and size

    if (sizes == null) {
      return null;
    }
    Size optimalSize = null;
    double minDiff = Double.MAX_VALUE;
    for (Size size : sizes) {
      final double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
        continue;
      }
      // Among sizes within 0.05 of the ratio, picks the one whose height is closest to the view
      // height.
      if (Math.abs(size.height - height) < minDiff) {
        optimalSize = size;
        minDiff = Math.abs(size.height - height);
      }
    }
    // Cannot find the one match the aspect ratio, ignore the requirement
    if (optimalSize == null) {
      minDiff = Double.MAX_VALUE;
      for (Size size : sizes) {
        if (Math.abs(size.height - height) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - height);
        }
      }
    }
    return optimalSize;
  }
}
