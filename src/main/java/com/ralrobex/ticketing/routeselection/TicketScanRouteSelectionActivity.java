/*
 * Screen that hosts ScanRouteSelectionViewModel for picking a route from a wifi scan. setUpViews
 * first injects the activity's own fields, then injects the view model's launcher, so the
 * report-error button can open feedback. Without an activity component nothing is injected,
 * ticketConfig stays null and isSessionValid reports false.
 */
package com.ralrobex.ticketing.routeselection;

import android.os.Bundle;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.R;
import com.ralrobex.ticketing.TicketBaseActivity;
import com.ralrobex.ticketing.binding.TicketScanRouteSelectionActivityBinding;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.component.TicketingModule;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Inject;

public class TicketScanRouteSelectionActivity extends TicketBaseActivity<TicketScanRouteSelectionActivityBinding> {

    @Inject
    ScanRouteSelectionViewModel scanViewModel;

    @Inject
    Agency2 ticketConfig;

    @Override
    protected void onCreate(Bundle path) {
        super.onCreate(path);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.l1_a_activity_ticket_scan_route_selection;
    }

    @Override
    public void setUpViews() {
        if (activityComponent != null) {
            activityComponent.inject(this);

            // Must follow the activity injection, since scanViewModel is null until then; it goes
            // through the TicketingComponent from ComponentLocator rather than activityComponent.
            ComponentLocator.getComponent(TicketingComponent.class).inject(scanViewModel.launcher);
        }
    }

    @Override
    public boolean isSessionValid() {
        return ticketConfig != null;
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return scanViewModel;
    }

    @Override
    protected void initPresenter() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The light back indicator is used here, unlike the route search screen.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    @Override
    public Agency2 getCompany() {
        return ticketConfig;
    }

    @Override
    public TicketingModule getActivityModule() {
        return new TicketingModule(this);
    }
}
