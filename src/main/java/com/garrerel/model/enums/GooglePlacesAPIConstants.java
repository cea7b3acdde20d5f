package com.garrerel.model.enums;

/**
 * The key the place suggestion, place details and geocode requests carry. None ships with the
 * app, so the key is empty and the Google services answer without results.
 */
public class GooglePlacesAPIConstants {

    private final String googlePlaceSuggestionAPIKey = "";

    public String getGooglePlaceSuggestionAPIKey() {
        return googlePlaceSuggestionAPIKey;
    }
}
