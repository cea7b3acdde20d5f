package com.lanneno.agency.best.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestDPassClient;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassValidationActivity;
import com.lanneno.agency.best.mpass.BestMPassClient;

/**
 * Shows the claim-refund info screen. Its validate action opens BestPassValidationActivity with
 * booking details for the pass type from the PASS_TYPE extra, then finishes so this screen leaves
 * the back stack.
 */
public class BestClaimRefundActivity extends BestBaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claim_refund_info);

		initUiComponent();
		// The toolbar must be looked up before initToolbar receives it.
		initToolbar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
	}

	private void initUiComponent() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	}

	public void navigateToValidateScreen(final View v){


		Bundle bundle = getIntent().getExtras();
		// The intent must carry PASS_TYPE: missing extras make bundle null, and a null passType
		// makes the switch throw NullPointerException.
		BestPassEntryActivity.BestPassFragment passType = (BestPassEntryActivity.BestPassFragment) bundle.getSerializable("PASS_TYPE");

		final Intent intent = new Intent(this, BestPassValidationActivity.class);
		// Only daily-pass and m-pass info add booking details; any other value forwards PASS_TYPE
		// alone.
		switch (passType) {

			case DAILY_PASS_INFO:

				intent.putExtra("BOOKING_DETAILS", BestDPassClient.getValidatedBookingDetails(this));
				break;

			case M_PASS_INFO:

				// For an m-pass, the state is worked out from its validity info and sent along
				// with the booking details.
				BestMPassClient bestMPassClient = new BestMPassClient(this);

				intent.putExtra("PASS_STATE", bestMPassClient.getMPassCurrentStateBasedOnValidityInfo(this));
				intent.putExtra("BOOKING_DETAILS", bestMPassClient.getCurrentBestMPassBookingDetails(this));

				break;
		}

		intent.putExtra("PASS_TYPE", passType);

		startActivity(intent);
		finish();
	}
}
