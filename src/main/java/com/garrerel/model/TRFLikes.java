/*
 * Records one like on a post, built either from a JSON object or from a Parcel. The JSON
 * constructor reads the liker's name and id, then labels how long ago the like happened by
 * comparing ActivityTime with the caller's server time; the largest non-zero unit wins. The
 * profile image and own-like flag are read last. The parcel path writes and reads its fields in
 * the same fixed order, and the getters named PostedOn, UserName, ProfilepicURL and UserID map
 * onto ActivityTime, Username, ProfileImg and FromUser.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TRFLikes implements Parcelable{
	public boolean isMyOwnActivity() {
		return isMyOwnActivity;
	}


	public void setIsMyOwnActivity(boolean isMyOwnActivity) {
		this.isMyOwnActivity = isMyOwnActivity;
	}




	private long FromUser;
	private String ProfileImg;
	private String ActivityTime;
	private String Username;
	private String time;
	/**
	 * Read by NewsFeedEntry.ConvertIntoModel, where a true value alone marks the timeline as
	 * liked.
	 */
	private boolean isMyOwnActivity;
	
	/**
	 * Set only from the JSON key isMyOwnPost.
	 */
	private boolean isMyOwnLike;
	
	
	
    public boolean isMyOwnLike() {
		return isMyOwnLike;
	}


	public void setMyOwnLike(boolean isMyOwnLike) {
		this.isMyOwnLike = isMyOwnLike;
	}


	public String getPostedOn() {
		return ActivityTime;
	}


	public void setPostedOn(String postedOn) {
		this.ActivityTime = postedOn;
	}


	public String getUserName() {
		return Username;
	}


	public void setUserName(String userName) {
		this.Username = userName;
	}


	public String getProfilepicURL() {
		return ProfileImg;
	}


	public void setProfilepicURL(String profilepicURL) {
		this.ProfileImg = profilepicURL;
	}


	public long getUserID() {
		return FromUser;
	}


	public void setUserID(long userID) {
		this.FromUser = userID;
	}


	public String getTime() {
		return time;
	}


	public void setTime(String time) {
		this.time = time;
	}


	/**
	 * Any failure is caught inside this constructor, so the object is always created, with every
	 * field from the failing step onward left at its default.
	 */
	public TRFLikes (JSONObject jsonObject, String serverDate) {
		
		try {
			this.Username = jsonObject.getString("Username");
			// A non-numeric FromUser throws NumberFormatException, which the last catch handles;
			// username stays set but every later field, including time, does not.
			this.FromUser = Long.parseLong(jsonObject.getString("FromUser"));
			String date = jsonObject.getString("ActivityTime");
			
			 SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	 // Parsing uses yyyy-MM-dd HH:mm:ss for both dates; a mismatch throws ParseException
	    	 // and skips the time label, the profile image and the own-like flag.
	    	 long pt = formatter.parse(date).getTime();
	    	 	    	 
	    	 Date d2 = formatter.parse(serverDate);
	    	 Date d1 = new Date(pt);


	    	 long diff = d2.getTime() - d1.getTime();
	       	
	       	 // Each unit is truncated separately, so 150,000 ms gives 150 seconds, 2 minutes, 0
	       	 // hours and 0 days, which ends as "2 mins ago".
	       	 long diffSeconds = diff / 1000;
	       	 long diffMinutes = diff / (60 * 1000);	
	       	 long diffHours = diff / (60 * 60 * 1000);
	       	 long diffDays = diff / (60 * 60 * 1000 * 24);
	       	
	         // There is no default label, so a difference under one second, or a negative one,
	         // leaves time null.
	         if (diffSeconds > 0) { 	
	       		 this.setTime(Long.toString(diffSeconds)+" sec ago");
	       	 }
	       	
	       	 if(diffMinutes > 0 ) {
	       		 if (diffMinutes == 1) {
		        	 this.setTime(Long.toString(diffMinutes)+" min ago");
		         } else {
		      		 this.setTime(Long.toString(diffMinutes)+" mins ago");
		         }
	       	 }
	       	
	       	 if(diffHours > 0)  {
	       		 if (diffHours == 1) {
		        	 this.setTime(Long.toString(diffHours)+" hour ago");
		         } else {
		        	 this.setTime(Long.toString(diffHours)+" hours ago");
		         }
	       	 }
	    	   	
	       	 if(diffDays > 0) {
	       		 if (diffDays == 1) {
		        	 this.setTime(Long.toString(diffDays)+" day ago");
		         } else {
		        	 this.setTime(Long.toString(diffDays)+" days ago");
		         }
	       	 }

	       	 // The image is optional and stays null when the key is absent.
	       	 if (jsonObject.has("ProfileImg")) {
	       		 this.ProfileImg = jsonObject.getString("ProfileImg");
	       	 }
	       	 
	       	 // True only when the key is present and its value is true.
	       	 this.isMyOwnLike = jsonObject.optBoolean("isMyOwnPost", false);
	       	 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		catch (ParseException e) {
			e.printStackTrace();
		}		
		
		 catch(Exception e) {
		      e.printStackTrace();
		    }
	}
	
	public TRFLikes () {
		
	}
	
	
	@Override
	public String toString() {
		return "TRFLikes [userID=" + FromUser + ", profilepicURL="
				+ ProfileImg + ", PostedOn=" + ActivityTime
				+ ", userName=" + Username + ", time="
				+ time + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {	
		// The field order here must match createFromParcel exactly.
		out.writeLong(this.FromUser);
		out.writeString(this.ProfileImg);
		out.writeString(this.ActivityTime);
		out.writeString(this.Username);
		out.writeString(this.time);
		out.writeByte((byte) (this.isMyOwnActivity ? 1 : 0));
	}
	
	public static final Parcelable.Creator<TRFLikes> CREATOR	= new Parcelable.Creator<TRFLikes>() {
		public TRFLikes createFromParcel(Parcel in) {
			TRFLikes likes = new TRFLikes();
			
			likes.FromUser = in.readLong();
			likes.ProfileImg = in.readString();
			likes.ActivityTime = in.readString();
			likes.Username = in.readString();
			likes.time = in.readString();
			// Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
			likes.isMyOwnActivity = in.readByte() != 0;
		
			return likes;
		}

		public TRFLikes[] newArray(int size) {
			return new TRFLikes[size];
		}
	}; 
}
