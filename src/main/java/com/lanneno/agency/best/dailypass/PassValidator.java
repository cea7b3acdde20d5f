/*
 * Drives validation of a daily or monthly pass against a conductor's Wi-Fi access point. A scan is
 * started first, and on newer Android versions location is enabled before that. The scan callback
 * keeps only access points whose SSID carries the agency prefix, and a background task turns those
 * SSIDs into routes so the listener is told of no bus, several buses or one route.
 * initiateValidation then starts a second Wi-Fi task for the chosen route, reusing the scan's
 * correlation id. The conductor's reply arrives in onDataReceived and becomes a success or failure
 * callback, while Wi-Fi failures become user messages only until a reply has arrived.
 */
package com.lanneno.agency.best.dailypass;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.pass.PassCatalog.PassItem;
import com.ralrobex.domain.pass.PassCatalog.PassProduct;
import com.ralrobex.domain.pass.TicketCodes;
import com.ralrobex.domain.pass.TicketCodes.TicketCategory;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.permission.LocationEnabler;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.WifiHelperCallback;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.interactor.ApMapper;
import com.ralrobex.wifi.usecase.SaveScanResultUseCase;
import com.calsato.LocationCallbacks;
import com.zallevik.IStop;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.communication.TicketMessage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.utils.Enums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * Serves as both the Wi-Fi task callback and the scan callback, and passes every outcome on to
 * iPassValidator.
 */
public class PassValidator implements WifiHelperCallback, WifiHelperCallback.WifiScanCallback {

    boolean processing = false;
    Context context;
    BookingDetails bookingDetails;
    IPassValidator iPassValidator;
    LocationEnabler locationStatusManager;
    TicketCodes.Gender gender;
    String customerId;
    String selectedRoute;
    WifiChipHolder wifiHelper;
    /**
     * Supplies the source and destination for the pass message and must be set before
     * getDataToSend runs; the daily pass uses their ids and the monthly pass uses their names.
     */
    private RouteDetails selectedRouteDetailsForValidation;
    /**
     * Stays null until a conductor reply arrives; onCustomFailure relies on this to ignore failure
     * events once a reply exists.
     */
    String responseData;
    /**
     * Set by initiateWifiHelper and passed again by initiateValidation, so the scan task and the
     * issue task carry the same id.
     */
    String corelationId;
    /**
     * The same list object handed to onScanResultsFound, already filtered in place there;
     * setSmartScanResultForRoute reads it later.
     */
    private List<ApEntry> smartScanResults;
    /**
     * Filled only when setSmartScanResultForRoute injects this object, so it is null before that
     * call.
     */
    @Inject
    SaveScanResultUseCase saveSmartScanResultUseCase;

    String routeAliasName;

    public PassValidator(Context context, IPassValidator iPassValidator, LocationCallbacks.LocationEnablerCallback locationEnablerCallback, BookingDetails bookingDetails) {
        this.context = context;
        this.iPassValidator = iPassValidator;
        this.locationStatusManager = new LocationEnabler(context, locationEnablerCallback);
        this.setBookingDetails(bookingDetails);
    }


    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public void setSelectedRouteDetailsForValidation(RouteDetails selectedRouteDetailsForValidation) {
        this.selectedRouteDetailsForValidation = selectedRouteDetailsForValidation;
    }

    public String getCustomerId() {
        return customerId;
    }


    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


    /**
     * On API level 21 and above this only asks LocationEnabler to enable location; the scan is
     * started here directly only on older devices.
     */
    public void scanForAvailableConductors() {

        if (Build.VERSION.SDK_INT >= 21) {

            locationStatusManager.enableLocation();

        } else {
            initiateWifiHelper();
        }

    }


    public void initiateWifiHelper() {

        // A new correlation id per scan, which initiateValidation later reuses for the issue task.
        corelationId = WifiChipHolder.timestampId();

        wifiHelper = (WifiChipHolder) ComponentLocator.getComponent(D2AppC.class).getIWifiHelper();
        // Scan-only task: the route argument is empty, the action is SCAN_AP, and this object
        // serves as both callbacks.
        wifiHelper.startWifiTask(Agency2.BEST.getCompanyName(), Agency2.BEST.getAgencyConfig().getOrigin(), "", context, Action.SCAN_AP, corelationId, " S", this, this);

    }

    @Override
    public CleverTapEventManager getCleverTapEventManager() {
        return CleverTapEventManager.getInstance(context);
    }

    @Override
    public void onDataReceived(String responseData) {

        // Stored before processing so that any later failure event is ignored by onCustomFailure.
        this.responseData = responseData;
        processConductorResponseData();

    }

    private void processConductorResponseData() {

        WifiTransactionInfo transactionInfo = TicketMessage.parseWifiTransaction(this.responseData);


        // The waybill is keyed by the booking id and is logged as an event for every reply, before
        // the outcome is dispatched.
        WayBillData wayBillData = TicketMessage.toWayBillData(transactionInfo, bookingDetails.getBookingId());
        Log.i("PASSVALIDATOR", "wayBillData :" + wayBillData.toString());
        sendWayBillDataRecievedEvent(wayBillData);
        String validationMessage = null;

        // SUCCESS_TKT and ALREADY_PUNCHED both count as success; each other response picks a user
        // message, and any unlisted one gets the generic retry text.
        switch (transactionInfo.getTransactionResponse()) {
            case SUCCESS_TKT:
            case ALREADY_PUNCHED:
                iPassValidator.onValidationSuccess(wayBillData, transactionInfo);
                break;
            case CANCELLED:
                validationMessage = "Conductor Cancelled";
                break;
            case INVALID_HAPPY_HOUR:
                validationMessage = "Happy Hour is not available. Please check with Conductor.";
                break;
            case PASS_EXPIRED:
                validationMessage = "Pass is expired.";
                break;
            case INVALID_PASS_TYPE:
                validationMessage = "Pass is invalid. Kindly check with your conductor.";
                break;
            case INVALID_REQUEST:
                validationMessage = "Kindly get in touch with Rovex customer support.";
                break;
            default:
                validationMessage = "There is some issue, Please try again.";
                break;
        }

        // Success leaves validationMessage null, so each reply fires exactly one of the success or
        // fail callbacks; the fail code is the response's enum name.
        if (validationMessage != null)
            iPassValidator.onValidationFail(transactionInfo.getTransactionResponse().toString(), validationMessage, wayBillData, transactionInfo);


    }

    /**
     * Flattens conductor id, device id, error and status into the four generic extra parameters of
     * one analytics event.
     */
    private void sendWayBillDataRecievedEvent(WayBillData wayBillData) {

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("extra_param_1", "Conductor Id:" + wayBillData.getConductorId());
        eventParams.put("extra_param_2", "Device Id:" + wayBillData.getDeviceId());
        eventParams.put("extra_param_3", "Error: " + wayBillData.getErrorMessage());
        eventParams.put("extra_param_4", "Resp stat:" + wayBillData.getStatus());

        CleverTapEventManager eventManager =
                CleverTapEventManager
                        .getInstance(context);
        String activityName = BestPassValidationTokenActivity.class.getName();

        eventManager.logEvent("Best_mPass_WayBill_Data", activityName, "UI", eventParams);

    }

    @Override
    public void onCustomFailure(WifiStateEvent event) {

        // A non-null responseData means the conductor already answered, so a failure event
        // arriving afterwards is dropped.
        if (responseData == null) {
            String errorMessage = null;
            WayBillData wayBillData = new WayBillData();
            Log.i("PASS_VALIDATOR", "Custom Failure" + event);
            switch (event) {
                // A cancellation by the user ends quietly, with no fail callback and no waybill.
                case AS_NO__CANCELLED_BY_USER:
                    return;
                case AS_NO__CANCELLED_BY_TIMEOUT_THREAD:
                    errorMessage = "There seems to be no response from Conductor. Please try again.";
                    break;
                case SOCKET_FAILED:
                    errorMessage = "There was a problem communicating with conductor. Please try again.";
                    break;
                case AS_4Ca__CONDUCTOR_AP_NOT_FOUND:
                    errorMessage = "Unable to find Conductor. Please try again.";
                    break;
                case AS_4Cd__MULTIPLE_CONDUCTOR_AP:
                    errorMessage = "Found more than one bus. Please try again after sometime.";
                    break;
                case AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP:
                    errorMessage = "Your selected route is no longer available. Please try again.";
                    break;
                case AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP:
                    errorMessage = "Your selected route is no longer available. Please try again.";
                    break;
                case AS_5_2Cc_0__DHCP_BUG_OCCURRED:
                    errorMessage = "Please try validating after asking conductor to \"Set Route\" ";
                    break;
                case AS_4Cd_1Cb__NEARBY_MULTIPLE_CONDUCTOR_AP:
                    errorMessage = "Please retry when the conductor is standing nearby";
                    break;
                case AS_4Cd_1Ca__MULTIPLE_AP_WATCHDOG:
                    errorMessage = "Token just got dropped. Please retry when the conductor is standing nearby.";
                    break;
                default:
                    errorMessage = "There is some issue, Please try again.";
                    break;
            }
            // The failure waybill carries the raw event name as its error, the booking id, FAILURE
            // status and the session id; no transaction info exists, so null is passed on.
            wayBillData.setErrorMessage(event.toString());
            wayBillData.setBookingNo(bookingDetails.getBookingId());
            wayBillData.setStatus(Enums.WayBillStatus.FAILURE.toString());
            wayBillData.setSessionId(LannenoApplication.getSessionId2());

            iPassValidator.onValidationFail(event.toString(), errorMessage, wayBillData, null);

        }

    }


    @Override
    public void onObtainToken(String tokenId) {
        iPassValidator.onObtainToken(tokenId);
    }

    @Override
    public ApEntry onScanResultsFound(List<ApEntry> scanResults) {

        // The first entry is taken before filtering, so the returned AP may be one that the prefix
        // filter then removes.
        ApEntry preferencedAp = null;
        smartScanResults = scanResults;

        if (scanResults != null && scanResults.size() > 0) {

            preferencedAp = scanResults.get(0);
            ListIterator<ApEntry> iterator = scanResults.listIterator();

            while (iterator.hasNext()) {
                // Removes, in place, every entry whose SSID lacks the agency prefix; this also
                // changes smartScanResults, since it is the same list.
                if (!iterator.next().ssid.toString().startsWith("BEST")) {
                    iterator.remove();
                }
            }

            // Route lookup reads CSV data, so it runs in the background; if filtering left the
            // list empty, the task yields no routes and onPostExecute reports no bus.
            FetchRouteDetailsByRouteId fetchRouteDetailsByRouteId = new FetchRouteDetailsByRouteId(context, scanResults);
            // SERIAL_EXECUTOR runs these tasks one at a time, so two scans never resolve routes
            // concurrently.
            fetchRouteDetailsByRouteId.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        }else{

            // A null or empty scan goes straight to onNoBusFound, without starting the background
            // task.
            iPassValidator.onNoBusFound();

        }

        return preferencedAp;

    }

    /**
     * Converts the filtered scan entries into Route objects holding alias, route id, direction and
     * terminal stop, with duplicate SSIDs collapsed into one.
     */
    class FetchRouteDetailsByRouteId extends AsyncTask<Object, Object, ArrayList<com.lanneno.agency.best.mticketing.models.Route>> {
        Context context;
        List<ApEntry> smartScanResults;


        public FetchRouteDetailsByRouteId(Context context, List<ApEntry> smartScanResults) {
            this.context = context;
            this.smartScanResults = smartScanResults;
        }

        @Override
        protected ArrayList<com.lanneno.agency.best.mticketing.models.Route> doInBackground(Object... params) {

            ArrayList<com.lanneno.agency.best.mticketing.models.Route> routesList = new ArrayList<>();
            ArrayList<String> routeIdList = new ArrayList<>();
            // Reset right after each match, so one duplicate never causes the next entry to be
            // skipped.
            Boolean isRouteIdMatch = false;
            for (ApEntry scanResult : smartScanResults) {

                DebugLogger.getInstance().logDebug("SMART_SCAN:" + scanResult.ssid + " | " + scanResult.bssid);

                String scanningRouteId = null;
                String direction = null;
                try {

                    // AP name: 4-char agency prefix, 4-char route id, then the direction flag
                    scanningRouteId = scanResult.ssid.substring(4, 8);
                    // For an SSID such as "XXXX0123U" the route id is "0123" and the direction is
                    // "U".
                    direction = scanResult.ssid.substring(8, 9);

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // An SSID shorter than nine characters cannot hold a route id and direction,
                    // so it is skipped.
                    continue;
                }

                CSV csvTicketing = new CSV(Agency2.BEST);
                // A route id missing from the CSV data yields null, and that scan entry adds
                // nothing.
                com.lanneno.agency.best.mticketing.models.Route scanningRoute = csvTicketing.getRouteWithStops(context, scanningRouteId);

                com.lanneno.agency.best.mticketing.models.Route scanningResultRoute;
                scanningResultRoute = new com.lanneno.agency.best.mticketing.models.Route();

                if (scanningRoute != null) {
                    scanningResultRoute.setAliasName(scanningRoute.getAliasName());
                    List<IStop> stops = scanningRoute.getStops();

                    // "U" targets the last stop with downDirection false; any other character
                    // targets the first stop with downDirection true.
                    if (direction.equals("U")) {
                        scanningResultRoute.setToStop(stops.get((stops.size() - 1)));
                        scanningResultRoute.setDownDirection(false);
                    } else {
                        scanningResultRoute.setToStop(stops.get(0));
                        scanningResultRoute.setDownDirection(true);
                    }
                    scanningResultRoute.setRouteId(scanningRouteId);

                    // routeIdList holds whole SSIDs, so only APs with the same route and direction
                    // count as duplicates, and only the first one is kept.
                    for (int i = 0; i < routeIdList.size(); i++) {
                        if (scanResult.ssid.equals(routeIdList.get(i))) {
                            isRouteIdMatch = true;
                        }
                    }
                    if (isRouteIdMatch) {
                        isRouteIdMatch = false;
                        continue;
                    } else {
                        routesList.add(scanningResultRoute);
                        routeIdList.add(scanResult.ssid);
                    }
                }

            }
            return routesList;
        }

        @Override
        protected void onPostExecute(ArrayList<com.lanneno.agency.best.mticketing.models.Route> result) {

            // Zero routes means no bus, more than one lets the user choose, and exactly one is
            // selected directly.
            if (result.size() == 0) {
                iPassValidator.onNoBusFound();
            } else if (result.size() > 1) {
                iPassValidator.OnMultipleBusesFound(result);
            } else {
                iPassValidator.onRouteSelected(result.get(0));
            }

            super.onPostExecute(result);

        }

    }

    @Override
    public void onAlgoFinished() {
        iPassValidator.onAlgoFinished();
    }

    @Override
    public String getDataToSend() {

        String dataToSend = null;

        // Only the first booking item decides the pass kind; an item type that is not DAILY_PASS
        // goes to the monthly builder, and a name that is no ItemType constant makes valueOf throw
        // IllegalArgumentException.
        ItemType itemType = ItemType.valueOf(ItemType.class, ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getItemType());

        if (ItemType.DAILY_PASS == itemType)
            dataToSend = getDailyPassString();
        else
            dataToSend = getMonthlyPassString();

        return dataToSend;

    }

    @Override
    public void onCommunicationCompleted() {

    }

    private String getDailyPassString() {

        String dateInMillis = ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getExpiryDate();
        SimpleDateFormat format =
                new SimpleDateFormat("ddMMyy");

        // An empty expiry falls back to the current time; any other value must be decimal
        // milliseconds, or parseLong throws NumberFormatException.
        String dateInMillisString = CommonUtils.isEmpty(dateInMillis) ? "" + System.currentTimeMillis() : dateInMillis;
        Date expiryDate = new Date(Long.parseLong(dateInMillisString));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiryDate);
        // Stepping back one second makes an expiry exactly at local midnight print as the previous
        // day in ddMMyy.
        calendar.add(Calendar.SECOND, -1);

        String expiryDateFormated = format.format(calendar.getTime());
        // The sub-type is read as a PassItem here and as a PassProduct in the monthly builder, so
        // each builder accepts different sub-type names.
        TicketCodes.TicketCategory ticketCategory =
                TicketCategory.getTicketTypeForItem(PassItem.valueOf(PassItem.class, ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getItemSubType()), true, false);

        // Uses the first four characters of the selected route and the source and destination ids,
        // so initiateValidation and setSelectedRouteDetailsForValidation must both have run; the
        // ticket count is the number of booking items.
        return
                new TicketMessage(customerId,
                        selectedRoute.substring(0, 4),
                        String.valueOf(
                                selectedRouteDetailsForValidation.getSourceId()),
                        String.valueOf(
                                selectedRouteDetailsForValidation.getDestinationId()),
                        "",
                        "",
                        bookingDetails.getBookingId(),
                        ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getCompanyItemId())
                        .buildDailyPass(
                                gender,
                                String.valueOf(bookingDetails.getBookingItemsList().size()),
                                String.valueOf(((BookingItems) bookingDetails.getBookingItemsList().get(0)).getBaseAmount()),
                                TicketCodes.ActionCode.VALIDATE,
                                expiryDateFormated,
                                ticketCategory);

    }

    private String getMonthlyPassString() {

        String dateInMillis = ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getExpiryDate();

        SimpleDateFormat format =
                new SimpleDateFormat("ddMMyy");

        String dateInMillisString = CommonUtils.isEmpty(dateInMillis) ? "" + System.currentTimeMillis() : dateInMillis;
        Date expiryDate = new Date(Long.parseLong(dateInMillisString));

        // The sub-type must name a PassProduct constant, or valueOf throws
        // IllegalArgumentException.
        TicketCategory ticketType = TicketCategory.getTicketTypeForPass(PassProduct.valueOf(PassProduct.class, ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getItemSubType()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiryDate);
        calendar.add(Calendar.SECOND, -1);
        expiryDate = calendar.getTime();
        Log.i("expiryDate for M-pass :", expiryDate.toString());

        String expiryDateFormated = format.format(expiryDate);

        // Same message layout as the daily pass, but it passes source and destination names
        // instead of ids and sends no count or amount.
        return
                new TicketMessage(customerId,
                        selectedRoute.substring(0, 4),
                        String.valueOf(
                                selectedRouteDetailsForValidation.getSourceName()),
                        String.valueOf(
                                selectedRouteDetailsForValidation.getDestinationName()),
                        "",
                        "",
                        bookingDetails.getBookingId(),
                        ((BookingItems) bookingDetails.getBookingItemsList().get(0)).getCompanyItemId())

                        .buildMonthlyPass(gender, TicketCodes.ActionCode.VALIDATE, expiryDateFormated, ticketType);

    }

    @Override
    public void onSmartSwitchOn() {
        iPassValidator.onSmartSwitch();
    }


    /**
     * Starts the ISSUE_TICKET task for the chosen route, reusing the correlation id created by the
     * earlier scan.
     */
    void initiateValidation(String selectedRoute) {

        this.selectedRoute = selectedRoute;

        wifiHelper = (WifiChipHolder) ComponentLocator.getComponent(D2AppC.class).getIWifiHelper();
        wifiHelper.startWifiTask(Agency2.BEST.getCompanyName(), Agency2.BEST.getAgencyConfig().getOrigin(), selectedRoute, context, Action.ISSUE_TICKET, corelationId, " R0", this, this);

    }

    /**
     * If no Wi-Fi task was ever started, there is nothing to cancel, so the listener is told
     * directly that the process has finished.
     */
    public void shutDown() {

        if (wifiHelper != null)
            wifiHelper.cancelByUser();
        else
            iPassValidator.onAlgoFinished();

    }

    public void setSmartScanResultForRoute(com.lanneno.agency.best.mticketing.models.Route selectedRoute) {

        // Injection happens here, so saveSmartScanResultUseCase is usable only from this method
        // onward.
        ComponentLocator.getComponent(D2AppC.class).inject(this);

        String direction = selectedRoute.isDownDirection() ? "D" : "U";
        // A down route with id "0123" gives the company name followed by "0123D", which is
        // compared with each scan entry's whole SSID.
        String cefpScanResultId = Agency2.BEST.getCompanyName() + selectedRoute.getRouteId() + direction;

        // Needs smartScanResults from an earlier scan; every matching entry is saved, and because
        // the loop runs backwards, foundNetwork ends as the match with the lowest index.
        for (int i = smartScanResults.size() - 1; i > -1; i--) {
            if (smartScanResults.get(i).ssid.equals(cefpScanResultId)) {
                WifiChipHolder.foundNetwork = smartScanResults.get(i);

                saveSmartScanResultUseCase.execute(new DefaultObserver<Void>() {
                }, new com.ralrobex.wifi.connection.ScanResult2(smartScanResults.get(i).bssid, smartScanResults.get(i).ssid));
            }
        }

    }

}
