/*
 * Screen where a rider picks a station and sees the scanned entry and exit of a booked trip before
 * going on to a result screen. Intent extras supply the company, the booking, the tokens and an
 * optional station id, and onCreate builds a Dagger component from the company and injects two
 * presenters. A station can come from the picker result, from onStopSelected or from the station
 * id loaded through TripSubscriber, and each of these runs onStationSelected, which asks the
 * penalty presenter for status. Booking items come back through renderBookingItems, which fills
 * the entry and exit panel, updates the tokens and enables Continue.
 */
package com.ralrobex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.app.BookingItemsView;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.app.core.dagger2.components.DaggerPenaltyComponent;
import com.ralrobex.app.core.dagger2.components.PenaltyComponent;
import com.ralrobex.app.penalty.PenaltyStatusHandler;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Stop2;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;
import com.ralrobex.usecase.DefaultObserver;
import com.valrebex.lanneno.ui.view.StopsView;
import com.valrebex.lanneno.bt.view.activity.StopSelectionActivity;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;
import com.zallevik.IStop;
import com.lanneno.R;
import com.lanneno.agency.metro.mapper.StopModelMapper;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class PenaltyActivity extends BasePaymentFlowActivity implements BookingItemsView, ComponentHost, StopsView {

    @Inject
    PenaltyStatusHandler penaltyPresenter;
    @Inject
    Agency2 company;
    @Inject
    StopListPresenter tripPresenter;
    //    --------- binding views -------------
    @BindView(R.id.tvselectStation)
    public TextView tvselectStation;
    @BindView(R.id.btnContinue)
    public TextView btnContinue;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llEntryExit)
    LinearLayout llEntryExit;
    @BindView(R.id.rlentry)
    RelativeLayout rlentry;
    @BindView(R.id.rlexit)
    RelativeLayout rlexit;
    @BindView(R.id.tvscannedEntry)
    public TextView tvscannedEntry;
    @BindView(R.id.tvscannedExit)
    public TextView tvscannedExit;
    @BindView(R.id.tvscannedEntryTime)
    public TextView tvscannedEntryTime;
    @BindView(R.id.tvscannedExitTime)
    public TextView tvscannedExitTime;

    /**
     * Built in buildComponent from the intent's company, and returned by getComponent to code that
     * reaches this activity as a ComponentHost.
     */
    private PenaltyComponent penaltyComponent;
    private TripInfo tripInfo;
    /**
     * Holds the last list given to renderBookingItems; onContinueClick casts it back to ArrayList,
     * which holds because only that method assigns it.
     */
    private List<BookingItems> bookingItems;
    /**
     * True from onStationSelected until the next renderBookingItems, so the entry/exit panel is
     * redrawn only for a fetch this screen asked for.
     */
    private boolean awaitingPenaltyFetch;
    /**
     * Set by onStationSelected and sent as STOPINFO on Continue; Continue stays disabled until a
     * station has been chosen, so it is set by then.
     */
    private Stop selectedStop;
    private Tokens tokens;
    private BookingDetails bookingDetails;
    private EventLogger eventLogger;
    /**
     * Optional extra; when it is non-empty, onCreate loads its stop and selects it without user
     * input.
     */
    private String bleErrorStationId;

    /**
     * Returns the penalty component of this activity.
     */
    @Override
    public Object getComponent() {
        return getPenaltyComponent();
    }

    @OnClick(R.id.tvselectStation)
    public void onSelectStationClick() {
        // Request code 7001 ties the picker's result back to the case handled in onActivityResult.
        Intent intent = StopSelectionActivity.createIntent(PenaltyActivity.this);
        intent.putExtra("TAG", "penalty_stop");
        intent.putExtra("STOPINFO", tripInfo.getRoute());
        intent.putExtra("COMPANY", company);
        startActivityForResult(intent, 7001);
    }

    @OnClick(R.id.btnContinue)
    public void onContinueClick() {
        // Continue is enabled only after renderEntryExitTimes has handled a non-empty list, so
        // selectedStop and bookingItems are both set here.
        Intent intent = new Intent(this, PenaltyResultActivity.class);
        intent.putExtra("STOPINFO", selectedStop);
        intent.putParcelableArrayListExtra("PENALTY", (ArrayList<? extends Parcelable>) bookingItems);
        intent.putExtra("COMPANY", company);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because buildComponent builds the penalty module from company.
        readIntentExtras();
        setContentView(R.layout.activity_penalty);
        // Binding must come before any use of the view fields, such as disabling Continue two
        // lines below.
        ButterKnife.bind(this);
        tripInfo = new TripInfo();
        // Stays disabled until a station is chosen and its booking items arrive.
        btnContinue.setEnabled(false);
        setupToolbar(savedInstanceState);
        buildComponent();
        // Runs before loadTicketInfo so that penaltyPresenter is set when the booking and tokens
        // are passed to it.
        injectDependencies();
        loadTicketInfo();
        // log the metro exit ticket event
        eventLogger = ComponentLocator.get(D2AppC.class).getALogger();
        eventLogger.enterState(Tracking.State.METRO_EXIT_TICKET);

        // Runs last because it needs tripPresenter injected and may start the penalty fetch at
        // once.
        fetchStationByBleError();
    }

    private void injectDependencies() {
        penaltyComponent.inject(this);
        penaltyPresenter.setContext(this);
        tripPresenter.setView(this);
    }

    private void setupToolbar(final Bundle savedInstanceState) {
        initToolbar(toolbar);
    }

    private void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        // With no extras, company and bleErrorStationId keep their current values.
        if (extras != null) {
            if (extras.containsKey("COMPANY")) {
                company = (Agency2) extras.getSerializable("COMPANY");
            }

            if (extras.containsKey("bleErrorStationId")) {
                bleErrorStationId = extras.getString("bleErrorStationId");
            }
        }
    }

    public void loadTicketInfo() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both extras must be present; if only one is there, neither field is set.
            if (extras.containsKey("TICKETINFO") && extras.containsKey("TOKEN")) {
                this.bookingDetails = (BookingDetails) extras.get("TICKETINFO");
                this.tokens = (Tokens) extras.get("TOKEN");
                if (penaltyPresenter != null) {
                    penaltyPresenter.setBookingAndTokens(bookingDetails, tokens);
                }
            }
        }
    }

    public PenaltyComponent getPenaltyComponent() {
        return penaltyComponent;
    }

    private void buildComponent() {
        // Uses the company read by readIntentExtras to build the penalty module.
        penaltyComponent = DaggerPenaltyComponent.builder()
                .applicationComponent(getApplicationComponent())
                .penaltyModule(getPenaltyModule(company))
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("astrix", "came here to PenaltyActivity");

        // Only the picker's 7001 request is handled; other codes, a cancelled result or null data
        // leave the screen unchanged.
        switch (requestCode) {
            case 7001:
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        onStationSelected((Stop) data.getParcelableExtra("STOPINFO"));
                    }
                }
                break;
        }
    }

    private void onStationSelected(Stop station) {
        selectedStop = station;
        tvselectStation.setText(station.getAliasName());
        // Marks a fetch as pending and disables Continue, so the items from an earlier station
        // cannot be sent before the new status arrives.
        awaitingPenaltyFetch = true;
        btnContinue.setEnabled(false);
        showProgressBarWithMessage(this, false, "Fetching your journey details....");

        // The progress bar shown above is hidden again in renderBookingItems.
        penaltyPresenter.requestPenaltyStatus(company, station.getBusStopsId());
    }

    private void fetchStationByBleError() {
        // Without a station id from the intent no stop is loaded, and the user has to pick one.
        if (!CommonUtils.isEmpty(bleErrorStationId)) {
            tripPresenter.loadStopsForRoute(bleErrorStationId, new TripSubscriber());
        }
    }

    /**
     * The loading, empty-state and message callbacks do nothing; progress is shown with
     * showProgressBarWithMessage instead.
     */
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
    public void showMessage(String s) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void renderBookingItems(ArrayList<BookingItems> bookingItemsList) {
        // Hides the progress bar whether or not this result was awaited.
        hideProgressBar();

        Log.e("astrix", "came here to renderTripPenalty");

        // The list is stored even when no fetch is pending, so Continue sends the latest items.
        bookingItems = bookingItemsList;
        if (awaitingPenaltyFetch) {
            awaitingPenaltyFetch = false;
            renderEntryExitTimes();
        }
    }

    /**
     * When CommonUtils.isEmpty reports no items, the panel is hidden. With several items or
     * scans, the last ENTRY and EXIT seen overwrite earlier ones. Items without scans use their
     * first route's endpoints.
     */
    private void renderEntryExitTimes() {
        if (!CommonUtils.isEmpty(bookingItems)) {
            llEntryExit.setVisibility(View.VISIBLE);
            // Times and the Continue state are also rewritten for each item, so the last item that
            // has an entry scan time decides the times shown.
            for (BookingItems bookingItem : this.bookingItems) {
                if (bookingItem.getScan() != null && bookingItem.getScan().size() > 0) {
                    for (int i = 0; i < bookingItem.getScan().size(); i++) {
                        if (bookingItem.getScan().get(i).getType().equals("ENTRY")) {
                            tvscannedEntry.setText(bookingItem.getScan().get(i).getStationName());
                        } else if (bookingItem.getScan().get(i).getType().equals("EXIT")) {
                            tvscannedExit.setText(bookingItem.getScan().get(i).getStationName());
                        }
                    }
                } else {
                    if (!CommonUtils.isEmpty(bookingItem.getBookingItemRoutesList())) {
                        tvscannedEntry.setText(bookingItem.getBookingItemRoutesList().get(0).getSourceName());
                        tvscannedExit.setText(bookingItem.getBookingItemRoutesList().get(0).getDestinationName());
                    }
                }
                // The times are millisecond strings parsed with Long.parseLong, and a non-numeric
                // value throws; they are shown in the device time zone, for example "Mar 5, 09:07
                // AM".
                if (!CommonUtils.isEmpty(bookingItem.getItemAttribute().getEntryScanTime())) {
                    // SET ENTRY SCAN TIME & EXIT SCAN TIME
                    SimpleDateFormat formatter = new SimpleDateFormat("MMM d, hh:mm aaa", Locale.getDefault());
                    Log.d("timezone", TimeZone.getDefault().getDisplayName());
                    formatter.setTimeZone(TimeZone.getDefault());
                    tvscannedEntryTime.setText(formatter.format(Long.parseLong(bookingItem.getItemAttribute().getEntryScanTime())));
                    // With no exit expiry, the exit time is estimated from the entry time: 65
                    // minutes later for DELHI_METRO and MUMBAI_MONORAIL and 75 for any other
                    // company, so an entry at 10:00 shows 11:05 or 11:15.
                    if (CommonUtils.isEmpty(bookingItem.getItemAttribute().getExitScanExpiry())) {
                        Calendar exitJourneyTime = Calendar.getInstance();
                        exitJourneyTime.setTimeInMillis(Long.parseLong(bookingItem.getItemAttribute().getEntryScanTime()));
                        if (company == Agency2.DELHI_METRO) {
                            exitJourneyTime.add(Calendar.MINUTE, 65);
                        } else if (company == Agency2.MUMBAI_MONORAIL) {
                            exitJourneyTime.add(Calendar.MINUTE, 65);
                        } else {
                            exitJourneyTime.add(Calendar.MINUTE, 75);
                        }
                        tvscannedExitTime.setText(formatter.format(exitJourneyTime.getTime()));
                    } else {
                        tvscannedExitTime.setText(formatter.format(Long.parseLong(bookingItem.getItemAttribute().getExitScanExpiry())));
                    }
                }
                // copy the source stop of the booked route into the tokens
                btnContinue.setEnabled(true);
                if (tokens != null) {
                    // Each item overwrites the from-stop, so the last item that has a route wins;
                    // tokens without a route are left as they are.
                    if (tokens.getRoute() != null && !CommonUtils.isEmpty(bookingItem.getBookingItemRoutesList())) {
                        tokens.getRoute().getFromStopDetail()
                                .setAliasName(bookingItem.getBookingItemRoutesList().get(0).getSourceName());
                        tokens.getRoute().getFromStopDetail()
                                .setBusStopsId(String.valueOf(bookingItem.getBookingItemRoutesList().get(0).getSourceId()));
                    }
                }
                // Sends the possibly updated tokens back to the presenter after each item.
                if (penaltyPresenter != null) {
                    penaltyPresenter.setBookingAndTokens(bookingDetails, tokens);
                }

            }
        } else {
            // A null or empty list hides the panel and leaves Continue disabled from
            // onStationSelected.
            llEntryExit.setVisibility(View.GONE);
        }
    }

    /**
     * Stop lists are not displayed; only the single stop delivered to TripSubscriber is used.
     */
    @Override
    public void showStops(Collection<IStop> stops) {

    }

    /**
     * Public entry point for a stop given as IStop; it ends in the same fetch as a picker result.
     */
    public void onStopSelected(IStop stop) {
        // map IStop to the Stop model
        StopModelMapper mapper = new StopModelMapper();
        Stop mappedStop = mapper.transformStop(stop);
        onStationSelected(mappedStop);
    }

    @Override
    public void onResume() {
        super.onResume();
        tripPresenter.onLoadStarted();
    }

    @Override
    public void onPause() {
        super.onPause();
        tripPresenter.onLoadFinished();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tripPresenter.dispose();
    }


    /**
     * observer class to get the stop for the BLE error station
     */
    private final class TripSubscriber extends DefaultObserver<Stop2> {
        @Override
        public void onNext(Stop2 s) {
            mapTicket(s);
        }

        public void mapTicket(Stop2 stop) {
            // Going through onStationSelected gives the loaded station the same progress bar,
            // pending flag and disabled Continue as a manual pick.
            onStationSelected((Stop) tripPresenter.getStopMapper().toStop(stop));
        }
    }

}
