/*
 * Binds an ExpandableRoute to a schedule row: header texts, an icon background tint, a subtype
 * RecyclerView and two included layouts (a route arrow and a stop panel). Setters and
 * observable-change callbacks OR bits into dirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits, reads only the route properties whose bits are set, and pushes the
 * results into the views. The expanded flag goes to both included bindings, and the route itself
 * goes to the stop panel, whose own bindings run at the end of every pass. bind accepts only a
 * root view carrying this layout's tag.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.domain.planner.station.CoachType;
import com.ralrobex.domain.planner.station.ServiceCode;
import com.ralrobex.lanneno.planner.frequency.ExpandableRoute;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitDetailScheduleRouteBinding extends ViewDataBinding {
    /**
     * Eleven view slots are filled by mapBindings; the static block places the two included
     * layouts inside them.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(11);
    private static final SparseIntArray VIEW_IDS;
    private ExpandableRoute route;
    private RouteClickListener clickListener;
    /**
     * All bits start set; the constructor's invalidateAll replaces this with the single
     * full-rebind bit 0x1000.
     */
    private long dirtyFlags = -1;
    public final TransitDetailRouteArrowBinding routeArrow;
    public final CustomFontTextView scheduleTitle;
    public final RecyclerView subtypesList;
    private final LinearLayout headerLayout;
    private final LinearLayout iconContainer;
    private final RelativeLayout rootLayout;
    public final CustomFontTextView subtitleText;
    public final CustomFontTextView routeNameText;
    public final CustomFontTextView subtypeText;
    public final CustomFontTextView modeText;
    public final TransitDetailStopsBinding stopsBinding;

    static {
        // The stop panel fills slot 10 inside the view at index 1, and the arrow fills slot 9
        // inside index 2. The constructor casts exactly those slots to the included binding types.
        INCLUDES.setIncludes(1, new String[] {"item_transit_detail_stops"}, new int[] {10},
                                                    new int[] {R.layout.item_transit_detail_stops});
        INCLUDES.setIncludes(2, new String[] {"item_transit_detail_route_arrow"}, new int[] {9},
                new int[] {R.layout.item_transit_detail_route_arrow});
        // With no id-only views, every bound view is reached through its layout tag.
        VIEW_IDS = null;
    }
    
    /**
     * Routes a click on the row to the bound route's onExpandClick. One instance is kept in
     * clickListener and re-pointed on each rebind instead of being recreated.
     */
    public static class RouteClickListener implements View.OnClickListener {
        private ExpandableRoute route;
        /**
         * Returning null for a null route lets the caller pass the result straight to
         * setOnClickListener, which removes click handling.
         */
        public RouteClickListener init(ExpandableRoute route){
            this.route = route;
            return route == null ? null : this;
        }
        
        @Override
        public void onClick(View view) {
            route.onExpandClick(view);
        }
    }
    
    public TransitDetailScheduleRouteBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots used by onFieldChange: 0 is the stops list, 1
        // the route, 2 the stop panel and 3 the arrow.
        super(bindingComponent, root, 4);
        // Walks the inflated tree once and returns the tagged views and included bindings, indexed
        // by slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS);
        this.routeArrow = (TransitDetailRouteArrowBinding) bindings[9];
        setContainedBinding(this.routeArrow);
        this.scheduleTitle = (CustomFontTextView) bindings[4];
        // Each captured view's tag is cleared once its slot has been read.
        this.scheduleTitle.setTag(null);
        this.subtypesList = (RecyclerView) bindings[8];
        this.subtypesList.setTag(null);
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.iconContainer = (LinearLayout) bindings[1];
        this.iconContainer.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[2];
        this.rootLayout.setTag(null);
        this.subtitleText = (CustomFontTextView) bindings[5];
        this.subtitleText.setTag(null);
        this.routeNameText = (CustomFontTextView) bindings[6];
        this.routeNameText.setTag(null);
        this.subtypeText = (CustomFontTextView) bindings[7];
        this.subtypeText.setTag(null);
        this.modeText = (CustomFontTextView) bindings[3];
        this.modeText.setTag(null);
        this.stopsBinding = (TransitDetailStopsBinding) bindings[10];
        setContainedBinding(this.stopsBinding);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view, even before any route is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough because 0x1000 is part of every view-update
            // mask in executeBindings. Cascading to both included bindings makes them rebind
            // completely as well.
            dirtyFlags = 0x1000L;
        }
        this.routeArrow.invalidateAll();
        this.stopsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.routeArrow.hasPendingBindings()) {
            return true;
        }
        if (this.stopsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        case 104 :
            setRoute((ExpandableRoute) variable);
            return true;
        }
        return false;
    }

    public void setRoute(ExpandableRoute route) {
        // Moves the property-change listener in slot 1 from the previous route to the new one, so
        // that later property changes on this route reach onChangeRoute.
        updateRegistration(1, route);
        this.route = route;
        synchronized(this) {
            // Bit 0x2 is in every mask that reads a route property, so replacing the route rereads
            // all of them.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeStops((ObservableList<CoachType>) object, fieldId);
        case 1 :
            return onChangeRoute((ExpandableRoute) object, fieldId);
        case 2 :
            return onChangeStopsBinding((TransitDetailStopsBinding) object, fieldId);
        case 3 :
            return onChangeRouteArrow((TransitDetailRouteArrowBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Any change to the observed stops list sets 0x1, which falls in 0x1403 and 0x1003. As a
     * result the list is rebound and its visibility is recomputed.
     */
    private boolean onChangeStops(ObservableList<CoachType> stops, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 means the whole object changed and is treated like a new route. Each other
     * property id sets its own bit, so only the views that depend on it update. For example, 114
     * sets 0x10, and 0x10 falls only in 0x1012 and so only refreshes the icon background. Id 154
     * shares bit 0x1 with the stops list. Id 41 sets 0x800, and 0x1802 pushes expanded to the
     * includes.
     */
    private boolean onChangeRoute(ExpandableRoute route, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 155) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 148) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 150) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 154) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStopsBinding(TransitDetailStopsBinding StopsBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRouteArrow(TransitDetailRouteArrowBinding routeArrow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean isExpanded = false;
        int scheduleDrawable = 0;
        boolean routeIsDirect = false;
        ExpandableRoute route = this.route;
        int routeArrowContainerBackgroundColor = 0;
        java.lang.String subtypeRoute = null;
        String scheduleTitle = null;
        String scheduleSubtitle = null;
        RouteClickListener routeRouteRouteClickListener = null;
        java.lang.String scheduleTextColor = null;
        int scheduleTextColorRgb = 0;
        String routeName = null;
        String routeIndicatorText = null;
        int Subtypes_size = 0;
        ObservableList<CoachType> Subtypes = null;
        ServiceCode routeSchedule = null;
        int Subtypes_isNull = 0;
        int Subtypes_isEmpty = 0;
        int Subtypes_isEmptyJavalangInteger4096400 = 0;

        // 0x1ff3 is the union of all the property-read masks below. When only the included
        // bindings' bits are set, no route property is read.
        if ((dirtyFlags & 0x1ff3L) != 0) {
                if ((dirtyFlags & 0x1012L) != 0) {
                        
                        // With no route, routeIsDirect stays false, so the icon container falls
                        // back to black3.
                        if (route != null) {
                                // read route.isDirect
                                routeIsDirect = route.isDirect();
                        }
                    if((dirtyFlags & 0x1012L) != 0) {
                        if(routeIsDirect) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }


                        // read route.isDirect ? @color/white100 : @color/black3
                        routeArrowContainerBackgroundColor = routeIsDirect ? getColorFromResource(this.iconContainer, R.color.white100) : getColorFromResource(this.iconContainer, R.color.black3);
                }
            if ((dirtyFlags & 0x1403L) != 0) {


                    // The icon resource and the stops list are read under one mask because the
                    // list binding near the end needs both.
                    if (route != null) {
                        // read route.iconRes
                        scheduleDrawable = route.getIconRes();
                        // read route.stops
                        Subtypes = route.getStops();
                    }
                    // Watches the current stops list in slot 0 so that mutations reach
                    // onChangeStops. This replaces whichever list was watched before.
                    updateRegistration(0, Subtypes);


                if((dirtyFlags & 0x1003L) != 0) {
                        // A null list is recorded here, and later forces the empty case. A
                        // non-null list sets 0x2000 so its size gets measured.
                        if(Subtypes == null) {
                                Subtypes_isNull = 1;
                        }
                    if((dirtyFlags & 0x1003L) != 0) {
                        if(Subtypes_isNull != 0) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }

                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (route != null) {
                        // read route.expanded
                        isExpanded = route.isExpanded();
                    }
            }
            if ((dirtyFlags & 0x1202L) != 0) {

                    if (route != null) {
                        // read route.subtypeText
                        subtypeRoute = route.getHeadsign();
                    }
            }
            if ((dirtyFlags & 0x1002L) != 0) {

                    // With a null route, the listener variable stays null, and the row's click
                    // handler is cleared below.
                    if (route != null) {
                        if (this.clickListener == null) {
                        
                                this.clickListener = new RouteClickListener();
                        }
                        routeRouteRouteClickListener = this.clickListener.init(route);
                    }
            }
            if ((dirtyFlags & 0x1042L) != 0) {

                    if (route != null) {
                        // read route.startName
                        scheduleTitle = route.getStartName();
                    }
            }
            if ((dirtyFlags & 0x1022L) != 0) {

                    if (route != null) {
                        // read route.schedule
                        routeSchedule = route.getSchedule();
                    }


                // A null schedule leaves the subtitle null. Because null is not ServiceCode.F, the
                // text background then uses black54.
                if (routeSchedule != null) {
                    // read route.schedule.name
                    scheduleSubtitle = routeSchedule.getName();
                }


                    // read route.schedule == ServiceCode.F
                    Subtypes_isEmptyJavalangInteger4096400 = (routeSchedule == ServiceCode.F) ? 1 : 0;
                if ((dirtyFlags & 0x1022L) != 0) {
                    if(Subtypes_isEmptyJavalangInteger4096400 != 0) {
                                dirtyFlags |= 0x40000L;
                    }
                    else {
                                dirtyFlags |= 0x20000L;
                    }
                }

                    // read route.schedule == ServiceCode.F ? @color/black87 : @color/black54
                    scheduleTextColorRgb = (Subtypes_isEmptyJavalangInteger4096400 != 0) ? getColorFromResource(this.modeText, R.color.black87) : getColorFromResource(this.modeText, R.color.black54);
            }
            if ((dirtyFlags & 0x1082L) != 0) {

                    if (route != null) {
                        // read route.endName
                        routeName = route.getEndName();
                    }
            }
            if ((dirtyFlags & 0x1102L) != 0) {

                    if (route != null) {
                        // read route.routeNumberText
                        scheduleTextColor = route.getRouteName();
                    }


                // read @string/routeIndicatorName
                routeIndicatorText = this.routeNameText.getResources().getString(R.string.routeIndicatorName, scheduleTextColor);
            }
        }
                // Worked example: a list of three items gives size 3 and isEmpty 0, which yields
                // visibility 0 (View.VISIBLE). An empty list gives size 0 and isEmpty 1, which
                // yields 4.
                if ((dirtyFlags & 0x2000L) != 0) {


                        // read route.stops.size()
                        Subtypes_size = Subtypes != null ? Subtypes.size() : 0;

                    // read route.stops.size() == 0
                    Subtypes_isEmpty = (Subtypes_size == 0) ? 1 : 0;
                }
                    if ((dirtyFlags & 0x1003L) != 0) {
                        // A null list skips the size check, so it is treated as empty here and the
                        // list is hidden the same way.
                        if(Subtypes_isNull != 0) {
                                Subtypes_isEmpty = 1;
                        }
                        if((dirtyFlags & 0x1003L) != 0) {
                        if(Subtypes_isEmpty != 0) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                        // View.INVISIBLE when there are no stops
                        Subtypes_isEmptyJavalangInteger4096400 = Subtypes_isEmpty != 0 ? 4 : 0;

                }
            if ((dirtyFlags & 0x1802L) != 0) {

                // Both included layouts get the same expanded value, so the arrow and the stop
                // panel change state together.
                this.routeArrow.setExpanded(isExpanded);
                this.stopsBinding.setExpanded(isExpanded);
            }
            if ((dirtyFlags & 0x1042L) != 0) {

                TextViewBindingAdapter.setText(this.scheduleTitle, scheduleTitle);
            }
                if ((dirtyFlags & 0x1003L) != 0) {

                        this.subtypesList.setVisibility(Subtypes_isEmptyJavalangInteger4096400);
                }
                    if ((dirtyFlags & 0x1403L) != 0) {

                        // Hands the subtype list, the row layout for each item and the route's
                        // icon resource to the shared RecyclerView binding helper.
                        RecyclerViewBindings.bindList(this.subtypesList, Subtypes, R.layout.item_transit_detail_schedule_route_subtypes, scheduleDrawable, 0);
                    }
            if ((dirtyFlags & 0x1012L) != 0) {

                // The resolved colour int is wrapped as a ColorDrawable because setBackground
                // takes a drawable.
                ViewBindingAdapter.setBackground(this.iconContainer, Converters.convertColorToDrawable(routeArrowContainerBackgroundColor));
            }
            if ((dirtyFlags & 0x1002L) != 0) {

                this.rootLayout.setOnClickListener(routeRouteRouteClickListener);
                // Reuses the route mask 0x1002, so the stop panel gets a new route whenever this
                // binding's route is replaced or fully invalidated.
                this.stopsBinding.setRoute(route);
            }
            if ((dirtyFlags & 0x1082L) != 0) {

                TextViewBindingAdapter.setText(this.subtitleText, routeName);
            }
            if ((dirtyFlags & 0x1102L) != 0) {

                TextViewBindingAdapter.setText(this.routeNameText, routeIndicatorText);
            }
            if ((dirtyFlags & 0x1202L) != 0) {

                TextViewBindingAdapter.setText(this.subtypeText, subtypeRoute);
            }
            if ((dirtyFlags & 0x1022L) != 0) {

                ViewBindingAdapter.setBackground(this.modeText, Converters.convertColorToDrawable(scheduleTextColorRgb));
                TextViewBindingAdapter.setText(this.modeText, scheduleSubtitle);
            }
        // Runs the included bindings after the values above were set on them, so they render
        // within the same frame.
        executeBindingsOn(this.routeArrow);
        executeBindingsOn(this.stopsBinding);
    }
    public static TransitDetailScheduleRouteBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check rejects views that were not inflated from this layout, by throwing rather
        // than mis-casting slots.
        if (!"layout/item_transit_detail_schedule_route_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailScheduleRouteBinding(bindingComponent, view);
    }
}
