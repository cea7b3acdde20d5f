/*
 * Fragment that renders a purchased bus ticket from a Ticket whose transaction object is JSON for
 * TicketLocalStorageData. onCreateView loads the ticket, binds views and populates them, and
 * onResumeFragment populates again. populateTicket fills route, count, date and time, then fills
 * agency-specific fields for BEST or NMMT tickets, and sends one booking-confirmation analytics
 * event per instance. NMMT tickets also show a rating bar, and submitting feedback stores it in
 * shared preferences, fires the rating request and leaves the screen. The price info icon opens
 * the price breakdown dialog.
 */
package com.lanneno.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.analytics.BookingConfirmationEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.nmmt.interfaces.IFragmentViewpager;
import com.lanneno.agency.nmmt.model.RatingInfo;
import com.lanneno.agency.nmmt.nio.APIManager;
import com.lanneno.agency.nmmt.nio.APIRequestBody;
import com.lanneno.agency.nmmt.nio.RatingWS;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.db.transactions.Ticket;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.MainCommunicationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentTicket extends Fragment implements View.OnClickListener, IFragmentViewpager {

    private View rootView;
    private Ticket ticket;
    private LinearLayout ratingLayout;
    private TextView routeNo;
    private TextView ticketCount;
    private TextView sourceStation;
    private TextView destinationStation;
    private TextView price;
    private TextView date;
    private TextView time;
    private TextView conductorId;
    private TextView ticketNo;
    private TextView conductorLabel;
    private TextView customMessage;
    private Button submitFeedback;
    private RatingBar ratingBar;
    private LinearLayout watermark;
    private ImageView priceInfoIcon;
    private TextView ticketNoLabel;
    /**
     * This flag is per instance and is not saved, so a newly created fragment sends the event
     * again.
     */
    private boolean confirmationEventSent;

    public static FragmentTicket newInstance(Bundle bundle) {

        FragmentTicket fragment = new FragmentTicket();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        try {
            rootView = inflater.inflate(R.layout.fragment_ticket, container,
                    false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // The order matters. The ticket must be loaded and the views bound before populateTicket
        // writes into them.
        loadTicket();
        bindViews();
        populateTicket();
        return rootView;
    }

    private void bindViews() {
        routeNo = (TextView) rootView.findViewById(R.id.tvRouteNo);
        ticketCount = (TextView) rootView.findViewById(R.id.tvNoOfTickets);
        sourceStation = (TextView) rootView.findViewById(R.id.tvSouceStation);
        destinationStation = (TextView) rootView
                .findViewById(R.id.tvDestinationStation);
        price = (TextView) rootView.findViewById(R.id.tvPrice);
        date = (TextView) rootView.findViewById(R.id.tvDate);
        time = (TextView) rootView.findViewById(R.id.tvTime);
        conductorId = (TextView) rootView.findViewById(R.id.tvConductorId);
        ticketNo = (TextView) rootView.findViewById(R.id.tvTicketNo);
        ratingLayout = (LinearLayout) rootView.findViewById(R.id.ll_nmmt_rating);
        conductorLabel = (TextView) rootView.findViewById(R.id.lblConductorId);
        priceInfoIcon = (ImageView) rootView.findViewById(R.id.ivPriceInfo);
        submitFeedback = (Button) rootView.findViewById(R.id.btn_submit_feedback);
        watermark = (LinearLayout)rootView.findViewById(R.id.llWaterMark);
        customMessage = (TextView) rootView.findViewById(R.id.tvCustomMessage);
        
        ratingBar = (RatingBar)rootView.findViewById(R.id.ratingBar);

        ticketNoLabel = (TextView) rootView.findViewById(R.id.tvTicketNoText);

        submitFeedback.setOnClickListener(this);
        priceInfoIcon.setOnClickListener(this);
    }

    private void loadTicket() {
        // A ticket in the activity's intent extras takes precedence over the fragment arguments
        // set by newInstance.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ticket"))
            ticket = (Ticket) bundle.get("ticket");
        else
            ticket = (Ticket) getArguments().get("ticket");
    }

    private void populateTicket() {
        TicketLocalStorageData ticketLocalObject = new Gson().fromJson(ticket.getTransactionObject(), TicketLocalStorageData.class);
        BookingDetails mBookingDetails=ticketLocalObject.getBookingDetails();

        // Booking details come in two shapes, either items with routeDetails or bookingItemsList
        // with bookingItemRoutesList. In both, the first item's first route supplies the route and
        // stations, and the ticket count is the number of items. If neither list has an entry,
        // get(0) throws.
        if (!CommonUtils.isEmpty(mBookingDetails.getItems())) {
            routeNo.setText(mBookingDetails.getItems().get(0).getRouteDetails().get(0).getRouteName());
            ticketCount.setText(mBookingDetails.getItems().size() + "");
            sourceStation.setText(mBookingDetails.getItems().get(0).getRouteDetails().get(0).getSourceName());
            destinationStation.setText(mBookingDetails.getItems().get(0).getRouteDetails().get(0).getDestinationName());

        } else {
            routeNo.setText(mBookingDetails.getBookingItemsList().get(0).getBookingItemRoutesList().get(0).getRouteName());
            ticketCount.setText(mBookingDetails.getBookingItemsList().size() + "");
            sourceStation.setText(mBookingDetails.getBookingItemsList().get(0).getBookingItemRoutesList().get(0).getSourceName());
            destinationStation.setText(mBookingDetails.getBookingItemsList().get(0).getBookingItemRoutesList().get(0).getDestinationName());
        }

        Date dateTime = new Date();
        // The booking time is stored as a string of epoch milliseconds. It is formatted in the
        // device's default time zone and locale, as day, short month and year, and as a 12-hour
        // time with AM/PM.
        dateTime.setTime(Long.parseLong(mBookingDetails.getBookingDateTime()));
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a");
        date.setText(dateFormatter.format(dateTime));
        time.setText(timeFormatter.format(dateTime));

        // A new event is built on every call, but it is sent only once per fragment instance.
        Event<BookingConfirmationEvent> event = EventFactory.getBookingConfirmationEvent(getActivity().getApplicationContext());
        // The agency is compared with the enum's toString value. A ticket from any other agency
        // gets no agency-specific fields, and its event has no status set.
        if (ticket.getAgency().equals(Agency2.BEST.toString())) {
            // Without waybill data, the waybill and ticket-number rows are hidden, and the event
            // carries no waybill or item identifier.
            if (ticketLocalObject.getWayBillData() != null) {
                conductorLabel.setText(getString(R.string.waybill_no));
                conductorId.setText(ticketLocalObject.getWayBillData().getWayBillNo());
                ticketNo.setText(ticketLocalObject.getWayBillData().getTicketNo());
                event.properties().setWayBillNo(ticketLocalObject.getWayBillData().getWayBillNo());
                event.properties().setItemIdentifier(ticketLocalObject.getWayBillData().getTicketNo());
            } else {
                conductorLabel.setVisibility(View.GONE);
                conductorId.setVisibility(View.GONE);
                ticketNo.setVisibility(View.GONE);
                ticketNoLabel.setVisibility(View.GONE);
            }

            watermark.setBackgroundResource(R.drawable.layout_best_watermark);
            customMessage.setText(R.string.best_ticket_message);
            // The displayed price is the total amount times the item count, printed via double,
            // e.g. "12" with 2 items shows "24.0"; the count comes from whichever shape is used.
            double priceValue = Double.parseDouble(mBookingDetails.getTotalAmount());
            int itemCount = !CommonUtils.isEmpty(mBookingDetails.getItems()) ? mBookingDetails.getItems().size() : mBookingDetails.getBookingItemsList().size();
            price.setText((priceValue*itemCount)+"");
            event.properties().setStatus("SUCCESS");
        } else if (ticket.getAgency().equals(Agency2.NMMT.toString())) {
            // The conductor label, ID and ticket number here come from top-level fields of the
            // stored object, not from waybill data.
            conductorLabel.setText(getString(R.string.conductor_id));
            if (ticket.getAgency().equals(Agency2.NMMT.toString())) {
                watermark.setBackgroundResource(R.drawable.layout_nmmt_watermark);
            }
            customMessage.setText(R.string.successful_ticket_message);
            conductorId.setText(ticketLocalObject.getConductorId());
            ticketNo.setText(ticketLocalObject.getTicketNo());
            // The NMMT price is the total amount string shown as is, unlike the multiplied BEST
            // price.
            price.setText(mBookingDetails.getTotalAmount());
            // Only NMMT tickets show the rating section and attach its listener.
            ratingLayout.setVisibility(View.VISIBLE);
            setRatingListener();
            event.properties().setItemIdentifier(ticketLocalObject.getTicketNo());
            event.properties().setStatus("SUCCESS");
        }
        if(mBookingDetails!=null)
            event.properties().setTransactionId(mBookingDetails.getBookingId());
        if (!confirmationEventSent) {
            event.send();
            confirmationEventSent = true;
        }
    }

    @Override
    public void onResumeFragment() {

        // Called when the page is shown again. The views and a new event are rebuilt, but the flag
        // stops a second send.
        populateTicket();
    }

    @Override
    public void getFragmentViewHeight(int height) {

    }

    private void submitRating(){
        // This sends whatever feedback string is stored under the key, and does nothing when none
        // is stored. onClick rewrites that value only when a customer ID exists.
        String ratingInfoString = SharedPreferenceConnector.readString(getActivity(), "last_ticket_feedback_details", null);
        if (ratingInfoString != null) {
            APIRequestBody ratingRequestBody = new RatingWS(getActivity(), ratingInfoString).getRequestBody();
            // The hosting activity must be a MainCommunicationActivity, or this cast throws.
            APIManager ratingAPIManager = new APIManager(ratingRequestBody, (MainCommunicationActivity)getActivity());
            ratingAPIManager.execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_submit_feedback:
                // The rating is rounded to whole stars, for example 3.5 to 4. A rounded 0 does
                // nothing, so the screen stays open.
                int userRating = Math.round(ratingBar.getRating());
                if(userRating > 0) {
                    if(Utils.getCustomerId(getActivity())!=null){
                        RatingInfo ratingInfo = new RatingInfo();
                        ratingInfo.setDesc(((EditText)rootView.findViewById(R.id.etComment)).getText().toString());
                        ratingInfo.setStars(String.valueOf(userRating));
                        String ratingData = new Gson().toJson(ratingInfo);
                        SharedPreferenceConnector.writeString(getActivity(), "last_ticket_feedback_details", ratingData);
                    }
                    submitRating();
                    // The request has already been started when the activity's back handling
                    // leaves the screen.
                    getActivity().onBackPressed();
                }
                break;

            case R.id.ivPriceInfo:
                new PriceDetailsDialogFragment().showPriceDetails(getFragmentManager(), "", ticket);
                break;

            default:
                break;
        }
    }

    private void setRatingListener(){

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of zero is pushed back to one star. This calls the listener again with
                // 1, so the button is recolored either way.
                if(rating <= 0) {
                    ratingBar.setRating(1);
                }
                submitFeedback.setBackgroundColor(getResources().getColor(R.color.col_brand));
                submitFeedback.setTextColor(getResources().getColor(android.R.color.black));
            }
        });
    }
}
