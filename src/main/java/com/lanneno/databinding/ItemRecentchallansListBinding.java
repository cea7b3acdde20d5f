/*
 * Binds a recent-challan row to its view model: the challan number goes into one text view, and a
 * click anywhere on the root layout calls the model's onRecentClicked. Setting the model or a
 * change to its number marks bits in dirtyFlags. executeBindings reads and clears them, refreshing
 * the text on any bit but the click handler only when the model changed or everything was
 * invalidated.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanneno.R;
import com.lanneno.eChallan.EchallanRecentViewModel;
import com.lanneno.ui.utils.CustomFontTextView;

public class ItemRecentchallansListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sNoIncludes = null;
    /**
     * The icon and info layout have no binding expressions; this map gives their ids slots 2 and 3
     * so they can still be exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView icon;
    public final LinearLayout challanInfoLayout;

    private final RelativeLayout rootLayout;
    private final CustomFontTextView challanNumber;
    private EchallanRecentViewModel challan;
    private ItemRecentchallansListBinding.ChallanClickListener clickListener;
    /**
     * Bits: 0x1 means the model was replaced or all its properties changed, 0x2 the challan number
     * changed and 0x4 a full invalidate; the field starts at -1.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.llechallaninfo, 2);
        sViewsWithIds.put(R.id.imgvw_nav_my_wallet, 3);
    }

    public ItemRecentchallansListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: the root and the challan number are found by tag at 0 and 1, and the
        // id-mapped views sit at 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sNoIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[3];
        this.challanInfoLayout = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.challanNumber = (CustomFontTextView) bindings[1];
        this.challanNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is inside both masks used in executeBindings, so everything is rewritten.
            dirtyFlags = 0x4L;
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
            setChallan((EchallanRecentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChallan(EchallanRecentViewModel Challan) {
        updateRegistration(0, Challan);
        this.challan = Challan;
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
                return onChangeChallan((EchallanRecentViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChallan(EchallanRecentViewModel Challan, int fieldId) {
        // Id 0 is treated like a new model; id 15 refreshes only the number text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.lanneno.eChallan.EchallanRecentViewModel Challan = challan;
        java.lang.String ChallanChallanNumber = null;
        ItemRecentchallansListBinding.ChallanClickListener ChallanOnRecentClickedB = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // The adapter is built only when 0x1 or 0x4 is set. For a number-only change it stays
            // null, and the listener write below is skipped under the same mask. A null model also
            // gives null, which clears the click handler.
            ChallanOnRecentClickedB = ((dirtyFlags & 0x5L) != 0) ? ((Challan) == null) ? null : ((clickListener == null) ? (clickListener = new ItemRecentchallansListBinding.ChallanClickListener()) : clickListener).setChallan(Challan) : null;
            // A null model shows null text.
            ChallanChallanNumber = (Challan != null) ? Challan.getChallanNumber() : null;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            rootLayout.setOnClickListener(ChallanOnRecentClickedB);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(challanNumber, ChallanChallanNumber);
        }
    }

    public static ItemRecentchallansListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root is not tagged for this layout.
        if (!"layout/item_recentchallans_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecentchallansListBinding(bindingComponent, view);
    }

    /**
     * The click adapter is reused across rebinds. setChallan returns null for a null model, and
     * onClick calls onRecentClicked without a null check.
     */
    public static class ChallanClickListener implements View.OnClickListener {
        private EchallanRecentViewModel challan;

        public ChallanClickListener setChallan(EchallanRecentViewModel value) {
            this.challan = value;
            return (this.challan == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.challan.onRecentClicked(arg0);
        }
    }
}
