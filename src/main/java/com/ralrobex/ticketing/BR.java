package com.ralrobex.ticketing;

/**
 * Ids of the bindable properties this package's view models announce with notifyPropertyChanged.
 * An id equals the field id the generated binding of that view model checks in its onChange
 * method; a property no binding reads gets an id of its own above 200.
 */
public class BR {
    public static final int _all = 0;
    public static final int betweenStops = 68;
    public static final int bookTicket = 43;
    public static final int bookingReady = 13;
    public static final int checked = 38;
    public static final int expandMap = 204;
    public static final int fetchItineraryStops = 40;
    public static final int firstStopName = 153;
    public static final int fromEnabled = 44;
    public static final int fromSelected = 56;
    public static final int fromSelecting = 59;
    public static final int fromStopName = 58;
    public static final int initMap = 110;
    public static final int initViews = 140;
    public static final int item = 104;
    public static final int itineraryMode = 211;
    public static final int lastStopName = 147;
    public static final int listVisible = 165;
    public static final int loadOfflineTrip = 104;
    public static final int passengerCountText = 116;
    public static final int presenter = 214;
    public static final int readIntentExtras = 139;
    public static final int retryVisible = 25;
    public static final int recentTicketDestination = 216;
    public static final int recentTicketSource = 217;
    public static final int routeName = 151;
    public static final int scheduleNumberStr = 218;
    public static final int selectableAsFrom = 22;
    public static final int selectableAsTo = 21;
    public static final int setupToolbar = 166;
    public static final int title = 182;
    public static final int toSelected = 185;
    public static final int toSelecting = 188;
    public static final int toStopName = 187;
    public static final int trafficToggle = 141;
}
