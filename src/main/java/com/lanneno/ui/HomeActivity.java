/*
 * Runs the home screen: a tab pager of landing pages, a navigation drawer that swaps in timeline
 * and blog fragments or launches other screens, and toolbar buttons for favorites, notifications
 * and offers. onCreate resolves the current city and finishes at once when HomeNavigator returns
 * no city list; otherwise it binds views, starts background services and replays any push or
 * order-status link the activity was opened with. Payment and wallet work (gateway setup, header
 * refresh, session id) runs only for cities HomeNavigator.isKnownCity accepts. onResume shows the
 * terms and data-collection dialogs to logged-in users who have not answered them. Drawer choices
 * are stored in pendingDrawerAction and run only after the drawer finishes closing.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.core.UserInfo;
import com.ralrobex.data.legacy.enums.WalletType;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.view.LannenoWebView;
import com.google.gson.JsonParseException;
import com.calsato.Permission;
import com.lanneno.R;
import com.lanneno.adapter.DrawerSettingsAdapter;
import com.lanneno.adapter.LandingPagerAdapter;
import com.lanneno.agency.nmmt.ui.WebPageActivity;
import com.lanneno.agency.status.AgencyStatusClient;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PageViewEvent;
import com.lanneno.analytics.PushMessageEvent;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.EventLabels;
import com.lanneno.gcm.Refreshable;
import com.lanneno.model.PushResponse;
import com.lanneno.model.Setting;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.citrus.addmoney.ui.AddMoneyActivity;
import com.lanneno.paymentflow.gateway.PaymentGateway;
import com.lanneno.paymentflow.gateway.PaymentGatewayFactory;
import com.lanneno.paymentflow.model.TransactionHistoryWrapper;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder.ProfileSource;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.userprofile.myprofile.ui.MyProfileActivity;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.receiver.TicketIssueListener;
import com.lanneno.service.DBSettingIntentService;
import com.lanneno.setting.ui.SettingsActivity;
import com.lanneno.smartscan.SmartScanIntentService;
import com.lanneno.supportcenter.view.activities.ScHomeActivity;
import com.lanneno.garrerel.timeline.NewsFeedFragment;
import com.lanneno.ui.home.BookRechargeFragment;
import com.lanneno.ui.home.DrawerViewFactory;
import com.lanneno.ui.home.HomeNavigator;
import com.lanneno.ui.utils.HomeTabPageIndicator;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.CityMapUtils;
import com.lanneno.utils.Enums.LandingType;
import com.lanneno.utils.PrefKeys;
import com.lanneno.utils.SupportedCity;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.json.JsonUtils2;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.utility.Utils;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * onCreate passes this activity to UserProfileManager and the payment gateway as their
 * ResponseCallback, and registers it with the application through setReceiver and setGcmHandler.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, LannenoWebView.WebViewCallback, Refreshable,
		ResponseCallback, TicketIssueListener {

	/**
	 * A header view is added at position 0, so click positions are one higher than the adapter's
	 * selected index: the first row is click position 1 and index 0.
	 */
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	/**
	 * Loaded from a string array in setupDrawer and turned into Setting rows by DrawerViewFactory
	 * before the adapter is built.
	 */
	private String[] drawerTitles;
	private ImageButton notificationButton;
	private ImageButton favoriteButton;
	private ImageButton offersButton;
	private Toolbar toolbar;
	private TextView titleView;
	/**
	 * Created only for known cities in onCreate; onResume calls register on it under the same city
	 * check.
	 */
	private PaymentGateway paymentManager;
	/**
	 * Rebuilt in onResume for known cities, so each resume reads the current login state.
	 */
	private UserProfileManager userProfile;

	private LinearLayout promotionsLayout;
	private LinearLayout drawerHeaderLayout;
	private RelativeLayout topView;
	private HomeNavigator homeManager;

	/**
	 * Terms dialog: accepting stores privacy acceptance and requests the PHONE permission;
	 * declining finishes the activity.
	 */
	private Dialog promptDialog;
	/**
	 * Data-collection dialog: records acceptance or decline; onResume shows it only while the
	 * terms dialog is not showing.
	 */
	private Dialog secondaryDialog;

	@Inject
	EventLogger analyticsLogger;

	@Inject
	UserInfo userSessionProvider;

	/**
	 * Set from the profile when the header refreshes, or from a GET_PROFILE_INFO_REQ response,
	 * where a null email becomes "".
	 */
	private String userEmail;
	/**
	 * First entry of the loaded city list; its default latitude and longitude seed the location
	 * provider.
	 */
	private City city;

	private NotificationFragment notificationFragment;
	private NewsFeedFragment newsFeedFragment;
	private BlogFragment blogFragment;

	/**
	 * Current city name from CityMapUtils, or "" if none; it is appended to the offers and
	 * promotions URLs and handed to the pager adapter.
	 */
	private String cityCode = "";

	private DrawerSettingsAdapter drawerAdapter;
	/**
	 * GCMRegistrationIntentService saves and syncs the token itself, so home has nothing more to
	 * do when registration completes.
	 */
	private BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	/**
	 * Static, so the value is shared by every instance and outlives the activity;
	 * restoreWalletBalance parses it from a saved string, e.g. "125.5" gives 125.5f.
	 */
	public static float walletBalance = 0f;

	private String selectedWallet;

	private LandingPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private HomeTabPageIndicator tabIndicator;

	// run once the drawer has closed
	public Runnable pendingDrawerAction;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to come first, because analyticsLogger and userSessionProvider are read in
		// onResume and onPermissionGranted.
		ComponentLocator.getComponent(D2AppC.class).inject(this);

		// Read before the layout is bound, because bindViews and the pager adapter both use
		// cityCode.
		cityCode = CityMapUtils.getCurrentCityName(this,"");
		setContentView(R.layout.activity_home);
		HomeNavigator.initGarrerel(HomeActivity.this);
		homeManager = new HomeNavigator(HomeActivity.this);
		final LannenoApplication application = (LannenoApplication) getApplication();

		userProfile = new UserProfileManager(this, this);
		final List<City> cityList = homeManager.loadCities(this,cityCode);

		// Only known cities get a payment gateway; later calls to paymentManager sit behind the
		// same isKnownCity check.
		if(homeManager.isKnownCity(cityCode)) {
			application.setReceiver(this);
			initPaymentHandler(this, com.ralrobex.domain.payment.common.PaymentGateway.CITRUSPAY,this);
		}

		// With no cities the activity finishes before any view is bound; calling finish from
		// onCreate makes the platform skip onStart and onResume.
		if (cityList != null && cityList.size() > 0) {
			city = cityList.get(0);

			// Views are bound before processLaunchState because opening a blog link needs
			// drawerAdapter and wallet restore needs pagerAdapter.
			bindViews();
			initBaseActivity(savedInstanceState);

			startService(new Intent(this, DBSettingIntentService.class));
			processLaunchState(savedInstanceState);
			GarrerelLocationProvider.InitDefaultLocation(this, city.getDefaultLat(), city.getDefaultLng());

			application.setGcmHandler(this);
			// permissionManager must exist before the terms dialog's accept callback,
			// onActivityResult or onPermissionGranted use it.
			permissionManager = PermissionManager.create(this, this);
			// Reads the launch intent's data URI, so it only handles links the activity was
			// created with, not ones delivered later to onNewIntent.
			handleOrderStatusLink();
		} else {
			finish();
		}
	}



	@Override
	public void onBackPressed() {
		// Pops only while more than one back-stack entry exists; with one or none the activity
		// finishes, so the last fragment is never popped off.
		if (getFragmentManager().getBackStackEntryCount() > 1) {
			getFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

			// The toolbar's home button behaves like the back key.
			case android.R.id.home :

				onBackPressed();
				return handled;

			default :
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Push, download and landing-type handling run only on a fresh start (null bundle). Wallet
	 * restore runs for known cities whether the bundle is null or not. From onNewIntent the
	 * intent's extras are passed as the bundle, so the fresh-start block runs there only when the
	 * intent has no extras.
	 */
	private void processLaunchState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			if (getIntent() != null) {
				// consumeStoredPush reads shared preferences, not the intent; the intent is only
				// checked for null here.
				consumeStoredPush();
			}
			handlePushLaunch(getIntent());
			handleDownloadComplete(getIntent());
			homeManager.getLandingTypes(this);
		}

		if (homeManager.isKnownCity(city.getName()))
			restoreWalletBalance(savedInstanceState);

	}



	/**
	 * A null bundle or an empty "WALLET_BALANCE" string leaves walletBalance as it was. Otherwise
	 * the string is parsed as a float, and if the book-recharge page exists and is visible, its
	 * ticketing is reopened for Agency2.NMMT.
	 */
	private void restoreWalletBalance(final Bundle savedBundle) {
		if (savedBundle != null) {
			final String walletBalanceStr = savedBundle.getString("WALLET_BALANCE", "");
			if (!CommonUtils.isEmpty(walletBalanceStr)) {
				walletBalance = Float.parseFloat(walletBalanceStr);
				if ((pagerAdapter.getFragmentForType(LandingType.BOOK_RECHARGE) != null)
						&& (pagerAdapter.getFragmentForType(LandingType.BOOK_RECHARGE).isVisible())) {

					((BookRechargeFragment) pagerAdapter.getFragmentForType(LandingType.BOOK_RECHARGE))
							.openTicketing(Agency2.NMMT);
				}
			}
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null != intent)
			consumeStoredPush();
		// The catch covers an intent with no extras: getExtras returns null, so getBoolean throws
		// and only the snackbar step is skipped.
		try {
			if (intent.getExtras().getBoolean("showNoInternetError")) {
				showSnackbar(getString(R.string.kindly_check_your_network_connection));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		handlePushLaunch(intent);
		handleDownloadComplete(intent);
		processLaunchState(intent.getExtras());
	}

	/**
	 * Returns whether notifications were opened; the callers in this class ignore the result.
	 */
	private boolean handleDownloadComplete(final Intent intent) {
		boolean openedNotifications = false;
		if (intent != null && intent.getBooleanExtra("downloadComplete", false)) {
			openNotifications();
			openedNotifications = true;
		}
		return openedNotifications;
	}

	/**
	 * handle the intent if opening as result of push message
	 */
	private void handlePushLaunch(Intent intent) {
		// A null intent counts as not launched from a push.
		boolean pushLaunch = (intent != null) ? intent.getBooleanExtra("PushLaunch", false) : false;
		if (pushLaunch) {

			PushResponse pushResponse = intent.getParcelableExtra("PushResponse");
			// Type 102 opens the blog link carried in the push data; 104 and every other type open
			// notifications, so only 102 behaves differently.
			int pushType = homeManager.parsePushType(pushResponse);
			if (pushType == 104) {
				openNotifications();
			} else if (pushType == 102) {
				openBlogUrl(pushResponse.getData().getBlogLink());
			} else
				openNotifications();
			// The viewed event is sent after routing, using the push's event id and push type.
			AnalyticsSender.sendEvent(
					new PushMessageEvent.PushMessageBuilder(this).setPushId(pushResponse.getEventId())
							.setPushType(pushResponse.getPushtype()).build(AnalyticsEvent.PUSH_VIEWED), this);
		}
	}

	/**
	 * Reads a push saved as JSON in preferences, clears the key so the same push is not handled on
	 * the next launch, then logs it and routes 102 to the blog and anything else to notifications.
	 * If parsing throws, the clear is skipped and pushResponse stays null.
	 */
	private void consumeStoredPush() {
		PushResponse pushResponse = null;
		String pushResponseString;
		try {
			pushResponseString = SharedPreferenceConnector.readString(this, PrefKeys.wizPushResponseKey, null);
			if (!Utils.isNullOrEmpty(pushResponseString)) {
				pushResponse = JsonUtils2.fromJson(pushResponseString, PushResponse.class);
			}
			SharedPreferenceConnector.writeString(this, PrefKeys.wizPushResponseKey, null);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		if (null != pushResponse) {
			AnalyticsSender.sendEvent(
					new PushMessageEvent.PushMessageBuilder(this).setPushId(pushResponse.getEventId())
							.setPushType(pushResponse.getPushtype()).build(AnalyticsEvent.PUSH_VIEWED), this);
			if (homeManager.parsePushType(pushResponse) == 102) {
				openBlogUrl(pushResponse.getData().getBlogLink());
			} else {
				openNotifications();
			}
		}
	}

	/**
	 * Tags the URL as opened from the app: "post" becomes "post?fromapp=true" and "post?id=7"
	 * becomes "post?id=7&fromapp=true". The blog fragment is dropped first because openBlog reuses
	 * an existing fragment and would otherwise keep showing its old URL.
	 */
	private void openBlogUrl(String link) {
		String newUrl = "";
		if (link.contains("?")) {
			newUrl = link + "&fromapp=true";
		} else {
			newUrl = link + "?fromapp=true";
		}
		// Highlights the third drawer row, index 2, while the blog is shown.
		drawerAdapter.setSelectedPosition(2);
		drawerAdapter.notifyDataSetChanged();
		if (blogFragment == null) {
			openBlog(newUrl);
		} else {
			blogFragment = null;
			openBlog(newUrl);
		}

	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle after the state restore in onCreate, so the drawer indicator matches
		// whether the drawer was left open.
		drawerToggle.syncState();
	}

	/**
	 * finds and initializes all views
	 */
	private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		titleView = (TextView) findViewById(R.id.title);
		topView = (RelativeLayout) findViewById(R.id.top_view);
		promotionsLayout = (LinearLayout) findViewById(R.id.llPromotions);
		notificationButton = (ImageButton) findViewById(R.id.notification_button);
		notificationButton.setOnClickListener(this);
		offersButton = (ImageButton) findViewById(R.id.offers_button);
		offersButton.setOnClickListener(this);
		favoriteButton = (ImageButton) findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(this);

		// Pager first, then action bar, then drawer: setupDrawerToggle needs the toolbar set as
		// the support action bar and the drawer layout already found.
		setupViewPager();
		setupActionBar();
		setupDrawer();
		// The dialogs are only built here; onResume decides whether to show them.
		promptDialog = new TermsConditionsDialog(this,
				view -> {
					//PERSIST ACCEPTANCE
					userProfile.acceptPrivacy();
					//ACQUIRE THE PHONE PERMISSION
					permissionManager.setAutoRequest(true).request(Permission.PHONE);
				},
				view -> {
					//FINISH ACTIVITY ON USER DECLINE
					finish();
				});
		secondaryDialog = new PrivacyPolicyDialog(this,
				view -> {
					//PERSIST POSITIVE ACCEPTANCE
					userProfile.acceptPersonalDataCollection();
				},
				view -> {
					//PERSIST NEGATIVE ACCEPTANCE
					userProfile.declinePersonalDataCollection();
				});

		// The promotions strip appears only for known cities, matching where payment is set up.
		if (homeManager.isKnownCity(cityCode))
			promotionsLayout.setVisibility(View.VISIBLE);
		else
			promotionsLayout.setVisibility(View.GONE);
	}



	/**
	 * to setup the pager
	 */
	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabIndicator = (HomeTabPageIndicator) findViewById(R.id.indicator);

		// Also called when drawer row 1 is picked, which replaces the adapter with a new one for
		// the current landing types.
		setupPager(this,homeManager.getLandingTypes(this));
	}

	/**
	 * Builds the adapter from the landing types and wires it to the tab indicator, which takes the
	 * page-change listener in place of the pager.
	 */
	private void setupPager(final Context context, final List<LandingType> landingTypes) {
		pagerAdapter = new LandingPagerAdapter(((BaseActivity) context).getSupportFragmentManager(), landingTypes,
				R.id.pager, cityCode);

		pagerAdapter.notifyDataSetChanged();

		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps every page alive: with 3 types, up to 3 pages on
		// each side stay in memory, so switching tabs never recreates a fragment.
		viewPager.setOffscreenPageLimit(landingTypes.size());

		tabIndicator.setViewPager(viewPager);

		tabIndicator.refreshTabs();
		tabIndicator.setVisibility(View.VISIBLE);

		// Sets the buttons for the page the pager opens on, before any page-selected event
		// arrives.
		updateActionButtons(viewPager.getCurrentItem());

		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updateActionButtons(position);

			}
		});
	}

	/**
	 * indexOf returns -1 when a type is missing, so that branch never matches. Positions that are
	 * neither book-recharge nor plan-route leave both buttons as they were. With types
	 * [BOOK_RECHARGE, PLAN_ROUTE], position 0 shows offers and hides favorites, and position 1
	 * does the reverse.
	 */
	private void updateActionButtons(final int position) {
		if(position==homeManager.getLandingTypes(this).indexOf(LandingType.BOOK_RECHARGE))
		{
			favoriteButton.setVisibility(View.GONE);
			offersButton.setVisibility(View.VISIBLE);
		}
		else if(position==homeManager.getLandingTypes(this).indexOf(LandingType.PLAN_ROUTE))
		{
			favoriteButton.setVisibility(View.VISIBLE);
			offersButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restores the logger state on every resume, before this screen's own analytics run.
		analyticsLogger.popState();

		// Resetting to index 0 marks the home row as selected again after returning from another
		// screen.
		drawerAdapter.setSelectedPosition(0);
		startService(SmartScanIntentService.createStartIntent(this));

		if (homeManager.isKnownCity(city.getName())) {

			// Each resume in a known city starts a new session id and sets channel "HOME" with no
			// product action.
			LannenoApplication.generateSessionId();
			reportDeviceDetails();
			LannenoApplication.setChannel("HOME");
			LannenoApplication.setProductAction(ProductAction.NONE_ACTION.getValue());

			userProfile = new UserProfileManager(this, this);

			paymentManager.register(this);
			// Reads the email now and rebuilds the drawer header after a delay.
			refreshHeaderDelayed();
		}

		// check if there are any new notifications
		if (BaseActivity.notificationList != null) {
			if (BaseActivity.notificationList.size() > 0) {
				notificationButton.setImageResource(R.drawable.ic_indicator_notifications_new);
			} else {
				notificationButton.setImageResource(R.drawable.ic_indicator_notifications_white);
			}
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
				new IntentFilter("registrationComplete"));

		// The terms dialog comes first. Just after it is shown it reports isShowing, so the
		// data-collection dialog, shown only while its answer is null, waits for a later resume.
		if (userProfile != null && userProfile.hasAuthToken()) {
			if (!userProfile.isPrivacyAccepted() && !promptDialog.isShowing()) {
				promptDialog.show();
			}

			if (userProfile.getPersonalDataCollectionAccepted() == null && !promptDialog.isShowing() && !secondaryDialog.isShowing()) {
				secondaryDialog.show();
			}
		}
	}


	/**
	 * reports the device details to clevertap
	 */
	public void reportDeviceDetails() {
		String deviceName = android.os.Build.MODEL;
		String manufacturer = android.os.Build.MANUFACTURER;
		String osVersion = android.os.Build.VERSION.RELEASE;
		boolean isBLESupported = isBluetoothAvailable();
		HashMap<String, Object> details = new HashMap<String, Object>();
		details.put("extra_param_1", "Name: " + deviceName);
		details.put("extra_param_2", "Man: " + manufacturer);
		details.put("extra_param_3", "OS: " + osVersion);
		details.put("extra_param_4", "BLE Supported: " + isBLESupported);

		CleverTapEventManager.getInstance(this).logEvent("", HomeActivity.class.getName(), "Device details",
				details);
	}

	/**
	 * check if bluetooth low energy is available on device
	 * @return
	 * 		true if the feature and a bluetooth adapter are available, false otherwise
	 */
	private boolean isBluetoothAvailable() {
		boolean supported = false;
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

			BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			supported = bluetoothManager != null && bluetoothManager.getAdapter() != null;

		}
		return supported;
	}

	/**
	 * The Handler is created on the main thread, so the rebuild runs there 500 ms later and only
	 * if the header layout exists.
	 */
	private void refreshHeaderDelayed() {

		if (userProfile.hasAuthToken()) {
			this.userEmail = userProfile.getProfileEmail(this);
		}
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (drawerHeaderLayout != null) {
					DrawerViewFactory.createDrawerHeader(HomeActivity.this, drawerHeaderLayout, userProfile);
					drawerAdapter.notifyDataSetChanged();
				}
			}
		}, 500);

	}

	/**
	 * opens add money for the selected wallet, or profile creation when not logged in
	 */
	public void startAddMoney(String walletSelected) {
		if (walletSelected == null)
			throw new IllegalArgumentException("Selected Wallet Can't be empty");
		selectedWallet = walletSelected;
		if (userProfile.hasAuthToken() && selectedWallet != null) {
			Intent intent = new Intent(this, AddMoneyActivity.class);
			intent.putExtra("REQUEST_TYPE", "LOAD_MONEY");
			intent.putExtra("WALLET_SELECTED", walletSelected);
			startActivity(intent);
		} else {
			Intent loggedOutIntent = new Intent(this, ProfileCreationActivity.class);
			loggedOutIntent.putExtra("profile_creation_mode", ProfileSource.FAB_WALLET);
			loggedOutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(loggedOutIntent, 1000);
		}

	}

	/**
	 * Logs a my-profile or create-profile action first. Without an auth token it starts profile
	 * creation under code 1003; a successful result calls this method again, which opens
	 * MyProfileActivity once a token exists.
	 */
	private void openMyProfile() {
		if (userProfile.hasAuthToken()) {
			userProfile.trackWalletAction(EventLabels.ProfileAction.MY_PROFILE.getLabel());

			Intent myProfileIntent = new Intent(this, MyProfileActivity.class);
			startActivity(myProfileIntent);
		} else {
			userProfile.trackWalletAction(EventLabels.ProfileAction.CREATE_PROFILE.getLabel());

			Intent myProfileIntent = new Intent(this, ProfileCreationActivity.class);
			myProfileIntent.putExtra("profile_creation_mode", ProfileSource.MY_PROFILE);
			startActivityForResult(myProfileIntent, 1003);
		}

	}

	private void setupActionBar() {

		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
	}

	/**
	 * onDrawerOpened hides the top view. onDrawerClosed posts the stored drawer action to the main
	 * thread and clears the field, so each action runs once, after the close has finished.
	 */
	private void setupDrawerToggle(int openRes, int closeRes) {
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, openRes, closeRes) {

			/**
			 * Called when a drawer has settled in a completely open state.
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				topView.setVisibility(View.GONE);
			}

			/**
			 * Called when a drawer has settled in a completely closed state.
			 */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				if (pendingDrawerAction != null) {
					final Handler handler = new Handler();
					handler.post(pendingDrawerAction);
					pendingDrawerAction = null;
				}

			}
		};

		drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * The header is added at position 0 before the adapter is set, which shifts every click
	 * position up by one; selection index 0 is the first row.
	 */
	private void setupDrawerList() {
		drawerList.addHeaderView(DrawerViewFactory.createDrawerHeader(this, drawerHeaderLayout, userProfile));
		drawerList.addFooterView(DrawerViewFactory.createDrawerFooter(this));

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		List<Setting> settings = DrawerViewFactory.createSettings(drawerTitles);

		drawerAdapter = new DrawerSettingsAdapter(this, R.layout.item_drawer_list_version3, settings);

		drawerList.setAdapter(drawerAdapter);
		drawerList.setBackgroundColor(Color.WHITE);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		drawerList.setDividerHeight(1);

		drawerAdapter.setSelectedPosition(0);

	}

	/**
	 * Titles must be loaded before setupDrawerList builds rows from them, and the header layout is
	 * created here so the list and later header refreshes can reuse it.
	 */
	private void setupDrawer() {
		drawerTitles = getResources().getStringArray(R.array.nav_drawer_array_version3);
		drawerHeaderLayout = (LinearLayout) DrawerViewFactory.createDrawerHeader(this, drawerHeaderLayout, userProfile);

		setupDrawerList();

		setupDrawerToggle(R.string.drawer_open, R.string.drawer_close);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.favorite_button :
				openFavorites();
				break;

			case R.id.notification_button :
				notificationButton.setImageResource(R.drawable.ic_indicator_notifications_white);
				openNotifications();
				break;
			case R.id.offers_button :
				trackOfferTap(OtherProductEvent.UITapValues.TAP_ON_OFFERS);
				Intent intent = new Intent(this, WebPageActivity.class);
				intent.putExtra("url", getString(R.string.OFFERS_URL) + cityCode);
				startActivity(intent);
				break;
			case R.id.rlCreateProfile :
				openMyProfile();
				drawerLayout.closeDrawer(drawerList);
				break;
			case R.id.rlProfile :
				openMyProfile();
				drawerLayout.closeDrawer(drawerList);
				break;
		}

	}

	/**
	 * Records which offers tap happened as an other-product event and sends it at once.
	 */
	private void trackOfferTap(OtherProductEvent.UITapValues offersTap) {
		final Event<OtherProductEvent> offerTapEvent = EventFactory.getOtherProductEvent(getApplicationContext());
		offerTapEvent.properties().setUITaps(offersTap.getValue());
		offerTapEvent.send();
	}





	/**
	 * The fragment is created once and reused until removeFragments clears it.
	 */
	private void openTimeline() {
		AnalyticsSender.sendEvent(new PageViewEvent.PageViewBuilder(this).setPage("Timeline").build(), this);
		if (newsFeedFragment == null) {
			newsFeedFragment = NewsFeedFragment.newInstance(1, "News Feed");
		}
		homeManager.showFragment(this, drawerAdapter, newsFeedFragment, "News Feed");

	}

	/**
	 * This and the next three methods forward to newsFeedFragment, which is set only after
	 * openTimeline runs and is null again after removeFragments.
	 */
	public void replyButtonOnClick(final View v) {
		newsFeedFragment.replyButtonOnClick(v);
	}

	public void shareSocialButtonOnClick(final View v) {
		newsFeedFragment.shareSocialButtonOnClick(v);
	}

	public void reportLocationOnClick(final View v) {
		newsFeedFragment.reportLocationOnClick(v);
	}

	public void likeButtonOnClick(final View v) {
		newsFeedFragment.likeButtonOnClick(v);
	}




	/**
	 * An existing fragment is reused whatever URL is passed; openBlogUrl clears the field first so
	 * a new link takes effect.
	 */
	private void openBlog(final String BlogUrl) {
		AnalyticsSender.sendEvent(new PageViewEvent.PageViewBuilder(this).setPage("Blog").build(), this);
		if (blogFragment == null) {
			blogFragment = BlogFragment.newInstance(BlogUrl);
		}
		homeManager.showFragment(this, drawerAdapter, blogFragment, getResources()
				.getString(R.string.blog_fragment));

	}

	private void openNotifications() {
		startActivity(new Intent(this, NotificationActivity.class));
	}

	@Override
	public void onSuccessResponseReceived(RequestType requestType, Object response) {
		switch (requestType) {
			case GET_PROFILE_INFO_REQ :
				UserProfileInfoResponse userProfileInfoResponse = (UserProfileInfoResponse) response;
				userEmail = userProfileInfoResponse.getData().getEmail() == null ? ""
						: userProfileInfoResponse.getData().getEmail();
				break;
			default :
				TransactionHistoryWrapper mTransactionHistoryWrapper = (TransactionHistoryWrapper) response;
				break;

		}
	}

	@Override
	public void onServerErrorResponseReceived(RequestType requestType, Object response, LannenoException.ErrorCode errorCode) {
		switch (requestType) {

			default :
		}

	}

	@Override
	public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
		switch (requestType) {
			default :
		}

	}

	private void openFavorites() {
		Intent intent = new Intent(this, TimetableFavoritesActivity.class);
		startActivity(intent);
	}

	/**
	 * Click positions: 1 home pager, 2 timeline, 3 support center, 4 store page, 5 settings; the
	 * header, footer and other positions match no case. Clicking the row already selected stores
	 * no action, but the drawer still closes.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {


		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// defer the selected action until the drawer has closed, then close the drawer

			if (!(drawerAdapter.getSelectedPosition() == position - 1)) {
				pendingDrawerAction = new Runnable() {

					@Override
					public void run() {

						switch (position) {

							// Returning home shows the buttons, removes drawer fragments, sets the
							// title to the current city name (with a supported-city default) and
							// rebuilds the pager.
							case 1 :
								setActionButtonsVisible(true, false);
								removeFragments();
								titleView.setText(CityMapUtils.getCurrentCityName(HomeActivity.this,SupportedCity.MUMBAI.getCityName()));
								drawerAdapter.setSelectedPosition(position - 1);
								drawerAdapter.notifyDataSetChanged();
								drawerLayout.closeDrawer(drawerList);
								setupViewPager();
								break;
							case 2 :
								// timeline
								drawerAdapter.setSelectedPosition(position - 1);
								openTimeline();
								break;

							case 3 :
								openSupportCenter();
								break;

							case 4 :
								TransUtils.openPlayStore(getPackageName(),HomeActivity.this);
								break;
							case 5 :
								drawerAdapter.setSelectedPosition(position - 1);
								openSettings();
								break;
						}

					}

				};
			}
			drawerLayout.closeDrawer(drawerList);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1000 :
				// Handle "Add Money"
				if (resultCode == Activity.RESULT_OK) {
					if (null != data) {
						String selectedWallet = data.getStringExtra("intent_data_wallet_selected ");
						startAddMoney(selectedWallet);
					} else {
						startAddMoney(WalletType.CITRUSPAY.getName());
					}

				}
				break;

			case 1003 :
				// Handle actions after profile creation
				if (resultCode == Activity.RESULT_OK) {
					openMyProfile();
				}

				break;
			case 168 :

				this.permissionManager.dismissDialog();
				this.permissionManager.request(
						Permission.PHONE);

				break;

			case 11 :
				if (resultCode == Activity.RESULT_OK) {
					recreate();
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Each fragment is removed in its own transaction and its field is cleared, so the next open
	 * builds a new instance.
	 */
	private void removeFragments() {

		if (notificationFragment != null) {
			HomeNavigator.beginOpenTransaction(this).remove(notificationFragment)
					.commit();
			notificationFragment = null;
		}
		if (blogFragment != null) {
			HomeNavigator.beginOpenTransaction(this).remove(blogFragment)
					.commit();
			blogFragment = null;
		}
		if (newsFeedFragment != null) {
			HomeNavigator.beginOpenTransaction(this).remove(newsFeedFragment)
					.commit();
			newsFeedFragment = null;
		}
	}

	/**
	 * Favorites and notifications are toggled together while the offers button is left as it is;
	 * the null check covers calls made before bindViews.
	 */
	protected void setActionButtonsVisible(boolean value, final boolean isAnalytics) {
		if (favoriteButton != null) {
			if (value) {
				favoriteButton.setVisibility(View.VISIBLE);
				notificationButton.setVisibility(View.VISIBLE);
			} else {
				favoriteButton.setVisibility(View.GONE);
				notificationButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refresh() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (notificationButton != null)
					notificationButton.setImageResource(R.drawable.ic_indicator_notifications_new);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseBaseTasks();
		// Mirrors the registration in onResume, so the receiver is active only while the activity
		// is in the foreground.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
	}

	/**
	 * Order matters: the gateway is created, initialised with the context, and then given its
	 * listener before onResume calls register.
	 */
	protected void initPaymentHandler(final Context context, final com.ralrobex.domain.payment.common.PaymentGateway gatewayType, ResponseCallback callback) {
		paymentManager = PaymentGatewayFactory.getGateway(context, gatewayType);
		paymentManager.init(context);
		paymentManager.setListener(callback);
	}

	@Override
	public void onTicketIssued() {
	}





	@Override
	public String getWebViewUrl() {
		return getString(R.string.PROMOTIONS_URL) + cityCode;
	}

	@Override
	public LannenoWebView.JsToastInterface getJsInterface() {

		return null;
	}

	@Override
	public String getJsInterfaceName() {
		return null;
	}

	@Override
	public void onPageFinished() {

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	private void openSettings() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * The support center is initialised on the application before its first screen opens.
	 */
	private void openSupportCenter() {
		LannenoApplication application = (LannenoApplication) getApplication();

		application.initSupportCenter();
		startActivity(new Intent(this, ScHomeActivity.class));

	}

	private void showSnackbar(final String text) {

		SnackbarUtils.showWithDuration(findViewById(android.R.id.content), text, 0);

	}



	@Override
	public void onPermissionGranted(Permission permission) {
		super.onPermissionGranted(permission);
		this.permissionManager.dismissDialog();
		switch (permission) {


			case PHONE:

					if (userProfile.getUserImeiId(this) == null) {
						userProfile.setUserImeiId(this, userSessionProvider.getDeviceId());
					}

				break;
		}
	}

	@Override
	public boolean isBuiltInZoomControlsEnabled() {

		return false;
	}


	/***
	 * Handles the order status links the activity was opened with
	 */
	private void handleOrderStatusLink() {
		try {

			if (userProfile != null && userProfile.hasAuthToken()) {
				Uri data = getIntent().getData();
				if (!CommonUtils.isEmpty(data.getPathSegments())
						&& data.getPathSegments().contains(getString(R.string.order_status_path_prefix))) {
					String orderNumber = data.getLastPathSegment();
					AgencyStatusClient agencyStatusClient = new AgencyStatusClient(this, null);
					if (agencyStatusClient.checkForOrderNumber(orderNumber)) {
						agencyStatusClient.setResponseListener(new ResponseCallback() {

							@Override
							public void onSuccessResponseReceived(RequestType requestType, Object response) {
								// The reply is used only if the book-recharge page exists and is
								// visible; the processor turns it into booking details, company
								// and product type for openProduct.
								if ((pagerAdapter.getFragmentForType(LandingType.BOOK_RECHARGE) != null)
										&& (pagerAdapter.getFragmentForType(LandingType.BOOK_RECHARGE).isVisible())) {
									AgencyPaymentResponse mResponse = (AgencyPaymentResponse) response;
									AgencyStatusClient.AgencyStatusResponseProcessor processor = agencyStatusClient.new AgencyStatusResponseProcessor(
											mResponse);
									processor.processStatusSuccessResponse();
									((BookRechargeFragment) pagerAdapter.getFragmentForType(LandingType.BOOK_RECHARGE))
											.openProduct(processor.getLegacyBookingDetails(), processor.getmCompany(),
													processor.getmProductType());
								}
							}

							@Override
							public void onServerErrorResponseReceived(RequestType requestType, Object response,
																	  LannenoException.ErrorCode errorCode) {

							}

							@Override
							public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType,
																	  VolleyError error) {

							}

						});
						agencyStatusClient.checkAgencyStatusRequest(orderNumber);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
