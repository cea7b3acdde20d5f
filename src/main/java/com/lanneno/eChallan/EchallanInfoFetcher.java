/*
 * Sends one e-challan lookup request and turns each reply into navigation or a message.
 * fetchChallanInfo stores the number, posts the request with company, item and identifier
 * parameters, and shows a loading dialog; every callback hides that dialog first. Success and
 * reply code 7111 both save the number into TicketStorage, which is trimmed to three recent
 * entries, and success also opens the challan list with the returned details. Other server codes
 * set the home-screen progress flags or show a dialog, and client errors show a snackbar.
 */
package com.lanneno.eChallan;

import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.ralrobex.dialog.LoadingDialog;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.error.ErrorType;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;
import com.lanneno.eChallan.EchallanApiModel.EchallanInfoResponseModel;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the challans for one number and routes the result: the list screen on success, a dialog
 * or snackbar on failure. The number is kept per instance for saving it as a recent entry.
 */
public class EchallanInfoFetcher implements ResponseCallback {

    public MessageDialog dialog;
    private String challanNumber;
    private EchallanNavigator navigator;
    private LoadingDialog progressDialog;

    public EchallanInfoFetcher(EchallanNavigator navigator) {
        this.navigator = navigator;
    }

    public void fetchChallanInfo(String challanNumber){
        // Kept so the success and 7111 branches can store the queried number as a recent entry.
        this.challanNumber = challanNumber;
        // A new client is created per lookup, with this instance as callback, so each reply
        // reaches the fetcher that holds the matching number.
        WebRequestClient client = new WebRequestClient(navigator.getActivity());
        client.setCallback(this);
        Map<String, String> extraParameters = new HashMap<String, String>();
        extraParameters.put("company", Agency2.MUMBAI_TRAFFIC_CONTROL.getCompanyName());
        extraParameters.put("item", ItemType.ECHALLAN.getItemType());
        extraParameters.put("identifier", challanNumber);
        client.sendRequestWithBody(RequestType.GET_ECHALLAN_INFO, null, extraParameters, null);
        // Passes silent as false to LoadingDialog.show; the dialog reference is kept so that
        // hideProgress can dismiss it.
        showProgress(false);
    }

    @Override public void onSuccessResponseReceived(RequestType requestType, Object object) {
        hideProgress();
        switch (requestType) {
            case GET_ECHALLAN_INFO:
                EchallanInfoResponseModel responseModel = (EchallanInfoResponseModel) object;
                List<EchallanDetailModel> informationModels = responseModel.getData();
                // The queried number is saved as recent.
                saveRecentChallan(challanNumber);
                // The cast requires the parsed data list to be an ArrayList, because
                // openChallanList only accepts that type.
                navigator.openChallanList(false, (ArrayList<EchallanDetailModel>) informationModels);
                break;
            default:
                break;
        }
    }

    @Override public void onServerErrorResponseReceived(RequestType requestType, Object object, LannenoException.ErrorCode errorCode) {
        hideProgress();
        switch (requestType) {
            case GET_ECHALLAN_INFO:
                EchallanInfoResponseModel responseModel = (EchallanInfoResponseModel) object;
                // Reaches the home view model through the activity, so the navigator's activity
                // must be an EchallanHomeActivity or this cast throws ClassCastException.
                EchallanHomeViewModel homeViewModel = (EchallanHomeViewModel) ((EchallanHomeActivity)navigator.getActivity()).getNavigationHandler();
                switch (responseModel.getCode()){
                    case 7109:
                        // Code 7109 sets inProgress, which also sets busy, on the home screen
                        // instead of showing a dialog.
                        homeViewModel.setInProgress(true);
                        break;
                    case 7110:
                        showErrorDialog(navigator.getActivity().getString(R.string.echallan_error_title1), navigator.getActivity().getString(R.string.echallan_error_message1));
                        break;
                    case 7111:
                        // Unlike 7110, code 7111 also saves the number as recent before showing
                        // the same dialog.
                        saveRecentChallan(challanNumber);
                        showErrorDialog(navigator.getActivity().getString(R.string.echallan_error_title1), navigator.getActivity().getString(R.string.echallan_error_message1));
                        break;
                    default:
                        // Any other code shows the server's error text with an empty title.
                        showErrorDialog("", responseModel.getError().getErrorCodeText());
                }
                break;
            default:
                break;
        }
    }

    public void saveRecentChallan(String challanNumber){
        //Save new challan
        TicketStorage storage = TicketStorage.getInstance(navigator.getActivity());
        storage.saveRecentEchallan(challanNumber);
        //If the size is greater than 3, delete first one
        ArrayList<String> recentIdentities = storage.getRecentChallanIdentities();
        // Removes at most one entry per save: with three stored, saving a fourth gives size 4, so
        // the first entry is deleted and three remain.
        if(recentIdentities!=null && recentIdentities.size()>3){
            storage.deleteFirstChallan();
        }
    }

    @Override public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        hideProgress();
        switch (requestType) {
            case GET_ECHALLAN_INFO:
                showNetworkError(errorType);
                break;
            default:
                break;
        }
    }

    private void showErrorDialog(String title, String message){
        dialog = new MessageDialog(navigator.getActivity());
        dialog.display(R.drawable.ic_alert, title, message, navigator.getActivity().getString(R.string.ok_got_it), null, false,null);
        // setCancelable(false) stops the back key from dismissing the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }


    public void showProgress(boolean silent) {
        progressDialog = LoadingDialog.show(navigator.getActivity(), null, null, true, silent, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clearing the reference on cancel lets a later hideProgress skip the dialog.
                dialog.dismiss();
                progressDialog = null;
            }
        });
    }

    public void hideProgress() {
        // Acts only on a dialog that is showing; the reference is cleared whether dismiss succeeds
        // or throws.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog = null;
            }
        }
    }

    public void showNetworkError(ErrorType type) {
        String msg;
        // Timeout, server and no-internet errors each get their own message; any other type falls
        // back to the server message.
        switch (type) {
            case TIMEOUT_ERROR:
                msg = navigator.getActivity().getString(R.string.err_timeout_msg);
                break;
            case SERVER_ERROR:
                msg = navigator.getActivity().getString(R.string.err_server_msg);
                break;
            case NO_INTERNET_ERROR:
                msg = navigator.getActivity().getString(R.string.no_internet_msg);
                break;
            default:
                msg = navigator.getActivity().getString(R.string.err_server_msg);
                break;
        }
        // The snackbar is anchored to the activity's root content view.
        SnackbarUtils.showWithDuration(navigator.getActivity().findViewById(android.R.id.content), msg, 0);
    }
}
