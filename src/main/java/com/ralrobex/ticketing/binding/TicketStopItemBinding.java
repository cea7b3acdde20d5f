/*
 * Binds one stop row of a selection list to a StopSelectionItem. setViewModel, or a property
 * change reported by the item, sets bits in dirtyFlags and asks for a rebind. executeBindings then
 * snapshots and clears those bits, calls only the item getters whose bit (or the full-refresh bit
 * 0x1000) is set, and writes the results into the indicator colours and visibility, the dot, both
 * icons, the two texts and the action container's click listener. The change callbacks and
 * executeBindings share dirtyFlags and touch it only under the object's lock. bind checks the root
 * view's layout tag before constructing.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.ticketing.stopselection.StopSelectionItem;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TicketStopItemBinding extends ViewDataBinding
{

    /**
     * Null because this row has no included layouts to pass to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array, for views found by id rather than by binding
     * tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass where clicks are enabled, then reused, so later passes re-point
     * one instance instead of allocating a new one.
     */
    private TicketStopItemBinding.ItemClickListener clickListener;
    public final View dot;
    public final RelativeLayout imageContainer;
    public final View leftIndicator;
    public final View rightIndicator;
    /**
     * Slot 0, the row's root view.
     */
    private final RelativeLayout contentLayout;
    private final ImageView iconStart;
    private final ImageView iconEnd;
    private final RelativeLayout actionContainer;
    public final CustomFontTextView titleView;
    public final CustomFontTextView subtitleView;
    // one bit per binding expression that still has to be re-evaluated
    private long dirtyFlags=-1L;
    /**
     * The bound item, possibly null; it is registered as local observable field 0, so its property
     * changes reach onFieldChange.
     */
    private StopSelectionItem viewModel;

    static {

        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 9 of the ten-slot bindings array is kept for the view with this id. That is why
        // imageContainer is read from index 9 and, unlike the tagged views, never has its tag
        // cleared.
        sViewsWithIds.put(R.id.imagecontainer, 9);
    }

    public TicketStopItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of local observables this binding tracks; only the item is
        // registered, at id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(
                bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.dot = (View) bindings[2];
        // Clears the binding tag by which mapBindings located this view; the same is done for
        // every tagged view below.
        this.dot.setTag(null);
        this.imageContainer = (RelativeLayout) bindings[9];
        this.leftIndicator = (View) bindings[1];
        this.leftIndicator.setTag(null);
        this.rightIndicator = (View) bindings[5];
        this.rightIndicator.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.iconStart = (ImageView) bindings[3];
        this.iconStart.setTag(null);
        this.iconEnd = (ImageView) bindings[4];
        this.iconEnd.setTag(null);
        this.actionContainer = (RelativeLayout) bindings[6];
        this.actionContainer.setTag(null);
        this.titleView = (CustomFontTextView) bindings[7];
        this.titleView.setTag(null);
        this.subtitleView = (CustomFontTextView) bindings[8];
        this.subtitleView.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        // Makes the first executeBindings fill every view, because 0x1000 is part of every mask
        // tested there.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x1000 alone. Every mask in executeBindings includes 0x1000,
     * so each expression is recomputed and no other bit is needed.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1000L;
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
        if (104 == variableId) {
            setViewModel((StopSelectionItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(StopSelectionItem viewModel) {
        // Moves property-change listening to the new item, or drops it when the item is null.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so replacing the item refreshes the
            // whole row.
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 104 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((StopSelectionItem) object, fieldId);
        }
        return false;
    }
    /**
     * Gives each property id its own bit, so only the expression that depends on it is recomputed.
     * Field id 0 sets 0x1, which every mask contains. For example, id 22 sets 0x2, and 0x2 appears
     * only in mask 0x1003, so only the left indicator colour is reread. Unknown ids set nothing
     * and return false.
     */
    private boolean onChangeViewModel(StopSelectionItem viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 185) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock. A change that arrives while views are
        // being written therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int dotVisibility = 0;
        Drawable dotBackground = null;
        int iconStartVisibility = 0;
        java.lang.String stopCode = null;
        // Read once, so every getter in this pass uses the same item.
        StopSelectionItem viewModel = this.viewModel;
        int rightIndicatorColor = 0;
        boolean enableClick = false;
        int iconEndVisibility = 0;
        int leftIndicatorVisibility = 0;
        java.lang.String stopName = null;
        int rightIndicatorVisibility = 0;
        int leftIndicatorColor = 0;
        // 0x1fff covers bits 0x1 through 0x1000. With a null item every getter is skipped and the
        // locals keep their defaults: both icons and the dot GONE, both indicators VISIBLE with
        // the alpha12 colour, empty texts and no click listener.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // isSelectableAsFrom picks the left indicator colour: true gives col_alpha54_black and
            // false gives col_alpha12_black.
            if ((dirtyFlags & 0x1003L) != 0) {
                boolean leftIndicatorActive = false;

                    if (viewModel != null) {
                        leftIndicatorActive = viewModel.isSelectableAsFrom();
                    }
                if((dirtyFlags & 0x1003L) != 0) {
                    if(leftIndicatorActive) {
                            dirtyFlags |= 0x4000000L;
                    } else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                leftIndicatorColor = ((leftIndicatorActive) ? (getColorFromResource(leftIndicator, R.color.col_alpha54_black)) : (getColorFromResource(leftIndicator, R.color.col_alpha12_black)));
            }
            // isBetweenStops picks the dot drawable: the black circle when true, the grey one when
            // false.
            if ((dirtyFlags & 0x1009L) != 0) {
                boolean dotFilled = false;

                    if (viewModel != null) {
                        dotFilled = viewModel.isBetweenStops();
                    }
                if((dirtyFlags & 0x1009L) != 0) {
                    if(dotFilled) {
                            dirtyFlags |= 0x10000L;
                    } else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                dotBackground = ((dotFilled) ? (getDrawableFromResource(dot, R.drawable.black_solid_circle)) : (getDrawableFromResource(dot, R.drawable.grey_solid_circle)));
            }
            // Mirrors the left indicator for the right side, driven by isSelectableAsTo.
            if ((dirtyFlags & 0x1081L) != 0) {
                boolean rightIndicatorActive = false;

                    if (viewModel != null) {
                        rightIndicatorActive = viewModel.isSelectableAsTo();
                    }
                if((dirtyFlags & 0x1081L) != 0) {
                    if(rightIndicatorActive) {
                            dirtyFlags |= 0x100000L;
                    } else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                rightIndicatorColor = ((rightIndicatorActive) ? (getColorFromResource(rightIndicator, R.color.col_alpha54_black)) : (getColorFromResource(rightIndicator, R.color.col_alpha12_black)));
            }
            // The end icon is shown only when isToSelected is true. Otherwise it is GONE and takes
            // no space.
            if ((dirtyFlags & 0x1041L) != 0) {
                boolean endIconVisible = false;

                    if (viewModel != null) {
                        endIconVisible = viewModel.isToSelected();
                    }
                if((dirtyFlags & 0x1041L) != 0) {
                    if(endIconVisible) {
                            dirtyFlags |= 0x1000000L;
                    } else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                iconEndVisibility = ((endIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The stop code is reread only for bits 0x800, 0x1 or 0x1000.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (viewModel != null) {
                        stopCode = viewModel.getStopCode();
                    }
            }
            // When isFromEnabled is true the left indicator is INVISIBLE, keeping its space; when
            // false it is VISIBLE.
            if ((dirtyFlags & 0x1005L) != 0) {
                boolean leftIndicatorHidden = false;

                    if (viewModel != null) {
                        leftIndicatorHidden = viewModel.isFromEnabled();
                    }
                if((dirtyFlags & 0x1005L) != 0) {
                    if(leftIndicatorHidden) {
                            dirtyFlags |= 0x10000000L;
                    } else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                leftIndicatorVisibility = ((leftIndicatorHidden) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // isChecked drives both the click listener and the enabled state of the texts. When it
            // is true, bit 0x100000000 is set, and that bit gates building the listener below.
            if ((dirtyFlags & 0x1201L) != 0) {

                    if (viewModel != null) {
                        enableClick = viewModel.isChecked();
                    }
                if((dirtyFlags & 0x1201L) != 0) {
                    if(enableClick) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x100000000L;
                    } else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x80000000L;
                    }
                }
            }
            // When isToEnabled is true the right indicator is INVISIBLE; when false it is VISIBLE.
            if ((dirtyFlags & 0x1101L) != 0) {
                boolean rightIndicatorHidden = false;

                    if (viewModel != null) {
                        rightIndicatorHidden = viewModel.isToEnabled();
                    }
                if((dirtyFlags & 0x1101L) != 0) {
                    if(rightIndicatorHidden) {
                            dirtyFlags |= 0x40000000L;
                    } else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                rightIndicatorVisibility = ((rightIndicatorHidden) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // The start icon is VISIBLE only when isFromSelected is true, and GONE otherwise.
            if ((dirtyFlags & 0x1021L) != 0) {
                boolean startIconVisible = false;

                    if (viewModel != null) {
                        startIconVisible = viewModel.isFromSelected();
                    }
                if((dirtyFlags & 0x1021L) != 0) {
                    if(startIconVisible) {
                            dirtyFlags |= 0x40000L;
                    } else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                iconStartVisibility = ((startIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (viewModel != null) {
                        stopName = viewModel.getStopName();
                    }
            }
            // The dot is shown only when isUnselected is true.
            if ((dirtyFlags & 0x1011L) != 0) {
                boolean dotVisible = false;

                    if (viewModel != null) {
                        dotVisible = viewModel.isUnselected();
                    }
                if((dirtyFlags & 0x1011L) != 0) {
                    if(dotVisible) {
                            dirtyFlags |= 0x4000L;
                    } else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                dotVisibility = ((dotVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        TicketStopItemBinding.ItemClickListener viewModelOnClick;
        // the click listener is only bound while clicks are enabled
        if ((dirtyFlags & 0x100000000L) != 0 && viewModel != null) {
            // Reuses the stored listener so the action container keeps one instance across passes.
            TicketStopItemBinding.ItemClickListener listener;
            if (clickListener == null) {
                listener = new TicketStopItemBinding.ItemClickListener();
                clickListener = listener;
            } else {
                listener = clickListener;
            }
            // Returns the listener itself, because the item is non-null here.
            viewModelOnClick = listener.setViewModel(viewModel);
        } else {
            viewModelOnClick = null;
        }
        // The listener survives only when the click block is due and enableClick is true. For
        // example, if isChecked is false, bit 0x100000000 was never set, the value is null, and
        // setOnClickListener(null) below removes any earlier listener.
        if ((dirtyFlags & 0x1201L) != 0) {
            if (!enableClick) {
                viewModelOnClick = null;
            }
        } else {
            viewModelOnClick = null;
        }
        // Each view is written only when its mask matches, so properties that did not change leave
        // their views untouched.
        if ((dirtyFlags & 0x1009L) != 0) {

            ViewBindingAdapter.setBackground(this.dot, dotBackground);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            this.dot.setVisibility(dotVisibility);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            // The int colour is wrapped as a ColorDrawable and set as the indicator's background.
            ViewBindingAdapter.setBackground(this.leftIndicator, Converters.convertColorToDrawable(leftIndicatorColor));
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            this.leftIndicator.setVisibility(leftIndicatorVisibility);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            ViewBindingAdapter.setBackground(this.rightIndicator, Converters.convertColorToDrawable(rightIndicatorColor));
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            this.rightIndicator.setVisibility(rightIndicatorVisibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            this.iconStart.setVisibility(iconStartVisibility);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            this.iconEnd.setVisibility(iconEndVisibility);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // The listener and the enabled state of both texts share mask 0x1201, so they always
            // change together.
            this.actionContainer.setOnClickListener(viewModelOnClick);
            this.titleView.setEnabled(enableClick);
            this.subtitleView.setEnabled(enableClick);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, stopName);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, stopCode);
        }
    }
    /**
     * Rejects a root whose tag is not this row layout's tag by throwing a RuntimeException, before
     * any view lookup happens.
     */
    public static TicketStopItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/l1_b_item_ticket_stop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TicketStopItemBinding(bindingComponent, view);
    }
    /**
     * Forwards a click to onClick of the item most recently passed to setViewModel.
     */
    public static class ItemClickListener implements View.OnClickListener{
        private StopSelectionItem viewModel;
        @Override
        public void onClick(View view) {
            this.viewModel.onClick(view);
        }

        /**
         * Returns null for a null item, so the caller binds no listener. The reference is stored
         * either way.
         */
        public TicketStopItemBinding.ItemClickListener setViewModel(StopSelectionItem viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
    }
}
