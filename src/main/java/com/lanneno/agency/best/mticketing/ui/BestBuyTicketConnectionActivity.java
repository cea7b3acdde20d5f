/*
 * Reads the paid booking from the launching intent's extras and fills the reference, route, stops
 * and ticket-count views. It then injects its fields and gives the ticket info, the first booking
 * and the payment list to the injected TicketPresenter. Finally it calls makePayment, so the
 * presenter's work starts from onCreate once everything it needs is set.
 */
package com.lanneno.agency.best.mticketing.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.wifi.WifiChipHolder;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Opened once a BEST m-ticket is paid: shows the paid booking and hands it, with its payment
 * details, to the ticket presenter, which sends the paid ticket to the conductor's machine and
 * shows the result.
 */
public class BestBuyTicketConnectionActivity extends BestBaseActivity {

    @Inject
    WifiChipHolder d2WifiHelper;

    @Inject
    TicketPresenter d2TicketPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_buy_ticket_connection);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(toolbar);

        // The launching intent must carry extras, because extras is read without a null check.
        Bundle extras = getIntent().getExtras();
        TicketInfo ticketInfo = extras.getParcelable(TicketingConstants.I_TICKET_INFO);
        // The booking list is read with a plain get and a cast, so the extra must hold an
        // ArrayList. The payment list is read as a Parcelable list instead.
        ArrayList<BookingDetails> bookingDetailsList = (ArrayList<BookingDetails>) extras.get(TicketingConstants.BEST_RESPONSEDATA);
        ArrayList<PaymentDetails> paymentDetailsList = extras.getParcelableArrayList(TicketingConstants.BEST_PAYMENT_RESPONSEDATA);

        ((TextView) findViewById(R.id.tv_booking_reference)).setText(extras.getString(TicketingConstants.BEST_M_TICKET_BOOKING_ID));
        // The route, stops and count views are filled only when the ticket info and its route
        // exist. The stops line needs both ends, for example "Colaba - Dadar".
        if (ticketInfo != null && ticketInfo.getRoute() != null) {
            ((TextView) findViewById(R.id.tv_ticket_route)).setText(ticketInfo.getRoute().getAliasName());
            if (ticketInfo.getFromStop() != null && ticketInfo.getToStop() != null) {
                ((TextView) findViewById(R.id.tv_ticket_stops)).setText(ticketInfo.getFromStop().getAliasName()
                        + " - " + ticketInfo.getToStop().getAliasName());
            }
            ((TextView) findViewById(R.id.tv_ticket_count)).setText(String.valueOf(ticketInfo.getNumberOfTickets()));
        }

        // Injection must come before the presenter is used below, because d2TicketPresenter is
        // null until then.
        ComponentLocator.locate(D2AppC.class).inject(this);
        d2TicketPresenter.associateView(this);
        if (ticketInfo != null) {
            d2TicketPresenter.setTicketInfo(ticketInfo);
        }
        // Only the first booking is handed over. A missing or empty list leaves the presenter's
        // booking unset.
        if (bookingDetailsList != null && !bookingDetailsList.isEmpty()) {
            d2TicketPresenter.setBookingDetails(bookingDetailsList.get(0));
        }
        // The same list, which may be null, is stored and then passed to makePayment.
        d2TicketPresenter.setPaymentDetailsList(paymentDetailsList);
        d2TicketPresenter.makePayment(paymentDetailsList);
    }
}
