/*
 * Builds the ticket booking sync request: Gson serializes the constructor's TicketInfo as the
 * body, and the URL is the API_URL resource plus "ticket/user/booking". The request is tagged
 * SYNC_TICKET, so ParserHelper routes the reply to UserBookingParser.
 */
package com.lanneno.agency.nmmt.nio;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.TicketInfo;
import com.lanneno.utils.Enums;

public class SyncTicketWS {
	TicketInfo _info = null;
	String _strInfo = null;
	String API_NAME = "ticket/user/booking";
	private Context context = null;

	public SyncTicketWS(Context context, TicketInfo info) {
		this.context = context;
		this._info = info;
	}

	public APIRequestBody getRequestBody() {
		APIRequestBody request = null;
		try {
			request = new APIRequestBody();
			Gson gson = new GsonBuilder().create();
			String strInfo = "";

			// No constructor sets _strInfo, so a null info gives an empty body.
			if (_info != null) {
				strInfo = gson.toJson(_info);
			} else if (_strInfo != null) {
				strInfo = _strInfo;
			}

			request.setApiName(Enums.APICalls.SYNC_TICKET);
			request.setJson(strInfo);
			String strURL = context.getString(R.string.API_URL) + API_NAME;

			request.setUrl(strURL);

		} catch (Exception ex) {
			ex.printStackTrace();
			request = null;
		}
		return request;
	}
}
