/*
 * Maps a location to a supported city id using per-city latitude/longitude boxes. loadCityBounds
 * must run first: it reads the city list through ScheduleLoader, turns each city's four bound
 * strings into a closed five-corner SphericalPolygon and fills the shared static cityBoundsMap
 * keyed by city id. findCityIdForPoint then scans that map for a city whose ranges strictly
 * contain the point.
 */
package com.lanneno.utils;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.lanneno.calendar.ScheduleLoader;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.internal.SharedPreferenceConnector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sphere.geometry.Point2;
import sphere.geometry.SphericalPolygon;

public class CityMapUtils {

    /**
     * Null until loadCityBounds runs, and replaced as a whole on each reload.
     */
    public static Map<Integer, SphericalPolygon> cityBoundsMap;

    /**
     * This method will find the cityId for the given lat/lon by checking within all the sphericalMap for the bounds of city.
     * @param currentPoint current location {lat,Lng} of the user.
     * @return cityId Integer, or -1 if no city contains the point
     */
    public static int findCityIdForPoint(Point2 currentPoint) {

        // If the map is still null, the exception is caught below and the method returns -1.
        try {
            Iterator it = cityBoundsMap.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry pair = (Map.Entry) it.next();
                int cityId = (Integer) pair.getKey();
                SphericalPolygon cityPolygon = (SphericalPolygon) pair.getValue();
                // The comparisons are strict, so a point exactly on an edge matches no city; where
                // boxes overlap, HashMap iteration order decides which id is returned.
                if (currentPoint.lat > cityPolygon.latRange.min && currentPoint.lat < cityPolygon.latRange.max &&
                        currentPoint.lon > cityPolygon.lonRange.min && currentPoint.lon < cityPolygon.lonRange.max) {
                    return cityId;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Loading all cities bounds(latitude and longitude) that we support.
     */
    public static void loadCityBounds(Context context) {
        List<City> citiesList = ScheduleLoader.loadAllCities(context, 2);

        cityBoundsMap = new HashMap<>();

        for (City city : citiesList) {

            String minlat = city.getMinlat();
            String minlon = city.getMinlon();
            String maxlat = city.getMaxlat();
            String maxlon = city.getMaxlon();

            // Cities missing any of the four bounds are skipped and can never be matched.
            if (minlat != null && minlon != null && maxlat != null && maxlon != null) {
                // For bounds 18/72 to 19/73 this yields "18 72,18 73,19 73,19 72,18 72", five
                // pairs ending where they start.
                String cityBounds = minlat + " " + minlon + "," + minlat + " " + maxlon + "," + maxlat + " " + maxlon +
                        "," + maxlat + " " + minlon + "," + minlat + " " + minlon;
                TRFLog.d("CityMapUtility", "City name :" + city.getName());
                TRFLog.d("CityMapUtility", "City bounds minLat :" + minlat);
                TRFLog.d("CityMapUtility", "City bounds minLng :" + minlon);
                TRFLog.d("CityMapUtility", "City bounds maxLat :" + maxlat);
                TRFLog.d("CityMapUtility", "City bounds maxLng :" + maxlon);

                String points[] = cityBounds.split(",");
                double lats[] = new double[points.length];
                double lons[] = new double[points.length];
                for (int i = 0; i < points.length; i++) {
                    String str[] = points[i].split(" ");
                    String lat = str[0];
                    String lon = str[1];

                    // A non-numeric bound throws NumberFormatException out of the method, leaving
                    // the map only partly filled.
                    double latD = Double.parseDouble(lat);
                    double lonD = Double.parseDouble(lon);
                    lats[i] = latD;
                    lons[i] = lonD;
                }

                SphericalPolygon cityPolygon = new SphericalPolygon(lats, lons);
                // A later city with the same id replaces the earlier polygon.
                cityBoundsMap.put(Integer.parseInt(city.getId()), cityPolygon);
                TRFLog.d("CityMapUtility", "cityMap size :" + cityBoundsMap.size());
            }
        }
    }

    public static String getCurrentCityName(Context context, String defaultCityName) {
        // Falls back to defaultCityName when no "currentCityName" preference is stored.
        String currentCityName = SharedPreferenceConnector.readString(context, "currentCityName", defaultCityName);
        return currentCityName;
    }

}
