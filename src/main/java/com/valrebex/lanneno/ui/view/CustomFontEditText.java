package com.valrebex.lanneno.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The font-aware text field ({@link com.lanneno.ui.utils.CustomFontEditText}) under the package
 * these screens and layouts name.
 */
public class CustomFontEditText extends com.lanneno.ui.utils.CustomFontEditText {

    public CustomFontEditText(Context context) {
        super(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomFontEditText(Context context, String fontName) {
        super(context, fontName);
    }
}
