/*
 * A Button that loads its typeface from the app's assets under fonts/. The font file name comes
 * from the first attribute of the MyTextView styleable or from a constructor argument. When no
 * name is found, the default typeface stays.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanneno.ViewStyles.DrawablePosition;

public class CustomFontButton extends Button {
    private String fontName;

    /**
     * No font is applied by this constructor.
     */
    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CustomFontButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CustomFontButton(Context context, String fontName) {
        super(context);
        this.fontName = fontName;
        applyAttributes(null);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, DrawablePosition.MyTextView);
            fontName = a.getString(0);
            if (fontName != null) {
                applyFont();
            }
            a.recycle();
        } else if (fontName != null) {
            applyFont();
        }
    }

    private void applyFont() {
        // The asset path is fonts/ followed by the name exactly as given, so the name must match
        // the asset file name, including any extension.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
    }
}
