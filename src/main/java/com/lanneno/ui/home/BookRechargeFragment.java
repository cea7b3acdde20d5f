/*
 * Builds the booking and recharge home tab. It inflates a tile layout for the city, and each
 * tile's click sets the application channel and opens that agency's screen. The metro flow
 * continues through onActivityResult by request code: 1001 leads to a ticket screen or to trip
 * start, 2001 turns the returned trip into a TicketInfo and moves to payment, and 3001 resumes
 * payment after the profile is created. selectedAgency and ticketInfo carry state between these
 * callbacks. The network callbacks act only on the BEST way-bill sync request.
 */
package com.lanneno.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralrobex.app.activity.PenaltyReceiptActivity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.SnackbarUtils;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.bt.view.activity.TripStartActivity;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.ui.BestMTicketOnBoardingActivity;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.metro.ui.MetroProductSelectionActivity;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.eChallan.EchallanHomeActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.NmmtBusTicketEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileInformationActivity;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.utils.CustomTileButtonLayout;
import com.lanneno.utils.Enums;
import com.lanneno.utils.SupportedCity;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;

/**
 * Implements ResponseCallback so that network results for the BEST way-bill sync come back to this
 * fragment, and OnClickListener so that every tile's clicks go to onClick.
 */
public class BookRechargeFragment extends Fragment implements View.OnClickListener, ResponseCallback {

    private static final String logTag = BookRechargeFragment.class.getCanonicalName();
    /**
     * Agency chosen from a metro tile. onActivityResult and proceedToPayment read it later, and it
     * stays null until a metro tile has been tapped.
     */
    private Agency2 selectedAgency;
    /**
     * Landing title taken from the arguments; it is only logged.
     */
    private String modeTitle;

    /**
     * Ticket built from the trip-start result (2001). It is kept so the 3001 case can retry
     * payment after the profile is created.
     */
    private TicketInfo ticketInfo;

    private PaymentFlowAnalytics paymentHelper;
    /**
     * Host context stored in onAttach. It is used for preferences, analytics and penalty receipt
     * intents.
     */
    private Context activityContext;
    private UserProfileManager userProfileManager;

    /**
     * Parsed from the CITY argument. It decides which layout is inflated and which tile fields are
     * bound.
     */
    private SupportedCity city;

    /**
     * Tile views. The Mumbai layout fills metro through monorail, the Delhi layout fills only
     * dmrcTile, and the remaining fields stay null for that city.
     */
    private CustomTileButtonLayout metroTile;
    private CustomTileButtonLayout bestTile;
    private CustomTileButtonLayout nmmtTile;
    private CustomTileButtonLayout ridesTile;
    private CustomTileButtonLayout echallanTile;
    private CustomTileButtonLayout dmrcTile;
    private CustomTileButtonLayout monorailTile;

    /**
     * Stores the landing title and the city in the arguments bundle, so both survive when the
     * fragment is recreated.
     */
    public static BookRechargeFragment newInstance(Enums.LandingType landingType, String city) {
        BookRechargeFragment fragment = new BookRechargeFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants.HOME_LANDING_EVENT, landingType.getTitle());
        args.putString("CITY", city);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes getArguments() is non-null, as it is when the fragment comes from newInstance.
        this.modeTitle = (String) getArguments().get(AppConstants.HOME_LANDING_EVENT);
        // The city string is upper-cased and must name a SupportedCity constant; for example
        // "mumbai" becomes MUMBAI. Any other value makes valueOf throw.
        this.city = SupportedCity.valueOf(((String) getArguments().get("CITY")).toUpperCase());
        paymentHelper = new PaymentFlowAnalytics(getActivity());
        userProfileManager = new UserProfileManager(getContext());
        TRFLog.d(logTag, "Current Mode::" + modeTitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept in a field so that later helpers can use the host without calling getActivity()
        // again.
        this.activityContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = null;
        // Any city other than Delhi falls back to the Mumbai layout.
        switch (city) {
            case MUMBAI:
                fragmentView = inflater.inflate(R.layout.view_book_recharge_mumbai, null);
                break;
            case DELHI:
                fragmentView = inflater.inflate(R.layout.view_book_recharge_delhi, null);
                bindTiles(fragmentView);
                break;
            default:
                fragmentView = inflater.inflate(R.layout.view_book_recharge_mumbai, null);
                break;
        }

        bindTiles(fragmentView);

        return fragmentView;
    }

    /**
     * Finds the tiles in the inflated layout and routes their clicks to onClick. The default
     * branch shares the Mumbai ids, so every non-Delhi layout must contain all six of them, or
     * findViewById returns null and the call to setOnClickListener fails.
     */
    private void bindTiles(View fragmentView) {
        switch (city) {
            case MUMBAI:
            default:
                metroTile = fragmentView.findViewById(R.id.ctlMetro);
                metroTile.setOnClickListener(this);
                bestTile = fragmentView.findViewById(R.id.ctlBest);
                bestTile.setOnClickListener(this);
                nmmtTile = fragmentView.findViewById(R.id.ctlNmmt);
                nmmtTile.setOnClickListener(this);
                ridesTile = fragmentView.findViewById(R.id.ctlrides);
                ridesTile.setOnClickListener(this);
                echallanTile = fragmentView.findViewById(R.id.ctlEchallan);
                echallanTile.setOnClickListener(this);
                monorailTile = fragmentView.findViewById(R.id.ctlMonorail);
                monorailTile.setOnClickListener(this);
                break;
            case DELHI:
                dmrcTile = fragmentView.findViewById(R.id.ctlDMRC);
                dmrcTile.setOnClickListener(this);
                break;
        }
    }

    /**
     * Each branch sets the application channel first, so the screen it launches starts with the
     * right channel already set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctlMetro:
                LannenoApplication.setChannel("METRO");
                openMetroProductSelection(Agency2.RELIANCE_METRO);
                // Set after startActivity, but the result only arrives later, so the value is in
                // place by the time onActivityResult reads it.
                selectedAgency = Agency2.RELIANCE_METRO;
                break;
            case R.id.ctlDMRC:
                LannenoApplication.setChannel("METRO");
                openMetroProductSelection(Agency2.DELHI_METRO);
                selectedAgency = Agency2.DELHI_METRO;
                break;
            case R.id.ctlrides:
                LannenoApplication.setChannel("BEST_TICKET");
                // The company name is written to preferences before openTicketing, so it is
                // already stored when the ticketing screen starts.
                saveTicketingAgency(Agency2.BEST);
                openTicketing(Agency2.BEST);
                break;
            case R.id.ctlBest:
                LannenoApplication.setChannel("BEST_PASS");
                openBestProductSelection();
                break;
            case R.id.ctlNmmt:
                LannenoApplication.setChannel("NMMT");
                saveTicketingAgency(Agency2.NMMT);
                openTicketing(Agency2.NMMT);
                break;
            case R.id.ctlEchallan:
                LannenoApplication.setChannel("ECHALLAN");
                saveTicketingAgency(Agency2.MUMBAI_TRAFFIC_CONTROL);
                openEchallan();
                break;
            case R.id.ctlMonorail:
                // The monorail tile only shows a toast and starts no flow.
                Toast.makeText(getActivity(), "Coming soon...", Toast.LENGTH_SHORT).show();

        }
    }

    private void saveTicketingAgency(Agency2 agency2) {
        SharedPreferenceConnector.writeString(activityContext, "ticketing_agency_name", agency2.getCompanyName());
    }

    private void openBestProductSelection() {
        Intent intent = new Intent(getActivity(), BestProductSelectionActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the select-product analytics event only while activityContext is set, that is, after
     * onAttach.
     */
    private void sendSelectProductEvent(String companyName, String action) {
        if (action.equals(PaymentAction.RECHARGE.toString()) || action.equals(PaymentAction.RENEW.toString())) {
        }
        if (activityContext != null) {
            EventFactory.getSelectProductEvent(activityContext).send();
        }
    }

    /**
     * Opens metro product selection and passes the chosen company as the COMPANY extra.
     */
    private void openMetroProductSelection(Agency2 company) {
        sendSelectProductEvent(ProductType.RELIANCE_METRO_TOKEN.toString(), PaymentAction.ISSUE.toString());
        Intent intent;

        intent = new Intent(getActivity(), MetroProductSelectionActivity.class);
        intent.putExtra("COMPANY", company);

        startActivity(intent);
    }

    public void openEchallan() {
        sendSelectProductEvent(ProductType.ECHALLAN.toString(), PaymentAction.ISSUE.toString());
        Intent intent = new Intent(getActivity(), EchallanHomeActivity.class);
        startActivity(intent);
    }

    /**
     * Records the transaction start and the start time before navigating. For BEST, the onboarding
     * screen opens until its visited flag in preferences is true. Every other case opens the
     * ticket home screen with the company name as an extra.
     */
    public void openTicketing(Agency2 company) {
        recordTransactionStart(company);
        paymentHelper.setStartTime(System.currentTimeMillis());
        sendSelectProductEvent(company.getCompanyName(), PaymentAction.ISSUE.toString());
        if ((company == Agency2.BEST) && !SharedPreferenceConnector.readBoolean(getActivity(), SharedPreferenceConnector.BEST_M_TICKET_ONBOARDING_VISITED, false)) {
            Intent intent = new Intent(getActivity(), BestMTicketOnBoardingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TicketHomeActivity.class);
            intent.putExtra("company", company.getCompanyName());
            getActivity().startActivity(intent);
        }
    }

    private void recordTransactionStart(Agency2 company) {
        // The Online/Offline label comes from NoNetworkDialog.isAppInForeground for the host
        // activity.
        String networkState = NoNetworkDialog.isAppInForeground(getActivity()) ? "Online" : "Offline";
        // The timestamp is written under the NMMT key whatever company is passed in.
        SharedPreferenceConnector.writeLong(getActivity(), SharedPreferenceConnector.NMMT_TRANSACTION_START_TIMESTAMP, System.currentTimeMillis());
        NmmtBusTicketEvent busTicketEvent = new NmmtBusTicketEvent.NmmtBusTicketBuilder()
                .setTapOn(company.getCompanyName())
                .setNetworkState(networkState)
                .buildFor(company);
        CleverTapEventManager.getInstance(getActivity()).trackEvent(busTicketEvent, getActivity());
    }


    /**
     * Only BEST_WAY_BILL_NO_SYNC is handled. Its response must be a Boolean, or the cast throws.
     * The progress dialog is always dismissed, and ticketing reopens only when the value is true.
     */
    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object response) {
        switch (requestType) {
            case BEST_WAY_BILL_NO_SYNC:
                boolean isAppInForeground = (Boolean) response;
                TransUtils.dismissProgressDialog();
                if (isAppInForeground) {
                    openTicketing(Agency2.BEST);
                }
                break;
        }
    }

    /**
     * A server error on the way-bill sync dismisses the progress dialog and shows the generic
     * error snackbar on the activity's content view.
     */
    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object responseData, LannenoException.ErrorCode errorCode) {
        switch (requestType) {
            case BEST_WAY_BILL_NO_SYNC:
                TransUtils.dismissProgressDialog();
                SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.generic_error_message), Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        switch (requestType) {
            case BEST_WAY_BILL_NO_SYNC:
                TransUtils.dismissProgressDialog();
                // A no-internet error only dismisses the dialog; any other client error also shows
                // the generic message.
                if (errorType != ErrorType.NO_INTERNET_ERROR) {
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.generic_error_message), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the metro screen. A finished journey, or no stored booking, leads to trip
            // start. Otherwise the stored booking is shown in TicketActivity.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    if (MetroTokenClient.isMetroJourneyComplete(selectedAgency, getActivity())) {
                        openTripStart(selectedAgency);
                    } else if (MetroTokenClient.getMetroBookingDetails(selectedAgency, getActivity()) != null) {
                        Intent ticketActivityIntent = new Intent(getActivity(), TicketActivity.class);
                        // Fetches the booking details again and maps them with
                        // TicketInfoModelMapper into the TripInfo list passed as TICKETINFO.
                        java.util.ArrayList<com.valrebex.lanneno.dl.model.TripInfo> ticketInfo = new TicketInfoModelMapper().transform(MetroTokenClient.getMetroBookingDetails(selectedAgency, getActivity()));
                        ticketActivityIntent.putParcelableArrayListExtra("TICKETINFO", ticketInfo);
                        ticketActivityIntent.putExtra("COMPANY", selectedAgency);
                        startActivity(ticketActivityIntent);
                    } else {
                        openTripStart(selectedAgency);
                    }
                }
                break;
            // Trip start returned a TripInfo. It is mapped to TicketInfo and saved in the field
            // before payment, so a later 3001 result can reuse it.
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        TripInfo dlTikcetInfo = data.getParcelableExtra("TICKETINFO");
                        ticketInfo = new TicketInfoModelMapper().transform(dlTikcetInfo);
                        if ("release".equalsIgnoreCase("demodelhi")) {
                            proceedToPayment(selectedAgency, ticketInfo);
                        } else {
                            proceedToPayment(selectedAgency, ticketInfo);
                        }
                    }
                }
                break;
            // Profile creation finished, so payment resumes with the ticket saved in the 2001
            // step. If that step never ran, ticketInfo is null and nothing happens.
            case 3001:
                if (resultCode == Activity.RESULT_OK) {
                    if (ticketInfo != null) {
                        proceedToPayment(selectedAgency, ticketInfo);
                    }
                }
                break;
        }
    }

    /**
     * With an auth token, payment options open with the ticket and the booking list built by
     * MetroTokenClient. Without one, profile creation opens in METRO mode for result 3001, and
     * that result calls this method again with the saved ticket.
     */
    public void proceedToPayment(Agency2 company, TicketInfo TicketInfo) {
        if (userProfileManager.hasAuthToken()) {
            Intent paymentOptionsIntent = new Intent(getActivity(), PaymentOptionsActivity.class);
            paymentOptionsIntent.putExtra("TICKETINFO", TicketInfo);
            paymentOptionsIntent.putParcelableArrayListExtra("BOOKING_DETAILS", MetroTokenClient.getBookingDetailsList(company, TicketInfo, getActivity()));
            startActivity(paymentOptionsIntent);
        } else {
            Intent metroAccountIntent = new Intent(getActivity(), ProfileInformationActivity.class);
            metroAccountIntent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
            startActivityForResult(metroAccountIntent, 3001);
        }
    }

    /**
     * Starts trip start for result 2001, so its returned TripInfo can go on to proceedToPayment.
     */
    private void openTripStart(Agency2 company) {
        Intent tripStartIntent = TripStartActivity.newIntent(getActivity());
        tripStartIntent.putExtra("COMPANY", company);
        startActivityForResult(tripStartIntent, 2001);
    }

    /**
     * Reopens a flow from an existing booking, routed by company and then by product type. Token
     * products open product selection through a deep-link URI. Penalty products open the penalty
     * receipt with the booking details attached. Pass products read the subtype of the first
     * booking item. Any company or product type that matches no case opens nothing.
     */
    public void openProduct(BookingDetails bookingDetails, Agency2 company, ProductType productType) {
        String moduleType = "";
        switch (company) {
            case MUMBAI_MONORAIL:
                switch (productType) {
                    case MUMBAI_MONORAIL_TOKEN:
                        LannenoApplication.setChannel("METRO");
                        sendSelectProductEvent(ProductType.MUMBAI_MONORAIL_TOKEN.toString(), PaymentAction.ISSUE.toString());
                        Intent mumbaiMonorailtokenintent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                        mumbaiMonorailtokenintent.setData(Uri.parse("http://transit.example/mumbaimonorail/ticket"));
                        startActivity(mumbaiMonorailtokenintent);
                        break;
                    case MUMBAI_MONORAIL_TOKEN_PENALTY:
                        Intent penaltyReceiptIntent = new Intent(activityContext, PenaltyReceiptActivity.class);
                        penaltyReceiptIntent.putExtra("COMPANY", Agency2.MUMBAI_MONORAIL);
                        penaltyReceiptIntent.putExtra("TICKETINFO", bookingDetails);
                        startActivity(penaltyReceiptIntent);
                        break;
                    case MUMBAI_MONORAIL_PASS:
                        // get(0) requires at least one booking item, and valueOf throws if the
                        // subtype string matches no ItemSubType.
                        BookingItems bookingItem = bookingDetails.getBookingItemsList().get(0);
                        TripInfo.ItemSubType itemSubType = TripInfo.ItemSubType.valueOf(bookingItem.getItemSubType());
                        switch (itemSubType) {
                        }
                        break;
                }
                break;
            case RELIANCE_METRO:
                LannenoApplication.setChannel("METRO");
                sendSelectProductEvent(ProductType.RELIANCE_METRO_TOKEN.toString(), PaymentAction.ISSUE.toString());
                Intent metrotokenIntent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                switch (productType) {
                    // The token and pass cases only set moduleType and continue to the shared
                    // launch below. The penalty case returns instead, so metrotokenIntent is never
                    // started for it.
                    case RELIANCE_METRO_TOKEN:
                        moduleType = "http://transit.example/metro/ticket";
                        break;
                    case RELIANCE_METRO_PASS:
                        BookingItems items = bookingDetails.getBookingItemsList().get(0);
                        // Store-value and trip passes map to their own deep links; any other
                        // subtype leaves moduleType empty.
                        TripInfo.ItemSubType itemSubType = TripInfo.ItemSubType.valueOf(items.getItemSubType());
                        switch (itemSubType) {
                            case STORE_VALUE_PASS:
                                moduleType = "http://transit.example/metro/spass";
                                break;
                            case TRIP_PASS:
                                moduleType = "http://transit.example/metro/tpass";
                                break;
                            default:
                                moduleType = "";
                                break;
                        }
                        break;
                    case RELIANCE_METRO_TOKEN_PENALTY:
                        Intent intentQR = new Intent(activityContext, PenaltyReceiptActivity.class);
                        intentQR.putExtra("COMPANY", Agency2.RELIANCE_METRO);
                        intentQR.putExtra("TICKETINFO", bookingDetails);
                        startActivity(intentQR);
                        return;
                }
                // Without a deep link the product selection opens for the company
                if (CommonUtils.isEmpty(moduleType)) {
                    metrotokenIntent.putExtra("COMPANY", Agency2.RELIANCE_METRO);
                } else {
                    metrotokenIntent.setData(Uri.parse(moduleType));
                }
                startActivity(metrotokenIntent);
                break;
            case DELHI_METRO:
                switch (productType) {
                    case DELHI_METRO_TOKEN:
                        LannenoApplication.setChannel("METRO");
                        sendSelectProductEvent(ProductType.DELHI_METRO_TOKEN.toString(), PaymentAction.ISSUE.toString());
                        Intent dmrctokenIntent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                        dmrctokenIntent.setData(Uri.parse("http://transit.example/delhimetro/ticket"));
                        startActivity(dmrctokenIntent);
                        break;
                    case DELHI_METRO_TOKEN_PENALTY:
                        Intent penaltyReceiptIntent = new Intent(activityContext, PenaltyReceiptActivity.class);
                        penaltyReceiptIntent.putExtra("COMPANY", Agency2.DELHI_METRO);
                        penaltyReceiptIntent.putExtra("TICKETINFO", bookingDetails);
                        startActivity(penaltyReceiptIntent);
                        break;
                }
                break;
            // A BEST booking opens pass selection whatever the productType or bookingDetails.
            case BEST:
                LannenoApplication.setChannel("BEST_PASS");
                openBestProductSelection();
                break;
        }
    }
}
