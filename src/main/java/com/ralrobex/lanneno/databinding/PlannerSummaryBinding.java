/*
 * Binds a route summary card to a RouteSummary. The constructor maps the inflated view tree into
 * fields and three included child bindings. setSummary, invalidateAll and the observer callbacks
 * in onFieldChange only OR bits into dirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits under the lock, recomputes just the derived values whose masks intersect
 * them, and writes them to the views before running the child bindings. While reading the summary
 * it also observes the first leg, last leg and departures list, so their later changes come back
 * through onFieldChange.
 */
package com.ralrobex.lanneno.databinding;

import android.view.View;

import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.lanneno.R;

public class PlannerSummaryBinding extends android.databinding.ViewDataBinding  {

    /**
     * Sized to the 14 binding slots passed to mapBindings; slot 1 (rootLayout) contains three
     * included layouts, which land at indices 9, 10 and 11 and become planTime, legHeader and
     * accessHeader.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES =
        new android.databinding.ViewDataBinding.IncludedLayouts(14);
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES.setIncludes(1, 
            new String[] {"item_plan_time", "item_access_egress_header", "item_access_egress_header"},
            new int[] {9, 10, 11},
            new int[] {R.layout.item_plan_time,
                R.layout.item_access_egress_header,
                R.layout.item_access_egress_header});
        // Views found only by resource id, at slots 12 and 13; unlike the other views they have
        // their tag left untouched in the constructor.
        VIEWS_WITH_IDS = new android.util.SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.card_view_inner, 12);
        VIEWS_WITH_IDS.put(R.id.transit_models, 13);
    }
    // views
    public final android.widget.ImageView legIcon;
    /**
     * Receives the summary's last leg and is shown or hidden together with legIcon.
     */
    public final ItemAccessEgressHeaderBinding legHeader;
    public final android.support.v7.widget.CardView cardViewInner;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.ImageView accessIcon;
    /**
     * Receives the summary's first leg and is shown or hidden together with accessIcon.
     */
    public final ItemAccessEgressHeaderBinding accessHeader;
    public final android.widget.RelativeLayout accessRow;
    public final android.widget.RelativeLayout egressRow;
    public final android.widget.LinearLayout rootLayout;
    public final PlanTimeBinding planTime;
    public final android.support.v7.widget.RecyclerView transitModels;
    public final android.widget.ImageView startIcon;
    public final android.widget.ImageView middleIcon;
    public final android.widget.ImageView endIcon;
    // variables
    private RouteSummary summary;
    /**
     * Created lazily the first time a non-null summary is bound, then re-pointed at each new
     * summary instead of being replaced.
     */
    private OnClickListenerImpl onClickListener;
    /**
     * Bitmask of pending work, guarded by synchronized(this). Bits 0–6 follow the observed objects
     * listed in the flag mapping below, 0x80–0x400 follow single properties of the legs and
     * summary, and 0x800 means a full invalidation; -1 covers everything until the constructor's
     * invalidateAll sets 0x800.
     */
    private long dirtyFlags = -1L;

    public PlannerSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 7 is the number of observer slots, matching localFieldId cases 0 to 6 in
        // onFieldChange.
        super(bindingComponent, root, 7);
        // Walks the root once and fills a 14-entry array by tag index and by id, which the casts
        // below take apart slot by slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS);
        this.legIcon = (android.widget.ImageView) bindings[2];
        // The tag only served to find this view during mapping, so it is cleared once the view is
        // held in a field.
        this.legIcon.setTag(null);
        this.legHeader = (ItemAccessEgressHeaderBinding) bindings[10];
        // Ties the child binding to this one so it is handled as part of this binding's tree.
        setContainedBinding(this.legHeader);
        this.cardViewInner = (android.support.v7.widget.CardView) bindings[12];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.accessIcon = (android.widget.ImageView) bindings[7];
        this.accessIcon.setTag(null);
        this.accessHeader = (ItemAccessEgressHeaderBinding) bindings[11];
        setContainedBinding(this.accessHeader);
        this.accessRow = (android.widget.RelativeLayout) bindings[5];
        this.accessRow.setTag(null);
        this.egressRow = (android.widget.RelativeLayout) bindings[8];
        this.egressRow.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.planTime = (PlanTimeBinding) bindings[9];
        setContainedBinding(this.planTime);
        this.transitModels = (android.support.v7.widget.RecyclerView) bindings[13];
        this.startIcon = (android.widget.ImageView) bindings[3];
        this.startIcon.setTag(null);
        this.middleIcon = (android.widget.ImageView) bindings[6];
        this.middleIcon.setTag(null);
        this.endIcon = (android.widget.ImageView) bindings[4];
        this.endIcon.setTag(null);
        setRootTag(root);
        // Nothing has been written to the views yet, so the first pass must treat every value as
        // changed.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags, because every mask tested in executeBindings contains
     * 0x800; any other pending bit would be covered anyway.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x800L;
        }
        // The children are invalidated too, since the items set on them here must be redrawn on
        // the same pass.
        planTime.invalidateAll();
        legHeader.invalidateAll();
        accessHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return planTime.hasPendingBindings() || legHeader.hasPendingBindings() || accessHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false so the caller knows it was
        // not applied, and a non-RouteSummary value fails the cast.
        if (104 == variableId) {
            setSummary((RouteSummary) variable);
        }

        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Re-registers slot 3 to observe the new summary in place of the old, so its property changes
     * arrive as localFieldId 3. A null summary is allowed: executeBindings then treats both legs
     * as absent, the departures as empty and both missing-leg checks as false.
     */
    public void setSummary(RouteSummary Summary) {
        updateRegistration(3, Summary);
        this.summary = Summary;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; this class registers 0
        // (first leg), 1 (last leg), 3 (summary) and 5 (departures list), and 2, 4 and 6 route to
        // the child-binding handlers.
        switch (localFieldId) {
            case 0 :
                return onChangeLeg((JourneyPicker) object, fieldId);
            case 1 :
                return onChangeEndLeg((JourneyPicker) object, fieldId);
            case 2 :
                return onChangeAccessHeader((ItemAccessEgressHeaderBinding) object, fieldId);
            case 3 :
                return onChangeSummary((RouteSummary) object, fieldId);
            case 4 :
                return onChangePlanTime((PlanTimeBinding) object, fieldId);
            case 5 :
                return onChangeTimes((android.databinding.ObservableList<RouteDetails2>) object, fieldId);
            case 6 :
                return onChangeLegHeader((ItemAccessEgressHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole first leg dirty (0x1); fieldId 66 sets 0x80, which lies in mask
     * 0x889, so only the first leg's icon is re-read and reapplied to accessIcon, while
     * accessHeader.setItem (mask 0x809) is skipped.
     */
    private boolean onChangeLeg(JourneyPicker LegPicker, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Mirrors onChangeLeg for the last leg: 0x2 marks it wholly dirty, while fieldId 66 sets
     * 0x100, which lies in 0x90a but not 0x80a, so legIcon's image is refreshed without re-setting
     * legHeader's item.
     */
    private boolean onChangeEndLeg(JourneyPicker EndLegPicker, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccessHeader(ItemAccessEgressHeaderBinding AccessHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id is mapped to the bits of the values that depend on it: 36 sets 0x200
     * (last-leg-missing and icon visibility, masks 0xe28 and 0xa08), 37 sets 0x400
     * (first-leg-missing, masks 0xe28 and 0xc08), 194 sets 0x20 (departures), and 3 and 35 reuse
     * the last-leg and first-leg bits.
     */
    private boolean onChangeSummary(RouteSummary Summary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 194) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlanTime(PlanTimeBinding PlanTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimes(android.databinding.ObservableList<RouteDetails2> Times, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLegHeader(ItemAccessEgressHeaderBinding LegHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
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
        JourneyPicker legPicker = null;
        int tripsSize = 0;
        int accessRowVisibility = 0;
        boolean notOnlyAccess = false;
        boolean notOnlyEgress = false;
        boolean onlyAccess = false;
        RouteSummary Summary = this.summary;
        int legIconVisibility = 0;
        int endLegIconRes = 0;
        int legIconRes = 0;
        OnClickListenerImpl summaryClickListener = null;
        JourneyPicker endLegPicker = null;
        int accessIconVisibility = 0;
        boolean hasTrips = false;
        android.databinding.ObservableList<RouteDetails2> trips = null;
        boolean onlyEgress = false;

        // 0xfab is the union of the six masks below; the child-binding bits 0x4, 0x10 and 0x40 are
        // outside it and only lead to the executeBindingsOn calls at the end.
        if ((dirtyFlags & 0xfabL) != 0) {


                if ((dirtyFlags & 0x889L) != 0) {

                        // read Summary.leg
                        legPicker = (Summary != null) ? Summary.getFirstLeg() : null;

                    // Swaps the slot-0 observer to the current first leg, so a different leg
                    // object after a summary change is watched instead of the old one.
                    updateRegistration(0, legPicker);


                        // read Summary.leg.icon
                        legIconRes = (legPicker != null) ? legPicker.getIconRes() : 0;
                }
                // When the summary is null the listener stays null, and the views further down
                // receive null, which leaves them without a click listener.
                if ((dirtyFlags & 0x808L) != 0) {

                    // if Summary != null
                    if (Summary != null) {
                            if(onClickListener == null) {
                                onClickListener = new OnClickListenerImpl();
                            }
                                summaryClickListener = onClickListener.setSummary(Summary);
                    }
                }
                if ((dirtyFlags & 0x90aL) != 0) {
                        // read Summary.endLeg
                        endLegPicker = (Summary != null) ? Summary.getLastLeg() : null;

                    // Slot 1 follows the current last leg the same way slot 0 follows the first.
                    updateRegistration(1, endLegPicker);


                        // read Summary.endLeg.icon
                        endLegIconRes = (endLegPicker != null) ? endLegPicker.getIconRes() : 0;
                }
                // Records whether the last leg is missing; the 0x200000 and 0x200000000 bits set
                // from it decide which of the follow-up reads below must run.
                if ((dirtyFlags & 0xe28L) != 0) {

                        // read Summary.isOnlyAccess
                        onlyAccess = (Summary != null ? Summary.isLastLegMissing() : false);

                    if ((dirtyFlags & 0xe28L) != 0) {
                        if (onlyAccess) {
                            dirtyFlags |= 0x200000L;
                        } else {
                            dirtyFlags |= 0x100000L;
                        }
                    }
                    if ((dirtyFlags & 0xa08L) != 0) {
                        if (onlyAccess) {
                            dirtyFlags |= 0x80000000L;
                        } else {
                            dirtyFlags |= 0x40000000L;
                        }
                    }
                        // read !Summary.isOnlyAccess
                        notOnlyAccess = !onlyAccess;

                    if ((dirtyFlags & 0xe28L) != 0) {
                        if (notOnlyAccess) {
                            dirtyFlags |= 0x200000000L;
                        } else {
                            dirtyFlags |= 0x100000000L;
                        }
                    }

                    if ((dirtyFlags & 0xa08L) != 0) {
                            // read Summary.isOnlyAccess ? View.GONE : View.VISIBLE
                            legIconVisibility = onlyAccess ? android.view.View.GONE : android.view.View.VISIBLE;
                    }
                }
                // Departure count decides the access row; for example, a list of 2 gives hasTrips
                // true and VISIBLE, while a null or empty list gives GONE.
                if ((dirtyFlags & 0x828L) != 0) {
                        // read Summary.accessEgressTrips
                        trips = (Summary != null) ? Summary.getDepartures() : null;

                    updateRegistration(5, trips);


                        // read Summary.accessEgressTrips.size()
                        tripsSize = (trips != null) ? trips.size() : 0;


                        // read Summary.accessEgressTrips.size() > 0
                        hasTrips = tripsSize > 0;

                    if ((dirtyFlags & 0x828L) != 0) {
                        if (hasTrips) {
                            dirtyFlags |= 0x800000L;
                        } else {
                            dirtyFlags |= 0x400000L;
                        }
                    }

                            // read Summary.accessEgressTrips.size() > 0 ? View.VISIBLE : View.GONE
                            accessRowVisibility = hasTrips ? android.view.View.VISIBLE : android.view.View.GONE;
                }

                // Read when the first leg may have changed; a missing first leg hides the access
                // icon and header.
                if ((dirtyFlags & 0xc08L) != 0) {

                        // read Summary.isOnlyEgress
                        onlyEgress = (Summary != null ? Summary.isFirstLegMissing() : false);

                    if ((dirtyFlags & 0xc08L) != 0) {
                        if (onlyEgress) {
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }

                        // read Summary.isOnlyEgress ? View.GONE : View.VISIBLE
                        accessIconVisibility = onlyEgress ? android.view.View.GONE : android.view.View.VISIBLE;
                }
        }
        // Runs when the last leg is present but the block at 342 may have been skipped. For
        // example, with only 0x200 set (property 36), mask 0x828 misses and the departures are
        // read here instead, because the icon logic below needs hasTrips.
        if ((dirtyFlags & 0x200000000L) != 0) {



                // read Summary.accessEgressTrips
                trips = (Summary != null) ? Summary.getDepartures() : null;

            updateRegistration(5, trips);


                // read Summary.accessEgressTrips.size()
                tripsSize = (trips != null) ? trips.size() : 0;


                // read Summary.accessEgressTrips.size() > 0
                hasTrips = tripsSize > 0;

            if ((dirtyFlags & 0x828L) != 0) {
                if (hasTrips) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }

        // When the last leg is missing, the first-leg check is still needed for the middle icon;
        // with only 0x200 set the block at 368 was skipped, so it is read here.
        if ((dirtyFlags & 0x200000L) != 0) {

                // read Summary.isOnlyEgress
                onlyEgress = (Summary != null ? Summary.isFirstLegMissing() : false);

            if ((dirtyFlags & 0xc08L) != 0) {
                if (onlyEgress) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }

                // read !Summary.isOnlyEgress
                notOnlyEgress = !onlyEgress;
        }

        boolean tripsWithoutOnlyAccess = false;
        boolean egressWithOnlyAccess = false;
        // Combines the checks: egressWithOnlyAccess is last-leg-missing and first-leg-present, and
        // tripsWithoutOnlyAccess is last-leg-present with at least one departure.
        if ((dirtyFlags & 0xe28L) != 0) {

                // read Summary.isOnlyAccess ? !Summary.isOnlyEgress : false
                egressWithOnlyAccess = onlyAccess ? notOnlyEgress : false;
                // read !Summary.isOnlyAccess ? Summary.accessEgressTrips.size() > 0 : false
                tripsWithoutOnlyAccess = notOnlyAccess ? hasTrips : false;

            if ((dirtyFlags & 0xe28L) != 0) {
                if (egressWithOnlyAccess) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xe28L) != 0) {
                if (tripsWithoutOnlyAccess) {
                    dirtyFlags |= 0x20000L | 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000L | 0x10000000L;
                }
            }
        }

        // The middle icon also needs the departure count; if the list is null, the count already
        // in tripsSize is used, which stays 0 unless an earlier block filled it.
        if ((dirtyFlags & 0x80000L) != 0) {



                // read Summary.accessEgressTrips
                trips = (Summary != null) ? Summary.getDepartures() : null;

            updateRegistration(5, trips);


                // read Summary.accessEgressTrips.size() > 0
                hasTrips = ((trips != null) ? trips.size() : tripsSize) > 0;

            if ((dirtyFlags & 0x828L) != 0) {
                if (hasTrips) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        }

        // The start and end icons both depend on the first-leg check, so it is read whenever
        // either branch of tripsWithoutOnlyAccess may use it.
        if ((dirtyFlags & 0x20020000L) != 0) {

                // read Summary.isOnlyEgress
                onlyEgress = (Summary != null ? Summary.isFirstLegMissing() : false);

            if ((dirtyFlags & 0xc08L) != 0) {
                if (onlyEgress) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }

            if ((dirtyFlags & 0x20000L) != 0) {

                    // read !Summary.isOnlyEgress
                    notOnlyEgress = !onlyEgress;
            }
        }

        int startIconVisibility = 0;
        int middleIconVisibility = 0;
        int endIconVisibility = 0;
        // At most one of the three icons ends up visible. Example: both legs present and 2
        // departures show only endIcon; last leg missing, first present and 2 departures show only
        // middleIcon; with zero departures all three are GONE.
        if ((dirtyFlags & 0xe28L) != 0) {

                notOnlyEgress = tripsWithoutOnlyAccess ? notOnlyEgress : false;
                hasTrips = egressWithOnlyAccess ? hasTrips : false;
                onlyEgress = tripsWithoutOnlyAccess ? onlyEgress : false;

            if ((dirtyFlags & 0xe28L) != 0) {
                if (notOnlyEgress) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0xe28L) != 0) {
                if (hasTrips) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            if ((dirtyFlags & 0xe28L) != 0) {
                if (onlyEgress) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }

                endIconVisibility = notOnlyEgress ? android.view.View.VISIBLE : android.view.View.GONE;
                middleIconVisibility = hasTrips ? android.view.View.VISIBLE : android.view.View.GONE;
                startIconVisibility = onlyEgress ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // legIcon and legHeader's root are hidden together when the last leg is missing.
        if ((dirtyFlags & 0xa08L) != 0) {

            this.legIcon.setVisibility(legIconVisibility);
            this.legHeader.getRoot().setVisibility(legIconVisibility);
        }

        // legIcon shows the last leg's icon resource, 0 when there is no last leg.
        if ((dirtyFlags & 0x90aL) != 0) {

            this.legIcon.setImageResource(endLegIconRes);
        }
            // Only a full invalidation collapses both headers; other updates leave their expanded
            // state as it is.
            if ((dirtyFlags & 0x800L) != 0) {


        this.legHeader.setExpanded(false);
        this.accessHeader.setExpanded(false);
        }

        if ((dirtyFlags & 0x80aL) != 0) {

            this.legHeader.setItem(endLegPicker);
        }
        // accessIcon and accessHeader's root are hidden together when the first leg is missing.
        if ((dirtyFlags & 0xc08L) != 0) {

            this.accessIcon.setVisibility(accessIconVisibility);
            this.accessHeader.getRoot().setVisibility(accessIconVisibility);
        }

        // accessIcon shows the first leg's icon resource, so a first-leg icon change (0x80)
        // reaches it through mask 0x889.
        if ((dirtyFlags & 0x889L) != 0) {

            this.accessIcon.setImageResource(legIconRes);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.accessHeader.setItem(legPicker);
        }
        // The access row is shown only while the departures list holds at least one entry.
        if ((dirtyFlags & 0x828L) != 0) {

            this.accessRow.setVisibility(accessRowVisibility);
        }
        // One listener, delegating to the summary, serves both the egress row and the whole root
        // layout, and planTime is given the complete summary.
        if ((dirtyFlags & 0x808L) != 0) {

            this.egressRow.setOnClickListener(summaryClickListener);
            this.rootLayout.setOnClickListener(summaryClickListener);
                this.planTime.setItem(Summary);
        }
        if ((dirtyFlags & 0xe28L) != 0) {

            this.startIcon.setVisibility(startIconVisibility);
            this.middleIcon.setVisibility(middleIconVisibility);
            this.endIcon.setVisibility(endIconVisibility);
        }
        // Runs after the children's items and visibility have been set, so they show the new
        // values in the same pass.
        executeBindingsOn(this.planTime);
        executeBindingsOn(this.legHeader);
        executeBindingsOn(this.accessHeader);
    }
    /**
     * The root view must carry this layout's tag; otherwise a RuntimeException is thrown that
     * shows the tag that was found.
     */
    public static PlannerSummaryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_planner_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlannerSummaryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): leg.all
        flag 1 (0x2L): endLeg.all
        flag 2 (0x4L): accessHeader.all
        flag 3 (0x8L): summary.all
        flag 4 (0x10L): planTime.all
        flag 5 (0x20L): times.all
        flag 6 (0x40L): legHeader.all
        flag 11 (0x800L): invalidate all
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private RouteSummary summary;
        /**
         * Returns null for a null summary, so a caller passing the result to setOnClickListener
         * attaches no listener.
         */
        public OnClickListenerImpl setSummary(RouteSummary summary) {
            this.summary = summary;
            return this.summary == null ? null : this;
        }        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the clicked view to the summary; this requires a non-null summary to have
            // been set first, which the binding ensures by handing out the listener only after
            // setting one.
            summary.onClick(arg0);
        }
    }
}
