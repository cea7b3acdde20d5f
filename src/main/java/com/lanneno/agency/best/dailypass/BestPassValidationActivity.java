/*
 * Shows a BEST daily pass or mPass, and drives its validation, renewal, refresh and offline-usage
 * checks. onCreate reads the PASS_TYPE, PASS_STATE and BOOKING_DETAILS extras, adds the fragments
 * and runs setProduct. setProduct sets the buttons and starts the offline-usage check. Tapping
 * Validate asks for location permission, and the grant starts a bus scan in PassValidator. The
 * scan answers through callbacks (no bus, several buses, one route, Smart Switch, failure), and a
 * chosen bus leads to proceedToTokenScreen. The profile refresh and the device-authorisation
 * request report back through the ResponseCallback methods. These methods share and update
 * bookingDetails, bestMpassState, the offline-usage fields and customProgressDialog.
 */
package com.lanneno.agency.best.dailypass;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ralrobex.dialog.LoadingDialog;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.calsato.LocationCallbacks;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.lanneno.R;
import com.lanneno.VerificationType;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.dailypass.adapter.AvailableRoutesAdapter;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mpass.ui.BestMPassInfoFragment;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.offline.BestPassOfflineSessionManager;
import com.lanneno.agency.best.offline.IBestPassOfflineSessionManager;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.BestPassOfflineUsageEvent;
import com.lanneno.feedback.FeedbackCategory;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.deviceauth.AuthDialogs;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starting point for the BEST Daily Pass/mPass validation.
 *
 * This class displays a minimal set of information about the pass and starts the validation process on user request.
 * Validation process includes scanning for nearby buses.<br>
 * Once the bus is selected, he is brought to the {@link BestPassValidationTokenActivity} screen where the token is present.
 **/

public class BestPassValidationActivity extends BestBaseActivity implements
		View.OnClickListener, LocationCallbacks.LocationEnablerCallback, PermissionCallbacks.PermissionCallback,
		IPassValidator, BestMPassInfoFragment.OnMpassRefreshListener, ResponseCallback {

	public static final String TAG = BestPassValidationActivity.class.getSimpleName();
	/**
	 * Extra key under which proceedToTokenScreen passes the validator's correlation id to
	 * BestPassValidationTokenActivity.
	 */
	public static final String KEY_CORRELATION_ID = "CORRELATION_ID";

	/**
	 * The four buttons are bound in initUI and wrapped in DebouncedClickListener, and every tap
	 * ends up in onClick.
	 */
	@BindView(R.id.btnValidatePass)
	Button bValidatePass;

	@BindView(R.id.btn_renew)
	Button bRenewPass;

	@BindView(R.id.ibInfoDialog)
	ImageButton ibInfo;

	@BindView(R.id.ib_refresh)
	ImageButton ibRefresh;

	/**
	 * Created in fetchBundledData when the intent has extras, or lazily in onProceedToValidation.
	 * While it is non-null, a back press shuts it down instead of leaving the screen.
	 */
	private PassValidator passValidator;
	private BestPassEntryActivity.BestPassFragment selectedPassCategory;
	private BestMPassClient bestMPassClient ;
	/**
	 * Limits refreshMpassInfo to one automatic profile fetch per instance: the first call sees 0,
	 * sends the request and raises the count to 1, and later calls do nothing.
	 */
	private int autoRefreshRequestCount ;
	/**
	 * Filled by updateRouteInfoForValidation after a bus is chosen. It is still null when
	 * onProceedToValidation first hands it to the validator.
	 */
	private RouteDetails selectedRouteDetailsForValidation;
	private BookingDetails bookingDetails;
	private BestMPassClient.BestMpassState bestMpassState;
	private Bundle bundledData;

	private UserProfileManager mUsrProfileClient;
	private IBestPassOfflineSessionManager mBestPassOfflineSessionManager;
	/**
	 * Stays "NA" until the device-authorisation response sets "SUCCESS", "FAILURE" or
	 * "CLIENT_ERROR". It is reported by sendOfflineUsageEvent.
	 */
	private String mApiStatus = "NA"; // Default
	private BestPassOfflineSessionManager.BestPassType mSelectedPassType;
	/**
	 * Count read from the offline session manager before it is incremented, so events report the
	 * value from before this visit.
	 */
	private int mOfflineUsageCount;
	private boolean isOfflineUsageAllowed = true;
	private boolean isUserAuthorised = true;
	/**
	 * The mPass state name, or "ACTIVE" for a daily pass. Only used in the offline usage event.
	 */
	private String mBestPassStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must exist before ButterKnife binds it, and extras must be
		// read before updateUiFragments and setProduct use them. bestMPassClient must exist before
		// updateUiFragments calls it, and mUsrProfileClient before handleOfflineUsageCase sends
		// the authorisation request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_best_daily_pass_validation);
		initUI();
		initToolbar(toolbar);
		fetchBundledData();
		bestMPassClient = new BestMPassClient(this);
		mUsrProfileClient = new UserProfileManager(this, this);
		// The storage request lets onPermissionGranted set the profile image on the user info
		// fragment. onProceedToValidation later replaces this manager with a location one.
		mPermissionManager = PermissionManager.create(BestPassValidationActivity.this).setAutoRequest(true)
				.request(Permission.READ_STORAGE);
		updateUiFragments();
		setProduct();
	}

	/**
	 * Without a validator the default back behaviour applies. Otherwise super is not called, so a
	 * back press does not finish the activity here. It shuts the validator down and shows a
	 * waiting message instead.
	 */
	@Override
	public void onBackPressed() {
		if (passValidator == null) {
			super.onBackPressed();
			return;
		}
		passValidator.shutDown();
		this.showProgressBarWithMessage("Please wait while we take you back..");
		AppLogger.log(this, TAG, "Performing exit flow on backpress :"+getFragmentManager().getBackStackEntryCount(), 4);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home arrow goes through onBackPressed, so it gets the same validator
		// shutdown.
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Initialize the UI components.
	 */
	private void initUI() {
		// Binding must come before the listeners are set, or the bound button fields would still
		// be null.
		ButterKnife.bind(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		bValidatePass.setOnClickListener(new DebouncedClickListener(this));
		bRenewPass.setOnClickListener(new DebouncedClickListener(this));
		ibInfo.setOnClickListener(new DebouncedClickListener(this));
		ibRefresh.setOnClickListener(new DebouncedClickListener(this));
	}

	/**
	 * When the intent has no extras, the category, state, booking and validator all stay null.
	 * With no booking, Validate only shows a snackbar.
	 */
	private void fetchBundledData() {
		bundledData = getIntent().getExtras();
		if (bundledData != null) {
			selectedPassCategory = (BestPassEntryActivity.BestPassFragment) bundledData.getSerializable("PASS_TYPE");
			bestMpassState = (BestMPassClient.BestMpassState) bundledData.getSerializable("PASS_STATE");
			bookingDetails = (BookingDetails) bundledData.get("BOOKING_DETAILS");
			passValidator = new PassValidator(this, this, this, bookingDetails);
		}
	}

	/**
	 * For mPass, a null or EXPIRED state skips the offline-usage check and only sends the usage
	 * event. Example: ELIGIBLE_FOR_RENEW shows both buttons and runs handleOfflineUsageCase.
	 * mSelectedPassType is set first because both the session manager and sendOfflineUsageEvent
	 * use it.
	 */
	private void setProduct() {
		if (selectedPassCategory != null) {
			switch (selectedPassCategory) {
				case M_PASS_INFO:
					mSelectedPassType = BestPassOfflineSessionManager.BestPassType.M_PASS;
					LannenoApplication.setChannel("BEST_MPASS");
					updateUiBasedOnMpassState();
					mBestPassStatus = bestMpassState != null ? bestMpassState.name() : null;
					if (bestMpassState != null && BestMPassClient.BestMpassState.EXPIRED != bestMpassState) {
						handleOfflineUsageCase();
					} else {
						sendOfflineUsageEvent();
					}
					break;
				case DAILY_PASS_INFO:
					mSelectedPassType = BestPassOfflineSessionManager.BestPassType.DAILY_PASS;
					LannenoApplication.setChannel("BEST_DPASS");
					mBestPassStatus = BestMPassClient.BestMpassState.ACTIVE.name();
					bRenewPass.setVisibility(View.GONE);
					bValidatePass.setVisibility(View.VISIBLE);
					handleOfflineUsageCase();
					break;
				default:

					break;
			}
		}
	}

	/**
	 * Adds the user info and pass info fragments, then picks the title from the first booking
	 * item's type only. The conductor info fragment is added only when that pass is already stored
	 * as validated. This method runs again after a successful refresh.
	 */
	private void updateUiFragments() {
		addBestFragmentToContainer(BestPassEntryActivity.BestPassFragment.PASS_USER_INFO,
					   R.id.fragment_usr_info_container, bundledData);

		addBestFragmentToContainer(selectedPassCategory, R.id.fragment_pass_info_container, bundledData);

		if (bookingDetails != null && !CommonUtils.isEmpty(bookingDetails.getBookingItemsList())) {
			switch (ItemType.valueOf(ItemType.class, bookingDetails.getBookingItemsList().get(0).getItemType())) {
				case DAILY_PASS:
					((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.daily_pass_title));
					if (BestDPassClient.getSavedTicketInfo(this)!=null && BestDPassClient.isDailyPassValidated(this)) {
						addBestFragmentToContainer(BestPassEntryActivity.BestPassFragment.CONDUCTOR_INFO, R.id.fragment_conductor_info_container, bundledData);
					}
					break;
				case M_PASS:
					((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.m_pass));
					if (bestMPassClient.isBestMPassValidated(this)) {
						addBestFragmentToContainer(BestPassEntryActivity.BestPassFragment.CONDUCTOR_INFO, R.id.fragment_conductor_info_container, bundledData);
					}
					break;
			}
		}
	}

	/**
	 * ACTIVE shows only Validate, and EXPIRED shows only Renew. ELIGIBLE_FOR_RENEW shows both,
	 * with Renew in the darker colour. Any other state leaves the visibility as it is.
	 */
	private void updateUiBasedOnMpassState() {
		if (bestMpassState != null) {
			switch (bestMpassState) {
				case ACTIVE:
					bRenewPass.setBackgroundResource(R.color.col_brand);
					bRenewPass.setVisibility(View.GONE);
					bValidatePass.setVisibility(View.VISIBLE);
					break;
				case EXPIRED:
					bRenewPass.setBackgroundResource(R.color.col_brand);
					bRenewPass.setVisibility(View.VISIBLE);
					bValidatePass.setVisibility(View.GONE);
					break;
				case ELIGIBLE_FOR_RENEW:
					bRenewPass.setBackgroundResource(R.color.col_black_87alpha);
					bRenewPass.setVisibility(View.VISIBLE);
					bValidatePass.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Besides this screen's buttons, this also receives the Continue tap from the bus
		// selection dialog, which registers this activity as that button's listener.
		int vID = v.getId();
		switch (vID) {
			case R.id.btnValidatePass:
				if (bookingDetails == null) {
					SnackbarUtils.showWithDuration(findViewById(android.R.id.content), "Pass detail not available. Tap 'Refresh' and try again.", 0);
				} else {
					sendValidationRequestEvent();
					onProceedToValidation(bookingDetails);
				}
				break;

			case R.id.btn_renew:
				// An expired pass that needs an mPass info sync is renewed as a fresh pass.
				// Otherwise, and for ELIGIBLE_FOR_RENEW, it is renewed with the existing pass
				// data. Other states do nothing.
				switch (bestMpassState) {
					case EXPIRED:
						if (bestMPassClient.isMPassInfoSyncRequiredForDistancePass(this)) {
							navigateUserToRenewFreshPass();
						} else {
							navigateUserToRenewSamePass();
						}
						break;

					case ELIGIBLE_FOR_RENEW:
						navigateUserToRenewSamePass();
						break;
				}
				break;
			case R.id.ibInfoDialog:
				if (selectedPassCategory != null) {
					switch (selectedPassCategory) {
						case M_PASS_INFO:
							displayInfoDialog(R.array.best_m_pass_info);
							break;
						case DAILY_PASS_INFO:
							displayInfoDialog(R.array.best_daily_pass_info);
							break;
						default:
							break;

					}
				}
				CleverTapEventManager.getInstance(this).logEvent("Best_pass_validation_info_dialog_displayed", BestPassValidationActivity.class.getName(), "UI", null);
				break;
			case R.id.ib_refresh:
				Map<String, String> params = new HashMap<>();
				params.put("active-bookings", "true");

				// The progress bar is hidden in whichever response callback arrives. Success
				// rebuilds the screen's data from the profile.
				mUsrProfileClient.getProfileInfo(null, params);
				this.showProgressBar();
				break;

			case R.id.ivCancel:
				customProgressDialog.dismiss();
				break;

			case R.id.tvContinue:
				// selectedItem stays below zero until a row is tapped in the dialog built by
				// OnMultipleBusesFound.
				if (availableRoutesAdapter.selectedItem < 0) {
					Toast.makeText(BestPassValidationActivity.this, "Please select bus", Toast.LENGTH_LONG).show();
				} else {
					selectedRoute = (Route) availableRoutesAdapter.getItem(availableRoutesAdapter.selectedItem);
					proceedToTokenScreen();
				}
				break;
			default:
				break;
		}


	}

	/**
	 * Opens the mPass entry screen in renew mode without the existing pass data.
	 */
	private void navigateUserToRenewFreshPass() {
		Intent intent = new Intent(BestPassValidationActivity.this, BestPassEntryActivity.class);
		intent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY);
		intent.putExtra("PAGE_TITLE", PaymentAction.RENEW.getActionName());
		startActivity(intent);
	}

	private void navigateUserToRenewSamePass() {
		// Reads the bundle from the mPass info fragment added under the M_PASS_INFO tag and
		// forwards it as EXISTING_PASS_DATA.
		Bundle bundledData = ((BestMPassInfoFragment) getFragmentManager().findFragmentByTag(BestPassEntryActivity.BestPassFragment.M_PASS_INFO.toString())).getMPassInfoBundle();

		Intent intent = new Intent(BestPassValidationActivity.this, BestPassEntryActivity.class);
		intent.putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY);
		intent.putExtra("PAGE_TITLE", PaymentAction.RENEW.getActionName());
		intent.putExtra("EXISTING_PASS_DATA", bundledData);

		startActivity(intent);
	}


	/**
	 * Rebuilt for each multiple-bus dialog. Its selectedItem is what onClick reads on Continue.
	 */
	private AvailableRoutesAdapter availableRoutesAdapter;

	@Override
	public void onNoBusFound() {
		// Logs a failed validation with the NO_CONDUCTOR reason, then shows the dialog on the UI
		// thread so this callback can be called from another thread. OK closes the screen.
		sendValidationResponseEvent(FeedbackCategory.FeedbackType.NO_CONDUCTOR.toString(), Event.EventStatus.FAILURE);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MessageDialog vf = new MessageDialog(BestPassValidationActivity.this);
				vf.display(R.drawable.ic_alert, getString(R.string.no_buses_nearby),
						getString(R.string.no_conductor), getString(R.string.ok_got_it), "", false,
						new MessageDialog.ButtonListener() {
							@Override
							public void onPositiveButtonClick() {
								BestPassValidationActivity.this.finish();
							}

							@Override
							public void onNegativeButtonClick() {

							}
						});
				vf.show();
			}
		});
	}

	@Override
	public void onValidationSuccess(WayBillData wayBill, WifiTransactionInfo transInfo) {

	}

	@Override
	public void onValidationFail(String failReason, String errorMsg, WayBillData wayBillData, WifiTransactionInfo wifiTransactionInfo) {
		// Cancels the scanning progress and logs the failure reason before showing the wifi error
		// dialog. Both of the dialog's button callbacks are empty.
		customProgressDialog.cancel();
		sendValidationResponseEvent(failReason, Event.EventStatus.FAILURE);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final MessageDialog vf = new MessageDialog(BestPassValidationActivity.this);

				final MessageDialog.ButtonListener btnListener = new MessageDialog.ButtonListener() {
					@Override
					public void onPositiveButtonClick() {
					}

					@Override
					public void onNegativeButtonClick() {

					}
				};

				vf.display(R.drawable.ic_alert, getString(R.string.oh_snap),
						getString(R.string.wifi_error), getString(R.string.ok_got_it), getString(R.string.report_issue), false, btnListener);
				vf.show();
			}
		});
	}

	@Override
	public void OnMultipleBusesFound(final List<Route> avilableRoutes) {

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a full-screen list of the found routes. Continue goes to this activity's
				// onClick, and the cancel icon only dismisses the dialog. The scanning progress is
				// cancelled after the dialog is shown.
				dialog = new Dialog(BestPassValidationActivity.this, android.R.style.Theme_Black_NoTitleBar);
				dialog.setContentView(R.layout.dialog_available_routes_for_validation);

				dialog.setTitle("SELECT A BUS");

				ListView list = ((ListView) dialog.findViewById(R.id.lvAvailableRoutes));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						availableRoutesAdapter.selectedItem = position;
						availableRoutesAdapter.notifyDataSetChanged();

					}
				});

				Button tvContinue = (Button) dialog.findViewById(R.id.tvContinue);
				ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
				tvContinue.setOnClickListener(BestPassValidationActivity.this);
				ivCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				availableRoutesAdapter = new AvailableRoutesAdapter(BestPassValidationActivity.this, avilableRoutes);
				list.setAdapter(availableRoutesAdapter);

				dialog.show();

				customProgressDialog.cancel();
			}
		});

	}

	@Override
	public void onObtainToken(String s) {

	}

	private LoadingDialog customProgressDialog;



	public void showProgressBarWithMessage(String msg) {
		// Keeps the dialog in customProgressDialog so that later callbacks can cancel or dismiss
		// it.
		customProgressDialog = LoadingDialog.show(this, null, msg, true, false, null);
	}

	/**
	 * Only prepares the validator and asks for location permission. The scan itself starts in
	 * onPermissionGranted once LOCATION is granted.
	 */
	public void onProceedToValidation(BookingDetails bookingDetails) {
		if (passValidator == null)
			passValidator = new PassValidator(this, this, this, bookingDetails);
		passValidator.setBookingDetails(bookingDetails);
		passValidator.setSelectedRouteDetailsForValidation(this.selectedRouteDetailsForValidation);

		mPermissionManager = PermissionManager.create(BestPassValidationActivity.this);
		mPermissionManager.setAutoRequest(true).request(Permission.LOCATION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 is handled: OK starts the wifi helper, and cancel dismisses the
		// progress and asks the user to turn on location. Other codes are ignored.
		if (resultCode == RESULT_OK) {
			// Request code 3: result of the request to turn on location
			switch (requestCode) {
				case 3:
					onLocationOn();
					break;
				default:
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
				case 3:
					onLocationOff();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLocationOn() {
		passValidator.initiateWifiHelper();
	}

	public void onLocationOff() {
		customProgressDialog.dismiss();
		Toast.makeText(this, "Please turn on your location", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the open dialogs here keeps their windows from outliving the destroyed
		// activity.
		super.onDestroy();
		if (passValidator != null) {
		}


		if (dialog != null) {
			dialog.dismiss();
		}

		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
		}
	}

	private Route selectedRoute;
	private Dialog dialog;

	@Override
	public void onRouteSelected(Route route) {
		// Path taken when one route is identified directly, without the selection dialog.
		selectedRoute = route;
		proceedToTokenScreen();
	}

	/**
	 * Dismisses the dialogs, builds the route details, gives them and the bus to the validator,
	 * then opens the token screen. The token screen gets the route, booking, pass type and
	 * correlation id. updateRouteInfoForValidation must run first because it fills
	 * selectedRouteDetailsForValidation.
	 */
	private void proceedToTokenScreen() {
		if (dialog != null) {
			dialog.dismiss();
		}

		customProgressDialog.dismiss();

		updateRouteInfoForValidation();

		passValidator.setSmartScanResultForRoute(selectedRoute);
		passValidator.setSelectedRouteDetailsForValidation(selectedRouteDetailsForValidation);
		Intent intent = new Intent(this, BestPassValidationTokenActivity.class);
		intent.putExtra("ROUTE_DETAIL", selectedRouteDetailsForValidation);
		intent.putExtra("BOOKING_DETAILS", this.bookingDetails);
		intent.putExtra("PASS_TYPE", this.selectedPassCategory);
		intent.putExtra(KEY_CORRELATION_ID, passValidator.corelationId);
		startActivity(intent);
	}

	/**
	 * When the booking's first item has routes, the stage ids and names come from the booking's
	 * first route, while the route id, stop ids and name come from the chosen bus. Example: alias
	 * "123" in the down direction gives "123D", and a missing from-stop gives source id 0. With no
	 * booking routes, the bus's own route details are used.
	 */
	private void updateRouteInfoForValidation() {

		List<com.ralrobex.domain.payment.l0.RouteDetails> bookingItemRoutes = bookingDetails.getBookingItemsList().get(0).getBookingItemRoutesList();
		if (bookingItemRoutes != null && bookingItemRoutes.size() > 0) {
			com.ralrobex.domain.payment.l0.RouteDetails routeDetails = bookingItemRoutes.get(0);
			this.selectedRouteDetailsForValidation = new RouteDetails();
			this.selectedRouteDetailsForValidation.setDestinationStageId(routeDetails.getDestinationStageId());
			this.selectedRouteDetailsForValidation.setSourceStageId(routeDetails.getSourceStageId());
			this.selectedRouteDetailsForValidation.setSourceStageName(routeDetails.getSourceStageName());
			this.selectedRouteDetailsForValidation.setDestinationStageName(routeDetails.getDestinationStageName());
			this.selectedRouteDetailsForValidation.setSourceName(routeDetails.getSourceName());
			this.selectedRouteDetailsForValidation.setDestinationName(routeDetails.getDestinationName());


			this.selectedRouteDetailsForValidation.setRouteId(selectedRoute.getRouteId());
			this.selectedRouteDetailsForValidation.setSourceId(Integer.parseInt(selectedRoute.getFromStop() == null ? "0" : selectedRoute.getFromStop().getBusStopsId()));
			this.selectedRouteDetailsForValidation.setDestinationId(Integer.parseInt(selectedRoute.getToStop() == null ? "0" : selectedRoute.getToStop().getBusStopsId()));
			this.selectedRouteDetailsForValidation.setRouteName(selectedRoute.getAliasName() + (selectedRoute.isDownDirection() ? "D" : "U"));
		} else {
			this.selectedRouteDetailsForValidation = selectedRoute.getRouteDetails();
		}

	}


	/**
	 * resolveActivity returns null when no activity can handle the intent, in which case
	 * startActivity would throw ActivityNotFoundException.
	 */
	public static boolean activityExists(Context context, Intent intent) {
		return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
	}

	/**
	 * Opens the system Wi-Fi settings only when some activity can handle that intent.
	 */
	public static void showAdvancedWifiIfAvailable(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		if (activityExists(context, intent)) {
			context.startActivity(intent);
		}
	}

	/**
	 * Any tag other than "BACK", such as the SETTINGS button, opens the Wi-Fi settings.
	 */
	private GenericDialog.ButtonClickListener mSamsungSmartSwitchListener = new GenericDialog.ButtonClickListener() {
		@Override
		public void onButtonClick(String tag) {
			if (tag != "BACK")
				BestPassValidationActivity.showAdvancedWifiIfAvailable(BestPassValidationActivity.this);
		}
	};

	@Override
	public void onSmartSwitch() {

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				customProgressDialog.dismiss();
				SpannableString smartSwitchMessage = new TicketPresenter().getMsgForSamsungSmartSwitch(BestPassValidationActivity.this);

				GenericDialog dialog = new GenericDialog(BestPassValidationActivity.this);
				dialog.setOnButtonClickListener(mSamsungSmartSwitchListener);
				dialog.setCancelable(true);
				dialog.setMessage(smartSwitchMessage);
				dialog.setTitleText("");
				dialog.setNegativeVisibility(View.GONE);
				dialog.setTitleVisibility(View.GONE);
				dialog.setPositiveText("SETTINGS");
				dialog.show();

				bValidatePass.setClickable(true);
			}
		});
	}

	@Override
	public void onAlgoFinished() {
		// Navigate to product selection screen
		Intent intentCombined = new Intent(this, BestProductSelectionActivity.class);
		// Clears the activities above product selection and finishes this one, so back does not
		// return to this screen.
		intentCombined.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intentCombined);
		finish();

	}


	// Analytics for booking - start
	private void sendValidationRequestEvent() {
		// Marks the product action as VALIDATION. The item id is added only when the booking has
		// at least one item, taken from the first.
		LannenoApplication.setProductAction( ProductAction.VALIDATION.getValue() );
		Event<BookingRequestedEvent> event = EventFactory.getBookingRequestEvent(getApplicationContext());
		if (bookingDetails != null && bookingDetails.getBookingItemsList() != null
			&& bookingDetails.getBookingItemsList().size() > 0) {
			BookingItems bookingItems = bookingDetails.getBookingItemsList().get(0);
			event.properties().setItemIdentifier(bookingItems.getCompanyItemId());
		}
		event.send();
	}

	private void sendValidationResponseEvent(String reason, Event.EventStatus eventStatus) {
		// A null GDPR consent is sent as "false". Failures also record ROUTE_VERIFICATION as the
		// failed step, together with the reason.
		Event<BookingResponseEvent> event = EventFactory.getBookingResponseEvent(getApplicationContext());
		event.properties().setStatus(eventStatus.getValue());

		//Get the user's GDPR consent to pass as part of event
		Boolean gdprConsent = new UserProfileManager(getApplicationContext()).getPersonalDataCollectionAccepted();
		event.properties().setGDPRAccepted(String.valueOf((gdprConsent == null) ? false : gdprConsent));

		if (eventStatus == Event.EventStatus.FAILURE) {
			event.properties().setStepFailed(VerificationType.ROUTE_VERIFICATION.getValue());
			event.properties().setReason(reason);
		}
		event.send();
	}
	// Analytics for booking - end



	@Override
	public void onPermissionGranted(Permission permission) {
		// LOCATION: dismisses the permission dialog when auto-requesting, shows the scanning
		// progress and starts the scan, whose results come back through the validator callbacks.
		// READ_STORAGE: a missing or different fragment makes the cast or call throw, which is
		// caught and logged.
		switch (permission) {
			case LOCATION:
				if (mPermissionManager.isAutoRequest())
					mPermissionManager.dismissDialog();

				this.showProgressBarWithMessage("Scanning nearby buses...");
				passValidator.scanForAvailableConductors();
				break;

			case READ_STORAGE:
				try {
					((BestPassUserInfoFragment) getFragmentManager().
							findFragmentByTag(BestPassEntryActivity.BestPassFragment.PASS_USER_INFO.toString())).setUserProfileImage();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "Problem setting image post permission.");
				}
				break;
		}
	}

	@Override
	public void onPermissionDeclined(Permission permission) {
		// For both permissions, a decline in auto-request mode leads to a new request or an
		// explanation.
		switch (permission) {
			case LOCATION:
			case READ_STORAGE:
				if (mPermissionManager.isAutoRequest()) {
					mPermissionManager.dismissDialog();
					mPermissionManager.requestOrExplain(permission);
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the system result to the current permission manager, which calls back
		// onPermissionGranted or onPermissionDeclined.
		mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void refreshMpassInfo() {
		if (autoRefreshRequestCount < 1) {
			autoRefreshRequestCount++;
			Map<String, String> params = new HashMap<>();
			params.put("active-bookings", "true");

			mUsrProfileClient.getProfileInfo(null, params);
			this.showProgressBar();
		}
	}

	@Override
	public void onSuccessResponseReceived(RequestType requestType, Object object) {
		this.hideProgressBar();
		AppLogger.log(this, TAG, "RequestType :"+requestType, 1);
		switch (requestType) {
			case GET_PROFILE_INFO_REQ:
				UserProfileInfoResponse profileInfoResponse = (UserProfileInfoResponse) object;
				if (profileInfoResponse != null &&
					(selectedPassCategory != BestPassEntryActivity.BestPassFragment.M_PASS_INFO || bestMpassState == null || bestMpassState != BestMPassClient.BestMpassState.EXPIRED) ) {

					bestMPassClient.fetchActiveMPass(this, profileInfoResponse);
					bundledData = new Bundle();
					if (selectedPassCategory != null) {
						bundledData.putSerializable("PASS_TYPE", selectedPassCategory);
						if (selectedPassCategory == BestPassEntryActivity.BestPassFragment.M_PASS_INFO) {
							bookingDetails = bestMPassClient.getCurrentBestMPassBookingDetails(this);
							bestMpassState = bestMPassClient.getMPassCurrentStateBasedOnValidityInfo(this);
						} else if (selectedPassCategory == BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO) {
							bookingDetails = BestDPassClient.getValidatedBookingDetails(this);
						}
					}
					bundledData.putSerializable("PASS_STATE", bestMpassState);
					bundledData.putParcelable("BOOKING_DETAILS", bookingDetails);


					updateUiFragments();
					setProduct();
				}
				break;
			case GET_USER_AUTHORIZED_STATUS:
				// Authorised: records SUCCESS, sends the event, then resets the stored offline
				// usage count.
				isUserAuthorised = true;
				mApiStatus = "SUCCESS";
				sendOfflineUsageEvent();
				mBestPassOfflineSessionManager.resetOfflineUsageCount();
				break;
			default:
				break;
		}//end of switch
	}

	@Override
	public void onServerErrorResponseReceived(RequestType requestType, Object object, LannenoException.ErrorCode mErrorCode) {
		this.hideProgressBar();
		AppLogger.log(this, TAG, "Server Error ::::::: RequestType :" + requestType + "  ::  LannenoError :" + mErrorCode, 3);
		try {
			switch (requestType) {
				case GET_PROFILE_INFO_REQ:
					SnackbarUtils.showWithDuration(findViewById(android.R.id.content), null, 0);
					mUsrProfileClient.logServerError(requestType, 0);
					break;
				case GET_USER_AUTHORIZED_STATUS:
					// Offline usage is disabled and the event sent before the response is
					// inspected. An unauthorized or device-count-exceeded code shows the logout
					// dialog: POSITIVE opens profile creation with request code 10000, and every
					// tag then finishes this screen. Any exception here is caught by the
					// surrounding try.
					mApiStatus = "FAILURE";
					isUserAuthorised = false;
					mBestPassOfflineSessionManager.disableOfflineUsage();
					sendOfflineUsageEvent();
					BaseResponse response = (BaseResponse)object;
					if (response.getCode() == LannenoException.ErrorCode.UNAUTHORIZED_ACCESS.getCode()
						|| response.getCode() == LannenoException.ErrorCode.DEVICE_AUTHORIZATION_COUNT_EXCEEDED.getCode()) {
						AuthDialogs authUi = new AuthDialogs(this);
						authUi.showLogoutConfirmDialog(this, null, new GenericDialog.ButtonClickListener() {
							@Override
							public void onButtonClick(String tag) {
								if (tag.equals("POSITIVE")) {
									Intent intent = new Intent(BestPassValidationActivity.this, ProfileCreationActivity
										.class);
									intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.BEST_M_PASS);
									BestPassValidationActivity.this.startActivityForResult(intent, 10000);
								}
								BestPassValidationActivity.this.finish();
							}
						});
					}
					break;
			}
		} catch (Exception e) {
			AppLogger.log(this, TAG, "Exception while handling server error response", 3);
			e.printStackTrace();
		}
	}

	@Override
	public void onClientErrorResponseReceived(RequestType requestType, ErrorType clientError, VolleyError error) {
		this.hideProgressBar();
		AppLogger.log(this, TAG, "Client error ::::: RequestType :" + requestType + "  ::  ErrorType :" + clientError, 3);
		sendClientErrorEvent(requestType, clientError, BestPassValidationActivity.class.getName());

		displayErrorMsgBasedOnType(clientError);

		// After the generic error message, an authorisation client error closes the screen 2000 ms
		// later, but only if offline use is no longer allowed.
		switch (requestType) {
			case GET_USER_AUTHORIZED_STATUS:
				mApiStatus = "CLIENT_ERROR";
				sendOfflineUsageEvent();
				if (!mBestPassOfflineSessionManager.isOfflineUseAllowed()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							BestPassValidationActivity.this.finish();
						}
					}, 2000);
				}
				break;
		}
	}

	/**
	 * Builds a new session manager for the current pass type on each call. When allowed, the count
	 * is raised before the authorisation request, so a failed request still uses up one offline
	 * use, while success resets it. Example: stored count 2 is reported as 2 and stored as 3. When
	 * not allowed, POSITIVE retries the request, and BACK or NEGATIVE sends the event and closes
	 * the screen.
	 */
	private void handleOfflineUsageCase() {
		mBestPassOfflineSessionManager = new BestPassOfflineSessionManager(this, mSelectedPassType);
		mOfflineUsageCount = mBestPassOfflineSessionManager.getOfflineUsageCount();
		// Check whether offline use is still allowed
		if (mBestPassOfflineSessionManager.isOfflineUseAllowed()) {
			isOfflineUsageAllowed = true;
			mBestPassOfflineSessionManager.incrementOfflineUsageCountByOne();
			mUsrProfileClient.getDeviceAuthorizedStatus((Object) null);
		} else {
			isOfflineUsageAllowed = false;
			mBestPassOfflineSessionManager.showOfflineUseExceededMessage(null, new GenericDialog.ButtonClickListener() {
				@Override
				public void onButtonClick(String tag) {
					if (tag.equals("POSITIVE")) {
						showProgressBar();
						mUsrProfileClient.getDeviceAuthorizedStatus((Object) null);
					} else if (tag.equals("BACK") || tag.equals("NEGATIVE")) {
						sendOfflineUsageEvent();
						finish();
					}
				}
			});
		}
	}

	/**
	 * Sends a snapshot of the current offline fields. mSelectedPassType must already be set by
	 * setProduct, since its name() is read here.
	 */
	public void sendOfflineUsageEvent() {
		BestPassOfflineUsageEvent eventTracker = new BestPassOfflineUsageEvent.BestPassOfflineUsageBuilder()
			.setProductType(mSelectedPassType.name())
			.setProductStatus(mBestPassStatus)
			.setApiStatus(mApiStatus)
			.setUserAuthoriseStatus(isUserAuthorised)
			.setCurrentOfflineUsageCount(mOfflineUsageCount)
			.setOfflineUsageAllowed(isOfflineUsageAllowed)
			.build();
		CleverTapEventManager.getInstance(this).trackEvent(eventTracker, this);
	}
}
