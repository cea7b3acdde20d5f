/*
 * Shows a stop count as a number plus a singular or plural label in two text views. setStopCount
 * stores the count, marks bit 0x4 and requests a rebind. executeBindings then copies and clears
 * the flags under the instance lock. When bit 0x4 or the full-invalidation bit 0x8 is set, it
 * writes the count text and picks the label string from resources. There are no observable slots
 * and no included bindings, so this binding's own flags alone decide whether work is pending.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class RouteModeTimeStopsCountBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    public final CustomFontTextView stopsCountText;
    public final CustomFontTextView stopsLabelText;
    // variables
    private String primaryText;
    private String secondaryText;
    private int stopCount;
    /**
     * The constructor's invalidateAll replaces these all-ones flags with 0x8 before any binding
     * runs.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public RouteModeTimeStopsCountBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange has no cases and returns false.
        super(bindingComponent, root, 0);
        // Three slots: the root layout in 0, the count text in 1 and the label text in 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.stopsCountText = ((CustomFontTextView) bindings[1]);
        this.stopsCountText.setTag(null);
        this.stopsLabelText = ((CustomFontTextView) bindings[2]);
        this.stopsLabelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (64 == variableId) {
            setPrimaryText((String) variable);
        } else if (97 == variableId) {
            setSecondaryText((String) variable);
        } else if (171 == variableId) {
            setStopCount((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Notifies listeners with id 171, the same id that setVariable routes to this setter.
        notifyPropertyChanged(171);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String textAndroidStringStopsLabelTextStopsPlurral = null;
        boolean stopCountInt0IntStopCountStopCount1 = false;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The count defaults to 0, so the first pass after construction shows "0" with the plural
        // label.
        int stopCount = this.stopCount;
        java.lang.String stopCountInt = null;
        if ((dirtyFlags & 0xcL) != 0) {

            // Converted with String.valueOf, so a negative count keeps its minus sign; for
            // example, -2 shows "-2".
            stopCountInt = java.lang.String.valueOf(stopCount);

            // Counts of 0 and above 1 pick the plural string; 1 and negative counts get the
            // singular label. For example, 3 shows "3" with stops_plural and 1 shows "1" with
            // stops_single.
            stopCountInt0IntStopCountStopCount1 = ((stopCount) == (0)) || ((stopCount) > (1));
            if ((dirtyFlags & 0xcL) != 0) {
                if (stopCountInt0IntStopCountStopCount1) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read stopCount == 0 || stopCount > 1 ? @string/stops_plural : @string/stops_single
            textAndroidStringStopsLabelTextStopsPlurral = stopCountInt0IntStopCountStopCount1 ? this.stopsLabelText.getResources().getString(R.string.stops_plural) : this.stopsLabelText.getResources().getString(R.string.stops_single);
        }
        // Both text views are written under the same mask, so the number and its label always come
        // from the same count.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.stopsCountText, stopCountInt);
            TextViewBindingAdapter.setText(this.stopsLabelText, textAndroidStringStopsLabelTextStopsPlurral);
        }
    }

    public static RouteModeTimeStopsCountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding a view without this layout's tag throws, naming the tag that was found.
        if (!"layout/route_mode_time_stopscount_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RouteModeTimeStopsCountBinding(bindingComponent, view);
    }
    static {
        // Both tables are null because this layout has no includes and no views looked up by id
        // alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
