/*
 * Maps a planner response into RouteGroups for a results list. Hidden option groups, options and
 * display infos are skipped. Each visible option becomes a RouteSummary with access pickers,
 * transit legs and egress pickers, tagged with its group index and position. Transit legs are
 * mapped first because their first origin and last destination anchor the access and egress items,
 * and the same selection listener is handed to every summary and picker.
 */
package com.ralrobex.lanneno.planner.mapping;

import com.ralrobex.domain.planner.model.l2.DisplayInfo;
import com.ralrobex.domain.planner.model.l2.FreqRange;
import com.ralrobex.domain.planner.model.l3.Transit;
import com.ralrobex.domain.planner.model.l5.Access;
import com.ralrobex.domain.planner.model.l5.Egress;
import com.ralrobex.domain.planner.model.l6.Option;
import com.ralrobex.domain.planner.model.l7.OptionGroups;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.group.RouteGroup;
import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.leg2.JourneyItem;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.lanneno.planner.result.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlannerOptionMapper {

    /**
     * Returns an empty list when the response has no data or no option groups; from and to are the
     * journey's overall endpoints.
     */
    public List<RouteGroup> mapOptionGroups(RouteSummary.SelectionListener selectionListener,
                                            ProfilePlannerResponse profilePlannerResponse,
                                            String from, String to) {

        List<RouteGroup> routeGroupList = new ArrayList<>();
        if (profilePlannerResponse.getData() != null && profilePlannerResponse.getData().getOptionGroups() != null) {

            // Counts visible groups only, since it is incremented inside the visibility check.
            // With groups hidden, visible, visible, the indexes are 0 and 1.
            int optionGroupIndex = 0;
            for (OptionGroups optionGroup : profilePlannerResponse.getData().getOptionGroups()) {

                if (optionGroup.getVisible()) {


                    List<RouteSummary> routeSummaries = new ArrayList<>();
                    // Counts only visible options within the group, restarting at 0 for each
                    // group.
                    int optionPosition = 0;
                    for (Option option : optionGroup.getOptions()) {

                        if (option.getVisible()) {

                            List<RouteDetails2> routeDetailsList = new ArrayList<>();
                            if (option.getTransit() != null) {

                                // Starts at -1 so the first leg gets 0; index 0 marks the first
                                // leg, and size - 1 marks the last.
                                int index = -1;
                                for (Transit transit : option.getTransit()) {
                                    index++;
                                    List<com.ralrobex.lanneno.planner.leg2.RouteSummary> routeSummaryList = new ArrayList<>();
                                    if (transit.getDisplayInfo() != null) {
                                        // Each display-info entry becomes one leg summary keyed by
                                        // the entry's key. The entry is added even when all its
                                        // display infos are hidden, leaving its route list empty.
                                        for (Map.Entry<String, List<DisplayInfo>> displayInfoEntry : transit.getDisplayInfo().entrySet()) {

                                            List<String> routes = new ArrayList<>();
                                            for (DisplayInfo displayInfo : displayInfoEntry.getValue()) {
                                                if (displayInfo.getVisible()) {

                                                    // The label is the short name alone, or the short
                                                    // name, a space and the trip time's text, formatted
                                                    // with a fixed English locale. With short name 12
                                                    // and trip time text 08:15, the label is 12 08:15.
                                                    if (displayInfo.getTripTime() == null) {
                                                        routes.add(displayInfo.getRouteShortName());
                                                    } else {
                                                        routes.add(String.format(Locale.ENGLISH, "%s %s", displayInfo.getRouteShortName(), displayInfo.getTripTime()));
                                                    }
                                                }
                                            }

                                            routeSummaryList.add(new com.ralrobex.lanneno.planner.leg2.RouteSummary(transit.getMode(),
                                                    displayInfoEntry.getKey(), routes));
                                        }
                                    }
                                    FreqRange freqRange = null;
                                    if (transit.getFreqRange() != null) {
                                        freqRange = transit.getFreqRange();
                                    }

                                    // Uses the nine-argument form, passing the display-info
                                    // summaries; min and max stay null without a frequency range.
                                    routeDetailsList.add(new RouteDetails2(TransportMode.fromName(transit.getMode().getModeName()), transit.getFromName(),
                                            transit.getToName(), TimeUtils.roundUpToMinute(transit.getTime()), routeSummaryList,
                                            freqRange == null ? null : freqRange.getMin(), freqRange == null ? null : freqRange.getMax(),
                                            index == 0, option.getTransit().size() - 1 == index));
                                }

                            }

                        // Access legs end where the first transit leg starts; egress legs start where the last one ends.
                        String fromName = routeDetailsList.size() > 0 ? routeDetailsList.get(0).getFromName() : to;
                        String toName = routeDetailsList.size() > 0 ? routeDetailsList.get(routeDetailsList.size() - 1).getToName() : from;


                        List<JourneyItem> accessJourneys = new ArrayList<>();
                            if (option.getAccess() != null) {
                                for (Access access : option.getAccess()) {

                                    Leg2 walkLeg = null;
                                    // The walk leg is built only when transit properties exist; it
                                    // always uses the WALK mode name and starts at the properties'
                                    // from point.
                                    if (access.getTransitProps() != null) {
                                        walkLeg = new Leg2(TransportMode.WALK.name(), TimeUtils.roundUpToMinute(access.getTransitProps().getWalkTime())
                                                , access.getTransitProps().getWalkDistance(), "",
                                                 access.getTransitProps().getFrom());
                                    }

                                    // A shared auto with transit properties runs between the
                                    // properties' own from and to. Any other access item runs from
                                    // the journey origin to the first transit leg's start,
                                    // fromName.
                                    if (access.getMode().equals(TransportMode.SHARED_AUTO) && access.getTransitProps() != null) {

                                        // true marks an access item; egress items pass false.
                                        accessJourneys.add(new JourneyItem(true, access.getMode().name(),
                                                TimeUtils.roundUpToMinute(access.getTime()),
                                                access.getDistance(), walkLeg,
                                                access.getTransitProps().getFrom(),
                                                access.getTransitProps().getTo()));
                                    } else {
                                        accessJourneys.add(new JourneyItem(true, access.getMode().name(),
                                                TimeUtils.roundUpToMinute(access.getTime()),
                                                access.getDistance(), walkLeg,
                                                from, fromName));
                                    }
                                }
                            }

                            List<JourneyItem> egressJourneys = new ArrayList<>();
                            if (option.getEgress() != null) {
                                for (Egress egress : option.getEgress()) {

                                    Leg2 walkLeg = null;
                                    if (egress.getTransitProps() != null) {
                                        // Egress walk legs end at the journey destination, to.
                                        walkLeg = new Leg2(TransportMode.WALK.name(), TimeUtils.roundUpToMinute(egress.getTransitProps().getWalkTime())
                                                , egress.getTransitProps().getWalkDistance(), "",
                                               to );
                                    }

                                    // Shared autos with properties keep their own endpoints; other
                                    // egress items run from the last transit leg's end, toName, to
                                    // the destination.
                                    if (egress.getMode().equals(TransportMode.SHARED_AUTO) && egress.getTransitProps() != null) {
                                        egressJourneys.add(new JourneyItem(false, egress.getMode().name(),
                                                TimeUtils.roundUpToMinute(egress.getTime()),
                                                egress.getDistance(), walkLeg,
                                                egress.getTransitProps().getFrom(),
                                                egress.getTransitProps().getTo()));
                                    } else {
                                        egressJourneys.add(new JourneyItem(false, egress.getMode().name(),
                                                TimeUtils.roundUpToMinute(egress.getTime()),
                                                egress.getDistance(), walkLeg, toName, to));
                                    }
                                }
                            }
                            // The same selection listener is passed to the summary and to both
                            // pickers, together with the group index and visible-option position.
                            routeSummaries.add(new RouteSummary(selectionListener, optionGroupIndex, optionPosition, new JourneyPicker(selectionListener, accessJourneys), routeDetailsList,
                                    new JourneyPicker(selectionListener, egressJourneys), option.getDetailsScreenData()));
                             // Incremented only after a visible option is added, so positions have
                             // no gaps.
                             optionPosition++;

                        }

                    }

                    // A visible group is added even when none of its options are visible, giving
                    // it an empty summary list.
                    routeGroupList.add(new RouteGroup(optionGroupIndex, routeSummaries));
                    optionGroupIndex++;
                }

            }

        }

        return routeGroupList;
    }
}
