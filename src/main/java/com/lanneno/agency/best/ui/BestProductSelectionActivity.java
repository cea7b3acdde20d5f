package com.lanneno.agency.best.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.logger.analytics.ProductAction;
import com.lanneno.R;
import com.lanneno.agency.best.BestPassNavigationActivity;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.utils.CustomFontTextView;

/**
 * Lets the user pick a BEST pass product, with each row leading to a flow from
 * BestPassNavigationActivity. A launch URI whose path contains the m-pass or daily-pass prefix
 * goes straight into that flow when the screen is created. The pass and conversion rows set an
 * analytics channel and send a selection event before starting their flow.
 */
public class BestProductSelectionActivity extends BestPassNavigationActivity {

	@BindView(R.id.rl_convert_pass)
	RelativeLayout rlConvertPass;
	@BindView(R.id.txtvw_convert_pass)
	CustomFontTextView txtVwConvertPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_best_product_selection);

		// Binds views before initToolbar uses the toolbar.
		initUiComponent();
		initToolbar(toolbar);

		deepLinkHandling();
	}

	private void deepLinkHandling() {
		try {
			// A launch without a data URI leaves data null; the resulting exception is caught
			// below, so a normal start skips deep-link handling.
			Uri data = getIntent().getData();
			// The m-pass prefix is checked first, so a path holding both prefixes opens the m-pass
			// flow.
			if ((!CommonUtils.isEmpty(data.getPathSegments())) && data.getPathSegments().contains(getString(R.string.best_mpass_path_prefix))) {
				Log.i(TAG, "Handling deeplink for m-pass");
				handleMPassClick();
			} else if ((!CommonUtils.isEmpty(data.getPathSegments())) && data.getPathSegments().contains(getString(R.string.best_dpass_path_prefix))) {
				Log.i(TAG, "Handling deeplink for d-pass");
				handleDailyPassClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks product selection as the current product action on every resume.
		LannenoApplication.setProductAction(ProductAction.PRODUCT_SELECTION.getValue());
	}

	private void initUiComponent() {
		ButterKnife.bind(this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// When an m-pass is already available, the convert-pass label is greyed, but the row still
		// accepts clicks.
		if(bestMPassClient.isMPassAvailable(this)){
			txtVwConvertPass.setTextColor(getResources().getColor(R.color.col_gray_50));
		}

	}

	@OnClick
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_daily_pass:
				handleDailyPassClick();
				break;

			case R.id.rl_mobile_pass:
				handleMPassClick();
				break;

			case R.id.rl_rfid_pass:
				// The RFID pass row sets channel BEST_PASS and the conversion row sets BEST_MPASS;
				// the daily and mobile rows set none here.
				LannenoApplication.setChannel("BEST_PASS");
				sendProductSelectionEvent();
				startBestPPassFlow();
				break;
			case  R.id.rl_convert_pass :
				LannenoApplication.setChannel("BEST_MPASS");
				sendProductSelectionEvent();
				// Migration starts only when the profile holds no m-pass id; otherwise the click
				// only sets the channel and sends the event.
				if(CommonUtils.isEmpty(mUsrProfileClient.getMPassId(this))){
					startPassMigrationFlow(ProductTypeConstants.AgencyProductType.CONVERTPASS);

				}
				break;
		}
	}



}
