/*
 * Binds one frequency-based route to an expandable row. The bound FrequencyDescription supplies
 * the summary and duration texts, an expanded flag that picks the colour bar's background and is
 * passed to both included bindings, and the route given to the routeArrow include. Setters and
 * change callbacks only OR bits into dirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, updates just the views whose masks meet them, then runs
 * both child bindings. Taps on the row reach the item's onExpandClick through one listener that is
 * reused across rebinds.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.frequency.FrequencyDescription;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class ItemTransitDetailFrequencyRouteBinding extends ViewDataBinding {
    /**
     * Bit layout: 0x1 is the whole item (or BR._all), 0x2 and 0x4 are the routeArrow and
     * stopsLayout children, 0x8, 0x10 and 0x20 are single item fields, and 0x40 is a full refresh.
     * It starts at -1, with every bit set, until the constructor's invalidateAll narrows it to
     * 0x40.
     */
    private long dirtyFlags = -1;
    private FrequencyDescription frequency;
    // Reused across rebinds instead of allocating a new listener each time
    private FrequencyRouteClickListener routeClickListener;
    /**
     * Holds the item_transit_detail_route_arrow include, which is binding index 5; routeArrow
     * holds the item_transit_detail_stops include at index 6. Use these names as they stand when
     * wiring the layouts.
     */
    public final TransitDetailRouteArrowBinding stopsLayout;
    public final com.ralrobex.utils.view.CustomFontTextView summaryText;
    public final TransitDetailStopsBinding routeArrow;

    /**
     * Seven views are mapped, and the two includes sit inside the views at index 1 (colorBar) and
     * index 2 (clickableRow).
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        new ViewDataBinding.IncludedLayouts(7);

    private static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES.setIncludes(1,
            new String[]{"item_transit_detail_stops"},
            new int[]{6},
            new int[]{com.lanneno.R.layout.item_transit_detail_stops});
        INCLUDES.setIncludes(2,
            new String[]{"item_transit_detail_route_arrow"},
            new int[]{5},
            new int[]{com.lanneno.R.layout.item_transit_detail_route_arrow});
        sViewsWithIds = null;
    }

    private final LinearLayout layoutRoot;

    private final LinearLayout colorBar;

    private final RelativeLayout clickableRow;

    public final CustomFontTextView durationText;

    /**
     * The 3 passed to super is the number of observable slots that onFieldChange dispatches on: 0
     * the route item, 1 routeArrow, 2 stopsLayout.
     */
    public ItemTransitDetailFrequencyRouteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);

        final Object[] bindings = mapBindings(bindingComponent, root, 7,
            INCLUDES, sViewsWithIds);
        this.stopsLayout = (TransitDetailRouteArrowBinding) bindings[5];
        setContainedBinding(this.stopsLayout);
        this.summaryText = (com.ralrobex.utils.view.CustomFontTextView) bindings[4];
        // mapBindings has already located each view by its tag, so the tags are cleared
        // afterwards.
        this.summaryText.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.colorBar = (android.widget.LinearLayout) bindings[1];
        this.colorBar.setTag(null);
        this.clickableRow = (android.widget.RelativeLayout) bindings[2];
        this.clickableRow.setTag(null);
        this.durationText = (com.ralrobex.utils.view.CustomFontTextView) bindings[3];
        this.durationText.setTag(null);
        this.routeArrow = (TransitDetailStopsBinding) bindings[6];
        setContainedBinding(this.routeArrow);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Resets the flags to just 0x40, which every mask in executeBindings contains, so the next
     * pass recomputes every view. Both children are invalidated too.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        stopsLayout.invalidateAll();
        routeArrow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has any bit set or if either child still has its own
        // pending bindings.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (stopsLayout.hasPendingBindings()) {
            return true;
        }
        if (routeArrow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 104 is handled. Any other id returns false, which tells the caller the
        // variable was not applied.
        switch(variableId) {
            case 104 :
                setRouteItem((FrequencyDescription) variable);
                return true;
        }
        return false;
    }

    public void setRouteItem(FrequencyDescription routeItem) {
        // Registering the item in slot 0 makes its later property changes arrive in onFieldChange
        // case 0. Bit 0x1 is in every item mask, so all item-derived views refresh on the next
        // pass.
        updateRegistration(0, routeItem);
        this.frequency = routeItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result means a bit was set and a rebind follows; unknown slots and unknown fields
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeRouteItem((com.ralrobex.lanneno.planner.frequency.FrequencyDescription) object, fieldId);
            case 1 :
                return onChangeRouteArrow((TransitDetailStopsBinding) object, fieldId);
            case 2 :
                return onChangeStopsLayout((TransitDetailRouteArrowBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRouteItem(com.ralrobex.lanneno.planner.frequency.FrequencyDescription frequency, int fieldId) {
        // Field ids map to narrow bits: 114 sets 0x8 (bar colour, mask 0x69), 149 sets 0x10
        // (duration, 0x51) and 41 sets 0x20 (expanded state, 0x61, and the bar colour, which
        // follows it, 0x69). Other fields return false and change nothing.
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 114) {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 149) {
                    synchronized (this) {
                            dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                else if (fieldId == 41) {
                        synchronized (this) {
                                dirtyFlags |= 0x20L;
                        }
                        return true;
                    }
        return false;
    }
    private boolean onChangeRouteArrow(TransitDetailStopsBinding RouteArrow, int fieldId) {
        // Child changes only set 0x2 or 0x4. No mask in executeBindings contains these bits, so
        // the children redraw themselves through executeBindingsOn.
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStopsLayout(TransitDetailRouteArrowBinding StopsLayout, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that lands during binding sets fresh
        // bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean expanded = false;
        java.lang.String summaryString = null;
        int RoutecolorBar1ColorLambda = 0;
        FrequencyDescription frequency = this.frequency;
        SpannableStringBuilder buildDescriptionFrequencyBuildDescription = null;
        ItemTransitDetailFrequencyRouteBinding.FrequencyRouteClickListener FrequencyclickListener = null;
        boolean RoutecolorBar1Selected = false;

        // 0x79 is the union of every item-related bit. For example, a change to field 149 alone
        // gives 0x10: it passes this check and 0x51 but misses 0x69, 0x61 and 0x41, so only
        // durationText is rewritten.
        if ((dirtyFlags & 0x79L) != 0) {

                if ((dirtyFlags & 0x69L) != 0) {
                    // A null item counts as collapsed. An expanded item gives the bar white100 and
                    // a collapsed one gives it black3.
                    RoutecolorBar1Selected = ((frequency) != (null)) ? frequency.isExpanded() : false;
                    if ((dirtyFlags & 0x69L) != 0) {
                        if(RoutecolorBar1Selected) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    RoutecolorBar1ColorLambda = RoutecolorBar1Selected ? getColorFromResource(colorBar, R.color.white100)  :  getColorFromResource(colorBar, R.color.black3);
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    expanded = ((frequency) != (null)) ? frequency.isExpanded() : false;
                }
                // The single listener is created on first use and rebound afterwards. With a null
                // item no listener is taken, so setOnClickListener below receives null and the row
                // loses its click handler.
                if ((dirtyFlags & 0x41L) != 0) {
                    if ((frequency) != (null)) {
                            FrequencyclickListener = (((routeClickListener) == (null)) ? (routeClickListener = new ItemTransitDetailFrequencyRouteBinding.FrequencyRouteClickListener()) : routeClickListener).bindItem(frequency);
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    // buildDescription needs a Context, which is taken from the root view.
                    buildDescriptionFrequencyBuildDescription = ((frequency) != (null)) ? frequency.buildDescription(getRoot().getContext()) : null;
                }
                if ((dirtyFlags & 0x51L) != 0) {
                    summaryString = ((frequency) != (null)) ? frequency.getDurationText() : null;
                }
        }

        // Both children always receive the same expanded value.
        if ((dirtyFlags & 0x61L) != 0) {

                stopsLayout.setExpanded(expanded);
                this.routeArrow.setExpanded(expanded);

        }
        // 0x41 covers only a newly set item or a full refresh; field notifications never reach it.
        // So the summary, click listener and route on routeArrow change only when a whole item is
        // set.
        if ((dirtyFlags & 0x41L) != 0) {

                TextViewBindingAdapter.setText(this.summaryText, buildDescriptionFrequencyBuildDescription);
                this.clickableRow.setOnClickListener(FrequencyclickListener);
                this.routeArrow.setRoute(frequency);
        }
        if ((dirtyFlags & 0x69L) != 0) {

                ViewBindingAdapter.setBackground(this.colorBar, Converters.convertColorToDrawable(RoutecolorBar1ColorLambda));
        }
        if ((dirtyFlags & 0x51L) != 0) {

                TextViewBindingAdapter.setText(this.durationText, summaryString);
        }
        // The children execute their own pending bindings on every pass, after this binding's
        // views are updated.
        executeBindingsOn(stopsLayout);
        executeBindingsOn(routeArrow);
    }

    public static ItemTransitDetailFrequencyRouteBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; any other tag, including null, throws.
        if (!"layout/item_transit_detail_frequency_route_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ItemTransitDetailFrequencyRouteBinding(bindingComponent, view);
    }
    /**
     * bindItem returns the listener itself, or null for a null item, so its result can go straight
     * to setOnClickListener.
     */
    public static class FrequencyRouteClickListener implements android.view.View.OnClickListener{
        private com.ralrobex.lanneno.planner.frequency.FrequencyDescription item;
        public FrequencyRouteClickListener bindItem(com.ralrobex.lanneno.planner.frequency.FrequencyDescription item) {
            this.item = item;
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tapped view to the item set by the most recent bindItem call.
            this.item.onExpandClick(view);
        }
    }
}
