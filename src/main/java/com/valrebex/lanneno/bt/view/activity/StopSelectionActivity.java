/*
 * Hosts the stop picker. It reads "TAG" and "COMPANY" from the launching intent, builds a
 * component from the company for getComponent to offer, and shows StopSelectionFragment with the
 * same extras. A picked route or stop is returned as RESULT_OK under "STOPINFO" in the launching
 * intent, so the caller tells them apart by type. Pressing back returns RESULT_CANCELED with no
 * data.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.di.ComponentHost;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.di.StopSelectionFragmentComponent;
import com.valrebex.di.StopSelectionInjector;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.valrebex.lanneno.bt.view.fragment.StopSelectionFragment;
import com.valrebex.lanneno.dl.model.Route;
import com.zallevik.IStop;
import com.lanneno.R;

/**
 * The station/stop picker activity, containing the StopSelectionFragment.
 */
public class StopSelectionActivity extends BaseActivity implements ComponentHost, StopSelectionFragment.StopSelectionCallback {
    private StopSelectionInjector stopComponent;
    private String tag;
    private Agency2 company;

    @Override
    public Object getComponent() {
        return getStopComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initComponent, since the component's module is built from the company
        // set here.
        loadExtras();
        setContentView(R.layout.activity_stop_selection);
        initComponent();
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(R.id.fragmentContainer, StopSelectionFragment.newInstance(getIntent().getExtras()));
        }
    }

    private void initComponent() {
        this.stopComponent = StopSelectionFragmentComponent.builder()
                .component(this.getApplicationComponent())
                .activityModule(this.getActivityModule())
                .sessionModule(this.getStopModule(this.company))
                .build();
    }

    public StopSelectionInjector getStopComponent() {
        return stopComponent;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, StopSelectionActivity.class);
    }

    @Override
    public void onRouteSelected(Route route) {
        Intent intent = getIntent();
        intent.putExtra("STOPINFO", route);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStopSelected(IStop stop) {

        Intent intent = getIntent();
        intent.putExtra("STOPINFO", stop);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, tag and company stay null.
        if (bundle != null) {
            tag = bundle.getString("TAG");
            this.company = (Agency2) bundle.getSerializable("COMPANY");
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that the caller gets an explicit cancel result.
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }
}
