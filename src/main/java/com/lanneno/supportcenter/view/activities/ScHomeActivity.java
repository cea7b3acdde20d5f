package com.lanneno.supportcenter.view.activities;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.view.presenter.HomeViewModel;
import com.lanneno.ui.LannenoApplication;

import javax.inject.Inject;

/**
 * Support center home screen. It only sets up the layout and toolbar; all actions go through the
 * injected view model.
 */
public class ScHomeActivity extends BestBaseActivity {


    @Inject
    HomeViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LannenoApplication) getApplication()).getSupportCenterConfig().subcomponentBuilder()
                .providerModule(new ProviderModule(this)).build()
                .inject(this);

        // 104 is the binding variable id of the view model
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sc_home_activity);
        // viewModel is non-null here only because the component injected it above. Binding before
        // injection would hand the layout null.
        binding.setVariable(104, viewModel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
    }
}
