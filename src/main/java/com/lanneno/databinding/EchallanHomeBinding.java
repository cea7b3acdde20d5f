/*
 * Keeps the e-challan home views in step with the model and the title. Setters and observed
 * changes set dirty bits under a lock and request a rebind. executeBindings then takes and clears
 * those bits in one step, reads only the model values those bits need, and pushes them to the
 * views. Three reusable forwarders pass clicks and text edits to the current model. The
 * recent-challans list is registered again whenever the model changes, so changes to the list also
 * schedule a rebind.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.lanneno.R;
import com.lanneno.eChallan.EchallanHomeViewModel;
import com.lanneno.eChallan.EchallanRecentViewModel;

/**
 * Binds the e-challan home layout to an EchallanHomeViewModel (variable 104) and a title string
 * (variable 182). Dirty bits: 1 the model, 2 its recent list, 4 the title, 8 observed field 137
 * (submit enabled), 16 field 73 (in progress), 32 field 39 (busy), and 64 a full rebind.
 */
public class EchallanHomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the two views that have ids but no bound values their slots, 7 and 8, so mapBindings
     * can find them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private String title;
    private EchallanHomeViewModel viewModel;
    private ModelClickListener submitClickListener;
    private ModelClickListener termsClickListener;
    private ChallanNumberWatcher challanNumberWatcher;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 64 before
     * the first pass.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final EditText etChallanNumber;
    public final TextView tvInProgress;
    public final Button submitButton;
    public final ProgressBar progressBar;
    public final RecyclerView recentChallans;
    public final TextView tvEchallanTerms;

    /** Kept for the life of the binding and re-pointed at the current model on each pass. */
    public static class ModelClickListener implements View.OnClickListener {
        /**
         * True makes clicks go to onSubmitClicked, false makes them go to onBackClicked.
         */
        private final boolean submit;
        private EchallanHomeViewModel value;

        ModelClickListener(boolean submit) {
            this.submit = submit;
        }

        public ModelClickListener setValue(EchallanHomeViewModel value) {
            this.value = value;
            // A null model gives a null listener, so the view gets no click handler instead of one
            // holding no model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            if (submit) {
                this.value.onSubmitClicked(arg0);
            } else {
                this.value.onBackClicked(arg0);
            }
        }
    }

    public static class ChallanNumberWatcher implements TextViewBindingAdapter.AfterTextChanged {
        private EchallanHomeViewModel value;

        public ChallanNumberWatcher setValue(EchallanHomeViewModel value) {
            this.value = value;
            // A null return leaves the edit text with no watcher instead of one holding no model.
            return value == null ? null : this;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            this.value.onChallanNumberChanged(arg0);
        }
    }

    static {
        // Slots 7 and 8 come after the root and the six bound views, matching the casts in the
        // constructor.
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.tv_echallan_terms, 8);
    }

    public EchallanHomeBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 is the model, slot 1 its recent list.
        super(bindingComponent, root, 2);
        // 9 is the slot count: the root at 0, the bound views at 1 to 6, and the toolbar and terms
        // text at 7 and 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag drops the layout's binding marker once the view has been found.
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.etChallanNumber = (EditText) bindings[2];
        this.etChallanNumber.setTag(null);
        this.tvInProgress = (TextView) bindings[3];
        this.tvInProgress.setTag(null);
        this.submitButton = (Button) bindings[4];
        this.submitButton.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.recentChallans = (RecyclerView) bindings[6];
        this.recentChallans.setTag(null);
        this.toolbar = (Toolbar) bindings[7];
        this.tvEchallanTerms = (TextView) bindings[8];
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because every mask tested in executeBindings contains 64,
            // so this bit alone reruns every branch.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 64 from invalidateAll, means a rebind is still pending.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (104 == variableId) {
            setViewModel((EchallanHomeViewModel) variable);
        } else if (182 == variableId) {
            setTitle((String) variable);
        } else {
            // Any other id returns false, telling the caller that this layout has no such
            // variable.
            return false;
        }
        return true;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // Observers of this binding learn of the new title, and requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    public void setViewModel(EchallanHomeViewModel viewModel) {
        // Registering in slot 0 routes the model's property changes to onFieldChange as
        // localFieldId 0; a new model replaces the registration held for the old one.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is the model and 1 its recent list.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
            case 1:
                return onChangeRecentItems(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(int fieldId) {
        long bit;
        // fieldId 0 means all of the model's properties changed, so it sets the model bit, which
        // reruns every branch that depends on the model.
        if (fieldId == 0) {
            bit = 1;
        } else if (fieldId == 14) {
            // Bit 8 reruns only the branches whose mask includes 8, that is mask 73, which sets
            // the submit button's enabled state.
            bit = 8;
        } else if (fieldId == 73) {
            bit = 16;
        } else if (fieldId == 39) {
            bit = 32;
        } else {
            // Unknown field ids return false, so no rebind is requested for them.
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= bit;
        }
        return true;
    }

    private boolean onChangeRecentItems(int fieldId) {
        // Only a notification that the whole list changed (fieldId 0) marks the list dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The locals start as null, false and GONE, so a null model leaves the button disabled,
        // both indicators hidden and the listeners cleared.
        EchallanHomeViewModel viewModel = this.viewModel;
        ObservableList<EchallanRecentViewModel> recentItems = null;
        ModelClickListener submitListener = null;
        ModelClickListener termsListener = null;
        ChallanNumberWatcher watcher = null;
        boolean submitEnabled = false;
        int inProgressVisibility = View.GONE;
        int busyVisibility = View.GONE;
        // 65 = 64|1: the listeners follow the model itself.
        if ((dirtyFlags & 65) != 0 && viewModel != null) {
            // All three forwarders are created together the first time a model is present, and
            // reused after that, so checking one of them is enough.
            if (submitClickListener == null) {
                submitClickListener = new ModelClickListener(true);
                termsClickListener = new ModelClickListener(false);
                challanNumberWatcher = new ChallanNumberWatcher();
            }
            submitListener = submitClickListener.setValue(viewModel);
            termsListener = termsClickListener.setValue(viewModel);
            watcher = challanNumberWatcher.setValue(viewModel);
        }
        // 67 = 64|2|1: the list is fetched again when the model is replaced or the list itself
        // changed. Registering slot 1 follows a new list object, or with null drops the old list
        // when there is no model.
        if ((dirtyFlags & 67) != 0) {
            if (viewModel != null) {
                recentItems = viewModel.getRecentItems();
            }
            updateRegistration(1, recentItems);
        }
        // 73 = 64|8|1: a change that sets only bit 8 runs this read and the setEnabled below, and
        // no other model read.
        if ((dirtyFlags & 73) != 0 && viewModel != null) {
            submitEnabled = viewModel.getValidNumber();
        }
        // 81 = 64|16|1 and 97 = 64|32|1 likewise limit the in-progress and busy reads to their own
        // field bits or a model change.
        if ((dirtyFlags & 81) != 0 && viewModel != null) {
            inProgressVisibility = viewModel.isInProgress() ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 97) != 0 && viewModel != null) {
            busyVisibility = viewModel.isBusy() ? View.VISIBLE : View.GONE;
        }
        // 68 = 64|4: only a title change or a full rebind rewrites the title text.
        if ((dirtyFlags & 68) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, this.title);
        }
        if ((dirtyFlags & 65) != 0) {
            // Only the after-text-changed hook is bound here; the other watcher slots are passed
            // as null.
            TextViewBindingAdapter.setTextWatcher(this.etChallanNumber, null, null, watcher, null);
            this.submitButton.setOnClickListener(submitListener);
            this.tvEchallanTerms.setOnClickListener(termsListener);
        }
        if ((dirtyFlags & 67) != 0) {
            // When there is no model, recentItems is still null, and that null is what bindList
            // receives along with the row layout and variable id 104.
            RecyclerViewBindings.bindList(this.recentChallans, recentItems, R.layout.item_recentchallans_list, 104);
        }
        if ((dirtyFlags & 73) != 0) {
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 81) != 0) {
            this.tvInProgress.setVisibility(inProgressVisibility);
        }
        if ((dirtyFlags & 97) != 0) {
            this.progressBar.setVisibility(busyVisibility);
        }
    }

    public static EchallanHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root with this layout's tag is accepted; any other view throws instead of being
        // bound.
        if ("layout/activity_echallan_home_0".equals(view.getTag())) {
            return new EchallanHomeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
