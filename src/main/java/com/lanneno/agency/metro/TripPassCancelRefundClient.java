/*
 * Offers a bottom-sheet confirmation for cancelling or refunding a metro trip pass, and loads the
 * user's profile with active bookings. showBottomDialog shows the message. Its proceed button
 * first processes any profile response passed in. It then injects the support-center dependencies,
 * stores booking details and a request code in the shared ScDataHolder, and opens the metro refund
 * screen. fetchProfileInfo requests the profile, runs handleProfileResponse on success and
 * forwards every outcome to an optional caller callback. handleProfileResponse hands the response
 * to MetroTokenClient for active passes and active tickets.
 */
package com.lanneno.agency.metro;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.android.volley.VolleyError;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.ProgressDialogUtils;
import com.valrebex.lanneno.ui.view.CustomFontButton;
import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.lanneno.R;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.CustomerCards;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.ui.LannenoApplication;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TripPassCancelRefundClient {

    /**
     * Used both as the request code stored in scDataHolder and as the one passed to
     * openMetroRefundForResult, so the two always carry the same value, 100.
     */
    public static final int REQUEST_CANCEL_REFUND_TP = 100;
    private static final String TAG = "TPCancelRefundClient";

    private Activity actContext;
    /**
     * Replaced on every showBottomDialog call; the click listeners read this field when clicked,
     * so they dismiss whichever dialog was created last.
     */
    private Dialog mBottomSheetDialog;

    /**
     * Null until the proceed button runs the injection in showBottomDialog; both injected fields
     * are read only after that step.
     */
    @Inject
    ScDataHolder scDataHolder;

    @Inject
    public SupportCenterNavigator scNavigator;

    public TripPassCancelRefundClient (Activity actContext) {
        this.actContext = actContext;
    }


    /**
     * Method to show Bottom Dialog View
     */
    public void showBottomDialog(final Object obj, final String errorMsg, final Agency2 co_name) {
        // obj, when given, must be a UserProfileInfoResponse, since the proceed handler casts it;
        // co_name selects both the booking details and the refund screen.
        mBottomSheetDialog = new Dialog (actContext, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (R.layout.bottom_dialog_layout);
        mBottomSheetDialog.setCancelable (true);

        DisplayMetrics displayMetrics = actContext.getResources().getDisplayMetrics();
        // The sheet is full width, pinned to the bottom and a third of the screen high; on a
        // 1920-pixel-high display that is 640 pixels.
        final int height = displayMetrics.heightPixels / 3;

        mBottomSheetDialog.getWindow ().setLayout (WindowManager.LayoutParams.MATCH_PARENT, height);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();


        CustomFontTextView txtView = mBottomSheetDialog.findViewById (R.id.txt_message);
        txtView.setText(errorMsg);

        final ImageButton ibCancelButton = mBottomSheetDialog.findViewById (R.id.ib_cancel_button);
        ibCancelButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss ();
            }
        });

        final CustomFontButton btnProceed = mBottomSheetDialog.findViewById (R.id.btn_cancel_pass);
        btnProceed.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // The sheet closes first, and any profile response passed in is handed to
                // handleProfileResponse before the refund screen is requested.
                mBottomSheetDialog.dismiss ();
                if (obj != null) {
                    final UserProfileInfoResponse networkRes = (UserProfileInfoResponse) obj;
                    handleProfileResponse(networkRes);
                }
                ((LannenoApplication) actContext.getApplication()).initAppComponent();
                ((LannenoApplication) actContext.getApplication()).getAppComponent().supportCenterComponentBuilder()
                        .providerModule(new ProviderModule(actContext)).build().inject(TripPassCancelRefundClient.this);
                // The injection just above fills scDataHolder and scNavigator and runs again on
                // each click; these three calls depend on it and would meet null fields without
                // it.
                scDataHolder.setBookingDetails(MetroTokenClient.getMetroPassBookingDetails(actContext, co_name));
                scDataHolder.setRequestCode(REQUEST_CANCEL_REFUND_TP);
                scNavigator.openMetroRefundForResult(co_name, REQUEST_CANCEL_REFUND_TP);

                // For these two agencies the current activity is finished once the refund screen
                // is requested; other agencies leave it open.
                if (co_name == Agency2.DELHI_METRO
                        || co_name == Agency2.MUMBAI_MONORAIL) {
                    actContext.finish();
                }
            }
        });
    }

    /** Method to fetch profile info with the active bookings
     * @param responseReceivedListener optional listener the response is passed on to
     */
    public void fetchProfileInfo(String id, final ResponseCallback responseReceivedListener) {
        // The progress dialog stays up until one of the three callbacks below dismisses it, each
        // one doing so before forwarding to the caller's listener.
        ProgressDialogUtils.show (false, actContext, "Please Wait, fetching active pass");
        final Map<String, String> queryParamMap = new HashMap ();
        // Sent as active-bookings=true in the query map of the profile request.
        queryParamMap.put ("active-bookings", "true");
        new UserProfileManager(actContext, new ResponseCallback () {
            @Override
            public void onSuccessResponseReceived(RequestType requestType, Object response) {
                Log.d (TAG, "onSuccessResponseReceived : " + response + "\n");
                ProgressDialogUtils.dismiss ();
                // The success payload is cast to UserProfileInfoResponse and processed here before
                // the caller's listener, if any, receives it.
                final UserProfileInfoResponse userProfileInfoResponse = (UserProfileInfoResponse) response;
                handleProfileResponse(userProfileInfoResponse);
                if (responseReceivedListener != null) {
                    responseReceivedListener.onSuccessResponseReceived(requestType, response);
                }
            }

            @Override
            public void onServerErrorResponseReceived(RequestType requestType, Object errorResponseData, LannenoException.ErrorCode errorCode) {
                // Error paths skip handleProfileResponse; they only dismiss the progress dialog
                // and forward to the listener.
                Log.d (TAG, "onServerErrorResponseReceived : " + errorResponseData + "\n");
                ProgressDialogUtils.dismiss ();
                if (responseReceivedListener != null) {
                    responseReceivedListener.onServerErrorResponseReceived(requestType, errorResponseData, errorCode);
                }
            }

            @Override
            public void onClientErrorResponseReceived(RequestType requestType, ErrorType clientError, VolleyError volleyError) {
                Log.d (TAG, "onClientErrorResponseReceived ");
                ProgressDialogUtils.dismiss ();
                if (responseReceivedListener != null) {
                    responseReceivedListener.onClientErrorResponseReceived(requestType, clientError, volleyError);
                }
            }
        }).getProfileInfo(null, queryParamMap);
    }


    /**
     * A card whose company name is rejected by Agency2.valueOf is logged and skipped. Any other
     * exception, such as a missing data object, is logged and ends the whole method. The remaining
     * cards and the active-ticket step are then skipped.
     */
    private void handleProfileResponse(final UserProfileInfoResponse networkRes) {
        try {
            // Each card's company name is matched to an Agency2 constant by exact name; every
            // metro-agency card calls fetchActivePasses with the whole response, so two metro
            // cards make two calls.
            if (networkRes != null && !CommonUtils.isEmpty(networkRes.getData ().getCustomerCardsList ())) {
                for (CustomerCards card : networkRes.getData ().getCustomerCardsList ()){
                    String companyName = card.getCompany ();
                    if (!CommonUtils.isEmpty (companyName)) {
                        final Agency2 company;
                        try {
                            company = Agency2.valueOf(companyName);
                        } catch (IllegalArgumentException e) {
                            Log.e (TAG, "Unknown company in profile card: " + companyName);
                            continue;
                        }
                        if (company.isMetroAgency()) {
                            MetroTokenClient.fetchActivePasses(actContext, networkRes);
                        }
                    }
                }
            }

            // Runs independently of the card loop, so active tickets are handled even when the
            // card list is empty.
            if (networkRes != null && !CommonUtils.isEmpty (networkRes.getData ().getActiveTicketsList ())) {
                MetroTokenClient.fetchActiveTickets(actContext, networkRes);
            }
        } catch (Exception e) {
            Log.e (TAG, "Exception while handling profile response.");
            e.printStackTrace ();
        }
    }

}
