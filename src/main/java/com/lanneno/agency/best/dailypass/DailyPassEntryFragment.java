/*
 * Lets the user pick a daily pass type and an adult ticket count, shows the fee breakdown and
 * total, and then passes booking details to the payment screen for either a purchase or a
 * migration. The arguments read in onViewCreated decide whether the flow issues, migrates or
 * renews, and that choice later decides which extra fee is added to the pass fee. Pass selection
 * and profile creation run as separate activities, and their results come back through
 * onActivityResult, which resumes the pending step. The host is cast to DailyPassEntryListener so
 * the fragment can enable its Continue button once a pass is chosen, and proceedToPassPurchase and
 * proceedToPassMigrate are the public entry points into payment.
 */
package com.lanneno.agency.best.dailypass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.agency.best.BestPassMigrateClient;
import com.lanneno.agency.best.BestSelectionActivity;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.lanneno.paymentflow.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyPassEntryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the pass selection activity; onActivityResult reads the chosen pass from
     * its result.
     */
    public static final int REQ_CODE_PASS_SELECT = 5001;
    public static final String HAPPY_HOUR = "HAPPY_HOUR";
    public static final String PERCENTAGE = "PERCENTAGE";
    public static final String TRANSACTION = "TRANSACTION";

    @BindView(R.id.tvTotalFare)
    TextView tvTotalFare;
    @BindView(R.id.tvLabelRegFee)
    TextView tvLabelRegFee;
    @BindView(R.id.add_adults)
    ImageView ivAddAdult;
    @BindView(R.id.minus_adults)
    ImageView ivMinusAdult;
    @BindView(R.id.tvNumberTickets)
    TextView tvNumberTickets;
    @BindView(R.id.extra_line)
    View vGreyLine;
    @BindView(R.id.llRegFee)
    RelativeLayout rlRegFee;
    @BindView(R.id.llPassFee)
    RelativeLayout rlPassFee;
    @BindView(R.id.tvRegFee)
    TextView tvRegFee;
    @BindView(R.id.tvPassFee)
    TextView tvPassFee;
    @BindView(R.id.tvPassCategory)
    EditText tvPassCategory;
    @BindView(R.id.ibInfoButtonOneTimeReg)
    ImageButton ibInfoButtonOneTimeReg;
    /**
     * Only addDeductPassenger changes this count, and every call in this class passes an adult
     * code, so it stays 0 and only adults are counted.
     */
    private int numChildTickets = 0;
    /**
     * Null until a pass comes back from the selection activity; while it is null the ticket
     * buttons, fare calculation and payment steps show a snackbar instead of going on.
     */
    private PassCatalog.PassItem selectedPassType;
    /**
     * Codes for addDeductPassenger that say which count moves and in which direction.
     */
    private final static int ADD_ADULT_PASSENGER = 1;
    private final static int ADD_CHILD_PASSENGER = 2;
    private final static int DEDUCT_ADULT_PASSENGER = 3;
    private final static int DEDUCT_CHILD_PASSENGER = 4;
    /**
     * Existing pass id from the arguments; when no daily pass id is stored, a non-empty value here
     * selects MIGRATE, and the migration client receives it.
     */
    private String passId;
    private UserProfileManager mUsrProfileClient;
    /**
     * Stores the extras as the fragment arguments so fetchBundledData can read key_pass_id and
     * UserProfileInfo, including after the fragment is recreated.
     */
    public static DailyPassEntryFragment newInstance(Bundle extras) {
        DailyPassEntryFragment dailyPassEntryFragment = new DailyPassEntryFragment();
        dailyPassEntryFragment.setArguments(extras);
        return dailyPassEntryFragment;
    }

    private BestDPassFareCalculator fareCalculator;
    private UserProfileInfo mUserProfileInfo;
    private final static int BEST_DAILY_PASS_USER_PROFILE_REQ = 100;
    private final static int BEST_DAILY_PASS_USER_PROFILE_REQ_MIGRATE = 101;
    /**
     * Flow this screen runs (ISSUE, MIGRATE or RENEW), set in fetchBundledData and read by
     * updateUiWithData and calculateFare.
     */
    private PaymentAction mSelectedPassAction;
    /**
     * Starts at 1 so the first fare already covers one ticket; getItems divides prices by this
     * count.
     */
    private int numAdultTickets = 1;
    // Listener for updating the Continue button
    private DailyPassEntryListener dailyPassEntryListener;
    /**
     * Total from the last calculateFare run, 0 until a pass is chosen; sendBookingRequestEvent
     * also reports it.
     */
    private double totalFare = 0d;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_best_dpass_entry, null);
        initUiComponent(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUsrProfileClient = new UserProfileManager(getActivity());
        fareCalculator = new BestDPassFareCalculator();
        fetchBundledData();
        updateUiWithData();
        updateContinueButtonStatus(false);
    }

    /**
     * Binds the annotated view fields before any listener is attached, so the setOnClickListener
     * calls below act on bound views.
     */
    private void initUiComponent(View view) {
        ButterKnife.bind(this, view);
        ivAddAdult.setOnClickListener(this);
        ivMinusAdult.setOnClickListener(this);
        ibInfoButtonOneTimeReg.setOnClickListener(this);
        tvPassCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BestSelectionActivity.class);
                intent.putExtra("selection_type", PassCatalog.SelectionType.DAILY_PASS_SELECT);
                startActivityForResult(intent, REQ_CODE_PASS_SELECT);
            }
        });
    }

    /**
     * Picks the flow from two ids: no stored daily pass id and no key_pass_id gives ISSUE, no
     * stored id but a key_pass_id gives MIGRATE, and any stored id gives RENEW whatever the
     * arguments hold.
     */
    private void fetchBundledData() {
        Bundle extras = getArguments();
        if (extras != null) {

            passId = extras.getString("key_pass_id");
            mUserProfileInfo = extras.getParcelable("UserProfileInfo");

            if (CommonUtils.isEmpty(mUsrProfileClient.getDPassId(getActivity()))) {
                if(CommonUtils.isEmpty(passId)) {
                    mSelectedPassAction = PaymentAction.ISSUE;
                }else{
                    mSelectedPassAction = PaymentAction.MIGRATE;
                }
            }else{
                mSelectedPassAction = PaymentAction.RENEW;
            }
        }
    }

    /**
     * With no stored pass id, the fee rows are shown; ISSUE fills in the registration fee, while
     * MIGRATE hides the registration row but keeps the pass fee row and divider. With a stored id,
     * all three are hidden.
     */
    private void updateUiWithData() {
        tvTotalFare.setText(AppConstants.RUPEE_SYMBOL + "0.00");
        if (CommonUtils.isEmpty(mUsrProfileClient.getDPassId(getActivity()))){
            handleVisibilityOfRegFeeUI(View.VISIBLE);
            switch (mSelectedPassAction) {
                case ISSUE:
                    tvRegFee.setText(AppConstants.RUPEE_SYMBOL + fareCalculator.getRegistrationFee());
                    break;
                case MIGRATE:
                    rlRegFee.setVisibility(View.GONE);
            }
        }else{
            handleVisibilityOfRegFeeUI(View.GONE);

        }
    }

    /**
     * Shows or hides the pass fee row, the registration fee row and the divider together.
     */
    private void handleVisibilityOfRegFeeUI(int visibility) {
        rlPassFee.setVisibility(visibility);
        rlRegFee.setVisibility(visibility);
        vGreyLine.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BEST_DAILY_PASS_USER_PROFILE_REQ:
                if (resultCode == Activity.RESULT_OK) {
                    proceedToPassPurchase(mUserProfileInfo);
                } else {
                    if (resultCode == Activity.RESULT_FIRST_USER) {
                        BestDPassClient.obtainDeviceAuthfeedback(getActivity());
                    }
                }
                break;
            case BEST_DAILY_PASS_USER_PROFILE_REQ_MIGRATE:
                if (resultCode == Activity.RESULT_OK) {
                    goToDPassMigrate(new BestPassMigrateClient(getActivity()));
                } else {
                    if (resultCode == Activity.RESULT_FIRST_USER) {
                        BestDPassClient.obtainDeviceAuthfeedback(getActivity());
                    }
                }
                break;
            case REQ_CODE_PASS_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled selection keeps the earlier pass, if there is one, and the check
                    // below still refreshes the label and fare for it.
                    selectedPassType = (PassCatalog.PassItem) data.getSerializableExtra("selected_pass_type");
                }
                if (selectedPassType != null) {
                    tvPassCategory.setText(selectedPassType.getDisplayName());
                    calculateFare();
                }
                break;
        }
    }

    /**
     * Adding an adult is always applied, but a child is added only below 4 tickets in total;
     * removing an adult needs at least 2 tickets in total. For example, with 2 adults, a deduct
     * leaves 1, and a second deduct is refused because the total is then 1.
     */
    private void addDeductPassenger(int passengerType) {
        final int numTotalTickets = numAdultTickets + numChildTickets;
        if (passengerType == ADD_ADULT_PASSENGER || (passengerType == ADD_CHILD_PASSENGER && numTotalTickets < 4)) {
            switch (passengerType) {
                case ADD_ADULT_PASSENGER:
                    numAdultTickets++;
                    break;
                case ADD_CHILD_PASSENGER:
                    numChildTickets++;
                    break;
            }
        } else if (passengerType == DEDUCT_CHILD_PASSENGER || (passengerType == DEDUCT_ADULT_PASSENGER && numTotalTickets > 1)) {

            switch (passengerType) {
                case DEDUCT_ADULT_PASSENGER:
                    numAdultTickets--;
                    break;
                case DEDUCT_CHILD_PASSENGER:
                    numChildTickets--;
                    break;
            }
        }
        setAddMinusButtons();
    }

    /**
     * Re-enables both buttons, then disables minus at 1 ticket in total or 0 adults, and plus at 4
     * in total. The counter shows adults only, and the fare is recalculated after each change.
     */
    private void setAddMinusButtons() {
        final int numTotalTickets = numAdultTickets + numChildTickets;
        ivAddAdult.setEnabled(true);
        ivMinusAdult.setEnabled(true);
        if (numTotalTickets == 1 || numAdultTickets == 0) {
            ivMinusAdult.setEnabled(false);
        }
        if (numTotalTickets == 4) {
            ivAddAdult.setEnabled(false);
        }
        tvNumberTickets.setText("" + numAdultTickets);
        calculateFare();
    }

    /**
     * Does nothing when the host does not implement the listener, because onAttach leaves the
     * field null in that case.
     */
    private void updateContinueButtonStatus(boolean isEnable) {
        if(dailyPassEntryListener !=null){
            dailyPassEntryListener.setContinueButtonEnable(isEnable);
        }
    }

    /**
     * The pass fee is the calculator's payable amount; ISSUE adds the registration fee and MIGRATE
     * adds the conversion fee. For example, a payable amount of 100 with a fee of 20 shows a total
     * of 120. With no pass chosen, Continue is disabled and a snackbar asks for one.
     */
    private void calculateFare() {
        if (selectedPassType != null) {
            updateContinueButtonStatus(true);
            fareCalculator.calculateFare(selectedPassType.getItemPrice(), numAdultTickets, numChildTickets);

            tvPassFee.setText(AppConstants.RUPEE_SYMBOL + fareCalculator.getPayableAmount());
            switch (mSelectedPassAction) {
                case ISSUE:
                    totalFare = fareCalculator.getPayableAmount() + fareCalculator.getRegistrationFee();
                    break;
                case MIGRATE:
                    totalFare = fareCalculator.getPayableAmount() + fareCalculator.getPassConversionFee();
                    break;
                case RENEW:
                    totalFare = fareCalculator.getPayableAmount();
                    break;
                default:
                    break;
            }
            tvTotalFare.setText(AppConstants.RUPEE_SYMBOL + totalFare);
        } else {
            updateContinueButtonStatus(false);
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), "Please select a Pass Type", 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_adults:
                if (selectedPassType != null) {
                    addDeductPassenger(ADD_ADULT_PASSENGER);
                } else {
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), "Please select a Pass Type", 0);
                }
                break;
            case R.id.minus_adults:
                if (selectedPassType != null) {
                    addDeductPassenger(DEDUCT_ADULT_PASSENGER);
                } else {
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), "Please select a Pass Type", 0);
                }
                break;
            case R.id.ibInfoButtonOneTimeReg:
                // Shows the registration fee info
                showOneTimeRegDialog();
                break;
        }
    }

    private void showOneTimeRegDialog() {
        GenericDialog genericDialog = new GenericDialog(getActivity());
        genericDialog.setCancelable(true);
        genericDialog.setMessage(getString(R.string.one_time_registration_fee));
        genericDialog.setTitleText(getString(R.string.one_time_reg_header));
        genericDialog.setNegativeVisibility(View.GONE);
        genericDialog.setTitleVisibility(View.VISIBLE);
        genericDialog.show();
    }

    /**
     * With an auth token, purchase goes ahead only on a device authorised for the mobile pass.
     * Without one, profile creation opens, and a RESULT_OK comes back to this method with the
     * stored mUserProfileInfo.
     */
    public void proceedToPassPurchase(UserProfileInfo profileInfo) {
        if (mUsrProfileClient.hasAuthToken()) {
            // If the device is not authorised for the mobile pass, ask for device authorisation feedback
            if (BestDPassClient.isDeviceAuthorisedForMobilePass(getActivity())) {
                goToDPassPurchase(profileInfo);
            } else {
                BestDPassClient.obtainDeviceAuthfeedback(getActivity());
            }
        } else {
            Intent profileIntent = new Intent(getActivity(), ProfileCreationActivity.class);
            profileIntent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.BEST_PPASS);
            startActivityForResult(profileIntent, BEST_DAILY_PASS_USER_PROFILE_REQ);
        }
    }

    /**
     * A registration item (ISSUE, E_ID_CARD) goes first only when the profile field is set and no
     * pass id is stored; the daily pass item is always sent as RENEW with base fare and payable
     * amount. The request event is sent before the pass check, so a missing pass logs a request
     * and then a failure response.
     */
    private void goToDPassPurchase(UserProfileInfo profileInfo) {
        sendBookingRequestEvent();
        if (selectedPassType != null) {
            Intent bookingIntent = new Intent(getActivity(), PaymentOptionsActivity.class);
            bookingIntent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
            ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();
            if (mUserProfileInfo != null && CommonUtils.isEmpty(mUsrProfileClient.getDPassId(getActivity()))) {
                BookingDetails bookingDetailsRegistrationItem = new BookingDetails(PaymentAction.ISSUE,
                    Agency2.BEST, ItemType.E_ID_CARD, new PricingDetails(fareCalculator.getRegistrationFee()));
                bookingDetailsRegistrationItem.setItems(Item.cast(getItemsForReg(profileInfo)));
                bookingDetailsRegistrationItem.setAmount(Double.toString(fareCalculator.getRegistrationFee()));
                bookingDetailsList.add(bookingDetailsRegistrationItem);
            }
            BookingDetails bookingDetailsPassItem = new BookingDetails(PaymentAction.RENEW, Agency2.BEST, ItemType.DAILY_PASS, new PricingDetails(fareCalculator.getTotalBaseFare(), fareCalculator.getPayableAmount()));
            bookingDetailsPassItem.setAmount(Double.toString(fareCalculator.getPayableAmount()));
            bookingDetailsPassItem.setItems(Item.cast(getItems()));
            bookingDetailsList.add(bookingDetailsPassItem);
            bookingIntent.putParcelableArrayListExtra("BOOKING_DETAILS", bookingDetailsList);
            startActivity(bookingIntent);
        } else {
            sendBookingResponseEvent(Event.EventStatus.FAILURE, "Pass type not selected");
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), "Please select a Pass Type", 0);
        }
    }
    /**
     * Follows the same auth, device and profile checks as proceedToPassPurchase, but checks the
     * pass selection first and returns through the MIGRATE request code; any exception is only
     * printed.
     */
    public void proceedToPassMigrate() {

        try {
        sendBookingRequestEvent();
        if (selectedPassType != null) {
            if (mUsrProfileClient.hasAuthToken()) {
                // If the device is not authorised for the mobile pass, ask for device authorisation feedback
                if (BestDPassClient.isDeviceAuthorisedForMobilePass(getActivity())) {
                    BestPassMigrateClient bestPassMigrateClient = new BestPassMigrateClient(getActivity());
                    goToDPassMigrate(bestPassMigrateClient);
                } else {
                    BestDPassClient.obtainDeviceAuthfeedback(getActivity());
                }
            } else {
                Intent profileIntent = new Intent(getActivity(), ProfileCreationActivity.class);
                profileIntent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.BEST_PPASS);
                startActivityForResult(profileIntent, BEST_DAILY_PASS_USER_PROFILE_REQ_MIGRATE);
            }
        } else {
            sendBookingResponseEvent(Event.EventStatus.FAILURE, "Pass type not selected");
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), "Please select a Pass Type", 0);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The migration client builds the whole booking list from the existing pass id, the per-adult
     * items and the profile, and this method only forwards it to payment.
     */
    private void goToDPassMigrate(BestPassMigrateClient bestPassMigrateClient) {
        ArrayList<BookingDetails>bookingDetailsList = bestPassMigrateClient.getMigrationBookingDetailsForDailyPass(passId, ItemType.DAILY_PASS, getItems(), mUserProfileInfo);
        Intent bookingIntent = new Intent(getActivity(), PaymentOptionsActivity.class);
        bookingIntent.putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
        bookingIntent.putParcelableArrayListExtra("BOOKING_DETAILS", bookingDetailsList);
        startActivity(bookingIntent);
    }
    /**
     * Sub type and amount are set only when a pass is chosen; the amount is totalFare, including
     * any registration or conversion fee.
     */
    private void sendBookingRequestEvent(){
        Event<BookingRequestedEvent> event =  EventFactory.getBookingRequestEvent(getActivity().getApplicationContext());
        if (selectedPassType!=null){
            event.properties().setItemSubType(selectedPassType.getItemSubType());
            event.properties().setAmount(totalFare);
        }
        event.send();
    }

    /**
     * A null consent flag is reported as false; the reason and the step Client_Validation are
     * added only for a non-empty message.
     */
    private void sendBookingResponseEvent(Event.EventStatus status, String messageStr){
        Event<BookingResponseEvent> event = EventFactory.getBookingResponseEvent(getActivity().getApplicationContext());
        event.properties().setStatus(status.getValue());
        UserProfileManager userProfileManager = new UserProfileManager(getActivity().getApplicationContext());
        Boolean pdcAccepted = userProfileManager.getPersonalDataCollectionAccepted();
        Boolean isPdcAccepted = pdcAccepted==null? false : pdcAccepted;
        event.properties().setGDPRAccepted(String.valueOf(isPdcAccepted));
        if(!CommonUtils.isEmpty(messageStr)) {
            event.properties().setReason(messageStr);
            event.properties().setStepFailed("Client_Validation");
        }
        event.send();
    }

    /**
     * Builds one item per adult and splits both fares evenly. For example, 3 adults with a payable
     * amount of 150 give three items of 50 each, all sharing one PricingDetails object.
     */
    private ArrayList<Item> getItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        PricingDetails pricingDetails = new PricingDetails(fareCalculator.getTotalBaseFare()/numAdultTickets,fareCalculator.getPayableAmount()/numAdultTickets);
        for (int i = 0; i < numAdultTickets; i++) {
            items.add(getItemForPurchase(pricingDetails));
        }
        return items;
    }

    /**
     * Each item carries this per-adult payable amount, the stored pass id, a daily validity and an
     * activation time formatted from the current moment in the device's default time zone.
     */
    private Item getItemForPurchase(PricingDetails pricingDetails) {

        Item item = new Item(PaymentAction.RENEW, Double.toString(fareCalculator.getPayableAmount()/numAdultTickets), mUsrProfileClient.getDPassId(getActivity()), ItemType.DAILY_PASS);
        item.setItemSubType(selectedPassType.getItemSubType());
        item.setValidity(PassCatalog.PassValidity.DAILY.getValue());
        item.setPassCategory(PassCatalog.PassCategory.FIXED_AMOUNT_PASS.getValue());
        item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.setPricingDetails(pricingDetails);
        return item;
    }

    /**
     * Builds the one registration item, copying the name, contact, birth date, gender and image
     * path from the given profile, with the daily pass type as its sub type.
     */
    private ArrayList<Item> getItemsForReg(UserProfileInfo profileInfo) {
        ArrayList<Item> items = new ArrayList<>();
        PricingDetails pricingDetails = new PricingDetails(fareCalculator.getRegistrationFee());
        BestRegistrationItem item = new BestRegistrationItem(PaymentAction.ISSUE, Double.toString(fareCalculator.getRegistrationFee()), mUsrProfileClient.getDPassId(getActivity()), ItemType.E_ID_CARD);
        item.setItemAction(PaymentAction.ISSUE.getActionName());
        item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.setValidity(PassCatalog.PassValidity.DAILY.getValue());
        item.setItemAmount(fareCalculator.getRegistrationFee());
        item.setItemType(ItemType.E_ID_CARD.getItemType());
        item.setDob(profileInfo.getDateOfBirth());
        item.setEmail(profileInfo.getEmail());
        item.setFirstName(profileInfo.getFirstName());
        item.setLastName(profileInfo.getLastName());
        item.setMobile(profileInfo.getMobile());
        item.setGender(profileInfo.getGender());
        item.setProfileImage(profileInfo.getImagePath());
        item.setPricingDetails(pricingDetails);
        item.setItemSubType(ItemType.DAILY_PASS.getItemType());
        items.add(item);
        return items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            dailyPassEntryListener = (DailyPassEntryListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            dailyPassEntryListener = (DailyPassEntryListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback the host implements so this fragment can enable or disable its Continue button.
     */
    public interface DailyPassEntryListener{
        void setContinueButtonEnable(boolean isEnable);
    }

}
