package com.dalrador.cache;

import com.dalrador.util.collections.MultiValueMap;
import com.vividsolutions.jts.geom.n;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opentripplanner.routing.b.r;
import org.opentripplanner.routing.edgetype.ad;

/**
 * Builds timetable data in a graph from stops, trips and per-trip stop lists. buildTimetables
 * first creates stop vertices. Then, for each trip, it finds or creates an ad instance keyed by
 * the trip's stop list, TripRecord and direction, adds the trip's timing entry to it, and builds
 * hop geometries from the first trip that has stops and a shape. After the loop it runs passes
 * over all cached instances, links each one to the graph and the stop vertices, and sets mode and
 * transfer values on its vertices. The shape caches are cleared both before and after a build.
 */
public class TimetableBuilder  {

  /**
   * Static, so one factory is shared by every builder for all the lines it creates.
   */
  private static com.vividsolutions.jts.geom.k geometryFactory = org.opentripplanner.a.a.c_2.a();

  /**
   * Read only through clearCaches, which empties it at the start and end of each build.
   */
  private Map<AgencyAndId, n> shapes = new HashMap<AgencyAndId, com.vividsolutions.jts.geom.n>();

  /**
   * Sorted cumulative distances per shape id, read by locateOnShape. A shape with no entry gets a
   * null segment geometry.
   */
  private Map<AgencyAndId, double[]> shapeDistances = new HashMap<AgencyAndId, double[]>();

  /**
   * Several ad instances can sit under one stop-list key, because trips with the same stops but a
   * different TripRecord or direction get separate instances.
   */
  private MultiValueMap<org.opentripplanner.c.a_2, ad> patternCache = new MultiValueMap<org.opentripplanner.c.a_2, ad>();

  /**
   * Public so callers can set it before a build. It is given only to vertices of r.SUBWAY
   * patterns.
   */
  public int transferCount = 0;

  /**
   * Largest allowed distance between each stop and the matching end of a shape segment. A distance
   * equal to it still passes.
   */
  private double maxDistance = 150.0;
  


  public void buildTimetables(org.opentripplanner.routing.c.b_2 graph,
      Collection<Stop2> stops, Collection<Trip2> trips,
      Map<AgencyAndId, List<fetchTripStops>> stopTimes) {

    // Vertices are built first because the pattern pass after the loop needs this map.
    Map<Stop2, org.opentripplanner.routing.l.k> stopVertices = createStopVertices(graph, stops);

    prepareRouting(graph);

    clearCaches();

    Map<ad, n[]> geometriesByTripPattern = new HashMap<ad, n[]>();

    int i = 0;

    int tripsWithStopTimes = 0;
    int tripsWithFrequencies = 0;

    for (Trip2 trip : trips) {

      i++;

      if (i % 100000 == 0) {
        
      }

      List<fetchTripStops> trip_stops = stopTimes.get(trip.getTripId());

      int direction = -1;
      try {
        // A headsign that is not an integer, null included, keeps direction -1. For example, "1"
        // gives 1 and "North" gives -1.
        direction = Integer.parseInt(trip.getHeadsign());
      } catch (NumberFormatException e) {
        System.out.println(String.format(
            "Trip %s does not have direction id, defaults to -1", e));
      }
     
      // Wrapping the trip's own stop list means trips with matching stop lists share a cache key.
      org.opentripplanner.c.a_2 stopTimesKey = new org.opentripplanner.c.a_2(trip_stops);
      ad tripPattern = findOrCreateTripPattern(
          stopTimesKey, trip.getTripInfo(), direction);

      org.opentripplanner.routing.j.c_2 tripTimes = new org.opentripplanner.routing.j.c_2(trip, trip_stops, graph.c);

      List<Frequency> frequencies = null; // frequencies are never loaded here
      if (frequencies != null && !frequencies.isEmpty()) {
        for (Frequency frequency : frequencies) {
          tripPattern.a(new org.opentripplanner.routing.j.b_2(frequency, tripTimes));
          tripsWithFrequencies++;
        }
      } else {
        // Each trip adds exactly one timing entry to its ad instance and is counted as a
        // single-trip entry.
        tripPattern.a(tripTimes);
        tripsWithStopTimes++;
      }
      
      // The first trip with a shape and stop times sets its pattern's geometries.
      if (!geometriesByTripPattern.containsKey(tripPattern)) {
        // Trip2's default shape id has an empty name, so a trip that keeps that default never
        // supplies geometry. Later trips of the same pattern are still tried until one qualifies.
        if (trip_stops != null && !trip_stops.isEmpty()
            && trip.getShapeId() != null
            && trip.getShapeId().getName() != null
            && !trip.getShapeId().getName()
                .equals("")) {
          geometriesByTripPattern
              .put(tripPattern, buildGeometries(graph, trip,
                  trip_stops));
        }

      }
    }

    System.out.println(String.format("Added %s frequency-based and %s single-trip timetable entries.", tripsWithFrequencies, tripsWithStopTimes));

    graph.m = true;
    graph.n = true;

    // Collects every ad instance under every key for the passes that follow.
    Collection<ad> allTripPatterns = patternCache.allValues();
    
    // These two static passes run over the whole collection before any instance is linked to the
    // graph.
    ad.a(allTripPatterns);

    ad.b(allTripPatterns);

    for (ad tripPattern : allTripPatterns) {
      // Each instance receives the map built by createStopVertices, so stations and entrances,
      // which are not in it, are never passed here.
      tripPattern.a(graph, stopVertices);
      tripPattern.a(graph.d);

      r tripTransportMode = tripPattern.a.getMode();

      for (org.opentripplanner.routing.l.l tpsv : tripPattern.h) {
        tpsv.a(tripTransportMode);
        // Only vertices of r.SUBWAY patterns receive transferCount, which is 0 unless a caller set
        // it.
        if (tripTransportMode == r.SUBWAY) {
          tpsv.a(transferCount);
        }

      }
    }
    // This pass starts only after every instance has been linked in the loop above.
    for (ad tp : allTripPatterns) {
      tp.e.a();

    }
    // Clearing again keeps shape data from lasting beyond a single build.
    clearCaches();
    graph.a(org.opentripplanner.routing.h.c_2.class,
        new org.opentripplanner.routing.d.e());
  }

  /**
   * Reuses a cached instance only when both its TripRecord comparison and its direction match,
   * otherwise it creates and caches a new one. For example, two trips with the same stops and
   * TripRecord but directions 0 and 1 end up as two instances under one key.
   */
  private ad findOrCreateTripPattern(org.opentripplanner.c.a_2 key,
      TripRecord tableTripPattern, int direction) {

    Collection<ad> allTripPatternAtKey = patternCache.get(key);

    if (allTripPatternAtKey != null) {
      for (ad tripPattern : allTripPatternAtKey) {
        if (tripPattern.a.equals(tableTripPattern)) {
          if (tripPattern.b == direction) {
            return tripPattern;
          }
        }
      }
    }

    ad tripPattern = new ad(tableTripPattern, key);
    // The direction is set before caching so that later lookups can match on it.
    tripPattern.b = direction;
    patternCache.putValue(key, tripPattern);
    return tripPattern;
  }

  /*
   * Builds one geometry per hop: along the shape when the first stop time
   * uses shapes, otherwise straight lines between the stops.
   */
  private n[] buildGeometries(org.opentripplanner.routing.c.b_2 graph,
      Trip2 trip, List<fetchTripStops> stops) {
      
      

    AgencyAndId shapeId = trip.getShapeId();

    // Each consecutive pair of stops is one hop, so 5 stops give 4 geometries and a single stop
    // gives an empty array. The caller only passes non-empty lists.
    n[] geometries = new n[stops.size() - 1];

    // The first stop alone decides whether every hop follows the shape or is drawn as a straight
    // line.
    boolean useShapes = stops.get(0).usesShape();

    if (useShapes) {
      for (int i = 0; i < (stops.size() - 1); i++) {
        geometries[i] = buildSegmentGeometry(graph, shapeId,
          stops.get(i), stops.get(i + 1));
      }
    } else {
      for (int i = 0; i < (stops.size() - 1); i++) {
        fetchTripStops hop0 = stops.get(i);
        fetchTripStops hop1 = stops.get(i + 1);
        geometries[i] = buildStraightLine(hop0.getStop(),
            hop1.getStop());
      }
    }
    return geometries;
  }

  private void prepareRouting(org.opentripplanner.routing.c.b_2 graph) {
  }

  /**
   * Returns vertices only for stops whose location type is neither 1 nor 2. Entrances get a vertex
   * in the graph but, like stations, no entry in the map.
   */
  private Map<Stop2, org.opentripplanner.routing.l.k> createStopVertices(org.opentripplanner.routing.c.b_2 graph,
      Collection<Stop2> stops) {
    Map<Stop2, org.opentripplanner.routing.l.k> stopVertices = new HashMap<Stop2, org.opentripplanner.routing.l.k>();
    for (Stop2 stop : stops) {
      // Stations (location type 1) get a vertex but are not mapped
      int locType = stop.getLocationType();
      if (locType == 1) {
        new org.opentripplanner.routing.l.j(graph, stop);
      } else {
        org.opentripplanner.routing.l.l stopVertex = new org.opentripplanner.routing.l.l(graph, stop);
        
        // Entrances (location type 2) get no street location, transit stop or links.
        if(locType != 2) {
          org.opentripplanner.routing.l.m streetLocation = stopVertex.a = new org.opentripplanner.routing.l.m(graph, stop, stopVertex);
          org.opentripplanner.routing.l.n transitStop = stopVertex.b = new org.opentripplanner.routing.l.n(graph, stop, stopVertex);
          stopVertices.put(stop, stopVertex);
          // The two edges are constructed with the street location, stop vertex and transit stop,
          // and the references are not kept.
          new org.opentripplanner.routing.edgetype.l(streetLocation, stopVertex);
          new org.opentripplanner.routing.edgetype.m(stopVertex, transitStop);
        }
        

      }
    }
    return stopVertices;
  }

  private void clearCaches() {
    shapes.clear();
    shapeDistances.clear();
  }


  /**
   * Maps the start and end shape distances of both hops onto the shape's cumulative distance
   * array. It returns null when the shape has no cached distances, a straight line when both ends
   * fall at the same location, and otherwise a geometry built from the line.
   */
  private n buildSegmentGeometry(org.opentripplanner.routing.c.b_2 graph,
      AgencyAndId shapeId, fetchTripStops hop0, fetchTripStops hop1) {

    double startDistance = hop0.getShapeDistance();
    double endDistance = hop1.getShapeDistance();

    double[] distances = getShapeDistances(shapeId);
    if (distances == null)
      return null;

    n geom = null;
    com.vividsolutions.jts.b.e start = locateOnShape(distances, startDistance);
    com.vividsolutions.jts.b.e end = locateOnShape(distances, endDistance);

    // if both stops fall on the same shape location, the geometry is just
    // a straight line.
    if (isSameLocation(start, end)) {
      geom = buildStraightLine(hop0.getStop(), hop1.getStop());
      return geom;
    }

    com.vividsolutions.jts.b.g lsb = new com.vividsolutions.jts.b.g(null);

    geom = buildGeometryFromLine(graph, shapeId, lsb, start, end,
        startDistance, endDistance, hop0, hop1);
    return geom;
  }

  private static boolean isSameLocation(com.vividsolutions.jts.b.e first, com.vividsolutions.jts.b.e second) {
    return ((first.b() == second.b()) && (first.c() == second.c()) && (first.a() == second
        .a()));
  }

  /**
   * Builds a two-point line with longitude as x and latitude as y, using the shared static
   * factory.
   */
  private n buildStraightLine(Stop2 from, Stop2 to) {
    com.vividsolutions.jts.geom.a_2[] coordinates = {
        new com.vividsolutions.jts.geom.a_2(from.getLon(), from.getLat()),
        new com.vividsolutions.jts.geom.a_2(to.getLon(), to.getLat()) };
    
    org.opentripplanner.a.a.e.a_2 seq = new org.opentripplanner.a.a.e.a_2(coordinates, 2);
    return geometryFactory.c(seq);
  }

  /**
   * After the checks on point count, length and NaN values, the geometry is accepted only when its
   * first coordinate is within maxDistance of from and its last is within maxDistance of to.
   */
  private boolean isGeometryNearStops(com.vividsolutions.jts.geom.g lineString, Stop2 from, Stop2 to) {

    com.vividsolutions.jts.geom.a_2[] coordinates = lineString.e();
    // If the geometry is one point, it doesn't match
    // If the geometry has length zero, it doesn't match

    if (coordinates.length < 2 || lineString.h() == 0)
      return false;

    for (com.vividsolutions.jts.geom.a_2 coord : coordinates) {
      if (Double.isNaN(coord.a) || (Double.isNaN((coord.b))))
        return false;
    }
    com.vividsolutions.jts.geom.a_2 start = coordinates[0];
    com.vividsolutions.jts.geom.a_2 end = coordinates[coordinates.length - 1];
    com.vividsolutions.jts.geom.a_2 fromCoord = new com.vividsolutions.jts.geom.a_2(from.getLon(), from.getLat());
    com.vividsolutions.jts.geom.a_2 toCoord = new com.vividsolutions.jts.geom.a_2(to.getLon(), to.getLat());

    return (!(org.opentripplanner.a.a.g.b(fromCoord, start) > maxDistance) && !(org.opentripplanner.a.a.g
        .b(toCoord, end) > maxDistance));

  }

  private n buildGeometryFromLine(org.opentripplanner.routing.c.b_2 graph,
      AgencyAndId shapeId, com.vividsolutions.jts.b.g lsb, com.vividsolutions.jts.b.e start,
      com.vividsolutions.jts.b.e end, double startDistance,
      double endDistance, fetchTripStops hop0, fetchTripStops hop1) {
      
    n geom = null;
    if (true) {

      n geometry = (n) lsb.a(start, end);
      org.opentripplanner.a.a.e.a_2 seq = new org.opentripplanner.a.a.e.a_2(geometry.e(), 2);
      geom = geometryFactory.c(seq);
      // If either end of the extracted line is farther than maxDistance from its stop, the hop
      // falls back to a straight line between the stops.
      boolean nearStops = isGeometryNearStops(geom, hop0.getStop(), hop1.getStop());

      if (!nearStops) {
        geom = buildStraightLine(hop0.getStop(), hop1.getStop());
      }

    } 
    return geom;
  }

  private double[] getShapeDistances(AgencyAndId shapeId) {
    return this.shapeDistances.get(shapeId);
  }

  private com.vividsolutions.jts.b.e locateOnShape(double[] distances, double distance) {
    // Arrays.binarySearch requires distances sorted in ascending order. A miss returns minus the
    // insertion point minus one, which the next two steps turn back into the insertion point.
    int index = Arrays.binarySearch(distances, distance);
    if (index < 0) {
      /* insertion point from Arrays.binarySearch() */
      index = index + 1;
      index = -index;
    }

    // Take distances {0,100,250}. A distance of -5 gives index 0, so the result is (0, 0.0). A
    // distance of 300 gives index 3, which equals the length, so the result is (3, 0.0).
    if (index == 0) {
      return new com.vividsolutions.jts.b.e(0, 0.0);
    } else if (index == distances.length) {
      return new com.vividsolutions.jts.b.e(distances.length, 0.0);
    } else {
      double startDistance = distances[index - 1];
      double endDistance = distances[index];
      // With two equal neighbouring distances the fraction would divide by zero, so the fraction
      // is fixed at 1.0.
      if (startDistance == endDistance) {
        return new com.vividsolutions.jts.b.e(index - 1, 1.0);
      } else {
        // With {0,100,250} and 175, the index is 2 and the fraction is (175-100)/150 = 0.5, giving
        // (1, 0.5). An exact hit on 100 gives index 1 and (0, 1.0).
        double portion = (distance - distances[index - 1])
            / (distances[index] - startDistance);
        return new com.vividsolutions.jts.b.e(index - 1, portion);
      }
    }
  }

}
