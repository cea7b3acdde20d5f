/*
 * Binds a RouteLeg and an expanded flag to a stop panel: a stops RecyclerView plus an included row
 * showing a time, a duration and a count. Setters and observable callbacks set bits in dirtyFlags.
 * executeBindings takes those bits, computes only what they cover and applies it. The expanded
 * flag controls the visibility of both the list and the included row, while route properties feed
 * the row's texts and count and the list's items. The included row's pending bindings run at the
 * end of each pass.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.lanneno.planner.leg.ModeOption;
import com.ralrobex.lanneno.planner.route.RouteLeg;
import com.lanneno.R;

public class TransitDetailStopsBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    private static final SparseIntArray VIEW_IDS;
    private boolean expanded;
    private RouteLeg route;
    /**
     * All bits start set, until the constructor's invalidateAll sets the full-rebind bit 0x100.
     */
    private long dirtyFlags = -1;
    private final LinearLayout container;
    public final RouteModeTimeStopsCountBinding timeStopsLayout;
    public final RecyclerView stopsList;

    static {
        // The time and stop-count row is placed in slot 2, inside the root container at slot 0.
        INCLUDES.setIncludes(0, new String[] {"route_mode_time_stopscount_layout"}, new int[] {2},
                                                    new int[] {R.layout.route_mode_time_stopscount_layout});
        VIEW_IDS = null;
    }
    
    public TransitDetailStopsBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots are used: 0 for the included row, 1 for the route and 2 for the
        // route's options list.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.timeStopsLayout = (RouteModeTimeStopsCountBinding) bindings[2];
        setContainedBinding(this.timeStopsLayout);
        this.stopsList = (RecyclerView) bindings[1];
        this.stopsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 appears in every view-update mask (0x108, 0x112, 0x122, 0x142, 0x186), so this
            // refreshes every view and the included row.
            dirtyFlags = 0x100L;
        }
        this.timeStopsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.timeStopsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        case 41 :
            // Unboxes the variable, so passing a null for id 41 throws a NullPointerException.
            setExpanded((boolean) variable);
            return true;
        case 104 :
            setRoute((RouteLeg) variable);
            return true;
        }
        return false;
    }

    /**
     * The flag is a plain boolean and is never observed, so only this setter sets bit 0x8.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public void setRoute(RouteLeg route) {
        // Moves the route listener to the new leg in slot 1, so its property changes reach
        // onChangeRoute.
        updateRegistration(1, route);
        this.route = route;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeTimeStopsLayout((RouteModeTimeStopsCountBinding) object, fieldId);
        case 1 :
            return onChangeRoute((RouteLeg) object, fieldId);
        case 2 :
            return onChangeStops((ObservableList<ModeOption>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTimeStopsLayout(RouteModeTimeStopsCountBinding timeStopsLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 means the whole leg changed. Each other id maps to the bit of the single view it
     * affects. For example, 97 sets 0x20, which only updates the secondary text under 0x122. Id 71
     * shares 0x4 with the options list, so the list rebinds.
     */
    private boolean onChangeRoute(RouteLeg route, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStops(ObservableList<ModeOption> stops, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so that changes arriving mid-pass are kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean expanded = this.expanded;
        int stopsListVisibility = 0;
        java.lang.String routeTimeText = null;
        int routeIconRes = 0;
        int routeNumberOfStops = 0;
        java.lang.String routeTime = null;
        RouteLeg route = this.route;
        int expandedViewGONEStopsListVISIBLE = 0;
        ObservableList<ModeOption> routeStops = null;

        if ((dirtyFlags & 0x108L) != 0) {
                // read expanded ? View.VISIBLE : View.GONE
                expandedViewGONEStopsListVISIBLE = expanded ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0x108L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                stopsListVisibility = expandedViewGONEStopsListVISIBLE;
        }
        if ((dirtyFlags & 0x1f6L) != 0) {
            if ((dirtyFlags & 0x112L) != 0) {

                    if (route != null) {
                        // read route.timeText
                        routeTimeText = route.getTimeText();
                    }
            }
            if ((dirtyFlags & 0x186L) != 0) {

                    if (route != null) {
                        // read route.iconRes
                        routeIconRes = route.getIconRes();
                        // read route.options
                        routeStops = route.getOptions();
                    }
                    // Watches the current options list so that its mutations set 0x4 and rebind
                    // the list.
                    updateRegistration(2, routeStops);
            }
            if ((dirtyFlags & 0x122L) != 0) {

                    if (route != null) {
                        // read route.durationShortText
                        routeTime = route.getDurationShortText();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {

                // read route.transfers
                routeNumberOfStops = DynamicUtil.safeUnbox(route != null ? route.getTransfers() : null);
            }
        }
        if ((dirtyFlags & 0x108L) != 0) {

                // Hides the included row's root together with the list, so the whole panel
                // collapses as one.
                this.timeStopsLayout.getRoot().setVisibility(stopsListVisibility);
                this.stopsList.setVisibility(stopsListVisibility);
        }
            if ((dirtyFlags & 0x112L) != 0) {

                    this.timeStopsLayout.setPrimaryText(routeTimeText);
            }
        if ((dirtyFlags & 0x122L) != 0) {

                    this.timeStopsLayout.setSecondaryText(routeTime);
            }
            if ((dirtyFlags & 0x142L) != 0) {

                    this.timeStopsLayout.setStopCount(routeNumberOfStops);
            }
            if ((dirtyFlags & 0x186L) != 0) {

                        // Passes the options, the per-stop row layout and the leg's icon resource
                        // to the shared list helper.
                        RecyclerViewBindings.bindList(this.stopsList, routeStops, R.layout.item_transit_route_stop, routeIconRes);
            }
        executeBindingsOn(this.timeStopsLayout);
    }
    /**
     * Only a view tagged for item_transit_detail_stops is accepted; anything else throws.
     */
    public static TransitDetailStopsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_transit_detail_stops_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailStopsBinding(bindingComponent, view);
    }
}
