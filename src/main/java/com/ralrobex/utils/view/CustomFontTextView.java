package com.ralrobex.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The font-aware text view ({@link com.lanneno.ui.utils.CustomFontTextView}) under the package these
 * screens and layouts name.
 */
public class CustomFontTextView extends com.lanneno.ui.utils.CustomFontTextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomFontTextView(Context context, String fontName) {
        super(context, fontName);
    }
}
