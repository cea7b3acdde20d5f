/*
 * Binds a RouteDetails2 leg to a transit leg row. It fills the mode icon, a place label from the
 * mode's name, two duration texts in the included mode-time layout, and the time range and origin
 * name in the included from-to layout. It also shows a divider only for live legs and fills a
 * RecyclerView of the leg's options through PlannerListBinder.bindDays. The leg and its options
 * list are observed in separate slots, and each leg field notification sets its own bit, so
 * executeBindings touches only the views whose masks contain set bits. The agency list is hidden
 * when its list is null or empty, and both included bindings run after this binding's own views
 * are set.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.planner.adapters.PlannerDayAdapter;
import com.ralrobex.lanneno.planner.adapters.PlannerListBinder;
import com.ralrobex.lanneno.planner.leg2.RouteOption;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class ItemTransitDetailLegBinding extends ViewDataBinding {
    /**
     * Bits: 0x1 options list changed or leg field 190, 0x2 modeTimeLayout, 0x4 whole leg, 0x8
     * fromToInfo, 0x10 through 0x1000 one per leg field, and 0x2000 full refresh. Bits from 0x4000
     * up are set only on the local copy in executeBindings.
     */
    private long dirtyFlags = -1;
    public final RecyclerView agencyList;
    public final RelativeLayout agencyRow;
    private com.ralrobex.lanneno.planner.option.RouteDetails2 leg;
    public final FromToInfoBinding fromToInfo;

    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        new ViewDataBinding.IncludedLayouts(8);

    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight views are mapped, and both includes sit inside agencyRow (index 2) as binding
        // indices 6 and 7.
        INCLUDES.setIncludes(2,
            new String[]{"mode_time_layout", "item_from_to_info"},
            new int[]{6, 7},
            new int[]{com.lanneno.R.layout.mode_time_layout, com.lanneno.R.layout.item_from_to_info});
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;

    private final View divider;

    public final ImageView modeIcon;

    public final CustomFontTextView placeLabel;

    public final ModeTimeLayoutBinding modeTimeLayout;

    public ItemTransitDetailLegBinding(DataBindingComponent bindingComponent, View root) {
        // Four observable slots: 0 the options list, 1 modeTimeLayout, 2 the leg, 3 fromToInfo.
        super(bindingComponent, root, 4);

        final Object[] bindings = mapBindings(bindingComponent, root, 8,
            INCLUDES, sViewsWithIds);
        this.agencyList = (android.support.v7.widget.RecyclerView) bindings[4];
        this.agencyList.setTag(null);
        this.agencyRow = (android.widget.RelativeLayout) bindings[2];
        this.agencyRow.setTag(null);
        this.fromToInfo = (FromToInfoBinding) bindings[7];
        setContainedBinding(this.fromToInfo);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (android.view.View) bindings[5];
        this.divider.setTag(null);
        this.modeIcon = (android.widget.ImageView) bindings[1];
        this.modeIcon.setTag(null);
        this.placeLabel = (com.ralrobex.utils.view.CustomFontTextView) bindings[3];
        this.placeLabel.setTag(null);
        this.modeTimeLayout = (ModeTimeLayoutBinding) bindings[6];
        setContainedBinding(this.modeTimeLayout);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * 0x2000 is in every mask below, so the next pass rewrites every view; both children are
     * invalidated too.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2000L;
        }
        modeTimeLayout.invalidateAll();
        fromToInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (modeTimeLayout.hasPendingBindings()) {
            return true;
        }
        if (fromToInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 104 is handled; any other id returns false.
        switch(variableId) {
            case 104 :
                setLeg((RouteDetails2) variable);
                return true;
        }
        return false;
    }

    public void setLeg(RouteDetails2 leg) {
        // The leg is observed in slot 2, and bit 0x4 is part of every value mask in
        // executeBindings.
        updateRegistration(2, leg);
        this.leg = leg;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // In this file, slot 0 is registered only in executeBindings, with the list
                // returned by leg.getOptions().
                return onChangeSteps((ObservableList<RouteOption>) object, fieldId);
            case 1 :
                return onChangeModeTimeLayout((ModeTimeLayoutBinding) object, fieldId);
            case 2 :
                return onChangeLeg((com.ralrobex.lanneno.planner.option.RouteDetails2) object, fieldId);
            case 3 :
                return onChangeFromToInfo((FromToInfoBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A BR._all notification from the list sets 0x1. This makes the next pass read the options
     * again, recheck emptiness and call bindDays.
     */
    private boolean onChangeSteps(ObservableList<RouteOption> steps, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModeTimeLayout(ModeTimeLayoutBinding ModeTimeLayout, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field to bit to view: 99 → 0x10 icon, 98 → 0x20 mode label, 191 → 0x40 time label, 193 →
     * 0x80 time value, 55 → 0x100 title, 184 → 0x200 subtitle. Fields 75 and 121 (0x400, 0x800)
     * reach only bindDays, and 78 (0x1000) reaches the divider. Field 190 reuses the list bit 0x1,
     * so the options are fetched and re-registered again.
     */
    private boolean onChangeLeg(com.ralrobex.lanneno.planner.option.RouteDetails2 Leg, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 99) {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            else if (fieldId == 98) {
                    synchronized (this) {
                            dirtyFlags |= 0x20L;
                    }
                    return true;
                }
                else if (fieldId == 191) {
                        synchronized (this) {
                                dirtyFlags |= 0x40L;
                        }
                        return true;
                    }
                    else if (fieldId == 193) {
                            synchronized (this) {
                                    dirtyFlags |= 0x80L;
                            }
                            return true;
                        }
                        else if (fieldId == 55) {
                                synchronized (this) {
                                        dirtyFlags |= 0x100L;
                                }
                                return true;
                            }
                            else if (fieldId == 184) {
                                    synchronized (this) {
                                            dirtyFlags |= 0x200L;
                                    }
                                    return true;
                                }
                                else if (fieldId == 190) {
                                        synchronized (this) {
                                                dirtyFlags |= 0x1L;
                                        }
                                        return true;
                                    }
                                    else if (fieldId == 75) {
                                            synchronized (this) {
                                                    dirtyFlags |= 0x400L;
                                            }
                                            return true;
                                        }
                                        else if (fieldId == 121) {
                                                synchronized (this) {
                                                        dirtyFlags |= 0x800L;
                                                }
                                                return true;
                                            }
                                            else if (fieldId == 78) {
                                                    synchronized (this) {
                                                            dirtyFlags |= 0x1000L;
                                                    }
                                                    return true;
                                                }
        return false;
    }
    private boolean onChangeFromToInfo(FromToInfoBinding FromToInfo, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps changes that arrive mid-pass for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int modeIconModeIconIntModeTimeLayoutLegGetModeIcon = 0;
        RouteDetails2 leg = this.leg;
        java.lang.String modeTimeLayoutModeTimeLayoutLeggetDurationLabel = null;
        java.lang.String fromToInfoFromInfoTextLegleggetFromName = null;
        java.lang.String modeTimeLayoutModeTimeLayoutLegModeLabel = null;
        boolean legOptionsNull = false;
        PlannerDayAdapter legHelper = null;
        java.lang.String modeTimeLayoutModeTimeLayoutLegDurationTextString = null;
        java.lang.String fromToInfoTitle = null;
        int dividerVisibility = 0;
        ObservableList<RouteOption> legOptions = null;
        int leggetLayoutId = 0;

        // 0x3ff5 covers every bit except the child bits 0x2 and 0x8; those children refresh
        // through executeBindingsOn at the end.
        if ((dirtyFlags & 0x3ff5L) != 0) {

                // With a null leg these getters are skipped, so the texts stay null and the icon
                // resource id stays 0.
                if ((dirtyFlags & 0x2084L) != 0 && leg != null) {
                    modeTimeLayoutModeTimeLayoutLegDurationTextString = leg.getDurationLabel();
                }
                if ((dirtyFlags & 0x2104L) != 0 && leg != null) {
                    fromToInfoTitle = leg.getTimeRange();
                }
                if ((dirtyFlags & 0x3004L) != 0) {
                    // A null leg counts as not live, so the divider is GONE.
                    boolean legVisibility = ((leg) != (null)) ? leg.isLive() : false;
                    if ((dirtyFlags & 0x3004L) != 0) {
                        if(legVisibility) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                    dividerVisibility = legVisibility ? View.VISIBLE : View.GONE;
                }
                // The layout id, options and helper are fetched together because bindDays uses all
                // three. Re-registering slot 0 each time keeps the listener on the list the leg
                // currently returns.
                if ((dirtyFlags & 0x2c05L) != 0) {
                    if (leg != null) {
                        leggetLayoutId = leg.getLayoutId();
                        legOptions = leg.getOptions();
                        legHelper = leg.getHelper();
                    }
                    updateRegistration(0, legOptions);
                    // The null check runs only when 0x2005 is set. For example, field 75 alone
                    // (0x400) rebinds the list through bindDays without touching its visibility.
                    if ((dirtyFlags & 0x2005L) != 0) {
                        legOptionsNull = (legOptions) == (null);
                        if ((dirtyFlags & 0x2005L) != 0) {
                            if(legOptionsNull) {
                                    dirtyFlags |= 0x80000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000L;
                            }
                        }
                    }
                }
                if ((dirtyFlags & 0x2014L) != 0 && leg != null) {
                    modeIconModeIconIntModeTimeLayoutLegGetModeIcon = leg.getModeIcon();
                }
                if ((dirtyFlags & 0x2044L) != 0 && leg != null) {
                    modeTimeLayoutModeTimeLayoutLeggetDurationLabel = leg.getDurationText();
                }
                if ((dirtyFlags & 0x2204L) != 0 && leg != null) {
                    fromToInfoFromInfoTextLegleggetFromName = leg.getFromName();
                }
                if ((dirtyFlags & 0x2024L) != 0) {
                    // A null leg or a null mode leaves the place label null.
                    TransportMode legMode = ((leg) != (null)) ? leg.getMode() : null;
                    if (legMode != null) {
                        modeTimeLayoutModeTimeLayoutLegModeLabel = legMode.getModeName();
                    }
                }
        }

        boolean legOptionsEmpty = false;
        // 0x40000 marks a non-null list, so size is read only in that case. For example, 3 options
        // gives a size that is not 0, so the list is not empty and becomes VISIBLE.
        if ((dirtyFlags & 0x40000L) != 0) {

                legOptionsEmpty = (((legOptions) != (null)) ? legOptions.size() : 0) == 0;
        }
        int agencyListVisibility = 0;
        // For a null list 0x40000 is never set, so emptiness comes from legOptionsNull instead;
        // both null and empty end as GONE.
        if ((dirtyFlags & 0x2005L) != 0) {
                // A missing list counts as empty
                if (legOptionsNull) {
                    legOptionsEmpty = true;
                }
                if ((dirtyFlags & 0x2005L) != 0) {
                    if(legOptionsEmpty) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                agencyListVisibility = legOptionsEmpty ? View.GONE : View.VISIBLE;
        }
        if (((dirtyFlags & 0x2005L) != 0)) {

                this.agencyList.setVisibility(agencyListVisibility);
        }
        if ((dirtyFlags & 0x2c05L) != 0) {

                // bindDays runs even when the options or the helper are null. It receives the
                // agency item layout together with the leg's own layout id.
                PlannerListBinder.bindDays(agencyList, legOptions, R.layout.item_transit_detail_agency, leggetLayoutId, legHelper);
        }
        if ((dirtyFlags & 0x2104L) != 0) {

                this.fromToInfo.setTitle(fromToInfoTitle);
        }
        if ((dirtyFlags & 0x2204L) != 0) {

                this.fromToInfo.setSubtitle(fromToInfoFromInfoTextLegleggetFromName);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

                this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x2014L) != 0) {

                this.modeIcon.setImageResource(modeIconModeIconIntModeTimeLayoutLegGetModeIcon);
        }
        if ((dirtyFlags & 0x2024L) != 0) {

                TextViewBindingAdapter.setText(placeLabel, modeTimeLayoutModeTimeLayoutLegModeLabel);
        }
        if ((dirtyFlags & 0x2044L) != 0) {

                // The time label comes from getDurationText and the time value from
                // getDurationLabel.
                this.modeTimeLayout.setTimeLabel(modeTimeLayoutModeTimeLayoutLeggetDurationLabel);
        }
        if ((dirtyFlags & 0x2084L) != 0) {

                this.modeTimeLayout.setTimeValue(modeTimeLayoutModeTimeLayoutLegDurationTextString);
        }
        // Both children execute their own pending bindings after this binding's views are set, on
        // every pass.
        executeBindingsOn(modeTimeLayout);
        executeBindingsOn(fromToInfo);
    }

    public static ItemTransitDetailLegBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; any other tag, including null, throws.
        if (!"layout/item_transit_detail_leg_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ItemTransitDetailLegBinding(bindingComponent, view);
    }
}
