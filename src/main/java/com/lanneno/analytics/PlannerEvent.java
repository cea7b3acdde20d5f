/*
 * Builds the Planner event, which records a journey search. It carries the common app and network
 * data, the action passed to build, and up to eleven search details such as start, destination,
 * filter and result fields. PlannerBuilder's constructor gathers the app version, city and network
 * type, and the setters store the details. build sets the action and hands the builder to the
 * private constructor, which copies each non-null value under a fixed key. All details are
 * strings, so counts and flags reach the map in whatever text form the caller chose.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/** 
 * PlannerEvent
 */
public class PlannerEvent extends AnalyticsEvent {

    private HashMap<String, Object> parameters = new HashMap<>();
    private String eventName;

    @Override
    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    /**
     * Keys are added in a fixed order here, but HashMap keeps no order, so readers of
     * getParameters must look values up by key.
     */
    private PlannerEvent(PlannerBuilder builder) {
        // pass the common data
        addParameter("Version No", builder.appVersion);
        addParameter("Action", builder.action);
        addParameter("City", builder.city);
        addParameter("Connection Type", builder.connectionType);

        // pass the custom data
        addParameter("Page", builder.page);
        addParameter("Search Type", builder.searchType);
        addParameter("Starting Point",builder.startingPoint);
        addParameter("Destination Point",builder.destinationPoint);
        addParameter("Location Selection on Map", builder.locationSelectionOnMap);
        addParameter("Favourite Location Used", builder.favouriteLocationUsed);
        addParameter("Results Returned", builder.resultsReturned);
        addParameter("Filter Used",builder.filterUsed);
        addParameter("Time Changed", builder.timeChanged);
        addParameter("Result No", builder.resultNo);
        addParameter("Result Type Viewed", builder.resultTypeViewed);


        // set the event name
        eventName = "Planner";
    }
    
    /**
     * A null value, or a detail never set, adds nothing, while an empty string is still stored.
     * For example, setting only page and resultNo and building with the action Search gives at
     * most six keys: the three common ones that are non-null, plus Action, Page and Result No.
     */
    private void addParameter(String key,String value){
        if(value!= null){
            parameters.put(key,value);
        }
    }

    public static class PlannerBuilder extends CommonEventData {

        private String page;
        private String searchType;
        private String startingPoint;
        private String destinationPoint;
        private String locationSelectionOnMap;
        private String favouriteLocationUsed;
        private String resultsReturned;
        private String filterUsed;
        private String timeChanged;
        private String resultNo;
        private String resultTypeViewed;
        private String action;

        public PlannerBuilder(Context context) {
            populateCityAndNetwork2(context);
        }

        public PlannerBuilder setPage(String page) {
            this.page = page;
            return this;
        }

        public PlannerBuilder setLocationSelectionOnMap(String locationSelectionOnMap) {
            this.locationSelectionOnMap = locationSelectionOnMap;
            return this;
        }

        public PlannerBuilder setSearchType(String searchType) {
            this.searchType = searchType;
            return this;
        }


        public PlannerBuilder setFavouriteLocationUsed(String favouriteLocationUsed) {
            this.favouriteLocationUsed = favouriteLocationUsed;
            return this;
        }

        public PlannerBuilder setResultsReturned(String resultsReturned) {
            this.resultsReturned = resultsReturned;
            return this;
        }

        public PlannerBuilder setStartingPoint(String startingPoint) {
            this.startingPoint = startingPoint;
            return this;
        }

        public PlannerBuilder setDestinationPoint(String destinationPoint) {
            this.destinationPoint = destinationPoint;
            return this;
        }

        public PlannerBuilder setResultNo(String resultNo) {
            this.resultNo = resultNo;
            return this;
        }

        public PlannerBuilder setTimeChanged(String timeChanged) {
            this.timeChanged = timeChanged;
            return this;
        }
        
        public PlannerBuilder setResultTypeViewed(String resultTypeViewed) {
			this.resultTypeViewed = resultTypeViewed;
			return this;
		}
        
        public PlannerBuilder setFilterUsed(String filterUsed) {
			this.filterUsed = filterUsed;
			return this;
		}


        /**
         * The action stays on the builder. Reusing the builder for a second build keeps every
         * earlier setter value as well as the new action.
         */
        public PlannerEvent build(String action) {
            this.action = action;
            return new PlannerEvent(this);
        }
    }
}
