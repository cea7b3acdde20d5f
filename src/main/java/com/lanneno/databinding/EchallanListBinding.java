/*
 * Binds the e-challan list screen to an EchallanListViewModel and a challan number string: the
 * title, detail title, total amount, submit button and RecyclerView content follow them. Two
 * observer slots are used: slot 0 watches the view model set in setChallan, and slot 1 watches the
 * challan list it returns, which is re-registered on each pass that reads it. Setters and
 * onFieldChange turn changes into dirty bits. executeBindings reads the bits once, clears them and
 * updates only the views whose mask meets a set bit. The submit button forwards clicks through a
 * reused ChallanClickListener to the view model.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.adapter.callback.RecyclerViewBindings;
import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.lanneno.R;
import com.lanneno.eChallan.EchallanItemViewModel;
import com.lanneno.eChallan.EchallanListViewModel;
import com.lanneno.ui.utils.CustomFontButton;

public class EchallanListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private String challanNo;
    private EchallanListViewModel challan;
    /**
     * Cached so each pass repoints one listener instead of allocating a new one.
     */
    private ChallanClickListener challanClickListener;
    // Each bit marks a bound variable or observed field that changed since the last binding pass
    private long mDirtyFlags = -1;
    public final CustomFontButton submitButton;
    public final LinearLayout llTotalAmount;
    public final LinearLayout llVehicleInfo;
    public final RecyclerView challanList;
    public final RelativeLayout rootLayout;
    private final RelativeLayout rootRelative;
    private final CustomFontTextView tvDetailTitle;
    public final com.ralrobex.utils.view.CustomFontTextView tvTitle;
    public final Toolbar toolbar;
    public final com.ralrobex.utils.view.CustomFontTextView totalAmountText;
    public final CustomFontTextView tvChallanDetail1;
    public final com.ralrobex.utils.view.CustomFontTextView tvInputInstructions;
    public final com.ralrobex.utils.view.CustomFontTextView tvAmount;

    /**
     * setChallan returns null for a null view model, so binding its result removes the submit
     * button's listener; onClick forwards to onProceedClicked.
     */
    public static class ChallanClickListener implements View.OnClickListener {
        private EchallanListViewModel challan;

        public ChallanClickListener setChallan(EchallanListViewModel challan) {
            this.challan = challan;
            return challan == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.challan.onProceedClicked(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.tvEchallanInputInstructions, 7);
        sViewsWithIds.put(R.id.ll_vehicleInfo, 8);
        sViewsWithIds.put(R.id.tv_challan_detail1, 9);
        sViewsWithIds.put(R.id.challanlist, 10);
        sViewsWithIds.put(R.id.lltotalamount, 11);
        sViewsWithIds.put(R.id.totalAmountText, 12);
    }

    public EchallanListBinding(DataBindingComponent bindingComponent, View root) {
        // Two observer slots: 0 for the view model and 1 for its challan list.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.submitButton = (CustomFontButton) bindings[5];
        // Unlike the other tagged views, the submit button's tag is replaced with the submit
        // string resource instead of being cleared.
        this.submitButton.setTag(this.submitButton.getResources().getString(R.string.submit));
        this.challanList = (RecyclerView) bindings[3];
        this.challanList.setTag(null);
        this.llTotalAmount = (LinearLayout) bindings[11];
        this.llVehicleInfo = (LinearLayout) bindings[8];
        // Slot 10 comes from the id table entry R.id.challanlist and holds a RelativeLayout; the
        // RecyclerView challanList is the tagged view in slot 3.
        this.rootLayout = (RelativeLayout) bindings[10];
        this.rootRelative = (RelativeLayout) bindings[0];
        this.rootRelative.setTag(null);
        this.tvAmount = (com.ralrobex.utils.view.CustomFontTextView) bindings[4];
        this.tvAmount.setTag(null);
        this.tvDetailTitle = (CustomFontTextView) bindings[2];
        this.tvDetailTitle.setTag(null);
        this.tvTitle = (com.ralrobex.utils.view.CustomFontTextView) bindings[1];
        this.tvTitle.setTag(null);
        this.toolbar = (Toolbar) bindings[6];
        this.totalAmountText = (com.ralrobex.utils.view.CustomFontTextView) bindings[12];
        this.tvChallanDetail1 = (CustomFontTextView) bindings[9];
        this.tvInputInstructions = (com.ralrobex.utils.view.CustomFontTextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is the bit that every mask in executeBindings includes, so a full invalidation
            // refreshes each bound view.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        // Id 182 routes to setChallanNo and 104 to setChallan; other ids return false.
        if (182 == variableId) {
            setChallanNo((String) variable);
        } else if (104 == variableId) {
            setChallan((EchallanListViewModel) variable);
        } else {
            z = false;
        }
        return z;
    }

    public void setChallanNo(String ChallanNo) {
        this.challanNo = ChallanNo;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(182);
        super.requestRebind();
    }

    public void setChallan(EchallanListViewModel Challan) {
        // Moving the slot-0 registration to the new view model makes its property changes reach
        // onChangeChallan; null stops observing.
        updateRegistration(0, Challan);
        this.challan = Challan;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeChallan((EchallanListViewModel) object, fieldId);
            case 1:
                return onChangeChallanList((android.databinding.ObservableList<EchallanItemViewModel>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeChallan(EchallanListViewModel challan, int fieldId) {
        // Field 0 (all properties) joins bit 1 with a new view model, and every challan-related
        // mask includes that bit. Fields 34, 7 and 130 set bits 2, 8 and 16. Field 34 shares bit 2
        // with list content changes, so both rebind the RecyclerView.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId != 130) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
    }

    private boolean onChangeChallanList(android.databinding.ObservableList<EchallanItemViewModel> challanList, int fieldId) {
        // Only field id 0 from the list observer counts; it sets bit 2, which mask 35 turns into a
        // RecyclerView rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String TotalAmount = null;
        android.databinding.ObservableList<EchallanItemViewModel> challanChallanList = null;
        String strChallanTitle = null;
        int itemVariableId = 0;
        boolean buttonState = false;
        ChallanClickListener challanOnClickListenerAndroidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String challanNo = this.challanNo;
        EchallanListViewModel challan = this.challan;
        // Mask 59 is every bit except 4, so a change to challanNo alone skips reading the view
        // model.
        if ((dirtyFlags & 59) != 0) {
            if ((dirtyFlags & 35) != 0) {
                if (challan != null) {
                    challanChallanList = challan.getChallanList();
                    itemVariableId = challan.getItemVariableId();
                }
                // Re-registers slot 1 on the list just fetched, so a replaced list is observed and
                // a null view model clears the registration.
                updateRegistration(1, challanChallanList);
            }
            String str = null;
            String challanTitle = null;
            if ((dirtyFlags & 41) != 0) {
                str = challan != null ? challan.getTotalAmount() : null;
            }
            // Mask 33 (bits 1 and 32) covers the listener and the detail title, which is read
            // straight from the public userName field.
            if ((dirtyFlags & 33) != 0 && challan != null) {
                if (challanClickListener == null) {
                    challanOnClickListenerAndroidViewViewOnClickListener = new ChallanClickListener();
                    challanClickListener = challanOnClickListenerAndroidViewViewOnClickListener;
                } else {
                    challanOnClickListenerAndroidViewViewOnClickListener = challanClickListener;
                }
                challanOnClickListenerAndroidViewViewOnClickListener = challanOnClickListenerAndroidViewViewOnClickListener.setChallan(challan);
                challanTitle = challan.userName;
            }
            TotalAmount = str;
            if ((dirtyFlags & 49) != 0) {
                // With no view model, the button is disabled.
                buttonState = challan != null ? challan.isSubmitEnabled() : false;
            }
            strChallanTitle = challanTitle;
        }
        // For example, when field 130 changes, onChangeChallan sets 16, so dirtyFlags is 16. Only
        // mask 49 (bits 1, 16 and 32) matches, and the pass updates just submitButton's enabled
        // state, leaving the list, texts and listener alone.
        if ((dirtyFlags & 49) != 0) {
            this.submitButton.setEnabled(buttonState);
        }
        if ((dirtyFlags & 33) != 0) {
            // A null view model leaves the listener and title locals null, so both are cleared.
            this.submitButton.setOnClickListener(challanOnClickListenerAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.tvDetailTitle, strChallanTitle);
        }
        if ((dirtyFlags & 35) != 0) {
            // The list is handed to RecyclerViewBindings with the item layout and the variable id
            // supplied by the view model, which is 0 when there is no view model.
            RecyclerViewBindings.bindList(this.challanList, challanChallanList, R.layout.item_echallan_list, itemVariableId);
        }
        if ((dirtyFlags & 36) != 0) {
            // Mask 36 is bit 4 (setChallanNo) or bit 32.
            TextViewBindingAdapter.setText(this.tvTitle, challanNo);
        }
        if ((dirtyFlags & 41) != 0) {
            // Mask 41 is bits 1, 8 and 32, so the total amount refreshes on field 7 changes.
            TextViewBindingAdapter.setText(this.tvAmount, TotalAmount);
        }
    }

    public static EchallanListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Checks for the activity_echallan_list layout tag and throws otherwise.
        if ("layout/activity_echallan_list_0".equals(view.getTag())) {
            return new EchallanListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
