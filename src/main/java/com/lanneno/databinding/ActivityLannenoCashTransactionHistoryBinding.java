/*
 * Exposes the toolbar, title and fragment container of the transaction history screen. The
 * constructor fills a 4-slot array via mapBindings: slot 0 is the root, and slots 1 to 3 come from
 * the id table. No variables or observables exist, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear one dirty bit.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

public class ActivityLannenoCashTransactionHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The initial -1 marks the binding pending until invalidateAll sets it to 1 and a binding pass
     * clears it to 0; hasPendingBindings is true for any nonzero value.
     */
    private long mDirtyFlags = -1;
    public final FrameLayout fragmentContainer;
    private final LinearLayout rootLayout;
    public final CustomFontTextView title;
    public final Toolbar toolbar;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.fragment_container, 3);
    }

    public ActivityLannenoCashTransactionHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Resets the root's tag once mapBindings has located the view through that tag.
        this.rootLayout.setTag(null);
        this.title = (CustomFontTextView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables to set, so every id is accepted without storing anything and true
        // is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, which ends the pending state set by invalidateAll.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityLannenoCashTransactionHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise the RuntimeException reports the tag it
        // found.
        if ("layout/activity_lanneno_cash_transaction_history_0".equals(view.getTag())) {
            return new ActivityLannenoCashTransactionHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
