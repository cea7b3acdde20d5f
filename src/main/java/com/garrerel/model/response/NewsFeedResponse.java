/*
 * Carries one batch of news-feed changes (new entries, edited entries, ids of deleted entries, a
 * server time string and the last update id) and makes it Parcelable so it can pass between
 * Android components. A parcel has no field names, so writeToParcel and CREATOR.createFromParcel
 * must handle the five values in the same order. If one changes without the other, every later
 * value is misread.
 */
package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrerel.model.NewsFeedEntry;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedResponse implements Parcelable {

	private List<NewsFeedEntry> Event;
	private List<NewsFeedEntry> Edited;
	private List<String> Deleted;
	private String ServerTime;
	private long LastUpdateId;
	
	public List<NewsFeedEntry> getEventsList () {
		return Event;
	}
	
	public List<NewsFeedEntry> getEditedList () {
		return Edited;
	}
	
	public List<String> getDeletedList () {
		return Deleted;
	}
	
	public String getServerTime () {
		return ServerTime;
	}
	
	public long getLastUpdateId () {
		return LastUpdateId;
	}
	
	public void setEventsList (List<NewsFeedEntry> list) {
		Event = list ;
	}
	
	public void setEditedList (List<NewsFeedEntry> list) {
		Edited = list;
	}
	
	public void setDeletedList (List<String> list) {
		Deleted = list;
	}
	
	public void setServerTime (String time) {
		ServerTime = time ;
	}
	
	public void setLastUpdateId (long Id) {
		LastUpdateId = Id;
	}
	
	@Override
    public int describeContents(){
        return 0;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Each
     * list is created empty first because readList appends into the list it is given.
     */
    public static final Parcelable.Creator<NewsFeedResponse> CREATOR = new Parcelable.Creator<NewsFeedResponse>(){
		
		@Override
		public NewsFeedResponse createFromParcel(Parcel source) {
			NewsFeedResponse object = new NewsFeedResponse();
			object.Event = new ArrayList<NewsFeedEntry>();
			source.readList(object.Event, NewsFeedEntry.class.getClassLoader());
			object.Edited = new ArrayList<NewsFeedEntry>();
			source.readList(object.Edited, NewsFeedEntry.class.getClassLoader());
			object.Deleted = new ArrayList<String>();
			source.readList(object.Deleted, String.class.getClassLoader());
			object.ServerTime = source.readString();
			object.LastUpdateId = source.readLong();
			return object;
		}
		
		@Override
		public NewsFeedResponse[] newArray(int size) {
			return new NewsFeedResponse[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract: Event, Edited, Deleted, ServerTime, LastUpdateId.
		dest.writeList(Event);
		dest.writeList(Edited);
		dest.writeList(Deleted);
		dest.writeString(ServerTime);
		dest.writeLong(LastUpdateId);
	}
}
