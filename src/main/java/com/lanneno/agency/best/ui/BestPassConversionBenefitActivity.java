package com.lanneno.agency.best.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.lanneno.R;
import com.lanneno.agency.best.ProductBenefitDetailsPresenter;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.ui.utils.CustomFontButton;

/**
 * Shows a pass product's benefits and returns the user's choice to the calling activity. The
 * product type comes from the "pageTitle" extra and an optional agency from COMPANY. The type's
 * presenter supplies the heading, three benefit lines and an icon. The convert button, or the
 * toolbar home button for the RFID pass, sets a RESULT_OK result and finishes, and both store true
 * in SecurePrefs under the type's enum name.
 */
public class BestPassConversionBenefitActivity extends BestBaseActivity implements View.OnClickListener {


	/**
	 * Result extra key under which the chosen PaymentAction is returned.
	 */
	public static final String KEY_ACTION_TYPE = "ACTION_TYPE";
	private CustomFontButton btnConvert;
	private ProductTypeConstants.AgencyProductType bestPasType;
	private ImageView ivBenefit;
	private TextView tvBenefit1, tvBenefit2, tvBenefit3, tvTitle;
	/**
	 * Stays null when the COMPANY extra is absent and is passed to the presenter as is.
	 */
	private Agency2 company;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_best_pass_conversion_benefit);
		initUi();
		toolbar.setTitle("");
		toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		initToolbar(toolbar, R.drawable.ic_indicator_close_holo);
		// Must run before updateBenefits, which reads bestPasType set here.
		fetchBundledData();
		updateBenefits();
	}

	private void updateBenefits() {

		// Without a product type no text is set, so the views keep their layout defaults.
		if(bestPasType!=null) {
			ProductBenefitDetailsPresenter presenter;
			try {
				 // If the first call throws, the exception is printed and the call is repeated
				 // once; an exception from the second call is not caught.
				 presenter = bestPasType.getPresenter(this,company);
			} catch (Exception e) {
				e.printStackTrace();
				 presenter = bestPasType.getPresenter(this,company);
			}
			tvTitle.setText(presenter.getHeading());
			tvBenefit1.setText(presenter.getBenefit1());
			tvBenefit2.setText(presenter.getBenefit2());
			tvBenefit3.setText(presenter.getBenefit3());
			ivBenefit.setImageResource(presenter.getBenefit_icon());
		}
	}

	private void fetchBundledData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			bestPasType = (ProductTypeConstants.AgencyProductType) bundle.getSerializable("pageTitle");
			if (bundle.containsKey("COMPANY")) {
				company = (Agency2) bundle.getSerializable("COMPANY");
			}
		}
	}

	private void initUi() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		btnConvert = (CustomFontButton) findViewById(R.id.btn_convert);
		btnConvert.setOnClickListener(this);
		ivBenefit = (ImageView) findViewById(R.id.iv_benefit);
		tvBenefit1 = (TextView) findViewById(R.id.tvbenefit1);
		tvBenefit2 = (TextView) findViewById(R.id.tvbenefit2);
		tvBenefit3 = (TextView) findViewById(R.id.tvbenefit3);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// Only the RFID pass sets the onboarding flag and returns a result on home. Other
				// types just go back with no result set, so the caller sees the default
				// RESULT_CANCELED.
				if (ProductTypeConstants.AgencyProductType.RFIDPASS == bestPasType) {
					setOnBoardingVisited();
					sendBackResult(PaymentAction.RENEW);
				}
				// Needs a non-null bestPasType, because name() is called on it.
				SecurePrefs.putBoolean(this, bestPasType.name(), true);
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_convert:
				if (ProductTypeConstants.AgencyProductType.RFIDPASS == bestPasType) {
					setOnBoardingVisited();
					sendBackResult(PaymentAction.RENEW);
				} else {
					sendBackResult(PaymentAction.MIGRATE);
				}
				// finish() does not end this method, so the flag is still stored after
				// sendBackResult.
				SecurePrefs.putBoolean(this, bestPasType.name(), true);
				break;
		}
	}

	private void sendBackResult(PaymentAction action) {
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The action is derived from the product type: CONVERTPASS gives MIGRATE and every other
		// type gives RENEW.
		bundle.putSerializable(KEY_ACTION_TYPE, bestPasType == ProductTypeConstants.AgencyProductType.CONVERTPASS ? PaymentAction.MIGRATE : PaymentAction.RENEW);
		// Echoes the product type so the caller can tell which screen returned.
		bundle.putSerializable("pageTitle", bestPasType);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void setOnBoardingVisited() {
		// Records in shared preferences that the BEST pass onboarding screen was visited.
		SharedPreferenceConnector.writeBoolean(this, SharedPreferenceConnector.BEST_P_PASS_ONBOARDING_VISITED, true);

	}

}
