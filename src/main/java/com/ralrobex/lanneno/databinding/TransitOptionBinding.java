/*
 * Binds a RouteDetails2 option to a route card: a mode icon and title, a legs RecyclerView, a time
 * range and unit row, and an included FromToInfoBinding that receives the from and to names. Three
 * observable slots feed dirtyFlags: the option (slot 0), the included binding (slot 1) and the
 * option's summaries list (slot 2), which executeBindings re-registers whenever it refetches the
 * list. executeBindings snapshots and clears the flags, recomputes only values whose mask overlaps
 * them, writes the matching views and finally runs the included binding's pending work. Bit 0x800,
 * set by invalidateAll, is in every mask.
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
import android.widget.RelativeLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.planner.leg2.RouteSummary;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitOptionBinding extends ViewDataBinding {
    /**
     * Eleven bound views; index 2 (detailsRow) hosts the item_from_to_info include, whose binding
     * lands at index 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
            11);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(2,
                new String[]{"item_from_to_info"},
                new int[]{10},
                new int[]{R.layout.item_from_to_info});
        sViewsWithIds = null;
    }

    public final CustomFontTextView durationView;
    public final CustomFontTextView fromLabel;
    public final CustomFontTextView toLabel;
    public final RecyclerView legsList;
    public final FromToInfoBinding fromToInfo;
    public final ImageView iconView;
    public final CustomFontTextView titleView;
    private final RelativeLayout headerRow;
    private final RelativeLayout detailsRow;
    private final RelativeLayout legsRow;
    private final RelativeLayout footerRow;
    /**
     * Request bits 0x1 to 0x400 mark option property, included-binding or list changes, and 0x800
     * forces a full refresh; every access holds the instance lock.
     */
    private long dirtyFlags = -1;
    private RouteDetails2 option;

    public TransitOptionBinding(DataBindingComponent bindingComponent, View view) {
        // onFieldChange routes slot 0 to the option, slot 1 to the included binding and slot 2 to
        // the summaries list.
        super(bindingComponent, view, 3);
        final Object[] bindings = mapBindings(bindingComponent, view, 11,
                sIncludes, sViewsWithIds);
        this.durationView = (CustomFontTextView) bindings[7];
        this.durationView.setTag(null);
        this.fromLabel = (CustomFontTextView) bindings[8];
        this.fromLabel.setTag(null);
        this.toLabel = (CustomFontTextView) bindings[9];
        this.toLabel.setTag(null);
        this.legsList = (RecyclerView) bindings[5];
        this.legsList.setTag(null);
        this.fromToInfo = (FromToInfoBinding) bindings[10];
        // Links the included binding to this one as its container.
        setContainedBinding(this.fromToInfo);
        this.headerRow = (RelativeLayout) bindings[0];
        this.headerRow.setTag(null);
        this.detailsRow = (RelativeLayout) bindings[2];
        this.detailsRow.setTag(null);
        this.legsRow = (RelativeLayout) bindings[4];
        this.legsRow.setTag(null);
        this.footerRow = (RelativeLayout) bindings[6];
        this.footerRow.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (CustomFontTextView) bindings[3];
        this.titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static TransitOptionBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_transit_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitOptionBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x800;
        }
        // Also invalidates the included binding, so both are fully refreshed on the next pass.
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
        // Pending work in the included binding also counts, since executeBindings ends by running
        // it.
        if (fromToInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 104 is the id of the bound option variable
        if (104 == variableId) {
            setOption((RouteDetails2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOption(RouteDetails2 Option) {
        // Replaces the listener on the previous option with one on this option; 0x1 is in every
        // mask that reads the option, so all views are refreshed.
        updateRegistration(0, Option);
        this.option = Option;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeOption((RouteDetails2) object, fieldId);
            case 1:
                return onChangeFromToInfo((FromToInfoBinding) object, fieldId);
            case 2:
                // The unchecked cast relies on slot 2 only ever holding the list registered in
                // executeBindings.
                return onChangeLegs((ObservableList<RouteSummary>) object, fieldId);
        }
        return false;
    }

    // Marks the dirty flag that belongs to the changed property id of the option.
    private boolean onChangeOption(RouteDetails2 objField, int fieldId) {
        // Ids map to bits read by executeBindings: 49 (0x200) the time range and its four
        // visibilities, 51 (0x400) the unit, 55 (0x20) the from name, 184 (0x40) the to name, 99
        // (0x8) the icon, and 98 (0x10) the mode title. 75 (0x100) drives the layout id and list
        // binding, 45 (0x80) the live row, and 80 (0x4) the same summaries work as a list
        // mutation.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == 98) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        } else if (fieldId == 184) {
            synchronized (this) {
                dirtyFlags |= 0x40;
            }
            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == 45) {
            synchronized (this) {
                dirtyFlags |= 0x80;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                dirtyFlags |= 0x100;
            }
            return true;
        } else if (fieldId == 49) {
            synchronized (this) {
                dirtyFlags |= 0x200;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                dirtyFlags |= 0x400;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFromToInfo(FromToInfoBinding objField, int fieldId) {
        // Bit 0x2 is in no mask of executeBindings, so a change reported by the included binding
        // only schedules a pass whose sole effect is the final executeBindingsOn call.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLegs(ObservableList<RouteSummary> objField, int fieldId) {
        // A mutation of the registered summaries list arrives as field id 0; it sets 0x4, which
        // refetches the list and recomputes its visibility, the legs row and the list binding.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving during the pass are kept for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String optionUnit = null;
        java.lang.String optionModeName = null;
        int optionModeIcon = 0;
        boolean optionLive = false;
        boolean optionSummariesNull = false;
        boolean optionHasSummaries = false;
        boolean optionSummariesEmpty = false;
        java.lang.String optionToName = null;
        int optionSummariesIntVisibilityViewGONEViewVISIBLE = 0;
        int optionLayoutId = 0;
        java.lang.String optionFromName = null;
        int optionLiveViewVISIBLEViewGONE = 0;
        java.lang.String optionTimeRange = null;
        boolean optionTimeRangeEmpty = false;
        RouteDetails2 option = this.option;
        int optionTimeRangeEmptyViewGONEViewVISIBLE = 0;
        ObservableList<RouteSummary> optionSummaries = null;

        // 0xffd is every request bit except 0x2, so a change from the included binding skips all
        // of this.
        if ((dirtyFlags & 0xffd) != 0) {

            if ((dirtyFlags & 0xa01) != 0) {

                optionTimeRange = ((option != null) ? option.getTimeRange()
                        : null);
                // Only null counts as missing; an empty string still shows the views.
                optionTimeRangeEmpty = (optionTimeRange) == null;
                if ((dirtyFlags & 0xa01) != 0) {
                    if (optionTimeRangeEmpty) {
                        dirtyFlags |= 0x8000;
                    } else {
                        dirtyFlags |= 0x4000;
                    }
                }


                optionTimeRangeEmptyViewGONEViewVISIBLE = optionTimeRangeEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x821) != 0) {

                optionFromName = ((option != null) ? option.getFromName()
                        : null);
            }
            if ((dirtyFlags & 0xc01) != 0) {

                optionUnit = ((option != null) ? option.getUnit()
                        : null);
            }
            if ((dirtyFlags & 0x905) != 0) {

                // Without an option, the layout id is 0, and so is the icon resource below.
                optionLayoutId = ((option != null) ? option.getLayoutId()
                        : 0);
            }
            if ((dirtyFlags & 0x809) != 0) {

                optionModeIcon = ((option != null) ? option.getModeIcon()
                        : 0);
            }
            if ((dirtyFlags & 0x841) != 0) {

                optionToName = ((option != null) ? option.getToName()
                        : null);
            }
            if ((dirtyFlags & 0x985) != 0) {

                optionSummaries = ((option != null) ? option.getSummaries()
                        : null);
                // Re-registers slot 2 on whatever list the option now returns, so mutations of a
                // replaced list stop arriving and those of the new one start; a null list just
                // unregisters.
                updateRegistration(2, optionSummaries);


                if ((dirtyFlags & 0x805) != 0) {
                    optionSummariesNull = (optionSummaries) == null;
                    if ((dirtyFlags & 0x805) != 0) {
                        if (optionSummariesNull) {
                            dirtyFlags |= 0x20000;
                        } else {
                            dirtyFlags |= 0x10000;
                        }
                    }
                }
                if ((dirtyFlags & 0x885) != 0) {
                    optionHasSummaries = optionSummaries != null;
                    if ((dirtyFlags & 0x885) != 0) {
                        if (optionHasSummaries) {
                            dirtyFlags |= 0x80000;
                        } else {
                            dirtyFlags |= 0x40000;
                        }
                    }
                }
            }
            if ((dirtyFlags & 0x811) != 0) {

                TransportMode optionMode = ((option != null) ? option.getMode() : null);
                optionModeName = ((optionMode != null) ? optionMode.getModeName() : null);
            }
        }
        // Bit 0x10000 is set above only when the list is non-null, so size() is called only on a
        // real list.
        if ((dirtyFlags & 0x10000) != 0) {

            optionSummariesEmpty = (((optionSummaries) != null) ? ((optionSummaries).size()) : (0)) == 0;
        }
        if ((dirtyFlags & 0x80000) != 0) {

            // Bit 0x80000 means the list is non-null; isLive is read only then, otherwise live
            // stays false.
            optionLive = (option != null) ? option.isLive() : false;
        }
        if ((dirtyFlags & 0x805) != 0) {

            // A null list counts as empty: a null list or one with 0 items hides legsList, while 3
            // items show it.
            optionSummariesEmpty = optionSummariesNull ? true : optionSummariesEmpty;
            if ((dirtyFlags & 0x805) != 0) {
                if (optionSummariesEmpty) {
                    dirtyFlags |= 0x200000;
                } else {
                    dirtyFlags |= 0x100000;
                }
            }


            optionSummariesIntVisibilityViewGONEViewVISIBLE = optionSummariesEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x885) != 0) {

            // The legs row is visible only when the list is non-null and isLive is true. A
            // non-null empty list with isLive true still shows the row while legsList itself is
            // hidden.
            optionLive = optionHasSummaries ? optionLive : false;
            if ((dirtyFlags & 0x885) != 0) {
                if (optionLive) {
                    dirtyFlags |= 0x2000;
                } else {
                    dirtyFlags |= 0x1000;
                }
            }
            optionLiveViewVISIBLEViewGONE = optionLive ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xa01) != 0) {

            // One null check of the time range drives four views: a null range hides durationView,
            // fromLabel, toLabel and footerRow together, while fromLabel shows the range text.
            this.durationView.setVisibility(optionTimeRangeEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.fromLabel, optionTimeRange);
            this.fromLabel.setVisibility(optionTimeRangeEmptyViewGONEViewVISIBLE);
            this.toLabel.setVisibility(optionTimeRangeEmptyViewGONEViewVISIBLE);
            this.footerRow.setVisibility(optionTimeRangeEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc01) != 0) {

            // toLabel's text comes from the unit under its own mask, so a unit change alone leaves
            // the visibility set from the time range untouched.
            TextViewBindingAdapter.setText(this.toLabel, optionUnit);
        }
        if ((dirtyFlags & 0x805) != 0) {

            this.legsList.setVisibility(optionSummariesIntVisibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x905) != 0) {

            // Runs whenever the list, its registration or the layout id changes; with no option,
            // the list and layout id passed are null and 0.
            RecyclerViewBindings.bindList(this.legsList, optionSummaries,
                    R.layout.item_transit_leg, optionLayoutId);
        }
        if ((dirtyFlags & 0x821) != 0) {

            // Names are handed to the included binding before executeBindingsOn runs on it at the
            // end of this method.
            this.fromToInfo.setFromName(optionFromName);
        }
        if ((dirtyFlags & 0x841) != 0) {

            this.fromToInfo.setToName(optionToName);
        }
        if ((dirtyFlags & 0x885) != 0) {

            this.legsRow.setVisibility(optionLiveViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x809) != 0) {

            this.iconView.setImageResource(optionModeIcon);
        }
        if ((dirtyFlags & 0x811) != 0) {

            TextViewBindingAdapter.setText(this.titleView, optionModeName);
        }
        // Runs last, so the included binding sees the names set above; it runs on every pass,
        // including one triggered only by bit 0x2.
        executeBindingsOn(this.fromToInfo);
    }
}
