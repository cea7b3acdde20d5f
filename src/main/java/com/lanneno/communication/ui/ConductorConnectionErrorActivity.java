/*
 * Shows an error screen for a failed conductor check, chosen by the ValidationStatus and Agency2
 * passed in the launching Intent's extras. onCreate binds the views and reads the extras into
 * fields. It then sets the texts and row visibility for the error and puts a route or direction
 * picker fragment into the container for WRONG_ROUTE and WRONG_DIRECTION. The fragment reports
 * through onCorrectRouteChanged, which enables the Continue button. Continue asks the current
 * fragment to confirm its choice, and that fragment sets the result and finishes this activity.
 * Back logs a cancel event and finishes, and the feedback row opens TicketingFeedbackActivity.
 */
package com.lanneno.communication.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.ValidationStatus;
import com.ralrobex.logger.analytics.ConductorErrorEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.zallevik.TicketView;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.utils.TransUtils;

import java.util.ArrayList;

public class ConductorConnectionErrorActivity extends BasePaymentFlowActivity
        implements View.OnClickListener,
        TicketView,
        MultipleBusSelectionFragment.MultipleBusSelectionListener,
        WrongDirectionRouteFragment.WrongDirectionRouteListener {


    private TextView title;
    private TextView subtitle;
    private LinearLayout sendFeedbackLayout;
    private LinearLayout tryAgainLayout;
    private LinearLayout noteLayout;
    private TextView feedbackHeader;
    private TextView feedbackButton;
    private TextView tryAgainHeader;
    private TextView footnote;
    private TextView continueButton;
    private Agency2 agency;
    /**
     * Decides both the texts and which fragment is shown. It must be non-null by the time
     * showFragment runs, because a null value makes it log and throw.
     */
    private ValidationStatus conductorError;
    /**
     * Needed for WRONG_ROUTE and WRONG_DIRECTION, whose subtitles read its route alias.
     * onTicketViewReady also returns it as the result.
     */
    private TicketInfo ticketInfo;
    private ArrayList<ScanResult> nearbyConnections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conductor_connection_error);
        // Views are bound first because toolbar is assigned inside bindViews and is styled only
        // after that.
        bindViews();
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        initToolbar(toolbar, R.drawable.ic_indicator_close_holo);
        // Extras must be read before updateContent, which switches on conductorError and agency.
        readExtras();
        updateContent();
    }


    /**
     * Looks up each view once. The feedback row, the try-again row and the Continue button send
     * their clicks to this activity's onClick.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.tvTitle);
        subtitle = (TextView) findViewById(R.id.subtitle);
        sendFeedbackLayout = (LinearLayout) findViewById(R.id.llsendfeedback);
        sendFeedbackLayout.setOnClickListener(this);
        feedbackHeader = (TextView) findViewById(R.id.tvfeedbackheader);
        feedbackButton = (TextView) findViewById(R.id.tvFeedbackbtn);
        tryAgainLayout = (LinearLayout) findViewById(R.id.lltryagain);
        tryAgainLayout.setOnClickListener(this);
        continueButton = (TextView)findViewById(R.id.tvContinue);
        continueButton.setOnClickListener(this);
        tryAgainHeader = (TextView) findViewById(R.id.tvTryAgainheader);
        noteLayout = (LinearLayout) findViewById(R.id.llnote);
        footnote = (TextView) findViewById(R.id.tvFootnote);
    }

    /**
     * Without extras all four fields stay null, so updateContent falls back to the default content
     * and showFragment then throws. The keys are the same ones the fragments read from the same
     * Bundle.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            agency = (Agency2) extras.get("AGENCY");
            conductorError = (ValidationStatus) extras.getSerializable("CONDUCTOR_ERROR");
            nearbyConnections = (ArrayList<ScanResult>)extras.get("CONDUCTOR_NEARBY");
            ticketInfo = (TicketInfo) extras.get("TICKETINFO");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rval;
        switch (item.getItemId()) {
            // The toolbar's home (close) icon goes through the same path as the back key, so the
            // cancel event is logged here too.
            case android.R.id.home:
                this.onBackPressed();
                rval = true;
                break;
            default:
                rval = super.onOptionsItemSelected(item);
                break;
        }
        return rval;
    }

    /**
     * Overrides back without calling super, so the back-stack entry added in showFragment is not
     * popped; the whole screen closes after logging the cancel event.
     */
    @Override
    public void onBackPressed() {
        super.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logCancelEvent();
                ConductorConnectionErrorActivity.this.finish();
            }
        });
    }

    /**
     * Sets the texts for each error. Layouts that are not hidden here keep the visibility the
     * layout file gives them. fragment is passed as null, and showFragment picks it from the same
     * error; the whole extras Bundle becomes the fragment's arguments.
     */
    private void updateContent() {
        Bundle extras = getIntent().getExtras();
        Fragment fragment = null;
        if (conductorError != null) {
            switch (conductorError) {
                case MULTIPLE_CONDUCTOR:
                    title.setText("Are you in a double decker bus?");
                    subtitle.setText("Currently we don't support ticketing in double decker buses. \n \n Not in a double decker bus? Please try again after some time.");
                    sendFeedbackLayout.setVisibility(View.GONE);
                    noteLayout.setVisibility(View.GONE);
                    tryAgainLayout.setVisibility(View.GONE);
                    tryAgainHeader.setText("If you're not in a double decker bus, please try again after sometime. It might be a momentary glitch. ");
                    break;
                case NO_CONDUCTOR:
                    title.setText("No bus nearby");
                    subtitle.setText("You can buy ticket only when you\u2019re in the bus. Make sure you\u2019re in the right bus");
                    feedbackHeader.setText("If you're in a bus, please report it to us. We will get this sorted.");
                    feedbackButton.setText("Report Issue");
                    break;
                case WRONG_ROUTE:
                    title.setText("Confirm Your Bus");
                    // ticketInfo must be non-null here and in WRONG_DIRECTION, since the route
                    // alias is read from it.
                    subtitle.setText("Seems like you're not in " + ticketInfo.getRoute().getAliasName() + ", select from the below nearby buses to continue.");
                    sendFeedbackLayout.setVisibility(View.GONE);
                    noteLayout.setVisibility(View.GONE);
                    tryAgainLayout.setVisibility(View.GONE);
                    break;
                case WRONG_DIRECTION:
                    title.setText("Confirm Your Direction");
                    subtitle.setText("Bus " + ticketInfo.getRoute().getAliasName() + "is travelling in the opposite direction. Please select the below option and continue.");
                    sendFeedbackLayout.setVisibility(View.GONE);
                    noteLayout.setVisibility(View.GONE);
                    tryAgainLayout.setVisibility(View.GONE);
                    break;
                // Any other status falls back to the agency-based text.
                default:
                    updateDefaultContent();
            }
        } else {
            updateDefaultContent();
        }
        showFragment(extras, fragment, conductorError);
    }

    /**
     * Only BEST and NMMT change the screen. For any other agency the texts and visibility stay as
     * the layout defines them.
     */
    private void updateDefaultContent() {
        if (agency == Agency2.BEST) {
            title.setText("Sorry!");
            subtitle.setText("Seems like there's an issue. Please try again after sometime. \n");
            sendFeedbackLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
            tryAgainLayout.setVisibility(View.GONE);
            feedbackHeader.setText("Anything else, please report it to us.");
            feedbackButton.setText("Report Issue");
        } else if (agency == Agency2.NMMT) {
            title.setText("Sorry!");
            subtitle.setText("Seems like there's an issue. Please check with the conductor and try again. \n");
            sendFeedbackLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
            tryAgainLayout.setVisibility(View.GONE);
            feedbackHeader.setText("Anything else, please report it to us.");
            feedbackButton.setText("Report Issue");
        }
    }

    /**
     * Precondition: conductorError is non-null; otherwise it logs and throws a RuntimeException.
     * Only WRONG_ROUTE and WRONG_DIRECTION assign a fragment, and other statuses keep the fragment
     * argument as passed.
     */
    private void showFragment(Bundle args, Fragment fragment, ValidationStatus conductorError) {
        if (conductorError == null) {
            AppLogger.log(this, "ConductorConnectionErrorActivity", "fragmentName is empty", 3);
            throw new RuntimeException("Fragment Name is required");
        }

        switch (conductorError) {
            case WRONG_ROUTE:
                fragment = MultipleBusSelectionFragment.newInstance(args);
                break;
            case WRONG_DIRECTION:
                fragment = WrongDirectionRouteFragment.newInstance(args);
                break;
        }

        // No transaction is made once the activity is finishing. A commit after the state has been
        // saved throws IllegalStateException, which is logged and swallowed so the error texts
        // still show.
        if (!isFinishing()) {
            try {
                // The error's toString becomes the fragment tag, which the log line below reads
                // back from the fragment.
                String tag = conductorError.toString();
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragment, tag);
                transaction.addToBackStack(null);
                transaction.commit();
                AppLogger.log(this, "ConductorConnectionErrorActivity", "Fragment selected : " + fragment.getTag(), 1);
            } catch (IllegalStateException e) {
                AppLogger.log(this, "ConductorConnectionErrorActivity", "Illegal exception caught while committing fragment", 3);
                e.printStackTrace();
            } catch (Exception e) {
                AppLogger.log(this, "ConductorConnectionErrorActivity", "Exception caught while committing fragment", 3);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llsendfeedback:
                sendFeedbackEvent();
                // The feedback event is sent before the feedback screen opens, so it is recorded
                // even if the user leaves that screen without sending.
                Intent feedbackintent = new Intent(this, TicketingFeedbackActivity.class);
                startActivity(feedbackintent);
                break;
            case R.id.lltryagain:
                onWrongRouteChosen();
                break;
            // Continue hands off to the fragment in the container, whose type matches the error.
            // That fragment then sets the result and finishes this activity. For any other error
            // Continue does nothing.
            case R.id.tvContinue:
                switch (conductorError) {
                    case WRONG_ROUTE:
                        ((MultipleBusSelectionFragment)currentFragment()).confirmSelection();
                        break;
                    case WRONG_DIRECTION:
                        ((WrongDirectionRouteFragment)currentFragment()).confirmSelection();
                        break;
                }
                break;
        }
    }

    @Override
    public void onWrongRouteChosen() {
        // Nothing to do here.
    }

    /**
     * Returns the fragment that showFragment placed in the container, or null if none was
     * committed.
     */
    private Fragment currentFragment() {
        return getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Records the scenario name with feedback marked as submitted.
     */
    public void sendFeedbackEvent(){
        Event<ConductorErrorEvent> conductorErrorEvent = EventFactory.getConductorErrorEvent(getApplicationContext());
        conductorErrorEvent.properties().setScenario(conductorError.name());
        conductorErrorEvent.properties().setFeedbackSubmit("YES");
        conductorErrorEvent.send();
    }


    /**
     * Example: for WRONG_DIRECTION the scenario is WRONG_DIRECTION and the decision is
     * WRONG_DIRECTION_CANCEL.
     */
    public void logCancelEvent(){
        Event<ConductorErrorEvent> conductorErrorEvent = EventFactory.getConductorErrorEvent(getApplicationContext());
        conductorErrorEvent.properties().setScenario(conductorError.name());
        conductorErrorEvent.properties().setUserDecision(conductorError.name()+"_CANCEL");
        conductorErrorEvent.send();
    }


    /**
     * Callback from TicketView. WifiChipHolder.foundNetwork is static state shared with the Wi-Fi
     * code. When both it and ticketInfo are set, the attempt is logged twice, with BEST's company
     * name, the route id and direction, and the network's SSID and BSSID.
     */
    @Override
    public void onTicketViewReady() {

        // Record Hard Connects
        if (ticketInfo != null) {
            if ((WifiChipHolder.foundNetwork != null)) {
                EventLogger.getInstance().logExtras("HARD CONNECT ATTEMPTED", "User: " + Agency2.BEST.getCompanyName() + ticketInfo.getRoute().getRouteId() + ticketInfo.getRoute().direction(), "Chip: " + WifiChipHolder.foundNetwork.ssid + " | " + WifiChipHolder.foundNetwork.bssid);
                DebugLogger.getInstance().logDebug("HARD CONNECT ATTEMPTED - " + Agency2.BEST.getCompanyName() + ticketInfo.getRoute().getRouteId() + ticketInfo.getRoute().direction() + " - " + WifiChipHolder.foundNetwork.ssid + " | " + WifiChipHolder.foundNetwork.bssid);
            }
        }

        // Return non null object to ticket view.
        TransUtils.dismissProgressDialog();

        // Result code 1 is not Activity.RESULT_OK (-1), which MultipleBusSelectionFragment
        // returns. Both exits put the ticket under TICKETINFO.
        Intent data = new Intent();
        data.putExtra("TICKETINFO", ticketInfo);
        setResult(1, data);
        finish();
    }

    /**
     * Called by a fragment: true enables Continue and false disables it.
     * MultipleBusSelectionFragment sends false when its view is first built.
     */
    @Override
    public void onCorrectRouteChanged(boolean currentRoute) {
        continueButton.setEnabled(currentRoute);
    }
}
