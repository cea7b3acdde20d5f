/*
 * A TextView that can draw in a font from the app's assets. Each constructor calls initAttributes,
 * which reads fontName from the MyTextView styleable or uses the name given to the String
 * constructor, and applyFont sets the typeface loaded from fonts/<name>. No name means no change.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanneno.R;

public class CustomFontTextView extends TextView
{

	private String fontName;

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	public CustomFontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs);

	}

	public CustomFontTextView(Context context)
	{
		super(context);
		initAttributes(null);

	}

	public CustomFontTextView(Context context, String fontName)
	{
		super(context);
		this.fontName = fontName;
		initAttributes(null);

	}

	private void initAttributes(AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
			fontName = a.getString(R.styleable.MyTextView_fontName);
			if (fontName != null)
			{
				applyFont();
			}
			a.recycle();
		}
		else
		{
			if (fontName != null)
				applyFont();
		}

	}

	private void applyFont()
	{
		// The name is appended to fonts/ exactly as given, so it must include the file's
		// extension.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
		setTypeface(font);
	}

}
