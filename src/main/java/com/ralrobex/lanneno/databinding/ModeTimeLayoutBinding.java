/*
 * Binds two plain strings, a time label and a time value, to a small layout. Each setter stores
 * its string, sets its own dirty bit and requests a rebind. executeBindings then writes the text
 * and shows or hides it together with its icon. Nothing is observed, so onFieldChange never has
 * work to do.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.utils.view.CustomFontTextView;

public class ModeTimeLayoutBinding extends ViewDataBinding {

    /**
     * No included layouts and no views found by id, so every view comes from the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final CustomFontTextView labelText;
    public final CustomFontTextView labelIcon;
    public final CustomFontTextView valueText;
    public final CustomFontTextView valueIcon;
    private final RelativeLayout rootLayout;
    private String timeLabel;
    private String timeValue;
    /**
     * Bits: 0x1 label set, 0x2 value set, and 0x4 full invalidation; the constructor's
     * invalidateAll replaces the all-ones start with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ModeTimeLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Zero observable slots because both variables are plain strings.
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.labelText = (CustomFontTextView) bindings[1];
        this.labelText.setTag(null);
        this.labelIcon = (CustomFontTextView) bindings[2];
        this.labelIcon.setTag(null);
        this.valueText = (CustomFontTextView) bindings[3];
        this.valueText.setTag(null);
        this.valueIcon = (CustomFontTextView) bindings[4];
        this.valueIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 64 is the label and 97 the value; any other id returns false and changes
        // nothing.
        if (64 == variableId) {
            setTimeLabel((String) variable);
        } else if (97 == variableId) {
            setTimeValue((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTimeLabel(String TimeLabel) {
        // Setting the same string again still marks the label dirty and rebinds; a null label is
        // accepted and hides the label and its icon.
        this.timeLabel = TimeLabel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    public void setTimeValue(String TimeValue) {
        this.timeValue = TimeValue;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable is ever registered, so no change callback can require a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int timeLabelLabelTextVISIBLEVISIBLELabelTextGONE = 0;
        int timeValueValueTextVISIBLE = 0;
        String timeLabel = this.timeLabel;
        String timeValue = this.timeValue;

        // 0x5 fires on a label change or invalidation, and 0x6 on a value change or invalidation.
        // Bits 0x8 to 0x40 only record, in the local copy, which branch was taken.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (timeLabel == null) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // the label and its icon are hidden without a label
            timeLabelLabelTextVISIBLEVISIBLELabelTextGONE = ((timeLabel == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x6L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (timeValue == null) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // the value and its icon are hidden without a value
            timeValueValueTextVISIBLE = ((timeValue == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // The label and its icon share one visibility value. Example: a null label with a non-null
        // value leaves only valueText and valueIcon visible.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, timeLabel);
            this.labelText.setVisibility(timeLabelLabelTextVISIBLEVISIBLELabelTextGONE);
            this.labelIcon.setVisibility(timeLabelLabelTextVISIBLEVISIBLELabelTextGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, timeValue);
            this.valueText.setVisibility(timeValueValueTextVISIBLE);
            this.valueIcon.setVisibility(timeValueValueTextVISIBLE);
        }
    }

    public static ModeTimeLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/mode_time_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ModeTimeLayoutBinding(bindingComponent, view);
    }

}
