/*
 * Runs a sync pass that pushes unsynced tickets to a remote endpoint and flags the tickets the
 * server accepts. onPerformSync loads unsynced tickets from TicketStorage, groups them by their
 * agency string, and hands each group whose agency is Agency2.BEST to syncBestTickets. That method
 * pulls the way bill data out of each ticket's stored transaction JSON, posts the list as one JSON
 * array through the shared Volley queue, and marks each returned booking id as synced when the
 * server answers with success. The ticketProvider field is set in onPerformSync and read later by
 * the asynchronous response listener.
 */
package com.lanneno.syncf.agency.best.mticket;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrobex.domain.agency.Agency2;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanneno.R;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BestMticketSyncAdapter syncs the locally stored pending tickets with the S2 server
 */

public class BestMticketSyncAdapter extends AbstractThreadedSyncAdapter {

    protected static String TAG = "BestMTicketSyncAdapter";
    /**
     * Kept from the constructor and used for resources, ticket storage, the request queue and the
     * auth token.
     */
    protected Context context;
    protected ContentResolver contentResolver;

    public BestMticketSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    public BestMticketSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Assigned at the start of each onPerformSync and read by the Volley response callback when it
     * marks tickets as synced.
     */
    TicketStorage ticketProvider;
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        try {
            Log.i(TAG, "synching .... ");
            ticketProvider = TicketStorage.getInstance(this.context);
            List<Ticket> pendingTickets = ticketProvider.getUnsyncedTickets();
            // Maps each agency string to its tickets, in the order storage returned them, so each
            // agency's tickets are sent in one request.
            Map<String, List<Ticket>> agencyWiseTickets = new HashMap<>();
            Log.i(TAG, "pending tickets => " + pendingTickets.size());
            Log.i(TAG, pendingTickets.toString());
            if (pendingTickets != null && pendingTickets.size() > 0) {
                for (Ticket ticket : pendingTickets) {
                    if (!agencyWiseTickets.containsKey(ticket.getAgency())) {
                        agencyWiseTickets.put(ticket.getAgency(), new ArrayList<Ticket>());
                    }
                    Log.i(TAG, "Found ticket " + ticket.getBookingId());
                    agencyWiseTickets.get(ticket.getAgency()).add(ticket);
                }

                for (Map.Entry<String, List<Ticket>> entry: agencyWiseTickets.entrySet()) {
                    // valueOf throws for a string that isn't an Agency2 constant name. Such a
                    // group is counted as an error and skipped, and the remaining groups are sent.
                    Agency2 companyName;
                    try {
                        companyName = Agency2.valueOf(entry.getKey());
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Log.i(TAG, "Unknown agency " + entry.getKey());
                        syncResult.stats.numParseExceptions++;
                        continue;
                    }

                    Log.i(TAG, "Found company name => " + companyName.name());
                    // Only BEST groups are uploaded. A group for any other valid Agency2 constant
                    // is logged and left unsynced, so its tickets come back on the next pass.
                    switch (companyName) {
                        case BEST:
                            this.syncBestTickets(entry.getValue());
                            break;
                        default:
                            Log.i(TAG, "Unsupported agency");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown during the pass itself, including a parse failure while
            // syncBestTickets builds the body, ends the whole pass and is counted as an I/O error.
            // Failures inside the later Volley callbacks are not counted here.
            syncResult.stats.numIoExceptions++;
        }
    }

    /**
     * Reads the endpoint URL from string resources; because the method is protected, a subclass
     * can override it.
     */
    protected String getMTicketS2Url() {
        return context.getResources().getString(R.string.BEST_MTICKET_S2_URL);
    }

    protected void syncBestTickets(List<Ticket> tickets) {
        // The request is only queued here and its result is handled later on Volley's callbacks,
        // so onPerformSync returns before the server answers.
        RequestQueue mRequestQueue = RequestQueueManager.getInstance(context).getRequestQueue();
        final Gson gson = new Gson();
        List<Object> requestJsonMap = new ArrayList<>();
        for (Ticket ticket: tickets) {
            // Each ticket's transaction object is a JSON string parsed as TicketLocalStorageData,
            // and only its way bill data goes into the request, so two tickets produce a
            // two-element JSON array.
            requestJsonMap.add(gson.fromJson(ticket.getTransactionObject(), TicketLocalStorageData.class).getWayBillData());
        }
        final String jsonBody = gson.toJson(requestJsonMap);
        Log.i(TAG, "Sending Request => " + jsonBody);

        StringRequest eventsHistoryRequest = new StringRequest(Request.Method.POST, this.getMTicketS2Url(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "S2 sync API response " + response);
                        Map map;
                        try {
                            // Gson reads JSON numbers in a raw HashMap as Double, which is why the
                            // code goes through Double below: a code of 5000 arrives as 5000.0,
                            // and intValue turns it back into 5000.
                            map = gson.fromJson(response, HashMap.class);
                        } catch (JsonSyntaxException e) {
                            Log.i(TAG, "Unreadable S2 sync API response");
                            return;
                        }
                        // Tickets are marked only when the response code equals 5000. The data
                        // field is read as the list of booking ids to flag, so any ticket the
                        // server leaves out stays unsynced and is sent again on the next pass.
                        if (map != null && map.get("code") != null
                                && new Double(map.get("code").toString()).intValue() == 5000) {
                            for (String bookingId :
                                    (ArrayList<String>)map.get("data")) {
                                Log.i(TAG, "Updating synching flag for " + bookingId);
                                ticketProvider.markTicketSynced(bookingId);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged. The tickets stay unsynced for the next
                // pass, and syncResult is not updated because the pass has already returned.
                Log.i(TAG, "Volley Server Error " + error.getMessage());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() throws  AuthFailureError {
                try {
                    Log.i(TAG, "request body " + jsonBody);
                    // The body is the JSON array built above, encoded as UTF-8 to match the
                    // declared content type.
                    return jsonBody == null ? null : jsonBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    Log.i(TAG, "Unsupported Encoding while trying to get the bytes of " + jsonBody + " using utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headersMap = new HashMap<>();
                // The user's auth token is sent on every request in the lanneno-token header.
                headersMap.put("lanneno-token", UserProfileManager.getAuthToken(BestMticketSyncAdapter.this.context));
                return headersMap;
            }
        };
        mRequestQueue.add(eventsHistoryRequest);
    }
}
