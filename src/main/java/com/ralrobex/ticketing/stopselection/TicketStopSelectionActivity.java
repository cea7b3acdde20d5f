/*
 * The stop-selection screen, whose layout binding holds a toolbar and the stop list. setUpViews
 * runs injection to fill the presenter and repository, and onCreate hands the stop list's
 * RecyclerView to the presenter when one is present. The injected repository doubles as the
 * session check and the company, and the presenter serves as the navigation handler.
 */
package com.ralrobex.ticketing.stopselection;

import android.os.Bundle;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.R;
import com.ralrobex.ticketing.TicketBaseActivity;
import com.ralrobex.ticketing.binding.TicketStopSelectionBinding;
import com.ralrobex.ticketing.di.component.TicketingModule;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Inject;

public class TicketStopSelectionActivity extends TicketBaseActivity<TicketStopSelectionBinding> {

  @Inject
  StopSelectionPresenter presenter;

  @Inject
  Agency2 ticketRepository;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter stays null when injection did not happen, for example if no activity component
    // exists.
    if (presenter != null) {
      presenter.setRecyclerView(binding.stopList);
    }
  }

  @Override
  public Integer getLayoutId() {
    return R.layout.l1_b_activity_ticket_stop_selection;
  }

  @Override
  public boolean isSessionValid() {
    // A session counts as valid exactly when the repository was injected.
    return ticketRepository != null;
  }

  @Override
  public Agency2 getCompany() {
    return ticketRepository;
  }

  @Override
  public TicketingModule getActivityModule() {
    return new TicketingModule(this);
  }

  @Override
  public void setUpViews() {
    // Injection runs only when the base activity has built a component; otherwise both fields stay
    // null.
    if (activityComponent != null) {
      activityComponent.inject(this);
    }
  }

  @Override protected void initPresenter() {
    // Shows the toolbar's up button with the dismiss icon.
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
  }

  @Override
  public BaseActivity2 getNavigationHandler() {
    return presenter;
  }

}
