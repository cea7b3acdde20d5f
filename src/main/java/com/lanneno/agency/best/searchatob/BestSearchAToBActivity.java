/*
 * Lets the user pick a source and a destination bus stop, then opens a route search for the pair.
 * Each stop is chosen in BusStopSelectionActivity, which is launched for a result, and
 * onActivityResult stores the returned Stop in selectedSourceStop or selectedDestinationStop.
 * Those two fields drive each field's text, its right-edge icon (expand when empty, clear when
 * set) and whether the search button is enabled. If a pick gives both stops the same id, the
 * destination is dropped and a toast is shown. The stops are saved in the instance state bundle
 * and restored in onCreate.
 */
package com.lanneno.agency.best.searchatob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.ui.BusRouteSelectionActivity;
import com.lanneno.agency.best.mticketing.ui.BusStopSelectionActivity;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;

import java.util.HashMap;

public class BestSearchAToBActivity extends AppCompatActivity implements
        View.OnClickListener, OnEdgeClickListener {

    private CustomFontEditText etSourceStop, etDestinationStop;
    private Button bSearch;

    /**
     * Null until picked or after being cleared. setEnabled(true) on the search button only runs
     * when both stops are non-null and their bus stop ids differ.
     */
    private Stop selectedSourceStop, selectedDestinationStop;

    /**
     * These request codes tell onActivityResult which field a returned stop belongs to.
     */
    public static final int SOURCE_STOP_SELECTION = 2;
    public static final int DESTINATION_STOP_SELECTION = 3;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_best_search_atob);

        // The keys must match those written in onSaveInstanceState. Either value may come back
        // null if that stop was not set.
        if (savedInstanceState != null) {
            selectedSourceStop = (Stop) savedInstanceState.get("SourceStop");
            selectedDestinationStop = (Stop) savedInstanceState.get("DestinationStop");
        }

        // initUI must run first, because it looks up the toolbar that initToolbar hands to
        // setSupportActionBar.
        initUI();

        initToolbar();
    }

    /**
     * Looks up the views and wires the listeners. It also sets the right-edge icons to match any
     * restored stops.
     */
    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        etSourceStop = (CustomFontEditText) findViewById(R.id.fromStop);
        etDestinationStop = (CustomFontEditText) findViewById(R.id.toStop);
        bSearch = (Button) findViewById(R.id.btnSearch);

        // Taps on a drawable edge go to onClick(View, Edge), not to onClick(View).
        etSourceStop.setDrawableClickListener(this);
        etDestinationStop.setDrawableClickListener(this);

        // With no key listener the fields cannot be typed into. Their text only comes from stops
        // returned by the picker.
        etSourceStop.setKeyListener(null);
        etDestinationStop.setKeyListener(null);

        etSourceStop.setOnClickListener(this);
        etDestinationStop.setOnClickListener(this);
        bSearch.setOnClickListener(this);

        // Starts disabled. It is turned on only in onActivityResult once a valid pair exists.
        bSearch.setEnabled(false);

        // The icon choice mirrors the null test in onClick(View, Edge). A clear icon means a tap
        // on it clears the stop, and an expand icon means a tap opens the picker.
        if (selectedSourceStop != null) {
            etSourceStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_clear_content, 0);
        } else {
            etSourceStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);
        }

        if (selectedDestinationStop != null) {
            etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_clear_content, 0);
        } else {
            etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);
        }
    }

    /**
     * The close icon stands in for the up arrow. Tapping it reaches onBackPressed through
     * onOptionsItemSelected.
     */
    private void initToolbar() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);

    }

    /**
     * The request code lets onActivityResult read the result from the "start_stop" extra.
     */
    private void goToBusStopSourceSelection() {
        Intent intent = new Intent(BestSearchAToBActivity.this, BusStopSelectionActivity.class);
        intent.putExtra("page", TicketingConstants.PAGE_BEST_SEARCH_A_TO_B);
        intent.putExtra("sourceDestinationSelection", TicketingConstants.SOURCE_STOP_SELECTION);
        startActivityForResult(intent, SOURCE_STOP_SELECTION);
    }

    /**
     * The result comes back under request code DESTINATION_STOP_SELECTION and is read from the
     * "end_stop" extra.
     */
    private void goToBusStopDestinationSelection() {
        Intent intent = new Intent(BestSearchAToBActivity.this, BusStopSelectionActivity.class);
        // The chosen source goes along as the start stop. It is null when no source has been
        // picked yet.
        intent.putExtra("start_stop", selectedSourceStop);
        intent.putExtra("page", TicketingConstants.PAGE_BEST_SEARCH_A_TO_B);
        intent.putExtra("sourceDestinationSelection", TicketingConstants.DESTINATION_STOP_SELECTION);
        startActivityForResult(intent, DESTINATION_STOP_SELECTION);
    }

    @Override
    public void onClick(View v) {
        // A tap on a field's body always opens its picker, even when a stop is already set. Only
        // the edge icon clears a stop.
        switch (v.getId()) {

            case R.id.fromStop:
                CleverTapTracker.getInstance(this).sendEvent("Best_Search_Bus_From_Tapped",
                        BestSearchAToBActivity.class.getName(), "UI", null);
                goToBusStopSourceSelection();
                break;
            case R.id.toStop:
                CleverTapTracker.getInstance(this).sendEvent("Best_Search_Bus_To_Tapped",
                        BestSearchAToBActivity.class.getName(), "UI", null);
                goToBusStopDestinationSelection();
                break;
            case R.id.btnSearch:
                searchBus();
                break;
            default:
                break;
        }
    }


    /**
     * Calls getBusStopsId on both stops, so both must be non-null. The search button is only
     * enabled when they are.
     */
    private void searchBus() {
        Intent intent = new Intent(BestSearchAToBActivity.this, BusRouteSelectionActivity.class);
        intent.putExtra("page", TicketingConstants.PAGE_BEST_SEARCH_A_TO_B);
        intent.putExtra("company", Company.BEST.toString());
        intent.putExtra("from", selectedSourceStop.getBusStopsId());
        intent.putExtra("to", selectedDestinationStop.getBusStopsId());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the current stops, text and button as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == SOURCE_STOP_SELECTION) {

                selectedSourceStop = (Stop) data.getExtras().get("start_stop");
                etSourceStop.setText(selectedSourceStop.getAliasName());
                etSourceStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_clear_content, 0);

                HashMap<String, String> trackerMap = new HashMap<>();
                trackerMap.put("extra_param_1", "Selected From Stop:" + selectedSourceStop.getBusStopName());
                CleverTapTracker.getInstance(this).sendEvent("Best_Search_Bus_From_Stop_Selected",
                        BestSearchAToBActivity.class.getName(), "UI", trackerMap);

                Log.v("log_tag", "Selected source:" + selectedSourceStop);
                // Example: with destination id "X" set, picking a source with id "X" clears the
                // destination and disables search. Picking a source with id "Y" instead enables
                // search.
                if (selectedDestinationStop != null
                        && selectedDestinationStop.getBusStopsId().equals(selectedSourceStop.getBusStopsId())) {
                    selectedDestinationStop = null;
                    etDestinationStop.setText("");
                    etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);
                    bSearch.setEnabled(false);
                    Toast.makeText(BestSearchAToBActivity.this, getString(R.string.err_source_dest_cannot_be_same), Toast.LENGTH_SHORT).show();
                } else if (selectedDestinationStop != null)
                    bSearch.setEnabled(true);
            } else if (requestCode == DESTINATION_STOP_SELECTION) {
                selectedDestinationStop = (Stop) data.getExtras().get("end_stop");

                HashMap<String, String> trackerMap = new HashMap<>();

                // The tracking entry records the rejected pair before the destination is cleared.
                // Otherwise its names would be lost.
                if (selectedSourceStop != null
                        && selectedDestinationStop.getBusStopsId().equals(selectedSourceStop.getBusStopsId())) {
                    trackerMap.put("extra_param_1", "Same Source And Destination Stop:" +
                            selectedSourceStop.getBusStopName() + " To "
                            + selectedDestinationStop.getBusStopName());

                    selectedDestinationStop = null;
                    etDestinationStop.setText("");
                    etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);
                    bSearch.setEnabled(false);
                    Toast.makeText(BestSearchAToBActivity.this, getString(R.string.err_source_dest_cannot_be_same), Toast.LENGTH_SHORT).show();
                } else {
                    trackerMap.put("extra_param_1", "Selected Destination Stop:" + selectedDestinationStop.getBusStopName());

                    Log.v("log_tag", "Selected destination:" + selectedDestinationStop);

                    etDestinationStop.setText(selectedDestinationStop.getAliasName());
                    etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_clear_content, 0);

                    // Searching needs both stops
                    if (selectedSourceStop != null)
                        bSearch.setEnabled(true);
                }

                // One event is sent per destination result. Its extra_param_1 tells a rejected
                // same-stop pick apart from a normal one.
                CleverTapTracker.getInstance(this).sendEvent("Best_Search_Bus_To_Stop_Selected",
                        BestSearchAToBActivity.class.getName(), "UI", trackerMap);

            }
        }
    }

    @Override
    public void onClick(View view, OnEdgeClickListener.Edge target) {
        switch (view.getId()) {
            case R.id.fromStop:
                switch (target) {
                    case RIGHT:
                        if (selectedSourceStop == null) {
                            goToBusStopSourceSelection();


                        } else {
                            // Clearing the source also clears the destination
                            selectedSourceStop = null;
                            etSourceStop.setText("");
                            etSourceStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);

                            selectedDestinationStop = null;
                            etDestinationStop.setText("");
                            etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);

                            bSearch.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.toStop:
                switch (target) {
                    case RIGHT:
                        if (selectedDestinationStop == null) {
                            goToBusStopDestinationSelection();

                        } else {
                            // Unlike clearing the source, this keeps the source stop.
                            selectedDestinationStop = null;
                            etDestinationStop.setText("");
                            etDestinationStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator_expand_content, 0);

                            bSearch.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true when the home item is handled here. Other items defer to the superclass
        // result.
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;

        }
        return b;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null stops are stored as null and restored as null by onCreate.
        outState.putParcelable("SourceStop", selectedSourceStop);
        outState.putParcelable("DestinationStop", selectedDestinationStop);

        super.onSaveInstanceState(outState);
    }


}
