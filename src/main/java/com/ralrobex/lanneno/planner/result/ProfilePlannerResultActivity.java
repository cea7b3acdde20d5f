/*
 * Results screen for a planner search. In initViews it registers and pulls the planner component,
 * injects the view model and the shared selection holder, and sets a click listener on the view
 * model. When a route is picked, the listener stores that route and the view model's search-time
 * text in the selection, then starts the details activity. The view model also acts as this
 * screen's navigation handler, and the listener is removed when the activity is destroyed.
 */
package com.ralrobex.lanneno.planner.result;

import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.di.ComponentLocator;
import com.lanneno.R;
import com.ralrobex.lanneno.databinding.ActivityPlannerResultBinding;
import com.ralrobex.lanneno.planner.ProfilePlannerBaseActivity;
import com.ralrobex.lanneno.planner.di.PlannerComponent;
import com.ralrobex.lanneno.planner.di.PlannerModule;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.result2.ProfilePlannerResultDetailsActivity;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Inject;

public class ProfilePlannerResultActivity extends ProfilePlannerBaseActivity<ActivityPlannerResultBinding> {
    @Inject
    ProfilePlannerResultViewModel viewModel;
    @Inject
    PlannerResultSelection selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.l0_acitivity_profile_planner_result;
    }

    @Override
    public void initViews() {
        // Registration must come before ComponentLocator.get, and injection must happen before
        // viewModel is touched on the next line.
        ComponentLocator.register(null, PlannerComponent.class, PlannerModule.class);
        ComponentLocator.get(PlannerComponent.class).inject(this);
        viewModel.setResultListener(new ProfilePlannerResultViewModel.ResultClickListener() {
            @Override
            public void onResultClicked(RouteSummary routeSummary) {
                Intent intent = new Intent(ProfilePlannerResultActivity.this, ProfilePlannerResultDetailsActivity.class);
                // Both values are written before startActivity, so they are already in place when
                // the next screen starts.
                selection.setSelection(routeSummary);
                selection.setLabel(viewModel.getSearchTimeText());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean shouldInit() {
        return true;
    }

    @Override
    protected void initViewModel() {
        // The toolbar becomes the action bar with its title hidden and a back-arrow home button.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return viewModel;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is an anonymous inner class that holds this activity, so clearing it keeps
        // the view model from referencing, or starting screens from, a destroyed activity.
        viewModel.setResultListener(null);
        super.onDestroy();
    }
}
