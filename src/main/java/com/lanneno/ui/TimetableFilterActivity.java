/*
 * Lets the user edit a TimetableFilters object received in the launching intent under
 * "timetable_filters" and returns the edited object as the activity result. onCreate reads the
 * filters, binds the views and apply button, sets up the toolbar, and then builds two adapters
 * from the keys of the filter maps. Both adapters write each toggle straight into the maps held by
 * the shared filters field. Because of that, the apply button only has to send back that same
 * object. Leaving through back or the toolbar close icon sets no result data.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.lanneno.R;
import com.lanneno.model.TimetableFilters;
import com.lanneno.utils.WizRocketTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimetableFilterActivity extends BaseActivity {

    private static final String TAG = TimetableFilterActivity.class.getCanonicalName();

    /** Analytics client for the filter events; none is set here, so they are not sent. */
    private CleverTapAPI trackingScreen;
    private Button applyButton;
    private TimetableFilters filters;

    private Toolbar toolbar;

    private LinearLayout transfersLayout;
    private GridView transferButtonsGrid;
    private ListView filterOptionsList;
    private TransferButtonsAdapter transferAdapter;
    private FilterOptionsAdapter filterOptionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readFilters has to come before populateLists, because populateLists and both adapters
        // read the filters field.
        readFilters();
        bindViews();
        setupToolbar();
        populateLists();
    }

    private void readFilters() {
        if (getIntent().getExtras() != null) {
            // This key must match the one the apply button uses when it writes the result.
            filters = getIntent().getExtras().getParcelable("timetable_filters");
        }
    }

    private void bindViews() {

        setContentView(R.layout.activity_timetable_filter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        applyButton = (Button) findViewById(R.id.apply_button);

        transfersLayout = (LinearLayout) findViewById(R.id.lltransfers);
        transferButtonsGrid = (GridView) findViewById(R.id.grid_transfer_buttons);
        filterOptionsList = (ListView) findViewById(R.id.lv_filter_options);

        // No copy is built here: the object returned is the one the adapters have been changing in
        // place.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("timetable_filters", filters);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
    }

    private void populateLists() {
        // transfer numbers
        List<String> transferNumbers = new ArrayList<>(filters.getTransferNumbers().keySet());

        // The transfer section is shown only when there are two or more transfer keys; with zero
        // or one key the whole layout is hidden.
        if (transferNumbers.size() > 1) {
            // Keys are sorted as strings, so "10" comes before "2".
            Collections.sort(transferNumbers);
            transferAdapter = new TransferButtonsAdapter(transferNumbers);
            transferButtonsGrid.setAdapter(transferAdapter);
            transfersLayout.setVisibility(View.VISIBLE);

        } else {
            transfersLayout.setVisibility(View.GONE);
        }

        // filter options
        List<String> filterOptions = new ArrayList<>(filters.getFilterOptions().keySet());
        // The options are sorted the same way; unlike the transfer section, this list is always
        // shown, even when it is empty.
        Collections.sort(filterOptions);
        filterOptionsAdapter = new FilterOptionsAdapter(filterOptions);
        filterOptionsList.setAdapter(filterOptionsAdapter);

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
     * Both the back key and the toolbar home item end here, which finishes without calling
     * setResult.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows one circular button per sorted transfer key, and its selected state mirrors that key's
     * Boolean in the filters map.
     */
    private class TransferButtonsAdapter extends BaseAdapter {

        private List<String> options;

        public TransferButtonsAdapter(List<String> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TransferButtonHolder holder;

            // Standard view-holder reuse: the layout is inflated only when there is no view to
            // recycle, and the TextView is cached in the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_filter_button_circle_big, null);
                holder = new TransferButtonHolder();
                holder.button = (TextView) convertView.findViewById(R.id.circlebutton);
                convertView.setTag(holder);
            }
            else {
                holder = (TransferButtonHolder) convertView.getTag();
            }

            holder.button.setText("" + options.get(position));
            // The row position is stored as a string tag so the click listener can find the key:
            // position 2 gives tag "2", which is parsed back to options.get(2).
            holder.button.setTag("" + position);

            // The selected state is read from the map on every bind, so a recycled view never
            // keeps a previous row's state.
            if (filters.getTransferNumbers().get(options.get(position))) {
                holder.button.setSelected(true);
            }
            else {
                holder.button.setSelected(false);
            }

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());

                    // A tap toggles the map value: a selected button is set to false, and an
                    // unselected one is set to true. Only turning a filter on is tracked.
                    if (v.isSelected()) {
                        filters.getTransferNumbers().put(options.get(position), false);
                    } else {
                        WizRocketTracker.trackFilterSet(TimetableFilterActivity.this, trackingScreen, "Timetable Filter", options.get(position));
                        filters.getTransferNumbers().put(options.get(position), true);
                    }

                    // The grid redraws after the change, so getView applies the new map value
                    // through setSelected.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class TransferButtonHolder {
            public TextView button;
        }
    }

    /**
     * Shows one checkbox row per sorted filter-option key. Checking or unchecking a box writes
     * true or false for that key into the filters map.
     */
    private class FilterOptionsAdapter extends BaseAdapter {

        private List<String> options;

        public FilterOptionsAdapter(List<String> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FilterOptionHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_timetable_filter_options, null);
                holder = new FilterOptionHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkimage);
                holder.nameText = (TextView) convertView.findViewById(R.id.filter_name);
                convertView.setTag(holder);
            } else {
                holder = (FilterOptionHolder) convertView.getTag();
            }

            // set values in holder
            holder.nameText.setText("" + options.get(position));
            holder.nameText.setTag("" + position);
            // The tag is updated before setChecked. So if a listener left on a recycled row from
            // an earlier bind fires there, it parses the new position and writes the new row's own
            // value back under its own key.
            holder.checkBox.setTag("" + position);

            // setup CheckBox State
            if (filters.getFilterOptions().get(options.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //set position to the value in the tag
                    int position = Integer.parseInt(buttonView.getTag().toString());

                    // Checking sets the option to true and records a tracking event; unchecking
                    // sets it to false without one.
                    if (isChecked) {
                        WizRocketTracker.trackFilterSet(TimetableFilterActivity.this, trackingScreen, "Timetable Filter", options.get(position));
                        filters.getFilterOptions().put(options.get(position), true);
                    } else {
                        filters.getFilterOptions().put(options.get(position), false);
                    }
                }
            });

            return convertView;
        }

        class FilterOptionHolder {
            public CheckBox checkBox;
            public TextView nameText;
        }
    }

}
