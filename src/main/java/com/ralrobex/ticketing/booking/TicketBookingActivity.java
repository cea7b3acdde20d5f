/*
 * Hosts the ticket booking screen. It injects its presenter, agency and logger, then injects the
 * presenter's BookingSubmitter. It sets up the toolbar, and it routes results from the stop and
 * route pickers back into the presenter. The presenter also serves as the navigation handler, and
 * whether the session is valid depends on whether injection supplied an agency.
 */
package com.ralrobex.ticketing.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.ticketing.R;
import com.ralrobex.ticketing.TicketBaseActivity;
import com.ralrobex.ticketing.binding.TicketBookingBinding;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.di.component.TicketingModule;
import com.ralrobex.ui.BaseActivity2;
import com.zallevik.ITicketInfo;

import javax.inject.Inject;

public class TicketBookingActivity extends TicketBaseActivity<TicketBookingBinding> {
    @Inject
    BookingPresenter presenter;

    @Inject
    Agency2 agency;

    @Inject
    EventLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Nothing is injected while activityComponent is null, and then isSessionValid reports false.
     * The second inject needs presenter, so it must follow the first.
     */
    @Override
    public void setUpViews() {
        if (activityComponent != null) {
            activityComponent.inject(this);
            ComponentLocator.getComponent(TicketingComponent.class).inject(presenter.wifiHelper);
        }
    }

    @Override
    public boolean isSessionValid() {
        // Valid only once injection has set agency.
        return agency != null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.l1_activity_ticket_booking;
    }

    @Override
    public TicketingModule getActivityModule() {
        return new TicketingModule(this);
    }

    @Override
    public Agency2 getCompany() {
        return agency;
    }

    @Override
    protected void initPresenter() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies pending binding changes at once on resume, so fields the presenter changed
        // meanwhile show up without waiting a frame.
        binding.executePendingBindings();
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);

        // With an OK result, 8001 swaps the stops and 8002 loads the route from the returned
        // ticket info. Each first marks the session as not loaded. A result code of 1 instead goes
        // straight to a booking request.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 8001:
                    presenter.setUpDirection();
                    presenter.resetTicketSelection();
                    break;

                case 8002:
                    // Expects the result intent to carry the "TICKETINFO" extra, and ticketInfo is
                    // used without a null check.
                    ITicketInfo ticketInfo = i.getParcelableExtra("TICKETINFO");
                    presenter.setUpDirection();
                    presenter.onRouteSelected(ticketInfo.getRoute());
                    break;
            }
        } else if (resultCode == 1) {
            presenter.onRequestBooking();
        }
    }

}
