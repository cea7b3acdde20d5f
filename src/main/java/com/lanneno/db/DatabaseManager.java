package com.lanneno.db;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.RecentSearch;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.model.DownloadedScheduleInternal;
import com.lanneno.model.ItineraryStopMapper;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.model.RouteItineraryMapper;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton front for the local database. Every city-scoped query resolves the city name through
 * ScheduleLoader and uses only the first city returned; when none is returned the method does
 * nothing and returns null, false or an empty result as stated per method.
 */
public class DatabaseManager {
    
    private static DatabaseManager instance;
    private VelnorexDatabaseHelper helper;
    
    private static Context context;

    /**
     * Only the first call has an effect; later calls keep the existing instance and context. Both
     * helper and context use the application context.
     */
    public static void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx.getApplicationContext());
            context = ctx.getApplicationContext();
        }
    }

    public static DatabaseManager getInstance(Context ctx) {
        
        if (null == instance) {
            instance = new DatabaseManager(ctx.getApplicationContext());
        }
        // The stored context is replaced by the caller's application context on every call, and that context
        // is what every later city lookup in this class uses. The helper keeps the context given
        // when the instance was first created.
        context = ctx.getApplicationContext();
        return instance;
    }
    
    private DatabaseManager(Context ctx) {
        helper = new VelnorexDatabaseHelper(ctx);
    }
    
    private VelnorexDatabaseHelper getHelper() {
        return helper;
    }

    public void addRoute(Route route) {
        try {
            getHelper().getRouteDao().create(route);//Adds Route
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    private void addRecentSearch(RecentSearch search) {
        try {
            getHelper().getRecentSearchDao().create(search);//Adds Recent Search
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void addFavLocation(PlannerFavLocation location) {
        try {
            getHelper().getPlannerFavLocationDao().create(location);//Adds Fav Location
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public void updateFavLocation(PlannerFavLocation location) {
        try {
            getHelper().getPlannerFavLocationDao().update(location);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The current DownloadTask.formatVersion is passed with every lookup, so the city found
     * depends on that value as well as the name.
     */
    public List<City> getCities(String cityName) {
        return ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);

    }

    public List<RecentSearch> getRecentSearches(String cityName) {
        List<RecentSearch> searches = null;

        List<City> cities = getCities(cityName);
        if (null != cities && cities.size() > 0 ) {

            QueryBuilder<RecentSearch, Integer> builder = getHelper().getRecentSearchDao().queryBuilder();
            // Newest five searches of the city, by descending id_d, across all search types.
            builder.limit(5L);
            builder.orderBy("id_d", false);

            try {
                searches = builder.where().eq("city_id", cities.get(0)).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return searches;
    }

    private void deleteStop(Stop stop) {
        try {
            getHelper().getStopDao().delete(stop);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    private void deleteFavLocation(PlannerFavLocation location) {
        try {
            getHelper().getPlannerFavLocationDao().delete(location);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    private void deleteRecentSearch(RecentSearch search) {
        try {
            getHelper().getRecentSearchDao().delete(search);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * True only when exactly one row was deleted; zero rows or a SQLException both give false.
     */
    private boolean deleteRoute(Route route) {
        boolean success = false;
        try {
            int count = getHelper().getRouteDao().delete(route);
            success = (count == 1);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
        return success;
    }

    private void deleteItineraryStop(ItineraryStopMapper mapper) {
        try {
            getHelper().getItineraryStopMapperDao().delete(mapper);

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    private void deleteRouteItinerary(RouteItineraryMapper mapper) {
        try {
            getHelper().getRouteItineraryMapperDao().delete(mapper);
        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    private void deleteItinerary(Itinerary itinerary) {
        try {
            getHelper().getItineraryDao().delete(itinerary);

        } catch (SQLException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Saves the trip as a fav trip route unless it already exists for the agency.
     */
    public boolean saveTrip(Trip trip, Agency agency, Stop boardingStop, String cityName) {

        boolean success = false;
        // Nothing is saved unless the trip has a non-empty route id and the agency has an id; when
        // the trip already exists for that agency, false is returned.
        if (null != trip && !Utils.isNullOrEmpty(trip.getRouteid()) && null != agency && null != agency.getId()) {
            List<City> cities = getCities(cityName);

            if (null != cities && cities.size() > 0 ){ //if cities are available
                if (hasTripForAgency(trip, agency.getId(),cityName)) {
                    success = false;
                } else {
                    City city = cities.get(0);

                        // The route is built from the trip's own stop objects and the passed
                        // agency and boarding stop; their ids are set to 0 and the agency type is
                        // blanked, so the caller's objects are changed by this call.
                        Route route = new Route();
                        route.setRouteid(trip.getRouteid());
                        route.setFavourite_type("TRIP");
                        route.setCity(city);
                        route.setSourcestop(trip.getSourcestop());
                        route.getSourcestop().setId_d(0);
                        route.setDestinationstop(trip.getDestinationstop());
                        route.getDestinationstop().setId_d(0);
                        route.setBoardingstop(boardingStop);
                        route.getBoardingstop().setId_d(0);
                        route.setModename(trip.getModename());
                        route.setShortname(trip.getShortname());
                        agency.setAgency_type("");
                        agency.setId_d(0);
                        route.setAgency(agency);

                        addRoute(route);
                        success = true;
                    }

                }
        }
        return success;
    }

    /**
     * Save fav route to the database.
     * @param route Route object containing the information about the fav route.
     * @param cityName City name for which to save FavRoute.
     * @return true if the route was saved or already exists, false otherwise.
     */
	public boolean saveRoute(Route route, String cityName) {
		List<Route> list;
		// Unlike hasTripForAgency, the existence check below matches only city, type "TRIP" and
		// route id, so the same route id under another agency counts as already saved and true is
		// returned without a new row.
		if (null != route.getAgency() && !Utils.isNullOrEmpty(route.getAgency().getId()) && null != route.getSourcestop() && null != route.getDestinationstop()) {
            // A missing boarding stop defaults to the source stop, so the same Stop object is then
            // stored in both fields.
            if (null == route.getBoardingstop())
                route.setBoardingstop(route.getSourcestop());
            List<City> cities = getCities(cityName);

            if (null != cities && cities.size() > 0) {
                QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
                //route exists in the database
                try {
                    list = builder.where().eq("city_id", cities.get(0)).and().eq("favourite_type", "TRIP").and().eq("routeid", route.getRouteid()).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }

                if (null != list && list.size() != 0) {
                    return true; //route already exists in database
                }
                // Ids of the route, its agency and all three stops are reset to 0 and the agency
                // type is blanked before create; these are the caller's objects, so the caller
                // sees them changed.
                route.setId_d(0);
                route.getAgency().setAgency_type("");
                route.getAgency().setId_d(0);
                route.getSourcestop().setId_d(0);
                route.getDestinationstop().setId_d(0);
                route.getBoardingstop().setId_d(0);
                route.setFavourite_type("TRIP");

                route.setCity(cities.get(0));
                    addRoute(route);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the fav route from the database.
     * @param route Trip details of the route which the user wants to remove from the database.
     * @param cityName City name for which to delete the FavRoute.
     * @return true if a matching route was deleted.
     */
	public boolean removeRoute(Route route, String cityName) {
		List<Route> list;
		if (null != route.getAgency() && !Utils.isNullOrEmpty(route.getAgency().getId())) {
            List<City> cities = getCities(cityName);

            if (null != cities && cities.size() > 0) {

                QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
                try {
                    list = builder.where().eq("city_id", cities.get(0)).and().eq("favourite_type", "TRIP").and().eq("routeid", route.getRouteid()).query();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }

                if (null != list && list.size() != 0) {
                    for (Route r : list) {
                        // Agencies are compared ignoring case here, while hasTripForAgency and
                        // hasRouteForAgency compare them exactly. Only the first matching route is
                        // removed, its source and destination stops first, and the result is that
                        // of deleteRoute alone.
                        if (r.getAgency().getId().equalsIgnoreCase(route.getAgency().getId())) {
                            deleteStop(r.getSourcestop());
                            deleteStop(r.getDestinationstop());
                            return deleteRoute(r);
                        }

                    }
                }
            }
        }
        return false;
	}

    /**
     * Check whether the trip is added to database or not
     * @param trip Trip object whose details needs to be checked if exists in the database.
     * @param agencyId Agency ID of the trip is needed since a user can be added same trip from different agency.
     * @param cityName City name for which to check if the trip exist in the database.
     * @return true if the trip exists for the agency.
     */
	public boolean hasTripForAgency(Trip trip, String agencyId, String cityName) {
		List<Route> list = null;
		boolean isExist = false;

        List<City> cities = getCities(cityName);
        if (null != cities && cities.size() > 0 ) {

            QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
            try {
                // Candidates are narrowed by city, type "TRIP" and route id, then matched on
                // agency id exactly, since one route id may be saved under several agencies.
                list = builder.where().eq("city_id", cities.get(0)).and().eq("favourite_type", "TRIP").and().eq("routeid", trip.getRouteid()).query();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            if (null != list && list.size() != 0) {
                for (Route r : list) {
                    if (r.getAgency().getId().equals(agencyId)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
		return isExist;
	}

    /**
     * Check whether the route is added to the database or not
     * @param route Route object whose details needs to be checked if exists in the database.
     * @param agencyId Agency ID of the route is needed since a user can be added same route from different agency.
     * @param cityName City name for which to check if the route exist in the database.
     * @return true if the route exists for the agency.
     */
	public boolean hasRouteForAgency(Route route, String agencyId, String cityName) {
		List<Route> list = null;
		boolean isExist = false;

        List<City> cities = getCities(cityName);
        if (null != cities && cities.size() > 0 ){

            QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
            try {
                // Same lookup as hasTripForAgency, keyed by the route's id instead of a trip's.
                list = builder.where().eq("city_id", cities.get(0)).and().eq("favourite_type", "TRIP").and().eq("routeid", route.getRouteid()).query();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            if (null != list && list.size() != 0) {
                for (Route r : list) {
                    if (r.getAgency().getId().equals(agencyId)) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
		return isExist;
	}

    /**
     * Generates the list of downloaded schedules(bus timings) of the trip.
     * @param route Route whose downloaded schedule is looked up. Itineraries and stopPoints get retrieved from the stored route.
     * @param cityName City name for which to search for downloaded schedules.
     * @param nearTime If false, the complete downloaded schedules. Otherwise, only bus timings nearest to the current time.
     * @return List<DownloadedScheduleInternal>, empty when no schedules are downloaded, null on a database error.
     */
	public List<DownloadedScheduleInternal> getDownloadedSchedules(Route route, String cityName, boolean nearTime) {
		List<DownloadedScheduleInternal> schedulesList = new ArrayList<DownloadedScheduleInternal>();
		List<Route> list = null;
		
		Route downloadedSchedule = null;

        List<City> cities = getCities(cityName);
        if (null != cities && cities.size() > 0 ) {
            QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
            try {
                list = builder.where().eq("city_id", cities.get(0)).and().eq("favourite_type", "DOWNLOADED").and().eq("routeid", route.getRouteid()).query();
            } catch (SQLException exception) {
                exception.printStackTrace();
                return null;
            }
        }
		
		// Only the first DOWNLOADED route with this route id is used, so the returned list holds
		// at most one entry. When no city is found the list stays null and an empty list is
		// returned.
		if (null != list) {
			for (Route r : list) {
				downloadedSchedule = r;
				break;
			}
		}
		
		if (null != downloadedSchedule) {
			Map<Itinerary, List<Stop>> map = new HashMap<Itinerary, List<Stop>>();
			List<RouteItineraryMapper> itineraryMapperList = getRouteItineraries(downloadedSchedule);
			List<Itinerary> itineraryList = new ArrayList<Itinerary>();
			for(RouteItineraryMapper mapper: itineraryMapperList)
				itineraryList.add(mapper.getItinerary());

			if (nearTime) {
				//Get current time
				Collections.sort(itineraryList, new TransUtils.ItineraryComparator());
				Calendar calCurrent = Calendar.getInstance();
				Date currentTime = new Date(calCurrent.getTimeInMillis());
				int index = 0;

				//Traverse itineraries until one starts after the current time
				for (index = 0; index < itineraryList.size(); index ++) {
					Calendar cal1 = Calendar.getInstance();
					Itinerary itinerary = itineraryList.get(index);
					String sTimeValue = itinerary.getStarttime();
					// Start times are read as fixed-width "hhmmss" digits followed by a space and
					// an AM/PM marker, e.g. "073000 PM" gives 19:30:00, while "123000 PM" stays at
					// hour 12. Each time is set on today's date, so only the time of day is
					// compared with now.
					if ("AM".equalsIgnoreCase(sTimeValue.split(" ")[1])) {
						cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sTimeValue.substring(0, 2)) % 12);
					} else {
						if (sTimeValue.substring(0, 2).equals("12")) {
							cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sTimeValue.substring(0, 2)));
						} else {
							cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sTimeValue.substring(0, 2)) + 12);
						}
					}
					cal1.set(Calendar.MINUTE, Integer.parseInt(sTimeValue.substring(2, 4)));
					cal1.set(Calendar.SECOND, Integer.parseInt(sTimeValue.substring(4, 6)));
					Date d1 = new Date(cal1.getTimeInMillis());
					if (d1.compareTo(currentTime) > 0) {
						break;
					}
				}

				// The window holds at most five itineraries. Say 8 are sorted and index 6 is the
				// first future one: 2 remain, so the view is subList(6, 8). With 12 and index 3 it
				// is subList(3, 8). When none start later than now (index equals size), the first
				// five of the day are shown instead, or all of them when there are four or fewer.
				int iRemaining = itineraryList.size() - index;
				if (iRemaining < 1) {
					if (itineraryList.size() > 4)
						itineraryList = itineraryList.subList(0, 5);
					else
						itineraryList = itineraryList.subList(0, itineraryList.size());
				} else if(iRemaining < 6) {
					itineraryList = itineraryList.subList(index, iRemaining + index);
				} else {
					itineraryList = itineraryList.subList(index, index + 5);
				}
			}

			//Get stops for each Itinerary
			for (Itinerary itinerary : itineraryList) {
				List<ItineraryStopMapper> stopMapperList = getItineraryStops(itinerary);
				List<Stop> stopList = new ArrayList<Stop>();

				for (ItineraryStopMapper mapper : stopMapperList) {
					stopList.add(mapper.getStop());
				}
				map.put(itinerary, stopList);
			}
			DownloadedScheduleInternal ds = new DownloadedScheduleInternal(downloadedSchedule, map);
			schedulesList.add(ds);
		}
		
		return schedulesList;
	}

    /**
     * Used to provide list of routes for which schedules are downloaded.
     * @param cityName City name for which to search for downloaded routes.
     * @return List<Route> would be null when no downloaded routes are available for this city.
     */
	public List<Route> getDownloadedRoutes(String cityName) {
		List<Route> list = null;

        List<City> cities = getCities(cityName);
        if (null != cities && cities.size() > 0 ) {
            QueryBuilder<Route, Integer> routeBuilder = getHelper().getRouteDao().queryBuilder();
            try {
                // Newest first, by descending id_d; no limit is applied.
                list = routeBuilder.orderBy("id_d", false).where().eq("city_id", cities.get(0)).and().eq("favourite_type", "DOWNLOADED").query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
		return list;
	}

    /**
     * Used to remove all downloaded schedules from the database.
     */
	public void clearDownloadedRoutes() {
		List<Route> list = null;

		QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
		try {
			list = builder.where().eq("favourite_type", "DOWNLOADED").query();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
		if (null == list || list.size() == 0)
			return;
		
		// For each route the parts are removed from the innermost outward: each stop with its
		// itinerary-stop mapping, then the itinerary with its route-itinerary mapping, and the
		// route last.
		for (Route r : list) {
			List<RouteItineraryMapper> routeItineraryList = getRouteItineraries(r);
			for (RouteItineraryMapper rim : routeItineraryList) {
				List<ItineraryStopMapper> itineraryStopList = getItineraryStops(rim.getItinerary());
				for (ItineraryStopMapper ism : itineraryStopList) {
					deleteStop(ism.getStop());
					deleteItineraryStop(ism);
				}
				deleteItinerary(rim.getItinerary());
				deleteRouteItinerary(rim);
			}
			deleteRoute(r);
		}
		
	}

    /**
     * Used to get all the Itineraries for the particular route.
     * @param route Route object to get getItineraries from the database.
     * @return List<RouteItineraryMapper> would be null if the route is null or the query fails.
     */
	public List<RouteItineraryMapper> getRouteItineraries(Route route) {
		List<RouteItineraryMapper> mapperList = null;
		
		if (null != route) {
			QueryBuilder<RouteItineraryMapper, Integer> builder = getHelper().getRouteItineraryMapperDao().queryBuilder();
			try {
				// Mapper rows are matched on the route object, so the route must already carry its
				// stored id.
				mapperList = builder.where().eq("route_id", route).query();
			} catch (SQLException exception) {
				exception.printStackTrace();
			}
		}
		
		return mapperList;
	}

    /**
     * Used to provide stop points of a particular itinerary.
     * @param itinerary Itinerary object used stop points from the database.
     * @return List<ItineraryStopMapper> ordered by sequence number, null if the itinerary is null or the query fails.
     */
	private List<ItineraryStopMapper> getItineraryStops(Itinerary itinerary) {
		List<ItineraryStopMapper> stopMapperList = null;
		
		if (null != itinerary) {
			QueryBuilder<ItineraryStopMapper, Integer> builder = getHelper().getItineraryStopMapperDao().queryBuilder();
			try {
				// Stops come back in ascending sequence_number, which is the order they are put
				// into the schedule map.
				stopMapperList = builder.orderBy("sequence_number", true).where().eq("itinerary_id", itinerary).query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return stopMapperList;
	}

    /**
     * Gets the recent routes searched by the user from the database
     * @param cityName City name for which to search for recent routes.
     * @return List<Route> is null if no city is found or the query fails
     */
    public List<Route> getRecentRoutes(String cityName) {
        List<Route> list = null;

        List<City> cities = getCities(cityName);
        if (null != cities && cities.size() > 0) {
            QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
            // At most five routes of type "RECENT_ROUTES", newest first.
            builder.limit(5L);
            builder.orderBy("id_d", false);
            try {
                list = builder.where().eq("city_id", cities.get(0)).and().eq("favourite_type", "RECENT_ROUTES").query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Used to remove all the recent routes of the recent type from the database, with their source and destination stops.
     */
    public void clearRecentRoutes() {
        List<Route> list = null;

        QueryBuilder<Route, Integer> builder = getHelper().getRouteDao().queryBuilder();
        try {
            list = builder.where().eq("favourite_type", "RECENT_ROUTES").query();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        if (null == list || list.size() == 0)
            return;

        // Each route's source and destination stops are deleted before the route itself. Failures
        // are only logged, so a failed delete does not stop the loop.
        for (Route r : list) {
            deleteStop(r.getSourcestop());
            deleteStop(r.getDestinationstop());
            deleteRoute(r);
        }

    }

    /**
     * Adds the stop point to the database.
     * @param stop Stop that is being added.
     * @param stopTag Tag under which the stop is saved.
     * @param cityName City name for which to save the stop point.
     * @return true if the location was added, false if it is the current location, already saved or no city is found.
     */
	public boolean addPlannerFavLocation(Stop stop, String stopTag, String cityName) {
		List<PlannerFavLocation> list;
		
		// The current position, named "My Location", is never stored as a fav location.
		if (null != stop.getName() && stop.getName().equals("My Location"))
			return false;

        if (stop.getName() != null) {
            list = getPlannerFavLocations(cityName);
            if (null == list)
                return false;

            // Duplicates are rejected by stop name or by tag, both ignoring case, but only among
            // the ten newest fav locations that getPlannerFavLocations returns.
            for (PlannerFavLocation r : list) {
                if (null != r.getStop()) {
                    if(r.getStop().getName().equalsIgnoreCase(stop.getName()))
                        return false;
                    if (r.getStopTag().equalsIgnoreCase(stopTag)) {
                        return false;
                    }

                }
            } // all data is now new

            PlannerFavLocation location = new PlannerFavLocation();
            location.setStop(stop);
            location.setStopTag(stopTag);

            // The city is looked up only after the duplicate checks pass, so a rejected duplicate
            // returns false even when the city exists.
            List<City> cities = ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);
            if (cities != null && cities.size() > 0) {
                TRFLog.d("Database Manager","Adding planner fav location to table " + cities.get(0).getId_d());
                location.setCity(cities.get(0));
                addFavLocation(location);
                return true;
            } else {
                TRFLog.d("Database Manager","Could NOT add planner fav location to table");
                return false;
            }
        }
		return false;
	}

    /**
     * Update existing fav location for a stopTag.
     * @param stop Stop object which contains new information which needs to be updated.
     * @param stopTag stopTag for which information needs to be updated.
     * @param cityName City name for which to search for stop point.
     */
	public void updateStopForTag(Stop stop, String stopTag, String cityName) {
		List<PlannerFavLocation> locations = null;

        QueryBuilder<PlannerFavLocation, Integer> builder = getHelper().getPlannerFavLocationDao().queryBuilder();
        List<City> cities = ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);
        if (null != cities && cities.size() > 0 ) {
            try {
                locations = builder.where().eq("city_id", cities.get(0)).and().eq("stopTag", stopTag).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if(null != locations) {
            // Locations are updated in query order until one already holds a stop with the same
            // name; that one and every location after it are left untouched. A location with no
            // stop always receives the new stop.
            for (PlannerFavLocation loc : locations) {
                if (loc.getStop() != null) {
                    if (loc.getStop().getName().equalsIgnoreCase(stop.getName()))
                        break;
                }
                loc.setStop(stop);
                updateFavLocation(loc);
            }
        }
	}

    /**
     * Used for removing stoppoint for a particular stopTag.
     * @param stopTag Tag name for which to delete stop.
     * @param cityName City name for which to search for stop point.
     * @return false if the query fails or nothing is stored for the tag, true otherwise.
     */
	public boolean removePlannerFavLocations(String stopTag, String cityName) {
		List<PlannerFavLocation> locations;

        QueryBuilder<PlannerFavLocation, Integer> builder = getHelper().getPlannerFavLocationDao().queryBuilder();
        List<City> cities = ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);
        if (null != cities && cities.size() > 0 ) {
            try {
                locations = builder.where().eq("city_id", cities.get(0)).and().eq("stopTag", stopTag).query();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
            if (null != locations && locations.size() != 0) {
                for (PlannerFavLocation l : locations) {
                    // Each location's stop is deleted together with the location. With no city
                    // found nothing is deleted and true is still returned.
                    deleteStop(l.getStop());
                    deleteFavLocation(l);
                }

            } else {
                return false;
            }
        }
		return true;
	}

    /**
     * Get all the user's specified stop points for a particular city.
     * @param cityName City name for which to get all the stop points.
     * @return List<PlannerFavLocation> may be null if no city is found or the query fails.
     */
	public List<PlannerFavLocation> getPlannerFavLocations(String cityName) {
		List<PlannerFavLocation> favLocations = null;

        List<City> cities = ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);
        if (null != cities && cities.size() > 0 ) {
            QueryBuilder<PlannerFavLocation, Integer> builder = getHelper().getPlannerFavLocationDao().queryBuilder();
            // At most ten fav locations, newest first; this limit also bounds the duplicate check
            // in addPlannerFavLocation.
            builder.limit(10L);
            builder.orderBy("id_d", false);

            try {
                favLocations = builder.where().eq("city_id", cities.get(0)).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

		return favLocations;
	}

    /**
     * Stores a recent search, replacing an earlier matching search of the same type.
     * @param type 1 for a from/to search, 2 for a fav stop search.
     * @return true if the search was added.
     */
	public boolean addSearchHistory(Stop fromStop, Stop toStop, Stop favStop, String cityName, int type) {
		List<RecentSearch> searches;

        // Only the newest five searches of this type are checked for a duplicate, so an older
        // match is not removed. A type other than 1 or 2 skips both checks and is always added
        // when the city is found.
        searches = getRecentSearchesOfType(cityName, type);
        if (null == searches)
            return false;
        RecentSearch search;
        switch (type) {
            case 1:
                // From/to searches involving the current position are never recorded.
                if (fromStop.getName().equals("My Location") || toStop.getName().equals("My Location")) {
                    return false;
                }

                    search = null;
                    for (RecentSearch rs : searches) {
                        if (rs.getFromStop().getName().equalsIgnoreCase(fromStop.getName()) && rs.getToStop().getName().equalsIgnoreCase(toStop.getName())) {
                            search = rs;
                            break;
                        }
                    }

                    // The earlier matching search is deleted and a new row is written below, so a
                    // repeated search is stored again as a new record rather than kept in place.
                    if (null != search) {
                        deleteRecentSearch(search);
                    }
                break;

            case 2:
                if (favStop.getName().equals("My Location")) {
                    return false;
                }

                // Besides replacing a fav stop search with the same name, this loop ends the whole
                // call with false, adding nothing, as soon as it meets a search of this type that
                // has no fav stop.
                search = null;
                for (RecentSearch rs : searches) {
                    if (null != rs.getFavStop()) {

                        if (rs.getFavStop().getName().equalsIgnoreCase(favStop.getName())) {
                            search = rs;
                            break;
                        }

                    } else {
                        return false;
                    }
                }

                if (null != search) {
                    deleteRecentSearch(search);
                }
                break;
        }

        search = new RecentSearch();
        search.setFromStop(fromStop);
        search.setToStop(toStop);
        search.setFavStop(favStop);
        search.setType(type);

        List<City> cities = ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);
        if (cities != null && cities.size() > 0) {
            TRFLog.d("Database Manager","Adding recent search to table " + cities.get(0).getId_d());
            search.setCity(cities.get(0));
            addRecentSearch(search);
            return true;
        } else {
            TRFLog.d("Database Manager","Could NOT add recent search to table");
            return false;
        }
    }

	public List<RecentSearch> getRecentSearchesOfType(String cityName, int type) {
		List<RecentSearch> searches = null;

        List<City> cities = ScheduleLoader.loadCities(context, cityName, DownloadTask.formatVersion);
        if (null != cities && cities.size() > 0 ) {
            QueryBuilder<RecentSearch, Integer> builder = getHelper().getRecentSearchDao().queryBuilder();
            // At most five searches of the given type, newest first; this bounds the duplicate
            // check in addSearchHistory.
            builder.limit(5L);
            builder.orderBy("id_d", false);

            try {
                searches = builder.where().eq("city_id", cities.get(0)).and().eq("type", type).query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
		return searches;
	}
}
