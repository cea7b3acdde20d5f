/*
 * Draws a set of Graphic objects over a camera preview, scaling preview coordinates to the view's
 * size. Callers record preview size and facing with setCameraInfo and add or remove graphics, each
 * change posting an invalidate. onDraw then recomputes the scale factors and draws every graphic
 * under one shared lock. Graphic subclasses map coordinates through translateX and translateY,
 * which use the scales from the latest onDraw.
 */
package com.nordanix.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class GraphicOverlay extends View {
    /**
     * Guards the graphics set and camera info, which callers change while onDraw reads them.
     */
    private final Object lock = new Object();
    private int previewWidth;
    /**
     * Stays 1.0 until onDraw sees a nonzero preview size, and only onDraw writes the two scales.
     */
    private float widthScale = 1.0f;
    private int previewHeight;
    private float heightScale = 1.0f;
    private int facing = 0;
    /**
     * A HashSet keeps one entry for a graphic added twice and draws in no defined order.
     */
    private Set<Graphic> graphics = new HashSet<>();

    public static abstract class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScale;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScale;
        }

        // A facing of 1 (front camera) mirrors the x coordinate.
        public float translateX(float x) {
            if (overlay.facing == 1)
                return overlay.getWidth() - scaleX(x);

            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void update() {
            // postInvalidate lets a graphic request a redraw from a thread other than the UI
            // thread.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void addGraphic(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void removeGraphic(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // With a zero preview size, float division would give infinite scales, so the previous
            // scales are kept.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                // Example: a 1080-wide canvas over a 540-wide preview gives widthScale 2.0.
                widthScale = (float) canvas.getWidth() / (float) previewWidth;
                heightScale = (float) canvas.getHeight() / (float) previewHeight;
            }
            // Add, remove and clear block until this loop finishes, since the lock is held while
            // drawing.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
