/*
 * Shows every PassCatalog.PassItem value in a single-choice list. When a row or its radio button
 * is tapped, the activity marks that row in the adapter, returns the item to the caller under
 * "selected_pass_type" with RESULT_OK, and closes. Click listeners are attached as each row view
 * is attached to the window, not by the adapter, so the handler reads the row's adapter position
 * at the moment of the tap.
 */
package com.lanneno.agency.best;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanneno.R;
import com.lanneno.agency.best.dailypass.adapter.PassTypeSelectionAdapter;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.ralrobex.domain.pass.PassCatalog;

import java.util.Arrays;

/**
 * Lists the daily pass types to choose from; a tap checks the row and returns its type to the
 * caller as "selected_pass_type".
 */
public class BestSelectionActivity extends BestBaseActivity {

    private RecyclerView rvSelection;
    private PassTypeSelectionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_selection);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
        rvSelection = (RecyclerView) findViewById(R.id.rv_selection);
        rvSelection.setLayoutManager(new LinearLayoutManager(this));
        // The list follows the enum's declaration order, so each position maps to exactly one
        // PassItem value.
        mAdapter = new PassTypeSelectionAdapter(this, Arrays.asList(PassCatalog.PassItem.values()));
        rvSelection.setAdapter(mAdapter);
        rvSelection.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up when the tap happens rather than when the view
                        // is attached, because RecyclerView can rebind a recycled view to a
                        // different row.
                        onPassTypeSelected(rvSelection.getChildAdapterPosition(view));
                    }
                };
                view.setOnClickListener(listener);
                // The radio button takes its own clicks, so it gets the same listener as the row.
                view.findViewById(R.id.rb).setOnClickListener(listener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    private void onPassTypeSelected(int position) {
        // getChildAdapterPosition gives NO_POSITION for a view that has no current adapter
        // position, so such a tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mAdapter.mSelectedItem = position;
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("selected_pass_type", mAdapter.mItems.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
