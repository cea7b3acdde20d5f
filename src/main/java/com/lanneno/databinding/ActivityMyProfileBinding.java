/*
 * Binds the profile screen's views and keeps one live expression: the text and visibility of
 * tvAmount follow selectedPaymentOption. mapBindings fills a 25-slot array: slot 0 is the root
 * scroll view, slot 1 is tvAmount, and slots 2 to 24 come from the id table. Setting
 * selectedPaymentOption marks bit 2 and requests a rebind, and invalidateAll marks bit 4.
 * executeBindings checks both bits through mask 6 before writing the text. Variables arrive either
 * through their setters or through setVariable with ids 119 and 144.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrobex.payment.viewmodel.PaymentOptionBT;
import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontTextView;

public class ActivityMyProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private PaymentOptionBT paymentOption;
    private PaymentOptionBT selectedPaymentOption;
    /**
     * Bit 2 is set by setSelectedPaymentOption and bit 4 by invalidateAll; the initial -1 keeps
     * the binding pending until the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1;
    public final ImageView ivEdit;
    public final ImageView ivlazypaynav;
    public final LinearLayout llShowLazypayStatus;
    public final LinearLayout mainLayout;
    public final FrameLayout myWalletFragmentContainer;
    public final ProgressBar progressBar;
    public final RelativeLayout rlLazypay;
    public final RelativeLayout rlReferNEarn;
    public final RelativeLayout rlLannenoCash;
    public final RelativeLayout rlTransactions;
    private final ScrollView rootScroll;
    public final CustomFontTextView title;
    public final Toolbar toolbar;
    public final CustomFontTextView tvEmailId;
    public final CustomFontTextView tvLazyPay;
    public final CustomFontTextView tvNameSurname;
    public final TextView tvNew;
    public final CustomFontTextView tvReferNEarn;
    public final CustomFontTextView tvLannenoCash;
    public final CustomFontTextView tvAmount;
    public final CustomFontTextView tvTransactions;
    public final CustomFontTextView tvUserName;
    public final CustomFontTextView tvConnectLazypay;
    public final CustomFontTextView tvUserEmailId;
    public final CustomFontTextView tvUserMobNo;

    static {
        sViewsWithIds.put(R.id.main, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.ivEdit, 5);
        sViewsWithIds.put(R.id.tvUserName, 6);
        sViewsWithIds.put(R.id.tvNameSurname, 7);
        sViewsWithIds.put(R.id.tvEmailID, 8);
        sViewsWithIds.put(R.id.rl_lanneno_cash, 9);
        sViewsWithIds.put(R.id.tvLannenoCash, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.my_wallet_fragment_container, 12);
        sViewsWithIds.put(R.id.rl_Lazypay, 13);
        sViewsWithIds.put(R.id.tvLazyPay, 14);
        sViewsWithIds.put(R.id.tvconnecctlazypay, 15);
        sViewsWithIds.put(R.id.ivlazypaynav, 16);
        sViewsWithIds.put(R.id.ll_showlazypaystatus, 17);
        sViewsWithIds.put(R.id.tvuseremailid, 18);
        sViewsWithIds.put(R.id.tvusermobno, 19);
        sViewsWithIds.put(R.id.rl_transactions, 20);
        sViewsWithIds.put(R.id.tvTransactions, 21);
        sViewsWithIds.put(R.id.rl_refer_n_earn, 22);
        sViewsWithIds.put(R.id.tvRefernEarn, 23);
        sViewsWithIds.put(R.id.tvNew, 24);
    }

    public ActivityMyProfileBinding(DataBindingComponent bindingComponent, View root) {
        // No observer slots are reserved and no updateRegistration call is made, so onFieldChange
        // has nothing to report.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.ivEdit = (ImageView) bindings[5];
        this.ivlazypaynav = (ImageView) bindings[16];
        this.llShowLazypayStatus = (LinearLayout) bindings[17];
        this.mainLayout = (LinearLayout) bindings[2];
        this.myWalletFragmentContainer = (FrameLayout) bindings[12];
        this.progressBar = (ProgressBar) bindings[11];
        this.rlLazypay = (RelativeLayout) bindings[13];
        this.rlReferNEarn = (RelativeLayout) bindings[22];
        this.rlLannenoCash = (RelativeLayout) bindings[9];
        this.rlTransactions = (RelativeLayout) bindings[20];
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.title = (CustomFontTextView) bindings[4];
        this.toolbar = (Toolbar) bindings[3];
        this.tvAmount = (CustomFontTextView) bindings[1];
        // tvAmount is the only child found by binding tag (slot 1) rather than by id, and its tag
        // is reset once the view is held.
        this.tvAmount.setTag(null);
        this.tvEmailId = (CustomFontTextView) bindings[8];
        this.tvLazyPay = (CustomFontTextView) bindings[14];
        this.tvNameSurname = (CustomFontTextView) bindings[7];
        this.tvNew = (TextView) bindings[24];
        this.tvReferNEarn = (CustomFontTextView) bindings[23];
        this.tvLannenoCash = (CustomFontTextView) bindings[10];
        this.tvTransactions = (CustomFontTextView) bindings[21];
        this.tvUserName = (CustomFontTextView) bindings[6];
        this.tvUserEmailId = (CustomFontTextView) bindings[18];
        this.tvUserMobNo = (CustomFontTextView) bindings[19];
        this.tvConnectLazypay = (CustomFontTextView) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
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
        // Routes by variable id: 119 goes to setPaymentOption and 144 to setSelectedPaymentOption,
        // and any other id returns false to show the variable was not consumed.
        boolean z = true;
        if (119 == variableId) {
            setPaymentOption((PaymentOptionBT) variable);
        } else if (144 == variableId) {
            setSelectedPaymentOption((PaymentOptionBT) variable);
        } else {
            z = false;
        }
        return z;
    }

    public void setPaymentOption(PaymentOptionBT PaymentOption) {
        this.paymentOption = PaymentOption;
    }

    public void setSelectedPaymentOption(PaymentOptionBT SelectedPaymentOption) {
        // The value is stored first and bit 2 is then set under the lock, so the pass that
        // requestRebind schedules sees both the new value and the flag.
        this.selectedPaymentOption = SelectedPaymentOption;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies listeners of this binding that property 144 changed, the same id that
        // setVariable uses for this variable.
        notifyPropertyChanged(144);
        super.requestRebind();
    }

    /**
     * Returns whatever the setter last stored, which may be null.
     */
    public PaymentOptionBT getSelectedPaymentOption() {
        return this.selectedPaymentOption;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int viewWalletVisibility = 0;
        String amountLazypay = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Float lazypayBalance = null;
        // Read once into a local so the whole pass uses one reference even if the setter runs
        // meanwhile.
        PaymentOptionBT selectedPaymentOption = this.selectedPaymentOption;
        boolean noLazypayAccount = false;
        // Mask 6 is bit 2 (selected option changed) or bit 4 (invalidateAll); any other bit leaves
        // tvAmount untouched.
        if ((dirtyFlags & 6) != 0) {
            if (selectedPaymentOption != null) {
                lazypayBalance = selectedPaymentOption.getBalance();
            }
            noLazypayAccount = selectedPaymentOption == null;
            if ((dirtyFlags & 6) != 0) {
                if (noLazypayAccount) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // The %.0f format prints the balance without decimals and rounds it, so a balance of
            // 149.6 shows as 150.
            amountLazypay = String.format("%.0f", new Object[]{lazypayBalance});
            if (noLazypayAccount) {
                // 8 is View.GONE, so with no selected option the amount view is removed from
                // layout; otherwise the value stays 0, View.VISIBLE.
                viewWalletVisibility = 8;
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // Text and visibility are written under the same mask, so a change of option always
            // refreshes both.
            TextViewBindingAdapter.setText(this.tvAmount, amountLazypay);
            this.tvAmount.setVisibility(viewWalletVisibility);
        }
    }

    public static ActivityMyProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries the activity_my_profile layout tag.
        if ("layout/activity_my_profile_0".equals(view.getTag())) {
            return new ActivityMyProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
