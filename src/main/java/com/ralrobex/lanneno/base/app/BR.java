package com.ralrobex.lanneno.base.app;

/**
 * Ids of the bindable properties this package's view models announce with notifyPropertyChanged.
 * An id equals the field id the generated binding of that view model checks in its onChange
 * method; a property no binding reads gets an id of its own above 200. searchTitle is the variable
 * id the result view model hands its rows, the id the row bindings (PlanGroupBinding,
 * PlannerSummaryBinding) take in setVariable.
 */
public class BR {
    public static final int _all = 0;
    public static final int controller = 122;
    public static final int results = 123;
    public static final int searchTimeText = 20;
    public static final int searchTitle = 104;
}
