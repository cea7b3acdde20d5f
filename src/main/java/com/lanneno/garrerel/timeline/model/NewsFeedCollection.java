/*
 * Carries one batch of feed changes as a plain bean with no checks. It holds two NewsFeed lists
 * (Edited and Event), a Deleted list, a server time and the last update id.
 */
package com.lanneno.garrerel.timeline.model;

import java.util.ArrayList;

public class NewsFeedCollection {
    private ArrayList<NewsFeed> Edited;
    private ArrayList<NewsFeed> Event;
    /**
     * Deleted holds strings rather than NewsFeed objects, and every list here stays null until its
     * setter runs.
     */
    private ArrayList<String> Deleted;
    private String ServerTime;
    private String LastUpdateId;

    public ArrayList<NewsFeed> getEdited() {
        return Edited;
    }

    public void setEdited(ArrayList<NewsFeed> Edited) {
        this.Edited = Edited;
    }

    public ArrayList<NewsFeed> getEvent() {
        return Event;
    }

    public void setEvent(ArrayList<NewsFeed> Event) {
        this.Event = Event;
    }

    public ArrayList<String> getDeleted() {
        return Deleted;
    }

    public void setDeleted(ArrayList<String> Deleted) {
        this.Deleted = Deleted;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }

    public String getLastUpdateId() {
        return LastUpdateId;
    }

    public void setLastUpdateId(String LastUpdateId) {
        this.LastUpdateId = LastUpdateId;
    }
}
