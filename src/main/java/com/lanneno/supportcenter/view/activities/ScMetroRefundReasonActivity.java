package com.lanneno.supportcenter.view.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralrobex.domain.agency.Agency2;
import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.databinding.ScMetroReasonBinding;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.model.ClaimRefundRequestBody;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.model.SupportCenterRefundResponse;
import com.lanneno.supportcenter.view.RefundConfirmDialog;
import com.lanneno.supportcenter.view.RefundErrorDialog;
import com.lanneno.supportcenter.view.presenter.RefundDetailsViewModel;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.utils.TransUtils;

import javax.inject.Inject;

/**
 * Shows refund info for the booking held in ScDataHolder and lets the user claim the refund. Both
 * requests share one WebRequestClient, with this activity as the callback.
 */
public class ScMetroRefundReasonActivity extends BestBaseActivity implements ResponseCallback {

    @Inject
    RefundDetailsViewModel refundViewModel;

    @Inject
    ScDataHolder dataHolder;

    @Inject
    public SupportCenterNavigator supportRepository;

    @Inject
    public UserProfileManager userProfile;

    private WebRequestClient requestClient;

    private Agency2 company;

    private ScMetroReasonBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The company extra stays null if the intent has no "COMPANY" extra. It is used only when
        // a claim succeeds.
        readCompanyExtra();
        ((LannenoApplication) getApplication()).getSupportCenterConfig().subcomponentBuilder()
                .providerModule(new ProviderModule(this)).build()
                .inject(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sc_metro_reason);
        // 104 is the binding variable id of the view model
        binding.setVariable(104, refundViewModel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        // The client must exist before fetchRefundInfo, which sends the first request straight
        // away.
        requestClient = new WebRequestClient(this, this);
        fetchRefundInfo();

    }

    private void readCompanyExtra() {
        company = (Agency2) getIntent().getSerializableExtra("COMPANY");
    }

    private void fetchRefundInfo() {
        // The dialog is dismissed in every response callback, whether success or error.
        TransUtils.showProgressDialog(false, this, "Fetching information");
        ClaimRefundRequestBody body = refundViewModel.buildRefundRequest(dataHolder.getBookingDetails());
        requestClient.sendRequestWithBody(RequestType.GET_REFUND_INFO_REQ, null, null, body);
    }

    public void onSubmitRequestClick(View view) {
        confirmSubmit();
    }

    private void claimRefund() {
        // Disabling the button stops a second claim while one is in flight. Both error callbacks
        // enable it again.
        binding.btnSubmit.setEnabled(false);
        TransUtils.showProgressDialog(false, this, "Processing your request");
        ClaimRefundRequestBody body = refundViewModel.buildRefundRequest(dataHolder.getBookingDetails());
        requestClient.sendRequestWithBody(RequestType.CLAIM_REFUND_REQ, null, null, body);
    }


    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        TransUtils.dismissProgressDialog();

        switch(requestType){
            case GET_REFUND_INFO_REQ:
                SupportCenterRefundResponse resp = (SupportCenterRefundResponse) response;
                refundViewModel.onRefundLoaded(resp);
                break;
            case CLAIM_REFUND_REQ:
                SupportCenterRefundResponse claimResponse = (SupportCenterRefundResponse) response;
                // On a successful claim, the refunded product is cleared before navigating away.
                MetroTokenClient.clearRefundedProduct(company, this, claimResponse.getData().getRefundData());
                // With request code 100 in the data holder, the success screen is opened for
                // result with the same code. onActivityResult below then passes a result back up.
                if(dataHolder.getRequestCode() == 100){
                    supportRepository.openRefundSuccessForResult(100);
                }else{
                    supportRepository.openRefundSuccess();
                }
                break;
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object body, LannenoException.ErrorCode errorCode) {
        TransUtils.dismissProgressDialog();
        binding.btnSubmit.setEnabled(true);
        // Both request types share one error dialog, and dismissing it leaves the screen through
        // onBackPressed.
        switch (requestType) {
            case GET_REFUND_INFO_REQ:
            case CLAIM_REFUND_REQ:
                showErrorDialog(errorCode);
                break;
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, com.ralrobex.error.ErrorType errorType, VolleyError error) {
        TransUtils.dismissProgressDialog();
        binding.btnSubmit.setEnabled(true);
        // Client errors finish right after the toast. Server errors instead wait for the error
        // dialog to be dismissed.
        if(errorType == com.ralrobex.error.ErrorType.NO_INTERNET_ERROR){
            Toast.makeText(this, getString(R.string.no_internet_msg), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, getString(R.string.generic_error_message), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    public void showErrorDialog(LannenoException.ErrorCode errorCode) {
        RefundErrorDialog dialog = new RefundErrorDialog(this, errorCode);
        // The dialog is not cancelable, so the only exit is its own dismiss, which always leads to
        // onBackPressed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ScMetroRefundReasonActivity.this.onBackPressed();
            }
        });
        dialog.show();

    }

    public void confirmSubmit() {
        RefundConfirmDialog dialog = new RefundConfirmDialog(this);

        if (refundViewModel.metroSubType != null) {
            switch (refundViewModel.metroSubType) {
                case TRIP_PASS:
                    dialog.setMessage(getString(R.string.cancel_trip_pass_confirmation_text));
                    dialog.setLine2Visibility(View.GONE);
                    break;
                default:
                    dialog.setMessage(getString(R.string.confirmation_message));
                    dialog.setLine2Visibility(View.VISIBLE);
            }
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Only onProceed acts. Cancelling sends nothing and leaves the button enabled.
        dialog.setListener(new RefundConfirmDialog.Listener() {
            @Override
            public void onProceed() {
                claimRefund();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 100 is handled: result code 1 is passed to this activity's caller and the
        // screen closes. Other codes are ignored.
        switch (requestCode) {
            case 100:
                Log.i("JOKER", "Reached activityResult in SCMetroRefund.");
                setResult(1, null);
                finish();

        }
    }
}
