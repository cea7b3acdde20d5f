/*
 * Holds one feed update as a mutable bean with a getter and setter per field and no validation.
 * Strings stay null, ints stay 0 and both lists stay null until set. The list setters keep the
 * caller's list, so later changes to that list are seen through the getters.
 */
package com.lanneno.garrerel.timeline.model;

import java.util.ArrayList;

public class NewsFeed{
    private String UpdateId;


    /**
     * Source and UpdateType are ints and read as 0 when never set, so a set 0 cannot be told apart
     * from unset.
     */
    private int Source;

    private String TextUpdate;
    /**
     * PostedOn is a String and is stored unparsed.
     */
    private String PostedOn;
    private String FromUser;
    private String ProfileImg;
    private String Location;
    private String Username;
    private int UpdateType;
    /**
     * Reply and like counts are Strings, so callers must parse them before doing arithmetic.
     */
    private String RepliesCount;
    private String LikesCount;
    /**
     * AlertMessageSent is a String, not a boolean, and its value is not checked.
     */
    private String AlertMessageSent;
    private String SourceUpdateId;
    private String AreaName;
    private String Emoticons;
    /**
     * MediaLinks is null until setMediaLinks runs, not an empty list, so callers check for null
     * before iterating.
     */
    private ArrayList<String> MediaLinks;

    public String getUpdateId() {
        return UpdateId;
    }

    public void setUpdateId(String UpdateId) {
        this.UpdateId = UpdateId;
    }


    public int getSource() {
        return Source;
    }

    public void setSource(int Source) {
        this.Source = Source;
    }

    public String getTextUpdate() {
        return TextUpdate;
    }

    public void setTextUpdate(String TextUpdate) {
        this.TextUpdate = TextUpdate;
    }

    public String getPostedOn() {
        return PostedOn;
    }

    public void setPostedOn(String PostedOn) {
        this.PostedOn = PostedOn;
    }

    public String getFromUser() {
        return FromUser;
    }

    public void setFromUser(String FromUser) {
        this.FromUser = FromUser;
    }

    public String getProfileImg() {
        return ProfileImg;
    }

    public void setProfileImg(String ProfileImg) {
        this.ProfileImg = ProfileImg;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public int getUpdateType() {
        return UpdateType;
    }

    public void setUpdateType(int UpdateType) {
        this.UpdateType = UpdateType;
    }

    public String getRepliesCount() {
        return RepliesCount;
    }

    public void setRepliesCount(String RepliesCount) {
        this.RepliesCount = RepliesCount;
    }

    public String getLikesCount() {
        return LikesCount;
    }

    public void setLikesCount(String LikesCount) {
        this.LikesCount = LikesCount;
    }

    public String getAlertMessageSent() {
        return AlertMessageSent;
    }

    public void setAlertMessageSent(String AlertMessageSent) {
        this.AlertMessageSent = AlertMessageSent;
    }

    public String getSourceUpdateId() {
        return SourceUpdateId;
    }

    public void setSourceUpdateId(String SourceUpdateId) {
        this.SourceUpdateId = SourceUpdateId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getEmoticons() {
        return Emoticons;
    }

    public void setEmoticons(String Emoticons) {
        this.Emoticons = Emoticons;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public ArrayList<String> getMediaLinks() {
        return MediaLinks;
    }

    public void setMediaLinks(ArrayList<String> MediaLinks) {
        this.MediaLinks = MediaLinks;
    }
    /**
     * Locs is declared after the accessors but is an ordinary instance field like the rest, and
     * stays null until setLocs runs.
     */
    private ArrayList<Double> Locs;

    public ArrayList<Double> getLocs() {
        return Locs;
    }

    public void setLocs(ArrayList<Double> Locs) {
        this.Locs = Locs;
    }

}
