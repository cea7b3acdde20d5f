package com.ralrobex.app.payment;

import amazonpay.silentpay.EncryptedRequest;
import amazonpay.silentpay.ProcessChargeResponse;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentActivitySCM;
import com.ralrobex.app.core.dagger2.D2Payment.D2PaymentSC;
import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.databinding.ActivityPaymentHubBinding;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.amazon.ui.AmazonPayFragment;
import com.lanneno.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Payment hub: shows the payable amount of the bookings it is started with (extras BOOKING_DETAILS,
 * TICKET_PAYMENT_INFO, COMPANY, pageTitle) and pays them through the Amazon Pay tab, whose fragment
 * shares this activity's presenter.
 */
public class PaymentHubActivity extends BaseActivity implements AmazonPayFragment.PaymentCallback {

    @Inject
    public AmazonPaymentPresenter paymentPresenter;

    private ActivityPaymentHubBinding binding;
    private AmazonPayFragment amazonPayFragment;

    /** The payment subcomponent the app builds with its graph; the hub's Amazon Pay and the quick-pay box share it. */
    static D2PaymentSC paymentComponent(Context context) {
        return ComponentLocator.getComponent(D2PaymentSC.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_hub);
        setSupportActionBar(binding.toolbar);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        binding.toolbarTitle.setText(extras.getString("pageTitle", getString(R.string.payment_hub_title)));

        paymentComponent(this).inject(this);
        // The Amazon Pay presenter is shared app-wide; its balance and token use cases come from
        // the activity's payment subcomponent.
        paymentComponent(this).getD2PaymentActivitySC_Builder()
                .D2PaymentActivitySCM(new D2PaymentActivitySCM(this))
                .activityContext(this)
                .build()
                .inject(paymentPresenter.useCases);

        List<BookingDetails> bookings = extras.getParcelableArrayList("BOOKING_DETAILS");
        List<PaymentDetails> payments = extras.getParcelableArrayList("TICKET_PAYMENT_INFO");
        paymentPresenter.setPaymentData(bookings == null ? new ArrayList<BookingDetails>() : bookings,
                payments == null ? new ArrayList<PaymentDetails>() : payments);
        paymentPresenter.initState(savedInstanceState);
        binding.setPaymentOption(paymentPresenter);

        if (savedInstanceState == null) {
            amazonPayFragment = AmazonPayFragment.newInstance(extras);
            getFragmentManager().beginTransaction().replace(R.id.flPager, amazonPayFragment).commit();
        } else {
            amazonPayFragment = (AmazonPayFragment) getFragmentManager().findFragmentById(R.id.flPager);
        }
        amazonPayFragment.setCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        paymentPresenter.onEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paymentPresenter.onShow();
    }

    @Override
    protected void onPause() {
        paymentPresenter.onHide();
        super.onPause();
    }

    @Override
    protected void onStop() {
        paymentPresenter.onLeave();
        super.onStop();
    }

    @Override
    public void showDialog(final GenericDialog.ButtonClickListener buttonClickListener) {
        final GenericDialog dialog = new GenericDialog(this);
        dialog.setTitleText(getString(R.string.screens_amazon_link_title));
        dialog.setMessage(getString(R.string.screens_amazon_link_message));
        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonType) {
                dialog.dismiss();
                buttonClickListener.onButtonClick(buttonType);
            }
        });
        dialog.show();
    }

    @Override
    public void onRefresh() {
        paymentPresenter.fetchAmazonBalance(getResources().getBoolean(R.bool.SHOW_CORELATION_ID),
                getString(R.string.AMAZON_MERCHANT_ID), this);
    }

    /**
     * Amazon's sign-in is not part of this build: the link comes back at once with no result in
     * it, and the presenter reports it as not linked.
     */
    @Override
    public void onDismiss() {
        paymentPresenter.onAmazonLinkResult(this, new Intent());
    }

    @Override
    public void onConfirm() {
        onRefresh();
    }

    /**
     * Amazon Pay's charge screen is not part of this build (its stand-in answers unpaid): the charge
     * comes back at once with no result in it, and the presenter reports it as not paid.
     */
    @Override
    public void onPaymentStatus(EncryptedRequest request) {
        paymentPresenter.onAmazonChargeResult(new Intent(), this);
    }

    @Override
    public void onPaymentSuccess(Agency2 company, List<BookingDetails> bookings,
            AgencyPaymentResponse agencyPaymentResponse, ProcessChargeResponse status) {
        Toast.makeText(this, agencyPaymentResponse != null && agencyPaymentResponse.getMessage() != null
                ? agencyPaymentResponse.getMessage() : getString(R.string.payment_hub_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentError(Agency2 company, GenericDialog errorDialog, LannenoException.ErrorCode errorCode) {
        if (errorDialog != null) {
            errorDialog.show();
        }
    }

    @Override
    public boolean onPaymentErrorHandled(Agency2 company, LannenoException.ErrorCode errorCode, List<BookingDetails> bookingDetails) {
        return false;
    }
}
