/*
 * Lets a rider build a bus ticket for one company, chosen from a deep-link URI or a "company"
 * extra, then hands the booking to payment. The rider picks a route and stops in picker
 * activities, which return through onActivityResult, and picks a passenger count with radio
 * buttons. Each change sends a fare request to TicketPresenter, and onFareCalculated enables the
 * confirm button. Confirming first checks for a conductor nearby, and only onConductorFound leads
 * to onTicketConfirmation, which opens payment or profile creation. A tapped recent ticket goes
 * through a route list, then route details, then a fare request, then the same conductor check. At
 * start-up a stored last ticket is synced and a pending ticket from the server redirects to
 * PendingPaymentActivity.
 */
package com.lanneno.agency.nmmt.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.AgencyPaymentClient;
import com.lanneno.agency.RecentTicketsFragment;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.TicketView;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.ui.BestBuyTicketActivity;
import com.lanneno.agency.best.mticketing.ui.BusRouteSelectionActivity;
import com.lanneno.agency.best.mticketing.ui.BusStopSelectionActivity;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.lanneno.agency.nmmt.model.GetPendingTicketsResponse;
import com.lanneno.agency.nmmt.model.PreBookingDetails;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.db.RecentTicketsDao;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.event.clevertap.model.CleverTapEvent;
import com.lanneno.event.v2.BookingRequestedEvent;
import com.lanneno.event.v2.BookingResponseEvent;
import com.lanneno.event.v2.Event;
import com.lanneno.event.v2.EventFactory;
import com.lanneno.event.v2.OtherProductEvent;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.lanneno.paymentflow.citrus.balance.model.PaymentOption;
import com.lanneno.paymentflow.LannenoException;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.TicketingModule;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.utils.InputUtils;
import com.lanneno.paymentflow.utils.SnackbarUtils;
import com.ralrobex.error.ErrorType;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.smartscan.SmartScanIntentService;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.PendingPaymentActivity;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.CustomFontTextView;
import com.lanneno.utils.CurrencyConstants;
import com.lanneno.utils.Enums;
import com.lanneno.utils.ProgressDialogUtils;
import com.lanneno.utils.AnalyticsTracker;
import com.lanneno.utils.dialog.GenericDialog;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the presenter's TicketView and SmartSwitchView and as the ResponseCallback for the
 * pending-tickets request, so most results come back as callbacks here rather than as return
 * values.
 */
public class TripEntryActivity extends CompanyBaseActivity implements View.OnClickListener, RecentTicketsFragment.RecentTicketsClickListener,
        TicketView, TicketView.SmartSwitchView, ResponseCallback
{
    public static final String TOTAL_FARE = "TOTAL_FARE";
    public static final String INPUT_TYPE = "INPUT_TYPE";
    public static final String ROUTE_NUM = "ROUTE_NUM";
    public static final String ROUTE_DETAILS = "route_details";
    public static final String PREBOOK_DETAILS = "PREBOOK_DETAILS";
    /**
     * These request codes share one switch in onActivityResult with 8001, 8002 and
     * TicketPresenter.REQUEST_LOCATION_SETTINGS, so every value must differ or the switch will not
     * compile.
     */
    public static final int BUS_NUMBER_SELECTION = 1;
    public static final int SOURCE_DESTINATION_STOP_SELECTION = 2;
    public static final int USER_PROFILE_REQ = 1002;
    private static final int REQ_CODE_ROUTE_DETAILS = 51;
    private static final int ADD_MONEY_REQ = 1004;
    /**
     * Static, so the cached fare array is shared by every instance of this activity and lasts as
     * long as the process. It is read and written only through the two static accessors below.
     */
    private static JSONArray jsonTicketFareInfo;
    private TicketPresenter ticketPresenter;
    private TextView tvTotalFare, tvStartStop, tvEndStop;
    private CustomFontEditText etRouteNumber;
    private ImageButton infoBtn, ibInfoButton;
    private ImageView ivSwap;
    private RadioButton pax1, pax2, pax3;
    private CustomFontTextView btnConfirmTicket;
    private ScrollView svMain;
    private LinearLayout llSelectStart, llSelectDestination;
    /**
     * Set only from a successful onFareCalculated and zeroed by resetAll and resetFare. It is the
     * amount booked, split evenly across items in getItem and reported in registerProductEvent.
     */
    private double totalFare;
    private Stop selectedSourceStop, selectedDestinationStop;
    private Route selectedRoutes;
    private Toolbar toolbar;
    /**
     * Holds "1", "2" or "3" from the radio buttons, or any count copied from a recent ticket. It
     * stays null until a button is checked, and isEntryValid refuses to go on while it is null. It
     * is parsed with Integer.valueOf for the fare and with Integer.parseInt through
     * preBookingDetails in getItem.
     */
    private String routeName, paxNo;
    /**
     * _stationSuggestionHolder is set from ticketPresenter.getTicketInfo() after each selection.
     * Its from and to stops are what isEntryValid, fare calculation, swapping, the saved previous
     * ticket and registerProductEvent read.
     */
    private TicketInfo _stationSuggestionHolder, previousTicketInfoDetails;
    /**
     * Created once in initUIComponent and filled piece by piece: direction and adult count when a
     * fare is requested, from and to stops when the fare arrives, and the route on confirmation.
     * It is then passed to payment under PREBOOK_DETAILS.
     */
    private PreBookingDetails preBookingDetails;
    private UserProfileManager mUserProfileClient;
    private List<PaymentOption> mMyWalletList;
    /**
     * Replaced only by a non-empty WALLET_BALANCE extra in onNewIntent.
     */
    private String walletBalance = "0";
    private AgencyPaymentClient mAgencyClient;
    private int selectedFare = 0;
    private Company selectedCompany;
    private FrameLayout flRecentTickets;
    /**
     * The recent-ticket flow keeps its own route and stops, apart from the form's selections. It
     * fills them in onRouteListObtained and onRouteDetailsObtained and reads them in
     * setRecentStopSelections and onFareCalculated.
     */
    private RecentTicketDataModel selectedRecentTicket;
    private Route selectedRecentTicketRoute;
    private Stop selectedRecentTicketSourceStop, selectedRecentTicketDestinationStop;
    private GenericDialog genericDialog;
    /**
     * Handles the smart switch dialog built in onSmartSwitchFound. "POSITIVE" asks TicketPresenter
     * to open advanced Wi-Fi settings, and any other button type dismisses the dialog.
     */
    private GenericDialog.GenericDialogButtonListener mSamsungSmartSwitchListener = new GenericDialog.GenericDialogButtonListener()
    {
        @Override
        public void onButtonClick(String buttonType)
        {
            switch (buttonType)
            {
                case "POSITIVE":
                    TicketPresenter.showAdvancedWifiIfAvailable(TripEntryActivity.this);
                    break;
                case "NEGATIVE":
                default:
                    genericDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Registered in checkForPendingTickets and unregisters itself on the first broadcast it gets,
     * so one sync reply is handled once. The payment status is read as a boolean under the agency
     * config's key. A missing key reads as false, and that also sends the user to
     * PendingPaymentActivity and ends this screen.
     */
    private BroadcastReceiver mLastTicketSyncStatusReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            LocalBroadcastManager.getInstance(TripEntryActivity.this).unregisterReceiver(mLastTicketSyncStatusReceiver);
            hideProgressBar();
            Bundle extras = intent.getExtras();
            boolean isLastTicketPaidSuccessfully = extras.getBoolean(selectedCompany.getAgencyConfig().getLastTicketPaymentStatus());
            if (!isLastTicketPaidSuccessfully)
            {
                Intent pendingTicketActivityIntent = new Intent(TripEntryActivity.this, PendingPaymentActivity.class);
                pendingTicketActivityIntent.putExtra("company", selectedCompany.getCompanyName());
                startActivity(pendingTicketActivityIntent);
                finish();
            }
        }
    };
    private boolean isLogin;
    /**
     * Blocks a second recent-ticket tap while one is being resolved. It is cleared when that flow
     * ends in onRouteListObtained, in the stop-mismatch path of onRouteDetailsObtained, or in the
     * recent branch of onFareCalculated.
     */
    private boolean isRecentTicketClickedProcessing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_entry);
        // fetchBundleData may already have started HomeActivity and called finish when no company
        // matched, so the early return below skips everything that reads selectedCompany.
        fetchBundleData();
        if (selectedCompany == null)
        {
            return;
        }
        setProductEventTag();
        setTitle(selectedCompany.getCompanyName() + " Ticket");
        ticketPresenter = new TicketPresenter();
        // The view is attached before the UI is built and before checkForPendingTickets, so
        // presenter callbacks triggered during start-up have a view to reach.
        ticketPresenter.associateView(this);
        // The conductor scan reads the Wi-Fi controller from the ticketing graph, as TicketHomeActivity registers it.
        ComponentLocator.setComponent(null, TicketingComponent.class, new TicketingModule(agency()));
        initUIComponent();
        initToolbar(toolbar);
        // mUserProfileClient must exist before checkForPendingTickets, which calls hasAuthToken on
        // it. initAgencyRequest must run first as well, because callGetPendingTickets hands
        // mAgencyRequest to the payment client.
        mUserProfileClient = new UserProfileManager(TripEntryActivity.this, TripEntryActivity.this);
        initAgencyRequest(TripEntryActivity.this, agency(), TripEntryActivity.this);
        checkForPendingTickets();
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            // Shows a confirmation snackbar when PendingPaymentActivity or another caller sends
            // IS_PENDING_PAID true. The value defaults to false when the extra is absent.
            boolean isPendingPaidTicket = getIntent().getBooleanExtra("IS_PENDING_PAID", false);
            if (isPendingPaidTicket)
            {
                SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.pending_clear_msg), 0);
            }
        }
        Intent smartScanService = SmartScanIntentService.createStartIntent(this);
        startService(smartScanService);
    }

    /**
     * Builds a new RecentTicketsFragment for the current agency and replaces whatever sits in
     * fragment_container. That lets onResume and the stale-ticket paths call it again to refresh
     * the list.
     */
    private void addRecentTicketsFragment()
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("AGENCY", agency());
        RecentTicketsFragment recentTicketsFragment = RecentTicketsFragment.newInstance(bundle);
        // Skips the transaction when the activity is finishing. The catch covers the
        // IllegalStateException a FragmentTransaction commit throws after the activity state has
        // been saved.
        if (!isFinishing())
        {
            try
            {
                String fragmentTag = RecentTicketsFragment.class.getName();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment_container, recentTicketsFragment, fragmentTag);
                ft.addToBackStack(null);
                ft.commit();
            }
            catch (IllegalStateException ex)
            {
                ex.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRecentTicketsClicked(RecentTicketDataModel recentTicket)
    {
        // Ignores taps while an earlier recent ticket is still being resolved.
        if (!isRecentTicketClickedProcessing)
        {
            showProgressBarWithMessage(TripEntryActivity.this, false, "Ensuring you are in the right bus");
            isRecentTicketClickedProcessing = true;
            this.selectedRecentTicket = recentTicket;
            // paxNo takes any count from the recent ticket, but only counts 1 to 3 check a radio
            // button. A ticket for 4 passengers sets paxNo to "4" and leaves the buttons as they
            // were.
            paxNo = "" + selectedRecentTicket.getNumOfTickets();
            if (selectedRecentTicket.getNumOfTickets() == 1)
            {
                pax1.setChecked(true);
            } else if (selectedRecentTicket.getNumOfTickets() == 2)
            {
                pax2.setChecked(true);
            } else if (selectedRecentTicket.getNumOfTickets() == 3)
            {
                pax3.setChecked(true);
            }
            // The answer arrives in onRouteListObtained, which looks for this ticket's route among
            // the agency's routes.
            ticketPresenter.fetchRouteListFor(agency());
        }
    }

    /** The agency of the chosen company, as the presenter, payment client and ticket store name it. */
    private Agency2 agency()
    {
        return Agency2.findByName(selectedCompany.getCompanyName());
    }

    private void setProductEventTag()
    {
        // Only NMMT and MBMT set an analytics channel. Any other company leaves the application
        // channel unchanged.
        switch (selectedCompany)
        {
            case NMMT:
                LannenoApplication.setChannel("NMMT");
                break;
            case MBMT:
                LannenoApplication.setChannel("MBMT");
                break;
        }
    }


    private void fetchBundleData()
    {
        String companyName;
        Uri uri = getIntent().getData();
        // A deep-link URI wins over the "company" extra, and "nmmt/ticket" is tested before
        // "mbmt/ticket". For example, a URI containing "/nmmt/ticket" selects NMMT whatever extras
        // came with it.
        if (uri != null && uri.toString().contains("nmmt/ticket"))
        {
            companyName = "NMMT";
        } else if (uri != null && uri.toString().contains("mbmt/ticket"))
        {
            companyName = "MBMT";
        } else
        {
            companyName = getIntent().getStringExtra("company");
        }
        selectedCompany = Company.getCompanyByName(companyName);
        // With no matching company the screen cannot work, so it returns to HomeActivity. onCreate
        // then returns as soon as it sees selectedCompany null.
        if (selectedCompany == null)
        {
            startActivity(new Intent(TripEntryActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The payment gateway is set up again on every resume, and the recent-ticket list is
        // rebuilt so it shows changes made elsewhere, such as a ticket added on confirmation.
        initPaymentGateway(TripEntryActivity.this, PaymentGateway.CITRUSPAY, this);
        addRecentTicketsFragment();
    }

    @Override
    protected void onDestroy()
    {
        // LocalBroadcastManager ignores an unregister for a receiver that is not registered, so
        // this covers the cases where the receiver was never registered or has already removed
        // itself.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLastTicketSyncStatusReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            // Only a non-empty WALLET_BALANCE extra counts. It stores the balance and reruns the
            // conductor check with the loader, which leads back to onTicketConfirmation through
            // onConductorFound.
            String walletBalance = intent.getStringExtra("WALLET_BALANCE");
            if (!InputUtils.isEmpty(walletBalance))
            {
                this.walletBalance = walletBalance;
                checkForConductorAP(true);
            }
        }
    }

    /**
     * Restores the route and stops that onTicketConfirmation saved as JSON under the agency's
     * previous-ticket key, then runs setStopSelections so a fare is requested. A missing value
     * does nothing.
     */
    private void prefillPreviousTicketInfo()
    {
        String previousTicketInfoJson = SharedPreferenceConnector.readString(this,
                selectedCompany.getAgencyConfig().getPreviousTicketKey(), null);
        if (previousTicketInfoJson != null)
        {
            try
            {
                previousTicketInfoDetails = new Gson().fromJson(previousTicketInfoJson, TicketInfo.class);
                ticketPresenter.setTicketInfo(previousTicketInfoDetails);
                selectedRoutes = previousTicketInfoDetails.getRoute();
                selectedSourceStop = previousTicketInfoDetails.getFromStop();
                selectedDestinationStop = previousTicketInfoDetails.getToStop();
                etRouteNumber.setText(selectedRoutes.getAliasName());
                routeName = selectedRoutes.getRouteId();
                _stationSuggestionHolder = ticketPresenter.getTicketInfo();
                ticketPresenter.sendRouteSelectionEvent(selectedCompany.getCompanyName() + "_PREFILL_DETAILS:" + selectedRoutes.getRouteId(), selectedCompany.getCompanyName() + "_PREFILL_DETAILS");
                setStopSelections();
            }
            catch (Exception e)
            {
                resetAll();
            }
        }
    }

    private void broadcastMakePaymentIntent()
    {
        // Sent with sendBroadcast, so it leaves this process's local broadcasts. The reply is
        // expected on the local broadcast action that checkForPendingTickets registers
        // mLastTicketSyncStatusReceiver for.
        Intent intent = new Intent();
        intent.setAction(selectedCompany.getAgencyConfig().getAlarmServiceIntentKey());
        sendBroadcast(intent);
    }

    /**
     * Runs three independent checks: syncing a stored last ticket, fetching pending tickets from
     * the server, and tagging repeat users. It runs in onCreate and again after profile creation
     * returns OK.
     */
    private void checkForPendingTickets()
    {
        // Defaults to "" rather than null so trim() cannot fail when nothing is stored. A value
        // made only of whitespace counts as empty.
        String lastTicketJson = SharedPreferenceConnector.readString(TripEntryActivity.this, selectedCompany
                .getAgencyConfig().getLastTicketKey(), "");
        if (!Utils.isNullOrEmpty(lastTicketJson.trim()))
        {
            showProgressBarWithMessage(TripEntryActivity.this, false, "Syncing your last ticket");
            // Unregisters before registering so the receiver is never registered twice when this
            // method runs a second time after profile creation.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLastTicketSyncStatusReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mLastTicketSyncStatusReceiver, new IntentFilter(selectedCompany.getAgencyConfig()
                    .getLastTicketSyncStatusKey()));
            broadcastMakePaymentIntent();
            ticketPresenter.logAutoSyncFromActivity(TripEntryActivity.class.getSimpleName());
        }

        // Defaults to true, so a fresh install fetches history once a token exists.
        // onSuccessResponseReceived writes false after the first successful fetch, and later
        // visits skip it.
        boolean isTicketHistorySyncRequired = SharedPreferenceConnector.readBoolean(this,
                selectedCompany.getAgencyConfig().getTicketHistorySyncRequiredKey(), true);
        if (mUserProfileClient.hasAuthToken() && isTicketHistorySyncRequired)
        {
            callGetPendingTickets();
        }

        // A stored latest ticket for this agency marks the user as a repeat user for
        // CleverTapTracker.
        if (TicketStorage.getInstance(this).getLatestTicketData(agency()) != null)
        {
            CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setUserType("REPEAT_USER")
                    .build(selectedCompany);
            CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, this);
        }
    }

    /**
     * Makes a new client on every call, including retries from the error dialog. The response
     * comes back through the GET_PENDING_TICKETS cases of the ResponseCallback methods, and each
     * of them hides the progress bar shown here.
     */
    private void callGetPendingTickets()
    {
        mAgencyClient = new AgencyPaymentClient();
        mAgencyClient.setAgency(mAgencyRequest);
        mAgencyClient.getPendingTickets(agency(), AgencyPaymentClient.CompanyStatus.SUCCESS, AgencyPaymentClient
                .PaymentStatus.FAILED, ItemType.TICKET);
        showProgressBarWithMessage(TripEntryActivity.this, false, getString(R.string.ticket_fetching_message));
    }

    private void initUIComponent()
    {
        svMain = (ScrollView) findViewById(R.id.svmain);
        tvTotalFare = (TextView) findViewById(R.id.tvTotalFare);
        tvTotalFare.setText("Total Fare: " + CurrencyConstants.RUPEE + " 0.00");
        etRouteNumber = (CustomFontEditText) findViewById(R.id.routeNumber);
        etRouteNumber.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ibInfoButton = (ImageButton) findViewById(R.id.ibInfoButton);
        ibInfoButton.setOnClickListener(this);

        btnConfirmTicket = (CustomFontTextView) findViewById(R.id.btnConfirmTicket);
        btnConfirmTicket.setOnClickListener(this);
        llSelectStart = (LinearLayout) findViewById(R.id.llSelectStart);
        llSelectStart.setOnClickListener(this);
        llSelectDestination = (LinearLayout) findViewById(R.id.llSelectDestination);
        llSelectDestination.setOnClickListener(this);
        tvStartStop = (TextView) findViewById(R.id.tvStartStop);
        tvEndStop = (TextView) findViewById(R.id.tvEndStop);
        ivSwap = (ImageView) findViewById(R.id.ivSwap);
        flRecentTickets = (FrameLayout) findViewById(R.id.fragment_container);
        ivSwap.setColorFilter(getResources().getColor(R.color.col_gray_70));
        ivSwap.setOnClickListener(this);
        pax1 = (RadioButton) findViewById(R.id.pax_1);
        pax1.setOnClickListener(this);
        // Reads the checked state the layout starts with. If no button starts checked, paxNo stays
        // null until the user taps one. If several were checked, the later check wins, for example
        // pax_3 over pax_1.
        if (pax1.isChecked())
        {
            paxNo = "1";
        }
        pax2 = (RadioButton) findViewById(R.id.pax_2);
        pax2.setOnClickListener(this);
        if (pax2.isChecked())
        {
            paxNo = "2";
        }
        pax3 = (RadioButton) findViewById(R.id.pax_3);
        pax3.setOnClickListener(this);
        if (pax3.isChecked())
        {
            paxNo = "3";
        }
        infoBtn = (ImageButton) findViewById(R.id.infoBtn);
        infoBtn.setOnClickListener(this);
        // The only place preBookingDetails is created. Later steps fill this same object instead
        // of replacing it.
        preBookingDetails = new PreBookingDetails();

        // The fare starts greyed out with its info button hidden until onFareCalculated reports a
        // fare.
        toggleFareDetails(false);
    }

    /**
     * Switches the fare text between black and grey and shows or hides the fare info button. It is
     * driven by whether a fare has been calculated.
     */
    void toggleFareDetails(boolean visible)
    {
        if (visible)
        {
            tvTotalFare.setTextColor(getResources().getColor(R.color.col_black));
            infoBtn.setVisibility(View.VISIBLE);
        } else
        {
            tvTotalFare.setTextColor(getResources().getColor(R.color.color_grey_90));
            infoBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ibInfoButton:
                showInfoDialog();
                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_TAP_ON_HELP);
                break;
            // setStopSelections after the swap writes the swapped stops into the presenter's
            // ticket info and requests a fare for the reversed trip.
            case R.id.ivSwap:
                swapSourceDestination();
                setStopSelections();
                break;
            case R.id.routeNumber:
                goToBusRouteSelection();
                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_TAP_ON_BUS_NUMBER);
                break;
            case R.id.llSelectStart:
                goToBusStopSelection(1);
                break;
            case R.id.llSelectDestination:
                goToBusStopSelection(2);
                break;
            // Each passenger button recalculates only when it ends up checked, so a click that
            // leaves the button unchecked changes nothing.
            case R.id.pax_1:
                if (pax1.isChecked())
                {
                    paxNo = "1";
                    calculateFareIfEntriesValid();
                }
                break;
            case R.id.pax_2:
                if (pax2.isChecked())
                {
                    paxNo = "2";
                    calculateFareIfEntriesValid();
                }
                break;
            case R.id.pax_3:
                if (pax3.isChecked())
                {
                    paxNo = "3";
                    calculateFareIfEntriesValid();
                }
                break;
            case R.id.infoBtn:
                showFareInfoDialog();
                break;
            // isEntryValid(true) shows a snackbar for each missing entry. A valid entry only
            // starts the conductor check, and the ticket is confirmed later from onConductorFound.
            case R.id.btnConfirmTicket:
                if (isEntryValid(true))
                {
                    checkForConductorAP(true);
                }
                break;
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it. The presenter is given the
     * agency again each time before checking. The TicketView callbacks onConductorFound,
     * onNoConductorNearby and onSmartSwitchFound each hide the loader shown here.
     */
    public void checkForConductorAP(final boolean showLoader)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (showLoader)
                {
                    showProgressBarWithMessage(TripEntryActivity.this, false, "Ensuring you are in the right bus");
                }
                ticketPresenter.setCompany(agency());
                ticketPresenter.checkForConductor();
            }
        });

    }

    /***
     * Starts new activity {@link BusRouteSelectionActivity} to let the user choose
     * the correct bus route/line
     */
    private void goToBusRouteSelection()
    {
        Intent intent = new Intent(this, BusRouteSelectionActivity.class);
        intent.putExtra("company", selectedCompany.getCompanyName());
        intent.putExtra("page", 1);
        // BUS_NUMBER_SELECTION makes the chosen route arrive in the route case of onActivityResult.
        startActivityForResult(intent, BUS_NUMBER_SELECTION);
    }

    /***
     * Shows dialog to user containing information on how the fare is calculated
     */
    private void showFareInfoDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Fare Information");
        builder.setMessage("Fare is calculated based on your selection. Actual fare might differ depending upon " +
                "conductor validation.");
        builder.setPositiveButton("OK, GOT IT", null);
        builder.show();
    }

    /**
     * Builds one Item per adult, and each item carries an equal share of totalFare and the same
     * single-entry route. For example, totalFare 45.0 with adult count "3" gives three items of
     * 15.0. An adult count of 0 skips the loop and returns an empty list.
     */
    private ArrayList<Item> getItem()
    {
        ArrayList<Item> itemList = new ArrayList<>();
        if (preBookingDetails != null)
        {
            // The adult count must already be set to a numeric string. onTicketConfirmation copies
            // paxNo into it just before calling this, and a null or non-numeric value makes
            // parseInt throw.
            int adultCount = Integer.parseInt(preBookingDetails.getAdultCount());
            // count of items we'll have to create
            for (int i = 0; i < adultCount; i++)
            {
                Item item = new Item();
                // Creating the total fare for each item
                double totalAmt = totalFare / adultCount;
                PricingDetails details = new PricingDetails(totalAmt);
                RouteDetails routeInfo = new RouteDetails();
                routeInfo.setRouteId(routeName);
                // Stop ids are parsed as integers here, so a stop whose id is not numeric makes
                // Integer.valueOf throw.
                routeInfo.setSourceId(Integer.valueOf(preBookingDetails.getFrom().getBusStopsId()));
                routeInfo.setSourceStageId(preBookingDetails.getFrom().getStageNumber());
                routeInfo.setSourceName(preBookingDetails.getFrom().getAliasName());
                routeInfo.setDestinationId(Integer.valueOf(preBookingDetails.getTo().getBusStopsId()));
                routeInfo.setDestinationStageId(preBookingDetails.getTo().getStageNumber());
                routeInfo.setDestinationName(preBookingDetails.getTo().getAliasName());
                ArrayList<RouteDetails> routeList = new ArrayList<>();
                routeList.add(routeInfo);
                item.setRouteDetails(RouteDetails.cast(routeList));
                item.setIssuerTag("conductor");
                item.setPricingDetails(details);
                item.setItemAmount(details.getTotalAmount());
                itemList.add(item);
            }
        }
        return itemList;
    }
    /****
     * Method to be called after ticket info is confirmed
     * Saves booking info, and take user to payment options
     */
    private void onTicketConfirmation()
    {
        // Saves the current selection as JSON under the agency's previous-ticket key.
        // prefillPreviousTicketInfo reads that same key back.
        SharedPreferenceConnector.writeString(TripEntryActivity.this, selectedCompany.getAgencyConfig()
                .getPreviousTicketKey(), new Gson().toJson(_stationSuggestionHolder));
        // registerProductEvent reads the from and to stops of _stationSuggestionHolder, so both
        // must be set by now.
        registerProductEvent();
        if (mUserProfileClient.hasAuthToken())
        {
            ticketPresenter.addToRecentTickets();
            Intent intent = new Intent(this, PaymentOptionsActivity.class);
            // This must come before getItem below, which parses the adult count it stores.
            preBookingDetails.setAdultCount(paxNo);

            ArrayList<BookingDetails> mList = new ArrayList<BookingDetails>();
            BookingDetails bookingDetails = new BookingDetails(PaymentAction.ISSUE, agency(), ItemType.TICKET,
                    new PricingDetails(totalFare));
            bookingDetails.setAmount(Double.toString(totalFare));
            bookingDetails.setItems(Item.cast(getItem()));
            bookingDetails.setRouteNo(selectedRoutes.getAliasName());
            mList.add(bookingDetails);
            preBookingDetails.setRoute(routeName);

            EventFactory.getBookingResponseEvent(getApplicationContext());
            intent.putParcelableArrayListExtra("BOOKING_DETAILS", mList);
            intent.putExtra(PREBOOK_DETAILS, preBookingDetails);
            intent.putExtra("company", selectedCompany);
            startActivity(intent);
            // The booking-success event is sent one second after the payment screen starts, from a
            // Handler on this thread's looper.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Event<BookingResponseEvent> event = EventFactory.getBookingResponseEvent
                            (getApplicationContext());
                    event.properties().setStatus("SUCCESS");
                    event.send();
                }
            }, 1000);
        } else
        {
            // Without an auth token, both inner branches push the same profile-creation event and
            // start ProfileCreationActivity for USER_PROFILE_REQ. NMMT uses NMMT_TICKET and every
            // other company uses MBMT_TICKET. The OK result reruns checkForPendingTickets in
            // onActivityResult.
            if (mUserProfileClient.hasAuthToken() && !mUserProfileClient.hasWallet(mMyWalletList))
            {
                CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setProfileCreationInitiated("Yes")
                        .build(selectedCompany);
                CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, this);
                Intent activityIntent = new Intent(TripEntryActivity.this, ProfileCreationActivity.class);
                ProfileSourceHolder.ProfileSource profileCreationMode = selectedCompany == Company.NMMT
                        ? ProfileSourceHolder.ProfileSource.NMMT_TICKET
                        : ProfileSourceHolder.ProfileSource.MBMT_TICKET;
                activityIntent.putExtra("profile_creation_mode", profileCreationMode);
                startActivityForResult(activityIntent, USER_PROFILE_REQ);
            } else
            {
                CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setProfileCreationInitiated("Yes")
                        .build(selectedCompany);
                CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, this);
                ProfileSourceHolder.ProfileSource profileCreationMode = selectedCompany == Company.NMMT
                        ? ProfileSourceHolder.ProfileSource.NMMT_TICKET
                        : ProfileSourceHolder.ProfileSource.MBMT_TICKET;
                Intent activityIntent = new Intent(TripEntryActivity.this, ProfileCreationActivity.class);
                activityIntent.putExtra("profile_creation_mode", profileCreationMode);
                startActivityForResult(activityIntent, USER_PROFILE_REQ);
            }

        }

        CleverTapTracker.getInstance(this).recordEvent("Confirm_ticket_clicked_valid_entries", TripEntryActivity.class.getName(),
                "UserEvent", null);
        // Runs on both paths and needs preBookingDetails to hold its from and to stops, which
        // onFareCalculated sets. A trip from alias A to alias B for 2 passengers gives the label
        // "A-B-2".
        final CleverTapEvent routeDetailsEvent = new CleverTapEvent.CleverTapEventBuilder().setRouteDetails(preBookingDetails.getFrom().getAliasName().toString() + "-" + preBookingDetails.getTo().getAliasName().toString() + "-" + preBookingDetails.getAdultCount()).build(selectedCompany);
        CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(routeDetailsEvent, TripEntryActivity.this);
        final AnalyticsEvent.Builder analyticsEvent = new AnalyticsEvent.Builder()
                .setLabel(preBookingDetails.getFrom().getAliasName().toString() + "-" + preBookingDetails.getTo().getAliasName().toString() + "-" + preBookingDetails.getAdultCount()
                ).setAction("NMMT Book Ticket");
        AnalyticsTracker.trackEvent(analyticsEvent, this);
    }

    /***
     * Swaps the source and destination stops
     */
    private void swapSourceDestination()
    {
        // Swaps only when both stops exist. The selected stop fields are updated together with the
        // holder, because setStopSelectionTexts writes those fields back into the presenter's
        // ticket info and would otherwise undo the swap.
        if (_stationSuggestionHolder != null && _stationSuggestionHolder.getFromStop() != null
                && _stationSuggestionHolder.getToStop() != null)
        {
            Stop tempSource = _stationSuggestionHolder.getFromStop();
            _stationSuggestionHolder.setFromStop(_stationSuggestionHolder.getToStop());
            selectedSourceStop = _stationSuggestionHolder.getToStop();
            _stationSuggestionHolder.setToStop(tempSource);
            selectedDestinationStop = tempSource;
        }
    }

    /**
     * Checks only three things: the route name, the source stop in _stationSuggestionHolder, and
     * paxNo. The destination stop is left to the fare path. checkFromUI decides whether snackbars
     * are shown. When the route is missing, only the route message appears.
     */
    private boolean isEntryValid(boolean checkFromUI)
    {
        boolean result = false;
        if (routeName == null)
        {
            // Bus Route is not valid
            if (checkFromUI)
            {
                SnackbarUtils.showSnackbar(findViewById(android.R.id.content), "Please select a Bus Route ", 0);
            }
        } else
        {
            boolean sourceValid = false;
            if (_stationSuggestionHolder != null && _stationSuggestionHolder.getFromStop() != null)
            {
                sourceValid = true;
            } else
            {
                if (checkFromUI)
                {
                    SnackbarUtils.showSnackbar(findViewById(android.R.id.content), "Please select a Source stop ", 0);
                }
            }
            boolean ticketCountValid = false;
            if (paxNo == null)
            {
                // Pax Selection Needed
                if (checkFromUI)
                {
                    SnackbarUtils.showSnackbar(findViewById(android.R.id.content), "Please select the number of tickets", 0);
                }
            } else
            {
                ticketCountValid = true;
            }
            if (sourceValid && ticketCountValid)
            {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // BUS_NUMBER_SELECTION comes from goToBusRouteSelection, SOURCE_DESTINATION_STOP_SELECTION
        // from goToBusStopSelection, and USER_PROFILE_REQ from profile creation. 8001 and 8002
        // return a TicketInfo under "TICKETINFO".
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                // The profile flow returned OK, so payment is set up again and the pending-ticket
                // checks rerun. They may now find an auth token.
                case USER_PROFILE_REQ:
                    initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);
                    isLogin = true;
                    CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setProfileCreated("Yes")
                            .build(selectedCompany);
                    CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, this);
                    checkForPendingTickets();
                    break;
                case BUS_NUMBER_SELECTION:
                    // Clears the old route, stops and fare before taking the new route, so the
                    // previous trip's fare cannot carry over.
                    resetAll();
                    selectedRoutes = (Route) intent.getExtras().get("routes");
                    etRouteNumber.setText(selectedRoutes.getAliasName());

                    routeName = selectedRoutes.getRouteId();
                    ticketPresenter.getTicketInfo().setRoute(selectedRoutes);
                    _stationSuggestionHolder = ticketPresenter.getTicketInfo();
                    ticketPresenter.sendRouteSelectionEvent("Selected Route:" + selectedRoutes.getRouteId(),
                            selectedCompany.getCompanyName() + "_Bus_Number_Selected");

                    // The route picker may return start and end stops. Either may be null, and
                    // setStopSelections then shows the matching toast instead of requesting a
                    // fare.
                    selectedSourceStop = (Stop) intent.getExtras().get("start_stop");
                    selectedDestinationStop = (Stop) intent.getExtras().get("end_stop");
                    setStopSelections();
                    break;
                case SOURCE_DESTINATION_STOP_SELECTION:
                    selectedSourceStop = (Stop) intent.getExtras().get("start_stop");
                    selectedDestinationStop = (Stop) intent.getExtras().get("end_stop");
                    _stationSuggestionHolder = ticketPresenter.getTicketInfo();

                    setStopSelections();
                    break;
                case TicketPresenter.REQUEST_LOCATION_SETTINGS:
                    ticketPresenter.onLocationOn();
                    break;
                // Returns a ticket with stops already chosen. The stops are applied, then the
                // conductor check starts at once with the loader, and the view is scrolled to the
                // top.
                case 8001:
                    ticketPresenter.associateView(this);
                    TicketInfo recentTicketInfo = intent.getParcelableExtra("TICKETINFO");
                    ticketPresenter.setTicketInfo(recentTicketInfo);
                    selectedSourceStop = recentTicketInfo.getFromStop();
                    selectedDestinationStop = recentTicketInfo.getToStop();
                    _stationSuggestionHolder = ticketPresenter.getTicketInfo();
                    setStopSelections();
                    checkForConductorAP(true);
                    svMain.setScrollX(0);
                    svMain.setScrollY(0);
                    break;
                // Returns only a route. The stops are cleared and route details are requested with
                // request code 0, which onRouteDetailsObtained answers by opening the source-stop
                // picker.
                case 8002:
                    ticketPresenter.associateView(this);
                    TicketInfo recentRouteTicketInfo = intent.getParcelableExtra("TICKETINFO");
                    selectedRoutes = recentRouteTicketInfo.getRoute();
                    etRouteNumber.setText(selectedRoutes.getAliasName());
                    routeName = selectedRoutes.getRouteId();
                    ticketPresenter.setTicketInfo(recentRouteTicketInfo);
                    _stationSuggestionHolder = ticketPresenter.getTicketInfo();
                    selectedSourceStop = null;
                    selectedDestinationStop = null;
                    setStopSelectionTexts();
                    ticketPresenter.fetchRouteDetailsFor(recentRouteTicketInfo.getRoute(), 0, "", "");
                    svMain.setScrollX(0);
                    svMain.setScrollY(0);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED)
        {
            switch (requestCode)
            {
                case TicketPresenter.REQUEST_LOCATION_SETTINGS:
                    ticketPresenter.onLocationOff();
                    break;
                case 8001:
                    svMain.setScrollX(0);
                    svMain.setScrollY(0);
                    break;
                case 8002:
                    svMain.setScrollX(0);
                    svMain.setScrollY(0);
                    break;
            }
        } else if (resultCode == 1)
        {
            switch (requestCode)
            {
                case 8001:
                case 8002:
                    svMain.setScrollX(0);
                    svMain.setScrollY(0);
                    TicketInfo recentTicketInfo = intent.getParcelableExtra("TICKETINFO");
                    ticketPresenter.associateView(this);
                    ticketPresenter.setTicketInfo(recentTicketInfo);
                    ticketPresenter.proceedToTicketBuy(recentTicketInfo);
                    break;
            }
        }
    }

    /***
     * Resets entered/select information so far
     */
    private void resetAll()
    {
        selectedRoutes = null;
        selectedSourceStop = null;
        selectedDestinationStop = null;
        totalFare = 0;

        etRouteNumber.setText("");
        tvStartStop.setText("");
        tvEndStop.setText("");
        tvTotalFare.setText("");
        btnConfirmTicket.setEnabled(false);
        ivSwap.setEnabled(false);
        ivSwap.setColorFilter(getResources().getColor(R.color.col_grey_90));
    }

    private void calculateFareIfEntriesValid()
    {
        // Checks silently, because this runs on every selection change and the user may still be
        // filling in the form.
        boolean valid = isEntryValid(false);
        if (valid)
        {
            TicketInfo ticketInfo = _stationSuggestionHolder;
            Stop sourceStop = ticketInfo.getFromStop();
            Stop destinationStop = ticketInfo.getToStop();
            try
            {
                ProgressDialogUtils.showProgressDialog(true, TripEntryActivity.this, "Calculating Fare...");
                // A falling stage number means the DOWN direction, and an equal or rising one
                // means UP. For example, stage 7 to stage 3 is DOWN and stage 3 to stage 3 is UP.
                if (sourceStop.getStageNumber() > destinationStop.getStageNumber())
                {
                    preBookingDetails.setDirection(Enums.RouteDirection.DOWN.getCode());
                } else
                {
                    preBookingDetails.setDirection(Enums.RouteDirection.UP.getCode());
                }
                preBookingDetails.setAdultCount(paxNo);
                // The result arrives in onFareCalculated with no recent ticket, and the progress
                // dialog is dismissed there. If anything here throws, such as a null destination
                // stop, the catch dismisses it instead.
                ticketPresenter.getFare(agency(), selectedRoutes, sourceStop, destinationStop, Integer.valueOf(paxNo));
            } catch (Exception e)
            {
                ProgressDialogUtils.dismissProgressDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * Texts first, because setStopSelectionTexts copies the stops into the presenter's ticket info
     * and resets the fare. The fare check that follows then works on the new stops.
     */
    private void setStopSelections()
    {
        setStopSelectionTexts();
        onNumberOfTicketsChanged();

    }

    private void setStopSelectionTexts()
    {
        // Besides the texts, this keeps the presenter's ticket info equal to the selected stops. A
        // null stop clears the matching stop there too.
        HashMap<String, String> customCleverTapEvents = new HashMap<String, String>();
        if (selectedSourceStop != null)
        {
            tvStartStop.setVisibility(View.VISIBLE);
            tvStartStop.setText(selectedSourceStop.getAliasName());
            ticketPresenter.getTicketInfo().setFromStop(selectedSourceStop);
            customCleverTapEvents.put("extra_param_1", "Selected Source Stop:" + selectedSourceStop.getBusStopName());
        } else
        {
            tvStartStop.setText("");
            ticketPresenter.getTicketInfo().setFromStop(null);
        }

        if (selectedDestinationStop != null)
        {
            tvEndStop.setVisibility(View.VISIBLE);
            tvEndStop.setText(selectedDestinationStop.getAliasName());
            ticketPresenter.getTicketInfo().setToStop(selectedDestinationStop);
            customCleverTapEvents.put("extra_param_2", "Selected Destination Stop:" + selectedDestinationStop.getBusStopName());
        } else
        {
            tvEndStop.setText("");
            ticketPresenter.getTicketInfo().setToStop(null);
        }
        if (selectedSourceStop != null && selectedDestinationStop != null)
        {
            // Swap is enabled only when both stops are chosen and the route's own first and last
            // stop ids differ. A route whose from and to stops share an id keeps swap disabled.
            if (selectedRoutes.getFromStop().getBusStopsId().equals(selectedRoutes.getToStop().getBusStopsId()))
            {
                ivSwap.setEnabled(false);
                ivSwap.setColorFilter(getResources().getColor(R.color.col_grey_90));
            } else
            {
                ivSwap.setEnabled(true);
                ivSwap.setColorFilter(getResources().getColor(R.color.col_black));
            }
            // The same stage rule as the fare request: a higher source stage marks the route as
            // running down.
            if (selectedSourceStop.getStageNumber() > selectedDestinationStop.getStageNumber())
            {
                selectedRoutes.setDownDirection(true);
            } else
            {
                selectedRoutes.setDownDirection(false);
            }
        } else
        {
            ivSwap.setEnabled(false);
            ivSwap.setColorFilter(getResources().getColor(R.color.col_grey_90));
        }
        CleverTapTracker.getInstance(this)
                .recordEvent(selectedCompany.getCompanyName() + "_MTicket_Source_Destination_Stop_Selected", BestBuyTicketActivity.class.getName(), "UI", customCleverTapEvents);
        // Runs every time, so any earlier fare is cleared and confirm is disabled until a new fare
        // arrives.
        resetFare();
    }

    private void onNumberOfTicketsChanged()
    {
        // Checks in a fixed order and toasts only the first missing piece: route, then the route's
        // stops, then source, then destination. Only a complete selection requests a fare.
        if (selectedRoutes == null)
        {
            showSelectBusError();
        } else if (selectedRoutes.getStops() == null || selectedRoutes.getStops().size() == 0)
        {
            showSelectBusError();
        } else if (selectedSourceStop == null)
        {
            // Show toast
            Toast.makeText(TripEntryActivity.this, getString(R.string.select_source_stop), Toast.LENGTH_SHORT).show();
        } else if (selectedDestinationStop == null)
        {
            // Show toast
            Toast.makeText(TripEntryActivity.this, getString(R.string.select_destination_stop), Toast.LENGTH_SHORT).show();
        } else
        {
            calculateFareIfEntriesValid();
        }
    }

    /**
     * Clears the fare and disables confirm, but unlike resetAll it keeps the route and stops.
     */
    private void resetFare()
    {
        totalFare = 0;
        tvTotalFare.setText("");
        btnConfirmTicket.setEnabled(false);
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object request, LannenoException.ErrorCode error)
    {
        // Only the pending-tickets request is handled here. Errors for other request types are
        // ignored.
        switch (requestType)
        {
            case GET_PENDING_TICKETS:
                hideProgressBar();
                showLannenoPendingPaymentErrorDialog(error.getMessage());
                break;
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType clientError, VolleyError volleyError)
    {
        switch (requestType)
        {
            case GET_PENDING_TICKETS:
                hideProgressBar();
                showLannenoPendingPaymentErrorDialog(getErrorMsgBasedOnErrorType(clientError));
                break;
        }
    }

    /**
     * Static accessors for the shared fare cache described at its field.
     */
    public static JSONArray getCachedFareInfo()
    {
        return jsonTicketFareInfo;
    }

    public static void setJsonTicketFareInfo(JSONArray obj)
    {
        jsonTicketFareInfo = obj;
    }

    @Override
    public void onRouteListObtained(List<Route> routes)
    {
        // With no recent ticket pending or an empty route list, the request ends here.
        if (selectedRecentTicket == null || routes.size() == 0)
        {
            isRecentTicketClickedProcessing = false;
            hideProgressBar();
        } else
        {
            for (Route route : routes)
            {
                // A route matches only when both its id and its alias equal the recent ticket's
                // values, ignoring case. The first match wins.
                if (route.getRouteId().equalsIgnoreCase(selectedRecentTicket.getRouteId()) && route
                        .getAliasName().equalsIgnoreCase(selectedRecentTicket.getRouteAliasName()))
                {
                    selectedRecentTicketRoute = route;
                    ticketPresenter.getTicketInfo().setRoute(selectedRecentTicketRoute);
                    routeName = selectedRecentTicketRoute.getRouteId();
                    selectedRoutes = route;
                    // Request code 2 sends the details to the recent-ticket branch of
                    // onRouteDetailsObtained.
                    ticketPresenter.fetchRouteDetailsFor(route, 2, route.getFromStop().getBusStopsId(),
                            route.getToStop().getBusStopsId());
                    return;
                }
            }
            // No route matched, so the recent ticket is treated as stale. It is deleted, the list
            // is refreshed, and the user is told the request is invalid.
            isRecentTicketClickedProcessing = false;
            hideProgressBar();
            RecentTicketsDao recentTicketsDao = RecentTicketsDao.getInstance(this);
            recentTicketsDao.deleteRecentTicket(selectedRecentTicket.getId());
            addRecentTicketsFragment();
            showDeleteRecentTicketValid();
            return;
        }
    }

    private void showDeleteRecentTicketValid()
    {
        // Scrolls to the top so the dialog and refreshed list are seen from the start of the form.
        svMain.scrollTo(0, 0);
        MessageDialog alertDialog = new MessageDialog(this);
        // Both handlers are empty, so the dialog only informs. It has an "Ok" label and an empty
        // second label.
        MessageDialog.ButtonListener positiveButtonListener = new MessageDialog
                .ButtonListener()
        {
            @Override
            public void onPositiveButtonClick()
            {

            }

            @Override
            public void onNegativeButtonClick()
            {

            }
        };
        alertDialog.display(R.drawable.ic_alert, getString(R.string.invalid_request), getString(R
                .string.invalid_request_message), "Ok", "", false, positiveButtonListener);
        alertDialog.show();
    }

    @Override
    public void onFareCalculated(TicketInfo ticketInfo, double fare, RecentTicketDataModel recentTicket)
    {
        ProgressDialogUtils.dismissProgressDialog();
        // A non-null recentTicket marks a fare requested by setRecentStopSelections. null marks
        // one requested from the form. A fare of -1 means the calculation failed on either path.
        if (recentTicket != null)
        {
            isRecentTicketClickedProcessing = false;
            if (fare != -1)
            {
                preBookingDetails.setFrom(ticketInfo.getFromStop());
                preBookingDetails.setTo(ticketInfo.getToStop());
                // Uses the recent ticket's own stops for direction, with the same stage rule as
                // calculateFareIfEntriesValid.
                if (selectedRecentTicketSourceStop.getStageNumber() >
                        selectedRecentTicketDestinationStop.getStageNumber())
                {
                    preBookingDetails.setDirection(Enums.RouteDirection.DOWN.getCode());
                } else
                {
                    preBookingDetails.setDirection(Enums.RouteDirection.UP.getCode());
                }
                ticketPresenter.setTicketInfo(ticketInfo);
                this.totalFare = fare;
                _stationSuggestionHolder = ticketPresenter.getTicketInfo();
                // No loader is passed because the progress bar from onRecentTicketsClicked is
                // still showing. A found conductor then leads straight to onTicketConfirmation
                // with this fare.
                checkForConductorAP(false);
            } else
            {
                hideProgressBar();
                Toast.makeText(this, getString(R.string.err_calculating_fare), Toast.LENGTH_SHORT).show();
            }
        } else
        {
            if (fare != -1)
            {
                // Confirm is enabled only here, after a successful fare. Double.toString shows the
                // raw value, so a fare of 45.0 appears as "Total Fare:" then the rupee constant
                // then "45.0".
                btnConfirmTicket.setEnabled(true);
                this.totalFare = fare;
                tvTotalFare.setText("Total Fare: " + CurrencyConstants.RUPEE + " " + Double.toString
                        (this.totalFare));
                toggleFareDetails(true);
                preBookingDetails.setFrom(ticketInfo.getFromStop());
                preBookingDetails.setTo(ticketInfo.getToStop());
                this.totalFare = this.totalFare;
                // The event reports the amount inside ticketInfo's fare, which is separate from
                // the fare argument shown on screen.
                ticketPresenter.sendRouteSelectionEvent("Calculated Fare:" + ticketInfo.getFare().getAmount(), selectedCompany.getCompanyName() + "_MTicket_Fare_Calculation");
            } else
            {
                ticketPresenter.sendRouteSelectionEvent("Error calculating fare:", selectedCompany.getCompanyName() + "_MTicket_Fare_Calculation");
                Toast.makeText(this, getString(R.string.err_calculating_fare), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConductorFound()
    {
        // Posted to the UI thread because onTicketConfirmation starts activities and touches
        // views.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideProgressBar();
                ProgressDialogUtils.dismissProgressDialog();
                onTicketConfirmation();
            }
        });
    }

    @Override
    public void onNoConductorNearby(String source, String bustype, boolean isSmartScan, String
            busNumber)
    {
        // Only clears both progress indicators. No ticket is confirmed, and the source, bus type,
        // smart-scan flag and bus number are not used here.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ProgressDialogUtils.dismissProgressDialog();
                hideProgressBar();
            }
        });
    }

    @Override
    public void onRouteDetailsObtained(Object detailsList, int requestCode)
    {
        // Request code 2 comes from onRouteListObtained for a recent ticket. Any other code comes
        // from the 8002 case of onActivityResult.
        if (requestCode == 2)
        {
            if (detailsList != null && selectedRecentTicket != null)
            {
                TicketInfo ticketInfo = (TicketInfo) detailsList;
                // A route with no stops ends here without further action.
                if (ticketInfo.getRoute().getStops().size() == 0)
                {
                } else
                {
                    boolean sourceStopFound = false, destinationStopFound = false;
                    // The stops list is cast without a check, so any element that is not a Stop
                    // throws ClassCastException while looping.
                    for (Stop stop : (List<Stop>) (List<?>) ticketInfo.getRoute().getStops())
                    {
                        // Both stops are matched on id and alias, ignoring case. A later stop that
                        // also matches overwrites an earlier match.
                        if (stop.getBusStopsId().equalsIgnoreCase(String.valueOf(selectedRecentTicket
                                .getFromStopId())) && stop.getAliasName().equalsIgnoreCase(String
                                .valueOf(selectedRecentTicket.getFromStopAliasName())))
                        {
                            selectedRecentTicketSourceStop = stop;
                            sourceStopFound = true;
                        }

                        if (stop.getBusStopsId().equalsIgnoreCase(String.valueOf(selectedRecentTicket
                                .getToStopId())) && stop.getAliasName().equalsIgnoreCase(String
                                .valueOf(selectedRecentTicket.getToStopAliasName())))
                        {
                            selectedRecentTicketDestinationStop = stop;
                            destinationStopFound = true;
                        }
                    }
                    // If either stop is gone from the route, the recent ticket is deleted just as
                    // for a missing route.
                    if (!sourceStopFound || !destinationStopFound)
                    {
                        RecentTicketsDao recentTicketsDao = RecentTicketsDao.getInstance(this);
                        recentTicketsDao.deleteRecentTicket(selectedRecentTicket.getId());
                        addRecentTicketsFragment();
                        showDeleteRecentTicketValid();
                        isRecentTicketClickedProcessing = false;
                        hideProgressBar();
                    } else
                    {
                        setRecentStopSelections();
                    }
                    return;
                }
            }
        } else
        {
            if (detailsList != null)
            {
                TicketInfo ticketInfo = (TicketInfo) detailsList;
                if (ticketInfo.getRoute().getStops().size() == 0)
                {
                } else
                {
                    // Keeps the route's from stop as the source and opens the source-stop picker,
                    // whose result arrives in the stop-selection case of onActivityResult.
                    _stationSuggestionHolder.setFromStop(ticketInfo.getFromStop());
                    goToBusStopSelection(1);
                    return;
                }
            }
        }
    }

    /**
     * Copies the matched recent stops into the presenter's ticket info, then requests a fare for
     * the recent ticket. The form's own text fields are not updated here.
     */
    private void setRecentStopSelections()
    {
        HashMap<String, String> customCleverTapEvents = new HashMap<String, String>();
        if (selectedRecentTicketSourceStop != null)
        {
            ticketPresenter.getTicketInfo().setFromStop(selectedRecentTicketSourceStop);
            customCleverTapEvents.put("extra_param_1", "Selected Source Stop:" +
                    selectedRecentTicketSourceStop.getBusStopName());
        }

        if (selectedRecentTicketDestinationStop != null)
        {
            ticketPresenter.getTicketInfo().setToStop(selectedRecentTicketDestinationStop);
            customCleverTapEvents.put("extra_param_2", "Selected Destination Stop:" +
                    selectedRecentTicketDestinationStop.getBusStopName());
        }
        if (selectedRecentTicketSourceStop != null && selectedRecentTicketDestinationStop != null)
        {
            if (selectedRecentTicketSourceStop.getStageNumber() > selectedRecentTicketDestinationStop
                    .getStageNumber())
            {
                selectedRecentTicketRoute.setDownDirection(true);
            } else
            {
                selectedRecentTicketRoute.setDownDirection(false);
            }
        }
        // Attaches the view again, because the presenter may have been given a different view
        // while the recent ticket was resolved.
        ticketPresenter.associateView(this);
        // This overload takes the RecentTicketDataModel object. A non-null recentTicket in
        // onFareCalculated is what routes the result to the recent-ticket branch.
        ticketPresenter.getFare(agency(), selectedRecentTicketRoute, selectedRecentTicketSourceStop,
                selectedRecentTicketDestinationStop, selectedRecentTicket);
    }

    @Override
    public void onSmartSwitchFound()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideProgressBar();
                // The dialog's text comes from TicketPresenter. Only the positive "SETTINGS"
                // button is shown: 0 is View.VISIBLE and 8 is View.GONE. Its clicks go to
                // mSamsungSmartSwitchListener.
                SpannableString ss = TicketPresenter.getMsgForSamsungSmartSwitch(TripEntryActivity.this);
                genericDialog = new GenericDialog(TripEntryActivity.this);
                genericDialog.setButtonClickListener(mSamsungSmartSwitchListener);
                genericDialog.setCancelable(true);
                genericDialog.setMessage(ss);
                genericDialog.setTitleText("");
                genericDialog.setPositiveButtonVisibility(0);
                genericDialog.setNegativeButtonVisibility(8);
                genericDialog.setPositiveButtonText("SETTINGS");
                genericDialog.show();
            }
        });
    }

    /**
     * sourceDestinationSelection is 1 for the start stop and 2 for the destination, as onClick and
     * onRouteDetailsObtained pass it. It is forwarded to the picker unchanged.
     */
    private void goToBusStopSelection(int sourceDestinationSelection)
    {
        // The picker needs a route with stops. Without one the user is asked to choose a bus
        // number first.
        if (selectedRoutes == null)
        {
            showSelectBusError();
        } else if (selectedRoutes.getStops() == null || selectedRoutes.getStops().size() == 0)
        {
            showSelectBusError();
        } else
        {
            // SOURCE_DESTINATION_STOP_SELECTION makes the result arrive in the stop-selection case of
            // onActivityResult. The current stops are passed so the picker can show them.
            Intent intent = new Intent(this, BusStopSelectionActivity.class);
            intent.putExtra("routes", selectedRoutes);
            intent.putExtra("start_stop", selectedSourceStop);
            intent.putExtra("end_stop", selectedDestinationStop);
            intent.putExtra("sourceDestinationSelection", sourceDestinationSelection);
            intent.putExtra("page", 1);
            startActivityForResult(intent, SOURCE_DESTINATION_STOP_SELECTION);
        }
    }

    private void showSelectBusError()
    {
        Toast.makeText(this, getString(R.string.select_bus_number), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object result)
    {
        switch (requestType)
        {
            case GET_PENDING_TICKETS:
                hideProgressBar();
                getPendingTicketInfo((GetPendingTicketsResponse) result);
                // Written after getPendingTicketInfo, even when that method has already called
                // finish, so later visits skip the history fetch.
                SharedPreferenceConnector.writeBoolean(this, selectedCompany.getAgencyConfig()
                        .getTicketHistorySyncRequiredKey(), false);
                break;
        }
    }

    /**
     * Looks only at the first booking, its first item and that item's first route. A single
     * pending booking is enough to send the user to PendingPaymentActivity.
     */
    private void getPendingTicketInfo(GetPendingTicketsResponse result)
    {
        HashMap<String, String> customCleverTapEvents = new HashMap<String, String>();
        if (!InputUtils.isEmptyList(result.getData()))
        {
            customCleverTapEvents.put("extra_param_1", "Contains pending items");
            com.ralrobex.data.legacy.model.l3.BookingDetails bookingDetails = result.getData().get(0);
            if (bookingDetails != null && !InputUtils.isEmptyList(bookingDetails.getBookingItemsList()))
            {
                customCleverTapEvents.put("extra_param_2", "List of booking Items found");
                com.ralrobex.domain.payment.l2.BookingItems bookingItem = bookingDetails.getBookingItemsList().get(0);
                if (bookingItem != null && !InputUtils.isEmptyList(bookingItem.getBookingItemRoutesList()))
                {
                    com.ralrobex.domain.payment.l0.RouteDetails routeDetails = bookingItem.getBookingItemRoutesList().get(0);
                    // Fills a TicketDetailsInfo from the first route's names and stage ids, the
                    // booking's total and time, and the number of booking items.
                    TicketDetailsInfo ticketDetails = new TicketDetailsInfo();
                    ticketDetails.setFsnm(routeDetails.getSourceName());
                    ticketDetails.setFsn(Integer.toString(routeDetails.getSourceStageId()));
                    ticketDetails.setTsn(Integer.toString(routeDetails.getDestinationStageId()));
                    ticketDetails.setRt(routeDetails.getRouteName());
                    ticketDetails.setTsnm(routeDetails.getDestinationName());
                    ticketDetails.setPrt(bookingDetails.getTotalAmount());
                    ticketDetails.setTs(bookingDetails.getBookingDateTime());
                    ticketDetails.setAdl(Integer.toString(bookingDetails.getBookingItemsList()
                            .size()));
                    String lastTicketDetails = new Gson().toJson(ticketDetails).toString();
                    // Stored under the last-ticket key, the same key checkForPendingTickets reads.
                    // The next visit will therefore start a last-ticket sync.
                    SharedPreferenceConnector.writeString(this, selectedCompany.getAgencyConfig()
                            .getLastTicketKey(), lastTicketDetails);
                    if (!InputUtils.isEmpty(bookingDetails.getCompanyReferenceId()))
                    {
                        SharedPreferenceConnector.writeString(this, selectedCompany.getAgencyConfig()
                                        .getCompanyReferenceKey(),
                                bookingDetails.getCompanyReferenceId());
                    }
                    CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setPendingTicketFound
                            ("Yes").build(selectedCompany);
                    CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, TripEntryActivity
                            .this);

                    Intent pendingTicketActivityIntent = new Intent(TripEntryActivity.this, PendingPaymentActivity
                            .class);
                    pendingTicketActivityIntent.putExtra("company", selectedCompany
                            .getCompanyName());
                    startActivity(pendingTicketActivityIntent);
                    finish();
                }
            } else
            {
                CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setPendingTicketFound("No")
                        .build(selectedCompany);
                CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, TripEntryActivity.this);
                customCleverTapEvents.put("extra_param_2", "List of booking Items empty");
            }
        } else
        {
            CleverTapEvent cleverTapEvent = new CleverTapEvent.CleverTapEventBuilder().setPendingTicketFound("No")
                    .build(selectedCompany);
            CleverTapTracker.getInstance(TripEntryActivity.this).pushEvent(cleverTapEvent, TripEntryActivity.this);
            customCleverTapEvents.put("extra_param_1", "No pending items found");
        }
        CleverTapTracker.getInstance(this).recordEvent("Pending Tickets for " + selectedCompany.getCompanyName(),
                TripEntryActivity.class.getName(), "ApiResponse", customCleverTapEvents);
    }

    /**
     * Called from onTicketConfirmation. It needs both stops in _stationSuggestionHolder. The
     * direction is added only when preBookingDetails exists, and it must hold a direction, which a
     * fare request sets.
     */
    protected void registerProductEvent()
    {
        Event<BookingRequestedEvent> event = EventFactory.getBookingRequestEvent(getApplicationContext());
        event.properties().setAmount(totalFare);
        event.properties().setBusNumber(routeName);
        event.properties().setSource(_stationSuggestionHolder.getFromStop().getAliasName());
        event.properties().setDestination(_stationSuggestionHolder.getToStop().getAliasName());
        if(preBookingDetails!=null)
        {
            event.properties().setDirection(preBookingDetails.getDirection().toString());
        }
        event.send();
    }

    /**
     * Sends one UI-tap analytics event with the tap's value.
     */
    private void sendOtherProductEvent(OtherProductEvent.UITapValues e)
    {
        Event<OtherProductEvent> event = EventFactory.getOtherProductEvent(getApplicationContext());
        event.properties().setUITaps(e.getValue());
        event.send();
    }

    private void showLannenoPendingPaymentErrorDialog(String errorMsg)
    {
        MessageDialog alertDialog = new MessageDialog(this);
        // Retry repeats the pending-tickets request and Cancel closes this screen.
        MessageDialog.ButtonListener buttonListener = new MessageDialog.ButtonListener()
        {
            @Override
            public void onPositiveButtonClick()
            {
                callGetPendingTickets();
            }

            @Override
            public void onNegativeButtonClick()
            {
                finish();
            }
        };
        alertDialog.display(R.drawable.ic_alert, getString(R.string.pending_payment_error_title),
                errorMsg, "Retry", "Cancel", true, buttonListener);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up button takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and closes the
        // activities above it. Back therefore always leaves this screen for home and never pops
        // the recent-tickets fragment from the back stack.
        Intent homeActivityIntent = new Intent(TripEntryActivity.this, HomeActivity.class);
        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeActivityIntent);
        finish();
    }
}
