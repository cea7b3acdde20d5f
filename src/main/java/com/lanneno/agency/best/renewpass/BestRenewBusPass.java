/*
 * Shows one bus pass passed in through the launching Intent, decides from the server response code
 * and its dates whether it is renewable, active or in error, and then asks the server for renewal
 * fares. onCreate wires the views and the request, profile and payment clients, reads the extras,
 * and then populateUI picks a state and, for a renewable pass, calls fetchFares. The fare reply
 * comes back through the ResponseCallback methods, which copy the offered items into the stored
 * response and build one tappable row per fare. A tap stores mSelectedItem, may first ask for
 * confirmation through a MessageDialog, and then leads to the payment options screen, or to
 * profile creation when no auth token exists. Profile creation resumes the payment step through
 * onActivityResult with the same selection.
 */
package com.lanneno.agency.best.renewpass;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ResponseReceivedEvent;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.best.BestPassMigrateClient;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.agency.best.model.BestPPassDetailsResponseData;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.PassRechargeEvent;
import com.lanneno.event.clevertap.analytics.PaymentLabels;
import com.lanneno.event.clevertap.analytics.TapOnHelpEvent;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.payment.PaymentFlowAnalytics;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.util.DebouncedClickListener;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.ui.dialog.MessageDialog;
import com.lanneno.ui.utils.CustomFontTextView;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Renewal or migration screen for one pass; it handles its own view clicks, the answers of the
 * fare request made through mWebRequestClient, and the buttons of the confirmation dialog shown
 * for expired passes.
 */
public class BestRenewBusPass extends BestBaseActivity implements View.OnClickListener, ResponseCallback, MessageDialog.ButtonListener {

    private static final int IS_PASS_EXPIRY_2_DAYS_OR_LESS = 1;
    /**
     * Defined as one more than the constant above, so it equals 2.
     */
    private static final int IS_PASS_EXPIRY_7_TO_3_DAYS = IS_PASS_EXPIRY_2_DAYS_OR_LESS + 1;
    /**
     * Request code passed to startActivityForResult when profile creation is launched and matched
     * again in onActivityResult.
     */
    public static final int BEST_PASS_USER_PROFILE_REQ = 1001;

    private RelativeLayout rlMain;

    private Toolbar toolbar;


    private CustomFontTextView tvTitle;
    private TextView tvCardNumber, tvName, tvValidTill, tvRenewOnDate, tvType, tvConcession, tvError, tvFareRetry, tvCategory, tvExpiringSoonDesc, tvTermsAndConditions;
    private LinearLayout llPassActive, llPassExpiringSoon, llPassExpired, llRenewPassDuration, llViewMore, llRenewPassDurationHeader;
    private LinearLayout llFare, llFareError, llCategory;
    private LinearLayout llFareLoader;
    private LinearLayout llConversionFee, llError;
    private ImageView ivError;
    private ImageButton ibInfo;
    /**
     * Full pass response from the "best_p_pass_details" extra; its code chooses the branch in
     * populateUI and its error text feeds the error panel.
     */
    private BestPPassDetailsResponse bestPPassDetailsResponse;
    /**
     * Data part of the response; item 0 of its current details is the card shown and sent for
     * fares, and its action details hold the fare items once the fare reply arrives.
     */
    private BestPPassDetailsResponseData bestPPassDetailsResponseData;
    /**
     * Reset to 0 at the start of each populateUI run.
     */
    private int passExpiryDays = 0;
    /**
     * Index of the tapped fare row, parsed back from the row's tag and used to pick the item from
     * the action details.
     */
    private int selectedFare;
    private RelativeLayout rlRemindMe;
    private ImageView ivMore;
    private Switch sRemindMe;
    /**
     * Defaults to RENEW and is replaced by the ACTION_TYPE extra when present; MIGRATE changes the
     * title, hides the expiry panels and changes how booking details are built.
     */
    private PaymentAction selectedAction = PaymentAction.RENEW;
    private UserProfileManager mUsrProfileClient;
    private PaymentFlowAnalytics mPaymentFlowClient;
    private WebRequestClient mWebRequestClient;
    private BestPassMigrateClient mBestPassMigrateClient;
    /**
     * Fare item chosen by the last row tap; every event builder and booking-details method reads
     * it, so those run only after a row has been tapped.
     */
    private Item mSelectedItem;
    /**
     * The server format pins English so day, month and year digits parse the same on every device,
     * while the display format uses the default locale, so a server value in year-month-day form
     * is shown as day plus abbreviated month.
     */
    private SimpleDateFormat simpleDateFormatServer, simpleDateFormat;
    /**
     * Set only in the expired branch of populateUI; when true, a fare tap first shows a
     * confirmation dialog with the new validity date before payment.
     */
    private boolean isPassExpired = false;


    /**
     * Order matters: views and date formats must exist before populateUI runs, and
     * mWebRequestClient must exist because populateUI may call fetchFares, which sends the fare
     * request right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_best_renew_bus_pass);

        initUI();
        initToolbar(toolbar);

        mUsrProfileClient = new UserProfileManager(this);
        mPaymentFlowClient = new PaymentFlowAnalytics(this);
        mWebRequestClient = new WebRequestClient(this, this);
        mBestPassMigrateClient = new BestPassMigrateClient(this);

        // Sets up the payment gateway for this screen before any payment can start.
        initPaymentGateway(this, PaymentGateway.CITRUSPAY, null);

        fetchBundleData();
        populateUI();
    }

    /**
     * Looks up every view this screen uses, creates the two date formats, and registers this
     * activity as the click listener for the info button, expiring panel, retry button and
     * view-more icon.
     */
    private void initUI() {

        rlMain = (RelativeLayout) findViewById(R.id.main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (CustomFontTextView) findViewById(R.id.title);
        ibInfo = (ImageButton) findViewById(R.id.ibInfoDialog);
        tvCardNumber = (TextView) findViewById(R.id.cardNumber);
        tvName = (TextView) findViewById(R.id.name);
        tvValidTill = (TextView) findViewById(R.id.validTill);

        //pass active
        llPassActive = (LinearLayout) findViewById(R.id.pass_active);
        tvRenewOnDate = (TextView) findViewById(R.id.renew_on_date);
        llViewMore = (LinearLayout) findViewById(R.id.llViewMore);
        tvType = (TextView) findViewById(R.id.type);
        tvConcession = (TextView) findViewById(R.id.concession);
        tvCategory = (TextView) findViewById(R.id.passCategory);
        llCategory = (LinearLayout) findViewById(R.id.llCategory);

        //pass expiring soon
        llPassExpiringSoon = (LinearLayout) findViewById(R.id.pass_expiring_soon);

        // pass expired
        llPassExpired = (LinearLayout) findViewById(R.id.pass_expired);

        // renew pass duration
        llRenewPassDuration = (LinearLayout) findViewById(R.id.llRenewPassDuration);
        llFare = (LinearLayout) findViewById(R.id.llFare);
        llFareError = (LinearLayout) findViewById(R.id.fare_retry);
        llFareLoader = (LinearLayout) findViewById(R.id.fare_loader);
        llRenewPassDurationHeader = (LinearLayout) findViewById(R.id.header_renew_pass_duration);
        tvFareRetry = (TextView) findViewById(R.id.fare_retry_btn);


        //conversion fee
        llConversionFee = (LinearLayout) findViewById(R.id.ll_reg_fee);

        //error
        llError = (LinearLayout) findViewById(R.id.llError);
        ivError = (ImageView) findViewById(R.id.warn);
        tvError = (TextView) findViewById(R.id.errorText);


        //remind me
        rlRemindMe = (RelativeLayout) findViewById(R.id.rlRemindMe);
        sRemindMe = (Switch) findViewById(R.id.remindMe);

        //expiring soon description
        tvExpiringSoonDesc = (TextView) findViewById(R.id.expiring_soon_desc);

        //more details
        ivMore = (ImageView) findViewById(R.id.view_more_icon);

        //terms&conditions
        tvTermsAndConditions = (TextView) findViewById(R.id.agree);

        rlRemindMe.setVisibility(View.GONE);
        // No locale is given, so the month abbreviation follows the device language.
        simpleDateFormat = new SimpleDateFormat("dd MMM");
        simpleDateFormatServer = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


        // All four views share onClick, which tells them apart by view id.
        ibInfo.setOnClickListener(this);
        llPassExpiringSoon.setOnClickListener(this);
        tvFareRetry.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        // The error panel and the extra details start hidden; the view-more icon toggles the
        // details later.
        llError.setVisibility(View.GONE);
        llViewMore.setVisibility(View.GONE);
    }

    /**
     * Reads the action and the pass response from the Intent; when the extras are missing,
     * selectedAction keeps its RENEW default and the response fields stay null, while populateUI
     * reads the response data without a null check.
     */
    private void fetchBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("ACTION_TYPE")) {
                // The extra must hold a PaymentAction, since the value is cast directly.
                selectedAction = (PaymentAction) extras.getSerializable("ACTION_TYPE");
            } else {
                selectedAction = PaymentAction.RENEW;
            }

            if (extras.containsKey("best_p_pass_details")) {
                bestPPassDetailsResponse = (BestPPassDetailsResponse) extras.get("best_p_pass_details");
                bestPPassDetailsResponseData = bestPPassDetailsResponse.getData();
            }
        }
    }

    /**
     * Fills the card header from current item 0 and then shows one of three states by response
     * code: renewable (code 5000), renewal not yet allowed, or any other code, which shows the
     * server's error text. Only the renewable branch requests fares.
     */
    private void populateUI() {
        switch (selectedAction) {
            case MIGRATE:
                // Migration swaps the screen title; every other action keeps the layout's title.
                tvTitle.setText(getResources().getString(R.string.m_pass));
                break;

            default:
                break;
        }
        // Item 0 of the current details is treated as the card being renewed; fetchFares and the
        // analytics events read the same index.
        final Item item = (Item) bestPPassDetailsResponseData.getCurrentDetails().getItems().get(0);
        tvCardNumber.setText(item.getCompanyIdentifier());
        tvName.setText(item.getUser().getName());
        Date expiryDate = null, renewDate = null;
        // Both dates are parsed in one try block, so a bad expiry date also leaves renewDate
        // unparsed; on failure the stack trace is printed and the dates stay null.
        try {
            expiryDate = simpleDateFormatServer.parse(item.getExpiryDate());
            renewDate = simpleDateFormatServer.parse(item.getActiveRenewalDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvValidTill.setText(simpleDateFormat.format(expiryDate));
        // Server enum-style values are shown with underscores replaced by spaces, so "A_B" becomes
        // "A B".
        tvType.setText(item.getItemSubType().replace("_", " "));
        tvConcession.setText(item.getConcession().replace("_", " "));
        tvCategory.setText(item.getPassCategory().replace("_", " "));

        // Only distance-wise passes that carry route details list their routes: one inflated row
        // per route reading "Source to Destination". The names are lowercased and then passed to
        // Utility.capitalizeString. Other categories clear and hide the section.
        if (item.getPassCategory().equals(PassCatalog.PassCategory.DISTANCE_WISE.getValue()) && item.getRouteDetails() != null) {
            // Clearing first keeps rows from piling up if populateUI runs again.
            llCategory.removeAllViews();
            for (RouteDetails routeDetails : item.getRouteDetails()) {
                View view = getLayoutInflater().inflate(R.layout.item_best_ppass_category_from_to, null);
                TextView tvFromTo = (TextView) view.findViewById(R.id.tvFromTo);
                tvFromTo.setText(Utility.capitalizeString(routeDetails.getSourceName().toLowerCase()) + " " + getString(R.string.to) + " " + Utility.capitalizeString(routeDetails.getDestinationName().toLowerCase()));

                llCategory.addView(view);
            }
            llCategory.setVisibility(View.VISIBLE);
        } else {
            llCategory.removeAllViews();
            llCategory.setVisibility(View.GONE);
        }

        passExpiryDays = 0;

        llError.setVisibility(View.GONE);
        tvTermsAndConditions.setVisibility(View.GONE);

        // Renewable pass: all three status panels are hidden first, and then at most one is shown
        // from the dates below.
        if (bestPPassDetailsResponse.getCode() == 5000) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("extra_param_1", "Card No:" + ((Item) bestPPassDetailsResponse.getData().getCurrentDetails().getItems().get(0)).getCompanyIdentifier());

            CleverTapEventManager.getInstance(this)
                    .sendEvent("Best_P_Pass_Valid", BestRenewBusPass.class.getName(), "Parsing", eventParams);

            llPassActive.setVisibility(View.GONE);
            llPassExpiringSoon.setVisibility(View.GONE);
            llPassExpired.setVisibility(View.GONE);

            // check pass expiry

            final Date currentDate = new Date();

            // One Calendar is reused, and each setTime resets it, so the three offsets do not add
            // up. d1 is the day after expiry, d2 is the day before the renewal date, and d3 is
            // three days before expiry.
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(expiryDate);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            final Date d1 = new Date();
            d1.setTime(calendar.getTimeInMillis());

            calendar.setTime(renewDate);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            final Date d2 = new Date();
            d2.setTime(calendar.getTimeInMillis());

            calendar.setTime(expiryDate);
            calendar.add(Calendar.DAY_OF_YEAR, -3);
            final Date d3 = new Date();
            d3.setTime(calendar.getTimeInMillis());


            // Example with expiry on day 30 and a renewal date of day 23: d1 is day 31, d2 is day
            // 22 and d3 is day 27. On day 25 the pass is in the window and gets the active-renew
            // message, on day 28 it is past d3 and gets the two-days-or-less message, and on day
            // 32 it falls to the expired branch. Before d2, no panel is shown but fares are still
            // fetched.
            if (currentDate.before(d1) && currentDate.after(d2)) {
                // pass is within its renewal window, render appropriate message
                llPassExpiringSoon.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);
                if (currentDate.after(d3)) {
                    tvError.setText(getString(R.string.ppass_two_days_less_expiry_message));

                } else {
                    tvError.setText(getString(R.string.ppass_active_renew_expiry_message));
                }

            } else if (currentDate.after(expiryDate)) {

                // pass expired, render expired pass message UI
                isPassExpired = true;
                llPassExpired.setVisibility(View.VISIBLE);
                llError.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);
                tvError.setText(getString(R.string.ppass_expired_message));
            }

            // Runs after the date checks so that migration hides any expiring or expired panel
            // they just showed.
            if (selectedAction == PaymentAction.MIGRATE) {
                handleMigrationUI();
            }

            // Asynchronous; the fare rows appear later from onSuccessResponseReceived, or the
            // retry view appears from one of the error callbacks.
            fetchFares();
        } else if (bestPPassDetailsResponse.getCode() == LannenoException.ErrorCode.COMPANY_RENEWAL_NOT_ALLOWED_BEFORE_EXPIRY.getCode()) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("extra_param_1", "Api Response Code: " + bestPPassDetailsResponse.getCode());
            eventParams.put("extra_param_2", "CardNumber: " + item.getCompanyIdentifier());
            try {
                // If the expiry date cannot be parsed, extra_param_3 is left out of the event.
                eventParams.put("extra_param_3", "Expiry Date -" + simpleDateFormat.format(simpleDateFormatServer.parse(item.getExpiryDate())));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            eventParams.put("extra_param_4", "Passtype -" + item.getItemSubType());
            eventParams.put("extra_param_5", "Pass Category -" + item.getPassCategory());
            CleverTapEventManager.getInstance(this)
                    .sendEvent("Best_P_Pass_Not_Rechargeable", BestRenewBusPass.class.getName(), "Parsing", eventParams);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Converts 16 scaled pixels to device pixels; at a scaledDensity of 2.0 this gives 32.
            int fontPixelSize = (int) (16 * displayMetrics.scaledDensity);

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + getString(R.string.roboto_medium));
            CustomTypefaceSpan regBoldSpan = new CustomTypefaceSpan(typeface, getResources().getColor(R.color.col_gray_00), fontPixelSize);

            String renewDateString = simpleDateFormat.format(renewDate);
            String message = getString(R.string.renew_after, renewDateString);
            Spannable news = new SpannableString(message);
            // The span covers the first place where the formatted renew date appears in the
            // message, from its start index for the length of the date text.
            news.setSpan(regBoldSpan, message.indexOf(renewDateString), message.indexOf(renewDateString) + renewDateString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvRenewOnDate.setText(news);


            llPassActive.setVisibility(View.VISIBLE);
            llPassExpiringSoon.setVisibility(View.GONE);
            llPassExpired.setVisibility(View.GONE);
            llError.setVisibility(View.GONE);
            llRenewPassDuration.setVisibility(View.GONE);
            tvTermsAndConditions.setVisibility(View.GONE);

            ivError.setVisibility(View.GONE);
            tvError.setText(getString(R.string.renew_on_error));
        } else {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("extra_param_1", "Api Response Code: " + bestPPassDetailsResponse.getCode());
            eventParams.put("extra_param_2", "CardNumber: " + item.getCompanyIdentifier());
            try {
                eventParams.put("extra_param_3", "Expiry Date -" + simpleDateFormat.format(simpleDateFormatServer.parse(item.getExpiryDate())));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            eventParams.put("extra_param_4", "Passtype -" + item.getItemSubType());
            eventParams.put("extra_param_5", "Pass Category -" + item.getPassCategory());
            CleverTapEventManager.getInstance(this)
                    .sendEvent("Best_P_Pass_Not_Rechargeable", BestRenewBusPass.class.getName(), "Parsing", eventParams);

            llPassActive.setVisibility(View.GONE);
            llPassExpiringSoon.setVisibility(View.GONE);
            llPassExpired.setVisibility(View.GONE);

            llError.setVisibility(View.VISIBLE);
            ivError.setVisibility(View.VISIBLE);
            llRenewPassDuration.setVisibility(View.GONE);
            tvTermsAndConditions.setVisibility(View.GONE);

            tvError.setText(Html.fromHtml(bestPPassDetailsResponse.getError().getErrorCodeText()));
        }
    }


    /**
     * Puts the fare section into its loading state: it clears old rows and hides the header, retry
     * view, list and fee row, then posts current item 0 as the request body. The retry button
     * calls this again.
     */
    private void fetchFares() {
        llFareLoader.setVisibility(View.VISIBLE);
        llRenewPassDuration.setVisibility(View.VISIBLE);
        llRenewPassDurationHeader.setVisibility(View.GONE);
        llFareError.setVisibility(View.GONE);
        llFare.removeAllViews();
        llFare.setVisibility(View.GONE);
        llConversionFee.setVisibility(View.GONE);

        mWebRequestClient.sendRequestWithBody(RequestType.BEST_P_PASS_FARE, null, null, bestPPassDetailsResponseData.getCurrentDetails().getItems().get(0));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the expiring-soon panel has no case here, so its taps fall to
        // default.
        switch (v.getId()) {
            case R.id.ibInfoDialog:
                // Shows the pass info dialog from the string array, then records the tap through
                // two analytics paths.
                displayInfoDialog(R.array.best_p_pass_info);
                sendTapOnHelpEvent();
                CleverTapEventManager.getInstance(this)
                        .sendEvent("Best_info_dialog_displayed", BestRenewBusPass.class.getName(), "UI", null);
                break;
            case R.id.fare_retry_btn:
                fetchFares();
                break;
            case R.id.view_more_icon:
                // Toggles on the current visibility of the details block; each helper also swaps
                // the indicator icon to match.
                if (llViewMore.getVisibility() == View.VISIBLE) {
                    hideMoreDetails();
                } else {
                    showMoreDetails();
                }
                break;
            default:
                break;
        }
    }

    private void showMoreDetails() {
        llViewMore.setVisibility(View.VISIBLE);
        ivMore.setImageResource(R.drawable.ic_indicator_collapsed_content);
    }

    private void hideMoreDetails() {
        llViewMore.setVisibility(View.GONE);
        ivMore.setImageResource(R.drawable.ic_indicator_expand_content);
    }

    /**
     * Final step of a fare choice: it records three analytics events built from mSelectedItem and
     * then hands over to loadPaymentOptions, so mSelectedItem must already be set.
     */
    private void fareItemClick() {
        final HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("extra_param_1", "Pass No -" + mSelectedItem.getCompanyIdentifier());
        // Records today's date in the same day-and-month format used on screen.
        eventParams.put("extra_param_2", "Current Date -" + simpleDateFormat.format(new Date(System.currentTimeMillis())));
        try {
            eventParams.put("extra_param_3", "Expiry Date -" + simpleDateFormat.format(simpleDateFormatServer.parse(mSelectedItem.getExpiryDate())));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        eventParams.put("extra_param_4", "Passtype -" + mSelectedItem.getItemSubType());
        eventParams.put("extra_param_5", "Pass Category-" + mSelectedItem.getPassCategory());
        CleverTapEventManager.getInstance(BestRenewBusPass.this)
                .sendEvent("BEST_Renew_Bus_Pass_Clicked", BestRenewBusPass.class.getName(), "UI", eventParams);

        sendRequestPassRechargeEvent();

        sendBookingRequestEvent();

        loadPaymentOptions();
    }

    /**
     * With an auth token, builds the booking details for the current action and opens the payment
     * options screen with them. Without one, it opens profile creation for a result, and
     * onActivityResult calls this method again on success.
     */
    public void loadPaymentOptions() {
        // go to payment options page
        boolean isLoggedIn = mUsrProfileClient.hasAuthToken();
        if (isLoggedIn) {
            mPaymentFlowClient.sendPaymentEvent(PaymentLabels.TransitProduct.BEST_PASS.getLabel());
            //goto to payment options.
            Intent intent = new Intent(this, PaymentOptionsActivity.class);
            intent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
            ArrayList<BookingDetails> details = null;
            switch (selectedAction) {
                case MIGRATE:
                    try {

                        // Migration booking uses the card number of current item 0 together with
                        // the chosen fare item.
                        final String cardNumber = ((Item) bestPPassDetailsResponseData.getCurrentDetails().getItems().get(0)).getCompanyIdentifier();

                        details = mBestPassMigrateClient.getMigrationBookingDetails(cardNumber, ItemType.M_PASS, mSelectedItem);

                    } catch (Exception e) {
                        Log.e(TAG, "Exception while getting migration booking details.");
                        e.printStackTrace();
                        return;
                    }
                    break;
                case RENEW:
                    details = getBookingDetails();
                    break;
                // Any other action leaves details null.
                default:
                    break;

            }
            intent.putParcelableArrayListExtra("BOOKING_DETAILS", details);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ProfileCreationActivity.class);
            intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.BEST_PPASS);
            startActivityForResult(intent, BEST_PASS_USER_PROFILE_REQ);
        }
    }

    /**
     * Builds a one-element list with a single RENEW booking for a pass, priced at the chosen
     * item's total. The amount is also stored as text through Double.toString, so a total of 250
     * becomes "250.0". The item list holds just the chosen item.
     */
    private ArrayList<BookingDetails> getBookingDetails() {

        ArrayList<BookingDetails> list = new ArrayList<>();
        BookingDetails bookingDetails = new BookingDetails(PaymentAction.RENEW, Agency2.BEST, ItemType.PASS, new PricingDetails(mSelectedItem.getPricingDetails().getTotalAmount()));
        bookingDetails.setAmount(Double.toString(mSelectedItem.getPricingDetails().getTotalAmount()));
        ArrayList<Item> items = new ArrayList<>();
        items.add(mSelectedItem);
        bookingDetails.setItems(Item.cast(items));
        list.add(bookingDetails);
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button is logged and then goes back, and the method still falls
            // through to the superclass result.
            case android.R.id.home:
                CleverTapEventManager.getInstance(this).sendEvent("Back_pressed", BestRenewBusPass.class.getName(), "UI", null);
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BEST_PASS_USER_PROFILE_REQ:
                // Only a successful profile creation resumes payment; the previously chosen fare
                // is still in mSelectedItem.
                if (resultCode == RESULT_OK) {
                    loadPaymentOptions();
                }
                break;
        }
    }

    /**
     * Tracks a help tap tagged with the pass product type.
     */
    private void sendTapOnHelpEvent() {
        TapOnHelpEvent tapOnHelpEvent = new TapOnHelpEvent.TapOnHelpBuilder()
                .setAgency(ProductType.BEST_PPASS.toString())
                .build();
        CleverTapEventManager.getInstance(this).trackEvent(tapOnHelpEvent, this);
    }

    /**
     * Tracks a recharge request carrying the chosen item's concession, category, type and
     * validity.
     */
    private void sendRequestPassRechargeEvent() {
        PassRechargeEvent passRechargeEvent = new PassRechargeEvent.PassRechargeBuilder()
                .setAgency(ProductType.BEST_PPASS.toString())
                .setPage("Main flow")
                .setConcessionType(mSelectedItem.getConcession())
                .setPassCategory(mSelectedItem.getPassCategory())
                .setPassType(mSelectedItem.getItemSubType())
                .setRechargeDuration(mSelectedItem.getValidity())
                .build();

        CleverTapEventManager.getInstance(this).trackEvent(passRechargeEvent, this);
    }

    /**
     * Rebuilds the fare list from the action details: one row per item showing validity, date
     * range and fare. With no data or no items, the whole renewal section is hidden instead.
     */
    private void addItems() {
        if (bestPPassDetailsResponseData == null || CommonUtils.isEmpty(bestPPassDetailsResponseData.getActionDetails().getItems())) {
            llFare.removeAllViews();
            llFare.setVisibility(View.GONE);
            llRenewPassDuration.setVisibility(View.GONE);
            llConversionFee.setVisibility(View.GONE);
            return;
        }

        llFare.removeAllViews();

        for (int i = 0; i < bestPPassDetailsResponseData.getActionDetails().getItems().size(); i++) {

            final Item item = (Item) bestPPassDetailsResponseData.getActionDetails().getItems().get(i);

            View view = getLayoutInflater().inflate(R.layout.item_best_ppass_duration_fare, null);

            final LinearLayout llItem = (LinearLayout) view.findViewById(R.id.item);
            final TextView tvFareDuration = (TextView) view.findViewById(R.id.tvFareDuration);
            final TextView tvValidTill = (TextView) view.findViewById(R.id.tvValidTill);
            final TextView tvFare = (TextView) view.findViewById(R.id.tvFare);

            // The validity text from the server is shown as the row's duration label.
            tvFareDuration.setText(item.getValidity());

            Date fromDate = null, toDate = null;

            try {
                fromDate = simpleDateFormatServer.parse(item.getActivationDate());
                toDate = simpleDateFormatServer.parse(item.getExpiryDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            tvValidTill.setText(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
            // The fare is formatted with TransUtils.formatDistance after the rupee symbol.
            tvFare.setText(AppConstants.RUPEE_SYMBOL + " " + TransUtils.formatDistance(item.getPricingDetails().getTotalAmount()));

            // The row's position is stored as a string tag, so the third row carries "2" and a tap
            // on it selects item index 2.
            llItem.setTag("" + i);
            // Taps go through DebouncedClickListener with a 500 ms interval.
            llItem.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFare = Integer.parseInt(v.getTag().toString());
                    mSelectedItem = (Item) bestPPassDetailsResponseData.getActionDetails().getItems().get(selectedFare);

                    // Migration goes straight to payment, an expired pass first asks for
                    // confirmation, and any other case goes straight to payment.
                    if (selectedAction == PaymentAction.MIGRATE) {
                        fareItemClick();
                    } else if (isPassExpired) {

                        String validUptoDate = "";

                        try {
                            // The dialog shows the new expiry with the year, unlike the
                            // day-and-month format used elsewhere.
                            validUptoDate = new SimpleDateFormat("dd MMM, yyyy").format(simpleDateFormatServer.parse(mSelectedItem.getExpiryDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        final DisplayMetrics displayMetrics = new DisplayMetrics();
                        BestRenewBusPass.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        final int fontPixelSize = (int) (16 * displayMetrics.scaledDensity);
                        final Typeface typeface = Typeface.createFromAsset(getAssets(),
                                "fonts/" + BestRenewBusPass.this.getString(R.string.roboto_medium));
                        final CustomTypefaceSpan regBoldSpan = new CustomTypefaceSpan(typeface, BestRenewBusPass.this.getResources().getColor(R.color.col_gray_00), fontPixelSize);

                        final String message = BestRenewBusPass.this.getString(R.string.validation_notice_desc, validUptoDate);
                        final Spannable news = new SpannableString(message);
                        news.setSpan(regBoldSpan, message.indexOf(validUptoDate), message.indexOf(validUptoDate) + validUptoDate.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        // This activity is passed as the button listener, so Continue reaches
                        // onPositiveButtonClick and Cancel reaches onNegativeButtonClick.
                        final MessageDialog messageDialog = new MessageDialog(BestRenewBusPass.this);
                        messageDialog.display(R.drawable.ic_alert, BestRenewBusPass.this.getString(R.string.please_note),
                                news, BestRenewBusPass.this.getString(R.string.continue_a), BestRenewBusPass.this.getString(R.string.cancel),
                                true, BestRenewBusPass.this);
                        messageDialog.show();

                    } else {
                        fareItemClick();
                    }
                }
            }, 500L));

            llFare.addView(view);
        }

        // Repeats the migration hiding after the rows are built, matching what populateUI did.
        if (selectedAction == PaymentAction.MIGRATE) {
            handleMigrationUI();
        }

        llFare.setVisibility(View.VISIBLE);

    }

    /**
     * Only fare replies are handled. Their action details are written into both stored response
     * objects before the rows are built, because addItems and the row clicks read the items from
     * bestPPassDetailsResponseData.
     */
    @Override
    public void onSuccessResponseReceived(RequestType requestType, final Object response) {
        switch (requestType) {
            case BEST_P_PASS_FARE:

                final BestPPassDetailsResponse bestPPassDetailsResponseTemp;
                bestPPassDetailsResponseTemp = (BestPPassDetailsResponse) response;

                bestPPassDetailsResponse.getData().setActionDetails(bestPPassDetailsResponseTemp.getData().getActionDetails());
                bestPPassDetailsResponseData.setActionDetails(bestPPassDetailsResponseTemp.getData().getActionDetails());
                hideFareLoaderSuccess();
                // Success events pass -1, which is ignored because only failures set an error
                // code.
                sendResponseReceivedEvent(Event.EventStatus.SUCCESS, -1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, final Object response, LannenoException.ErrorCode errorCode) {
        switch (requestType) {
            case BEST_P_PASS_FARE:
                hideFareLoaderShowError();
                int errorCodeInt = -1;

                try {
                    errorCodeInt = errorCode.getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sendResponseReceivedEvent(Event.EventStatus.FAILURE, errorCodeInt);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {
        switch (requestType) {
            case BEST_P_PASS_FARE:
                hideFareLoaderShowError();

                int errorCodeInt = -1;

                try {
                    errorCodeInt = errorType.getErrorConstant();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sendResponseReceivedEvent(Event.EventStatus.FAILURE, errorCodeInt);
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the section visible but shows only the retry view, so the user can call fetchFares
     * again.
     */
    private void hideFareLoaderShowError() {
        llRenewPassDuration.setVisibility(View.VISIBLE);
        llRenewPassDurationHeader.setVisibility(View.GONE);
        llFare.removeAllViews();
        llFare.setVisibility(View.GONE);
        llFareLoader.setVisibility(View.GONE);
        llFareError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the header, clears any old rows and delegates to addItems, which shows the list, or
     * hides the whole section when no fare came back.
     */
    private void hideFareLoaderSuccess() {
        llRenewPassDuration.setVisibility(View.VISIBLE);
        llRenewPassDurationHeader.setVisibility(View.VISIBLE);
        llFare.removeAllViews();
        llFare.setVisibility(View.GONE);
        llFareLoader.setVisibility(View.GONE);
        llFareError.setVisibility(View.GONE);
        addItems();
    }

    @Override
    public void onPositiveButtonClick() {
        fareItemClick();
    }

    @Override
    public void onNegativeButtonClick() {

    }

    /**
     * Reports the outcome of the fare request for the card in current item 0; failures also carry
     * the error code and mark the failed step as FARE_REQUEST.
     */
    private void sendResponseReceivedEvent(Event.EventStatus status, int errorCode) {
        Event<ResponseReceivedEvent> responseReceivedEvent = EventFactory.getResponseReceivedEvent(getApplicationContext());

        String cardNo = ((Item) bestPPassDetailsResponseData.getCurrentDetails().getItems().get(0)).getCompanyIdentifier();
        responseReceivedEvent.properties().setCompanyIdentifier(cardNo);

        responseReceivedEvent.properties().setStatus(status.getValue());
        if (status == Event.EventStatus.FAILURE) {
            responseReceivedEvent.properties().setErrorCode(errorCode);
            responseReceivedEvent.properties().setStepFailed("FARE_REQUEST");
        }
        responseReceivedEvent.send();
    }

    /**
     * Reports the chosen item's sub type, validity as duration and category.
     */
    private void sendBookingRequestEvent() {
        Event<BookingRequestedEvent> bookingRequestedEventEvent = EventFactory.getBookingRequestEvent(getApplicationContext());
        bookingRequestedEventEvent.properties().setItemSubType(mSelectedItem.getItemSubType());
        bookingRequestedEventEvent.properties().setDurationType(mSelectedItem.getValidity());
        bookingRequestedEventEvent.properties().setCategory(mSelectedItem.getPassCategory());
        bookingRequestedEventEvent.send();
    }

    /**
     * Checks the action itself, so a call in any other mode changes nothing; in migration mode it
     * hides both expiry panels.
     */
    private void handleMigrationUI() {
        if (selectedAction == PaymentAction.MIGRATE) {
            llPassExpiringSoon.setVisibility(View.GONE);
            llPassExpired.setVisibility(View.GONE);
        }
    }
}
