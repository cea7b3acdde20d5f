/*
 * Holds one reply to a feed post, created either empty or from a server JSON object. The JSON
 * constructor copies the required text, author, id and user fields. It then turns the posting
 * timestamp into a relative "N units ago" label using the server's current time. After that it
 * copies emoticons, media links, profile image, ownership flags and likes, each only when its key
 * is present. Any exception is printed and ends the filling early, so later fields keep their
 * defaults. The bitmap and raw media array are transient, so after Java serialization only the
 * image URL list keeps the media.
 */
package com.garrerel.model;

import android.graphics.Bitmap;

import com.garrerel.common.logging.TRFLog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TRFReplies implements Serializable{
	public int Source;
	/**
	 * Starts as an empty string, not null, so callers get "" when the JSON has no Emoticons key.
	 */
	public String emotics="";
	public String textUpdate;
	/**
	 * The JSON constructor reads the posting timestamp only to build time; this field is filled
	 * only through setPostedOn.
	 */
	public String PostedOn;
	public String Username;
	public int UpdateParent;
	/**
	 * Transient, so it is null after deserialization; imgUrl keeps the same entries as strings.
	 */
	public transient JSONArray MediaLinks;
	public String SourceUpdateId; 
	public long userID;
	public ArrayList<String> imgUrl;	
	private String profilepicURL;
	private boolean isLiked;
	private int likesCount;
	private ArrayList<String> likesArr;
	/**
	 * Relative label such as "3 hours ago"; it stays null when the elapsed time is zero or
	 * negative, or when parsing fails before it is built.
	 */
	public String time;
	/**
	 * Transient because a Bitmap is not Serializable; it comes back null after deserialization.
	 */
	public transient Bitmap image;
	
	
	/**
	 * Both flags stay false unless the JSON carries the matching key with a true value.
	 */
	private boolean isMyOwnPost=false;
	private boolean isMyOwnActivity=false;
	
    
	
	public boolean isMyOwnActivity() {
		return isMyOwnActivity;
	}
	public void setIsMyOwnActivity(boolean isNewsFeedEntity) {
		this.isMyOwnActivity = isNewsFeedEntity;
	}	
	
	public boolean isMyOwnPost() {
		return isMyOwnPost;
	}
	public void setMyOwnPost(boolean isMyOwnPost) {
		this.isMyOwnPost = isMyOwnPost;
	}
	public String getEmotics() {
		return emotics;
	}
	public void setEmotics(String emotics) {
		this.emotics = emotics;
	}
	public int getSource() {
		return Source;
	}
	public String getTextUpdate() {
		return textUpdate;
	}
	public String getPostedOn() {
		return PostedOn;
	}
	public String getUsername() {
		return Username;
	}
	public int getUpdateParent() {
		return UpdateParent;
	}
	public JSONArray getMediaLinks() {
		return MediaLinks;
	}
	public String getSourceUpdateId() {
		return SourceUpdateId;
	}	
	public void setSource(int source) {
		Source = source;
	}
	public void setTextUpdate(String textUpdate) {
		this.textUpdate = textUpdate;
	}
	public void setPostedOn(String postedOn) {
		PostedOn = postedOn;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public void setUpdateParent(int updateParent) {
		UpdateParent = updateParent;
	}
	public void setMediaLinks(JSONArray mediaLinks) {
		MediaLinks = mediaLinks;
	}
	public void setSourceUpdateId(String sourceUpdateId) {
		SourceUpdateId = sourceUpdateId;
	}
	
	@Override
	public String toString() {
		// Prints UpdateParent under the label UpdateType and leaves out time, likes and image
		// fields.
		return "TRFReplies [Source=" + Source + ", textUpdate=" + textUpdate
				+ ", PostedOn=" + PostedOn + ", Username=" + Username
				+ ", UpdateType=" + UpdateParent + ", MediaLinks=" + MediaLinks
				+ ", SourceUpdateId=" + SourceUpdateId + "]";
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	public ArrayList<String> getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(ArrayList<String> imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public String getProfilepicURL() {
		return profilepicURL;
	}
	public void setProfilepicURL(String profilepicURL) {
		this.profilepicURL = profilepicURL;
	}	
	
	public int getLikesCount() {
		return likesCount;
	}
	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}
	
	public boolean isLiked() {
		return isLiked;
	}
	public void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}
	
	public ArrayList<String> getLikesArr() {
		return likesArr;
	}
	public void setLikesArr(ArrayList<String> likesArr) {
		this.likesArr = likesArr;
	}
	
	
	/**
	 * The argument is ignored; every field keeps its declared default.
	 */
	public TRFReplies (String bogus) {
		
	}
	
	/**
	 * Both serverTime and the PostedOn value must match "yyyy-MM-dd HH:mm:ss". A missing required
	 * key throws JSONException, which is caught here and leaves the object only partly filled.
	 */
	public TRFReplies (JSONObject jsonObj,String serverTime) {
		try {
			this.textUpdate = jsonObj.getString("TextUpdate");
			this.Username = jsonObj.getString("Username");
			this.SourceUpdateId = jsonObj.getString("UpdateId");
			// FromUser arrives as a string; a non-numeric value throws NumberFormatException and
			// skips everything after it, including time.
			this.userID = Long.parseLong(jsonObj.getString("FromUser"));
			
			String postedDate = jsonObj.getString("PostedOn");
			
			// The same formatter parses both timestamps, so they are compared on one basis.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			long timeInMilliseconds = simpleDateFormat.parse(postedDate)
					.getTime();
			
			Date d1 = simpleDateFormat.parse(serverTime);
			Date d2 = new Date(timeInMilliseconds);
			
			// Total elapsed time in each unit; the largest non-zero unit wins below
			long diffSeconds = (d1.getTime() - d2.getTime()) / 1000;
			long diffMinutes = diffSeconds / 60;
			long diffHours = diffMinutes / 60;
			long diffDays = diffHours / 24;
			
			// Each larger unit overwrites the label set by a smaller one. For example, 7,500
			// seconds gives 125 minutes, 2 hours and 0 days, so the result ends as "2 hours ago".
			// A difference of zero or less matches no branch.
			if(diffSeconds>0)
			{
				time = Long.toString(diffSeconds) + " "+ "sec ago";
			}
			if(diffMinutes>0)
			{	
				// Only exactly 1 takes the singular; the seconds label has no singular form.
				if(diffMinutes==1)
				{	
					time = Long.toString(diffMinutes) + " "+ "min ago";
				}
				else
				{
					time = Long.toString(diffMinutes) + " "+ "mins ago";
				}	
			}
			if(diffHours>0)
			{	
				if(diffHours==1)
				{	
					time = Long.toString(diffHours) + " "+ "hour ago";
				}
				else{
					time = Long.toString(diffHours) + " "+ "hours ago";
				}	
			}
			
			if(diffDays>0)
			{	
				if(diffDays==1)
				{	
					time = Long.toString(diffDays) + " "+ "day ago";
				}
				else{
					time = Long.toString(diffDays) + " "+ "days ago";
				}
			}
			
			TRFLog.e("Time Stamp", Long.toString(diffDays)+ "----" +Long.toString(diffHours)+ "----" + Long.toString(diffMinutes) + "----" + Long.toString(diffSeconds));
			
			if (jsonObj.has("Emoticons")) {
				this.emotics = jsonObj.getString("Emoticons");
			}

			if (jsonObj.has("MediaLinks")) {
				this.MediaLinks = jsonObj.getJSONArray("MediaLinks");
				// Entries are stored through toString, so a non-string entry becomes its JSON
				// text; imgUrl stays null when the key is absent.
				imgUrl = new ArrayList<String>(this.MediaLinks.length());
				if (this.MediaLinks != null) {
					for (int i = 0; i < this.MediaLinks.length(); i++) {
						imgUrl.add(this.MediaLinks.get(i).toString());
						TRFLog.e("IMG", this.MediaLinks.get(i).toString());
					}
				}
			}
			
			if (jsonObj.has("ProfileImg")) {
				this.profilepicURL = jsonObj.getString("ProfileImg");
			}
			
			if(jsonObj.has("isMyOwnPost") )
			{
				// A false value leaves the default false in place.
				if(jsonObj.getBoolean("isMyOwnPost"))	
				{	
					this.isMyOwnPost = true;
				}	
			}
			
			if(jsonObj.has("isMyOwnActivity") )
			{
				if(jsonObj.getBoolean("isMyOwnActivity"))	
				{	
					this.isMyOwnActivity = true;
				}	
			}
			
			// A non-integer value throws and skips the Likes parsing below.
			if (jsonObj.has("LikesCount")) {
				this.likesCount = jsonObj.getInt("LikesCount");
			}
			
			// Each element must be an object with a FromUser key. The ids keep array order, and
			// duplicates are kept.
			if (jsonObj.has("Likes")) {
				JSONArray likesUserArr = jsonObj.getJSONArray("Likes");
				likesArr = new ArrayList<String>(likesUserArr.length());
				if (likesUserArr != null) {
					for (int i = 0; i< likesUserArr.length(); i++) {
						JSONObject likeObj = likesUserArr.getJSONObject(i);
						likesArr.add(likeObj.getString("FromUser"));
						TRFLog.e("likelist", likeObj.getString("FromUser").toString());
					}
				}
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			 e.printStackTrace();
		}		
	}
	
	
}
