/*
 * Binds a planner result detail screen to a ResultDetailsPresenter. setPlan observes the
 * presenter; its property changes, and content changes in a route detail and two row lists, set
 * bits in mDirtyFlags. executeBindings then calls only the getters behind those bits. It fills the
 * leaving-at text, the two recycler lists, the visibility of the leg map list and its icon, and
 * the included time toolbar and error layout. Leg map visibility is worked out in stages: whether
 * a route detail exists, whether the selector is loading, and how many rows there are.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.ralrobex.lanneno.planner.ErrorViewModel;
import com.ralrobex.lanneno.planner.detail.RouteSegment;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.detail.SegmentRow;
import com.ralrobex.lanneno.planner.result2.ResultDetailsPresenter;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class ActivityPlannerResultDetailBinding extends ViewDataBinding {

    /**
     * Nine mapped views: toolbar_plan_time is included as binding index 6 inside the content
     * layout at 1, and api_error_layout as 7 inside the root at 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(1, new String[]{"toolbar_plan_time"}, new int[]{6}, new int[]{R.layout.toolbar_plan_time});
        sIncludes.setIncludes(0, new String[]{"api_error_layout"}, new int[]{7}, new int[]{R.layout.api_error_layout});
        sViewsWithIds = new SparseIntArray();
        // The toolbar is found by id only and goes to index 8.
        sViewsWithIds.put(R.id.toolbar, 8);
    }

    public final CustomFontTextView leavingAtText;
    public final RecyclerView legMapList;
    public final ImageView legIcon;
    public final RecyclerView stopsList;
    public final ToolbarPlanTimeBinding toolbarPlanTime;
    public final Toolbar toolbar;
    private final RelativeLayout rootLayout;
    private final ApiErrorLayoutBinding errorLayout;
    private final LinearLayout contentLayout;
    private ResultDetailsPresenter mPlan;
    /**
     * Stored bits: 0x1 route detail or field 162, 0x2 stops list or field 123, 0x4 rows list or
     * field 82, 0x8 the presenter, 0x10 the time toolbar slot, 0x20 field 20, 0x40 field 75, 0x80
     * field 122, and 0x100 full invalidation. Higher bits exist only in the local copy inside
     * executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPlannerResultDetailBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Five observable slots: 0 route detail, 1 stops list, 2 rows list, 3 presenter, and 4
        // time toolbar.
        super(bindingComponent, view, 5);
        final Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.leavingAtText = (CustomFontTextView) bindings[2];
        this.leavingAtText.setTag(null);
        this.legMapList = (RecyclerView) bindings[5];
        this.legMapList.setTag(null);
        this.legIcon = (ImageView) bindings[4];
        this.legIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorLayout = (ApiErrorLayoutBinding) bindings[7];
        setContainedBinding(this.errorLayout);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.stopsList = (RecyclerView) bindings[3];
        this.stopsList.setTag(null);
        this.toolbarPlanTime = (ToolbarPlanTimeBinding) bindings[6];
        // Both included bindings become children, so they are invalidated, checked and executed
        // together with this one.
        setContainedBinding(this.toolbarPlanTime);
        this.toolbar = (Toolbar) bindings[8];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask executeBindings tests, so invalidation refreshes every view;
            // both child bindings are invalidated as well.
            mDirtyFlags = 0x100L;
        }
        toolbarPlanTime.invalidateAll();
        errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or either child binding still has changes it has not applied.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarPlanTime.hasPendingBindings()) {
            return true;
        }
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 sets the presenter; other ids return false.
        if (104 == variableId) {
            setPlan((ResultDetailsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlan(ResultDetailsPresenter Plan) {
        // Observes the presenter in slot 3 before storing it; bit 0x8 is part of every mask, so a
        // new presenter rebinds everything.
        updateRegistration(3, Plan);
        this.mPlan = Plan;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by slot number; slots 0 to 2 are re-registered in executeBindings each
        // time the matching getter is read.
        switch (localFieldId) {
            case 0:
                return onChangeLeg((RouteSummary) object, fieldId);
            case 1:
                return onChangeStopList((android.databinding.ObservableList<RouteSegment>) object, fieldId);
            case 2:
                return onChangeLegList((android.databinding.ObservableList<SegmentRow>) object, fieldId);
            case 3:
                return onChangePlan((ResultDetailsPresenter) object, fieldId);
            case 4:
                return onChangeTimeToolbar((ToolbarPlanTimeBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLeg(RouteSummary Leg, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStopList(android.databinding.ObservableList<RouteSegment> StopList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLegList(android.databinding.ObservableList<SegmentRow> LegList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlan(ResultDetailsPresenter Plan, int fieldId) {
        // Each presenter property id sets the bit of the data it feeds. Ids 162, 123 and 82 share
        // their bits with the route detail, stops and rows slots, so replacing an object and
        // changing its contents rebind the same views.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 162) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 75) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 123) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 122) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 82) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimeToolbar(ToolbarPlanTimeBinding TimeToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits atomically, so changes that arrive during the pass
        // schedule a new one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RouteSummary planFirstLeg = null;
        int planRowsSize = 0;
        ResultDetailsPresenter Plan = mPlan;
        int toolbarVisibility = 0;
        boolean firstLegVISIBILITY = false;
        android.databinding.ObservableList<RouteSegment> planStops = null;
        int planTitleRes = 0;
        ErrorViewModel planSelector = null;
        boolean selectorNotLoading = false;
        String stringLeavingAtPlanTitleResources = null;
        android.databinding.ObservableList<SegmentRow> planRows = null;

        if ((dirtyFlags & 0x1efL) != 0) {

            // 0x109 fires on invalidation, a new presenter or a route detail change; the route
            // detail is re-observed in slot 0 and decides whether the time toolbar is shown.
            if ((dirtyFlags & 0x109L) != 0) {

                if (Plan != null) {
                    // read Plan.firstLeg
                    planFirstLeg = Plan.getRouteDetail();
                }
                updateRegistration(0, planFirstLeg);

                firstLegVISIBILITY = planFirstLeg != null;
                if ((dirtyFlags & 0x109L) != 0) {
                    if (firstLegVISIBILITY) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // Example: a null route detail makes the time toolbar GONE, and the toolbar is
                // handed null as its info.
                toolbarVisibility = firstLegVISIBILITY ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // getRows feeds the stops list and getRowsOrEmpty the leg map list; each is
            // re-observed in its own slot, so list mutations set 0x2 or 0x4.
            if ((dirtyFlags & 0x14aL) != 0) {

                if (Plan != null) {
                    // read Plan.stops
                    planStops = Plan.getRows();
                }
                updateRegistration(1, planStops);
            }
            if ((dirtyFlags & 0x14cL) != 0) {

                if (Plan != null) {
                    // read Plan.rows
                    planRows = Plan.getRowsOrEmpty();
                }
                updateRegistration(2, planRows);

                // The size stays 0 when the rows are null.
                if (planRows != null) {
                    // read Plan.rows.size()
                    planRowsSize = planRows.size();
                }
            }
            if ((dirtyFlags & 0x14eL) != 0) {
                if (Plan != null) {
                    // read Plan.titleRes
                    planTitleRes = Plan.getTitleRes();
                }
            }
            // 0x1cd gathers every input to leg map visibility: presenter, route detail, rows list,
            // fields 75 and 122, and invalidation. A null selector counts as not loading.
            if ((dirtyFlags & 0x1cdL) != 0) {

                if (Plan != null) {
                    // read Plan.selector
                    planSelector = Plan.getSelector();
                }
                selectorNotLoading = planSelector == null || !planSelector.isLoading();
                if ((dirtyFlags & 0x1cdL) != 0) {
                    if (selectorNotLoading) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            }
            // Runs only on a new presenter, field 20 or invalidation; the title is formatted into
            // R.string.leaving_at through the text view's resources.
            if ((dirtyFlags & 0x128L) != 0) {
                if (Plan != null) {
                    // read Plan.title
                    stringLeavingAtPlanTitleResources = Plan.getTitle();
                }

                // read @string/leaving_at(Plan.title)
                stringLeavingAtPlanTitleResources = leavingAtText.getResources().getString(R.string.leaving_at, stringLeavingAtPlanTitleResources);
            }
        }
        // When the selector is not loading, the route detail is read again because the leg map
        // rule needs it even when the 0x109 block did not run, for example after a change to the
        // rows alone.
        if ((dirtyFlags & 0x1000L) != 0) {

            if (Plan != null) {
                // read Plan.firstLeg
                planFirstLeg = Plan.getRouteDetail();
            }
            updateRegistration(0, planFirstLeg);

            firstLegVISIBILITY = planFirstLeg != null;
            if ((dirtyFlags & 0x109L) != 0) {
                if (firstLegVISIBILITY) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        // A loading selector forces the leg map hidden; if none of the 0x1cd bits changed, the
        // flag is reset to false and the later leg map steps are skipped.
        if ((dirtyFlags & 0x1cdL) != 0) {
            if (!selectorNotLoading) {
                firstLegVISIBILITY = false;
            }
            if ((dirtyFlags & 0x1cdL) != 0) {
                if (firstLegVISIBILITY) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            firstLegVISIBILITY = false;
        }
        boolean multiLegs = false;
        // Bit 0x10000 means the selector is not loading and a route detail is present; only then
        // are the rows counted.
        if ((dirtyFlags & 0x10000L) != 0) {

            if (Plan != null) {
                // read Plan.rows
                planRows = Plan.getRowsOrEmpty();
            }
            updateRegistration(2, planRows);

            if (planRows != null) {
                // read Plan.rows.size()
                planRowsSize = planRows.size();
            }
            // read Plan.rows.size() > 1
            multiLegs = planRowsSize > 1;
        }
        // Example: with the selector not loading, a route detail present and 3 rows, the result is
        // VISIBLE; with 1 row, or while loading, both the leg map list and its icon are GONE.
        int legMapVisibility = 0;
        if ((dirtyFlags & 0x1cdL) != 0) {
            if (!firstLegVISIBILITY) {
                multiLegs = false;
            }
            if ((dirtyFlags & 0x1cdL) != 0) {
                if (multiLegs) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            legMapVisibility = multiLegs ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0x128L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leavingAtText, stringLeavingAtPlanTitleResources);
        }
        if ((dirtyFlags & 0x1cdL) != 0) {
            this.legMapList.setVisibility(legMapVisibility);
            this.legIcon.setVisibility(legMapVisibility);
        }
        if ((dirtyFlags & 0x14cL) != 0) {
            // The leg map list gets the rows, its item layout, the title resource, the literal 1
            // and the row count; the stops list below gets the whole presenter as its last
            // argument instead.
            RecyclerViewBindings.bindList(this.legMapList, planRows, R.layout.item_transit_detail_leg_map, planTitleRes, 1, planRowsSize);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // The error layout receives the selector, which may be null, whenever a new presenter,
            // field 122 or invalidation fired.
            this.errorLayout.setViewModel(planSelector);
        }
        if ((dirtyFlags & 0x14aL) != 0) {
            RecyclerViewBindings.bindList(this.stopsList, planStops, R.layout.item_transit_detail_plan, planTitleRes, Plan);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            // The toolbar's visibility and its info both come from the same route detail read.
            this.toolbarPlanTime.getRoot().setVisibility(toolbarVisibility);
            this.toolbarPlanTime.setPlanTimeInfo(planFirstLeg);
        }
        // Child bindings execute last, after receiving their new values.
        executeBindingsOn(this.toolbarPlanTime);
        executeBindingsOn(this.errorLayout);
    }


    public static ActivityPlannerResultDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root view not tagged for this layout with a RuntimeException.
        if (!"layout/l1_acitivity_profile_planner_result_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPlannerResultDetailBinding(bindingComponent, view);
    }

}
