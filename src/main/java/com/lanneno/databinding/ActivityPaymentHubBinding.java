/*
 * Binds the payment hub screen to an AmazonPaymentPresenter: the pay button's enabled state, its
 * click listener and the payable amount text follow the presenter. setPaymentOption registers the
 * presenter in observer slot 0, so its field changes come back through onFieldChange and
 * onChangePaymentOption as dirty bits 1, 2 or 4, while invalidateAll sets bit 8. executeBindings
 * then refreshes only the views whose mask meets a set bit, and clicks go through a reused
 * PaymentHubClickListener that forwards to the presenter. mapBindings fills 17 slots: 0 is the
 * root, 1 and 2 are the bound text and button, and 3 to 16 come from the id table.
 */
package com.lanneno.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.lanneno.R;
import com.lanneno.ui.utils.CustomFontButton;

public class ActivityPaymentHubBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private AmazonPaymentPresenter paymentOption;
    /**
     * Cached across passes, so one listener object is reused and only repointed at the current
     * presenter.
     */
    private PaymentHubClickListener paymentHandler;
    private long mDirtyFlags = -1;
    public final CustomFontButton payButton;
    public final FrameLayout flPager;
    public final View line1;
    public final LinearLayout llPaymentOptions;
    public final LinearLayout llTabAmazonpay;
    public final LinearLayout llTabs;
    public final LinearLayout llHvScrollChild;
    public final RelativeLayout payableAmountLayout;
    private final RelativeLayout rootLayout;
    /**
     * Two CustomFontTextView classes are in play: the imported one types tvPayableAmount and
     * tvPayableAmountTotal, and the fully qualified com.lanneno.ui.utils one types the toolbar and
     * tab labels.
     */
    private final CustomFontTextView tvPayableAmount;
    public final CustomFontTextView tvPayableAmountTotal;
    public final ScrollView scrollView;
    public final Toolbar toolbar;
    public final com.lanneno.ui.utils.CustomFontTextView toolbarTitle;
    public final com.lanneno.ui.utils.CustomFontTextView tvAmazonpay;
    public final com.lanneno.ui.utils.CustomFontTextView tvPayViaLabel;
    public final View viewSelectedAmazonpay;

    /**
     * Adapts the presenter to View.OnClickListener; setPaymentOption returns null for a null
     * presenter, so assigning its result to a button removes the button's listener.
     */
    public static class PaymentHubClickListener implements View.OnClickListener {
        private AmazonPaymentPresenter paymentOption;

        public PaymentHubClickListener setPaymentOption(AmazonPaymentPresenter paymentOption) {
            this.paymentOption = paymentOption;
            return paymentOption == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the presenter that was set last.
            this.paymentOption.onMakePaymentClicked(arg0);
        }
    }

    static {
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.tvPayableAmount1, 6);
        sViewsWithIds.put(R.id.tvPayableAmount, 7);
        sViewsWithIds.put(R.id.line1, 8);
        sViewsWithIds.put(R.id.llPaymentOptions, 9);
        sViewsWithIds.put(R.id.llhvscrollchild, 10);
        sViewsWithIds.put(R.id.llTabs, 11);
        sViewsWithIds.put(R.id.ll_tab_amazonpay, 12);
        sViewsWithIds.put(R.id.tv_amazonpay, 13);
        sViewsWithIds.put(R.id.view_selected_amazonpay, 14);
        sViewsWithIds.put(R.id.tvPayViaLabel, 15);
        sViewsWithIds.put(R.id.flPager, 16);
    }

    public ActivityPaymentHubBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, slot 0, watches the presenter assigned in setPaymentOption.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.payButton = (CustomFontButton) bindings[2];
        this.payButton.setTag(null);
        this.flPager = (FrameLayout) bindings[16];
        this.line1 = (View) bindings[8];
        this.llPaymentOptions = (LinearLayout) bindings[9];
        this.llTabAmazonpay = (LinearLayout) bindings[12];
        this.llTabs = (LinearLayout) bindings[11];
        this.llHvScrollChild = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[5];
        this.toolbar = (Toolbar) bindings[3];
        this.toolbarTitle = (com.lanneno.ui.utils.CustomFontTextView) bindings[4];
        this.tvAmazonpay = (com.lanneno.ui.utils.CustomFontTextView) bindings[13];
        this.tvPayViaLabel = (com.lanneno.ui.utils.CustomFontTextView) bindings[15];
        this.tvPayableAmount = (CustomFontTextView) bindings[1];
        this.tvPayableAmount.setTag(null);
        // The view with id tvPayableAmount lands in slot 7 as tvPayableAmountTotal; the bound
        // tvPayableAmount field is the tagged view in slot 1.
        this.tvPayableAmountTotal = (CustomFontTextView) bindings[7];
        this.payableAmountLayout = (RelativeLayout) bindings[6];
        this.viewSelectedAmazonpay = (View) bindings[14];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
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
        // Only id 104 is accepted, and it routes to setPaymentOption.
        if (104 != variableId) {
            return false;
        }
        setPaymentOption((AmazonPaymentPresenter) variable);
        return true;
    }

    public void setPaymentOption(AmazonPaymentPresenter PaymentOption) {
        // Registers before assigning, so the observer moves from the old presenter to the new one;
        // passing null stops observing.
        updateRegistration(0, PaymentOption);
        this.paymentOption = PaymentOption;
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
                return onChangePaymentOption((AmazonPaymentPresenter) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePaymentOption(AmazonPaymentPresenter paymentOption, int fieldId) {
        // Field id 0 means all properties changed and folds into bit 1, the same bit as a new
        // presenter, which refreshes every view. Ids 118 and 12 set the narrower bits 2 and 4, and
        // any other id is ignored with false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 118) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 12) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean paymentOptionCanPay = false;
        String payableAmountText = null;
        PaymentHubClickListener amazonpayPaymenthubAndroidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String tvPayableAmountJavaLangStringpayableAmount = null;
        AmazonPaymentPresenter paymentOption = this.paymentOption;
        // Mask 15 covers all four bits. Within it, mask 9 (bits 1 and 8) rebuilds the listener,
        // mask 11 (bits 1, 2 and 8) the amount text, and mask 13 (bits 1, 4 and 8) canPay. For
        // example, a field-118 change gives dirtyFlags 2, so only the mask-11 branch runs and only
        // the amount text is rewritten.
        if ((dirtyFlags & 15) != 0) {
            String str = null;
            if ((dirtyFlags & 9) != 0 && paymentOption != null) {
                if (this.paymentHandler == null) {
                    amazonpayPaymenthubAndroidViewViewOnClickListener = new PaymentHubClickListener();
                    this.paymentHandler = amazonpayPaymenthubAndroidViewViewOnClickListener;
                } else {
                    amazonpayPaymenthubAndroidViewViewOnClickListener = this.paymentHandler;
                }
                // With the non-null presenter this branch requires, the call returns the same
                // listener, now pointing at that presenter.
                amazonpayPaymenthubAndroidViewViewOnClickListener = amazonpayPaymenthubAndroidViewViewOnClickListener.setPaymentOption(paymentOption);
            }
            if ((dirtyFlags & 11) != 0) {
                if (paymentOption != null) {
                    str = paymentOption.getPayableAmount();
                }
                // The amount shown is the R.string.Rs text followed directly by the value of the
                // presenter's getPayableAmount().
                payableAmountText = this.tvPayableAmount.getResources().getString(R.string.Rs) + str;
            }
            if ((dirtyFlags & 13) != 0 && paymentOption != null) {
                // With no presenter, canPay stays false and the button is disabled.
                paymentOptionCanPay = paymentOption.canPay();
            }
            tvPayableAmountJavaLangStringpayableAmount = payableAmountText;
        }
        if ((dirtyFlags & 13) != 0) {
            this.payButton.setEnabled(paymentOptionCanPay);
        }
        if ((dirtyFlags & 9) != 0) {
            // When bit 1 or 8 is set and the presenter is null, the local listener is still null,
            // so the button's listener is cleared.
            this.payButton.setOnClickListener(amazonpayPaymenthubAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 11) != 0) {
            TextViewBindingAdapter.setText(this.tvPayableAmount, tvPayableAmountJavaLangStringpayableAmount);
        }
    }

    public static ActivityPaymentHubBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root has the activity_payment_hub layout tag.
        if ("layout/activity_payment_hub_0".equals(view.getTag())) {
            return new ActivityPaymentHubBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
