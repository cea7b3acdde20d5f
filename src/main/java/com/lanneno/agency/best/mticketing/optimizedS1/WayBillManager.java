/*
 * Uploads the last saved way bill, stored as JSON under the shared-preference key
 * last_way_bill_details, and passes the server result to registered callbacks. syncWayBillInfo
 * parses that JSON into WayBillData and sends one BEST_WAY_BILL_NO_SYNC request at a time, guarded
 * by isProcessing. WebRequestClient reports back through this class's ResponseCallback methods,
 * which clear the flag, log analytics events, notify receivers and then empty the receiver set.
 * Only a success reply with code 5000 clears the stored JSON, which is the key isLastWayBillSynced
 * checks.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.error.ErrorType;
import com.google.gson.Gson;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.UpdateTransactionStatusEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.LannenoApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WayBillManager implements ResponseCallback {

    private static WayBillManager INSTANCE;
    private WebRequestClient webRequestClient;
    /**
     * Receivers are notified once and then removed, so a caller must register again before each
     * sync to hear its result.
     */
    private Set<ResponseCallback> responseReceivers;
    private String paymentMethodSelected;
    private String walletUsed;
    /**
     * Set when a request is sent and cleared by each of the three callbacks, so a second
     * syncWayBillInfo call before a reply sends nothing.
     */
    private boolean isProcessing = false;
    private Gson gson;
    private Context context;

    public WayBillManager(Context context) {
        this.context = context;
        webRequestClient = new WebRequestClient(context, this);
        responseReceivers = new HashSet<>();

        gson = new Gson();
    }

    public void setPaymentMethodSelected(String paymentMethodSelected) {
        this.paymentMethodSelected = paymentMethodSelected;
    }

    public void setWalletUsed(String walletUsed) {
        this.walletUsed = walletUsed;
    }

    /**
     * Unsynchronized lazy singleton: the first caller's context is kept in the static field, and
     * contexts passed later are ignored.
     */
    public static WayBillManager getInstance(Context context) {
        if(INSTANCE == null) {
            INSTANCE = new WayBillManager(context);
        }

        return INSTANCE;
    }

    public void addResponseReceiver(ResponseCallback responseReceiver) {
        responseReceivers.add(responseReceiver);
    }

    /**
     * Mutates the passed data by stamping the current session id on it, then logs the way-bill,
     * ticket, booking and session values as one CleverTap event.
     */
    public void logWillBillInfo(WayBillData wayBillData) {
        wayBillData.setSessionId(LannenoApplication.getSessionId2());
        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "WayBill No. :" + wayBillData.getWayBillNo());
        map.put("extra_param_2", "Ticket No. :" + wayBillData.getTicketNo());
        map.put("extra_param_3", "Booking No. :" + wayBillData.getBookingNo());
        map.put("extra_param_4", "Session Id :" + wayBillData.getSessionId());
        CleverTapEventManager.getInstance(context).logEvent("WAY_BILL_SAVE", WayBillManager.class.getName(),
                "DB_WRITE", map);
    }

    public void syncWayBillInfo() {
        if(!isProcessing) {
            //checking for last way bill to hit;
            String wayBillDetailsJson = SharedPreferenceConnector.readString(context, "last_way_bill_details", null);

            // No stored JSON means nothing is pending, so no request is sent and registered
            // receivers get no callback.
            if(wayBillDetailsJson != null) {
                WayBillData wayBillData = gson.fromJson(wayBillDetailsJson, WayBillData.class);
                isProcessing = true;
                webRequestClient.sendRequestWithBody(RequestType.BEST_WAY_BILL_NO_SYNC, null, null, wayBillData);
            }
        }
    }

    public boolean isLastWayBillSynced() {
        return SharedPreferenceConnector.readString(context, "last_way_bill_details", null) == null;
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
        // Assumes the server-error payload is a BaseResponse with a non-null error object; its
        // error text feeds both the soft-error log and the failure event.
        BaseResponse baseResponse = (BaseResponse) response;
        isProcessing = false;
        HashMap<String, Object> map = new HashMap<>();
        map.put("extra_param_1", "Api Status :" + baseResponse.getStatus());
        map.put("extra_param_2", "Error Code : " + baseResponse.getCode());
        map.put("extra_param_3", baseResponse.getError().getErrorCodeText());
        CleverTapEventManager.getInstance(context).logEvent("Soft Error", WayBillManager.class.getName(),
                "ApiResponse", map);
        sendUpdateTransactionStatusEvent("Failure", baseResponse.getError().getErrorCodeText());

        for(ResponseCallback responseCallback : responseReceivers) {
            // Receivers get false as the response object, not the BaseResponse, and a null error
            // code.
            responseCallback.onServerErrorResponseReceived(requestType, false, null);
        }

        responseReceivers.clear();
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        isProcessing = false;
        for(ResponseCallback responseCallback : responseReceivers) {
            responseCallback.onClientErrorResponseReceived(requestType, errorType, volleyError);
        }

        responseReceivers.clear();
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        isProcessing = false;
        switch (requestType) {
            case BEST_WAY_BILL_NO_SYNC: {
                BaseResponse baseResponse = (BaseResponse) response;
                // Only code 5000 counts as synced. Any other code keeps the stored JSON and the
                // registered receivers without notifying them, and because isProcessing is already
                // cleared, a later sync can retry.
                if(baseResponse.getCode() == 5000) {
                    // Clearing this key ends the pending state that syncWayBillInfo and
                    // isLastWayBillSynced read.
                    SharedPreferenceConnector.writeString(context, "last_way_bill_details", null);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("extra_param_1", "Api Status :" + baseResponse.getStatus());
                    CleverTapEventManager.getInstance(context).logEvent("Api Success", WayBillManager.class.getName(),
                            "ApiResponse", map);

                    for(ResponseCallback responseCallback : responseReceivers) {
                        responseCallback.onSuccessResponseReceived(requestType, true);
                    }

                    responseReceivers.clear();
                    // Sent after the receivers are notified and cleared, so a receiver that throws
                    // stops this event from being tracked.
                    sendUpdateTransactionStatusEvent("Success", "");
                }
            }
            break;

            default: {

            }
        }
    }


    private void sendUpdateTransactionStatusEvent(String status, String failureReason) {
        UpdateTransactionStatusEvent updateTransactionStatusEvent = new UpdateTransactionStatusEvent.UpdateTransactionStatusBuilder()
                .setPage((context instanceof HomeActivity) ? "M-Ticket Home" : "Receipt")
                .setConnectivity(NoNetworkDialog.getConnectionType(context))
                .setStatus(status)
                .setFailureReason(failureReason)
                .build();
        CleverTapEventManager.getInstance(context).trackEvent(updateTransactionStatusEvent, context);
    }
}
