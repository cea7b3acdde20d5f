package com.ralrobex.lanneno.common.res;

/**
 * Ids of the bindable properties this package's view models announce with notifyPropertyChanged.
 * An id equals the field id the generated binding of that view model checks in its onChange
 * method; a property no binding reads gets an id of its own above 200.
 */
public class BR {
    public static final int _all = 0;
    /** The planner screens' bindings take their view model, the navigation handler, as variable 104. */
    public static final int navigationHandler = 104;
}
