/*
 * Hosts the e-challan home screen. It builds an EchallanHomeViewModel around a navigator for this
 * activity, binds it into the layout, sets up the toolbar, then forwards lifecycle events to the
 * view model that getNavigationHandler returns. The view model must exist before the binding and
 * before any lifecycle callback, because both read it.
 */
package com.lanneno.eChallan;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.ralrobex.LannenoBaseActivity;
import com.ralrobex.ui.BaseActivity2;
import com.lanneno.R;
import com.lanneno.databinding.EchallanHomeBinding;

public class EchallanHomeActivity extends LannenoBaseActivity{

    private EchallanHomeViewModel viewModel;
    private EchallanHomeBinding binding;
    private final String title = "Mumbai Traffic Police";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
        initBinding();
        setupActionBar();
        // Saved state and intent extras are merged before initState; when both exist, intent
        // extras overwrite saved keys with the same name.
        getNavigationHandler().initState(withIntentExtras(savedInstanceState));
    }

    private void initViewModel() {
        viewModel = new EchallanHomeViewModel(new EchallanNavigator(this), title);
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_echallan_home);
        // Binds the view model under variable id 104, the value that
        // EchallanHomeViewModel.getBindingVariable returns.
        binding.setVariable(104, getNavigationHandler());
        binding.setVariable(182, "E-Challan");
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return viewModel;
    }

    private Bundle withIntentExtras(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = null;
        }
        if (getIntent().getExtras() != null) {
            if (bundle == null) {
                bundle = getIntent().getExtras();
            } else {
                bundle.putAll(getIntent().getExtras());
            }
        }
        return bundle;
    }

    @Override public void onResume() {
        super.onResume();
        // On the view model, onHide re-enables submit and reloads the recent-number list, so
        // returning to this screen refreshes it.
        getNavigationHandler().onHide();
    }

    @Override protected void onDestroy() {
        getNavigationHandler().onShow();
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        getNavigationHandler().onLeave();
    }

    @Override public void onBackPressed() {
        getNavigationHandler().onEnter();
        super.onBackPressed();
    }

    protected void setupActionBar() {
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }
}
