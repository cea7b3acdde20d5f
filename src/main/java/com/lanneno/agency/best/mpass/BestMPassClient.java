/*
 * Drives the M-Pass flow for the BEST agency: it builds fare requests and payment booking lists,
 * keeps the pass state in secure preferences, and sends offline validation records to a server.
 * The selected stops are kept in instance fields by getMPassFareDetails and read again by
 * navToPaymentScreenForMPass, so both must run on the same instance and in that order. For
 * validation sync, storeMpassLocalyForSync writes a record to TicketStorage, and
 * scheduleSyncMpassValidation sets two repeating alarms aimed at the sync receivers.
 * syncMpassValidation posts the unsynced BEST records, and a success response marks them synced
 * and cancels both alarms. fetchActiveMPass fills the local pass id, booking, expiry and
 * registration details from a profile response.
 */
package com.lanneno.agency.best.mpass;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l0.User;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.pass.PassCatalog.PassCategory;
import com.ralrobex.domain.pass.PassCatalog.PassProduct;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.logger.analytics.ProductAction;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestDPassClient;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassValidationActivity;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.agency.best.model.BestPPassDetailsResponseData;
import com.lanneno.agency.best.mpass.ui.BestMPassFareFragment;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.registration.BestRegistrationActivity;
import com.lanneno.agency.nmmt.optimizedS1.TicketPaymentManager;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.CustomerCards;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.ui.LannenoApplication;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestMPassClient implements BestMPass, iBestMpassSync, iLocalBestMpassProcessor {

    /**
     * Display labels for the pass categories; DIST_WISE_VALUE is also matched, ignoring case,
     * against the stored pass category in isMPassInfoSyncRequiredForDistancePass.
     */
    public final static String FIXED_AMNT_VALUE = "Fixed Amount Passes";
    public final static String DIST_WISE_VALUE = "Distance-wise bus pass";

    private static final String TAG = "BestMPassClient";
    /**
     * Set only by the two-argument constructor; getMPassFareDetails sends through it, so an
     * instance built with the one-argument constructor throws NullPointerException there.
     */
    private WebRequestClient mWebRequestClient;
    private Context mContext;
    /**
     * Both stops keep the values from the last getMPassFareDetails call; when either is null, no
     * route is attached to the item.
     */
    private Stop sourceStopSelected;
    private Stop destinationStopSelected;

    public BestMPassClient(Context context) {
        mContext = context;
    }

    /**
     * The callback given here receives the asynchronous response of the fare request sent by
     * getMPassFareDetails.
     */
    public BestMPassClient(Context context, ResponseCallback callback) {
        this(context);
        mWebRequestClient = new WebRequestClient(context, callback);
    }

    @Override
    public String[] fetchPassCategory() {
        Log.i(TAG, "Fetching M-Pass categories.");
        // Categories come from a string-array resource, not from PassCategory.
        return mContext.getResources().getStringArray(R.array.arr_pass_category);
    }

    @Override
    public String[] fetchPassTypes(PassCategory passCategory) {
        Log.i(TAG, "Fetching M-Pass types for category selected :" + passCategory);
        return PassProduct.getNamesByPassType(passCategory);
    }

    public String[] fetchPassTypeDescription(PassCategory passCategory) {
        Log.i(TAG, "Fetching M-Pass description for category selected :" + passCategory);
        return PassProduct.getDescriptionsByPassType(passCategory);
    }

    @Override
    public void getMPassFareDetails(Activity activity, Bundle args, UserProfileInfo profileInfo) {
        Log.i(TAG, "Fetching M-Pass fares.");
        if(activity instanceof BestPassEntryActivity)
            ((BestPassEntryActivity)activity).showProgressBar(false);
        // PASS_CATEGORY and PASS_TYPE must be present, or getValue below throws; START_STOP and
        // END_STOP may be absent.
        PassCategory passCategory = (PassCategory) args.get("PASS_CATEGORY");
        PassProduct passProduct = (PassProduct) args.get("PASS_TYPE");
        sourceStopSelected = (Stop) args.get("START_STOP");
        destinationStopSelected = (Stop) args.get("END_STOP");
        Item item = new Item(PaymentAction.RENEW, "0", null, ItemType.M_PASS);
        item.setActivationCriteria("DURATION");
        item.setConcession("NONE");
        item.setItemType(ItemType.M_PASS.getItemType());
        item.setPassCategory(passCategory.getValue());
        item.setItemSubType((passProduct.getValue()));
        // Activation date is today in the yyyy-MM-dd pattern, in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        item.setActivationDate(dateFormat.format(new Date()));
        // A route is attached only when both stops were passed.
        if(sourceStopSelected != null && destinationStopSelected != null)
            setRouteDetailsForDistanceMPass(item, sourceStopSelected, destinationStopSelected);
        User user = new User();
        // First and last name are joined with one space; a null part is written as the text
        // "null".
        user.setName(profileInfo.getFirstName() + " " + profileInfo.getLastName());
        user.setDob(profileInfo.getDateOfBirth());
        user.setType("REGULAR");
        item.setUser(user);
        mWebRequestClient.sendRequestWithBody(RequestType.BEST_P_PASS_FARE, null, null, item);
    }

    @Override
    public boolean isMPassAvailable(Context context) {
        UserProfileManager userProfileManager = new UserProfileManager(context);
        Log.i(TAG, "M-Pass available locally :" + !CommonUtils.isEmpty(userProfileManager.getMPassId(context)));
        // A pass counts as available when a non-empty M-Pass id is stored, whether or not a
        // booking is stored.
        return (!CommonUtils.isEmpty(userProfileManager.getMPassId(context)));
    }

    @Override
    public boolean isBestMPassValidated(Context context) {
        Log.i(TAG, "M-Pass isBestMPassValidated :" + SharedPrefs.getBoolean(context, "M_PASS_VALIDATE_STATUS", false));
        // Defaults to false when the flag was never written.
        return SecurePrefs.getBoolean(context, "M_PASS_VALIDATE_STATUS", false);
    }

    @Override
    public void updateBestMPassValidateStatus(Context context, boolean status) {
        Log.i(TAG, "M-Pass update Validation status:" + status);
        SecurePrefs.putBoolean(context, "M_PASS_VALIDATE_STATUS", status);
    }

    @Override
    public void saveCurrentBestMPassBookingDetails(Context context, BookingDetails bookingDetailsList) {
        try {
            Log.i(TAG, "M-Pass booking details saving in SPref");
            SecurePrefs.putString(context, "M_PASS_CURRENT_BOOKING", new Gson().toJson(bookingDetailsList));
        } catch (Exception e) {
            Log.e(TAG, "Exception while saving M-Pass booking details in SPref");
            e.printStackTrace();
            SecurePrefs.putString(context, "M_PASS_CURRENT_BOOKING", null);
        }
    }

    @Override
    public BookingDetails getCurrentBestMPassBookingDetails(Context context) {
        try {
            Log.i(TAG, "Fetching M-Pass booking details from SPref");
            String strBookingDetailsList = SecurePrefs.getString(context, "M_PASS_CURRENT_BOOKING", null);
            if (!CommonUtils.isEmpty(strBookingDetailsList)) {
                return new Gson().fromJson(strBookingDetailsList, BookingDetails.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while getting M-Pass booking details from SPref");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void storeMPassExpiry(Context context, String expiryDate) {
        Log.i(TAG, "M-Pass storeMPassExpiry :" + expiryDate);
        // The expiry is stored as text; isMpassExpired reads it as epoch milliseconds.
        SecurePrefs.putString(context, "M_PASS_EXPIRY", expiryDate);
    }

    @Override
    public String getMPassExpiry(Context context) {
        Log.i(TAG, "M-Pass Expiry date :" + SecurePrefs.getString(context, "M_PASS_EXPIRY", ""));
        return SecurePrefs.getString(context, "M_PASS_EXPIRY", "");
    }

    public void storeMPassRetryStatus(Context context, boolean status) {
        Log.i(TAG, "M-Pass storeMPassRetryStatus :" + status);
        SecurePrefs.putBoolean(context, "M_PASS_RETRY_STATUS", status);
    }

    /**
     * Read by initiateMpassNavigationFlow to decide whether to fetch the profile again;
     * fetchActiveMPass clears it once a BEST M-Pass booking arrives.
     */
    public boolean isMPassRetryRequired(Context context) {
        Log.i(TAG, "M-Pass storeMPassRetryStatus from sharedPref:" +
                SecurePrefs.getBoolean(context, "M_PASS_RETRY_STATUS", false));
        return SecurePrefs.getBoolean(context, "M_PASS_RETRY_STATUS", false);
    }

    @Override
    public boolean isMpassExpired(String activeExpiry) {
        long expiryDate = CommonUtils.isEmpty(activeExpiry) ?
                0 : Long.parseLong(activeExpiry);
        boolean isExpired = false;
        if (expiryDate < System.currentTimeMillis()) {
            isExpired = true;
        }
        Log.i(TAG, "M-Pass isMpassExpired :" + isExpired);
        return isExpired;
    }

    @Override
    public void clearMpassDataLocally(Context context) {
        clearCurrentValidatedMPassBookingDetail(context);
        storeMPassExpiry(context, null);
    }

    @Override
    public void syncMpassValidation(Context context) {


        try {
            Log.i(TAG, "Synching M-Pass validation transaction");
            TicketStorage ticketStorage = TicketStorage.getInstance(context);
            List<Ticket> pendingTickets = ticketStorage.getUnsyncedTickets();
            Log.i(TAG, "pending tickets => " + pendingTickets.size());
            Log.i(TAG, pendingTickets.toString());
            // Keyed by the agency text stored on each ticket, so each agency gets a single
            // request.
            Map<String, List<Ticket>> ticketMap = new HashMap<>();

            if (pendingTickets != null && pendingTickets.size() > 0) {

                for (Ticket ticket : pendingTickets) {

                    if (!ticketMap.containsKey(ticket.getAgency())) {
                        ticketMap.put(ticket.getAgency(), new ArrayList<Ticket>());
                    }
                    Log.i(TAG, "Found ticket " + ticket.getBookingId());
                    ticketMap.get(ticket.getAgency()).add(ticket);
                }

                for (Map.Entry<String, List<Ticket>> entry : ticketMap.entrySet()) {
                    // valueOf needs an exact constant name; any other text throws
                    // IllegalArgumentException, which the outer catch takes, so groups after it
                    // are skipped.
                    Agency2 agency = Agency2.valueOf(entry.getKey());
                    Log.i(TAG, "Found company name => " + agency.name());

                    switch (agency) {
                        case BEST:
                            // All tickets of the group go in one POST.
                            syncBestMPassDPass(context, entry.getValue());
                            break;

                        default:
                            Log.i(TAG, "Unsupported agency");
                            break;
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void cancelSyncAlarm(Context context, int alarmType) {

        // The attempt count and time are read only to fill the analytics event below.
        int attempt = SharedPreferenceConnector.readInteger(context, "BestMpassDPassAttemptCount", 0);
        long lastAttemptTime = SharedPreferenceConnector.readLong(context, "BestMpassDPassAttemptTime", 0);

        PendingIntent serviceOperation = null;
        switch (alarmType) {

            case ALARM_SHORT_INTERVAL:
                Intent shortAlarmIntent = new Intent(context, MPassSyncReceiverShortInterval.class);
                serviceOperation = PendingIntent.getBroadcast(context, 200, shortAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case ALARM_LONG_INTERVAL:
                Intent longAlarmIntent = new Intent(context, MPassSyncReceiverLongInterval.class);
                serviceOperation = PendingIntent.getBroadcast(context, 250, longAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // Cancelling the long alarm also resets the attempt counter to 0.
                SharedPrefs.putInt(context, "BestMpassDPassAttemptCount", 0);
                break;
        }

        // The event is sent only when an alarm was actually cancelled.
        if (serviceOperation != null) {
            AlarmManager scheduler = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);
            scheduler.cancel(serviceOperation);
            HashMap<String, Object> eventHashMap = new HashMap<>();
            // Any type other than the short one is labelled as the long one; only those two reach
            // this point.
            eventHashMap.put("extra_param_1",
                    "Cancelling alarm :" + (alarmType == ALARM_SHORT_INTERVAL ? "ALARM_SHORT_INTERVAL" : "ALARM_LONG_INTERVAL"));

            eventHashMap.put("extra_param_2",
                    "Attempt: " + attempt);

            eventHashMap.put("extra_param_3",
                    "Last Attempt time: " + lastAttemptTime);

            eventHashMap.put("extra_param_4", "Agency Subtype M-Pass/Daily pass");

            CleverTapEventManager.getInstance(context)
                    .sendInstrumentedEvent("", TicketPaymentManager.class.getName(),
                            "", eventHashMap, Agency2.BEST.getCompanyName());
        }
    }

    @Override
    public void storeMpassLocalyForSync(Context context, BookingDetails bookingDetailsList, WayBillData wayBillData, ItemType itemType) {
        Log.i(TAG, "Store Mpass locally before sync .... ");
        TicketLocalStorageData ticketLocalStorageData = new TicketLocalStorageData();
        ticketLocalStorageData.setBookingDetails(bookingDetailsList);
        ticketLocalStorageData.setWayBillData(wayBillData);
        TicketStorage.getInstance(context).saveBestPass(ticketLocalStorageData, itemType);
    }

    @Override
    public void scheduleSyncMpassValidation(Context context) {
        SharedPrefs.putInt(context, "BestMpassDPassAttemptCount", 0);
        long bootTime = System.currentTimeMillis();
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below Android M the first trigger moves 15000 ms later for both alarms, since the long
        // alarm's start is based on the same time.
        if (sdkVersion < Build.VERSION_CODES.M) {
            bootTime += 15 * 1000;
        }
        AlarmManager scheduler = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        Intent shortIntervalIntent =
                new Intent(context, MPassSyncReceiverShortInterval.class);
        PendingIntent shortIntervalPendingIntent = PendingIntent.getBroadcast(context, 200, shortIntervalIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        scheduler.setRepeating(AlarmManager.RTC_WAKEUP,
                bootTime,
                120000L,
                shortIntervalPendingIntent);

        Intent longIntervalIntent = new Intent(context, MPassSyncReceiverLongInterval.class);
        PendingIntent longIntervalPendingIntent = PendingIntent.getBroadcast(context, 250, longIntervalIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The inexact repeat lets the system batch this alarm with others, so the half-hour
        // spacing is approximate.
        scheduler.setInexactRepeating(AlarmManager.RTC_WAKEUP, bootTime + 30 * 60 * 1000, AlarmManager.INTERVAL_HALF_HOUR, longIntervalPendingIntent);
    }



    private String getMTicketS2Url(Context context) {
        // The sync endpoint comes from a string resource.
        return context.getResources().getString(R.string.BEST_MTICKET_S2_URL);
    }

    /**
     * Turns each ticket's stored transaction JSON back into TicketLocalStorageData, collects the
     * way-bills into one JSON array, and POSTs it with a token header. On a success code, the
     * booking ids returned in data are marked synced and both sync alarms are cancelled. Any other
     * code or a network error changes nothing, so the tickets stay unsynced and the alarms stay
     * scheduled.
     */
    private void syncBestMPassDPass(final Context context, List<Ticket> tickets) {


        RequestQueue httpsRequestQueue = RequestQueueManager.getInstance(context).getRequestQueue();

        final Gson gson = new Gson();
        List<WayBillData> wayBillDataList = new ArrayList<>();

        for (Ticket ticket : tickets) {
            TicketLocalStorageData localStorageData =
                    gson.fromJson(ticket.getTransactionObject(), TicketLocalStorageData.class);
            // A record with no way-bill adds a null entry, which goes into the array as JSON null.
            wayBillDataList.add(localStorageData.getWayBillData());
        }

        final String jsonBody = gson.toJson(wayBillDataList);
        Log.i(TAG, "Sending Request => " + jsonBody);

        final String requestUrl =
                getMTicketS2Url(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "S2 sync API response " + response);

                        // Parsing into an untyped HashMap makes Gson turn every JSON number into a
                        // Double, so the code is read back through Double; a value of 5000.0
                        // becomes 5000.
                        Map<String, Object> responseMap = gson.fromJson(response, HashMap.class);
                        Double domCode = new Double(responseMap.get("code").toString());
                        int code = domCode.intValue();

                        if (code == 5000) {
                            // Assumes data is a JSON array of strings; any other shape throws
                            // inside the listener.
                            ArrayList<String> bookingIds =
                                    (ArrayList<String>) responseMap.get("data");

                            for (String bookingId : bookingIds) {
                                Log.i(TAG, "Updating synching flag for " + bookingId);
                                TicketStorage.getInstance(context)
                                        .markTicketSynced(bookingId);

                            }

                            // Cancelling both alarms stops further scheduled runs until
                            // scheduleSyncMpassValidation is called again.
                            cancelSyncAlarm(context, ALARM_SHORT_INTERVAL);
                            cancelSyncAlarm(context, ALARM_LONG_INTERVAL);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is only logged; tickets and alarms are left as they are.
                        Log.i(TAG, "Volley Server Error " + error.getMessage());
                    }
                }) {

            @Override
            public String getBodyContentType() {
                // Declares the JSON body with its charset so the server reads it as UTF-8.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    Log.i(TAG, "request body " + jsonBody);
                    // A null body sends no content; otherwise the JSON goes out as UTF-8 bytes.
                    return jsonBody == null ? null : jsonBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    Log.i(TAG, "Unsupported Encoding while trying to get the bytes of " + jsonBody +
                            " using utf-8");
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // The server request is authenticated with the user's token in the lanneno-token
                // header.
                header.put("lanneno-token",
                        UserProfileManager.getAuthToken(context));
                return header;
            }
        };

        httpsRequestQueue.add(stringRequest);
    }


    /**
     * Builds a one-item list holding a BestRegistrationItem: ISSUE of E_ID_CARD priced at the
     * fixed registration fee, so price 30.0 and amount "30.0". It takes the stored M-Pass id, the
     * profile's personal fields, the fare item's validity and today's date, and its sub type is
     * M_PASS.
     */
    private ArrayList<Item> getItemsForReg(UserProfileInfo profileInfo, Item item) {
        UserProfileManager userProfileManager = new UserProfileManager(mContext);

        ArrayList<Item> bestMPassItemsBookingReq = new ArrayList<>();

        PricingDetails pricingDetails = new PricingDetails(getMpassRegistartionFee());

        Item mpssItemRes = new BestRegistrationItem(PaymentAction.ISSUE,
                Double.toString(getMpassRegistartionFee()),
                userProfileManager.getMPassId(mContext),
                ItemType.E_ID_CARD);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mpssItemRes.setActivationDate(dateFormat.format(new Date()));
        mpssItemRes.setValidity(item.getValidity());
        ((BestRegistrationItem) mpssItemRes).setDob(profileInfo.getDateOfBirth());
        ((BestRegistrationItem) mpssItemRes).setEmail(profileInfo.getEmail());
        ((BestRegistrationItem) mpssItemRes).setFirstName(profileInfo.getFirstName());
        ((BestRegistrationItem) mpssItemRes).setLastName(profileInfo.getLastName());
        ((BestRegistrationItem) mpssItemRes).setMobile(profileInfo.getMobile());
        ((BestRegistrationItem) mpssItemRes).setGender(profileInfo.getGender());
        ((BestRegistrationItem) mpssItemRes).setProfileImage(profileInfo.getImagePath());
        mpssItemRes.setPricingDetails(pricingDetails);
        ((BestRegistrationItem) mpssItemRes).setItemSubType(ItemType.M_PASS.getItemType());
        bestMPassItemsBookingReq.add(mpssItemRes);

        return bestMPassItemsBookingReq;
    }

    /**
     * Copies the selected fare item into a new RENEW M_PASS item that carries the stored pass id;
     * the amount comes from getItemAmount, so 450.0 becomes "450.0". The activation date is reset
     * to today, and route and user are carried over.
     */
    private ArrayList<Item> getItemsForMPass(Item item) {
        UserProfileManager userProfileManager = new UserProfileManager(mContext);

        ArrayList<Item> bestMPassItemsBookingReq = new ArrayList<>();

        PricingDetails pricingDetailsForMPS = new PricingDetails(item.getItemAmount());

        Item mpassItem = new Item(PaymentAction.RENEW,
                Double.toString(item.getItemAmount()),
                userProfileManager.getMPassId(mContext),
                ItemType.M_PASS);
        mpassItem.setItemSubType(item.getItemSubType());
        mpassItem.setValidity(item.getValidity());
        mpassItem.setExpiryDate(item.getExpiryDate());
        mpassItem.setPassCategory(item.getPassCategory());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mpassItem.setActivationDate(dateFormat.format(new Date()));
        mpassItem.setPricingDetails(pricingDetailsForMPS);
        mpassItem.setRouteDetails(item.getRouteDetails());
        mpassItem.setUser(item.getUser());
        bestMPassItemsBookingReq.add(mpassItem);
        return bestMPassItemsBookingReq;
    }

    /**
     * A registration booking comes first only when no M-Pass id is stored. For example, with a
     * fare total of 500.0, a new user gets [ISSUE E_ID_CARD "30.0", RENEW M_PASS "500.0"] and a
     * registered user gets only the RENEW entry. The RENEW booking's amount comes from the pricing
     * total, while its inner item's amount comes from getItemAmount.
     */
    private ArrayList<BookingDetails> getBookingDetails(UserProfileInfo profileInfo, Item item) {
        UserProfileManager userProfileManager = new UserProfileManager(mContext);

        ArrayList<BookingDetails> bestMPassBookingDetailsList = new ArrayList<>();

        //Check whether M-Pass already registered
        if (CommonUtils.isEmpty(userProfileManager.getMPassId(mContext))) {

            BookingDetails mPassRegBookingDetail = new BookingDetails(
                    PaymentAction.ISSUE,
                    Agency2.BEST,
                    ItemType.E_ID_CARD,
                    new PricingDetails(getMpassRegistartionFee()));
            mPassRegBookingDetail.setItems(Item.cast(getItemsForReg(profileInfo, item)));
            mPassRegBookingDetail.setAmount(Double.toString(getMpassRegistartionFee()));
            bestMPassBookingDetailsList.add(mPassRegBookingDetail);
        }

        BookingDetails mPassBookingDetail = new BookingDetails(
                PaymentAction.RENEW,
                Agency2.BEST,
                ItemType.M_PASS,
                new PricingDetails(item.getPricingDetails().getTotalAmount()));

        mPassBookingDetail.setAmount(Double.toString(item.getPricingDetails().getTotalAmount()));
        mPassBookingDetail.setItems(Item.cast(getItemsForMPass(item)));
        bestMPassBookingDetailsList.add(mPassBookingDetail);

        return bestMPassBookingDetailsList;

    }

    /**
     * Replaces the item's routes with a single RouteDetails; stop ids must be numeric text or
     * Integer.parseInt throws NumberFormatException, and the stage names use the stop names.
     */
    private void setRouteDetailsForDistanceMPass(Item item, Stop sourceStopSelected, Stop destinationStopSelected) {

        ArrayList<RouteDetails> bookingRouteDetails = new ArrayList<>();
        RouteDetails routeDetail = new RouteDetails();
        routeDetail.setSourceId(Integer.parseInt(sourceStopSelected.getBusStopsId()));
        routeDetail.setSourceName(sourceStopSelected.getBusStopName());
        routeDetail.setSourceStageId(sourceStopSelected.getStageNumber());
        routeDetail.setSourceStageName(sourceStopSelected.getBusStopName());

        routeDetail.setDestinationId(Integer.parseInt(destinationStopSelected.getBusStopsId()));
        routeDetail.setDestinationName(destinationStopSelected.getBusStopName());
        routeDetail.setDestinationStageId(destinationStopSelected.getStageNumber());
        routeDetail.setDestinationStageName(destinationStopSelected.getBusStopName());
        bookingRouteDetails.add(routeDetail);
        item.setRouteDetails(RouteDetails.cast(bookingRouteDetails));
    }


    /**
     * Reads the chosen fare item from the fare fragment found by its tag, so that fragment must be
     * attached or this throws. It puts the stops saved by getMPassFareDetails back on the item,
     * then opens the payment screen with the booking list from getBookingDetails.
     */
    public void navToPaymentScreenForMPass(Activity activity, UserProfileInfo profileInfo) {
        BestMPassFareFragment fareFragment = (BestMPassFareFragment)
                activity.getFragmentManager().findFragmentByTag(BestPassEntryActivity.BestPassFragment.M_PASS_FARE.toString());
        Bundle args = fareFragment.getMPassSelectedFareItem();
        Item item = (Item) args.get("SELECTED_FARE_ITEM");
        if(sourceStopSelected != null && destinationStopSelected != null)
            setRouteDetailsForDistanceMPass(item, sourceStopSelected, destinationStopSelected);
        Intent activityIntent = new Intent(activity, PaymentOptionsActivity.class);
        activityIntent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
        activityIntent.putParcelableArrayListExtra("BOOKING_DETAILS", getBookingDetails(profileInfo, item));
        activity.startActivity(activityIntent);
    }


    /**
     * With a stored pass id and no stored booking, it opens the renewal entry screen; with both,
     * it opens the validation screen with the given state and booking. With no id but the retry
     * flag set, it only starts a profile fetch; with neither, it opens registration for a result
     * with request code 1122.
     */
    public void initiateMpassNavigationFlow(Activity activity, UserProfileManager userProfileManager, BestMpassState bestMpassState) {
        if (isMPassAvailable(activity)) {
            if (getCurrentBestMPassBookingDetails(activity) == null) {
                //Tracking M-Pass Renewal
                LannenoApplication.setProductAction(ProductAction.RENEWAL.getValue());

                Intent bestRegIntent = new Intent(activity, BestPassEntryActivity.class);
                bestRegIntent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY);
                bestRegIntent.putExtra("PAGE_TITLE", PaymentAction.RENEW.getActionName());
                activity.startActivity(bestRegIntent);
            } else {
                //Tracking M-Pass Validation
                LannenoApplication.setProductAction(ProductAction.VALIDATION.getValue());

                Intent bestRegIntent = new Intent(activity, BestPassValidationActivity.class);
                bestRegIntent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_INFO);
                bestRegIntent.putExtra("PASS_STATE", bestMpassState);
                bestRegIntent.putExtra("BOOKING_DETAILS", getCurrentBestMPassBookingDetails(activity));
                activity.startActivity(bestRegIntent);
            }
        } else if (isMPassRetryRequired(activity)) {
            // No screen opens on this path; a profile fetch is started instead.
            userProfileManager.getProfileInfo(null, null);
        } else {
            //Tracking M-Pass Registration
            LannenoApplication.setProductAction(ProductAction.REGISTRATION.getValue());

            Intent bestRegIntent = new Intent(activity, BestRegistrationActivity.class);
            bestRegIntent.putExtra("page", ItemType.M_PASS.getItemType());
            activity.startActivityForResult(bestRegIntent, 1122);
        }
    }

    @Override
    public void fetchActiveMPass(Context context, UserProfileInfoResponse infoResponse) {
        try {

            if (!CommonUtils.isEmpty(infoResponse.getData().getCustomerCardsList())) {
                UserProfileManager userProfileManager = new UserProfileManager(context);
                for (CustomerCards customerCards : infoResponse.getData().getCustomerCardsList()) {
                    String cardCompany = customerCards.getCompany();

                    if (!CommonUtils.isEmpty(cardCompany)
                            && cardCompany.equalsIgnoreCase(Agency2.BEST.getCompanyName())) {

                        //Handle Best M-Pass details
                        if (customerCards.getType().equals(ItemType.M_PASS.getItemType())) {

                            //Handle M-Pass ID
                            userProfileManager.setMPassId(context,
                                    customerCards.getCardNo());

                            //Save M-Pass Booking details
                            BookingDetails currentBestMPassBookingDetail = customerCards.getBooking();
                            // Saved even when null, which replaces any earlier stored booking.
                            saveCurrentBestMPassBookingDetails(context, currentBestMPassBookingDetail);
                            if (currentBestMPassBookingDetail != null) {
                                if (!CommonUtils.isEmpty(currentBestMPassBookingDetail.getBookingItemsList()))
                                    storeMPassExpiry(context, currentBestMPassBookingDetail.getBookingItemsList().get(0).getExpiryDate());
                                storeMPassRetryStatus(context, false);
                            }
                        } else if(customerCards.getType().equals(ItemType.DAILY_PASS.getItemType())) {
                            userProfileManager.setDPassId(context,
                                    customerCards.getCardNo());
                            BookingDetails currentBestDPassBookingDetail = customerCards.getBooking();
                            BestDPassClient.saveValidatedBookingDetails(context, currentBestDPassBookingDetail);
                            if (currentBestDPassBookingDetail != null && !CommonUtils.isEmpty(currentBestDPassBookingDetail.getBookingItemsList())) {
                                BestDPassClient.storeDPassExpiry(context, currentBestDPassBookingDetail.getBookingItemsList().get(0).getExpiryDate());
                                // Must run after the daily-pass expiry is stored, because the
                                // alarm time is read back from that stored value.
                                startDailypassExpiryAlarm();
                            }
                        }
                        // Runs for every BEST card, whatever its type, using the email and mobile
                        // from the response's top level.
                        saveBestUserRegistrationDetails(context, infoResponse.getData().getEmail(), infoResponse.getData().getMobile(), customerCards);
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception while handling M-pass/Daily pass customer cards for Best.");
            e.printStackTrace();
        }
    }


    /**
     * Copies the card holder's details plus the given email and mobile into a BestRegistrationItem
     * with an empty middle name, and hands it to UserProfileManager to store.
     */
    private void saveBestUserRegistrationDetails(Context context, String email, String mobileNumber,
                                                 CustomerCards customerCards) {

        UserProfileManager userProfileManager = new UserProfileManager(context);
        Item bestRegItemsBookingReq = new BestRegistrationItem();

        ((BestRegistrationItem) bestRegItemsBookingReq).setEmail(email);
        ((BestRegistrationItem) bestRegItemsBookingReq).setMobile(mobileNumber);
        ((BestRegistrationItem) bestRegItemsBookingReq).setCreationDate(customerCards.getCreationDate());
        ((BestRegistrationItem) bestRegItemsBookingReq).setDob(customerCards.getDateOfBirth());
        ((BestRegistrationItem) bestRegItemsBookingReq).setFirstName(customerCards.getFirstName());
        ((BestRegistrationItem) bestRegItemsBookingReq).setGender(customerCards.getGender());
        ((BestRegistrationItem) bestRegItemsBookingReq).setLastName(customerCards.getLastName());
        ((BestRegistrationItem) bestRegItemsBookingReq).setMiddleName("");
        ((BestRegistrationItem) bestRegItemsBookingReq).setProfileImage(customerCards.getCardImage());
        userProfileManager.saveBestPassUserInfo(context, (BestRegistrationItem) bestRegItemsBookingReq);
    }

    private void clearCurrentValidatedMPassBookingDetail(Context context) {
        // Writing null removes the booking, so isMPassAvailable is unaffected but
        // getCurrentBestMPassBookingDetails returns null.
        SecurePrefs.putString(context, "M_PASS_CURRENT_BOOKING", null);
    }

    public void saveBestMPassInfo(Context context, TicketInfo ticketInfo){
        // Kept as JSON under its own key, apart from the booking details.
        SecurePrefs.putString(context, "BEST_MPASS_ISSUE_DETAILS", new Gson().toJson(ticketInfo));
    }

    public TicketInfo getBestMPassInfo(Context context){
        String responseString = SecurePrefs.getString(context, "BEST_MPASS_ISSUE_DETAILS", "");
        // Returns null when nothing is stored.
        return CommonUtils.isEmpty(responseString) ? null : new Gson().fromJson(responseString, TicketInfo.class);
    }

    /**
     * Sets a one-shot wake-up alarm at the stored daily-pass expiry, read as epoch milliseconds;
     * empty or non-numeric text makes Long.valueOf throw. Request code 101 is both the
     * PendingIntent code and an intent extra.
     */
    public void startDailypassExpiryAlarm() {
        AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(mContext, BestPassExpiryAlarmReceiver.class);
        alarmIntent.putExtra("BEST_PASS_REQ_CODE", 101);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(mContext, 101, alarmIntent, 0);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, Long.valueOf(BestDPassClient.getDPassExpiry(mContext)), alarmPendingIntent);
    }

    /**
     * Returns null without a stored booking; otherwise it compares now with the first item's
     * expiry and active renewal date. With renewal 1000 and expiry 2000, now 1500 gives
     * ELIGIBLE_FOR_RENEW, 2500 gives EXPIRED, and 900 gives ACTIVE. Any parse or lookup failure
     * also gives ACTIVE.
     */
    public BestMpassState getMPassCurrentStateBasedOnValidityInfo(Context context) {
        BestMpassState bestMpassState = null;
        BookingDetails currentBestMPassBookingDetail = getCurrentBestMPassBookingDetails(context);
        if (currentBestMPassBookingDetail == null) return null;

        try {
            BookingItems bookingItem = currentBestMPassBookingDetail.getBookingItemsList().get(0);

            Date currentDateTime = new Date();

            long lngExpiryDate = Long.parseLong(bookingItem.getExpiryDate());
            long activeRenewalDate = bookingItem.getActiveRenewalDate();

            Log.i(TAG, "Current datetime : " + currentDateTime.getTime());
            Log.i(TAG, "lngExpiryDate :" + lngExpiryDate);
            Log.i(TAG, "activeRenewalDate : " + activeRenewalDate);

            if (currentDateTime.getTime() <= lngExpiryDate && currentDateTime.getTime() > activeRenewalDate) {
                Log.i(TAG,"ELIGIBLE_FOR_RENEW ");
                bestMpassState = BestMpassState.ELIGIBLE_FOR_RENEW;
            } else if (currentDateTime.getTime() > lngExpiryDate) {
                Log.i(TAG,"EXPIRED ");
                bestMpassState = BestMpassState.EXPIRED;
            } else {
                Log.i(TAG,"ACTIVE");
                bestMpassState = BestMpassState.ACTIVE;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"ERROR - Hence ACTIVE");
            bestMpassState = BestMpassState.ACTIVE;
        }

        return bestMpassState;
    }


    /**
     * States produced by getMPassCurrentStateBasedOnValidityInfo and passed to the validation
     * screen.
     */
    public enum BestMpassState {
        ACTIVE, EXPIRED, ELIGIBLE_FOR_RENEW
    }

    /**
     * The next renewal's activation date is the expiry of the first item in the current details;
     * it is null if any part of that path is missing.
     */
    public String getActivationDateForNxtRenewal(BestPPassDetailsResponse bestDPassDetailsListResponse) {
        BestPPassDetailsResponseData bestPPassDetailsResponseData = bestDPassDetailsListResponse.getData();
        String nextActRenewalDate = null;
        try {
            nextActRenewalDate = bestPPassDetailsResponseData.getCurrentDetails().getItems().get(0).getExpiryDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nextActRenewalDate;
    }

    /**
     * Returns 0 when no booking is stored or the first item can't be read.
     */
    public long getActiveRenewalDateForMPass(Context context) {
        BookingDetails currentBestMPassBookingDetail = getCurrentBestMPassBookingDetails(context);

        long activeRenewalDate = 0;
        try {
            activeRenewalDate = currentBestMPassBookingDetail.getBookingItemsList().get(0).getActiveRenewalDate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activeRenewalDate;
    }

    /**
     * Starts as true and stays true when an exception occurs, for example when no booking is
     * stored. It returns true for a distance-wise pass whose first route has a source or
     * destination id of 0. It returns false for other categories, for an empty route list, for a
     * null first route and for routes with both ids set.
     */
    public boolean isMPassInfoSyncRequiredForDistancePass(Context context) {
        BookingDetails currentBestMPassBookingDetail = getCurrentBestMPassBookingDetails(context);
        boolean isSyncRequired = true;

        try {
            BookingItems bookingItem = currentBestMPassBookingDetail.getBookingItemsList().get(0);
            String passCategory = bookingItem.getItemAttribute().getPassCategory();

            if (DIST_WISE_VALUE.equalsIgnoreCase(passCategory)
                    || PassCategory.DISTANCE_WISE.name().equalsIgnoreCase(passCategory)) {
                List<com.ralrobex.domain.payment.l0.RouteDetails> bookingItemRoutesList = bookingItem.getBookingItemRoutesList();
                if (!CommonUtils.isEmpty(bookingItemRoutesList) ) {
                    com.ralrobex.domain.payment.l0.RouteDetails routeDetail = bookingItemRoutesList.get(0);
                    if(routeDetail != null && (routeDetail.getSourceId() == 0 || routeDetail.getDestinationId() == 0)) {
                        isSyncRequired = true;
                        Log.i(TAG," Src id :" + routeDetail.getSourceId() + " Dest id:" + routeDetail.getDestinationId());
                    } else {
                        isSyncRequired = false;
                    }
                } else {
                    isSyncRequired = false;
                }
            } else {
                isSyncRequired = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSyncRequired;
    }

    public boolean isActiveRenewalDateSyncRequiredForMPass(Context context) {
        // A stored renewal date of 0, including the 0 returned when no booking is stored, means a
        // sync is needed.
        boolean isSyncRequired = 0 == getActiveRenewalDateForMPass(context);

        return isSyncRequired;
    }

    /**
     * The fixed fee used for both the registration item and its booking entry.
     */
    public static double getMpassRegistartionFee() {
        return 30.0;
    }
}
