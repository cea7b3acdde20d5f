/*
 * Wraps an ArcLayout as its child and uses a Handler to expand it 250 ms after construction. The
 * attribute constructor also reads angles and child size from the same styleable that ArcLayout
 * uses and passes them to it.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanneno.ViewStyles.DrawablePosition;
import com.garrerel.utility.Utils;

public class ArcMenu extends LinearLayout {

    private ArcLayout arcLayout;
    private LinearLayout hintView;
    /**
     * Created during field initialisation, so the Handler binds to the looper of the thread that
     * constructs the view.
     */
    private Handler handler = new Handler();

    public ArcMenu(Context context) {
        super(context);
        initArcLayout(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArcLayout(context);
        applyAttributes(context, attrs);
    }

    private void initArcLayout(Context context) {
        arcLayout = new ArcLayout(context);
        addView(arcLayout);
        expandDelayed(250);
    }

    /**
     * Posts a call to setExpanded(true) to run after delay milliseconds.
     */
    public void expandDelayed(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                arcLayout.setExpanded(true);
            }
        }, delay);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, DrawablePosition.ArcLayout, 0, 0);
            float startAngle = a.getFloat(1, 180);
            float sweepAngle = a.getFloat(2, 360);
            arcLayout.setAngles(startAngle, sweepAngle);

            // When the attribute is absent, the arc's current child size is used.
            int childSize = a.getDimensionPixelSize(0, arcLayout.getChildSize());
            arcLayout.setChildSize(childSize);

            a.recycle();
        }
        arcLayout.setAngles(180, 360);
        arcLayout.setChildSize(Utils.getDpInPxUnits(context, 60));
    }

    public void setHintView(LinearLayout view) {
        hintView = view;
    }
}
