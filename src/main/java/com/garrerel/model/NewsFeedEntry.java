/*
 * Holds one news-feed post, passes it between Android components through a Parcel, and turns it
 * into a TRFSocialTimeline for display. writeToParcel and CREATOR.createFromParcel walk the fields
 * in the same fixed order, since a Parcel carries no field names. Both ConvertIntoModel overloads
 * copy the scalar fields, flatten likes to user-id strings, and build TrfLatLng points from Locs
 * and from each GeoLocation pair. They also compute a relative time label from PostedOn measured
 * against the caller's server time. Only the overload taking a user id marks the timeline as
 * liked.
 */
package com.garrerel.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsFeedEntry implements Parcelable {
	private String UpdateId;
	private int Source;
	private String TextUpdate;
	/**
	 * Must match the pattern yyyy-MM-dd HH:mm:ss for ConvertIntoModel to produce a time label;
	 * otherwise the label stays empty.
	 */
	private String PostedOn;
	private long FromUser;
	private String ProfileImg;
	private String Location;
	private String Username;
	private int UpdateType;
	/**
	 * Kept as text, but ConvertIntoModel parses this and LikesCount with Integer.parseInt, so both
	 * must hold decimal integers by the time a conversion runs.
	 */
	private String RepliesCount;
	private String LikesCount;
	private boolean isMyOwnPost;

	private String AlertMessageSent;
	private String SourceUpdateId;
	private String ModifiedDate;
	private String Emoticons;
	private String Area;
	private List<String> MediaLinks;
	/**
	 * Only the first two values are read, as a single point; with fewer than two the timeline gets
	 * no location.
	 */
	private List<Double> Locs;
	private List<TRFLikes> Likes;
	/**
	 * Each inner list is read as a pair, index 0 then index 1, and is parcelled as a typed list
	 * through ParcelableArrayList.CREATOR.
	 */
	private List<ParcelableArrayList> GeoLocation;

	public String getUpdateId() {
		return UpdateId;
	}

	public int getSource() {
		return Source;
	}

	public String getTextUpdate() {
		return TextUpdate;
	}

	public String getPostedOn() {
		return PostedOn;
	}

	public long getFromUser() {
		return FromUser;
	}

	public String getProfileImg() {
		return ProfileImg;
	}

	public String getLocation() {
		return Location;
	}

	public String getUsername() {
		return Username;
	}

	public int getUpdateType() {
		return UpdateType;
	}

	public String getRepliesCount() {
		return RepliesCount;
	}

	public String getLikesCount() {
		return LikesCount;
	}

	public String getAlertMessageSent() {
		return AlertMessageSent;
	}

	public String getSourceUpdateId() {
		return SourceUpdateId;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public String getEmoticons() {
		return Emoticons;
	}

	public String getArea() {
		return Area;
	}

	public List<String> getMediaLinks() {
		return MediaLinks;
	}

	public List<Double> getLocs() {
		return Locs;
	}

	public List<TRFLikes> getLikes() {
		return Likes;
	}

	public boolean isMyOwnPost() {
		return isMyOwnPost;
	}

	
	
	public void setUpdateId(String updateId) {
		UpdateId = updateId;
	}

	public void setSource(int source) {
		Source = source;
	}

	public void setTextUpdate(String textUpdate) {
		TextUpdate = textUpdate;
	}

	public void setPostedOn(String postedOn) {
		PostedOn = postedOn;
	}

	public void setFromUser(long fromUser) {
		FromUser = fromUser;
	}

	public void setProfileImg(String profileImg) {
		ProfileImg = profileImg;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public void setUpdateType(int updateType) {
		UpdateType = updateType;
	}

	public void setRepliesCount(String repliesCount) {
		RepliesCount = repliesCount;
	}

	public void setLikesCount(String likesCount) {
		LikesCount = likesCount;
	}

	public void setAlertMessageSent(String alertMessageSent) {
		AlertMessageSent = alertMessageSent;
	}

	public void setSourceUpdateId(String sourceUpdateId) {
		SourceUpdateId = sourceUpdateId;
	}

	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public void setEmoticons(String emoticons) {
		Emoticons = emoticons;
	}

	public void setArea(String area) {
		Area = area;
	}

	public void setMediaLinks(List<String> mediaLinks) {
		MediaLinks = mediaLinks;
	}

	public void setLocs(List<Double> locs) {
		Locs = locs;
	}

	public void setLikes(List<TRFLikes> likes) {
		Likes = likes;
	}

	public void setMyOwnPost(boolean isMyOwnPost) {
		this.isMyOwnPost = isMyOwnPost;
	}

	/**
	 * Reads fields back in exactly the order writeToParcel writes them, so a new field must be
	 * added at the same position in both.
	 */
	public static final Parcelable.Creator<NewsFeedEntry> CREATOR = new Parcelable.Creator<NewsFeedEntry>() {
		@Override
		public NewsFeedEntry createFromParcel(Parcel source) {
			NewsFeedEntry newsFeedEntry = new NewsFeedEntry();
			newsFeedEntry.UpdateId = source.readString();
			newsFeedEntry.Source = source.readInt();
			newsFeedEntry.TextUpdate = source.readString();
			newsFeedEntry.PostedOn = source.readString();
			newsFeedEntry.FromUser = source.readLong();
			newsFeedEntry.ProfileImg = source.readString();
			newsFeedEntry.Location = source.readString();
			newsFeedEntry.Username = source.readString();
			newsFeedEntry.UpdateType = source.readInt();
			newsFeedEntry.RepliesCount = source.readString();
			newsFeedEntry.LikesCount = source.readString();
			newsFeedEntry.AlertMessageSent = source.readString();
			newsFeedEntry.SourceUpdateId = source.readString();
			newsFeedEntry.ModifiedDate = source.readString();
			newsFeedEntry.Emoticons = source.readString();
			newsFeedEntry.Area = source.readString();
			
			// Any non-zero byte reads as true, matching the 1 or 0 written at the other end.
			newsFeedEntry.isMyOwnPost = source.readByte() != 0;
			
			// Each list is created empty before readList appends into it, so a list written as
			// null arrives here as an empty list rather than null.
			newsFeedEntry.MediaLinks = new ArrayList<String>();
			source.readList(newsFeedEntry.MediaLinks, String.class
					.getClassLoader());
			newsFeedEntry.Locs = new ArrayList<Double>();
			source.readList(newsFeedEntry.Locs, Double.class.getClassLoader());
			newsFeedEntry.Likes = new ArrayList<TRFLikes>();
			source.readList(newsFeedEntry.Likes, TRFLikes.class.getClassLoader());
			
			newsFeedEntry.GeoLocation = new ArrayList<ParcelableArrayList>();
			// Pairs with writeTypedList in writeToParcel and rebuilds each element with
			// ParcelableArrayList's own creator.
			source.readTypedList(newsFeedEntry.GeoLocation, ParcelableArrayList.CREATOR);
			
			return newsFeedEntry;
		}

		@Override
		public NewsFeedEntry[] newArray(int size) {
			return new NewsFeedEntry[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(this.UpdateId);
		dest.writeInt(this.Source);
		dest.writeString(this.TextUpdate);
		dest.writeString(this.PostedOn);
		dest.writeLong(this.FromUser);
		dest.writeString(this.ProfileImg);
		dest.writeString(this.Location);
		dest.writeString(this.Username);
		dest.writeInt(this.UpdateType);
		dest.writeString(this.RepliesCount);
		dest.writeString(this.LikesCount);
		dest.writeString(this.AlertMessageSent);
		dest.writeString(this.SourceUpdateId);
		dest.writeString(this.ModifiedDate);
		dest.writeString(this.Emoticons);
		dest.writeString(this.Area);
		
		// The flag travels as a single byte, 1 for true and 0 for false.
		dest.writeByte((byte) (this.isMyOwnPost ? 1 : 0));
		
		dest.writeList(this.MediaLinks);
		dest.writeList(this.Locs);
		dest.writeList(this.Likes);
		dest.writeTypedList(this.GeoLocation);

	}
	
	

	/**
	 * Takes the current user's id so the result can be flagged as liked by that user.
	 */
	public TRFSocialTimeline ConvertIntoModel(String serverDate, long UserID) {

		TRFSocialTimeline timeline = new TRFSocialTimeline();
		timeline.setTextUpdate(TextUpdate);
		timeline.setUserID(FromUser);
		timeline.setAreaName(Area);
		timeline.setEmotics(Emoticons);
		// These parses run outside any try block, so a null or non-numeric count throws
		// NumberFormatException out of this method before any later step runs.
		timeline.setLikesCount(Integer.parseInt(LikesCount));
		timeline.setReplyCount(Integer.parseInt(RepliesCount));
		timeline.setProfilepicURL(ProfileImg);
		timeline.setPostedOn(PostedOn);
		timeline.setSource(Source);
		// Both the timeline's source update id and its update id receive this entry's UpdateId.
		timeline.setSourceUpdateId(UpdateId);
		timeline.setUpdateType(UpdateType);
		timeline.setUpdateID(UpdateId);
		timeline.setUsername(Username);
		timeline.setMyOwnPost(isMyOwnPost);
		
		
		
		if (MediaLinks != null) {
			// The cast needs MediaLinks to be an ArrayList, as the parcel path creates it; any
			// other List type throws ClassCastException here.
			timeline.setImgUrl((ArrayList<String>) MediaLinks);
		}

		if (Likes != null) {
			ArrayList<String> likes = new ArrayList<String>();
			for (TRFLikes user : Likes) {
				likes.add(Long.toString(user.getUserID()));
				
				// Comparing decimal strings of two longs amounts to numeric equality. Liked is set
				// once and never cleared, so a single match is enough. Example: UserID 42 with
				// likes from users 7 and 42 gives likesArr ["7","42"] and liked true.
				if (Long.toString(user.getUserID()).equalsIgnoreCase(
						Long.toString(UserID)) || user.isMyOwnActivity())
					timeline.setLiked(true);
			}
			timeline.setLikesArr(likes);
		}

		if (Locs != null && Locs.size() >= 2) {
			timeline.setLoc(new TrfLatLng (Locs.get(0), Locs.get(1)));
		}
		
		// Set before the date parse so that a failed parse leaves the label empty.
		timeline.setTime("");
		
	    // An inner list with fewer than two values throws inside the loop. The catch then skips
	    // setGeoLocation entirely, so the timeline gets no points rather than a partial list.
	    try {
	    	ArrayList<TrfLatLng> temp;
	   	 	if(GeoLocation != null ){
	   	 		temp = new ArrayList<TrfLatLng>();
	   	 		for (ParcelableArrayList list : getGeoLocation()) {
	   	 			TrfLatLng intermediate = new TrfLatLng(list.get(0) , list.get(1));
	   	 			temp.add(intermediate);
	   	 		}
	   	 		timeline.setGeoLocation(temp);
	   	 	}
	    }  catch (Exception ex) {
	      ex.printStackTrace();
	    }
		
	    try {
	    	SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
	      	// A null or malformed PostedOn or serverDate throws here and is caught below, leaving
	      	// the label as the empty string.
	      	long pt = formatter.parse(PostedOn).getTime();

			Date d2 = formatter.parse(serverDate);
			Date d1 = new Date(pt);

			long diff = d2.getTime() - d1.getTime();

			// Integer division truncates each unit on its own. For example, diff 5,400,000 ms
			// gives 5400 seconds, 90 minutes, 1 hour and 0 days.
			long diffSeconds = diff / 1000;
			long diffMinutes = diff / (60 * 1000);
			long diffHours = diff / (60 * 60 * 1000);
			long diffDays = diff / (60 * 60 * 1000 * 24);

			// Remains the label when diff is under one second, including a negative diff where the
			// post time is after the server time.
			timeline.time = "Few seconds ago";
			
			if (diffSeconds > 0) {
				timeline.time = Long.toString(diffSeconds) + " sec ago";
			}
			
			// The checks run from the smallest unit to the largest and each overwrites the label,
			// so the largest non-zero unit wins: the 5,400,000 ms example ends as "1 hour ago".
			if (diffMinutes > 0) {
				if (diffMinutes == 1) {
					timeline.time = Long.toString(diffMinutes) + " min ago";
				} else {
					timeline.time = Long.toString(diffMinutes) + " mins ago";
				}
			}
			if (diffHours > 0) {
				if (diffHours == 1) {
					timeline.time = Long.toString(diffHours) + " hour ago";
				} else {
					timeline.time = Long.toString(diffHours) + " hours ago";
				}
			}

			// Days is the largest unit, so 400 days reads "400 days ago".
			if (diffDays > 0) {
				if (diffDays == 1) {
					timeline.time = Long.toString(diffDays) + " day ago";
				} else {
					timeline.time = Long.toString(diffDays) + " days ago";
				}
			}
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
		
		return timeline;
	}
	
	

	/**
	 * Performs the same conversion as the other overload, except that it never calls setLiked.
	 */
	@SuppressLint("SimpleDateFormat")
	public TRFSocialTimeline ConvertIntoModel(String serverDate) {

		TRFSocialTimeline timeline = new TRFSocialTimeline();
		timeline.setTextUpdate(TextUpdate);
		timeline.setUserID(FromUser);
		timeline.setAreaName(Area);
		timeline.setEmotics(Emoticons);
		timeline.setLikesCount(Integer.parseInt(LikesCount));
		timeline.setReplyCount(Integer.parseInt(RepliesCount));
		timeline.setProfilepicURL(ProfileImg);
		timeline.setPostedOn(PostedOn);
		timeline.setSource(Source);
		timeline.setSourceUpdateId(UpdateId);
		timeline.setUpdateType(UpdateType);
		timeline.setUpdateID(UpdateId);
		timeline.setUsername(Username);
		timeline.setMyOwnPost(isMyOwnPost);

		if (MediaLinks != null) {
			timeline.setImgUrl((ArrayList<String>) MediaLinks);
		}

		// Only flattens the like list into user-id strings; there is no check against any user
		// here.
		if (Likes != null) {
			ArrayList<String> likes = new ArrayList<String>();
			for (TRFLikes user : Likes) {
				likes.add(Long.toString(user.getUserID()));
			}
			timeline.setLikesArr(likes);
		}

		if (Locs != null && Locs.size() >= 2) {
			timeline.setLoc(new TrfLatLng (Locs.get(0), Locs.get(1)));
		}
		
		timeline.setTime("");
		
	    // Pairs are handled as in the other overload: one short inner list makes the catch skip
	    // setGeoLocation entirely.
	    try {
	   	 	if(GeoLocation != null ){
	   	 		ArrayList<TrfLatLng> temp = new ArrayList<TrfLatLng>();
	   	 		for (ParcelableArrayList list : getGeoLocation()) {
	   	 			TrfLatLng intermediate = new TrfLatLng(list.get(0) , list.get(1));
	   	 			temp.add(intermediate);
	   	 		}
	   	 		timeline.setGeoLocation(temp);
	   	 	}
	   	} catch (Exception ex) {
	      ex.printStackTrace();
	    }
		// Follows the same parse and largest-unit-wins labelling as the other overload, and a
		// parse failure leaves the label empty.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long pt = formatter.parse(PostedOn).getTime();

			Date d2 = formatter.parse(serverDate);
			Date d1 = new Date(pt);

			long diff = d2.getTime() - d1.getTime();

			long diffSeconds = diff / 1000;
			long diffMinutes = diff / (60 * 1000);
			long diffHours = diff / (60 * 60 * 1000);
			long diffDays = diff / (60 * 60 * 1000 * 24);

			timeline.time = "Few seconds ago";
			if (diffSeconds > 0) {
				timeline.time = Long.toString(diffSeconds) + " sec ago";
			}

			if (diffMinutes > 0) {
				if (diffMinutes == 1) {
					timeline.time = Long.toString(diffMinutes) + " min ago";
				} else {
					timeline.time = Long.toString(diffMinutes) + " mins ago";
				}
			}

			if (diffHours > 0) {
				if (diffHours == 1) {
					timeline.time = Long.toString(diffHours) + " hour ago";
				} else {
					timeline.time = Long.toString(diffHours) + " hours ago";
				}
			}

			if (diffDays > 0) {
				if (diffDays == 1) {
					timeline.time = Long.toString(diffDays) + " day ago";
				} else {
					timeline.time = Long.toString(diffDays) + " days ago";
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return timeline;
	}

	/**
	 * Returns the stored list itself, which both conversions iterate through this getter.
	 */
	public List<ParcelableArrayList> getGeoLocation() {
		return GeoLocation;
	}

	public void setGeoLocation(List<ParcelableArrayList> geoLocation) {
		GeoLocation = geoLocation;
	}

}
