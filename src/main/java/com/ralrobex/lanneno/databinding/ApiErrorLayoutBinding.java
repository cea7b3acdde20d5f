/*
 * Binds an error and loading overlay to an ErrorViewModel, setting the container, icon, title
 * text, action text and progress bar from the view model's empty, loading and error-state values.
 * setViewModel and invalidateAll set dirty bits and request a rebind. executeBindings later reads
 * and clears those bits under the object's lock and writes every view in one pass. The view model
 * is never observed, so the views refresh only when setViewModel or invalidateAll is called again.
 * Clicks on the action text go through one reused ApiErrorClickListener to the view model's
 * notifyClick.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.ErrorState;
import com.ralrobex.lanneno.planner.ErrorViewModel;
import com.ralrobex.utils.view.CustomFontTextView;

public class ApiErrorLayoutBinding extends ViewDataBinding {
    /**
     * Both lookup tables are null because all six views are found through their layout tags. They
     * come back at indexes 0 to 5 of the array that mapBindings returns.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private ErrorViewModel viewModel;
    private ApiErrorClickListener listener;
    public final ProgressBar progressBar;
    private final LinearLayout container;
    private final ImageView icon;
    private final RelativeLayout rootLayout;
    private final CustomFontTextView titleText;
    /**
     * Bit 1 marks a newly set view model and bit 2 a full invalidation, and executeBindings
     * rebinds when either is set. The -1 start value is replaced by 2 as soon as the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final CustomFontTextView actionText;

    public ApiErrorLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        this.titleText = (CustomFontTextView) bindings[3];
        this.titleText.setTag(null);
        this.actionText = (CustomFontTextView) bindings[4];
        this.actionText.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because bit 2 alone already makes executeBindings
            // rewrite every view.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            // 104 is the only variable id this binding accepts, and it routes to setViewModel. Any
            // other id returns false, so the caller can tell the value was not used.
            case 104: {
                setViewModel((ErrorViewModel) value);
                return true;
            }
        }
        return false;
    }

    public void setViewModel(ErrorViewModel ViewModel) {
        // The field is written before the dirty bit is set and the rebind is requested, so the
        // pass that follows reads the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered for observation here, so a field change can never mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared together under the lock. A setViewModel that
            // arrives during binding therefore sets fresh bits and triggers another pass instead
            // of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ApiErrorClickListener androidDatabindingsViewViewOnClickListenerNew = null;
        String stringErrorState = null;
        int viewIsLoadingVISIBLEGONE = 0;
        int viewErrorStateVISIBLEViewGONE = 0;
        int viewIsEmptyVISIBLEGONE = 0;
        ErrorViewModel viewModel = this.viewModel;
        Drawable errorStateIcon = null;

        // Views are only rebound when the view model (flag 1) or everything (flag 2) is dirty
        if ((dirtyFlags & 3) != 0) {
            boolean viewIsLoading;
            boolean viewIsEmpty;
            ErrorState viewModelErrorState;
            if (viewModel != null) {
                // The listener is created once and then reused. withViewModel points it at the
                // current model and, since the model is non-null in this branch, returns the
                // listener itself.
                androidDatabindingsViewViewOnClickListenerNew = (listener == null) ? (listener = new ApiErrorClickListener()) : listener;
                androidDatabindingsViewViewOnClickListenerNew = androidDatabindingsViewViewOnClickListenerNew.withViewModel(viewModel);
                viewModelErrorState = viewModel.getErrorState();
                viewIsEmpty = viewModel.isEmpty();
                viewIsLoading = viewModel.isLoading();
            } else {
                viewIsLoading = false;
                viewModelErrorState = null;
                viewIsEmpty = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (viewIsEmpty) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (viewIsLoading) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }

            int errorStateMessageRes;
            int errorStateIconRes;
            boolean viewErrorState;
            // A resource id of 0 means none. With no error state, the title gets null text and the
            // icon a null drawable, and no resource lookup is made.
            if (viewModelErrorState != null) {
                viewErrorState = viewModelErrorState.isVisible();
                errorStateMessageRes = viewModelErrorState.getMessageRes();
                errorStateIconRes = viewModelErrorState.getIconRes();
            } else {
                errorStateIconRes = 0;
                errorStateMessageRes = 0;
                viewErrorState = false;
            }
            if ((dirtyFlags & 3) != 0) {
                if (viewErrorState) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }

            // Example: if isEmpty is true, isLoading is false and the error state is visible with
            // a message id, the container is VISIBLE, the progress bar GONE, the action text
            // VISIBLE and the title shows that message's string.
            viewIsEmptyVISIBLEGONE = (viewIsEmpty) ? View.VISIBLE : View.GONE;
            viewIsLoadingVISIBLEGONE = (viewIsLoading) ? View.VISIBLE : View.GONE;
            viewErrorStateVISIBLEViewGONE = (viewErrorState) ? View.VISIBLE : View.GONE;
            stringErrorState = (errorStateMessageRes != 0) ? getRoot().getContext().getString(errorStateMessageRes) : null;
            errorStateIcon = (errorStateIconRes != 0) ? ContextCompat.getDrawable(getRoot().getContext(), errorStateIconRes) : null;
        }
        if ((dirtyFlags & 3) != 0) {
            this.container.setVisibility(viewIsEmptyVISIBLEGONE);
            ImageViewBindingAdapter.setImageDrawable(this.icon, errorStateIcon);
            TextViewBindingAdapter.setText(this.titleText, stringErrorState);
            this.actionText.setOnClickListener(androidDatabindingsViewViewOnClickListenerNew);
            this.actionText.setVisibility(viewErrorStateVISIBLEViewGONE);
            this.progressBar.setVisibility(viewIsLoadingVISIBLEGONE);
        }
    }

    public static ApiErrorLayoutBinding inflate(View root, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/api_error_layout_0" is accepted. Any other tag, null
        // included, throws a RuntimeException that names the tag.
        if (!"layout/api_error_layout_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ApiErrorLayoutBinding(bindingComponent, root);
    }

    public static class ApiErrorClickListener implements android.view.View.OnClickListener {
        private ErrorViewModel viewModel;

        public ApiErrorClickListener withViewModel(ErrorViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model returns null, so the binding then sets no click listener. onClick
            // relies on a non-null model having been set first.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            viewModel.notifyClick(arg0);
        }
    }
}
