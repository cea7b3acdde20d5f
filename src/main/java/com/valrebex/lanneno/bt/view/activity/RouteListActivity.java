/*
 * Route list screen that reads the Agency2 passed as "COMPANY" and builds a dependency component
 * from it, offering that component to others through getComponent.
 */
package com.valrebex.lanneno.bt.view.activity;

import android.os.Bundle;

import com.ralrobex.di.ComponentHost;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.di.RouteListFragmentComponent;
import com.valrebex.di.TripComponentMarker;
import com.valrebex.fernando.bt.view.activity.BaseActivity;
import com.valrebex.lanneno.bt.view.fragment.RouteListFragment;
import com.lanneno.R;

public class RouteListActivity extends BaseActivity implements ComponentHost, RouteListFragment.RouteListListener {

    private TripComponentMarker routeComponent;
    private Agency2 company;

    @Override
    public Object getComponent() {
        // Returns null until onCreate has run initComponent.
        return getRouteComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        // Read before initComponent, which hands the company to getRouteModule; with no such extra
        // it stays null.
        this.company = (Agency2) getIntent().getSerializableExtra("COMPANY");
        initComponent();
    }

    private void initComponent() {
        // Built anew on each onCreate, including after recreation.
        this.routeComponent = RouteListFragmentComponent.builder()
                .component(this.getApplicationComponent())
                .activityModule(this.getActivityModule())
                .domainHolder(this.getRouteModule(this.company))
                .build();
    }

    public TripComponentMarker getRouteComponent() {
        return routeComponent;
    }

}
