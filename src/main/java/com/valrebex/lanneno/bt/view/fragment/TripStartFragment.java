/*
 * Drives the screen where a metro ticket, trip pass or stored-value pass is set up and priced. The
 * host must implement TripStartListener and supply TripStartInjector. The fragment binds its
 * views, attaches itself to the injected presenter, then uses the "pageTitle" argument to pick a
 * product layout. The presenter calls back through TripView (showTripInfo, showRoute, showFare),
 * and each callback writes into the shared tripInfo, singleFare/returnFare or the pass fare map
 * before redrawing through updateTripViews. The host learns each fare the user picks through
 * onFareSelected, and reads the final trip through getTripInfo.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.fragment.BaseFragment;
import com.valrebex.di.TripStartInjector;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;
import com.valrebex.lanneno.ui.view.AnchorView;
import com.valrebex.lanneno.ui.view.CustomFontTextView;
import com.valrebex.lanneno.ui.view.TripView;
import com.valrebex.lanneno.bt.view.activity.StopSelectionActivity;
import com.valrebex.lanneno.bt.view.adapter.TripProductAdapter;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.zallevik.IRoute;
import com.lanneno.R;
import com.lanneno.agency.best.ProductTypeConstants.AgencyProductType;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.datasync.metroproduct.MetroProductClient;
import com.lanneno.datasync.metroproduct.PassType;
import com.lanneno.paymentflow.decoration.DividerItemDecoration;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.utils.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Fragment that implements both AnchorView and TripView, so the presenter can push trips, routes
 * and fares into it; its anchor and loading hooks do nothing.
 */
public class TripStartFragment extends BaseFragment implements AnchorView, TripView {


    @BindView(R.id.btnGotit)
    Button btnGotit;
    @BindView(R.id.btnMinus)
    ImageView btnMinus;
    @BindView(R.id.btnPlus)
    ImageView btnPlus;
    @BindView(R.id.btn_svminus)
    ImageView btn_svminus;
    @BindView(R.id.btn_svplus)
    ImageView btn_svplus;
    @BindView(R.id.etDestinationStop)
    TextView etDestinationStop;
    @BindView(R.id.etSourceStop)
    TextView etSourceStop;
    @BindView(R.id.fare)
    EditText fare;
    @BindView(R.id.ivCompanyLogo)
    ImageView ivCompanyLogo;
    @BindView(R.id.llDatePassCount)
    LinearLayout llDatePassCount;
    @BindView(R.id.llFee)
    LinearLayout llFee;
    @BindView(R.id.llPassDetails)
    LinearLayout llPassDetails;
    @BindView(R.id.llSVPassDetails)
    LinearLayout llSVPassDetails;
    @BindView(R.id.llSVPlusMinus)
    LinearLayout llSVPlusMinus;
    @BindView(R.id.llSrcDest)
    LinearLayout llSrcDest;

    @BindView(R.id.ll_fare)
    LinearLayout ll_fare;
    @BindView(R.id.llrechargeAmount)
    LinearLayout llrechargeAmount;
    @BindView(R.id.llrgTripType)
    LinearLayout llrgTripType;
    @BindView(R.id.lltrips)
    LinearLayout lltrips;
    @BindView(R.id.mRecyclerViewProducts)
    EmptyRecyclerView mRecyclerViewProducts;
    @BindView(R.id.rbreturnJourney)
    RadioButton rbreturnJourney;
    @BindView(R.id.rbsingleJourney)
    RadioButton rbsingleJourney;
    @BindView(R.id.rgTripType)
    RadioGroup rgTripType;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.rlPlusMinus)
    RelativeLayout rlPlusMinus;
    @BindView(R.id.rlSVPlusMinus)
    RelativeLayout rlSVPlusMinus;
    @BindView(R.id.rlTotalFare)
    RelativeLayout rlTotalFare;
    @BindView(R.id.rlmetroTicketInfo)
    RelativeLayout rlmetroTicketInfo;
    @BindView(R.id.trip)
    TextView trip;
    @BindView(R.id.tvPassengerCount)
    TextView tvPassengerCount;
    @BindView(R.id.tvRechargeAmount)
    TextView tvRechargeAmount;
    @BindView(R.id.tvReturnfare)
    TextView tvReturnfare;
    @BindView(R.id.tvSaving)
    TextView tvSaving;
    @BindView(R.id.tvSelectTripPassLabel)
    CustomFontTextView tvSelectTripPassLabel;
    @BindView(R.id.tvSingleFare)
    TextView tvSingleFare;
    @BindView(R.id.tvSrcDestInfo)
    TextView tvSrcDestInfo;
    @BindView(R.id.tvSvPassBalance)
    TextView tvSvPassBalance;
    @BindView(R.id.tvSvPassNum)
    TextView tvSvPassNum;
    @BindView(R.id.tvTotalFare)
    TextView tvTotalFare;
    @BindView(R.id.tv_reg_fee_value)
    TextView tv_reg_fee_value;
    @BindView(R.id.tv_total_amount_value)
    TextView tv_total_amount_value;
    /**
     * The registration fee, added to the pass fare in the displayed totals.
     */
    double regFee = 0;
    /**
     * Filled by the injector in onCreate. The agency decides the logo, the recharge steps and
     * bounds, which journey types are offered, and how getTripInfo picks the final fare.
     */
    @Inject
    Agency2 company;
    /**
     * Receives this fragment as its view in onViewCreated and answers fetchFare/fetchRouteFare
     * calls through showTripInfo, showRoute and showFare.
     */
    @Inject
    TicketPresenter2 presenter;
    /**
     * Lists the trip pass types. setupPassRecycler gives it the passes with selection off, and
     * setupProductAdapter turns selection on once every pass fare is known.
     */
    @Inject
    TripProductAdapter productAdapter;
    /**
     * Host callback set in onAttach; onFareSelected is the only method of it called from this
     * class.
     */
    private TripStartListener listener;
    /**
     * Name of an AgencyProductType constant, taken from the "pageTitle" argument. Every switch
     * uses AgencyProductType.valueOf on it, which throws if it is null or not a constant name, so
     * readArguments must set it before any view setup or redraw.
     */
    private String productType;
    /**
     * Trip being priced. It is created by setupProductView for stored-value passes and otherwise
     * arrives from the presenter. Most click handlers dereference it without a null check; only
     * the two journey radio handlers check it.
     */
    private TripInfo tripInfo;
    /**
     * Per-ticket return fare from the last RETURN_JOURNEY response; it is multiplied by the ticket
     * count only when shown.
     */
    private double returnFare = 0;
    /**
     * Per-ticket single fare from the last SINGLE_JOURNEY response; getTripInfo writes it back as
     * the rate.
     */
    private double singleFare = 0;
    /**
     * Id of the pass type that setupProductAdapter preselects. It is 0 for a renewal with empty
     * stops and the booked pass type id for a renewal with pre-filled stops.
     */
    private int passTypeId;
    private String itemExtendedType;
    /**
     * Fare of each pass type, keyed by the pass type name.
     */
    private HashMap<String, FareEntity> fareMap = new HashMap<>();
    /**
     * Pass types for the trip pass product, loaded in loadPassTypes. The fare chain in showFare
     * walks through them in list order by passIndex.
     */
    private List<PassType> passTypes;
    /**
     * Index of the pass type whose fare is fetched next.
     */
    private int passIndex = 0;
    /**
     * Trip pass renewal UI type read from the arguments, either
     * "TRIP_PASS_RENEW_PRE_FILLED_STOPS" or "TRIP_PASS_RENEW_EMPTY_STOPS".
     */
    private String tripPassUiType = null;


    /**
     * Retaining the instance keeps the fields, such as tripInfo and the fares, when the host
     * activity is recreated. onViewCreated runs the setup only when there is no saved state.
     */
    public TripStartFragment() {
        setRetainInstance(true);
    }

    /**
     * Builds a separate fragment that carries bundle as its arguments and leaves the receiver
     * untouched. The bundle should hold "pageTitle" and, optionally, "TRIP_PASS_UI_TYPE" for
     * readArguments.
     */
    public TripStartFragment newInstance(Bundle bundle) {
        TripStartFragment fragment = new TripStartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dismisses the info panel and shows the source/destination hint in its place.
     */
    @OnClick(R.id.btnGotit)
    void onButtonGotItClick() {
        rlmetroTicketInfo.setVisibility(View.GONE);
        tvSrcDestInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Opens stop selection for the start stop. The current route and the company go along, and the
     * answer returns to onActivityResult under request code 7001. tripInfo must already exist.
     */
    @OnClick(R.id.etSourceStop)
    void onSourceStopClick() {
        Intent intent = StopSelectionActivity.createIntent(getActivity());
        intent.putExtra("COMPANY", company);
        intent.putExtra("TAG", "start");
        intent.putExtra("STOPINFO", tripInfo.getRoute());
        startActivityForResult(intent, 7001);
    }

    /**
     * Same as the start stop, but tagged "end". Both pickers share request code 7001, so
     * onActivityResult takes both stops from the returned Route.
     */
    @OnClick(R.id.etDestinationStop)
    void onDestStopClick() {
        Intent intent = StopSelectionActivity.createIntent(getActivity());
        intent.putExtra("COMPANY", company);
        intent.putExtra("TAG", "end");
        intent.putExtra("STOPINFO", tripInfo.getRoute());
        startActivityForResult(intent, 7001);
    }

    /**
     * Ignored until a trip exists. Otherwise it sets the single journey type, asks for a fresh
     * fare and clears the other radio button by hand.
     */
    @OnClick(R.id.rbsingleJourney)
    void onSingleJourneyClick() {
        if (tripInfo != null) {
            setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
            presenter.fetchFare(tripInfo);
            rbreturnJourney.setChecked(false);
        }
    }

    /**
     * Mirror of the single journey handler: it sets the return type, refetches the fare and
     * unchecks the single option.
     */
    @OnClick(R.id.rbreturnJourney)
    void onReturnJourneyClick() {
        if (tripInfo != null) {
            setJourneyType(TripInfo.ItemSubType.RETURN_JOURNEY);
            presenter.fetchFare(tripInfo);
            rbsingleJourney.setChecked(false);
        }
    }

    /**
     * Keeps the fare type in step with the sub-type, because the presenter prices the trip from
     * tripInfo. It needs tripInfo and its fare to be non-null.
     */
    private void setJourneyType(TripInfo.ItemSubType journeyType) {
        tripInfo.setItemSubType(journeyType);
        tripInfo.getFare().setFareType(tripInfo.getItemSubType().getFareType());
    }

    /**
     * Lowers the ticket count, but never below 1, and always prices as a single journey. For
     * example, 3 becomes 2 and both buttons are enabled; 2 becomes 1 and minus is disabled.
     */
    @OnClick(R.id.btnMinus)
    void onBtnMinusClick() {
        setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
        int numberOfTickets = tripInfo.getNumberOfTickets();
        if (numberOfTickets > 1) {
            numberOfTickets--;
        }
        tripInfo.setNumberOfTickets(numberOfTickets);
        // Both buttons are enabled only when the count is strictly between 1 and 6. Otherwise only
        // minus is disabled here and plus keeps its state.
        if (numberOfTickets > 1 && numberOfTickets < 6) {
            btnMinus.setEnabled(true);
            btnPlus.setEnabled(true);
        } else {
            btnMinus.setEnabled(false);
        }
        updateTripViews(tripInfo);
        presenter.fetchFare(tripInfo);
    }

    /**
     * Raises the ticket count, but never above 6. For example, 1 becomes 2 and both buttons are
     * enabled; 5 becomes 6 and plus is disabled while minus keeps its state.
     */
    @OnClick(R.id.btnPlus)
    void onBtnPlusClick() {
        setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
        int numberOfTickets = tripInfo.getNumberOfTickets();
        if (numberOfTickets < 6) {
            numberOfTickets++;
        }
        tripInfo.setNumberOfTickets(numberOfTickets);
        if (numberOfTickets < 6 && numberOfTickets > 1) {
            btnPlus.setEnabled(true);
            btnMinus.setEnabled(true);
        } else {
            btnPlus.setEnabled(false);
        }
        updateTripViews(tripInfo);
        presenter.fetchFare(tripInfo);
    }

    /**
     * Steps the recharge amount down. One agency steps by 50 with a floor of 50 (100 goes to 50,
     * and 50 stays 50); every other agency steps by 100 with a floor of 100 (200 goes to 100). An
     * empty amount is reset to that agency's default of 50 or 200.
     */
    @OnClick(R.id.btn_svminus)
    void onBtnStoreValueMinusClick() {
        setJourneyType(TripInfo.ItemSubType.STORE_VALUE_PASS);
        if (!CommonUtils.isEmpty(tvRechargeAmount.getText().toString())) {
            // The text is only ever written from int values in this class, so parseInt sees a
            // whole number.
            int i = Integer.parseInt(tvRechargeAmount.getText()
                    .toString());
            if (company == Agency2.MUMBAI_MONORAIL) {
                if (i > 50) {
                    i = i - 50;
                }
            } else if (i > 100) {
                i = i - 100;
            }
            // Sets the button states and the trip's fare rate, as well as the text.
            setRechargeAmount(i);
        } else {
            // The amount field is empty, so the default is written directly and setRechargeAmount
            // is not used.
            if (company == Agency2.MUMBAI_MONORAIL) {
                tvRechargeAmount.setText(String.valueOf(50));
                tripInfo.getFare().setRate(50);
            } else {
                tvRechargeAmount.setText(String.valueOf(200));
                tripInfo.getFare().setRate(200);
            }

            btn_svminus.setEnabled(true);
        }
        // Redraws, then passes the trip's own fare to showFare, whose stored-value branch updates
        // the totals and notifies the listener.
        updateTripViews(tripInfo);
        showFare(tripInfo.getFare());
    }

    /**
     * The buttons change only when the amount lands exactly on a bound. The lower bound disables
     * minus, the upper bound (1000 or 3000) disables plus, and any other value enables both. For
     * example, 950 stepped up to 1000 disables plus and leaves minus as it was.
     */
    private void setRechargeAmount(int amount) {
        if (company == Agency2.MUMBAI_MONORAIL) {
            switch (amount) {
                case 50:
                    btn_svminus.setEnabled(false);
                    break;
                case 1000:
                    btn_svplus.setEnabled(false);
                    break;
                default:
                    btn_svplus.setEnabled(true);
                    btn_svminus.setEnabled(true);
                    break;
            }
        } else {
            switch (amount) {
                case 100:
                    btn_svminus.setEnabled(false);
                    break;
                case 3000:
                    btn_svplus.setEnabled(false);
                    break;
                default:
                    btn_svplus.setEnabled(true);
                    btn_svminus.setEnabled(true);
                    break;
            }
        }
        tvRechargeAmount.setText(String.valueOf(amount));
        tripInfo.getFare().setRate(amount);
    }

    /**
     * Steps the recharge amount up by 50 to a cap of 1000, or by 100 to a cap of 3000. Unlike the
     * minus handler, an empty amount is left as is, but the views are still redrawn and the fare
     * re-shown.
     */
    @OnClick(R.id.btn_svplus)
    void onBtnStoreValuePlusClick() {
        setJourneyType(TripInfo.ItemSubType.STORE_VALUE_PASS);
        if (!CommonUtils.isEmpty(tvRechargeAmount.getText().toString())) {
            int i = Integer
                    .parseInt(tvRechargeAmount.getText().toString());

            if (company == Agency2.MUMBAI_MONORAIL) {
                if (i < 1000) {
                    i = i + 50;
                }
            } else if (i < 3000) {
                i = i + 100;
            }
            setRechargeAmount(i);
        }
        updateTripViews(tripInfo);
        showFare(tripInfo.getFare());
    }

    /**
     * Injection has to happen here, before onViewCreated, which uses presenter and company.
     * getHost must return a host that supplies TripStartInjector.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHost(TripStartInjector.class).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow inflation because the @BindView fields point into rootView.
        View rootView = inflater.inflate(R.layout.fragment_trip_start, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * The presenter is attached every time the view is created. Arguments are read and the product
     * layout is built only on first creation, not when the view is restored from saved state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        if (savedInstanceState == null) {
            readArguments();
            setupProductView();
        }
    }

    /**
     * Sets the layout in two passes. The agency chooses the logo and whether the journey type row
     * and total row show. The product type then hides or shows the ticket, pass and stored-value
     * sections. For the stored-value product it also builds tripInfo itself.
     */
    private void setupProductView() {
        if (company == Agency2.RELIANCE_METRO) {
            ivCompanyLogo.setImageResource(R.drawable.ic_indicator_skiip_40);
            llrgTripType.setVisibility(View.VISIBLE);
            rlTotalFare.setVisibility(View.GONE);
        } else if (company == Agency2.DELHI_METRO) {
            ivCompanyLogo.setImageResource(R.drawable.ic_dmrc_1);
            llrgTripType.setVisibility(View.GONE);
            rlTotalFare.setVisibility(View.VISIBLE);
        } else if (company == Agency2.MUMBAI_MONORAIL) {
            ivCompanyLogo.setImageResource(R.drawable.monorail_40);
            llrgTripType.setVisibility(View.VISIBLE);
            if (AgencyProductType.valueOf(productType).equals(AgencyProductType.METROSTOREVALUEPASS)) {
                rlTotalFare.setVisibility(View.GONE);
            } else {
                rlTotalFare.setVisibility(View.VISIBLE);
            }
        }
        // Removing the key listener stops keyboard input, so the stops change only through the
        // stop pickers opened by clicking them.
        etSourceStop.setKeyListener(null);
        etDestinationStop.setKeyListener(null);

        etSourceStop.setEnabled(true);
        etDestinationStop.setEnabled(true);

        switch (AgencyProductType.valueOf(productType)) {
            // Ticket product: fare entry and the pass list are hidden, and minus starts disabled.
            // The return journey option and its saving are hidden for one agency and shown for the
            // others.
            case METROTICKET:
                // Calls presenter.startLoading through detachPresenter.
                detachPresenter();
                ll_fare.setVisibility(View.GONE);
                btnMinus.setEnabled(false);
                if (company == Agency2.DELHI_METRO) {
                    rbreturnJourney.setVisibility(View.GONE);
                    tvReturnfare.setVisibility(View.GONE);
                    tvSaving.setVisibility(View.GONE);
                } else if (company == Agency2.MUMBAI_MONORAIL) {
                    rbreturnJourney.setVisibility(View.VISIBLE);
                    tvReturnfare.setVisibility(View.VISIBLE);
                    tvSaving.setVisibility(View.VISIBLE);
                } else {
                    rbreturnJourney.setVisibility(View.VISIBLE);
                    tvReturnfare.setVisibility(View.VISIBLE);
                    tvSaving.setVisibility(View.VISIBLE);
                }
                tvSelectTripPassLabel.setVisibility(View.GONE);
                mRecyclerViewProducts.setVisibility(View.GONE);
                break;
            // Trip pass product: ticket-only rows are hidden, the pass list is shown, and
            // loadPassTypes fills passTypes and seeds fareMap before the adapter is set.
            case METROTRIPPASS:
                llrgTripType.setVisibility(View.GONE);
                llDatePassCount.setVisibility(View.GONE);
                tvSrcDestInfo.setVisibility(View.GONE);
                lltrips.setVisibility(View.GONE);
                trip.setText("45");
                llFee.setVisibility(View.GONE);
                tv_reg_fee_value.setText(getString(R.string.Rs) + " " + regFee);
                ll_fare.setVisibility(View.GONE);
                detachPresenter();
                tvSelectTripPassLabel.setVisibility(View.VISIBLE);
                mRecyclerViewProducts.setVisibility(View.VISIBLE);
                loadPassTypes();
                break;
            // Stored-value product: no trip comes from the presenter here, so one is built with a
            // single ticket, activation set to now, and a default rate of 50 or 200 that matches
            // the recharge amount shown.
            case METROSTOREVALUEPASS:
                llrgTripType.setVisibility(View.GONE);
                llDatePassCount.setVisibility(View.GONE);
                tvSrcDestInfo.setVisibility(View.GONE);
                llrechargeAmount.setVisibility(View.VISIBLE);
                llSVPlusMinus.setVisibility(View.VISIBLE);
                llSrcDest.setVisibility(View.GONE);
                tvSelectTripPassLabel.setVisibility(View.GONE);
                mRecyclerViewProducts.setVisibility(View.GONE);
                llFee.setVisibility(View.VISIBLE);
                tv_reg_fee_value.setText(getString(R.string.Rs) + " " + regFee);

                tripInfo = new TripInfo();
                tripInfo.setItemSubType(TripInfo.ItemSubType.STORE_VALUE_PASS);
                tripInfo.setActivationDate(new Date().getTime());
                FareEntity tempfare = new FareEntity();
                if (company == Agency2.MUMBAI_MONORAIL) {
                    tempfare.setRate(50);
                    tvRechargeAmount.setText(String.valueOf(50));
                } else {
                    tempfare.setRate(200);
                    tvRechargeAmount.setText(String.valueOf(200));
                }

                tripInfo.setFare(tempfare);
                tripInfo.setNumberOfTickets(1);
                // An existing booking supplies the pass id, taken from the master QR code id of
                // its first item. Failing that, a stored pass id is used. With neither, the pass
                // details stay hidden.
                final BookingDetails receivedBookingDetails = MetroTokenClient.getMetroSVPassBookingDetails(getActivity(),
                        company);
                if (receivedBookingDetails != null) {
                    tripInfo.setTripId(receivedBookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                    llPassDetails.setVisibility(View.VISIBLE);
                    llSVPassDetails.setVisibility(View.VISIBLE);
                } else if (!CommonUtils.isEmpty(MetroTokenClient.getSVPassID(getActivity(), company))) {
                    tripInfo.setTripId(MetroTokenClient.getSVPassID(getActivity(), company));
                    llPassDetails.setVisibility(View.VISIBLE);
                    llSVPassDetails.setVisibility(View.VISIBLE);
                } else {
                    llPassDetails.setVisibility(View.GONE);
                    llSVPassDetails.setVisibility(View.GONE);
                }
                // showFare is called with the trip's own fare, so the listener receives the
                // starting amount straight away.
                updateTripViews(tripInfo);
                showFare(tripInfo.getFare());
                break;
        }
    }

    /**
     * Adopts the given trip as the current one and redraws for the product type. Fares are per
     * ticket times the count: a single fare of 30.0 with 2 tickets shows the currency label
     * followed by " 60.0 ".
     */
    private void updateTripViews(TripInfo tripInfo) {
        this.tripInfo = tripInfo;
        switch (AgencyProductType.valueOf(productType)) {
            case METROTICKET:
                etSourceStop.setText(tripInfo.getFromStop().getAliasName());
                etDestinationStop.setText(tripInfo.getToStop().getAliasName());
                tvPassengerCount.setText(Integer.toString(tripInfo.getNumberOfTickets()));
                tvSingleFare.setText(String.format(getString(R.string.Rs) + " %s ",
                        singleFare * this.tripInfo.getNumberOfTickets()));
                tvReturnfare.setText(String.format(getString(R.string.Rs) + " %s ",
                        returnFare * this.tripInfo.getNumberOfTickets()));
                // The total follows the return radio when it is checked and the single fare
                // otherwise.
                if (rbreturnJourney.isChecked()) {
                    tvTotalFare.setText(String.format(getString(R.string.Rs) + " %s ",
                            returnFare * this.tripInfo.getNumberOfTickets()));
                } else {
                    tvTotalFare.setText(String.format(getString(R.string.Rs) + " %s ",
                            singleFare * this.tripInfo.getNumberOfTickets()));
                }
                break;
            case METROTRIPPASS:
                // On a renewal with empty stops, the trip's stops are replaced with new Stop
                // objects and the stop texts are cleared.
                if (!CommonUtils.isEmpty(tripPassUiType)) {
                    if ("TRIP_PASS_RENEW_EMPTY_STOPS".equals(tripPassUiType)) {
                        etSourceStop.setText("");
                        etDestinationStop.setText("");
                        this.tripInfo.setFromStop(new Stop());
                        this.tripInfo.setToStop(new Stop());
                    } else {
                        etSourceStop.setText(tripInfo.getFromStop().getAliasName());
                        etDestinationStop.setText(tripInfo.getToStop().getAliasName());
                    }
                } else {
                    etSourceStop.setText(tripInfo.getFromStop().getAliasName());
                    etDestinationStop.setText(tripInfo.getToStop().getAliasName());
                }
                etSourceStop.setText(tripInfo.getFromStop().getAliasName());
                etDestinationStop.setText(tripInfo.getToStop().getAliasName());

                tvPassengerCount.setText(Integer.toString(tripInfo.getNumberOfTickets()));
                llrechargeAmount.setVisibility(View.VISIBLE);
                llSVPlusMinus.setVisibility(View.GONE);
                llSVPassDetails.setVisibility(View.GONE);
                // An existing trip pass booking wins: its first item's master QR code id becomes
                // the trip id and the pass number, and the pass details, fee and info panel are
                // hidden. Otherwise a stored trip pass id is used and the pass details are shown.
                // With neither, the pass section keeps its state.
                final BookingDetails receivedTripPass = MetroTokenClient.getMetroPassBookingDetails(getActivity(),
                        company);
                if (receivedTripPass != null) {
                    this.tripInfo.setTripId(receivedTripPass.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                    tvSvPassNum.setText(
                            receivedTripPass.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());
                    llPassDetails.setVisibility(View.GONE);
                    llFee.setVisibility(View.GONE);
                    rlmetroTicketInfo.setVisibility(View.GONE);
                } else if (!CommonUtils.isEmpty(MetroTokenClient.getTripPassID(getActivity(), company))) {
                    this.tripInfo.setTripId(MetroTokenClient.getTripPassID(getActivity(), company));
                    tvSvPassNum.setText(MetroTokenClient.getTripPassID(getActivity(),
                            company));
                    llPassDetails.setVisibility(View.VISIBLE);
                    rlmetroTicketInfo.setVisibility(View.GONE);
                    etSourceStop.setEnabled(true);
                    etDestinationStop.setEnabled(true);
                }
                break;
            // When a pass exists, the fee row is hidden and the pass number and balance are shown.
            // With a booking, the number is the trip id set during setup and the balance comes
            // from getPassBalance. Without one, the stored id and getSVPassBalance are used.
            case METROSTOREVALUEPASS:
                final BookingDetails storVale = MetroTokenClient.getMetroSVPassBookingDetails(getActivity(), company);
                if (storVale != null) {
                    tvSvPassNum.setText(tripInfo.getTripId());
                    llFee.setVisibility(View.GONE);
                    tvSvPassBalance.setText("" + MetroTokenClient.getPassBalance(getActivity
                            (), company));
                } else if (!CommonUtils.isEmpty(MetroTokenClient.getSVPassID(getActivity(), company))) {
                    this.tripInfo.setTripId(MetroTokenClient.getSVPassID(getActivity(), company));
                    tvSvPassNum.setText(MetroTokenClient.getSVPassID(getActivity(), company));
                    tvSvPassBalance.setText("" + MetroTokenClient.getSVPassBalance(getActivity
                            (), company));
                    llFee.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * productType is set only when "pageTitle" is present, and tripPassUiType may stay null.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tripPassUiType = arguments.getString("TRIP_PASS_UI_TYPE");
            if (arguments.containsKey("pageTitle")) {
                productType = arguments.getString("pageTitle");
                Log.e("log_tag", productType);

            }
        }
    }

    /**
     * Calls startLoading on the presenter when one was injected; the ticket and trip pass setups
     * call it.
     */
    public void detachPresenter() {
        if (presenter != null) {
            presenter.startLoading();
        }
    }

    /**
     * Whichever overload runs applies the same check. A host that does not implement
     * TripStartListener fails at attach time with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TripStartListener) {
            listener = (TripStartListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement TripStartListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof TripStartListener) {
            listener = (TripStartListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement TripStartListener");
        }
    }

    /**
     * This anchor hook and the loading, empty-state and message callbacks below are empty, so
     * presenter calls to them change nothing on screen.
     */
    @Override
    public void attachTo(View view, AnchorView.Side side) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void hideEmptyState() {
    }

    @Override
    public void showMessage(String message) {
    }

    /**
     * Goes through getActivity(), so it needs the fragment to be attached.
     */
    @Override
    public Context getViewContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * Handles a trip from the presenter. Under the trip pass product, a trip that is not yet a
     * trip pass is converted to one. If a trip pass booking exists, the trip adopts its id, and
     * except on a renewal with empty stops its stops are pre-filled from the first route of the
     * booking's first item, its route fare is fetched, and it is redrawn. Any other trip gets its
     * journey type from the agency and the radios, then is redrawn.
     */
    @Override
    public void showTripInfo(TripInfo tripInfo) {
        if (productType.equalsIgnoreCase("METROTRIPPASS") && tripInfo
                .getItemSubType() !=
                TripInfo.ItemSubType.TRIP_PASS) {
            tripInfo.getFare().setFareType(TripInfo.ItemSubType.TRIP_PASS.getFareType());
            tripInfo.setItemSubType(TripInfo.ItemSubType.TRIP_PASS);
            final BookingDetails receivedBookingDetails = MetroTokenClient.getMetroPassBookingDetails(getActivity
                    (), company);
            if (receivedBookingDetails != null) {
                this.tripInfo = tripInfo;
                this.tripInfo.setTripId(receivedBookingDetails.getBookingItemsList().get(0).getItemAttribute().getMasterQrCodeId());

                // On a renewal with empty stops, passTypeId becomes 0, so setupProductAdapter
                // preselects a pass with id 0, or else position 0.
                if (!CommonUtils.isEmpty(tripPassUiType) && "TRIP_PASS_RENEW_EMPTY_STOPS".equals(tripPassUiType)) {
                    passTypeId = 0;
                    itemExtendedType = "";
                } else {

                    this.tripInfo.getFromStop().setAliasName(receivedBookingDetails
                            .getBookingItemsList().get(0).getBookingItemRoutesList().get
                                    (0).getSourceName());
                    this.tripInfo.getFromStop().setBusStopsId(String
                            .valueOf(receivedBookingDetails.getBookingItemsList().get(0).getBookingItemRoutesList()
                                    .get(0).getSourceId
                                            ()));
                    this.tripInfo.getToStop().setAliasName(receivedBookingDetails
                            .getBookingItemsList().get(0).getBookingItemRoutesList().get
                                    (0).getDestinationName());
                    this.tripInfo.getToStop().setBusStopsId(String.valueOf(receivedBookingDetails
                            .getBookingItemsList().get(0).getBookingItemRoutesList()
                            .get(0).getDestinationId
                                    ()));
                    this.tripInfo.getRoute().setFromStop(this.tripInfo.getFromStop());
                    this.tripInfo.getRoute().setToStop(this.tripInfo.getToStop());
                    // Fetches the route fare for the pre-filled stops before the count is reset to
                    // 1 and the views are redrawn.
                    presenter.fetchRouteFare(this.tripInfo.getRoute());
                    this.tripInfo.setNumberOfTickets(1);
                    updateTripViews(this.tripInfo);

                    if (!CommonUtils.isEmpty(tripPassUiType)
                            && "TRIP_PASS_RENEW_PRE_FILLED_STOPS".equals(tripPassUiType)) {
                        passTypeId = receivedBookingDetails.getBookingItemsList().get(0).getItemAttribute().getItemExtendedTypeId();
                        itemExtendedType = receivedBookingDetails.getBookingItemsList().get(0).getItemAttribute().getItemExtendedType();
                        // Starts the per-pass fare chain in showFare at passTypes[passIndex].
                        // passTypes must already have been loaded by setupProductView, and
                        // passIndex must be in range.
                        this.tripInfo.setPassType(passTypes.get(passIndex));
                        presenter.fetchFare(this.tripInfo);
                    }
                }

            } else {
                llPassDetails.setVisibility(View.GONE);
                updateTripViews(tripInfo);
            }
        } else {
            // The agency checked first takes its type from whichever radio is checked while the
            // journey type row is visible, and is a trip pass otherwise. The next two agencies
            // always price a single journey. Any other agency keeps the incoming sub-type.
            if (company == Agency2.RELIANCE_METRO) {
                if (llrgTripType.getVisibility() == View.VISIBLE) {
                    if (rbsingleJourney.isChecked()) {
                        tripInfo.setItemSubType(TripInfo.ItemSubType.SINGLE_JOURNEY);
                    }
                    if (rbreturnJourney.isChecked()) {
                        tripInfo.setItemSubType(TripInfo.ItemSubType.RETURN_JOURNEY);
                    }
                } else {
                    tripInfo.setItemSubType(TripInfo.ItemSubType.TRIP_PASS);
                }
            } else if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
                tripInfo.setItemSubType(TripInfo.ItemSubType.SINGLE_JOURNEY);
            }
            updateTripViews(tripInfo);
        }
    }

    /**
     * Copies the route's stops into both the trip's route and the trip itself, matches the fare
     * type to the sub-type, and refetches. The stops must be Stop instances or the casts throw.
     */
    @Override
    public void showRoute(IRoute route) {
        tripInfo.getRoute().setFromStop(route.getFromStop());
        tripInfo.setFromStop((Stop) route.getFromStop());
        tripInfo.getRoute().setToStop(route.getToStop());
        tripInfo.setToStop((Stop) route.getToStop());
        tripInfo.getFare().setFareType(tripInfo.getItemSubType().getFareType());
        presenter.fetchFare(tripInfo);
    }

    /**
     * Main fare handler, dispatched on the trip's current sub-type. tempFare carries the total,
     * amount × count, and is what the listener receives. For example, an amount of 20 with 3
     * tickets gives a rate of 60. A null fare skips everything but the redraw.
     */
    @Override
    public void showFare(FareEntity fare) {
        FareEntity tempFare = new FareEntity();
        if (fare != null) {
            tempFare.setRate(fare.getAmount() * tripInfo.getNumberOfTickets());
            switch (tripInfo.getItemSubType()) {
                // Single fare: stored per ticket and shown when positive. The listener hears it
                // only when single is chosen or the total row shows. The trip is then switched to
                // return and refetched, so each single fare answer triggers a return fare request
                // that comes back through the RETURN_JOURNEY branch.
                case SINGLE_JOURNEY:
                    singleFare = fare.getAmount();
                    if (singleFare > 0) {
                        tvSingleFare.setText(String.format(getString(R.string.Rs) + "%s",
                                singleFare * tripInfo.getNumberOfTickets()));
                        tvTotalFare.setText(String.format(getString(R.string.Rs) + "%s",
                                singleFare * tripInfo.getNumberOfTickets()));
                        tvSingleFare.setEnabled(true);
                        rbsingleJourney.setEnabled(true);
                    }
                    if ((llrgTripType.getVisibility() == View.VISIBLE && rbsingleJourney.isChecked()) ||
                            rlTotalFare.getVisibility() == View.VISIBLE) {
                        tripInfo.setFare(fare);
                        listener.onFareSelected(tempFare);
                    }
                    setJourneyType(TripInfo.ItemSubType.RETURN_JOURNEY);
                    presenter.fetchFare(tripInfo);
                    break;
                // Return fare: stored per ticket, and passed on only when the return radio is
                // chosen. The saving from TicketPresenter2.extrapolate(single, return) is shown
                // times the count when it is positive. A non-positive return fare disables the
                // return option and clears the saving.
                case RETURN_JOURNEY:
                    returnFare = fare.getAmount();
                    if ((llrgTripType.getVisibility() == View.VISIBLE && rbreturnJourney.isChecked())) {
                        tripInfo.setFare(fare);
                        listener.onFareSelected(tempFare);
                    }
                    if (returnFare > 0) {
                        tvReturnfare.setText(String.format(getString(R.string.Rs) + "%s",
                                returnFare * tripInfo.getNumberOfTickets()));
                        tvReturnfare.setEnabled(true);
                        rbreturnJourney.setEnabled(true);
                        double saving = TicketPresenter2.extrapolate(singleFare, returnFare);
                        if (saving > 0) {
                            tvSaving.setText("(Save " + String.format(getString(R.string.Rs)
                                    + "%s", saving * tripInfo.getNumberOfTickets()) +
                                    ")");
                        } else {
                            tvSaving.setText("");
                        }
                    } else {
                        tvReturnfare.setEnabled(false);
                        rbreturnJourney.setEnabled(false);
                        tvSaving.setText("");
                    }
                    break;
                // Trip pass chain: the fare is stored under the current pass name, then the next
                // pass type is priced. With 3 pass types, the third answer takes passIndex to 3,
                // which resets it to 0, clears tripPassUiType and enables pass selection.
                case TRIP_PASS:
                    fareMap.put(tripInfo.getPassType().getPassType(), fare);
                    passIndex++;
                    if (passIndex < passTypes.size()) {
                        tripInfo.setPassType(passTypes.get(passIndex));
                        presenter.fetchFare(tripInfo);
                    } else {
                        passIndex = 0;
                        tripPassUiType = "";
                        setupProductAdapter();
                    }
                    break;
                // Stored value: the total amount is the amount × count, and the fare field adds
                // regFee on top. For example, 200 with 1 ticket and regFee 0 shows 200.0 in both.
                case STORE_VALUE_PASS:
                    tripInfo.setFare(fare);
                    tv_total_amount_value.setText(String.format(getString(R.string.Rs) + " %s ",
                            fare.getAmount() * tripInfo.getNumberOfTickets()));
                    this.fare.setText(String.format(getString(R.string.Rs) + " %s ",
                            regFee + fare.getAmount() * tripInfo.getNumberOfTickets()));
                    listener.onFareSelected(tempFare);
                    break;
            }
        }
        // Redraws after every branch, including a null fare.
        updateTripViews(tripInfo);
    }

    @Override
    public void showPrice(double price) {
    }

    /**
     * Returns the trip for checkout with its final sub-type and per-ticket rate, which is not
     * multiplied by the count. The first agency falls back to the single fare only when no pass
     * type is set. The others follow the checked radio, and only while the journey type row is
     * visible; otherwise the trip is returned unchanged, as for passes.
     */
    public TripInfo getTripInfo() {
        if (company == Agency2.DELHI_METRO) {
            if (tripInfo.getPassType() == null) {
                setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
                tripInfo.getFare().setRate(singleFare);
            }
        } else if (company == Agency2.MUMBAI_MONORAIL) {
            if (llrgTripType.getVisibility() == View.VISIBLE && rbsingleJourney.isChecked()) {
                setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
                tripInfo.getFare().setRate(singleFare);
            } else if (llrgTripType.getVisibility() == View.VISIBLE && rbreturnJourney.isChecked()) {
                setJourneyType(TripInfo.ItemSubType.RETURN_JOURNEY);
                tripInfo.getFare().setRate(returnFare);
            }

        } else {
            if (llrgTripType.getVisibility() == View.VISIBLE && rbsingleJourney.isChecked()) {
                setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
                tripInfo.getFare().setRate(singleFare);
            } else if (llrgTripType.getVisibility() == View.VISIBLE && rbreturnJourney.isChecked()) {
                setJourneyType(TripInfo.ItemSubType.RETURN_JOURNEY);
                tripInfo.getFare().setRate(returnFare);
            }
        }
        return tripInfo;
    }

    /**
     * Only a successful result with data is handled. Code 7001 is the stop picker. Clearing
     * tripPassUiType stops later redraws from treating the trip as a renewal. A non-pass trip is
     * reset to single, which restarts the single-to-return fare chain. A trip pass is priced from
     * the current pass type, which restarts the per-pass chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 7001:
                    tripPassUiType = "";
                    Route tempRoute = data.getParcelableExtra("STOPINFO");
                    tripInfo.getRoute().setFromStop(tempRoute.getFromStopDetail());
                    tripInfo.setFromStop(tempRoute.getFromStopDetail());
                    tripInfo.getRoute().setToStop(tempRoute.getToStop());
                    tripInfo.setToStop((Stop) tempRoute.getToStop());
                    tripInfo.getFare().setFareType(tripInfo.getItemSubType().getFareType());
                    if (tripInfo.getItemSubType() != TripInfo.ItemSubType.TRIP_PASS) {
                        setJourneyType(TripInfo.ItemSubType.SINGLE_JOURNEY);
                    } else {
                        tripInfo.setPassType(passTypes.get(passIndex));
                    }
                    presenter.fetchFare(tripInfo);
                    break;
            }
        }

    }

    /**
     * Only defers to the superclass; listener stays set.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Asks for the pass types of the trip pass sub-type and gives each one a zero-rate fare in
     * fareMap, so the list has an entry for every pass before the real fares arrive through
     * showFare.
     */
    private void loadPassTypes() {
        MetroProductClient productClient = new MetroProductClient(getActivity(), company);
        passTypes = productClient.fetchMetroPassTypesForProduct(TripInfo.ItemSubType.TRIP_PASS.getItemSubType());
        if (!CommonUtils.isEmpty(passTypes)) {
            for (PassType passType : passTypes) {
                FareEntity fareEntity = new FareEntity();
                fareEntity.setRate(0);
                fareMap.put(passType.getPassType(), fareEntity);
            }
        }
        setupPassRecycler();
    }

    /**
     * Builds a vertical pass list. A single pass type is preselected. Selection stays off until
     * the fare chain in showFare completes and setupProductAdapter turns it on.
     */
    private void setupPassRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewProducts.setHasFixedSize(true);
        mRecyclerViewProducts.setLayoutManager(layoutManager);
        mRecyclerViewProducts.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable
                .product_layer_list_divider)));
        mRecyclerViewProducts.setAdapter(productAdapter);
        if (passTypes.size() == 1) {
            productAdapter.setSelectedPosition(0);
        }
        productAdapter.setSelectionEnabled(false);
        productAdapter.setPasses(passTypes, fareMap);
    }

    /**
     * Turns selection on and preselects the pass whose id equals passTypeId, or position 0 when
     * none matches. The passes are then handed over again with the fares filled in.
     */
    private void setupProductAdapter() {
        productAdapter.setSelectionEnabled(true);
        int selectedPos = 0;
        for (PassType passType : passTypes) {
            if (passType.getPassTypeId() == passTypeId) {
                selectedPos = passTypes.indexOf(passType);
                break;
            }
        }
        productAdapter.setSelectedPosition(selectedPos);
        // Choosing a pass sets the trip's fare and pass type. The listener gets amount × count,
        // while the shown totals add regFee: an amount of 500 with 1 ticket and regFee 0 shows
        // 500.0.
        productAdapter.setListener(new TripProductAdapter.OnPassSelectedListener() {
            @Override
            public void onPassSelected(PassType type, FareEntity fare) {
                FareEntity fareEntity = new FareEntity();
                fareEntity.setRate(fare.getAmount() * tripInfo
                        .getNumberOfTickets());

                tripInfo.setFare(fare);
                tripInfo.setPassType(type);
                tv_total_amount_value.setText(String.format(getString(R.string.Rs) + " %s ",
                        fare.getAmount() * tripInfo.getNumberOfTickets()));
                String fareString = String.format(getString(R.string.Rs) + " %s ",
                        regFee + fare.getAmount() * tripInfo.getNumberOfTickets());
                TripStartFragment.this.fare.setText(fareString);
                tvTotalFare.setText(fareString);
                listener.onFareSelected(fareEntity);
            }

            @Override
            public void onPassDetailsClicked(PassType type, FareEntity fare) {

                final BottomSheetDialog dialog = new BottomSheetDialog(
                        getActivity());
                View detailsLayout = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_pass_details,
                        null);
                ((TextView) detailsLayout.findViewById(R.id.bottomSheetPassDetail_passTypeTV))
                        .setText(String
                                .format(Locale.getDefault(), "%d TRIP PASS", type
                                        .getConfiguration().getBundleTrip()));
                ((TextView) detailsLayout.findViewById(R.id.bottomSheetPassDetail_passValidityTV))
                        .setText(String
                                .format(Locale.getDefault(), "Valid for %d days",
                                        type.getConfiguration().getValidity()));
                ((TextView) detailsLayout.findViewById(R.id.bottomSheetPassDetail_passPriceTV))
                        .setText(String
                                .format(getString(R.string.Rs) + " %s ", fare.getAmount()));
                ((TextView) detailsLayout.findViewById(R.id.bottomSheetPassDetail_passRegFeeTV))
                        .setText
                                (String.format(getString(R.string.Rs) + " %s ", regFee));
                ((TextView) detailsLayout.findViewById(R.id.bottomSheetPassDetail_passDiscountTV))
                        .setText
                                (String.format("(-) " + getString(R.string.Rs) + " %s", "0.0"));
                ((TextView) detailsLayout.findViewById(R.id.bottomSheetPassDetail_totalAmountTV))
                        .setText
                                (String.format(getString(R.string.Rs) + " %s ", regFee + fare.getAmount() * tripInfo
                                        .getNumberOfTickets()));

                detailsLayout.findViewById(R.id.bottomSheetPassDetail_closeBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(detailsLayout);
                dialog.show();
            }
        });
        productAdapter.setPasses(passTypes, fareMap);
    }

    /**
     * Drops the pass id so the trip is no longer tied to an existing pass; tripInfo must be
     * non-null.
     */
    public void clearPassId() {
        tripInfo.setTripId(null);
    }

    /**
     * What the ticket screens' hosts do for these fragments: the trip start calls plus those of
     * the QR token screen. Hosts that never show QR tokens keep the no-op defaults.
     */
    public interface FragmentCallbacks extends TripStartListener {
        default void onExitIssueClicked(Tokens token) {
        }

        default void onEntryIssueClicked(Tokens token) {
        }

        default void setToolbarTitle(String title) {
        }

        default void onBuyPenalty(Tokens token, String penaltyId) {
        }
    }

    /**
     * Contract checked in onAttach, so every host of this fragment must implement it. This class
     * itself only calls onFareSelected, passing the total for the current selection.
     */
    public interface TripStartListener {
        void onStartRequested();

        void onFareSelected(FareEntity fare);

        void onExitIssueConfirmed(Tokens token);

        void onTokenAttached(Tokens token, String companyName);

        void onMessage(String message);

        void onTokensLoaded(ArrayList<Tokens> tokens);

        void onTokenRemoved(Tokens token);

        void onTripsLoaded(ArrayList<TripInfo> trips);
    }
}
