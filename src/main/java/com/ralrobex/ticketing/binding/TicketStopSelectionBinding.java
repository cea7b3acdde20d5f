/*
 * Binds the stop-selection screen to a StopSelectionPresenter. Origin and destination each have an
 * input field and an action text that swap visibility; the screen also has a stop list, a progress
 * bar and an empty message. Two observables are registered: the presenter at local id 1 and its
 * item list at id 0. Their callbacks set bits in dirtyFlags, and executeBindings snapshots and
 * clears the bits, calls the matching presenter getters and updates only the affected views. Three
 * lazily created, reused listeners forward edge-drawable taps, text edits and action clicks to the
 * current presenter.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.ticketing.stopselection.StopSelectionItem;
import com.ralrobex.ticketing.stopselection.StopSelectionPresenter;
import com.ralrobex.utils.view.CustomFontEditText;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.ui.utils.OnEdgeClickListener;
import com.lanneno.R;

public class TicketStopSelectionBinding extends ViewDataBinding
{

    /**
     * Null because this screen has no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the one view located by id rather than by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * These three listeners are created on the first pass with a non-null presenter and kept
     * afterwards. Each stores only the presenter it forwards to.
     */
    private TicketStopSelectionBinding.DrawableClickListener drawableListener;
    private TicketStopSelectionBinding.EditableTextWatcher textWatcher;
    private TicketStopSelectionBinding.ActionClickListener actionListener;
    public final CustomFontEditText originInput;
    public final CustomFontTextView originAction;
    public final CustomFontEditText destinationInput;
    public final CustomFontTextView destinationAction;
    public final RecyclerView stopList;
    public final ProgressBar progressBar;
    public final CustomFontTextView emptyMessage;
    public final LinearLayout rootLayout;
    public final Toolbar toolbar;
    // one bit per binding expression that still has to be re-evaluated
    private long dirtyFlags=-1L;
    /**
     * The bound presenter, possibly null; it is registered as local observable field 1.
     */
    private StopSelectionPresenter viewModel;

    static {

        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The toolbar takes slot 8. It has no binding expression and is never written in
        // executeBindings.
        sViewsWithIds.put(R.id.toolbar, 8);
    }

    public TicketStopSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 counts the local observables: the stop list at id 0 and the presenter at id 1.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(
                bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.originInput = (CustomFontEditText) bindings[2];
        // Clears the binding tag by which mapBindings found this view. The toolbar, located by id,
        // is skipped.
        this.originInput.setTag(null);
        this.originAction = (CustomFontTextView) bindings[1];
        this.originAction.setTag(null);
        this.destinationInput = (CustomFontEditText) bindings[4];
        this.destinationInput.setTag(null);
        this.destinationAction = (CustomFontTextView) bindings[3];
        this.destinationAction.setTag(null);
        this.stopList = (RecyclerView) bindings[7];
        this.stopList.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.emptyMessage = (CustomFontTextView) bindings[5];
        this.emptyMessage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[8];
        setRootTag(root);
        // Makes the first pass fill every view, because 0x100 is in every mask used by
        // executeBindings.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x100 alone is enough, since every mask in executeBindings contains it.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted. Any other id returns false, and a value of the wrong
        // type fails the cast.
        if (104 == variableId) {
            setViewModel((StopSelectionPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(StopSelectionPresenter viewModel) {
        // Moves presenter change listening to local id 1, or drops it when the presenter is null.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 appears in every mask, so a new presenter refreshes the whole screen and
            // rebuilds the listeners.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStops((ObservableList<StopSelectionItem>) object, fieldId);
            case 1 :
                return onChangeViewModel((StopSelectionPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * A notification with field id 0 sets 0x1. Only mask 0x103 reads that bit, so the list binding
     * is redone and no other view is touched.
     */
    private boolean onChangeStops(ObservableList<StopSelectionItem> stops, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each presenter property id to its own bit. For example, id 58 sets 0x4, which only mask
     * 0x106 contains, so only the two origin texts are rewritten. Id 174 shares bit 0x1 with the
     * list, so it rebinds the list together with the filter and title resource. Unknown ids return
     * false.
     */
    private boolean onChangeViewModel(StopSelectionPresenter viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 187) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 188) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 165) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 166) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits under the lock, so changes that arrive mid-pass mark fresh
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StopSelectionPresenter.StopSearchFilter filter = null;
        TicketStopSelectionBinding.EditableTextWatcher viewModelTextWatcher = null;
        ObservableList<StopSelectionItem> stops = null;
        int layout = 0;
        StopSelectionPresenter viewModel = this.viewModel;
        int isSelectingFromStopViewGONEViewVISIBLE = 0;
        TicketStopSelectionBinding.ActionClickListener actionClickListener = null;
        TicketStopSelectionBinding.DrawableClickListener viewModelDrawableClickListener = null;
        int progressVisibility = 0;
        int emptyMessageVisibility = 0;
        int isSelectingToStopViewVISIBLEViewGONE = 0;
        int isSelectingFromStopViewVISIBLEViewGONE = 0;
        java.lang.String fromStopName = null;
        java.lang.String toStopName = null;
        int isSelectingToStopViewGONEViewVISIBLE = 0;
        boolean isSelectingFromStop = false;
        boolean isSelectingToStop = false;
        boolean progressVisible = false;
        boolean emptyMessageVisible = false;
        // With a null presenter every getter is skipped and the defaults apply: the list is bound
        // with null items, layout 0 and no filter; all listeners are null; both inputs are GONE
        // and both action texts VISIBLE; the progress bar and empty message are GONE.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // The search filter, the item list and the title resource id are read together because
            // bindList takes all three.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (viewModel != null) {
                        filter = viewModel.searchFilter;
                        stops = viewModel.getItems();
                        layout = viewModel.getTitleResId();
                    }
                // Re-registers local id 0 on each pass of this block. A newly returned list is
                // then observed in place of the old one, and a null list drops the registration.
                updateRegistration(0, stops);


            }
            // The listeners are built only for a non-null presenter. Otherwise they stay null, and
            // the setters below clear the listeners from the views.
            if ((dirtyFlags & 0x102L) != 0 && viewModel != null) {

                    TicketStopSelectionBinding.EditableTextWatcher watcher;
                    if (textWatcher == null) {
                        watcher = new TicketStopSelectionBinding.EditableTextWatcher();
                        textWatcher = watcher;
                    } else {
                        watcher = textWatcher;
                    }
                    viewModelTextWatcher = watcher.setViewModel(viewModel);
                    TicketStopSelectionBinding.ActionClickListener action;
                    if (actionListener == null) {
                        action = new TicketStopSelectionBinding.ActionClickListener();
                        actionListener = action;
                    } else {
                        action = actionListener;
                    }
                    actionClickListener = action.setViewModel(viewModel);
                    TicketStopSelectionBinding.DrawableClickListener drawableClick;
                    if (drawableListener == null) {
                        drawableClick = new TicketStopSelectionBinding.DrawableClickListener();
                        drawableListener = drawableClick;
                    } else {
                        drawableClick = drawableListener;
                    }
                    viewModelDrawableClickListener = drawableClick.setViewModel(viewModel);


            }
            // isFromSelecting picks which origin view shows. When it is true the input is VISIBLE
            // and the action text GONE; when false it is the reverse, so exactly one of the pair
            // is visible.
            if ((dirtyFlags & 0x10aL) != 0) {

                    if (viewModel != null) {
                        isSelectingFromStop = viewModel.isFromSelecting();
                    }
                if((dirtyFlags & 0x10aL) != 0) {
                    if(isSelectingFromStop) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                    } else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                isSelectingFromStopViewGONEViewVISIBLE = ((isSelectingFromStop) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                isSelectingFromStopViewVISIBLEViewGONE = ((isSelectingFromStop) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x106L) != 0) {

                    if (viewModel != null) {
                        fromStopName = viewModel.getFromStopName();
                    }
            }
            // isListVisible decides whether the progress bar is VISIBLE or GONE.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        progressVisible = viewModel.isListVisible();
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(progressVisible) {
                            dirtyFlags |= 0x1000L;
                    } else {
                            dirtyFlags |= 0x800L;
                    }
                }
                progressVisibility = ((progressVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x112L) != 0) {

                    if (viewModel != null) {
                        toStopName = viewModel.getToStopName();
                    }
            }
            // isEmptyState decides whether the empty message is VISIBLE or GONE.
            if ((dirtyFlags & 0x142L) != 0) {

                    if (viewModel != null) {
                        emptyMessageVisible = viewModel.isEmptyState();
                    }
                if((dirtyFlags & 0x142L) != 0) {
                    if(emptyMessageVisible) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                emptyMessageVisibility = ((emptyMessageVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mirrors the origin pair for the destination views, driven by isToSelecting.
            if ((dirtyFlags & 0x122L) != 0) {

                    if (viewModel != null) {
                        isSelectingToStop = viewModel.isToSelecting();
                    }


                isSelectingToStopViewGONEViewVISIBLE = ((isSelectingToStop) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                if((dirtyFlags & 0x122L) != 0) {
                    if(isSelectingToStop) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    } else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                isSelectingToStopViewVISIBLEViewGONE = ((isSelectingToStop) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The same name goes to both the input and the action text, so whichever one is visible
        // shows the current origin.
        if ((dirtyFlags & 0x106L) != 0) {

            TextViewBindingAdapter.setText(this.originInput, fromStopName);
            TextViewBindingAdapter.setText(this.originAction, fromStopName);
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            this.originInput.setVisibility(isSelectingFromStopViewVISIBLEViewGONE);
            this.originAction.setVisibility(isSelectingFromStopViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            this.originInput.setDrawableClickListener(viewModelDrawableClickListener);
            // Only the after-text callback is attached; the before, on-change and inverse
            // listeners are null.
            TextViewBindingAdapter.setTextWatcher(this.originInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, viewModelTextWatcher, (InverseBindingListener)null);
            this.originAction.setOnClickListener(actionClickListener);
            // Both inputs share one drawable listener and one text watcher. The click callbacks
            // pass the view they came from on to the presenter.
            this.destinationInput.setDrawableClickListener(viewModelDrawableClickListener);
            TextViewBindingAdapter.setTextWatcher(this.destinationInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, viewModelTextWatcher, (InverseBindingListener)null);
            this.destinationAction.setOnClickListener(actionClickListener);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            TextViewBindingAdapter.setText(this.destinationInput, toStopName);
            TextViewBindingAdapter.setText(this.destinationAction, toStopName);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            this.destinationInput.setVisibility(isSelectingToStopViewVISIBLEViewGONE);
            this.destinationAction.setVisibility(isSelectingToStopViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // Rebinds the list with the row layout, the title resource id and the filter whenever
            // the list or the presenter changes.
            RecyclerViewBindings.bindList(this.stopList, stops, R.layout.l1_b_item_ticket_stop, layout, filter);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.emptyMessage.setVisibility(emptyMessageVisibility);
        }
    }
    /**
     * Throws a RuntimeException unless the root carries this screen's layout tag.
     */
    public static TicketStopSelectionBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/l1_b_activity_ticket_stop_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketStopSelectionBinding(bindingComponent, view);
    }
    /**
     * Forwards a tap on an edge drawable to onEditorAction, together with the view and the tapped
     * side.
     */
    public static class DrawableClickListener implements OnEdgeClickListener{
        private StopSelectionPresenter viewModel;
        @Override
        public void onClick(View view, OnEdgeClickListener.Edge side) {
            this.viewModel.onEditorAction(view, side);
        }

        public TicketStopSelectionBinding.DrawableClickListener setViewModel(StopSelectionPresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
    }
    /**
     * Forwards the edited text to onSearchTextChanged after each change.
     */
    public static class EditableTextWatcher implements TextViewBindingAdapter.AfterTextChanged{
        private StopSelectionPresenter viewModel;
        @Override
        public void afterTextChanged(Editable editable) {
            this.viewModel.onSearchTextChanged(editable);
        }

        public TicketStopSelectionBinding.EditableTextWatcher setViewModel(StopSelectionPresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
    }
    /**
     * Forwards a click on either action text to onToggleStopType, passing the view that was
     * clicked.
     */
    public static class ActionClickListener implements View.OnClickListener{
        private StopSelectionPresenter viewModel;
        @Override
        public void onClick(View view) {
            this.viewModel.onToggleStopType(view);
        }

        /**
         * Returns null for a null presenter, so the view gets no listener. The reference is stored
         * either way.
         */
        public TicketStopSelectionBinding.ActionClickListener setViewModel(StopSelectionPresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
    }
}
