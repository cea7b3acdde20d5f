/*
 * Holds the display values for one entry: a trip time, a short route name and a visibility flag.
 */
package com.ralrobex.domain.planner.model.l2;

public class DisplayInfo {

    private String tripTime;

    private String routeShortName;

    private Boolean visible;

    public String getRouteShortName() {
        return routeShortName;
    }

    public void setRouteShortName(String routeShortName) {
        this.routeShortName = routeShortName;
    }

    public String getTripTime() {
        return tripTime;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    /* an unset value counts as visible */
    public Boolean getVisible() {
        // The method never returns null. After setVisible(null), the field itself stays null but
        // this getter reports true.
        return visible != null ? visible : true;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
