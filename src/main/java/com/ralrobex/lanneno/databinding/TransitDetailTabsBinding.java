/*
 * Binds a single tab view to a JourneyGroup. The tab text shows the group's name, the text colour
 * and the divider show whether the group is selected, and a click on the container goes to the
 * group's onSelectClick. setViewModel and the model's property notices set bits in dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits and updates only the views
 * whose masks they touch.
 */
package com.ralrobex.lanneno.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.lanneno.planner.routeoptions.JourneyGroup;
import com.ralrobex.utils.view.CustomFontTextView;
import com.lanneno.R;

public class TransitDetailTabsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CustomFontTextView tabText;
    private JourneyGroup viewModel;
    private OnClickListenerImpl listener;
    /**
     * Bits: 1 model swapped, 2 property 178, 4 property 177, 8 full refresh; the value is -1 until
     * the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final LinearLayout tabsContainer;
    private final View divider;

    public TransitDetailTabsBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, which holds the view model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tabsContainer = (LinearLayout) bindings[0];
        this.tabsContainer.setTag(null);
        this.divider = (View) bindings[2];
        this.divider.setTag(null);
        this.tabText = (CustomFontTextView) bindings[1];
        this.tabText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three masks that executeBindings tests, so a full refresh rewrites
                // every view.
                this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (104 == variableId) {
            setViewModel((JourneyGroup) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(JourneyGroup ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 1 is also in every mask, so a swapped model refreshes the listener, the name and
            // the selection state.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((JourneyGroup) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(JourneyGroup viewModel, int fieldId) {
        // Field id 0 means any property may have changed, so it is handled like a swap.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 178) {
            synchronized(this) {
                    this.dirtyFlags |= 2;
            }
            return true;
        }
        else if (fieldId == 177) {
            synchronized(this) {
                    this.dirtyFlags |= 4;
            }
            return true;
        }
        // An unknown property id returns false and sets no bits.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock leaves any change that arrives during
            // the pass for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataBindingTemp0 = null;
        OnClickListenerImpl listenerSelect = null;
        int dividerVisibility = 0;
        int tabTextColor = 0;
        JourneyGroup viewModel = this.viewModel;
        boolean viewModelIsSelected = false;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0x9 covers a swap or a full refresh, because the click target depends only on which
            // model is bound.
            if ((dirtyFlags & 0x9L) != 0) {
                if (viewModel != null) {
                    if (listener == null) {
                            listener = new OnClickListenerImpl();
                    }
                    listenerSelect = listener.init(viewModel);
                }
            }
            // 0xd adds property 177 (bit 4), which refreshes the name.
            if ((dirtyFlags & 0xdL) != 0) {
                    dataBindingTemp0 = viewModel != null ? viewModel.getName() : null;
            }
            // 0xb adds property 178 (bit 2), which refreshes the selection state.
            if ((dirtyFlags & 0xbL) != 0) {
                    viewModelIsSelected = viewModel != null ? viewModel.isSelected() : false;
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelIsSelected) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
                // A selected tab uses the brand colour and a visible divider; other tabs use
                // black54 and an INVISIBLE divider, which still keeps its layout space.
                tabTextColor = viewModelIsSelected ? getColorFromResource(this.tabText, R.color.brand) : getColorFromResource(this.tabText, R.color.black54);
                dividerVisibility = viewModelIsSelected ? View.VISIBLE : View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
                // With no model the listener is null, which removes click handling from the
                // container.
                this.tabsContainer.setOnClickListener(listenerSelect);
        }
        if ((dirtyFlags & 0xbL) != 0) {
                this.divider.setVisibility(dividerVisibility);
            this.tabText.setTextColor(tabTextColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tabText, dataBindingTemp0);
        }
    }

    public static TransitDetailTabsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or a RuntimeException is thrown.
        if (!"layout/item_transit_detail_tabs_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransitDetailTabsBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private JourneyGroup value;
        public OnClickListenerImpl init(JourneyGroup value) {
            this.value = value;
            // Returns null for a null model, so no listener is set; otherwise it returns itself,
            // pointing at the new model.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards each click to the bound model's onSelectClick.
            this.value.onSelectClick(view) ;
        }
    }
}
