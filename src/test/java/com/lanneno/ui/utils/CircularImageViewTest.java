/*
 * Measures a CircularImageView holding a 40x30 bitmap with a border width of 4 under an AT_MOST
 * 500 spec. Each of two passes must report the drawable's intrinsic size plus twice the border.
 */
package com.lanneno.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A wrap_content circle takes its image's size plus the border, on every pass. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircularImageViewTest {

    @Test
    public void wrapContentTakesTheImageSizePlusTheBorder() {
        CircularImageView view = new CircularImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        view.setBorderWidth(4);
        // The border sits on both sides, so it adds 8; the intrinsic size is read back rather than
        // assumed, because it may differ from the bitmap's 40x30 with screen density.
        int width = view.getDrawable().getIntrinsicWidth() + 8;
        int height = view.getDrawable().getIntrinsicHeight() + 8;
        int spec = MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST);
        // A second pass catches a measure whose result changes when it is run again on the same
        // view.
        for (int pass = 0; pass < 2; pass++) {
            view.measure(spec, spec);
            assertEquals(width, view.getMeasuredWidth());
            assertEquals(height, view.getMeasuredHeight());
        }
    }
}
