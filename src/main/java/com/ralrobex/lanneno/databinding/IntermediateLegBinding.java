/*
 * Binds three string variables onto a row: the label goes straight into labelText, while the first
 * and second lines are handed to the included ModeTimeLayoutBinding as its time label and time
 * value. Each setter stores its value, ORs one bit into dirtyFlags under the instance lock and
 * requests a rebind. executeBindings later copies and clears the flags in one locked step, pushes
 * only the values whose bits are set, and then runs the included binding's own pending work. Bit
 * 0x10 stands for a full invalidation and is part of every update mask, so a fresh or fully
 * invalidated row writes every view.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class IntermediateLegBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    private final CustomFontTextView labelText;
    public final ModeTimeLayoutBinding modeTime;
    public final ImageView walkIcon;
    // variables
    private String firstLine;
    private String secondLine;
    private String label;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x10
     * before any binding runs.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public IntermediateLegBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observable slot, slot 0, which onFieldChange routes to
        // the included modeTime binding.
        super(bindingComponent, root, 1);
        // Four slots are mapped: 0 is the root layout, 1 the label view, 2 the included mode-time
        // layout and 3 the walk icon, found by its id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.labelText = ((CustomFontTextView) bindings[1]);
        this.labelText.setTag(null);
        this.modeTime = ((ModeTimeLayoutBinding) bindings[2]);
        setContainedBinding(this.modeTime);
        this.walkIcon = ((ImageView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // Invalidating the included binding as well means a full refresh also redraws the
        // mode-time view, not just this row's label.
        this.modeTime.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because executeBindings
        // finishes by executing it.
        if (modeTime.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (64 == variableId) {
            setFirstLine((String) variable);
        } else if (97 == variableId) {
            setSecondLine((String) variable);
        } else if (198 == variableId) {
            setLabel((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(97);
        super.requestRebind();
    }

    public void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(198);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModeTime((ModeTimeLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModeTime(ModeTimeLayoutBinding modeTime, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String firstLine = null;
        String secondLine = null;
        String label = null;
        // Copying and zeroing the flags together means a setter that runs during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        firstLine = this.firstLine;
        secondLine = this.secondLine;
        label = this.label;
        // Matches a new label (0x8) or a full invalidation (0x10). For example, after only
        // setFirstLine the flags are 0x2, so only the 0x12 check below passes and only the
        // included view's time label changes.
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.labelText, label);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.modeTime.setTimeLabel(firstLine);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.modeTime.setTimeValue(secondLine);
        }
        // Runs the included binding right after feeding it new values, so both views update in the
        // same pass.
        executeBindingsOn(this.modeTime);
    }

    public static IntermediateLegBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws rather than being bound
        // with the wrong view slots.
        if (!"layout/intermediate_leg_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IntermediateLegBinding(bindingComponent, view);
    }
    static {
        sIncludes = new IncludedLayouts(4);
        // Declares the mode_time_layout include inside slot 0, the root, and places its binding in
        // slot 2.
        sIncludes.setIncludes(0, new String[]{"mode_time_layout"}, new int[]{2}, new int[]{R.layout.mode_time_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.walk_icon, 3);
    }
}
