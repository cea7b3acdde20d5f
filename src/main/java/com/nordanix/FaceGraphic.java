package com.nordanix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.nordanix.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.face.Face;

/**
 * Graphic instance for rendering face position within an associated
 * graphic overlay view.
 */
class FaceGraphic extends GraphicOverlay.Graphic {
    private static final float ID_TEXT_SIZE = 40.0f;
    private static final float STROKE_WIDTH = 5.0f;


    private static final int COLORS[] = new int[]{
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.MAGENTA,
            Color.RED,
            Color.WHITE,
            Color.YELLOW
    };


    /**
     * Shared by all instances. Each constructor advances it, wrapping at COLORS.length, which is
     * 7.
     */
    private static int colorIndex = 0;

    private Paint fillPaint;
    private Paint textPaint;
    private Paint strokePaint;

    /**
     * Volatile because updateFace runs on the detector's thread while draw runs on the UI thread.
     */
    private volatile Face face;

    private int faceId;

    FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
        colorIndex = (colorIndex + 1) % COLORS.length;

        fillPaint = new Paint();
        fillPaint.setColor(Color.YELLOW);

        textPaint = new Paint();
        textPaint.setColor(Color.YELLOW);
        textPaint.setTextSize(ID_TEXT_SIZE);

        strokePaint = new Paint();
        strokePaint.setColor(Color.YELLOW);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
    }

    void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    /**
     * Updates the face instance from the detection of the most recent frame.  Invalidates the
     * relevant portions of the overlay to trigger a redraw.
     */
    void updateFace(Face face) {
        this.face = face;
        update();
    }

    /**
     * Draws the face annotations for position on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // Read into a local once so the null check and the drawing below use the same face.
        Face face = this.face;
        if (face == null) {
            return;
        }

        // Draws a rectangle around the detected face, centred on its position.
        float x = translateX(face.getPosition().x + face.getWidth() / 2);
        float y = translateY(face.getPosition().y + face.getHeight() / 2);

        // Position is the face's top-left corner, so adding half the size gives the centre.
        // Position (100, 50) with size 80x120 gives centre (140, 110) and half extents 40 and 60
        // before translation and scaling.
        float halfW = scaleX(face.getWidth() / 2);
        float halfH = scaleY(face.getHeight() / 2);
        canvas.drawRect(x - halfW, y - halfH, x + halfW, y + halfH, strokePaint);
    }
}
