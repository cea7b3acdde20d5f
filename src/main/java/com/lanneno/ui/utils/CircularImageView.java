/*
 * Draws its drawable clipped to a circle, with a ring painted by borderPaint behind it. Each
 * onDraw reloads the bitmap from the current drawable, scales it to the canvas size and paints a
 * circle through a BitmapShader. onMeasure records the inner size inside the border, and onDraw
 * uses it for the circle's radius. loadBitmap casts the drawable to BitmapDrawable, so other
 * drawable types throw ClassCastException.
 */
package com.lanneno.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private Bitmap bitmap;
    private Paint borderPaint, imagePaint;
    private BitmapShader shader;
    /**
     * innerWidth and innerHeight are the measured size minus the border on each side; only
     * innerWidth is read when drawing.
     */
    private int borderWidth = 0, innerWidth, innerHeight;

    public CircularImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        borderPaint = new Paint();
        // The border starts transparent, so no ring shows until a colour is set.
        setBorderColor(Color.TRANSPARENT);
        borderPaint.setAntiAlias(true);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        if (borderPaint != null) {
            borderPaint.setColor(color);
        }
        invalidate();
    }

    private void loadBitmap() {
        Drawable drawable = getDrawable();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        // A null drawable leaves the previously loaded bitmap in place.
        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        loadBitmap();
        if (bitmap != null) {
            // The bitmap is stretched to the whole canvas without keeping its aspect ratio.
            // Example: a 100 px wide view with a 5 px border has innerWidth 90, so the centre is
            // at (50,50), the border circle has radius 50 and the image circle has radius 45.
            shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
            int circleCenter = innerWidth / 2;
            canvas.drawCircle(
                    circleCenter + borderWidth,
                    circleCenter + borderWidth,
                    circleCenter + (borderWidth - 0),
                    borderPaint);
            canvas.drawCircle(
                    circleCenter + borderWidth,
                    circleCenter + borderWidth,
                    circleCenter - 0,
                    imagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);

        // Subtracting the border here lets onDraw fit the image circle inside the ring.
        innerWidth = width - borderWidth * 2;
        innerHeight = height - borderWidth * 2;

        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Non-exact specs take the drawable's width plus the border on both sides, within the spec.
        int result = resolveSize(getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() + borderWidth * 2, measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        // Applies the same rule as measureWidth, using the intrinsic height plus both borders.
        int result = resolveSize(getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() + borderWidth * 2, measureSpecHeight);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }
}
