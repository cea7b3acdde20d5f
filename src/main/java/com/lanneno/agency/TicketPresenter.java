/*
 * Runs the bus ticket purchase flow for the BEST and NMMT agencies. An entry screen first binds
 * through associateView and then calls this class for route lists, stops, fares and a Wi-Fi scan
 * for the conductor's hotspot; a ticket purchase passes the shared TicketInfo and the built
 * booking details to the payment options screen. Before a purchase, checkForPendingTicket looks
 * for an unpaid earlier ticket in local storage, in preferences or through a GET_PENDING_TICKETS
 * request, then either opens a pending payment screen or calls the caller's listener. Server
 * answers come back through the three ResponseCallback methods, keyed by RequestType. The view,
 * company and ticketInfo fields tie the steps together, so associateView must run first and
 * setCompany must run before the pending check.
 */
package com.lanneno.agency;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l0.User;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.conductor.ValidationStatus;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.WifiHelperCallback;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.interactor.ApEntry;
import com.google.gson.Gson;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.zallevik.TicketPresenter2;
import com.zallevik.TicketView;
import com.zallevik.ticket.PendingTicketPresenter;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.asynctask.CalculateFareAsyncTask;
import com.lanneno.agency.best.mticketing.asynctask.GetCSVFileListAsyncTask;
import com.lanneno.agency.best.mticketing.asynctask.GetRouteDetailsAsyncTask;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.BestTicketPaymentManager;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.mticketing.ui.BestBuyTicketConnectionActivity;
import com.lanneno.agency.best.mticketing.ui.BestPendingTicketPaymentActivity;
import com.lanneno.agency.nmmt.model.GetPendingTicketsResponse;
import com.lanneno.agency.nmmt.model.PreBookingDetails;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.optimizedS1.TicketPaymentManager;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.communication.ui.ConductorConnectionErrorActivity;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.FacebookEventLogger;
import com.lanneno.event.clevertap.analytics.NmmtBusTicketEvent;
import com.lanneno.event.clevertap.analytics.PaymentLabels;
import com.lanneno.event.clevertap.analytics.RouteVerificationEvent;
import com.lanneno.event.clevertap.analytics.UserWalletTracking;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.LannenoException.ErrorCode;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.NoNetworkDialog;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.NFeedBackActivity;
import com.lanneno.ui.PendingPaymentActivity;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.utils.Enums;
import com.garrerel.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Acts as the fare task's listener and as the ResponseCallback of the payment requests, the
 * profile client and the pending ticket client it builds. Every payment, profile and pending
 * ticket answer for those requests therefore arrives in onSuccessResponseReceived,
 * onServerErrorResponseReceived or onClientErrorResponseReceived, which switch on the RequestType.
 */
public class TicketPresenter implements TicketPresenter2,ResponseCallback, CalculateFareAsyncTask.CalculateFareListener{
	/**
	 * The interface view set by associateView when the activity implements it, or set through
	 * setTicketView. onAPFound uses it only when no entryView is bound.
	 */
	private TicketView ticketView;
	/**
	 * The activity passed to associateView, used as the Context for intents, dialogs, storage and
	 * analytics. Many methods cast it to Activity to finish it or to start screens for a result,
	 * so it has to be an Activity.
	 */
	private Context view;
	/**
	 * Extra keys for the conductor error screen intent that onScanResultsFound fills: the agency,
	 * the ValidationStatus, and the list of raw scan results.
	 */
	public static final String i_KEY_AGENCY = "AGENCY";
	public static final String i_KEY_CONDUCTOR_ERROR = "CONDUCTOR_ERROR";
	public static final String i_KEY_CONDUCTOR_NEARBY = "CONDUCTOR_NEARBY";
	/**
	 * Extra key under which proceedToTicketBuy attaches the NMMT pre-booking details to the
	 * payment options intent.
	 */
	public static final String PREBOOK_DETAILS = "PREBOOK_DETAILS";

	/**
	 * While true, onScanResultsFound and startErrorScreen skip opening the conductor error screen
	 * for the wrong direction and wrong route cases.
	 */
	private boolean isWifiRescan=false;

	/**
	 * The agency chosen by setCompany or fetchRouteListFor. It selects the BEST or NMMT branch in
	 * the pending checks, in the sync status receiver, in the multiple conductor case and in the
	 * GET_PENDING_TICKETS answer.
	 */
	private Agency2 company;

	private PaymentFlowAnalytics mPaymentFlowClient;
	/**
	 * The payment request that associateView builds for BEST with this presenter as its listener.
	 * The pending ticket clients wrap this request, so their answers come back here.
	 */
	private PaymentRequest mAgencyRequest;
	/**
	 * Supplies the auth token check that gates the pending ticket fetch and the purchase, and the
	 * profile request that checkForCustomerId sends.
	 */
	private UserProfileManager userProfileClient;

	/**
	 * Saved with every ticket that storeTicketLocally writes. It stays null unless
	 * setPaymentDetailsList is called, and a stored ticket with null payment details counts as
	 * unpaid in checkForPendingTicket.
	 */
	private ArrayList<PaymentDetails> paymentDetailsList;
	/**
	 * The booking that proceedToTicketBuy builds last. The two-argument storeTicketLocally saves
	 * this booking.
	 */
	private BookingDetails bookingDetails;
	private TicketLocalStorageData bestMTicketLocalStorageData;
	/**
	 * Set once the network countdown has acted. It keeps a later tick, or the finish call, from
	 * running the purchase or the error dialog a second time.
	 */
	private boolean countDownTimerStopped;
	/**
	 * The first scan entry whose SSID equals the conductor name, kept by validateWifiResult and
	 * returned for a VALID result.
	 */
	private ApEntry validScanResult;
	/**
	 * The first of two exact SSID matches, kept by validateWifiResult and returned for BEST when
	 * several conductors are seen.
	 */
	private ApEntry multipleScanResult;
	/**
	 * The caller's listener. It is called when no pending ticket needs paying, so the caller can
	 * go on, and it is reused by the retry button of the pending payment error dialog.
	 */
	private PendingTicketPresenter.PendingTicketListener pendingCB;
	/**
	 * The ticket being built, shared by the fare, route detail, scan and purchase steps.
	 * associateView creates a fresh one, and checkNetworkAndProceed and the setters replace it.
	 */
	private TicketInfo ticketInfo;

	/**
	 * Maps each agency to its profile creation source. proceedToTicketBuy looks the agency up here
	 * and gets null for any agency not in the map.
	 */
	private static final Map<Agency2, ProfileSourceHolder.ProfileSource> COMPANY_PROFILE_CREATION_SOURCE_MAP;
	/**
	 * Filled by the inject call in the constructor. It is handed to sendAloggerLog together with
	 * each payment result.
	 */
	@Inject
	public com.ralrobex.logger.EventLogger aLogger;

	/**
	 * The data of the last successful payment response, kept when AGENCY_MAKE_PAYMENT succeeds.
	 */
	private AgencyPaymentResponse.AgencyPaymentResponseData bestMTicketPaymentResponseData;
	/**
	 * The booking's reference id as read before makePayment appends the waybill data. The stored
	 * ticket is marked synced by this plain id, and the id also appears in the payment logs.
	 */
	private String companyRefIdWithoutWaybill;
	/**
	 * The session id that makePayment reads from the BestLastSessionId preference, or an empty
	 * string when none is saved. It is logged with every payment outcome.
	 */
	private String sessionIdOfTicketReceived;

	static {
		// Only BEST and NMMT have a profile creation source.
		COMPANY_PROFILE_CREATION_SOURCE_MAP = new HashMap<>();
		COMPANY_PROFILE_CREATION_SOURCE_MAP.put(Agency2.BEST, ProfileSourceHolder.ProfileSource.BEST_MTICKET);
		COMPANY_PROFILE_CREATION_SOURCE_MAP.put(Agency2.NMMT, ProfileSourceHolder.ProfileSource.NMMT_TICKET);
	}
	@Inject
	public TicketPresenter() {
		// Asks the application component to inject this instance's @Inject fields, which fills
		// aLogger.
		ComponentLocator.getComponent(D2AppC.class).inject(this);
	}

	// BEGIN: Getter/setter
    public ArrayList<PaymentDetails> getPaymentDetailsList() {
        return paymentDetailsList;
    }

    public void setPaymentDetailsList(ArrayList<PaymentDetails> paymentDetailsList) {
        this.paymentDetailsList = paymentDetailsList;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    /**
     * Returns null until setCompany or fetchRouteListFor has run.
     */
    public Agency2 getCompany() {
		return company;
	}
	@Override
	public void setCompany(Agency2 company) {
		this.company = company;
	}

	/**
	 * Copies the selection into the shared ticketInfo and runs the fare task on its own one-thread
	 * executor. Calling shutdown straight after the submit still lets the queued task run, and the
	 * thread ends once the task is done. The answer arrives in onFareCalculated, which multiplies
	 * the fare by the ticket count stored here.
	 */
	public void getFare(Agency2 agency,IRoute route, IStop selectedStopFrom, IStop selectedStopTo, int numberOfTickets) {
		ticketInfo.setFromStop(selectedStopFrom);
		ticketInfo.setToStop(selectedStopTo);
		ticketInfo.setRoute(route);
		ticketInfo.setNumberOfTickets(numberOfTickets);
		ExecutorService executor = Executors.newFixedThreadPool(1);
		new CalculateFareAsyncTask(view, this, ticketInfo, agency).executeOnExecutor(executor);
		executor.shutdown();
	}

	/**
	 * Takes the ticket count from the recent ticket. The route and stops are cast to Route and
	 * Stop for the task, so any other IRoute or IStop type throws a ClassCastException.
	 */
	public void getFare(Agency2 agency, IRoute route, IStop selectedStopFrom, IStop selectedStopTo, RecentTicket recentTicket) {
		ticketInfo.setFromStop(selectedStopFrom);
		ticketInfo.setToStop(selectedStopTo);
		ticketInfo.setRoute(route);
		ticketInfo.setNumberOfTickets(recentTicket.getNumOfTickets());
		ExecutorService executor = Executors.newFixedThreadPool(1);
		new CalculateFareAsyncTask(view, this, (Route) route, (Stop) selectedStopFrom, (Stop) selectedStopTo, recentTicket, agency).executeOnExecutor(executor);
		executor.shutdown();
	}

	/**
	 * Must be the first call. It stores the activity and starts a fresh TicketInfo, which drops
	 * any earlier selection. It binds whichever of the two view interfaces the activity
	 * implements, and it builds the profile client, the analytics client and a payment request
	 * that is always for BEST, whatever the company is.
	 */
	@Override
	public void associateView(Activity view) {
		this.view = view;
		ticketInfo = new TicketInfo();
		// Two different TicketView types are checked, this package's and the imported one; an
		// activity can implement either one or both.
		if(this.view instanceof TicketView) {
			ticketView = (TicketView) this.view;
		}
		if (this.view instanceof com.lanneno.agency.TicketView) {
			entryView = (com.lanneno.agency.TicketView) this.view;
		}
		this.userProfileClient = new UserProfileManager(this.view, this);
		mPaymentFlowClient =new PaymentFlowAnalytics(view);
		initAgencyRequest(this.view, Agency2.BEST, this);
	}

	/**
	 * With BEST the check reads local storage; with any other agency it hands over to
	 * checkForPendingTickets, which acts only for NMMT. Each BEST path ends in one of three ways:
	 * a pending payment screen opens, a broadcast or server answer is awaited, or pendingCB is
	 * called at once.
	 */
	@Override
	public void checkForPendingTicket(PendingTicketPresenter.PendingTicketListener pendingCB) {
		this.pendingCB = pendingCB;
		if (company != Agency2.BEST) {
			checkForPendingTickets(company);
		} else {
            TicketStorage ticketStorage = TicketStorage.getInstance(view);
            TicketLocalStorageData ticketStorageData = ticketStorage.getUnsyncedBestTicketData();

            // A stored but unsynced BEST ticket exists. Without payment details it was never paid,
            // so its pending payment screen opens directly; with payment details, the sync status
            // answer is awaited instead.
            if (ticketStorageData != null) {
                //Pending ticket found.
                //Check for payment status as well
                if (ticketStorageData.getPaymentDetailsArray() == null)
                {
                    ProgressDialogUtils.dismiss();
                    view.startActivity(new Intent(view, BestPendingTicketPaymentActivity.class));
                }
                else
                {
                    //Let company know to sync the ticket
	                LocalBroadcastManager.getInstance(view).registerReceiver(mLastTicketSyncStatusReceiver,
                                                              new IntentFilter(company.getAgencyConfig().getLastTicketStatusAction()));

	                // The receiver is registered before this broadcast goes out, so a status
	                // answer sent in reply on the last ticket status action is not missed. The
	                // receiver unregisters itself after the first answer.
	                broadcastMakePaymentIntent();
                    logAutoSyncFromActivity("TicketHomeActivity");
                }

            } else if (this.userProfileClient.hasAuthToken()
                    && SharedPreferenceConnector.readBoolean(view, "is_best_ticket_history_sync_required", true)) {
	            // This runs only for a signed-in user while the history sync flag is still set,
	            // and the flag defaults to true. The GET_PENDING_TICKETS success for BEST clears
	            // the flag, so the server is asked once until that answer arrives.
	            ProgressDialogUtils.dismiss();
                ProgressDialogUtils.show(false, view, "Setting up your ticketing experience");
				// A new client wraps the shared mAgencyRequest, so the answer comes back to
				// onSuccessResponseReceived with the BEST branch.
				AgencyPaymentClient agencyRequest = new AgencyPaymentClient();
				agencyRequest.setAgency(mAgencyRequest);
				agencyRequest.getPendingTickets(Agency2.BEST,
						AgencyPaymentClient.CompanyStatus.SUCCESS, AgencyPaymentClient.PaymentStatus.FAILED, ItemType.TICKET);

				HashMap<String, Object> propValue = new HashMap<>();
				propValue.put("extra_param_1", "Pending ticket check");

				CleverTapEventManager.getInstance(view).sendEvent("API Call",
						TicketPresenter.class.getName(), "Best Pending Ticket", propValue);
            }
            else {
                // Nothing is pending and no fetch is needed, so the caller is told to go on.
                this.pendingCB.onPendingTicket();
                ProgressDialogUtils.dismiss();
            }
        }
    }

    /**
     * Sends a global broadcast on the company's pending payment action. company must be set, or
     * getAgencyConfig is called on null.
     */
    public void broadcastMakePaymentIntent() {
		Intent makePaymentIntent = new Intent();
		makePaymentIntent.setAction(company.getAgencyConfig().getPendingPaymentTicketAction());
		view.sendBroadcast(makePaymentIntent);
	}

    /**
     * For any agency other than NMMT this method does nothing. For NMMT the paths match the BEST
     * ones: a stored last ticket starts a sync and waits for the status broadcast, the server is
     * asked while the sync flag is set, and otherwise pendingCB is called.
     */
    private void checkForPendingTickets(Agency2 agency) {
		boolean isNmmtAgency = agency == Agency2.NMMT;
        if (isNmmtAgency) {
            // The last NMMT ticket is kept as JSON under the agency's last ticket key, and
            // getPendingTicketInfo writes it. A blank or missing value means no ticket is stored.
            String nmmtInfoString =
                    (SharedPreferenceConnector.readString(view, agency.getAgencyConfig().getLastTicketKey(), "")).trim();

            if (!Utils.isNullOrEmpty(nmmtInfoString) ) {
	            LocalBroadcastManager.getInstance(view).registerReceiver(mLastTicketSyncStatusReceiver,
                                                                  new IntentFilter(agency.getAgencyConfig().getLastTicketStatusAction()));
                // The receiver is registered before the sync and the broadcast start, so their
                // status answer is not missed.
                new TicketPaymentManager(view, agency).syncTicket();

                logAutoSyncFromActivity("TicketHomeActivity");

                Intent makePaymentIntent = new Intent();
                makePaymentIntent.setAction(agency.getAgencyConfig().getPendingPaymentTicketAction());
                view.sendBroadcast(makePaymentIntent);

            } else if (this.userProfileClient.hasAuthToken()
                    && SharedPreferenceConnector.readBoolean(view, agency.getAgencyConfig().getNmmtSyncFlagKey(), true)) {
                // The NMMT sync flag is read under the agency's own key, and it is cleared in the
                // GET_PENDING_TICKETS success branch for NMMT.
                AgencyPaymentClient agencyRequest = new AgencyPaymentClient();
                agencyRequest.setAgency(mAgencyRequest);

                agencyRequest.getPendingTickets(agency,
                        AgencyPaymentClient.CompanyStatus.SUCCESS, AgencyPaymentClient.PaymentStatus.FAILED, ItemType.TICKET);
            } else {
				// pendingCB is called before the repeat user event is sent, so the caller can go
				// on while the analytics still run.
				pendingCB.onPendingTicket();
				ProgressDialogUtils.dismiss();
                TicketStorage ticketStorage = TicketStorage.getInstance(view);

                // A stored earlier ticket for this agency marks the user as a repeat user for the
                // event.
                if (ticketStorage.getLatestTicketData(agency) != null)
                {
                    // user has ticketed on NMMT before
                    NmmtBusTicketEvent.NmmtBusTicketBuilder eventBuilder = new NmmtBusTicketEvent.NmmtBusTicketBuilder().setRepeatUser("REPEAT_USER");
                    NmmtBusTicketEvent event = eventBuilder.buildFor(agency);

                    CleverTapEventManager.getInstance(view).trackEvent(event,view);
                }
            }

        }
    }

    /**
     * Sends a UI event whose first parameter names the screen that started the automatic sync.
     */
    public void logAutoSyncFromActivity(String fromActivity) {
        HashMap<String, Object> propValue = new HashMap<>();
        propValue.put("extra_param_1", "S1 from : " + fromActivity);

        CleverTapEventManager cleverTapEventManager = CleverTapEventManager.getInstance(view);
        cleverTapEventManager.sendEvent("", TicketPresenter.class.getName(), "UI", propValue);
    }

    /**
     * Binds a payment request for the agency to the given callback. associateView passes this
     * presenter, so the answers come back to the ResponseCallback methods.
     */
    private void initAgencyRequest(Context context, Agency2 company,
			ResponseCallback responseCallback) {
		mAgencyRequest = AgencyAdapter.getAgencyInstance(context, company);
		mAgencyRequest.createWebRequestClient(context);
		mAgencyRequest.setResponseListener(responseCallback);
	}

	public void addToRecentTickets(){
	}



	/**
	 * Shown when the 15 second network wait ends offline. Retry runs checkNetworkAndProceed again
	 * with the same ticketInfo, Cancel does nothing, and the dialog cannot be dismissed by tapping
	 * outside it.
	 */
	private void showLannenoNoInternetErrorDialog() {
		MessageDialog msgDialog = new MessageDialog(view);
		MessageDialog.ButtonListener listener = new MessageDialog.ButtonListener() {

			@Override
			public void onPositiveButtonClick() {
				checkNetworkAndProceed(ticketInfo);
			}

			@Override
			public void onNegativeButtonClick() {

			}
		};
		msgDialog.display(R.drawable.ic_alert, "No Internet!", view.getString(R.string.internet_could_not_be_restored), "Retry", "Cancel", true, listener);
		msgDialog.setCancelable(false);
		msgDialog.show();
	}

	/**
	 * Waits up to 15 seconds and checks the network once per tick; CountDownTimer also runs a tick
	 * as soon as it starts, so an online device goes on at once. For example, if the network
	 * returns about 3 seconds in, that tick dismisses the progress dialog, calls
	 * proceedToTicketBuy, sets the flag and cancels the timer. If no tick finds a network,
	 * onFinish shows the retry dialog.
	 */
	@Override
	public void checkNetworkAndProceed(ITicketInfo itktInfo){
		ticketInfo = (TicketInfo)itktInfo;
		countDownTimerStopped = false;
		ProgressDialogUtils.show(false, view,"Checking Internet Connectivity");
			new CountDownTimer(15000,1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if(NoNetworkDialog.isNetworkAvailable(view)){
						if (!countDownTimerStopped) {
							ProgressDialogUtils.dismiss();
							proceedToTicketBuy(ticketInfo);
							countDownTimerStopped = true;
							this.cancel();
						}
					}
				}

				@Override
				public void onFinish() {
					if(!countDownTimerStopped) {
						ProgressDialogUtils.dismiss();
						// The flag is still false only when no tick found a network during the
						// whole wait.
						sendRouteSelectionEvent("Internet not available.", "Best_MTicket_Buy_Ticket");
						showLannenoNoInternetErrorDialog();
						EventLogger.getInstance().logExtras("Internet not connected!", "NoWiFi_NoData", null);
						DebugLogger.getInstance().logDebug("Internet not connected!");
					}
				}
			}.start();

	}

	/**
	 * Needs a fare, route, stops and stage stops in ticketInfo, because the event and the booking
	 * items read all of them. Without an auth token the user is sent to profile creation with the
	 * company's source instead, and the current activity finishes.
	 */
	public void proceedToTicketBuy(TicketInfo ticketInfo){
		if(userProfileClient.hasAuthToken()) {
			addToRecentTickets();
			Event<BookingResponseEvent> event = EventFactory.getBookingResponseEvent(view.getApplicationContext());
			event.properties().setStatus("SUCCESS");
			event.properties().setRouteNumber(ticketInfo.getRoute().getAliasName());
			event.properties().setSource(ticketInfo.getFromStop().getAliasName());
			event.properties().setDestination(ticketInfo.getToStop().getAliasName());
			UserProfileManager userProfileManager = new UserProfileManager(view.getApplicationContext());
			Boolean consentAccepted = userProfileManager.getPersonalDataCollectionAccepted();
			event.properties().setGDPRAccepted(String.valueOf((consentAccepted != null ? consentAccepted : false)));
			event.send();

			mPaymentFlowClient.sendPaymentEvent(PaymentLabels.TransitProduct.BEST_TICKET.getLabel());
			Intent proceedToTicketBuy = new Intent(view, PaymentOptionsActivity.class);
			proceedToTicketBuy.putExtra("TICKETINFO", ticketInfo);
			ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();
			// The booking total is the single fare times the ticket count: a 10.0 fare for 3
			// tickets gives a total of 30.0, stored as PricingDetails and as the string "30.0".
			bookingDetails = new BookingDetails(PaymentAction.ISSUE, getCompany(), ItemType.TICKET, new
					PricingDetails(ticketInfo.getFare().getAmount() * ticketInfo.getNumberOfTickets()));
			bookingDetails.setAmount(Double.toString(ticketInfo.getFare().getAmount() * ticketInfo.getNumberOfTickets()));
			// getItem adds one item per ticket, each priced at the single fare.
			bookingDetails.setItems(Item.cast(getItem(ticketInfo)));
			bookingDetailsList.add(bookingDetails);
			proceedToTicketBuy.putParcelableArrayListExtra("BOOKING_DETAILS", bookingDetailsList);
			// NMMT also needs a pre-booking record with the route, the adult count, the direction
			// and both stops; the stops are cast to Stop.
			if (company == Agency2.NMMT) {
				PreBookingDetails preBooking = new PreBookingDetails();
				preBooking.setRoute(ticketInfo.getRoute().getRouteId());
				preBooking.setAdultCount(String.valueOf(ticketInfo.getNumberOfTickets()));
				preBooking.setDirection(ticketInfo.getRouteDirection().getValue());
				preBooking.setFrom((Stop) ticketInfo.getFromStop());
				preBooking.setTo((Stop) ticketInfo.getToStop());
				proceedToTicketBuy.putExtra(PREBOOK_DETAILS, preBooking);
			}
			view.startActivity(proceedToTicketBuy);
		} else {
			Intent captureConsent = new Intent(view, ProfileCreationActivity.class);
			// An agency missing from the map passes a null profile creation mode.
			captureConsent.putExtra("profile_creation_mode", COMPANY_PROFILE_CREATION_SOURCE_MAP.get(company));
			view.startActivity(captureConsent);
			((Activity) view).finish();
		}
	}

	/**
	 * Expects an unsynced BEST ticket in storage, as found by checkForPendingTicket. It keeps the
	 * plain reference id and the session id for the answer handlers, puts the waybill data into
	 * the reference id, converts the first item's activation date to UTC, and sends a wallet
	 * payment whose answer comes back as AGENCY_MAKE_PAYMENT.
	 */
	public void makePayment(ArrayList<PaymentDetails> paymentDetailsArray) {
		TicketStorage storage = TicketStorage.getInstance(view);
		TicketLocalStorageData ticketData = storage.getUnsyncedBestTicketData();
		BookingDetails bookingDetails = ticketData.getBookingDetails();

		// Kept before the reference id is rewritten, because onSuccessResponseReceived and the
		// BOOKING_ALREADY_PROCESSED case mark the stored ticket synced by this plain id.
		this.companyRefIdWithoutWaybill = bookingDetails.getCompanyReferenceId();
		this.sessionIdOfTicketReceived = SharedPreferenceConnector.readString(view, "BestLastSessionId", "");
		bookingDetails.setCompanyReferenceId(BestTicketPaymentManager.getCompanyRefIdWithWayBill(bookingDetails, ticketData.getWayBillData()));

		//set activation date in UTC format
		String activationDate = bookingDetails.getItems().get(0).getActivationDate();
		activationDate = BestTicketPaymentManager.getTimeInUTC(activationDate);
		bookingDetails.getItems().get(0).setActivationDate(activationDate);
		ArrayList<BookingDetails> bookingDetailsArray = new ArrayList<>();
		bookingDetailsArray.add(bookingDetails);

		// A fresh request for the booking's own agency, with this presenter as listener.
		PaymentRequest request = getPaymentRequest(view, bookingDetails.getCompany(), this);
		AgencyPaymentClient client = new AgencyPaymentClient();
		client.setAgency(request);
		client.makePaymentViaWalletForTicketing(bookingDetailsArray,paymentDetailsArray);

	}

	private ArrayList<Item> getItem(TicketInfo ticketInfo) {
		ArrayList<Item> itemList = new ArrayList<>();
		itemList = getItemsFromTicketInfo(itemList, ticketInfo);
		return itemList;
	}

	/**
	 * Adds one ADULT item per ticket, each priced at the single fare and stamped with the current
	 * local time as "yyyy-MM-dd HH:mm:ss". For example, 2 tickets at a fare of 15.0 give two items
	 * of 15.0 each. Stop ids are parsed with Integer.parseInt, so an id that is not a number
	 * throws NumberFormatException, and the stage stops set by onFareCalculated must be present.
	 */
	private ArrayList<Item> getItemsFromTicketInfo(ArrayList<Item> itemList, TicketInfo ticketInfo) {
		for (int i = 0; i < ticketInfo.getNumberOfTickets(); i++) {

			PricingDetails pricingDetails = new PricingDetails(ticketInfo.getFare().getAmount());
			RouteDetails routeDetails = new RouteDetails();
			Item itemObj = new Item();
			itemObj.setItemAction(PaymentAction.ISSUE.getActionName());
			itemObj.setItemType(ItemType.TICKET.getItemType());
			SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateTime = sdfr.format(new Date());
			itemObj.setActivationDate(currentDateTime);
			itemObj.setIssuerTag("conductor");
			User user = new User();
			user.setType("ADULT");
			routeDetails.setRouteId(ticketInfo.getRoute().getRouteId());
			routeDetails.setRouteName(ticketInfo.getRoute().getAliasName());
			routeDetails.setSourceId(Integer.parseInt(ticketInfo.getFromStop().getBusStopsId()));
			routeDetails.setSourceStageId(Integer.parseInt(ticketInfo.getFromStageStop().getBusStopsId()));
			routeDetails.setSourceName(ticketInfo.getFromStop().getAliasName());
			routeDetails.setDestinationId(Integer.parseInt(ticketInfo.getToStop().getBusStopsId()));
			routeDetails.setDestinationStageId(Integer.parseInt(ticketInfo.getToStageStop().getBusStopsId()));
			routeDetails.setDestinationName(ticketInfo.getToStop().getAliasName());

			ArrayList<RouteDetails> routeDetailsList = new ArrayList<>();
			routeDetailsList.add(routeDetails);
			itemObj.setRouteDetails(RouteDetails.cast(routeDetailsList));
			itemObj.setPricingDetails(pricingDetails);
			itemObj.setItemAmount(pricingDetails.getTotalAmount());
			itemObj.setUser(user);
			itemList.add(itemObj);
		}
		return itemList;
	}
	/**
	 * Rebuilds server booking items as Item objects, one per booking item, each with its own total
	 * and routes. The activation date comes from the booking's date-time, read as a millisecond
	 * count in a string, so a value that is not a number makes Long.valueOf throw.
	 */
	private ArrayList<Item> createBookingItemsForPendingData(BookingDetails bookingDet) {
		List<BookingItems> bookingItemsData = bookingDet.getBookingItemsList();
		ArrayList<Item> itemList = new ArrayList<>();
		for (int i = 0; i < bookingItemsData.size(); i++) {

			PricingDetails pricingDetails = new PricingDetails(bookingDet.getBookingItemsList().get(i).getTotalAmount());
			User user = new User();
			user.setType("ADULT");

			Item itemObj = new Item();
			itemObj.setRouteDetails(RouteDetails.cast(RouteDetails.castReverse(bookingItemsData.get(i).getBookingItemRoutesList())));
			itemObj.setItemAction(PaymentAction.ISSUE.getActionName());
			itemObj.setItemType(ItemType.TICKET.getItemType());
			itemObj.setIssuerTag("conductor");
			itemObj.setPricingDetails(pricingDetails);
            itemObj.setItemAmount(pricingDetails.getTotalAmount());
			itemObj.setUser(user);
			SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String activationDate = sdfr.format(new Date(Long.valueOf(bookingDet.getBookingDateTime())));
			itemObj.setActivationDate(activationDate);
			itemList.add(itemObj);
        }
        return itemList;
    }
	/**
	 * Builds a payment request for the given agency and binds it to the callback; makePayment
	 * calls it with this presenter.
	 */
	protected PaymentRequest getPaymentRequest(Context context, Agency2 agency2,
										   ResponseCallback callback) {
			PaymentRequest request = AgencyAdapter.getAgencyInstance(context,
					agency2);
			request.createWebRequestClient(context);
			request.setResponseListener(callback);
			return request;
	}


	/**
	 * Can be called from the Wi-Fi helper's callback thread, so the dialog is posted through
	 * runOnUiThread. The route verification event is sent every time, while the dialog and the
	 * booking failure event are sent only when the SHOW_FEEDBACK resource is true. Both dialog
	 * buttons do nothing.
	 */
	@Override
	public void onCustomFailure(WifiStateEvent wifiState, long timeElapsed){
		addToRecentTickets();
		sendRouteVerificationEvent("Failure",wifiState.name(),timeElapsed);
		if(view.getResources().getBoolean(R.bool.SHOW_FEEDBACK)) {
			((Activity) view).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MessageDialog msgDialog = new MessageDialog(view);
					MessageDialog.ButtonListener listener = new MessageDialog.ButtonListener() {

						@Override
						public void onPositiveButtonClick() {

						}

						@Override
						public void onNegativeButtonClick() {
						}
					};
					msgDialog.display(R.drawable.ic_alert, view.getString(R.string.oh_snap), view.getString(R.string.wifi_error), view.getString(R.string.ok_got_it), view.getString(R.string.report_issue), false, listener);
					msgDialog.show();
					ProgressDialogUtils.dismiss();
				}
			});
			sendBookingResponseFailureEvent(ErrorCode.WIFI_COMMUNICATION_EXCEPTION, wifiState);
		}
	}

	/**
	 * Reads the route and both stops from ticketInfo, so a route must be chosen before any scan
	 * failure is reported.
	 */
	private void sendBookingResponseFailureEvent(LannenoException.ErrorCode errorCode, WifiStateEvent wifiEvents){
		Event<BookingResponseEvent> event = EventFactory.getBookingResponseEvent(view.getApplicationContext());
		event.properties().setStatus("FAILURE");
		event.properties().setStepFailed("Route Verification");
		event.properties().setErrorCode(errorCode.getCode());
		event.properties().setReason(wifiEvents.toString());
		event.properties().setRouteNumber(ticketInfo.getRoute().getAliasName());
		event.properties().setSource(ticketInfo.getFromStop().getAliasName());
		event.properties().setDestination(ticketInfo.getToStop().getAliasName());
		UserProfileManager userProfileManager = new UserProfileManager(view.getApplicationContext());
		Boolean consentAccepted = userProfileManager.getPersonalDataCollectionAccepted();
		event.properties().setGDPRAccepted(String.valueOf((consentAccepted != null ? consentAccepted : false)));
		event.send();
	}

	/**
	 * Walks the scan list and keeps the strongest finding. The first exact match gives VALID and a
	 * second gives MULTIPLE_CONDUCTOR and ends the loop; the opposite name, seen before any exact
	 * match, gives WRONG_DIRECTION; an SSID that has the name's first three characters and the
	 * same length, seen before either, gives WRONG_ROUTE. For conductor "abc01", opposite "abc02"
	 * and the list "abc77", "abc02", "abc01", the status goes WRONG_ROUTE, then WRONG_DIRECTION,
	 * then VALID. A null list gives NO_CONDUCTOR.
	 */
	private ValidationStatus validateWifiResult(String conductorName, String conductorOppositeName, List<ApEntry> scanResults){
		ValidationStatus isValidScanResultAvl = ValidationStatus.NO_CONDUCTOR;
		if(scanResults != null) {
			int matchCount = 0;
			List<ApEntry> matchingAccessPoints = new ArrayList<ApEntry>();
			boolean isOppositeAPScanned = false;
			boolean isValidConductorScanned = false;
			for(int loop = 0 ; loop < scanResults.size(); loop++){
				if (scanResults.get(loop).ssid.equals(conductorName)) {
					matchCount = matchCount + 1;
					if(matchCount == 1) {
						matchingAccessPoints.add(scanResults.get(loop));
						isValidScanResultAvl = ValidationStatus.VALID;
						isValidConductorScanned = true;
						validScanResult = scanResults.get(loop);
					}
					if(matchCount > 1){
						isValidScanResultAvl = ValidationStatus.MULTIPLE_CONDUCTOR;
						matchingAccessPoints.add(scanResults.get(loop));
						
						if(matchingAccessPoints.size() > 1){
							// The ratio of the two matches' average levels is only logged: levels
							// of -50 and -60 give 0.833. The window count difference is also only
							// logged.
							double pfracS = 1.0 * matchingAccessPoints.get(0).getLevelAvg()
                                 / matchingAccessPoints.get(1).getLevelAvg();

							int fwDiff = matchingAccessPoints.get(0).windowCount - matchingAccessPoints.get(1).windowCount;

							EventLogger.getInstance().logExtras("Power Fraction_S : "+pfracS,"fW diff: "+fwDiff, matchCount + "");
							// The first match is kept as the chosen entry, and the loop stops
							// after the second match, so any further matches are not looked at.
							multipleScanResult = matchingAccessPoints.get(0);
							break;
						}
					}
				} else if (scanResults.get(loop).ssid.equals(conductorOppositeName) && !isValidConductorScanned) {
					isValidScanResultAvl = ValidationStatus.WRONG_DIRECTION;
					isOppositeAPScanned = true;
				} else if(scanResults.get(loop).ssid.contains(conductorName.substring(0, 3)) && 
						scanResults.get(loop).ssid.length() == conductorName.length() 
						&& !isValidConductorScanned && !isOppositeAPScanned){
							// WRONG_ROUTE can still be replaced by a later exact or opposite
							// match, but a WRONG_DIRECTION or VALID status cannot fall back to it.
							isValidScanResultAvl = ValidationStatus.WRONG_ROUTE;
				}

			}
		}
		return isValidScanResultAvl;
	}

	/**
	 * Sorts the scan into a ValidationStatus and acts on it, returning the entry the Wi-Fi task
	 * should use. VALID returns the matched entry and calls onAPFound. MULTIPLE_CONDUCTOR does the
	 * same with the first match for BEST, but for NMMT it shows a dialog and returns null. The
	 * wrong direction and wrong route cases return the first scanned entry and open the error
	 * screen; the default case returns null and shows a dialog.
	 */
	@Override
	public ApEntry onScanResultsFound(List<ApEntry> scanResults, long timeToScan) {
		ApEntry apEntryToReturn = null; 
		ValidationStatus isValidScanResultAvl = validateWifiResult(WifiChipHolder.hotspotName, WifiChipHolder.getAlternateName(),scanResults);
		Intent intentToDialogErrorPage = new Intent(view,ConductorConnectionErrorActivity.class);
		intentToDialogErrorPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intentToDialogErrorPage.putExtra(
				i_KEY_AGENCY,
				this.company);
		intentToDialogErrorPage.putExtra(
				i_KEY_CONDUCTOR_ERROR,
				isValidScanResultAvl);
		intentToDialogErrorPage.putExtra("TICKETINFO", ticketInfo);
		// The raw scan results are copied out of each ApEntry into a plain list for the parcelable
		// extra of the error screen.
		List scanResultList = new ArrayList<>();
		for (ApEntry apEntry: scanResults) {
			scanResultList.add(apEntry.scanResult);
		}
		intentToDialogErrorPage.putParcelableArrayListExtra(
				i_KEY_CONDUCTOR_NEARBY, (ArrayList) scanResultList);
		((Activity)view).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtils.dismiss();
			}
		});

		// The default branch covers NO_CONDUCTOR and any status without a case of its own.
		switch (isValidScanResultAvl) {
		default: {
			DebugLogger.getInstance().logError(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.name());
			EventLogger.getInstance().logError(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.name());
			sendRouteVerificationEvent("Failure",WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.name(), timeToScan);
			sendBookingResponseFailureEvent(ErrorCode.CONDUCTOR_NOT_FOUND_NEARBY,WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND);
			addToRecentTickets();
			((Activity) view).runOnUiThread(new Runnable() {
				public void run() {
					MessageDialog msgDialog =
							new MessageDialog(view);
					msgDialog.display(R.drawable.ic_alert, view.getString(R.string.no_buses_nearby),
							view.getString(R.string.no_conductor),	view.getString(R.string.ok_got_it), "", false, null);
					msgDialog.show();
				}
			});
			break;
		}
		case VALID: {
			apEntryToReturn = validScanResult;
			DebugLogger.getInstance().logError(WifiStateEvent.AS_4Cb__CONDUCTOR_AP_FOUND.name());
			EventLogger.getInstance().logError(WifiStateEvent.AS_4Cb__CONDUCTOR_AP_FOUND.name());
			sendRouteVerificationEvent("Success Single AP", "", timeToScan);
			onAPFound();
			break;
		}
		case MULTIPLE_CONDUCTOR: {
			DebugLogger.getInstance().logError(WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP.name());
			EventLogger.getInstance().logError(WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP.name());
			// The agencies are compared by company name, and an agency other than BEST or NMMT
			// falls through with no action and a null return.
			if (company.getCompanyName().equals(Agency2.BEST.getCompanyName())) {
				apEntryToReturn = multipleScanResult;
				sendRouteVerificationEvent("Success Multiple AP", "", timeToScan);
				onAPFound();
			} else if (company.getCompanyName().equals(Agency2.NMMT.getCompanyName())) {
				sendRouteVerificationEvent("Failure",
						WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP.name(), timeToScan);
				sendBookingResponseFailureEvent(ErrorCode.MULTIPLE_CONDUCTORS_FOUND_NEARBY, WifiStateEvent.AS_4Cd__MULTIPLE_CONDUCTOR_AP);

				((Activity) view).runOnUiThread(new Runnable() {
					public void run() {
						MessageDialog msgDialog =
								new MessageDialog(view);
						msgDialog.display(R.drawable.ic_alert, view.getString(R.string.please_note),
								view.getString(R.string.multiple_conductor), view.getString(R.string.ok_got_it), "", false, null);
						msgDialog.show();
					}
				});
			}
			break;
		}
		case WRONG_DIRECTION: {

			apEntryToReturn = scanResults.get(0);
			DebugLogger.getInstance().logError(WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP.name());
			EventLogger.getInstance().logError(WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP.name());
			sendRouteVerificationEvent("Failure",WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP.name(), timeToScan);
			sendBookingResponseFailureEvent(ErrorCode.CONDUCTOR_NOT_FOUND_NEARBY,WifiStateEvent.AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP);
			addToRecentTickets();
			startErrorScreen(intentToDialogErrorPage);
			break;
		}
		case WRONG_ROUTE: {

			DebugLogger.getInstance().logError(WifiStateEvent.AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP.name());
			EventLogger.getInstance().logError(WifiStateEvent.AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP.name());
			sendRouteVerificationEvent("Failure", WifiStateEvent.AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP.name(), timeToScan);
			sendBookingResponseFailureEvent(ErrorCode.CONDUCTOR_NOT_FOUND_NEARBY, WifiStateEvent.AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP);
			// Unlike the wrong direction case, this branch starts the error screen directly on the
			// calling thread with request code 8002, rather than through startErrorScreen's UI
			// thread post with 8001.
			apEntryToReturn = scanResults.get(0);
			addToRecentTickets();
			if (!isWifiRescan) {
				((Activity) view).startActivityForResult(intentToDialogErrorPage,
						8002);
			}
			break;
		}
		}
		return apEntryToReturn;
	}

	/**
	 * Posts to the UI thread and opens the error screen for a result with request code 8001,
	 * unless isWifiRescan is set.
	 */
	public void startErrorScreen(final Intent intentToDialogErrorPage) {
		((Activity)view).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isWifiRescan) {
					((Activity) view).startActivityForResult(intentToDialogErrorPage,
							8001);
				}
			}
		});
	}

	/**
	 * Tells the bound entry screen that the conductor was found, or, when no entry screen is
	 * bound, tells the other view that the ticket view is ready; in that case ticketView must be
	 * set.
	 */
	public void onAPFound(){
		if (entryView != null) {
			entryView.onConductorFound();
			return;
		}
		ticketView.onTicketViewReady();
	}


	/**
	 * Opens the screen that connects to the conductor, passing the ticket, the booking reference
	 * id, the booking in a one-item list, the payment details, the correlation id and the wallet
	 * tracking data.
	 */
	public void navigateToTokenScreen(ArrayList<PaymentDetails> paymentDetailsList, BookingDetails bookingDetails, UserWalletTracking walletTracking){
		ArrayList<BookingDetails> bookingDetailsArray = new ArrayList<>();
		bookingDetailsArray.add(bookingDetails);
		Intent TokenRedeem = new Intent(view, BestBuyTicketConnectionActivity.class);
		TokenRedeem.putExtra("ticketInfo", ticketInfo);
		TokenRedeem.putExtra("bestMTicketBookingResponse", bookingDetails.getCompanyReferenceId());
		TokenRedeem.putExtra("bestMTicketBookingResponseData", bookingDetailsArray);
		TokenRedeem.putParcelableArrayListExtra("bestMTicketPaymentResponseData", paymentDetailsList);
		TokenRedeem.putExtra("correlationId", ticketInfo.getCorrelationId());
		TokenRedeem.putExtra("wallettracking", walletTracking);
		view.startActivity(TokenRedeem);
	}

	/**
	 * Unregisters itself on its first call, so each registration handles a single status answer. A
	 * false or missing sync status flag opens the agency's pending payment screen and finishes the
	 * activity, while a true flag calls pendingCB. company must still be set when the answer
	 * arrives.
	 */
	private BroadcastReceiver mLastTicketSyncStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent lastTicketStatusIntent)
		{
			LocalBroadcastManager.getInstance(view).unregisterReceiver(mLastTicketSyncStatusReceiver);
			Bundle bundle = lastTicketStatusIntent.getExtras();
			boolean isPaymentRequired = bundle.getBoolean(company.getAgencyConfig().getLastTicketSyncStatusKey());
			if (!isPaymentRequired)
			{
				Intent intent;
				if (company == Agency2.NMMT)
				{
					intent = new Intent(view, PendingPaymentActivity.class);
				}
				else
				{
					intent = new Intent(view, BestPendingTicketPaymentActivity.class);
				}
				intent.putExtra("company", company.getCompanyName());
				view.startActivity(intent);
				((Activity)view).finish();
			}
			else
			{
				pendingCB.onPendingTicket();
				ProgressDialogUtils.dismiss();
			}
		}
	};

	/**
	 * The elapsed time is sent as text with a unit, so 1500 becomes "1500ms".
	 */
	private void sendRouteVerificationEvent(String status, String failureReason, long timeToScan){
		RouteVerificationEvent.RouteVerificationBuilder builder = new RouteVerificationEvent.RouteVerificationBuilder().setStatus(status).setFailureReason(failureReason).setTimeElapsed(timeToScan + "ms");
		RouteVerificationEvent routeVerificationEvent = builder.build();
		CleverTapEventManager.getInstance(view).trackEvent(routeVerificationEvent,view);
	}

	/**
	 * A null Data argument sends the event with a null property map rather than an empty one.
	 */
	public void sendRouteSelectionEvent(String Data,String EventName){

		HashMap<String, Object> propValue = null;
		if (Data != null) {
			propValue = new HashMap<>();
			propValue.put("extra_param_1", Data);
		}
		CleverTapEventManager cleverTapEventManager = CleverTapEventManager.getInstance(view);
		cleverTapEventManager.sendEvent(EventName, TicketPresenter.class.getName(), "UI", propValue);
	}

	/**
	 * True when some activity can handle the intent with the default category.
	 */
	public static boolean activityExists(Context context, Intent intent) {
		return context.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY) != null;
	}
	
	/**
	 * Opens the Wi-Fi settings screen only when the device can resolve it; otherwise nothing
	 * happens.
	 */
	public static void showAdvancedWifiIfAvailable(Context context) {
		final Intent advWifiIntent = new Intent("android.settings.WIFI_SETTINGS");
		final boolean advWifiExists = activityExists(context, advWifiIntent);
		if(advWifiExists) {
			context.startActivity(advWifiIntent);
		}
  }
  
  /**
   * Maps a failed Wi-Fi step to the text shown to the user. Several steps share the same generic
   * connection messages, the conductor-related states read their text from string resources, and
   * any state without a case gets the generic problem message.
   */
  public String getFailureMessage(WifiStateEvent wifiState){
	  String displayMessage = "";
	  
	  switch(wifiState){
	  case AS_7_1Ca__CREATE_SERVER_SOCKET:
	  case AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG:
	  case AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK:
	  case AS_6_2__OBTAIN_TOKEN:
		  displayMessage = "Connection lost. Please make sure that the conductor is nearby and try again.";
		  break;
		  
	  case AS_7_1Cb__CREATE_CONNECTED_SOCKET:
		  displayMessage = "Connection lost. Please make sure that the conductor is nearby and try again.";
		  break;
		  
	  case AS_1FCa_1__ENABLE_WIFI_HARDWARE:
	  case AS_2_0__START_WIFI_HARDWARE_WATCHDOG:
	  case AS_4C__SCAN_FOR_CONDUCTOR_AP:
	  case AS_4Cb__CONDUCTOR_AP_FOUND:
	  case AS_5_0Cb_0__RESET_DISABLE_WIFI_HARDWARE:
	  case AS_5_0Cb_1__RESET_ENABLE_WIFI_HARDWARE:
	  case AS_5_2C__ENABLE_CONDUCTOR_NETWORK:
	  case AS_5_2Cb_0F__CONDUCTOR_NETWORK_ENABLED:
		  displayMessage = "Oops! There was a problem connecting with the conductor. Please try again.";
		  break;
	  
	  case AS_4Cd__MULTIPLE_CONDUCTOR_AP:
		  displayMessage = view.getResources().getString(R.string.err_wifi_duplicate_route);
		  break;
	  
	  case AS_4Ca__CONDUCTOR_AP_NOT_FOUND:
		  displayMessage = view.getResources().getString(R.string.err_wifi_no_conductor);
		  break;
	  
	  case SOCKET_CONNECT_SERVER_FAILED:
		  displayMessage = "Oops! There was a problem connecting with the conductor. Please try again.";
		  break;  
		  
	  case AS_4Ce__WRONG_DIRECTION_CONDUCTOR_AP:
		  displayMessage = view.getResources().getString(R.string.err_wifi_wrong_direction);
		  break;
		  
	  case AS_4Cf__WRONG_ROUTE_CONDUCTOR_AP:
		  displayMessage = view.getResources().getString(R.string.err_wifi_invalid_route);
		  break;
		  
	  case AS_5_0__CONFIGURE_CONDUCTOR_NETWORK:
		  displayMessage = "Looks like you have saved the WiFi settings from a previous transaction. Please  do a 'forget network' for '";
		  break;
		  
	  case AS_7_1C__CONFIGURE_SOCKET:
		  displayMessage = "Connection lost. Please make sure that the conductor is nearby and try again.";
		  break;
		  
	  case AS_4Cc__CONDUCTOR_AP_WATCHDOG:
		  displayMessage = "Connection lost. Please make sure that the conductor is nearby and try again.";
		  break;
		  
	  default:
		  displayMessage = "Oops! There was a problem connecting with the conductor. Please try again.";
		  break;
	  }
	  
	  return displayMessage;
  }

  /**
   * Chooses the message text by API level, below Marshmallow or from Marshmallow on, and bolds
   * fixed character ranges of it. The chosen string must be long enough for those ranges, or
   * setSpan throws.
   */
  public static SpannableString getMsgForSamsungSmartSwitch(Context context) {
      SpannableString spannableString;
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          String samsungSmartSwitchMsg = context.getString(R.string.samsung_smart_switch_lollipop);
          spannableString = new SpannableString(samsungSmartSwitchMsg);
          spannableString.setSpan(new StyleSpan(Typeface.BOLD), 12, 15, 0);
      }
      else {
          String samsungSmartSwitchMsg = context.getString(R.string.samsung_smart_switch_marshmallow);
          spannableString = new SpannableString(samsungSmartSwitchMsg);
          spannableString.setSpan(new StyleSpan(Typeface.BOLD), 12, 15, 0);
          spannableString.setSpan(new StyleSpan(Typeface.BOLD), 105,109, 0);
      }
      return spannableString;
  }
	/**
	 * Puts the network name, quoted and padded with spaces, in front of the first "wifi" in the
	 * message. With a message of Tap "forget" on wifi and network Home, the result is Tap "forget"
	 * on  "Home" wifi, with "forget" and Home in bold. The message must contain "wifi", or the
	 * insert at index -1 throws. The positive button opens the Wi-Fi settings.
	 */
	public static void showSavedWifiErrorPopup(final Context context,final String networkName) {
		MessageDialog.ButtonListener listener = new MessageDialog.ButtonListener() {

			@Override
			public void onPositiveButtonClick() {
				context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
			}

			@Override
			public void onNegativeButtonClick() {

			}
		};
		String errorMessage =   context.getString(R.string.saved_wifi_error);
		int startIndex = errorMessage.indexOf("wifi");
		StringBuilder stringBuilder = new StringBuilder(context.getString(R.string.saved_wifi_error));
		String msg = stringBuilder.insert(startIndex," "+"\""+networkName+"\""+" ").toString();
		List<String> words = new ArrayList<>();
		words.add("\"forget\"");
		words.add(networkName);
		SpannableString errorString = makeMessageBold(msg, words);
		MessageDialog errorPopup = new MessageDialog(context);
		errorPopup.display(R.drawable.ic_alert, context.getString(R.string.forget_saved_network), errorString, context.getString(R.string.wifi_settings), context.getString(R.string.cancel), true, listener);
		errorPopup.setCancelable(false);
		errorPopup.show();
	}



	/**
	 * Bolds the first occurrence of each word in the text. Each word must occur in the text,
	 * because a missing word gives a start index of -1, which setSpan rejects.
	 */
	public static SpannableString makeMessageBold(String stringData,List<String> words){
		SpannableString string = new SpannableString(stringData);
		for(String word : words) {
			int startIndex = stringData.indexOf(word);
			int endIndex = startIndex + word.length();
			string.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
		}
		return string;
	}

	public TicketInfo getTicketInfo(){
		return ticketInfo;
	}

	public void setTicketInfo(TicketInfo ticketInfo){
		this.ticketInfo = ticketInfo;
	}

	/**
	 * The interface setter casts to TicketInfo, so any other ITicketInfo type throws a
	 * ClassCastException.
	 */
	@Override
	public void setTicketInfo(ITicketInfo itktInfo) {
		this.ticketInfo = (TicketInfo) itktInfo;
	}

	@Override
	public void setTicketView(TicketView ticketView) {
		this.ticketView = ticketView;
	}

	/**
	 * Tags the feedback screen with the source UPFRONT_SCAN.
	 */
	@Override
	public void navigateToFeedbackScreen(Activity activity) {
		Intent feedbackIntent = new Intent(activity, NFeedBackActivity.class);
		feedbackIntent.putExtra("Source", "UPFRONT_SCAN");
		activity.startActivity(feedbackIntent);
	}


	// Company reference id has the form "key:booking|key:waybill|key:ticket"
	private WayBillData getWayBillDataAndSetCompanyRefId(BookingDetails bookingDetails) {
		// For the reference id b:11|w:22|t:33, the booking's reference id becomes 11 and the
		// waybill data holds booking 11, waybill 22, ticket 33 and status SUCCESS. An id with
		// fewer than three parts, or a part without a colon, throws
		// ArrayIndexOutOfBoundsException.
		String[] baseValues = bookingDetails.getCompanyReferenceId().split("\\|");
		String[] bookingIds = baseValues[0].split("\\:");
		bookingDetails.setCompanyReferenceId(bookingIds[1]);
		String[] waybillIds = baseValues[1].split("\\:");
		String[] ticketIds = baseValues[2].split("\\:");
		WayBillData wayBillData = new WayBillData();
		wayBillData.setBookingNo(bookingIds[1]);
		wayBillData.setWayBillNo(waybillIds[1]);
		wayBillData.setTicketNo(ticketIds[1]);
		wayBillData.setStatus(Enums.WayBillStatus.SUCCESS.toString());
		return wayBillData;
	}


	@Override
	public void onSuccessResponseReceived(RequestType requestType,
										  Object response) {
		// Handles the success answers of the wallet payment, the profile request and the pending
		// ticket fetch; any other type is ignored.
		switch(requestType){
			// The payment went through, so the stored ticket is marked synced by its plain
			// reference id, and the cached session id and alarms are cleared. The charged amount
			// is parsed from the answer's payment details, or 0.0 when they are missing, and only
			// the payment options screen moves on to the home screen.
			case AGENCY_MAKE_PAYMENT:
				ProgressDialogUtils.dismiss();
				TicketStorage storage = TicketStorage.getInstance(view);
				storage.markTicketSynced(this.companyRefIdWithoutWaybill);
				BestTicketPaymentManager.clearCachedLastSessionId(view);
				BestTicketPaymentManager.cancelAllAlarm(view);
				AgencyPaymentResponse Ticketresponse = (AgencyPaymentResponse)response;
				logSuccessResponse(Ticketresponse);
				this.bestMTicketPaymentResponseData = Ticketresponse.getData();
				String ticketBuyRespJson = new Gson().toJson(response);
			mPaymentFlowClient.sendPaymentResponse(PaymentLabels.TransitProduct.BEST_TICKET.getLabel() + ":SUCCESS");
			Event<ChargedEvent> chargedEvent = EventFactory.getChargedEvent(view.getApplicationContext());
			chargedEvent.properties().setRCash(0.0);
			if (null != Ticketresponse.getData().getPaymentDetails() && Ticketresponse.getData().getPaymentDetails().getAmount() != null) {
				chargedEvent.properties().setAmount((double)Double.parseDouble(Ticketresponse.getData().getPaymentDetails().getAmount()));
			} else{
				chargedEvent.properties().setAmount(0.0);
			}
			chargedEvent.properties().setStatus("SUCCESS");
			chargedEvent.properties().setTransactionId(Ticketresponse.getData().getBookingDetails().get(0).getBookingId());
			chargedEvent.send();
			BestTicketPaymentManager.sendAloggerLog(this.companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "SUCCESS", "TicketPresenter");
			FacebookEventLogger.getInstance(view).logTransaction(Agency2.BEST.getCompanyName(), ItemType.TICKET.getItemType());
				if( view instanceof PaymentOptionsActivity ) {
					Intent goTOCash = new Intent(view, HomeActivity.class);
					goTOCash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					view.startActivity(goTOCash);
					((Activity)view).finish();
				}
				break;
			// Stores the customer id, which checkForCustomerId reads to decide whether to ask for
			// the profile again.
			case GET_PROFILE_INFO_REQ:
				ProgressDialogUtils.dismiss();
				UserProfileInfoResponse profileInfoRespose = (UserProfileInfoResponse) response;
				UserProfileManager.setCustomerId(view, profileInfoRespose.getData().getCustomerId());
				break;
			// The branch follows the company field, not the agency of the request, so company must
			// still match the agency that was asked. An agency other than BEST or NMMT does
			// nothing here.
			case GET_PENDING_TICKETS:
                switch (company) {
                    case BEST:
			            GetPendingTicketsResponse bestGetPendingTicketsResponse =
					            (GetPendingTicketsResponse) response;

                        HashMap<String, Object> propValue = new HashMap<>();
			            // Every pending booking is rebuilt and stored locally with status SUCCESS.
			            // Each is stored with the paymentDetailsList field, so while that field is
			            // null the next checkForPendingTicket treats it as unpaid. The history
			            // sync flag is then cleared and the pending payment screen opens.
			            if (!CommonUtils.isEmpty(bestGetPendingTicketsResponse.getData())) {
				            propValue.put("extra_param_1", "Pending ticket: " + bestGetPendingTicketsResponse.getData().size());
				            BookingDetails bookingsDet = null;
				            for (int i = 0; i < bestGetPendingTicketsResponse.getData().size(); i++) {
					            bookingsDet = bestGetPendingTicketsResponse.getData().get(i);
					            bookingsDet.setItemType(ItemType.TICKET);
					            // The total amount fills both the amount string and the
					            // PricingDetails, and the items are rebuilt from the booking
					            // items.
					            bookingsDet.setAmount(bookingsDet.getTotalAmount());
					            bookingsDet.setItems(Item.cast(createBookingItemsForPendingData(bookingsDet)));
					            bookingsDet.setPricingDetails(new PricingDetails(Double.valueOf(bookingsDet.getTotalAmount())));
				                // getWayBillDataAndSetCompanyRefId runs before the store, so the
				                // reference id is cut down to its booking part before the booking
				                // is saved.
				                this.storeTicketLocally(getWayBillDataAndSetCompanyRefId(bookingsDet), bookingsDet, "SUCCESS");
                            }
				            SharedPreferenceConnector.writeBoolean(view, "is_best_ticket_history_sync_required", false);
				            CleverTapEventManager.getInstance(view).sendEvent("", BestPendingTicketPaymentActivity.class.getName(), "Best Pending Ticket", propValue);
				            ProgressDialogUtils.dismiss();
				            view.startActivity(new Intent(view, BestPendingTicketPaymentActivity.class));
                        } else {
				            SharedPreferenceConnector.writeBoolean(view, "is_best_ticket_history_sync_required", false);
				            propValue.put("extra_param_1", "Pending ticket: 0");
				            CleverTapEventManager.getInstance(view).sendEvent("", BestPendingTicketPaymentActivity.class.getName(), "Best Pending Ticket", propValue);
				            // An empty answer still clears the history sync flag, so later checks
				            // skip the server, and the caller is told to go on.
				            this.pendingCB.onPendingTicket();
				            ProgressDialogUtils.dismiss();
                        }
                        break;
                    // The NMMT sync flag is cleared only after the answer has been handled,
                    // whether or not a pending ticket was found.
                    case NMMT:
                        getPendingTicketInfo((GetPendingTicketsResponse) response);
                        SharedPreferenceConnector.writeBoolean(view, company.getAgencyConfig().getNmmtSyncFlagKey(), false);
                        break;
                }
                break;
			default:
				break;
		}

	}
	
	/**
	 * Reads only the first pending booking, its first booking item and that item's first route. It
	 * saves a compact JSON summary under the agency's last ticket key, which
	 * checkForPendingTickets reads later; the adult count is the number of booking items. When a
	 * route is found, the pending payment screen opens and the activity finishes; otherwise the
	 * unpaid dues event is sent as "No" and pendingCB is called.
	 */
	private  void getPendingTicketInfo(GetPendingTicketsResponse r) {
		HashMap<String, Object> propValue = new HashMap<>();
		boolean pendingScreenOpened = false;
        if (!CommonUtils.isEmpty(r.getData())) {
			propValue.put("extra_param_1", "Contains pending items");
            BookingDetails bookingsDet = r.getData().get(0);
			if (bookingsDet != null && !CommonUtils.isEmpty(bookingsDet.getBookingItemsList())) {
                propValue.put("extra_param_2", "List of booking Items found");
                BookingItems bookingItems = bookingsDet.getBookingItemsList().get(0);

				if (bookingItems != null && !CommonUtils.isEmpty(bookingItems.getBookingItemRoutesList())) {
					com.ralrobex.domain.payment.l0.RouteDetails rt = bookingItems.getBookingItemRoutesList().get(0);
                    TicketDetailsInfo ticketDetailsInfo = new TicketDetailsInfo();
                    ticketDetailsInfo.setFsnm(rt.getSourceName());
                    ticketDetailsInfo.setFsn(Integer.toString(rt.getSourceStageId()));
                    ticketDetailsInfo.setTsn(Integer.toString(rt.getDestinationStageId()));
                    ticketDetailsInfo.setRt(rt.getRouteName());
                    ticketDetailsInfo.setTsnm(rt.getDestinationName());
					// The total and the booking date-time are copied into the summary as they
					// arrive from the server.
					ticketDetailsInfo.setPrt(bookingsDet.getTotalAmount());
					ticketDetailsInfo.setTs(bookingsDet.getBookingDateTime());
					ticketDetailsInfo.setAdl(Integer.toString(bookingsDet.getBookingItemsList().size()));
                    Gson gson = new Gson();
                    String json = gson.toJson(ticketDetailsInfo).toString();
                    SharedPreferenceConnector.writeString(view,company.getAgencyConfig().getLastTicketKey(),json);

                    // store companyRefId for NMMT only. For BEST, it will be stored in storeTicketLocally()
					if(!CommonUtils.isEmpty(bookingsDet.getCompanyReferenceId())) {
						SharedPreferenceConnector.writeString(view, company.getAgencyConfig().getCompanyReferenceKey(), bookingsDet.getCompanyReferenceId());
                    }
                    NmmtBusTicketEvent.NmmtBusTicketBuilder eventBuilder = new NmmtBusTicketEvent.NmmtBusTicketBuilder().setUnpaidDues("Yes");
                    NmmtBusTicketEvent event = eventBuilder.buildFor(company);
					CleverTapEventManager.getInstance(view).trackEvent(event, view);
					ProgressDialogUtils.dismiss();
                    Intent pendingPaymentIntent = new Intent(view, PendingPaymentActivity.class);
                    pendingPaymentIntent.putExtra("company" , company.getCompanyName());
                    view.startActivity(pendingPaymentIntent);
                    ((Activity)view).finish();
                    pendingScreenOpened = true;
                }
            } else {
                NmmtBusTicketEvent.NmmtBusTicketBuilder eventBuilder = new NmmtBusTicketEvent.NmmtBusTicketBuilder().setUnpaidDues("No");
                NmmtBusTicketEvent event = eventBuilder.buildFor(company);
                CleverTapEventManager.getInstance(view).trackEvent(event, view);
				propValue.put("extra_param_2", "List of booking Items empty");
            }
        } else {
            NmmtBusTicketEvent.NmmtBusTicketBuilder eventBuilder = new NmmtBusTicketEvent.NmmtBusTicketBuilder().setUnpaidDues("No");
            NmmtBusTicketEvent event = eventBuilder.buildFor(company);
			CleverTapEventManager.getInstance(view).trackEvent(event, view);
			propValue.put("extra_param_1", "No pending items found");
        }
		// Reached on every path; pendingCB is called here unless the pending payment screen
		// was opened.
		if (!pendingScreenOpened) {
			this.pendingCB.onPendingTicket();
		}
		ProgressDialogUtils.dismiss();
		CleverTapEventManager.getInstance(view).sendEvent("Pending Tickets for " + company.getCompanyName(), TicketHomeActivity.class.getName(), "ApiResponse", propValue);
    }

	/**
	 * Handles server errors for the wallet payment and the pending ticket fetch; any other type is
	 * ignored.
	 */
	@Override
	public void onServerErrorResponseReceived(RequestType requestType,
											  Object response, ErrorCode errorCode) {
		switch(requestType){
			case AGENCY_MAKE_PAYMENT:
				ProgressDialogUtils.dismiss();
				BaseResponse error = (BaseResponse)response;
				HashMap<String, Object> propValue = new HashMap<>();
				propValue.put("extra_param_1", "RequestType :" + requestType);
				propValue.put("extra_param_2", "Error :" + errorCode.getCode());
				propValue.put("extra_param_3", "Booking id: " + this.companyRefIdWithoutWaybill + "(CoRefId)");
				propValue.put("extra_param_4", "Session id: " + this.sessionIdOfTicketReceived);
				CleverTapEventManager.getInstance(view).sendInstrumentedEvent("Server_Error_Response",
						TicketPresenter.class.getName(), "ApiResponse", propValue, "BEST_TICKET");

				BestTicketPaymentManager.sendAloggerLog(this.companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "FAILURE", "Server" + " : " + errorCode.getCode());
				String ticketBuyRespJson = new Gson().toJson(response);
				mPaymentFlowClient.sendPaymentResponse(PaymentLabels.TransitProduct.BEST_TICKET.getLabel() + ":FAIL:" + errorCode.getCode());
				switch (errorCode){
				// The server already has this booking, so it is handled like a success: the ticket
				// is marked synced, the cached session id and alarms are cleared, and the app goes
				// to the home screen.
				case BOOKING_ALREADY_PROCESSED: {
					handleError(requestType, view.getString(R.string.nmmt_pending_clear_msg),error.getCode(),error.getStatus());
					TicketStorage storage = TicketStorage.getInstance(view);
					storage.markTicketSynced(this.companyRefIdWithoutWaybill);

					BestTicketPaymentManager.sendAloggerLog(this.companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "SUCCESS", "BOOKING_ALREADY_PROCESSED" + " : " + "TicketPresenter");
					FacebookEventLogger.getInstance(view).logTransaction(Agency2.BEST.getCompanyName(), ItemType.TICKET.getItemType());
					BestTicketPaymentManager.clearCachedLastSessionId(view);
					BestTicketPaymentManager.cancelAllAlarm(view);
					Intent goTOCash = new Intent(view,HomeActivity.class);
					goTOCash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					view.startActivity(goTOCash);
					((Activity)view).finish();
					break;
				}
				default:
					// Other payment errors leave the ticket unsynced. The home ticket screen moves
					// to the pending payment screen, and the payment options screen goes to the
					// home screen.
					handleError(requestType, view.getString(R.string.generic_error_message),error.getCode(),error.getStatus());
					if (view instanceof TicketHomeActivity) {
						Intent intent = new Intent(view,BestPendingTicketPaymentActivity.class);
						view.startActivity(intent);
						((Activity) view).finish();
					}
					if( view instanceof PaymentOptionsActivity )
					{
						Intent goTOCash = new Intent(view,HomeActivity.class);
						goTOCash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						view.startActivity(goTOCash);
						((Activity)view).finish();
					}
					break;
				}
				// The charged event is sent as ERROR with zero amount and transaction id "0" for
				// both payment error branches.
				Event<ChargedEvent> chargedEvent = EventFactory.getChargedEvent(view.getApplicationContext());
				chargedEvent.properties().setRCash(0.0);
				chargedEvent.properties().setAmount(0.0);
				chargedEvent.properties().setStatus("ERROR");
				chargedEvent.properties().setTransactionId("0");
				chargedEvent.send();
				break;
			case GET_PENDING_TICKETS:
				ProgressDialogUtils.dismiss();
				error = (BaseResponse)response;
				// handleError acts only for AGENCY_MAKE_PAYMENT, so for this request only the
				// event and the retry dialog below have an effect.
				handleError(requestType, view.getString(R.string.generic_error_message),error.getCode(),error.getStatus());
				propValue = new HashMap<>();
				propValue.put("extra_param_1", "RequestType :" + requestType);
				propValue.put("extra_param_2", "Error :" + errorCode.getCode());
				propValue.put("extra_param_3", "Booking id: " + this.companyRefIdWithoutWaybill + "(CoRefId)");
				propValue.put("extra_param_4", "Session id: " + this.sessionIdOfTicketReceived);
				CleverTapEventManager.getInstance(view).sendInstrumentedEvent("Server_Error_Response",
						TicketPresenter.class.getName(), "ApiResponse", propValue, company == Agency2.BEST ? "BEST_TICKET" : "NMMT");
				String errorMsg = errorCode.getMessage();
				showLannenoPendingPaymentErrorDialog(errorMsg);
				break;
			default:
				break;
		}

	}

	/**
	 * The retry button runs checkForPendingTicket again with the same listener, and cancel
	 * finishes the activity. The dialog cannot be dismissed by tapping outside it.
	 */
	private void showLannenoPendingPaymentErrorDialog(final String msg) {
		MessageDialog msgDialog = new MessageDialog(view,false);
		MessageDialog.ButtonListener listener = new MessageDialog.ButtonListener() {

			@Override
			public void onPositiveButtonClick() {
				checkForPendingTicket(pendingCB);
			}

			@Override
			public void onNegativeButtonClick() {
				((Activity) view).finish();
			}
		};
		msgDialog.display(R.drawable.ic_alert, view.getString(R.string.pending_payment_error_title), msg,  "Retry","Cancel", true, listener);
		msgDialog.show();
	}

	/**
	 * Handles network and client errors. The progress dialog is dismissed first and the event is
	 * sent last, for every request type.
	 */
	@Override
	public void onClientErrorResponseReceived(RequestType requestType,
											  ErrorType error, VolleyError volleyError) {
		ProgressDialogUtils.dismiss();
		HashMap<String, Object> propValue = new HashMap<>();
		propValue.put("extra_param_1", "RequestType :" + requestType);
		propValue.put("extra_param_2", "VolleyError type :" + error.name());
		switch (requestType){
		// A failed wallet payment leaves the ticket unsynced, so the pending payment screen is
		// brought to the front and the current activity finishes.
		case AGENCY_MAKE_PAYMENT:
			displayErrorMsgBasedOnType(error);
			sendClientErrorEvent(requestType,error,TicketPresenter.class.getName());
			propValue.put("extra_param_3", "Booking id: " + this.companyRefIdWithoutWaybill + "(CoRefId)");
			propValue.put("extra_param_4", "Session id: " + this.sessionIdOfTicketReceived);
			Event<ChargedEvent> chargedEvent = EventFactory.getChargedEvent(view.getApplicationContext());
			chargedEvent.properties().setRCash(0.0);
			chargedEvent.properties().setAmount(0.0);
			chargedEvent.properties().setStatus("ERROR");
			chargedEvent.properties().setTransactionId("0");
			chargedEvent.send();
			BestTicketPaymentManager.sendAloggerLog(this.companyRefIdWithoutWaybill, "PENDING_TICKET", aLogger, "FAILURE", "Client");
			mPaymentFlowClient.sendPaymentResponse(PaymentLabels.TransitProduct.BEST_TICKET.getLabel() + ":FAIL:" + error.getErrorConstant());
			Intent intent = new Intent(view,BestPendingTicketPaymentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			view.startActivity(intent);
			((Activity) view).finish();
			break;
		case GET_PROFILE_INFO_REQ:
			// A failed profile request sends the user to the home screen with a flag that asks it
			// to show the no internet error.
			Intent goTOCash = new Intent(view,HomeActivity.class);
			goTOCash.putExtra("showNoInternetError", true);
			view.startActivity(goTOCash);
			break;
		// Only the retry dialog is shown for a failed pending fetch; this case then falls through
		// to the default case's break.
		case GET_PENDING_TICKETS:
			displayErrorMsgBasedOnType(error);
		default:
			break;
		}
		CleverTapEventManager.getInstance(view).sendInstrumentedEvent("Client_Error_Response",
				TicketPresenter.class.getName(), "ApiResponse", propValue, "BEST_TICKET");

	}
	/**
	 * Chooses the text for timeouts, server errors and a missing connection; every other type
	 * shows the server message. The text is shown in the pending payment retry dialog.
	 */
	public void displayErrorMsgBasedOnType(ErrorType error){
		String message;
		switch (error) {
			case TIMEOUT_ERROR:
				message = view.getString(R.string.err_timeout_msg);
				break;
			case SERVER_ERROR:
				message = view.getString(R.string.err_server_msg);
				break;
			case NO_INTERNET_ERROR:
				message = view.getString(R.string.no_internet_msg);
				break;
			default:
				message = view.getString(R.string.err_server_msg);
				break;
		}
		showLannenoPendingPaymentErrorDialog(message);
	}
	public void sendClientErrorEvent(RequestType requestType,ErrorType error,String className){
		HashMap<String, Object> propValue = new HashMap<>();
		propValue.put("extra_param_1", "Status : Failure");
		propValue.put("extra_param_2", "Error source : Client");
		propValue.put("extra_param_3", "RequestType :" + requestType);
		propValue.put("extra_param_4", "ErrorType :" + error);
		CleverTapEventManager.getInstance(view).sendEvent("Client_Error_Response", className, "ApiResponse", propValue);
	}
	/**
	 * @param errorCode error code
	 * @param status    status of response
	 */
	private void handleError(RequestType requestType,String errorMsg,
							 int errorCode, String status) {

		// Acts only for AGENCY_MAKE_PAYMENT: it logs the error and, unless the home ticket screen
		// is already showing, returns to it with a toast and a failure extra. NullPointerException
		// and ClassCastException are caught and printed.
		try {
			switch (requestType) {
				case AGENCY_MAKE_PAYMENT:
					logAPIError("BEST_M_TICKET_PAYMENT", errorCode, status);
					ProgressDialogUtils.dismiss();
					if(!(view instanceof  TicketHomeActivity)) {
					this.navigateToTicketDetailsScreenWithError(errorMsg);
					}
					break;

				}
			}
			 catch (NullPointerException nullPointerException) {
				nullPointerException.printStackTrace();
			} catch (ClassCastException classCastException) {
				classCastException.printStackTrace();
		}

	}

	/**
	 * Saves the booking built by proceedToTicketBuy or given through setBookingDetails; one of the
	 * two must run first.
	 */
	public void storeTicketLocally(WayBillData wayBillData, String status) {

		BookingDetails bookingDetails  = getBookingDetails();
		bookingDetails.setItems(this.bookingDetails.getItems());

		storeTicketLocally(wayBillData, bookingDetails, status);
	}

	/**
	 * Saves the booking with the paymentDetailsList field and the waybill data under the given
	 * status, and keeps the saved record for getBestMTicketLocalStorageData.
	 */
	public void storeTicketLocally(WayBillData wayBillData,BookingDetails bookingDetails, String status){
		this.bestMTicketLocalStorageData = new TicketLocalStorageData();
		this.bestMTicketLocalStorageData.setBookingDetails(bookingDetails);
		this.bestMTicketLocalStorageData.setPaymentDetailsArray(this.getPaymentDetailsList());
		this.bestMTicketLocalStorageData.setWayBillData(wayBillData);
		TicketStorage.getInstance(view).saveBestTicket(this.bestMTicketLocalStorageData, status);
	}
	public TicketLocalStorageData getBestMTicketLocalStorageData() {
		return bestMTicketLocalStorageData;
	}
	/**
	 * Logs both ids for the payment: the plain reference id sent by the client and the booking id
	 * the server created.
	 */
	private void logSuccessResponse(AgencyPaymentResponse ticketResponse) {
		HashMap<String, Object> propValue = new HashMap<>();
		propValue.put("extra_param_1", "Code: " + ticketResponse.getCode());
		propValue.put("extra_param_2", "Booking id: " + this.companyRefIdWithoutWaybill + "(CoRefId)");
		propValue.put("extra_param_3", "Booking id: " + ticketResponse.getData().getBookingDetails().get(0).getBookingId() + "(BackendGen)");
		propValue.put("extra_param_4", "Session id: " + this.sessionIdOfTicketReceived);
		CleverTapEventManager.getInstance(view).sendInstrumentedEvent("",
				TicketPresenter.class.getName(), "ApiResponse", propValue, "BEST_TICKET");
	}
	private void logAPIError(String api, int errorCode, String status) {
		HashMap<String, Object> propValue = new HashMap<>();
		propValue.put("extra_param_1", "Code: " + errorCode);
		propValue.put("extra_param_2", "Status: " + status);
		propValue.put("extra_param_3", "API: " + api);
		CleverTapEventManager.getInstance(view).sendEvent("API ERROR",
				TicketPresenter.class.getName(), "ApiResponse", propValue);
	}

	/**
	 * Shows the error as a toast, then brings the home ticket screen to the front with the message
	 * in its failure extra.
	 */
	private void navigateToTicketDetailsScreenWithError(String errorMsg){
		Toast.makeText(view, errorMsg, Toast.LENGTH_LONG).show();
		Intent goToTicketDetails = new Intent(view, TicketHomeActivity.class);
		goToTicketDetails.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		goToTicketDetails.putExtra("failure", errorMsg);
		view.startActivity(goToTicketDetails);
	}

	// BEGIN: the bus ticket entry screens' calls (route list, route details, fare, conductor check)

	/** Request code of the location settings screen that checkForConductor opens. */
	public static final int REQUEST_LOCATION_SETTINGS = 3;

	/** The entry screen that asked for routes, stops, fares and the conductor check. */
	private com.lanneno.agency.TicketView entryView;
	/**
	 * The elapsed-realtime clock reading at the start of the last conductor scan. The scan
	 * callbacks subtract it from the current reading, so a start at 10000 and an answer at 12500
	 * report 2500 ms.
	 */
	private long conductorScanStart;

	/**
	 * Both correlation id methods use ticketInfo, so associateView must run first.
	 */
	public String getCorrelationId() {
		return ticketInfo.getCorrelationId();
	}

	public void setCorrelationId(String correlationId) {
		ticketInfo.setCorrelationId(correlationId);
	}

	/** The agency the screen set, else BEST, whose payment request associateView builds. */
	private Agency2 entryAgency() {
		// fetchRouteDetailsFor and startConductorScan use this, so they also work before
		// setCompany has run.
		return company != null ? company : Agency2.BEST;
	}

	/** Asks for the signed-in user's profile when no customer id is kept yet (GET_PROFILE_INFO_REQ stores it). */
	public void checkForCustomerId() {
		// A customer id of 0 means none is stored yet; the GET_PROFILE_INFO_REQ success stores it.
		if (userProfileClient.hasAuthToken() && UserProfileManager.getCustomerId(view) == 0) {
			userProfileClient.getProfileInfo(null, null);
		}
	}

	/** The pending ticket check of a screen that waits for no answer. */
	public void checkForPendingTicket() {
		// The listener does nothing, so every path of the check that would hand control back to
		// the caller has no further effect.
		checkForPendingTicket(new PendingTicketPresenter.PendingTicketListener() {
			@Override
			public void onPendingTicket() {
			}
		});
	}

	/** Reads the agency's routes from its routes file; the screen gets them in onRouteListObtained. */
	public void fetchRouteListFor(Agency2 agency) {
		// Stores the agency first, so the pending check, the scan and the answer handlers use it.
		// The routes are dropped when no entry screen is bound.
		setCompany(agency);
		new GetCSVFileListAsyncTask(view, new GetCSVFileListAsyncTask.AsyncTaskListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onCSVFileObtained(int type, Object routes) {
				if (entryView != null) {
					entryView.onRouteListObtained((List<Route>) routes);
				}
			}
		}, TicketingConstants.ROUTE, agency).execute();
	}

	/**
	 * Reads the route's stops (by stage) into the ticket's route and takes the stops with the given
	 * ids as its from and to stops. The screen gets the ticket in onRouteDetailsObtained, with
	 * requestCode.
	 */
	public void fetchRouteDetailsFor(IRoute route, final int requestCode, final String fromStopId, final String toStopId) {
		// The route is set right away, and the stops are attached to it when the task answers. A
		// stop id that matches no stop leaves the earlier from or to stop in place, and when
		// several stops share an id the last one wins.
		ticketInfo.setRoute(route);
		new GetRouteDetailsAsyncTask(view, new GetRouteDetailsAsyncTask.RouteDetailsAsyncTaskListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onRouteDetailsObtained(Object stops) {
				List<IStop> stopList = (List<IStop>) stops;
				ticketInfo.getRoute().setStops(stopList);
				for (IStop stop : stopList) {
					if (stop.getBusStopsId().equals(fromStopId)) {
						ticketInfo.setFromStop(stop);
					}
					if (stop.getBusStopsId().equals(toStopId)) {
						ticketInfo.setToStop(stop);
					}
				}
				if (entryView != null) {
					entryView.onRouteDetailsObtained(ticketInfo, requestCode);
				}
			}
		}, route.getRouteId(), entryAgency()).execute();
	}

	/**
	 * Copies the stored recent ticket into a RecentTicket for the given agency and uses the recent
	 * ticket overload, so the route and stops must be Route and Stop.
	 */
	public void getFare(Agency2 agency, IRoute route, IStop selectedStopFrom, IStop selectedStopTo, RecentTicketDataModel recentTicket) {
		RecentTicket ticket = new RecentTicket();
		ticket.setId(recentTicket.getId());
		ticket.setRouteId(recentTicket.getRouteId());
		ticket.setRouteAliasName(recentTicket.getRouteAliasName());
		ticket.setFromStopId(recentTicket.getFromStopId());
		ticket.setToStopId(recentTicket.getToStopId());
		ticket.setFromStopAliasName(recentTicket.getFromStopAliasName());
		ticket.setToStopAliasName(recentTicket.getToStopAliasName());
		ticket.setFromStopStageNumber(recentTicket.getFromStopStageNumber());
		ticket.setToStopStageNumber(recentTicket.getToStopStageNumber());
		ticket.setNumOfTickets(recentTicket.getNumOfTickets());
		ticket.setAgency(agency);
		getFare(agency, route, selectedStopFrom, selectedStopTo, ticket);
	}

	/**
	 * The fare task's answer: the ticket keeps the fare and stage stops, and the screen gets the
	 * total for all tickets, or -1 when no fare was found.
	 */
	@Override
	public void onFareCalculated(FareEntity fareEntity, Stop fromStageStop, Stop toStageStop, String busType, RecentTicket recentTicket) {
		// For a fare of 12.5 and 4 tickets, the screen gets 50.0. When the fare is null,
		// ticketInfo keeps its earlier fare and stage stops and the screen gets -1.
		double totalFare = -1;
		if (fareEntity != null) {
			ticketInfo.setFare(fareEntity);
			ticketInfo.setFromStageStop(fromStageStop);
			ticketInfo.setToStageStop(toStageStop);
			totalFare = fareEntity.getAmount() * ticketInfo.getNumberOfTickets();
		}
		if (entryView != null) {
			entryView.onFareCalculated(ticketInfo, totalFare, recentTicket == null ? null : new RecentTicketDataModel(recentTicket));
		}
	}

	/**
	 * Scans for the hotspot of the chosen route's conductor. A Wi-Fi scan needs location, so with
	 * location off the location settings open first (REQUEST_LOCATION_SETTINGS); the screen hands
	 * their result back through onLocationOn or onLocationOff.
	 */
	public void checkForConductor() {
		// On Marshmallow and later the location settings open only when both the GPS and network
		// providers are off; with either one on, or on older versions, the scan starts at once.
		LocationManager locationManager = (LocationManager) view.getSystemService(Context.LOCATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && locationManager != null
				&& !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			((Activity) view).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
			return;
		}
		startConductorScan();
	}

	public void onLocationOn() {
		startConductorScan();
	}

	public void onLocationOff() {
		// The progress dialog is dismissed before the entry screen shows the location off message.
		ProgressDialogUtils.dismiss();
		if (entryView != null) {
			entryView.onNoConductorNearby(view.getString(R.string.location_off_title),
					view.getString(R.string.location_off_message), true, view.getString(R.string.ok_got_it));
		}
	}

	/**
	 * Scans for the hotspot whose name is the route id followed by the direction value, so
	 * ticketInfo needs both a route and a direction. The failure and scan callbacks report the
	 * time since conductorScanStart; the other callbacks do nothing, and the data to send is null.
	 */
	private void startConductorScan() {
		Agency2 agency = entryAgency();
		conductorScanStart = SystemClock.elapsedRealtime();
		// The Wi-Fi interface from the ticketing component is cast to WifiChipHolder to reach
		// startWifiTask.
		WifiChipHolder wifiController = (WifiChipHolder) ComponentLocator.getComponent(TicketingComponent.class).getIWifiAL();
		wifiController.startWifiTask(agency.getCompanyName(), agency.getAgencyConfig().getOrigin(),
				ticketInfo.getRoute().getRouteId() + ticketInfo.getRouteDirection().getValue(), view, Action.SCAN_AP,
				null, null, new WifiHelperCallback.WifiScanCallback() {
					@Override
					public void onSmartSwitchOn() {
						if (view instanceof com.lanneno.agency.TicketView.SmartSwitchView) {
							((com.lanneno.agency.TicketView.SmartSwitchView) view).onSmartSwitchFound();
						}
					}
				}, new WifiHelperCallback() {
					@Override
					public void onAlgoFinished() {
					}

					@Override
					public void onCommunicationCompleted() {
					}

					@Override
					public void onCustomFailure(WifiStateEvent wifiStateEvent) {
						TicketPresenter.this.onCustomFailure(wifiStateEvent, SystemClock.elapsedRealtime() - conductorScanStart);
					}

					@Override
					public void onDataReceived(String dataReceived) {
					}

					@Override
					public ApEntry onScanResultsFound(List<ApEntry> foundNetwork) {
						return TicketPresenter.this.onScanResultsFound(foundNetwork, SystemClock.elapsedRealtime() - conductorScanStart);
					}

					@Override
					public AnalyticsClient getCleverTapEventManager() {
						return CleverTapEventManager.getInstance(view);
					}

					@Override
					public void onObtainToken(String tokenName) {
					}

					@Override
					public String getDataToSend() {
						return null;
					}
				});
	}
}
