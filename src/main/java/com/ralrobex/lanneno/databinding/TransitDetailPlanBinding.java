/*
 * Binds one RouteSegment to a LinearLayout that holds four included row bindings: an access
 * header, an intermediate walk leg, a transit leg and an egress header. The segment's type makes
 * at most one of these rows visible. The segment's legs and route are passed down to the included
 * bindings as their variables. The segment, its legs object and its route object are each observed
 * in their own slot, and executeBindings re-registers the latter two whenever the values they come
 * from may have changed. Each pass ends by executing the four included bindings.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.domain.planner.station.LegType;
import com.ralrobex.lanneno.planner.detail.RouteSegment;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.lanneno.R;

public class TransitDetailPlanBinding extends ViewDataBinding {

    /**
     * Describes the four included layouts under the root at index 0 and the binding indexes 1 to 4
     * they occupy. The access and egress rows reuse the same layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0,
                new String[]{"item_access_egress_header", "item_transit_detail_intermediate_walk_leg", "item_transit_detail_leg", "item_access_egress_header"},
                new int[]{1, 2, 3, 4},
                new int[]{R.layout.item_access_egress_header,
                        R.layout.item_transit_detail_intermediate_walk_leg,
                        R.layout.item_transit_detail_leg, R.layout.item_access_egress_header});
        sViewsWithIds = null;
    }

    public final ItemAccessEgressHeaderBinding accessHeader;
    public final ItemAccessEgressHeaderBinding egressHeader;
    public final ItemTransitDetailIntermediateWalkLegBinding intermediateWalkLeg;
    public final LinearLayout planContainer;
    public final ItemTransitDetailLegBinding transitLeg;
    private RouteSegment plan;
    /**
     * Bits: 0x1 legs object, 0x2 access header, 0x4 transit leg, 0x8 walk leg, 0x10 plan, 0x20
     * plan field 192 or a change inside the route object, 0x40 egress header, 0x80 plan field 85,
     * and 0x100 full rebind. Higher bits are only set on the local copy in executeBindings.
     */
    private long dirtyFlags = -1L;

    public TransitDetailPlanBinding(DataBindingComponent bindingComponent, View root) {
        // Seven observable slots, matching the cases in onFieldChange: 0 legs, 1 access header, 2
        // transit leg, 3 walk leg, 4 plan, 5 route and 6 egress header.
        super(bindingComponent, root, 7);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.accessHeader = (ItemAccessEgressHeaderBinding) bindings[1];
        setContainedBinding(this.accessHeader);
        this.egressHeader = (ItemAccessEgressHeaderBinding) bindings[4];
        setContainedBinding(this.egressHeader);
        this.intermediateWalkLeg = (ItemTransitDetailIntermediateWalkLegBinding) bindings[2];
        setContainedBinding(this.intermediateWalkLeg);
        this.planContainer = (LinearLayout) bindings[0];
        this.planContainer.setTag(null);
        this.transitLeg = (ItemTransitDetailLegBinding) bindings[3];
        setContainedBinding(this.transitLeg);
        setRootTag(root);
        invalidateAll();
    }

    public static TransitDetailPlanBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_transit_detail_plan_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailPlanBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask of executeBindings, so it forces all values to be pushed. The
            // included bindings are invalidated as well because they keep their own flags.
            dirtyFlags = 0x100L;
        }
        accessHeader.invalidateAll();
        intermediateWalkLeg.invalidateAll();
        transitLeg.invalidateAll();
        egressHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if either this binding or any of the four included bindings has
            // some.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (accessHeader.hasPendingBindings()) {
            return true;
        }
        if (intermediateWalkLeg.hasPendingBindings()) {
            return true;
        }
        if (transitLeg.hasPendingBindings()) {
            return true;
        }
        if (egressHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 104 sets the plan. Other ids are ignored and reported as false, and a value
        // of the wrong type throws ClassCastException.
        if (104 == variableId) {
            setPlan((RouteSegment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlan(RouteSegment Plan) {
        // The plan is observed in slot 4. 0x10 is in every data mask, so a new plan re-reads the
        // legs, the type and the route.
        updateRegistration(4, Plan);
        this.plan = Plan;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLegs((JourneyPicker) object, fieldId);
            case 1:
                return onChangeAccessHeader((ItemAccessEgressHeaderBinding) object, fieldId);
            case 2:
                return onChangeTransitLeg((ItemTransitDetailLegBinding) object, fieldId);
            case 3:
                return onChangeIntermediateWalkLeg((ItemTransitDetailIntermediateWalkLegBinding) object, fieldId);
            case 4:
                return onChangePlan((RouteSegment) object, fieldId);
            case 5:
                return onChangeSummary((RouteDetails2) object, fieldId);
            case 6:
                return onChangeEgressHeader((ItemAccessEgressHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLegs(JourneyPicker legs, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The included-binding bits 0x2, 0x4, 0x8 and 0x40 appear in no mask of executeBindings. Such
     * a change therefore only marks this binding as pending, and the rows themselves are re-run by
     * the executeBindingsOn calls at the end.
     */
    private boolean onChangeAccessHeader(ItemAccessEgressHeaderBinding accessHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTransitLeg(ItemTransitDetailLegBinding transitLeg, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIntermediateWalkLeg(ItemTransitDetailIntermediateWalkLegBinding intermediateWalkLeg, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 0 acts like a new plan. Field 2 re-reads only the legs (0x1, mask 0x111), field 85
     * recomputes only the type-driven visibilities (0x80, mask 0x190), and field 192 re-reads only
     * the route (0x20, mask 0x130). Unknown ids return false.
     */
    private boolean onChangePlan(RouteSegment plan, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 192) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * A change inside the route object is handled the same way as plan field 192.
     */
    private boolean onChangeSummary(RouteDetails2 summary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEgressHeader(ItemAccessEgressHeaderBinding egressHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes arriving during the pass set new bits
            // for the next rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RouteSegment plan = this.plan;
        JourneyPicker planLegs = null;
        RouteDetails2 planSummary = null;
        int planTypeIntermediateWalkLegVISIBLEGONE = 0;
        int planTypeEgressVISIBLEGONE = 0;
        int planTypeAccessVISIBLEGONE = 0;
        int planTypeTransitVISIBLEGONE = 0;

        if ((dirtyFlags & 0x1b1L) != 0) {


            if (((dirtyFlags & 0x111L) != 0)) {
                if (plan != null) {
                    // read plan.legs
                    planLegs = plan.getLeg();
                }
                // Re-registered on every read so that later changes of the current legs object
                // arrive through onChangeLegs. With a null plan, null is passed.
                updateRegistration(0, planLegs);
            }
            if (((dirtyFlags & 0x190L) != 0)) {
                // For example, type ACCESS makes only accessHeader VISIBLE. A null plan, or a type
                // other than the four compared constants, leaves all four rows GONE.
                LegType planType = null;
                if (plan != null) {
                    // read plan.type
                    planType = plan.getType();
                }


                // read plan.type == LegType.INTERMEDIATE_WALK_LEG
                boolean planTypeIntermediateWalkLeg = planType == LegType.INTERMEDIATE_WALK_LEG;
                // read plan.type == LegType.EGRESS
                boolean planTypeEgress = planType == LegType.EGRESS;
                // read plan.type == LegType.ACCESS
                boolean planTypeAccess = planType == LegType.ACCESS;
                // read plan.type == LegType.TRANSIT
                boolean planTypeTransit = planType == LegType.TRANSIT;
                if (((dirtyFlags & 0x190L) != 0)) {
                    if (planTypeIntermediateWalkLeg) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if (((dirtyFlags & 0x190L) != 0)) {
                    if (planTypeEgress) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if (((dirtyFlags & 0x190L) != 0)) {
                    if (planTypeAccess) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if (((dirtyFlags & 0x190L) != 0)) {
                    if (planTypeTransit) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }


                // read (plan.type == LegType.INTERMEDIATE_WALK_LEG) ? View.VISIBLE : View.GONE
                planTypeIntermediateWalkLegVISIBLEGONE = ((planTypeIntermediateWalkLeg) ? (View.VISIBLE) : (View.GONE));
                // read (plan.type == LegType.EGRESS) ? View.VISIBLE : View.GONE
                planTypeEgressVISIBLEGONE = ((planTypeEgress) ? (View.VISIBLE) : (View.GONE));
                // read (plan.type == LegType.ACCESS) ? View.VISIBLE : View.GONE
                planTypeAccessVISIBLEGONE = ((planTypeAccess) ? (View.VISIBLE) : (View.GONE));
                // read (plan.type == LegType.TRANSIT) ? View.VISIBLE : View.GONE
                planTypeTransitVISIBLEGONE = ((planTypeTransit) ? (View.VISIBLE) : (View.GONE));
            }
            if (((dirtyFlags & 0x130L) != 0)) {
                if (plan != null) {
                    // read plan.summary
                    planSummary = plan.getRoute();
                }
                // Re-registered in slot 5 so that changes inside the current route object set 0x20
                // through onChangeSummary.
                updateRegistration(5, planSummary);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

            // Runs only on a full rebind (0x100), so ordinary plan changes never reset the
            // headers' expanded state.
            this.accessHeader.setExpanded(true);
            this.egressHeader.setExpanded(true);
        }
        // batch finished
        if ((dirtyFlags & 0x111L) != 0) {

            // Both headers receive the same legs object. Which of them shows is decided by the
            // visibility batch below.
            this.accessHeader.setItem(planLegs);
            this.egressHeader.setItem(planLegs);
        }
        // batch finished
        if ((dirtyFlags & 0x190L) != 0) {

            this.accessHeader.getRoot().setVisibility(planTypeAccessVISIBLEGONE);
            this.egressHeader.getRoot().setVisibility(planTypeEgressVISIBLEGONE);
            this.intermediateWalkLeg.getRoot().setVisibility(planTypeIntermediateWalkLegVISIBLEGONE);
            this.transitLeg.getRoot().setVisibility(planTypeTransitVISIBLEGONE);
        }
        // batch finished
        if ((dirtyFlags & 0x130L) != 0) {

            // Both row bindings receive the route, including whichever one is currently hidden.
            this.intermediateWalkLeg.setLeg(planSummary);
            this.transitLeg.setLeg(planSummary);
        }
        // Runs the included bindings after their variables and visibilities have been set above,
        // so they bind the values from this pass.
        executeBindingsOn(this.accessHeader);
        executeBindingsOn(this.intermediateWalkLeg);
        executeBindingsOn(this.transitLeg);
        executeBindingsOn(this.egressHeader);
    }
}
