package com.ralrobex.lanneno.generated.resources;

/**
 * Ids of the bindable properties this package's view models announce with notifyPropertyChanged.
 * An id equals the field id the generated binding of that view model checks in its onChange
 * method; a property no binding reads gets an id of its own above 200.
 */
public class BR {
    public static final int _all = 0;
    public static final int arrowIcon = 201;
    public static final int childViewModel = 202;
    public static final int detail = 203;
    public static final int distance = 204;
    public static final int duration = 205;
    public static final int endEnabled = 206;
    public static final int endLabel = 207;
    public static final int endText = 208;
    public static final int expanded = 196;
    public static final int extraCountLabel = 209;
    public static final int firstLabel = 210;
    public static final int fromName = 211;
    public static final int groupSelected = 53;
    public static final int groups = 212;
    public static final int hasSelectedItems = 213;
    public static final int headerText = 214;
    public static final int iconRes = 215;
    public static final int itemSelected = 216;
    public static final int modeIcon = 217;
    public static final int modeLabel = 218;
    public static final int multipleItems = 219;
    public static final int selectedGroup = 220;
    public static final int selectedJourney = 221;
    public static final int selectedLabel = 222;
    public static final int startEnabled = 223;
    public static final int startLabel = 224;
    public static final int startText = 225;
    public static final int toName = 226;
    public static final int viewModel = 104;
    public static final int visibleLegs = 127;
    public static final int visibleRoutes = 129;
}
