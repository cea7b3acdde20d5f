/*
 * Lists the pass categories from the pass client and returns the one the user taps to the calling
 * activity as an activity result, then closes.
 */
package com.lanneno.agency.best.mpass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrobex.domain.pass.PassCatalog;
import com.lanneno.R;
import com.lanneno.agency.best.mpass.BestMPassCategorySelectionAdapter;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mpass.BestMPassConstants;
import com.lanneno.agency.best.ui.BestBaseActivity;

public class BestMPassCategorySelectionActivity extends BestBaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvPassCategory;
	private BestMPassCategorySelectionAdapter mPassCategoryAdapter;
	private String[] strAryPassCategory;
	private BestMPassClient bestMPassClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mpass_category_selection);
		initUI();
		// toolbar is a field of the base activity and is only set in initUI, so initUI must run
		// first.
		initToolbar(toolbar);
		
		bestMPassClient = new BestMPassClient(this);
		strAryPassCategory = bestMPassClient.fetchPassCategory();
		updateUi();
	}

	private void initUI() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		lvPassCategory = (ListView) findViewById(R.id.lv_pass_category);
	}

	private void updateUi() {
		// Uses the constructor without descriptions, so rows show only category names.
		mPassCategoryAdapter = new BestMPassCategorySelectionAdapter(this, strAryPassCategory);
		lvPassCategory.setAdapter(mPassCategoryAdapter);
		lvPassCategory.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adaperView, View childView, int position,
			long childId) {
		// Send the selected category back to the calling activity.
		Intent intent = new Intent();
		// The tapped row index selects the enum constant directly, so the strings from
		// fetchPassCategory must list categories in PassCategory declaration order; tapping row 2
		// returns the third constant.
		intent.putExtra(BestMPassConstants.i_KEY_PASS_CATEGORY, PassCatalog.PassCategory.values()[position]);
		setResult(RESULT_OK, intent);
		finish();
	}

}
