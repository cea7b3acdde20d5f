/*
 * Holds a route leg that also carries start and end names, a headsign, a ServiceCode and a list of
 * CoachType entries exposed as stops. The constructor passes the shared leg data to RouteLeg, then
 * refills the inherited options list and its own observable stops list, so bound views see the
 * contents. joinStopNames builds its text from the mode options, not from the stops list.
 */
package com.ralrobex.lanneno.planner.frequency;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.ralrobex.domain.planner.station.CoachType;
import com.ralrobex.domain.planner.station.ServiceCode;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.app.base.BR;
import com.ralrobex.lanneno.planner.leg.ModeOption;
import com.ralrobex.lanneno.planner.route.RouteLeg;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRoute extends RouteLeg {

    private String startName;
    private String endName;
    private String headsign;
    private ServiceCode schedule;
    private ObservableList<CoachType> stops = new ObservableArrayList<>();

    public ExpandableRoute(TransportMode transportMode,
                           boolean direct,
                           String startName,
                           String routeName,
                           Integer stopCount,
                           Integer transfers,
                           List<ModeOption> options,
                           String endName,
                           String headsign,
                           ServiceCode schedule,
                           List<CoachType> coachTypes) {

        super(transportMode, direct, routeName, stopCount, transfers, options);

        this.startName = startName;
        this.endName = endName;
        this.headsign = headsign;
        this.schedule = schedule;

        // RouteLeg's constructor has already copied a non-null options list, so this
        // clear-and-refill leaves the same contents; a null list leaves options empty.
        if(options != null) {
            getOptions().clear();
            getOptions().addAll(options);
        }

        // Entries are first copied into a temporary list and then added in one call; a null list
        // leaves stops empty. The field is only assigned at its declaration, so getStops hands out
        // the same list instance for the object's whole life.
        if(coachTypes != null) {
            List<CoachType> stopsTemp = new ArrayList<>();
            for(CoachType sr : coachTypes) {
                stopsTemp.add(sr);
            }

            stops.clear();
            stops.addAll(stopsTemp);
        }
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }

    public String getHeadsign() {
        return headsign;
    }

    public ServiceCode getSchedule() {
        return schedule;
    }

    public ObservableList<CoachType> getStops() {
        return stops;
    }

    /**
     * Returns the same binding id as RouteLeg.
     */
    @Override
    public int getIconRes() {
        return BR.item;
    }

    /**
     * Every option name is followed by a comma, the last one included: names A and B give "A,B,",
     * and no options give an empty string.
     */
    public String joinStopNames() {
        String names = "";
        for(ModeOption m : getOptions()) {
            names += m.getName() + ",";
        }
        return names;
    }
}
