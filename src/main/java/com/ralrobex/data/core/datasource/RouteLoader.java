/*
 * Loads Route2 objects from the ROUTE_FILE asset, first loading every stop through StopLoader so
 * that ServiceRowParser can attach Stop2 values to each route row. Passing null route ids parses
 * every row in file order. A non-empty id list instead keeps only the requested routes, matched
 * without regard to case, and returns copies of them in the order the ids were given.
 */
package com.ralrobex.data.core.datasource;

import android.content.res.AssetManager;

import com.ralrobex.data.core.csv.ServiceRowParser;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;
import com.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class RouteLoader {
    private AssetManager assetManager;
    private String fileName;
    private ServiceRowParser rowMapper;
    private StopLoader stopLoader;

    @Inject
    public RouteLoader(AssetManager assetManager, @Named("ROUTE_FILE") String fileName, ServiceRowParser rowMapper, StopLoader stopLoader) {
        this.assetManager=assetManager;
        this.fileName=fileName;
        this.rowMapper=rowMapper;
        this.stopLoader=stopLoader;
    }

    public List<Route2> loadAllRoutes() throws IOException, CloneNotSupportedException {
        // Null is the signal for no filter, so every data row becomes a route.
        return loadRoutes(null);
    }

    public Route2 loadRoute(String routeId) throws IOException, CloneNotSupportedException {
        List<String> rIds = new ArrayList<>();
        rIds.add(routeId);
        List<Route2> routes = loadRoutes(rIds);
        // With a single id the list holds zero or one route, so null means the id was not found.
        return routes.size() == 1 ? routes.get(0) : null;
    }

    public List<Route2> loadRoutes(List<String> routeIds) throws IOException, CloneNotSupportedException {

        List<Route2> routes = new ArrayList<>();
        // All stops are loaded on every call, even when only one route is asked for.
        Map<Integer, Stop2> stops = stopLoader.load();


        HashMap<String, Route2> route2s = null;

        if(routeIds != null ) {
            // An empty list is rejected so that it is not mistaken for a request for all routes.
            if(routeIds.size() == 0) {
                throw new IllegalArgumentException("Route list cannot have size 0. Pass null to get all routes");
            }
            route2s = new HashMap<>();
            for (String routeId : routeIds) {
                // Keys are uppercased and start as null placeholders; a duplicate id such as "r1"
                // and "R1" collapses to one key, "R1".
                route2s.put(routeId.toUpperCase(), null);
            }
        }

        CSVReader csvReader = new CSVReader(new InputStreamReader(assetManager.open(fileName)));
        String[] line;

        // read header row to skip it
        csvReader.readNext();

        while ((line = csvReader.readNext()) != null) {

            if(route2s == null) {
                // Unfiltered mode keeps every parsed result, in file order.
                routes.add(rowMapper.parse(line, stops));
            }
            else {
                // Only a non-null result is stored, under the route's uppercased id.
                Route2 route2 = rowMapper.parseIfKnown(line, stops, route2s);
                if(route2 != null) {
                    route2s.put(route2.getId().toUpperCase(), route2);
                }
            }
        }
        csvReader.close();

        if(route2s != null) {
            routes = new ArrayList<>();
            // Walks the requested ids rather than the map, so output follows the caller's order;
            // ids with no parsed route are skipped. Duplicate ids give separate copies, so ["r1",
            // "R1"] returns two copies of one route.
            for (String id : routeIds) {
                if(route2s.get(id.toUpperCase()) != null) {
                    // copyRoute hands out a copy rather than the instance stored in the map.
                    routes.add(route2s.get(id.toUpperCase()).copyRoute());
                }
            }
        }
        
        return routes;
    }
}
