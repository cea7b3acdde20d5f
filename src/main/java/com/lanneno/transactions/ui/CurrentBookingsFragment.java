/*
 * Shows the bookings from locally stored successful tickets in a list and opens a ticket screen
 * when one is tapped. When the view is created, the tickets are read from TicketStorage, and each
 * ticket's stored transaction JSON is parsed with Gson. Its booking details are collected in the
 * same order and handed to a BookingAdapter. With no tickets, the host is told through
 * NoCurrentBookingsListener and an empty-state text is shown instead. Both steps use the host
 * context captured in onAttach, so attachment must happen before onCreateView.
 */
package com.lanneno.transactions.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.transactions.adapter.BookingAdapter;
import com.lanneno.transactions.utils.MyBookingsConstants;
import com.lanneno.ui.TicketActivity;

import java.util.ArrayList;
import java.util.List;

public class CurrentBookingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = CurrentBookingsFragment.class.getCanonicalName();
    /**
     * Host activity kept from onAttach. It is the context for ticket storage, the adapter and the
     * launch intent.
     */
    private Activity mActivityContext;

    private TextView tvNoCurrentBookings;
    private ListView lvCurrentBookings;
    /**
     * Filled in step with ticketsList, one entry per ticket, so one list position indexes both
     * lists.
     */
    private List<BookingDetails> currentBookingsList;
    private List<Ticket> ticketsList;
    private BookingAdapter bookingAdapter;
    /**
     * Set in onAttach by casting the host, and called only when no recent tickets are found.
     */
    private NoCurrentBookingsListener noCurrentBookingsListener;

    public static CurrentBookingsFragment newInstance(MyBookingsConstants.TransactionHistoryTabs type)
    {
       CurrentBookingsFragment currentBookingsFragment = new CurrentBookingsFragment();
        return currentBookingsFragment;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requires the parent activity to implement {@link NoCurrentBookingsListener}.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener cast below runs for any context, not only activities. A host that does not
        // implement NoCurrentBookingsListener fails here with a message naming it.
        if (context instanceof Activity)
        {
            this.mActivityContext = (Activity) context;

        }
        try {
            noCurrentBookingsListener = (NoCurrentBookingsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NoCurrentBookingsListener");
        }
    }

    /**
     * Requires the parent activity to implement {@link NoCurrentBookingsListener}.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Assigns the same two fields as the Context overload, so whichever overload the framework
        // calls, both fields end up set.
        this.mActivityContext = activity;
        try {
            noCurrentBookingsListener = (NoCurrentBookingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoCurrentBookingsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initUI must come before setupUI, which reads the two views initUI looks up.
        View v = inflater.inflate(R.layout.fragment_current_bookings_transaction_history, null);
        initUI(v);
        setupUI();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI(View v) {
        lvCurrentBookings = (ListView) v.findViewById(R.id.current_bookings_list);
        tvNoCurrentBookings = (TextView) v.findViewById(R.id.tvNoCurrentBookings);
        tvNoCurrentBookings.setVisibility(View.GONE);
    }

    private void setupUI() {

        currentBookingsList = new ArrayList<>();
        // The fixed argument is passed through unchanged; TicketStorage decides which tickets it
        // returns for it.
        ticketsList = TicketStorage.getInstance(mActivityContext)
                .getRecentSuccessfulTickets(18000L);
        if (ticketsList.size() > 0) {
            Gson gson = new Gson();
            for (Ticket ticket : ticketsList) {
                // Each ticket stores its whole transaction as JSON. Only the booking details part
                // is kept for display, appended in ticket order.
                TicketLocalStorageData ticketData = gson.fromJson(ticket.getTransactionObject(), TicketLocalStorageData.class);
                currentBookingsList.add(ticketData.getBookingDetails());
            }

            bookingAdapter = new BookingAdapter(mActivityContext,currentBookingsList, 0);
            lvCurrentBookings.setAdapter(bookingAdapter);
            lvCurrentBookings.setOnItemClickListener(this);

            // Both visibilities are set explicitly in each branch, so the list and the empty text
            // are not shown together.
            tvNoCurrentBookings.setVisibility(View.GONE);
            lvCurrentBookings.setVisibility(View.VISIBLE);
        } else {
            if(noCurrentBookingsListener != null){
                noCurrentBookingsListener.setNoCurrentBookingsView();
            }
            tvNoCurrentBookings.setVisibility(View.VISIBLE);
            lvCurrentBookings.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookingDetails details = currentBookingsList.get(position);
        // The extras come from the ticket at the tapped position rather than from BookingDetails.
        // This relies on the two lists sharing positions, as built in setupUI.
        Intent intent = new Intent(mActivityContext, TicketActivity.class);
        // set Intent required parameters
        intent.putExtra("COMPANY", Agency2.valueOf(ticketsList.get(position).getAgency()));
        intent.putExtra("ticket",ticketsList.get(position));
        intent.putExtra("pageType", 1);
        startActivity(intent);
    }

    /**
     * This interface is implemented by parent activity class to set
     * view for no current bookings available case.
     */
    public interface NoCurrentBookingsListener {

        // method to implement in parent activity class
        void setNoCurrentBookingsView();

    }
}
