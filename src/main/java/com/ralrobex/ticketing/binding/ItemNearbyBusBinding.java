/*
 * Binds one nearby-bus row to a RouteItemViewModel: the origin text, a destination text prefixed
 * with "to ", and a click handler on the row container. setViewModel and any field-0 change of
 * that view model set bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the
 * flags, then rewrites all three bindings together whenever either bit is set. The home screen's
 * nearby list binds rows with this layout, item_nearby_bus.
 */
package com.ralrobex.ticketing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrobex.ticketing.home.RouteItemViewModel;
import com.ralrobex.utils.view.CustomFontTextView;

public class ItemNearbyBusBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final CustomFontTextView destinationText;

    public final CustomFontTextView originText;

    private final LinearLayout rootLayout;

    private final RelativeLayout itemContainer;

    private RouteItemViewModel viewModel;

    private NearbyBusClickListener clickListener;

    /**
     * Starts at -1 until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    public ItemNearbyBusBinding(DataBindingComponent bindingComponent, View root) {
        // One observed slot, slot 0, which holds the view model.
        super(bindingComponent, root, 1);

        // Four views occupy slots 0 to 3, all found through binding tags, so sViewsWithIds is
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.itemContainer = (RelativeLayout) bindings[1];
        this.itemContainer.setTag(null);

        this.destinationText = (CustomFontTextView) bindings[3];
        this.destinationText.setTag(null);

        this.originText = (CustomFontTextView) bindings[2];
        this.originText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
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
        // variable ids come from the generated BR class
        switch (variableId) {
            case 104: {
                setViewModel((RouteItemViewModel) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setViewModel(RouteItemViewModel viewModel) {
        // Moves observation onto the new view model so its changes reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(final int localFieldId,
                                    final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel(
                        (RouteItemViewModel) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModel(RouteItemViewModel viewModel,
                                      int fieldId) {
        // Only field id 0 is handled; a change reported with any other field id returns false and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RouteItemViewModel viewModel = this.viewModel;
        NearbyBusClickListener nearbyBusClickListener = null;
        String startStopViewmodelEndStop = null;
        String startStopString = null;
        String viewModelEndStop = null;

        // Both bits lead to the same full refresh. With a null view model the listener stays null
        // and the row loses its click handler.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                if (clickListener == null) {
                    clickListener = new NearbyBusClickListener();
                }
                nearbyBusClickListener = clickListener
                        .setViewModel(viewModel);
                startStopViewmodelEndStop = viewModel.endStop;
                startStopString = viewModel.startStop;
            }
            // Example: endStop "Central" gives destination text "to Central".
            viewModelEndStop = "to " + startStopViewmodelEndStop;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemContainer.setOnClickListener(nearbyBusClickListener);
            TextViewBindingAdapter.setText(this.destinationText, viewModelEndStop);
            TextViewBindingAdapter.setText(this.originText, startStopString);
        }
    }

    public static ItemNearbyBusBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the root view carries this row layout's tag.
        if (!"layout/item_nearby_bus_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNearbyBusBinding(bindingComponent, view);
    }

    /**
     * Forwards a row click to the view model's onSelected. setViewModel returns null for a null
     * view model, so the row then gets no listener.
     */
    public static class NearbyBusClickListener implements View.OnClickListener {
        private RouteItemViewModel viewModel;

        public NearbyBusClickListener setViewModel(RouteItemViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onSelected(arg0);
        }
    }
}
