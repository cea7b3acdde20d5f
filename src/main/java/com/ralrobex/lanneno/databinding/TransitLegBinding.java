/*
 * Binds a transit leg row to a RouteSummary. It shows the summary's title in two text views and,
 * depending on the summary's transport mode, shows the bus container or the rail container, each
 * of which holds an included route layout. Both included route bindings get the same summary and
 * are driven from here: invalidation, pending checks and binding passes are all passed down to
 * them. Change bits from the summary decide which parts executeBindings recomputes.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.planner.leg2.RouteSummary;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitLegBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: view 3, the rail container, includes the route layout as binding 6,
        // and view 1, the bus container, includes it as binding 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3, new String[] {"item_transit_leg_route"}, new int[] {6}, new int[] {R.layout.item_transit_leg_route});
        sIncludes.setIncludes(1, new String[] {"item_transit_leg_route"}, new int[] {5}, new int[] {R.layout.item_transit_leg_route});
        sViewsWithIds = null;
    }
    public final CustomFontTextView primaryText;
    public final CustomFontTextView secondaryText;

    private RouteSummary viewModel;
    /**
     * Bits: 1 model swapped, 2 property 98, 4 property 81, 8 full refresh; the value is -1 until
     * the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout legContainer;
    private final RelativeLayout busLegContainer;
    private final TransitLegRouteBinding firstLegRoute;
    private final RelativeLayout railLegContainer;
    private final TransitLegRouteBinding secondLegRoute;

    public TransitLegBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.legContainer = (RelativeLayout) bindings[0];
        this.legContainer.setTag(null);
        this.busLegContainer = (RelativeLayout) bindings[1];
        this.busLegContainer.setTag(null);
        this.firstLegRoute = (TransitLegRouteBinding) bindings[5];
        // Registers the included route binding as contained in this one; it is not given its own
        // tag reset.
        setContainedBinding(firstLegRoute);
        this.railLegContainer = (RelativeLayout) bindings[3];
        this.railLegContainer.setTag(null);
        this.secondLegRoute = (TransitLegRouteBinding) bindings[6];
        setContainedBinding(secondLegRoute);
        this.primaryText = (CustomFontTextView) bindings[4];
        this.primaryText.setTag(null);
        this.secondaryText = (CustomFontTextView) bindings[2];
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask this class tests, so it refreshes the visibilities, the
                // titles and the leg handed to both included bindings.
                this.dirtyFlags = 8;
        }
        // Each included binding keeps its own dirty state, so it must be invalidated separately.
        firstLegRoute.invalidateAll();
        secondLegRoute.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Unfinished work in either included binding also counts as pending here.
        if (firstLegRoute.hasPendingBindings()) {
            return true;
        }
        if (secondLegRoute.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setViewModel((RouteSummary) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RouteSummary ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((RouteSummary) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(RouteSummary viewModel, int fieldId) {
        // Field id 0 means any property may have changed, so it is handled like a model swap.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    this.dirtyFlags |= 2;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    this.dirtyFlags |= 4;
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
        TransportMode viewModelMode = null;
        java.lang.String viewModelIntermediateMapLineTitle = null;
        RouteSummary viewModel = this.viewModel;
        int busVisibility = 0;
        int railVisibility = 0;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd adds property 81 (bit 4), which refreshes the title.
            if ((dirtyFlags & 0xdL) != 0) {
                    viewModelIntermediateMapLineTitle = viewModel != null ? viewModel.getTitle() : null;
            }
            // 0xb adds property 98 (bit 2), which refreshes the transport mode.
            if ((dirtyFlags & 0xbL) != 0) {
                    viewModelMode = viewModel != null ? viewModel.getMode() : null;
                    int viewModelIsBus = (viewModelMode == TransportMode.BUS) ? 1 : 0;
                    int viewModelIsTrain = (viewModelMode == TransportMode.RAIL) ? 1 : 0;
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelIsBus != 0) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelIsTrain != 0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // BUS shows only the bus container and RAIL only the rail container; any other
                // mode, or no model, hides both with GONE.
                busVisibility = viewModelIsBus != 0 ? View.VISIBLE : View.GONE;
                railVisibility = viewModelIsTrain != 0 ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
                this.busLegContainer.setVisibility(busVisibility);
            this.railLegContainer.setVisibility(railVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
                // Both included bindings get the summary again only on a swap or a full refresh
                // (0x9); property changes alone do not resend it.
                firstLegRoute.setLeg(viewModel);
            secondLegRoute.setLeg(viewModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                // Both text views get the same title string.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelIntermediateMapLineTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, viewModelIntermediateMapLineTitle);
        }
        // The included bindings run their own passes on every pass here, after setLeg above, so
        // they bind with the current summary.
        executeBindingsOn(firstLegRoute);
        executeBindingsOn(secondLegRoute);
    }

    public static TransitLegBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or a RuntimeException is thrown.
        if (!"layout/item_transit_leg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitLegBinding(bindingComponent, view);
    }
}
