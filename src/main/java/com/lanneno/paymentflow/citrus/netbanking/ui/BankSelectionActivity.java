/*
 * Shows the banks passed in through the "BankList" intent extra and returns the tapped one to the
 * caller. onCreate must read the list before initViews, because setupRecyclerView hands bankList
 * to the adapter. bindViews must run before setupToolbar and setupRecyclerView, since both use the
 * views it looks up. A tap arrives through ItemClickCallback.onItemClick, and onBankSelected
 * returns the bank under the "BankData" extra with RESULT_OK. Back and the toolbar's home arrow
 * close the screen without setting a result.
 */
package com.lanneno.paymentflow.citrus.netbanking.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.data.legacy.model.l0.BankData;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.netbanking.adapter.NetBankingAdapter;
import com.lanneno.paymentflow.decoration.AdapterClickContract;
import com.lanneno.paymentflow.decoration.DividerItemDecoration;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.ui.BaseActivity;
import com.lanneno.utils.EmptyRecyclerView;

import java.util.ArrayList;

public class BankSelectionActivity extends BaseActivity implements AdapterClickContract.ItemClickCallback {

    public static final String TAG = BankSelectionActivity.class.getSimpleName();

    private EmptyRecyclerView recyclerView;

    private LinearLayout emptyView;

    private NetBankingAdapter adapter;

    private ArrayList<BankData> bankList;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_selection);
        readBankList();
        bindViews();
        setupToolbar();
        initViews();
    }

    /**
     * When the extras are missing or lack "BankList", bankList stays null and is passed to the
     * adapter unchanged. The cast is unchecked, so the extra must really hold BankData items, or a
     * later read of an element fails.
     */
    private void readBankList() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("BankList")) {
            bankList = (ArrayList<BankData>) bundle.get("BankList");
        }
    }

    private void bindViews() {
        recyclerView = (EmptyRecyclerView)findViewById(R.id.recycler_view_bank);
        emptyView = (LinearLayout)findViewById(R.id.empty_view);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.layer_list_shape_divider)));
        recyclerView.setEmptyView(emptyView);
        // The list is given both to the constructor, which fills the adapter's own field, and to
        // updateList, which also passes it to the AdapterClickContract base. Both paths are needed
        // for the two copies of the reference to agree.
        adapter = new NetBankingAdapter(this, bankList);
        adapter.updateList(bankList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        setupRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The home arrow is drawn with the dismiss icon and still reports android.R.id.home, which
        // onOptionsItemSelected handles.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean status = false;
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, so it closes the screen exactly as the
            // back key does, without a result.
            case android.R.id.home:
                onBackPressed();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(Context context, View v, Object object, boolean isPrimaryViewClicked) {
        // The clicked object is cast to BankData, so anything else raises ClassCastException
        // before a result is set.
        onBankSelected(context, v, (BankData)object, isPrimaryViewClicked);
    }

    /**
     * The "BankData" key must match the one NetBankingFragment.onActivityResult reads. finish
     * right after setResult delivers RESULT_OK to the caller's request code.
     */
    public void onBankSelected(Context context, View v, BankData object, boolean isPrimaryViewClicked) {
        AppLogger.log(context, TAG, "List item clicked." + object, 4);
        Intent intent = new Intent();
        intent.putExtra("BankData", object);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
