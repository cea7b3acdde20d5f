package com.ralrobex.lanneno.res.app;

/**
 * Ids of the bindable properties this package's view models announce with notifyPropertyChanged.
 * An id equals the field id the generated binding of that view model checks in its onChange
 * method; a property no binding reads gets an id of its own above 200.
 */
public class BR {
    public static final int _all = 0;
    public static final int durationEqual = 201;
    public static final int enabled = 160;
    public static final int maxDurationAltLabel = 202;
    public static final int maxDurationAltText = 203;
    public static final int maxDurationLabel = 204;
    public static final int maxDurationText = 205;
    public static final int minDurationAltLabel = 206;
    public static final int minDurationAltText = 207;
    public static final int minDurationLabel = 208;
    public static final int position = 209;
    public static final int routeDetail = 210;
    public static final int rows = 82;
    public static final int rowsOrEmpty = 211;
    public static final int selector = 122;
    public static final int size = 212;
    public static final int title = 101;
    public static final int viewModel = 104;
}
