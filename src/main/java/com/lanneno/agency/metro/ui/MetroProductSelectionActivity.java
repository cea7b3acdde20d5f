/*
 * Shows a metro product chooser for one agency (ticket, smart card recharge, trip pass, stored
 * value pass) and sends the user into the flow for the chosen product. The agency comes from the
 * launching intent, a deep link URI or saved state. onCreate may jump straight into a flow from a
 * deep link or the unable-to-enter extras, and onResume replays one-shot redirects from BLE extras
 * or a "pageTitle" extra. Each product entry checks login, then whether a pending order needs a
 * status request, then saved bookings or onboarding. It then either opens TripStartActivity for a
 * new purchase or asks a MetroTokenPresenter for journey status, which comes back through
 * onJourneyStatusObtained and is routed by the flowType field. Results from the login, trip start,
 * profile and payment screens return through onActivityResult by request code and often re-enter
 * the same entry methods, with company, flowType, itemTypeSelected, ticketInfo and headingValue
 * carried between steps as fields.
 */
package com.lanneno.agency.metro.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.app.payment.amazon.AmazonPaymentPresenter;
import com.ralrobex.app.receiver.TokenExpiryAlarmReceiver;
import com.ralrobex.app.service.SyncJourneyService;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l1.Tokens;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.view.CustomFontButton;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.bt.view.activity.TripStartActivity;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.model.TripInfo.ItemSubType;
import com.lanneno.R;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.metro.MetroTicketView;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.MetroTokenPresenter;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.agency.status.AgencyStatusClient;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileInformationActivity;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.MetroFlowInitActivity;
import com.lanneno.ui.LannenoApplication;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Handles clicks on the product rows itself, and as MetroTicketView it receives journey-status
 * callbacks from the MetroTokenPresenter instances it creates and binds to itself.
 */
public class MetroProductSelectionActivity extends BasePaymentFlowActivity implements View.OnClickListener, MetroTicketView {

    public static final String TAG = MetroProductSelectionActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other and from the literal 1001 that onActivityResult also handles,
     * or one screen's result would be routed as another's.
     */
    public static final int REQUEST_CODE_FOR_PASS_DETAIL = 5001;
    public static final int REQUEST_CODE_STOP_SELECTION = 7001;
    public static final int REQUEST_CODE_FOR_TICKET_DETAIL = 2001;
    public static final int REQUEST_CODE_FOR_PAYMENT = 3000;
    public static final String METRO_BETA = "metro_beta";
    public static final int REQUEST_CODE_FOR_PROFILE = 3001;
    /**
     * Login return codes, one per product, so that after profile creation succeeds
     * onActivityResult re-enters the entry method of the product that asked for login.
     */
    private static final int REQUEST_CODE_FOR_LOGIN_DETAIL = 4001;
    private static final int REQUEST_CODE_FOR_SV_LOGIN_DETAIL = 8001;
    private static final int REQUEST_CODE_FOR_TOKEN_LOGIN_DETAIL = 9001;

    /**
     * Filled by javax.inject field injection, which needs a non-private field.
     */
    @Inject
    public AmazonPaymentPresenter paymentHubViewModel;
    private RelativeLayout rlSingleToken;
    private RelativeLayout rlsmartCard;
    private RelativeLayout rlTripPass;
    private RelativeLayout rlStoreValuePass;
    /**
     * Product whose flow is in progress; each goTo*Entry method sets it first, and
     * onJourneyStatusObtained and the order-status success callback branch on it.
     */
    private ProductTypeConstants.AgencyProductType flowType;
    private TextView tnc;
    private TicketInfo ticketInfo;
    /**
     * Product to open straight away when the activity is launched with "isFromUnableToEnterAPI"
     * set; read from extras and consumed once in onCreate.
     */
    private ProductTypeConstants.AgencyProductType unableToEnterProductType;
    private boolean isFromUnableToEnterAPI;
    /**
     * Set only on the unable-to-enter ticket path; when the later journey status shows no booking,
     * it makes onJourneyStatusObtained inflate the deferred layout instead of starting a new trip,
     * then it is cleared.
     */
    private boolean isForInableToEnter = false;
    private Agency2 company;
    /**
     * Product name forwarded as "pageTitle" to PaymentHubActivity; every launch of
     * TripStartActivity in this class sets it first, so it names the product being bought.
     */
    private String headingValue;
    /**
     * Product that checkStatusForProduct looks up a pending order for; only onClick and
     * postUnableToEnter set it, so deep link and redirect entries use the last value set, which is
     * null on a fresh launch.
     */
    private ItemType itemTypeSelected;
    /**
     * Last clicked row, kept so that a successful order-status response can replay the same click.
     */
    private View productClickedView;
    /**
     * BLE redirect extras read once in onCreate and cleared in onPause; bleRedirectPenalty names
     * the product that a penalty subtype in bleRedirect belongs to, and bleRedirectAction is
     * passed on to TicketActivity.
     */
    private ItemSubType bleRedirect;
    private ItemSubType bleRedirectPenalty;
    private int bleRedirectAction;
    private CustomFontButton devOpsClearTickets;
    private TextView tvTicketInfo;
    private TextView tvPassDetailInfo;
    private TextView tvPageTitle;
    private UserProfileManager userProfileClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent values are read before the deep link, so a deep link URI overrides any "COMPANY"
        // extra.
        getIntentValues(savedInstanceState);
        getDeepLinkCompany();

        // When launched for unable-to-enter, no layout or views are set up here;
        // onJourneyStatusObtained inflates them later if the ticket flow finds no booking.
        if (!isFromUnableToEnterAPI) {
            setContentView(R.layout.activity_metro_product_selection);
        }
        // Created before deepLinkHandling and postUnableToEnter because every product entry calls
        // hasAuthToken on it.
        userProfileClient = new UserProfileManager(this);
        if (!isFromUnableToEnterAPI) {
            initUiComponent();
            initToolbar(toolbar);
        }
        deepLinkHandling();
        cancelTokenAlarmReceiver();
        if (isFromUnableToEnterAPI) {
            // The flag is cleared before routing so that the unable-to-enter route runs once.
            isFromUnableToEnterAPI = false;
            postUnableToEnter(unableToEnterProductType);
        }
    }

    /**
     * The "pageTitle" extra is removed from the launching intent once read, so it is acted on
     * once. A value that is not an ItemSubType name is logged and ignored.
     */
    private void gotoActiveBookingNavigation() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String pageTitle = extras.getString("pageTitle");
            if (pageTitle != null) {
                getIntent().removeExtra("pageTitle");
                ItemSubType redirectType = null;
                try {
                    redirectType = ItemSubType.valueOf(pageTitle);
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "Unknown pageTitle value: " + pageTitle);
                }
                // A missing or unknown subtype arrives here as null, which goToRedirectType
                // ignores.
                goToRedirectType(redirectType);
            }
        }
    }

    /**
     * Plain product subtypes open their own flow; penalty subtypes open the product in
     * bleRedirectPenalty. For example, bleRedirect OVER_TRAVEL_PENALTY with bleRedirectPenalty
     * TRIP_PASS ends in goToTripPassEntry. Subtypes not listed, and a null bleRedirect, do
     * nothing.
     */
    private void goToRedirects() {
        if (bleRedirect != null) {
            switch (bleRedirect) {
                case SINGLE_JOURNEY:
                case RETURN_JOURNEY:
                case STORE_VALUE_PASS:
                case TRIP_PASS:
                    goToRedirectType(bleRedirect);
                    break;
                // Penalty redirects continue with the product the penalty belongs to
                case OVER_TRAVEL_CHARGE:
                case SAME_STATION_EXCESS_TIME_PENALTY:
                case OVER_TRAVEL_PENALTY:
                case EXIT_STATION_EXCESS_TIME_PENALTY:
                    goToRedirectType(bleRedirectPenalty);
                    break;
            }
        }
    }

    /**
     * Maps a product subtype to its entry method; null and the penalty subtypes do nothing, since
     * penalties must first be mapped to their product by goToRedirects.
     */
    private void goToRedirectType(ItemSubType redirectType) {
        if (redirectType != null) {
            switch (redirectType) {
                case SINGLE_JOURNEY:
                case RETURN_JOURNEY:
                    goToTokenJourney();
                    break;
                case STORE_VALUE_PASS:
                    goToStoreValuePassEntry();
                    break;
                case TRIP_PASS:
                    goToTripPassEntry();
                    break;
                case OVER_TRAVEL_CHARGE:
                case SAME_STATION_EXCESS_TIME_PENALTY:
                case OVER_TRAVEL_PENALTY:
                case EXIT_STATION_EXCESS_TIME_PENALTY:
                default:
                    break;


            }
        }
    }

    /**
     * AlarmManager.cancel removes only an alarm whose PendingIntent matches this one, meaning the
     * same receiver component with request code 0 and no extras; changing the intent or code would
     * leave a matching alarm in place.
     */
    private void cancelTokenAlarmReceiver() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this,
                TokenExpiryAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                0);

        alarmManager.cancel(pendingIntent);
    }

    /**
     * Each key is read only when present, so absent keys keep field defaults. Saved state is used
     * only when the launching intent has no extras at all; with extras present, company is taken
     * from the intent again after recreation.
     */
    private void getIntentValues(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("COMPANY")) {
                company = (Agency2) bundle.getSerializable("COMPANY");
            }
            if (bundle.containsKey("ble_redirect")) {
                bleRedirect = (ItemSubType) bundle.getSerializable("ble_redirect");
            }
            if (bundle.containsKey("ble_redirectPenalty")) {
                bleRedirectPenalty = (ItemSubType) bundle.getSerializable("ble_redirectPenalty");
            }
            if (bundle.containsKey("ble_redirectAction")) {
                bleRedirectAction = bundle.getInt("ble_redirectAction");
            }
            if (bundle.containsKey("isFromUnableToEnterAPI")) {
                isFromUnableToEnterAPI = bundle.getBoolean("isFromUnableToEnterAPI");
            }
            if (bundle.containsKey("unableToEnterProductType")) {
                unableToEnterProductType = (ProductTypeConstants.AgencyProductType) bundle.getSerializable("unableToEnterProductType");
            }

        } else if (savedInstanceState != null) {
            company = (Agency2) savedInstanceState.getSerializable("COMPANY");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the product-selection action on the application before any redirect starts a flow.
        LannenoApplication.setProductAction(ProductAction.PRODUCT_SELECTION.getValue());
        // The BLE redirect runs before the "pageTitle" redirect; both can act on the same resume
        // if both are present.
        goToRedirects();
        gotoActiveBookingNavigation();

    }

    /**
     * Must run after setContentView, because every view here is looked up in the inflated layout;
     * onCreate and onJourneyStatusObtained both call it only after setting the content view.
     */
    private void initUiComponent() {
        toolbar = findViewById(R.id.toolbar);
        rlSingleToken = findViewById(R.id.rlmetroTicket);
        rlSingleToken.setOnClickListener(this);

        rlsmartCard = findViewById(R.id.rl_rfid_pass);
        rlsmartCard.setOnClickListener(this);

        rlTripPass = findViewById(R.id.rlmetrotrippass);
        rlTripPass.setOnClickListener(this);

        rlStoreValuePass = findViewById(R.id.rlstorevaluepass);
        rlStoreValuePass.setOnClickListener(this);

        tvTicketInfo = findViewById(R.id.txtvw_daily_pass_info);
        tvPassDetailInfo = findViewById(R.id.metroProductSelection_passDetailTv);
        tvPageTitle = findViewById(R.id.titleRouteActivity);
        devOpsClearTickets = findViewById(R.id.devOpsClearTickets);
        // Clears every saved token, pass, store value pass and pass ID by saving null; the button
        // is hidden straight after, so this runs only if something makes it visible.
        devOpsClearTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MetroTokenClient.saveMetroBookingDetails(Agency2.RELIANCE_METRO, getApplicationContext(), null);
                MetroTokenClient.saveMetroBookingDetails(Agency2.DELHI_METRO, getApplicationContext(), null);
                MetroTokenClient.saveMetroBookingDetails(Agency2.MUMBAI_MONORAIL, getApplicationContext(), null);
                MetroTokenClient.saveMetroPassBookingDetails(getApplicationContext(), null, Agency2.RELIANCE_METRO);
                MetroTokenClient.saveMetroPassBookingDetails(getApplicationContext(), null, Agency2.DELHI_METRO);
                MetroTokenClient.saveMetroSVPassBookingDetails(getApplicationContext(), null, company);
                MetroTokenClient.saveSVPassID(getApplicationContext(), null, company);
                MetroTokenClient.saveTripPassID(getApplicationContext(), null, Agency2.RELIANCE_METRO);
                MetroTokenClient.saveTripPassID(getApplicationContext(), null, Agency2.DELHI_METRO);
            }
        });
        devOpsClearTickets.setVisibility(View.GONE);

        tnc = findViewById(R.id.tnc);
        tnc.setOnClickListener(this);

        // Which rows and texts show depends on the agency; a null company or any other value
        // leaves the layout's defaults.
        if (company == Agency2.RELIANCE_METRO) {
            rlTripPass.setVisibility(View.VISIBLE);
            rlStoreValuePass.setVisibility(View.VISIBLE);
            rlsmartCard.setVisibility(View.VISIBLE);
            tvTicketInfo.setText(getString(R.string.label_sjt_rjt_detail_mumbai));
            tvPageTitle.setText(getString(R.string.metro_title));
            tvPassDetailInfo.setText(getString(R.string.label_trip_pass_detail_mumbai));
        } else if (company == Agency2.DELHI_METRO) {
            rlTripPass.setVisibility(View.VISIBLE);
            rlStoreValuePass.setVisibility(View.GONE);
            rlsmartCard.setVisibility(View.GONE);
            tvTicketInfo.setText(getString(R.string.label_sjt_rjt_detail_dmrc));
            tvPageTitle.setText(getString(R.string.metro_title));
            tvPassDetailInfo.setText(getString(R.string.label_trip_pass_detail_dmrc));

        } else if (company == Agency2.MUMBAI_MONORAIL) {
            rlTripPass.setVisibility(View.VISIBLE);
            rlStoreValuePass.setVisibility(View.VISIBLE);
            rlsmartCard.setVisibility(View.GONE);
            tvPageTitle.setText(getString(R.string.monorail_title));
            tvTicketInfo.setText(getString(R.string.label_sjt_rjt_detail_monorail));
            tvPassDetailInfo.setText(getString(R.string.label_trip_pass_detail_monorail));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, which finishes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so back always closes this screen directly.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Stored before the switch so that checkStatusForProduct's success callback can replay
        // this exact click.
        productClickedView = v;
        switch (v.getId()) {
            case R.id.rlmetroTicket:
                // For each product row the item type is set first, because checkStatusForProduct,
                // reached from the entry method, looks up pending orders by itemTypeSelected.
                itemTypeSelected = ItemType.TICKET;
                LannenoApplication.setChannel("METRO_TOKEN");
                sendProductSelectionEvent();
                goToTokenJourney();
                break;

            case R.id.rl_rfid_pass:
                itemTypeSelected = ItemType.SMART_CARD;
                LannenoApplication.setChannel("METRO_RECHARGE");
                sendProductSelectionEvent();
                // Smart card recharge skips the login and order-status checks and hands the
                // company to MetroFlowInitActivity.
                goToSmartCardRecharge();
                break;
            case R.id.rlmetrotrippass:
                itemTypeSelected = ItemType.TRIP_PASS;
                LannenoApplication.setChannel("METRO_TRIPPASS");
                sendProductSelectionEvent();
                goToTripPassEntry();
                break;
            case R.id.rlstorevaluepass:
                itemTypeSelected = ItemType.STORE_VALUE_PASS;
                LannenoApplication.setChannel("METRO_STOREVALUEPASS");
                sendProductSelectionEvent();
                goToStoreValuePassEntry();
                break;

            // The terms page is chosen by company; RELIANCE_METRO, a null company and any other
            // value all fall to the last branch.
            case R.id.tnc:
                Intent webActivity = new Intent(this, WebPageActivity.class);
                if (company == Agency2.DELHI_METRO) {
                    webActivity.putExtra("url", "https://transitapp.example/delhi-metro-terms");
                } else if (company == Agency2.MUMBAI_MONORAIL) {
                    webActivity.putExtra("url", "https://transitapp.example/mumbai-monorail-terms");
                } else {
                    webActivity.putExtra("url", "http://transitapp.example/reliance-metro-terms");
                }
                startActivity(webActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors onClick for the unable-to-enter launch but leaves productClickedView null, so a
     * status success callback re-enters through flowType instead of a click.
     */
    private void postUnableToEnter(ProductTypeConstants.AgencyProductType agencyProductType) {
        switch (agencyProductType) {
            case METROTICKET:
                itemTypeSelected = ItemType.TICKET;
                LannenoApplication.setChannel("METRO_TOKEN");
                sendProductSelectionEvent();
                goToTokenJourney();
                // Set after goToTokenJourney returns, so it only affects the later
                // onJourneyStatusObtained call for this ticket flow.
                isForInableToEnter = true;
                break;

            case METROTRIPPASS:
                itemTypeSelected = ItemType.TRIP_PASS;
                LannenoApplication.setChannel("METRO_TRIPPASS");
                sendProductSelectionEvent();
                goToTripPassEntry();
                break;
            case METROSTOREVALUEPASS:
                itemTypeSelected = ItemType.STORE_VALUE_PASS;
                LannenoApplication.setChannel("METRO_STOREVALUEPASS");
                sendProductSelectionEvent();
                goToStoreValuePassEntry();
                break;
            default:
                break;

        }
    }

    /**
     * Any deep link picks a company: a URI with path segments whose full text contains
     * "delhimetro" gives DELHI_METRO, one containing "mumbaimonorail" gives MUMBAI_MONORAIL, and
     * everything else, including a URI with no path segments, gives RELIANCE_METRO.
     */
    private void getDeepLinkCompany() {
        Uri path = getIntent().getData();
        if (path != null) {
            if (!CommonUtils.isEmpty(path.getPathSegments())
                    && path.toString().contains("delhimetro")) {
                company = Agency2.DELHI_METRO;
            } else if (!CommonUtils.isEmpty(path.getPathSegments())
                    && path.toString().contains("mumbaimonorail")) {
                company = Agency2.MUMBAI_MONORAIL;
            } else {
                company = Agency2.RELIANCE_METRO;
            }
        }
    }

    /**
     * Matches whole path segments against string resources, not substrings, and the first matching
     * product wins; any exception is printed and swallowed, so a malformed link leaves the chooser
     * open instead of crashing onCreate.
     */
    private void deepLinkHandling() {
        try {
            Uri path = getIntent().getData();
            if (path != null) {
                if (!CommonUtils.isEmpty(path.getPathSegments())
                        && path.getPathSegments().contains(getString(R.string.metro_ticket_path_prefix))) {
                    Log.i(TAG, "Handling deeplink for metro ticket");
                    LannenoApplication.setChannel("METRO_TOKEN");
                    goToTokenJourney();
                } else if (!CommonUtils.isEmpty(path.getPathSegments())
                        && path.getPathSegments().contains(getString(R.string.metro_trip_pass_path_prefix))) {
                    Log.i(TAG, "Handling deeplink for metro trip pass");
                    LannenoApplication.setChannel("METRO_TRIPPASS");
                    goToTripPassEntry();
                } else if (!CommonUtils.isEmpty(path.getPathSegments())
                        && path.getPathSegments().contains(getString(R.string.metro_store_pass_path_prefix))) {
                    Log.i(TAG, "Handling deeplink for metro store value pass");
                    LannenoApplication.setChannel("METRO_STOREVALUEPASS");
                    goToStoreValuePassEntry();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry for the stored value pass. Without a login it opens profile creation, and the result
     * re-enters this method through REQUEST_CODE_FOR_SV_LOGIN_DETAIL. With a login, a started
     * order-status request ends this call and its callback re-enters later; otherwise a saved
     * booking or already-shown onboarding starts the journey, and anything else shows onboarding.
     */
    private void goToStoreValuePassEntry() {
        // Set before any branch so that callbacks triggered from here see this product.
        flowType = ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS;
        boolean isUserLoggedIn = userProfileClient.hasAuthToken();

        if (isUserLoggedIn) {

            if (!checkStatusForProduct()) {

                BookingDetails details = MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company);
                if (details != null || MetroTokenClient.isOnBoardingShown(flowType, this)) {
                    startStoreValuePassJourney();
                } else {
                    MetroTokenClient.showOnboardingIfNotShown(flowType, this, company);
                }
            }

        } else {
            Intent intent = new Intent(this, ProfileCreationActivity.class);
            // The profile source is MONORAIL only for MUMBAI_MONORAIL; every other company, null
            // included, uses METRO.
            if (company == Agency2.MUMBAI_MONORAIL) {
                intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.MONORAIL);
            } else {
                intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
            }
            startActivityForResult(intent, REQUEST_CODE_FOR_SV_LOGIN_DETAIL);
        }
    }

    /**
     * A new presenter is bound to this view on each call, and its journey-status result arrives in
     * onJourneyStatusObtained, which hides the progress bar shown below.
     */
    private void startStoreValuePassJourney() {
        MetroTokenPresenter metroTokenPresenter = new MetroTokenPresenter();
        metroTokenPresenter.setCompany(company);
        metroTokenPresenter.associateView(this);
        BookingDetails details = MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company);
        // No booking, no items, or a first item without tokens means there is no journey to
        // refresh, so the choice between a new pass and showing tickets is left to
        // navigationIfSVTripHasCompleted.
        if (details == null || CommonUtils.isEmpty(details.getBookingItemsList())
                || CommonUtils.isEmpty(details.getBookingItemsList().get(0).getTokens())) {
            navigationIfSVTripHasCompleted(details);
            return;
        }

        // Refresh the journey status using the first booking item that has tokens
        for (BookingItems bookingItems : details.getBookingItemsList()) {
            if (bookingItems.getTokens().size() > 0) {

                TokenType type = TokenType.valueOf(bookingItems.getTokens().get(0).getType());
                // A PENALTY token is looked up by its own QR code ID and token type; any other
                // token uses the item's master QR code ID and item type. TokenType.valueOf throws
                // IllegalArgumentException for a type string that is not a TokenType name.
                if (type == TokenType.PENALTY) {
                    metroTokenPresenter
                            .getJourneyStatus(company,
                                    MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getTokens().get(0).getQrCodeId(),
                                    MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemSubType(),
                                    MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getTokens().get(0).getType()
                            );

                } else {
                    metroTokenPresenter
                            .getJourneyStatus(company,
                                    MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId(),
                                    MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemSubType(),
                                    MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemType()
                            );
                }

                showProgressBarWithMessage(MetroProductSelectionActivity.this, false, "Refreshing your Journey Status....");
                break;
            }

        }
    }

    /**
     * Same order of checks as goToStoreValuePassEntry, using the trip pass booking; a login result
     * re-enters here through REQUEST_CODE_FOR_LOGIN_DETAIL.
     */
    private void goToTripPassEntry() {
        flowType = ProductTypeConstants.AgencyProductType.METROTRIPPASS;
        boolean isUserLoggedIn = userProfileClient.hasAuthToken();
        if (isUserLoggedIn) {
            if (!checkStatusForProduct()) {
                BookingDetails details = MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company);
                if (details != null || MetroTokenClient.isOnBoardingShown(flowType, this)) {
                    startTripPassJourney();
                } else {
                    MetroTokenClient.showOnboardingIfNotShown(flowType, this, company);
                }
            }

        } else {
            Intent intent = new Intent(this, ProfileCreationActivity.class);
            if (company == Agency2.MUMBAI_MONORAIL) {
                intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.MONORAIL);
            } else {
                intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
            }
            startActivityForResult(intent, REQUEST_CODE_FOR_LOGIN_DETAIL);
        }
    }

    /**
     * Three outcomes: with no saved booking or no items, TripStartActivity opens for a new trip
     * pass; with items whose first item has no tokens, the saved tickets are shown as they are;
     * otherwise journey status is requested for the first item.
     */
    private void startTripPassJourney() {
        MetroTokenPresenter metroTokenPresenter = new MetroTokenPresenter();
        metroTokenPresenter.setCompany(company);
        metroTokenPresenter.associateView(this);
        BookingDetails details = MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company);

        if (details == null || CommonUtils.isEmpty(details.getBookingItemsList())
                || CommonUtils.isEmpty(details.getBookingItemsList().get(0).getTokens())) {
            if (details != null && !CommonUtils.isEmpty(details.getBookingItemsList())) {
                Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                ArrayList<TripInfo> generateTicket = new TicketInfoModelMapper().transform(details);
                ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO", generateTicket);
                ticketActivityIntent.putExtra("COMPANY", company);
                ticketActivityIntent.putExtra("ble_redirectAction", bleRedirectAction);
                startActivity(ticketActivityIntent);
            } else {
                headingValue = ProductTypeConstants.AgencyProductType.METROTRIPPASS.toString();
                Intent intent = TripStartActivity.newIntent(this);
                intent.putExtra("COMPANY", company);
                intent.putExtra("ble_redirectAction", bleRedirectAction);
                intent.putExtra("pageTitle", ProductTypeConstants.AgencyProductType.METROTRIPPASS.toString());
                // The result returns as REQUEST_CODE_FOR_PASS_DETAIL, where it can lead to
                // purchase or back into a pass entry.
                startActivityForResult(intent, REQUEST_CODE_FOR_PASS_DETAIL);
            }

            return;
        }

        // Refresh the journey status using the first booking item that has tokens
        for (BookingItems bookingItems : details.getBookingItemsList()) {
            // As in the stored value pass flow, the guard makes item 0 the first item with tokens,
            // so the get(0) reads match the loop's item.
            if (bookingItems.getTokens().size() > 0) {

                TokenType type = TokenType.valueOf(bookingItems.getTokens().get(0).getType());
                if (type == TokenType.PENALTY) {
                    metroTokenPresenter
                            .getJourneyStatus(company,
                                    MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getTokens().get(0).getQrCodeId(),
                                    MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemSubType(),
                                    MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getTokens().get(0).getType()
                            );

                } else {
                    metroTokenPresenter
                            .getJourneyStatus(company,
                                    MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId(),
                                    MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemSubType(),
                                    MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, company).getBookingItemsList().get(0).getItemType()
                            );
                }

                showProgressBarWithMessage(MetroProductSelectionActivity.this, false, "Refreshing your Journey Status....");
                break;
            }

        }
    }

    private void sendProductSelectionEvent() {
        EventFactory.getSelectProductEvent(this).send();
    }

    /**
     * Entry for single and return tokens. Not logged in leads to profile creation and back through
     * REQUEST_CODE_FOR_TOKEN_LOGIN_DETAIL. Logged in with no pending status request, a saved
     * booking with items triggers penalty syncing and a journey-status request, while no booking
     * starts a new ticket purchase; onboarding is shown first when there is no booking and it has
     * not been shown.
     */
    private void goToTokenJourney() {
        flowType = ProductTypeConstants.AgencyProductType.METROTICKET;
        boolean isUserLoggedIn = userProfileClient.hasAuthToken();
        if (isUserLoggedIn) {
            if (!checkStatusForProduct()) {
                BookingDetails details = MetroTokenClient.getMetroBookingDetails(company, this);
                if (details != null || MetroTokenClient.isOnBoardingShown(flowType, this)) {
                    MetroTokenPresenter metroTokenPresenter = new MetroTokenPresenter();
                    metroTokenPresenter.setCompany(company);
                    metroTokenPresenter.associateView(this);

                    BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(company, this);
                    if (bookingDetails != null && bookingDetails.getBookingItemsList().size() > 0) {
                        boolean delhiExcessStationCall = false;
                        boolean monoRailCall = false;
                        // Penalty tokens are synced per token, except for Delhi metro and monorail which sync once
                        for (BookingItems bookingItems : bookingDetails.getBookingItemsList()) {
                            for (Tokens tokens : bookingItems.getTokens()) {
                                TokenType type = TokenType.valueOf(tokens.getType());
                                if (type == TokenType.PENALTY) {
                                    if (company == Agency2.DELHI_METRO) {
                                        delhiExcessStationCall = true;
                                    } else if (company == Agency2.MUMBAI_MONORAIL) {
                                        monoRailCall = true;
                                    } else {
                                        Intent mIntent = new Intent(MetroProductSelectionActivity.this, SyncJourneyService.class);
                                        mIntent.putExtra("COMPANY", company.getCompanyName());
                                        startService(mIntent);
                                    }
                                }
                            }
                        }
                        if (delhiExcessStationCall || monoRailCall) {
                            Intent mIntent = new Intent(MetroProductSelectionActivity.this, SyncJourneyService.class);
                            mIntent.putExtra("COMPANY", company.getCompanyName());
                            startService(mIntent);
                        }


                        // Status is always requested for item 0's master QR code ID, whatever
                        // token types were found; the progress bar is hidden in
                        // onJourneyStatusObtained.
                        metroTokenPresenter
                                .getJourneyStatus(company,
                                        MetroTokenClient.getMetroBookingDetails(company, this).getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId(),
                                        MetroTokenClient.getMetroBookingDetails(company, this).getBookingItemsList().get(0).getItemSubType(),
                                        MetroTokenClient.getMetroBookingDetails(company, this).getBookingItemsList().get(0).getItemType()
                                );

                        showProgressBarWithMessage(MetroProductSelectionActivity.this, false, "Refreshing your Journey Status....");

                    } else {
                        startTokenJourney();
                    }


                } else {
                    MetroTokenClient.showOnboardingIfNotShown(flowType, this, company);
                }
            }

        } else {
            Intent intent = new Intent(this, ProfileCreationActivity.class);

            if (company == Agency2.MUMBAI_MONORAIL) {
                intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.MONORAIL);
            } else {
                intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
            }
            startActivityForResult(intent, REQUEST_CODE_FOR_TOKEN_LOGIN_DETAIL);
        }
    }

    /**
     * Passes only the company; this screen expects no result from the recharge flow.
     */
    private void goToSmartCardRecharge() {
        Intent i = new Intent(this, MetroFlowInitActivity.class);
        i.putExtra("COMPANY", company);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1 and the extra accepted value 1 equals Activity.RESULT_FIRST_USER, so
        // those cases treat both as success; unmatched codes fall to default and do nothing.
        switch (requestCode) {
            // Expects the product as a serializable AgencyProductType in "pageTitle". For a
            // ticket, a completed journey or no booking starts a new purchase and an open booking
            // shows its tickets; a trip pass restarts that journey, and any other product goes to
            // the stored value pass journey.
            case 1001: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getSerializableExtra("pageTitle") != null) {
                            ProductTypeConstants.AgencyProductType typeConstants = (ProductTypeConstants.AgencyProductType) data
                                    .getSerializableExtra("pageTitle");
                            if (typeConstants == ProductTypeConstants.AgencyProductType.METROTICKET) {
                                if (MetroTokenClient.isMetroJourneyComplete(company, this)) {
                                    startTokenJourney();
                                } else if (MetroTokenClient.getMetroBookingDetails(company, this) != null) {

                                    Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                                    ticketActivityIntent.putExtra("COMPANY", company);
                                    ArrayList<TripInfo> generateTicket = new TicketInfoModelMapper()
                                            .transform(MetroTokenClient.getMetroBookingDetails(company, this));
                                    ticketActivityIntent.putExtra("TICKETINFO", generateTicket);
                                    startActivity(ticketActivityIntent);
                                } else {
                                    startTokenJourney();
                                }
                            } else if (typeConstants == ProductTypeConstants.AgencyProductType.METROTRIPPASS) {
                                startTripPassJourney();
                            } else {

                                startStoreValuePassJourney();
                            }
                        }
                    }
                }
            }
            break;

            // Result of the TripStartActivity opened by startTokenJourney.
            // "ActiveBookingNavigation" re-runs the ticket entry; a completed payment shows the
            // returned tokens and closes this screen; otherwise the chosen trip is mapped to
            // ticketInfo and purchase begins.
            case REQUEST_CODE_FOR_TICKET_DETAIL: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getBooleanExtra("ActiveBookingNavigation", false)) {
                            goToTokenJourney();
                        } else {
                            TripInfo tripInfo = data.getParcelableExtra("TICKETINFO");
                            PaymentDetails paymentDetails = data.getParcelableExtra("TICKET_PAYMENT_INFO");
                            if (data.getBooleanExtra("TICKET_PAYMENT_DONE", false)) {
                                Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                                ticketActivityIntent.putExtra("COMPANY", company);
                                ticketActivityIntent.putExtra("GenerateMetroNotification",
                                        data.getBooleanExtra("GenerateMetroNotification", false));
                                ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO",
                                        data.getParcelableArrayListExtra("TOKEN_INFO"));
                                startActivity(ticketActivityIntent);
                                finish();

                            } else {
                                // The field is set before purchase because a login detour returns
                                // through REQUEST_CODE_FOR_PROFILE and reads this field.
                                ticketInfo = new TicketInfoModelMapper().transform(tripInfo);
                                proceedToTicketBuy(company, ticketInfo, paymentDetails);
                            }
                        }
                    }
                }
            }
            break;


            // Comes only from PaymentHubActivity, which proceedToTicketBuy opens for
            // RELIANCE_METRO. The "pageTitle" string is compared with each product's enum name to
            // re-enter that product, and an empty or unknown value does nothing.
            case REQUEST_CODE_FOR_PAYMENT: {
                Log.i(TAG, "OnActivityResult :3000");
                if (resultCode == RESULT_OK || resultCode == 1) {
                    if (data != null) {
                        Log.i(TAG, "OnActivityResult : data not null");
                        if (data.getBooleanExtra("ActiveBookingNavigation", false)) {
                            String typeConstants = data.getStringExtra("pageTitle");
                            Log.i(TAG, "OnActivityResult : typeConstants :" + typeConstants);
                            if (!CommonUtils.isEmpty(typeConstants)) {
                                if (typeConstants.equals(ProductTypeConstants.AgencyProductType.METROTRIPPASS.toString())) {
                                    goToTripPassEntry();
                                } else if (typeConstants.equals(ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString())) {
                                    goToStoreValuePassEntry();
                                } else if (typeConstants.equals(ProductTypeConstants.AgencyProductType.METROTICKET.toString())) {
                                    goToTokenJourney();
                                }
                            }
                        }
                    }
                }
            }

            break;

            // Retries the purchase after the profile screen using the stored ticketInfo, but with
            // no payment details, since those are not kept in a field.
            case REQUEST_CODE_FOR_PROFILE: {
                if (resultCode == RESULT_OK || resultCode == 1) {
                    if (ticketInfo != null) {
                        proceedToTicketBuy(company, ticketInfo, null);
                    }
                }
            }
            break;

            case REQUEST_CODE_FOR_LOGIN_DETAIL: {
                if (resultCode == RESULT_OK || resultCode == 1) {
                    goToTripPassEntry();
                }

            }
            break;

            // Result of TripStartActivity for trip passes and stored value passes. Only these two
            // products are routed on "ActiveBookingNavigation"; unlike the ticket case, ticketInfo
            // is mapped before the payment-done check, so it is updated even when payment already
            // finished.
            case REQUEST_CODE_FOR_PASS_DETAIL: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getBooleanExtra("ActiveBookingNavigation", false)) {
                            String typeConstants = data.getStringExtra("pageTitle");
                            Log.i(TAG, "KEY_HEADING value ----typeConstants :" + typeConstants);
                            Log.i(TAG, "KEY_HEADING value ----METROTRIPPASS :" + ProductTypeConstants.AgencyProductType.METROTRIPPASS.toString());
                            Log.i(TAG, "KEY_HEADING value ----METROSTOREVALUEPASS :" + ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString());
                            if (!CommonUtils.isEmpty(typeConstants)) {
                                if (typeConstants.equals(ProductTypeConstants.AgencyProductType.METROTRIPPASS.toString())) {
                                    goToTripPassEntry();
                                } else if (typeConstants.equals(ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString())) {
                                    goToStoreValuePassEntry();
                                }
                            }
                        } else {

                            TripInfo tripInfo = data.getParcelableExtra("TICKETINFO");
                            ticketInfo = new TicketInfoModelMapper().transform(tripInfo);
                            PaymentDetails paymentDetails = data.getParcelableExtra("TICKET_PAYMENT_INFO");
                            if (data.getBooleanExtra("TICKET_PAYMENT_DONE", false)) {
                                Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                                ticketActivityIntent.putExtra("COMPANY", company);
                                ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO",
                                        data.getParcelableArrayListExtra("TOKEN_INFO"));
                                startActivity(ticketActivityIntent);
                                finish();

                            } else {
                                proceedToTicketBuy(company, ticketInfo, paymentDetails);
                            }
                        }
                    }
                }
            }
            break;

            case REQUEST_CODE_FOR_SV_LOGIN_DETAIL: {
                if (resultCode == RESULT_OK || resultCode == 1) {
                    goToStoreValuePassEntry();
                }

            }
            break;
            case REQUEST_CODE_FOR_TOKEN_LOGIN_DETAIL: {
                if (resultCode == RESULT_OK || resultCode == 1) {
                    goToTokenJourney();
                }

            }
            break;
            default:
                break;
        }
    }

    /**
     * headingValue is set here so that a later proceedToTicketBuy forwards METROTICKET as the page
     * title.
     */
    private void startTokenJourney() {
        headingValue = ProductTypeConstants.AgencyProductType.METROTICKET.toString();
        Intent intent = TripStartActivity.newIntent(this);
        intent.putExtra("COMPANY", company);
        intent.putExtra("pageTitle", ProductTypeConstants.AgencyProductType.METROTICKET.toString());
        startActivityForResult(intent, REQUEST_CODE_FOR_TICKET_DETAIL);
    }

    /**
     * Picks the payment screen by company. DELHI_METRO and MUMBAI_MONORAIL open
     * PaymentOptionsActivity with no result expected, RELIANCE_METRO opens PaymentHubActivity for
     * a result with a payment list of zero or one entries, and any other company does nothing.
     * Without a login, the profile screen opens instead, and its return reads the ticketInfo
     * field, which both callers in onActivityResult set before calling.
     */
    public void proceedToTicketBuy(Agency2 company, TicketInfo ticketInfo, PaymentDetails paymentDetails) {
        boolean isUserLoggedIn = userProfileClient.hasAuthToken();
        if (isUserLoggedIn) {
            if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
                Intent paymentOptionsIntent = new Intent(this, PaymentOptionsActivity.class);
                paymentOptionsIntent.putExtra("TICKETINFO", ticketInfo);
                paymentOptionsIntent.putParcelableArrayListExtra("BOOKING_DETAILS", MetroTokenClient.getBookingDetailsList(company, ticketInfo, this));
                paymentOptionsIntent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
                startActivity(paymentOptionsIntent);
            } else if (company == Agency2.RELIANCE_METRO) {
                Intent paymentHubActivity = new Intent(this, PaymentHubActivity.class);
                paymentHubActivity.putExtra("TICKETINFO", ticketInfo);
                paymentHubActivity.putExtra("COMPANY", company);
                ArrayList<PaymentDetails> paymentDetailses = new ArrayList<PaymentDetails>();
                if (paymentDetails != null) {
                    paymentDetailses.add(paymentDetails);
                }
                paymentHubActivity.putParcelableArrayListExtra("BOOKING_DETAILS", MetroTokenClient.getBookingDetailsList(company, ticketInfo, this));
                paymentHubActivity.putParcelableArrayListExtra("TICKET_PAYMENT_INFO", paymentDetailses);
                paymentHubActivity.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
                paymentHubActivity.putExtra("COMPANY", company);
                paymentHubActivity.putExtra("pageTitle", headingValue);
                // The result returns as REQUEST_CODE_FOR_PAYMENT and is handled in onActivityResult.
                startActivityForResult(paymentHubActivity, REQUEST_CODE_FOR_PAYMENT);
            }
        } else {
            Intent intent = new Intent(this, ProfileInformationActivity.class);
            intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
            startActivityForResult(intent, REQUEST_CODE_FOR_PROFILE);
        }
    }

    /**
     * With no booking, no items or an expired pass, TripStartActivity opens for a new stored value
     * pass under REQUEST_CODE_FOR_PASS_DETAIL; otherwise the saved pass is shown in
     * TicketActivity.
     */
    private void navigationIfSVTripHasCompleted(BookingDetails details) {

        if (details == null || CommonUtils.isEmpty(details.getBookingItemsList())) {
            headingValue = ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString();
            Intent intent = TripStartActivity.newIntent(this);
            intent.putExtra("COMPANY", company);
            intent.putExtra("pageTitle", ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString());
            startActivityForResult(intent, REQUEST_CODE_FOR_PASS_DETAIL);
        } else {
            if (MetroTokenClient.hasPassExpired(details)) {
                headingValue = ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString();
                Intent intent = TripStartActivity.newIntent(this);
                intent.putExtra("COMPANY", company);
                intent.putExtra("pageTitle", ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString());
                startActivityForResult(intent, REQUEST_CODE_FOR_PASS_DETAIL);
            } else {
                Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                ticketActivityIntent.putExtra("COMPANY", company);
                TicketInfoModelMapper infoModelMapper = new TicketInfoModelMapper();
                ArrayList<TripInfo> generateTicket = infoModelMapper.transform(details);
                ticketActivityIntent.putExtra("ble_redirectAction", bleRedirectAction);
                ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO", generateTicket);
                startActivity(ticketActivityIntent);
            }
        }
    }


    /**
     * Called by the presenter after a journey-status request. It hides the progress bar shown by
     * the caller and picks the next screen from flowType, so flowType must still name the product
     * that made the request.
     */
    @Override
    public void onJourneyStatusObtained(Agency2 bestAgency) {
        hideProgressBar();
        switch (flowType) {
            case METROTICKET:
                if (MetroTokenClient.isMetroJourneyComplete(bestAgency, this)) {
                    startTokenJourney();
                } else if (MetroTokenClient.getMetroBookingDetails(bestAgency, this) != null
                        && MetroTokenClient.getMetroBookingDetails(bestAgency, this).getBookingItemsList().size() > 0) {
                    // Show the first item with tokens, dropping empty items found before it
                    for (BookingItems item : MetroTokenClient.getMetroBookingDetails(bestAgency, this).getBookingItemsList()) {
                        if (item.getTokens().size() > 0) {
                            BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(bestAgency, this);
                            Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                            ticketActivityIntent.putExtra("COMPANY", bestAgency);
                            ticketActivityIntent.putExtra("ble_redirectAction", bleRedirectAction);
                            ArrayList<TripInfo> generateTicket = new TicketInfoModelMapper()
                                    .transform(bookingDetails);
                            ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO", generateTicket);
                            startActivity(ticketActivityIntent);
                            break;
                        } else {
                            BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(bestAgency, this);
                            bookingDetails.getBookingItemsList().remove(item);
                            MetroTokenClient.saveMetroBookingDetails(bestAgency, this, bookingDetails);
                        }
                    }
                } else {
                    // This is where the layout skipped in onCreate for unable-to-enter is finally
                    // inflated, leaving the user on the chooser instead of a new ticket purchase.
                    if (isForInableToEnter) {
                        isForInableToEnter = false;
                        setContentView(R.layout.activity_metro_product_selection);
                        initUiComponent();
                        initToolbar(toolbar);
                    } else {
                        startTokenJourney();
                    }

                }
                break;
            case METROTRIPPASS:
                // The completion check takes no company, unlike the ticket check.
                if (MetroTokenClient.isMetroPassJourneyComplete(MetroProductSelectionActivity.this)) {
                    startTripPassJourney();
                } else {
                    BookingDetails bookingDetails = MetroTokenClient.getMetroPassBookingDetails(MetroProductSelectionActivity.this, bestAgency);
                    // Shows tickets only when the first item has tokens; a booking whose first
                    // item has none goes back through startTripPassJourney, which shows the saved
                    // tickets as they are.
                    if (bookingDetails != null && bookingDetails.getBookingItemsList()
                            .get(0).getTokens().size() > 0) {
                        Log.e("astrix", bookingDetails.toString());
                        Intent ticketActivityIntent = new Intent(this, TicketActivity.class);
                        ticketActivityIntent.putExtra("COMPANY", bestAgency);
                        TicketInfoModelMapper infoModelMapper = new TicketInfoModelMapper();
                        ArrayList<TripInfo> generateTicket = infoModelMapper.transform(bookingDetails);
                        ticketActivityIntent.putExtra("ble_redirectAction", bleRedirectAction);
                        ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO", generateTicket);
                        startActivity(ticketActivityIntent);
                    } else {
                        startTripPassJourney();
                    }
                }


                break;
            case METROSTOREVALUEPASS:

                // Stored value passes need no completion check here; the expiry check in
                // navigationIfSVTripHasCompleted decides between a new pass and the ticket view.
                BookingDetails details = MetroTokenClient.getMetroSVPassBookingDetails(MetroProductSelectionActivity.this, bestAgency);
                navigationIfSVTripHasCompleted(details);
                break;
        }

    }

    /**
     * Required by MetroTicketView; this screen takes no action when the presenter reports a new
     * trip.
     */
    @Override
    public void onNewTripCreated(ItemSubType type) {

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the company survives recreation, and getIntentValues reads it back only when the
        // launching intent had no extras.
        outState.putSerializable("COMPANY", company);
        super.onSaveInstanceState(outState);
    }

    // Returns true when a status request was started for a pending order of the selected product
    private boolean checkStatusForProduct() {
        boolean isStatusCalled;
        final AgencyStatusClient agencyStatusClient = new AgencyStatusClient(this, company);
        String orderNumber = agencyStatusClient.getOrderNumberForProduct(itemTypeSelected);
        // Without a pending order number this returns false before any request is made, and the
        // caller goes on with the normal flow.
        if (agencyStatusClient.checkForOrderNumber(orderNumber)) {
            isStatusCalled = true;
        } else {
            isStatusCalled = false;
            return isStatusCalled;
        }
        // The listener is set before the request is sent so that no response can arrive without
        // one.
        agencyStatusClient.setResponseListener(new ResponseCallback() {
            @Override
            public void onSuccessResponseReceived(RequestType requestType, Object obj) {
                AgencyPaymentResponse response = ((AgencyPaymentResponse) obj);

                agencyStatusClient.new AgencyStatusResponseProcessor(response).processStatusSuccessResponse();
                // After processing, the flow is re-entered by replaying the last click, or through
                // flowType when no click happened. Re-entry calls this method again, so the flow
                // only moves past this check once checkForOrderNumber returns false for the stored
                // order.
                if (productClickedView != null) {
                    onClick(productClickedView);
                } else if (flowType == ProductTypeConstants.AgencyProductType.METROTICKET) {
                    goToTokenJourney();
                } else if (flowType == ProductTypeConstants.AgencyProductType.METROTRIPPASS) {
                    goToTripPassEntry();
                } else if (flowType == ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS) {
                    goToStoreValuePassEntry();
                }
            }

            @Override
            public void onServerErrorResponseReceived(RequestType requestType, Object object, LannenoException.ErrorCode errorCode) {
                // On either error the user is told and stays on this screen; nothing re-enters the
                // flow.
                Toast.makeText(MetroProductSelectionActivity.this,
                        "Unable to check your order status. Please try again.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {

                displayErrorMsgBasedOnType(errorType);
            }
        });

        // The method returns true while the request is still outstanding, so the caller stops and
        // leaves the next step to the callbacks above.
        agencyStatusClient.checkAgencyStatusRequest(orderNumber);
        return isStatusCalled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getIntentValues runs only in onCreate, so clearing these here makes each BLE redirect
        // act on a single resume and not repeat when the user returns from another screen.
        bleRedirect = null;
        bleRedirectPenalty = null;
        bleRedirectAction = 0;
    }
}
