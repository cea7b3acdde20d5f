/*
 * Binds the pass selection screen to a RefundListViewModel. A RecyclerView shows the model's
 * items, a progress bar follows the loading state, and either a footer or a footer note appears
 * depending on whether the list is empty. Two observed slots feed dirtyFlags: slot 1 is the view
 * model, and slot 0 is the ObservableList from getItems(), which executeBindings registers again
 * each time it reads the list, so later changes inside the list trigger a rebind. Each bit maps to
 * one input, and executeBindings updates only the views whose mask meets the pending bits.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.lanneno.R;
import com.lanneno.supportcenter.view.presenter.RefundItem2;
import com.lanneno.supportcenter.view.presenter.RefundListViewModel;
import com.lanneno.ui.utils.CustomFontTextView;

public class ScPassSelectionBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ProgressBar progressBar;
    private final RelativeLayout rlRoot;
    private final RelativeLayout rlContent;
    private final HelpIconBinding helpIcon;
    private final RecyclerView rvPasses;
    private final LinearLayout llFooter;
    public final CustomFontTextView tvTitle;
    public final Toolbar toolbar;
    public final CustomFontTextView tvFooterNote;
    private RefundListViewModel viewModel;
    /**
     * Bit 1 means the list contents or field 76 changed, 2 means a new model or field 0, 4 means
     * field 8, 8 means field 111, and 16 means a full rebind. Bits from 32 upward are set only on
     * the local copy inside executeBindings.
     */
    private long dirtyFlags;

    public ScPassSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves two observed slots: 0 for the items list and 1 for the view model.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        // Fills 9 slots, with the help-icon binding stored in 6 inside slot 2 and the toolbar and
        // title found by id in 7 and 8.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.rlContent = (RelativeLayout) bindings[2];
        this.rlContent.setTag(null);
        this.helpIcon = (HelpIconBinding) bindings[6];
        setContainedBinding(this.helpIcon);
        this.rvPasses = (RecyclerView) bindings[3];
        this.rvPasses.setTag(null);
        this.llFooter = (LinearLayout) bindings[4];
        this.llFooter.setTag(null);
        this.tvTitle = (CustomFontTextView) bindings[8];
        this.toolbar = (Toolbar) bindings[7];
        this.tvFooterNote = (CustomFontTextView) bindings[5];
        this.tvFooterNote.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-rebind bit, and every section mask below contains it.
            this.dirtyFlags = 16;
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
                setViewModel((RefundListViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(RefundListViewModel viewModel) {
        // Uses slot 1 because slot 0 belongs to the items list registered during executeBindings.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePassItems((android.databinding.ObservableList) object, fieldId);
            case 1:
                return onChangeViewModel((RefundListViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A change to the list's contents arrives with field id 0 and sets bit 1, which rebinds the
     * RecyclerView.
     */
    private boolean onChangePassItems(android.databinding.ObservableList<RefundItem2> PassItems, int fieldId) {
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

    private boolean onChangeViewModel(RefundListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            case 8:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            // Field 76 shares bit 1 with list changes, so it also rebinds the list with freshly
            // read items.
            case 76:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            case 111:
                synchronized (this) {
                    this.dirtyFlags |= 8;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int progressBarVISIBLEGONE = 0;
        android.databinding.ObservableList<RefundItem2> passItemsFieldPassItems = null;
        int viewModelBindingId = 0;
        RefundListViewModel viewModel = this.viewModel;
        int footerVisibility;
        int footerNoteVisibility;
        // 31 covers all five input bits; with none set, every view keeps its current state.
        if ((31 & dirtyFlags) != 0) {
            // 19 is 16|2|1: the list is reread on a full rebind, a new model, or a list or
            // field-76 change.
            if ((19 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    passItemsFieldPassItems = viewModel.getItems();
                    viewModelBindingId = viewModel.getBindingId();
                }
                // Points slot 0 at the list just read, or at null when there is no model, so
                // notifications come from the current list and not from one belonging to an
                // earlier model.
                updateRegistration(0, passItemsFieldPassItems);
            } else {
                viewModelBindingId = 0;
                passItemsFieldPassItems = null;
            }
            // 22 is 16|4|2, the inputs for the loading state; a missing model counts as not
            // loading, which hides the progress bar.
            if ((22 & dirtyFlags) != 0) {
                boolean viewModelIsLoading = viewModel != null ? viewModel.isLoading() : false;
                if ((22 & dirtyFlags) != 0) {
                    if (viewModelIsLoading) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                progressBarVISIBLEGONE = viewModelIsLoading ? View.VISIBLE : View.GONE;
            }
            // 26 is 16|8|2, the inputs for the empty state; a missing model counts as not empty.
            if ((26 & dirtyFlags) != 0) {
                boolean viewModelIsEmpty = viewModel != null ? viewModel.isEmpty() : false;
                if ((26 & dirtyFlags) != 0) {
                    if (viewModelIsEmpty) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                if ((26 & dirtyFlags) != 0) {
                    if (!viewModelIsEmpty) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                // The footer and the footer note are exclusive: an empty list shows llFooter and
                // hides tvFooterNote, and a non-empty list shows the reverse.
                footerVisibility = viewModelIsEmpty ? View.VISIBLE : View.GONE;
                footerNoteVisibility = !viewModelIsEmpty ? View.VISIBLE : View.GONE;
            } else {
                footerVisibility = 0;
                footerNoteVisibility = 0;
            }
        } else {
            progressBarVISIBLEGONE = 0;
            footerNoteVisibility = 0;
            viewModelBindingId = 0;
            footerVisibility = 0;
            passItemsFieldPassItems = null;
        }
        if ((22 & dirtyFlags) != 0) {
            this.progressBar.setVisibility(progressBarVISIBLEGONE);
        }
        // 18 is 16|2, so the help icon gets the model only on a new model or a full rebind.
        if ((18 & dirtyFlags) != 0) {
            this.helpIcon.setHelpItem(viewModel);
        }
        if ((19 & dirtyFlags) != 0) {
            // Hands the list, the item layout and the model's binding id to bindList. For example,
            // a field-76 notification sets bit 1, mask 19 matches, and both the items and the id
            // are read afresh before this call.
            RecyclerViewBindings.bindList(this.rvPasses, passItemsFieldPassItems, R.layout.item_sc_pass_selection, viewModelBindingId);
        }
        if ((26 & dirtyFlags) != 0) {
            this.llFooter.setVisibility(footerVisibility);
            this.tvFooterNote.setVisibility(footerNoteVisibility);
        }
        // Flushes the help icon's pending bindings after setHelpItem.
        executeBindingsOn(this.helpIcon);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(2, new String[]{"layout_sc_help_icon"}, new int[]{6}, new int[]{R.layout.layout_sc_help_icon});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.titleRouteActivity, 8);
    }

    public static ScPassSelectionBinding bind(View view, DataBindingComponent component) {
        // Accepts only a root view tagged for this layout; any other tag throws, and the message
        // includes the actual tag.
        if ("layout/activity_sc_pass_selection_0".equals(view.getTag())) {
            return new ScPassSelectionBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
