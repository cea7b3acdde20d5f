package com.ralrobex.ticketing.routeselection;

import android.os.Bundle;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.R;
import com.ralrobex.ticketing.TicketBaseActivity;
import com.ralrobex.ticketing.binding.TicketRouteSelectionActivityBinding;
import com.ralrobex.ticketing.di.component.TicketingModule;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Inject;

/**
 * Route search screen. Both injected fields stay null until setUpViews runs with an
 * activity component, and TicketRouteSelectionActivityInjector fills them.
 */
public class TicketRouteSelectionActivity extends TicketBaseActivity<TicketRouteSelectionActivityBinding> {

    /**
     * The VM for this activity.
     */
    @Inject
    RouteSearchViewModel routeSearchViewModel;

    /**
     * The config for our ticketing system.
     */
    @Inject
    Agency2 ticketConfig;

    @Override
    protected void onCreate(Bundle path) {
        super.onCreate(path);
    }

    @Override
    public void setUpViews() {
        // Without an activity component, injection is skipped and isSessionValid reports false.
        if (activityComponent != null)
            activityComponent.inject(this);
    }

    @Override
    public boolean isSessionValid() {
        // True only once injection has supplied a config.
        return ticketConfig != null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.l1_a_activity_ticket_route_selection;
    }

    @Override
    public Agency2 getCompany() {
        return ticketConfig;
    }

    @Override
    public TicketingModule getActivityModule() {
        return new TicketingModule(this);
    }

    @Override
    protected void initPresenter() {
        // The toolbar must become the support action bar first, because the calls below act on the
        // bar this returns.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back);
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return routeSearchViewModel;
    }
}
