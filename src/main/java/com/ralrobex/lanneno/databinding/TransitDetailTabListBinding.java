/*
 * Binds a transit-detail tab list to a JourneyGroup view model, keeping two RecyclerViews, two tab
 * containers and two text views in step with the model's lists and flags. Change notices from the
 * model, and from the four observable lists it hands out, arrive in onFieldChange, which maps each
 * one to a bit in dirtyFlags. setViewModel and invalidateAll also set bits, and each then requests
 * a rebind. executeBindings later takes and clears those bits in one locked step, recomputes only
 * the values whose masks they touch, and writes only the affected views. The model's outbound flag
 * chooses which list is shown, and its expanded flag chooses between a "view less" label and a
 * "view more" count.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.lanneno.planner.frequency.ExpandableRoute;
import com.ralrobex.lanneno.planner.frequency.FrequencyDescription;
import com.ralrobex.lanneno.planner.routeoptions.JourneyGroup;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitDetailTabListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView frequencyRoutes;
    public final RecyclerView scheduleRoutes;
    public final CustomFontTextView noTrainsText;
    public final CustomFontTextView viewMoreText;
    private JourneyGroup viewModel;
    /**
     * Created on the first bind and then reused; init points it at whichever model is current.
     */
    private OnClickListenerImpl listener;
    /**
     * Pending-change bits: 1 visible legs list, 2 full route list, 4 model swapped, 8 visible
     * routes list, 16 full legs list, 32 to 512 single model properties, 1024 full refresh. It
     * starts at -1 until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1;
    private final LinearLayout frequencyTab;
    private final LinearLayout scheduleTab;
    private final LinearLayout timesTab;

    public TransitDetailTabListBinding(DataBindingComponent bindingComponent, View root) {
        // The five observable slots, 0 to 4, match the five cases in onFieldChange.
        super(bindingComponent, root, 5);
        // Seven views are found in the inflated layout, and the array indices below are fixed by
        // that layout, so a change to the layout breaks these casts.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.frequencyRoutes = (RecyclerView) bindings[4];
        // Each view's tag is cleared once the view has been mapped.
        this.frequencyRoutes.setTag(null);
        this.scheduleRoutes = (RecyclerView) bindings[3];
        this.scheduleRoutes.setTag(null);
        this.frequencyTab = (LinearLayout) bindings[0];
        this.frequencyTab.setTag(null);
        this.scheduleTab = (LinearLayout) bindings[2];
        this.scheduleTab.setTag(null);
        this.timesTab = (LinearLayout) bindings[5];
        this.timesTab.setTag(null);
        this.noTrainsText = (CustomFontTextView) bindings[1];
        this.noTrainsText.setTag(null);
        this.viewMoreText = (CustomFontTextView) bindings[6];
        this.viewMoreText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass writes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every mask that executeBindings builds from the low eleven
                // bits, so one pass recomputes everything; assigning instead of OR-ing is enough
                // because this bit already covers the finer ones.
                this.dirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set while a binding pass is running.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is handled; any other id returns false, so the caller can tell it
        // was not applied.
        if (104 == variableId) {
            setViewModel((JourneyGroup) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(JourneyGroup ViewModel) {
        // Moves the observer in slot 2 onto the new model, so the model's later property notices
        // reach onFieldChange.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 4 alone is enough for a swap because every mask that reads the model includes
            // it.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the notifying object was registered in, so the same list type
        // reaches different handlers depending on which slot executeBindings used for it.
        switch (localFieldId) {
            case 0 :
                return onChangeFrequencyList((ObservableList<FrequencyDescription>) object, fieldId);
            case 1 :
                return onChangeRouteList((ObservableList<ExpandableRoute>) object, fieldId);
            case 2 :
                return onChangeViewModel((JourneyGroup) object, fieldId);
            case 3 :
                return onChangeScheduleList((ObservableList<ExpandableRoute>) object, fieldId);
            case 4 :
                return onChangeTimesList((ObservableList<FrequencyDescription>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFrequencyList(ObservableList<FrequencyDescription> frequencyList, int fieldId) {
        // Field id 0 means the list itself changed; bit 1 is in masks 0x485 and 0x48d, which
        // re-read the visible legs and the layout id.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRouteList(ObservableList<ExpandableRoute> routeList, int fieldId) {
        // Bit 2 is in 0x426 and 0x636, which refresh the empty-state text and the view-more label.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(JourneyGroup viewModel, int fieldId) {
        // Field id 0 means any property may have changed, so it is handled like a model swap.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 4;
            }
            return true;
        }
        else if (fieldId == 157) {
            synchronized(this) {
                    this.dirtyFlags |= 32;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized(this) {
                    this.dirtyFlags |= 2;
            }
            return true;
        }
        else if (fieldId == 128) {
            synchronized(this) {
                    this.dirtyFlags |= 64;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    this.dirtyFlags |= 128;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    this.dirtyFlags |= 8;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    this.dirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 197) {
            synchronized(this) {
                    this.dirtyFlags |= 256;
            }
            return true;
        }
        else if (fieldId == 196) {
            synchronized(this) {
                    this.dirtyFlags |= 512;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    this.dirtyFlags |= 16;
            }
            return true;
        }
        // An unknown property id returns false and leaves the flags unchanged.
        return false;
    }

    private boolean onChangeScheduleList(ObservableList<ExpandableRoute> scheduleList, int fieldId) {
        // Bit 8 is in 0x48d and 0x48c, which re-read the visible routes and the layout id and
        // rebind scheduleRoutes.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimesList(ObservableList<FrequencyDescription> timesList, int fieldId) {
        // Bit 16 is only in 0x636, so it refreshes just the view-more label.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableList<FrequencyDescription> viewModelLegs = null;
        JourneyGroup viewModel = this.viewModel;
        int frequencyRoutesVisibility = 0;
        int timesVisibility;
        int layoutId;
        boolean expanded;
        int scheduleRoutesVisibility;
        int routeVisibility;
        ObservableList<ExpandableRoute> viewModelRoutes;
        OnClickListenerImpl listenerToggleExpanded;
        boolean outbound;
        // Bits above 0x400 mark which branch of a conditional expression has to be evaluated.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // 0x485 combines full refresh, property 75 (0x80), model swap (0x4) and a visible-legs
            // change (0x1).
            if ((dirtyFlags & 0x485L) != 0) {
                if (viewModel != null) {
                    viewModelLegs = viewModel.getVisibleLegs();
                }
                // Registering slot 0 on the list returned now makes that list's later changes set
                // bit 1.
                updateRegistration(0, viewModelLegs);
            } else {
                viewModelLegs = null;
            }
            // 0x504 combines full refresh, property 197 (0x100) and model swap.
            if ((dirtyFlags & 0x504L) != 0 && viewModel != null) {
                timesVisibility = viewModel.getTimesVisibility();
            } else {
                timesVisibility = 0;
            }
            // outbound feeds the list visibilities, the empty-state text and the view-more count,
            // so it is read whenever any of these (0x426) is dirty.
            if ((dirtyFlags & 0x426L) != 0) {
                outbound = viewModel != null ? viewModel.isOutbound() : false;
                // Bits from 0x800 upward are not change bits; they record which side of a later
                // conditional must be evaluated, for example 0x1000 for the route count when
                // outbound and 0x800 for the leg count otherwise.
                if ((dirtyFlags & 0x2000L) != 0) {
                    if (outbound) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x424L) != 0) {
                    if (outbound) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x426L) != 0) {
                    if (outbound) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x424L) != 0) {
                    // Exactly one list is visible: when outbound, scheduleRoutes is shown and
                    // frequencyRoutes is hidden, and otherwise the reverse.
                    frequencyRoutesVisibility = outbound ? View.GONE : View.VISIBLE;
                    scheduleRoutesVisibility = outbound ? View.VISIBLE : View.GONE;
                } else {
                    scheduleRoutesVisibility = 0;
                }
            } else {
                scheduleRoutesVisibility = 0;
                outbound = false;
            }
            if ((dirtyFlags & 0x48dL) != 0) {
                    layoutId = viewModel != null ? viewModel.getLayoutId() : 0;
            } else {
                layoutId = 0;
            }
            if ((dirtyFlags & 0x48cL) != 0) {
                    viewModelRoutes = viewModel != null ? viewModel.getVisibleRoutes() : null;
                // Slot 3 observes the visible routes list, so changes to it set bit 8.
                updateRegistration(3, viewModelRoutes);
            } else {
                viewModelRoutes = null;
            }
            if ((dirtyFlags & 0x636L) != 0) {
                expanded = viewModel != null ? viewModel.isExpanded() : false;
                if ((dirtyFlags & 0x636L) != 0) {
                    // When collapsed, 0x2000 asks for the view-more count; when expanded, 0x4000
                    // marks the view-less branch.
                    if (expanded) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                expanded = false;
            }
            // With no model the listener stays null, and setOnClickListener below then removes any
            // earlier listener.
            if ((dirtyFlags & 0x404L) != 0 && viewModel != null) {
                if (listener == null) {
                        listener = new OnClickListenerImpl();
                }
                listenerToggleExpanded = listener.init(viewModel);
            } else {
                listenerToggleExpanded = null;
            }
            if ((dirtyFlags & 0x444L) != 0 && viewModel != null) {
                routeVisibility = viewModel.getRouteVisibility();
            } else {
                routeVisibility = 0;
            }
        } else {
            viewModelRoutes = null;
            layoutId = 0;
            scheduleRoutesVisibility = 0;
            timesVisibility = 0;
            listenerToggleExpanded = null;
            frequencyRoutesVisibility = 0;
            routeVisibility = 0;
            viewModelLegs = null;
            outbound = false;
            expanded = false;
        }
        // The expanded check sets 0x2000 only after the outbound branches above have run, so the
        // branch choice is repeated here; this is what sets 0x1000 or 0x800 for the count lookups
        // below.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (viewModel != null) {
                outbound = viewModel.isOutbound();
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                if (outbound) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x424L) != 0) {
                if (outbound) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x426L) != 0) {
                if (outbound) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        int routesMoreCount;
        int routesEmpty;
        // 0x41000 means the route count (0x1000) or the empty check (0x40000) is needed; both read
        // the full route list and register it in slot 1.
        if ((dirtyFlags & 0x41000L) != 0) {
            ObservableList<ExpandableRoute> allRoutes = viewModel != null ? viewModel.getRoutes() : null;
            updateRegistration(1, allRoutes);
            int routesSize = allRoutes != null ? allRoutes.size() : 0;
            // Routes beyond ten count as "more": 14 routes give 4.
            routesMoreCount = (dirtyFlags & 0x1000L) != 0 ? routesSize - 10 : 0;
            // routesEmpty is 1 only when the list is null or empty and the outbound branch bit
            // 0x40000 is set.
            routesEmpty = (dirtyFlags & 0x40000L) != 0 ? (routesSize == 0 ? 1 : 0) : 0;
        } else {
            routesEmpty = 0;
            routesMoreCount = 0;
        }
        int legsMoreCount;
        if ((dirtyFlags & 0x800L) != 0) {
            // The full legs list is observed in slot 4, so changes to it set bit 16.
            ObservableList<FrequencyDescription> allLegs = viewModel != null ? viewModel.getLegs() : null;
            updateRegistration(4, allLegs);
            int legsSize = allLegs != null ? allLegs.size() : 0;
            legsMoreCount = legsSize - 10;
        } else {
            legsMoreCount = 0;
        }
        String viewMoreString;
        if ((dirtyFlags & 0x2000L) != 0) {
            // Outbound groups count routes and others count legs; a collapsed inbound group with
            // 12 legs formats view_more with 2.
            int moreCount = outbound ? routesMoreCount : legsMoreCount;
            viewMoreString = this.viewMoreText.getResources().getString(R.string.view_more, Integer.valueOf(moreCount));
        } else {
            viewMoreString = null;
        }
        int noTrainsTextBindingValue;
        if ((dirtyFlags & 0x426L) != 0) {
            // The empty message belongs only to the outbound route list, so an inbound group never
            // shows it.
            if (!outbound) {
                routesEmpty = 0;
            }
            if ((dirtyFlags & 0x426L) != 0) {
                if (routesEmpty != 0) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            noTrainsTextBindingValue = routesEmpty != 0 ? View.VISIBLE : View.GONE;
        } else {
            noTrainsTextBindingValue = 0;
        }
        // Expanded shows view_less, and collapsed shows the count text built above, which exists
        // only when the collapsed branch set 0x2000.
        String viewMoreTextValue = (dirtyFlags & 0x636L) != 0
                ? (expanded ? this.viewMoreText.getResources().getString(R.string.view_less) : viewMoreString)
                : null;
        if ((dirtyFlags & 0x424L) != 0) {
                this.frequencyRoutes.setVisibility(frequencyRoutesVisibility);
            this.scheduleRoutes.setVisibility(scheduleRoutesVisibility);
        }
        if ((dirtyFlags & 0x485L) != 0) {
            // frequencyRoutes shows the visible legs with the frequency item layout and also gets
            // the model's layout id.
            RecyclerViewBindings.bindList(this.frequencyRoutes, viewModelLegs, R.layout.item_transit_detail_frequency_route, layoutId);
        }
        if ((dirtyFlags & 0x48cL) != 0) {
                // scheduleRoutes gets the visible routes with the schedule item layout, plus the
                // layout id and the model itself.
                RecyclerViewBindings.bindList(this.scheduleRoutes, viewModelRoutes, R.layout.item_transit_detail_schedule_route, layoutId, viewModel);
        }
        if ((dirtyFlags & 0x444L) != 0) {
            this.scheduleTab.setVisibility(routeVisibility);
        }
        if ((dirtyFlags & 0x504L) != 0) {
                this.timesTab.setVisibility(timesVisibility);
        }
        if ((dirtyFlags & 0x426L) != 0) {
            this.noTrainsText.setVisibility(noTrainsTextBindingValue);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The fixed "no trains" text is set only on a full refresh, because no other bit
            // changes it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noTrainsText, this.noTrainsText.getResources().getString(R.string.no_trains_available));
        }
        if ((dirtyFlags & 0x404L) != 0) {
                this.viewMoreText.setOnClickListener(listenerToggleExpanded);
        }
        if ((dirtyFlags & 0x636L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.viewMoreText, viewMoreTextValue);
        }
    }

    public static TransitDetailTabListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag this layout was inflated with; any other tag, or none,
        // throws.
        if (!"layout/item_transit_detail_tablist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailTabListBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private JourneyGroup value;
        /**
         * Returns null for a null model, so the view gets no listener; otherwise it returns
         * itself, now pointing at the new model.
         */
        public OnClickListenerImpl init(JourneyGroup value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards each click to the bound model's toggleExpanded.
            this.value.toggleExpanded(view) ;
        }
    }
}
