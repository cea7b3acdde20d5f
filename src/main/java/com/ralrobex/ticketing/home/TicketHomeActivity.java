/*
 * Ticketing home screen. It registers the ticketing component and injects itself, the scan view
 * model and that model's sync helper. It then blocks touches and starts the location check, which
 * leads to a ticket sync and a bus scan. The pending-ticket callback lifts the touch block once
 * the check reports back, the scan view model serves as navigation handler, and the toolbar gets
 * an up arrow.
 */
package com.ralrobex.ticketing.home;

import android.os.Bundle;
import android.view.WindowManager;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.ticketing.R;
import com.ralrobex.ticketing.TicketBaseActivity;
import com.ralrobex.ticketing.binding.ActivityTicketingHomeBinding;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.TicketingModule;
import com.ralrobex.ui.BaseActivity2;
import com.zallevik.ticket.PendingTicketPresenter;

import javax.inject.Inject;

public class TicketHomeActivity extends TicketBaseActivity<ActivityTicketingHomeBinding>
        implements PendingTicketPresenter.PendingTicketListener{

    @Inject
    TicketScanViewModel scanViewModel;

    @Inject
    Agency2 ticketType;

    @Inject
    EventLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ignore touches until the pending ticket check reports back
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The listener is set before the location check because SyncHelper.sync passes it to the
        // pending-ticket check, and onPendingTicket is what clears the touch block.
        scanViewModel.setSyncListener(this);
        // stopScanning only asks the permission handler to check location with the scan callback;
        // when location is ready, that callback calls rescan.
        scanViewModel.stopScanning();
    }

    @Override
    public void setUpViews() {
        // The TicketingComponent must be registered before the getComponent call below. The view
        // model's own lookups in scanWifi and the stops subscriber also depend on it.
        initComponent(ticketType);
        buildComponent();
        activityComponent.inject(this);
        activityComponent.inject(scanViewModel);

        TicketingComponent component=ComponentLocator.getComponent(TicketingComponent.class);
        // Fills syncHelper.syncer, which SyncHelper.sync needs before it can run.
        component.inject(scanViewModel.syncHelper);
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    private void initComponent(Agency2 company) {
        // Falls back to resolveCompany when no agency was passed in.
        if(company == null) company = resolveCompany();
        ComponentLocator.setComponent(null, TicketingComponent.class, new TicketingModule(company));
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.l0__activity_ticketing_home;
    }

    @Override
    public Agency2 getCompany() {
        return ticketType;
    }

    @Override
    public com.ralrobex.ticketing.di.component.TicketingModule getActivityModule() {
        return new com.ralrobex.ticketing.di.component.TicketingModule(this);
    }

    @Override
    protected void initPresenter() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return scanViewModel;
    }

    @Override
    public void onPendingTicket() {
        // accept touches again
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
