/*
 * Base for data-bound ticketing screens. onCreate builds the ticketing dependency graph and runs
 * the subclass view setup. It then either restarts the whole process when the subclass reports an
 * invalid session, or binds the layout, creates the presenter and passes the merged saved state
 * and intent extras to the navigation handler. Later lifecycle, back, permission and
 * activity-result callbacks are forwarded to that handler. The restarting flag stops the pause,
 * resume and destroy forwarding once a rebirth has been triggered.
 */
package com.ralrobex.ticketing;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.ralrobex.LannenoBaseActivity;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.ticketing.di.component.TicketingComponent;
import com.ralrobex.ticketing.di.component.TicketingModule;

/**
 * T is the generated binding class for the layout from getLayoutId. Subclasses supply the module,
 * layout, session check, presenter and agency through the abstract methods.
 */
public abstract class TicketBaseActivity<T extends ViewDataBinding> extends LannenoBaseActivity {

    /**
     * Stays null when ComponentLocator has no ticketing component, so subclass code reading it
     * must handle null.
     */
    protected TicketingComponent activityComponent;

    /**
     * Assigned only in bindLayout, so it is null during setUpViews, and for the whole life of an
     * activity whose session was invalid.
     */
    public T binding;

    // set while the process is being restarted; the handler callbacks are then skipped
    public boolean restarting  = false;

    public abstract TicketingModule getActivityModule();

    public abstract Integer getLayoutId();


    public abstract void setUpViews();


    public abstract boolean isSessionValid();


    protected abstract void initPresenter();


    public abstract Agency2 getCompany();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before setUpViews and initPresenter so that activityComponent is already available
        // to them.
        buildComponent();

        // Runs before the session check and before bindLayout, so it must not rely on binding.
        setUpViews();
        if (!isSessionValid()) {
            // Set before the rebirth so that onResume, onPause and onDestroy skip the navigation
            // handler, whose initState is not called on this path.
            restarting = true;
            ProcessPhoenix.triggerRebirth(this);
        } else {

            bindLayout();

            initPresenter();

            // Intent extras override saved values with the same key; see mergeExtras.
            getNavigationHandler().initState(mergeExtras(savedInstanceState));
        }

    }


    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setVariable(BR.item, getNavigationHandler());
        // With no company the title is "Ticket"; with a company named "Abc" it becomes "Abc
        // Ticket". getCompany may be evaluated twice here.
        binding.setVariable(BR.title, onPendingTicket() == null ? "Ticket" : onPendingTicket() + " Ticket");
    }


    protected final void buildComponent() {
        // The builder obtained from this component yields the activity-scoped component of the
        // di.component package, configured with the subclass module; getActivityModule is called
        // only when a component was found.
        com.ralrobex.ticketing.di.TicketingComponent component = ComponentLocator.getComponent(com.ralrobex.ticketing.di.TicketingComponent.class);
        if (component != null) {
            activityComponent = component.getD2TicketingActivitySC_Builder().D2TicketingActivitySCM(getActivityModule()).build();
        }
    }


    /**
     * Deep-link data wins over the extra. A URI containing "nmmt/ticket" gives NMMT, else one
     * containing "best/ticket" gives BEST, so a URI containing both gives NMMT. Otherwise the
     * "company" string extra is looked up by name.
     */
    protected Agency2 resolveCompany() {
        Uri data = getIntent().getData();
        return (data != null && data.toString().contains("nmmt/ticket")) ? Agency2.NMMT :
                (data != null && data.toString().contains("best/ticket")) ? Agency2.BEST :
                        Agency2.findByName(getIntent().getStringExtra("company"));
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!restarting) {
            getNavigationHandler().onHide();
        }
    }


    @Override
    protected void onDestroy() {

        // Skipped when the activity is destroyed only to be recreated for a configuration change,
        // and during a restart.
        if (!isChangingConfigurations() && !restarting) {
            getNavigationHandler().onShow();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!restarting) {
            getNavigationHandler().onLeave();
        }
    }

    @Override
    public void onBackPressed() {
        // Notified before super finishes the activity.
        getNavigationHandler().onEnter();
        super.onBackPressed();
    }

    private Bundle mergeExtras(Bundle savedInstanceState) {
        // The saved bundle itself is modified and returned, and putAll lets an intent extra
        // replace a saved value with the same key. With no saved state the intent's extras bundle
        // is returned directly, and with neither the result is null.
        Bundle args = savedInstanceState;

        if (this.getIntent().getExtras() != null) {
            if (args == null) {
                args = this.getIntent().getExtras();
            } else {
                args.putAll(this.getIntent().getExtras());
            }
        }
        return args;
    }

    private String onPendingTicket() {
        return getCompany() == null ? null : getCompany().getCompanyName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base class has handled the result.
        getNavigationHandler().onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 168 is forwarded whatever the result code.
            case 168:
                getNavigationHandler().onActivityResult(requestCode, resultCode, data);
                break;
        }


        // For request code 3, RESULT_OK leads to onForeground and RESULT_CANCELED to onBackground;
        // any other result code for it is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    getNavigationHandler().onForeground();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 3:
                    getNavigationHandler().onBackground();
                    break;
            }
        }
    }


}
