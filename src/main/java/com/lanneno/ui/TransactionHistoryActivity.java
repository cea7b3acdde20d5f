/*
 * Shows the user's bookings in a two-tab pager (current and all) and a filter panel with five
 * checkboxes. The public boolean fields hold the checkbox states from the last time the panel was
 * opened or applied. Cancel restores the boxes to those states, and Done saves the current boxes
 * into the fields. allSelected records whether all five were on at the last apply, and it decides
 * which filter icon is shown. When the current-bookings fragment reports that it has nothing to
 * show, the indicator switches to the all-bookings tab.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.transactions.adapter.MyBookingsPagerAdapter;
import com.lanneno.transactions.ui.CurrentBookingsFragment;
import com.lanneno.transactions.utils.MyBookingsConstants;
import com.lanneno.ui.utils.MyBookingsTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryActivity extends CitrusBaseActivity implements View.OnClickListener, CurrentBookingsFragment.NoCurrentBookingsListener {

    private CheckBox bestCheckBox, successfulCheckBox, failedCheckBox;
    private CheckBox metroCheckBox, nmmtCheckBox;
    private ViewPager pager;
    private MyBookingsPagerAdapter pagerAdapter;
    private MyBookingsTabPageIndicator tabIndicator;
    private Boolean allSelected;
    private ImageButton filterButton;
    private LinearLayout filtersLayout;
    private TextView cancelView, doneView;
    /**
     * These fields default to false, and they only change when the panel is opened or a valid Done
     * is applied.
     */
    public boolean bestChecked = false, metroChecked, nmmtChecked, successfulChecked, failedChecked;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        setupActionBar();
        // allSelected is a Boolean that stays null until this line runs, after bindViews.
        allSelected = true;
    }

    private void bindViews() {
        setContentView(R.layout.activity_transactions_history);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        filtersLayout = (LinearLayout) findViewById(R.id.ll_filters);
        filterButton = (ImageButton) findViewById(R.id.transaction_history_button);
        cancelView = (TextView) findViewById(R.id.tv_filter_cancel);
        doneView = (TextView) findViewById(R.id.tv_filter_done);
        metroCheckBox = (CheckBox) findViewById(R.id.checkboxMetro);
        nmmtCheckBox = (CheckBox) findViewById(R.id.checkboxNmmt);
        bestCheckBox = (CheckBox) findViewById(R.id.checkboxBest);
        successfulCheckBox = (CheckBox) findViewById(R.id.checkboxSuccessful);
        failedCheckBox = (CheckBox) findViewById(R.id.checkboxFailed);
        pager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (MyBookingsTabPageIndicator) findViewById(R.id.indicator);

        filterButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        filterButton.setVisibility(View.GONE);

        setupPager();
    }

    private void setupPager() {
        List<MyBookingsConstants.TransactionHistoryTabs> tabs = new ArrayList<>();

        tabs.add(MyBookingsConstants.TransactionHistoryTabs.CURRENT_BOOKINGS);
        tabs.add(MyBookingsConstants.TransactionHistoryTabs.ALL_BOOKINGS);

        pagerAdapter = new MyBookingsPagerAdapter(getSupportFragmentManager(), tabs, R.id.pager);
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count (2), so both tab fragments stay alive while the
        // user switches between them.
        pager.setOffscreenPageLimit(tabs.size());
        tabIndicator.setViewPager(pager);
        tabIndicator.refreshTabs();
    }


    private void setupActionBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void applyFilters() {
        // The fields are only updated once this check passes; with nothing checked the
        // panel simply stays open.
        if(!metroCheckBox.isChecked() && !bestCheckBox.isChecked() && !nmmtCheckBox.isChecked() && !successfulCheckBox.isChecked() && !failedCheckBox.isChecked()){
            Utils.showToast(this,"Select atleast one option");
        }else {
            metroChecked = metroCheckBox.isChecked();
            nmmtChecked = nmmtCheckBox.isChecked();
            bestChecked = bestCheckBox.isChecked();
            successfulChecked = successfulCheckBox.isChecked();
            failedChecked = failedCheckBox.isChecked();

            filtersLayout.setVisibility(View.GONE);

            // The icon is updated unless all five are checked and allSelected is already true. If
            // all five are checked after a partial filter, allSelected becomes true and the plain
            // icon is shown. If any box is unchecked, allSelected becomes false and the applied
            // icon is shown.
            if (!(metroChecked && bestChecked && nmmtChecked && successfulChecked && failedChecked) || !allSelected) {
                if ((metroChecked && nmmtChecked && bestChecked && successfulChecked && failedChecked)){
                    allSelected = true;
                    filterButton.setImageResource(R.drawable.ic_filter_list_white_24dp);
                }
                else {
                    allSelected = false;
                    filterButton.setImageResource(R.drawable.ic_indicator_filter_applied);
                }
            }
        }
    }

    /**
     * The filter button and Cancel both call this method. When the panel is open, it puts the
     * boxes back to the saved fields and hides the panel. When the panel is closed, it saves the
     * current boxes into the fields before showing the panel, so a later cancel can restore them.
     */
    private void toggleFilterPanel() {
        if (filtersLayout.getVisibility() == View.VISIBLE) {
            bestCheckBox.setChecked(bestChecked);
            metroCheckBox.setChecked(metroChecked);
            nmmtCheckBox.setChecked(nmmtChecked);
            successfulCheckBox.setChecked(successfulChecked);
            failedCheckBox.setChecked(failedChecked);
            filtersLayout.setVisibility(View.GONE);
        } else {
            bestChecked = bestCheckBox.isChecked();
            metroChecked = metroCheckBox.isChecked();
            nmmtChecked = nmmtCheckBox.isChecked();
            successfulChecked = successfulCheckBox.isChecked();
            failedChecked = failedCheckBox.isChecked();

            filtersLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item triggers a back press and then still falls through to the
                // superclass handler.
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transaction_history_button:
                toggleFilterPanel();
                break;

            case R.id.tv_filter_cancel:
                toggleFilterPanel();
                break;

            case R.id.tv_filter_done:
                applyFilters();
                break;

            default:
                break;
        }
    }

    @Override
    public void setNoCurrentBookingsView() {
        // Index 1 is ALL_BOOKINGS, following the tab order added in setupPager.
        tabIndicator.setCurrentItem(1);
    }
}
