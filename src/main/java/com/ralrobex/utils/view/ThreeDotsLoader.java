/*
 * Draws three dots at a fixed size and, every 300 ms on a Timer thread, dims one of them in turn
 * to make a loading animation. The timer task changes the dots' Paint colours and calls
 * postInvalidate, while onDraw reads the same Paint objects. paintLock keeps a draw from seeing a
 * half-updated set. Start, stop and direction changes synchronize on the view. Detaching from the
 * window stops a running timer and marks it to restart on reattach.
 */
package com.ralrobex.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralrobex.utils.R;

import java.util.Timer;
import java.util.TimerTask;

public class ThreeDotsLoader extends View {

    boolean running = false;
    /**
     * Which dot the next tick dims: 1 left, 2 middle, 3 right.
     */
    int phase = 1;
    /**
     * Forward cycles 1, 2, 3, 1; backward cycles 1, 3, 2, 1.
     */
    boolean forward = true;
    Timer timer;
    int brandColor;
    int dimColor = Color.rgb(216, 216, 216);
    Paint leftPaint, middlePaint, rightPaint;
    TimerTask animTask;
    private final Object paintLock = new Object();
    /**
     * True between startAnimation and stopAnimation; the attach and detach callbacks read it.
     */
    boolean timerRunning = false;
    /**
     * Set only when detaching stopped a running animation, so a view stopped by stopAnimation is
     * not restarted on reattach.
     */
    boolean resumeOnAttach = false;

    public ThreeDotsLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        brandColor = getResources().getColor(R.color.col_brand);
        initPaints();
        // The animation starts as soon as the view is created, with no call needed from outside.
        // It stops when the view is detached from its window and starts again when reattached.
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            // Prevents a second timer when the animation was already started again while detached.
            if (!timerRunning) {
                startAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerRunning) {
            stopAnimation();
            resumeOnAttach = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (paintLock) {
            // Coordinates are raw pixels: centres 50 px apart at y 50, radius 10, inside the 200
            // by 100 size set by onMeasure.
            canvas.drawCircle(50, 50, 10, leftPaint);
            canvas.drawCircle(100, 50, 10, middlePaint);
            canvas.drawCircle(150, 50, 10, rightPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so layout parameters cannot resize the view.
        setMeasuredDimension(200, 100);
    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setColor(brandColor);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setAntiAlias(true);

        middlePaint = new Paint();
        middlePaint.setColor(brandColor);
        middlePaint.setStyle(Paint.Style.FILL);
        middlePaint.setAntiAlias(true);

        rightPaint = new Paint();
        rightPaint.setColor(brandColor);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setAntiAlias(true);
    }

    public synchronized void startAnimation() {
        animTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (ThreeDotsLoader.this) {
                // After setDirection replaces animTask, an older task that still runs sees it is
                // no longer current and returns without touching phase.
                if (animTask != this) return;
                synchronized (paintLock) {
                switch (phase) {
                    case 1:
                        leftPaint.setColor(dimColor);
                        middlePaint.setColor(brandColor);
                        rightPaint.setColor(brandColor);

                        // Forward example from phase 1: the left dot dims and phase becomes 2; the
                        // next tick dims the middle dot and sets 3; the next dims the right dot
                        // and returns to 1.
                        phase = forward ? 2 : 3;
                        break;

                    case 2:
                        leftPaint.setColor(brandColor);
                        middlePaint.setColor(dimColor);
                        rightPaint.setColor(brandColor);

                        phase = forward ? 3 : 1;
                        break;

                    case 3:
                        leftPaint.setColor(brandColor);
                        middlePaint.setColor(brandColor);
                        rightPaint.setColor(dimColor);

                        phase = forward ? 1 : 2;
                        break;
                }
                }

                running = true;
                ThreeDotsLoader.this.postInvalidate();
                }
            }
        };

        timer = new Timer();
        // The first tick runs at once, then every 300 ms on the Timer's background thread, which
        // is why postInvalidate is used rather than invalidate.
        timer.schedule(animTask, 0, 300);
        timerRunning = true;
    }

    public synchronized void stopAnimation() {
        running = false;
        timerRunning = false;
        resumeOnAttach = false;
        // A cancelled Timer cannot be scheduled again, so startAnimation creates a new one on
        // every call.
        timer.cancel();
    }

    public synchronized void setDirection(boolean forward) {
        this.forward = forward;
        stopAnimation();
        // The first tick then dims the left dot going forward and the right dot going backward.
        phase = forward ? 1 : 3;
        startAnimation();
    }
}
