/*
 * Binds the Amazon Pay payment row to an AmazonPaymentPresenter and to that presenter's
 * amazonBalance observable field. The two are tracked as local observables 1 and 0. Presenter
 * notices set 0x2 (whole object) or 0x4 (field id 6), a balance change sets 0x1 and invalidateAll
 * sets 0x8. executeBindings then uses masks 0xe, 0xb and 0xa to decide whether to re-read
 * isProcessing, the balance or the click listener. isProcessing swaps which of amazonRadio and
 * amazonPayText is visible, and a null balance hides the bracketed amount text. Clicks on
 * amazonPayText reach onAddAccountClicked through one reused AmazonPayClickListener.
 */
package com.lanneno.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.lanneno.R;

public class FragmentAmazonPayBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts, so every slot holds a plain view.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 4 to 8 are located by id only, so the constructor does not clear their tags.
        sViewsWithIds.put(R.id.amazon_logo, 4);
        sViewsWithIds.put(R.id.amazon_logo_img, 5);
        sViewsWithIds.put(R.id.rl_amazonpay, 6);
        sViewsWithIds.put(R.id.tvamazonexclusive, 7);
        sViewsWithIds.put(R.id.tvappaymentmodes, 8);
    }

    // views
    public final android.widget.RelativeLayout amazonPayLayout;
    public final android.widget.ImageView amazonLogoImage;
    public final android.widget.RadioButton amazonRadio;
    public final CustomFontTextView amazonPayText;
    public final RelativeLayout amazonPayRow;
    public final com.lanneno.ui.utils.CustomFontTextView paymentAmountText;
    public final CustomFontTextView amazonExclusiveText;
    public final CustomFontTextView paymentModesText;
    private final FrameLayout rootFrame;
    // variables
    private AmazonPaymentPresenter model;
    // listeners
    private AmazonPayClickListener listener;
    // bit set of pending binding updates
    private long mDirtyFlags = -1L;

    public FragmentAmazonPayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observables: local id 1 for the presenter and local id 0 for its amazonBalance
        // field, which is registered later, inside executeBindings.
        super(bindingComponent, root, 2);
        // Fills nine slots; slots 1 to 3 and the root at 0 have their binding tags cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.amazonPayLayout = (android.widget.RelativeLayout) bindings[4];
        this.amazonLogoImage = (android.widget.ImageView) bindings[5];
        this.amazonRadio = (android.widget.RadioButton) bindings[3];
        this.amazonRadio.setTag(null);
        this.amazonPayText = (CustomFontTextView) bindings[2];
        this.amazonPayText.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.amazonPayRow = (android.widget.RelativeLayout) bindings[6];
        this.paymentAmountText = (com.lanneno.ui.utils.CustomFontTextView) bindings[1];
        this.paymentAmountText.setTag(null);
        this.amazonExclusiveText = (CustomFontTextView) bindings[7];
        this.paymentModesText = (CustomFontTextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in all three masks (0xe, 0xb and 0xa), so the next pass re-reads every
            // value and reattaches the click listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no included layouts, only this binding's own flags decide whether work is pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 104 is accepted; any other id returns false.
        if (104 == variableId) {
            setModel((com.ralrobex.app.payment.amazon.AmazonPaymentPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(com.ralrobex.app.payment.amazon.AmazonPaymentPresenter Model) {
        // The presenter is registered under local id 1; its balance field is registered under id 0
        // during the next pass, once the new presenter has been read.
        updateRegistration(1, Model);
        this.model = Model;
        synchronized (this) {
            // 0x2 lies in every mask, so a new presenter redoes visibility, the amount text and
            // the listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the balance field and 1 is the presenter; each has its own handler below.
        switch (localFieldId) {
            case 0 :
                return onChangeModelText((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeModel((AmazonPaymentPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelText(android.databinding.ObservableField<String> ModelText, int fieldId) {
        // A new balance value sets 0x1, which lies only in mask 0xb, so only the amount text and
        // its visibility are redone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(AmazonPaymentPresenter ModelObj, int fieldId) {
        // Field id 0 means that the whole presenter changed and sets 0x2, which hits every mask.
        // Field id 6 sets 0x4, which lies only in 0xe, so just isProcessing is re-read. Other ids
        // return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so that a change during the pass is kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelIsProcessingViewGONEViewVISIBLE = 0;
        boolean modelIsProcessing = false;
        com.ralrobex.app.payment.amazon.AmazonPaymentPresenter model = this.model;
        android.databinding.ObservableField<String> modelAmazonBalance = null;
        java.lang.String modelAmazonBalanceGet0 = null;
        AmazonPayClickListener amazonPayViewDataViewOnClickModelOnClickCornerRadiiModelAmazonBalanceBorderBrushTransparentFillColorTransparentCornerRadiiTransparentBorderBrushFillColorDividerColorListenerTmpListener = null;
        java.lang.String modelAmazonBalanceTheText = null;
        int modelIsProcessingViewVISIBLEViewGONE = 0;
        boolean paymentAmountTextAndroidStringRsModelAmazonBalanceText = false;
        int paymentAmountTextAndroidStringRsModelAmazonBalanceViewGONEViewVISIBLE = 0;

        // Example: with only 0x1 set, just mask 0xb matches, so the balance is re-read and the
        // amount text reset, while visibility and the listener are left as they are.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xeL) != 0) {
                // With a null presenter isProcessing stays false, so amazonRadio goes GONE and
                // amazonPayText stays VISIBLE.
                if (model != null) {
                    // read model.isProcessing
                    modelIsProcessing = model.isProcessing();
                }

                    if((dirtyFlags & 0xeL) != 0) {
                        if(modelIsProcessing) {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x100L;
                        }
                    }

                    // read modelIsProcessing ? View.VISIBLE : View.GONE
                    modelIsProcessingViewGONEViewVISIBLE = modelIsProcessing ? android.view.View.VISIBLE : android.view.View.GONE;
                    // read modelIsProcessing ? View.GONE : View.VISIBLE
                    modelIsProcessingViewVISIBLEViewGONE = modelIsProcessing ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xbL) != 0) {

                        if (model != null) {
                            // read model.amazonBalance
                            modelAmazonBalance = model.amazonBalance;
                        }
                        // Registering on each pass follows the presenter's current field, so
                        // replacing the presenter moves the listener to its field; a null field
                        // only drops the old registration.
                        updateRegistration(0, modelAmazonBalance);


                        // Example: the value "250" gives "(" + the R.string.Rs text + "250)". A
                        // null field or value gives "(" + Rs text + "null)", but the null check
                        // below then hides the view.
                        if (modelAmazonBalance != null) {
                            // read model.amazonBalance.get()
                            modelAmazonBalanceGet0 = modelAmazonBalance.get();
                        }


                        // read "(" + Rs + model.amazonBalance.get() + ")"
                        modelAmazonBalanceTheText = "(" + paymentAmountText.getResources().getString(R.string.Rs) + modelAmazonBalanceGet0 + ")";
                        // read model.amazonBalance.get() != null
                        paymentAmountTextAndroidStringRsModelAmazonBalanceText = (modelAmazonBalanceGet0 != null) ? true : false;
                        if((dirtyFlags & 0xbL) != 0) {
                            if(paymentAmountTextAndroidStringRsModelAmazonBalanceText) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // read model.amazonBalance.get() != null ? View.VISIBLE : View.GONE
                        paymentAmountTextAndroidStringRsModelAmazonBalanceViewGONEViewVISIBLE = paymentAmountTextAndroidStringRsModelAmazonBalanceText ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // The listener is rebuilt only when the presenter is replaced or on a full rebind.
            // With a null presenter the temporary stays null, so amazonPayText's click listener is
            // cleared.
            if ((dirtyFlags & 0xaL) != 0) {

                        if(model != null) {
                            // read model::onAddAccountClicked
                            amazonPayViewDataViewOnClickModelOnClickCornerRadiiModelAmazonBalanceBorderBrushTransparentFillColorTransparentCornerRadiiTransparentBorderBrushFillColorDividerColorListenerTmpListener = (((listener == null) ? (listener = new AmazonPayClickListener()) : listener).setModel(model));
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            this.amazonPayText.setOnClickListener(amazonPayViewDataViewOnClickModelOnClickCornerRadiiModelAmazonBalanceBorderBrushTransparentFillColorTransparentCornerRadiiTransparentBorderBrushFillColorDividerColorListenerTmpListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The radio and the text are complementary: while processing, the radio is VISIBLE and
            // the text GONE, and the reverse otherwise.
            this.amazonRadio.setVisibility(modelIsProcessingViewGONEViewVISIBLE);
            this.amazonPayText.setVisibility(modelIsProcessingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The text is set even when it is about to be hidden; visibility follows whether the
            // balance value is non-null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.paymentAmountText, modelAmazonBalanceTheText);
            this.paymentAmountText.setVisibility(paymentAmountTextAndroidStringRsModelAmazonBalanceViewGONEViewVISIBLE);
        }
    }
    // callback impls
    public static class AmazonPayClickListener implements android.view.View.OnClickListener{
        /**
         * Assigned by executeBindings just before this listener is attached to the view.
         */
        private AmazonPaymentPresenter model;
        public AmazonPayClickListener setModel(AmazonPaymentPresenter model) {
            this.model = model;
            // Returns null for a null model, so that no listener would be attached; returning this
            // allows the call to be chained in executeBindings.
            return model == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setModel having stored a non-null presenter, which executeBindings checks
            // before calling it.
            this.model.onAddAccountClicked(arg0); }
    }
    public static FragmentAmazonPayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag, or a RuntimeException naming the tag
        // found is thrown.
        if (!"layout/fragment_amazon_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAmazonPayBinding(bindingComponent, view);
    }
}
