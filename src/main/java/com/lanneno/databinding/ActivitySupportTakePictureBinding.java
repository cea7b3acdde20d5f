/*
 * Ties the take-picture screen's help icon include to a RefundDialogViewModel; the other views are
 * exposed as fields and get no bound values here. setModel sets bit 0x1 and invalidateAll sets
 * 0x2. executeBindings passes the model to the include whenever either bit is set, then runs the
 * include's own pending bindings. Only a whole-object change notice (field id 0) from the model
 * counts, and every other property id is ignored.
 */
package com.lanneno.databinding;

import android.view.View;

import com.lanneno.R;
import com.lanneno.supportcenter.view.presenter.RefundDialogViewModel;

public class ActivitySupportTakePictureBinding extends android.databinding.ViewDataBinding {

    /**
     * Eleven slots: slot 1 (toolbarLayout) contains the help icon include, bound in slot 2, and
     * slots 3 to 10 are views found by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sIncludes.setIncludes(1
                , new String[]{"layout_sc_help_icon"}
                , new int[]{2}
                , new int[]{R.layout.layout_sc_help_icon});
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.note_msg_rl, 4);
        sViewsWithIds.put(R.id.cross_iv, 5);
        sViewsWithIds.put(R.id.capture_image, 6);
        sViewsWithIds.put(R.id.captured_image, 7);
        sViewsWithIds.put(R.id.camera_icon_iv, 8);
        sViewsWithIds.put(R.id.take_picture_tv, 9);
        sViewsWithIds.put(R.id.request_refund, 10);
    }

    // views
    public final android.widget.ImageView cameraIcon;
    public final android.widget.LinearLayout captureImage;
    public final android.widget.ImageView capturedImage;
    public final android.widget.ImageView crossIcon;
    public final android.widget.RelativeLayout noteMsgLayout;
    private final android.widget.RelativeLayout toolbarLayout;
    private final com.lanneno.databinding.HelpIconBinding helpIconInclude;
    public final android.widget.RelativeLayout takePictureLayout;
    public final com.lanneno.ui.utils.CustomFontButton requestRefundButton;
    public final com.lanneno.ui.utils.CustomFontTextView takePictureText;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private RefundDialogViewModel model;
    // bit set of pending binding updates
    private long mDirtyFlags = -1L;

    public ActivitySupportTakePictureBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Fills the 11 slots from view tags, the include table and the id table; the casts below
        // depend on these slot numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cameraIcon = (android.widget.ImageView) bindings[8];
        this.captureImage = (android.widget.LinearLayout) bindings[6];
        this.capturedImage = (android.widget.ImageView) bindings[7];
        this.crossIcon = (android.widget.ImageView) bindings[5];
        this.noteMsgLayout = (android.widget.RelativeLayout) bindings[0];
        this.noteMsgLayout.setTag(null);
        this.toolbarLayout = (android.widget.RelativeLayout) bindings[1];
        // Only slots 0 and 1 were located by binding tags, so only their tags are cleared; views
        // found by id keep theirs.
        this.toolbarLayout.setTag(null);
        this.helpIconInclude = (com.lanneno.databinding.HelpIconBinding) bindings[2];
        // Makes the include a child binding, so that its pending state and rebinds follow this
        // binding's.
        setContainedBinding(helpIconInclude);
        this.takePictureLayout = (android.widget.RelativeLayout) bindings[4];
        this.requestRefundButton = (com.lanneno.ui.utils.CustomFontButton) bindings[10];
        this.takePictureText = (com.lanneno.ui.utils.CustomFontTextView) bindings[9];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the only mask tested, 0x3, so it forces the include to be handed the
            // model again.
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
        // Only variable id 104 is accepted; any other id returns false.
        if (104 == variableId) {
            setModel((com.lanneno.supportcenter.view.presenter.RefundDialogViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.lanneno.supportcenter.view.presenter.RefundDialogViewModel Model) {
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
                return onChangeModel((RefundDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(RefundDialogViewModel ModelObj, int fieldId) {
        // A whole-object change sets 0x1 and schedules a rebind by returning true; any other
        // property id returns false.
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
            // Snapshot and clear under the lock, so that a change during the pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanneno.supportcenter.view.presenter.RefundDialogViewModel model = this.model;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model is passed on to the include as null.
            this.helpIconInclude.setHelpItem(model);
        }
        // Runs after setHelpItem, so that the include binds the model just set.
        executeBindingsOn(helpIconInclude);
    }
    public static ActivitySupportTakePictureBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException naming the tag
        // found is thrown.
        if (!"layout/activity_sc_take_picture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySupportTakePictureBinding(bindingComponent, view);
    }
}
