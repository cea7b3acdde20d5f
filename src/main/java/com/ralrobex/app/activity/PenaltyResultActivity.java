/*
 * Shows a penalty summary for a metro trip and then drives payment of that penalty. onCreate reads
 * the agency from the intent, builds the penalty component, and sets up one of two payment paths.
 * Delhi Metro and Mumbai Monorail use a Continue button that opens PaymentOptionsActivity. Other
 * agencies use an embedded QuickPayFragment whose callbacks call handlePaymentDetails and
 * handlePaymentResponse. populateFareDetails reads the penalty booking items from the intent,
 * fills the labels, and computes totalPayableAmount; handlePaymentDetails then compares that total
 * with the available payment amount. A payment response either opens the receipt, polls the agency
 * status and re-enters handlePaymentResponse, or shows a failure dialog.
 */
package com.ralrobex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.components.DaggerPenaltyComponent;
import com.ralrobex.app.core.dagger2.components.PenaltyComponent;
import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.app.payment.QuickPayFragment;
import com.ralrobex.app.penalty.PenaltyStatusHandler;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l0.Penalty;
import com.ralrobex.domain.payment.l0.Scan;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.utils.SnackbarUtils;
import com.valrebex.lanneno.dl.model.Stop;
import com.lanneno.R;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.status.AgencyStatusClient;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PenaltyResultActivity extends BasePaymentFlowActivity implements ComponentHost<PenaltyComponent> {

    @BindView(R.id.tvMaxExitTime)
    public TextView tvMaxExitTime;
    @BindView(R.id.tvDefaultExit)
    public TextView tvDefaultExit;
    @BindView(R.id.tvOvertravelPenalty)
    public TextView tvOvertravelPenalty;
    @BindView(R.id.tvOverShootExit)
    public TextView tvOverShootExit;
    @BindView(R.id.tvOverTime)
    public TextView tvOverTime;
    @BindView(R.id.tvOverTimeCharge)
    public TextView tvOverTimeCharge;
    @BindView(R.id.tvTotalPayableAmount)
    public TextView tvTotalPayableAmount;
    @BindView(R.id.btnContinue)
    public TextView btnContinue;
    @BindView(R.id.llNumOfPassengers)
    public LinearLayout llNumOfPassengers;
    @BindView(R.id.tvNumOfPassengers)
    public TextView tvNumOfPassengers;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Overwritten from the COMPANY intent extra when that extra is present. Nearly every branch in
     * this class depends on its value.
     */
    @Inject
    Agency2 company;
    /**
     * Penalty items from the PENALTY extra. populateFareDetails mutates their first route before
     * any booking is built from them.
     */
    private ArrayList<BookingItems> bookingItems;
    /**
     * The current stop from the STOPINFO extra. Its alias and id replace each item's destination.
     */
    private Stop stopInfo;
    /**
     * Filled by populateFareDetails. Each category holds the last matching amount seen, not a
     * running sum, and totalPayableAmount is derived from the three.
     */
    private double overTravelPenaltyAmount, overTravelChargeAmount,  excessTimeAmount, totalPayableAmount;

    /**
     * Stays null for Delhi Metro and Mumbai Monorail, because only the other branch of onCreate
     * creates it.
     */
    private QuickPayFragment quickPayFragment;
    /**
     * Built in initComponent. Both getPenaltyComponent and getComponent return it, so it is null
     * until onCreate has run initComponent.
     */
    private PenaltyComponent getPenaltyComponent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initComponent, which passes company into the penalty module.
        loadCompanyFromIntent();


        setContentView(R.layout.activity_penalty_result);
        ButterKnife.bind(this);
        // Kept disabled until populateFareDetails has computed the total, so Continue cannot start
        // a payment with a zero amount.
        btnContinue.setEnabled(false);
        setupToolbar(savedInstanceState);
        initComponent();
        if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
            btnContinue.setVisibility(View.VISIBLE);
        } else {
            btnContinue.setVisibility(View.GONE);
            // The fragment is created here but attached only for Reliance Metro in
            // populateFareDetails. setFare is still called on it for every agency that reaches
            // this branch.
            quickPayFragment = QuickPayFragment.newInstance(getIntent().getExtras(), new QuickPayFragment.PaymentCallback() {
                @Override
                public void onPaymentDetailsReceived(List<com.ralrobex.data.legacy.model.l1.PaymentDetails> paymentDetailsList) {

                    // An empty list leaves paymentDetails null, which sends handlePaymentDetails
                    // down the PaymentHubActivity path.
                    PaymentDetails paymentDetails = null;
                    if(paymentDetailsList.size()>0){
                        paymentDetails = paymentDetailsList.get(0);
                    }

                    handlePaymentDetails(paymentDetails);

                }

                @Override
                public void onPaymentResponseReceived(AgencyPaymentResponse paymentResponse, List<BookingDetails> bookingDetailsList, List<com.ralrobex.data.legacy.model.l1.PaymentDetails> paymentDetailsList) {
                    handlePaymentResponse(paymentResponse, bookingDetailsList, paymentDetailsList);

                }

                @Override
                public void onPaymentStatusLogged(Event.EventStatus eventStatus, AgencyPaymentResponse agencyPaymentResponse, long diff) {

                    Event<BookingResponseEvent> bookingResponseEvent = EventFactory
                        .getBookingResponseEvent(getApplicationContext());
                    bookingResponseEvent.meta().setProductAction(ProductAction.PURCHASE.getValue());
                    bookingResponseEvent.properties().setStatus(eventStatus.getValue());
                    // diff is in milliseconds and is logged in seconds; for example, 2500 becomes
                    // "2.5".
                    bookingResponseEvent.properties().setTimeTaken(String.valueOf((float) diff / 1000));
                    UserProfileManager userProfileManager = new UserProfileManager (getApplicationContext());
                    Boolean isGDPRAccepted = userProfileManager.getPersonalDataCollectionAccepted ();
                    // Missing consent (null) is recorded as "false".
                    bookingResponseEvent.properties().setGDPRAccepted(String.valueOf(isGDPRAccepted == null ? false : isGDPRAccepted));
                    bookingResponseEvent.send();

                }
            });
        }
        // loadIntentData must precede populateFareDetails, which reads bookingItems and stopInfo.
        loadIntentData();
        populateFareDetails();

    }

    /**
     * Leaves company at its previous value when there is no bundle or no COMPANY key.
     */
    private void loadCompanyFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("COMPANY")) {
            company = (Agency2) bundle.getSerializable("COMPANY");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }



    /**
     * Branches on the response code. 5000 opens the receipt; the in-progress code polls the agency
     * status; any other code shows the failure dialog. The status check's success callback calls
     * this method again, so a repeated in-progress answer starts another status check.
     */
    private void handlePaymentResponse( AgencyPaymentResponse paymentResponse, List<BookingDetails> bookingDetailsList, List<PaymentDetails> paymentDetailsList) {
       // 5000: payment completed
       if (paymentResponse.getCode() == 5000) {
                            MetroTokenClient.setMetroTokenJourney(company, PenaltyResultActivity.this, false);

                            // Copies the server's result onto each local booking whose action
                            // matches. If several server entries share an action, the last one
                            // applied wins.
                            for (BookingDetails bookingDetails : bookingDetailsList) {
                                for (com.ralrobex.domain.payment.l3.BookingDetails domainBookingDetails : paymentResponse.getData().getBookingDetails()) {
                                    if (bookingDetails.getAction() == domainBookingDetails.getAction()) {
                                        bookingDetails.updateResponse(domainBookingDetails);
                                    }
                                }
                            }
                            Intent intent = new Intent(PenaltyResultActivity.this, PenaltyReceiptActivity.class);
                            intent.putExtra("TICKETINFO", new BookingDetails(MetroTokenClient.getPassDetailBooking(
                                    BookingDetails.cast(bookingDetailsList))));
                            intent.putExtra("COMPANY", company);
                            // Closes the progress dialog opened by handlePaymentDetails before
                            // leaving for the receipt screen.
                            ProgressDialogUtils.dismiss();
                            startActivity(intent);
                            finish();
                        }
                        else if (paymentResponse.getCode() == LannenoException.ErrorCode.COMPANY_PROCESS_INPROGRESS.getCode()) {
                            // Uses the first booking's company, so bookingDetailsList must be
                            // non-empty here.
                            AgencyStatusClient agencyStatusClient = new AgencyStatusClient(PenaltyResultActivity.this,
                                    bookingDetailsList.get(0).getCompany());
                            agencyStatusClient.setResponseListener(new ResponseCallback() {
                                @Override
                                public void onSuccessResponseReceived(RequestType requestType, Object responseObject) {
                                    // Converts the status response back into the legacy booking
                                    // and payment lists. The status result can then be handled by
                                    // the same code path as a direct payment response.
                                    AgencyPaymentResponse agencyPaymentResponse = (AgencyPaymentResponse) responseObject;
                                    List<BookingDetails> bookingDetailsList =
                                            BookingDetails.castReverse(agencyPaymentResponse.getData().getBookingDetails());
                                    List<com.ralrobex.domain.payment.l1.PaymentDetails> detailsList = new ArrayList<>();
                                    detailsList.add(agencyPaymentResponse.getData().getPaymentDetails());
                                    List<PaymentDetails> paymentDetailsList =
                                            PaymentDetails.castReverse(detailsList);
                                    handlePaymentResponse(agencyPaymentResponse, bookingDetailsList, paymentDetailsList);
                                }

                                @Override
                                public void onServerErrorResponseReceived(RequestType requestType, Object errorResponse,
                                                                          LannenoException.ErrorCode s_ErrorCode) {
                                    // Either failure ends the wait with a snackbar and leaves this
                                    // screen open.
                                    ProgressDialogUtils.dismiss();
                                    SnackbarUtils.showWithDuration(PenaltyResultActivity.this.findViewById(android.R.id.content), "Unable to confirm payment status", 0);
                                }

                                @Override
                                public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType,
                                                                          VolleyError volleyError) {
                                    ProgressDialogUtils.dismiss();
                                    SnackbarUtils.showWithDuration(PenaltyResultActivity.this.findViewById(android.R.id.content), "Unable to confirm payment status", 0);
                                }
                            });
                            // The order number is stored before the status request is sent.
                            agencyStatusClient.storeOrderNumberForProduct(paymentResponse);
                            agencyStatusClient.checkAgencyStatusRequest(paymentResponse);
                        } else {
                            ProgressDialogUtils.dismiss();
                            MetroTokenClient.showFailureDialog(company, PenaltyResultActivity.this,
                                    BookingDetails.cast(bookingDetailsList), paymentResponse, null);
                        }


    }

    /**
     * Pays directly only if three conditions hold: the user has an auth token, payment details
     * exist, and their amount covers the total. For example, with a total of 30, an amount of "50"
     * gives -20 and pays directly, while "20" gives 10 and opens PaymentHubActivity. A non-numeric
     * amount makes parseDouble throw NumberFormatException.
     */
    public void handlePaymentDetails(PaymentDetails paymentDetails){

        final UserProfileManager userProfileManager = new UserProfileManager(this);
        if (userProfileManager.hasAuthToken() &&
            paymentDetails != null &&
            totalPayableAmount - Double.parseDouble(paymentDetails.getAmount()) <= 0) {

            final List<BookingDetails> bookingDetailsList = new ArrayList<>();

            ProgressDialogUtils.show(false, this, "Generating Penalty Ticket.");
            // The booking is built from bookingItems after populateFareDetails has set their
            // destination to the current stop.
            bookingDetailsList.add(PenaltyStatusHandler.createBookingDetails(company, bookingItems));
            final List<PaymentDetails> paymentDetailsList = new ArrayList<>();
            paymentDetailsList.add(paymentDetails);
            QuickPayFragment.getPaymentPresenter(quickPayFragment).makePayment(bookingDetailsList, paymentDetailsList, this);

        } else {

            Intent intent = new Intent(PenaltyResultActivity.this, PaymentHubActivity.class);
            final ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();
            final ArrayList<PaymentDetails> paymentDetailsList = new ArrayList<>();

            paymentDetailsList.add(paymentDetails);
            bookingDetailsList.add(PenaltyStatusHandler.createBookingDetails(company, bookingItems));

            // With no payment details the extra is set to null; otherwise the list would hold a
            // single null element.
            intent.putParcelableArrayListExtra("TICKET_PAYMENT_INFO", paymentDetails == null ? null : paymentDetailsList);
            intent.putParcelableArrayListExtra("BOOKING_DETAILS", bookingDetailsList);
            intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
            intent.putExtra("COMPANY", company);
            startActivity(intent);
            // Both branches of this method finish only on the hub path; the direct-payment path
            // stays open for the payment response.
            finish();

        }
    }

    /**
     * Has no effect for agencies other than Delhi Metro and Mumbai Monorail. Unlike the hub path,
     * this activity stays open after launching PaymentOptionsActivity.
     */
    @OnClick(R.id.btnContinue)
    public void onContinueClick() {
        if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
            Intent intent = new Intent(PenaltyResultActivity.this, PaymentOptionsActivity.class);
            final ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();
            bookingDetailsList.add(PenaltyStatusHandler.createBookingDetails(company, bookingItems));

            intent.putParcelableArrayListExtra("BOOKING_DETAILS", bookingDetailsList);
            intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
            intent.putExtra("COMPANY", company);
            startActivity(intent);
        }
    }

    private void setupToolbar(Bundle savedInstanceState) {
        // The toolbar uses the dismiss icon; savedInstanceState plays no part.
        initToolbar(toolbar,R.drawable.ic_indicator_dismiss);
    }


    public PenaltyComponent getPenaltyComponent() {
        return getPenaltyComponent;
    }

    /**
     * Relies on company having already been read from the intent, because the penalty module is
     * built from it.
     */
    private void initComponent() {
        getPenaltyComponent = DaggerPenaltyComponent.builder()
                .applicationComponent(getApplicationComponent())
                .penaltyModule(getPenaltyModule (company))
                .build();
    }


    /**
     * When a bundle exists, it needs a non-empty PENALTY list; get(0) on an empty list throws
     * IndexOutOfBoundsException. Only the first item is checked for a missing route.
     */
    public void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookingItems = bundle.getParcelableArrayList("PENALTY");
            stopInfo = bundle.getParcelable("STOPINFO");
            if (bookingItems.get(0).getBookingItemRoutesList().size() == 0) {
                addDefaultRoute();
            }
        }
    }

    /**
     * The single default route carries only a destination name, taken from STOPINFO. A missing
     * STOPINFO extra would fail here.
     */
    private void addDefaultRoute() {
        RouteDetails routeDetails = new RouteDetails();
        routeDetails.setDestinationName(stopInfo.getAliasName());
        List<com.ralrobex.domain.payment.l0.RouteDetails> routeDetailsList = new ArrayList<>();
        routeDetailsList.add(routeDetails);
        bookingItems.get(0).setBookingItemRoutesList(routeDetailsList);
    }

    private void populateFareDetails() {
        // A null or empty list skips all fare logic and only shows a snackbar, so btnContinue
        // stays disabled and no fare reaches the fragment.
        if (!CommonUtils.isEmpty(bookingItems)) {
            // Only Reliance Metro attaches the quick pay fragment to the layout.
            if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
                llNumOfPassengers.setVisibility(View.VISIBLE);
            } else if (company == Agency2.RELIANCE_METRO) {
                llNumOfPassengers.setVisibility(View.GONE);
                addFragment(R.id.fragmentRpoints, quickPayFragment);
            }
            // The pattern gives an abbreviated month, the day, and a 12-hour time with an AM/PM
            // marker, in the device time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, hh:mm aaa", Locale.getDefault());
            Log.e("timezone", TimeZone.getDefault().getDisplayName());
            simpleDateFormat.setTimeZone(TimeZone.getDefault());

            for (BookingItems bookingItemsData : bookingItems) {
                if (!CommonUtils.isEmpty(bookingItemsData.getBookingItemRoutesList())) {
                    // Shows the item's original destination, then replaces it with the current
                    // stop's alias and id. The booking built later therefore carries the actual
                    // exit station. A non-numeric stop id makes parseInt throw.
                    tvDefaultExit.setText(bookingItemsData.getBookingItemRoutesList().get(0).getDestinationName());
                    bookingItemsData.getBookingItemRoutesList().get(0).setDestinationName(stopInfo.getAliasName());
                    bookingItemsData.getBookingItemRoutesList().get(0).setDestinationId(Integer.parseInt(stopInfo.getBusStopsId()));
                }
                if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
                    // If an item has several ENTRY scans, the last one sets the maximum exit time.
                    for (Scan scan : bookingItemsData.getScan()) {
                        if (scan.getType().equalsIgnoreCase("ENTRY")) {
                            // Without an exit expiry the exit window is 65 minutes from entry
                            if (CommonUtils.isEmpty(bookingItemsData.getItemAttribute().getExitScanExpiry())) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(scan.getTime());
                                calendar.add(Calendar.MINUTE, 65);
                                tvMaxExitTime.setText(simpleDateFormat.format(calendar.getTime()));
                            } else {
                                // The exit expiry is an epoch-millisecond string; a non-numeric
                                // value throws NumberFormatException.
                                tvMaxExitTime.setText(simpleDateFormat.format(Long.parseLong(bookingItemsData.getItemAttribute().getExitScanExpiry())));
                            }
                        }
                    }
                    // Each penalty type string must be a PaymentAction constant name, or valueOf
                    // throws IllegalArgumentException. Types without a case here are ignored.
                    for (Penalty penalty : bookingItemsData.getPenalty()) {

                        switch (PaymentAction.valueOf(penalty.getType())) {
                            case OVER_TRAVEL_CHARGE:
                                tvOverShootExit.setText(stopInfo.getAliasName());
                                overTravelChargeAmount = penalty.getAmount();
                                break;

                            case OVER_TRAVEL_PENALTY:
                                overTravelPenaltyAmount = penalty.getAmount();
                                break;

                            case SAME_STATION_EXCESS_TIME_PENALTY:
                            case EXIT_STATION_EXCESS_TIME_PENALTY:

                                // A zero excess time keeps the previous excess amount and leaves
                                // the overtime label unchanged.
                                if (penalty.getExcessTime() != 0) {
                                    // The conversion truncates; for example, 150000 ms shows as "2
                                    // Minutes".
                                    tvOverTime.setText(TimeUnit.MILLISECONDS
                                            .toMinutes(penalty.getExcessTime()) + " Minutes");
                                    excessTimeAmount = penalty.getAmount();
                                }
                                break;
                        }
                    }
                } else if (company == Agency2.RELIANCE_METRO) {

                    // Reliance stores entry time, exit expiry and excess time as strings on the
                    // item's attributes, not as scan and penalty lists.
                    if (!CommonUtils.isEmpty(bookingItemsData.getItemAttribute().getEntryScanTime())) {
                        // Without an exit expiry the exit window is 75 minutes from entry
                        if (CommonUtils.isEmpty(bookingItemsData.getItemAttribute().getExitScanExpiry())) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(bookingItemsData.getItemAttribute().getEntryScanTime()));
                            calendar.add(Calendar.MINUTE, 75);
                            tvMaxExitTime.setText(simpleDateFormat.format(calendar.getTime()));
                        } else {
                            tvMaxExitTime.setText(simpleDateFormat.format(Long.parseLong(bookingItemsData.getItemAttribute().getExitScanExpiry())));
                        }
                    }



                    // Each Reliance item carries one penalty category in its sub type, and its
                    // total amount is used as that category's value.
                    switch (PaymentAction.valueOf(bookingItemsData.getItemSubType())) {
                        case OVER_TRAVEL_CHARGE:
                            tvOverShootExit.setText(stopInfo.getAliasName());
                            overTravelChargeAmount = bookingItemsData.getTotalAmount();
                            break;

                        case OVER_TRAVEL_PENALTY:
                            overTravelPenaltyAmount = bookingItemsData.getTotalAmount();
                            break;

                        case SAME_STATION_EXCESS_TIME_PENALTY:
                        case EXIT_STATION_EXCESS_TIME_PENALTY:
                            if (!CommonUtils.isEmpty(bookingItemsData.getItemAttribute().getExcessTime())) {
                                tvOverTime.setText(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(bookingItemsData.getItemAttribute().getExcessTime())) + " Minutes");
                                excessTimeAmount = bookingItemsData.getTotalAmount();
                            }
                            break;
                    }
                }
            }
            // The over-travel charge and penalty are shown together as one combined figure.
            tvOvertravelPenalty.setText(AppConstants.RUPEE_SYMBOL + " " + String.valueOf(overTravelChargeAmount + overTravelPenaltyAmount));
            tvOverTimeCharge.setText(AppConstants.RUPEE_SYMBOL + " " + String.valueOf(excessTimeAmount));
            if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
                // The amounts are multiplied by the number of items. For example, a charge of 10,
                // a penalty of 20 and excess time of 5 over 3 items give (10+20+5)*3 = 105.
                totalPayableAmount = (overTravelChargeAmount + overTravelPenaltyAmount + excessTimeAmount) * bookingItems.size();
                tvNumOfPassengers.setText(bookingItems.size() + "");
            } else if (company == Agency2.RELIANCE_METRO) {
                // Not multiplied, because Reliance items are separate categories. Two items of the
                // same category still count once, since the later one overwrites the earlier.
                totalPayableAmount = overTravelChargeAmount + overTravelPenaltyAmount + excessTimeAmount;
            }
            tvTotalPayableAmount.setText(AppConstants.RUPEE_SYMBOL + " " + String.valueOf(totalPayableAmount));

            // Once the total is known, metro and monorail unlock Continue; every other agency
            // passes the total to the quick pay fragment as its fare.
            if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
                btnContinue.setEnabled(true);
            }else{
                FareEntity amount = new FareEntity();
                amount.setRate(totalPayableAmount);
                quickPayFragment.setFare(amount);

            }

        } else {
            SnackbarUtils.showWithDuration(findViewById(android.R.id.content), "No Penalty information found", 0);
        }
    }

    /**
     * Returns the same component as getPenaltyComponent.
     */
    @Override
    public PenaltyComponent getComponent() {
        return getPenaltyComponent;
    }
}
