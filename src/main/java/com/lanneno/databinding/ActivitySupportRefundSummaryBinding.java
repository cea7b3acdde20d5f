/*
 * Binds the refund summary screen to a RefundSummaryViewModel. setModel, or a whole-object change
 * notice, sets bit 0x1, and invalidateAll sets 0x2. Either bit makes executeBindings copy the
 * model's summary and refundReason fields into two text views and hand the model to the included
 * help icon. Only field id 0 from the model triggers a rebind, so new values in those fields
 * appear once the model reports a whole-object change or is set again.
 */
package com.lanneno.databinding;

import android.view.View;

import com.lanneno.R;
import com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel;

public class ActivitySupportRefundSummaryBinding extends android.databinding.ViewDataBinding {

    /**
     * Nine slots: slot 1 (pictureLayout) holds the help icon include, bound in slot 4, and the
     * four views found by id take slots 5 to 8 and keep their tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sIncludes.setIncludes(1
                , new String[]{"layout_sc_help_icon"}
                , new int[]{4}
                , new int[]{R.layout.layout_sc_help_icon});
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.paper_ticket_rl, 6);
        sViewsWithIds.put(R.id.picture_attached_tv, 7);
        sViewsWithIds.put(R.id.btn_request_refund, 8);
    }

    // views
    public final com.lanneno.ui.utils.CustomFontButton requestRefundButton;
    public final android.widget.RelativeLayout paperTicketLayout;
    private final android.widget.RelativeLayout pictureLayout;
    private final com.lanneno.databinding.HelpIconBinding helpIconInclude;
    private final com.lanneno.ui.utils.CustomFontTextView refundReasonText;
    private final com.lanneno.ui.utils.CustomFontTextView refundSummaryText;
    public final com.lanneno.ui.utils.CustomFontTextView paperTicketText;
    public final com.lanneno.ui.utils.CustomFontTextView pictureAttachedText;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private RefundSummaryViewModel model;
    // bit set of pending binding updates
    private long mDirtyFlags = -1L;

    public ActivitySupportRefundSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable is tracked: the model, under local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.requestRefundButton = (com.lanneno.ui.utils.CustomFontButton) bindings[8];
        this.paperTicketLayout = (android.widget.RelativeLayout) bindings[0];
        this.paperTicketLayout.setTag(null);
        this.pictureLayout = (android.widget.RelativeLayout) bindings[1];
        this.pictureLayout.setTag(null);
        this.helpIconInclude = (com.lanneno.databinding.HelpIconBinding) bindings[4];
        setContainedBinding(helpIconInclude);
        this.refundReasonText = (com.lanneno.ui.utils.CustomFontTextView) bindings[2];
        this.refundReasonText.setTag(null);
        this.refundSummaryText = (com.lanneno.ui.utils.CustomFontTextView) bindings[3];
        this.refundSummaryText.setTag(null);
        this.paperTicketText = (com.lanneno.ui.utils.CustomFontTextView) bindings[6];
        this.pictureAttachedText = (com.lanneno.ui.utils.CustomFontTextView) bindings[7];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 alone is enough, because executeBindings tests only mask 0x3, which
            // includes it.
            mDirtyFlags = 0x2L;
        }
        helpIconInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here too.
        if (helpIconInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false and changes nothing.
        if (104 == variableId) {
            setModel((com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel Model) {
        // Moves the change registration to the new model under local id 0; a null model only drops
        // the old one.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((RefundSummaryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(RefundSummaryViewModel ModelObj, int fieldId) {
        // Any other property id returns false and is dropped, because nothing here reads a
        // per-property getter.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so changes made during the
            // pass set new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSummary = null;
        java.lang.String modelRefundReason = null;
        com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel model = this.model;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null model both strings stay null and are passed to the text views as
                // such, and the include receives null.
                if (model != null) {
                    // read model.summary
                    modelSummary = model.summary;
                    // read model.refundReason
                    modelRefundReason = model.refundReason;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.helpIconInclude.setHelpItem(model);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.refundReasonText, modelRefundReason);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.refundSummaryText, modelSummary);
        }
        // Runs after setHelpItem, so that the include binds the model just handed to it.
        executeBindingsOn(helpIconInclude);
    }
    public static ActivitySupportRefundSummaryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException naming the tag
        // found is thrown.
        if (!"layout/activity_sc_refund_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySupportRefundSummaryBinding(bindingComponent, view);
    }
}
