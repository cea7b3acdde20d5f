/*
 * Plain data holder for one social timeline item. It holds post text, author, media URLs, likes,
 * reply count, read and seen flags, activity and push types, area name and locations. It does no
 * parsing; values arrive through setters or public fields. It is Serializable, and the transient
 * bitmap is dropped when serialized.
 */
package com.garrerel.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class TRFSocialTimeline implements Serializable{
	public int Source;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String emotics="";
	public String textUpdate;
	public String PostedOn;
	public String Username;
	public int UpdateType;
	public String SourceUpdateId;
	public long userID;
	public ArrayList<String> imgUrl;

	private String profilepicURL;
	/**
	 * Both ownership flags default to false until set.
	 */
	private boolean isMyOwnPost=false;
	private boolean isMyOwnLike=false;
	private int replyCount;
	private boolean isLiked;
	private boolean isPostRead;
	private boolean isPostSeen;
	private int likesCount;
	/**
	 * Holds one string per liker, as filled by the caller.
	 */
	private ArrayList<String> likesArr;
	private String fromUser;
	/**
	 * Set through setActivityType, whose parameter is named postType.
	 */
	private int ActivityType;
	private String updateID;
	private int pushType;
	private String areaName;
	/**
	 * Preformatted relative time label, stored as given.
	 */
	public String time;
	/**
	 * Transient because a Bitmap is not Serializable, so it is null after deserialization.
	 */
	public transient Bitmap image;
    /**
     * Single point, separate from the list held in geoLocation.
     */
    public TrfLatLng loc;
	public ArrayList<TrfLatLng> geoLocation;
	
    public TRFSocialTimeline() {
    	
    }
	
    public boolean isMyOwnLike() {
		return isMyOwnLike;
	}
	public void setIsMyOwnLike(boolean isMyOwnLike) {
		this.isMyOwnLike = isMyOwnLike;
	}
	public ArrayList<TrfLatLng> getGeoLocation() {
		return geoLocation;
	}
	public void setGeoLocation(ArrayList<TrfLatLng> geoLocation) {
		this.geoLocation = geoLocation;
	}
	public int getPushType() {
		return pushType;
	}
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
	public boolean isPostSeen() {
		return isPostSeen;
	}
	public void setPostSeen(boolean isPostSeen) {
		this.isPostSeen = isPostSeen;
	}
	public boolean isPostRead() {
		return isPostRead;
	}
	public void setPostRead(boolean isPostRead) {
		this.isPostRead = isPostRead;
	}
	public int getActivityType() {
		return ActivityType;
	}
	public void setActivityType(int postType) {
		this.ActivityType = postType;
	}
    public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public TrfLatLng getLoc() {
		return loc;
	}
	public void setLoc(TrfLatLng loc) {
		this.loc = loc;
	}
	public String getFromUser() {
		return fromUser;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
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
	public int getUpdateType() {
		return UpdateType;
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
	public void setUpdateType(int updateType) {
		UpdateType = updateType;
	}
	public void setSourceUpdateId(String sourceUpdateId) {
		SourceUpdateId = sourceUpdateId;
	}
	
	@Override
	public String toString() {
		// Prints only six fields; likes, flags, time and locations are left out.
		return "TRFSocialTimeline [Source=" + Source + ", textUpdate=" + textUpdate
				+ ", PostedOn=" + PostedOn + ", Username=" + Username
				+ ", UpdateType=" + UpdateType + ", SourceUpdateId=" + SourceUpdateId+ "]";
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
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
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
	
	public String getUpdateID() {
		return updateID;
	}
	public void setUpdateID(String updateID) {
		this.updateID = updateID;
	}
	/**
	 * The argument is ignored; the object matches one built with the no-argument constructor.
	 */
	public TRFSocialTimeline (String bogus) {
		
	}
}
