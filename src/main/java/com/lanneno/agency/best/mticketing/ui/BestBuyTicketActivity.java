/*
 * Runs a BEST bus mobile-ticket booking screen. The user picks a route and then the source and
 * destination stops in separate selection activities, and chooses a ticket count from five radio
 * buttons. The screen then asks a TicketPresenter for a fare, which comes back through
 * onFareCalculated. Route and stop choices are kept in fields and copied into the presenter's
 * TicketInfo, and a route or stop change clears the fare, so the buy button is enabled only by a
 * new result. Buying starts a conductor check, whose callbacks close the progress dialog and
 * either go on with the stored ticket info or show a dialog. Tapping a recent ticket matches its
 * route and stops before requesting its fare, and a sync broadcast can block the screen.
 */
package com.lanneno.agency.best.mticketing.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanneno.R;
import com.lanneno.agency.RecentTicketsFragment;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.TicketView;
import com.lanneno.agency.best.mticketing.models.Fare;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.lanneno.agency.best.ui.BestInfoDialog;
import com.lanneno.db.RecentTicketsDao;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.event.clevertap.events.CleverTapEvent;
import com.lanneno.event.v2.BookingRequestedEvent;
import com.lanneno.event.v2.Event;
import com.lanneno.event.v2.EventFactory;
import com.lanneno.event.v2.OtherProductEvent;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.TicketingModule;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.smartscan.SmartScanIntentService;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;
import com.lanneno.utils.CurrencyConstants;
import com.lanneno.utils.ProgressDialogUtils;
import com.lanneno.utils.dialogs.GenericDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestBuyTicketActivity extends BasePaymentFlowActivity implements
    View.OnClickListener, RecentTicketsFragment.RecentTicketsClickListener, TicketView,
    TicketView.SmartSwitchView, OnEdgeClickListener {

  /**
   * Request codes for the route and stop selection activities, matched in onActivityResult next to
   * the literal codes 8001 and 8002.
   */
  public static final int BUS_NUMBER_SELECTION = 1;
  public static final int SOURCE_DESTINATION_STOP_SELECTION = 2;
  /**
   * Created on first use by freezBookingActivity and reused after that; dismissed by the sync
   * receiver or the 15 second timer, whichever comes first.
   */
  protected ProgressDialog agencyDataSyncInProgressDialogue;
  protected SyncStatusObserver observer;
  /**
   * When set, onPause removes it as a ContentResolver status-change listener and sets it back to
   * null, so it is never removed twice.
   */
  protected Object syncHandle;
  private ImageButton ibInfoButton;
  private CustomFontEditText etBusNumber, etSourceStop, etDestinationStop;
  private ImageView ivSwap;
  private RadioButton rbNumOfTickets1, rbNumOfTickets2, rbNumOfTickets3, rbNumOfTickets4, rbNumOfTickets5;
  private Button bBuyTicket;
  private EditText etFare;
  private ScrollView svMain;
  private RadioGroup rgNumOfTickets;
  private RelativeLayout rlMain;

  private Route selectedRoute;
  /**
   * Current form selections; each one is shown in its text field and also written into the
   * presenter's TicketInfo, so the two must be updated together.
   */
  private Stop selectedSourceStop;
  private Stop selectedDestinationStop;
  /**
   * Stage stops come only from a successful form fare result and are otherwise only saved and
   * restored with instance state.
   */
  private Stop selectedSourceStageStop;
  private Stop selectedDestinationStageStop;
  private TicketPresenter ticketPresenter;
  /**
   * Cleared together with totalFare, and saved as a parcelable so that fetchBundledData can put it
   * back into the presenter's TicketInfo.
   */
  private Fare calculatedFare = null;
  /**
   * Zero means no valid fare. buyTicketClick refuses to proceed while it is at or below zero, and
   * only the form branch of onFareCalculated sets it.
   */
  private double totalFare = 0;
  private String correlationId;
  private Toolbar toolbar;
  private FrameLayout flFragment;
  /**
   * Read from the launch intent. setBusRouteSelected passes these to fetchRouteDetailsFor, and so
   * does fetchBundledData on a fresh start. page keeps the int default of 0 when the extra is
   * absent.
   */
  private int page;
  private String fromStopId;
  private String toStopId;
  /**
   * Set while a recent-ticket tap is being resolved, so further taps are ignored until one of the
   * outcome paths clears it.
   */
  private boolean isRecentTicketClickedProcessing = false;
  /**
   * The recent-ticket path keeps its own route and stops, so resolving it leaves the form's fields
   * and text unchanged, although the presenter's TicketInfo is still overwritten.
   */
  private RecentTicketDataModel selectedRecentTicket;
  private Route selectedRecentTicketRoute;
  private Stop selectedRecentTicketSourceStop;
  private Stop selectedRecentTicketDestinationStop;
  private GenericDialog genericDialog;
  /**
   * Ticket info from the last successful fare result or from a returned 8001/8002 screen;
   * proceedToTicket hands it to the presenter once a conductor is found.
   */
  private TicketInfo mticketInfo;

  /**
   * Reacts to the "step" extra of the sync broadcast registered in onResume. Comparing against the
   * constant means a missing extra matches nothing and is ignored.
   */
  protected BroadcastReceiver agencyDataSyncBroadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      String syncStatus = intent.getStringExtra("step");

      if ("INPROGRESS".equalsIgnoreCase(syncStatus)) {
        // INPROGRESS blocks the screen with the dialog, while FINISHED and FAILED both just remove
        // it if it is showing.
        freezBookingActivity(true);
      } else if ("FINISHED".equalsIgnoreCase(syncStatus)
          || "FAILED".equalsIgnoreCase(syncStatus)) {
        if (agencyDataSyncInProgressDialogue != null
            && agencyDataSyncInProgressDialogue.isShowing()) {
          agencyDataSyncInProgressDialogue.dismiss();
        }
      }
    }
  };

  private boolean buyTicket = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_best_mticket);
    // The presenter is created before fetchBundledData because restoring state writes into its
    // TicketInfo and may start a route-details fetch.
    ticketPresenter = new TicketPresenter();
    ticketPresenter.associateView(this);
    // The conductor scan reads the Wi-Fi controller from the ticketing graph, as TicketHomeActivity registers it.
    ComponentLocator.setComponent(null, TicketingComponent.class, new TicketingModule(Agency2.BEST));
    // Restore runs before initUI, so the restored route and stops are already in place when initUI
    // fills the text fields from them.
    fetchBundledData(savedInstanceState);
    initUI();
    // The toolbar field is only assigned inside initUI, so this call must come after it.
    initToolbar(toolbar);
    //Check for customer id
    ticketPresenter.checkForCustomerId();

    // Starts SmartScanIntentService through the intent it builds for this context.
    Intent intent = SmartScanIntentService.createStartIntent(this);
    startService(intent);
  }

  /**
   * Does nothing in this class; onResume calls it after super.onResume on every resume.
   */
  protected void initSyncObserver() {

  }

  /**
   * Initialize UI.
   */
  private void initUI() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);

    ibInfoButton = (ImageButton) findViewById(R.id.ibInfoButton);
    svMain = (ScrollView) findViewById(R.id.svmain);
    rlMain = (RelativeLayout) findViewById(R.id.main);
    etBusNumber = (CustomFontEditText) findViewById(R.id.busNumber);
    etSourceStop = (CustomFontEditText) findViewById(R.id.fromStop);
    etDestinationStop = (CustomFontEditText) findViewById(R.id.toStop);
    rgNumOfTickets = (RadioGroup) findViewById(R.id.numOfTickets);
    rbNumOfTickets1 = (RadioButton) findViewById(R.id.noticket_1);
    rbNumOfTickets2 = (RadioButton) findViewById(R.id.noticket_2);
    rbNumOfTickets3= (RadioButton) findViewById(R.id.noticket_3);
    rbNumOfTickets4= (RadioButton) findViewById(R.id.noticket_4);
    rbNumOfTickets5= (RadioButton) findViewById(R.id.noticket_5);
    ivSwap = (ImageView) findViewById(R.id.ivSwap);
    etFare = (EditText) findViewById(R.id.fare);
    bBuyTicket = (Button) findViewById(R.id.btnBuyTicket);
    flFragment = (FrameLayout) findViewById(R.id.fragment_container);

    // Drawable-edge taps on the three fields go to onClick(View, Edge).
    etBusNumber.setDrawableClickListener(this);
    etSourceStop.setDrawableClickListener(this);
    etDestinationStop.setDrawableClickListener(this);
    // Removing the key listeners stops typing, so these fields only work as tap targets that open
    // the selection screens.
    etBusNumber.setKeyListener(null);
    etSourceStop.setKeyListener(null);
    etDestinationStop.setKeyListener(null);
    ibInfoButton.setOnClickListener(this);
    etBusNumber.setOnClickListener(this);
    etSourceStop.setOnClickListener(this);
    etDestinationStop.setOnClickListener(this);
    ivSwap.setOnClickListener(this);
    // Swap stays disabled until setStopSelectionTexts sees both stops, and buy stays disabled
    // until a fare is calculated.
    ivSwap.setEnabled(false);
    bBuyTicket.setOnClickListener(this);
    bBuyTicket.setEnabled(false);

    // After a restore this shows the saved route; on a fresh start the route is still null here,
    // because any intent route is only shown once details arrive.
    if (selectedRoute != null) {
      etBusNumber.setText(selectedRoute.getAliasName());
    } else {
      etBusNumber.setText("");
    }

    etFare.setHint(CurrencyConstants.CURRENCY_SYMBOL + "0.00");

    setSourceAndDestinationStops();
    // Fires on every change of the checked button, including the programmatic re-check in
    // resetAll. Each change is tracked and a new fare is requested, and calculateFare reports any
    // missing route or stop.
    rgNumOfTickets.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        String str;
        // The count is parsed from the button's label, so a button labelled 3 gives "3".
        str = "" + getNumOfTickets(checkedId);
        ticketPresenter.sendRouteSelectionEvent("Number Of Tickets:" + str,
            "Best_MTicket_Number_Of_Tickets_Selected");
        calculateFare();
      }
    });
  }

  /**
   * Sets source and destination stops.
   */
  private void setSourceAndDestinationStops() {
    if (selectedSourceStop != null)
      etSourceStop.setText(selectedSourceStop.getAliasName());
    else
      etSourceStop.setText("");

    if (selectedDestinationStop != null)
      etDestinationStop.setText(selectedDestinationStop.getAliasName());
    else
      etDestinationStop.setText("");
  }

  /**
   * Start bus route selection activity.
   */
  private void goToBusRouteSelection() {
    Intent intent = new Intent(this, BusRouteSelectionActivity.class);
    intent.putExtra("company", Company.BEST.toString());
    intent.putExtra("page", TicketingConstants.PAGE_BEST_BUY_MTICKET);
    startActivityForResult(intent, BUS_NUMBER_SELECTION);
  }

  /**
   * Start stop selection activity.
   *
   * @param value source_destination_stop_selection
   */
  private void goToBusStopSelection(int value) {
    // A route with a null or empty stop list gets the same "select bus" message as having no
    // route, because there is nothing to choose from.
    if (selectedRoute == null) {
      showSelectBusError();
    } else if (selectedRoute.getStops() != null && selectedRoute.getStops().size() != 0) {
      Intent intent = new Intent(this, BusStopSelectionActivity.class);
      // The current stops go along so that the selection screen can show them; the returned pair
      // replaces both fields in onActivityResult.
      intent.putExtra("routes", selectedRoute);
      intent.putExtra("start_stop", selectedSourceStop);
      intent.putExtra("end_stop", selectedDestinationStop);
      intent.putExtra("sourceDestinationSelection", value);
      intent.putExtra("page", TicketingConstants.PAGE_BEST_BUY_MTICKET);
      startActivityForResult(intent, SOURCE_DESTINATION_STOP_SELECTION);
    } else {
      showSelectBusError();
    }
  }

  /**
   * Functionality on change of number of tickets.
   */
  private void onNumberOfTicketsChanged() {
    // Checks the route, its stops and both selected stops, and shows a toast for the first one
    // missing. calculateFare then repeats these checks and also checks the ticket count.
    if (selectedRoute == null) {
      showSelectBusError();
    } else if (selectedRoute.getStops() != null && selectedRoute.getStops().size() != 0) {
      if (selectedSourceStop == null) {
        Toast.makeText(this, getString(R.string.select_source_stop), Toast.LENGTH_SHORT).show();
      } else if (selectedDestinationStop == null) {
        Toast.makeText(this, getString(R.string.select_destination_stop),
            Toast.LENGTH_SHORT).show();
      } else {
        calculateFare();
      }
    } else {
      showSelectBusError();
    }
  }

  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.ibInfoButton:
        new BestInfoDialog(this).show();
        sendOtherProductEvent(OtherProductEvent.UITapValues.BT_TAP_ON_HELP);
        break;
      case R.id.busNumber:
        ticketPresenter.sendRouteSelectionEvent(null,
            "Best_MTicket_Bus_Number_Tapped");
        sendOtherProductEvent(OtherProductEvent.UITapValues.BT_TAP_ON_BUS_NUMBER);
        goToBusRouteSelection();
        break;
      case R.id.fromStop:
        ticketPresenter.sendRouteSelectionEvent(null,
            "Best_MTicket_From_Stop_Tapped");
        goToBusStopSelection(TicketingConstants.SOURCE_STOP_SELECTION);
        break;
      case R.id.ivSwap:
        // A null argument means swap the current source and destination, instead of loading them
        // from a returned TicketInfo.
        swapSourceDestination(null);
        break;
      case R.id.toStop:
        ticketPresenter.sendRouteSelectionEvent(null,
            "Best_MTicket_To_Stop_Tapped");
        goToBusStopSelection(TicketingConstants.DESTINATION_STOP_SELECTION);
        break;
      case R.id.btnBuyTicket:
        buyTicketClick();
        break;
      default:
        break;
    }
  }

  /**
   * Functionality to buy ticket.
   */
  private void buyTicketClick() {
    // Made unclickable at once so that repeated taps can't start a second conductor check. It
    // becomes clickable again here on a zero fare, in the conductor callbacks and in
    // showFailureDialog.
    bBuyTicket.setClickable(false);
    ticketPresenter.sendRouteSelectionEvent("Total Fare: " + totalFare,
        "Best_MTicket_Request_Ticket_Clicked");
    // A total of zero means no fare has been calculated since the last reset, so the user is told
    // that all fields are required.
    if (totalFare <= 0) {
      bBuyTicket.setClickable(true);
      Toast.makeText(this, getString(R.string.all_fields_are_mandatory),
          Toast.LENGTH_SHORT).show();
    } else {
      sendRequestTicketEvent("New booking flow");
      // Shows the blocking progress dialog and starts the conductor check; onConductorFound then
      // closes the dialog and proceeds with mticketInfo.
      checkForConductorAP(true);
    }
  }

  /**
   * Swap source to destination.
   */

  private void swapSourceDestination(TicketInfo ticketInfoAvail) {
    Stop temp;
    // Used by the 8001 result: route and stops are copied from the returned ticket into the form
    // fields, the text fields and the presenter together.
    if (ticketInfoAvail != null) {
      selectedRoute = ticketInfoAvail.getRoute();
      etBusNumber.setText(selectedRoute.getAliasName());
      ticketPresenter.getTicketInfo().setRoute(selectedRoute);
      selectedSourceStop = ticketInfoAvail.getFromStop();
      selectedDestinationStop = ticketInfoAvail.getToStop();
      etSourceStop.setText(selectedSourceStop.getAliasName());
      ticketPresenter.getTicketInfo().setFromStop(selectedSourceStop);
      etDestinationStop.setText(selectedDestinationStop.getAliasName());
      ticketPresenter.getTicketInfo().setToStop(selectedDestinationStop);
      // The direction comes from stage numbers. For example, source stage 7 and destination stage
      // 3 give down, while 3 to 7 or equal stages give up.
      if (selectedSourceStop.getStageNumber() > selectedDestinationStop.getStageNumber()) {
        selectedRoute.setDownDirection(true);
      } else {
        selectedRoute.setDownDirection(false);
      }

    } else {
      // The plain swap assumes both stops are set; ivSwap is enabled only after
      // setStopSelectionTexts has seen both of them.
      temp = selectedSourceStop;
      selectedSourceStop = selectedDestinationStop;
      selectedDestinationStop = temp;
      etSourceStop.setText(selectedSourceStop.getAliasName());
      ticketPresenter.getTicketInfo().setFromStop(selectedSourceStop);
      etDestinationStop.setText(selectedDestinationStop.getAliasName());
      ticketPresenter.getTicketInfo().setToStop(selectedDestinationStop);
      if (selectedSourceStop.getStageNumber() > selectedDestinationStop.getStageNumber()) {
        selectedRoute.setDownDirection(true);
      } else {
        selectedRoute.setDownDirection(false);
      }
    }

    sendDirectionChangedEvent();
    // The old fare is cleared first and then recalculated, so a fare for the previous direction is
    // never left on screen.
    resetFare();
    onNumberOfTicketsChanged();

  }

  /**
   * Send direction changed event.
   */
  private void sendDirectionChangedEvent() {
    // Records the stops as they are after the swap, so param 1 holds the new source.
    Map<String, String> eventData = new HashMap<>();
    eventData.put("extra_param_1",
        "Swapped Source Stop:" + selectedSourceStop.getBusStopName());
    eventData.put("extra_param_2",
        "Swapped Destination Stop:" + selectedDestinationStop.getBusStopName());

    CleverTapTracker
        .getInstance(this)
        .track("Best_MTicket_Source_Destination_Swapped",
            BestBuyTicketActivity.class.getName(), "UI",
            eventData);
  }

  /**
   * Gets the num of tickets.
   *
   * @return the num of tickets
   */
  private int getNumOfTickets(int radioButtonID) {
    // Looks up the button by id and parses its text, so every ticket radio must be labelled with a
    // plain integer.
    RadioButton radioButton = (RadioButton) findViewById(radioButtonID);
    return Integer.parseInt(radioButton.getText().toString());
  }

  /**
   * Send ticket request event.
   */
  private void sendRequestTicketEvent(String flow) {
    // Uses the form's current selections and the checked radio's count, and sends the same booking
    // to two trackers.
    CleverTapEvent cleverTapEvent = new CleverTapEvent.Builder()
        .setBusNumber(selectedRoute.getAliasName())
        .setSource(selectedSourceStop.getAliasName())
        .setDestination(selectedDestinationStop.getAliasName())
        .setNumberOfTickets("" + getNumOfTickets(rgNumOfTickets.getCheckedRadioButtonId()))
        .setAmount("" + totalFare)
        .setDirection(selectedRoute.isDownDirection() ? "Down" : "Up")
        .setFlow(flow)
        .build();
    CleverTapTracker.getInstance(this).track(cleverTapEvent, this);

    //Logging new BookingRequestedEvent
    Event<BookingRequestedEvent> bookingRequestEvent = EventFactory
        .getBookingRequestEvent(getApplicationContext());
    bookingRequestEvent.properties().setBusNumber(selectedRoute.getAliasName());
    bookingRequestEvent.properties().setSource(selectedSourceStop.getAliasName());
    bookingRequestEvent.properties().setDestination(selectedDestinationStop.getAliasName());
    bookingRequestEvent.properties().setAmount(totalFare);
    // The direction is written by setStopSelectionTexts or swapSourceDestination from the stage
    // comparison of the chosen stops.
    bookingRequestEvent.properties().setDirection(selectedRoute.isDownDirection() ? "Down" : "Up");
    bookingRequestEvent.send();
  }

  /**
   * Show select bus error.
   */
  private void showSelectBusError() {
    Toast.makeText(this, getString(R.string.select_bus_number), Toast.LENGTH_SHORT).show();
  }

  /**
   * Calculate and display fare.
   */
  private void calculateFare() {
    // Each missing input is checked in order. Each one sends a tracking event with its reason and
    // shows a toast, and only a complete form reaches getFare.
    if (selectedRoute == null) {
      ticketPresenter.sendRouteSelectionEvent("Bus Number Not Selected",
          "Best_MTicket_Calculate_Fare");
      showSelectBusError();
    } else if (selectedRoute.getStops() != null && selectedRoute.getStops().size() != 0) {
      if (selectedSourceStop == null) {
        ticketPresenter.sendRouteSelectionEvent("Source Stop Not Selected",
            "Best_MTicket_Calculate_Fare");
        Toast.makeText(this, getString(R.string.select_source_stop), Toast.LENGTH_SHORT).show();
      } else if (selectedDestinationStop == null) {
        ticketPresenter.sendRouteSelectionEvent("Destination Stop Not Selected",
            "Best_MTicket_Calculate_Fare");
        Toast.makeText(this, getString(R.string.select_destination_stop),
            Toast.LENGTH_SHORT).show();
      } else if (getNumOfTickets(rgNumOfTickets.getCheckedRadioButtonId()) == 0) {
        ticketPresenter.sendRouteSelectionEvent("Number of Tickets Not Selected",
            "Best_MTicket_Calculate_Fare");
        Toast.makeText(this, getString(R.string.enter_num_of_tickets), Toast.LENGTH_SHORT).show();
      } else {
        sendRouteFareCalculationEvent();
        // The view is associated again before the request so the fare result reaches this
        // activity. onFareCalculated treats a null ticket as the form's result.
        ticketPresenter.associateView(this);
        ticketPresenter.getFare(Agency2.BEST, selectedRoute, selectedSourceStop,
            selectedDestinationStop, getNumOfTickets(rgNumOfTickets.getCheckedRadioButtonId()));
      }
    } else {
      ticketPresenter.sendRouteSelectionEvent(
          "Bus Number Selected, No Stops for the route", "Best_MTicket_Calculate_Fare");
      showSelectBusError();
    }
  }

  /**
   * Log fare calculation event.
   */
  private void sendRouteFareCalculationEvent() {
    Map<String, String> eventData = new HashMap<String, String>();
    eventData.put("extra_param_1",
        "Route: " + selectedRoute.getRouteId());
    eventData.put("extra_param_2",
        "SourceStop: " + selectedSourceStop.getBusStopName());
    eventData.put("extra_param_3",
        "DestinationStop: " + selectedDestinationStop.getBusStopName());
    eventData.put("extra_param_4",
        "Number Of Tickets: " + getNumOfTickets(rgNumOfTickets.getCheckedRadioButtonId()));
    CleverTapTracker
        .getInstance(this)
        .track("Best_MTicket_Calculate_Fare", BestBuyTicketActivity.class.getName(),
            "UI", eventData);
  }

  /**
   * Proceed with the current ticket info.
   */
  private void proceedToTicket() {
    // Does nothing when no ticket info has been stored yet.
    if (ticketPresenter != null && mticketInfo != null) {
      ticketPresenter.checkNetworkAndProceed(mticketInfo);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Three result codes are handled: RESULT_OK takes the returned data, RESULT_CANCELED mostly
    // just scrolls back, and 1 (Activity.RESULT_FIRST_USER) goes straight on to the network check.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case BUS_NUMBER_SELECTION:
          // Clears the whole form first, so stops and the fare from the previous route don't stay
          // with the new one.
          resetAll();
          selectedRoute = (Route) data.getExtras().get("routes");
          etBusNumber.setText(selectedRoute.getAliasName());
          ticketPresenter.getTicketInfo().setRoute(selectedRoute);
          ticketPresenter.sendRouteSelectionEvent(
              "Selected Route:" + selectedRoute.getRouteId(),
              "Best_MTicket_Bus_Number_Selected");
          // The route screen can also return a stop pair; null stops leave the stop fields empty
          // through setStopSelectionTexts.
          selectedSourceStop = (Stop) data.getExtras().get("start_stop");
          selectedDestinationStop = (Stop) data.getExtras().get("end_stop");
          setStopSelections();
          break;
        case SOURCE_DESTINATION_STOP_SELECTION:
          // Both stops are replaced each time, since the stop screen returns the full pair
          // whichever side was edited.
          selectedSourceStop = (Stop) data.getExtras().get("start_stop");
          selectedDestinationStop = (Stop) data.getExtras().get("end_stop");
          setStopSelections();
          break;
        // REQUEST_LOCATION_SETTINGS only reports to the presenter whether location was switched on or off.
        case TicketPresenter.REQUEST_LOCATION_SETTINGS:
          ticketPresenter.onLocationOn();
          break;
        case 8001:
          ticketPresenter.associateView(this);
          // Returned ticket info fills the form through swapSourceDestination and then starts the
          // conductor check with the progress dialog.
          mticketInfo = data.getParcelableExtra("TICKETINFO");

          ticketPresenter.setTicketInfo(mticketInfo);
          swapSourceDestination(mticketInfo);
          checkForConductorAP(true);
          // Scrolls back to the top so the form is visible after returning.
          svMain.setScrollX(0);
          svMain.setScrollY(0);
          break;
        case 8002:
          ticketPresenter.associateView(this);
          mticketInfo = data.getParcelableExtra("TICKETINFO");
          ticketPresenter.setTicketInfo(mticketInfo);
          // Only the route is taken from the returned ticket; setBusRouteSelected clears the stops
          // and fetches the route details again.
          selectedRoute = mticketInfo.getRoute();
          etBusNumber.setText(selectedRoute.getAliasName());
          ticketPresenter.getTicketInfo().setRoute(selectedRoute);
          setBusRouteSelected(selectedRoute);
          svMain.setScrollX(0);
          svMain.setScrollY(0);
          break;
        default:
          break;
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      switch (requestCode) {
        case TicketPresenter.REQUEST_LOCATION_SETTINGS:
          ticketPresenter.onLocationOff();
          break;
        case 8001:
        case 8002:
          svMain.setScrollX(0);
          svMain.setScrollY(0);
          break;
        default:
          break;
      }
    } else if (resultCode == 1) {
      switch (requestCode) {
        case 8001:
        case 8002:
          svMain.setScrollX(0);
          svMain.setScrollY(0);
          ticketPresenter.associateView(this);
          // This result skips the conductor check and hands the returned ticket straight to the
          // presenter's network check.
          mticketInfo = data.getParcelableExtra("TICKETINFO");

          ticketPresenter.setTicketInfo(mticketInfo);
          ticketPresenter.checkNetworkAndProceed(mticketInfo);

          break;
        default:
          break;
      }
    }
  }

  /**
   * Sets the selected bus route.
   */
  private void setBusRouteSelected(Route route) {
    selectedRoute = route;
    // Stops from another route can't apply, so they are cleared before the text fields, the
    // TicketInfo and the fare are reset.
    selectedSourceStop = null;
    selectedDestinationStop = null;
    setStopSelectionTexts();
    // Uses the page and stop ids from the launch intent; the result arrives in
    // onRouteDetailsObtained.
    ticketPresenter.fetchRouteDetailsFor(route, page, fromStopId, toStopId);
    ticketPresenter.sendRouteSelectionEvent(
        "Selected Route:" + route.getRouteId(),
        Company.BEST + "_MTicket_Bus_Number_Selected");
  }

  /**
   * Sets the stop selection texts.
   */
  private void setStopSelectionTexts() {
    // Keys are added only for stops that are set, so the event below may be sent with an empty
    // map.
    Map<String, String> eventData = new HashMap<String, String>();

    if (selectedSourceStop != null) {
      etSourceStop.setText(selectedSourceStop.getAliasName());
      ticketPresenter.getTicketInfo().setFromStop(selectedSourceStop);
      eventData.put("extra_param_1",
          "Selected Source Stop:" + selectedSourceStop.getBusStopName());
    } else {
      etSourceStop.setText("");
      // A null stop is also written into the presenter's TicketInfo, so it never keeps a stop the
      // form no longer shows.
      ticketPresenter.getTicketInfo().setFromStop(null);
    }

    if (selectedDestinationStop != null) {
      etDestinationStop.setText(selectedDestinationStop.getAliasName());
      ticketPresenter.getTicketInfo().setToStop(selectedDestinationStop);
      eventData.put("extra_param_2",
          "Selected Destination Stop:" + selectedDestinationStop.getBusStopName());
    } else {
      etDestinationStop.setText("");
      ticketPresenter.getTicketInfo().setToStop(null);
    }

    if (selectedSourceStop != null && selectedDestinationStop != null) {
      // Swap stays off when the route's own end stops share an id, even though both stops have
      // been chosen.
      if (selectedRoute.getFromStop().getBusStopsId()
          .equals(selectedRoute.getToStop().getBusStopsId())) {
        ivSwap.setEnabled(false);
        ivSwap.setColorFilter(getResources().getColor(R.color.col_grey_90));
      } else {
        ivSwap.setEnabled(true);
        ivSwap.setColorFilter(getResources().getColor(R.color.col_black));
      }
      if (selectedSourceStop.getStageNumber() > selectedDestinationStop.getStageNumber()) {
        selectedRoute.setDownDirection(true);
      } else {
        selectedRoute.setDownDirection(false);
      }
    } else {
      ivSwap.setEnabled(false);
      ivSwap.setColorFilter(getResources().getColor(R.color.col_grey_90));
    }

    CleverTapTracker
        .getInstance(this)
        .track("Best_MTicket_Source_Destination_Stop_Selected",
            BestBuyTicketActivity.class.getName(), "UI",
            eventData);

    // Any stop change clears the shown fare and disables buy until a new calculation succeeds.
    resetFare();
  }

  /**
   * Sets the stop selections.
   */
  private void setStopSelections() {
    setStopSelectionTexts();
    // Text and state are updated first, then a new fare is requested, which shows toasts while a
    // stop is still missing.
    onNumberOfTicketsChanged();
  }

  /**
   * Sets the recent ticket's stops and requests its fare.
   */
  private void setRecentStopSelections() {
    Map<String, String> eventData = new HashMap<String, String>();

    // Writes into the presenter's TicketInfo only and never into the form fields or text. The
    // caller only calls this after both stops were matched.
    if (selectedRecentTicketSourceStop != null) {
      ticketPresenter.getTicketInfo().setFromStop(selectedRecentTicketSourceStop);
      eventData.put("extra_param_1",
          "Selected Source Stop:" + selectedRecentTicketSourceStop.getBusStopName());
    }

    if (selectedRecentTicketDestinationStop != null) {
      ticketPresenter.getTicketInfo().setToStop(selectedRecentTicketDestinationStop);
      eventData.put("extra_param_2",
          "Selected Destination Stop:" + selectedRecentTicketDestinationStop.getBusStopName());
    }

    if (selectedRecentTicketSourceStop != null && selectedRecentTicketDestinationStop != null) {
      // Uses the same stage rule as the form: a higher source stage than destination stage means
      // down.
      if (selectedRecentTicketSourceStop.getStageNumber()
          > selectedRecentTicketDestinationStop.getStageNumber()) {
        selectedRecentTicketRoute.setDownDirection(true);
      } else {
        selectedRecentTicketRoute.setDownDirection(false);
      }
    }
    ticketPresenter.associateView(this);
    // Passing the recent ticket instead of a count sends the result to the recent branch of
    // onFareCalculated.
    ticketPresenter.getFare(Agency2.BEST, selectedRecentTicketRoute,
        selectedRecentTicketSourceStop, selectedRecentTicketDestinationStop, selectedRecentTicket);
  }

  /**
   * Handles loaded route details, either for a recent ticket or for stop selection.
   */
  @Override
  public void onRouteDetailsObtained(Object obj, int requestCode) {
    // Request code 2 is the one onRouteListObtained uses for the recent-ticket path; any other
    // code comes from the form's route-details fetch.
    if (requestCode == 2) {
      if (obj != null && selectedRecentTicket != null) {
        TicketInfo ticketInfo = (TicketInfo) obj;
        if (ticketInfo.getRoute().getStops().size() != 0) {
          boolean sourceFound = false;
          boolean destinationFound = false;
          // Each stop is compared with both saved ids and both saved aliases, ignoring case. The
          // loop doesn't stop early, so when several stops match, the last one is kept.
          for (Stop stops : (List<Stop>) (List<?>) ticketInfo.getRoute().getStops()) {
            if (stops.getBusStopsId().equalsIgnoreCase(
                String.valueOf(selectedRecentTicket.getFromStopId())) && stops.getAliasName()
                .equalsIgnoreCase(String.valueOf(selectedRecentTicket.getFromStopAliasName()))) {
              selectedRecentTicketSourceStop = stops;
              sourceFound = true;
            }
            if (stops.getBusStopsId().equalsIgnoreCase(
                String.valueOf(selectedRecentTicket.getToStopId())) && stops.getAliasName()
                .equalsIgnoreCase(String.valueOf(selectedRecentTicket.getToStopAliasName()))) {
              selectedRecentTicketDestinationStop = stops;
              destinationFound = true;
            }
          }

          // A ticket whose stops are no longer on the route is deleted, the fragment is rebuilt
          // without it, the dialog explains why, and the tap guard is released.
          if (sourceFound && destinationFound) {
            setRecentStopSelections();
          } else {
            isRecentTicketClickedProcessing = false;
            ProgressDialogUtils.hide();
            RecentTicketsDao
                .getInstance(this).delete(selectedRecentTicket.getId());
            addRecentTicketsFragment();
            showDeleteRecentTicketValid();
          }
        }
      }
    } else {
      // For the form path, stop selection opens on the source side only when the loaded route has
      // stops.
      if (obj != null && ((TicketInfo) obj).getRoute().getStops().size() != 0) {
        goToBusStopSelection(TicketingConstants.SOURCE_STOP_SELECTION);
      }
    }
  }

  private void showDeleteRecentTicketValid() {
    // Scrolls to the top so the dialog appears over the start of the form.
    svMain.scrollTo(0, 0);
    final MessageDialog alertDialogHelper = new MessageDialog(BestBuyTicketActivity.this);

    // Both callbacks are empty; the dialog shows just an "Ok" button with an empty second label.
    final MessageDialog.ButtonListener okButtonListener =
        new MessageDialog.ButtonListener() {
          @Override
          public void onPositiveButtonClick() {
          }

          @Override
          public void onNegativeButtonClick() {

          }
        };

    alertDialogHelper
        .display(R.drawable.ic_alert, getString(R.string.invalid_request),
            getString(R.string.invalid_request_message), "Ok", "",
            false, okButtonListener);
    alertDialogHelper
        .show();
  }

  /**
   * Finds the route of the selected recent ticket and loads its details.
   */
  @Override
  public void onRouteListObtained(List<Route> routeList) {
    // The route must match the stored id and alias. The first match loads its details with request
    // code 2 and returns. If nothing matches, the stale recent ticket is deleted. An empty list
    // ends the request.
    if (selectedRecentTicket != null && routeList.size() != 0) {
      for (Route route : routeList) {
        if (route.getRouteId().equalsIgnoreCase(selectedRecentTicket.getRouteId())
            && route.getAliasName().equalsIgnoreCase(selectedRecentTicket.getRouteAliasName())) {
          selectedRecentTicketRoute = route;
          // The route is placed in the presenter's TicketInfo before the details fetch, and
          // setRecentStopSelections later adds the matched stops.
          ticketPresenter.getTicketInfo().setRoute(selectedRecentTicketRoute);
          // The route's own end stops are used here; the saved ticket's stops are matched later in
          // onRouteDetailsObtained.
          ticketPresenter.fetchRouteDetailsFor(route, 2,
              route.getFromStop().getBusStopsId(), route.getToStop().getBusStopsId());
          return;
        }
      }
      isRecentTicketClickedProcessing = false;
      ProgressDialogUtils.hide();
      RecentTicketsDao
          .getInstance(this).delete(selectedRecentTicket.getId());
      addRecentTicketsFragment();
      showDeleteRecentTicketValid();
    } else {
      isRecentTicketClickedProcessing = false;
      ProgressDialogUtils.hide();
    }
  }

  /**
   * Fare calculation Complete.
   */
  @Override
  public void onFareCalculated(TicketInfo ticketInfo, double calculatedFare, RecentTicketDataModel ticket) {
    Map<String, String> eventData = new HashMap<String, String>();
    String strAmount = "Calculated Fare:";
    // A non-null ticket marks the recent-ticket path; -1 as the fare marks a failed calculation on
    // either path.
    if (ticket != null) {
      // Released before the outcome is known, so the next recent tap is accepted even while the
      // conductor check is still running.
      isRecentTicketClickedProcessing = false;
      if (calculatedFare != -1) {
        mticketInfo = ticketInfo;
        ticketPresenter.sendRouteSelectionEvent("Total Fare: " + calculatedFare,
            "Best_MTicket_Request_Ticket_Clicked");
        sendRequestTicketRecentEvent("Recent flow", ticket, calculatedFare);
        // false because the progress dialog from onRecentTicketsClicked is still showing; the
        // conductor callbacks hide it.
        checkForConductorAP(false);
      } else {
        // On failure the dialog opened by the recent tap is closed here, because no conductor
        // check will follow.
        ProgressDialogUtils.hide();
        Toast.makeText(this, getString(R.string.err_calculating_fare), Toast.LENGTH_SHORT).show();
      }
    } else {
      if (calculatedFare != -1) {
        mticketInfo = ticketInfo;
        // This is the only place that enables the buy button, so it can't be pressed before a fare
        // result.
        bBuyTicket.setEnabled(true);
        selectedSourceStageStop = ticketInfo.getFromStageStop();
        selectedDestinationStageStop = ticketInfo.getToStageStop();
        totalFare = calculatedFare;
        // Shows the raw double after the currency symbol, so a fare of 20.0 appears as the symbol
        // followed by "20.0".
        etFare.setText(CurrencyConstants.CURRENCY_SYMBOL + calculatedFare);
        // The tracked amount comes from the fare object in the ticket info, not from the total
        // passed in.
        strAmount += (ticketInfo.getFare().getAmount());
        String action = "Best_MTicket_Fare_Calculation";
        ticketPresenter.sendRouteSelectionEvent(strAmount, action);
      } else {
        ticketPresenter.sendRouteSelectionEvent("Error calculating fare:",
            "Best_MTicket_Fare_Calculation");
        Toast.makeText(this, getString(R.string.err_calculating_fare), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Conductor found when searched near location.
   */
  @Override
  public void onConductorFound() {
    // Runs on the UI thread so the dialog and button can be touched when the callback comes from
    // another thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ProgressDialogUtils.hide();
        bBuyTicket.setClickable(true);
        proceedToTicket();
      }
    });
  }

  private void resetAll() {
    selectedRoute = null;
    selectedSourceStop = null;
    selectedDestinationStop = null;
    calculatedFare = null;
    totalFare = 0;

    etBusNumber.setText("");
    etSourceStop.setText("");
    etDestinationStop.setText("");
    // Other counts are unchecked and one ticket is checked again, which fires the radio group
    // listener.
    rbNumOfTickets2.setChecked(false);
    rbNumOfTickets3.setChecked(false);
    rbNumOfTickets4.setChecked(false);
    rbNumOfTickets5.setChecked(false);
    rbNumOfTickets1.setChecked(true);
    etFare.setText("");
    bBuyTicket.setEnabled(false);
    ivSwap.setEnabled(false);
    ivSwap.setColorFilter(getResources().getColor(R.color.col_grey_90));
  }

  /**
   * Called after route, stop and swap changes, so no fare for an older selection stays on screen
   * or stays buyable.
   */
  private void resetFare() {
    calculatedFare = null;
    totalFare = 0;
    etFare.setText("");
    bBuyTicket.setEnabled(false);
  }

  /**
   * Hides the progress dialog and makes the buy button clickable again.
   */
  @Override
  public void onNoConductorNearby(String title, String msg, boolean isCancellable,
      String buttonText) {
    // Only closes the progress dialog and lets the button be tapped again; the title, message and
    // button text are not shown here.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ProgressDialogUtils.hide();
        bBuyTicket.setClickable(true);
      }
    });
  }

  @Override
  public void onClick(View view, OnEdgeClickListener.Edge target) {
    // Drawable-edge taps on the three fields end here and take no action; plain taps on them go to
    // onClick(View).
    view.getId();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public void onBackPressed() {
    // Back always returns to HomeActivity with CLEAR_TOP and finishes, so the fragment entries
    // added to the back stack are never popped one by one.
    Intent intent = new Intent(this, HomeActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  private void checkForConductorAP(boolean showProgressDialog) {
    // The recent-ticket path passes false because its progress dialog is already showing.
    if (showProgressDialog) {
      ProgressDialogUtils.show(false, this, "Ensuring you are in the right bus");
    }
    // The company is set before each check, so the conductor search targets BEST.
    ticketPresenter.setCompany(Agency2.BEST);
    ticketPresenter.checkForConductor();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    storeBundleData(outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * Store bundle data.
   */
  private void storeBundleData(Bundle outState) {
    // The keys here must match the ones fetchBundledData reads.
    outState.putParcelable("Route", selectedRoute);
    outState.putParcelable("SourceStop", selectedSourceStop);
    outState.putParcelable("DestinationStop", selectedDestinationStop);
    outState.putParcelable("SourceStageStop", selectedSourceStageStop);
    outState.putParcelable("DestinationStageStop", selectedDestinationStageStop);
    outState.putParcelable("CalculatedFare", calculatedFare);
    outState.putDouble("TotalFare", totalFare);
    // The correlation id is saved only when the presenter has one, and is restored only if
    // present.
    if (ticketPresenter.getCorrelationId() != null) {
      outState.putString("CorrelationId", ticketPresenter.getCorrelationId());
    }
  }

  /**
   * Fetch bundled data.
   */
  private void fetchBundledData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The presenter is new after recreation, so every restored value is also written back into
      // its TicketInfo.
      selectedRoute = (Route) savedInstanceState.get("Route");
      selectedSourceStop = (Stop) savedInstanceState.get("SourceStop");
      selectedDestinationStop = (Stop) savedInstanceState.get("DestinationStop");
      selectedSourceStageStop = (Stop) savedInstanceState.get("SourceStageStop");
      selectedDestinationStageStop = (Stop) savedInstanceState.get("DestinationStageStop");
      calculatedFare = (Fare) savedInstanceState.get("CalculatedFare");
      totalFare = savedInstanceState.getDouble("TotalFare");
      if (savedInstanceState.getString("CorrelationId") != null) {
        correlationId = savedInstanceState.getString("CorrelationId");
        ticketPresenter.setCorrelationId(correlationId);
      }
      ticketPresenter.getTicketInfo().setRoute(selectedRoute);
      ticketPresenter.getTicketInfo().setFromStop(selectedSourceStop);
      ticketPresenter.getTicketInfo().setToStop(selectedDestinationStop);
      ticketPresenter.getTicketInfo().setFromStageStop(selectedSourceStageStop);
      ticketPresenter.getTicketInfo().setToStageStop(selectedDestinationStageStop);
      ticketPresenter.getTicketInfo().setFare(calculatedFare);
    } else {
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        // Without a "page" extra, page stays 0.
        if (extras.containsKey("page")) {
          page = extras.getInt("page");
        }
        // A route details fetch starts only when route, from and to are all present; the route is
        // not shown until initUI runs.
        if (extras.containsKey("routes") && extras.containsKey("from") && extras
            .containsKey("to")) {
          selectedRoute = (Route) extras.get("routes");
          fromStopId = extras.getString("from");
          toStopId = extras.getString("to");
          ticketPresenter.fetchRouteDetailsFor(selectedRoute, page, fromStopId, toStopId);
        }
      }
    }
  }

  /**
   * Shared by the failure dialog; any button press dismisses whichever dialog genericDialog points
   * to at that moment.
   */
  private GenericDialog.GenericDialogButtonListener mAPNotFoundDlgListener = new GenericDialog.GenericDialogButtonListener() {

    @Override
    public void onButtonClick(String buttonType) {

      genericDialog.dismiss();
    }
  };

  /**
   * Method to hide the rotating UI wheel and show a dialog with some desired failure message that
   * user would see on any failed AP request.
   *
   * @param msg the failure message desired to be shown to the user
   */
  public void showFailureDialog(String msg) {
    ProgressDialogUtils.hide();
    genericDialog = new GenericDialog(this);
    genericDialog.setButtonListener(mAPNotFoundDlgListener);
    genericDialog.setCancelable(true);
    genericDialog.setMessage(msg);
    genericDialog.setTitle("");
    // With both buttons hidden, the dialog can only be closed by cancelling, which
    // setCancelable(true) allows.
    genericDialog.setPositiveButtonVisibility(View.GONE);
    genericDialog.setNegativeButtonVisibility(View.GONE);
    genericDialog.show();
    // Lets a new buy attempt start after a failed check.
    bBuyTicket.setClickable(true);
  }

  @Override
  protected void onResume() {
    // The pending-ticket check and progress bar hiding run before super.onResume, on every return
    // to the screen.
    ticketPresenter.checkForPendingTicket();
    LannenoApplication.setChannel("BEST_TICKET");
    hideProgressBar();
    super.onResume();
    initSyncObserver();
    // Replaces the recent tickets fragment on each resume, so a ticket deleted elsewhere is not
    // shown again.
    addRecentTicketsFragment();
    IntentFilter intentFilter = new IntentFilter("BEST_DATA_SYNC_IS_DONE");
    // Paired with unregisterReceiver in onPause, so the receiver is active only while the screen
    // is in front.
    registerReceiver(agencyDataSyncBroadcastReceiver, intentFilter);
  }


  @Override
  protected void onPause() {
    super.onPause();

    if (syncHandle != null) {
      ContentResolver.removeStatusChangeListener(syncHandle);
      syncHandle = null;
    }
    unregisterReceiver(agencyDataSyncBroadcastReceiver);
  }


  @Override
  protected void onNewIntent(Intent intent) {
    // Only intents with a "failure" extra do anything; other new intents are ignored.
    if (intent != null && intent.getStringExtra("failure") != null) {
      handleError(intent.getStringExtra("failure"));
    }
  }


  public void handleError(String errorMsg) {
    // The network case is found by comparing the whole message with the resource string; any other
    // text goes to the failure dialog.
    if (errorMsg.equals(getString(R.string.kindly_check_your_network_connection))) {

      Snackbar.make(rlMain,
          getString(R.string.kindly_check_your_network_connection), Snackbar.LENGTH_LONG)
          .setAction(getString(R.string.settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Request code 0 doesn't match any case in onActivityResult, so returning from
              // settings changes nothing.
              startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
          })
          .show();

    } else {
      showFailureDialog(errorMsg);
    }
  }

  public void freezBookingActivity(Boolean freez) {

    Log.i("BestBuyTicketActivity", "Value of freez " + freez);
    // A false argument does nothing; the dialog is closed only by the receiver or the timer.
    if (freez) {
      try {
        // The dialog is built once and reused. It can't be cancelled, so the screen stays blocked
        // until the sync broadcast or, at the latest, the 15 second timer dismisses it.
        if (agencyDataSyncInProgressDialogue == null) {
          agencyDataSyncInProgressDialogue = new ProgressDialog(this);
          agencyDataSyncInProgressDialogue.setCancelable(false);
          agencyDataSyncInProgressDialogue.setTitle("Agency Data Sync");
          agencyDataSyncInProgressDialogue
              .setMessage("You cannot buy Ticket now! Agency data sync is in progress, please be patient. We will enable the screen once the sync is done.");
        }

        // Not shown again while it is already visible or the activity is finishing, so each
        // visible dialog gets one 15 second timer with 1 second log ticks.
        if (!agencyDataSyncInProgressDialogue.isShowing() && !isFinishing()) {

          agencyDataSyncInProgressDialogue.show();
          CountDownTimer cdt = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
              Log.i("BestBuyTicketActivity", "Time elapsed -> " + millisUntilFinished);
            }

            public void onFinish() {
              if (agencyDataSyncInProgressDialogue != null
                  && agencyDataSyncInProgressDialogue.isShowing()) {
                agencyDataSyncInProgressDialogue.dismiss();
              }
            }
          };
          cdt.start();
        }
      } catch (Exception e) {
        // Failures while building or showing the dialog are only printed, so the screen stays
        // usable.
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onSmartSwitchFound() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        // The message is built by the presenter and shown in the dialog, with a SETTINGS button
        // and no negative button.
        SpannableString smartSwitchMessage = TicketPresenter
            .getMsgForSamsungSmartSwitch(BestBuyTicketActivity.this);
        ProgressDialogUtils.hide();
        genericDialog = new GenericDialog(BestBuyTicketActivity.this);
        genericDialog.setButtonListener(mSamsungSmartSwitchListener);
        genericDialog.setCancelable(true);
        genericDialog.setMessage(smartSwitchMessage);
        genericDialog.setTitle("");
        genericDialog.setPositiveButtonVisibility(View.VISIBLE);
        genericDialog.setNegativeButtonVisibility(View.GONE);
        genericDialog.setPositiveButtonText("SETTINGS");
        genericDialog.show();
        // Lets a new buy attempt start after the prompt.
        bBuyTicket.setClickable(true);
      }
    });
  }

  private GenericDialog.GenericDialogButtonListener mSamsungSmartSwitchListener = new GenericDialog.GenericDialogButtonListener() {

    @Override
    public void onButtonClick(String buttonType) {
      switch (buttonType) {
        // The positive button opens Wi-Fi settings through the presenter and leaves the dialog
        // open; any other button type dismisses it.
        case "POSITIVE":
          TicketPresenter.showAdvancedWifiIfAvailable(BestBuyTicketActivity.this);
          break;
        case "NEGATIVE":
        default:
          genericDialog.dismiss();
          break;
      }
    }
  };

  private void sendOtherProductEvent(OtherProductEvent.UITapValues uiTapValues) {
    Event<OtherProductEvent> otherProductEventEvent = EventFactory
        .getOtherProductEvent(getApplicationContext());
    // Records which UI element was tapped, using the value of the given enum.
    otherProductEventEvent.properties().setUITaps(uiTapValues.getValue());
    otherProductEventEvent.send();
  }

  /**
   * Add Recent Tickets Fragment to page
   */
  private void addRecentTicketsFragment() {
    Bundle bundle = new Bundle();
    // The fragment is told the agency through the "AGENCY" argument.
    bundle.putSerializable("AGENCY", Agency2.BEST);
    RecentTicketsFragment f = RecentTicketsFragment.newInstance(bundle);

    // Skipped while finishing so that no transaction is started on a closing activity.
    if (!isFinishing()) {
      try {
        String backStateName = RecentTicketsFragment.class.getName();

        FragmentTransaction transaction = getFragmentManager()
            .beginTransaction();
        transaction.replace(R.id.fragment_container, f, backStateName);
        // Each call adds a back-stack entry; onBackPressed leaves the screen instead of popping
        // them.
        transaction.addToBackStack(null);
        transaction.commit();

      } catch (IllegalStateException e) {
        // A commit after the state is saved throws IllegalStateException, which is only printed,
        // so the old fragment stays.
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onRecentTicketsClicked(RecentTicketDataModel recentTickets) {
    // Ignores further recent-ticket taps while one is being resolved. The flag is cleared in
    // onFareCalculated, when the ticket is deleted as invalid, or when the route list is empty.
    if (!isRecentTicketClickedProcessing) {
      ProgressDialogUtils.show(false, this, "Ensuring you are in the right bus");
      isRecentTicketClickedProcessing = true;
      selectedRecentTicket = recentTickets;
      // The route list arrives in onRouteListObtained, which finds this ticket's route there.
      ticketPresenter.fetchRouteListFor(Agency2.BEST);
    }
  }

  /**
   * Send ticket request for recency event.
   */
  private void sendRequestTicketRecentEvent(String flow, RecentTicketDataModel ticket, double fare) {
    // Uses the resolved recent route and stops, the count stored with the ticket and the fare
    // passed in, not the form.
    CleverTapEvent cleverTapEvent = new CleverTapEvent.Builder()
        .setBusNumber(selectedRecentTicketRoute.getAliasName())
        .setSource(selectedRecentTicketSourceStop.getAliasName())
        .setDestination(selectedRecentTicketDestinationStop.getAliasName())
        .setNumberOfTickets("" + ticket.getNumOfTickets()).setAmount("" + fare)
        .setDirection(selectedRecentTicketRoute.isDownDirection() ? "Down" : "Up").setFlow(flow)
        .build();
    CleverTapTracker.getInstance(this).track(cleverTapEvent, this);

    //Logging new BookingRequestedEvent
    Event<BookingRequestedEvent> bookingRequestEvent = EventFactory
        .getBookingRequestEvent(this.getApplicationContext());
    bookingRequestEvent.properties().setBusNumber(selectedRecentTicketRoute.getAliasName());
    bookingRequestEvent.properties().setSource(selectedRecentTicketSourceStop.getAliasName());
    bookingRequestEvent.properties().setDestination(selectedRecentTicketDestinationStop.getAliasName());
    bookingRequestEvent.properties().setAmount(fare);
    bookingRequestEvent.properties().setDirection(selectedRecentTicketRoute.isDownDirection() ? "Down" : "Up");
    bookingRequestEvent.send();

  }

}
