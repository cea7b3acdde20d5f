package com.nordanix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.vision.CameraSource;

import java.io.ByteArrayOutputStream;

/**
 * Forwards CameraSource's picture bytes to a PictureListener. With the one-argument constructor
 * the listener is null and the bytes are dropped.
 */
public class PictureHandler implements CameraSource.PictureCallback {

    private final Context context;

    private PictureListener listener;

    public PictureHandler(Context context) {
        this.context = context;
    }

    public PictureHandler(Context context, PictureListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] bitmap) {
        if (listener != null) {
            listener.onPictureBytes(bitmap);
        }
    }

    /**
     * Only mirrors; it never rotates. A degrees value of 1 on API 14 and above mirrors
     * horizontally, and any other value re-encodes the image unchanged. The output is always JPEG
     * at quality 60.
     */
    public byte[] rotateImage(byte[] bitmapBytes, int degrees) {

        // create a matrix object
        Matrix matrix = new Matrix();

        // create a bitmap object
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // mirror horizontally for the front camera
        if (android.os.Build.VERSION.SDK_INT > 13 && 1 == degrees) {
            // A row-major 3x3 matrix whose x scale is -1 mirrors about the y-axis. createBitmap
            // moves the mirrored result back into positive coordinates.
            float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
            Matrix matrixMirrorY = new Matrix();
            matrixMirrorY.setValues(mirrorY);

            matrix.postConcat(matrixMirrorY);

            Log.i("PhotoHandler", "Manufacturer :" + android.os.Build.MANUFACTURER);
        }

        // rotate the Bitmap
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // Only the decoded copy is recycled; the caller's byte array is untouched. With nothing
        // to mirror createBitmap hands back that same bitmap, which must stay usable.
        if (bitmap2 != bitmap) {
            bitmap.recycle();
        }

        ByteArrayOutputStream compressedImage = new ByteArrayOutputStream();
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 60, compressedImage);

        return compressedImage.toByteArray();
    }

}
