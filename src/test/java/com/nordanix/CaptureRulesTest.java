/*
 * Runs three unit checks on the face capture pieces. ClickWrapper must pass only the first of two
 * back-to-back clicks to the wrapped listener. PictureHandler.rotateImage must flip a JPEG
 * horizontally when given 1 and keep its sides when given 90. GraphicOverlay.Graphic.translateX
 * must leave x alone for facing 0 and mirror it across the overlay width for facing 1. Native
 * graphics mode gives real pixels, canvases and JPEG coding.
 */
package com.nordanix;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nordanix.ui.camera.GraphicOverlay;
import com.nordanix.util.ClickWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the face capture rests on: tap debouncing, front-camera mirroring of pictures and overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class CaptureRulesTest {

    @Test
    public void a_second_tap_within_two_seconds_is_dropped() {
        // A one-slot array so the anonymous listener can count the clicks it receives.
        final int[] clicks = {0};
        ClickWrapper wrapper = new ClickWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        wrapper.onClick(view);
        // The second call follows at once, well inside the time window, so the wrapper must
        // swallow it.
        wrapper.onClick(view);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void front_camera_pictures_are_mirrored_and_others_kept() {
        // The whole bitmap is painted red, then a second canvas clipped to x 32 to 63 paints the
        // right half blue.
        Bitmap source = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        new Canvas(source).drawColor(Color.RED);
        Canvas right = new Canvas(source);
        right.clipRect(32, 0, 64, 32);
        right.drawColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the colours near pure; the checks still allow for JPEG drift by
        // requiring only a channel above 200.
        source.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        PictureHandler handler = new PictureHandler(RuntimeEnvironment.getApplication());
        Bitmap mirrored = decode(handler.rotateImage(jpeg.toByteArray(), 1));
        Bitmap kept = decode(handler.rotateImage(jpeg.toByteArray(), 90));

        // The samples are taken at x 4 and x 60 at mid-height, far from the colour edge at 32. The
        // mirrored picture has blue on the left and red on the right, and the other keeps red left
        // and blue right.
        assertTrue(Color.blue(mirrored.getPixel(4, 16)) > 200);
        assertTrue(Color.red(mirrored.getPixel(60, 16)) > 200);
        assertTrue(Color.red(kept.getPixel(4, 16)) > 200);
        assertTrue(Color.blue(kept.getPixel(60, 16)) > 200);
    }

    @Test
    public void overlay_mirrors_x_for_the_front_camera_only() {
        GraphicOverlay overlay = new GraphicOverlay(RuntimeEnvironment.getApplication(), null);
        overlay.layout(0, 0, 200, 100);
        GraphicOverlay.Graphic graphic = new GraphicOverlay.Graphic(overlay) {
            @Override
            public void draw(Canvas canvas) {
            }
        };
        // With the preview size equal to the overlay's 200 by 100, x maps one to one; with facing
        // 1 it is mirrored, so 30 becomes 200 − 30 = 170.
        overlay.setCameraInfo(200, 100, 0);
        assertEquals(30f, graphic.translateX(30f), 0.001f);
        overlay.setCameraInfo(200, 100, 1);
        assertEquals(170f, graphic.translateX(30f), 0.001f);
    }

    /**
     * BitmapFactory returns null for bytes it can't decode, which would make the pixel reads
     * throw.
     */
    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
