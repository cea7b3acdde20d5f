/*
 * Runs the trip-start screen for metro-style agencies: a TripStartFragment collects the trip and
 * fare, and payment is started either by a buy button (DELHI_METRO, MUMBAI_MONORAIL) or by an
 * embedded QuickPayFragment (RELIANCE_METRO). The agency and the product type name arrive as
 * intent extras and decide the title, the help dialog and which flow is used. A purchase goes
 * through proceedWithPayment, which may first warn about the late-night QR validity window, and
 * then through finishBooking, which either hands the trip back to the caller through setResult or
 * books in place through the QuickPay presenter. Booking outcomes, including agency status checks,
 * meet in handleBookingResponse, which stores token or pass details on success or routes errors to
 * agency-specific handling. Analytics events and a shared JsonObject of properties follow each
 * step.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.app.payment.QuickPayFragment;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.utils.SnackbarUtils;
import com.google.gson.JsonObject;
import com.valrebex.di.DaggerTripStartComponent;
import com.valrebex.di.TripStartInjector;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.valrebex.lanneno.bt.view.fragment.TripStartFragment;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.metro.ui.MetroAgencyHelpDialog;
import com.lanneno.agency.status.AgencyStatusClient;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class TripStartActivity extends BaseActivity implements ComponentHost, TripStartFragment.FragmentCallbacks, ResponseCallback {

  private static final String TAG = "TripStartActivity";
  /**
   * Intent extra key for the product type name. loadIntentData and setupFragments read it, and
   * doExit writes it back. updateTitle and onInfoButtonClick pass its value to
   * AgencyProductType.valueOf, so it must match a constant name.
   */
  private static final String EXTRA_PAGE_TITLE = "pageTitle";
  private static final String ACTIVE_BOOKING_FRAGMENT = "ActiveBookingNavigation";

  /**
   * Key for the Serializable Agency2 extra read in loadIntentData. finishBooking's hand-back
   * branch, handleBookingResponse and doExit echo it into their results.
   */
  private static final String COMPANY = "COMPANY";
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.ib_info_button) ImageButton ibInfoButton;
  @BindView(R.id.b_buy_ticket) Button bBuyTicket;
  /**
   * Filled at the end of onCreate through the support-center subcomponent and null before that
   * point.
   */
  @Inject ScDataHolder scDataHolder;
  private TripStartFragment tripFragment;
  private QuickPayFragment quickPayFragment;
  private TripStartInjector component;
  private String pageTitle;
  private Agency2 company;
  /**
   * Tracking state entered by updateTitle. It stays null for product types that reach the default
   * branch, and in that case onBackPressed leaves no state.
   */
  private Tracking.State eventType = null;
  private EventLogger analyticsLogger;
  /**
   * Epoch milliseconds set in finishBooking just before makeBooking. handleBookingResponse
   * subtracts it from the current time to report how long the booking took.
   */
  private long startTime = 0;

  /**
   * Collects metro analytics keys across the visit. addProperty with an existing key replaces its
   * value, so a retry overwrites earlier fields, while keys added only on failure, such as err_cd,
   * remain.
   */
  private JsonObject analyticsProperties = new JsonObject();

  /**
   * Sets only the target class. The caller must add the COMPANY and pageTitle extras, because
   * loadIntentData and setupFragments dereference getIntent().getExtras() directly.
   */
  public static Intent newIntent(Context ctx) {
    return new Intent(ctx, TripStartActivity.class);
  }

  /**
   * setupFragments shows this button for DELHI_METRO and MUMBAI_MONORAIL, and for other agencies
   * the click does nothing. A zero fare is rejected as a same-station journey and logged as a
   * FAILURE with no response, which logBookingResponseEvent reports as a validation failure.
   * Single and return journeys go through proceedWithPayment for the late-night check. Other
   * sub-types return to the caller at once through finishBooking with no payment details.
   */
  @OnClick(R.id.b_buy_ticket) void onButtonBuyTicketClick() {
    if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
      sendBookingRequestEvent();

      TripInfo tripInfo = tripFragment.getTripInfo();
      if (tripInfo.getFare().getAmount() != 0) {
        if ((tripInfo.getItemSubType() == TripInfo.ItemSubType.SINGLE_JOURNEY
            || tripInfo.getItemSubType() == TripInfo.ItemSubType.RETURN_JOURNEY)) {
          proceedWithPayment((PaymentDetails) null);
        } else {
          finishBooking(tripInfo, null);
        }
      } else {
        Snackbar.make(findViewById(android.R.id.content), "Journey within same station not allowed",
            Snackbar.LENGTH_LONG).show();
        logBookingResponseEvent(Event.EventStatus.FAILURE, null, 0);
      }
    }
  }

  /**
   * Builds a purchase request event from whatever the fragment's TripInfo holds. Each optional
   * field is set only when present, so a partly filled trip still sends an event.
   */
  private void sendBookingRequestEvent() {
    TripInfo tripInfo = tripFragment.getTripInfo();

    Event<BookingRequestedEvent> addCardInitEvent =
        EventFactory.getBookingRequestEvent(getApplicationContext());
    addCardInitEvent.meta().setProductAction(ProductAction.PURCHASE.getValue());
    if (tripInfo.getFare() != null) {
      addCardInitEvent.properties().setAmount(tripInfo.getFare().getAmount());
    }
    if (tripInfo.getItemSubType() != null) {
      addCardInitEvent.properties().setItemSubType(tripInfo.getItemSubType().toString());
    }

    if (tripInfo.getRoute() != null) {
      addCardInitEvent.properties().setRouteNumber(
          tripInfo.getRoute().getRouteId());
    }

    if (tripInfo.getFromStop() != null) {
      addCardInitEvent.properties().setSource(
          tripInfo.getFromStop().getAliasName());
    }

    if (tripInfo.getToStop() != null) {
      addCardInitEvent.properties().setDestination(
          tripInfo.getToStop().getAliasName());
    }
    addCardInitEvent.send();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Removing this key before super.onCreate keeps the framework from restoring earlier
    // fragments, so the fragments present are the ones setupFragments creates.
    if (savedInstanceState != null) {
      savedInstanceState.remove("android:fragments");
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_layout);
    ButterKnife.bind(this);
    // The order matters: company must be read before initComponent builds the trip module for it.
    // initComponent must also set analyticsLogger before setupFragments calls updateTitle, which
    // uses it.
    loadIntentData();
    initComponent();
    setupFragments();
    initToolbar(toolbar);

    ((LannenoApplication) getApplication()).initAppComponent();

    ((LannenoApplication) getApplication()).getAppComponent()
        .supportCenterComponentBuilder()
        .providerModule(new ProviderModule(this))
        .build()
        .inject(this);
  }

  @Override protected void onDestroy() {
    // Only the RELIANCE_METRO flow creates a QuickPayFragment, so other agencies have no listener
    // to unregister.
    if (quickPayFragment != null) {
      quickPayFragment.removePaymentCallback(quickPayListener);
    }
    super.onDestroy();
  }

  /**
   * Returns the TripStartInjector built in initComponent, which is null if requested before
   * onCreate reaches that step.
   */
  @Override public Object provideComponent() {
    return getComponent();
  }

  private void setupFragments() {
      // The listener is created together with the fragments it serves, also on restore, because
      // onCreate drops the saved fragment state. onDestroy unregisters it from QuickPay.
      quickPayListener = new QuickPayFragment.PaymentCallback() {
        @Override
        public void onPaymentDetailsReceived(List<PaymentDetails> details) {
          proceedWithPayment(details.size() > 0 ? details.get(0) : null);
        }

        @Override
        public void onBookingResponseReceived(AgencyPaymentResponse agencyPaymentResponse,
            List<BookingDetails> bookingDetailsList, List<PaymentDetails> paymentDetailsList) {
          handleBookingResponse(agencyPaymentResponse, bookingDetailsList, paymentDetailsList);
        }

        @Override
        public void onBookingResponseEvent(Event.EventStatus eventStatus,
            AgencyPaymentResponse paymentResponse, long timeTaken) {
          logBookingResponseEvent(eventStatus, paymentResponse, timeTaken);
        }
      };

      // The fragment receives the same extras bundle that the activity was started with.
      tripFragment = new TripStartFragment().newInstance(getIntent().getExtras());
      addFragment(R.id.fragmentContainer, tripFragment);
      pageTitle = getIntent().getExtras().getString(EXTRA_PAGE_TITLE);

      // RELIANCE_METRO pays through the embedded QuickPayFragment, whose listener feeds
      // proceedWithPayment and handleBookingResponse, so the buy button is hidden. DELHI_METRO and
      // MUMBAI_MONORAIL start with a disabled buy button that onFareSelected enables.
      if (company == Agency2.RELIANCE_METRO) {
        bBuyTicket.setVisibility(View.GONE);
        quickPayFragment = new QuickPayFragment();
        quickPayFragment = QuickPayFragment.newInstance(getIntent().getExtras(), quickPayListener);
        addFragment(R.id.fragmentRpoints, quickPayFragment);
      } else if (company == Agency2.DELHI_METRO) {
        bBuyTicket.setVisibility(View.VISIBLE);
        bBuyTicket.setEnabled(false);
      } else if (company == Agency2.MUMBAI_MONORAIL) {
        bBuyTicket.setVisibility(View.VISIBLE);
        bBuyTicket.setEnabled(false);
      }
      updateTitle(pageTitle);
  }

  /**
   * company also chooses the trip module in initComponent and the branches in setupFragments,
   * updateTitle and onInfoButtonClick.
   */
  private void loadIntentData() {
    this.company = (Agency2) getIntent().getSerializableExtra(COMPANY);
    pageTitle = getIntent().getExtras().getString(EXTRA_PAGE_TITLE);
  }

  /**
   * Maps the product type name to the toolbar title: MUMBAI_MONORAIL gets Monorail wording and
   * every other agency gets Metro wording. Listed product types also enter the matching tracking
   * state and keep it in eventType for onBackPressed. For example, METROTRIPPASS under DELHI_METRO
   * gives "Metro Trip Pass" and state METRO_TRIP_PASS. Other constants fall to a generic title
   * without entering any state, and a name matching no constant makes valueOf throw.
   */
  private void updateTitle(String pageTitle) {
    String title;
    if (company == Agency2.MUMBAI_MONORAIL) {
      switch (ProductTypeConstants.AgencyProductType.valueOf(pageTitle)) {
        case METROTICKET:
          title = "Monorail Ticket";
          analyticsLogger.enterState(Tracking.State.METRO_TICKET);
          eventType = Tracking.State.METRO_TICKET;
          break;
        case METROTRIPPASS:
          title = "Monorail Trip Pass";
          analyticsLogger.enterState(Tracking.State.METRO_TRIP_PASS);
          eventType = Tracking.State.METRO_TRIP_PASS;
          break;
        case METROSTOREVALUEPASS:
          title = "Monorail Store Value Pass";
          analyticsLogger.enterState(Tracking.State.METRO_STORE_VALUE_PASS);
          eventType = Tracking.State.METRO_STORE_VALUE_PASS;
          break;
        default:
          title = "Monorail";
          break;
      }
    } else {
      switch (ProductTypeConstants.AgencyProductType.valueOf(pageTitle)) {
        case METROTICKET:
          title = "Metro Ticket";
          analyticsLogger.enterState(Tracking.State.METRO_TICKET);
          eventType = Tracking.State.METRO_TICKET;
          break;
        case METROTRIPPASS:
          title = "Metro Trip Pass";
          analyticsLogger.enterState(Tracking.State.METRO_TRIP_PASS);
          eventType = Tracking.State.METRO_TRIP_PASS;
          break;
        case METROSTOREVALUEPASS:
          title = "Metro Store Value Pass";
          analyticsLogger.enterState(Tracking.State.METRO_STORE_VALUE_PASS);
          eventType = Tracking.State.METRO_STORE_VALUE_PASS;
          break;
        default:
          title = "Metro";
          break;
      }
    }
    this.title.setText(title);
  }

  /**
   * Chooses the help layout from the product type and the agency. For a trip pass outside
   * RELIANCE_METRO and MUMBAI_MONORAIL, the plain dialog is replaced by a MetroAgencyHelpDialog
   * built from a string array. That replacement is why the variable is reassigned and then copied
   * into finalDialog for the close listener.
   */
  @OnClick(R.id.ib_info_button) void onInfoButtonClick() {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    switch (ProductTypeConstants.AgencyProductType.valueOf(pageTitle)) {
      case METROTICKET:
        if (company == Agency2.DELHI_METRO) {
          dialog.setContentView(R.layout.layout_delhi_metro_token);
        } else if (company == Agency2.MUMBAI_MONORAIL) {
          dialog.setContentView(R.layout.layout_mumbai_monorail_token);
        } else {
          dialog.setContentView(R.layout.layout_metro_token);
        }
        break;
      case METROTRIPPASS:
        if (company == Agency2.RELIANCE_METRO) {
          dialog.setContentView(R.layout.layout_metro_trip_pass);
        } else if (company == Agency2.MUMBAI_MONORAIL) {
          dialog.setContentView(R.layout.layout_mumbai_monorail_token);
        } else {
          String[] helpTitle = this.getResources().getStringArray(R.array.dmrc_help_message);
          dialog = new MetroAgencyHelpDialog(this, helpTitle);
        }
        break;
      case METROSTOREVALUEPASS:
        if (company == Agency2.RELIANCE_METRO) {
          dialog.setContentView(R.layout.layout_metro_sv_pass);
        } else if (company == Agency2.MUMBAI_MONORAIL) {
          dialog.setContentView(R.layout.layout_mumbai_monorail_token);
        } else {
          dialog.setContentView(R.layout.layout_metro_sv_pass);
        }
        break;
      default:
        if (company == Agency2.DELHI_METRO) {
          dialog.setContentView(R.layout.layout_delhi_metro_token);
        } else if (company == Agency2.MUMBAI_MONORAIL) {
          dialog.setContentView(R.layout.layout_mumbai_monorail_token);
        } else {
          dialog.setContentView(R.layout.layout_metro_token);
        }
        break;
    }

    final Dialog finalDialog = dialog;
    // Whichever content was chosen must contain a btn_cancel view, because the result is used
    // without a null check.
    Button btnClose = (Button) dialog.findViewById(R.id.btn_cancel);
    btnClose.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        finalDialog.dismiss();
      }
    });
    dialog.show();
  }

  public TripStartInjector getComponent() {
    return component;
  }

  /**
   * Builds the activity's Dagger component from the application component, the activity module and
   * the trip module chosen by company. It then takes the analytics logger from the component
   * located for D2AppC.
   */
  private void initComponent() {
    component = DaggerTripStartComponent.builder()
        .setParentComponent(getApplicationComponent())
        .setActivityModule(getActivityModule())
        .setServiceModule(getTripModule(company))
        .build();
    analyticsLogger =
        ComponentLocator.get(D2AppC.class).getALogger();
  }

  /**
   * The remaining FragmentCallbacks methods are not served by this host. Each one throws
   * UnsupportedOperationException, so while attached here TripStartFragment may reach only
   * onFareSelected.
   */
  @Override public void onTripsLoaded(ArrayList<TripInfo> tripInfos) {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  @Override public void onExitIssueConfirmed(Tokens token) {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  @Override public void onTokenAttached(Tokens token, String event) {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  @Override public void onTokenRemoved(Tokens token) {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  @Override public void onMessage(String message) {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  @Override public void onTokensLoaded(ArrayList<Tokens> tokens) {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  @Override public void onStartRequested() {
    throw new UnsupportedOperationException("unsupported interface method here.");
  }

  /**
   * Ends a purchase in one of three ways. Without payment details, it logs success and returns the
   * trip as TICKETINFO. Non-null details come only from the QuickPay listener through
   * proceedWithPayment. With them, it books in place when the user is logged in and the payment
   * amount covers the total fare. Otherwise it records the payment mix and hands the trip and
   * payment back with TICKET_PAYMENT_DONE false.
   */
  private void finishBooking(TripInfo tripInfo, PaymentDetails paymentDetails) {
    if (paymentDetails == null) {
      logBookingResponseEvent(Event.EventStatus.SUCCESS, null, 0);

      Intent intent = getIntent();
      intent.putExtra("TICKETINFO", tripInfo);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {

      UserProfileManager userProfile = new UserProfileManager(this);
      analyticsProperties.addProperty("action", "BUY_TOKEN");
      analyticsProperties.addProperty("rlogin", userProfile.hasAuthToken());
      analyticsProperties.addProperty("spt", tripInfo.getItemSubType().getItemSubType());
      analyticsProperties.addProperty("nopax", tripInfo.getNumberOfTickets());
      analyticsProperties.addProperty("bfare", tripInfo.getFare().getAmount());
      // Total fare minus the payment amount must be zero or less. Fare 30 for 2 tickets is 60, so
      // a payment amount of "75" gives -15 and books here, while "40" gives 20 and falls to the
      // hand-back branch. The amount string is parsed as a double, so non-numeric text throws.
      if (userProfile.hasAuthToken()
          && paymentDetails != null
          && ((tripInfo.getFare().getAmount() * tripInfo.getNumberOfTickets())
          - Double.parseDouble(paymentDetails.getAmount())) <= 0) {
        analyticsProperties.addProperty("pg", "RCASH");
        ProgressDialogUtils.show(false, this, "Generating your ticket");

        // Booking runs through the presenter of quickPayFragment, with this activity passed as the
        // callback argument. startTime is stamped just before the call so that
        // handleBookingResponse can report the elapsed time.
        ArrayList<BookingDetails> bookingDetailsList = MetroTokenClient.getBookingDetailsList(
            company, new TicketInfoModelMapper().transform(tripInfo), this);
        List<PaymentDetails> paymentDetailsList = new ArrayList<>();
        paymentDetailsList.add(paymentDetails);
        startTime = System.currentTimeMillis();
        QuickPayFragment.getPresenter(quickPayFragment)
            .makeBooking(bookingDetailsList, paymentDetailsList, this);
      } else {
        // Reaching this branch logged in with payment details means the amount fell short of the
        // fare, so pg records the WALLET+RCASH mix. Without a login, pg is WALLET only.
        if (userProfile.hasAuthToken() && paymentDetails != null) {
          analyticsProperties.addProperty("pg", "WALLET+RCASH");
        } else {
          analyticsProperties.addProperty("pg", "WALLET");
        }
        analyticsLogger.sendEntry(
            analyticsLogger.logEvent(EventLogger.LogType.METRO_EVENT, analyticsProperties));
        Intent intent = getIntent();
        intent.putExtra("TICKETINFO", tripInfo);
        intent.putExtra("TICKET_PAYMENT_INFO", paymentDetails);
        intent.putExtra("TICKET_PAYMENT_DONE", false);
        intent.putExtra(COMPANY, company);
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    }
  }

  /**
   * DELHI_METRO and MUMBAI_MONORAIL enable the buy button once a positive fare arrives and never
   * disable it again here. Other agencies pass the fare to QuickPay when that fragment exists.
   */
  @Override public void onFareSelected(FareEntity fare) {
    if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
      if (fare != null && fare.getAmount() > 0) {
        bBuyTicket.setEnabled(true);
      }
    } else {
      if (quickPayFragment != null) {
        quickPayFragment.updateFare(fare);
      }
    }
  }

  /**
   * A non-empty analyticsProperties means a payment step already added fields in finishBooking or
   * handleBookingResponse, so the exit is logged as USER_CANCELLED with those fields. The tracking
   * state entered in updateTitle is left before RESULT_CANCELED is returned.
   */
  @Override public void onBackPressed() {
    if (analyticsProperties.entrySet().size() > 0) {
      analyticsProperties.addProperty("action", "USER_CANCELLED");
      analyticsLogger.sendEntry(
          analyticsLogger.logEvent(EventLogger.LogType.METRO_EVENT, analyticsProperties));
    }
    if (eventType != null) {
      analyticsLogger.leaveState(eventType);
    }
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  /**
   * Created in setupFragments, passed into QuickPayFragment.newInstance, and unregistered in
   * onDestroy.
   */
  private transient QuickPayFragment.PaymentCallback quickPayListener;

  /**
   * Shared end point for booking results from QuickPay and from agency status checks. Code 5000
   * takes the success branch, which merges the response booking details into the request list,
   * stores the token or pass by product type, and returns trip, payment list and token info with
   * TICKET_PAYMENT_DONE true. Any other code records the error in analytics, resets QuickPay and
   * tries agency-specific handling before the generic failure dialog.
   */
  private void handleBookingResponse(final AgencyPaymentResponse agencyPaymentResponse,
      final List<BookingDetails> bookingDetailsList,
      final List<PaymentDetails> paymentDetailsList) {
    if (agencyPaymentResponse.getCode() == 5000) {

      MetroTokenClient.setMetroTokenJourney(company, this, false);

      // The nested match on action copies server fields into each request entry. A request with no
      // matching response entry keeps its request values, and several matches are applied in list
      // order.
      for (BookingDetails bookingDetails : bookingDetailsList) {
        for (com.ralrobex.domain.payment.l3.BookingDetails bookingDetailsRes
            : agencyPaymentResponse.getData().getBookingDetails()) {
          if (bookingDetails.getAction() == bookingDetailsRes.getAction()) {
            bookingDetails.updateResponse(bookingDetailsRes);
          }
        }
      }

      TripInfo tripInfo = tripFragment.getTripInfo();

      com.ralrobex.domain.payment.l3.BookingDetails bookingDetails1 =
          MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetailsList));
      // The product type comes from the pass detail booking. Tokens are saved as one booking,
      // while passes are saved according to the trip's sub-type, using the first booking item for
      // balance, expiry and company item id. Types outside these cases save nothing but still
      // finish with success.
      switch (ProductType.getProductType(bookingDetails1)) {
        case DELHI_METRO_TOKEN:
        case RELIANCE_METRO_TOKEN:
        case MUMBAI_MONORAIL_TOKEN:
          MetroTokenClient.saveMetroBookingDetails(company, this,
              new BookingDetails(
                  MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetailsList))));
          break;
        case MUMBAI_MONORAIL_PASS:
        case RELIANCE_METRO_PASS:
          com.ralrobex.domain.payment.l3.BookingDetails bd =
              MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetailsList));
          // The pass booking is expected to carry at least one item, since get(0) throws on an
          // empty list.
          BookingItems bookingItems = bd.getBookingItemsList().get(0);
          switch (tripInfo.getItemSubType()) {
            case STORE_VALUE_PASS:
              MetroTokenClient.saveMetroSVPassBookingDetails(this,
                  new BookingDetails(MetroTokenClient.getPassDetailBooking(
                      BookingDetails.cast(bookingDetailsList))), company);
              MetroTokenClient.updatePassBalance(this,
                  bookingItems.getItemAttribute().getBalance(), company);
              MetroTokenClient.sendPassBalanceEvent(this, bookingItems.getCompanyItemId(),
                  TripInfo.ItemSubType.STORE_VALUE_PASS, ProductAction.RECHARGE, company);
              break;
            case TRIP_PASS:
              com.ralrobex.domain.payment.l3.BookingDetails bd1 =
                  MetroTokenClient.getPassDetailBooking(BookingDetails.cast(bookingDetailsList));
              BookingItems bookingItem = bd1.getBookingItemsList().get(0);
              MetroTokenClient.saveMetroPassBookingDetails(this,
                  new BookingDetails(MetroTokenClient.getPassDetailBooking(
                      BookingDetails.cast(bookingDetailsList))), company);
              MetroTokenClient.sendPassRechargeValidationEvent(this, "Success",
                  bookingItem.getExpiryDate(), "", bookingItem.getCompanyItemId());
              MetroTokenClient.sendPassBalanceEvent(this, bookingItem.getCompanyItemId(),
                  TripInfo.ItemSubType.TRIP_PASS, ProductAction.RECHARGE, company);
              break;
          }
          break;
      }

      analyticsLogger.sendEntry(
          analyticsLogger.logEvent(EventLogger.LogType.METRO_EVENT, analyticsProperties));
      // The elapsed time is measured from startTime, which finishBooking sets before makeBooking.
      logBookingResponseEvent(Event.EventStatus.SUCCESS, agencyPaymentResponse,
          (System.currentTimeMillis() - startTime));
      ProgressDialogUtils.dismiss();
      Intent intent = getIntent();
      intent.putExtra("TICKETINFO", tripInfo);
      intent.putExtra("TICKET_PAYMENT_INFO", (ArrayList<PaymentDetails>) paymentDetailsList);
      intent.putExtra("TOKEN_INFO",
          new TicketInfoModelMapper().transform(
              new BookingDetails(MetroTokenClient.getPassDetailBooking(
                  BookingDetails.cast(bookingDetailsList)))));
      intent.putExtra("TICKET_PAYMENT_DONE", true);
      intent.putExtra(COMPANY, company);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      // The error code and message stay in analyticsProperties, so a later back press sends them
      // with the USER_CANCELLED event.
      analyticsProperties.addProperty("err_cd", agencyPaymentResponse.getCode());
      analyticsProperties.addProperty("err_msg", agencyPaymentResponse.getMessage());
      logBookingResponseEvent(Event.EventStatus.FAILURE, agencyPaymentResponse,
          (System.currentTimeMillis() - startTime));
      quickPayFragment.reset();
      ProgressDialogUtils.dismiss();
      // The response code is mapped to a LannenoException error code. The generic failure dialog
      // appears only when agency-specific handling returns false.
      boolean handled = handleAgencyErrors(company, LannenoException.findByCode(
          agencyPaymentResponse.getCode(), agencyPaymentResponse.getError()),
          agencyPaymentResponse, bookingDetailsList);
      if (!handled) {
        MetroTokenClient.showFailureDialog(company, TripStartActivity.this,
            BookingDetails.cast(bookingDetailsList), agencyPaymentResponse, null);
      }
    }
  }

  /**
   * The in-progress code first gets the same action-based merge as a success and then stores the
   * order number for the product through AgencyStatusClient. Every code, in-progress or not, is
   * then passed to MetroTokenClient's agency-specific handler, and its boolean is returned.
   */
  private boolean handleAgencyErrors(Agency2 company, LannenoException.ErrorCode errorCode,
      AgencyPaymentResponse agencyPaymentResponse,
      List<BookingDetails> bookingDetailsList) {
    boolean ret = false;

    if ((agencyPaymentResponse.getCode()
        == LannenoException.ErrorCode.COMPANY_PROCESS_INPROGRESS.getCode())) {
      for (BookingDetails bookingDetails : bookingDetailsList) {
        for (com.ralrobex.domain.payment.l3.BookingDetails bookingDetailsRes
            : agencyPaymentResponse.getData().getBookingDetails()) {
          if (bookingDetails.getAction() == bookingDetailsRes.getAction()) {
            bookingDetails.updateResponse(bookingDetailsRes);
          }
        }
      }

      new AgencyStatusClient(this, company).storeOrderNumberForProduct(agencyPaymentResponse);
    }

    ret = MetroTokenClient.handleAgencySpecificErrors(TripStartActivity.this, company, errorCode,
        bookingDetailsList);
    return ret;
  }

  /**
   * Sends a purchase response event and, when the response carries booking data, a charged event.
   * timeTaken is milliseconds turned into seconds text, so 2350 becomes "2.35", and a null GDPR
   * flag is reported as "false". A non-5000 code adds the error code. A FAILURE with no response
   * is reported as a validation step, using the same-station reason that matches
   * onButtonBuyTicketClick.
   */
  public void logBookingResponseEvent(Event.EventStatus eventStatus,
      AgencyPaymentResponse paymentResponse, long timeTaken) {

    Event<BookingResponseEvent> event =
        EventFactory.getBookingResponseEvent(getApplicationContext());
    event.meta().setProductAction(ProductAction.PURCHASE.getValue());
    event.properties().setStatus(eventStatus.getValue());
    event.properties().setTimeTaken(String.valueOf(timeTaken / 1000f));
    Boolean isGDPRAccepted =
        new UserProfileManager(getApplicationContext()).getPersonalDataCollectionAccepted();
    event.properties()
        .setGDPRAccepted(String.valueOf(isGDPRAccepted == null ? false : isGDPRAccepted));
    BookingDetails detailsModel = null;
    if (paymentResponse != null && paymentResponse.getData() != null) {
      detailsModel = new BookingDetails(
          MetroTokenClient.getPassDetailBooking(paymentResponse.getData().getBookingDetails()));
      event.properties().setBookingId(detailsModel.getBookingId());
    }

    if (paymentResponse != null && 5000 != paymentResponse.getCode()) {
      event.properties().setErrorCode(paymentResponse.getCode());
      if (detailsModel != null) event.properties().setBookingId(detailsModel.getBookingId());
    }

    if (paymentResponse == null && eventStatus == Event.EventStatus.FAILURE) {
      event.properties().setStepFailed("VALIDATION");
      event.properties().setReason(
          LannenoApplication.getLogPrefix() + ": Same Source/Destination Selected");
    }

    event.send();

    if (detailsModel != null && paymentResponse != null) {
      MetroTokenClient.sendChargedEvent(
          EventFactory.getChargedEvent(this.getApplicationContext()), eventStatus, detailsModel,
          paymentResponse.getCode());
    }
  }

  /**
   * Checks whether the current time falls in the window from 23:00 to 01:10, shifting dates so
   * that the window spans midnight. At 14:00 the time is before today's 23:00, so booking goes
   * ahead. At 23:30 it is past today's 01:10, so endTime moves to tomorrow 01:10 and the time lies
   * inside the window. At 00:30 it is first moved a day ahead, being before today's 01:10, and is
   * again inside. Inside the window, agencies with isShowExpiryTokenMessage get the QR validity
   * dialog first.
   */
  private void proceedWithPayment(PaymentDetails paymentDetails) {

    TripInfo tripInfo = tripFragment.getTripInfo();
    Calendar c = Calendar.getInstance();
    // This local startTime hides the booking-timer field of the same name inside this method.
    Calendar startTime = Calendar.getInstance();
    startTime.set(Calendar.HOUR_OF_DAY, 23);
    startTime.set(Calendar.MINUTE, 00);
    Calendar endTime = Calendar.getInstance();
    endTime.set(Calendar.HOUR_OF_DAY, 01);
    endTime.set(Calendar.MINUTE, 10);

    if (c.compareTo(endTime) <= 0) {
      c.add(Calendar.DATE, 1);
    }

    if (startTime.compareTo(endTime) < 0) {
      startTime.add(Calendar.DATE, 1);
    }

    if (c.before(startTime)) {
      finishBooking(tripInfo, paymentDetails);
      return;
    }

    if (c.after(endTime)) {
      endTime.add(Calendar.DATE, 1);
    }

    Log.d("astrix", "Start Time " + startTime.getTime());
    Log.d("astrix", "End Time " + endTime.getTime());
    Log.d("astrix", "Comparing , Current Time " + c.getTime());
    if (!company.isShowExpiryTokenMessage()) {
      finishBooking(tripInfo, paymentDetails);
    } else if (c.getTime().before(endTime.getTime()) || c.getTime().equals(endTime.getTime())) {
      showQrValidityDialog(paymentDetails);
    } else {
      finishBooking(tripInfo, paymentDetails);
    }
  }

  /**
   * Warns that the QR ticket is valid only until the next reset time given by TicketPresenter2.
   * Continue runs finishBooking with the same trip and payment details, and Cancel only dismisses
   * the dialog, so nothing is booked.
   */
  private void showQrValidityDialog(PaymentDetails paymentDetails) {
    final TripInfo tripInfo = tripFragment.getTripInfo();
    final PaymentDetails payments = paymentDetails;
    String nextResetTimeTxt =
        "QR ticket will only be valid till " + TicketPresenter2.newDateFormat()
            .format(TicketPresenter2.nextResetTime().getTime());
    final MessageDialog messageDialog = new MessageDialog(this);
    MessageDialog.ButtonListener buttonListener = new MessageDialog.ButtonListener() {
      @Override public void onPositiveButtonClick() {
        finishBooking(tripInfo, payments);
      }

      @Override public void onNegativeButtonClick() {
        messageDialog.dismiss();
      }
    };

    messageDialog.display(R.drawable.ic_pass_renewal, getString(R.string.please_note),
        nextResetTimeTxt, getString(R.string.continue_a), getString(R.string.cancel), true,
        buttonListener);
    messageDialog.show();
  }

  /**
   * Status-check responses are turned back into request-style lists, with each booking's item type
   * taken from its first booking item. They are then handled like a live booking result. A
   * profile-info response exits through doExit, and other request types are ignored.
   */
  @Override
  public void onSuccessResponseReceived(RequestType requestType, Object responseObj) {
    AppLogger.log(this, TAG, "RequestType :" + requestType, 1);
    switch (requestType) {
      case AGENCY_STATUS_CHECK:
        AgencyPaymentResponse agencyPaymentResponse = (AgencyPaymentResponse) responseObj;
        List<BookingDetails> bookingDetailsList =
            BookingDetails.castReverse(agencyPaymentResponse.getData().getBookingDetails());

        for (BookingDetails bookingDetails : bookingDetailsList) {
          bookingDetails.setItemType(ItemType.valueOf(
              bookingDetails.getBookingItemsList().get(0).getItemType()));
        }

        List<com.ralrobex.domain.payment.l1.PaymentDetails> paymentDetailsList =
            new ArrayList<com.ralrobex.domain.payment.l1.PaymentDetails>();
        paymentDetailsList.add(agencyPaymentResponse.getData().getPaymentDetails());

        handleBookingResponse(agencyPaymentResponse, bookingDetailsList,
            PaymentDetails.castReverse(paymentDetailsList));
        break;
      case GET_PROFILE_INFO_REQ:
        doExit();
        break;
    }
  }

  /**
   * Returns RESULT_OK with the page title, the agency and the ACTIVE_BOOKING_FRAGMENT flag set to
   * true, and with no ticket data.
   */
  private void doExit() {
    Intent intent = getIntent();
    intent.putExtra(EXTRA_PAGE_TITLE, pageTitle);
    intent.putExtra(COMPANY, company);
    intent.putExtra(ACTIVE_BOOKING_FRAGMENT, true);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * A server error on a status check also carries an AgencyPaymentResponse. It therefore goes
   * through the same conversion into handleBookingResponse, where the response code decides
   * between success and failure.
   */
  @Override public void onServerErrorResponseReceived(RequestType requestType,
      Object errorObject,
      LannenoException.ErrorCode errorCode) {
    AppLogger.log(this, TAG, "RequestType in Server Error :" + requestType, 1);
    switch (requestType) {
      case AGENCY_STATUS_CHECK:
        AgencyPaymentResponse agencyPaymentResponse = (AgencyPaymentResponse) errorObject;
        List<BookingDetails> bookingDetailsList =
            BookingDetails.castReverse(agencyPaymentResponse.getData().getBookingDetails());

        for (BookingDetails bookingDetails : bookingDetailsList) {
          bookingDetails.setItemType(ItemType.valueOf(
              bookingDetails.getBookingItemsList().get(0).getItemType()));
        }

        List<com.ralrobex.domain.payment.l1.PaymentDetails> paymentDetailsList =
            new ArrayList<com.ralrobex.domain.payment.l1.PaymentDetails>();
        paymentDetailsList.add(agencyPaymentResponse.getData().getPaymentDetails());

        handleBookingResponse(agencyPaymentResponse, bookingDetailsList,
            PaymentDetails.castReverse(paymentDetailsList));

        break;
    }
  }

  /**
   * Client-side failures are mapped to a message, and any unlisted error type falls back to the
   * server message. The progress dialog is then dismissed and QuickPay is reset when it exists.
   */
  @Override
  public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType,
      VolleyError error) {
    AppLogger.log(this, TAG, "RequestType in Client Error :" + requestType, 1);
    String errorMsg;
    switch (errorType) {
      case TIMEOUT_ERROR:
        errorMsg = getString(R.string.err_timeout_msg);
        break;
      case SERVER_ERROR:
        errorMsg = getString(R.string.err_server_msg);
        break;
      case NO_INTERNET_ERROR:
        errorMsg = getString(R.string.no_internet_msg);
        break;
      default:
        errorMsg = getString(R.string.err_server_msg);
    }
    SnackbarUtils.showWithDuration(findViewById(android.R.id.content), errorMsg, Snackbar.LENGTH_LONG);
    ProgressDialogUtils.dismiss();
    if (quickPayFragment != null) {
      quickPayFragment.reset();
    }
  }

  /**
   * For request code 100, a result of RESULT_OK or 1 clears the pass id held by the trip fragment.
   * Other request codes and results are ignored.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case 100:
        switch (resultCode) {
          case RESULT_OK:
          case 1:
            tripFragment.clearPassId();
            break;
        }
        break;
    }
  }
}
