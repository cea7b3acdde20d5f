/*
 * A TextView that loads its typeface from a file in the assets fonts folder. The file name comes
 * from the first attribute of the MyTextView styleable in XML or from the fontName constructor
 * argument. Every constructor except the three-argument one calls initAttributes, which applies
 * the font only when a name is set, so otherwise the default typeface stays.
 */
package com.valrebex.lanneno.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView {
    private String fontName;

    public CustomFontTextView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CustomFontTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public CustomFontTextView(Context context, String fontName) {
        super(context);
        this.fontName = fontName;
        initAttributes(null);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, com.lanneno.ViewAttributes.Styleable.MyTextView);
            // Index 0 is the styleable's first attribute, and it is null when the XML doesn't
            // supply it.
            fontName = array.getString(0);

            if (fontName != null) {
                applyFont();
            }

            // The TypedArray is recycled after use, whether or not a font was applied.
            array.recycle();
        }
        else if (fontName!=null) {
            applyFont();
        }
    }

    private void applyFont() {
        // A name of body.ttf becomes the asset path fonts/body.ttf, and createFromAsset throws
        // when that file can't be found.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
    }
}
