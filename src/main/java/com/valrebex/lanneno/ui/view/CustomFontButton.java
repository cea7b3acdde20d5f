/*
 * A Button that sets its typeface from a file in the assets fonts folder. The file is named either
 * by the first attribute of the MyTextView styleable in XML or by the fontName constructor
 * argument. Every constructor except the three-argument one passes through initAttributes, which
 * applies the font only when a name is known.
 */
package com.valrebex.lanneno.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontButton extends Button {
    private String fontName;

    public CustomFontButton(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CustomFontButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public CustomFontButton(Context context, String fontName) {
        super(context);
        this.fontName = fontName;
        initAttributes(null);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, com.lanneno.ViewAttributes.Styleable.MyTextView);
            // Index 0 is the styleable's first attribute, and it is null when the XML leaves it
            // out.
            fontName = array.getString(0);

            if (fontName != null) {
                applyFont();
            }

            // The TypedArray has to be recycled once it has been read.
            array.recycle();
        }
        else if (fontName!=null) {
            applyFont();
        }
    }

    private void applyFont() {
        // A name of body.ttf gives the asset path fonts/body.ttf, and createFromAsset throws when
        // that file is absent.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
    }
}
