package com.lanneno.supportcenter.view.activities;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lanneno.R;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.supportcenter.view.presenter.RefundReasonViewModel;
import com.lanneno.ui.LannenoApplication;

import javax.inject.Inject;

/**
 * Refund reason screen. Everything here is injection, layout and toolbar setup; behaviour lives in
 * the view model.
 */
public class ScRefundReasonActivity extends BestBaseActivity {

    @Inject
    RefundReasonViewModel viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((LannenoApplication) getApplication()).getSupportCenterConfig().subcomponentBuilder()
                .providerModule(new ProviderModule(this)).build()
                .inject(this);

        // 104 is the binding variable id of the view model
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_sc_refund_reason);
        // viewModel is set only after injection has filled it.
        binding.setVariable(104, viewModel);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);
    }
}
