/*
 * Binds one RouteSummary to a five-view row: three stop texts whose visibility depends on null
 * checks, plus a formatted extra-stop count whose visibility follows hasMoreStops. setLeg, or a
 * property change on the observed leg, ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits under the lock and writes only the views
 * whose mask overlaps them. Bit 0x40, set by invalidateAll, is part of every mask, so the first
 * pass after construction writes every view.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.lanneno.planner.leg2.RouteSummary;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitLegRouteBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CustomFontTextView subtitleView;
    public final CustomFontTextView primaryLabel;
    public final CustomFontTextView detailLabel;
    private final RelativeLayout container;
    private final CustomFontTextView moreOptionsView;
    /**
     * Bits 0x1 to 0x20 record which leg properties changed and 0x40 forces a full refresh; it
     * starts at -1 but the constructor overwrites it with 0x40 through invalidateAll. Every access
     * holds the instance lock because the change callbacks write it and executeBindings reads and
     * clears it.
     */
    private long dirtyFlags = -1;
    private RouteSummary leg;

    public TransitLegRouteBinding(DataBindingComponent bindingComponent, View view) {
        // One observable slot is reserved; setLeg registers the leg in slot 0 and onFieldChange
        // routes slot 0 back to onChangeLeg. mapBindings resolves the five views by index, and
        // each view tag is cleared so only the root keeps the tag set by setRootTag.
        super(bindingComponent, view, 1);
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.subtitleView = (CustomFontTextView) bindings[1];
        this.subtitleView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.moreOptionsView = (CustomFontTextView) bindings[4];
        this.moreOptionsView.setTag(null);
        this.primaryLabel = (CustomFontTextView) bindings[2];
        this.primaryLabel.setTag(null);
        this.detailLabel = (CustomFontTextView) bindings[3];
        this.detailLabel.setTag(null);
        setRootTag(view);
        // Runs last so every view field is assigned before the full refresh is scheduled.
        invalidateAll();
    }

    public static TransitLegRouteBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag names any other layout, throwing instead of casting the
        // wrong views; a null tag also fails because equals is called on the literal.
        if (!"layout/item_transit_leg_route_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitLegRouteBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any finer bits, which is harmless because 0x40 is
            // in every mask that executeBindings checks.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false and leaves this binding unchanged.
        boolean variableSet = true;
        // 104 is the id of the bound leg variable
        if (104 == variableId) {
            setLeg((RouteSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLeg(RouteSummary Leg) {
        // Moves the change listener off the previous leg and onto this one, and a null leg just
        // unregisters, so later property changes of the old leg no longer reach onChangeLeg.
        updateRegistration(0, Leg);
        this.leg = Leg;
        synchronized (this) {
            // 0x1 is inside every mask, so replacing the leg refreshes all five views on the next
            // pass.
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; returning true tells the base class the change needs a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLeg((RouteSummary) object, fieldId);
        }
        return false;
    }

    // Marks the dirty flag that belongs to the changed property id of the leg.
    private boolean onChangeLeg(RouteSummary objField, int fieldId) {
        // Property id 0 means the whole leg changed and maps to 0x1. Each other id maps to one bit
        // feeding a subset: 46 (0x2) the subtitle, 159 (0x4) the primary label, 180 (0x8) the
        // detail label text and visibility, 107 (0x10) both visibilities driven by hasMoreStops,
        // and 113 (0x20) the more-stops text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        } else if (fieldId == 46) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        } else if (fieldId == 180) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        } else if (fieldId == 107) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        } else if (fieldId == 113) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        // Unknown ids leave the flags untouched and report that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while the views are being
        // written sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String legFirstStop = null;
        boolean legThirdStopEmpty = false;
        java.lang.String legThirdStop = null;
        RouteSummary leg = this.leg;
        boolean legImAtThird = false;
        java.lang.String legMoreStopsText = null;
        java.lang.String legSecondStop = null;
        int legSecondStopVisibility = 0;
        boolean legSecondStopEmpty = false;
        boolean legFirstStopEmpty = false;
        int legFirstStopVisibility = 0;
        int legMoreStopsVisibility = 0;
        int legThirdStopVisibility = 0;

        // 0x7f covers all seven request bits; the higher bits ORed in below only record which
        // branch was chosen in this pass.
        if ((dirtyFlags & 0x7f) != 0) {

            if ((dirtyFlags & 0x45) != 0) {
                legSecondStop = ((leg != null) ? leg.getSecondStop()
                        : null);
                // Only null counts as missing; an empty string keeps the view visible.
                legSecondStopEmpty = (legSecondStop) == null;
                if ((dirtyFlags & 0x45) != 0) {
                    if (legSecondStopEmpty) {
                        dirtyFlags |= 0x400;
                    } else {
                        dirtyFlags |= 0x200;
                    }
                }


                legSecondStopVisibility = legSecondStopEmpty ?
                        android.view.View.GONE
                        : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x61) != 0) {

                java.lang.String legExtraStopCount = ((leg != null) ? leg.getExtraStopCount()
                        : null);

                // The count is passed as a format argument to more_options_formatter; with no leg
                // that argument is null.
                legMoreStopsText = moreOptionsView.getResources().getString(R.string.more_options_formatter, legExtraStopCount);
            }
            if ((dirtyFlags & 0x49) != 0) {

                legThirdStop = ((leg != null) ? leg.getThirdStop()
                        : null);
            }
            if ((dirtyFlags & 0x59) != 0) {

                // With no leg, hasMoreStops is treated as false.
                legImAtThird = ((leg != null) ? leg.hasMoreStops()
                        : false);
                if ((dirtyFlags & 0x59) != 0) {
                    // Bit 0x2000 marks a false hasMoreStops and is tested again below to fetch the
                    // third stop.
                    if (legImAtThird) {
                        dirtyFlags |= 0x4000;
                    } else {
                        dirtyFlags |= 0x2000;
                    }
                }
                if ((dirtyFlags & 0x51) != 0) {
                    if (legImAtThird) {
                        dirtyFlags |= 0x10000;
                    } else {
                        dirtyFlags |= 0x8000;
                    }
                }
                if ((dirtyFlags & 0x51) != 0) {
                    legMoreStopsVisibility = legImAtThird ?
                            android.view.View.VISIBLE
                            : android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x43) != 0) {

                legFirstStop = ((leg != null) ? leg.getFirstStop()
                        : null);
                legFirstStopEmpty = (legFirstStop) == null;
                if ((dirtyFlags & 0x43) != 0) {
                    if (legFirstStopEmpty) {
                        dirtyFlags |= 0x1000;
                    } else {
                        dirtyFlags |= 0x800;
                    }
                }


                legFirstStopVisibility = legFirstStopEmpty ?
                        android.view.View.GONE
                        : android.view.View.VISIBLE;
            }
        }
        // Refetches the third stop even when 0x49 was clear, because its null check decides the
        // detail label's visibility. For example, a change to property 107 alone (0x10) with
        // hasMoreStops false reads the third stop here, although the label's text is not
        // rewritten.
        if ((dirtyFlags & 0x2000) != 0) {

            legThirdStop = ((leg != null) ? leg.getThirdStop()
                    : null);
            legThirdStopEmpty = (legThirdStop) == null;
        }
        if ((dirtyFlags & 0x59) != 0) {

            // When more stops exist, the third stop is forced to count as empty. For example,
            // hasMoreStops true with a non-null third stop still gives detailLabel GONE and
            // moreOptionsView VISIBLE.
            legThirdStopEmpty = legImAtThird ? true : legThirdStopEmpty;
            if ((dirtyFlags & 0x59) != 0) {
                if (legThirdStopEmpty) {
                    dirtyFlags |= 0x100;
                } else {
                    dirtyFlags |= 0x80;
                }
            }


            legThirdStopVisibility = legThirdStopEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Views are written only after all values are computed, and each write is guarded by the
        // mask that produced its value, so a view whose inputs did not change is left alone.
        if ((dirtyFlags & 0x43) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, legFirstStop);
            this.subtitleView.setVisibility(legFirstStopVisibility);
        }
        if ((dirtyFlags & 0x61) != 0) {

            TextViewBindingAdapter.setText(this.moreOptionsView, legMoreStopsText);
        }
        if ((dirtyFlags & 0x51) != 0) {

            this.moreOptionsView.setVisibility(legMoreStopsVisibility);
        }
        if ((dirtyFlags & 0x45) != 0) {

            TextViewBindingAdapter.setText(this.primaryLabel, legSecondStop);
            this.primaryLabel.setVisibility(legSecondStopVisibility);
        }
        if ((dirtyFlags & 0x49) != 0) {

            TextViewBindingAdapter.setText(this.detailLabel, legThirdStop);
        }
        // Visibility uses the wider 0x59 mask while the text uses 0x49, so a hasMoreStops change
        // alone toggles visibility without rewriting the text.
        if ((dirtyFlags & 0x59) != 0) {

            this.detailLabel.setVisibility(legThirdStopVisibility);
        }
    }
}
