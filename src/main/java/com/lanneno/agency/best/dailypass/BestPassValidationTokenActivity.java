/*
 * Runs the token-based pass validation screen for a pass booking. onCreate reads the booking, pass
 * category, route and correlation id from the intent extras, builds a PassValidator and requests
 * location permission. When permission is granted, initPassValidator starts validation. The
 * validator then calls back onObtainToken, onValidationSuccess or onValidationFail; each outcome
 * stores ticket and booking data through BestMPassClient or BestDPassClient and swaps the token
 * view for BestPassValidatedFragment. Back presses either shut the validator down or ask for
 * confirmation, and onAlgoFinished closes the screen, reopening BestPassValidationActivity only
 * after a successful validation.
 */
package com.lanneno.agency.best.dailypass;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.progress.LoadingDialog;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.pass.TicketCodes;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.permission.PermissionManager;
import com.ralrobex.utils.dialog.GenericDialog;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.calsato.LocationCallbacks;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.zallevik.IRoute;
import com.lanneno.R;
import com.lanneno.VerificationType;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mpass.ui.BestMPassInfoFragment;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.ui.utils.CustomFontTextView;

import java.util.List;

/**
 * Acts as the listener for location, permission, validator and fragment-refresh callbacks; several
 * of these callbacks have empty bodies here.
 */
public class BestPassValidationTokenActivity extends BestBaseActivity implements
        LocationCallbacks.LocationEnablerCallback, PermissionCallbacks.PermissionCallback,
        IPassValidator, BestMPassInfoFragment.OnMpassRefreshListener {

    /**
     * Keys under which showDisplayFragment puts the waybill and wifi transaction data into the
     * bundle handed to BestPassValidatedFragment.
     */
    public static final String i_WAY_BILL_DATA = "WAY_BILL_DATA";
    public static final String i_WIFI_TRANSACTION_INFO = "WIFI_TRANSACTION_INFO";

    /**
     * The tag is built from BestPassValidationActivity's simple name, so entries logged by
     * onAlgoFinished appear under that name.
     */
    public static final String TAG = BestPassValidationActivity.class.getSimpleName();

    private TextView tvToken;

    private ScrollView svTokenDisplay;

    private FrameLayout flValidationDisplay;

    /**
     * Comes from the PASS_TYPE extra. It picks the analytics channel, the fragment shown, and
     * which client stores the validation results.
     */
    private BestPassEntryActivity.BestPassFragment selectedPassCategory;

    private BookingDetails bookingDetails;

    private CustomFontTextView ctvTitle;

    /**
     * Set by both onValidationSuccess and onValidationFail. Together with errorScreenShown it
     * decides whether a back press shuts down at once or first asks for confirmation.
     */
    private boolean dataReceived;

    /**
     * Set when the user confirms the back-press dialog, so the next onBackPressed logs a
     * BACK_PRESSED failure and shuts down.
     */
    private boolean errorScreenShown;

    private GenericDialog genericDialog;

    private TextView tvTimestamp;
    private String correlationId;
    private MessageDialog lannenoDialog;
    /**
     * True only after onValidationSuccess; onAlgoFinished relaunches BestPassValidationActivity
     * only in that case.
     */
    private boolean passValidated;
    private String busNum;
    private String busName;
    private String direction;
    private LoadingDialog customProgressDialog;
    private BestMPassClient bestMPassClient;
    private PassValidator passValidator;
    /**
     * Read from the ROUTE_DETAIL extra and passed to the validator; busName, busNum and direction
     * are derived from it.
     */
    RouteDetails selectedRouteDetailsForValidation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_pass_token);

        // Created first because both success and failure handling use it to store and sync
        // results.
        bestMPassClient = new BestMPassClient(this);

        initUI();
        initToolbar(toolbar);

        // Must run before updateUiFragments and the permission request, because both depend on
        // selectedPassCategory and passValidator being set here.
        fetchBundledData();

        // A boolean resource decides whether the correlation id is shown or the timestamp view is
        // hidden.
        if(getResources().getBoolean(R.bool.SHOW_CORELATION_ID)) {
            tvTimestamp.setText(correlationId);
        } else {
            tvTimestamp.setVisibility(View.GONE);
        }
        updateUiFragments();

        mPermissionManager = PermissionManager.create(this);
        // With auto-request on, the outcome arrives through onPermissionGranted or
        // onPermissionDeclined, and validation starts only from the granted path.
        mPermissionManager.setAutoRequest(true).request(Permission.LOCATION);
        setProduct();
        // Keeps the display awake while the token is shown and the exchange is in progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Called from onPermissionGranted to fill in the validator's route, customer, gender and
     * correlation fields before starting it.
     */
    private void initPassValidator() {
        UserProfileManager userProfileManager = new UserProfileManager(this);
        UserProfileInfo userInfo = userProfileManager.getBestPassUserInfo(this);
        // A missing gender becomes NOT_APPLICABLE. Any stored value is upper-cased and passed to
        // Enum.valueOf, so it must match a TicketCodes.Gender constant name or valueOf throws
        // IllegalArgumentException.
        if(userInfo.getGender() == null) {
            userInfo.setGender(TicketCodes.Gender.NOT_APPLICABLE.toString());
        }
        passValidator.selectedRoute = busNum;
        passValidator.routeAliasName = busName;
        passValidator.setCustomerId(BestDPassClient.getAndroidId(this));
        passValidator.gender = TicketCodes.Gender.valueOf(userInfo.getGender().toUpperCase());
        // Fall back to a freshly generated id when none was passed in
        passValidator.corelationId = correlationId == null ? WifiChipHolder.timestampId() : correlationId;

        // The validation key is the route id followed by the direction letter; for example, route
        // id "123" with direction "D" gives "123D".
        passValidator.initiateValidation(busNum + direction);
    }


    /**
     * Maps the pass category to an analytics channel string. A null category, or any category
     * other than the two checked, leaves the channel unchanged.
     */
    private void setProduct() {
        if (selectedPassCategory != null) {
            if (selectedPassCategory == BestPassEntryActivity.BestPassFragment.M_PASS_INFO)
                LannenoApplication.setChannel("BEST_MPASS");
            else if (selectedPassCategory == BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO)
                LannenoApplication.setChannel("BEST_DPASS");
        }
    }

    /**
     * Bolds only the first occurrence of words. The phrase must appear in message, because indexOf
     * returns -1 otherwise and setSpan rejects a negative start.
     */
    SpannableString makeMessageBold(String message, String words) {
        int start = message.indexOf(words);
        SpannableString ss = new SpannableString(message);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + words.length(), 0);
        return ss;
    }

    private void showNearbyMultipleAPpopup() {
        // Any open MessageDialog is dismissed first, so only one is ever visible at a time.
        if (lannenoDialog != null)
            lannenoDialog.dismiss();

        lannenoDialog = new MessageDialog(this);
        lannenoDialog.display(R.drawable.ic_alert, "Token Dropped!",
                "Seems like the conductor has moved further from you. Please try again when the conductor is closer.",
                getString(R.string.ok_got_it), null, false, null);
        // Not cancelable, so the user has to press the acknowledge button to close it.
        lannenoDialog.setCancelable(false);
        lannenoDialog.show();

    }

    private void showDHCPpopup() {

        if (lannenoDialog != null)
            lannenoDialog.dismiss();

        // Bolds the quoted " SET ROUTE " phrase inside the dhcp_popup string resource; that
        // resource has to contain the phrase, quotes and spaces included.
        SpannableString spannableString = makeMessageBold(getString(R.string.dhcp_popup), "\" SET ROUTE \"");
        lannenoDialog = new MessageDialog(this);
        lannenoDialog.display(R.drawable.ic_alert, "Something went wrong!",
                spannableString,
                getString(R.string.ok_got_it), null, false, null);
        lannenoDialog.show();
        lannenoDialog.setCancelable(false);
    }

    private String RETRY = "RETRY";
    private String BACKPRESS = "BACKPRESS";
    /**
     * Starts as RETRY and switches to BACKPRESS once the back-press confirmation dialog has been
     * shown.
     */
    private String dialogType = RETRY;

    /**
     * Shows a title-less, non-cancelable confirm dialog with proceed and dismiss buttons. It
     * replaces any earlier GenericDialog, and the chosen option goes to the given listener.
     */
    private void showGenericDialogOnBackPress(GenericDialog.ButtonClickListener listener, String message) {
        if (genericDialog != null) {
            genericDialog.dismiss();
        }
        genericDialog = new GenericDialog(this);
        genericDialog.setOnButtonClickListener(listener);
        genericDialog.setCancelable(false);
        genericDialog.setMessage(message);
        genericDialog.setTitleText("");
        genericDialog.setNegativeVisibility(View.VISIBLE);
        genericDialog.setTitleVisibility(View.GONE);
        genericDialog.setPositiveText(getString(R.string.proceed));
        genericDialog.setNegativeText(getString(R.string.dismiss));
        genericDialog.show();
        dialogType = BACKPRESS;
    }

    public void showProgressBarWithMessage(final String message) {
        // Dismisses the previous loading dialog so that repeated calls never stack several of
        // them.
        if (customProgressDialog != null)
            customProgressDialog.dismiss();
        customProgressDialog = LoadingDialog.show(this, null, message, true, false, null);
    }

    private void initUI() {
        ctvTitle = (CustomFontTextView) findViewById(R.id.title);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        tvToken = (TextView) findViewById(R.id.tvToken);
        svTokenDisplay = (ScrollView) findViewById(R.id.sv_token_display);
        flValidationDisplay = (FrameLayout) findViewById(R.id.fl_validated_pass_frag_container);
        tvTimestamp = (TextView) findViewById(R.id.tvTimestamp);
    }

    /**
     * Reads the screen's inputs and builds the validator. When the intent has no extras, none of
     * these fields are set.
     */
    private void fetchBundledData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            bookingDetails = (BookingDetails) bundle.get("BOOKING_DETAILS");
            selectedPassCategory = (BestPassEntryActivity.BestPassFragment) bundle.getSerializable("PASS_TYPE");
            selectedRouteDetailsForValidation = (RouteDetails) bundle.get("ROUTE_DETAIL");

            // The last character of the route name is the direction
            String routeAcro = selectedRouteDetailsForValidation.getRouteName();
            busName = routeAcro.substring(0, routeAcro.length() - 1);
            busNum = selectedRouteDetailsForValidation.getRouteId();
            direction = routeAcro.substring(routeAcro.length() - 1, routeAcro.length());
            correlationId = bundle.getString("CORRELATION_ID");

            // This activity fills three of the constructor's roles, which are typed by the
            // interfaces it implements.
            passValidator = new PassValidator(this, this, this, bookingDetails);

            passValidator.setSelectedRouteDetailsForValidation(selectedRouteDetailsForValidation);

        }
    }

    @Override
    public void onBackPressed() {
        // Once a result has arrived, or the user has confirmed leaving, a back press shuts the
        // validator down behind a progress dialog. The screen itself finishes later, in
        // onAlgoFinished.
        if(errorScreenShown || dataReceived) {
            if(errorScreenShown){
                sendValidationResponseEvent("", Event.EventStatus.FAILURE, "BACK_PRESSED");
            }
            showProgressBarWithMessage("Please wait while we take you back");

            passValidator.shutDown();
        } else {
            // Before any result arrives, the user is asked to confirm. A positive answer re-enters
            // this method with errorScreenShown set.
            showGenericDialogOnBackPress(mFailureDlgListener, getResources().getString(R.string.user_cancel_message));
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button follows the same exit path as the hardware back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the fragment for the selected pass category, passing it the full intent extras.
     */
    private void updateUiFragments() {
        Bundle bundle = getIntent().getExtras();
        addBestFragmentToContainer(selectedPassCategory, R.id.fragment_container, bundle);
    }
    @Override
    public void onObtainToken(final String token) {
        // An empty token is reported as a TOKEN_NOT_RECEIVED failure, but it is still written to
        // the view.
        if (CommonUtils.isEmpty(token)) {
            sendValidationResponseEvent("", Event.EventStatus.FAILURE, "TOKEN_NOT_RECEIVED");
        }
        // View updates go through runOnUiThread so they run on the UI thread whichever thread
        // delivers the token. The dismissed dialog is the one opened in onPermissionGranted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BestPassValidationTokenActivity.this.tvToken.setText(token);
                BestPassValidationTokenActivity.this.customProgressDialog.dismiss();

            }
        });

    }

    @Override
    public void onNoBusFound() {

    }

    @Override
    public void OnMultipleBusesFound(List<Route> routeList) {

    }

    @Override
    public void onValidationSuccess(final WayBillData data, final WifiTransactionInfo wifiTransactionInfo) {
        // Both flags are set before the UI work is posted, so a back press after this point takes
        // the shut-down branch.
        passValidated = true;
        dataReceived = true;
        sendValidationResponseEvent(null, Event.EventStatus.SUCCESS, "");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveTicketInfo(data, wifiTransactionInfo);
                // For both pass categories the steps are the same: mark the validated status, save
                // the booking details, store the record locally for sync, then schedule the sync.
                // Other categories skip storage.
                switch (selectedPassCategory) {
                    case DAILY_PASS_INFO:
                        BestDPassClient.dailyPassValidated(BestPassValidationTokenActivity.this, true);
                        BestDPassClient.saveValidatedBookingDetails(BestPassValidationTokenActivity.this, passValidator.bookingDetails);
                        bestMPassClient.storeMpassLocalyForSync(BestPassValidationTokenActivity.this, passValidator.bookingDetails, data, ItemType.DAILY_PASS);
                        bestMPassClient.scheduleSyncMpassValidation(BestPassValidationTokenActivity.this);

                        break;
                    case M_PASS_INFO:
                        bestMPassClient.updateBestMPassValidateStatus(BestPassValidationTokenActivity.this, true);
                        bestMPassClient.saveCurrentBestMPassBookingDetails(BestPassValidationTokenActivity.this, passValidator.bookingDetails);
                        bestMPassClient.storeMpassLocalyForSync(BestPassValidationTokenActivity.this, passValidator.bookingDetails, data, ItemType.M_PASS);
                        bestMPassClient.scheduleSyncMpassValidation(BestPassValidationTokenActivity.this);

                        break;
                    default:
                        break;
                }
                // The success display receives a null error message; only the failure path reads
                // it.
                showDisplayFragment(data, wifiTransactionInfo, passValidator.bookingDetails, null, true);
            }
        });



    }

    /**
     * Adds the result data to the intent's extras bundle and hands it to a new
     * BestPassValidatedFragment. The failure message is compared with three exact strings that
     * trigger extra popups. The token scroll view is hidden and the result container is shown.
     */
    private void showDisplayFragment(WayBillData wayBillData, WifiTransactionInfo wifiTransactionInfo, BookingDetails bookingDetails, String errorMessage, boolean success) {
        Bundle bundle = getIntent().getExtras();
        bundle.putParcelable(i_WAY_BILL_DATA, wayBillData);
        bundle.putParcelable(i_WIFI_TRANSACTION_INFO, wifiTransactionInfo);
        bundle.putParcelable("BOOKING_DETAILS", bookingDetails);
        bundle.putSerializable("PASS_TYPE", selectedPassCategory);
        if (!success) {
            bundle.putString("failureMessage", errorMessage);
            ctvTitle.setText(R.string.failure);
            // Exact string comparisons, so a change to the wording of these messages stops the
            // extra popup from appearing.
            if(errorMessage.equals("Please try validating after asking conductor to \"Set Route\" "))
                showDHCPpopup();

            if(errorMessage.equals("Please retry when the conductor is standing nearby"))
                showNearbyMultipleAPpopup();

            if(errorMessage.equals("Token just got dropped. Please retry when the conductor is standing nearby."))
                showNearbyMultipleAPpopup();

        } else {
            ctvTitle.setText(R.string.success);
        }
        svTokenDisplay.setVisibility(View.GONE);
        flValidationDisplay.setVisibility(View.VISIBLE);
        BestPassValidatedFragment fragment = BestPassValidatedFragment.newInstance(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_validated_pass_frag_container, fragment);
        // commitAllowingStateLoss lets the fragment be added even if the activity has already
        // saved its instance state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds a TicketInfo from the route fields derived in fetchBundledData. The ticket count
     * equals the number of booking items, for example 2 for two items, and the route is a down
     * route only when direction is exactly "D".
     */
    private void saveTicketInfo(WayBillData wayBillData,
                                WifiTransactionInfo wifiTransactionInfo) {
        TicketInfo ticketInfo = new TicketInfo();
        IRoute route = new com.lanneno.agency.best.mticketing.models.Route();
        route.setAliasName(busName);
        route.setRouteId(busNum);
        route.setDownDirection("D".equals(direction));
        ticketInfo.setNumberOfTickets(bookingDetails.getBookingItemsList().size());
        ticketInfo.setWaybillData(wayBillData);
        ticketInfo.setWifiTransactionInfo(wifiTransactionInfo);
        ticketInfo.setRoute(route);
        // Only M_PASS_INFO and DAILY_PASS_INFO are saved; any other category stores nothing.
        switch (selectedPassCategory){
            case M_PASS_INFO:
                bestMPassClient.saveBestMPassInfo(this, ticketInfo);
                break;
            case DAILY_PASS_INFO:
                BestDPassClient.saveTicketInfo(this, ticketInfo);
                break;
        }
    }

    @Override
    public void onValidationFail(final String failureCode, final String errorMessage, final WayBillData wayBillData,
            final WifiTransactionInfo wifiTransactionInfo) {
        // Unlike the success path, the event, ticket save and pass storage run on the calling
        // thread here; only the popup and the fragment change are posted to the UI thread.
        dataReceived = true;
        passValidated = false;
        if(customProgressDialog != null)
            customProgressDialog.dismiss();
        sendValidationResponseEvent("Token_Validation", Event.EventStatus.FAILURE, failureCode);
        saveTicketInfo(wayBillData, wifiTransactionInfo);
        switch (selectedPassCategory) {
            case M_PASS_INFO:
                bestMPassClient.updateBestMPassValidateStatus(this, false);
                bestMPassClient.saveCurrentBestMPassBookingDetails(this, passValidator.bookingDetails);
                bestMPassClient.storeMpassLocalyForSync(this, passValidator.bookingDetails, wayBillData, ItemType.M_PASS);
                bestMPassClient.scheduleSyncMpassValidation(this);
                break;
            // For a daily pass the booking is saved and queued for sync, but
            // BestDPassClient.dailyPassValidated is not called.
            case DAILY_PASS_INFO:
                BestDPassClient.saveValidatedBookingDetails(this, passValidator.bookingDetails);
                bestMPassClient.storeMpassLocalyForSync(this, passValidator.bookingDetails, wayBillData, ItemType.DAILY_PASS);
                bestMPassClient.scheduleSyncMpassValidation(this);
                break;
            default:
                break;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A conductor network configuration failure also opens the saved-wifi error popup,
                // naming WifiChipHolder.hotspotName.
                if(failureCode.equals(WifiStateEvent.AS_5_0Cc_1__CONDUCTOR_NETWORK_CONFIGURATION_FAILED.toString())){
                    TicketPresenter.showSavedWifiErrorPopup(BestPassValidationTokenActivity.this, WifiChipHolder.hotspotName);
                }
                showDisplayFragment(wayBillData, wifiTransactionInfo, passValidator.bookingDetails, errorMessage, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3: location settings prompt
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    onLocationOn();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 3:
                    onLocationOff();
                    break;
            }
        }
    }

    @Override
    public void onLocationOn() {
        // Once location is on, the validator's wifi helper is started again.
        passValidator.initiateWifiHelper();
    }

    public void onLocationOff() {
        // Location was refused, so the progress dialog is closed and a toast is shown; validation
        // does not continue.
        customProgressDialog.dismiss();
        Toast.makeText(this, "Please turn on your location", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRouteSelected(Route route) {

    }

    @Override
    public void onSmartSwitch() {

    }

    @Override
    public void onAlgoFinished() {
        // Logs the current fragment back-stack count before leaving.
        AppLogger.log(this, TAG, "Performing exit flow on backpress :" + getFragmentManager().getBackStackEntryCount(), Log.INFO);
        if (passValidated) {
            // Clearing the task makes the relaunched validation screen the only activity left,
            // carrying the pass type, the booking details and, for M_PASS_INFO, the current pass
            // state.
            Intent intent = new Intent(this, BestPassValidationActivity.class);
            intent.putExtra("PASS_TYPE", selectedPassCategory);
            intent.putExtra("BOOKING_DETAILS", bookingDetails);
            if (selectedPassCategory == BestPassEntryActivity.BestPassFragment.M_PASS_INFO)
                intent.putExtra("PASS_STATE", bestMPassClient.getMPassCurrentStateBasedOnValidityInfo(this));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // The activity finishes here whether or not the pass was validated.
        finish();
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed before destruction so that its window is not leaked.
        if(customProgressDialog != null)
            customProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * status becomes the failed step and errorMessage the reason, both only for FAILURE events.
     * For example, the back-press call passes "" and "BACK_PRESSED", which gives step
     * TOKEN_VERIFICATION and reason BACK_PRESSED.
     */
    private void sendValidationResponseEvent(String status, Event.EventStatus eventStatus, String errorMessage) {
        Event<BookingResponseEvent> bookingResponseEvent =
                EventFactory.getBookingResponseEvent(getApplicationContext());
        bookingResponseEvent.properties().setStatus(eventStatus.getValue());
        Boolean personalDataCollection = (new UserProfileManager(getApplicationContext()))
                .getPersonalDataCollectionAccepted();
        // A null consent value is reported as "false".
        bookingResponseEvent.properties().setGDPRAccepted(String.valueOf(personalDataCollection!=null?personalDataCollection:false));
        if (eventStatus == Event.EventStatus.FAILURE) {
            if (CommonUtils.isEmpty(status)) {
                bookingResponseEvent.properties()
                        .setStepFailed(VerificationType.TOKEN_VERIFICATION.getValue());
            } else {
                bookingResponseEvent.properties().setStepFailed(status);
            }
            if (!CommonUtils.isEmpty(errorMessage)) {
                bookingResponseEvent.properties().setReason(errorMessage);
            }
        }
        bookingResponseEvent.send();
    }

    @Override
    public void refreshMpassInfo() {

    }

    @Override
    public void onPermissionGranted(Permission permission) {
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.dismissDialog();
        }
        // The progress dialog opened here stays up until a token, a failure or a location refusal
        // dismisses it.
        showProgressBarWithMessage("Connecting to Conductor");
        initPassValidator();
    }

    @Override
    public void onPermissionDeclined(Permission permission) {
        // With auto-request on, a declined permission is requested again or explained, so
        // validation waits until the user grants it.
        if (mPermissionManager.isAutoRequest()) {
            mPermissionManager.dismissDialog();
            mPermissionManager.requestOrExplain(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Forwards the system result to the permission manager, which dispatches
        // onPermissionGranted or onPermissionDeclined.
        mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles the back-press confirmation dialog. On "POSITIVE" it sets errorScreenShown and calls
     * onBackPressed, which then takes the shut-down branch. Any other option hides the progress
     * bar and dismisses the dialog.
     */
    private GenericDialog.ButtonClickListener mFailureDlgListener = new GenericDialog.ButtonClickListener() {
        @Override
        public void onButtonClick(String selectedOption) {
            if (selectedOption.equals("POSITIVE")) {
                errorScreenShown = true;
                onBackPressed();
            } else {
                hideProgressBar();
                genericDialog.dismiss();
            }
        }
    };
}
