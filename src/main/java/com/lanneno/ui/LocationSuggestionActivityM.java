/*
 * Lets the user pick a location for a planner search, and returns it to the calling screen as a
 * result Intent. There are five ways to pick: the device's own position, a point chosen on a map
 * screen, autocomplete suggestions fetched on a background task as the user types, recent searches
 * shown by an embedded fragment, and saved favourite tags laid out in rows of four. Every pick
 * except the map goes through returnLocationResult. That method checks the pick against the
 * compareTag extra and the service area, then finishes with RESULT_OK and name, reference and
 * source extras. The map pick comes back through onActivityResult and is forwarded with only its
 * source extra added. The requestCode extra decides which recent-search list the fragment shows
 * and, for 790, hides the my-location and favourite sections.
 */
package com.lanneno.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.utils.SnackbarUtils;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.adapter.SuggestionAdapter;
import com.lanneno.db.DatabaseManager;
import com.lanneno.geocode.ReverseGeocodeTask;
import com.lanneno.model.BoxTag;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.service.LocationFetcher;
import com.lanneno.utils.PlannerUtils;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.model.Suggestion;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, list-scroll and item-click listener. It also receives device locations
 * from LocationFetcher and stop picks from the recent-search fragment.
 */
public class LocationSuggestionActivityM extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LocationFetcher.LocationCallback, RecentSearchFragmentM.RecentSearchMListener {

    /**
     * Log tag passed to TRFLog for the debug messages in this screen.
     */
    private static final String TAG = "LocationSuggestionActivityM";

    private Toolbar toolbar;
    private EditText locationEditText;
    private TextView myLocationView, mapLocationView;
    private ImageView clearButton;
    private ListView suggestionList;
    private ProgressBar progressBar;
    private LinearLayout locationContainer, favContainer, favTagsContainer;
    private ScrollView rootScrollView;

    /**
     * Read from the "Location title value" extra and passed unchanged to the map chooser under the
     * same key.
     */
    private String locationTitle = null;
    /**
     * Reset before each search, then set in searchSuggestions to the default location passed to
     * the autocomplete call. It is set to "" if starting the search throws.
     */
    private String cityLatLng;
    /**
     * Set to "Yes" when a favourite tag is tapped.
     */
    private String favSelected = "No";

    /**
     * Favourites for the current city, read from the database. After loadFavLocations, Home sits
     * at index 0 and Office at 1 when present. The numeric tags on the favourite views index
     * straight into this list, so the list must not be reordered after buildFavLayout runs.
     */
    public List<PlannerFavLocation> favLocations;

    // Tag the chosen location is compared with. A location matching it is rejected.
    private BoxTag compareTag;

    /**
     * The latest autocomplete task. It is kept so that a new keystroke or onPause can cancel it
     * before its result reaches the list.
     */
    private SuggestionTask suggestionTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initViews must run first because setHintWithCity, readIntentExtras (which
        // may hide containers) and loadFavLocations all use the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_suggestion_m);

        initViews();
        setupActionBar();
        setHintWithCity();
        readIntentExtras();
        addRecentSearchFragment();
        loadFavLocations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks LocationFetcher for a fix only when location services are on. The fix arrives later
        // in onLocationReceived, which fills in the my-location row.
        if (Utils.checkLocationServiceEnabled(this))
            LocationFetcher.requestLocation(this, false);
        // Going offline does not block the screen. It only shows a short warning, and the
        // autocomplete search will simply return nothing.
        if (!Utils.isConnectedToInternet(this))
            Toast.makeText(this, getString(R.string.err_no_internet2), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled AsyncTask does not deliver onPostExecute. So a search still running when the
        // screen pauses never touches the views afterwards.
        if (suggestionTask != null && suggestionTask.getStatus() == AsyncTask.Status.RUNNING)
            suggestionTask.cancel(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Initialise views through findviewbyid
     */
    private void initViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        rootScrollView = (ScrollView) findViewById(R.id.scrlvw_location_root);
        // Scrolling the page while no suggestion list is showing clears the focused view and
        // closes the keyboard. When suggestions are visible, focus is left on the search box so
        // the user can keep typing.
        rootScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                TRFLog.d(TAG, "Scrollview scrolling......");

                if (suggestionList != null && suggestionList.getVisibility() != View.VISIBLE) {
                    View active = getCurrentFocus();
                    if (active != null) {
                        active.clearFocus();
                        PlannerUtils.hideKeyboard(LocationSuggestionActivityM.this, active);
                    }
                }
            }
        });

        locationContainer = (LinearLayout) findViewById(R.id.ll_location_container);

        myLocationView = (TextView) findViewById(R.id.tv_my_location);
        myLocationView.setOnClickListener(this);

        mapLocationView = (TextView) findViewById(R.id.tv_map_location);
        mapLocationView.setOnClickListener(this);

        locationEditText = (EditText) findViewById(R.id.et_location);
        locationEditText.addTextChangedListener(searchTextWatcher);

        clearButton = (ImageView) findViewById(R.id.imgvw_cross_btn);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        suggestionList = (ListView) findViewById(R.id.listItems_dialog);
        suggestionList.setOnScrollListener(this);
        suggestionList.setOnItemClickListener(this);

        favContainer = (LinearLayout) findViewById(R.id.ll_fav_container);
        favTagsContainer = (LinearLayout) findViewById(R.id.ll_fav_location_tags);

        // Opens the soft keyboard as the screen appears, so the user can type a search at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_holo);
    }

    /**
     * Reads extras coming from previous activity, including the tag the chosen location is compared with.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.get("compareTag") != null) {
            this.compareTag = (BoxTag) bundle.get("compareTag");
        }

        if (bundle != null) {
            // 786 is the default when no request code is passed. This matches the default used in
            // addRecentSearchFragment, so both places agree when the caller omits it.
            int requestCode = getIntent().getExtras().getInt("requestCode", 786);
            locationTitle = bundle.getString("Location title value");

            // When request code is for favourite locations, location and favourite containers are hidden
            if (requestCode == 790) {
                // In the 790 mode only the search box, the suggestions and the recent list stay
                // visible.
                hideLocationContainers();
            }
        }
    }

    private void hideLocationContainers() {
        locationContainer.setVisibility(View.GONE);
        favContainer.setVisibility(View.GONE);
    }

    /**
     * Location Hint with city name
     */
    private void setHintWithCity() {
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        // The hint is the resource text, a space and the saved city name. With no city saved, only
        // the resource text and a trailing space remain.
        locationEditText.setHint(getResources().getString(R.string.planner_loc_suggestion_hint_txt) + " " + cityName);
    }

    /**
     * Appends the last known address to my location, or starts reverse geocoding if none is available
     */
    private void updateMyLocationText() {
        if (Utils.checkLocationServiceEnabled(this)) {
            // myLatLng is set in onLocationReceived before this method is called from there. It is
            // passed to the reverse geocoder when no stored address exists.
            String myLocation = myLatLng;

            // When a last known address is stored, it is appended in parentheses to the row's
            // current text, such as "My Location (Main Street)". Otherwise ReverseGeocodeTask is
            // given the view id to fill in once it has an address.
            if (!Utils.isNullOrEmpty(TransUtils.getLastKnownAddress(this))) {
                String reverseGeocodedAddress = " (" + TransUtils.getLastKnownAddress(this) + ")";
                String locTxt = myLocationView.getText().toString() + reverseGeocodedAddress;
                myLocationView.setText(locTxt);
            } else {
                new ReverseGeocodeTask(this, R.id.tv_my_location).execute(myLocation);
            }

            setMyLocationStyle();
        }
    }

    private void setMyLocationStyle() {
        myLocationView.setTextColor(getResources().getColor(R.color.col_brand));

        Drawable leftDrawable = getResources().getDrawable(R.drawable.ic_indicator_my_location_captured);
        myLocationView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_my_location) {
            TRFLog.d(TAG, "My location clicked.");
            // With services off, a tap only offers the settings dialog and returns nothing. With
            // services on, the row's full text, address included, is sent as the actual location
            // title under the "My Location" tag.
            if (!Utils.checkLocationServiceEnabled(this)) {
                showLocationSettingsDialog();
            } else
                returnLocationResult(myLatLng, "My Location", myLocationView.getText().toString(), "My_Loc", null, null);

        } else if (view.getId() == R.id.tv_map_location) {
            Intent locationIntent = new Intent(this, NChooseLocationOnMapActivity.class);
            TRFLog.d(TAG, "locationTitle :" + locationTitle);
            locationIntent.putExtra("Location title value", locationTitle);
            // The map chooser's answer comes back in onActivityResult under request code 799.
            startActivityForResult(locationIntent, 799);

        } else if (view.getId() == R.id.imgvw_cross_btn) {
            // Clearing the text also fires the text watcher with an empty string, which resets the
            // same views. The explicit calls here repeat that reset.
            locationEditText.setText("");
            if (suggestionList.getAdapter() != null) {
                SuggestionAdapter adapter = (SuggestionAdapter) suggestionList.getAdapter();
                adapter.clearSuggestions();
            }
            showDefaultViews();
        }
    }

    /**
     * Show Location Suggestion Views
     */
    private void showDefaultViews() {
        Utility.showView(locationContainer);

        // The favourite section is shown again only when at least one favourite was loaded, so an
        // empty section never appears after a search is cleared.
        if (favLocations != null && favLocations.size() > 0)
            Utility.showView(favContainer);
        else
            favContainer.setVisibility(View.GONE);

        Utility.showView(findViewById(R.id.fragment_container));
    }

    /**
     * Dialog to inform user that location service is disabled and provide action to user to enable it
     */
    public void showLocationSettingsDialog() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(getResources().getString(R.string.location_dlg_title));
        alertDlg.setMessage(getResources().getString(R.string.location_dlg_content));
        alertDlg.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alertDlg.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = alertDlg.create();
        // The dialog closes only through its two buttons. Settings opens the system location
        // settings, and onResume checks the service again when the user comes back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void searchSuggestions(CharSequence searchString) {
        try {
            TRFLog.d(TAG, "Selecting from city default lat long");
            cityLatLng = TransUtils.getDefaultLocation(this);
            suggestionTask = new SuggestionTask();
            String cString = cityLatLng;
            // The task receives the typed text, the city default location and the constant "in",
            // in that order. autocomplete reads them by position as params[0], params[1] and
            // params[2].
            String[] params = {searchString.toString(), cString, "in"};
            // The thread pool executor lets a new search start while an older one is still winding
            // down after cancel.
            suggestionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            e.printStackTrace();
            cityLatLng = "";
        }
    }

    /**
     * Interface method implementation for getting latitude and longitude
     */
    @Override
    public void onLocationReceived(Location loc) {
        // A latitude of exactly 0 is treated as having no usable fix and hides the my-location
        // row. Any other value fills in its address text.
        myLatLng = loc.getLatitude() + "," + loc.getLongitude();

        if (loc.getLatitude() != 0)
            updateMyLocationText();
        else
            myLocationView.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change in the suggestion list's scroll state, such as the start of a fling, closes
        // the keyboard.
        TransUtils.hideKeyboard(LocationSuggestionActivityM.this, getCurrentFocus());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TRFLog.d(TAG, "Autosuggest list item clicked at position :" + position);

        // Each suggestion row is a TextView. Its text becomes the location name and its view tag
        // becomes the location reference in the result.
        TextView textView = (TextView) view;
        String locTitle=textView.getText().toString();
        String tag=textView.getTag().toString();
        returnLocationResult(locTitle, tag, null, "Autosuggest_Loc", null, null);
    }

    private void showSameSourceError() {
        // Shown instead of finishing when the chosen location matches the compareTag passed in by
        // the caller.
        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getResources().getString(R.string.err_src_dest_same), 0);
    }

    /**
     * Adds the recent search fragment, typed by the request code
     */
    public void addRecentSearchFragment() {
        RecentSearchFragmentM recentSearchFragmentM = new RecentSearchFragmentM();
        Bundle bundle = new Bundle();
        TRFLog.d(TAG, "Request code :" + getIntent().getExtras().getInt("requestCode", 786));

        // 786 gives the FROM list, 787 the TO list and 790 the FAV list. Any other code adds the
        // fragment with an empty bundle and no type.
        int requestCode = getIntent().getExtras().getInt("requestCode", 786);
        if (requestCode == 786) {
            bundle.putSerializable("type", RecentSearchFragmentM.RecentSearchMType.FROM);
        } else if (requestCode == 787) {
            bundle.putSerializable("type", RecentSearchFragmentM.RecentSearchMType.TO);
        } else if (requestCode == 790) {
            bundle.putSerializable("type", RecentSearchFragmentM.RecentSearchMType.FAV);
        }

        recentSearchFragmentM.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recentSearchFragmentM, "recent_search_fragment").commit();
    }

    /**
     * One of the recent planner searches is selected
     */
    @Override
    public void onStopSelected(Stop selectedStop) {
        TRFLog.d(TAG, "Stop selected from recent searches");
        String locTitle = selectedStop.getName();
        String tag = "Cached Location";
        // Recent stops go back with the "Cached Location" tag. Because the stop itself is passed,
        // returnLocationResult checks its coordinates against the service area and adds them as
        // cached_latlon.
        returnLocationResult(locTitle, tag, null, "Recent_Loc", null, selectedStop);
    }

    @Override
    public void onTripSelected(Stop srcStop, Stop destStop) {
    }

    /**
     * Load favorite locations from database
     */
    private void loadFavLocations(){
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        // The list is loaded for the city name saved in preferences, the same key used for the
        // search hint.
        favLocations = DatabaseManager.getInstance(this).getPlannerFavLocations(cityName);
        TRFLog.d(TAG, "fav location size 11111 :" + favLocations.size());
        // An empty list hides the favourite section. Any other result is reordered and laid out as
        // tags.
        if (favLocations != null && favLocations.size() == 0)
            favContainer.setVisibility(View.GONE);
        else{
            boolean isHomeFound=false, isOfficeFound=false;
            PlannerFavLocation homeLocation=null,officeLocation=null;
            for (PlannerFavLocation plannerFavLocation: favLocations) {
                // Tags are matched without regard to case. If several favourites share a tag, the
                // last one in the list wins.
                if(plannerFavLocation.getStopTag().equalsIgnoreCase("Home")){
                    homeLocation=plannerFavLocation;
                    isHomeFound=true;
                }
                if(plannerFavLocation.getStopTag().equalsIgnoreCase("Office")){
                    officeLocation=plannerFavLocation;
                    isOfficeFound=true;
                }
            }

            // Example: [Gym, Office, Home] becomes [Home, Gym, Office] after moving Home, then
            // [Home, Office, Gym] after moving Office. Home is moved first so that Office's index
            // 1 is counted after Home is already at 0.
            if(isHomeFound) {
                favLocations.remove(homeLocation);
                favLocations.add(0,homeLocation);
                TRFLog.d(TAG, "Home found db and added to list at 0");
            }
            // The size check stops add(1, ...) from running past the end. When Office is the only
            // favourite, it stays at index 0.
            if(isOfficeFound && favLocations.size()>1) {
                favLocations.remove(officeLocation);
                favLocations.add(1,officeLocation);
                TRFLog.d(TAG, "Office found db and added to list at 1");
            }

            TRFLog.d(TAG, "fav location size 222222 :" + favLocations.size());
            buildFavLayout();
        }
    }

    /**
     * Dynamic views are populated based on number of favorite locations, 4 per row
     */
    private void buildFavLayout() {

        int listSize = favLocations.size();
        int totalNumberOfRows = 1;

        favTagsContainer.setOrientation(LinearLayout.VERTICAL);

        // The number of rows is the list size divided by four, rounded up, with at least one row.
        // For example, 9 favourites give 9 / 4 = 2 with remainder 1, so 3 rows. Exactly 8 give 2
        // rows.
        if (listSize > 4) {
            if (listSize % 4 != 0)
                totalNumberOfRows = (listSize / 4) + 1;
            else
                totalNumberOfRows = listSize / 4;

        }
        TRFLog.d(TAG, "listsize :" + listSize);
        TRFLog.d(TAG, "Number of rows :" + totalNumberOfRows);
        int listItemPosition = 0;
        // listItemPosition runs across all rows, so row 1 starts at index 4 and row 2 at index 8.
        for (int rowNumber = 0; rowNumber < totalNumberOfRows; rowNumber++) {
            TRFLog.d(TAG, "Row number :" + rowNumber);
            // This layout defines one row, having up to 4 columns.
            LinearLayout locationTagRowLayout = new LinearLayout(this);
            locationTagRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            locationTagRowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i < 4; i++) {
                TRFLog.d(TAG, "Row num :" + rowNumber + "Item position in row :" + i);
                final TextView tagTextView = new TextView(this);

                LinearLayout.LayoutParams rowViewParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                int leftRightMargin = getResources().getDimensionPixelSize(R.dimen.spacing_4);
                // Each tag gets a wider left margin than its top, right and bottom margins, which
                // spaces the tags apart within a row.
                rowViewParams.setMargins(getResources().getDimensionPixelSize(R.dimen.spacing_12), leftRightMargin, leftRightMargin, leftRightMargin);

                int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.spacing_2);
                tagTextView.setPadding(leftRightPadding, 0, leftRightPadding, 0);
                tagTextView.setLayoutParams(rowViewParams);

                tagTextView.setBackgroundResource(R.drawable.layout_fav_touch_response_bg);

                // set tag to text field, so that it will be used to identify for which location clicked
                tagTextView.setTag(listItemPosition + "");
                tagTextView.setGravity(Gravity.CENTER);

                // Check if valid data present in list or not
                if (listItemPosition < listSize) {

                    PlannerFavLocation plannerFavLocation = favLocations.get(listItemPosition);

                    TRFLog.d(TAG, "listItemPosition :" + listItemPosition);

                    // A null entry still gets a view and a tag index, but the view shows no text.
                    if (plannerFavLocation != null) {
                        // set planner location text
                        tagTextView.setText(plannerFavLocation.getStopTag());
                    }

                    // add view to layout to display on screen
                    locationTagRowLayout.addView(tagTextView);
                    listItemPosition++;
                } else {
                    // Past the end of the list, the last row's remaining slots are skipped. No
                    // view is added and no listener is set, so a short last row holds only real
                    // favourites.
                    continue;
                }

                // set onclick listener on text view
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int position = Integer.parseInt(v.getTag().toString());
                        TRFLog.d(TAG, "Fav location clicked at position :" + position);
                        favSelected = "Yes";
                        selectFavStop(favLocations.get(position).getStop(),favLocations.get(position).getStopTag());

                    }
                });
            }
            // add linear layout to main container after adding all data to it
            favTagsContainer.addView(locationTagRowLayout);
        }
    }

    /**
     * One of the home/office/other fav locations is selected
     */
    private void selectFavStop(Stop favStop, String locTitle) {
        TRFLog.d(TAG, "Stop selected from fav locations");
        String tag = "Cached Location";
        // The favourite's stop name becomes the location name. Its Home, Office or other tag is
        // returned separately as plnr_fav_loc_selected_tag.
        returnLocationResult(favStop.getName(), tag, null, "Favourite_Loc", locTitle, favStop);
    }

    /**
     * Result from map location chooser activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 799:
                switch (resultCode) {
                    // The map screen's Intent is passed back as this screen's result with only the
                    // source extra added. A successful result with no data does nothing and leaves
                    // this screen open.
                    case RESULT_OK:
                        // Make sure the request was successful
                        if (data != null) {
                            TRFLog.d(TAG, "Location chosen from map.");
                            data.putExtra("Loc_selected_from", "Map_Loc");
                            setResult(RESULT_OK, data);
                            finish();
                        }
                        break;
                    default:
                        // Any result other than RESULT_OK, including the user backing out of the
                        // map, only logs and keeps this screen open.
                        TRFLog.e(TAG, "Unable to resolve connection error.");
                        break;
                }
                break;

            default:
                break;
        }
    }

    // Return location result
    private void returnLocationResult(String locTitle, String tag, String lastActualLocTitle, String pointSelectedFrom, String planner_fav_loc_selected_tag, Stop stop_for_cached_loc) {
        PlannerUtils.hideKeyboard(this, locationEditText);
        // There are three outcomes. A match with compareTag shows a same-location error. A stop
        // outside the service area shows an out-of-bounds error. Anything else finishes with
        // RESULT_OK. Both error paths keep the screen open so the user can choose again.
        if (matchesCompareTag(locTitle, tag))
            showSameSourceError();
        else if (stop_for_cached_loc != null && !PlannerUtils.isInServiceArea(this,new LatLng(Double.parseDouble(stop_for_cached_loc.getLat()), Double.parseDouble(stop_for_cached_loc.getLon())))) {
            String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
            SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getResources().getString(R.string.err_locatoin_within), 0);
            TRFLog.d(TAG, "Selected location not within city bound.");
            return;
        }
        else {
            Intent result = new Intent();
            result.putExtra("locationName", locTitle);
            result.putExtra("locationRef", tag);
            // Coordinates are added only when a stop exists. So an autosuggest pick whose row tag
            // happens to be "Cached Location" still returns no coordinates.
            if(tag!=null && tag.equals("Cached Location") && stop_for_cached_loc != null) {
                // If selected item was a cached location, send stop lat lon
                result.putExtra("cached_latlon", stop_for_cached_loc.getLat() + "," + stop_for_cached_loc.getLon());
            }
            // Only the my-location pick sets this extra. The other picks pass null for it.
            result.putExtra("actuallocationName", lastActualLocTitle);
            result.putExtra("Loc_selected_from", pointSelectedFrom);

            if (pointSelectedFrom != null && pointSelectedFrom.equals("Favourite_Loc")) {
                result.putExtra("plnr_fav_loc_selected_tag", planner_fav_loc_selected_tag);
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }

    // Checks if location matches the compareTag. Returns true if a conflict is found
    private boolean matchesCompareTag(String locTitle, String tag) {
        // With no compareTag passed, or no reference tag, nothing counts as a conflict.
        if (compareTag == null)
            return false;
        if (tag == null)
            return false;
        // A my-location pick is compared by its tag, because its title includes the address text.
        // Other picks are compared by their title. Example: if compareTag's name is "My Location",
        // picking my location is rejected.
        if (tag.equals("My Location")) {
            if (compareTag.getName().equals(tag))
                return true;
        } else {
            if (compareTag.getName().equals(locTitle))
                return true;
        }
        return false;
    }

    private android.text.TextWatcher searchTextWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // set min location search criteria length as 3 characters

            if (suggestionTask != null && !suggestionTask.isCancelled())
                suggestionTask.cancel(true);

            // At three or more characters a new search starts. An empty box resets the screen to
            // its default sections. One or two characters change no views, and the last results
            // stay on screen.
            if (s.length() >= 3) {
                suggestionList.setVisibility(View.VISIBLE);
                cityLatLng = "";
                searchSuggestions(s);
            } else if (s.length() < 1) {
                suggestionList.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                Utility.hideView(progressBar);

                // Clear previous suggestions
                if (suggestionList.getAdapter() != null) {
                    SuggestionAdapter adapter = (SuggestionAdapter) suggestionList.getAdapter();
                    adapter.clearSuggestions();
                }
                showDefaultViews();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * An asynchronous task for searching suggestions according to text entered
     */
    private class SuggestionTask extends AsyncTask {

        /**
         * The length of the typed text this task searched for. It is handed to the adapter as its
         * match length.
         */
        int queryLength = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            // executeOnExecutor receives the String[] built in searchSuggestions as its varargs
            // array, so that same array arrives here and the cast holds.
            return autocomplete((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSuggestions((ArrayList<Suggestion>) result);
        }

        @Override
        protected void onPreExecute() {
            Utility.showView(progressBar);
            Utility.hideView(clearButton);
            super.onPreExecute();
        }

        protected ArrayList<Suggestion> autocomplete(String... params) {

            // Stays null when the autocomplete call throws, and null is passed on to
            // showSuggestions.
            ArrayList<Suggestion> suggestions = null;
            try {
                queryLength = params[0].length();
                suggestions = Utility.autocomplete(params[0], params[1], params[2]);
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
            return suggestions;
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        protected void showSuggestions(ArrayList<Suggestion> suggestions) {
            super.onPostExecute(suggestions);

            // The default sections are hidden even when no suggestions came back. Only a non-null
            // list replaces the adapter, so a failed search leaves the earlier adapter in place.
            Utility.hideView(progressBar);
            Utility.showView(clearButton);
            Utility.hideView(locationContainer);
            Utility.hideView(favContainer);
            Utility.hideView(findViewById(R.id.fragment_container));
            suggestionTask.cancel(true);
            if (suggestions != null) {
                SuggestionAdapter adapter = new SuggestionAdapter(LocationSuggestionActivityM.this, R.layout.item_suggestion,
                        suggestions);
                adapter.setMatchLength(this.queryLength);
                suggestionList.setAdapter(adapter);
            }
        }

    }
}
