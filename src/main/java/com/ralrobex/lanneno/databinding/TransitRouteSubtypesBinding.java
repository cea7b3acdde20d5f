/*
 * Binds a CoachType to a single text label. The label shows the type's name and one of two
 * background drawables, chosen by comparing that name with CoachType.AC's name. No observables are
 * registered, so only setRoute or invalidateAll schedules a rebind.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import com.ralrobex.domain.planner.station.CoachType;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitRouteSubtypesBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = null;
    private CoachType route;
    /**
     * All bits start set, until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;
    public final CustomFontTextView subtypeText;

    public TransitRouteSubtypesBinding(DataBindingComponent bindingComponent, View root) {
        // A count of zero observable slots means that no field changes are ever routed to
        // onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS);
        this.subtypeText = (CustomFontTextView) bindings[0];
        this.subtypeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind bit. The single mask 0x3 covers both this bit and
            // setRoute's bit 0x1.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        case 104 :
            setRoute((CoachType) variable);
            return true;
        }
        return false;
    }

    /**
     * Without updateRegistration, changes made inside the CoachType after it is set do not trigger
     * a rebind. The label refreshes only when setRoute is called again.
     */
    public void setRoute(CoachType route) {
        this.route = route;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no registered slots, so nothing is handled and the result is always false.
        switch (localFieldId) {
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
        com.ralrobex.domain.planner.station.CoachType route = this.route;
        java.lang.String routeName = null;
        java.lang.String routeNameCeilingCoachType = null;
        int routeCeilingCoachTypeACJavalangObject = 0;
        Drawable subtypeTextSubtypeTextAndroidDrawableMarineBlueBackgroundViewSubtypeTextAndroidDrawableRichpurpleBackgroundView = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // read CoachType.AC.name
                routeNameCeilingCoachType = CoachType.AC.getName();
            if (route != null) {
                // read route.name
                routeName = route.getName();
            }


                // read route.name == CoachType.AC.name
                routeCeilingCoachTypeACJavalangObject = (routeName == routeNameCeilingCoachType) ? 1 : 0;
            if((dirtyFlags & 0x3L) != 0) {
                    if(routeCeilingCoachTypeACJavalangObject != 0) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
            }
                if(routeCeilingCoachTypeACJavalangObject != 0) {
                        subtypeTextSubtypeTextAndroidDrawableMarineBlueBackgroundViewSubtypeTextAndroidDrawableRichpurpleBackgroundView = getDrawableFromResource(this.subtypeText, R.drawable.marine_blue_20_background_view);
                }
                else {
                        subtypeTextSubtypeTextAndroidDrawableMarineBlueBackgroundViewSubtypeTextAndroidDrawableRichpurpleBackgroundView = getDrawableFromResource(this.subtypeText, R.drawable.rich_purple_20_background_view);
                }
        }
        // Background and text are applied together under one mask, so they never disagree about
        // which type is shown.
        if ((dirtyFlags & 0x3L) != 0) {

                ViewBindingAdapter.setBackground(this.subtypeText, subtypeTextSubtypeTextAndroidDrawableMarineBlueBackgroundViewSubtypeTextAndroidDrawableRichpurpleBackgroundView);
                TextViewBindingAdapter.setText(this.subtypeText, routeName);
        }
    }
    public static TransitRouteSubtypesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for the subtype item layout is accepted; any other tag throws.
        if (!"layout/item_transit_detail_schedule_route_subtypes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitRouteSubtypesBinding(bindingComponent, view);
    }
}
