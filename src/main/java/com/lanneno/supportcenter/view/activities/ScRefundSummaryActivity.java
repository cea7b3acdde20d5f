/*
 * Sends a refund request ticket: on submit it builds an HTML description from the view model's
 * summary plus contact number, booking id, formatted booking time and chosen reason, compresses
 * the image picked earlier into PNG bytes, and posts both as form parameters and a multipart
 * attachment. Booking, reason and image all come from the shared ScDataHolder, and the injected
 * RawResponse carries the image bytes. Responses return to this activity's callbacks, which
 * dismiss the progress dialog and either open the success screen or re-enable the button with a
 * snackbar.
 */
package com.lanneno.supportcenter.view.activities;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.VolleyError;
import com.nordanix.ImageUtils;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.databinding.ActivitySupportRefundSummaryBinding;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RawResponse;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.view.presenter.RefundSummaryViewModel;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.utils.TransUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ScRefundSummaryActivity extends BestBaseActivity implements ResponseCallback {

    @Inject
    public RefundSummaryViewModel viewModel;

    @Inject
    public ScDataHolder dataHolder;

    @Inject
    public RawResponse attachment;

    @Inject
    public SupportCenterNavigator supportRepository;


    @Inject
    public UserProfileManager userProfile;

    private WebRequestClient requestClient;
    private ActivitySupportRefundSummaryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LannenoApplication) getApplication()).getAppComponent().supportCenterComponentBuilder()
                .providerModule(new ProviderModule(this)).build()
                .inject(this);

        // Kept in a field so the submit handler and the error callbacks can toggle
        // requestRefundButton.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sc_refund_summary);
        // 104 is the binding variable id of the view model
        binding.setVariable(104, viewModel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        // Created once and reused; this activity receives every callback for its requests.
        requestClient = new WebRequestClient(this, this);

    }

    public void onSubmitRequestClick(View view) {
        // Stays disabled until a response or the missing-image branch, so a second tap cannot send
        // a duplicate ticket.
        binding.requestRefundButton.setEnabled(false);
        TransUtils.showProgressDialog(false, this, "Submitting your request");

        // The pattern yields a short month name, two-digit day, year, 12-hour time and an AM/PM
        // marker, in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        Date date = new Date();
        // The booking time is held as a string of epoch milliseconds; parseLong throws
        // NumberFormatException if it is not a plain number.
        date.setTime(Long.parseLong(dataHolder.getBookingDetails().getBookingDateTime()));

        String finalBody = viewModel.buildSummary(dataHolder.getBookingDetails());
        // Fields are joined with <br> so each one starts a new line when the description is read
        // as HTML.
        finalBody += "<br>Mobile No.: " + userProfile.getProfileContactNumber(this) + "<br>Booking Id: " + dataHolder.getBookingDetails().getBookingId() + "<br>Booking Time: " + sdf.format(date)
                + "<br>Reason: " + dataHolder.getRefundReason();

        final Uri imageUri = dataHolder.getImageUri();
        // Without an image nothing is sent; the else branch dismisses the progress dialog, shows a
        // snackbar and re-enables the button.
        if (imageUri != null) {

            Bitmap bmp = ImageUtils.decodeBitmap(this, imageUri, 400, 400, 100);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytea = stream.toByteArray();

            // The injected RawResponse is filled with the bytes and content type and becomes the
            // multipart part below.
            attachment.setContentType("image/png");
            attachment.setBody(bytea);

            if (attachment != null) {
                final String email = userProfile.getProfileEmail(this);

                Map<String, String> params = new HashMap<>();
                params.put("source", "2");
                // description carries the HTML body built above; the other values are sent as the
                // fixed strings shown.
                params.put("description", finalBody);
                params.put("email", email);
                params.put("subject", "Refund Request");
                params.put("status", "2");
                params.put("priority", "1");

                Map<String, RawResponse> attachments = new HashMap<>();
                // The single image is sent under the key attachments[].
                attachments.put("attachments[]", attachment);

                requestClient.sendRequestWithParamMap(RequestType.SUPPORT_CENTER_REFUND_REQ, null, params, attachments);

            } else {

                SnackbarUtils.show(findViewById(R.id.main), getString(R.string.click_a_ticket));

            }
        } else {
            TransUtils.dismissProgressDialog();
            SnackbarUtils.show(findViewById(R.id.main), getString(R.string.click_a_ticket));
            binding.requestRefundButton.setEnabled(true);
        }

    }


    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        TransUtils.dismissProgressDialog();
        // Any success opens the success screen; the response body is not read.
        supportRepository.openRefundSuccess();
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object body, LannenoException.ErrorCode errorCode) {
        TransUtils.dismissProgressDialog();
        SnackbarUtils.show(findViewById(R.id.main), getString(R.string.generic_error_message));
        // Re-enabled so the user can submit again.
        binding.requestRefundButton.setEnabled(true);
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, com.ralrobex.error.ErrorType errorType, VolleyError error) {
        TransUtils.dismissProgressDialog();
        if(errorType == com.ralrobex.error.ErrorType.NO_INTERNET_ERROR){
            SnackbarUtils.show(findViewById(R.id.main), getString(R.string.no_internet_msg));
        }else{
            SnackbarUtils.show(findViewById(R.id.main), getString(R.string.generic_error_message));
        }
        binding.requestRefundButton.setEnabled(true);
    }

}
