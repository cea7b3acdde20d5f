/*
 * Binds a boolean expanded flag to a single arrow ImageView, showing the collapse arrow when the
 * flag is true and the expand arrow when it is false. setExpanded records bit 0x1 and asks for a
 * rebind, and executeBindings later swaps the drawable. There are no observable slots, so nothing
 * but setExpanded or invalidateAll causes an update.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.lanneno.R;

public class TransitDetailRouteArrowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView expandIcon;
    // variables
    private boolean expanded;
    // runtime
    private long dirtyFlags = -1;

    public TransitDetailRouteArrowBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange never has anything to report.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.expandIcon = (ImageView) bindings[0];
        this.expandIcon.setTag(null);
        setRootTag(root);
        // Because expanded starts false, the first pass shows the expand arrow.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind. Together with the 0x1 bit from setExpanded it makes up the
            // 0x3 mask tested in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (41 == variableId) {
            // The cast unboxes the value, so null throws NullPointerException and a non-Boolean
            // throws ClassCastException.
            setExpanded((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setExpanded call during the pass
        // triggers another rebind.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean expanded = this.expanded;
        Drawable expandIconExpandedDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (((dirtyFlags & 0x3L) != 0)) {
                if (expanded) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read (expanded) ? @drawable/ic_collapsearrow_black54 : @drawable/ic_expandarrow_black54
            expandIconExpandedDrawable = ((expanded) ? (getDrawableFromResource(expandIcon, R.drawable.ic_collapsearrow_black54)) : (getDrawableFromResource(expandIcon, R.drawable.ic_expandarrow_black54)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Either bit reapplies the drawable, even when expanded holds the same value as in the
            // previous pass.
            ImageViewBindingAdapter.setImageDrawable(this.expandIcon, expandIconExpandedDrawable);
        }
    }

    public static TransitDetailRouteArrowBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_transit_detail_route_arrow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailRouteArrowBinding(bindingComponent, view);
    }
}
