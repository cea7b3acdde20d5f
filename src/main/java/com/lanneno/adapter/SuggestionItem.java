package com.lanneno.adapter;

/**
 * One row of the address suggestions: an optional tag, the place's name and its place id. The
 * title is the tag and the address the name.
 */
public class SuggestionItem {

    private String tag;

    private String googleName;

    private String placeId;

    public SuggestionItem(String tag, String googleName, String placeId) {
        this.tag = tag;
        this.googleName = googleName;
        this.placeId = placeId;
    }

    public String getTag() {
        return tag;
    }

    public String getGoogleName() {
        return googleName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getTitle() {
        return tag;
    }

    public String getAddress() {
        return googleName;
    }
}
