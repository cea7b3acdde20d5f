/*
 * Builds the user-details payloads sent when requesting a ticket. Both methods start from the
 * UserDetails that PersistentHelper loads and change only the booking-related fields. The
 * pre-booking path also copies stages, route, adult count and direction from a PreBookingDetails
 * saved as JSON in shared preferences.
 */
package com.lanneno.agency.nmmt.ticketing.comm;

import android.content.Context;

import com.google.gson.Gson;
import com.lanneno.agency.nmmt.model.PacketHolder;
import com.lanneno.agency.nmmt.model.PreBookingDetails;
import com.lanneno.agency.nmmt.model.UserDetails;
import com.lanneno.agency.nmmt.ticketing.persistent.PersistentHelper;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;
import com.lanneno.utils.Enums;

public class CommunicationProtocol {
	
	public static final String PR_FIRST_PACKET_IDENTIFIER = "fst_";
	public static final String PR_LAST_PACKET_IDENTIFIER = "_lst";
	public static final String PR_APPROVED = "APD";
	public static final String PR_RJCT = "RJCT";
	public static final String PR_CONNECTED = "CNTD";
	public static final String PR_QUEUE_FULL = "QUEUE_FULL";
	public static final String PR_CLR = "CLR";
	public static final String PR_PRE_BOOK_WRONG_DIRECTION = "PRE_WN_DIR";
	public static final String SEPERATOR = "_";
	public static final String CONFIRM_PASSENGER = "";
	
	/**
	 * Returns null when nothing is stored under the key. Otherwise it returns the stored user
	 * details as a JSON string, with the booking type set to PREBOOK and the trip fields replaced
	 * by the saved pre-booking values.
	 */
	public static String getPreBookedTicket(Context context, String key) {
		String tempData = null;
		Gson gson = new Gson();
		String prebookingDetails = SharedPreferenceConnector.readString(context, key, null);
		if(prebookingDetails != null) {
			PreBookingDetails pbDetails = gson.fromJson(prebookingDetails, PreBookingDetails.class);
			
			UserDetails uDetails = PersistentHelper.getUserDetails(context);
			uDetails.setBookingType(Enums.BookingType.PREBOOK);
			// Stage ids are stored in UserDetails as strings, so the numeric bus stop ids are
			// converted here.
			uDetails.setFromStage(String.valueOf(pbDetails.getFrom().getBusStopsId()));
			uDetails.setToStage(String.valueOf(pbDetails.getTo().getBusStopsId()));
			uDetails.setRouteDetails(pbDetails.getRoute());
			uDetails.setTotalTickets(pbDetails.getAdultCount());
			uDetails.setDirection(pbDetails.getDirection());
			tempData = Utils.convertJsonObjectToString(uDetails);
		}
		return tempData;
	}
	
	/**
	 * Wraps the persisted user details, marked REGULAR_JOURNEY, as JSON inside a REQUEST_TICKET
	 * packet.
	 */
	public static PacketHolder getDefaultUserDetailsPacket(Context context) {
		PacketHolder ph = new PacketHolder();
		ph.setProtocolType(Enums.ProtocolType.REQUEST_TICKET);
		UserDetails uDetails = PersistentHelper.getUserDetails(context);
		uDetails.setBookingType(Enums.BookingType.REGULAR_JOURNEY);
		String uData = new Gson().toJson(uDetails, UserDetails.class);
		ph.setData(uData);
		return ph;
	}
}
