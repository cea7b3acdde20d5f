/*
 * Binds a payment view model to a quick-pay screen. It fills a points balance, a pay button label
 * and click handlers, and shows or hides a progress bar, a retry link and an auto-pay switch based
 * on two observable flags on the model. Changes reach it through onFieldChange, which maps the
 * model's property ids and the two flags to bits in dirtyFlags. requestRebind later runs
 * executeBindings, which reads and clears those bits, recomputes only the values whose masks are
 * hit, then writes them to the views. The switch's checked-change callback flows the other way,
 * into the model's setWalletEnabled, and every read or write of dirtyFlags happens while
 * synchronized on the binding.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.ralrobex.app.payment.amazon.PaymentViewModel;
import com.valrebex.lanneno.ui.view.CustomFontButton;
import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.lanneno.R;

public class FragmentQuickPayBinding extends ViewDataBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slots (9, 10 and 11) in the array
     * that mapBindings fills, so those views can still be exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CustomFontTextView pointsTitle;
    public final CustomFontButton payButton;
    public final CustomFontButton actionButton;

    private final RelativeLayout rootLayout;
    public final CustomFontTextView payLink;
    public final RelativeLayout lannenoPointsLayout;
    public final CustomFontTextView pointsValue;
    public final CustomFontTextView payLabel;
    public final ProgressBar progressBar;
    public final LinearLayout pointsContainer;
    public final CustomFontTextView pointsHeader;
    public final Switch autoPaySwitch;
    /**
     * Created once in the constructor and attached to the switch only when the 0x80
     * full-invalidate bit is set; it routes each checked change to
     * _internalCallbackOnCheckedChanged with listener id 1.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private PaymentViewModel paymentDetails;
    /**
     * Cached click adapters are created on first need and re-pointed at the current model on later
     * rebinds instead of being recreated.
     */
    private FragmentQuickPayBinding.PayClickListener payClickListener;
    private FragmentQuickPayBinding.CancelClickListener cancelClickListener;
    /**
     * Bit set of pending work: 0x1 is the loading flag, 0x2 means the model was replaced, 0x4 is
     * the balance-failed flag, 0x8, 0x10, 0x20 and 0x40 are single model properties, and 0x80
     * means everything. It starts at -1 and invalidateAll resets it to 0x80 in the constructor.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.lannenoPoints, 9);
        sViewsWithIds.put(R.id.rpointsText, 10);
        sViewsWithIds.put(R.id.textViewLannenoPointText, 11);
    }

    public FragmentQuickPayBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots: 0 for the loading flag, 1 for the model and 2
        // for the balance-failed flag, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings returns 12 views: tagged bound views at indices 0 to 8 and the id-mapped
        // ones at 9 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.pointsTitle = (CustomFontTextView) bindings[1];
        // Clears the tag that mapBindings used to find this view; the id-mapped views at 9 to 11
        // keep their tags.
        this.pointsTitle.setTag(null);
        this.payButton = (CustomFontButton) bindings[7];
        this.payButton.setTag(null);
        this.actionButton = (CustomFontButton) bindings[8];
        this.actionButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.payLink = (CustomFontTextView) bindings[6];
        this.payLink.setTag(null);
        this.lannenoPointsLayout = (RelativeLayout) bindings[9];
        this.pointsValue = (CustomFontTextView) bindings[2];
        this.pointsValue.setTag(null);
        this.payLabel = (CustomFontTextView) bindings[3];
        this.payLabel.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.pointsContainer = (LinearLayout) bindings[10];
        this.pointsHeader = (CustomFontTextView) bindings[11];
        this.autoPaySwitch = (Switch) bindings[4];
        this.autoPaySwitch.setTag(null);
        setRootTag(root);
        this.checkedChangeListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x80 alone is in every mask executeBindings tests, so the
            // next pass recomputes and rewrites all views and also attaches the switch listener.
            dirtyFlags = 0x80L;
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
        // Only variable id 23 is accepted; any other id returns false so the caller knows it was
        // not handled here.
        if (23 == variableId) {
            setPaymentDetails((PaymentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPaymentDetails(PaymentViewModel PaymentDetails) {
        // Registering in slot 1 moves the change listener from the previous model to the new one,
        // or drops it for null, so later property changes arrive through onChangePaymentDetails.
        updateRegistration(1, PaymentDetails);
        this.paymentDetails = PaymentDetails;
        synchronized (this) {
            // Bit 0x2 is in every model-dependent mask, so a new model refreshes all derived
            // values.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots return false, so no rebind is requested for them.
        switch (localFieldId) {
            case 0:
                return onChangeStatus((ObservableBoolean) object, fieldId);
            case 1:
                return onChangePaymentDetails((PaymentViewModel) object, fieldId);
            case 2:
                return onChangeOtherStatus((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStatus(ObservableBoolean Status, int fieldId) {
        // Only field id 0, meaning the whole observable changed, marks the loading bit; other ids
        // are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePaymentDetails(PaymentViewModel PaymentDetails, int fieldId) {
        // Id 0 means all properties changed and is treated like a new model. Each other accepted
        // id sets one bit that limits the rebind to the values derived from it: 9 (0x8) refreshes
        // only the balance text, 62 (0x20) the wallet-usable state and pay handler, 117 (0x40)
        // only the pay button text, and 195 (0x10) the switch's enabled and checked state.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 195) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 117) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeOtherStatus(ObservableBoolean Status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears under the lock, so changes arriving during the pass set fresh
            // bits for a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String StringplusBalance = null;
        boolean AutoPaySwitchEnabled = false;
        int ProgressBarVisibility = 0;
        java.lang.Double PaymentDetailsRemainingFare = null;
        boolean PaymentDetailsIsUserLoggedIn = false;
        boolean PaymentDetailsWalletUsable = false;
        int AutoPaySwitchVisibility = 0;
        boolean SwitchShown = false;
        PaymentViewModel PaymentDetails = paymentDetails;
        java.lang.String StringtotalPay = null;
        FragmentQuickPayBinding.PayClickListener PaymentDetailsOnPayClickA = null;
        FragmentQuickPayBinding.CancelClickListener PaymentDetailsOnRefreshB = null;
        java.lang.Double PaymentDetailsBalance = null;
        android.databinding.ObservableBoolean Status = null;
        boolean StatusStatus = false;
        android.databinding.ObservableBoolean OtherStatus = null;
        boolean OtherStatusStatus = false;
        boolean StatusNotLoading = false;
        int PointsVisibility = 0;
        boolean OtherStatusNotFailed = false;
        int PayLinkVisibility = 0;
        boolean SwitchLoggedIn = false;
        boolean AutoPaySwitchChecked = false;
        // Bits above 0x80 that are set in this method go only into the local copy. They record
        // which way a condition went and let later blocks decide whether a dependent value must be
        // read.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0x8aL) != 0) {
                PaymentDetailsBalance = (PaymentDetails != null) ? PaymentDetails.getBalance() : null;
                // safeUnbox turns a null balance into 0.0, so with no model the points value reads
                // "0.0"; a balance of 250.0 reads "250.0".
                StringplusBalance = java.lang.String.valueOf(DynamicUtil.safeUnbox(PaymentDetailsBalance));
            }
            if ((dirtyFlags & 0x92L) != 0) {
                // A null model reads as logged out, which disables the switch.
                PaymentDetailsIsUserLoggedIn = (PaymentDetails != null) ? PaymentDetails.isUserLoggedIn() : false;
                if ((dirtyFlags & 0x92L) != 0) {
                    if (PaymentDetailsIsUserLoggedIn) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                AutoPaySwitchEnabled = PaymentDetailsIsUserLoggedIn;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                PaymentDetailsRemainingFare = (PaymentDetails != null) ? PaymentDetails.getRemainingFare() : null;
                // Concatenation prints "null" when the fare is null; a fare of 120.5 gives "Pay:
                // ", then the currency string, a space and "120.5".
                StringtotalPay = "Pay: " + payButton.getResources().getString(R.string.Rs) + " " + PaymentDetailsRemainingFare;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                PaymentDetailsWalletUsable = (PaymentDetails != null) ? PaymentDetails.isWalletUsable() : false;
                // A null model skips creating the adapter and yields null, so the button is left
                // with no handler.
                PaymentDetailsOnPayClickA = ((PaymentDetails) == null) ? null : ((payClickListener == null) ? (payClickListener = new FragmentQuickPayBinding.PayClickListener()) : payClickListener).setPaymentDetails(PaymentDetails);
                if ((dirtyFlags & 0xa2L) != 0) {
                    if (PaymentDetailsWalletUsable) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            }
            if ((dirtyFlags & 0x97L) != 0) {
                // Reading the loading flag and registering it in slot 0 keeps the binding
                // subscribed to whichever ObservableBoolean the current model holds; a null model
                // unsubscribes and counts as not loading.
                Status = (PaymentDetails != null) ? PaymentDetails.loading : null;
                updateRegistration(0, Status);
                StatusStatus = (Status != null) ? Status.get() : false;
                if ((dirtyFlags & 0x83L) != 0) {
                    if (StatusStatus) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x83L) != 0) {
                    // The progress bar is shown only while loading; GONE also removes it from
                    // layout.
                    ProgressBarVisibility = StatusStatus ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                // The not-loading result gates the retry link and the switch below: while loading,
                // both are hidden whatever the failed flag says.
                StatusNotLoading = !StatusStatus;
                if ((dirtyFlags & 0x87L) != 0) {
                    if (StatusNotLoading) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x97L) != 0) {
                    if (StatusNotLoading) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            }
            if ((dirtyFlags & 0x82L) != 0) {
                // The link's adapter calls the model's onRefresh; a null model gives no handler.
                PaymentDetailsOnRefreshB = ((PaymentDetails) == null) ? null : ((cancelClickListener == null) ? (cancelClickListener = new FragmentQuickPayBinding.CancelClickListener()) : cancelClickListener).setPaymentDetails(PaymentDetails);
            }
            if ((dirtyFlags & 0x86L) != 0) {
                OtherStatus = (PaymentDetails != null) ? PaymentDetails.balanceFailed : null;
                updateRegistration(2, OtherStatus);
                OtherStatusStatus = (OtherStatus != null) ? OtherStatus.get() : false;
                if ((dirtyFlags & 0x86L) != 0) {
                    if (OtherStatusStatus) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                // A failed balance hides the points title and value; a null model leaves them
                // visible.
                PointsVisibility = OtherStatusStatus ? android.view.View.GONE : android.view.View.VISIBLE;
            }
        }
        // Bits 0x20000 and 0x800000 are set above only when the model is not loading, so the
        // failed flag is reread here just in that case.
        if ((dirtyFlags & 0x820000L) != 0) {
            if (PaymentDetails != null) {
                OtherStatus = PaymentDetails.balanceFailed;
            }
            updateRegistration(2, OtherStatus);
            if (OtherStatus != null) {
                OtherStatusStatus = OtherStatus.get();
            }
            if ((dirtyFlags & 0x86L) != 0) {
                if (OtherStatusStatus) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                // Set only on the not-loading path; otherwise it stays false.
                OtherStatusNotFailed = !OtherStatusStatus;
            }
        }
        if ((dirtyFlags & 0x87L) != 0) {
            // Combines as "not loading AND failed". For example, loading false and failed true
            // make the link VISIBLE, while loading true and failed true make it GONE.
            if (!StatusNotLoading) {
                OtherStatusStatus = false;
            }
            if ((dirtyFlags & 0x87L) != 0) {
                if (OtherStatusStatus) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
            PayLinkVisibility = OtherStatusStatus ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x97L) != 0) {
            if (!StatusNotLoading) {
                // Combines as "not loading AND not failed"; this decides whether the switch is
                // visible and whether it may show as checked.
                OtherStatusNotFailed = false;
            }
            if ((dirtyFlags & 0x87L) != 0) {
                if (OtherStatusNotFailed) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x97L) != 0) {
                if (OtherStatusNotFailed) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x87L) != 0) {
                AutoPaySwitchVisibility = OtherStatusNotFailed ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            SwitchShown = OtherStatusNotFailed;
        }
        // 0x200000 is set only when the switch is shown, so the login state is read again only
        // then.
        if ((dirtyFlags & 0x200000L) != 0) {
            if (PaymentDetails != null) {
                PaymentDetailsIsUserLoggedIn = PaymentDetails.isUserLoggedIn();
            }
            if ((dirtyFlags & 0x92L) != 0) {
                if (PaymentDetailsIsUserLoggedIn) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            SwitchLoggedIn = PaymentDetailsIsUserLoggedIn;
        }
        if ((dirtyFlags & 0x97L) != 0) {
            // Checked means shown AND logged in: the model must be not loading, not failed and
            // logged in, so a logged-out user sees the switch unchecked.
            if (!SwitchShown) {
                SwitchLoggedIn = false;
            }
            if ((dirtyFlags & 0x97L) != 0) {
                if (SwitchLoggedIn) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            AutoPaySwitchChecked = SwitchLoggedIn;
        }
        // The view writes run after every value is computed. Each one uses the same mask as the
        // value it writes, so views whose inputs did not change are left untouched.
        if ((dirtyFlags & 0x86L) != 0) {
            pointsTitle.setVisibility(PointsVisibility);
            pointsValue.setVisibility(PointsVisibility);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            payButton.setEnabled(PaymentDetailsWalletUsable);
            // The onPayClick adapter goes on actionButton, whose clickable state comes from the
            // same wallet-usable flag that enables payButton.
            ViewBindingAdapter.setOnClick(actionButton, PaymentDetailsOnPayClickA, PaymentDetailsWalletUsable);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(payButton, StringtotalPay);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            payLink.setOnClickListener(PaymentDetailsOnRefreshB);
        }
        if ((dirtyFlags & 0x87L) != 0) {
            payLink.setVisibility(PayLinkVisibility);
            payLabel.setVisibility(PayLinkVisibility);
            autoPaySwitch.setVisibility(AutoPaySwitchVisibility);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            TextViewBindingAdapter.setText(pointsValue, StringplusBalance);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            progressBar.setVisibility(ProgressBarVisibility);
        }
        if ((dirtyFlags & 0x97L) != 0) {
            CompoundButtonBindingAdapter.setChecked(autoPaySwitch, AutoPaySwitchChecked);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            autoPaySwitch.setEnabled(AutoPaySwitchEnabled);
        }
        // Only a full invalidate attaches the listener, so it is installed once per invalidateAll
        // rather than on each property change; the null inverse listener means nothing writes back
        // into a variable.
        if ((dirtyFlags & 0x80L) != 0) {
            CompoundButtonBindingAdapter.setListeners(autoPaySwitch, checkedChangeListener, (InverseBindingListener) null);
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int listenerSetIdA, android.widget.CompoundButton AutoPaySwitch, boolean StatusStatus) {
        PaymentViewModel PaymentDetails = paymentDetails;
        boolean PaymentDetailsNull = false;
        PaymentDetailsNull = (PaymentDetails) != null;
        if (PaymentDetailsNull) {
            PaymentDetails.setWalletEnabled(StatusStatus);
        }
    }

    public static FragmentQuickPayBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise the view tree does not match the
        // indices this binding uses, and a RuntimeException is thrown.
        if (!"layout/fragment_quick_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuickPayBinding(bindingComponent, view);
    }

    /**
     * Click adapter whose clicks call the bound model's onRefresh.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private PaymentViewModel paymentDetails;

        public CancelClickListener setPaymentDetails(PaymentViewModel value) {
            this.paymentDetails = value;
            // Returning null for a null model lets the result go straight to setOnClickListener
            // and clear the handler.
            return (this.paymentDetails == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // There is no null check here; setPaymentDetails returns null for a null model, so
            // only adapters holding a model are handed out.
            this.paymentDetails.onRefresh(arg0);
        }
    }

    /**
     * Follows the same pattern as CancelClickListener, but calls onPayClick.
     */
    public static class PayClickListener implements View.OnClickListener {
        private PaymentViewModel paymentDetails;

        public PayClickListener setPaymentDetails(PaymentViewModel value) {
            this.paymentDetails = value;
            return (this.paymentDetails == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.paymentDetails.onPayClick(arg0);
        }
    }
}
