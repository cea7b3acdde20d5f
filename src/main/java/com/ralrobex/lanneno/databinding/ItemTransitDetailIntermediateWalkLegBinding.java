/*
 * Binds a RouteDetails2 leg to a row made of an included intermediate-leg layout and a divider.
 * The leg's journey, a Leg2 that may be null, decides which of the two is visible and which label
 * the include shows. With a journey, the label is the go_to string formatted with the journey's
 * destination name; without one, it falls back to the journey start text. The journey is fetched
 * again on each relevant pass and observed in its own slot, so changes to it and to the leg both
 * set bits in dirtyFlags. executeBindings then pushes the first line, second line, label and
 * visibilities to legLayout.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.lanneno.R;

public class ItemTransitDetailIntermediateWalkLegBinding extends ViewDataBinding {
    /**
     * Bits: 0x1 journey replaced or leg field 72, 0x2 legLayout child, 0x4 whole leg, 0x8 journey
     * field 184, 0x10 leg field 199, 0x20 leg field 200, 0x40 full refresh. Bits 0x80 to 0x1000
     * are set only on the local copy in executeBindings.
     */
    private long dirtyFlags = -1;
    public final IntermediateLegBinding legLayout;
    private com.ralrobex.lanneno.planner.option.RouteDetails2 leg;

    /**
     * Three views are mapped, and the intermediate_leg_layout include sits in the root view (index
     * 0) as binding index 2.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        new ViewDataBinding.IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds;

    static {
        INCLUDES.setIncludes(0,
            new String[]{"intermediate_leg_layout"},
            new int[]{2},
            new int[]{com.lanneno.R.layout.intermediate_leg_layout});
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;

    private final View divider;

    public ItemTransitDetailIntermediateWalkLegBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 the journey, 1 legLayout, 2 the leg.
        super(bindingComponent, root, 3);

        final Object[] bindings = mapBindings(bindingComponent, root, 3,
            INCLUDES, sViewsWithIds);
        this.legLayout = (IntermediateLegBinding) bindings[2];
        setContainedBinding(this.legLayout);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider = (android.view.View) bindings[1];
        this.divider.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Bit 0x40 appears in every mask, so the next pass recomputes every value; the child binding
     * is invalidated as well.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        legLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (legLayout.hasPendingBindings()) {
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
                return onChangeStop((com.ralrobex.lanneno.planner.leg.Leg2) object, fieldId);
            case 1 :
                return onChangeLeg((IntermediateLegBinding) object, fieldId);
            case 2 :
                // Slots 1 and 2 both call methods named onChangeLeg; the parameter type selects
                // the overload.
                return onChangeLeg((com.ralrobex.lanneno.planner.option.RouteDetails2) object, fieldId);
        }
        return false;
    }
    /**
     * Field 184 sets 0x8. This bit falls only inside mask 0x5d, so it recomputes the label and
     * nothing else.
     */
    private boolean onChangeStop(com.ralrobex.lanneno.planner.leg.Leg2 stop, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 184) {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        return false;
    }
    private boolean onChangeLeg(IntermediateLegBinding Leg, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 72 reuses the journey bit 0x1, so getJourney is read again and slot 0 is
     * re-registered. Field 199 feeds the first line (0x54) and the label, and field 200 feeds only
     * the second line (0x64).
     */
    private boolean onChangeLeg(com.ralrobex.lanneno.planner.option.RouteDetails2 Leg, int fieldId) {
        if (fieldId == com.ralrobex.lanneno.generated.resources.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 72) {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 199) {
                    synchronized (this) {
                            dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                else if (fieldId == 200) {
                        synchronized (this) {
                                dirtyFlags |= 0x20L;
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
        Leg2 stop = null;
        boolean stopVisibility1ViewGONEViewGONEViewGONEViewVISIBLEViewVISIBLE = false;
        boolean stopNotNull = false;
        boolean hasStop = false;
        int stopVisibility8 = 0;
        int stopVisibility0 = 0;
        java.lang.String legLayoutSecondLineLeglastLegEndLabelLegLegEndLabel2 = null;
        RouteDetails2 leg = this.leg;
        java.lang.String legLayoutFirstLineLeglastLegStartLabelLegLegStartLabel2 = null;
        java.lang.String stopGetToName = null;
        java.lang.String legLayoutLabelLeglastLegStartLabelLegLegStartLabel2AndroidRIdrGoTo = null;

        // 0x7d is the union of every bit that affects this row's values. The child bit 0x2 is left
        // out because legLayout refreshes through executeBindingsOn.
        if ((dirtyFlags & 0x7dL) != 0) {

                if ((dirtyFlags & 0x5dL) != 0) {
                    // Re-pointing slot 0 at whatever getJourney now returns means later journey
                    // changes come from the current Leg2.
                    stop = ((leg) != (null)) ? leg.getJourney() : null;
                    updateRegistration(0, stop);
                    if ((dirtyFlags & 0x45L) != 0) {
                        // The two flags are opposites. legLayout's root is VISIBLE only when there
                        // is a journey and the divider only when there is none, so exactly one of
                        // them shows.
                        stopVisibility1ViewGONEViewGONEViewGONEViewVISIBLEViewVISIBLE = (stop) == (null);
                        stopNotNull = (stop) != (null);
                        if ((dirtyFlags & 0x45L) != 0) {
                            if(stopVisibility1ViewGONEViewGONEViewGONEViewVISIBLEViewVISIBLE) {
                                    dirtyFlags |= 0x400L;
                            }
                            else {
                                    dirtyFlags |= 0x200L;
                            }
                        }
                        if ((dirtyFlags & 0x45L) != 0) {
                            if(stopNotNull) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                        stopVisibility8 = stopNotNull ? View.VISIBLE : View.GONE;
                        stopVisibility0 = stopVisibility1ViewGONEViewGONEViewGONEViewVISIBLEViewVISIBLE ? View.VISIBLE : View.GONE;
                    }
                    // hasStop picks the label path: local bit 0x1000 formats go_to with the
                    // destination name, and 0x800 takes the start-label fallback.
                    hasStop = (stop) != (null);
                    if ((dirtyFlags & 0x5dL) != 0) {
                        if(hasStop) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                }
                if ((dirtyFlags & 0x54L) != 0) {
                    legLayoutFirstLineLeglastLegStartLabelLegLegStartLabel2 = ((leg) != (null)) ? leg.getJourneyStart() : null;
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    legLayoutSecondLineLeglastLegEndLabelLegLegEndLabel2 = ((leg) != (null)) ? leg.getJourneyEnd() : null;
                }
        }

        if ((dirtyFlags & 0x1000L) != 0) {

                // For example, a journey whose getToName returns "Central" yields the go_to string
                // with "Central" as its argument.
                stopGetToName = ((stop) != (null)) ? stop.getToName() : null;
                legLayoutLabelLeglastLegStartLabelLegLegStartLabel2AndroidRIdrGoTo = getRoot().getResources().getString(R.string.go_to, stopGetToName);
        }
        // The fallback needs the start text even when 0x54 is clear. For example, leg field 72
        // alone (0x1) with getJourney now returning null skips the 0x54 block, so the start text
        // is read here instead.
        if ((dirtyFlags & 0x800L) != 0) {
                if ((leg) != (null)) {
                    legLayoutFirstLineLeglastLegStartLabelLegLegStartLabel2 = leg.getJourneyStart();
                }
        }
        if ((dirtyFlags & 0x5dL) != 0) {
                // Without a stop the label falls back to the start label
                if (!hasStop) {
                    legLayoutLabelLeglastLegStartLabelLegLegStartLabel2AndroidRIdrGoTo = legLayoutFirstLineLeglastLegStartLabelLegLegStartLabel2;
                }
        }
        else {
                // When 0x5d is clear, the label setter below does not run, so this null never
                // reaches legLayout.
                legLayoutLabelLeglastLegStartLabelLegLegStartLabel2AndroidRIdrGoTo = null;
        }
        // Visibilities change only on the journey bit, a new leg or a full refresh (0x45); a
        // journey field change (0x8) leaves them as they were.
        if ((dirtyFlags & 0x45L) != 0) {

                this.legLayout.getRoot().setVisibility(stopVisibility8);
                this.divider.setVisibility(stopVisibility0);
        }
        if ((dirtyFlags & 0x54L) != 0) {

                this.legLayout.setFirstLine(legLayoutFirstLineLeglastLegStartLabelLegLegStartLabel2);
        }
        if ((dirtyFlags & 0x64L) != 0) {

                this.legLayout.setSecondLine(legLayoutSecondLineLeglastLegEndLabelLegLegEndLabel2);
        }
        if ((dirtyFlags & 0x5dL) != 0) {

                this.legLayout.setLabel(legLayoutLabelLeglastLegStartLabelLegLegStartLabel2AndroidRIdrGoTo);
        }
        // The child binding executes after all its setters have been called in this pass.
        executeBindingsOn(legLayout);
    }

    public static ItemTransitDetailIntermediateWalkLegBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; any other tag, including null, throws.
        if (!"layout/item_transit_detail_intermediate_walk_leg_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new ItemTransitDetailIntermediateWalkLegBinding(bindingComponent, view);
    }
}
