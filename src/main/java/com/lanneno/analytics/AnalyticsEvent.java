/*
 * Defines what every analytics event provides: a name string and a map of named parameters, read
 * through getEventName and getParameters. The public static strings are event names that callers
 * and subclasses can use; ComposeButtonEvent and ToggleParkingEvent read two of them. The nested
 * Builder makes an event without a subclass. You set an action and an optional label, then call
 * build, which captures both into an anonymous subclass.
 */
package com.lanneno.analytics;

import java.util.HashMap;

/**
 * AnalyticsEvent is an abstract class which will be overridden by all concrete
 * event classes. it requires the implementation of two methods namely
 * getEventName() and getParameters()
 */
public abstract class AnalyticsEvent {
    public static String OPENED = "Opened";
    public static String SCREEN_LAUNCHED = "Screen Launched";
    public static String RESULTS_FETCHED = "Results Fetched";
    public static String RESULT_DETAILS_VIEWED = "Result Details Viewed";
    public static String ROUTE_MAP_VIEWED = "Route Map Viewed";
    public static String ARRIVAL_TIMES_VIEWED = "Arrival Times Viewed";
    public static String PUSH_RECEIVED = "Push Received";
    public static String PUSH_VIEWED = "Push Viewed";
    public static String WALK_RESULTS_VIEWED = "Walk Results Viewed";
    public static String INTERMEDIATE_STOPS_VIEWED = "Intermediate Stops Viewed";
    public static String MAP_VIEWED = "Map Viewed";
    public static String UNSUPPORTED_ADDRESS_SELECTED = "Unsupported Address Selected";
    public static String DRIVE_RESULTS_VIEWED = "Drive Results Viewed";
    public static String CONNECTION_POINT_CHANGED = "Connection Point Changed";
    public static String COMPOSE_BUTTON_TAP = "Compose Button Tap";
    public static String TOGGLE_PARKING = "Toggle parking";

    public static String TIMETABLE_FAVOURITE_ADDED = "Timetable Favourite Added";

    public static String TAP = "Tap";
    public static String NUMBER_ENTERED = "Number Entered";
    public static String NUMBER_VERIFIED = "Number Verified";

    public static String RESEND_OTP_MAX_EXCEEDED = "Resend OTP Max Exceeded";
    public static String NUMBER_ENTERED_MAX_EXCEEDED = "Number Entered Max Exceeded";

    /**
     * Name under which the event is reported. The builders in this package set it once, in the
     * event's constructor.
     */
    public abstract String getEventName();

    /**
     * Every implementation shown returns its live map, not a copy, so a change a caller makes to
     * it shows up on the next call.
     */
    public abstract HashMap<String, Object> getParameters();

    /**
     * An event given as an action and a label: the action is its name and the label its one
     * parameter.
     */
    public static class Builder {
        private String action;
        private String label;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public AnalyticsEvent build() {
            // The action and label are copied into locals at build time, so later setter calls on
            // this builder do not change an event already built. A null action gives a null event
            // name.
            final String name = action;
            final HashMap<String, Object> parameters = new HashMap<String, Object>();
            // With no label set, the map stays empty. For example,
            // setAction("Tap").setLabel("Menu") gives the name Tap and the single pair Label to
            // Menu.
            if (label != null) {
                parameters.put("Label", label);
            }
            return new AnalyticsEvent() {
                @Override
                public String getEventName() {
                    return name;
                }

                @Override
                public HashMap<String, Object> getParameters() {
                    return parameters;
                }
            };
        }
    }
}
