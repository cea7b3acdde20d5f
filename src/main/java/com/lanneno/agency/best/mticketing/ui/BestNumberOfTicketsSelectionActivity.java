/*
 * Shows a fixed list of ticket counts from 1 to 3 and returns the tapped count to the calling
 * activity. A tap logs a CleverTap event, puts the count as a string extra under
 * "numberOfTickets", sets RESULT_OK and finishes. The toolbar's close icon goes through
 * onBackPressed, so that path finishes without setting a result.
 */
package com.lanneno.agency.best.mticketing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.adapter.NumberOfTicketsAdapter;
import com.lanneno.event.clevertap.CleverTapTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BestNumberOfTicketsSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lvNumberOfTickets;

    private NumberOfTicketsAdapter numberOfTicketsAdapter;

    /**
     * Backs both the adapter rows and the lookup in onItemClick, so a click position indexes the
     * same string that row displays.
     */
    private List<String> numbers;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_numoftickets_selection);

        lvNumberOfTickets = (ListView) findViewById(R.id.listNumberOfTickets);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        numbers = new ArrayList<String>();
        numbers.add("1");
        numbers.add("2");
        numbers.add("3");


        numberOfTicketsAdapter = new NumberOfTicketsAdapter(this, numbers);

        lvNumberOfTickets.setAdapter(numberOfTicketsAdapter);

        lvNumberOfTickets.setOnItemClickListener(this);

        initToolbar();
    }

    /**
     * Hides the title and turns the home slot into a close icon; onOptionsItemSelected routes that
     * icon to onBackPressed.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HashMap<String,String> properties = new HashMap<>();
        // For example, tapping the second row gives position 1, so the event carries
        // "NumberOfTickets: 2" and the result extra is "2".
        properties.put("extra_param_1", "NumberOfTickets: " + numbers.get(position));
        CleverTapTracker.with(this).track("Best_MTicket_Number_Of_tickets_Clicked",
                BestNumberOfTicketsSelectionActivity.class.getName(),
                "UI", properties);

        Intent i = new Intent();
        // The count is sent as a String, so the caller has to parse it if it needs a number.
        i.putExtra("numberOfTickets", numbers.get(position));
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean followed = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Makes the toolbar icon take the same exit path as the hardware back button.
                onBackPressed();
                break;

            default:
                followed = super.onOptionsItemSelected(item);
                break;
        }
        return followed;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
