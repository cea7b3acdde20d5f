/*
 * Shows the most recent ticket and can prompt once for a rating of it. setTicketDetails runs when
 * the view is created and again each time the pager resumes the fragment. It reads the ticket JSON
 * from the hosting activity's intent, or failing that from the "last_ticket_details" preference,
 * fills the ticket views and logs display events. A submitted rating is saved as JSON under
 * "last_ticket_feedback_details" and sent through APIManager. The saved entry is removed only when
 * a RATING_FEEDBACK response arrives, so an unsent rating stays stored and goes out again with the
 * next submission.
 */
package com.lanneno.agency.nmmt.ticketing.customWidgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import android.widget.Toast;

import com.ralrobex.logger.analytics.BookingConfirmationEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.utils.SnackbarUtils;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.nmmt.interfaces.IFragmentViewpager;
import com.lanneno.agency.nmmt.interfaces.IResponseListener;
import com.lanneno.agency.nmmt.model.QRCode;
import com.lanneno.agency.nmmt.model.RatingInfo;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.nio.APIManager;
import com.lanneno.agency.nmmt.nio.APIRequestBody;
import com.lanneno.agency.nmmt.nio.APIResponseBody;
import com.lanneno.agency.nmmt.nio.RatingWS;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.agency.nmmt.ui.TicketDetailsActivity;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.utils.Enums;

import java.util.HashMap;

public class FragementLastTicket extends Fragment implements View.OnClickListener, IFragmentViewpager, IResponseListener {
	View view;
	/**
	 * The ticket last bound by setTicketDetails, later read by the price dialog and by the rating
	 * submission for its timestamp.
	 */
	TicketDetailsInfo _ticketDetails;
	
	public static FragementLastTicket newInstance() {
		return new FragementLastTicket();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			view = inflater.inflate(R.layout.fragment_last_ticket, container, false);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		setTicketDetails();
		
		return view;
	}

	@Override
	public void getFragmentViewHeight(int fragmentHeight) {
	}

	/**
	 * Rebinds from the intent or preferences again, so a ticket saved while the fragment was off
	 * screen is shown.
	 */
	@Override
	public void onResumeFragment() {
		setTicketDetails();
	}
	
	/**
	 * The intent extra wins over the stored preference. Its presence is tested with
	 * getSerializable, but its value is read with getString, so it is expected to be a JSON
	 * string.
	 */
	void setTicketDetails() {
		String messageIntent = getActivity().getIntent().getExtras() != null
				? getActivity().getIntent().getExtras().getString("intent_additional_message") : null;
		String lastTicketDetails = null;
		if(getActivity().getIntent().getExtras() != null 
				&& getActivity().getIntent().getExtras().getSerializable(TicketDetailsActivity.INTENT_TICKET_DETAILS) != null) {
			lastTicketDetails = getActivity().getIntent().getExtras().getString(TicketDetailsActivity.INTENT_TICKET_DETAILS);
		} else {
			lastTicketDetails = SharedPreferenceConnector.readString(getActivity(), "last_ticket_details", null);
		}
		
		LinearLayout llTicket = (LinearLayout) view.findViewById(R.id.llTicket);
		LinearLayout llNoTicket = (LinearLayout) view.findViewById(R.id.llNoTicket);
		
		// With no ticket JSON from either source, the ticket views are left as the layout defines
		// them and only the rating check below runs.
		if(lastTicketDetails != null) {
			Gson gson = new Gson();
			// Set Ticket details
			TicketDetailsInfo ticketDetails = gson.fromJson(lastTicketDetails, TicketDetailsInfo.class);
			llTicket.setVisibility(View.VISIBLE);
			TextView tvRouteNo, tvNoOfTickets, tvSouce, tvDestination, tvPrice, tvDate, tvTime, tvConductorId;
			
			tvRouteNo = (TextView) view.findViewById(R.id.tvRouteNo);
			tvNoOfTickets = (TextView) view.findViewById(R.id.tvNoOfTickets);
			tvSouce = (TextView) view.findViewById(R.id.tvSouceStation);
			tvDestination = (TextView) view.findViewById(R.id.tvDestinationStation);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);
			tvDate = (TextView) view.findViewById(R.id.tvDate);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvConductorId = (TextView) view.findViewById(R.id.tvConductorId);
			
			// A ticket without a transaction number hides the whole transaction row rather than
			// showing an empty value.
			if(ticketDetails.getTransactionNo() != null) {
				((TextView)view.findViewById(R.id.tvTxnNo)).setText(ticketDetails.getTransactionNo());
			} else {
				LinearLayout llTxnNo = (LinearLayout) view.findViewById(R.id.llTxnNo);
				llTxnNo.setVisibility(View.GONE);
			}
			
			if(ticketDetails.getId() != null) {
				((TextView)view.findViewById(R.id.tvTicketNo)).setText(ticketDetails.getId());
			}
			
			// A missing conductor id hides both its heading and its value.
			if(ticketDetails.getConductorId() != null) {
				tvConductorId.setText(ticketDetails.getConductorId());
			} else {
				LinearLayout llTxnNo = (LinearLayout) view.findViewById(R.id.llTxnNo);
				TextView tvHeading = (TextView) view.findViewById(R.id.llConductorId);
				tvHeading.setVisibility(View.GONE);
				tvConductorId.setVisibility(View.GONE);
			}
			
			String timeInMilis;
			// Stored before the price icon gets its listener, so the dialog and rating submit
			// never see an older ticket.
			_ticketDetails = ticketDetails;
			Log.d("d", ticketDetails.toString());
			tvNoOfTickets.setText(ticketDetails.getAdl());
			tvSouce.setText(ticketDetails.getFsnm());
			tvDestination.setText(ticketDetails.getTsnm());
			tvPrice.setText(ticketDetails.getPrt());
			tvRouteNo.setText(String.valueOf(ticketDetails.getRouteName()));
			String date, time;
			// The analytics events fire on every bind, including each resume of the fragment.
			HashMap<String, Object> properties = new HashMap<>();
			properties.put("extra_param_1", "Source - " + ticketDetails.getFsnm());
			properties.put("extra_param_2", "Destination - " + ticketDetails.getTsnm());
			properties.put("extra_param_3", "No of Adults - " + ticketDetails.getAdl());
			CleverTapEventManager.getInstance(getActivity()).logEvent("Ticket", TicketDetailsActivity.class.getName(), "TicketDisplayed", properties);

			Event<BookingConfirmationEvent> event = EventFactory.getBookingConfirmationEvent(getActivity().getApplicationContext());
			event.properties().setStatus("SUCCESS");
			event.send();

			// Fall back to the current time when the ticket has no timestamp
			if(ticketDetails.getTs()==null)
			{
				timeInMilis = System.currentTimeMillis()+"";
			}
			else
			{
				timeInMilis = ticketDetails.getTs();
			}
			
			// A ts that is not a whole number in decimal throws NumberFormatException here, and
			// nothing in this method catches it.
			long timestamp = Long.valueOf(timeInMilis);
			date = Utils.getCustomDateString(timestamp, "dd MMM yyyy");
			// The "hh:mm aa" pattern gives 12-hour time with an AM/PM marker, for example "03:45
			// PM".
			time = Utils.getCustomDateString(timestamp, "hh:mm aa");
			tvDate.setText(date);
			tvTime.setText(time);
			
			((ImageView)view.findViewById(R.id.ivPriceInfo)).setOnClickListener(this);
			
			if(messageIntent != null) {
				SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), messageIntent, Toast.LENGTH_SHORT);
			}
		}
		
		// Rating
		boolean ratingStatus = SharedPreferenceConnector.readBoolean(getActivity(), "is_last_ticket_rated", true);
		if(!ratingStatus) {
			SharedPreferenceConnector.writeBoolean(getActivity(), "is_last_ticket_rated", true);
			LinearLayout llRating = (LinearLayout) view.findViewById(R.id.llRating);
			llRating.setVisibility(View.VISIBLE);
			((Button)view.findViewById(R.id.btnSubmit)).setOnClickListener(this);
			((RatingBar)view.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				
				@Override
				public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
					// A rating cleared to zero is raised back to one star, so a submission always
					// has at least one star.
					if(arg1 <= 0) {
						arg0.setRating(1);
					}
					// The submit button takes on the brand colour at the first rating change,
					// which signals that it can now be used.
					Button btnSubmitFeedback = (Button)view.findViewById(R.id.btnSubmit);
					btnSubmitFeedback.setBackgroundColor(getResources().getColor(R.color.col_brand));
					btnSubmitFeedback.setTextColor(getResources().getColor(android.R.color.black));
				}
			});
		}
	}
	
	/**
	 * Sends whatever feedback is still stored, whether it was just written or was left from an
	 * earlier attempt that got no response.
	 */
	private void syncLastFeedback() {
		String lastTicketFeedback = SharedPreferenceConnector.readString(getActivity(), "last_ticket_feedback_details", null);
		if (lastTicketFeedback != null) {
			APIRequestBody requestBody = new RatingWS(getActivity(), lastTicketFeedback).getRequestBody();
			new APIManager(requestBody, this).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ivPriceInfo) {
			PriceDetailsDialogFragment pdf = new PriceDetailsDialogFragment();
			pdf.show(getFragmentManager(), "", _ticketDetails);
		} else if(v.getId() == R.id.btnSubmit) {
			float ratingValue = ((RatingBar)view.findViewById(R.id.ratingBar)).getRating();
			// Rounds the bar value to whole stars, so 3.5 becomes 4. The check below ignores taps
			// while the rating is still zero.
			int stars = Math.round(ratingValue);
			if (stars > 0) {
				String customerId = Utils.getCustomerId(getActivity());
				// With no customer id, no new feedback is stored, but any earlier stored feedback
				// is still synced and the screen is still closed.
				if(customerId != null) {
					RatingInfo ratingDetails = new RatingInfo();
					// The rating is tied to the ticket through the customer id and the ticket
					// timestamp.
					QRCode qr = new QRCode(customerId, _ticketDetails.getTs());
					ratingDetails.setQrCode(qr);
					ratingDetails.setDesc(((EditText) view.findViewById(R.id.etComment)).getText().toString());
					ratingDetails.setStars(String.valueOf(stars));

					Gson gson = new Gson();
					String ratingDetailsJson = gson.toJson(ratingDetails);
					SharedPreferenceConnector.writeString(getActivity(), "last_ticket_feedback_details",
							ratingDetailsJson);
				}
				syncLastFeedback();
				// Leaves the screen straight after starting the request, without waiting for a
				// response.
				getActivity().onBackPressed();
			}
		}
	}

	/**
	 * Clears the stored feedback once the rating call returns a response that has a context, so it
	 * is not sent again.
	 */
	@Override
	public void onResponseReceived(Enums.APICalls apiCall, APIResponseBody response) {
		switch (apiCall) {
		case RATING_FEEDBACK:
			if (response != null && response.getContext() != null) {
				SharedPreferenceConnector.writeString(response.getContext(), "last_ticket_feedback_details", null);
			}
			break;
		}
	}

	/**
	 * An internal or network error leaves the stored feedback in place, so the next submission
	 * sends it again.
	 */
	@Override
	public void onInternalError(Enums.APICalls apiCall) {

	}

	@Override
	public void onNetworkError(Enums.APICalls apiCall) {

	}
}
