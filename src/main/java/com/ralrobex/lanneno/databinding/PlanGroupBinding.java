/*
 * Binds a layout whose root is a single RecyclerView, exposed as planList, and accepts one
 * RouteGroup variable through setVariable id 104. The dirty-flag bookkeeping follows the data
 * binding pattern, but executeBindings only clears the flags and writes nothing to the view, so no
 * view content comes from the bound item.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.ralrobex.lanneno.planner.group.RouteGroup;

public class PlanGroupBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView planList;
    private RouteGroup item;
    /**
     * Bit 0x1 marks the observed item as changed and 0x2 marks full invalidation; -1 leaves every
     * bit set until the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1l;

    public PlanGroupBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved, matching case 0 in onFieldChange, and one view is
        // mapped: the root, at slot 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.planList = (RecyclerView) bindings[0];
        this.planList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2l;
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
        switch (variableId) {
            case 104:
                setItem((RouteGroup) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the reference only: it sets no dirty bit, registers no observer and requests no
     * rebind.
     */
    public void setItem(RouteGroup item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((RouteGroup) object, fieldId);
        }
        return false;
    }

    private boolean onItemChanged(RouteGroup item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static PlanGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag, including an untagged one, throws.
        if (!"layout/item_plan_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlanGroupBinding(bindingComponent, view);
    }
}
