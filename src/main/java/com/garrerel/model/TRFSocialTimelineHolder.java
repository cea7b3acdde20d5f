/*
 * Turns a NewsFeedResponse into three lists: new events, edited events and ids of deleted items.
 * Each entry is converted with the response's server time, and the Context variant also passes the
 * stored current user id. A null response leaves all three lists null.
 */
package com.garrerel.model;

import android.content.Context;

import com.garrerel.internal.SharedPreferenceConnector;
import com.garrerel.model.response.NewsFeedResponse;

import java.util.ArrayList;

public class TRFSocialTimelineHolder {
	
	public ArrayList<TRFSocialTimeline> eventList;
	public ArrayList<TRFSocialTimeline> editedList;
	public ArrayList<String> deletedList;
	
	public TRFSocialTimelineHolder(){
		
	}
	
	public TRFSocialTimelineHolder(NewsFeedResponse newsFeedResponse) {
		
		if(newsFeedResponse==null)
			return;
		
		String currentDate = newsFeedResponse.getServerTime();

		// The cast throws ClassCastException if the response returns a List type other than
		// ArrayList.
		deletedList = (ArrayList<String>) newsFeedResponse.getDeletedList();
		eventList = new ArrayList<TRFSocialTimeline>();
		// Unlike the edited list, this loop is unguarded, so the events list must be non-null.
		for (NewsFeedEntry newsFeedEntry : newsFeedResponse.getEventsList()) {
			TRFSocialTimeline e = newsFeedEntry.ConvertIntoModel(currentDate);
			eventList.add(e);
		}

		// Always created, and stays empty when the response has no edited entries.
		editedList = new ArrayList<TRFSocialTimeline>();
		
		if(newsFeedResponse.getEditedList()!=null) {
			for (NewsFeedEntry newsFeedEntry : newsFeedResponse.getEditedList()) {
				TRFSocialTimeline e = newsFeedEntry.ConvertIntoModel(currentDate);
				editedList.add(e);
			}
		}	
	}
	
	public TRFSocialTimelineHolder(NewsFeedResponse eventResponse,
			Context context) {
		
		if(eventResponse==null)
			return;
		
			String currentDate = eventResponse.getServerTime();
			// Read under the "UserId" key with 0L passed as the fallback.
			Long CurrentUserID = SharedPreferenceConnector.readLong(context, "UserId", 0L);

			deletedList = (ArrayList<String>) eventResponse.getDeletedList();
			eventList = new ArrayList<TRFSocialTimeline>();
			for (NewsFeedEntry newsFeedEntry : eventResponse.getEventsList()) {
				TRFSocialTimeline e = newsFeedEntry.ConvertIntoModel(currentDate, CurrentUserID.longValue());
				eventList.add(e);
			}

			editedList = new ArrayList<TRFSocialTimeline>();
			
			if(eventResponse.getEditedList()!=null) {
				for (NewsFeedEntry newsFeedEntry : eventResponse.getEditedList()) {
					TRFSocialTimeline e = newsFeedEntry.ConvertIntoModel(currentDate, CurrentUserID.longValue());
					editedList.add(e);
				}
			}	
	}

}
