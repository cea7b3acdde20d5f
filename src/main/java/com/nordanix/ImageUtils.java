package com.nordanix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * Read once, at class initialisation, from the system display metrics in pixels. Later
     * orientation changes do not update these values.
     */
    public static final int screenWidth =
            Resources
                    .getSystem()
                    .getDisplayMetrics()
                    .widthPixels;

    public static final int screenHeight =
            Resources
                    .getSystem()
                    .getDisplayMetrics()
                    .heightPixels;

    /***
     * method to check whether external media is available?
     * @return true if available else false
     ***/
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();

        return (Environment.MEDIA_MOUNTED.equals(state));
    }

    /**
     * @param context
     * @return directory location of photos
     **/

    public static File getImageDirectory(Context context) {

        File internalDir;
        // Falls back to the app's files directory when external storage is not mounted. mkdirs
        // returns false when the directory already exists, which is fine here.
        if (ImageUtils.isExternalStorageMounted()) {
            internalDir = new File(Environment.getExternalStorageDirectory(),
                    "BestRegistartionImg");
            internalDir.mkdirs();
        } else {
            internalDir = new File(context.getFilesDir() + "/"
                    + "BestRegistartionImg");
            internalDir.mkdirs();
        }
        return internalDir;

    }

    /**
     * Returns a new timestamped jpg file in the image directory.
     *
     * @param context
     * @return file
     */
    public static File createImageFile(Context context) {
        File dir = ImageUtils.getImageDirectory(context);

        // Timestamps have one-second resolution, so two calls within the same second return the
        // same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "Picture_" + timeStamp + ".jpg";

        return new File(dir, imageFileName);
    }


    /**
     * Calculate inSampleSize for scaling
     *
     * @param requiredWidth
     * @param requiredHeight
     * @param options
     * @return inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int requiredWidth, int requiredHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request in either dimension decode at full size with a sample
        // size of 1.
        if (height > requiredHeight || width > requiredWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) requiredHeight);
            final int widthRatio = Math.round((float) width
                    / (float) requiredWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            // For a 4000x3000 image and a 96x96 request, the ratios are 31 and 42, so the smaller,
            // 31, is taken. Then 12,000,000 / 961 is about 12,487, which is under the cap of
            // 18,432, so the value stays 31.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down
            // further
            final float totalReqPixelsCap = requiredWidth * requiredHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap
                    ) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Decode and sample down bitmap from uri, to the desired width and height.
     *
     * @param imageUri
     * @return Scaled and Rotated Bitmap
     */
    public static Bitmap decodeThumbnail(Context context,
                                         Uri imageUri) {

        // Thumbnails target 96x96 and use JPEG quality 60.
        return ImageUtils.decodeRotated(context, imageUri, 96, 96, 60);

    }

    /**
     * @param imageUri
     * @param requiredWidth
     * @param requiredHeight
     * @param quality        to compress image
     * @return Rotated Bitmap
     */
    private static Bitmap decodeRotated(Context context, Uri imageUri,
                                        int requiredWidth, int requiredHeight, int quality) {

        Log.i("FaceTrackerUtils", "Handling sampling and Image Rotation.");
        Bitmap bitmap = null;

        // First decode with in sample size set to true to check dimensions
        BitmapFactory.Options options = null;

        try {
            options = new BitmapFactory.Options();
            // The first pass reads only the bounds. The stream is closed and reopened because that
            // pass consumes it.
            options.inJustDecodeBounds = true;

            InputStream is = context.getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            options.inSampleSize = ImageUtils.calculateInSampleSize(options, requiredWidth,
                    requiredHeight);

            options.inJustDecodeBounds = false;
            InputStream decodeIs = context.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(decodeIs, null, options);
            decodeIs.close();
            if (bitmap == null) {
                return null;
            }
            bitmap = ImageUtils.rotateIfLandscape(bitmap, imageUri);

            ByteArrayOutputStream compressedImageBytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedImageBytes);
            Log.d("FaceTrackerUtils", "after:" + compressedImageBytes.toByteArray().length);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the URI cannot be opened or read.
        return bitmap;

    }

    public static Bitmap decodeBitmap(Context context,
                                      Uri capturedImageUri, int requiredWidth, int requiredHeight, int qualityPercent) {

        return ImageUtils.decodeRotated(context, capturedImageUri, requiredWidth, requiredHeight, qualityPercent);

    }

    /**
     * @param correctRotationBitmap
     * @param imageUri
     * @return rotated Bitmap
     * @throws IOException
     */
    private static Bitmap rotateIfLandscape(Bitmap correctRotationBitmap,
                                            Uri imageUri) throws IOException {
        // Landscape bitmaps are rotated by 90 degrees so the result is portrait; portrait and
        // square bitmaps come back unchanged. The input bitmap is recycled when it is rotated, so
        // callers must only use the returned one.
        int rotateDegree = -90;

        if (correctRotationBitmap.getWidth() > correctRotationBitmap
                .getHeight()) {
            Matrix matrix = new Matrix();//creating a matrix for the manipulation
            matrix.postRotate(-rotateDegree);//rotating the matrix
            Bitmap rotatedBitmap = Bitmap.createBitmap(correctRotationBitmap,
                    0, 0, correctRotationBitmap.getWidth(),
                    correctRotationBitmap.getHeight(), matrix, true);
            correctRotationBitmap.recycle();
            return rotatedBitmap;
        } else {
            return correctRotationBitmap;
        }
    }

    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * @param context
     * @return 1 if front camera available else 0
     */
    public static int selectCameraId(Context context) {
        // Returns a facing constant, which the activity uses directly as its cameraId: front when
        // the device reports FEATURE_CAMERA_FRONT, otherwise back.
        int selectedCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        if (ImageUtils.hasFrontCamera(context)) {
            Log.i("FaceTrackerUtils", "Front camera available.");
            selectedCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            Log.i("FaceTrackerUtils", "Front camera not available.Hence selecting back camera.");
        }
        Log.i("FaceTrackerUtils", "selectedCameraId : " + selectedCameraId);
        return selectedCameraId;
    }
}
