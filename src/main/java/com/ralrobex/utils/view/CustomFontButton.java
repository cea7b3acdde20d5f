/*
 * Adds no behaviour of its own: each constructor passes its arguments unchanged to the matching
 * constructor of the parent button. The ones taking an AttributeSet are the ones layout inflation
 * uses.
 */
package com.ralrobex.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The font-aware button ({@link com.lanneno.ui.utils.CustomFontButton}) under the package these
 * screens and layouts name.
 */
public class CustomFontButton extends com.lanneno.ui.utils.CustomFontButton {

    public CustomFontButton(Context context) {
        super(context);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * fontName is forwarded as given; how it is used is left to the parent class.
     */
    public CustomFontButton(Context context, String fontName) {
        super(context, fontName);
    }
}
