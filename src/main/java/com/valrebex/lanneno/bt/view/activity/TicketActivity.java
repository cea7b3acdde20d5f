/*
 * Shows the metro ticket or pass screen for a list of trips. The trip list and agency come from
 * saved state, the launch intent, or shared preferences, in that order. The first trip's sub-type
 * sets the title and picks the fragment: the active tickets list, the pass screen or the QR token
 * screen. Fragments report token problems back here. Each problem either opens PenaltyActivity
 * with stored booking details, or asks for confirmation and then queries journey status through
 * MetroTokenPresenter. That status answer decides whether to send the user to product selection.
 * The window is kept on, brightened and, unless a resource allows it, protected from screenshots.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.app.activity.PenaltyActivity;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.dialog.LoadingDialog;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrebex.di.TicketFragmentsComponent;
import com.valrebex.di.TicketsInjector;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.valrebex.lanneno.bt.view.fragment.ActiveTicketsFragment;
import com.valrebex.lanneno.bt.view.fragment.PassFragment;
import com.valrebex.lanneno.bt.view.fragment.QrBottomSheetDialogFragment;
import com.valrebex.lanneno.bt.view.fragment.QrCodeTokenFragment;
import com.valrebex.lanneno.bt.view.fragment.TripStartFragment;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.model.Tokens;
import com.lanneno.R;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.metro.MetroTicketView;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.MetroTokenPresenter;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.metro.mapper.TokenModelMapper;
import com.lanneno.agency.metro.ui.MetroAgencyHelpDialog;
import com.lanneno.agency.metro.ui.MetroProductSelectionActivity;
import com.lanneno.jobs.sync.LannenoSyncJob;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.dialog.MessageDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Acts as the DI host for its fragments and as the callback target for the QR bottom sheet, the
 * trip-start fragment and the metro token presenter, so fragment and presenter events all end in
 * the methods below.
 */
public class TicketActivity extends BaseActivity
        implements ComponentHost, QrBottomSheetDialogFragment.BottomSheetListener,
        TripStartFragment.FragmentCallbacks,MetroTicketView{

    /**
     * Log tag passed to AppLogger when the progress dialog is shown or dismissed.
     */
    private static final String TAG = TicketActivity.class.getSimpleName();

    /**
     * Built in buildComponent during onCreate; it is null before that, so injection requests must
     * come after onCreate has run.
     */
    private TicketsInjector component;
    /**
     * Only element 0 is read to decide the trip type and which pass tokens to save. onTripsLoaded
     * and showActiveTickets replace this list, and onSaveInstanceState saves it.
     */
    private ArrayList<TripInfo> tripInfos;
    private Agency2 company;
    /**
     * Set by initTitle from the first trip. onBackPressed and the help button both read it.
     */
    private TripInfo.ItemSubType tripType;
    @BindView(R.id.ibInfoButton)
    ImageButton ibInfoButton;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.llQRTicket)
    LinearLayout llQRTicket;
    @BindView(R.id.svmain)
    ScrollView svmain;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Kept as a field so the negative button listener can dismiss the dialog that owns it.
     */
    private MessageDialog alertDialog;
    /**
     * Cleared to null when the dialog is cancelled or dismissed, so dismissProgressDialog acts at
     * most once per dialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Set by refreshTokenStatus and read later by onJourneyStatusObtained to choose which stored
     * booking to check.
     */
    private ProductTypeConstants.AgencyProductType productType;
    /**
     * Set only for single or return journey tokens. onJourneyStatusObtained looks for it among the
     * stored ticket tokens.
     */
    String qrCodeId=null;

    /**
     * Returns the component built in onCreate, or null if asked earlier.
     */
    @Override
    public Object getComponentForInjection() {
        return getComponent();
    }

    @OnClick(R.id.ibInfoButton)
    void onInfoButtonClick(){
        // Starts as a plain untitled dialog. For non-Reliance trip passes it is replaced wholesale
        // by MetroAgencyHelpDialog.
        Dialog dialog = new Dialog(TicketActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Single, return and unknown sub-types share one layout choice by agency: Delhi Metro,
        // Mumbai Monorail, or the generic metro token layout.
        switch (tripType){
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
                if(company== Agency2.DELHI_METRO){
                    dialog.setContentView(R.layout.layout_delhi_metro_token);
                }else if(company==Agency2.MUMBAI_MONORAIL){
                    dialog.setContentView(R.layout.layout_mumbai_monorail_token);
                }else{
                    dialog.setContentView(R.layout.layout_metro_token);
                }
                break;
            case TRIP_PASS:
                if(company==Agency2.RELIANCE_METRO) {
                    dialog.setContentView(R.layout.layout_metro_trip_pass);
                }else{
                    // Help text for the replacement dialog comes from the dmrc_help_message string
                    // array rather than a layout.
                    String[] messages = getResources().getStringArray(R.array.dmrc_help_message);
                    MetroAgencyHelpDialog helpDialog = new MetroAgencyHelpDialog(TicketActivity.this, messages);
                    dialog=helpDialog;
                }
                break;
            case STORE_VALUE_PASS:
                dialog.setContentView(R.layout.layout_metro_sv_pass);
                break;
            default:
                if(company== Agency2.DELHI_METRO){
                    dialog.setContentView(R.layout.layout_delhi_metro_token);
                }else if(company==Agency2.MUMBAI_MONORAIL){
                    dialog.setContentView(R.layout.layout_mumbai_monorail_token);
                }else{
                    dialog.setContentView(R.layout.layout_metro_token);
                }
                break;
        }


        // A final copy is needed because the anonymous listener cannot capture the reassigned
        // dialog variable.
        final Dialog dialogToDismiss = dialog;
        // The button is looked up in whichever dialog was chosen, so every layout above and the
        // help dialog must contain a btn_cancel view.
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialogToDismiss.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        // This removal must happen before super.onCreate, which restores fragments from that
        // bundle key.
        if (savedInstanceState != null) {
            // Drop the saved fragment state so fragments are rebuilt from the ticket data.
            savedInstanceState.remove("android:fragments");
        }

        super.onCreate(savedInstanceState);
        // Runs before buildComponent because the ticket module is built for the loaded company.
        loadTicketData(savedInstanceState);
        setContentView(R.layout.activity_trip_ticket);
        // Binding must precede initTitle, which writes to the bound title view.
        ButterKnife.bind(this);
        buildComponent();
        initToolbar(toolbar);
        // Reads tripInfos.get(0), so a non-empty trip list must have been loaded by now; it also
        // adds the first fragment.
        initTitle();
        setupWindow();
        // Only a weak reference to the application context is handed to the sync scheduler.
        LannenoSyncJob.scheduleSync(new WeakReference<>(getApplicationContext()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that loadTicketData reads back. tripType is not saved because
        // initTitle recomputes it from the list.
        outState.putParcelableArrayList("TICKETINFO", tripInfos);
        outState.putSerializable("COMPANY", company);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        // Removing the BLE redirect extra from the intent stops showActiveTickets from forwarding
        // it again if the list is shown later.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("ble_redirectAction")) {
            getIntent().removeExtra("ble_redirectAction");
        }

        FragmentManager fm = getFragmentManager();
        // For single and return journeys with more than one back stack entry, this pops back to
        // the entry named after ActiveTicketsFragment, keeping that entry (flag 0). For example,
        // list then QR screen gives two entries, so the list reappears.
        if (fm.getBackStackEntryCount() > 1&&(tripType==TripInfo.ItemSubType.RETURN_JOURNEY
                ||tripType==TripInfo.ItemSubType.SINGLE_JOURNEY)) {
            fm.popBackStack(ActiveTicketsFragment.class.getName(), 0);
        } else {

            // Otherwise the activity leaves. The up intent carries the company and trip list so
            // the parent can rebuild its state.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.putExtra("COMPANY",company);
            upIntent.putParcelableArrayListExtra("TICKETINFO", tripInfos);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }

            // Trip passes report RESULT_OK and other types RESULT_CANCELED, both with the up
            // intent as data. It is set before finish so the caller receives it.
            if(this.tripType == TripInfo.ItemSubType.TRIP_PASS){
                setResult(Activity.RESULT_OK, upIntent);
            }else{
                setResult(Activity.RESULT_CANCELED, upIntent);
            }
            finish();
        }
    }

    /**
     * Saved state takes priority. Otherwise intent extras are used, and each value missing from
     * them falls back to what a notification stored in shared preferences. With no extras at all,
     * both fields stay null.
     */
    private void loadTicketData(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                if (extras.containsKey("TICKETINFO")) {
                    tripInfos = extras.getParcelableArrayList("TICKETINFO");
                }

                company = (Agency2) extras.getSerializable("COMPANY");

                if (tripInfos == null) {
                    String jsonTripsInfoString = SharedPrefs.getString(this,
                            "NOTIFICATION_TRIP_INFO", "");

                    // The TypeToken keeps the generic element type, so Gson builds TripInfo
                    // objects instead of generic maps.
                    Type type = new TypeToken<ArrayList<TripInfo>>() {
                    }.getType();
                    // Gson returns null for the empty default string, so the list stays null when
                    // no notification data was stored.
                    tripInfos = new Gson().fromJson(jsonTripsInfoString, type);
                }

                if (company == null) {
                    String companyString = SharedPrefs.getString(this,
                            "NOTIFICATION_COMPANY", "");
                    // The company is stored in preferences by name and resolved back to the enum
                    // here.
                    company = Agency2.findByName(companyString);
                }
            }
        } else {
            tripInfos = savedInstanceState.getParcelableArrayList("TICKETINFO");
            company = (Agency2) savedInstanceState.getSerializable("COMPANY");
        }
    }

    private void initTitle() {
       // Stores the sub-type in the field as well, because back handling and the help dialog
       // depend on it later.
       tripType = getTripType();
        String titleString = "";
        // Single, return and stored value passes use the enum's display name, trip passes a fixed
        // label, and any other sub-type the plain "Metro" label.
        switch (tripType) {
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
            case STORE_VALUE_PASS:
                titleString = tripType.getDisplayName();
                break;
            case TRIP_PASS:
                titleString = "METRO TRIP PASS";
                break;
            default:
                titleString = "Metro";
                break;
        }
        title.setText(titleString);
        showFragmentForTripType(tripType);
    }

    @Override
    public void onMessage(String message) {
        // Presenter messages replace the toolbar title text rather than appearing in a separate
        // view.
        title.setText(message);
    }

    @Override
    public void onTokensLoaded(ArrayList<Tokens> tokens) {
        // The QR screen receives both the loaded tokens and the current trip list.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("TOKENS_LIST", tokens);
        bundle.putParcelableArrayList("TICKETINFO", tripInfos);
        addFragment(R.id.fragment_ticket_container, QrCodeTokenFragment.newInstance(bundle));
    }

    @Override
    public void onStartRequested() {
        // Same QR screen as onTokensLoaded but without TOKENS_LIST, so it gets only the trip list.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("TICKETINFO", tripInfos);
        addFragment(R.id.fragment_ticket_container, QrCodeTokenFragment.newInstance(bundle));
    }

    /**
     * For both pass types, element 0's first token decides the screen. A penalty token, or a
     * status of IN_JOURNEY, USED or GENERATED, goes to the QR screen. Any other status, or no
     * tokens, shows PassFragment with the raw intent extras. Penalty sub-types always go to the QR
     * screen, and unlisted sub-types add nothing.
     */
    private void showFragmentForTripType(TripInfo.ItemSubType tripType) {

        switch (tripType) {
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
                showActiveTickets(tripInfos);
                break;

            case TRIP_PASS:
                if (!CommonUtils.isEmpty(tripInfos.get(0).getTokens())) {
                if(((tripInfos.get(0).getTokens().get(0)).getTokenType() == com.valrebex.lanneno.dl.model.TokenType.PENALTY)||
                        ((tripInfos.get(0).getTokens().get(0)).getStatus() == TicketState.IN_JOURNEY)||((tripInfos.get(0).getTokens().get(0)).getStatus() == TicketState.USED)||
                        ((tripInfos.get(0).getTokens().get(0)).getStatus() == TicketState.GENERATED)){
                    // onTripsLoaded also marks this first token USED and saves the pass booking. A
                    // pass whose first token is GENERATED is therefore stored as USED when shown.
                    onTripsLoaded(tripInfos);
                }
                    else{
                    addFragment(R.id.fragment_ticket_container, PassFragment.newInstance(getIntent().getExtras()));
                }
                } else {
                    addFragment(R.id.fragment_ticket_container, PassFragment.newInstance(getIntent().getExtras()));
                }
                break;

            case STORE_VALUE_PASS:
                if (!CommonUtils.isEmpty(tripInfos.get(0).getTokens())) {
                    if(((tripInfos.get(0).getTokens().get(0)).getTokenType() == com.valrebex.lanneno.dl.model.TokenType.PENALTY)||
                            ((tripInfos.get(0).getTokens().get(0)).getStatus() == TicketState.IN_JOURNEY)||((tripInfos.get(0).getTokens().get(0)).getStatus() == TicketState.USED)||
                            ((tripInfos.get(0).getTokens().get(0)).getStatus() == TicketState.GENERATED)) {
                        onTripsLoaded(tripInfos);
                    }
                    else{
                        addFragment(R.id.fragment_ticket_container, PassFragment.newInstance(getIntent().getExtras()));
                    }
                } else {
                    addFragment(R.id.fragment_ticket_container, PassFragment.newInstance(getIntent().getExtras()));
                }
                break;

            case EXIT_STATION_EXCESS_TIME_PENALTY:
            case SAME_STATION_EXCESS_TIME_PENALTY:
            case OVER_TRAVEL_CHARGE:
            case OVER_TRAVEL_PENALTY:
                onTripsLoaded(tripInfos);

                break;

            default:
                break;
        }
    }

    private TripInfo.ItemSubType getTripType(){
        // Only the first trip is consulted, so a mixed list is treated as the type of its first
        // element.
        return tripInfos.get(0).getItemSubType();
    }

    public TicketsInjector getComponent() {
        return component;
    }

    private void buildComponent() {

        // The ticket module is built for the current company, so company must be loaded before
        // this call.
        this.component = TicketFragmentsComponent.builder()
                .component(getApplicationComponent())
                .activityModule(getActivityModule())
                .appModule(getTicketModule(company))
                .build();
    }

    private void setupWindow() {
        // Keeps the display on while the ticket is shown. FLAG_SECURE blocks screenshots and
        // screen capture unless the ALLOW_QR_SCREENSHOT resource is true.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!getResources().getBoolean(R.bool.ALLOW_QR_SCREENSHOT)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        disableAutoBrightness();
        // Turns off automatic brightness first, then raises this window's own brightness.
        setScreenBrightness(200.0);
    }

    void disableAutoBrightness() {
        try {
            // Settings.System.getInt throws SettingNotFoundException when the mode is absent; that
            // and any failure of putInt are printed and ignored, so the screen still opens.
            int currentLevel = android.provider.Settings.System.getInt(
                    getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
            // The system-wide mode changes only when it is currently automatic; a manual setting
            // is left untouched.
            if (currentLevel == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScreenBrightness(double brightness) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Window brightness is a 0 to 1 fraction, so the 0 to 255 input is divided by 255; 200
        // gives about 0.78. This affects only this window, not the system setting.
        layoutParams.screenBrightness = (float) brightness / 255f;
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onTripsLoaded(ArrayList<TripInfo> tripInfos) {
        Bundle bundle = new Bundle();
        // Replaces the activity's list, so later back navigation and saved state carry these
        // trips.
        this.tripInfos = tripInfos;

        // For either pass type, the first token is marked USED and the stored pass booking is
        // updated before the QR screen is built.
        if (tripInfos.get(0).getItemSubType() == TripInfo.ItemSubType.TRIP_PASS||tripInfos.get(0).getItemSubType() == TripInfo.ItemSubType.STORE_VALUE_PASS) {
            saveBookingDetails(tripInfos);
        }

        TicketInfoModelMapper ticketInfoModelMapper = new TicketInfoModelMapper();
        ArrayList ticketInfoModels = new ArrayList<>();
        // Flattens every token of every trip into one list, paired with its trip. Two trips with 1
        // and 3 tokens give 4 models, in trip order.
        for (TripInfo tripInfo : this.tripInfos) {
            for (Tokens tokens : tripInfo.getTokens()) {
                ticketInfoModels.add(ticketInfoModelMapper.transformTripInfoToToken(tokens, tripInfo));
            }
        }

        bundle.putParcelableArrayList("TICKETINFO", this.tripInfos);
        bundle.putParcelableArrayList("TOKENS_LIST", ticketInfoModels);
        // The fragment is added only while the activity is not finishing, because this callback
        // can arrive after the activity has started to finish.
        if(!isFinishing()) {
            addFragment(R.id.fragment_ticket_container, QrCodeTokenFragment.newInstance(bundle));
        }

    }


    public void showActiveTickets(ArrayList<TripInfo> tripInfos) {
        this.tripInfos = tripInfos;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("TICKETINFO", this.tripInfos);

        // Assumes the launch intent has extras. Each of the three optional values is copied only
        // when present, so the fragment can tell absence from a false or zero value.
        Bundle extras = getIntent().getExtras();
        if(extras.containsKey("GenerateMetroNotification")){
            bundle.putBoolean("GenerateMetroNotification",extras.getBoolean("GenerateMetroNotification"));
        }

        if(extras.containsKey("FROM_NOTIFICATION")){
            bundle.putBoolean("FROM_NOTIFICATION",extras.getBoolean("FROM_NOTIFICATION"));
        }

        if(extras.containsKey("ble_redirectAction")){
            bundle.putInt("ble_redirectAction", extras.getInt("ble_redirectAction"));
        }

        addFragment(R.id.fragment_ticket_container, ActiveTicketsFragment.newInstance(bundle));
    }

    private void saveBookingDetails(ArrayList<TripInfo> tripInfos) {

        // Changes the in-memory token object, which is the same one later mapped into the stored
        // booking.
        tripInfos.get(0).getTokens().get(0).setStatus(TicketState.USED);

        if (tripInfos.get(0).getItemSubType() == TripInfo.ItemSubType.TRIP_PASS) {

            TokenModelMapper tokenModelMapper = new TokenModelMapper();

            BookingDetails bookingDetails = MetroTokenClient.getMetroPassBookingDetails(TicketActivity.this,company);
            // The cast requires the token list to be an ArrayList at runtime.
            ArrayList<Tokens> tokensDomain = (ArrayList<Tokens>) tripInfos.get(0).getTokens();
            // Replaces only the first booking item's tokens. The stored pass booking must
            // therefore already exist and have at least one item.
            bookingDetails.getBookingItemsList().get(0).setTokens(tokenModelMapper.transformCollection(tokensDomain));
            MetroTokenClient.saveMetroPassBookingDetails(TicketActivity.this, bookingDetails,company);

        }else if (tripInfos.get(0).getItemSubType() == TripInfo.ItemSubType.STORE_VALUE_PASS) {

            TokenModelMapper tokenModelMapper = new TokenModelMapper();

            // Same read-replace-write sequence as for trip passes, using the stored value pass
            // booking.
            BookingDetails bookingDetails = MetroTokenClient.getMetroSVPassBookingDetails(TicketActivity.this,company);
            ArrayList<Tokens> tokensDomain = (ArrayList<Tokens>) tripInfos.get(0).getTokens();
            bookingDetails.getBookingItemsList().get(0).setTokens(tokenModelMapper.transformCollection(tokensDomain));
            MetroTokenClient.saveMetroSVPassBookingDetails(TicketActivity.this, bookingDetails,company);

        }
    }



    @Override
    public void onFareSelected(FareEntity fareEntity) {
        // This screen does not handle fare selection; calling it always throws.
        throw new UnsupportedOperationException("unsupported interface method here.");
    }

    @Override
    public void onExitIssueConfirmed(Tokens token) {
        // Confirmation from the QR bottom sheet carries no station id, so the penalty screen
        // receives null for it.
        startPenaltyFlow(token, null);
    }

    private void startPenaltyFlow(Tokens token, String stationId) {

        BookingDetails bookingDetails;
        // The booking source follows the first trip's sub-type: the trip pass booking, the stored
        // value pass booking, or otherwise the regular metro ticket booking.
        if (tripInfos.get(0).getItemSubType() == TripInfo.ItemSubType.TRIP_PASS) {
            bookingDetails = MetroTokenClient.getMetroPassBookingDetails(TicketActivity.this,company);
            openPenaltyActivity(bookingDetails, token, stationId);
        }else  if (tripInfos.get(0).getItemSubType() == TripInfo.ItemSubType.STORE_VALUE_PASS) {
            bookingDetails = MetroTokenClient.getMetroSVPassBookingDetails(TicketActivity.this,company);
            openPenaltyActivity(bookingDetails, token, stationId);
        }else{
            bookingDetails = MetroTokenClient.getMetroBookingDetails(company,this);
            openPenaltyActivity(bookingDetails, token, stationId);
        }
    }


    @Override
    public void onTokenAttached(Tokens token, String stationId) {
        startPenaltyFlow(token, stationId);
    }

    private void openPenaltyActivity(BookingDetails bookingDetails, Tokens token, String stationId) {
        Intent intent = new Intent(this, PenaltyActivity.class);
        // The booking details travel under the TICKETINFO key here, whereas elsewhere in this
        // class that key holds the trip list.
        intent.putExtra("TICKETINFO", bookingDetails);
        intent.putExtra("TOKEN", token);
        // The station id may be null when the flow started from the exit issue sheet.
        intent.putExtra("bleErrorStationId", stationId);
        intent.putExtra("COMPANY", company);
        startActivity(intent);
    }

    /** Exit issue on the QR screen: the bottom sheet asks, its confirmation starts the penalty. */
    @Override
    public void onExitIssueClicked(Tokens token) {
        Bundle args = new Bundle();
        args.putParcelable("token", token);
        // The sheet reads the token from its "token" argument, and its confirmation comes back
        // through onExitIssueConfirmed.
        QrBottomSheetDialogFragment sheet = new QrBottomSheetDialogFragment();
        sheet.setArguments(args);
        // Shown through the support fragment manager, which is separate from the platform
        // FragmentManager whose back stack onBackPressed counts.
        sheet.show(getSupportFragmentManager(), QrBottomSheetDialogFragment.class.getName());
    }

    /** Entry issue: after confirming, the token's status is fetched again. */
    @Override
    public void onEntryIssueClicked(Tokens token) {
        showConfirmDialog(token, null);
    }

    @Override
    public void onBuyPenalty(Tokens token, String stationId) {
        // Same penalty flow as an attached token, with the station id the caller reports.
        startPenaltyFlow(token, stationId);
    }

    @Override
    public void setToolbarTitle(String titleText) {
        // Lets fragments replace the toolbar title.
        title.setText(titleText);
    }

    @Override
    public void onTokenRemoved(Tokens token) {
        // Removing a token asks the same confirmation as an entry issue, and confirming re-queries
        // the token's status.
        showConfirmDialog(token, null);
    }

    private void showConfirmDialog(final Tokens token, final String stationId) {
        alertDialog = new MessageDialog(this);
        MessageDialog.ButtonListener buttonListener = new MessageDialog.ButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                refreshTokenStatus(token, stationId);
            }

            @Override
            public void onNegativeButtonClick() {
                alertDialog.dismiss();
            }
        };

        alertDialog.display(R.drawable.ic_indicator_warn_light,
                "Note:",
                "Are you sure? Your ticket might expire.",
                getString(R.string.yes),
                getString(R.string.no),
                true,
                buttonListener);

        alertDialog.show();
    }


    /**
     * Creates a fresh presenter each time and binds it to this view, so its answer arrives in
     * onJourneyStatusObtained. The token is first classified into an item type name and
     * productType. A token matching no branch leaves productType at its previous value.
     */
    private void refreshTokenStatus(Tokens token, String stationId) {
        String itemTypeName="";
        MetroTokenPresenter metroTokenPresenter = new MetroTokenPresenter();
        metroTokenPresenter.setCompany(company);
        metroTokenPresenter.associateView(this);

            // Penalty tokens are classified by tripInfoType or, failing that, alternateType. Any
            // penalty token sends "PENALTY" as the item type.
            if(token.getTokenType()== com.valrebex.lanneno.dl.model.TokenType.PENALTY){
                 itemTypeName="PENALTY";
                if ((token.getTripInfoType() != null && (token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.SINGLE_JOURNEY.getItemSubType() ||
                        token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.RETURN_JOURNEY.getItemSubType()))
                        || (token.getAlternateType() != null && (token.getAlternateType().getItemSubType() == TripInfo.ItemSubType.SINGLE_JOURNEY.getItemSubType()
                        || token.getAlternateType().getItemSubType() == TripInfo.ItemSubType.RETURN_JOURNEY.getItemSubType()))) {
                    productType = ProductTypeConstants.AgencyProductType.METROTICKET;
                    qrCodeId=token.getQrCodeId();
                }else if((token.getTripInfoType() != null && token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.TRIP_PASS.getItemSubType())
                        || (token.getAlternateType() != null && token.getAlternateType().getItemSubType() == TripInfo.ItemSubType.TRIP_PASS.getItemSubType())){
                    productType = ProductTypeConstants.AgencyProductType.METROTRIPPASS;
                }else if((token.getTripInfoType() != null && token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.STORE_VALUE_PASS.getItemSubType())
                        || (token.getAlternateType() != null && token.getAlternateType().getItemSubType() == TripInfo.ItemSubType.STORE_VALUE_PASS.getItemSubType())){
                    productType = ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS;
                }
        }else{
            // Non-penalty tokens read tripInfoType directly. Single and return journeys send the
            // TICKET item type, both passes send PASS. For example, a trip pass token gives PASS
            // and METROTRIPPASS, and qrCodeId keeps its earlier value.
            if (token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.SINGLE_JOURNEY.getItemSubType() ||
                    token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.RETURN_JOURNEY.getItemSubType()) {
                itemTypeName=ItemType.TICKET.toString();
                productType = ProductTypeConstants.AgencyProductType.METROTICKET;
                qrCodeId=token.getQrCodeId();
            }else if(token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.TRIP_PASS.getItemSubType()){
                itemTypeName=ItemType.PASS.toString();
                productType = ProductTypeConstants.AgencyProductType.METROTRIPPASS;
            }else if(token.getTripInfoType().getItemSubType() == TripInfo.ItemSubType.STORE_VALUE_PASS.getItemSubType()){
                itemTypeName=ItemType.PASS.toString();
                productType = ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS;
            }
        }

        // The sub-type sent with the request is taken from tripInfoType when present, otherwise
        // from alternateType. The check type is always "ENTRY".
        metroTokenPresenter.getJourneyStatusUTE(company,token.getQrCodeId(),
                token.getTripInfoType() != null ? token.getTripInfoType().getItemSubType() : token.getAlternateType().getItemSubType(),
                itemTypeName, "ENTRY");
        // The progress dialog appears after the request is sent, and onJourneyStatusObtained
        // dismisses it.
        showProgressDialog(this, false, "Refreshing your Token Status....");

    }

    public void showProgressDialog(Activity activity, boolean cancelable, String message) {
        AppLogger.log(this, TAG, "Showing prgrs dialog with message, cancellable :" + cancelable, Log.INFO);
        progressDialog = LoadingDialog.show(activity, null,
                message, true, cancelable, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Clearing the field on cancel keeps dismissProgressDialog from touching a
                        // dialog that is already gone.
                        progressDialog = null;
                    }
                });
    }

    private void openProductSelection(ProductTypeConstants.AgencyProductType agencyProductType) {

            // Opens product selection, flagged as coming from the unable-to-enter path and
            // carrying the product type. CLEAR_TOP plus finish drops this screen.
            Intent intent = new Intent(this, MetroProductSelectionActivity.class);
            intent.putExtra("COMPANY", company);
            intent.putExtra("isFromUnableToEnterAPI",true);
            intent.putExtra("unableToEnterProductType",agencyProductType);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

    }

    private void openProductSelectionDefault() {

        // Same navigation but without the unable-to-enter flags, used when no ticket booking is
        // stored at all.
        Intent intent = new Intent(this, MetroProductSelectionActivity.class);
        intent.putExtra("COMPANY", company);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void onJourneyStatusObtained(Agency2 agency) {
        boolean exist=false;
        // The progress dialog is closed before any navigation decision is made.
        dismissProgressDialog();
        switch(productType){
            case METROTICKET:
                // For tickets, the token stays valid when its qrCodeId is found among the tokens
                // of any stored booking item. If it is not found, product selection opens for
                // METROTICKET. If there is no booking or no items, the default product selection
                // opens.
                BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(agency,this);
                if (bookingDetails != null && MetroTokenClient.getMetroBookingDetails(agency,this).getBookingItemsList().size() > 0) {
                    ArrayList<BookingItems> bookingItemsList = new ArrayList(bookingDetails.getBookingItemsList());
                   for(BookingItems bookingItems:bookingItemsList){
                       java.util.List<com.ralrobex.domain.payment.l1.Tokens> tokens = bookingItems.getTokens();
                       for(com.ralrobex.domain.payment.l1.Tokens token:tokens){
                           // The stored token's id is the receiver of equals, so a null qrCodeId
                           // simply never matches.
                           if(token.getQrCodeId().equals(qrCodeId)){
                                exist=true;
                               break;
                           }
                       }
                       // Ends the outer loop as soon as the inner loop finds a match.
                       if(exist==true){
                           break;
                       }

                   }

                    if(!exist) {
                        openProductSelection(ProductTypeConstants.AgencyProductType.METROTICKET);
                    }

                    } else {
                    openProductSelectionDefault();
                    }
                break;
            case METROTRIPPASS:
                BookingDetails mBookingDetails = MetroTokenClient.getMetroPassBookingDetails(TicketActivity.this,agency);
                // For a trip pass, a stored booking whose first item still has tokens keeps the
                // user here. Otherwise product selection opens for the trip pass.
                if(mBookingDetails!=null&&(mBookingDetails.getBookingItemsList().get(0).getTokens()).size()>0){

                }else {
                    openProductSelection(ProductTypeConstants.AgencyProductType.METROTRIPPASS);
                }
                break;
            case METROSTOREVALUEPASS:
                BookingDetails bookingDetailsSVPass = MetroTokenClient.getMetroSVPassBookingDetails(TicketActivity.this,agency);
                // Same rule for stored value passes, checked against the stored value pass
                // booking.
                if(bookingDetailsSVPass!=null&&(bookingDetailsSVPass.getBookingItemsList().get(0).getTokens()).size()>0){

                }else {
                    openProductSelection(ProductTypeConstants.AgencyProductType.METROSTOREVALUEPASS);
                }
                break;
        }
    }

    @Override
    public void onNewTripCreated(TripInfo.ItemSubType tripType) {

    }

    public void dismissProgressDialog() {

        // Acts only on a dialog that is still showing. The field is cleared whether dismiss
        // succeeds or throws, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                AppLogger.log(this, TAG, "Dismissing prgrs dialog.", Log.INFO);
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog = null;
            }
        }
    }
}
