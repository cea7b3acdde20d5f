/*
 * Binds an ExpandableRoute to a title text and a RecyclerView of stops. setItem and the observable
 * callbacks set bits in mDirtyFlags, and executeBindings takes and clears them. It then sets the
 * title and rebinds the list through RecyclerViewBindings.bindList, each only when its bits are
 * dirty. The route is observed in slot 0 and its option list in slot 1, the list being
 * re-registered on each pass that reads it.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.lanneno.planner.frequency.ExpandableRoute;
import com.ralrobex.lanneno.planner.leg.ModeOption;
import com.ralrobex.utils.view.CustomFontTextView;
import app.ui.adapter.callback.RecyclerViewBindings;
import com.lanneno.R;

public class TdScheduleRouteBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private ExpandableRoute item;
    /**
     * Bits: 1 means route replaced or changed, 2 option list contents or route property 71, 4
     * route property 5, 8 route property 75, and 16 full invalidation. Mask 21 drives the title
     * and mask 27 the list.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final RecyclerView stopList;
    private final CustomFontTextView titleText;

    public static TdScheduleRouteBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag, including a null tag, throws.
        if ("layout/item_td_schedule_route_0".equals(view.getTag())) {
            return new TdScheduleRouteBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public TdScheduleRouteBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots: 0 for the route and 1 for its option list.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (CustomFontTextView) bindings[1];
        this.titleText.setTag(null);
        this.stopList = (RecyclerView) bindings[2];
        this.stopList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone forces a full pass, since it is in both mask 21 and mask 27.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (104 != variableId) {
            return false;
        }
        setItem((ExpandableRoute) variable);
        return true;
    }

    public void setItem(ExpandableRoute Item) {
        // Moves the property listener in slot 0 to the new route so its changes arrive in
        // onChangeItem.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((ExpandableRoute) object, fieldId);
            case 1:
                return onChangeRouteStops((ObservableList) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Maps route property ids to bits: 5 affects only the title (bit 4), while 75 and 71 affect
     * only the list (bits 8 and 2). Id 0 sets bit 1, which both masks include, and unknown ids
     * return false.
     */
    private boolean onChangeItem(ExpandableRoute Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 5) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId != 71) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
    }

    /**
     * Only field id 0 is handled; it sets bit 2 so the RecyclerView is rebound with the list's new
     * contents.
     */
    private boolean onChangeRouteStops(ObservableList<ModeOption> routeStops, int fieldId) {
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
        String itemTitle = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ExpandableRoute route = this.item;
        int itemSelectedPosition;
        ObservableList<ModeOption> itemRouteStops;
        // For example, a change to property 5 sets only bit 4, which hits mask 21 but not 27, so
        // only the title is rewritten.
        if ((31 & dirtyFlags) != 0) {
            if ((27 & dirtyFlags) != 0) {
                if (route != null) {
                    itemSelectedPosition = route.getIconRes();
                    itemRouteStops = route.getOptions();
                } else {
                    itemSelectedPosition = 0;
                    itemRouteStops = null;
                }
                // Re-registering slot 1 whenever the list is read moves the listener to the
                // route's current option list. With a null route, the list is null and the
                // position is 0.
                updateRegistration(1, itemRouteStops);
            } else {
                itemSelectedPosition = 0;
                itemRouteStops = null;
            }
            if ((21 & dirtyFlags) != 0 && route != null) {
                itemTitle = route.getRouteName();
            }
        } else {
            itemSelectedPosition = 0;
            itemRouteStops = null;
        }
        if ((21 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
        if ((27 & dirtyFlags) != 0) {
            // The list, the row layout for each stop and the value from getIconRes are handed to
            // bindList together.
            RecyclerViewBindings.bindList(this.stopList, itemRouteStops, R.layout.item_transit_route_stop, itemSelectedPosition);
        }
    }
}
