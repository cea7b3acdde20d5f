/*
 * Shows a dialog that splits a ticket's total fare into a base price, a fixed transaction charge
 * of 0.015, a tax of 3.5% and a service charge of 2.5%. The service charge is shown again as a
 * discount. The ticket must be handed in through the three-argument show, and the fields are
 * filled only if it is present when the view is created.
 */
package com.lanneno.agency.nmmt.ticketing.customWidgets;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;

import java.text.DecimalFormat;

public class PriceDetailsDialogFragment extends DialogFragment{
	View view;
	TicketDetailsInfo ticketDetails;
	/**
	 * The ticket is assigned after super.show, which still works because show commits the fragment
	 * transaction asynchronously, so onCreateView runs later. A dialog recreated by the system has
	 * no ticket and shows the layout's default text.
	 */
	public void show(FragmentManager manager, String tag, TicketDetailsInfo ticketDetails) {
		super.show(manager, tag);
		this.ticketDetails = ticketDetails;
	}
	
	@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = super.onCreateDialog(savedInstanceState);
		    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		    return dialog;
		}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if(dialog != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dialog_price_details, container, false);
		getDialog().setCanceledOnTouchOutside(true);
	    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getDialog().setTitle("Deate");
	    if (ticketDetails != null) {
			TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			TextView tvTransactionCharge = (TextView) view.findViewById(R.id.tvTransactionCharge);
			TextView tvTransactionTax = (TextView) view.findViewById(R.id.tvTransactionTax);
			TextView tvServiceCharge = (TextView) view.findViewById(R.id.tvServiceCharge);
			TextView tvTotalFare = (TextView) view.findViewById(R.id.tvTotalFare);
			TextView tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
			TextView tvOk = (TextView) view.findViewById(R.id.tvOk);

			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.applyPattern("0.000");
			// Split the total fare into the base price, tax and service charge
			double distance = (Double.parseDouble(ticketDetails.getPrt()) - 0.015) / 1.035;
			ticketDetails.setTt(decimalFormat.format(distance * 0.035));
			ticketDetails.setSc(decimalFormat.format(distance * 0.025));
			tvPrice.setText(decimalFormat.format(distance));
			tvTransactionCharge.setText("0.015");
			tvTransactionTax.setText(ticketDetails.getTt());
			tvServiceCharge.setText(ticketDetails.getSc());
			tvTotalFare.setText(ticketDetails.getPrt());
			// The service charge is shown as a deduction, so the displayed parts add back up to
			// the total.
			tvDiscount.setText("(-) " + ticketDetails.getSc());
			tvOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
	    }
		return view;
	}
}
