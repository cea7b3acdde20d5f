/*
 * Dialog fragment that breaks a ticket's total fare into a base price, a fixed transaction charge,
 * tax, service charge and discount, all derived from the stored total amount. The ticket is handed
 * over through showPriceDetails and kept across recreation through the instance state. A GST row
 * is shown for NMMT tickets on routes whose name contains "AC".
 */
package com.lanneno.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.domain.agency.Agency2;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.paymentflow.util.CommonUtils;

import java.text.DecimalFormat;

public class PriceDetailsDialogFragment extends DialogFragment {

    View rootView;
    private TextView price;
    private TextView transactionCharge;
    private TextView transactionTax;
    private TextView serviceCharge;
    private TextView totalFare;
    private TextView okButton;
    private Ticket ticket;
    private LinearLayout gstLayout;
    private TextView discount;
    private static final String KEY_TICKET = "ticket";

    /**
     * The ticket is saved in instance state so populatePrices can fill it after
     * recreation.
     */
    public void showPriceDetails(FragmentManager fm, String tag, Ticket ticket) {
        // show() commits its transaction asynchronously, so the ticket assigned on the next line
        // is in place before onCreateView runs.
        super.show(fm, tag);
        this.ticket = ticket;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (ticket != null) {
            outState.putParcelable(KEY_TICKET, ticket);
        }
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
        if (dialog != null) {
            // The window is sized to full width and content height, and the transparent background
            // lets the layout's own shape show.
            int width = LayoutParams.MATCH_PARENT;
            int height = LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.dialog_price_details, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The saved ticket is used only when the field is empty, which is the case after
        // recreation. It is restored before populatePrices reads it.
        if (ticket == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_TICKET)) {
            ticket = savedInstanceState.getParcelable(KEY_TICKET);
        }
    	bindViews();
    	populatePrices();

        return rootView;
    }

    private void bindViews() {
        price = (TextView)rootView.findViewById(R.id.tvPrice);
        gstLayout = (LinearLayout)rootView.findViewById(R.id.llgst);
        transactionCharge = (TextView) rootView.findViewById(R.id.tvTransactionCharge);
        transactionTax = (TextView) rootView.findViewById(R.id.tvTransactionTax);
        serviceCharge = (TextView) rootView.findViewById(R.id.tvServiceCharge);
        totalFare = (TextView) rootView.findViewById(R.id.tvTotalFare);
        discount = (TextView) rootView.findViewById(R.id.tvDiscount);
        okButton = (TextView) rootView.findViewById(R.id.tvOk);
    }

    private void populatePrices() {

        // With no ticket, every field stays empty and the OK view has no listener.
        if (ticket != null) {
            Gson gson = new Gson();
            TicketLocalStorageData ticketLocalObject = gson.fromJson(ticket.getTransactionObject(), TicketLocalStorageData.class);
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.000");
            // The base is the total minus the 0.015 charge, divided by 1.035. For a total of
            // "10.365", that gives 10.35 / 1.035 = 10.0, so the base shows "10.000", tax "0.350",
            // service "0.250" and discount "(-) 0.250". Base, tax and charge add back to the
            // total, and the equal service charge and discount cancel out.
            double baseTicketPrice = (Double.parseDouble(ticketLocalObject.getBookingDetails().getTotalAmount())-0.015)/1.035;
            double serviceCharges = baseTicketPrice*0.025;
            price.setText(df.format(baseTicketPrice));
            transactionCharge.setText("0.015");
            transactionTax.setText(df.format((baseTicketPrice*0.035)));
            double discontAmount = baseTicketPrice*0.025;
            serviceCharge.setText(df.format(serviceCharges));
            // The total is the stored string, not reformatted, so it may show different decimals
            // from the other rows.
            totalFare.setText(ticketLocalObject.getBookingDetails().getTotalAmount());
            discount.setText("(-) "+df.format(discontAmount));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            String agencyName = ticket.getAgency();
            // The GST row is only considered for the items shape of booking details. A ticket that
            // uses bookingItemsList never shows it.
            if (!CommonUtils.isEmpty(ticketLocalObject.getBookingDetails().getItems())) {
                String routeName = (ticketLocalObject.getBookingDetails().getItems().get(0).getRouteDetails().get(0).getRouteName());
                if (agencyName.equals(Agency2.NMMT.toString()) && routeName.contains("AC")){
                    gstLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
