/*
 * Binds one e-challan list row to an item view model. Three text views show the model's formatted
 * amount, challan number and formatted date, and a radio button mirrors its selected state. Clicks
 * on the row container or the radio button go to the model's onItemClicked. setEChallan or a
 * property change marks bits in dirtyFlags, and executeBindings later reads and clears them and
 * touches only the views whose bits are set.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrebex.lanneno.ui.view.CustomFontRadioButton;
import com.lanneno.eChallan.EchallanItemViewModel;
import com.lanneno.ui.utils.CustomFontTextView;

public class ItemEchallanListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sNoIncludes = null;
    private static final SparseIntArray sNoViewsWithIds = null;
    public final CustomFontTextView titleText;

    public final LinearLayout container;
    private final RelativeLayout rootLayout;
    private final CustomFontTextView detailText;
    private final CustomFontTextView amountText;
    private final CustomFontRadioButton selectRadio;
    private EchallanItemViewModel eChallan;
    private ItemEchallanListBinding.ChallanClickListener clickListener;
    /**
     * Bits: 0x1 means the model was replaced or all its properties changed, 0x2 the challan
     * number, 0x4 the formatted date, 0x8 the formatted amount, 0x10 the selected state and 0x20 a
     * full invalidate. The field starts at -1 until invalidateAll sets 0x20.
     */
    private long dirtyFlags = -1;

    public ItemEchallanListBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, 0, holding the row's model.
        super(bindingComponent, root, 1);
        // With no id map or includes, all six views are found through their layout tags at indices
        // 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sNoIncludes, sNoViewsWithIds);
        this.titleText = (CustomFontTextView) bindings[4];
        this.titleText.setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailText = (CustomFontTextView) bindings[2];
        this.detailText.setTag(null);
        this.amountText = (CustomFontTextView) bindings[3];
        this.amountText.setTag(null);
        this.selectRadio = (CustomFontRadioButton) bindings[5];
        this.selectRadio.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask tested in executeBindings, so the next pass rewrites every
            // view.
            dirtyFlags = 0x20L;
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
        boolean variableSet = true;
        // Only variable id 104 is handled; other ids return false.
        if (104 == variableId) {
            setEChallan((EchallanItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEChallan(EchallanItemViewModel EChallan) {
        // Moves the property-change listener from the old model to the new one in slot 0.
        updateRegistration(0, EChallan);
        this.eChallan = EChallan;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEChallan((EchallanItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEChallan(EchallanItemViewModel EChallan, int fieldId) {
        // Id 0 rebinds everything. Each other accepted id sets one bit so that only its view is
        // refreshed; for example, a change with id 133 sets 0x10 and only the radio button is
        // rechecked.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 133) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared under the lock, so property changes during the pass set bits for a
            // later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String EChallanPlaceOfOffense = null;
        boolean EChallanSelected = false;
        java.lang.String EChallanFormattedAmount = null;
        java.lang.String EChallanChallanNo = null;
        EchallanItemViewModel EChallan = eChallan;
        java.lang.String EChallanFormattedDate = null;
        com.lanneno.databinding.ItemEchallanListBinding.ChallanClickListener EChallanOnItemClickedB = null;

        // With a null model, every text becomes null and the radio button is unchecked.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x25L) != 0) {
                EChallanFormattedDate = (EChallan != null) ? EChallan.getFormattedDate() : null;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                EChallanSelected = (EChallan != null) ? EChallan.isSelected() : false;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                EChallanFormattedAmount = (EChallan != null) ? EChallan.getFormattedAmount() : null;
            }
            if ((dirtyFlags & 0x23L) != 0) {
                EChallanChallanNo = (EChallan != null) ? EChallan.getChallanNo() : null;
            }
            if ((dirtyFlags & 0x21L) != 0) {
                // A null model yields no adapter, so both views lose their click handler;
                // otherwise the cached adapter is re-pointed at the new model.
                EChallanOnItemClickedB = ((EChallan) == null) ? null : ((clickListener == null) ? (clickListener = new com.lanneno.databinding.ItemEchallanListBinding.ChallanClickListener()) : clickListener).setEChallan(EChallan);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(titleText, EChallanFormattedAmount);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            container.setOnClickListener(EChallanOnItemClickedB);
            // The same adapter serves the container and the radio button, so tapping either
            // reaches the same onItemClicked.
            this.selectRadio.setOnClickListener(EChallanOnItemClickedB);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(detailText, EChallanChallanNo);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(amountText, EChallanFormattedDate);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            CompoundButtonBindingAdapter.setChecked(selectRadio, EChallanSelected);
        }
    }

    public static ItemEchallanListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root lacks this layout's tag, since the view indices would not match.
        if (!"layout/item_echallan_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEchallanListBinding(bindingComponent, view);
    }

    /**
     * The click adapter is reused across rebinds. setEChallan returns null for a null model so the
     * view gets no handler, and onClick assumes a model is set.
     */
    public static class ChallanClickListener implements View.OnClickListener {
        private EchallanItemViewModel eChallan;

        public ChallanClickListener setEChallan(EchallanItemViewModel value) {
            this.eChallan = value;
            return (this.eChallan == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.eChallan.onItemClicked(arg0);
        }
    }
}
