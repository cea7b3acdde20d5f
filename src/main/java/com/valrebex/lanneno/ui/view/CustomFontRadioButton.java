/*
 * A RadioButton that takes its typeface from a file in the assets fonts folder. The file is named
 * by the first attribute of the MyTextView styleable in XML or by the fontName constructor
 * argument. Every constructor except the three-argument one goes through initAttributes, which
 * applies the font only when a name is present.
 */
package com.valrebex.lanneno.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomFontRadioButton extends RadioButton {
    private String fontName;

    public CustomFontRadioButton(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomFontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CustomFontRadioButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public CustomFontRadioButton(Context context, String fontName) {
        super(context);
        this.fontName = fontName;
        initAttributes(null);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, com.lanneno.ViewAttributes.Styleable.MyTextView);
            // Reads index 0, the styleable's first attribute, which is null when the layout
            // doesn't set it.
            fontName = array.getString(0);

            if (fontName != null) {
                applyFont();
            }

            // The TypedArray is recycled only after fontName has been read from it.
            array.recycle();
        }
        else if (fontName!=null) {
            applyFont();
        }
    }

    private void applyFont() {
        // A name of body.ttf resolves to the asset path fonts/body.ttf, and a missing file makes
        // createFromAsset throw.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
    }
}
