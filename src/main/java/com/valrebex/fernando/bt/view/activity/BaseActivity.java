/*
 * Base for screens that use the support toolbar. During onCreate it injects its fields from the
 * application's component, turns the toolbar's home button into a back press, and swaps fragments
 * into a container with a back-stack entry. The module getters let subclasses build per-agency
 * modules for their own components, and each getter creates a fresh instance on every call.
 */
package com.valrebex.fernando.bt.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ralrobex.app.core.dagger2.modules.PenaltyModule;
import com.ralrobex.di.ComponentHost;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.di.BaseActivityComponent;
import com.valrebex.di.module.ActivityModule;
import com.valrebex.di.module.AppModule;
import com.valrebex.di.module.DomainHolder;
import com.valrebex.di.module.ServiceModule;
import com.valrebex.di.module.SessionModule;
import com.lanneno.R;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are injected here, so subclasses can use them only after calling super.onCreate.
        getApplicationComponent().inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // Handle item selection
        switch (item.getItemId()) {
            // This id is the up arrow that initToolbar enables, so tapping it behaves like the
            // back key.
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                // Any other item goes to the superclass, and its result is returned unchanged.
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    protected void initToolbar(Toolbar toolbar, int drawableId) {
        // setting the toolbar as the action bar
        if (toolbar != null) {
            // The support action bar exists only after this call, so the three calls below depend
            // on this order.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // drawableId replaces the default up-arrow icon.
            getSupportActionBar().setHomeAsUpIndicator(drawableId);
        }
    }

    protected void initToolbar(Toolbar toolbar) {
        // setting the toolbar as the action bar
        if (toolbar != null) {
            // The light back-arrow drawable becomes the up indicator.
            initToolbar(toolbar, R.drawable.ic_indicator_go_back_light);
        }
    }

    protected void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, and the class name becomes the
        // fragment's tag so it can be looked up by tag later.
        fragmentTransaction.replace(containerViewId, fragment,
                fragment.getClass().getName());
        // Because the back-stack entry is named after the class, a back press, including the home
        // button above, undoes this replacement.
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        // commit schedules the transaction rather than running it at once.
        fragmentTransaction.commit();
    }

    protected BaseActivityComponent getApplicationComponent() {
        // Both casts throw ClassCastException unless the Application implements ComponentHost and
        // its component is a BaseActivityComponent.
        return (BaseActivityComponent) ((ComponentHost) getApplication()).getComponent();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    /**
     * Each module getter wraps the given Agency2 in a new module on every call.
     */
    protected ServiceModule getTripModule(Agency2 agency) {
        return new ServiceModule(agency);
    }

    protected SessionModule getStopModule(Agency2 agency) {
        return new SessionModule(agency);
    }

    protected AppModule getTicketModule(Agency2 agency) {
        return new AppModule(agency);
    }

    protected DomainHolder getRouteModule(Agency2 agency) {
        return new DomainHolder(agency);
    }

    protected PenaltyModule getPenaltyModule(Agency2 agency) {
        return new PenaltyModule(agency);
    }
}
