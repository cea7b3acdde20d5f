/*
 * Shows a list of journey tokens one at a time, each as a QR code with its route, fare, journey
 * date and expiry, and watches for BLE data that matches the token on screen. onViewCreated first
 * fills tripInfos and tokens from the arguments, then loadToken draws the token at currentIndex;
 * the arrow clicks move currentIndex and draw again. Between onStart and onStop the fragment scans
 * over BLE and listens for a broadcast; a matching payload goes to the presenter, which answers
 * through the TripView methods such as showPrice and showMessage. Bottom-sheet actions arrive in
 * onAction and open product selection or hand a penalty purchase to the host activity.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.design.widget.Snackbar;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.fragment.BaseFragment;
import com.ralrobex.logger.analytics.BookingConfirmationEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericBottomSheetDialog;
import com.valrebex.di.TicketsInjector;
import com.valrebex.lanneno.ui.view.TripView;
import com.valrebex.lanneno.bt.view.qrcode.QrBitmapGenerator;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;
import com.zallevik.IRoute;
import com.lanneno.R;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.metro.ui.MetroProductSelectionActivity;
import com.lanneno.ble.BleDataListener;
import com.lanneno.ble.BleDataReceiver;
import com.lanneno.ble.BleDialogTypes;
import com.lanneno.ble.BleManager;
import com.lanneno.ble.BluetoothNotSupportedException;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.DisplayQrCodeEvent;
import com.lanneno.event.clevertap.analytics.TapOnAssistBoxEvent;
import com.garrerel.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class QrCodeTokenFragment extends BaseFragment implements GenericBottomSheetDialog.ActionListener, TripView, BleDataListener {

    private static final String TAG = QrCodeTokenFragment.class.getSimpleName();
    private int fadeAnimation = R.anim.fade;
    /**
     * Injected in onCreate. It handles scanned BLE data and calls back into this fragment once
     * attachView has run.
     */
    @Inject
    TicketPresenter2 paymentPresenter;
    @Inject
    Agency2 agency;
    /**
     * Side length in pixels of the square QR bitmap. It is filled by ButterKnife.bind in
     * onCreateView.
     */
    @BindDimen(R.dimen.qr_code_dimension)
    int qrDefaultDimen;
    /**
     * The host activity, set in onAttach. It handles the issue buttons, the toolbar title and
     * penalty purchases.
     */
    private TripStartFragment.FragmentCallbacks listener;
    /**
     * Position in tokens of the token on screen. It starts at 0 and only the arrow clicks change
     * it.
     */
    private int currentIndex;
    /**
     * Trip list from the TICKETINFO argument. Penalty screens add up its fares into one total.
     */
    private ArrayList<TripInfo> tripInfos;
    /**
     * Tokens to page through, in display order. Built by readArguments; every screen method
     * indexes it.
     */
    private ArrayList<Tokens> tokens;

    @BindView(R.id.tvStartToDestStop)
    TextView tvStartToDestStop;
    @BindView(R.id.tvFare)
    TextView tvFare;
    @BindView(R.id.tvLblfare)
    TextView tvLblFare;
    @BindView(R.id.tvDateOfJourney)
    TextView tvDOJ;
    @BindView(R.id.tvDateOfExpiry)
    TextView tvDOE;
    @BindView(R.id.tvTimeOfExpiry)
    TextView tvTOE;
    @BindView(R.id.tvqrid)
    TextView tvqrid;
    @BindView(R.id.tvEntryissueLabel)
    TextView tvEntryissueLabel;
    @BindView(R.id.tvExitissueLabel)
    TextView tvExitissueLabel;
    @BindView(R.id.ivQr)
    ImageView ivQr;
    @BindView(R.id.btnBottomSheet)
    Button btnBottomSheet;
    @BindView(R.id.btnBottomSheet2)
    Button btnBottomSheet2;
    @BindView(R.id.tvQrRefId)
    TextView tvqrRefid;
    @BindView(R.id.ivswapTP)
    ImageView ivswapTP;
    @BindView(R.id.tvTokenCount)
    TextView tvTokenCount;
    @BindView(R.id.left_nav)
    ImageView left_nav;
    @BindView(R.id.right_nav)
    ImageView right_nav;

    // BLE
    private BleDataReceiver bleReceiver = new BleDataReceiver(this);
    /**
     * BLE payloads already sent to the presenter. Entries are only ever added, so a repeated
     * broadcast of the same string is sent at most once while this instance lives.
     */
    private List<String> handledBleData = new ArrayList<>();

    public QrCodeTokenFragment() {
    }

    /**
     * The exit-issue button hands the token on screen to the host.
     */
    @OnClick(R.id.btnBottomSheet)
    void onbtnBottomSheetClick (){
        if (listener != null) {
            Tokens token = tokens.get(currentIndex);
            listener.onExitIssueClicked(token);
        }
    }

    /**
     * The entry-issue button hands the token on screen to the host.
     */
    @OnClick(R.id.btnBottomSheet2)
    void onbtnBottomSheet2Click(){
        if (listener != null) {
            Tokens token = tokens.get(currentIndex);
            listener.onEntryIssueClicked(token);
        }
    }

    @OnClick(R.id.left_nav)
    void onLeftArrowClick(){

        // The index moves before the bounds check, and the check only skips the redraw. With 3
        // tokens and index 0, it becomes -1 and nothing is loaded.
        currentIndex--;

        if (currentIndex < 0 || currentIndex >= tokens.size()) {
            return;
        }

        updateNavArrows(currentIndex);
        loadToken(currentIndex);
    }
    @OnClick(R.id.right_nav)
    void onRightArrowClick(){
        // Same as the left arrow, in the other direction. With 3 tokens and index 2, it becomes 3
        // and nothing is redrawn.
        currentIndex++;

        if (currentIndex < 0 || currentIndex >= tokens.size()) {
            return;
        }

        updateNavArrows(currentIndex);
        loadToken(currentIndex);
    }

    /**
     * The bundle must carry TICKETINFO for readArguments to build tokens. It may also carry
     * TOKENS_LIST and FROM_NOTIFICATION.
     */
    public static QrCodeTokenFragment newInstance(Bundle arguments) {
        QrCodeTokenFragment fragment = new QrCodeTokenFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    {
        // An instance initializer, so every instance is retained across activity recreation.
        // Fields such as currentIndex and handledBleData survive, while onViewCreated still runs
        // again and rebuilds tokens from the arguments.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, container, false);
        // Fills every @BindView and @BindDimen field. Nothing may touch the views or
        // qrDefaultDimen before this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supplies paymentPresenter and agency through the host, before any view callback needs
        // them.
        getHost(TicketsInjector.class).inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. readArguments must fill tokens before loadToken and
        // sendBookingConfirmation index it, and the presenter is attached last, after the first
        // token is drawn.
        readArguments();
        loadToken(currentIndex);
        sendBookingConfirmation();
        checkInternetConnection();
        paymentPresenter.attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Scanning starts first, then the receiver for the in-app BLE broadcast is registered.
        // onStop undoes both in reverse order.
        startBle();
        IntentFilter bleFilter = new IntentFilter("com.lanneno.ble.BLE_DATA_RECEIVED");
        // From Android 13 the flag overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(bleReceiver, bleFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(bleReceiver, bleFilter);
        }
    }

    @Override
    public void onStop() {
        // Unregisters the receiver before scanning stops, so no data arrives after the fragment
        // leaves the screen.
        getActivity().unregisterReceiver(bleReceiver);
        stopBle(getActivity());
        super.onStop();
    }


    private void checkInternetConnection(){
        // Checked only once, when the view is created. The snackbar is a warning and does not
        // block showing the token.
        boolean isInternetAvailable = Utils.isConnectedToInternet(getActivity());
        if(!isInternetAvailable) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), "No internet connection. Please connect and retry to get updated token status", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast if the host can't take the callbacks, rather than failing later at a click.
        if (!(context instanceof TripStartFragment.FragmentCallbacks)) {
            throw new RuntimeException(context.toString() + " must implement TripStartListener");
        }

        listener = (TripStartFragment.FragmentCallbacks)context;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The Activity overload makes the same check, so the listener is set whichever overload
        // the framework calls.
        if (!(activity instanceof TripStartFragment.FragmentCallbacks)) {
            throw new RuntimeException(activity.toString() + " must implement TripStartListener");
        }

        listener = (TripStartFragment.FragmentCallbacks)activity;
    }

    /**
     * Acts only on the four penalty subtypes; any other subtype leaves the views as they are.
     * loadToken calls it with the first token's subtype, and updateButtons later sets the same
     * views from the current token.
     */
    private void updateIssueLabels(TripInfo.ItemSubType type){
        switch (type) {
            case SAME_STATION_EXCESS_TIME_PENALTY:
            case EXIT_STATION_EXCESS_TIME_PENALTY:
            case OVER_TRAVEL_CHARGE:
            case OVER_TRAVEL_PENALTY: {
                tvExitissueLabel.setText(agency.getPenaltyDesc());
                tvExitissueLabel.setVisibility(View.VISIBLE);
                btnBottomSheet.setVisibility(View.GONE);
                if (agency.isShowEntryIssueDesc()) {
                    btnBottomSheet2.setVisibility(View.VISIBLE);
                    btnBottomSheet2.setText(agency.getEntryIssueDesc());
                } else {
                    btnBottomSheet2.setVisibility(View.GONE);
                    btnBottomSheet2.setText("");
                }
                break;
            }
        }
    }

    /**
     * Draws the token at index and records an analytics event. The whole body is inside one try,
     * so an exception partway leaves the screen partly updated and is only printed.
     */
    private void loadToken(int index) {

        try {

            DisplayQrCodeEvent.DisplayQrCodeBuilder cleverTapEventBuilder = new DisplayQrCodeEvent.DisplayQrCodeBuilder();
            updateIssueLabels(getFirstTokenType());

            if (listener != null) {
                listener.setToolbarTitle(getString(R.string.journey_token));
            }

            Tokens token =  tokens.get(index);

            // Journey time in the device locale and time zone: abbreviated month, day, and 12-hour
            // time with an AM/PM marker.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, hh:mm aaa", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            Date journeyDate = new Date(token.getJourneyTime());

            tvDOJ.setText(simpleDateFormat.format(journeyDate));
            // This is the token's own fare. The subtype switch below may replace it with the total
            // of all trips.
            tvFare.setText(token.getFare().getAmount() + "");

            // Data for Analytics
            cleverTapEventBuilder.setCompany(agency.getCompanyName());
            cleverTapEventBuilder.setItemSubType(token.getTokenType().getType());
            // Analytics timestamp with milliseconds, in the default time zone, taken at display
            // time rather than journey time.
            cleverTapEventBuilder.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
            cleverTapEventBuilder.setTripId(token.getTicketNumber());
            cleverTapEventBuilder.setReferenceId(token.getQrRefId());

            // Counts tokens, not trip infos.
            cleverTapEventBuilder.setNumTickets(tokens.size() + "");

            Date doe = new Date(token.getExpiryTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(doe);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
            SimpleDateFormat stf = new SimpleDateFormat("hh:mm aaa", Locale.getDefault());

            // Penalty tokens take their expiry text from an agency template. The literal "%1$s" is
            // swapped for the expiry date by plain replacement, not String.format, so any other
            // placeholder stays as written.
            if (token.getTokenType() == TokenType.PENALTY) {
                String expiry = agency.getPenaltyTokenExpiryMessage();
                if(expiry.contains("%1$s")){
                    expiry = expiry.replace("%1$s", sdf.format(cal.getTime()));
                }
                tvDOE.setText(expiry);

                // The agency decides whether a penalty also shows the expiry time.
                if(agency.isShowPenaltyExpiryTime()) {
                    tvTOE.setText(stf.format(cal.getTime()));
                    tvTOE.setVisibility(View.VISIBLE);
                } else {
                    tvTOE.setVisibility(View.GONE);
                }

            } else {
                tvTOE.setVisibility(View.GONE);
                // Non-penalty tokens show the valid-till label followed by the expiry date, never
                // a time.
                tvDOE.setText(getString(R.string.token_valid_till) + sdf.format(cal.getTime()));
            }

            tvqrid.setText(token.getTicketNumber()); //Tiket No
            tvqrRefid.setText(token.getQrRefId()); // Qr Ref Id

            // With no route, the stop text keeps whatever it showed before, which can be the
            // previous token's stops after arrow navigation.
            if (token.getRoute() != null) {
                if (token.getTokenType() == TokenType.PENALTY) {
                    // a penalty token shows only the exit station
                    tvStartToDestStop.setText(token.getRoute().getToStop().getAliasName() + " Exit");
                    cleverTapEventBuilder.setDestination(token.getRoute().getToStop().getAliasName());
                } else {
                    tvStartToDestStop.setText(token.getRoute().getFromStop().getAliasName() + " to " + token.getRoute().getToStop().getAliasName());
                    cleverTapEventBuilder.setSource(token.getRoute().getFromStop().getAliasName());
                    cleverTapEventBuilder.setDestination(token.getRoute().getToStop().getAliasName());
                }
            }



            // SINGLE_JOURNEY and RETURN_JOURNEY deliberately fall through into the penalty cases.
            // For example, trips with fares 30 and 30 show "60.0" as the fare and send 60.0 as the
            // amount, overwriting the token's own fare set just above.
            switch (token.getItemSubType()) {
                case SINGLE_JOURNEY:
                case RETURN_JOURNEY:
                    updateNavigation();
                    cleverTapEventBuilder.setAmount(token.getFare().getAmount() + "");
                    // no break: the fare is then replaced by the total of all trips

                case EXIT_STATION_EXCESS_TIME_PENALTY:
                case SAME_STATION_EXCESS_TIME_PENALTY:
                case OVER_TRAVEL_CHARGE:
                case OVER_TRAVEL_PENALTY:
                    // Penalty subtypes show the paging controls only for these two agencies. For
                    // the other agencies the controls stay as the layout or an earlier call left
                    // them.
                    if (agency == Agency2.DELHI_METRO || agency == Agency2.MUMBAI_MONORAIL) {
                        updateNavigation();
                    }
                    double sum = 0d;
                    for (TripInfo info : tripInfos) {
                        sum += info.getFare().getAmount();
                    }
                    tvFare.setText(sum + "");
                    cleverTapEventBuilder.setAmount(sum + "");
                    break;

                case STORE_VALUE_PASS:
                    ivswapTP.setVisibility(View.GONE);
                    tvStartToDestStop.setVisibility(View.GONE);
                    // A pass shows its balance from MetroTokenClient in place of a fare, and the
                    // route views are hidden. The balance is fetched again for analytics.
                    tvFare.setText(MetroTokenClient.getPassBalance(getActivity(), agency) + "");
                    tvLblFare.setText("Pass Balance");
                    cleverTapEventBuilder.setBalance(MetroTokenClient.getPassBalance(getActivity(), agency) + "");
                    break;

                case TRIP_PASS:
                    // A trip pass keeps its own fare and shows the swap icon.
                    ivswapTP.setVisibility(View.VISIBLE);
                    cleverTapEventBuilder.setAmount(token.getFare().getAmount() + "");
                    break;
            }



            // The QR image is built from the token's QR data. If the generator returns null, the
            // previous image stays on screen.
            Bitmap bitmap = new QrBitmapGenerator(getActivity(), token.getQrData()).createQrBitmap(qrDefaultDimen);
            if (bitmap != null)
                ivQr.setImageBitmap(bitmap);


            // Runs last, so the button state follows the current token and overrides
            // updateIssueLabels.
            updateButtons();

            // Sent on every loadToken, that is on first display and after each arrow move.
            CleverTapEventManager.getInstance(getActivity()).trackEvent(cleverTapEventBuilder.build(), getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the counter and arrows only when there are two or more tokens. The counter is 1-based,
     * so index 1 reads "PASSENGER 2".
     */
    private void updateNavigation() {

        if (tokens.size() > 1) {
            tvTokenCount.setVisibility(View.VISIBLE);
            left_nav.setVisibility(View.VISIBLE);
            right_nav.setVisibility(View.VISIBLE);

            tvTokenCount.setText("PASSENGER " + (currentIndex + 1));
        } else {
            tvTokenCount.setVisibility(View.GONE);
            left_nav.setVisibility(View.GONE);
            right_nav.setVisibility(View.GONE);
        }

        updateNavArrows(currentIndex);
    }

    /**
     * PENALTY tokens show the agency's penalty text and hide the exit-issue button. Other tokens
     * show the exit button, plus its description when the agency allows it. The entry-issue button
     * depends only on the agency.
     */
    private void updateButtons() {

        Tokens token = tokens.get(currentIndex);

        if (token.getTokenType() == TokenType.PENALTY) {
            tvExitissueLabel.setVisibility(View.VISIBLE);
            tvExitissueLabel.setText(agency.getPenaltyDesc());
            btnBottomSheet.setVisibility(View.GONE);
        } else {
            if (agency.isShowExitIssueDesc()) {
                tvExitissueLabel.setVisibility(View.VISIBLE);
                tvExitissueLabel.setText(agency.getExitIssueDesc());
            } else {
                tvExitissueLabel.setVisibility(View.GONE);
                tvExitissueLabel.setText("");
            }

            btnBottomSheet.setVisibility(View.VISIBLE);
            btnBottomSheet.setText(agency.getExitIssuesLabel());
        }

        if (agency.isShowEntryIssueDesc()) {
            btnBottomSheet2.setVisibility(View.VISIBLE);
            btnBottomSheet2.setText(agency.getEntryIssueDesc());
        } else {
            btnBottomSheet2.setVisibility(View.GONE);
            btnBottomSheet2.setText("");
        }
    }

    /**
     * Without TICKETINFO it returns and leaves tokens as it was. A ready TOKENS_LIST is preferred;
     * otherwise tokens are mapped from the trip infos.
     */
    private void readArguments() {

        Bundle args = getArguments();

        if (args == null || !args.containsKey("TICKETINFO")) {
            return;
        }

        tripInfos = args.getParcelableArrayList("TICKETINFO");


            if (args.containsKey("TOKENS_LIST")) {
                tokens = args.getParcelableArrayList("TOKENS_LIST");

            } else {
                tokens = new ArrayList<>();
                TicketInfoModelMapper mapper = new TicketInfoModelMapper();
                // With more than one trip, the first token of the first trip sets the type. If
                // that type is OUTWARD or RETURN, every token of that type from every trip is
                // mapped with its own trip. For example, two trips each holding an OUTWARD and a
                // RETURN token, with OUTWARD first, give two OUTWARD tokens. Any other type keeps
                // only that first token. If the first trip has no tokens, the list stays empty.
                if (tripInfos.size() > 1) {   // support for RJT

                    if (tripInfos.get(0).getTokens().size() > 0) {
                        TokenType type = tripInfos.get(0).getTokens().get(0).getTokenType();

                        if (type == TokenType.OUTWARD || type == TokenType.RETURN) {     // Rjt with two tickets
                            Tokens token;
                            for (TripInfo tripInfo : tripInfos) {
                                for (Tokens tokens : tripInfo.getTokens()) {
                                    if (tokens.getTokenType() == type) {
                                        token = mapper.transformTripInfoToToken(tokens, tripInfo);
                                        this.tokens.add(token);
                                    }
                                }
                            }
                        } else {
                            Tokens token = mapper.transformTripInfoToToken(tripInfos.get(0).getTokens().get(0), tripInfos.get(0));
                            this.tokens.add(token);
                        }
                    }
                } else {



                    // With a single trip, only its first token is shown.
                    Tokens token = mapper.transformTripInfoToToken(tripInfos.get(0).getTokens().get(0), tripInfos.get(0));
                    this.tokens.add(token);
                }

            }

            // Removed from this fragment's own arguments, so a later readArguments does not see it
            // again.
            if (args.containsKey("FROM_NOTIFICATION")) {
                args.remove("FROM_NOTIFICATION");
            }

    }

    /**
     * Always reads token 0, whatever currentIndex is.
     */
    private TripInfo.ItemSubType getFirstTokenType() {
        Tokens firstToken = tokens.get(0);
        return firstToken.getItemSubType();
    }
    /**
     * Reports a successful purchase of the current token's item each time the view is created.
     */
    private void sendBookingConfirmation(){
        Tokens currentToken = tokens.get(currentIndex);
        Event<BookingConfirmationEvent> bookingEvent = EventFactory.getBookingConfirmationEvent(getActivity()
                .getApplicationContext());
        bookingEvent.meta().setProductAction(ProductAction.PURCHASE.getValue());
        bookingEvent.properties().setItemIdentifier(currentToken.getItemId());
        bookingEvent.properties().setStatus("SUCCESS");
        bookingEvent.send();
    }

    /**
     * These TripView callbacks are not used by this screen, so they are left empty.
     */
    @Override
    public void showTripInfo(TripInfo tripInfo) {

    }

    @Override
    public void showRoute(IRoute route) {

    }

    @Override
    public void showFare(FareEntity fare) {

    }

    /**
     * The presenter calls this with a price. The call passes on the scan data and token the
     * presenter holds, the penalty total for that token, and this screen's token count.
     */
    @Override
    public void showPrice(double price) {
        paymentPresenter.handleScanResult(getActivity(), agency,paymentPresenter.getBleScanData(),paymentPresenter.getTokens(),calculateTotalFare(paymentPresenter.getTokens()),tokens.size(),this, 0, price);

    }
     @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void hideEmptyState() {

    }

    @Override
    public void showMessage(String message) {
        // Presenter messages appear as a long snackbar on the activity's content view.
        SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

    }


    @Override
    public Context getViewContext() {
        return null;
    }
    /**
     * Disables the arrow that would leave the list. With 3 tokens, index 0 disables the left
     * arrow, 2 disables the right, and 1 enables both. A single token hits the first branch, but
     * updateNavigation hides the arrows anyway.
     */
    private void updateNavArrows(int currentIndex) {

        if (currentIndex == 0) {
            left_nav.setEnabled(false);
            right_nav.setEnabled(true);
        } else if (currentIndex == tokens.size() - 1) {
            left_nav.setEnabled(true);
            right_nav.setEnabled(false);
        } else {
            left_nav.setEnabled(true);
            right_nav.setEnabled(true);
        }
    }

    /**
     * On devices without Bluetooth support the error is only logged, so the QR code still works
     * without scanning.
     */
    private void startBle() {
        try {
            BleManager.getInstance(getActivity()).startScanning(getActivity());
        } catch (BluetoothNotSupportedException e) {
            Log.e(TAG, "BLE not supported", e);
        }
    }

    private void stopBle(Context context) {
        try {
            BleManager.getInstance(getActivity()).stopScanning(context);
        } catch (BluetoothNotSupportedException e) {
            Log.e(TAG, "BLE not supported", e);
        }
    }

    @Override
    public synchronized void onDataReceived(String data) {
        // Ignores data until tokens exist and hold at least one entry.
        if (data == null || tokens == null || tokens.isEmpty()) {
            return;
        }

        Log.i(TAG, "Recieved: " + data);

        Tokens currentToken = tokens.get(currentIndex);

        // A payload counts only if it starts with the current token's ticket number and hasn't
        // been handled already. Tokens on other pages are not matched.
        if (data.startsWith(currentToken.getTicketNumber()) && !handledBleData.contains(data)) {
            handledBleData.add(data);

            paymentPresenter.onQrScanned(getActivity(), agency, data, currentToken,calculateTotalFare(currentToken), tokens.size(),this);
        }
    }

    /**
     * Only the four penalty subtypes sum the fares of all trips; every other subtype returns 0.
     * Fares 20 and 40 give 60.0 for a penalty and 0.0 for a single journey.
     */
    private double calculateTotalFare(Tokens token){

        double sum = 0d;
        switch (token.getItemSubType()) {
            case EXIT_STATION_EXCESS_TIME_PENALTY:
            case SAME_STATION_EXCESS_TIME_PENALTY:
            case OVER_TRAVEL_CHARGE:
            case OVER_TRAVEL_PENALTY:

                for (TripInfo info : tripInfos) {
                    sum += info.getFare().getAmount();
                }
                break;
        }

        return sum;
    }

    /**
     * Records which button was tapped before acting, then treats object as a Tokens. code picks
     * the flow and dailogueType refines it; an unknown code only records the tap.
     */
    @Override
    public void onAction(int code, int dailogueType, String action, Object object) {

        trackEvent(getActivity(),action);
        Tokens token = (Tokens) object;

        switch (code) {
            case 0:
                Intent intent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                // CLEAR_TOP closes any activities above an existing product-selection activity in
                // the task, and finish then closes the host, so the ticket screen is not left
                // behind.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("COMPANY", agency);
                startActivity(intent);
                getActivity().finish();
                break;
            case 1:
                // Journey-type exits and buy-new-token dialogs reopen product selection with the
                // token's subtype and penalty. The RJT outward case adds an extra action value of
                // 2.
                if (dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_SJT.getDialogType()
                        || dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_RETURN.getDialogType()
                        || dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_OUTWARD.getDialogType()
                        || dailogueType == BleDialogTypes.DialogType.BLE_BUY_NEW_TOKEN.getDialogType()) {
                    // Buy new sjt or rjt (return or outward) and start a new journey
                    intent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("COMPANY", agency);
                    intent.putExtra("ble_redirect", token.getItemSubType());
                    intent.putExtra("ble_redirectPenalty", token.getPenalty());

                    if (dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_OUTWARD.getDialogType()) {
                        intent.putExtra("ble_redirectAction", 2);
                    }

                    startActivity(intent);
                    getActivity().finish();

                } else if (dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_TP.getDialogType()
                        || dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_SVP.getDialogType()) {
                    // Buy new trip pass and start a new journey
                    intent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("COMPANY", agency);
                    intent.putExtra("ble_redirectPenalty", token.getPenalty());
                    intent.putExtra("ble_redirect", token.getItemSubType());

                    startActivity(intent);
                    getActivity().finish();

                } else if (dailogueType == BleDialogTypes.DialogType.BLE_BUY_PENALTY.getDialogType()) {
                    // Buy a penalty ticket
                    if (listener != null) {
                        // The penalty purchase goes to the host with the token and the id of its
                        // details.
                        listener.onBuyPenalty(token, token.getDetails().getId());
                    }
                }

                break;
            case 2:
                intent = new Intent(getActivity(), MetroProductSelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("COMPANY", agency);
                intent.putExtra("ble_redirect", token.getItemSubType());
                intent.putExtra("ble_redirectPenalty", token.getPenalty());

                // Buy svp
                if (dailogueType == BleDialogTypes.DialogType.BLE_VALID_EXIT_SVP.getDialogType()) {
                    // The code 2 flow sets action value 1 only for a store value pass exit. Every
                    // other dialog type opens product selection with just the subtype and penalty.
                    intent.putExtra("ble_redirectAction", 1);
                }
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Records the button name with a millisecond timestamp taken at tap time.
     */
    private void trackEvent(Context context,String buttonName) {
        // data for clever tap analytics

        TapOnAssistBoxEvent.TapOnAssistBoxBuilder tapOnAssistBoxBuilder = new TapOnAssistBoxEvent.TapOnAssistBoxBuilder();
        tapOnAssistBoxBuilder.setButtonName(buttonName);

        tapOnAssistBoxBuilder.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));

        CleverTapEventManager.getInstance(context).trackEvent(tapOnAssistBoxBuilder.build(), context.getApplicationContext());
    }
}
