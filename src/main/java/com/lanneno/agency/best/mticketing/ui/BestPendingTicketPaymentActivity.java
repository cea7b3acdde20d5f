/*
 * Shows a BEST ticket that TicketStorage holds as unsynced, and lets the user pay for it again.
 * onCreate binds the views and toolbar, and then setDetails loads the booking details and waybill
 * data and fills the screen. logTicket then sends a CleverTap event built from those details, so
 * it must run after setDetails. Pay Now passes a one-element booking list to
 * PaymentOptionsActivity, flagged as a pending BEST ticket. Back returns to HomeActivity.
 */
package com.lanneno.agency.best.mticketing.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l2.Item;
import com.ralrobex.utils.ProgressDialogUtils;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.ui.BasePaymentFlowActivity;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.utils.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.HashMap;

public class BestPendingTicketPaymentActivity extends
		BasePaymentFlowActivity implements View.OnClickListener {

	private Button btnPayNow;

	private BookingDetails mBookingDetails;

	private TextView tvAmount, tvTime, tvDate, tvBusNo, tvTotalTickets, tvStops;

	/**
	 * May be null; logTicket falls back to a placeholder session text.
	 */
	private WayBillData mWayBillData;

	/**
	 * Holds only mBookingDetails, wrapped in a list so it can be sent as the BOOKING_DETAILS
	 * extra.
	 */
	private ArrayList<BookingDetails> mBookingDetailsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		initUIComponent();
		// toolbar is assigned in initUIComponent, so the views must be bound before the toolbar is
		// set up.
		initToolbar(toolbar);

		getSupportActionBar().setTitle("");
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);

		// Fills mBookingDetails and mWayBillData, which logTicket reads next.
		setDetails();

		logTicket();

		// remove progress dialog
		ProgressDialogUtils.dismiss();

	}

	void initUIComponent() {

		// toolbar is not declared here; it comes from BasePaymentFlowActivity.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		btnPayNow = (Button) findViewById(R.id.btnPayNow);

		tvAmount = (TextView) findViewById(R.id.tvAmount);

		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvBusNo = (TextView) findViewById(R.id.tvRouteNo);
		tvTotalTickets = (TextView) findViewById(R.id.tvTotalTickets);
		tvStops = (TextView) findViewById(R.id.tvStops);

		// set listeners
		btnPayNow.setOnClickListener(this);
	}

	private void logTicket() {

		HashMap<String, String> mParams = new HashMap<String, String>();

		mParams.put("extra_param_1",
				"Co. RefId: " + mBookingDetails.getCompanyReferenceId());
		// Source and destination come from the first route detail of the first item; empty item or
		// route lists would throw here.
		mParams.put(
				"extra_param_2",
				"Source: "
						+ ((RouteDetails) ((Item) mBookingDetails.getItems().get(0)).getRouteDetails()
								.get(0)).getSourceName());
		mParams.put(
				"extra_param_3",
				"Dest: "
						+ ((RouteDetails) ((Item) mBookingDetails.getItems().get(0)).getRouteDetails()
								.get(0)).getDestinationName());

		// Without a waybill or session id, a fixed "not found" text is sent instead.
		if (mWayBillData != null && mWayBillData.getSessionId() != null) {
			mParams.put("extra_param_4", "SessionId: "
					+ mWayBillData.getSessionId());
		} else {
			mParams.put("extra_param_4", "Prev SessionId not found");
		}
		mParams.put("extra_param_5",
				"Amount: " + mBookingDetails.getPricingDetails().getTotalAmount());

		CleverTapEventManager.getInstance(this).sendEvent(
				"",
				BestPendingTicketPaymentActivity.class.getName(),
				"Best Pending Ticket", mParams);
	}

	private void setDetails() {

		TicketLocalStorageData obj = TicketStorage.getInstance(this)
				.getUnsyncedBestTicketData();

		// Booking and waybill data come from the same stored record, so the screen and the payment
		// refer to one ticket.
		mBookingDetails = obj.getBookingDetails();

		mWayBillData = obj.getWayBillData();

		mBookingDetailsList = new ArrayList<BookingDetails>();
		mBookingDetailsList.add(mBookingDetails);

		// The booking timestamp is converted to a long and formatted twice, once as the date and
		// once as the time.
		tvDate.setText(Utils.getCustomDateString(
				Long.valueOf(mBookingDetails.getBookingDateTime()).longValue(), "dd MMM yyyy"));

		tvTime.setText(Utils.getCustomDateString(
				Long.valueOf(mBookingDetails.getBookingDateTime()).longValue(), "HH:mm"));

		tvBusNo.setText(((RouteDetails) ((Item) mBookingDetails.getItems().get(0)).getRouteDetails()
				.get(0)).getRouteName());

		Typeface myCustomeTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/" + getString(R.string.roboto_regular));

		// Span that draws the " to " separator in the regular font and a gray colour.
		CustomTypefaceSpan cfRegularLeft = new CustomTypefaceSpan(
				myCustomeTypeface, getResources().getColor(R.color.col_gray_00));
		String text = ((RouteDetails) ((Item) mBookingDetails.getItems().get(0)).getRouteDetails().get(0))
				.getSourceName()
				+ " to "
				+ ((RouteDetails) ((Item) mBookingDetails.getItems().get(0)).getRouteDetails().get(0))
						.getDestinationName();

		Spannable span = new SpannableString(text);
		// Only the separator is styled: for "A to B", indexOf gives 1 and the span ends at 5. A
		// source name that itself contains " to " would move the span to that first match.
		span.setSpan(cfRegularLeft, text.indexOf(" to "),
				text.indexOf(" to ") + " to ".length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tvStops.setText(span);
		tvAmount.setText(String
				.valueOf(mBookingDetails.getPricingDetails().getTotalAmount()));
		// The ticket count shown is the number of items in the booking.
		tvTotalTickets.setText(String.valueOf(mBookingDetails.getItems()
				.size()));

	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP removes the activities above an existing HomeActivity; this activity does not
		// call finish itself.
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnPayNow:

			Intent mIntent = new Intent(this, PaymentOptionsActivity.class);
			// The flag and the booking list tell the payment screen that it is settling this
			// stored ticket.
			mIntent.putExtra("IS_BEST_PENDING_TICKET", true);
			mIntent.putExtra("BOOKING_DETAILS", mBookingDetailsList);
			startActivity(mIntent);
			break;

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The dismiss icon takes the same route to HomeActivity as the back key.
			onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
