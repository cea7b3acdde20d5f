/*
 * Lists the pass types of one category and returns the chosen one to the calling screen. onCreate
 * reads "PASS_CATEGORY" from the intent and asks BestMPassClient for the matching names and
 * descriptions. The list shows them in that order. A tap maps the row's name back to a PassProduct
 * and finishes with RESULT_OK and "PASS_TYPE".
 */
package com.lanneno.agency.best.mpass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrobex.domain.pass.PassCatalog;
import com.lanneno.R;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mpass.BestMPassTypeSelectionAdapter;
import com.lanneno.agency.best.ui.BestBaseActivity;

/**
 * View : BestMPassTypeSelectionActivity Activity to choose from the different pass types
 */
public class BestMPassTypeSelectionActivity extends BestBaseActivity implements AdapterView.OnItemClickListener {

    private BestMPassClient bestMPassClient;

    private PassCatalog.PassCategory selectedPassCategory;

    private ListView lvPassTypes;

    private BestMPassTypeSelectionAdapter mPassTypeAdapter;

    private String[] passTypes;

    private String[] passDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_type_selection);
        initUI();
        // initUI must run first so that toolbar is found before initToolbar uses it.
        initToolbar(toolbar);
        fetchBundledData();
        bestMPassClient = new BestMPassClient(this);
        // The names and descriptions come from the same category, and both the adapter and
        // onItemClick rely on row i matching index i of passTypes.
        passTypes = bestMPassClient.fetchPassTypes(selectedPassCategory);
        passDescription = bestMPassClient.fetchPassTypeDescription(selectedPassCategory);
        updateUi();
    }

    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lvPassTypes = (ListView) findViewById(R.id.lv_pass_type);
    }

    private void fetchBundledData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selectedPassCategory = (PassCatalog.PassCategory) extras.get("PASS_CATEGORY");
        }
    }

    private void updateUi() {
        mPassTypeAdapter = new BestMPassTypeSelectionAdapter(BestMPassTypeSelectionActivity.this, passTypes, passDescription);
        lvPassTypes.setAdapter(mPassTypeAdapter);
        lvPassTypes.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position indexes passTypes directly, and findByName turns the displayed name
        // back into a product.
        PassCatalog.PassProduct selectedPassType = PassCatalog.PassProduct.findByName(passTypes[i]);

        Intent intent = new Intent();
        intent.putExtra("PASS_TYPE", selectedPassType);
        // The caller receives PASS_TYPE as the only extra in its result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
