/*
 * Shows a searchable list of agencies passed in by the launching intent and returns the tapped one
 * to the caller as a result. onCreate reads the "agencies" extra and builds the layout and the
 * toolbar search bar. It then binds an AgencyAutoCompleteAdapter when the list is non-empty, and
 * otherwise hides the list. Each text edit toggles the clear button and sends the query to the
 * adapter's filter, which calls back into onFilterResults to set the list's visibility and left
 * padding. Scrolling or pausing hides the soft keyboard.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.lanneno.R;
import com.lanneno.adapter.AgencyAutoCompleteAdapter;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.util.List;

public class AgencySuggestionsTimetableActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AgencyAutoCompleteAdapter.OnFilterResultListener {

    private static final String TAG = AgencySuggestionsTimetableActivity.class.getCanonicalName();
    private Toolbar toolbar;

    private EditText searchEditText;
    private ImageView clearButton;
    private ListView agencyList;
    private AgencyAutoCompleteAdapter adapter;

    private List<Agency> agencies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadExtras must run before setupAgencyList, which decides on the agencies field, and
        // initViews must run before it too because setupAgencyList touches agencyList.
        loadExtras();
        initViews();
        setupAgencyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        // Stays null when the intent carries no extras, and setupAgencyList then hides the list.
        agencies = bundle.getParcelableArrayList("agencies");
    }

    private void initViews() {
        setContentView(R.layout.activity_agency_suggestions_timetable);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        agencyList = (ListView) findViewById(R.id.list_agencies);
        agencyList.setOnScrollListener(this);

        setupSearchBar();
    }

    private void setupSearchBar() {
        // Both views are looked up inside the toolbar, so the layout must place them there.
        searchEditText = (EditText) toolbar.findViewById(R.id.edittext_agency_suggestion);
        clearButton = (ImageView) toolbar.findViewById(R.id.img_agency_suggestions_cross_btn);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_holo);
        // set clear button state to gone
        clearButton.setVisibility(View.GONE);

        searchEditText.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No result is set on this path, so the caller sees RESULT_CANCELED.
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ties the clear button to the text: typing "a" shows it, and deleting back to empty hides
        // it again.
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        filterAgencies(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void filterAgencies(Editable s) {
        // adapter is null when no agencies were passed, so typing then filters nothing. The
        // adapter's filter reads its query back as a String.
        if (null != adapter) {
            adapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting the text to "" fires afterTextChanged, which hides this button and refilters
            // with an empty query.
            case R.id.img_agency_suggestions_cross_btn:
                // clear text field on click of cross btn
                searchEditText.setText("");
                break;
        }
    }

    private void setupAgencyList() {
        // A null or empty list leaves adapter null, and the item click listener is never
        // registered.
        if (null != agencies && agencies.size() > 0) {
            bindAdapter();
        } else {
            hideAgencyList();
        }
    }

    private void bindAdapter() {
        adapter = new AgencyAutoCompleteAdapter(this, agencies);
        agencyList.setAdapter(adapter);
        // Item clicks are registered only here, so onItemClick always runs with a non-null
        // adapter.
        agencyList.setOnItemClickListener(this);
    }

    private void hideAgencyList() {
        agencyList.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TransUtils.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes the adapter's filteredAgencies, the rows currently shown after
        // filtering, not the full agencies list; the caller reads the pick under "agency".
        intent.putExtra("agency", adapter.filteredAgencies.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFilterResults(int resultCount, CharSequence searchQuery) {
        Log.d(">>>>>>>>>>>>>>>>>", "Posting results" + resultCount);
        // Zero matches hide the list only for a non-empty query; zero matches with an empty query
        // leave visibility as it was.
        if (resultCount == 0) {
            if (searchQuery != null && searchQuery.length() != 0) {
                agencyList.setVisibility(View.GONE);
                agencyList.setPadding(0, 0, 0, 0);
            }
        } else if (resultCount > 0) {
            if (searchQuery == null || searchQuery.length() == 0) {
                agencyList.setVisibility(View.VISIBLE);
                agencyList.setPadding(0, 0, 0, 0);
            } else {
                // With a query, the rows are indented by 56 dp converted to pixels; an empty query
                // resets the padding to 0.
                agencyList.setPadding(Utils.getDpInPxUnits(this, 56), 0, 0, 0);
                agencyList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state, including the start of a drag, hides the keyboard.
        TransUtils.hideKeyboard(this, getCurrentFocus());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
