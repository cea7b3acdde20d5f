/*
 * Picker screen that returns one chosen value to the activity that started it. The INPUT_TYPE
 * extra selects one of three lists: route numbers, ticket counts, or the stops of the route in
 * ROUTE_NUM. Route and ticket modes finish on the first tap. Stop mode runs a two-step choice of a
 * start stop, then an end stop, driven by three pieces of shared state: currentChoice (the
 * highlighted field), selectionState (how far selection has got) and suggestionHolder, which the
 * stop adapter also reads. Results return in a RESULT_OK intent under data_route_details,
 * data_ticket_details or data_station_details.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.adapter.StationSuggestionAdapter;
import com.lanneno.agency.nmmt.adapter.RouteNumberAdapter;
import com.lanneno.agency.nmmt.adapter.TicketNumberAdapter;
import com.lanneno.agency.nmmt.model.StationInfo;
import com.lanneno.agency.nmmt.model.StationSuggestionHolder;
import com.lanneno.agency.nmmt.ticketing.utility.StationDetailsUtils;
import com.garrerel.utility.Utility;
import com.lanneno.agency.nmmt.ui.CompanyBaseActivity;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.utils.Enums;

import java.util.ArrayList;

public class StationSuggestionActivity extends CompanyBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Read from INPUT_TYPE; initViews switches on it, so the extra must be present.
     */
    private Enums.SuggestionType suggestionType;
    private String routeNumber;
    private RouteNumberAdapter routeAdapter;
    private TicketNumberAdapter ticketAdapter;
    private Integer ticketCount;

    private ListView listView;

    /**
     * Created only in STOP_NAME mode; it stays null for the route and ticket lists.
     */
    StationSuggestionAdapter suggestionAdapter;
    EditText searchEditText;
    StationSuggestionHolder suggestionHolder;
    LinearLayout startStopLayout;
    LinearLayout endStopLayout;
    /**
     * Which of the start or end field is active; changed through selectChoice or
     * initSuggestionHolder.
     */
    Enums.StationSuggestionChoice currentChoice;
    /**
     * Set only when the screen opens with an earlier selection, to the field that was active then.
     * When it is START, a new start pick finishes the screen at once.
     */
    Enums.StationSuggestionChoice previousChoice;
    TextView resetTextView;
    View startSelectedView;
    View endSelectedView;

    /**
     * NO_SELECTION means the next pick sets the start stop. START_STOP_SELECTED means the next
     * pick sets the end stop or replaces the start. END_STOP_SELECTED is set just before
     * returning.
     */
    Enums.StationSelectedStates selectionState = Enums.StationSelectedStates.NO_SELECTION;

    private ImageButton backButton;
    private ImageButton clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_suggestion);
        suggestionType = (Enums.SuggestionType) getIntent().getSerializableExtra("INPUT_TYPE");
        routeNumber = getIntent().getStringExtra("ROUTE_NUM");
        // Both extras are read before initViews because the list setup depends on them.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.station_suggestion, menu);
        return true;
    }

    /**
     * The layouts, reset text, marker views and search field are looked up before
     * initSuggestionHolder because it calls selectChoice, which uses them. That early selectChoice
     * cannot scroll, since suggestionHolder is still unset at that point. scrollToSelection
     * therefore runs again at the end, once the list and holder exist.
     */
    void initViews() {

        startStopLayout = (LinearLayout) findViewById(R.id.llStartStop);
        endStopLayout = (LinearLayout) findViewById(R.id.llEndStop);
        startStopLayout.setOnClickListener(this);
        endStopLayout.setOnClickListener(this);

        resetTextView = (TextView) findViewById(R.id.tvReset);
        resetTextView.setOnClickListener(this);

        startSelectedView = findViewById(R.id.viewStartSelected);
        endSelectedView = findViewById(R.id.viewEndSelected);

        searchEditText = (EditText) findViewById(R.id.etSearch);
        searchEditText.setOnClickListener(this);

        initSuggestionHolder();

        listView = (ListView) findViewById(R.id.lvStations);
        listView.requestFocus();

        backButton = (ImageButton) findViewById(R.id.backBtn);
        clearButton = (ImageButton) findViewById(R.id.btnClear);
        clearButton.setOnClickListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StationSuggestionActivity.this.onBackPressed();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Only stop mode has an adapter to filter. In route and ticket modes the field
                    // is disabled and the null adapter is caught here.
                    suggestionAdapter.getFilter().filter(s);

                } catch (NullPointerException e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the search text is non-empty.
                if (searchEditText.getText().toString().equals(""))
                    clearButton.setVisibility(View.INVISIBLE);
                else {
                    clearButton.setVisibility(View.VISIBLE);
                }

            }
        });

        switch (suggestionType) {
            case ROUTE:
                searchEditText.setHint("Select route number");
                // Route and ticket lists cannot be searched: the field is disabled and takes no
                // keyboard input, so tapping a row is the only way to choose.
                searchEditText.setEnabled(false);
                searchEditText.setInputType(InputType.TYPE_NULL);
                ArrayList<String> routeList = StationDetailsUtils.getRouteList(this);
                routeAdapter = new RouteNumberAdapter(this, routeList);
                listView.setAdapter(routeAdapter);
                break;
            case STOP_NAME:
                // Stops come from the route in ROUTE_NUM. The adapter shares suggestionHolder, so
                // holder changes show after notifyDataSetChanged.
                ArrayList<StationInfo> stationInfo = StationDetailsUtils.getStationDetails(this, routeNumber).getStationInfo();
                suggestionAdapter = new StationSuggestionAdapter(this,
                        stationInfo, suggestionHolder);
                listView.setAdapter(suggestionAdapter);
                break;
            case TICKETS:
                searchEditText.setHint("Select number of tickets");
                searchEditText.setEnabled(false);
                searchEditText.setInputType(InputType.TYPE_NULL);
                ArrayList<Integer> ticketList = StationDetailsUtils.getMaxTicketCountList(this);
                ticketAdapter = new TicketNumberAdapter(this, ticketList);
                listView.setAdapter(ticketAdapter);
                break;
        }
        listView.setOnItemClickListener(this);
        scrollToSelection();

    }

    /**
     * A route_details holder carries an earlier selection. Its default choice becomes both
     * currentChoice and previousChoice, the state starts at START_STOP_SELECTED and both markers
     * are shown. Without one, a fresh holder is made with START active and nothing selected, and
     * the reset link is greyed.
     */
    void initSuggestionHolder() {
        StationSuggestionHolder holder = (StationSuggestionHolder) getIntent()
                .getSerializableExtra("route_details");
        if (holder == null) {
            selectChoice(Enums.StationSuggestionChoice.START);
            setSelectionState(Enums.StationSelectedStates.NO_SELECTION);
            suggestionHolder = new StationSuggestionHolder();
            resetTextView.setTextColor(getResources().getColor(R.color.col_gray_70));
        } else {
            currentChoice = holder.getDefaultChoice();
            selectChoice(currentChoice);
            previousChoice = currentChoice;
            suggestionHolder = holder;
            selectionState = Enums.StationSelectedStates.START_STOP_SELECTED;
            findViewById(R.id.ivStartSelected).setVisibility(View.VISIBLE);
            findViewById(R.id.ivEndSelected).setVisibility(View.VISIBLE);
            resetTextView.setTextColor(getResources().getColor(R.color.col_black));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the clicked item's type: StationInfo rows drive the start and end flow, a
     * String is a route number and an Integer is a ticket count. The last two are returned at
     * once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof StationInfo) {
            StationInfo stationInfo = (StationInfo) object;
            resetTextView.setTextColor(getResources().getColor(R.color.col_black));

            // Emptying the search text re-filters with an empty query, so the full stop list is
            // back for the next pick.
            if (searchEditText != null && !searchEditText.getText().toString().equals("")) {
                searchEditText.setText("");
            }

            // Reached when the user tapped the start field, which resets the state to
            // NO_SELECTION, and then the end field while a start stop was kept. Promoting the
            // state makes this tap set the end stop instead of overwriting the start.
            if (selectionState == Enums.StationSelectedStates.NO_SELECTION
                    && currentChoice == Enums.StationSuggestionChoice.END
                    && suggestionHolder.getStartStop() != null) {
                // The end field was chosen with a start stop already set, so this pick is the end.
                selectionState = Enums.StationSelectedStates.START_STOP_SELECTED;
            }

            switch (selectionState) {

                // First pick. For example, tapping stop 3 stores it as the start, shows the start
                // marker and moves to the end field.
                case NO_SELECTION:

                    selectionState = Enums.StationSelectedStates.START_STOP_SELECTED;
                    findViewById(R.id.ivStartSelected).setVisibility(View.VISIBLE);
                    selectChoice(Enums.StationSuggestionChoice.END);
                    suggestionHolder.setStartStop((StationInfo) object);
                    suggestionAdapter.notifyDataSetChanged();

                    break;

                case START_STOP_SELECTED:

                    // A pick with the same id as the start stop is refused whichever field is
                    // active, and all state stays as it was.
                    if (suggestionHolder.getStartStop().getId() == stationInfo.getId()) {
                        Utility.showToastMessageToUser(StationSuggestionActivity.this, "The source and destination cannot be same!");
                        return;
                    }

                    // Replacing the start stop is also checked against the end stop, so this path
                    // needs an end stop already in the holder.
                    if (currentChoice == Enums.StationSuggestionChoice.START) {
                        if (suggestionHolder.getEndStop().getId() == stationInfo.getId()) {
                            Utility.showToastMessageToUser(StationSuggestionActivity.this, "The source and destination cannot be same!");
                            return;
                        }
                        selectChoice(Enums.StationSuggestionChoice.END);
                        selectionState = Enums.StationSelectedStates.START_STOP_SELECTED;
                        suggestionHolder.setStartStop((StationInfo) object);

                        // When the screen opened to change the start stop, the new start completes
                        // the selection and the holder is returned. finish() does not end this
                        // method, so the adapter refresh below still runs.
                        if (previousChoice != null
                                && previousChoice ==
                                Enums.StationSuggestionChoice.START) {
                            Intent intent = new Intent();
                            intent.putExtra("data_station_details",
                                    suggestionHolder);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        suggestionAdapter.notifyDataSetChanged();

                    } else {
                        // For example, tapping stop 7 after start stop 3 stores 7 as the end and
                        // returns the filled holder.
                        selectionState = Enums.StationSelectedStates.END_STOP_SELECTED;
                        findViewById(R.id.ivEndSelected).setVisibility(View.VISIBLE);
                        suggestionHolder.setEndStop((StationInfo) object);
                        Intent intent = new Intent();
                        intent.putExtra("data_station_details",
                                suggestionHolder);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;

            }
        } else if (object instanceof String) {
            routeNumber = (String) object;
            Intent intent = new Intent();
            intent.putExtra("data_route_details", routeNumber);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (object instanceof Integer) {
            ticketCount = (Integer) object;
            Intent intent = new Intent();
            intent.putExtra("data_ticket_details", ticketCount);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Styles the chosen field as active (grey background, bold medium font, visible marker,
     * matching search hint) and the other as inactive. It then records the field in currentChoice
     * and scrolls to any stop already stored for it.
     */
    void selectChoice(Enums.StationSuggestionChoice choice) {
        TextView startText = (TextView) findViewById(R.id.tvStartStop);
        TextView endText = (TextView) findViewById(R.id.tvEndStop);
        String fontPath_light = "fonts/" + getString(R.string.roboto_regular);
        String fontPath_medium = "fonts/" + getString(R.string.roboto_medium);
        // Both typefaces are loaded from assets on every call.
        Typeface tf_light = Typeface.createFromAsset(getAssets(), fontPath_light);
        Typeface tf_medium = Typeface.createFromAsset(getAssets(), fontPath_medium);
        if (choice == Enums.StationSuggestionChoice.START) {
            currentChoice = Enums.StationSuggestionChoice.START;
            startStopLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_90));
            startText.setTypeface(tf_medium, Typeface.BOLD);
            endText.setTypeface(tf_light, Typeface.NORMAL);
            endStopLayout.setBackgroundColor(getResources().getColor(R.color.white));
            startSelectedView.setVisibility(View.VISIBLE);
            endSelectedView.setVisibility(View.INVISIBLE);
            searchEditText.setHint("Search start stop name");
        } else {
            currentChoice = Enums.StationSuggestionChoice.END;
            startStopLayout.setBackgroundColor(getResources().getColor(R.color.white));
            startText.setTypeface(tf_light, Typeface.NORMAL);
            endText.setTypeface(tf_medium, Typeface.BOLD);
            endStopLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_90));

            startSelectedView.setVisibility(View.INVISIBLE);
            endSelectedView.setVisibility(View.VISIBLE);
            searchEditText.setHint("Search end stop name");
        }
        scrollToSelection();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset acts only in stop mode. It gives the adapter a new empty holder so both refer
            // to the same object again, then returns to picking a start stop with both markers
            // hidden.
            case R.id.tvReset:
                if (suggestionHolder != null && suggestionAdapter != null) {
                    resetTextView.setTextColor(getResources().getColor(R.color.col_gray_70));
                    suggestionHolder = new StationSuggestionHolder();
                    suggestionAdapter.setSuggestionHolder(suggestionHolder);
                    suggestionAdapter.notifyDataSetChanged();
                    setSelectionState(Enums.StationSelectedStates.NO_SELECTION);
                    selectChoice(Enums.StationSuggestionChoice.START);
                    findViewById(R.id.ivStartSelected).setVisibility(View.INVISIBLE);
                    findViewById(R.id.ivEndSelected).setVisibility(View.INVISIBLE);

                    CleverTapTracker.getInstance(this).trackEvent("suggestion_reset_button_clicked",
                            SuggestionsActivity.class.getName(), "UserEvent", null);
                }
                break;
            // Tapping the search field is only tracked.
            case R.id.etSearch:
                CleverTapTracker.getInstance(this).trackEvent("suggestion_search_stop_clicked",
                        SuggestionsActivity.class.getName(), "UserEvent", null);
                break;
            case R.id.btnClear:
                searchEditText.setText("");
                break;
            // Choosing the start field drops the state to NO_SELECTION, so the next pick replaces
            // the start stop. The event name records whether an end stop was present and
            // previousChoice was END.
            case R.id.llStartStop:
                selectChoice(Enums.StationSuggestionChoice.START);
                setSelectionState(Enums.StationSelectedStates.NO_SELECTION);

                if (suggestionHolder != null && suggestionHolder.getEndStop() != null &&
                        previousChoice != null && previousChoice == Enums.StationSuggestionChoice.END)
                    CleverTapTracker.getInstance(this).trackEvent("suggestion_start_stop_clicked_edit_mode_end",
                            SuggestionsActivity.class.getName(), "UserEvent", null);

                else {
                    CleverTapTracker.getInstance(this).trackEvent("suggestion_start_stop_clicked",
                            SuggestionsActivity.class.getName(), "UserEvent", null);
                }

                break;
            // The end field can be activated only once a start stop exists: directly when the
            // state is START_STOP_SELECTED, or after returning to the start field if the holder
            // still has a start. Otherwise a toast asks for the start stop first.
            case R.id.llEndStop:
                if (selectionState == Enums.StationSelectedStates.START_STOP_SELECTED) {
                    selectChoice(Enums.StationSuggestionChoice.END);
                    CleverTapTracker.getInstance(this).trackEvent("suggestion_end_stop_clicked",
                            SuggestionsActivity.class.getName(), "UserEvent", null);
                } else if (suggestionHolder != null &&
                        suggestionHolder.getStartStop() != null
                        && selectionState == Enums.StationSelectedStates.NO_SELECTION) {
                    selectChoice(Enums.StationSuggestionChoice.END);

                    // End stop clicked from edit window
                    CleverTapTracker.getInstance(this).trackEvent("suggestion_end_stop_clicked_edit_mode_start",
                            SuggestionsActivity.class.getName(), "UserEvent", null);

                } else {
                    // End stop clicked before start stop is selected
                    Utility.showToastMessageToUser(StationSuggestionActivity.this, "Please select start stop first");
                    CleverTapTracker.getInstance(this).trackEvent("suggestion_end_stop_clicked_before_start",
                            SuggestionsActivity.class.getName(), "UserEvent", null);
                }
                break;

        }

    }

    public void setSelectionState(Enums.StationSelectedStates selectionState) {
        this.selectionState = selectionState;
    }

    /**
     * Treats station ids as 1-based list positions, so a stop with id 5 scrolls to row 4. Nothing
     * happens when there is no holder or the active field has no stop, since the index stays -1.
     */
    public void scrollToSelection() {
        int select_index = -1;
        if (suggestionHolder == null) {
            // do nothing
        } else {
            if (currentChoice == Enums.StationSuggestionChoice.START && suggestionHolder.getStartStop() != null) {
                select_index = suggestionHolder.getStartStop().getId() - 1;
            } else if (currentChoice == Enums.StationSuggestionChoice.END && suggestionHolder.getEndStop() != null) {
                select_index = suggestionHolder.getEndStop().getId() - 1;
            }
        }
        if (select_index >= 0) {
            final int sel = select_index;
            // The scroll is posted 200 ms later on this thread's looper, and any exception while
            // setting the selection is ignored.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // pauses for a moment
                    try {
                        listView.setSelectionFromTop(sel, 0);
                    } catch (Exception e) {

                    }

                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {

        // If either stop is missing, RESULT_OK is set with a null data_station_details extra
        // before closing. With both stops set, no result is set here.
        if (suggestionHolder.getStartStop() == null || suggestionHolder.getEndStop() == null) {
            Intent intent = new Intent();
            StationSuggestionHolder stationSuggestionHolder = null;
            intent.putExtra("data_station_details",
                    stationSuggestionHolder);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

}
