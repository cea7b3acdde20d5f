/*
 * Builds the Timetable event for a timetable search. It carries the common app and network data,
 * the action passed to build, and up to eight search details such as mode, agency, stops and bus
 * number. TimetableBuilder's constructor gathers the common data, and the setters store the
 * details. build hands the builder to the private constructor, which copies each non-null value.
 * setMode is the one setter that rewrites its input: it renames the rail mode before storing it.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/** 
 * TimetableEvent
 */
public class TimetableEvent extends AnalyticsEvent {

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

    private TimetableEvent(TimetableBuilder builder) {
        // pass the common data
        addParameter("Version No", builder.appVersion);
        addParameter("Action", builder.action);
        addParameter("City", builder.city);
        addParameter("Connection Type", builder.connectionType);

        // pass the custom data
        addParameter("Page", builder.page);
        addParameter("Mode", builder.mode);
        addParameter("Search Type", builder.searchType);
        addParameter("Results Returned", builder.resultsReturned);
        addParameter("Agency", builder.agency);
        addParameter("Starting Point", builder.startingPoint);
        addParameter("Destination Point", builder.destinationPoint);
        addParameter("Bus No", builder.busNo);

        // set the event name
        eventName = "Timetable";
    }

    /**
     * Only non-null values go into the map. With every detail unset and a null action, the event
     * still carries Version No, City and Connection Type when those values were found.
     */
    private void addParameter(String key,String value){
        if(value!= null){
            parameters.put(key,value);
        }
    }

    public static class TimetableBuilder extends CommonEventData {

        private String page;
        private String mode;
        private String searchType;
        private String resultsReturned;
        private String agency;
        private String action;
        private String startingPoint;
        private String destinationPoint;
        private String busNo;

        public TimetableBuilder(Context context) {
            populateCityAndNetwork(context);
        }

        public TimetableBuilder setPage(String page) {
            this.page = page;
            return this;
        }

        public TimetableBuilder setMode(String mode) {
            // Any casing of RAIL, such as rail or Rail, becomes Train. Every other value, null
            // included, is stored as given, so setMode("BUS") keeps BUS.
            if ((mode != null) && mode.equalsIgnoreCase("RAIL")){
                this.mode = "Train";
            }else{
                this.mode = mode;
               }
            return this;
        }


        public TimetableBuilder setSearchType(String searchType) {
            this.searchType = searchType;
            return this;
        }



        public TimetableBuilder setResultsReturned(String resultsReturned) {
            this.resultsReturned = resultsReturned;
            return this;
        }

        public TimetableBuilder setAgency(String agency) {
            this.agency = agency;
            return this;
        }

        public TimetableBuilder setStartingPoint(String startingPoint) {
            this.startingPoint = startingPoint;
            return this;
        }

        public TimetableBuilder setDestinationPoint(String destinationPoint) {
            this.destinationPoint = destinationPoint;
            return this;
        }

        public TimetableBuilder setBusNo(String busNo) {
            this.busNo = busNo;
            return this;
        }

        /**
         * The action is set at build time, so it does not depend on the order of the setter calls.
         * Repeated builds on one builder reuse all the stored details.
         */
        public TimetableEvent build(String action) {
            this.action = action;
            return new TimetableEvent(this);
        }
    }
}
