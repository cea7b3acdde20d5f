/*
 * Binds a layout whose root view is a single ImageButton to a RefundDialogViewModel, so a tap on
 * the button calls showDialog on the current model. The constructor maps the view and calls
 * invalidateAll. setHelpItem and property-change callbacks mark dirtyFlags, and executeBindings
 * later consumes them, attaching the click listener only on a full rebind.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import com.lanneno.supportcenter.view.presenter.RefundDialogViewModel;

public class HelpIconBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageButton helpButton;
    // bit 0: help item changed, bit 1: full rebind
    private long dirtyFlags = -1;
    private RefundDialogViewModel helpItem;
    private final View.OnClickListener mCallback1;

    public HelpIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // With one view mapped, element 0 is the root, so the button is the root view itself.
        this.helpButton = (ImageButton) mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.helpButton.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, leaving only bit 1 set.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 10 is the binding id of the helpItem variable; any other id returns false so the
            // caller knows it was not handled.
            case 10:
                setHelpItem((RefundDialogViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHelpItem(RefundDialogViewModel helpItem) {
        // Registers the model at local slot 0, so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, helpItem);
        this.helpItem = helpItem;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onHelpItemChange((RefundDialogViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onHelpItemChange(RefundDialogViewModel helpItem, int fieldId) {
        // Only field id 0, a whole-object change, marks the binding dirty; other property ids
        // return false and cause no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RefundDialogViewModel helpItem = this.helpItem;
        // A change of item alone (bit 0) updates no view. The listener is set on the full rebind
        // and reads helpItem at click time.
        if ((2 & dirtyFlags) != 0) {
            this.helpButton.setOnClickListener(this.mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        RefundDialogViewModel helpItem = this.helpItem;
        // A click before any model is set does nothing.
        boolean itemNotNull = helpItem != null;
        if (itemNotNull) {
            helpItem.showDialog();
        }
    }

    public static HelpIconBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view tagged for this layout; any other tag throws.
        if ("layout/layout_sc_help_icon_0".equals(view.getTag())) {
            return new HelpIconBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
