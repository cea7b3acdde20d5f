/*
 * Keeps the refund-reason screen in step with a RefundReasonViewModel. The model's property-change
 * notices set bits in mDirtyFlags, and executeBindings later reads only the getters those bits
 * call for. It pushes the values into row visibility, the radio buttons' checked states, the
 * submit button's enabled state and the included help icon. Eight click stubs, attached only on
 * the full-rebind bit 0x80, all come back through _internalCallbackOnClick, which reads the
 * current model at click time and calls it only when it is non-null. The constructor ends with
 * invalidateAll so that the first pass binds everything, including those listeners.
 */
package com.lanneno.databinding;

import android.view.View;

import com.lanneno.R;
import com.lanneno.supportcenter.view.presenter.RefundReasonViewModel;

/**
 * Binds the refund reason screen to a RefundReasonViewModel. It is also the click callback for all
 * eight listener stubs, and each stub's id is routed through _internalCallbackOnClick(int, View).
 */
public class ActivitySupportRefundReasonBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Fourteen binding slots; the call below says that the view in slot 1 (rowSecond) holds the
     * layout_sc_help_icon include, whose binding lands in slot 12.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(14);
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sIncludes.setIncludes(1
                , new String[]{"layout_sc_help_icon"}
                , new int[]{12}
                , new int[]{R.layout.layout_sc_help_icon});
        // The toolbar is found by its id rather than by a binding tag and is stored in slot 13,
        // which is why the constructor does not clear its tag.
        sViewsWithIds.put(R.id.toolbar, 13);
    }

    // views
    public final android.widget.ImageView closeIcon;
    private final android.widget.RelativeLayout rowFirst;
    private final android.widget.RelativeLayout rowSecond;
    private final android.view.View dividerView;
    private final com.lanneno.databinding.HelpIconBinding helpIconInclude;
    private final android.widget.RelativeLayout rowThird;
    private final android.widget.RelativeLayout rowFourth;
    private final android.widget.RadioButton reasonOneRadio;
    private final android.widget.RelativeLayout rowFifth;
    private final android.widget.RadioButton reasonTwoRadio;
    private final android.widget.RelativeLayout rowSixth;
    private final android.widget.RadioButton reasonThreeRadio;
    public final com.lanneno.ui.utils.CustomFontButton submitButton;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private RefundReasonViewModel model;
    // bit set of pending binding updates
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener clickListener7;
    /**
     * The number in each listener's name is the stub id it was built with, and it matches a case
     * in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener clickListener8;
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener5;
    private final android.view.View.OnClickListener clickListener6;
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener2;

    public ActivitySupportRefundReasonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class to track one observable, the model, under local field id 0;
        // setModel registers it and onFieldChange switches on that id.
        super(bindingComponent, root, 1);
        // Fills the 14 slots from the inflated tree using view tags, the include table and the id
        // table; every cast below depends on these slot numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.closeIcon = (android.widget.ImageView) bindings[3];
        // The tag served only to let mapBindings find this view, so it is cleared once the slot is
        // filled; the same is done for each tagged view below.
        this.closeIcon.setTag(null);
        this.rowFirst = (android.widget.RelativeLayout) bindings[0];
        this.rowFirst.setTag(null);
        this.rowSecond = (android.widget.RelativeLayout) bindings[1];
        this.rowSecond.setTag(null);
        this.dividerView = (android.view.View) bindings[10];
        this.dividerView.setTag(null);
        this.helpIconInclude = (com.lanneno.databinding.HelpIconBinding) bindings[12];
        // Registers the include as a child binding so that its pending state and rebinds follow
        // this binding's.
        setContainedBinding(helpIconInclude);
        this.rowThird = (android.widget.RelativeLayout) bindings[2];
        this.rowThird.setTag(null);
        this.rowFourth = (android.widget.RelativeLayout) bindings[4];
        this.rowFourth.setTag(null);
        this.reasonOneRadio = (android.widget.RadioButton) bindings[5];
        this.reasonOneRadio.setTag(null);
        this.rowFifth = (android.widget.RelativeLayout) bindings[6];
        this.rowFifth.setTag(null);
        this.reasonTwoRadio = (android.widget.RadioButton) bindings[7];
        this.reasonTwoRadio.setTag(null);
        this.rowSixth = (android.widget.RelativeLayout) bindings[8];
        this.rowSixth.setTag(null);
        this.reasonThreeRadio = (android.widget.RadioButton) bindings[9];
        this.reasonThreeRadio.setTag(null);
        this.submitButton = (com.lanneno.ui.utils.CustomFontButton) bindings[11];
        this.submitButton.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[13];
        // Stores this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // listeners
        clickListener7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        clickListener8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        clickListener5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        clickListener6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Must come last: every field and stub has to exist before the first pass, which this
        // schedules with every dirty mask satisfied.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This replaces the whole set with 0x80. Every mask tested in executeBindings includes
            // 0x80, so the next pass re-reads each getter, sets each view and attaches the click
            // listeners, which no other bit does.
            mDirtyFlags = 0x80L;
        }
        // The include keeps its own dirty flags, so it has to be invalidated separately.
        helpIconInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending while any own bit is set or while the help icon include still has
        // bindings pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (helpIconInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (104 == variableId) {
            setModel((com.lanneno.supportcenter.view.presenter.RefundReasonViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.lanneno.supportcenter.view.presenter.RefundReasonViewModel Model) {
        // Moves the property-change registration from the old model to the new one under local id
        // 0. With a null model the old registration is only dropped, and executeBindings then
        // leaves every boolean false.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            // Bit 0x1 is in every mask, so a new model re-reads all getters. It does not set 0x80,
            // so the listeners are not reattached, and they need not be because the stubs read
            // this.model at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0, the model, is the only registered observable; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.lanneno.supportcenter.view.presenter.RefundReasonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.lanneno.supportcenter.view.presenter.RefundReasonViewModel ModelObj, int fieldId) {
        // Field id 0 means that the whole model changed, and it maps to 0x1, which re-reads
        // everything. Returning true lets the base class schedule a rebind, and an unmatched id
        // returns false and changes nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 167) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 134) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 164) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means that a change arriving during this
        // pass sets fresh bits and leads to another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsTicketReason = false;
        boolean modelIsReasonSelected = false;
        boolean modelIsDoNotShowAgain = false;
        // A local copy, so that the whole pass works on one model even if setModel runs meanwhile.
        com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
        boolean modelIsMachineSelected = false;
        boolean modelIsAppErrorSelected = false;
        int modelIsDoNotShowAgainViewGONEViewVISIBLE = 0;
        int modelIsTicketReasonViewGONEViewVISIBLE = 0;
        boolean modelIsConductorSelected = false;

        // Example: if only 0x4 is set, only mask 0x85 matches, so only isConductorSelected is read
        // and only reasonOneRadio is touched below; every other view keeps its state.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0xc1L) != 0) {
                // With a null model each boolean keeps its false default, so rows go GONE, radios
                // are unchecked and submit is disabled.
                if (model != null) {
                    // read model.isReasonSelected()
                    modelIsReasonSelected = model.isReasonSelected();
                }
            }
            // A true value makes rowThird VISIBLE and a false one makes it GONE, which also
            // removes the row from the layout.
            if ((dirtyFlags & 0x83L) != 0) {
                if (model != null) {
                    // read model.isDoNotShowAgain()
                    modelIsDoNotShowAgain = model.isDoNotShowAgain();
                }
                if((dirtyFlags & 0x83L) != 0) {
                    if(modelIsDoNotShowAgain) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read model.isDoNotShowAgain() ? View.VISIBLE : View.GONE
                    modelIsDoNotShowAgainViewGONEViewVISIBLE = modelIsDoNotShowAgain ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (model != null) {
                    // read model.isMachineSelected()
                    modelIsMachineSelected = model.isMachineSelected();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (model != null) {
                    // read model.isAppErrorSelected()
                    modelIsAppErrorSelected = model.isAppErrorSelected();
                }
            }
            // One value drives both dividerView and rowSixth, so the sixth row and its divider are
            // always shown or hidden together.
            if ((dirtyFlags & 0x91L) != 0) {
                if (model != null) {
                    // read model.isTicketReason()
                    modelIsTicketReason = model.isTicketReason();
                }

                        // read model.isTicketReason() ? View.VISIBLE : View.GONE
                        modelIsTicketReasonViewGONEViewVISIBLE = modelIsTicketReason ? android.view.View.VISIBLE : android.view.View.GONE;
                        if((dirtyFlags & 0x91L) != 0) {
                            if(modelIsTicketReason) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (model != null) {
                    // read model.isConductorSelected()
                    modelIsConductorSelected = model.isConductorSelected();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {
            // Listeners are set only on the full-rebind bit; each stub's number maps to a model
            // call in _internalCallbackOnClick.
            this.closeIcon.setOnClickListener(clickListener1);
            this.rowFourth.setOnClickListener(clickListener2);
            this.reasonOneRadio.setOnClickListener(clickListener3);
            this.rowFifth.setOnClickListener(clickListener4);
            this.reasonTwoRadio.setOnClickListener(clickListener5);
            this.rowSixth.setOnClickListener(clickListener6);
            this.reasonThreeRadio.setOnClickListener(clickListener7);
            this.submitButton.setOnClickListener(clickListener8);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.dividerView.setVisibility(modelIsTicketReasonViewGONEViewVISIBLE);
            this.rowSixth.setVisibility(modelIsTicketReasonViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // Under 0x81 the include is handed the model itself whenever the model is replaced or
            // a full rebind runs.
            this.helpIconInclude.setHelpItem(model);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            this.rowThird.setVisibility(modelIsDoNotShowAgainViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The three radios mirror isConductorSelected, isMachineSelected and
            // isAppErrorSelected in turn, each under its own mask.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.reasonOneRadio, modelIsConductorSelected);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.reasonTwoRadio, modelIsMachineSelected);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.reasonThreeRadio, modelIsAppErrorSelected);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Submit stays disabled until isReasonSelected returns true, and while no model is
            // set.
            this.submitButton.setEnabled(modelIsReasonSelected);
        }
        // Runs the include's pending bindings after setHelpItem, so that it sees the new model in
        // this same pass.
        executeBindingsOn(helpIconInclude);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int viewId, android.view.View callbackArg) {
        // Routing from the constructor: 1 closeIcon to donotShowMessageAgain; 2 rowFourth and 3
        // reasonOneRadio to onConductorClicked; 4 rowFifth and 5 reasonTwoRadio to
        // onMachineClicked; 6 rowSixth and 7 reasonThreeRadio to onAppErrorClicked; 8 submitButton
        // to onSubmitClicked. An id with no case does nothing.
        switch(viewId) {
            case 1: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                // A click that arrives while no model is set is ignored; each case below applies
                // the same check.
                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.donotShowMessageAgain();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    // The clicked view, whether row or radio, is passed on to the model.
                    model.onConductorClicked(callbackArg);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.onConductorClicked(callbackArg);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.onMachineClicked(callbackArg);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.onMachineClicked(callbackArg);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.onAppErrorClicked(callbackArg);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.onAppErrorClicked(callbackArg);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // model
                com.lanneno.supportcenter.view.presenter.RefundReasonViewModel model = this.model;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model != null);
                if (modelJavaLangObjectNull) {
                    model.onSubmitClicked();
                }
                break;
            }
        }
    }
    public static ActivitySupportRefundReasonBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, throws a
        // RuntimeException that names the tag found.
        if (!"layout/activity_sc_refund_reason_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySupportRefundReasonBinding(bindingComponent, view);
    }
}
