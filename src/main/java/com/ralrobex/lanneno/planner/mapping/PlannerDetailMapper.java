/*
 * Converts a planner detail response into the transit legs of a RouteSummary. Each transit leg
 * becomes a RouteDetails2 whose route options depend on its subtype. Schedule legs give one
 * RouteOption per agency, with one expandable JourneyGroup per tab; frequency legs give one
 * RouteOption per agency, holding a single group of FrequencyDescriptions. Both branches derive
 * stop markers, an optional walk leg and frequency bounds the same way, and the finished list
 * replaces the summary's arrivals.
 */
package com.ralrobex.lanneno.planner.mapping;

import com.ralrobex.domain.planner.model.l0.Stop;
import com.ralrobex.domain.planner.model.l2.FreqRange;
import com.ralrobex.domain.planner.model.l2.RouteDetailsForSchedule;
import com.ralrobex.domain.planner.model.l3.FreqRangeDetailInfo;
import com.ralrobex.domain.planner.model.l3.RouteDetailsForFreq;
import com.ralrobex.domain.planner.model.l3.ScheduleBasedGroupsAsPerTabs;
import com.ralrobex.domain.planner.model.l4.DisplayInfoDetailedForFrequency;
import com.ralrobex.domain.planner.model.l4.DisplayInfoDetailedForSchedule;
import com.ralrobex.domain.planner.model.l4.TransitDetail;
import com.ralrobex.domain.planner.model.l5.TransitDetailForFrequency;
import com.ralrobex.domain.planner.model.l5.TransitDetailForSchedule;
import com.ralrobex.domain.planner.model.l7.OptionDetail;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.frequency.ExpandableRoute;
import com.ralrobex.lanneno.planner.frequency.FrequencyDescription;
import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.leg.ModeOption;
import com.ralrobex.lanneno.planner.leg2.RouteOption;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.lanneno.planner.route.Schedule;
import com.ralrobex.lanneno.planner.routeoptions.JourneyGroup;

import java.util.ArrayList;
import java.util.List;

public class PlannerDetailMapper {

    /**
     * Mutates summary in place; if the response has no data or no option, the summary is left
     * untouched.
     */
    public void mapDetails(ProfilePlannerDetailResponse profilePlannerDetailResponse, RouteSummary summary) {

        if (profilePlannerDetailResponse.getData() != null && profilePlannerDetailResponse.getData().getOption() != null) {

            OptionDetail optionDetail = profilePlannerDetailResponse.getData().getOption();

            List<RouteDetails2> routeDetailsList = new ArrayList<>();
            // With a null transit list the loop is skipped, and the summary's arrivals end up
            // empty.
            if (optionDetail.getTransit() != null) {

                // Starts at -1 and is incremented first, so the first leg gets 0. Every leg is
                // counted, including one of neither subtype, so the first/last flags refer to
                // positions in the full transit list.
                int index = -1;
                for (TransitDetail transitDetail : optionDetail.getTransit()) {
                    index++;
                    if (transitDetail instanceof TransitDetailForSchedule) {

                        // Only the runtime subtype decides the branch; a leg of any other
                        // TransitDetail subtype adds nothing to the result.
                        TransitDetailForSchedule transitDetailForSchedule = (TransitDetailForSchedule) transitDetail;
                        List<DisplayInfoDetailedForSchedule> displayInfoDetailed = transitDetailForSchedule.getDisplayInfoDetailed();

                        List<RouteOption> routeOptions = new ArrayList<>();

                        for (DisplayInfoDetailedForSchedule displayInfoDetailedForSchedule : displayInfoDetailed) {

                            List<JourneyGroup> groups = new ArrayList<>();

                            // Created before its groups so each JourneyGroup can hold a reference
                            // to it; the name and group list are filled in after the tabs are
                            // built.
                            RouteOption routeOption = new RouteOption();
                            for (ScheduleBasedGroupsAsPerTabs scheduleBasedGroupsAsPerTabs : displayInfoDetailedForSchedule.getRouteDetailsOrTabs()) {
                                List<ExpandableRoute> routes = new ArrayList<>();
                                // Reset for each tab group and incremented before use, so
                                // tabNumber % 2 != 0 gives true, false, true for the group's 1st,
                                // 2nd and 3rd routes.
                                int tabNumber = 0;
                                for (RouteDetailsForSchedule routeDetailsForSchedule : scheduleBasedGroupsAsPerTabs.getTabs()) {
                                    tabNumber++;

                                    List<ModeOption> modeOptions = new ArrayList<>();
                                    for (int i = 0; i < routeDetailsForSchedule.getIntermediateStopList().size(); i++) {
                                        Stop intermediateStop = routeDetailsForSchedule.getIntermediateStopList().get(i);
                                        // Marks the first stop as start and the last as end. For
                                        // stops A, B, C the flags are (true,false), (false,false),
                                        // (false,true); a single stop is marked only as start,
                                        // because the first branch wins.
                                        if (i == 0) {
                                            modeOptions.add(new ModeOption(intermediateStop.getStopName(), intermediateStop.getStopScheduleTime(), true, false));
                                        } else if (i == routeDetailsForSchedule.getIntermediateStopList().size() - 1) {
                                            modeOptions.add(new ModeOption(intermediateStop.getStopName(), intermediateStop.getStopScheduleTime(), false, true));
                                        } else {
                                            modeOptions.add(new ModeOption(intermediateStop.getStopName(), intermediateStop.getStopScheduleTime(), false, false));
                                        }
                                    }

                                    // Each route takes its mode from the enclosing transit leg,
                                    // not from the route details.
                                    routes.add(new ExpandableRoute(transitDetail.getMode(), tabNumber % 2 != 0,
                                            routeDetailsForSchedule.getHopOnTime(), routeDetailsForSchedule.getRouteIndicatorName(),
                                            routeDetailsForSchedule.getRouteDuration(), routeDetailsForSchedule.getIntermediateStopCount(),
                                            modeOptions, routeDetailsForSchedule.getRouteIndicatorFullName(),
                                            routeDetailsForSchedule.getRouteLongName(), routeDetailsForSchedule.getRouteType(), routeDetailsForSchedule.getRouteSubTypeList()));

                                }

                                // Schedule groups are flagged true and carry expandable routes
                                // with no frequency list, the reverse of the frequency branch.
                                groups.add(new JourneyGroup(routeOption, scheduleBasedGroupsAsPerTabs.getTabName(), true, routes, null));
                            }

                            routeOption.setName(displayInfoDetailedForSchedule.getAgencyName());
                            routeOption.setGroups(groups);
                            routeOptions.add(routeOption);
                        }

                        Leg2 walkLeg = null;
                        // A walk leg exists only for a positive walk time. Its mode name comes
                        // from the transit leg, with distance 0, and it starts at the leg's from
                        // name.
                        if (transitDetail.getWalkTime() != null && transitDetail.getWalkTime() > 0) {
                            walkLeg = new Leg2(transitDetail.getMode().getModeName(), TimeUtils.roundUpToMinute(transitDetail.getWalkTime()),
                                    0D, "", transitDetail.getFromName());
                        }

                        FreqRange freqRange = null;
                        if (transitDetail.getFreqRange() != null) {
                            freqRange = transitDetail.getFreqRange();
                        }
                        // The fifth argument, a route summary list, is null here; min and max stay
                        // null when the leg has no frequency range.
                        routeDetailsList.add(new RouteDetails2(TransportMode.fromName(transitDetail.getMode().getModeName()), transitDetail.getFromName(),
                                transitDetail.getToName(), TimeUtils.roundUpToMinute(transitDetail.getTime()), null,
                                freqRange == null ? null : freqRange.getMin(), freqRange == null ? null : freqRange.getMax(), index == 0, optionDetail.getTransit().size() - 1 == index,
                                walkLeg, routeOptions));

                    } else if (transitDetail instanceof TransitDetailForFrequency) {
                        TransitDetailForFrequency transitDetailForFrequency = (TransitDetailForFrequency) transitDetail;

                        List<DisplayInfoDetailedForFrequency> displayInfoDetailed = transitDetailForFrequency.getDisplayInfoDetailed();
                        List<RouteOption> groupList = new ArrayList<>();
                        // Each agency yields one RouteOption containing exactly one JourneyGroup
                        // named after that agency.
                        for (DisplayInfoDetailedForFrequency displayInfoDetailedForFrequency : displayInfoDetailed) {
                            RouteOption routeOptionForFreq = new RouteOption();
                            List<JourneyGroup> groups = new ArrayList<>();

                            List<FrequencyDescription> routesForFreq = new ArrayList<>();
                            // Reset per agency; count % 2 != 0 is true for the 1st, 3rd and 5th
                            // routes, as in the schedule branch.
                            int count = 0;
                            for (RouteDetailsForFreq routeInfo : displayInfoDetailedForFrequency.getRouteDetailsOrTabs()) {
                                count++;

                                List<ModeOption> modeOptions = new ArrayList<>();
                                // Same first/last marking as the schedule branch, but these stops
                                // carry no scheduled time.
                                for (int i = 0; i < routeInfo.getIntermediateStopList().size(); i++) {
                                    Stop intermediateStop = routeInfo.getIntermediateStopList().get(i);
                                    if (i == 0) {
                                        modeOptions.add(new ModeOption(intermediateStop.getStopName(), true, false));
                                    } else if (i == routeInfo.getIntermediateStopList().size() - 1) {
                                        modeOptions.add(new ModeOption(intermediateStop.getStopName(), false, true));
                                    } else {
                                        modeOptions.add(new ModeOption(intermediateStop.getStopName(), false, false));
                                    }
                                }

                                List<Schedule> schedules = new ArrayList<>();
                                for (FreqRangeDetailInfo freqRangeDetailInfo : routeInfo.getFreqRangeDetailed()) {
                                    // One Schedule per frequency range, pairing the boxed minimum
                                    // with that range's end time.
                                    schedules.add(new Schedule(new Long(freqRangeDetailInfo.getMin()), freqRangeDetailInfo.getEndTime()));
                                }


                                routesForFreq.add(new FrequencyDescription(transitDetail.getMode(),
                                        count % 2 != 0, routeInfo.getRouteIndicatorName(),
                                        routeInfo.getRouteDuration(), routeInfo.getIntermediateStopCount(), modeOptions,
                                        schedules));
                            }

                            // Frequency groups are flagged false and carry FrequencyDescriptions
                            // instead of expandable routes.
                            groups.add(new JourneyGroup(routeOptionForFreq, displayInfoDetailedForFrequency.getAgencyName(),
                                    false, null, routesForFreq));

                            routeOptionForFreq.setGroups(groups);
                            routeOptionForFreq.setName(displayInfoDetailedForFrequency.getAgencyName());
                            groupList.add(routeOptionForFreq);
                        }


                        // The walk leg and frequency bounds follow the same rules as in the
                        // schedule branch.
                        Leg2 walkLeg = null;
                        if (transitDetail.getWalkTime() != null && transitDetail.getWalkTime() > 0) {
                            walkLeg = new Leg2(transitDetail.getMode().getModeName(),
                                    TimeUtils.roundUpToMinute(transitDetail.getWalkTime()), 0D, "", transitDetail.getFromName());
                        }
                        FreqRange freqRange = null;
                        if (transitDetail.getFreqRange() != null) {
                            freqRange = transitDetail.getFreqRange();
                        }

                        // Built like the schedule case, with the agency RouteOptions in groupList
                        // as the route options.
                        routeDetailsList.add(new RouteDetails2(TransportMode.fromName(transitDetail.getMode().getModeName()), transitDetail.getFromName(),
                                transitDetail.getToName(), TimeUtils.roundUpToMinute(transitDetail.getTime()), null,
                                freqRange == null ? null : freqRange.getMin(), freqRange == null ? null : freqRange.getMax(),
                                index == 0, optionDetail.getTransit().size() - 1 == index, walkLeg, groupList));


                    }

                }

            }

            // Clears and refills the existing list rather than replacing it, so holders of the
            // list returned by getArrivals see the new legs.
            summary.getArrivals().clear();
            summary.getArrivals().addAll(routeDetailsList);
        }

    }
}
