/*
 * Plans a public transit trip between two named stops by combining an OpenTripPlanner graph search
 * with schedule lookups in a RouteIndex. On a fresh search, planTrip calls searchGraphPaths, which
 * resolves both names to coordinates and asks for up to five transit paths. Through
 * buildSequences, splitIntoLegs and createLeg, each path becomes a chain of intermediate hop stops
 * plus a chain of stop links. planTrip then passes candidate hop chains to buildTripLegs until one
 * yields scheduled legs. When the caller passes the sequences of an earlier search, the graph
 * search is skipped. The selected flag on HopStopSequence objects carries the chosen candidate
 * between these steps.
 */
package com.solsania.lanneno.offline.trip;

import com.solsania.lanneno.offline.loader.ScheduleCache;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.HopSequences;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.model.StopLocation;
import com.solsania.lanneno.offline.model.TripLeg;
import com.solsania.lanneno.offline.planner.TripPlanner;
import com.solsania.lanneno.offline.routes.RouteIndex;
import com.dalrador.cache.Stop2;
import com.dalrador.cache.StopLink;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.opentripplanner.common.model.GenericLocation;
import org.opentripplanner.routing.core.RoutingRequest;
import org.opentripplanner.routing.core.State;
import org.opentripplanner.routing.core.TraverseMode;
import org.opentripplanner.routing.edgetype.PatternInterlineDwell;
import org.opentripplanner.routing.edgetype.StationEdge;
import org.opentripplanner.routing.graph.Edge;
import org.opentripplanner.routing.graph.Graph;
import org.opentripplanner.routing.graph.Vertex;
import org.opentripplanner.routing.impl.GraphPathFinder;
import org.opentripplanner.routing.spt.GraphPath;
import org.opentripplanner.routing.vertextype.TransitVertex;
import org.opentripplanner.standalone.Router;

public class OfflineTripPlanner extends TripPlanner {

  @Override
  public ResponseData plan(Calendar departureTime, String sourceName, String destinationName, boolean arriveBy,
                           List<HopStopSequence> lastSearchedStopSequence, RouteIndex routeIndex) {
    return planTrip(departureTime, sourceName, destinationName, arriveBy, lastSearchedStopSequence, routeIndex);
  }

  public ResponseData planTrip(Calendar departureTime,
                               String sourceName,
                               String destinationName,
                               boolean arriveBy,
                               List<HopStopSequence> lastSearchedStopSequence,
                               RouteIndex routeIndex) {
    long startTime = System.currentTimeMillis();
    // True when some graph path reached the destination with no intermediate stop; then no
    // sequence is preselected, and the first attempt builds legs straight from source to
    // destination.
    boolean foundDirectPath = false;
    List<TripLeg> tripLegs = null;
    ResponseData responseData = new ResponseData();
    Set<HopStopSequence> possibleHopStopSequences = new HashSet<>();
    HopStopSequence selectedHopStopSequence = null;

    // A null or empty earlier result means a fresh search; otherwise the caller's earlier
    // sequences are reused and the graph is not searched again.
    if (lastSearchedStopSequence == null || !(lastSearchedStopSequence.size() > 0)) {
      List<StopLink> connectedLegs = new ArrayList<>();
      foundDirectPath = searchGraphPaths(departureTime, sourceName, destinationName, routeIndex, possibleHopStopSequences, connectedLegs);
      HopSequences responseSequences = new HopSequences();
      responseSequences.setHopStopSequences(new ArrayList<>(possibleHopStopSequences));
      // Without a direct path, buildSequences has marked the sequence of the first path that has
      // hops, so pickSequence returns that one.
      if (!foundDirectPath && possibleHopStopSequences != null && possibleHopStopSequences.size() > 0) {
        selectedHopStopSequence = pickSequence(responseSequences.getHopStopSequences());
      }
      String currSource = sourceName;
      String currDest = destinationName;
      // When the search produced link chains, the first chain's first departure stop and its last
      // arrival stop replace the caller's names as the trip's ends; these names come from the
      // graph's stops.
      if (connectedLegs != null && connectedLegs.size() > 0) {
        currSource = firstStopName(connectedLegs.get(0));
        currDest = lastStopName(connectedLegs.get(0));
      }
      // Retries until some candidate yields legs: a failed candidate is removed from the list, and
      // the first remaining one is marked selected and tried next; the loop stops once the list is
      // empty. Example: with sequences [S1, S2] and S1 selected and failing, S1 is removed and S2
      // is tried; if S2 fails too, it is removed and the loop breaks with an empty leg list.
      while (tripLegs == null || !(tripLegs.size() > 0)) {
        tripLegs = buildTripLegs(selectedHopStopSequence, routeIndex, departureTime, currSource, currDest, arriveBy);
        if (tripLegs == null || !(tripLegs.size() > 0)) {
          if (selectedHopStopSequence != null) {
            responseSequences.getHopStopSequences().remove(selectedHopStopSequence);
          }
          if (responseSequences.getHopStopSequences().size() > 0) {
            selectedHopStopSequence = responseSequences.getHopStopSequences().get(0);
            selectedHopStopSequence.setSelected(true);
          } else {
            break;
          }
        }
      }
      List<HopSequences> allSequences = new ArrayList<>();
      allSequences.add(responseSequences);
      responseData.stopSequences = allSequences;
      responseData.isDirect = foundDirectPath;
    } else {
      // Takes the caller's marked sequence, or the only one if it has a stop name; if neither
      // exists, legs are built straight from source to destination. stopSequences and isDirect are
      // not set on this path.
      selectedHopStopSequence = pickSequence(lastSearchedStopSequence);
      tripLegs = buildTripLegs(selectedHopStopSequence, routeIndex, departureTime, sourceName, destinationName, arriveBy);
    }
    // An empty leg list passes this check, so the chosen sequence is still marked and the response
    // can carry an empty list.
    if (tripLegs != null) {
      if (selectedHopStopSequence != null) {
        selectedHopStopSequence.setSelected(true);
      }
      responseData.tripLegs = tripLegs;
    }
    long endTime = System.currentTimeMillis();
    System.out.println("Time to process Complete search " + (endTime - startTime));

    return responseData;
  }

  /**
   * Follows the next links to the chain's final link and returns that link's arrival stop name;
   * currLeg is dereferenced at once, so the chain must not be null.
   */
  private String lastStopName(StopLink currLeg) {
    while(currLeg.getNext() != null) {
      currLeg =  currLeg.getNext();
    }
    return currLeg.getTo().getName();
  }

  private String firstStopName(StopLink currLeg) {
    return currLeg.getFrom().getName();
  }

  /**
   * Uses the given parameters to perform a search over the graph for the source and
   * destination and prepares the set of hop stop sequences that the graph search returns.
   */
  public boolean searchGraphPaths(Calendar departureTime, String source,
                                  String destination, RouteIndex routeIndex,
                                  Set<HopStopSequence> hopStopSequences,
                                  List<StopLink> tripLegs) {
    long startTime = System.currentTimeMillis();
    boolean operatesBetween = false;
    StopLocation start = null, end = null;

    // Each name resolves through the first agency in its set and that agency's first stop id for
    // the name; a name with no agency set leaves its location null, and the method returns false
    // without searching.
    Set<Agency> agenciesA = routeIndex.getAgencyList(source);
    Set<Agency> agenciesB = routeIndex.getAgencyList(destination);

    Agency agency;
    if (agenciesA != null) {
      agency = agenciesA.iterator().next();
      Set<Integer> stopsA = routeIndex.getStopTripIds(agency.agencyShortName, source);
      Map<Integer, StopLocation> map = routeIndex.getStopLocations().get(agency.agencyShortName);
      start = map.get(stopsA.iterator().next());
    }

    if (agenciesB != null) {
      agency = agenciesB.iterator().next();
      Set<Integer>  stopsB = routeIndex.getStopTripIds(agency.agencyShortName, destination);
      Map<Integer, StopLocation> map = routeIndex.getStopLocations().get(agency.agencyShortName);
      end = map.get(stopsB.iterator().next());
    }

    if (start == null || end == null) {
      return false;
    }

    // The routing graph is picked by the index's source and destination ids, not by the stop
    // names.
    Router delegate =
        ScheduleCache.plannerGraphs.get(ScheduleCache.cityModeKey(routeIndex.sourceId, routeIndex.destinationId));

    // Starts from the router's default request and narrows it to transit only and five
    // itineraries, from the start stop's coordinates to the end stop's, at departureTime.
    RoutingRequest options = delegate.defaultRoutingRequest.clone();
    options.setNumItineraries(5);
    options.modes.clear();
    options.addMode(TraverseMode.TRANSIT);
    options.from = new GenericLocation(Double.valueOf(start.lat), Double.valueOf(start.lon));
    options.to = new GenericLocation(Double.valueOf(end.lat), Double.valueOf(end.lon));
    options.setRoutingContext(delegate.graph);
    options.setDateTime(departureTime.getTime());
    GraphPathFinder pathService = new GraphPathFinder(delegate);
    // Any failure in the path search or in the conversion is printed and reported as false, which
    // callers read as "no direct path".
    try {
      operatesBetween = buildSequences(pathService.getPaths(options), options, departureTime, routeIndex, source, destination, hopStopSequences, tripLegs);
    } catch (Exception e) {
      System.out.println("Some Error occured " + e);
      e.printStackTrace();
      operatesBetween = false;
     }


    long endTime = System.currentTimeMillis();

    System.out.println("Time to fetch graph path " + (endTime - startTime));
    return operatesBetween;
  }

  /**
   * Splits the sequence of states of a path into individual legs. A leg ends where the mode of
   * two following states differs, where the next edge is a transfer edge, and around
   * LEG_SWITCH states.
   *
   * @param states — The states of a path to be split.
   * @return — An array of states for each leg.
   */
  private static State[][] splitIntoLegs(State[] states) {

    // split holds the first and last index of the open leg; a last index of states.length - 1
    // means it is not closed yet.
    int[] split = new int[]{0, states.length - 1};

    List<int[]> subSets = new ArrayList<>();

    // State i is compared with state i + 1 by the mode of the edge that reached each of them, so
    // the first and last states are never split points. Example with back modes null, WALK, WALK,
    // BUS, BUS, BUS for states 0 to 5 and no interline dwell: at i = 2 WALK changes to BUS, so [0,
    // 2] is stored and [2, 5] opened. After the loop [2, 5] is stored, giving legs of states 0–2
    // and 2–5, which share state 2.
    for (int i = 1; i < states.length - 1; i++) {

      TraverseMode firstTraverseMode = states[i].getBackMode();
      TraverseMode secondTraverseMode = states[i + 1].getBackMode();

      if (firstTraverseMode == null || secondTraverseMode == null) {
        continue;
      }

      Edge edgeNext = states[i + 1].getBackEdge();

      // Entering a LEG_SWITCH run closes the open leg at i without storing it. Leaving the run
      // stores that closed leg and opens a new one at i, the last state reached by a LEG_SWITCH
      // edge. Pairs inside the run change nothing.
      if (firstTraverseMode == TraverseMode.LEG_SWITCH || secondTraverseMode == TraverseMode.LEG_SWITCH) {
        if (firstTraverseMode != TraverseMode.LEG_SWITCH) {
          split[1] = i;
        } else if (secondTraverseMode != TraverseMode.LEG_SWITCH) {
          if (split[1] != states.length - 1) {
            subSets.add(split);
          }
          split = new int[]{i, states.length - 1};
        }
      } else if (firstTraverseMode != secondTraverseMode) {
        split[1] = i;
        subSets.add(split);
        split = new int[]{i, states.length - 1};
      } else if (edgeNext instanceof PatternInterlineDwell) {
        split[1] = i;
        subSets.add(split);
        split = new int[]{i + 1, states.length - 1};
      }
    }

    // The open leg is stored last in every case, including one that a LEG_SWITCH closed and no
    // later state reopened.
    subSets.add(split);

    // Each range is inclusive at both ends, so a range [a, b] copies b - a + 1 states.
    State[][] legStates = new State[subSets.size()][];
    for (int i = 0; i < legStates.length; i++) {
      int[] subSet = subSets.get(i);
      legStates[i] = new State[subSet[1] - subSet[0] + 1];
      for (int j = 0; j <= subSet[1] - subSet[0]; j++) {
        legStates[i][j] = states[j + subSet[0]];
      }
    }
    return legStates;
  }

  /**
   * Converts the graph paths into hop stop sequences and chains of legs. For each path the
   * states are split into legs; the intermediate stops of the legs build a hop stop sequence.
   *
   * @param paths — Graph paths found by the search
   * @param options — Options used for the search
   * @param hopStopSequences — Receives the hop stop sequences of the paths
   * @param tripLegs — Receives the leg chain of each path
   * @return — true if some path reaches the destination without intermediate stops.
   */
  public boolean buildSequences(List<GraphPath> paths, RoutingRequest options,
                                Calendar departureTime, RouteIndex routeIndex, String source,
                                String destination,
                                Set<HopStopSequence> hopStopSequences,
                                List<StopLink> tripLegs) {
    long startTime = System.currentTimeMillis();
    boolean stopsSequenceNull = false;
    boolean isFirstPath = true;
    for (GraphPath path : paths) {
      StopLink currentLeg = null;
      State[] states = path.states.toArray(new State[path.states.size()]);
      Graph graph = path.getRoutingContext().graph;
      // Each path is cut into legs, and each leg whose ends pass createLeg's station checks
      // becomes a StopLink; rejected legs are skipped, and the remaining links are chained in path
      // order.
      State[][] legStates = splitIntoLegs(states);
      List<Stop2> pStops = new LinkedList<>();
      for (State[] sp: legStates) {
        StopLink leg = buildLeg(graph, sp);
        if (leg != null) {
          // Every arrival stop except one named exactly like destination becomes a hop, so a path
          // whose links only end at the destination yields no hops and counts as direct. Example:
          // links A→B and B→D with destination D give hops [B].
          if (!leg.getTo().getName().equals(destination)) {
            pStops.add(leg.getTo());
          }
          if (currentLeg == null)
            currentLeg = leg;
          else
            currentLeg.appendNext(leg);
        }
      }
      if (pStops != null && pStops.size() > 0) {
        HopStopSequence seq = buildSequenceChain(routeIndex, pStops);
        // Only the first path with hops is preselected, and only while no direct path has been
        // seen; a direct path found later clears the mark through unselectAll below.
        if (isFirstPath && !stopsSequenceNull) {
          seq.setSelected(true);
          isFirstPath = false;
        }
        hopStopSequences.add(seq);
      } else {
        stopsSequenceNull = true;
      }
      // Link chains are kept for direct paths too, so planTrip can take the trip's end stop names
      // from the first chain.
      if (currentLeg != null) {
        tripLegs.add(currentLeg);
      }
    }
    // A direct path means no hop sequence is preferred, so every flag is cleared. The return value
    // is this direct-path flag, not whether anything was found.
    if (stopsSequenceNull) {
      unselectAll(hopStopSequences);
    }

    long endTime = System.currentTimeMillis();

    System.out.println("Time to convert graph path to hopseq " + (endTime - startTime));
    return stopsSequenceNull;
  }

  private void unselectAll(Set<HopStopSequence> hopStopSequences) {
    for (HopStopSequence hopStopSequence : hopStopSequences) {
      if (hopStopSequence.isSelected()) {
        hopStopSequence.setSelected(false);
      }
    }
  }

  /**
   * Returns the marked sequence if there is one; otherwise the list's only element when it has a
   * non-empty stop name; otherwise null, which makes buildTripLegs plan straight from source to
   * destination. A list of two or more unmarked sequences also gives null.
   */
  private HopStopSequence pickSequence(List<HopStopSequence> hopStopSequences) {
    if (hopStopSequences != null) {
      for (HopStopSequence hopStopSequence : hopStopSequences) {
        if (hopStopSequence.isSelected()) {
          return hopStopSequence;
        }
      }

      if (hopStopSequences.size() == 1) {
        HopStopSequence hopStopSequence = hopStopSequences.get(0);
        if (hopStopSequence.getStopName() != null && !"".equals(hopStopSequence.getStopName())) {
          return hopStopSequence;
        }
      }
    }

    return null;
  }

  /**
   * First gather all the possible trips which could be in service between a source and destination
   * and prepares a list of legs corresponding to these trips.
   * @param startStop - the starting stop
   * @param endStop - the ending stop
   * @param selectedSequence - the selected hop stop sequence
   * @param departureTime - the departure time
   */
  private List<TripLeg> buildTripLegs(HopStopSequence selectedSequence, RouteIndex routeIndex,
                                      Calendar departureTime, String startStop, String endStop, boolean arriveBy) {
    long startTime = System.currentTimeMillis();
    List<TripLeg> tripLegs = new ArrayList<>();

    HashSet<Route> servedRoutes = new HashSet<>();
    HopStopSequence lastServedSequence = null;
    HopStopSequence currentHopStopSequence = selectedSequence;
    String currentSrc = startStop, currentDest = null;

    // Each hop is one segment, from the current source to the hop's stop, using the hop's
    // agencies; these are looked up by stop name when they are missing. Routes whose stop names
    // include any later hop or the final stop are dropped for that segment. Example: for source A,
    // hops B then C and end D, the segments are A→B avoiding routes that name C or D, then B→C
    // avoiding D, then C→D after the loop.
    while (currentHopStopSequence != null) {
      System.out.println("Starting the loop " + currentHopStopSequence.getStopName());
      Set<String> intermediateStops = collectStopNames(currentHopStopSequence, endStop);
      currentDest = currentHopStopSequence.getStopName();
      List<TripLeg> someTripLegs = null;
      if (currentHopStopSequence.getAgencies() == null) {
        currentHopStopSequence.setAgencies(routeIndex.getAgencies(currentDest));
      }
      for (Agency agency: currentHopStopSequence.getAgencies()) {
        List<TripLeg> tempLegs = legsForAgency(departureTime, routeIndex,
            agency, currentSrc, currentDest, servedRoutes, intermediateStops);
        if (tempLegs != null && tempLegs.size() >= 1) {
          if (someTripLegs == null) {
            someTripLegs = tempLegs;
          } else {
            someTripLegs.addAll(tempLegs);
          }
          // Because an unserved hop returns early, after the loop this refers to the chain's last
          // hop whenever the chain was non-empty.
          lastServedSequence = currentHopStopSequence;
        }
      }
      if (someTripLegs != null && someTripLegs.size() > 0) {
        if (tripLegs != null && tripLegs.size() > 0) {
          connectLegs(tripLegs, someTripLegs, currentDest);
        } else {
          tripLegs = someTripLegs;
        }
      } else {
        // A hop that no agency serves ends planning with an empty list, which planTrip treats as
        // the failure of this sequence.
        tripLegs = new ArrayList<>();
        return tripLegs;
      }
      currentSrc = currentHopStopSequence.getStopName();
      currentHopStopSequence = currentHopStopSequence.getNextHopStop();
    }

    // currentHopStopSequence is null here, so the set is empty. The final segment, from the last
    // hop (or from startStop when there were no hops) to endStop, keeps every route that runs in
    // the right direction.
    Set<String> intermediateStops = collectStopNames(currentHopStopSequence, null);
    currentDest = endStop;
    List<TripLeg> someTripLegs = null;
    List<Agency> agencyList;
    // Agencies for the final segment are those of the last hop's stop, or those serving the source
    // stop for a direct trip.
    if (lastServedSequence != null) {
      agencyList = new ArrayList<>(lastServedSequence.getAgencies());
    } else {
      agencyList = new ArrayList<>(routeIndex.getAgencies(currentSrc));
    }
    for (Agency agency: agencyList) {
      List<TripLeg> tempLegs = legsForAgency(departureTime, routeIndex,
          agency, currentSrc, currentDest, servedRoutes, intermediateStops);
      if (tempLegs != null && tempLegs.size() >= 1) {
        if (someTripLegs != null) {
            someTripLegs.addAll(tempLegs);
        } else {
          someTripLegs = tempLegs;
        }
      }
    }

    if (someTripLegs != null) {
      // Only the final segment's legs are sorted, by TripLeg's own ordering, before they are
      // joined.
      Collections.sort(someTripLegs);
    }

    if (someTripLegs != null && someTripLegs.size() > 0) {
      if (tripLegs != null && tripLegs.size() > 0) {
        connectLegs(tripLegs, someTripLegs, currentDest);
      } else {
        tripLegs = someTripLegs;
      }
    } else {
      tripLegs = new ArrayList<>();
      return tripLegs;
    }

    long endTime = System.currentTimeMillis();

    System.out.println("Time to convert graph path to hopseq " + (endTime - startTime));

    removeLegsNotEndingAt(tripLegs, endStop);

    return tripLegs;
  }

  /**
   * Tries every pair of source and destination stop ids that the agency lists under the two names.
   * For each pair it keeps the routes serving both stops, narrows them with filterRoutes, adds the
   * legs from legsBetweenStops and records those routes in servedRoutes. Missing ids for either
   * name give an empty list rather than null.
   */
  private List<TripLeg> legsForAgency(Calendar departureTime, RouteIndex routeIndex, Agency agency, String currentSrc, String currentDest, Set<Route> servedRoutes, Set<String> intermediateStops) {
    Set<Integer> srcStopIds = routeIndex.getStopTripIds(agency.agencyShortName, currentSrc);
    Set<Integer> destStopIds = routeIndex.getStopTripIds(agency.agencyShortName, currentDest);

    if (servedRoutes == null) {
      servedRoutes = new HashSet<>();
    }

    List<TripLeg> someTripLegs = null;
    if (srcStopIds != null && destStopIds != null) {
      Set<Integer> srcIds = new HashSet<>();
      Set<Integer> destIds = new HashSet<>();
      Set<Long> stopIds = new HashSet<>();
      someTripLegs = new ArrayList<>();
      for (Integer srcId: srcStopIds) {
        for (Integer destId: destStopIds) {
          Set<Route> servingRoutes1 = routeIndex.routesAtStop(srcId, agency.agencyShortName);
          Set<Route> servingRoutes2 = routeIndex.routesAtStop(destId, agency.agencyShortName);
          // retainAll narrows servingRoutes1 in place to the routes present at both stops.
          servingRoutes1.retainAll(servingRoutes2);
          servingRoutes2 = filterRoutes(servingRoutes1, intermediateStops, srcId, destId);
          List<TripLeg> tripLegs = legsBetweenStops(departureTime, routeIndex, servingRoutes2, srcId, destId, agency);
          if (!tripLegs.isEmpty()) {
            someTripLegs.addAll(tripLegs);
          }
          if (servedRoutes != null) {
            servedRoutes.addAll(servingRoutes2);
          }
        }
      }
    } else {
      someTripLegs = new ArrayList<>();
    }
    return someTripLegs;
  }

  private Set<Route> filterRoutes(Set<Route> servingRoutesIn, Set<String> intermediateStops, Integer srcId, Integer destId) {
    Set<Route> servingRoutesOut = new HashSet<>();
    for (Route route: servingRoutesIn) {
      // A route qualifies only if srcId comes before destId in its stop id order, which drops
      // routes running the other way. Example: with order [10, 20, 30], src 20 and dest 30 is kept
      // (1 < 2), while src 30 and dest 20 is dropped (2 < 1 is false).
      if (route.iStopIDList.indexOf(srcId) < route.iStopIDList.indexOf(destId)) {
        // The excluded names are checked against the route's whole stop name list, not only the
        // stretch between the two stops; an empty set keeps every route.
        if (intermediateStops.size() <= 0 || Collections.disjoint(route.iStopNameList, intermediateStops)) {
          servingRoutesOut.add(route);
        }
      }
    }
    return servingRoutesOut;
  }


  /**
   * Fetches all the possible stops between source and destination in order to determine if the
   * legs returned for the source and destination would arrive within an intermediate stop.
   *
   * @param hopStopSequence — The hop stop sequence with all stops to be visited enumerated.
   * @param destination — Stop name added to the set if not null.
   * @return — Set of all intermediate stops between source and destination.
   */
  private Set<String> collectStopNames(HopStopSequence hopStopSequence, String destination) {
    Set<String> intermediateStopNames = new HashSet<>();
    if (hopStopSequence != null) {
      // Collects the names of the hops after the given one, not its own name. Example: chain
      // A→B→C, starting from A with destination Z, gives {B, C, Z}; a null sequence with a null
      // destination gives an empty set.
      while (hopStopSequence.getNextHopStop() != null) {
        intermediateStopNames.add(hopStopSequence.getNextHopStop().getStopName());
        hopStopSequence = hopStopSequence.getNextHopStop();
      }
    }
    if (destination != null) {
      intermediateStopNames.add(destination);
    }
    return intermediateStopNames;
  }

  /**
   * Builds the hop stop sequences for the given stops in a chained fashion so that they can
   * easily be enumerated at the time of leg generation.
   *
   * @param pStops — The intermediate stops in path order.
   * @return — The first hop stop sequence of the chain.
   */

  private HopStopSequence buildSequenceChain(RouteIndex routeIndex, List<Stop2> pStops) {
    HopStopSequence hopStopSequenceIn = null;
    HopStopSequence lastHopStopSequence = null;
    // Each stop becomes one hop that holds its name and its agencies and is linked after the
    // previous hop; an empty list returns null.
    for (Stop2 pStop : pStops) {
      HopStopSequence hopStopSequenceOut = new HopStopSequence();
      hopStopSequenceOut.setAgencies(routeIndex.getAgencies(pStop.getName()));
      hopStopSequenceOut.setStopName(pStop.getName());
      if (hopStopSequenceIn == null) {
        hopStopSequenceIn = hopStopSequenceOut;
      } else {
        lastHopStopSequence.setNextHopStop(hopStopSequenceOut);
      }
      lastHopStopSequence = hopStopSequenceOut;
    }
    return hopStopSequenceIn;
  }

  private StopLink buildLeg(Graph graph, State[] sp) {
    // edgeList[j] is the back edge of state j + 1, that is, the edge taken from state j, so
    // edgeList[0] is the edge leaving the leg's first state.
    Edge[] edgeList = new Edge[sp.length - 1];
    for (int j = 0; j < edgeList.length; j++) {
      edgeList[j] = sp[j + 1].getBackEdge();
    }
    return createLeg(sp, edgeList);
  }

  /**
   * Creates the leg from the stop of the first state to the stop of the last state.
   *
   * @param states — The state array related to the set of edges for which to generate leg.
   * @param edgeList — The array of edges to occur between two stops which also define the leg.
   * @return — The leg between the two stops, or null if either end is not a served stop.
   */
  private static StopLink createLeg(State[] states, Edge[] edgeList) {
    StopLink currentLeg;
    currentLeg = null;
    Vertex nextV = states[0].getVertex();
    Stop2 fromStop = null;
    if (nextV instanceof TransitVertex) {
      fromStop = toStop2(((TransitVertex) nextV).getStop());
    }
    boolean shouldAdd = false;
    // The start counts only if its vertex is a transit vertex left by a station edge, and the end
    // only if its vertex is a transit vertex reached by a station edge. A leg failing either check
    // yields null and is skipped by buildSequences.
    Stop2 startStop = resolveEndpoint(states[0], nextV, edgeList[0], fromStop);
    if (startStop != null) {
      shouldAdd = true;
    }
    if (shouldAdd) {
      shouldAdd = false;
      nextV = states[states.length - 1].getVertex();
      Stop2 stopTo = null;
      if (nextV instanceof TransitVertex) {
        stopTo = toStop2(((TransitVertex) nextV).getStop());
      }
      Stop2 endStop = resolveEndpoint(states[states.length - 1], nextV, null, stopTo);
      if (endStop != null) {
        shouldAdd = true;
      }
      if (shouldAdd) {
        currentLeg = new StopLink(startStop, endStop);
      }
    }
    return currentLeg;
  }

  private static Stop2
  resolveEndpoint(State state, Vertex v,
                  Edge edge, Stop2 stop2) {
    Stop2 endStop = null;
    // With no edge given, the state's back edge is checked; for a leg's last state this is the
    // edge arriving at it.
    if (edge == null) {
      edge = state.getBackEdge();
    }

    if (!(v instanceof TransitVertex && edge instanceof StationEdge)) {
      return null;
    } else {
      endStop = stop2;
    }
    return endStop;
  }

  /** The planner's stop for a stop vertex of the routing graph. */
  private static Stop2 toStop2(org.opentripplanner.model.Stop stop) {
    // The id is the hash code of the stop's own id value; the name and coordinates are passed
    // through, and the last argument is null.
    return new Stop2(stop.getId().getId().hashCode(), stop.getName(), stop.getLat(), stop.getLon(), null);
  }
}
