/*
 * Shows the user's single metro pass, either a trip pass or a stored-value pass, and starts the
 * follow-on flows from it. The pass list arrives in the fragment arguments, the injected agency
 * configures a MetroTokenPresenter in onViewCreated, and updatePassView fills the layout from the
 * first list entry. Start Trip either asks the presenter to create a trip, which answers through
 * onNewTripCreated, or opens a renewal screen. Renewal and Reload share request code 5001, and
 * onActivityResult routes the chosen product to a payment or ticket screen by agency. A pending
 * redirect in the arguments can trigger Reload on resume.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.fragment.BaseFragment;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.valrebex.di.TicketsInjector;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.bt.view.activity.TripStartActivity;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;
import com.lanneno.R;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.metro.MetroTicketView;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.MetroTokenPresenter;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.datasync.metroproduct.MetroProductClient;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.ui.LannenoApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class PassFragment extends BaseFragment implements View.OnClickListener, MetroTicketView {

    /**
     * Static, so the value is shared by every instance; it starts at 20 and is overwritten from
     * the stored-value product configuration each time a stored-value pass is shown, keeping the
     * previous value if that lookup throws.
     */
    public static int minEntryValue = 20;

    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;

    @BindView(R.id.tvStartStop)
    TextView tvStartStop;

    @BindView(R.id.tvEndStop)
    TextView tvEndStop;

    @BindView(R.id.tvPassExpiry)
    TextView tvPassExpiry;

    @BindView(R.id.tvNumTrips)
    TextView tvNumTrips;

    @BindView(R.id.tvsvPassExpiry)
    TextView tvsvPassExpiry;

    @BindView(R.id.tvPassBalance)
    TextView tvPassBalance;

    @BindView(R.id.btnStartTrip)
    Button btnStartTrip;

    @BindView(R.id.btnReloadTrip)
    Button btnReloadTrip;

    @BindView(R.id.llReloadTrip)
    LinearLayout llReloadTrip;

    @BindView(R.id.rlmetroUserPassInfo)
    RelativeLayout rlmetroUserPassInfo;

    @BindView(R.id.rlPriceTime)
    RelativeLayout rlPriceTime;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tv_pass_expired)
    TextView tvPassExpired;
    @BindView(R.id.tvlblPassExpiry)
    TextView tvLblPassExpiry;

    @BindView(R.id.tvlblNumTrips)
    TextView tvLblNumTrips;

    /**
     * Used here only to post the trip notification after a new trip is created.
     */
    @Inject
    TicketPresenter2 dateUtils;
    @Inject
    Agency2 company;
    @BindString(R.string.low_balance_35_note)
    String low_balance_35_note;
    @BindString(R.string.low_balance_note)
    String low_balance_note;
    /**
     * Only the entry at index 0 is ever read, so a non-null list must be non-empty before any
     * display or trip start.
     */
    private ArrayList<TripInfo> tripInfos;
    /**
     * Set from the host in onAttach; every click handler does nothing while it is null.
     */
    private TripStartFragment.FragmentCallbacks listener;
    private Unbinder unbinder;
    /**
     * A value of 1 opens the reload flow on resume; onPause resets it to 0.
     */
    private int redirectAction;
    private int fadeAnimation = R.anim.fade;
    /**
     * Passed with the stored-value subtype to look up the minimum entry value.
     */
    private final String storeValueCode = "SV";
    /**
     * Built in onViewCreated rather than injected, so it exists only once the view is up.
     */
    MetroTokenPresenter presenter;

    public PassFragment() {
        // Required empty public constructor
    }

    /**
     * Reached only through onClick, via the debounced listener that updatePassView attaches, and
     * never bound by annotation. The button tag chosen in updatePassView decides the branch.
     */
    void onStartTripClick() {
        if (listener != null) {
            // A tag of "RENEW" means the pass is expired or out of trips; any other tag, or none,
            // starts a trip on the current pass.
            if (btnStartTrip.getTag() != null && btnStartTrip.getTag()
                    .toString()
                    .equals("RENEW")) {
                Intent intent = TripStartActivity.newIntent(getActivity());
                intent.putExtra("COMPANY", company);
                intent.putExtra("pageTitle", ProductTypeConstants.AgencyProductType.METROTRIPPASS.toString());
                intent.putExtra("TRIP_PASS_UI_TYPE", "TRIP_PASS_RENEW_PRE_FILLED_STOPS");
                // Uses the same request code as Reload, so onActivityResult handles both results
                // the same way.
                startActivityForResult(intent, 5001);
            } else {
                // The presenter's answer comes back through onNewTripCreated, which dismisses the
                // progress dialog shown next.
                presenter.startTrip(new TicketInfoModelMapper().getTripDetail(company, tripInfos.get(0),
                        UserProfileManager.getCustomerId(getActivity())));
                showProgressDialog(getActivity(), false, "Creating New Trip...");
            }
        }
    }

    @OnClick(R.id.btnReloadTrip)
    void onReloadClick() {
        // Records the recharge selection for analytics before opening the stored-value purchase
        // screen.
        if (listener != null) {
            trackReloadEvent();
            Intent intent = TripStartActivity.newIntent(getActivity());
            intent.putExtra("pageTitle", ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS.toString());
            intent.putExtra("COMPANY", company);
            startActivityForResult(intent, 5001);
        }
    }

    /**
     * Sets the selected product and action on the application before sending the event, because
     * the event is built from those values.
     */
    private void trackReloadEvent() {
        LannenoApplication.setSelectedProduct("METRO_STOREVALUEPASS");
        LannenoApplication.setProductAction(ProductAction.RECHARGE.getValue());
        EventFactory.getSelectProductEvent(getActivity())
                .send();
    }

    /**
     * The bundle is expected to carry "TICKETINFO" and may carry "ble_redirectAction"; see
     * readArguments.
     */
    public static PassFragment newInstance(Bundle bundles) {
        PassFragment passFragment = new PassFragment();
        passFragment.setArguments(bundles);
        return passFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pass, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which hands the injected agency to the presenter.
        getHost(TicketsInjector.class).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter needs the agency and this view before any trip can be started from the
        // buttons.
        presenter = new MetroTokenPresenter();
        presenter.setCompany(company);
        presenter.associateView(this, getActivity());

        readArguments();

        updatePassView();

    }

    @Override
    public void onResume() {
        super.onResume();
        handleRedirectAction();
    }

    /**
     * Runs on every resume, and because onPause clears the value, a redirect fires only on the
     * first resume after the arguments are read.
     */
    private void handleRedirectAction() {

        switch (redirectAction) {
            // 1: open the reload flow
            case 1:
                onReloadClick();
                break;

            default:
                break;
        }

    }

    /**
     * Compares the expiry, stored as a string of epoch milliseconds, with the current time. For
     * example, an expiry still in the future with 0 tickets left still counts as expired.
     */
    private boolean isPassExpired() {

        // true when the pass has expired or has no trips left
        return (Long.parseLong(tripInfos.get(0)
                .getExpiryDate()) < new Date().getTime()) || (tripInfos.get(0)
                .getNumberOfTickets() < 1);
    }

    /**
     * The whole body sits in one try block, so a malformed expiry, an unknown subtype name or a
     * failed lookup logs a stack trace and leaves the views partly filled. Nothing happens while
     * tripInfos is null.
     */
    private void updatePassView() {

        try {

            if (tripInfos != null) {

                // Enum valueOf throws IllegalArgumentException for a subtype name with no matching
                // constant, which lands in the outer catch.
                TripInfo.ItemSubType type = TripInfo.ItemSubType.valueOf(tripInfos.get(0)
                        .getItemSubType()
                        .getItemSubType());
                SimpleDateFormat dateFormat = TicketPresenter2.newDateFormat();
                dateFormat.setTimeZone(TimeZone.getDefault());
                Date expiryDate = new Date(Long.parseLong(tripInfos.get(0)
                        .getExpiryDate()));

                // Installed on each refresh; clicks route through onClick to onStartTripClick.
                btnStartTrip.setOnClickListener(new DebouncedClickListener(this));
                switch (type) {

                    case TRIP_PASS:
                        // show trip pass view and hide sv pass view

                        rlmetroUserPassInfo.setVisibility(View.VISIBLE);
                        rlPriceTime.setVisibility(View.GONE);

                        tvUserInfo.setText(tripInfos.get(0)
                                .getTripId());
                        tvStartStop.setText(tripInfos.get(0)
                                .getFromStop()
                                .getAliasName());
                        tvEndStop.setText(tripInfos.get(0)
                                .getToStop()
                                .getAliasName());
                        // Each comma in the formatted date becomes a line break followed by "at".
                        tvPassExpiry.setText(dateFormat.format(expiryDate)
                                .replaceAll(",", "\nat"));
                        tvNumTrips.setText(tripInfos.get(0)
                                .getNumberOfTickets() + "");
                        llReloadTrip.setVisibility(View.GONE);

                        // The tag set here is what onStartTripClick reads to choose between
                        // renewal and a new trip.
                        if (isPassExpired()) {

                            tvPassExpired.setVisibility(View.VISIBLE);
                            btnStartTrip.setTag("RENEW");
                            btnStartTrip.setText(getString(R.string.txt_renew_this_trip));

                            // The two checks are separate, so only the cause or causes that apply
                            // are shown in red. For example, a pass that is still valid but has 0
                            // trips colours only the trip count.
                            if (Long.parseLong(tripInfos.get(0)
                                    .getExpiryDate()) < new Date().getTime()) {
                                tvPassExpiry.setTextColor(getResources().getColor(R.color.col_generic_error));
                                tvLblPassExpiry.setTextColor(getResources().getColor(R.color.col_generic_error));
                                tvLblPassExpiry.setText(getString(R.string.txt_expired_on));
                            }

                            if (tripInfos.get(0)
                                    .getNumberOfTickets() < 1) {
                                tvNumTrips.setTextColor(getResources().getColor(R.color.col_generic_error));
                                tvLblNumTrips.setTextColor(getResources().getColor(R.color.col_generic_error));
                            }

                        } else {
                            tvPassExpired.setVisibility(View.GONE);
                            btnStartTrip.setTag("START_TRIP");
                            btnStartTrip.setText(getString(R.string.txt_start_new_trip));
                        }

                        break;

                    case STORE_VALUE_PASS:
                        // show sv view and hide trip pass view

                        rlmetroUserPassInfo.setVisibility(View.GONE);
                        rlPriceTime.setVisibility(View.VISIBLE);

                        tvUserInfo.setText(tripInfos.get(0)
                                .getTripId());
                        tvsvPassExpiry.setText(dateFormat.format(expiryDate));
                        // The balance comes from MetroTokenClient, not from the pass record.
                        tvPassBalance.setText(getString(R.string.Rs) + MetroTokenClient.getPassBalance(getActivity(), company));
                        llReloadTrip.setVisibility(View.VISIBLE);

                        try {
                            MetroProductClient productClient = new MetroProductClient(getActivity(), company);
                            // Any failure in this chain, including a missing configuration, keeps
                            // the previous static value.
                            minEntryValue = productClient.getMetroStoreValuePassType(BestEnums.MetroItemSubType.STORE_VALUE_PASS.getItemSubType(), storeValueCode)
                                    .getConfiguration()
                                    .getMinEntryValue()
                                    .intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An expired stored-value pass hides Start Trip and skips the balance
                        // checks.
                        if (Long.parseLong(tripInfos.get(0)
                                .getExpiryDate()) < new Date().getTime()) {
                            btnStartTrip.setVisibility(View.INVISIBLE);
                            tvNote.setTextColor(getResources().getColor(R.color.col_error_new));
                            tvNote.setText(R.string.pass_expiry_note);
                        } else {
                            // With a minimum of 20: a balance of 15 disables Start Trip and shows
                            // the error note; 30 shows the grey note; 40 leaves the note text
                            // unchanged.
                            if (MetroTokenClient.getPassBalance(getActivity(), company) < minEntryValue) {
                                btnStartTrip.setEnabled(false);
                                tvNote.setTextColor(getResources().getColor(R.color.col_error_new));
                                tvNote.setText(Html.fromHtml(getString(R.string.low_balance_note, "" + minEntryValue)));
                            } else if ((MetroTokenClient.getPassBalance(getActivity(), company) >= minEntryValue) && (MetroTokenClient.getPassBalance(getActivity(), company) < 35)) {
                                tvNote.setTextColor(getResources().getColor(R.color.col_gray_30));
                                tvNote.setText(Html.fromHtml(getString(R.string.low_balance_35_note, "" + minEntryValue)));
                            }
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from onViewCreated; keys that are missing leave the current field values as they
     * are.
     */
    private void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey("TICKETINFO")) {
                tripInfos = arguments.getParcelableArrayList("TICKETINFO");
            }

            if (arguments.containsKey("ble_redirectAction")) {
                redirectAction = arguments.getInt("ble_redirectAction");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 5001:

                if (resultCode == Activity.RESULT_OK && data != null) {

                    TripInfo tripInfo = data.getParcelableExtra("TICKETINFO");
                    TicketInfo newticketInfo = new TicketInfoModelMapper().transform(tripInfo);
                    PaymentDetails ticketPaymentDetails;
                    // The first two agency branches do the same thing: they open payment options
                    // with the transformed ticket and its booking details.
                    if (company == Agency2.DELHI_METRO) {

                        Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
                        intent.putExtra("TICKETINFO", newticketInfo);
                        intent.putParcelableArrayListExtra("BOOKING_DETAILS", MetroTokenClient.getBookingDetailsList(company, newticketInfo, getActivity()));
                        intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
                        startActivity(intent);

                    } else if (company == Agency2.MUMBAI_MONORAIL) {

                        Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
                        intent.putExtra("TICKETINFO", newticketInfo);
                        intent.putParcelableArrayListExtra("BOOKING_DETAILS", MetroTokenClient.getBookingDetailsList(company, newticketInfo, getActivity()));
                        intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
                        startActivity(intent);

                    } else if (company == Agency2.RELIANCE_METRO) {

                         // The result may carry a payment record; the list passed on stays empty
                         // when it does not.
                         ticketPaymentDetails = data.getParcelableExtra("TICKET_PAYMENT_INFO");
                        ArrayList<PaymentDetails> ticketPaymentDetailsList = new ArrayList<>();
                        if (ticketPaymentDetails != null) {
                            ticketPaymentDetailsList.add(ticketPaymentDetails);
                        }

                        // If payment already happened on the previous screen, go straight to the
                        // ticket screen with the returned tokens.
                        if (data.getBooleanExtra("TICKET_PAYMENT_DONE", false)) {
                            Intent intent = new Intent(getActivity(), TicketActivity.class);
                            intent.putParcelableArrayListExtra("TICKETINFO", data.getParcelableArrayListExtra("TOKEN_INFO"));
                            intent.putExtra("COMPANY", company);
                            startActivity(intent);
                            getActivity().finish();
                            // The activity was already finished above, so leaving the switch here
                            // skips the shared finish below.
                            break;
                        } else {

                            Intent intent = new Intent(getActivity(), PaymentHubActivity.class);
                            intent.putExtra("TICKETINFO", newticketInfo);
                            intent.putParcelableArrayListExtra("BOOKING_DETAILS", MetroTokenClient.getBookingDetailsList(company, newticketInfo, getActivity()));
                            intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
                            intent.putParcelableArrayListExtra("TICKET_PAYMENT_INFO", ticketPaymentDetailsList);
                            intent.putExtra("COMPANY", company);
                            startActivity(intent);

                        }

                    }

                    // Also runs for an agency that matches no branch, so the host closes even when
                    // nothing new is launched.
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * The host must implement the trip-start callbacks, otherwise attaching fails at once. The
     * Activity overload below applies the same check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof TripStartFragment.FragmentCallbacks)) {
            throw new RuntimeException(context.toString() + " must implement TripStartListener");
        } else {
            listener = (TripStartFragment.FragmentCallbacks) context;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof TripStartFragment.FragmentCallbacks)) {
            throw new RuntimeException(activity.toString() + " must implement TripStartListener");
        } else {
            listener = (TripStartFragment.FragmentCallbacks) activity;
        }

    }

    @Override
    public void onJourneyStatusObtained(Agency2 company) {


    }

    /**
     * Callback from the presenter after startTrip. It dismisses the progress dialog, reloads the
     * bookings stored for the given pass type, posts a notification and hands the list to the
     * host. When type is null, only the dialog is dismissed.
     */
    @Override
    public void onNewTripCreated(TripInfo.ItemSubType type) {
        dismissProgressDialog();

        if (listener != null) {
            TicketInfoModelMapper infoModelMapper = new TicketInfoModelMapper();

            if (type != null) {
                switch (type) {
                    case TRIP_PASS:
                        tripInfos = infoModelMapper.transform(MetroTokenClient.getMetroPassBookingDetails(getActivity(), company));
                        break;

                    case STORE_VALUE_PASS:
                        tripInfos = infoModelMapper.transform(MetroTokenClient.getMetroSVPassBookingDetails(getActivity(), company));
                        break;

                }

                dateUtils.showTripNotification(company, tripInfos, getActivity());
                listener.onTripsLoaded(tripInfos);

            }
        }
    }

    /**
     * The only view given this listener is btnStartTrip, through the debounced wrapper.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnStartTrip) {
            onStartTripClick();
        }
    }

    /**
     * Removing the key as well as resetting the field keeps a later readArguments from restoring
     * the redirect.
     */
    @Override
    public void onPause() {
        super.onPause();

        // clear the redirect action so that it is not repeated on the next resume

        Bundle arguments = getArguments();
        if (arguments.containsKey("ble_redirectAction")) {
            arguments.remove("ble_redirectAction");
        }
        redirectAction = 0;
    }

}
