/*
 * Runs the BEST pass purchase screen: it reads the launch extras, shows the user info fragment and
 * a pass fragment, and turns the one bottom button into a two-step "get fare, then pay" control.
 * When the extras carry an existing-pass bundle, the screen skips route entry and asks for the
 * fare at once; otherwise the pass entry fragment is shown and the fare is fetched only after its
 * validation passes. Fare replies come back through the ResponseCallback methods, which show the
 * fare fragment, switch the button tag to "BUY_PASS" and log an analytics event. The next click
 * reads the chosen fare and moves on to payment. The flow marker set in onCreate decides how back
 * presses and fare errors are handled.
 */
package com.lanneno.agency.best.dailypass;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.logger.analytics.ResponseReceivedEvent;
import com.ralrobex.utils.SnackbarUtils;
import com.lanneno.R;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mpass.ui.BestMPassEntryFragment;
import com.lanneno.agency.best.mpass.ui.BestMPassFareFragment;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.CustomerCards;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.utils.TransUtils;

/**
 * Implements the click, daily-pass, network-response and fare-retry callbacks, so every fragment
 * signal and every fare reply ends up in this one activity.
 */
public class BestPassEntryActivity extends BestBaseActivity
        implements View.OnClickListener,
        DailyPassEntryFragment.DailyPassEntryListener, ResponseCallback, BestMPassFareFragment.OnFareRetryListener {
    public static final String TAG = BestPassEntryActivity.class.getSimpleName();

    /**
     * Extra keys; PASS_TYPE is read as a BestPassFragment from the top-level extras, but as a
     * PassCatalog.PassProduct from the nested existing-pass bundle.
     */
    public static final String i_KEY_PASS_TYPE = "PASS_TYPE";
    public static final String i_KEY_PASS_STATE = "PASS_STATE";
    public static final String i_KEY_PAGE_TITLE = "PAGE_TITLE";
    public static final String i_KEY_SELECTED_ROUTE_DETAIL = "ROUTE_DETAIL";
    public static final String i_KEY_EXISTING_PASS_DATA = "EXISTING_PASS_DATA";

    /**
     * Request codes checked in onActivityResult; either one, when it returns RESULT_OK, runs
     * proceedToBuyPass again.
     */
    private static final int BEST_DAILY_PASS_USER_PROFILE_REQ = 100;
    private static final int BEST_PASS_USER_PROFILE_REQ = 1001;

    /**
     * Two distinct markers held in currentFlow; only ACTIVE_AND_ELIGIBLE_FLOW shows the fare
     * fragment after fare errors, and only REGULAR_RENEWAL_FLOW pops the fare fragment on back.
     */
    private static final int REGULAR_RENEWAL_FLOW = 150;
    private static final int ACTIVE_AND_ELIGIBLE_FLOW = 151;

    private UserProfileInfo mUserProfileInfo;
    private CustomerCards customerCards;
    private String titleSelector;
    private PassCatalog.PassProduct mPassTypeSelected;
    private String mPassValiditySelected;
    /**
     * This default is overwritten by fetchBundledData whenever extras exist, and can become null
     * there; proceedToBuyPass treats null the same as RENEW.
     */
    private PaymentAction action = PaymentAction.RENEW;

    @BindView(R.id.ibInfoDialog)
    ImageButton ibInfo;

    @BindView(R.id.btnBuyPass)
    Button bBuyPass;

    private WebRequestClient mWebRequestClient;
    private UserProfileManager mUsrProfileClient;
    private BestMPassClient bestMPassClient;

    /**
     * Chosen fragment category; its toString() is also the tag used to look the fragment up again
     * in proceedToBuyPass.
     */
    private BestPassFragment selectedPassCategory;
    private int currentFlow = REGULAR_RENEWAL_FLOW;
    /**
     * Non-null only when the launch extras nest an existing-pass bundle; it selects the
     * active-and-eligible flow and is the request input for fare retries.
     */
    private Bundle existingMpassBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_daily_pass_entry);
        ButterKnife.bind(this);
        // The activity is passed as the response callback to both clients, so their fare and
        // profile replies land in the onXxxResponseReceived methods below.
        mWebRequestClient = new WebRequestClient(this, this);
        mUsrProfileClient = new UserProfileManager(this);
        bestMPassClient = new BestMPassClient(this, this);
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, this);

        // initUI assigns the toolbar field, so it has to run before initToolbar receives it.
        initUI();
        initToolbar(toolbar);
        // Must run before the flow check below, because existingMpassBundle is only filled here.
        fetchBundledData();

        if (existingMpassBundle == null) {
            handleRegularRenewalFlow();

        } else {
            handleActiveAndEligibleForRenewFlow();
        }

        // Runs after the fragments are added and sets the channel and screen title from
        // selectedPassCategory.
        setProduct();
    }


    /**
     * Handles regular renewal flow without pre-populating existing pass data
     */
    private void handleRegularRenewalFlow() {

        currentFlow = REGULAR_RENEWAL_FLOW;

        updateUiFragments();
        // When the category is the daily pass entry, the daily pass client is called with false
        // right after that fragment is added.
        if (selectedPassCategory == BestPassFragment.DAILY_PASS_ENTRY)
            BestDPassClient.dailyPassValidated(this, false);

    }

    /**
     * Handles flow pre-populating data for active and eligible for renew passes
     */
    private void handleActiveAndEligibleForRenewFlow() {

        // Only the user info fragment is added here; the pass info container stays empty until a
        // fare reply or fare error puts the fare fragment in it.
        currentFlow = ACTIVE_AND_ELIGIBLE_FLOW;

        if (mUserProfileInfo == null) {
            // Falls back to the stored BEST pass profile when the extras did not carry a
            // UserProfileInfo.
            mUserProfileInfo = mUsrProfileClient.getBestPassUserInfo(this);
        }
        Bundle bundle = getIntent().getExtras();

        //load only user info screen on top
        addBestFragmentToContainer(BestPassFragment.PASS_USER_INFO, R.id.fragment_usr_info_container, bundle);

        //Pass to be renew-ed
        mPassTypeSelected = (PassCatalog.PassProduct) existingMpassBundle.getSerializable(i_KEY_PASS_TYPE);

        // The button is already tagged "BUY_PASS" but stays disabled until
        // onSuccessResponseReceived enables it, so the first click in this flow goes straight to
        // payment.
        bBuyPass.setText(getResources().getString(R.string.purchase_pass));
        bBuyPass.setTag("BUY_PASS");
        bBuyPass.setEnabled(false);

        // Fare request built from the existing pass data; its reply arrives in the response
        // callbacks with BEST_MPASS_FARE_REQ or BEST_P_PASS_FARE.
        bestMPassClient.getMPassFareDetails(this, existingMpassBundle, mUserProfileInfo);

    }


    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        ibInfo.setOnClickListener(this);

        // The buy button is wrapped in a DebouncedClickListener, while the info button calls this
        // activity directly.
        bBuyPass.setOnClickListener(new DebouncedClickListener(this));
    }

    private void fetchBundledData() {

        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default, so the regular flow runs with a null
        // category and setProduct changes nothing.
        if (bundle != null) {
            selectedPassCategory = (BestPassFragment) bundle.getSerializable(i_KEY_PASS_TYPE);
            titleSelector = bundle.getString(i_KEY_PAGE_TITLE);
            // A missing "key_action" leaves action null, not RENEW.
            action = (PaymentAction) bundle.getSerializable("key_action");
            mUserProfileInfo = bundle.getParcelable("UserProfileInfo");
            customerCards = bundle.getParcelable("customer_card");
            existingMpassBundle = bundle.getBundle(i_KEY_EXISTING_PASS_DATA);
        }
    }

    private void updateUiFragments() {
        Bundle fragmentBundle = getIntent().getExtras();

        // Both containers get the same launch extras as fragment arguments.
        addBestFragmentToContainer(BestPassFragment.PASS_USER_INFO, R.id.fragment_usr_info_container, fragmentBundle);
        addBestFragmentToContainer(selectedPassCategory, R.id.fragment_pass_info_container, fragmentBundle);
    }

    /**
     * Sets the channel and title by category. For an M pass, a null title means registration, and
     * a title equal to RENEW's action name (case ignored) means renewal; any other title leaves
     * the text unchanged. For a daily pass, the title is always the daily pass string.
     */
    private void setProduct() {

        if (selectedPassCategory != null) {

            if (selectedPassCategory == BestPassFragment.M_PASS_ENTRY) {

                LannenoApplication.setChannel("BEST_MPASS");

                TextView title = ((TextView) findViewById(R.id.title));
                if (titleSelector == null) {

                    title.setText(getResources().getString(R.string.m_pass_registration));

                    LannenoApplication.setProductAction(ProductAction.REGISTRATION.getValue());
                } else if (PaymentAction.RENEW.getActionName().equalsIgnoreCase(titleSelector)) {

                    title.setText(getResources().getString(R.string.m_pass_renewal));

                    LannenoApplication.setProductAction(ProductAction.RENEWAL.getValue());
                }

            } else if (selectedPassCategory == BestPassFragment.DAILY_PASS_ENTRY) {
                LannenoApplication.setChannel("BEST_DPASS");

                TextView title = ((TextView) findViewById(R.id.title));
                title.setText(getResources().getString(R.string.daily_pass));
            }
        }
    }


    @Override
    public void onBackPressed() {
        AppLogger.log(BestPassEntryActivity.this, TAG, "Performing exit flow on backpress :" + getFragmentManager().getBackStackEntryCount(), 4);

        Fragment fragment = getFragmentManager().findFragmentByTag(BestPassFragment.M_PASS_FARE.toString());

        // In the regular flow, back removes the fare fragment and resets the button to "continue"
        // with an empty tag, so the next click validates again. In the active flow the fare
        // fragment is the only pass screen, so back closes the activity.
        if (fragment != null
                && fragment instanceof BestMPassFareFragment
                && currentFlow == REGULAR_RENEWAL_FLOW) {
            getFragmentManager().popBackStack();
            bBuyPass.setText(getResources().getString(R.string.lbl_continue));
            bBuyPass.setTag("");
        } else
            finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuyPass :
                // A "BUY_PASS" tag means a fare fragment is showing. The selected fare's validity
                // is stored for the booking event before the screen moves on to payment.
                if (bBuyPass.getTag() != null && "BUY_PASS".equalsIgnoreCase(bBuyPass.getTag().toString())) {
                    BestMPassFareFragment fragment =
                            (BestMPassFareFragment) getFragmentManager().findFragmentByTag(BestPassFragment.M_PASS_FARE.toString());
                    Bundle selectedFareBundle = fragment.getMPassSelectedFareItem();
                    Item item = (Item) selectedFareBundle.get("SELECTED_FARE_ITEM");
                    mPassValiditySelected = item.getValidity();
                    sendBookingRequestEvent();
                    bestMPassClient.navToPaymentScreenForMPass(this, mUserProfileInfo);
                } else {
                    proceedToBuyPass();
                }
                break;
            case R.id.ibInfoDialog :

                // Categories other than the two entry types show no dialog, but the analytics
                // event below is still sent.
                if (selectedPassCategory != null) {
                    switch (selectedPassCategory) {
                        case DAILY_PASS_ENTRY:
                            displayInfoDialog(R.array.best_daily_pass_info);
                            break;
                        case M_PASS_ENTRY:
                            displayInfoDialog(R.array.best_m_pass_info);
                            break;
                    }
                }
                CleverTapEventManager.getInstance(this).sendEvent("Best_pass_entry_info_dialog_displayed", BestPassEntryActivity.class.getName(), "UI", null);
                break;
        }
    }

    private void proceedToBuyPass() {

        // Needs a non-null selectedPassCategory and the matching fragment already added under its
        // enum tag.
        switch (selectedPassCategory) {
            case DAILY_PASS_ENTRY:
                DailyPassEntryFragment fragment =
                        (DailyPassEntryFragment) getFragmentManager().findFragmentByTag(BestPassFragment.DAILY_PASS_ENTRY.toString());

                // A null action and RENEW both lead to purchase; MIGRATE goes to migration; any
                // other action does nothing.
                if (action == null || action == PaymentAction.RENEW) {
                    if (mUserProfileInfo == null)
                        mUserProfileInfo = mUsrProfileClient.getBestPassUserInfo(this);
                    fragment.proceedToPassPurchase(mUserProfileInfo);
                } else if (action == PaymentAction.MIGRATE) {
                    fragment.proceedToPassMigrate();
                }
                break;
            case M_PASS_ENTRY:

                BestMPassEntryFragment mPassFragment =
                        (BestMPassEntryFragment) getFragmentManager().findFragmentByTag(BestPassFragment.M_PASS_ENTRY.toString());
                // The fare is requested only after the fragment's own validation passes; the pass
                // type is kept for the later booking event.
                if (mPassFragment.checkMPassValidation()) {
                    if (mUserProfileInfo == null)
                        mUserProfileInfo = mUsrProfileClient.getBestPassUserInfo(this);
                    Bundle mPassBundle = mPassFragment.getMPassInfoBundle();
                    mPassTypeSelected = (PassCatalog.PassProduct) mPassBundle.get("PASS_TYPE");
                    bestMPassClient.getMPassFareDetails(this, mPassBundle, mUserProfileInfo);
                }
                break;
        }

    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object o, LannenoException.ErrorCode errorCode) {
        // Server errors for fare requests carry a BestPPassDetailsResponse, which is read for its
        // code.
        hideProgressBar();
        switch (requestType) {
            case BEST_MPASS_FARE_REQ:
            case BEST_P_PASS_FARE:
                BestPPassDetailsResponse pPassDetailsResponse = (BestPPassDetailsResponse) o;
                // Code 5999 shows a fixed message and 7008 shows the server's error text; any
                // other code shows no snackbar but is still logged below.
                switch (pPassDetailsResponse.getCode()) {
                    case 5999:
                        SnackbarUtils.showSnackbar(findViewById(R.id.main), "Fare for the stops selected is not available.", 0);
                        break;

                    case 7008:
                        SnackbarUtils.showSnackbar(findViewById(R.id.main), pPassDetailsResponse.getError().getErrorCodeText(), 0);
                        break;
                }
                sendResponseReceivedEvent(Event.EventStatus.FAILURE, pPassDetailsResponse.getCode());
                // In the active flow the fare fragment is shown with fare view 2, instead of the 1
                // used on success, so a retry can come back through onFareRetryClicked.
                if (currentFlow == ACTIVE_AND_ELIGIBLE_FLOW) {
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putInt("i_KEY_FARE_VIEW", 2);
                    addBestFragmentToContainer(BestPassFragment.M_PASS_FARE, R.id.fragment_pass_info_container, fragmentBundle);
                }
                break;

            // A failed profile update closes the screen, the same as a successful one.
            case UPDATE_PROFILE_INFO_REQ:
                TransUtils.dismissProgressDialog();
                finish();
                break;
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError volleyError) {
        AppLogger.log(BestPassEntryActivity.this, TAG, "Client error ::::: RequestType :" + requestType + "  ::  ErrorType :" + errorType, 3);
        hideProgressBar();

        // The message is shown for every request type. Only BEST_P_PASS_FARE logs a failure event
        // and shows the fare fragment; client errors on BEST_MPASS_FARE_REQ only get the message.
        displayErrorMsgBasedOnType(errorType);
        switch (requestType) {
            case BEST_P_PASS_FARE:
                sendResponseReceivedEvent(Event.EventStatus.FAILURE, errorType.getErrorConstant());
                if (currentFlow == ACTIVE_AND_ELIGIBLE_FLOW) {
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putInt("i_KEY_FARE_VIEW", 2);
                    addBestFragmentToContainer(BestPassFragment.M_PASS_FARE, R.id.fragment_pass_info_container, fragmentBundle);
                }
                break;

            case UPDATE_PROFILE_INFO_REQ:
                TransUtils.dismissProgressDialog();
                finish();
                break;
        }
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object o) {
        // The progress dialog is dismissed for every request type, before the switch.
        TransUtils.dismissProgressDialog();
        switch (requestType) {
            case BEST_MPASS_FARE_REQ:
            case BEST_P_PASS_FARE:
                Log.i(TAG, "Received Mpass fare response.");
                // -1 is a placeholder; sendResponseReceivedEvent sets the error code only on
                // FAILURE.
                sendResponseReceivedEvent(Event.EventStatus.SUCCESS, -1);
                hideProgressBar();
                BestPPassDetailsResponse passDetailsResponse = (BestPPassDetailsResponse) o;
                Bundle bundle = new Bundle();
                bundle.putParcelable("best_m_pass_details", passDetailsResponse);
                bundle.putInt("i_KEY_FARE_VIEW", 1);
                // Fare view 1 together with the parcelled response makes the fare fragment show
                // the fares; the button is enabled only now.
                addBestFragmentToContainer(BestPassFragment.M_PASS_FARE, R.id.fragment_pass_info_container, bundle);
                bBuyPass.setEnabled(true);

                //Modify Buy pass button label and tag
                bBuyPass.setText(getResources().getString(R.string.purchase_pass));
                // This tag switches the next buy-button click to the payment branch in onClick.
                bBuyPass.setTag("BUY_PASS");
                break;
            case UPDATE_PROFILE_INFO_REQ:
                hideProgressBar();
                SnackbarUtils.showSnackbar(findViewById(R.id.main), getString(R.string.update_photo_success_message), 0);
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both profile request codes are handled the same way: they continue the purchase only
        // when the result is OK.
        switch (requestCode) {
            case BEST_PASS_USER_PROFILE_REQ:
                if (resultCode == RESULT_OK)
                    proceedToBuyPass();
                break;
            case BEST_DAILY_PASS_USER_PROFILE_REQ:
                if (resultCode == RESULT_OK)
                    proceedToBuyPass();
                break;
        }
    }

    @Override
    public void setContinueButtonEnable(boolean hasAtLeastOneDetectedRoute) {
        // Called by DailyPassEntryFragment; the buy button is enabled only while at least one
        // route has been detected.
        bBuyPass.setEnabled(hasAtLeastOneDetectedRoute);
    }

    @Override
    public void onFareRetryClicked() {
        // Sends the fare request again with the same existing-pass bundle and profile used in
        // handleActiveAndEligibleForRenewFlow.
        bestMPassClient.getMPassFareDetails(this, existingMpassBundle, mUserProfileInfo);
    }


    /**
     * Fragment categories; each constant's toString() is also used as the fragment tag in
     * findFragmentByTag.
     */
    public enum BestPassFragment {
        PASS_USER_INFO,
        DAILY_PASS_ENTRY,
        DAILY_PASS_INFO,
        M_PASS_ENTRY,
        M_PASS_FARE,
        M_PASS_INFO,
        CONDUCTOR_INFO,
        PASS_TUTORIAL
    }

    /**
     * Send booking request event
     */
    private void sendBookingRequestEvent() {
        Event<BookingRequestedEvent> event =
                com.ralrobex.logger.analytics.EventFactory.getBookingRequestEvent(getApplicationContext());
        // mPassTypeSelected is set either from the existing-pass bundle or in proceedToBuyPass,
        // and onClick sets the validity just before this call.
        event.properties().setItemSubType(mPassTypeSelected.getValue());
        event.properties().setDurationType(mPassValiditySelected);
        event.send();
    }

    /**
     * Send response received event
     */
    private void sendResponseReceivedEvent(Event.EventStatus eventStatus, int errorCode) {
        Event<ResponseReceivedEvent> event =
                com.ralrobex.logger.analytics.EventFactory.getResponseReceivedEvent(getApplicationContext());
        event.properties().setStatus(eventStatus.getValue());
        // Only failures carry an error code and the failed step "GET_FARE"; success events send
        // the status alone.
        if (eventStatus == Event.EventStatus.FAILURE) {
            event.properties().setErrorCode(errorCode);
            event.properties().setStepFailed("GET_FARE");
        }
        event.send();
    }
}
