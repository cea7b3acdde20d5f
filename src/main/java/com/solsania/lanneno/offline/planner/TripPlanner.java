/*
 * Finds timed trip legs between named stops from the schedule data in a RouteIndex.
 * findLegsWithSequences intersects the routes serving both stops, keeps those running in one
 * direction, and turns their trip times into dated TripLeg objects through legsBetweenStops. When
 * too few routes are shared, findLegsViaJunction picks junction stops, searches each half with
 * findLegsWithSequences again, and joins the halves with connectLegs. For trips that change
 * agency, buildAgencyChains and selectTopChains choose agency sequences, and
 * findLegsAcrossAgencies walks one of them recursively. A caller's tabu route set is used in place
 * and grows, so routes already used are left out of later searches that share it.
 */
package com.solsania.lanneno.offline.planner;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.loader.ScheduleCache;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.HopSequences;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.model.TripLeg;
import com.solsania.lanneno.offline.model.TripTime;
import com.solsania.lanneno.offline.routing.AgencyGraph;
import com.solsania.lanneno.offline.routing.DirectionIndex;
import com.solsania.lanneno.offline.routing.DirectionIndexBuilder;
import com.solsania.lanneno.offline.routing.PathFinder;
import com.solsania.lanneno.offline.routing.StopPathFinder;
import com.solsania.lanneno.offline.routes.RouteIndex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Has no fields, so all working state travels in parameters; plan from TripSearch is left to
 * subclasses.
 */
public abstract class TripPlanner implements TripSearch {
    protected List<TripLeg> findLegs(final Calendar date, final RouteIndex ri, Agency agency, final String fromStopName, final String toStopName, final boolean skipTransferStp, Set<Route> tabuLst) {
        // Always allows a junction search (noJunctionStop true) and uses no preset junction; the
        // new hop-sequence list is filled but never returned.
        return findLegsWithSequences(date, ri, agency, fromStopName, toStopName, skipTransferStp, true, new ArrayList<HopSequences>(), null, tabuLst);
    }

    /**
     * Returns legs for every pair of stop ids found under the two names, sorted by TripLeg's
     * natural order, or an empty list when either name has no stop ids.
     */
    protected List<TripLeg> findLegsWithSequences(final Calendar date, final RouteIndex ri, Agency agency, final String fromStopName, final String toStopName, final boolean skipTransferStp, boolean noJunctionStop, List<HopSequences> hopSequences, String junctionStops, Set<Route> tabuLst) {
        Set<Integer> sourceStopIds = ri.getStopTripIds(agency.agencyShortName, fromStopName);
        Set<Integer> destinationStopIds = ri.getStopTripIds(agency.agencyShortName, toStopName);
        Set<Route> common = new HashSet<Route>();
        Set<Route> to_rd = new HashSet<Route>();
        Set<Route> to_rd_filtered = new HashSet<Route>();
        Set<Route> usedRoutes;
        if (tabuLst == null) {
            usedRoutes = new HashSet<Route>();
        } else {
            usedRoutes = tabuLst;
        }
        String sdir = "";
        List<TripLeg> legs = new ArrayList<>();
        if (sourceStopIds != null && destinationStopIds != null) {
            for (Integer sourceStopId : sourceStopIds) {
                for (Integer destinationStopId : destinationStopIds) {
                    // After retainAll and removeAll, common holds the routes that serve both stop
                    // ids and are not yet in the tabu set.
                    common = ri.routesAtStop(sourceStopId, agency.agencyShortName);
                    to_rd = ri.routesAtStop(destinationStopId, agency.agencyShortName);
                    common.retainAll(to_rd);
                    if (usedRoutes != null) {
                        common.removeAll(usedRoutes);
                    }
                    // Only routes running in the direction found here are kept; a route that
                    // visits the destination before the source has a different direction and is
                    // dropped.
                    sdir = routeDirectionBetween(sourceStopId, destinationStopId, common);
                    for (Route route1 : common) {
                        if (route1.sRouteDirection.equals(sdir)) {
                            to_rd_filtered.add(route1);
                        }
                    }
                    if (!to_rd_filtered.isEmpty()) {
                        List<TripLeg> tempLegs = legsBetweenStops(date, ri, to_rd_filtered, sourceStopId, destinationStopId, agency);
                        if (!tempLegs.isEmpty()) {
                            legs.addAll(tempLegs);
                        }

                        if (usedRoutes != null) {
                            usedRoutes.addAll(to_rd_filtered);
                        }
                    }
                }
            }
            // common and to_rd still hold the sets from the last stop-id pair in the loops. For
            // this one agency, a shortfall in shared routes turns off the junction search unless
            // skipTransferStp asks for it.
            noJunctionStop = agency.agencyShortName.equals("Dn - Pnvl") && common.size() < to_rd.size() ? false : noJunctionStop;
            // Because && binds tighter than ||, this reads (skipTransferStp || (noJunctionStop &&
            // no legs)) && fewer shared routes. Example: 1 shared route while the destination has
            // 3 routes gives 1 < 3, so a junction is searched.
            if ((skipTransferStp || noJunctionStop && legs.size() <= 0) && common.size() < to_rd.size()) {
                // The direct legs go in as helperTrips, so the junction legs are appended to them
                // rather than replacing them.
                legs = findLegsViaJunction(date, fromStopName, toStopName, agency, sdir, ri, usedRoutes, legs, junctionStops,
                    hopSequences);
                // findLegsViaJunction returns null when either stop name has no stop ids.
                if (legs == null) {
                    legs = new ArrayList<>();
                }
                Collections.sort(legs);
            } else {
                Collections.sort(legs);
            }
        } else {
            legs = new ArrayList<>();
        }

        return legs;
    }

    /**
     * Chooses junction stops between the two names, appends the joined two-part legs for each
     * junction to helperTrips, and returns that list. It returns helperTrips unchanged whenever no
     * junction can be settled.
     */
    protected List<TripLeg> findLegsViaJunction(final Calendar date, String fromStopName, String toStopName, Agency agency, String sdir, RouteIndex ri, Set<Route> tabu_lst, List<TripLeg> helperTrips, String junctionStops, List<HopSequences> hopstopSqList) {
        Set<Integer> sourceStopIds = ri.getStopTripIds(agency.agencyShortName, fromStopName);
        Set<Integer> destinationStopIds = ri.getStopTripIds(agency.agencyShortName, toStopName);
        Integer orio = -1;
        Integer deso = -1;
        if (sourceStopIds == null || destinationStopIds == null || sourceStopIds.size() <= 0 || destinationStopIds.size() <= 0) {
            return null;
        }

        // Only the first stop id of each name, in the set's iteration order, is used as origin and
        // destination.
        Iterator<Integer> it = sourceStopIds.iterator();
        orio = it.next();
        it = destinationStopIds.iterator();
        deso = it.next();

        for (String direction : agency.getAgencyDirections()) {
            new DirectionIndexBuilder().buildDirectionIndex(ri.getRoutes(agency.agencyShortName), orio, deso, agency, direction, ri);
        }
        DirectionIndex directionIndex = ri.getEntry(agency, sdir);
        ArrayList<Integer> new_order = new ArrayList<Integer>();
        // With a known direction, when neither the origin nor the destination has exactly one
        // entry in getOrEmptyStops, no junction search is made. The named agency and direction
        // pairs are exempt from this check.
        if (!sdir.equals("") && !(directionIndex.agency.agencyShortName.equals("HR") && (directionIndex.direction.equals("87") || directionIndex.direction.equals("88")))) {
            if (directionIndex.getOrEmptyStops(orio).size() > 1 || directionIndex.getOrEmptyStops(orio).size() == 0) {
                if (directionIndex.getOrEmptyStops(deso).size() == 0 || directionIndex.getOrEmptyStops(deso).size() > 1) {
                    return helperTrips;
                }
            }
        }
        Set<Integer> junction_vl_filtered = new HashSet<Integer>();
        // An explicit junction name supplies all of its stop ids as candidates; an unknown name
        // ends the search.
        if (junctionStops != null) {
            Set<Integer> junction_vl = ri.getStopTripIds(agency.agencyShortName, junctionStops);
            if (junction_vl == null) {
                return helperTrips;
            }
            junction_vl_filtered = new HashSet<Integer>(junction_vl);
        } else {
            List<List<Integer>> paths;
            new_order = new ArrayList<>();
            // With no direction, pickJunction chooses a single candidate over all of the agency's
            // directions.
            if (sdir.equals("")) {
                int junctionId = pickJunction(ri, agency, orio, deso, sdir);
                junctionStops = ri.getStopName(agency, junctionId);
                // Setting junctionId to orio makes the check below skip this junction.
                if (junctionStops.equals("Kharghar")) {
                    junctionId = orio;
                }

                // junctionId is an int, so this compares numbers. A junction equal to either end
                // leaves the candidate set empty, and then no junction legs are added.
                if (junctionId != orio && junctionId != deso) {
                    junction_vl_filtered.add(junctionId);
                }
            } else {
                // With a known direction, the candidates are the branch stops inside the longest
                // origin-to-destination path of that direction's index.
                paths = enumeratePaths(orio, deso, ri.getEntry(agency, sdir));
                junction_vl_filtered = junctionsOnPath(ri.getEntry(agency, sdir), paths);
            }
        }
        // This copy is taken before any junction is processed, so every second half is searched
        // against the tabu routes as they stand now, not against routes that the first halves add.
        Set<Route> tabu_lst_reversed = new HashSet<Route>(tabu_lst);
        if (junction_vl_filtered.size() > 1) {
            // With several candidates, only those closest to the origin and destination stop ids
            // are kept; an empty result ends the search.
            Set<Integer> temp_junction_vl_filtered = filterJunctions(ri, fromStopName, toStopName, agency, junction_vl_filtered, sdir);
            if (temp_junction_vl_filtered.size() == 0) {
                return helperTrips;
            }
            junction_vl_filtered = new HashSet<Integer>(temp_junction_vl_filtered);
        }
        for (Integer junction : junction_vl_filtered) {
            String junction_name = ri.getStopName(agency, junction);
            // One HopSequences per junction is recorded, holding a single HopStopSequence. It is
            // marked selected when its name equals junctionStops, which stays false while
            // junctionStops is null.
            if (hopstopSqList != null) {
                HopStopSequence junctionHop = new HopStopSequence();
                junctionHop.setStopName(junction_name);
                junctionHop.setAgencies(ri.getAgencies(junction_name));

                if (junction_name != null && junction_name.equals(junctionStops)) // chosen
                // junction
                {
                    junctionHop.setSelected(true);
                }

                HopSequences hOps = new HopSequences();
                hOps.setAgencySequence(new LinkedList<Agency>(junctionHop.getAgencies()));

                List<HopStopSequence> temp_list = new ArrayList<HopStopSequence>();
                temp_list.add(junctionHop);
                hOps.setHopStopSequences(temp_list);
                hopstopSqList.add(hOps);
            }
            helperTrips = appendLegsForJunction(date, fromStopName, toStopName, ri, helperTrips, agency, agency, junction_name, tabu_lst, tabu_lst_reversed);
        }

        return helperTrips;
    }

    /**
     * For each origin stop id, keeps the candidate whose longest path from that stop is shortest.
     * For each destination stop id, it keeps the candidate whose longest path from the destination
     * is shortest. Results come back in insertion order with duplicates merged.
     */
    private Set<Integer> filterJunctions(RouteIndex ri, String fromStopName, String toStopName, Agency agency, Set<Integer> junction_vl_filtered, String sdir) {
        DirectionIndex directionIndex = ri.getEntry(agency, sdir);

        Set<Integer> stopListFromId = ri.getStopTripIds(agency.agencyShortName, fromStopName);
        Set<Integer> stopListToId = ri.getStopTripIds(agency.agencyShortName, toStopName);
        DirectionIndexBuilder directionIndexBuilder;
        List<List<Integer>> dir_graph_filtered_paths;
        Set<Integer> junction_vl_temp = new LinkedHashSet<Integer>();
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        Iterator<Integer> iterator;
        for (Integer source : stopListFromId) {
            // break, not continue: the first stop id without exactly one entry ends the scan, so
            // later stop ids are not ranked.
            if (directionIndex.getOrEmptyStops(source).size() > 1 || directionIndex.getOrEmptyStops(source).size() == 0) {
                break;
            }

            Set<Route> temp_common = ri.routesAtStop(source, agency.agencyShortName);
            map = new HashMap<Integer, Integer>();
            for (Integer destination : junction_vl_filtered) {
                directionIndexBuilder = new DirectionIndexBuilder();
                sdir = routeDirectionBetween(source, destination, temp_common);
                DirectionIndex directionIndex2 = directionIndexBuilder.buildDirectionIndex(temp_common, source, destination, agency, sdir, ri);

                dir_graph_filtered_paths = enumeratePaths(source, destination, directionIndex2);
                List<Integer> temp_path = longestPath(dir_graph_filtered_paths);

                map.put(destination, temp_path.size());
            }
            // sortKeysByValue orders the candidates by ascending path length. Example: {12: 5, 30:
            // 3} yields 30 first. The map is never empty here because the only caller passes more
            // than one candidate.
            iterator = sortKeysByValue(map).iterator();
            junction_vl_temp.add(iterator.next());
        }

        for (Integer destination : stopListToId) {
            if (directionIndex.getOrEmptyStops(destination).size() > 1 || directionIndex.getOrEmptyStops(destination).size() == 0) {
                break;
            }

            Set<Route> temp_common = ri.routesAtStop(destination, agency.agencyShortName);

            map = new HashMap<Integer, Integer>();
            for (Integer source : junction_vl_filtered) {
                directionIndexBuilder = new DirectionIndexBuilder();
                // The direction and index are built from the destination toward the junction,
                // reversing the order used for origin stops above.
                sdir = routeDirectionBetween(destination, source, temp_common);
                DirectionIndex directionIndex2 = directionIndexBuilder.buildDirectionIndex(temp_common, destination, source, agency, sdir, ri);

                // finding longest path from the destination stop to the junction
                dir_graph_filtered_paths = enumeratePaths(destination, source, directionIndex2);
                List<Integer> temp_path = longestPath(dir_graph_filtered_paths);

                map.put(source, temp_path.size());
            }
            iterator = sortKeysByValue(map).iterator();
            junction_vl_temp.add(iterator.next());
        }

        return junction_vl_temp;
    }

    protected List<TripLeg> appendLegsForJunction(final Calendar date, String fromStopName, String toStopName, RouteIndex ri, List<TripLeg> helperTrips, Agency agencyAtStart, Agency agencyAtEnd, String junctionName, Set<Route> tabu_lst, Set<Route> tabu_lst_reversed) {
        // Both halves pass false for skipTransferStp and noJunctionStop, so neither half searches
        // for a further junction. This first half grows tabu_lst itself.
        List<TripLeg> fromJunctionTrips = findLegsWithSequences(date, ri, agencyAtStart, fromStopName, junctionName, false, false, null, null, tabu_lst);

        // The second half works on a copy of the snapshot, so its routes are not added to the
        // caller's tabu set.
        List<TripLeg> junctionToTrips = findLegsWithSequences(date, ri, agencyAtEnd, junctionName, toStopName, false, false, null, null, new HashSet(tabu_lst_reversed));

        // connectLegs attaches later legs to the first-half legs and returns that same list,
        // filtered.
        List<TripLeg> connectedLegs = connectLegs(fromJunctionTrips, junctionToTrips, toStopName);

        if (helperTrips == null) {
            helperTrips = connectedLegs;
        } else {
            helperTrips.addAll(connectedLegs);
        }
        // remove false source time,destination
        removeLegsNotEndingAt(helperTrips, toStopName);
        Collections.sort(helperTrips);
        return helperTrips;
    }

    /**
     * Filters the list in place through its iterator, so callers see the change in their own list.
     */
    protected void removeLegsNotEndingAt(List<TripLeg> legs, String toStopName) {
        Iterator<TripLeg> iterator = legs.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().sTripFinalDestination.equals(toStopName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the direction of the first route in the set's iteration order whose stop list puts
     * the source index before the destination index, or "" when none does. indexOf gives -1 for an
     * absent stop, so a route lacking the source but holding the destination also matches.
     */
    protected String routeDirectionBetween(Integer sourceStopId, Integer destinationStopId, Set<Route> routes) {
        for (Route routeOfInterest : routes) {
            if (routeOfInterest.iStopIDList.indexOf(sourceStopId) < routeOfInterest.iStopIDList.indexOf(destinationStopId)) {
                return routeOfInterest.sRouteDirection;
            }
        }
        return "";
    }

    /**
     * Each route that holds both stops gives one TripLeg per trip time running on the date's
     * weekday. The start is moved to the source stop's offset, and the cost is the seconds between
     * the two stops. The result is sorted.
     */
    protected List<TripLeg> legsBetweenStops(final Calendar date, final RouteIndex ri, Set<Route> stopConnectingRouteList, Integer s_stop, Integer d_stop, Agency agency) {
        List<TripLeg> specificLegsInConsidered = new ArrayList<>();
        for (Route desiredRoute : stopConnectingRouteList) {
            int sPos = desiredRoute.iStopIDList.indexOf(s_stop);
            int dPos = desiredRoute.iStopIDList.indexOf(d_stop);
            if (sPos < 0 || dPos < 0) {
                continue;
            }

            String s_stop_n = ri.getStopName(agency, s_stop);
            String d_stop_n = ri.getStopName(agency, d_stop);

            for (TripTime legT : desiredRoute.TripTimeList) {
                Calendar sStartTime = Calendar.getInstance();
                // sStartTime keeps the trip's clock time but takes its year, month and day from
                // date; originalsStartTime keeps the trip's own date.
                sStartTime.setTime(legT.tripStartTime);

                Calendar originalsStartTime = Calendar.getInstance();
                originalsStartTime.setTime(legT.tripStartTime);

                sStartTime.set(Calendar.YEAR, date.get(Calendar.YEAR));
                sStartTime.set(Calendar.MONTH, date.get(Calendar.MONTH));
                sStartTime.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));

                if (!isServiceActive(sStartTime, legT.calendarId)) {
                    continue;
                }
                int createLegAt = 0;
                // Linear search for the pattern whose id string equals the trip's numeric
                // patternId.
                for (; createLegAt < desiredRoute.PatternList.size()
                    && !desiredRoute.PatternList.get(createLegAt).patternId.equals("" + legT.patternId); createLegAt++) {
                }
                // fall back to the first pattern when none matches
                if (createLegAt >= desiredRoute.PatternList.size()) {
                    createLegAt = 0;
                }

                // The offsets are added as milliseconds after multiplying by 1000, so they are
                // seconds from the trip start. Example: 120 at the source and 900 at the
                // destination move 08:00:00 to 08:02:00 and give a cost of 780.
                int temp_time1 = desiredRoute.PatternList.get(createLegAt).stopTimeDiffTotal.get(sPos);
                int temp_time2 = desiredRoute.PatternList.get(createLegAt).stopTimeDiffTotal.get(dPos);
                sStartTime.add(Calendar.MILLISECOND, temp_time1 * 1000);
                // skip inconsistent stop time offsets
                if (temp_time2 - temp_time1 >= 0) {
                    String pf_seq_stop=null;
                    // Any exception while reading the platform entry for the source position
                    // leaves an empty string instead of failing the leg.
                    try {
                        pf_seq_stop = desiredRoute.pfSeqList.get(legT.pfSeqId).pfSeqForStops.get(sPos);
                    }catch (Exception e){
                        pf_seq_stop="";
                    }
                    specificLegsInConsidered.add(new TripLeg(sStartTime, desiredRoute, temp_time2 - temp_time1, s_stop, s_stop_n, d_stop, d_stop_n, agency, originalsStartTime, legT.calendarId, legT.patternId, legT.pfSeqId, pf_seq_stop));
                }
            }
        }
        Collections.sort(specificLegsInConsidered);
        return specificLegsInConsidered;
    }

    private boolean isServiceActive(final Calendar cal, int serviceID) {
        // calendarDays maps a service id to seven flags indexed by DAY_OF_WEEK minus 1.
        // Calendar.SUNDAY is 1, so Sunday is index 0.
        return ScheduleCache.calendarDays.get(serviceID).get(cal.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * Links each first-half leg to a second-half leg and returns trips1 itself, reduced to legs
     * ending at toStopName. Both input lists are sorted in place.
     */
    protected List<TripLeg> connectLegs(List<TripLeg> trips1, List<TripLeg> trips2, String toStopName) {
        // connection logic
        Calendar waitTime;
        // Sorting makes each scan meet trips2 in TripLeg order, so the first leg that addNextLeg
        // accepts is the earliest that qualifies.
        Collections.sort(trips2);
        Collections.sort(trips1);
        for (TripLeg tripLeg1 : trips1) {
            waitTime = Calendar.getInstance();
            if (tripLeg1.nextEarliestTripLeg == null) {
                // get leg cost
                waitTime.setTime(tripLeg1.sStartTime.getTime());
                // Example: start 08:05:00, dCost 1200,
                // maxTripWaitSeconds 300 gives 08:30:00. A leg at 08:30:00 is skipped and the next
                // later one is offered to addNextLeg.
                waitTime.add(Calendar.SECOND, (int) (tripLeg1.dCost + AppConfig.maxTripWaitSeconds));
                // check waiting time with all souce time leg to
                // destination
                for (int i = 0; i < trips2.size() && (!trips2.get(i).sStartTime.after(waitTime)
                    || !tripLeg1.addNextLeg(trips2.get(i))); i++) {
                }
            } else {
                // For a leg that already has a follower, the window is measured from the leg
                // returned by editNextEarliestTrip instead of from tripLeg1.
                waitTime.setTime(tripLeg1.editNextEarliestTrip().sStartTime.getTime());
                waitTime.add(Calendar.SECOND, (int) (tripLeg1.editNextEarliestTrip().dCost + AppConfig.maxTripWaitSeconds));
                // check waiting time with all souce time leg to
                // destination
                for (int i = 0; i < trips2.size() && (!trips2.get(i).sStartTime.after(waitTime)
                    || !tripLeg1.addNextLeg(trips2.get(i))); i++) {
                }
            }
        }
        // remove false leg
        removeLegsNotEndingAt(trips1, toStopName);
        return trips1;
    }

    /**
     * Among stops with more than one entry in getOrEmptyStops, returns the one whose longest path
     * from orio is shortest; orio comes back when no such stop exists. Example: branch stops 40
     * (length 6) and 55 (length 4) yield 55. An unreachable stop has length 0 and so wins.
     */
    protected int pickJunction(RouteIndex ri, Agency agency, Integer orio, Integer deso, String sdir) {
        Set<Route> r = ri.getRoutes(agency.agencyShortName);
        Set<String> sdir_lst = new HashSet<String>();
        if (sdir.equals("")) {
            sdir_lst.addAll(agency.getAgencyDirections());
        } else {
            sdir_lst.add(sdir);
        }
        Set<DirectionIndex> directionIndexes = new HashSet<DirectionIndex>();
        for (String sdir1 : sdir_lst) {
            DirectionIndexBuilder directionIndexBuilder = new DirectionIndexBuilder();
            directionIndexes.add(directionIndexBuilder.buildDirectionIndex(r, orio, deso, agency, sdir1, ri));
        }
        // The TreeMap is keyed by path length, so stops of equal length overwrite each other and
        // the last one visited is kept.
        TreeMap<Integer, Integer> sortedMap = new TreeMap<>();
        List<List<Integer>> dir_graph_filtered_paths;

        for (DirectionIndex directionIndex : directionIndexes) {
            for (Integer integer : directionIndex.getStopNeighbors().keySet()) {
                if (directionIndex.getOrEmptyStops(integer).size() > 1) {
                    dir_graph_filtered_paths = enumeratePaths(orio, integer, directionIndex);
                    List<Integer> temp_path = longestPath(dir_graph_filtered_paths);

                    sortedMap.put(temp_path.size(), integer);
                }
            }
        }
        int junctionId = orio;
        if (sortedMap.size() > 0) {
            // The first element of keySet is the smallest length, the same as firstKey.
            junctionId = sortedMap.get(sortedMap.keySet().toArray()[0]);
        }
        return junctionId;
    }

    /**
     * Seeds the visited list with the source and lets StopPathFinder.collectPaths fill the path
     * list. On IOException the trace is printed and whatever was collected, possibly nothing, is
     * returned.
     */
    protected List<List<Integer>> enumeratePaths(Integer sourceStop, Integer destinationStop, DirectionIndex directionIndex) {
        LinkedList<Integer> visited = new LinkedList<>();
        visited.add(sourceStop);
        ArrayList<List<Integer>> dir_graph_filtered_paths = new ArrayList<>();
        try {
            StopPathFinder.collectPaths(destinationStop, directionIndex, visited, dir_graph_filtered_paths);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir_graph_filtered_paths;
    }

    /**
     * Returns a copy of the first path of greatest size; ties keep the earlier path because the
     * test is strict. An empty or path-less input gives an empty list.
     */
    protected List<Integer> longestPath(List<List<Integer>> pathList) {
        List<Integer> longestPath = new ArrayList<>();
        int longestPathLength = 0;
        for (List<Integer> path : pathList) {
            if (path.size() > longestPathLength) {
                longestPathLength = path.size();
                longestPath = new ArrayList<>(path);
            }
        }
        return longestPath;
    }

    protected LinkedHashSet<Integer> junctionsOnPath(DirectionIndex directionIndex, List<List<Integer>> pathList) {
        LinkedHashSet<Integer> junction = new LinkedHashSet<Integer>();
        List<Integer> longestPath = new ArrayList<>();
        int longestPathLength = 0;
        for (List<Integer> path : pathList) {
            if (path.size() > longestPathLength) {
                longestPathLength = path.size();
                longestPath = new ArrayList<>(path);
            }
        }
        // For this agency the result depends on stop id 8: it is empty unless 8 lies strictly
        // inside the longest path, and for directions 87 and 88 the result is just {8}.
        if (directionIndex.agency.agencyShortName.equals("HR")) {
            Integer a = 8;
            if (!longestPath.contains(a)) {
                return new LinkedHashSet<>();
            } else if (longestPath.get(0) == a || longestPath.get(longestPath.size() - 1) == a) {
                return new LinkedHashSet<>();
            }

            if (directionIndex.agency.agencyShortName.equals("HR") && directionIndex.direction.equals("87") || directionIndex.direction.equals("88")) {
                junction.add(a);
                return junction;
            }
        }
        // Interior stops with more than one entry are collected from the end back to the start.
        // Example: path [3, 7, 9, 12] with 7 and 9 branching gives {9, 7}; the ends 3 and 12 are
        // never taken.
        int position = longestPath.size() - 1;
        for (int iter = position; iter >= 0; iter--) {
            if (iter != position && iter != 0) {
                Integer nodeId = longestPath.get(iter);
                if (directionIndex.getOrEmptyStops(nodeId).size() <= 1) {
                    continue;
                }
                junction.add(nodeId);
            }
        }

        return junction;
    }

    /**
     * Finds the agency chains for every source/destination agency pair.
     * Each pair contributes its valid chains, sorted by chain length.
     */
    protected List<List<LinkedList<Agency>>> buildAgencyChains(
            Set<Agency> sourceAgencies,
            Set<Agency> destinationAgencies,
            RouteIndex ri) throws IOException {
        List<List<LinkedList<Agency>>> allChains = new ArrayList<>();
        PathFinder pathFinder = new PathFinder();
        // Transfers are built once and then reused by every agency pair.
        pathFinder.buildTransfers(ri);

        for (Agency sourceAg : sourceAgencies) {
            for (Agency destAg : destinationAgencies) {
                AgencyGraph agencyGraph = new AgencyGraph();
                try {
                    // The graph from ri.getListener replaces the newly constructed one before it
                    // is used.
                    agencyGraph = ri.getListener();
                    List<LinkedList<Agency>> chains = new ArrayList<>();
                    List<LinkedList<Agency>> paths = pathFinder.findPaths(sourceAg, destAg, agencyGraph);
                    List<LinkedList<Agency>> filterd_paths = filterChains(paths, sourceAgencies, destinationAgencies);

                    // Ascending by chain size, so the chain with the fewest agencies comes first.
                    Collections.sort(filterd_paths, new Comparator<LinkedList<Agency>>() {
                        @Override
                        public int compare(LinkedList<Agency> lhs, LinkedList<Agency> rhs) {
                            return compareSize(lhs, rhs);
                        }

                        public int compareSize(LinkedList<Agency> a, LinkedList<Agency> b) {
                            return a.size() - b.size();
                        }
                    });

                    // One list per source and destination pair, even if empty; selectTopChains
                    // reads these lists in parallel.
                    allChains.add(filterd_paths);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return allChains;
    }

    private List<LinkedList<Agency>> filterChains(List<LinkedList<Agency>> chains, Set<Agency> sourceAgencies,
                                                  Set<Agency> destAgencies) {
        List<LinkedList<Agency>> selectedChains = new ArrayList<>();
        for (LinkedList<Agency> chain : chains) {
            if (isValidChain(chain, sourceAgencies, destAgencies)) {
                selectedChains.add(chain);
            }
        }
        return selectedChains;
    }

    /**
     * Rejects a chain that holds two or more of the source agencies when several exist, and the
     * same for destination agencies. Example: sources {A, B} and chain [A, C, B] give a common set
     * of size 2, so the chain is rejected.
     */
    private boolean isValidChain(LinkedList<Agency> chain, Set<Agency> sourceAgencies, Set<Agency> destAgencies) {
        if (sourceAgencies.size() > 1) {
            Set<Agency> common = new HashSet<Agency>(sourceAgencies);
            common.retainAll(chain);
            if (common.size() > 1) {
                return false;
            }
        }

        if (destAgencies.size() > 1) {
            Set<Agency> common = new HashSet<Agency>(destAgencies);
            common.retainAll(chain);
            if (common.size() > 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Recursively chains legs across agencies for multi-hop routes.
     * Walks the agency chain, finding legs at each transfer stop between
     * successive agencies. For the last agency in the chain, delegates to findLegs().
     */
    protected List<TripLeg> findLegsAcrossAgencies(RouteIndex routeIndex, LinkedList<Agency> agencyChain,
                                                   String source, String dest, Calendar cal, boolean isIntermediate,
                                                   List<TripLeg> totaljourneyTrips) {
        // poll removes the head from the list passed in, so the caller's chain shrinks by one
        // agency on each call.
        Agency routeAgency = agencyChain.poll();
        Agency followingAgency = agencyChain.peek();
        if (followingAgency != null) {
            Set<String> commonJunctions = junctionsBetween(routeIndex, routeAgency, followingAgency);
            // The candidate junctions are ordered by ascending path length from the source, so the
            // loop tries them in that order.
            Set<String> filteredCommonJunctions = filteredJunctions(routeIndex, source, dest, routeAgency, followingAgency, commonJunctions);
            for (String junction : filteredCommonJunctions) {
                System.out.println("Processing for junction" + junction);
                List<TripLeg> tempJournies = findLegs(cal, routeIndex, routeAgency, source, junction, false, null);
                // Each junction recurses on its own copy of the remaining agencies, so every
                // junction starts from the same tail of the chain.
                LinkedList<Agency> discoveredAgencies = new LinkedList<Agency>(agencyChain);
                // null is passed so the deeper call builds and returns its own list.
                List<TripLeg> moreJournies = findLegsAcrossAgencies(routeIndex, discoveredAgencies, junction, dest, cal, true, null);

                if (moreJournies != null) {
                    List<TripLeg> combinedJournies = connectLegs(tempJournies, moreJournies, dest);
                    // At the top level totaljourneyTrips must be a non-null list, because addAll
                    // is called on it directly.
                    if (!isIntermediate) {
                        totaljourneyTrips.addAll(combinedJournies);
                    } else {
                        if (filteredCommonJunctions.size() > 1) {
                            if (totaljourneyTrips == null) {
                                totaljourneyTrips = combinedJournies;
                            } else {
                                totaljourneyTrips.addAll(combinedJournies);
                            }
                        } else {
                            // With a single junction, its connected legs replace the list instead
                            // of being appended.
                            totaljourneyTrips = combinedJournies;
                        }
                    }
                    // The search stops at the first junction that yields connected legs.
                    if (!combinedJournies.isEmpty()) {
                        break;
                    }
                }

            }
        } else {
            // The last agency in the chain needs no transfer, so a plain search from source to
            // dest ends the recursion.
            List<TripLeg> tempJournies = findLegs(cal, routeIndex, routeAgency, source, dest, false, null);
            if (totaljourneyTrips == null) {
                totaljourneyTrips = tempJournies;
            } else {
                totaljourneyTrips.addAll(tempJournies);
            }
        }
        return totaljourneyTrips;
    }

    private Set<String> junctionsBetween(RouteIndex routeIndex, Agency routeAgency, Agency followingAgency) {
        return routeIndex.getTransferLabels(routeAgency, followingAgency);
    }

    private Set<String> filteredJunctions(RouteIndex routeIndex, String source, String destination, Agency routeAgency, Agency followingAgency, Set<String> commonJunctions) {
        // Ranks the transfer stops by their longest path from each source stop id and collects
        // their names. Because the set keeps its first insertion, the first source id fixes the
        // order.
        Set<Integer> stopListFromId = routeIndex.getStopTripIds(routeAgency.agencyShortName, source);
        Set<String> filterdJunctionsNames = new LinkedHashSet<>();
        for (Integer source_stoppp : stopListFromId) {
            Set<Route> temp_common = routeIndex.routesAtStop(source_stoppp, routeAgency.agencyShortName);

            Map<Integer, Integer> map = new HashMap<Integer, Integer>();
            for (String destination_stoppp : commonJunctions) {
                DirectionIndexBuilder directionIndexBuilder = new DirectionIndexBuilder();
                // Only the first stop id found under each junction name is ranked.
                Integer dest_stoppp = routeIndex.getStopTripIds(routeAgency.agencyShortName, destination_stoppp).toArray(new Integer[0])[0];
                DirectionIndex visitedDirectionIndex = directionIndexBuilder.buildDirectionIndex(temp_common, source_stoppp, dest_stoppp, routeAgency, routeDirectionBetween(source_stoppp, dest_stoppp, temp_common), routeIndex);

                List<List<Integer>> dir_graph_filtered_paths = enumeratePaths(source_stoppp, dest_stoppp, visitedDirectionIndex);
                List<Integer> temp_path = longestPath(dir_graph_filtered_paths);

                map.put(dest_stoppp, temp_path.size());
            }
            for (Integer id : sortKeysByValue(map)) {
                filterdJunctionsNames.add(routeIndex.getStopName(routeAgency, id));
            }

            System.out.println("Three Agency Filtered Junctions: " + filterdJunctionsNames);
        }
        return filterdJunctionsNames;
    }

    /**
     * Collects the distinct values in ascending order, then for each value adds every key holding
     * it. Keys with equal values follow the map's key order. Example: {5: 9, 2: 4, 7: 9} yields 2
     * first, then 5 and 7.
     */
    public Set<Integer> sortKeysByValue(Map<Integer, Integer> map) {
        Set<Integer> sortedKeys = new LinkedHashSet<>();
        Set<Integer> sortedValues = new TreeSet<>(map.values());

        for (Integer value : sortedValues) {
            for (Integer key : map.keySet()) {
                if (value.equals(map.get(key))) {
                    sortedKeys.add(key);
                }
            }
        }
        return sortedKeys;
    }

    /**
     * Takes the j-th chain from each list in turn, round-robin, so every agency pair contributes
     * its shortest chains first. Example: list sizes [2, 0] give chains 0 and 1 of the first list.
     * The limit of three is checked only between rounds, so one round can add more.
     */
    protected List<LinkedList<Agency>> selectTopChains(List<List<LinkedList<Agency>>> allPaths) {
        int finishedLists = 0;
        List<LinkedList<Agency>> topPaths = new ArrayList<>();
        if (allPaths.size() > 0) {
            int j = 0;
            // finishedLists counts lists that reached their last index, and empty lists on every pass, which
            // ends the loop.
            while (topPaths.size() < 3 && finishedLists < allPaths.size()) {
                for (List<LinkedList<Agency>> jaypaths : allPaths) {
                    if (jaypaths.size() > j) {
                        topPaths.add(jaypaths.get(j));
                    }
                    if (j == jaypaths.size() - 1 || jaypaths.size() == 0) {
                        finishedLists++;
                    }
                }
                j++;
            }
        }
        return topPaths;
    }
}
