/*
 * A RelativeLayout tile showing an icon and a label, with its views inflated from
 * layout_button_tile into itself. The attribute constructors read color, drawable and text from
 * the tileButton styleable by index, then inflate. onFinishInflate looks up ivModeIcon and
 * tvModeText and applies whatever was read. After that, setColor and setModeDrawable only store
 * values; setModeText and setIvMode are the setters that change views.
 */
package com.lanneno.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.logger.account.DeviceInfo;
import com.lanneno.R;

public class CustomTileButtonLayout extends RelativeLayout {
    Drawable modeDrawable;
    /**
     * Kept by initView so that setIvMode can convert its dp margin.
     */
    private Context context;
    ImageView modeIcon;
    TextView modeTextView;
    String modeText;
    private int color;
    private int leftMargin;

    public CustomTileButtonLayout(Context context) {
        super(context);
        initView(context);
    }

    public CustomTileButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .tileButton, 0, 0);
        // Indices 0, 1 and 2 of tileButton hold color, drawable and text. A missing color falls
        // back to -1, which onFinishInflate treats as unset, so opaque white (also -1) leaves the
        // label color unchanged.
        this.modeDrawable = typedArray.getDrawable(1);
        this.modeText = typedArray.getString(2);
        this.color = typedArray.getColor(0, -1);
        typedArray.recycle();
        initView(context);
    }

    public CustomTileButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .tileButton, 0, 0);
        this.modeDrawable = typedArray.getDrawable(1);
        this.modeText = typedArray.getString(2);
        this.color = typedArray.getColor(0, -1);
        typedArray.recycle();
        initView(context);
    }

    @TargetApi(21)
    public CustomTileButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .tileButton, 0, 0);
        this.modeDrawable = typedArray.getDrawable(1);
        this.modeText = typedArray.getString(2);
        this.color = typedArray.getColor(0, -1);
        typedArray.recycle();
        initView(context);
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Stores only; the label color is applied in onFinishInflate and nowhere else.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public ImageView getIvMode() {
        return this.modeIcon;
    }

    /**
     * Adds the given view as a new child sized to its current width and height, centred
     * horizontally, 16 dp from the top via DeviceInfo.dpToPx, and makes it the view getIvMode
     * returns.
     */
    public void setIvMode(ImageView imageView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getWidth(),
                imageView.getHeight());
        layoutParams.leftMargin = this.leftMargin;
        layoutParams.topMargin = DeviceInfo.dpToPx(this.context, 16);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.modeIcon = imageView;
        addView(this.modeIcon, layoutParams);
    }

    public Drawable getModeDrawable() {
        return this.modeDrawable;
    }

    /**
     * Stores only; the icon image is set from this field in onFinishInflate.
     */
    public void setModeDrawable(Drawable drawable) {
        this.modeDrawable = drawable;
    }

    public String getModeText() {
        return this.modeText;
    }

    public void setModeText(String text) {
        this.modeText = text;
        // Needs modeTextView, which is looked up in onFinishInflate, or here when that hook has not run.
        if (this.modeTextView == null) {
            this.modeTextView = (TextView) findViewById(R.id.tvModeText);
        }
        this.modeTextView.setText(this.modeText);
    }

    private void initView(Context context) {
        this.context = context;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_button_tile,
                this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views come from the layout inflated in the constructor, so these lookups find them
        // here.
        this.modeIcon = (ImageView) findViewById(R.id.ivModeIcon);
        this.modeTextView = (TextView) findViewById(R.id.tvModeText);
        if (modeDrawable != null) {
            modeIcon.setImageDrawable(this.modeDrawable);
        }
        if (modeText != null) {
            modeTextView.setText(this.modeText);
        }
        if (color != -1) {
            modeTextView.setTextColor(this.color);
        }
    }
}
