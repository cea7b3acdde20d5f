/*
 * Base for the agency ticket screens: onCreate locks the screen to portrait, initAgencyRequest
 * builds the company's PaymentRequest and attaches its web client and callback, showInfoDialog
 * shows the help layout, and getErrorMsgBasedOnErrorType turns a failed request's ErrorType into
 * message text. Subclasses must call initAgencyRequest before touching mAgencyRequest.
 */
package com.lanneno.agency.nmmt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.R;
import com.lanneno.agency.AgencyAdapter;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.paymentflow.citrus.ui.CitrusBaseActivity;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.ralrobex.error.ErrorType;

public class CompanyBaseActivity extends CitrusBaseActivity {

	/**
	 * Null until initAgencyRequest runs; each call replaces it with a fresh request for the given
	 * company.
	 */
	protected PaymentRequest mAgencyRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void initAgencyRequest(Context context, Agency2 company,
			ResponseCallback listener) {
		mAgencyRequest = AgencyAdapter.getAgencyInstance(context, company);
		mAgencyRequest.createWebRequestClient(context);
		mAgencyRequest.setResponseListener(listener);
	}

	protected void showInfoDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.help_layout_nmmt_info);
		// The cancel button dismisses the dialog; a new dialog is built on every call.
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The text for a failed request's kind, the one displayErrorMsgBasedOnType shows: time-out and
	 * no-internet texts, else the server error text.
	 */
	protected String getErrorMsgBasedOnErrorType(ErrorType type) {
		switch (type) {
			case TIMEOUT_ERROR:
				return getString(R.string.err_timeout_msg);
			case NO_INTERNET_ERROR:
				return getString(R.string.no_internet_msg);
			default:
				// Every other ErrorType, not just server errors, falls through to the server error
				// text.
				return getString(R.string.err_server_msg);
		}
	}

}
