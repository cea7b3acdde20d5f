/*
 * A span that draws and measures its text with a given Typeface and color, plus an optional size.
 * Both update hooks call applyStyle, so the measured width matches what is drawn.
 */
package com.lanneno.ui.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;
    private int color;
    private float textSize;

    public CustomTypefaceSpan(Typeface typeface, int color) {
        // The family name passed up has no effect on the result, since applyStyle sets the
        // typeface directly.
        super("sans-serif-light");
        this.typeface = typeface;
        this.color = color;
    }

    public CustomTypefaceSpan(Typeface typeface, int color, float textSize) {
        super("sans-serif-light");
        this.typeface = typeface;
        this.color = color;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, typeface);
    }

    private void applyStyle(Paint paint, Typeface typeface) {

        paint.setColor(color);
        // A textSize of 0, the value left by the two-argument constructor, keeps the paint's
        // existing size.
        if (textSize != 0) {
            paint.setTextSize(textSize);
        }

        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();

        // Bold or italic that the old typeface had but the new one lacks is faked: old BOLD_ITALIC
        // (3) with a BOLD typeface (1) gives 3 & ~1 = 2, so only the skew is added.
        int fakeStyle = oldStyle & ~typeface.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }
}
