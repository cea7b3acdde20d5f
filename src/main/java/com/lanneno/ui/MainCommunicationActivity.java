/*
 * Runs the screen that asks a bus conductor for a ticket over WiFi through the injected
 * WifiChipHolder, then saves and shows the ticket that comes back. onCreate reads the request JSON
 * from the intent, injects dependencies and starts the connection. On Android M and later,
 * location is enabled first and onLocationOn sends the request; on older versions it is sent at
 * once. The WiFi helper takes the outgoing payload from getDataToSend, hands the conductor's reply
 * to onDataReceived, reports failures through onCustomFailure and calls onAlgoFinished when it
 * ends. Shared flags such as cancelRequested, dataReceived, useStoredData, ticketShown and
 * failureShown decide whether onAlgoFinished and onBackPressed retry, finish or return home.
 */
package com.lanneno.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.analytics.BookingConfirmationEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.permission.LocationEnabler;
import com.ralrobex.utils.dialog.GenericDialog;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.WifiHelperCallback;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.calsato.LocationCallbacks;
import com.lanneno.R;
import com.lanneno.agency.nmmt.interfaces.IResponseListener;
import com.lanneno.agency.nmmt.model.PacketHolder;
import com.lanneno.agency.nmmt.model.PreBookingDetails;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.model.UserDetails;
import com.lanneno.agency.nmmt.nio.APIResponseBody;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.agency.nmmt.ticketing.comm.CommunicationProtocol;
import com.lanneno.agency.nmmt.ticketing.customWidgets.ThreeDotsLoader;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.agency.nmmt.ui.CompanyBaseActivity;
import com.lanneno.agency.nmmt.ui.TicketDetailsActivity;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.NmmtBusTicketEvent;
import com.lanneno.event.clevertap.analytics.TransactionDurationEvent;
import com.lanneno.event.clevertap.analytics.UserWalletTracking;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.util.TimeUtils;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.ui.fragment.FragmentTicket;
import com.lanneno.ui.utils.CustomFontTextView;
import com.lanneno.utils.Enums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Ride Purchase Screen (Buses Only)
 */
public class MainCommunicationActivity extends CompanyBaseActivity implements View.OnClickListener,
        WifiHelperCallback, WifiHelperCallback.WifiScanCallback, LocationCallbacks.LocationEnablerCallback, IResponseListener, MessageDialog.ButtonListener {

    /**
     * Public static event name passed to the analytics logEvent calls on the request, reply and
     * save paths.
     */
    public static String activityTag = "Main Activity";


    /**
     * Injected in onCreate, and again in sendTicketRequest when it is null. cancelConnection sets
     * it to null after cancelByUser, so a later cancel goes straight to onAlgoFinished.
     */
    @Inject
    public WifiChipHolder connectionManager;

    private Toolbar toolbar;

    ThreeDotsLoader loader;
    ImageButton infoButton;
    private FrameLayout connectionContainer;
    private ScrollView ticketScrollView;
    private CustomFontTextView transactionMessage;

    /**
     * startTime is reset by logResponse when a ticket reply is handled. launchTime keeps the first
     * value, so the duration tracked in onDestroy always counts from launch.
     */
    private long startTime = 0, launchTime = 0;
    private UserDetails userDetails;
    /**
     * Raw request JSON from the "intent_is_with_details" extra. It is parsed into userDetails on
     * every sendTicketRequest call and sent as packet data by getDataToSend.
     */
    private String detailsJson;
    /**
     * Set when the user confirms a cancel or declines the conductor-limit dialog. It is cleared at
     * the start of each sendTicketRequest, so a retry starts uncancelled.
     */
    private boolean cancelRequested = false;
    /**
     * True once any conductor reply arrives. showAlertDialog clears it again, so a back press
     * during the limit dialog asks for confirmation instead of cancelling at once.
     */
    private boolean dataReceived = false;
    private long requestStartTime;
    /**
     * Last parsed conductor reply; showTicketFragment reads it later on the UI thread to confirm
     * the reply is a ticket.
     */
    private PacketHolder packetHolder;

    /**
     * A new value is created for each request attempt. When the SHOW_CORELATION_ID bool resource
     * is true, it is put in front of failure messages with a "-".
     */
    private String correlationId;
    /**
     * Holds the back-press confirmation dialog so showConfirmDialog can dismiss an earlier one,
     * cancelListener can dismiss it, and onDestroy can close it.
     */
    private GenericDialog dialog;

    private String retryAction = "RETRY";
    private String backPressAction = "BACKPRESS";
    private String pendingAction = retryAction;
    /**
     * Request JSON rebuilt from lastResponseJson when the user chooses to continue after the
     * conductor-limit dialog; getDataToSend sends it once.
     */
    private String pendingData;

    /**
     * Set by the dialog's positive button and cleared by getDataToSend once the stored request has
     * been sent. While it is set, onCustomFailure shows no failure and onAlgoFinished resends
     * instead of leaving.
     */
    private boolean useStoredData = false;
    private boolean ticketShown = false;
    /**
     * True while the conductor-limit dialog is waiting for the user; onAlgoFinished does nothing
     * until a button clears it.
     */
    private boolean failureShown = false;
    private Agency2 company;
    /**
     * Set when the conductor rejects the request, so a WiFi failure reported afterwards does not
     * replace the rejection message with a connection error.
     */
    private boolean conductorRejected = false;
    /**
     * Raw reply that triggered the conductor-limit dialog; onAlgoFinished turns it back into a
     * request when retrying.
     */
    private String lastResponseJson;
    /**
     * Built by saveTicketLocally from a received ticket and read by buildTicket when the ticket
     * fragment is shown.
     */
    private TicketLocalStorageData ticketData;

    @Override
    public AnalyticsClient getCleverTapEventManager(){
		// Returns the same singleton as getEventManager.
		return getEventManager();
    }
    
    /**
     * True when some activity matches the intent under MATCH_DEFAULT_ONLY; openWifiSettings uses
     * this before starting the settings screen.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkCompany redirects to HomeActivity and finishes when no company can be found; the
        // return stops the rest of setup in that case.
        checkCompany();
        if (company == null) {
            return;
        }

        /* To handle destroying of app in background intent extras for ticket details should be passed to this activity
           And if there is a saved instance and active ticket is found then that activity should be launched directly. */
        if (savedInstanceState != null && savedInstanceState.getBoolean("init")) {
            // A ticket stored under the last-ticket key means an earlier instance already saved
            // one, so the user is sent to its details instead of requesting again.
            String ticket = SharedPreferenceConnector.readString(this, company.getAgencyConfig().getLastTicketKey(), null);
            if (ticket != null) {
                Intent i = new Intent(MainCommunicationActivity.this, TicketDetailsActivity.class);
                i.putExtra("intent_source_activity", "MainCommunicationActivity");
                i.putExtra("intent_process_start_time", 0);
                i.putExtra("company", company.toString());
                startActivity(i);

                HashMap<String, Object> temp = new HashMap<>();
                temp.put("extra_param_1", "USER_REDIRECTED_TO_TICKET_VIEW");
                CleverTapEventManager.getInstance(this).logEvent(activityTag, MainCommunicationActivity.class.getName(),
                        "UserEvent", temp);
            }
            // The restored instance finishes whether or not a ticket was found, so a recreated
            // activity never restarts the WiFi request.
            finish();
        } else {
            setContentView(R.layout.autoticketing_activity_main);
            CustomFontTextView titleRouteActivity = ((CustomFontTextView) findViewById(R.id.titleRouteActivity));
            titleRouteActivity.setText(company.getCompanyName()+" Bus Ticket");
            initViews();
            initToolbar(toolbar);
            // Get start timestamp
            startTime = System.currentTimeMillis();
            // launchTime copies startTime here; onDestroy uses a non-zero launchTime to tell that
            // this normal branch ran.
            launchTime = startTime;

            // Log in CleverTap when this activity is opened
            HashMap<String, Object> temp = new HashMap<>();
            temp.put("extra_param_1", "Ticket Request Sent");
            CleverTapEventManager.getInstance(this).logEvent(activityTag, MainCommunicationActivity.class.getName(),
                    "UserEvent", temp);

            // Get JSON string from UserDetails object passed in
            if(getIntent() != null) {
                Bundle extras = getIntent().getExtras();
                // Kept as a string here; sendTicketRequest parses it, and getDataToSend sends it
                // unchanged as the packet data.
                detailsJson = extras.getString("intent_is_with_details");
            }
            //Triggers Wifi Check for Marshmallow and sends Ticket Request for others

            ComponentLocator.locate(D2AppC.class).inject(this);
            startConnection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Since company is kept once found, this only looks up the company again, or leaves the
        // screen, when it is still null.
        checkCompany();
    }

    private void checkCompany() {
        // Looks up the Agency2 by the "company" extra. With no extras, or a name that findByName
        // resolves to null, the user goes back to HomeActivity.
        Bundle extras = getIntent().getExtras();
        if(company==null && extras!=null) {
            company = Agency2.findByName(extras.getString("company"));
        }
        if(company==null) {
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }
    }
    
    private void sendTicketRequest() {
    	// After cancelConnection sets the manager to null, a retry from onAlgoFinished needs a
    	// freshly injected one here.
    	if(connectionManager==null) {
    		ComponentLocator.locate(D2AppC.class).inject(this);
    	}
        cancelRequested = false;
        // The details are parsed again on every attempt, so a retry uses the same request data as
        // the first send.
        userDetails = (UserDetails) Utils.convertJsonStringToObject(detailsJson,UserDetails.class);
        String busNumber = userDetails.getDirection();
        requestStartTime = System.currentTimeMillis();
        // Each attempt gets its own correlation id, which the failure message can show.
        correlationId = WifiChipHolder.timestampId();

        // The activity is passed three times as callback objects. The helper reports back through
        // the WifiHelperCallback and scan-callback methods below. The route details joined with
        // the direction string form the identifier passed to the helper.
        connectionManager.startWifiTask(company.getCompanyName(),
                company.getAgencyConfig().getOrigin(), userDetails.getRouteDetails() + busNumber, this,
                Action.ISSUE_TICKET, correlationId, " R0", this, this);
    }
    
    public CleverTapEventManager getEventManager(){
		return CleverTapEventManager.getInstance(this);
    }

    private void startConnection() {
        // From M on, location must be turned on first; LocationEnabler later calls onLocationOn,
        // or a result with request code 3 arrives in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startWifiCheck();
        } else {
            sendTicketRequest();
        }
    }

    private void startWifiCheck() {
        LocationEnabler locationEnabler = new LocationEnabler(this, this);
        locationEnabler.enableLocation();
    }

    /**
     * Must run after setContentView, since every findViewById here reads the layout set in
     * onCreate.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loader = (ThreeDotsLoader) findViewById(R.id.tdlLoader);
        infoButton = (ImageButton) findViewById(R.id.ibInfoButton);
        connectionContainer = (FrameLayout) findViewById(R.id.fl_ticket_connection);
        ticketScrollView = (ScrollView) findViewById(R.id.sv_nmmt_ticket);
        transactionMessage = (CustomFontTextView) findViewById(R.id.ctv_transaction_message);
        infoButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The "init" flag marks a saved state, so a recreated instance takes the redirect branch
        // in onCreate instead of starting a new connection.
        outState.putBoolean("init", true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the info dialog when the info button is tapped.
     */
    @Override
    public void onClick(View v) {
        // The info button is the only view registered with this listener.
        if (R.id.ibInfoButton == v.getId()) {
            final Dialog info_dialog = new Dialog(this);
            info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            info_dialog.setContentView(R.layout.help_layout_nmmt_info);
            Button cancelButton = (Button) info_dialog.findViewById(R.id.btn_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info_dialog.dismiss();
                }
            });
            info_dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything; the toolbar's home button is handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Log in CleverTap when this step is exited
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("extra_param_1", "Activity Finished");
        // Because logResponse resets startTime, after a ticket this counts from the reply rather
        // than from launch.
        temp.put("extra_param_2", "TimeTaken: " + (System.currentTimeMillis() - startTime));
        // company is null when onCreate stopped early, so the company-named event is skipped then.
        if (company != null) {
            CleverTapEventManager.getInstance(this).logEvent(company.getCompanyName()+"_Wifi", MainCommunicationActivity.class.getName(),
                    "UserEvent", temp);
        }
        // launchTime is still 0 when onCreate stopped early or took the restore branch, so no
        // duration is tracked for those instances.
        if (launchTime != 0) {
            CleverTapEventManager.getInstance(this).trackEvent(new TransactionDurationEvent.TransactionDurationBuilder().setReceivingTicket(
                    String.valueOf(TimeUtils.diffSeconds(launchTime, System.currentTimeMillis()))).build() ,this);
        }
        // Closes the confirmation dialog so it does not outlive the activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /***************
     * SUCCESS PATH
     **********************/
    //  1. Receives data from conductor and displays the ticket details on screen
    @Override
    public void onDataReceived(String message) {
        // Set before parsing, so back presses and onAlgoFinished treat the attempt as answered
        // even if a later step fails.
        dataReceived = true;
        packetHolder = (PacketHolder) Utils.convertJsonStringToObject(message, PacketHolder.class);
        Enums.ProtocolType protocolType = packetHolder.getProtocolType();
        // Saving comes before branching. It returns true for ticket types once stored, and true
        // for OUT_OF_CONDUCTOR_LIMIT, UPDATE_APP, INFO and DISCONNECT without storing. It returns
        // false for other types and for any parse or storage error.
        final boolean saved = saveTicketLocally(packetHolder);

        if (!saved) {
            Log.d("Main Activity", "Save Failed");
            CleverTapEventManager.getInstance(this).trackEvent(new NmmtBusTicketEvent.NmmtBusTicketBuilder().setRequestStatus(protocolType
                    .toString() + "-TICKECT_SAVE_FAILURE").buildFor(company), this);
            final HashMap<String, Object> temp = new HashMap<>();
            temp.put("extra_param_1", protocolType.toString() + "-TICKET_SAVE_FAILURE");
            CleverTapEventManager.getInstance(this).logEvent(activityTag, MainCommunicationActivity.class.getName(),
                    "ConductorEvent", temp);
            // The error text goes to PaymentOptionsActivity through its static setter before the
            // connection is cancelled.
            PaymentOptionsActivity.setSavedRequestId("There has been some issue. Kindly try again.");
            cancelConnection();
        } else {
            String msg;
            switch (protocolType) {
                case TICKET_RECEIVED:
                case TICKET_RECEIVED_INFO:
                    showTicketFragment();
                    Log.d("Main Activity", "Save Success");
                    Log.d("Main Activity", "Response written");
                    logResponse(packetHolder);
                    scheduleTicketSync(packetHolder);
                    // The "wallettracking" parcelable extra from the launching intent is pushed
                    // only once a ticket has been stored and shown.
                    UserWalletTracking walletTracking = getIntent().getParcelableExtra("wallettracking");
                    walletTracking.pushToCleverTap(getApplicationContext());
                    break;

                case OUT_OF_CONDUCTOR_LIMIT:
                    msg = packetHolder.getCustomMessage();
                    // The raw reply is passed along so that choosing to continue can rebuild a
                    // request from it.
                    showAlertDialog(msg, message);
                    cancelConnection();
                    break;

                default:
                    // The protocol type's own message wins; the packet's custom message is used
                    // only when the type has none. UPDATE_APP, INFO and DISCONNECT replies also
                    // reach this branch.
                    if (protocolType.getMessage() == null) {
                        msg = packetHolder.getCustomMessage();
                    } else {
                        msg = protocolType.getMessage();
                    }
                    // Marks the rejection so onCustomFailure leaves this message in place when the
                    // connection ends.
                    conductorRejected = true;
                    PaymentOptionsActivity.setSavedRequestId(msg);
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("extra_param_1", "Conductor Response");
                    temp.put("extra_param_2", msg);
                    CleverTapEventManager.getInstance(this).logEvent(company.getCompanyName()+"_Wifi", MainCommunicationActivity.class.getName(),
                            "UserEvent", temp);
                    cancelConnection();
                    break;
            }
        }

    }

    private void showAlertDialog(final String message, String origMessage) {
        // Clearing dataReceived makes a back press ask for confirmation. Setting failureShown
        // makes onAlgoFinished wait for the user's choice.
        dataReceived = false;
        failureShown = true;
        lastResponseJson = origMessage;
        // The dialog is built on the UI thread; runOnUiThread runs it at once when already there.
        // Continue leads to onPositiveButtonClick and cancel to onNegativeButtonClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageDialog alertDialog = new MessageDialog(MainCommunicationActivity.this);
                alertDialog.display(R.drawable.ic_alert, getString(R.string.wrong_stop), message,
                        getString(R.string.continue_ticket), getString(R.string.cancel), true, MainCommunicationActivity.this);
                alertDialog.show();
            }
        });
    }

    /**
     * Reuses the conductor's reply as the next request. It switches the type to REQUEST_TICKET and
     * clears the custom message, so the retry carries the reply's other fields back.
     */
    private String buildRequestJson(String message) {
        PacketHolder packetHolder = (PacketHolder) Utils.convertJsonStringToObject(message,
                PacketHolder.class);
        packetHolder.setProtocolType(Enums.ProtocolType.REQUEST_TICKET);
        packetHolder.setCustomMessage(null);
        String base64String = new Gson().toJson(packetHolder, PacketHolder.class);
        return base64String;
    }

    //  1c. Log CleverTap statistic
    private void logResponse(PacketHolder packetHolder) {
        // Resetting here makes onDestroy's TimeTaken measure the time since the ticket reply.
        startTime = System.currentTimeMillis();
        if (packetHolder == null)
            throw new IllegalStateException("This stat can't be accessed without packet Response.");
        Log.d("Main Activity", "Response Retrieved");
        // Log in CleverTap
        HashMap<String, Object> temp = new HashMap<>();
        temp.put("extra_param_1", packetHolder.getProtocolType().name());
        CleverTapEventManager.getInstance(this).logEvent(activityTag, MainCommunicationActivity.class.getName(),
                "ConductorEvent", temp);
        CleverTapEventManager.getInstance(this).trackEvent(new NmmtBusTicketEvent.NmmtBusTicketBuilder()
                .setRequestStatus(packetHolder.getProtocolType().toString()).buildFor(company), this);
    }

    private void scheduleTicketSync(PacketHolder packetHolder) {
        // The session id and the attempt counter are reset to 0 before the alarms start, so the
        // sync receivers count from a fresh session.
        if (Enums.ProtocolType.TICKET_RECEIVED == packetHolder.getProtocolType() ||
                Enums.ProtocolType.TICKET_RECEIVED_INFO == packetHolder.getProtocolType()) {
            SharedPreferenceConnector.writeString(this, company.getAgencyConfig().getNmmtSessionIdKey(), LannenoApplication.getSessionId2());//start count from 0
            SharedPreferenceConnector.writeInteger(this, company.getAgencyConfig().getNmmtS1AttemptCountKey(), 0);
            long t = System.currentTimeMillis();
            // Before M, the first alarm fires 15000 ms from now; from M on, it fires immediately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                t += 15000;
            }
            final AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The Agency2 name is mapped to the payment-flow Company, whose config names the
            // receiver class for each alarm.
            Intent shortAlarmIntent = new Intent(MainCommunicationActivity.this, Company.getCompanyByName(company.getCompanyName()).getAgencyConfig().getShortAlarmClass());
            // An exact RTC_WAKEUP alarm repeating every 2 * 60 * 1000 = 120000 ms.
            // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so a new
            // ticket restarts the schedule.
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, t, 2 * 60 * 1000, PendingIntent.getBroadcast(this, company.getAgencyConfig().getS1AttemptLimit(), shortAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT));
            Intent longAlarmIntent = new Intent(MainCommunicationActivity.this, Company.getCompanyByName(company.getCompanyName()).getAgencyConfig().getLongAlarmClass());
            // An inexact alarm that fires first at t + 1800000 ms and then about every 30 minutes.
            // Its PendingIntent uses another config value as request code.
            alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, t + 30 * 60 * 1000, 30 * 60 * 1000, PendingIntent.getBroadcast(this, company.getAgencyConfig().getS1TimeLimit(), longAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        }

    }


    private boolean saveTicketLocally(PacketHolder packetHolder) {
        boolean result = false;
        String paymentListJson = null;
        HashMap<String, Object> temp = new HashMap<>();
        // A null packet returns false without logging any event.
        if (packetHolder != null) {

            switch (packetHolder.getProtocolType()) {
                case TICKET_RECEIVED:
                case TICKET_RECEIVED_INFO:
                    TicketDetailsInfo receivedTicketDetails = null;
                    try {
                        receivedTicketDetails = (TicketDetailsInfo) Utils.convertJsonStringToObject(
                                packetHolder.getData(), TicketDetailsInfo.class);
                        // Pre-booking and payment-list entries are read from preferences; the
                        // payment amounts are rewritten only when a pre-booking is stored.
                        String preBookingJson = SharedPreferenceConnector.readString(
                                this, company.getAgencyConfig().getPreBookedTicketKey(), null);
                        String paymentListString = SharedPreferenceConnector.readString(
                                this, company.getAgencyConfig().getPreBookPaymentKey(), null);


                        if(preBookingJson!=null) {
                            PreBookingDetails bookingDetails = (PreBookingDetails) Utils.convertJsonStringToObject(
                                    preBookingJson, PreBookingDetails.class);
                            List<PaymentDetails> paymentList = (ArrayList<PaymentDetails>)
                                    Utils.convertJsonStringToObject(paymentListString, new TypeToken<List<PaymentDetails>>() {}.getType());
                            // The cash used in the pre-booking is copied onto the received ticket
                            // as its rcash value.
                            receivedTicketDetails.setRcash(String.valueOf(bookingDetails.getLannenoCashUsed()));

                            // A single payment gets the whole ticket price. With several, the
                            // LANNENO_CASH entry gets the cash used and every other entry gets price
                            // minus cash. Example: prt "20" and cash 5 give "5.0" for LANNENO_CASH
                            // and "15.0" for each other entry.
                            if (paymentList.size() == 1) {
                                paymentList.get(0).setAmount(String.valueOf(receivedTicketDetails.getPrt()));
                            } else {
                                for (PaymentDetails pd : paymentList) {
                                    if (pd.getPaymentGateway().name().equals("LANNENO_CASH")) {
                                        pd.setAmount(String.valueOf(bookingDetails.getLannenoCashUsed()));
                                    } else {
                                        float pg = Float.valueOf(receivedTicketDetails.getPrt()) - bookingDetails.getLannenoCashUsed();
                                        pd.setAmount(String.valueOf(pg));
                                    }
                                }
                            }
                            // Written to preferences below; it stays null when no pre-booking
                            // existed, which clears the stored payment list.
                            paymentListJson = Utils.convertJsonObjectToString(paymentList);
                        }

                    } catch (JsonIOException e) {
                        e.printStackTrace();
                        temp.put("extra_param_2", "socket:LocalSave:Parse:JsError");
                        temp.put("extra_param_3", e);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        temp.put("extra_param_2", "socket:LocalSave:Parse:JsError");
                        temp.put("extra_param_3", e);
                        break;
                    }
                    try {
                        // The prt value is parsed before any preference write, so a non-numeric
                        // value stops the save before anything is changed.
                        double ticketPrice = Double.parseDouble(receivedTicketDetails.getPrt());
                        // A missing wallet balance is read as "0".
                        double citrusBalance = Double.parseDouble(SharedPreferenceConnector.readString(this,
                                SharedPreferenceConnector.CITRUS_WALLET_BALANCE, "0"));

                        // The ticket is stored under the last-ticket key, which a restored
                        // onCreate checks. The same block clears the pre-booked ticket and raises
                        // the sync and pending flags.
                        SharedPreferenceConnector.writeString(this, company.getAgencyConfig().getLastTicketKey(),
                                Utils.convertJsonObjectToString(receivedTicketDetails));
                        SharedPreferenceConnector.writeString(this, company.getAgencyConfig().getCompanyReferenceKey(),
                                packetHolder.getCompanyReferenceId());
                        SharedPreferenceConnector.writeBoolean(this, company.getAgencyConfig().getSyncRequiredKey(), false);
                        SharedPreferenceConnector.writeString(this, company.getAgencyConfig().getPreBookedTicketKey(), null);
                        SharedPreferenceConnector.writeBoolean(this, company.getAgencyConfig().getNmmtSyncFlagKey(), true);
                        SharedPreferenceConnector.writeBoolean(this, company.getAgencyConfig().getNmmtPendingTicketKey(), true);
                        SharedPreferenceConnector.writeString(this, company.getAgencyConfig().getPreBookPaymentKey(), paymentListJson);

                        // The balance is lowered only when it covers the ticket. For example,
                        // balance 50 and prt 20 store "30.0", while balance 10 and prt 20 leave it
                        // as it is.
                        if (citrusBalance >= ticketPrice) {
                            SharedPreferenceConnector.writeString(this,
                                    SharedPreferenceConnector.CITRUS_WALLET_BALANCE, String.valueOf((citrusBalance - ticketPrice)));
                        }
                        // Kept in the ticketData field because showTicketFragment builds its
                        // Ticket from it later.
                        ticketData = buildLocalTicket(receivedTicketDetails, packetHolder.getCompanyReferenceId());
                        TicketStorage.getInstance(this).storeTicket(ticketData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        temp.put("extra_param_4", "Exception saving in cache " + e);
                        break;
                    }
                    result = true;
                    break;

                // These replies need nothing stored, so the save counts as successful and
                // onDataReceived handles them itself.
                case OUT_OF_CONDUCTOR_LIMIT:
                case UPDATE_APP:
                case INFO:
                case DISCONNECT:
                    result = true;
                    break;
                default:
                    result = false;
            }
            // The event is logged even when temp is empty, as it is after a clean ticket save.
            CleverTapEventManager.getInstance(this).logEvent(activityTag, MainCommunicationActivity.class.getName(),
                    "WifiEvent", temp);
        }
        return result;
    }

    /**
     * Builds an ISSUE booking for this company. Its time is the current epoch milliseconds as a
     * string, its status is "SUCCESS", and its total is the prt string. It holds a single wallet
     * payment for the whole prt amount.
     */
    public TicketLocalStorageData buildLocalTicket(TicketDetailsInfo receivedTicket, String companyRefId) {
        ArrayList<Item> items = buildItems(receivedTicket, companyRefId);
        TicketLocalStorageData ticketData = new TicketLocalStorageData();
        BookingDetails generatedBookingDetails = new BookingDetails(PaymentAction.ISSUE, company, ItemType.TICKET,
                new PricingDetails(Double.parseDouble(receivedTicket.getPrt())));
        generatedBookingDetails.setCompanyReferenceId(companyRefId);
        generatedBookingDetails.setBookingDateTime(String.valueOf(System.currentTimeMillis()));
        generatedBookingDetails.setCompanyStatus("SUCCESS");
        generatedBookingDetails.setTotalAmount(receivedTicket.getPrt());
        generatedBookingDetails.setItems(Item.cast(items));
        ticketData.setBookingDetails(generatedBookingDetails);
        ArrayList<PaymentDetails> paymentDetailsArray = new ArrayList<>();
        paymentDetailsArray.add(buildPaymentDetails(receivedTicket.getPrt(), PaymentMethod.WALLET));
        ticketData.setPaymentDetailsArray(paymentDetailsArray);
        ticketData.setConductorId(receivedTicket.getConductorId());
        ticketData.setTicketNo(receivedTicket.getId());
        return ticketData;
    }

    /**
     * The gateway is always the same constant; only the amount and payment mode come from the
     * caller.
     */
    protected PaymentDetails buildPaymentDetails(String totalAmount, PaymentMethod method) {
        PaymentDetails pd = new PaymentDetails();
        pd.setPaymentGateway(PaymentGateway.CITRUSPAY);
        pd.setAmount(totalAmount);
        pd.setPaymentMode(method);
        return pd;
    }

    public ArrayList<Item> buildItems(TicketDetailsInfo receivedTicket, String companyRefId) {
        ArrayList<Item> items = new ArrayList<>();
        // One Item is made per unit of the parsed adl count. With "0" the loop does not run, so no
        // division happens and the list is empty. A non-numeric value throws and ends in
        // saveTicketLocally's catch.
        int numberOfTickets = Integer.parseInt(receivedTicket.getAdl());
        for (int i=0;i<numberOfTickets;i++) {
            Item item = new Item();
            // Each item gets an equal share of prt; for example, prt "30" with adl "3" gives 10.0
            // per item.
            PricingDetails pricingDetails = new PricingDetails(Double.parseDouble(receivedTicket.getPrt())/numberOfTickets);
            RouteDetails routeDetails = new RouteDetails();
            routeDetails.setRouteId(receivedTicket.getRouteName());
            routeDetails.setRouteName(receivedTicket.getRouteName());
            // Source and destination ids are fixed at 0; only the stage numbers parsed from fsn
            // and tsn, and the names, vary.
            routeDetails.setSourceId(0);
            routeDetails.setSourceStageId(Integer.parseInt(receivedTicket.getFsn()));
            routeDetails.setSourceName(receivedTicket.getFsnm());
            routeDetails.setDestinationId(0);
            routeDetails.setDestinationStageId(Integer.parseInt(receivedTicket.getTsn()));
            routeDetails.setDestinationName(receivedTicket.getTsnm());
            ArrayList<RouteDetails> routeDetailsArrayList = new ArrayList<>();
            routeDetailsArrayList.add(routeDetails);

            item.setRouteDetails(RouteDetails.cast(routeDetailsArrayList));
            item.setIssuerTag("conductor");
            item.setIssuerIdentifier(receivedTicket.getConductorId());
            item.setPricingDetails(pricingDetails);
            item.setItemAmount(pricingDetails.getTotalAmount());
            item.setItemAction(PaymentAction.ISSUE.getActionName());
            item.setItemType(ItemType.TICKET.getItemType());
            item.setCompanyIdentifier(companyRefId);
            item.setValidityInDays(0);
            // The activation date is today's local date in yyyy-MM-dd form, and the validity is 0
            // days.
            item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            items.add(item);
        }
        return items;
    }


    @Override
    public void onCustomFailure(final WifiStateEvent state) {
        // Failures are ignored while a stored-data retry is running or after a conductor
        // rejection, so those paths keep their own flow and message.
        if (!useStoredData && !conductorRejected) {
            final String failureMessage = getFailureMessage(state);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CleverTapEventManager.getInstance(MainCommunicationActivity.this).trackEvent(new NmmtBusTicketEvent.NmmtBusTicketBuilder().setRequestStatus(state.name())
                            .buildFor(company), MainCommunicationActivity.this);

                    // With SHOW_CORELATION_ID true, the stored text is correlationId + "-" +
                    // message; otherwise it is the message alone. The activity then finishes.
                    PaymentOptionsActivity.setSavedRequestId((getResources().getBoolean(R.bool.SHOW_CORELATION_ID) ? correlationId + "-" : "") +
                            failureMessage);
                    finish();
                }
            });
        }
    }

    /**
     * Maps the WiFi state where the run stopped to user text. Four states use string resources;
     * most others share the generic connection text, and any state not listed falls to the
     * default.
     */
    private String getFailureMessage(WifiStateEvent state) {
        String msg;
        switch (state) {
            case AS_4Ca__CONDUCTOR_AP_NOT_FOUND:
                msg = getResources().getString(R.string.err_wifi_no_conductor);
                break;
            case AS_4Cb__CONDUCTOR_AP_FOUND:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_4Cc__CONDUCTOR_AP_WATCHDOG:
                msg = "Connection lost. Please make sure that the conductor is nearby and try again.";
                break;
            case AS_4Cd__MULTIPLE_CONDUCTOR_AP:
                msg = getResources().getString(R.string.err_wifi_duplicate_route);
                break;
            case AS_1FCa_1__ENABLE_WIFI_HARDWARE:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_4C__SCAN_FOR_CONDUCTOR_AP:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_2_0__START_WIFI_HARDWARE_WATCHDOG:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP:
                msg = getResources().getString(R.string.err_wifi_wrong_direction);
                break;
            case AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP:
                msg = getResources().getString(R.string.err_wifi_invalid_route);
                break;
            case AS_5_0__CONFIGURE_CONDUCTOR_NETWORK:
            case AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED:
                msg = "Looks like you have saved the WiFi settings from a previous transaction. Please " +
                        " do a 'forget network' for " + "'";
                break;
            case AS_5_0Cb_0__RESET_DISABLE_WIFI_HARDWARE:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_5_0Cb_1__RESET_ENABLE_WIFI_HARDWARE:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_5_2C__ENABLE_CONDUCTOR_NETWORK:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_5_2Cb_0F__CONDUCTOR_NETWORK_ENABLED:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            case AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG:
            case AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK:
            case AS_6_2__OBTAIN_TOKEN:
                msg = "Connection lost. Please make sure that the conductor is nearby and try again.";
                break;
            case AS_7_1Ca__CREATE_SERVER_SOCKET:
            case AS_7_1C__CONFIGURE_SOCKET:
            case AS_7_1Cb__CREATE_CONNECTED_SOCKET:
                msg = "Connection lost. Please make sure that the conductor is nearby and try again.";
                break;
            case SOCKET_CONNECT_SERVER_FAILED:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
                break;
            default:
                msg = "Oops! There was a problem connecting with the conductor. Please try again.";
        }
        return msg;
    }

    @Override
    public void onObtainToken(final String deviceToken) {
    }

    // Use the first AP from the list of scan results
    @Override
    public ApEntry onScanResultsFound(List<ApEntry> entries) {
        // An empty list makes get(0) throw IndexOutOfBoundsException, since no size check is made.
        return entries.get(0);
    }

    // Called when the connection algorithm ends; retries with the stored request or leaves the screen
    @Override
    public void onAlgoFinished() {
        // Rebuilds the request from the saved reply, then starts a new attempt; getDataToSend
        // picks up pendingData because useStoredData is still true.
        if (useStoredData) {
            pendingData = buildRequestJson(lastResponseJson);
            sendTicketRequest();
        } else if (!failureShown) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //finish on cancel or when data arrived without a ticket being shown, otherwise move back to home screen
                    if (cancelRequested || (dataReceived && !ticketShown)) {
                        finish();
                    } else {
                        goHome();
                    }
                }
            });
        }
    }

    /**
     * CLEAR_TOP returns to an existing HomeActivity. The ticket-issued broadcast is sent only when
     * a ticket was shown and the user did not cancel.
     */
    private void goHome() {
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!cancelRequested && ticketShown) {
            // Any receiver registered for this action gets the broadcast.
            broadcastTicketIssued();
        }
        startActivity(i);
        finish();
    }

    private void broadcastTicketIssued() {
        // Send broadcast notifying ticket is issued.
        Intent intent = new Intent();
        intent.setAction("com.lanneno.TICKET_ISSUED");
        sendBroadcast(intent);
    }

    @Override
    public String getDataToSend(){
        PacketHolder packetHolder;
        String base64String;
        Bundle b = getIntent() != null ? getIntent().getExtras() : null;

        // If user details are passed in as JSONString, create a new PacketHolder
        if (b != null && b.containsKey("intent_is_with_details")) {
            packetHolder = new PacketHolder();
            packetHolder.setProtocolType(Enums.ProtocolType.REQUEST_TICKET);
            int versionCode;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException exception) {
               versionCode = -1;
            }
            packetHolder.setVersionCode(versionCode);

        } else {
            packetHolder = CommunicationProtocol.getDefaultUserDetailsPacket(this);
        }
        // A stored request is sent once; clearing the flag makes the next attempt send the
        // intent's details again.
        if(useStoredData) {
            base64String = pendingData;
            useStoredData=false;
        }else{
            // The packet data is the raw details JSON from the intent, and the whole packet is
            // serialized with Gson.
            packetHolder.setData(getIntent().getExtras().getString("intent_is_with_details"));
            base64String = new Gson().toJson(packetHolder, PacketHolder.class);
        }
        return base64String;
    }

    @Override
    public void onCommunicationCompleted() {
    }

    /**
     * The activity finishes only when a WiFi settings screen can be started; otherwise it stays
     * open.
     */
    public void openWifiSettings(Context context) {
        Intent connectedSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (canResolveIntent(context, connectedSettings)) {
            context.startActivity(connectedSettings);
            finish();
        }
    }

    @Override
    public void onSmartSwitchOn() {
        // The dialog is cancelable and shows only the positive "SETTINGS" button. It is a local
        // object, not the dialog field, so onDestroy does not dismiss it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GenericDialog dialog = new GenericDialog(MainCommunicationActivity.this);
                dialog.setOnButtonClickListener(settingsListener);
                dialog.setCancelable(true);
                dialog.setMessage(getString(R.string.msg_samsung_smart_switch_at_ticket));
                dialog.setTitleText("");
                dialog.setNegativeVisibility(View.GONE);
                dialog.setTitleVisibility(View.GONE);
                dialog.setPositiveText("SETTINGS");
                dialog.show();
            }
        });
    }

    /**
     * Handles the smart-switch dialog: a "BACK" action finishes the screen, and other actions try
     * to open WiFi settings.
     */
    private final GenericDialog.ButtonClickListener settingsListener = new GenericDialog.ButtonClickListener() {
        @Override
        public void onButtonClick(String action) {
            if (action != "BACK") {
                openWifiSettings(MainCommunicationActivity.this);
            } else {
                finish();
            }
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back; every item is reported as handled.
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        // After a confirmed cancel or a received reply, the screen shows the revert text and
        // reverses the loader. It logs the exit under a fixed event name, sends a failed
        // booking-confirmation event, and cancels. Otherwise it asks for confirmation first.
        if (cancelRequested || dataReceived) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    transactionMessage.setText(R.string.revert_transaction);
                    loader.setDirection(false);
                }
            });
            // Log in CleverTap when this step is exited
            HashMap<String, Object> temp = new HashMap<>();
            temp.put("extra_param_1", "BACK_PRESSED");
            temp.put("extra_param_2", "TimeTaken: " + (System.currentTimeMillis() - startTime));
            CleverTapEventManager.getInstance(this).logEvent("NMMT_Wifi", MainCommunicationActivity.class.getName(),
                    "UserEvent", temp);

            // The event properties are cast to BookingConfirmationEvent to set the FAILURE status,
            // the failed step name and the error code as a string.
            Event bookingConfirmationEvent = EventFactory.getBookingConfirmationEvent(getApplicationContext());
            ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setStatus("FAILURE");
            ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setStepFailed(LannenoException.ErrorCode.WIFI_COMMUNICATION_EXCEPTION.name());
            ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setErrorCode(LannenoException.ErrorCode.WIFI_COMMUNICATION_EXCEPTION.getCode() + "");
            bookingConfirmationEvent.send();

            cancelConnection();
        } else {
            showConfirmDialog(cancelListener, "Are you sure you want to cancel your transaction? ");
        }
    }

    /**
     * With a live manager, it cancels and drops it. Without one, it calls onAlgoFinished directly,
     * so the screen still retries or ends; a second call therefore goes straight there.
     */
    public void cancelConnection(){
        if(connectionManager!=null){
            connectionManager.cancelByUser();
            connectionManager = null;
        }else {
            onAlgoFinished();
        }
    }

    public void showTicketFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only ticket replies swap the connection views for the ticket view; other replies
                // leave the screen as it is.
                if (packetHolder !=null && (Enums.ProtocolType.TICKET_RECEIVED == packetHolder.getProtocolType() ||
                                            Enums.ProtocolType.TICKET_RECEIVED_INFO == packetHolder.getProtocolType())){
                connectionContainer.setVisibility(View.GONE);
                ticketScrollView.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.GONE);
                loader.stopLoading();

                Bundle bundle = getIntent().getExtras();
                // The fragment receives the intent's extras plus the "ticket" parcelable built
                // from ticketData.
                bundle.putParcelable("ticket", buildTicket());
                Fragment ticketFragment = FragmentTicket.newInstance(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ticketFragmentTransaction = fragmentManager.beginTransaction();
                ticketFragmentTransaction.add(R.id.nmmt_fragment_container, ticketFragment);
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // is saved, without an IllegalStateException.
                ticketFragmentTransaction.commitAllowingStateLoss();
                // ticketShown makes onAlgoFinished return home and lets goHome send the
                // ticket-issued broadcast.
                ticketShown = true;
                }
            }
        });
    }

    /**
     * Needs ticketData set by a successful saveTicketLocally. The Ticket records the current time
     * in seconds and the full ticketData as Gson JSON.
     */
    private Ticket buildTicket(){
        BookingDetails details = ticketData.getBookingDetails();
        long dateInSeconds = System.currentTimeMillis()/1000;
        String ticketDataStr = new Gson().toJson(ticketData);
        return new Ticket(details.getBookingId(),
                dateInSeconds,
                details.getCompany().getCompanyName(),
                ItemType.TICKET.getItemType(),
                false,
                null, ticketDataStr);
    }

    private void showConfirmDialog(GenericDialog.ButtonClickListener listner, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new GenericDialog(this);
        dialog.setOnButtonClickListener(listner);
        // Not cancelable, so the user must choose Yes or No.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setTitleText("");
        dialog.setNegativeVisibility(View.VISIBLE);
        dialog.setTitleVisibility(View.GONE);
        dialog.setPositiveText("Yes");
        dialog.setNegativeText("No");
        dialog.show();
        pendingAction = backPressAction;
    }

    /**
     * Dialog listener to confirm Back Action.
     */
    private final GenericDialog.ButtonClickListener cancelListener = new GenericDialog.ButtonClickListener() {
        @Override
        public void onButtonClick(String action) {
            if (action.equals("POSITIVE")) {
                cancelRequested = true;
                onBackPressed();
            } else {
                hideProgressBar();
                dialog.dismiss();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled: OK continues as if location was turned on, and cancel
        // closes the screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3: // location check request
                    onLocationOn();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 3: // location check request
                    closeActivity();
                    break;
            }
        }
    }

    @Override
    public void onLocationOn() {
        // On Android M and later this is where the first ticket request is sent.
        sendTicketRequest();
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onResponseReceived(Enums.APICalls apiCall, APIResponseBody response) {
        switch (apiCall){
            case RATING_FEEDBACK:
                if(response!=null && response.getContext()!=null) {
                    SharedPreferenceConnector.writeString(response.getContext(), company.getAgencyConfig().getLastTicketFeedbackKey(), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Enums.APICalls apiCall) {

    }

    @Override
    public void onInternalError(Enums.APICalls apiCall) {
    }

    @Override
    public void onPositiveButtonClick() {
        // Continue after the conductor-limit dialog marks a retry with stored data and ends the
        // current connection; onAlgoFinished then resends, and it is called directly when no
        // manager is held.
        useStoredData = true;
        failureShown = false;
        cancelConnection();
    }

    @Override
    public void onNegativeButtonClick() {
        // Declining sets cancelRequested first, so onBackPressed cancels at once without asking
        // again.
        cancelRequested = true;
        failureShown = false;
        onBackPressed();
    }
}
