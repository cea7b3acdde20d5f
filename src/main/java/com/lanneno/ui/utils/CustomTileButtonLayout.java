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

/**
 * Tile with an icon and a label inflated from layout_button_tile and styled by the tileButton
 * attributes.
 */
public class CustomTileButtonLayout extends RelativeLayout {
    Drawable modeDrawable;
    private Context context;
    ImageView modeIcon;
    TextView modeTextView;
    String modeText;
    private int color;
    private int leftMargin;

    public CustomTileButtonLayout(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    public CustomTileButtonLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable
                .tileButton, 0, 0);
        // Positional indexes: 0 color, 1 drawable, 2 text. They must follow the order of
        // R.styleable.tileButton.
        this.modeDrawable = localTypedArray.getDrawable(1);
        this.modeText = localTypedArray.getString(2);
        // -1 stands for "no color". Opaque white is also -1, so a white attribute leaves the label
        // color unchanged.
        this.color = localTypedArray.getColor(0, -1);
        localTypedArray.recycle();
        initView(paramContext);
    }

    public CustomTileButtonLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable
                .tileButton, 0, 0);
        this.modeDrawable = localTypedArray.getDrawable(1);
        this.modeText = localTypedArray.getString(2);
        this.color = localTypedArray.getColor(0, -1);
        localTypedArray.recycle();
        initView(paramContext);
    }

    @TargetApi(21)
    public CustomTileButtonLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int
            paramInt2) {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable
                .tileButton, 0, 0);
        this.modeDrawable = localTypedArray.getDrawable(1);
        this.modeText = localTypedArray.getString(2);
        this.color = localTypedArray.getColor(0, -1);
        localTypedArray.recycle();
        initView(paramContext);
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int paramInt) {
        this.color = paramInt;
    }

    public ImageView getIvMode() {
        return this.modeIcon;
    }

    public void setIvMode(ImageView paramImageView) {
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(paramImageView.getWidth(),
                paramImageView.getHeight());
        localLayoutParams.leftMargin = this.leftMargin;
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, and the top margin is 16 dp converted to
        // pixels.
        localLayoutParams.topMargin = DeviceInfo.dpToPx(this.context, 16);
        localLayoutParams.addRule(14);
        this.modeIcon = paramImageView;
        addView(this.modeIcon, localLayoutParams);
    }

    public Drawable getModeDrawable() {
        return this.modeDrawable;
    }

    public void setModeDrawable(Drawable paramDrawable) {
        // Only stores the drawable. The icon shows it only if it was set before onFinishInflate.
        this.modeDrawable = paramDrawable;
    }

    public String getModeText() {
        return this.modeText;
    }

    public void setModeText(String paramString) {
        this.modeText = paramString;
        // Needs modeTextView, which is looked up in onFinishInflate, or here when that hook has not run.
        if (this.modeTextView == null) {
            this.modeTextView = (TextView) findViewById(R.id.tvModeText);
        }
        this.modeTextView.setText(this.modeText);
    }

    private void initView(Context paramContext) {
        this.context = paramContext;
        ((LayoutInflater) paramContext.getSystemService("layout_inflater")).inflate(R.layout.layout_button_tile,
                this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.modeIcon = (ImageView) findViewById(R.id.ivModeIcon);
        this.modeTextView = (TextView) findViewById(R.id.tvModeText);
        // The attribute values were read in the constructor and are applied only here, once the
        // child views exist.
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
