/*
 * Binds a planner result screen to a ProfilePlannerResultViewModel. setItem stores and observes
 * the model, and each model property change or results-list change arrives through onFieldChange
 * and sets a bit in mDirtyFlags. executeBindings later consumes those bits, calls only the getters
 * behind them, and pushes the values into the name, pickup and leave-at texts, the action button,
 * the legs list and the card's visibility. The included error layout is a child binding: it
 * receives the model's controller and is invalidated, checked and executed together with this one.
 * Every method reads or writes mDirtyFlags under the object's lock.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.ErrorViewModel;
import com.ralrobex.lanneno.planner.adapters.PlannerListBinder;
import com.ralrobex.lanneno.planner.adapters.PlannerSummaryAdapter;
import com.ralrobex.lanneno.planner.result.ProfilePlannerResultViewModel;
import com.ralrobex.lanneno.planner.group.RouteGroup;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class ActivityPlannerResultBinding extends ViewDataBinding {

    /**
     * Include table sized for the ten mapped views; the static block registers api_error_layout as
     * binding index 7 inside the root view at index 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    /**
     * Views found by id rather than by binding tag: the toolbar goes to index 8 and the view with
     * id `to` to index 9, which the constructor reads back as toolbar and headerText.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"api_error_layout"}, new int[]{7}, new int[]{R.layout.api_error_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.to, 9);
    }

    public final RelativeLayout cardLayout;
    public final CustomFontTextView nameText;
    public final CustomFontTextView leaveAtText;
    public final CustomFontTextView pickupText;
    public final RecyclerView legsList;
    public final CustomFontTextView headerText;
    public final Toolbar toolbar;
    private final RelativeLayout rootLayout;
    private final ApiErrorLayoutBinding errorLayout;
    private final AppCompatImageButton actionButton;
    private ProfilePlannerResultViewModel mItem;
    private PlannerResultClickListener mClickListener;
    /**
     * Stored bits: 0x1 results list or field 123, 0x2 the item itself, 0x4 field 55, 0x8 field
     * 184, 0x10 field 122, 0x20 field 20, 0x40 field 120, and 0x80 full invalidation. The field
     * starts as all ones, but the constructor's invalidateAll immediately replaces that value with
     * 0x80.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPlannerResultBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Reserves two observable slots: slot 0 for the item's results list and slot 1 for the
        // item.
        super(bindingComponent, view, 2);
        // mapBindings returns the views by index 0 to 9, with the included error binding at 7;
        // every cast below depends on those indices matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
        this.cardLayout = (RelativeLayout) bindings[3];
        // Each view that carried a binding tag has it cleared after mapping; headerText and
        // toolbar are left alone because they come from sViewsWithIds.
        this.cardLayout.setTag(null);
        this.nameText = (CustomFontTextView) bindings[1];
        this.nameText.setTag(null);
        this.leaveAtText = (CustomFontTextView) bindings[4];
        this.leaveAtText.setTag(null);
        this.pickupText = (CustomFontTextView) bindings[2];
        this.pickupText.setTag(null);
        this.legsList = (RecyclerView) bindings[6];
        this.legsList.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorLayout = (ApiErrorLayoutBinding) bindings[7];
        // Registers the included binding as a child so that its rebinds run inside this binding's
        // pass.
        setContainedBinding(this.errorLayout);
        this.actionButton = (AppCompatImageButton) bindings[5];
        this.actionButton.setTag(null);
        this.headerText = (CustomFontTextView) bindings[9];
        this.toolbar = (Toolbar) bindings[8];
        setRootTag(view);
        // Marks everything dirty, so the first executeBindings fills every view even before an
        // item is set.
        invalidateAll();
    }

    /**
     * Resets the bits to 0x80 alone, which every mask in executeBindings includes, so a full
     * rebind touches every view; the included error layout is invalidated too.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted, and it routes to setItem; any other id changes nothing
        // and returns false.
        if (104 == variableId) {
            setItem((ProfilePlannerResultViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ProfilePlannerResultViewModel Item) {
        // Observes the new item in slot 1, replacing the earlier registration, so its property
        // changes reach onChangeItem; this happens before the field is assigned.
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x2 is part of every item-dependent mask, so a new item refreshes all texts, the
            // listener, the list and the card.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot: 0 is the results list registered in executeBindings, and
        // 1 is the item registered in setItem. Returning true tells the caller a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeStops((android.databinding.ObservableList<RouteGroup>) object, fieldId);
            case 1:
                return onChangeItem((ProfilePlannerResultViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStops(android.databinding.ObservableList<RouteGroup> Stops, int fieldId) {
        // Field id 0 is the only change accepted from the list; it sets 0x1, which only the list
        // mask 0xc3 tests.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(ProfilePlannerResultViewModel Item, int fieldId) {
        // Maps each item property id to one dirty bit, with id 0 marking the whole item. Field 123
        // shares bit 0x1 with the list slot, so both lead to the same list rebind; unknown ids
        // return false and schedule nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 184) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 122) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 123) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 120) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits in one locked step, so a change that arrives while
        // views are being updated sets fresh bits and causes another pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String startName = null;
        PlannerSummaryAdapter tripCacheInt0 = null;
        PlannerResultClickListener ClickListenerItem = null;
        String searchTimeText = null;
        android.databinding.ObservableList<RouteGroup> stops = null;
        String leaveAtTextValue = null;
        boolean controllerIsLoading = false;
        ProfilePlannerResultViewModel Item = mItem;
        boolean controllerEmpty = false;
        boolean controllerIsEmpty = false;
        boolean controllerNotNull = false;
        int searchTitle = 0;
        ErrorViewModel controller = null;
        int ViewGONEViewVISIBLE = 0;
        String destinationName = null;

        // 0xff covers every bit stored in mDirtyFlags; bits from 0x100 upward are set only on this
        // local copy to record which branch a value took.
        if ((dirtyFlags & 0xffL) != 0) {

            // Each mask joins 0x80 and 0x2 with the bit of the field that feeds its view: 0x86
            // adds field 55 for the start name, 0x8a field 184 for the destination, 0x92 field 122
            // for the controller, 0xa2 field 20 for the search time, and 0xc3 adds 0x1 and field
            // 120 for the list.
            if ((dirtyFlags & 0x86L) != 0) {

                if (Item != null) {
                    // read Item.startName
                    startName = Item.getStartName();
                }
            }
            if ((dirtyFlags & 0x82L) != 0) {

                if (Item != null) {
                    if (mClickListener == null) {
                        mClickListener = new PlannerResultClickListener();
                    }
                    // One listener instance is created on first need and reused, and withItem
                    // repoints it at the current item. With no item, ClickListenerItem stays null
                    // and the button's click listener is cleared.
                    ClickListenerItem = mClickListener.withItem(Item);
                }
            }
            if ((dirtyFlags & 0xc3L) != 0) {

                if (Item != null) {
                    // read Item.results
                    stops = Item.getResults();
                    // read Item.searchTitle
                    searchTitle = Item.getSearchTitle();
                    // read Item.tripCache
                    tripCacheInt0 = Item.getTripCache();
                }
                // Re-observes the current results list in slot 0 so that list mutations set bit
                // 0x1; with no item, null is passed and the slot stops observing.
                updateRegistration(0, stops);
            }
            if ((dirtyFlags & 0x8aL) != 0) {

                if (Item != null) {
                    // read Item.destinationName
                    destinationName = Item.getDestinationName();
                }
            }
            if ((dirtyFlags & 0x92L) != 0) {

                if (Item != null) {
                    // read Item.controller
                    controller = Item.getController();
                }
                // Records whether a controller exists; the 0x2000 and 0x1000 bits then choose
                // whether the loading state is read below.
                controllerNotNull = controller != null;
                if ((dirtyFlags & 0x92L) != 0) {
                    if (controllerNotNull) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                if (Item != null) {
                    // read Item.searchTimeText
                    searchTimeText = Item.getSearchTimeText();
                }

                // read @string/leave_at(Item.searchTimeText)
                leaveAtTextValue = leaveAtText.getResources().getString(R.string.leave_at, searchTimeText);
            }
        }

        // isLoading is read only when a controller exists; bit 0x400 marks the not-loading case,
        // which is the only case in which isEmpty is read.
        if ((dirtyFlags & 0x2000L) != 0) {

            if (Item != null) {
                controller = Item.getController();
            }
            if (controller != null) {
                controllerIsLoading = controller.isLoading();
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                if (controllerIsLoading) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }

        if ((dirtyFlags & 0x400L) != 0) {
            if (controller != null) {
                controllerIsEmpty = controller.isEmpty();
            }
        }

        if ((dirtyFlags & 0x2000L) != 0) {
            // The card counts as empty while loading or when the controller reports empty. For
            // example, loading true gives GONE without calling isEmpty, loading false with empty
            // false gives VISIBLE, and no controller gives VISIBLE.
            controllerEmpty = controllerIsLoading ? true : controllerIsEmpty;
        }

        if ((dirtyFlags & 0x92L) != 0) {

            // the card is only hidden while a controller exists
            if (!controllerNotNull) {
                controllerEmpty = false;
            }
            if ((dirtyFlags & 0x92L) != 0) {
                if (controllerEmpty) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            ViewGONEViewVISIBLE = ((controllerEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // The controller, which may be null, is handed to the error layout in the same step that
        // sets the card's visibility.
        if ((dirtyFlags & 0x92L) != 0) {
            this.cardLayout.setVisibility(ViewGONEViewVISIBLE);
            this.errorLayout.setViewModel(controller);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.actionButton.setOnClickListener(ClickListenerItem);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, startName);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leaveAtText, leaveAtTextValue);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.pickupText, destinationName);
        }
        if ((dirtyFlags & 0xc3L) != 0) {
            // The list binder receives the results list together with the item's search title and
            // trip cache, all three read from the same item under 0xc3.
            PlannerListBinder.bindSummaries(this.legsList, stops, R.layout.item_plan_group, searchTitle, tripCacheInt0);
        }
        // Runs the included error layout's own pending bindings last, after it has received the
        // controller.
        executeBindingsOn(this.errorLayout);
    }

    public static ActivityPlannerResultBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root view tagged for this layout; any other tag raises a RuntimeException
        // instead of mapping the wrong views.
        if (!"layout/l0_acitivity_profile_planner_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPlannerResultBinding(bindingComponent, view);
    }

    /**
     * Click listener for the action button that forwards each click to the item's onSearchClick.
     */
    public static class PlannerResultClickListener implements View.OnClickListener {
        private ProfilePlannerResultViewModel value;

        public PlannerResultClickListener withItem(ProfilePlannerResultViewModel value) {
            this.value = value;
            // Returns null for a null item so the button gets no listener; otherwise returns
            // itself so the call can be chained.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onSearchClick(view);
        }
    }

}
