/*
 * Shows an issued ticket for the company named in the launching intent's "company" extra. onCreate
 * reads that company, blocks screenshots unless the ALLOW_QR_SCREENSHOT resource allows them, then
 * builds the views and toolbar. When MainCommunicationActivity opens it with a start time, it
 * reports two CleverTap ticket events. After such a launch, back and up return to HomeActivity and
 * broadcast a ticket-issued action, while other launches take the normal back step.
 */
package com.lanneno.agency.nmmt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.NmmtBusTicketEvent;
import com.lanneno.paymentflow.util.TimeUtils;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.utils.CustomFontTextView;

public class TicketDetailsActivity extends CompanyBaseActivity implements
		View.OnClickListener {

	public static final String INTENT_EXTRA_MESSAGE = "intent_additional_message";
	public static final String INTENT_SOURCE_ACTIVITY = "intent_source_activity";
	public static final String INTENT_PROCESS_START_TIME = "intent_process_start_time";
	public static String INTENT_TICKET_DETAILS = "intent_ticket_details";
	
	private Agency2 company;
	/**
	 * Set only in initViews, from the source extra; decides which way back and up navigation goes.
	 */
	public boolean fromMainActivity = false;

	ImageButton ibNmmtInfoButton;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_details);

		// Must run before initViews, which reads the company's name for the title.
		fetchBundleData();

		// FLAG_SECURE keeps the window out of screenshots and non-secure displays, so the ticket
		// cannot be captured unless the resource flag is true.
		if (!getResources().getBoolean(R.bool.ALLOW_QR_SCREENSHOT))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);

		initViews();
	}

	private void initViews() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		ibNmmtInfoButton = (ImageButton) findViewById(R.id.ibInfoButton);
		ibNmmtInfoButton.setOnClickListener(this);
		CustomFontTextView titleRouteActivity = (CustomFontTextView) findViewById(R.id.titleRouteActivity);

		titleRouteActivity.setText(company.getCompanyName()
				+ " TicketingScope");

		initToolbar();

		if (getIntent() != null && getIntent().getExtras() != null) {
			// The source name is compared ignoring case, so "maincommunicationactivity" also
			// matches.
			if (getIntent().getExtras().getString(INTENT_SOURCE_ACTIVITY) != null
					&& getIntent().getExtras().getString(INTENT_SOURCE_ACTIVITY)
							.equalsIgnoreCase("MainCommunicationActivity")) {
				fromMainActivity = true;

				// A start time of 0, the default when the extra is missing, skips both events.
				if (getIntent().getExtras().getLong(
						INTENT_PROCESS_START_TIME, 0) > 0) {
					// Elapsed wall-clock milliseconds since the start time; e.g. a start of 1000
					// and a now of 4500 give "3500".
					long timeTaken = System.currentTimeMillis()
							- getIntent().getExtras().getLong(
									INTENT_PROCESS_START_TIME, 0);
					CleverTapEventManager.getInstance(this).trackEvent(
							new NmmtBusTicketEvent.NmmtBusTicketBuilder()
									.setTicketReceived(String.valueOf(timeTaken))
									.buildFor(company), this);

					// Measured from the timestamp stored under the agency's start key, read as 0
					// when none is stored, up to now.
					long transactionDuration = TimeUtils
							.diffSeconds(
									SharedPreferenceConnector.readLong(this,
											company.getAgencyConfig().getNmmtStartTimestampKey(), 0),
									System.currentTimeMillis());
					CleverTapEventManager.getInstance(this).trackEvent(
							new NmmtBusTicketEvent.NmmtBusTicketBuilder()
									.setTransactionDuration(
											String.valueOf(transactionDuration))
									.buildFor(company), this);
				}
			}
		}
	}

	private void fetchBundleData() {
		company = Agency2.findByName(getIntent().getExtras().getString(
				"company"));
	}

	private void initToolbar() {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			navigateBackBasedOnIntentSource();
			break;

		}
		// The home case does not return early, so the superclass still handles the item after
		// navigation.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		navigateBackBasedOnIntentSource();
	}

	private void navigateBackBasedOnIntentSource() {
		if (fromMainActivity) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			// Receivers registered for this action learn that a ticket was issued; the broadcast
			// goes out after HomeActivity is started and before this screen finishes.
			broadcastIntent();
			finish();

		} else {
			super.onBackPressed();
		}
	}

	private void broadcastIntent() {
		Intent intent = new Intent();
		intent.setAction("com.lanneno.TICKET_ISSUED");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibInfoButton) {
			// Builds the same help dialog as showInfoDialog in the base class.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.help_layout_nmmt_info);
			Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

}
