/*
 * Renders a booking receipt from a BookingDetails parcel passed in the launching intent, then
 * sends the user to a follow-up screen when they leave. onCreate reads the extras, binds the views
 * and sets up the toolbar. Only when booking details are present does it pick the selected booking
 * item, derive a booking status and a ReceiptsPresenter, and fill the views. populateUI fills the
 * shared fields first, then branches by company and, for BEST, by action and item type. pageType
 * selects the toolbar icon, whether analytics are sent and the last BEST card is saved, and how
 * back navigation behaves.
 */
package com.lanneno.transactions.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.common.PaymentMethod;
import com.ralrobex.domain.payment.l0.BookingPaymentDetails;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.logger.analytics.BookingConfirmationEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.agency.AgencyPaymentClient;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassValidationActivity;
import com.lanneno.agency.best.registration.BestRegistrationActivity;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.eChallan.EchallanHomeActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.BestPassRenewalResponseEvent;
import com.lanneno.paymentflow.payment.PaymentFlowTypes;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.transactions.utils.MyBookingsConstants;
import com.lanneno.ui.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Receipt screen that is also the click listener for the View More row, toggling the extra-items
 * section on each tap.
 */
public class BookingReceiptsActivity extends BestBaseActivity implements View.OnClickListener {

    /**
     * Extra key under which handleNavigationForDpass forwards bookingDetails; the incoming parcel
     * is read under the different key "bookingDetails".
     */
    public static final String BOOKING_DETAILS = "BOOKING_DETAILS";
    /**
     * Filled from the "errorMessage" extra and left at 0 when that key is absent; populateUI
     * attaches it to the confirmation event unless it equals 5000, so a missing extra is reported
     * as "0".
     */
    private int errorCode;

    @BindView(R.id.ivStatus) protected ImageView ivStatus;
    @BindView(R.id.status_title) protected TextView tvStatusTitle;
    @BindView(R.id.status_text) protected TextView tvStatusText;
    @BindView(R.id.bookingid) protected TextView tvBookingId;
    @BindView(R.id.amount) protected TextView tvAmount;
    @BindView(R.id.datetime) protected TextView tvDateTime;
    @BindView(R.id.paidvia) protected TextView tvPaidVia;
    @BindView(R.id.identifier) protected TextView tvIdentifier;
    @BindView(R.id.lblDuration) protected TextView tvLblDuration;
    @BindView(R.id.duration) protected TextView tvDuration;
    @BindView(R.id.source) protected TextView tvSource;
    @BindView(R.id.destination) protected TextView tvDestination;
    @BindView(R.id.lblIdentifier) protected TextView tvLblIdentifier;
    @BindView(R.id.pagetitle) protected TextView tvPageTitle;

    @BindView(R.id.whatnexttext) protected TextView tvWhatNextText;
    @BindView(R.id.whatnextdesc) protected TextView tvWhatNextDesc;
    @BindView(R.id.whatnextimg) protected ImageView ivWhatNextImg;
    @BindView(R.id.ll_mpass_points) protected LinearLayout llMpassPoints;
    @BindView(R.id.llwhatnext) protected LinearLayout llWhatNext;
    @BindView(R.id.llDuration) protected LinearLayout llDuration;
    @BindView(R.id.llSource) protected LinearLayout llSource;
    @BindView(R.id.llDestination) protected LinearLayout llDestination;
    @BindView(R.id.llviewmoreItems) protected LinearLayout llViewMoreItems;
    @BindView(R.id.llviewmore) protected LinearLayout llViewMore;
    @BindView(R.id.viewMore) protected TextView tvViewMore;

    protected Toolbar toolbar;

    /**
     * Stays null when the intent has no extras, in which case onCreate skips processBundledData
     * and populateUI and the layout keeps its defaults.
     */
    private BookingDetails bookingDetails;
    private MyBookingsConstants.BookingStatus bookingStatus;
    /**
     * Supplies the page title, icon, status texts and what-next content; it is chosen in
     * processBundledData from the status, company, action and item type.
     */
    private ReceiptsPresenter receiptsPresenter;
    /**
     * Item whose identifier, routes and validity the receipt shows; this is the second list entry
     * when the booking has more than one item.
     */
    private BookingItems mSelectedBookingItem;
    private String selectedItemType;

    /**
     * Action read from the "Card_Action" extra; it may be null, and both showReceiptForMpass and
     * handleNavigationForDpass check for that.
     */
    private PaymentAction mCardActionSelected;

    /**
     * Value 1 gives a back-arrow icon, a plain finish on back, and no analytics or card saving;
     * any other value, including 0 when the extra is absent, gives the dismiss icon and the full
     * flow.
     */
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: getIntentValues must set pageType before initToolbar chooses the icon,
        // and initUI must bind the views before populateUI writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_receipts);
        getIntentValues();
        initUI();
        initToolbar();
        if (bookingDetails != null) {
            processBundledData();
            populateUI();
        }
    }

    private void initUI() {
        // Binding must happen before any @BindView field is used, including the click listener set
        // just below.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llViewMore.setOnClickListener(this);
    }

    private void initToolbar() {
        // When the layout has no R.id.toolbar view, the action bar setup is skipped entirely.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (pageType == 1) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
            }
            else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss_light);
            }
        }
    }

    private void getIntentValues() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when nothing was put in the intent, which leaves every field at
        // its default.
        if (bundle != null) {
            bookingDetails = (BookingDetails) bundle.getParcelable("bookingDetails");
            // getInt returns 0 when the key is missing, which selects the non-1 toolbar and back
            // behaviour.
            pageType = bundle.getInt("pageType");
            this.mCardActionSelected = (PaymentAction) bundle.getSerializable("Card_Action");
            // Guarded so errorCode keeps 0 rather than being overwritten when no error was passed.
            if (bundle.containsKey("errorMessage")) {
                errorCode = bundle.getInt("errorMessage");
            }
        }
    }

    private void processBundledData() {
        // With two or more items the entry at index 1 is used, otherwise index 0; the list must
        // hold at least one item or get(0) throws.
        if (bookingDetails.getBookingItemsList().size() > 1) {
            mSelectedBookingItem = bookingDetails.getBookingItemsList().get(1);
        }
        else {
            mSelectedBookingItem = bookingDetails.getBookingItemsList().get(0);
        }

        // The status and presenter are both computed here because populateUI, handleTutorialUI and
        // the analytics all read them.
        bookingStatus = MyBookingsConstants.getBookingStatusForAllBookings(bookingDetails.getCompany(),
                bookingDetails.getCompanyStatus(), bookingDetails.getPaymentStatus(), bookingDetails.getAction());
        selectedItemType=mSelectedBookingItem.getItemType();
        receiptsPresenter = bookingStatus.getReceiptsPresenter(BookingReceiptsActivity.this, bookingDetails.getCompany(),
                bookingDetails.getAction(),selectedItemType);
    }

    private void updateUiFragments() {
        // The activity's own extras are handed to the tutorial fragment placed into
        // fragment_container.
        Bundle bundle = getIntent().getExtras();
        addBestFragmentToContainer(BestPassEntryActivity.BestPassFragment.PASS_TUTORIAL,
                R.id.fragment_container, bundle);
    }

    private void handleTutorialUI() {
        // Non-empty what-next text shows the points container and adds the tutorial fragment; in
        // both branches llWhatNext ends up hidden.
        if (!CommonUtils.isEmpty(receiptsPresenter.getWhatNextText())) {
            tvWhatNextText.setText(receiptsPresenter.getWhatNextText());
            llWhatNext.setVisibility(View.GONE);
            llMpassPoints.setVisibility(View.VISIBLE);
            updateUiFragments();
        }
        else {
            llWhatNext.setVisibility(View.GONE);
            llMpassPoints.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(receiptsPresenter.getWhatNextDesc())) {
            tvWhatNextDesc.setText(receiptsPresenter.getWhatNextDesc());
            tvWhatNextDesc.setVisibility(View.VISIBLE);
        }
        else {
            tvWhatNextDesc.setVisibility(View.GONE);
        }

        // The presenter returns a drawable resource id here, and 0 means there is no image to
        // show.
        if (receiptsPresenter.getWhatNextImg() != 0) {
            ivWhatNextImg.setVisibility(View.VISIBLE);
            ivWhatNextImg.setImageResource(receiptsPresenter.getWhatNextImg());
        }
        else {
            ivWhatNextImg.setVisibility(View.GONE);
        }

    }

    private void displayUICommonToAllAgencyItem() {
        // Text fields come from the presenter, while the booking id and amount come straight from
        // bookingDetails.
        tvPageTitle.setText(receiptsPresenter.getPageTitle());
        ivStatus.setImageResource(receiptsPresenter.getIcon());
        tvStatusTitle.setText(receiptsPresenter.getTitle());
        tvStatusText.setText(receiptsPresenter.getSubtitle());
        tvBookingId.setText(bookingDetails.getBookingId());
        tvAmount.setText(AppConstants.RUPEE_SYMBOL + " " + bookingDetails.getTotalAmount());
        // Pattern yields 12-hour time with an AM/PM marker, then a short month name, the day and a
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a MMM dd, yyyy");
        Date date = new Date();
        // bookingDateTime is parsed as epoch milliseconds; when it is empty the current time is
        // shown, and a non-numeric value makes parseLong throw NumberFormatException.
        if (!CommonUtils.isEmpty(bookingDetails.getBookingDateTime())) {
            date.setTime(Long.parseLong(bookingDetails.getBookingDateTime()));
        }
        tvDateTime.setText(sdf.format(date));
        tvPaidVia.setText(getString(R.string.paid_via) + " " + getPaidVia());
        // These rows start hidden so that only the company-specific methods called afterwards in
        // populateUI make them visible again.
        llDuration.setVisibility(View.GONE);
        llSource.setVisibility(View.GONE);
        llDestination.setVisibility(View.GONE);
    }

    private void updateUIForMetro() {
        // The subtype comes from the first list item, while the identifier shown comes from
        // mSelectedBookingItem, which can be the second one.
        BookingItems bookingItems = bookingDetails.getBookingItemsList().get(0);
        String itemSubType = bookingItems.getItemSubType();

        // Each handled action labels the identifier as a card id and shows the item's company id;
        // any other action leaves both views untouched.
        switch (bookingDetails.getAction()) {
            case ISSUE:
                if (itemSubType != null && itemSubType.equalsIgnoreCase(ItemType.E_ID_CARD.getItemType())) {
                    tvLblIdentifier.setText(getString(R.string.card_id));
                    tvLblIdentifier.setVisibility(View.GONE);
                    tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());
                }
                else {
                    tvLblIdentifier.setVisibility(View.GONE);
                    tvLblIdentifier.setText(getString(R.string.card_id));
                    tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());
                }
                break;
            case RECHARGE:
                if (itemSubType != null && itemSubType.equalsIgnoreCase(BestEnums.MetroItemSubType.STORE_VALUE_PASS.getItemSubType())) {
                    tvLblIdentifier.setText(getString(R.string.card_id));
                    tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());
                }
                else {
                    tvLblIdentifier.setText(getString(R.string.card_id));
                    tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());
                }

                break;
            case RENEW:
                tvLblIdentifier.setText(getString(R.string.card_id));
                tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());
                break;
        }
    }

    private void updateUIForTicket() {
        tvLblIdentifier.setText(getString(R.string.bus_number));
        // Only the first route of the selected item is read; the ticket count is the number of
        // booking items, so three items display "3".
        tvIdentifier.setText(mSelectedBookingItem.getBookingItemRoutesList().get(0).getRouteName());
        tvDuration.setText(bookingDetails.getBookingItemsList().size() + "");
        tvLblDuration.setText(getString(R.string.num_of_tickets));
        llDuration.setVisibility(View.VISIBLE);

        tvSource.setText(mSelectedBookingItem.getBookingItemRoutesList().get(0).getSourceName());
        tvDestination.setText(mSelectedBookingItem.getBookingItemRoutesList().get(0).getDestinationName());
        llSource.setVisibility(View.VISIBLE);
        llDestination.setVisibility(View.VISIBLE);
    }

    private void updateUIForPass() {

        tvLblIdentifier.setText(getString(R.string.pass_id));
        tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());

        // M_PASS is matched case-insensitively, while DAILY_PASS and PASS below need an exact
        // match.
        if (selectedItemType.equalsIgnoreCase(ItemType.M_PASS.getItemType())){
            if (bookingStatus== MyBookingsConstants.BookingStatus.SUCCESS){
                showReceiptForMpass();
            }
            else {
                llWhatNext.setVisibility(View.GONE);
                llMpassPoints.setVisibility(View.GONE);

            }

        }
        else if (selectedItemType.equals(ItemType.DAILY_PASS.getItemType())){
            // For a daily pass the count of booking items is shown as the number of adults.
            tvDuration.setText("" + bookingDetails.getBookingItemsList().size());
            tvLblDuration.setText("No. of Adults");
            // Unlike M_PASS, a successful daily pass leaves the what-next views as
            // handleTutorialUI set them.
            if (bookingStatus!=MyBookingsConstants.BookingStatus.SUCCESS) {
                llWhatNext.setVisibility(View.GONE);
                llMpassPoints.setVisibility(View.GONE);
            }
        }
        else if(selectedItemType.equals(ItemType.PASS.getItemType())){
            // A plain pass shows its validity under the recharge-type label.
            tvDuration.setText("" + mSelectedBookingItem.getItemAttribute().getValidity());
            tvLblDuration.setText(getString(R.string.recharge_type));
        }
        else{
            // Only the label and value are hidden here; the line after still makes the duration
            // row visible.
            tvDuration.setVisibility(View.GONE);
            tvLblDuration.setVisibility(View.GONE);
        }
        llDuration.setVisibility(View.VISIBLE);
    }

    private void updateBESTUiBasedOnAction() {

        // RENEW also reports the status to the renewal event before drawing the pass fields;
        // actions other than these three draw nothing extra.
        switch (bookingDetails.getAction()){
            case ISSUE:
                if(selectedItemType.equalsIgnoreCase(ItemType.TICKET.getItemType())){
                    updateUIForTicket();
                }
                else {
                    updateUIForPass();
                }
                break;
            case RENEW:
                sendBESTPassRenewalResponseEvent(bookingStatus);
                updateUIForPass();
                break;
            case MIGRATE:
                updateUIForPass();
                break;

        }

    }

    private void updateUIForChallan() {
        // Traffic challan receipts show the item's company id under the e-challan label.
        tvLblIdentifier.setText(getString(R.string.echallan_id));
        tvIdentifier.setText(mSelectedBookingItem.getCompanyItemId());
    }

    private void populateUI() {
        // The shared fields are written first so that company-specific methods can override them,
        // such as showReceiptForMpass replacing the status title and updateUIForTicket re-showing
        // the route rows.
        displayUICommonToAllAgencyItem();
        handleTutorialUI();
        switch (bookingDetails.getCompany()) {
            case DELHI_METRO:
            case MUMBAI_MONORAIL:
            case RELIANCE_METRO:
                updateUIForMetro();
                break;
            case NMMT:
                updateUIForTicket();
                break;
            case BEST:
                updateBESTUiBasedOnAction();
                break;
            case MUMBAI_TRAFFIC_CONTROL:
                updateUIForChallan();
                break;
        }
        // A pageType of 1 skips both the saved-card write and all analytics for this page.
        if (pageType != 1) {
            //save the card number after a BEST pass renewal
            if (bookingDetails.getCompany() == Agency2.BEST
                    && bookingDetails.getAction() == PaymentAction.RENEW) {
                saveLastCardNumber();
            }
            // The item id and booking id are sent as text-prefixed strings in the two generic
            // extra parameters.
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("extra_param_1", "Card No:" + mSelectedBookingItem.getCompanyItemId());
            eventData.put("extra_param_2", "Booking Id:" + bookingDetails.getBookingId());
            CleverTapEventManager.getInstance(this).sendInstrumentedEvent("Booking_Receipts_Page_Loaded;", BookingReceiptsActivity.class.getName(), "UI", eventData);
            // Transaction id, item identifier and status name are copied onto the event's
            // properties before it is sent.
            Event bookingConfirmationEvent = EventFactory.getBookingConfirmationEvent(getApplicationContext());
            ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setTransactionId(bookingDetails.getBookingId());
            ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setItemIdentifier(mSelectedBookingItem.getCompanyItemId());
            ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setStatus(bookingStatus.name());
            // An errorCode of 5000 is left off the event; any other value, including the default
            // 0, is attached as a string.
            if (errorCode != 5000) {
                ((BookingConfirmationEvent) bookingConfirmationEvent.properties()).setErrorCode(errorCode + "");
            }
            bookingConfirmationEvent.send();
        }
    }

    private void sendBESTPassRenewalResponseEvent(MyBookingsConstants.BookingStatus bookingStatus) {
        // The response field is the status enum's name, for example "SUCCESS" when bookingStatus
        // is SUCCESS.
        BestPassRenewalResponseEvent bestPassRenewalResponseEvent =
                new BestPassRenewalResponseEvent.BestPassRenewalResponseBuilder()
                        .setResponse(bookingStatus.name())
                        .build();
        CleverTapEventManager.getInstance(this).trackEvent(bestPassRenewalResponseEvent, this);
    }

    private String getPaidVia() {
        // Each payment adds a label followed by ", ", so the final substring removes the trailing
        // separator. A LANNENO_CASH wallet payment followed by a non-wallet method M builds
        // "Lanneno Points, M, " and returns "Lanneno Points, M".
        String paidVia = "";
        // With no payment details the pending string is returned before the loop runs, so the
        // substring below never runs on an empty result.
        if (CommonUtils.isEmpty(bookingDetails.getBookingPaymentDetailsList())) {
            return getString(R.string.bracket_pending);
        }
        for (int i = 0; i < bookingDetails.getBookingPaymentDetailsList().size(); i++) {
            BookingPaymentDetails bookingPaymentDetails = bookingDetails.getBookingPaymentDetailsList().get(i);
            // Method and gateway are compared case-insensitively against the enums' toString
            // values.
            if (bookingPaymentDetails.getPaymentMethod().equalsIgnoreCase(PaymentMethod.WALLET.toString())) {
                if (bookingPaymentDetails.getPaymentGateway().equalsIgnoreCase(PaymentGateway.LANNENO_CASH.toString())) {
                    paidVia += "Lanneno Points, ";
                }
                else {
                    paidVia += PaymentFlowTypes.PaymentMethodType.WALLET.toString() + "("
                            + bookingPaymentDetails.getPaymentGateway() + "), ";
                }
            }
            else if (bookingPaymentDetails.getPaymentMethod().equalsIgnoreCase(PaymentMethod.DEFERRED_PAY.toString())) {
                // Deferred payments show only the gateway name in brackets, without a method
                // label.
                paidVia += "(" + bookingPaymentDetails.getPaymentGateway() + "), ";
            }
            else {
                paidVia += bookingPaymentDetails.getPaymentMethod() + ", ";
            }
        }
        return paidVia.substring(0, paidVia.length() - 2);
    }

    private void saveLastCardNumber() {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("extra_param_1", "Pass Number -" + mSelectedBookingItem.getCompanyItemId());
        CleverTapEventManager.getInstance(this)
                .sendInstrumentedEvent("Best_Saving_last_card_number_on_success", BookingReceiptsActivity.class.getName(),
                        "UI", eventData);
        // The item id and its validity days are saved as strings under "lastBestCard" and
        // "lastBestCardFare" for later reads through SharedPreferenceConnector.
        SharedPreferenceConnector.writeString(BookingReceiptsActivity.this,
                "lastBestCard", mSelectedBookingItem.getCompanyItemId());
        SharedPreferenceConnector.writeString(BookingReceiptsActivity.this,
                "lastBestCardFare", mSelectedBookingItem.getValidityDays() + "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar home logs a back event and then runs the same logic as the hardware back
            // key.
            case android.R.id.home:
                CleverTapEventManager.getInstance(BookingReceiptsActivity.this)
                        .sendInstrumentedEvent("Back_pressed", BookingReceiptsActivity.class.getName(), "UI", null);
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In mode 1 the screen just closes and returns to whatever launched it.
        if (pageType == 1) {
            finish();
        }
        else if (getFragmentManager().getBackStackEntryCount() > 1) {
            return;
        }
        else {
            if (bookingDetails.getCompany() == Agency2.BEST) {
                // valueOf needs the item type to exactly match an ItemType constant name,
                // otherwise it throws IllegalArgumentException; a matching type not listed here,
                // such as TICKET, leaves the user on this screen.
                switch (ItemType.valueOf(mSelectedBookingItem.getItemType())) {
                    case E_ID_CARD:
                        handleNavigationForPassIdRegistration();
                        break;
                    case M_PASS:
                        handleNavigationForMpass();
                        break;
                    case DAILY_PASS:
                        handleNavigationForDpass();
                        break;
                    case PASS:
                        handleNavigationForPpass();
                        break;
                    default:
                        break;
                }
            }
            else if (bookingDetails.getCompany() == Agency2.MUMBAI_TRAFFIC_CONTROL) {
                navigateToEchallanHomeActivity();
            }
            else {
                // Other agencies return to HomeActivity with the task cleared, so back from there
                // does not reach this receipt.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    private void navigateToBESTProductSelectionScreen() {
        Intent i = new Intent(BookingReceiptsActivity.this, BestProductSelectionActivity.class);
        // The flags clear the current task so the product selection screen becomes its root.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    public void handleNavigationForPpass() {
        navigateToBESTProductSelectionScreen();
    }

    private void handleNavigationForMpass() {
        navigateToBESTProductSelectionScreen();
    }

    public void handleNavigationForPassIdRegistration() {

        // The payment status string goes through valueOf. SUCCESS opens pass entry, showing the
        // daily-pass entry fragment when the subtype matches DAILY_PASS and the M-pass info
        // otherwise. FAILED reopens registration with the subtype as the "page" extra. Any other
        // or null status does nothing.
        if (bookingDetails.getPaymentStatus() != null && AgencyPaymentClient.PaymentStatus.valueOf(bookingDetails.getPaymentStatus())==AgencyPaymentClient.PaymentStatus.SUCCESS) {
            BestPassEntryActivity.BestPassFragment bestPassFragment = null;

            if (mSelectedBookingItem.getItemSubType().equalsIgnoreCase(ItemType.DAILY_PASS.getItemType())){
                bestPassFragment = BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY;
            }
            else {
                bestPassFragment = BestPassEntryActivity.BestPassFragment.M_PASS_INFO;
            }

            Intent intent = new Intent(BookingReceiptsActivity.this, BestPassEntryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("PASS_TYPE", bestPassFragment);
            startActivity(intent);
            finish();

        }
        else if (bookingDetails.getPaymentStatus() != null
                && AgencyPaymentClient.PaymentStatus.valueOf(bookingDetails.getPaymentStatus())
                == AgencyPaymentClient.PaymentStatus.FAILED) {
            Intent intent = new Intent(BookingReceiptsActivity.this, BestRegistrationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("page", mSelectedBookingItem.getItemSubType());
            startActivity(intent);
            finish();
        }
    }

    private void handleNavigationForDpass() {

        BestPassEntryActivity.BestPassFragment bestPassFragment = null;
        Intent intent = null;
        // Here the company status decides the route, not the payment status. SUCCESS opens the
        // validation screen as a new cleared task. Otherwise an ISSUE or MIGRATE card action goes
        // to product selection, and every remaining case goes back to pass entry along with the
        // user's profile info.
        if (bookingDetails.getCompanyStatus() != null
                && AgencyPaymentClient.CompanyStatus.valueOf(bookingDetails.getCompanyStatus())==AgencyPaymentClient.CompanyStatus.SUCCESS) {
            bestPassFragment = BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO;
            intent = new Intent(BookingReceiptsActivity.this, BestPassValidationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else {
            Log.i("JOKER", "mCardActionSelected :" + mCardActionSelected);
            if (mCardActionSelected != null && (mCardActionSelected == PaymentAction.ISSUE
                    || mCardActionSelected == PaymentAction.MIGRATE)) {
                navigateToBESTProductSelectionScreen();
                // The return skips the extras below, because navigateToBESTProductSelectionScreen
                // has already started its own screen and finished this one.
                return;
            }
            else {
                bestPassFragment = BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY;
                intent = new Intent(BookingReceiptsActivity.this, BestPassEntryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                UserProfileManager userProfileManager = new UserProfileManager(this);
                intent.putExtra("UserProfileInfo", userProfileManager.getBestPassUserInfo(this));
            }
        }
        // Both remaining paths receive the fragment to open and the full booking details under
        // BOOKING_DETAILS.
        intent.putExtra("PASS_TYPE", bestPassFragment);
        intent.putExtra(BOOKING_DETAILS, bookingDetails);
        startActivity(intent);
        finish();
    }

    private void navigateToEchallanHomeActivity() {
        Intent i = new Intent(BookingReceiptsActivity.this, EchallanHomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llviewmore:
                // The visibility of the extra items decides the new state; the button text flips
                // between "View More" and "View Less" to match.
                if (llViewMoreItems.getVisibility() == View.GONE) {
                    tvViewMore.setText("View Less");
                    llViewMoreItems.setVisibility(View.VISIBLE);
                }
                else {
                    tvViewMore.setText("View More");
                    llViewMoreItems.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void showReceiptForMpass() {
        // Any exception here, such as a null item attribute, is logged and ends the method early,
        // so the points container and tutorial fragment may not be shown.
        try {
            // Only ISSUE and MIGRATE replace the presenter's status title; any other action or a
            // null action keeps it.
            if (mCardActionSelected != null) {
                if (mCardActionSelected == PaymentAction.ISSUE) {
                    tvStatusTitle.setText(getResources().getString(R.string.mpass_purchase_successful));
                }
                else if (mCardActionSelected == PaymentAction.MIGRATE) {
                    tvStatusTitle.setText(getResources().getString(R.string.mpass_migrate_purchase_successful));
                }
            }
            tvDuration.setText("" + mSelectedBookingItem.getItemAttribute().getValidity());
            tvLblDuration.setText(getString(R.string.recharge_type));
            llMpassPoints.setVisibility(View.VISIBLE);
            updateUiFragments();

        }
        catch (Exception e) {
            Log.e(TAG, "Exception while showing M-pass receipt");
            e.printStackTrace();
        }
    }
}
