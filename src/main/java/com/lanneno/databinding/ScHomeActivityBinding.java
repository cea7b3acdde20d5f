/*
 * Binds the support-center home screen layout to a HomeViewModel. The constructor locates the
 * views and the nested help-icon binding, setViewModel records the model and marks it dirty, and
 * executeBindings later hands the model to the help icon and attaches the click listeners. Pending
 * work lives in the dirtyFlags bit set, which is written under the object's monitor and cleared in
 * one step when bindings run. Clicks on the submit and cancel rows come back through
 * _internalCallbackOnClick, which forwards them to the current view model when one is set.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanneno.R;
import com.lanneno.supportcenter.view.presenter.HomeViewModel;
import com.lanneno.ui.utils.CustomFontTextView;

/**
 * Implements the callback listener so that both OnClickListener instances created in the
 * constructor report back here, told apart by their source id.
 */
public class ScHomeActivityBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    /**
     * Says which container in the bindings array holds an included layout; here the help-icon
     * layout sits inside slot 1 and its binding is stored in slot 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings-array slots for views found by id rather than by tag, so the
     * toolbar lands in slot 5, the title in 6 and the support content in 7.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout llFooter;
    private final HelpIconBinding helpIcon;
    private final LinearLayout llSubmit;
    private final LinearLayout llCancel;
    private final RelativeLayout rlRoot;
    public final LinearLayout llSupportContent;
    public final CustomFontTextView tvTitle;
    public final Toolbar toolbar;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private HomeViewModel viewModel;
    /**
     * Bit 1 means the view model was replaced or notified on field 0, and bit 2 means
     * invalidateAll asked for a full rebind.
     */
    private long dirtyFlags;

    public ScHomeActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed slot, which setViewModel uses as slot 0.
        super(bindingComponent, root, 1);
        // Starts with every bit set, until invalidateAll narrows it to the full-rebind bit a few
        // lines below.
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.llSupportContent = (LinearLayout) bindings[7];
        this.llFooter = (LinearLayout) bindings[0];
        this.llFooter.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[1];
        this.rlRoot.setTag(null);
        this.helpIcon = (HelpIconBinding) bindings[4];
        // Registers the included help-icon binding as a child, so its pending state is managed
        // together with this binding.
        setContainedBinding(this.helpIcon);
        this.llSubmit = (LinearLayout) bindings[2];
        this.llSubmit.setTag(null);
        this.llCancel = (LinearLayout) bindings[3];
        this.llCancel.setTag(null);
        this.tvTitle = (CustomFontTextView) bindings[6];
        this.toolbar = (Toolbar) bindings[5];
        setRootTag(root);
        // These source ids are what _internalCallbackOnClick(int, View) switches on: 1 runs proceed() and 2 runs
        // loadData().
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding pass, so the click listeners are attached even before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 2 alone makes executeBindings redo every
            // section.
            this.dirtyFlags = 2;
        }
        this.helpIcon.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.helpIcon.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 104:
                setViewModel((HomeViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(HomeViewModel viewModel) {
        // Moves the change listener in slot 0 from the previous model to the new one, so
        // notifications from an old model no longer mark this binding dirty.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((HomeViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks the model dirty; any other id returns false and changes nothing.
     */
    private boolean onChangeViewModel(HomeViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes a snapshot of the flags and clears them under the monitor, so a change that
            // arrives during binding sets fresh bits and requests another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeViewModel viewModel = this.viewModel;
        // Mask 3 matches either bit, so the help icon follows both a new model and a full rebind.
        if ((3 & dirtyFlags) != 0) {
            this.helpIcon.setHelpItem(viewModel);
        }
        // The listeners read nothing from the model, so only bit 2 attaches them. For example, the
        // constructor's invalidateAll sets 2 and attaches them, while a later setViewModel sets
        // only 1 and leaves them in place.
        if ((2 & dirtyFlags) != 0) {
            this.llSubmit.setOnClickListener(this.mCallback1);
            this.llCancel.setOnClickListener(this.mCallback2);
        }
        // Runs the help icon's own pending bindings now, after setHelpItem has given it the model.
        executeBindingsOn(this.helpIcon);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        boolean viewModelJavaLangObjectNull;
        switch (sourceId) {
            case 1: {
                HomeViewModel viewModel = this.viewModel;
                // With no view model set, a click on either row does nothing.
                viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.proceed();
                    return;
                }
                return;
            }
            case 2: {
                HomeViewModel viewModel = this.viewModel;
                viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.loadData();
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"layout_sc_help_icon"}, new int[]{4}, new int[]{R.layout.layout_sc_help_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.titleRouteActivity, 6);
        sViewsWithIds.put(R.id.ll_support_content, 7);
    }

    public static ScHomeActivityBinding bind(View view, DataBindingComponent component) {
        // Accepts only a root view tagged for this layout; any other tag throws, and the message
        // includes the actual tag.
        if ("layout/activity_sc_home_activity_0".equals(view.getTag())) {
            return new ScHomeActivityBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
