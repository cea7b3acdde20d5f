/*
 * Hosts the planner result detail screen: it binds its layout, gets its presenter and selection
 * store from the planner component, and lets the presenter hold a reference to it. initViews
 * injects the fields, shouldInit reports whether both arrived, and onCreate hands the activity to
 * the presenter through ActivityInjector. The presenter later calls the two measure methods to
 * work out the list's bottom padding.
 */
package com.ralrobex.lanneno.planner.result2;

import android.os.Bundle;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.lanneno.planner.ProfilePlannerBaseActivity;
import com.ralrobex.lanneno.planner.di.PlannerComponent;
import com.ralrobex.lanneno.planner.result.PlannerResultSelection;
import com.lanneno.R;
import com.ralrobex.lanneno.databinding.ActivityPlannerResultDetailBinding;
import com.ralrobex.ui.BaseActivity2;

import javax.inject.Inject;

public class ProfilePlannerResultDetailsActivity extends ProfilePlannerBaseActivity<ActivityPlannerResultDetailBinding> {
    @Inject
    ResultDetailsPresenter presenter;
    @Inject
    PlannerResultSelection plannerStore;

    private ActivityInjector injector;
    private int headerHeight;
    private int detailsHeight;

    @Override
    public Integer getLayoutId() {
        return R.layout.l1_acitivity_profile_planner_result_detail;
    }

    @Override
    public void initViews() {
        PlannerComponent component = ComponentLocator.get(PlannerComponent.class);
        if (component != null) {
            component.inject(this);
        }
    }

    @Override
    public boolean shouldInit() {
        return presenter != null && plannerStore != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is the ActivityInjector; if injection has not filled it by now, this step
        // is skipped and the presenter never receives the activity.
        injector = presenter;
        if (injector != null) {
            injector.inject(this);
        }

    }


    @Override
    protected void initViewModel() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    public int measureDetailsHeight() {
        // A spec of 0 is UNSPECIFIED with size 0, so the list reports the height it wants without
        // a parent limit; the result is also kept in detailsHeight.
        binding.legMapList.measure(0, 0);
        detailsHeight = binding.legMapList.getMeasuredHeight();
        return detailsHeight;
    }

    public int measureHeaderHeight() {
        // Measured the same unconstrained way, giving the toolbar's wanted height.
        binding.toolbar.measure(0, 0);
        headerHeight = binding.toolbar.getMeasuredHeight();
        return headerHeight;
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return presenter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public interface ActivityInjector {
        void inject(ProfilePlannerResultDetailsActivity activity);
    }

}
