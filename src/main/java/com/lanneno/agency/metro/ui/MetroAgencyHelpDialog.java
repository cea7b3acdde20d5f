/*
 * Shows a title-less dialog that lists the given help messages, one per row, in a vertical
 * RecyclerView backed by SimpleAdapter.
 */
package com.lanneno.agency.metro.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.lanneno.R;

public class MetroAgencyHelpDialog extends Dialog {

    public MetroAgencyHelpDialog(Context context, String[] messages) {
        super(context);
        setupUI(context, messages);
    }

    private void setupUI(Context context, String[] messages) {
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_metro_agency_help);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialogAgencyHelp_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each array element becomes one row, and the adapter keeps the array reference itself.
        SimpleAdapter adapter = new SimpleAdapter(context, messages);
        recyclerView.setAdapter(adapter);
    }
}
