/*
 * Hosts the challan list screen. It reads the parcelled challan list from the intent, builds an
 * EchallanListViewModel from it, binds that view model into the layout and toolbar, and forwards
 * lifecycle events to it. The steps in onCreate depend on each other: the view model needs the
 * list, and the binding and action bar need the view model and the binding.
 */
package com.lanneno.eChallan;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.ralrobex.LannenoBaseActivity;
import com.ralrobex.ui.BaseActivity2;
import com.lanneno.R;
import com.lanneno.databinding.EchallanListBinding;
import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;

import java.util.ArrayList;

public class EchallanListActivity extends LannenoBaseActivity {

    public EchallanListViewModel viewModel;
    public EchallanListBinding binding;
    private ArrayList<EchallanDetailModel> challans;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViewModel, because the view model constructor reads the first
        // challan from this list.
        readChallansFromIntent();
        initViewModel();
        initBinding();
        setupActionBar();
        getNavigationHandler().initState(withIntentExtras(savedInstanceState));
    }

    private void initViewModel() {
        viewModel = new EchallanListViewModel(new EchallanNavigator(this), challans);
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_echallan_list);
        // Same variable id that EchallanListViewModel.getItemVariableId returns.
        binding.setVariable(104, getNavigationHandler());
        binding.setVariable(182, "E-Challan");
    }

    @Override
    public BaseActivity2 getNavigationHandler() {
        return viewModel;
    }

    private Bundle withIntentExtras(Bundle savedInstanceState) {
        // When both saved state and intent extras exist, the intent extras are copied over the
        // saved bundle, replacing keys with the same name.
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

    public void readChallansFromIntent(){
        // This is the same key that EchallanNavigator.openChallanList writes the list under; with
        // no extras, challans stays null.
        String key = "echallandetailList";
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            challans = extras.getParcelableArrayList(key);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Lifecycle events map onto the view model as follows: resume to onHide, pause to onLeave,
        // back to onEnter and destroy to onShow.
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
