/*
 * Reads the CSV assets bundled for a company and turns each data row into a model object.
 * buildAssetPath picks a folder from the company name and a file from a numeric data type, and
 * createEntity maps one CSV row of that type to its object. loadMap and loadList read a whole
 * file, skip its header row and collect the objects, either keyed by first column or in file
 * order. Routes refer to stops by label, so any route load first loads the stops file as a map and
 * resolves labels through it. loadRouteStops reads the routes file only up to the requested route
 * and returns that route's ordered stops.
 */
package com.ralrobex.data.lanneno;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.Fare;
import com.opencsv.CSVReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FareDataLoader {

    /**
     * Set once in the constructor; its company name chooses the asset folder for every load.
     */
    private Agency2 company;

    public FareDataLoader(Agency2 company) {
        // Rejected here because buildAssetPath reads the company name on every load.
        if (company == null) throw new RuntimeException("Company Name can't be null");
        this.company = company;
    }

    /**
     * Returns the asset path without extension, and callers append .csv. Example: type 6 with a
     * matched company name gives that company's folder, a separator and fare, so the caller opens
     * folder/fare.csv. An unmatched company name, or isUrban false, leaves an empty folder. An
     * unmapped type returns null, which loadMap and loadList treat as nothing to read.
     */
    private String buildAssetPath(int dataType, boolean isUrban) {
        String path = "";
        String fileName = null;
        String companyName = this.company.getCompanyName();
        if (isUrban) {
            switch (companyName) {
                case "NMMT":
                    path = "nmmt";
                    break;
                case "BEST":
                    path = "best";
                    break;
                case "RELIANCE_METRO":
                    path = "metro/mumbai";
                    break;
                case "DELHI_METRO":
                    path = "metro/delhi";
                    break;
                case "MUMBAI_MONORAIL":
                    path = "monorail/mumbai";
                    break;
                default:
                    break;
            }
        }
        // Added even when no folder matched, so every non-null result has a separator before the
        // file name.
        path = path + File.separator;

        // Type codes: 3 stops, 2 routes, 4 fare types, 5 concession types, 6 fares, 7 digit code
        // to fare type. createEntity switches on the same codes.
        switch (dataType) {
            case 3:
                fileName = path + "stops";
                break;
            case 2:
                fileName = path + "routes";
                break;
            case 4:
                fileName = path + "faretypes";
                break;
            case 5:
                fileName = path + "concessiontypes";
                break;
            case 6:
                fileName = path + "fare";
                break;
            case 7:
                fileName = path + "digitcode_faretype";
                break;
            default:
                fileName = null;
        }
        return fileName;
    }

    /**
     * Returns the required Entity type based on the CSV data type
     */
    private Object createEntity(int dataType, String[] values, Map<String, Object> stopsMap, boolean includeStopsInRoute) {
        // Columns are read by fixed position, so a short row throws ArrayIndexOutOfBoundsException
        // and a non-numeric value in a parsed column throws NumberFormatException. The loaders
        // catch only IOException, so these reach their caller. An unknown type leaves null, which
        // the loaders still store.
        Object entity = null;
        switch (dataType) {
            case 3:
                Stop2 stop = new Stop2();
                stop.setLabel(values[0]);
                stop.setName(values[1]);
                // Locality falls back to the name in title case, e.g. name MAIN ROAD gives
                // locality Main Road.
                if (values[2] == null || values[2].length() <= 0)
                    stop.setLocality(toTitleCase(values[1].toLowerCase()));
                else stop.setLocality(values[2]);
                stop.setCode(values[3]);
                stop.setLandmark(values[4]);
                // Region falls back to the title-cased landmark in the same way.
                if (values[5] == null || values[5].length() <= 0)
                    stop.setRegion(toTitleCase(values[4].toLowerCase()));
                else stop.setRegion(values[5]);
                // Only an exact uppercase Y marks the stop active. Columns 6 and 7 are not read
                // here.
                stop.setActive(values[8].equals("Y") ? true : false);
                entity = stop;
                break;

            case 2:
                Route2 route = new Route2();
                route.setRouteNumber(values[0]);

                // An empty direction column reuses the route number as the direction.
                if (values[1] != null && values[1].length() > 0)
                    route.setDirection(values[1]);
                else route.setDirection(values[0]);

                // Start and end stops are looked up by the labels in columns 2 and 3. A label
                // missing from the map gives null.
                if (stopsMap != null) {
                    route.setStartStop((Stop2) stopsMap.get(values[2]));
                    route.setEndStop((Stop2) stopsMap.get(values[3]));
                }
                if (includeStopsInRoute) {
                    // Each flag marks the section now being read, and each index counts how many
                    // stops that section has filled so far.
                    boolean stopSeq = false;
                    boolean stageNum = false;
                    boolean stgSeqNum = false;
                    boolean accessible = false;
                    boolean kms = false;
                    int stopsIndex = 0;
                    int stageIndex = 0;
                    int stgSeqIndex = 0;
                    int accessIndex = 0;
                    int kmIndex = 0;
                    List<Stop2> stops = new ArrayList<>();
                    // Marker columns select which per-stop attribute the following values fill
                    for (int i = 4; i < values.length; i++) {
                        String value = values[i];
                        if (value.equals("stopSeq")) stopSeq = true;
                        if (value.equals("stageNumber")) {
                            stopSeq = false;
                            stageNum = true;
                        }
                        if (value.equals("stageSeqNumber")) {
                            stageNum = false;
                            stgSeqNum = true;
                        }
                        if (value.equals("isStage")) {
                            stgSeqNum = false;
                            accessible = true;
                        }
                        if (value.equals("kms")) {
                            accessible = false;
                            kms = true;
                        }
                        // Marker cells only switch sections and are never taken as data.
                        if (value.equals("stopSeq") || value.equals("stageNumber") || value.equals("stageSeqNumber") || value.equals("isStage") || value.equals("kms"))
                            continue;
                        if (stopSeq) {
                            // A label found in the stops map adds a new Stop2 built from the
                            // mapped one. An unknown label adds a Stop2 that carries only its
                            // label, so every sequence position still gets a stop. stopsMap must
                            // be non-null here, and the loaders load it whenever they read routes.
                            if (stopsMap.containsKey(value))
                                stops.add(stopsIndex, new Stop2((Stop2) stopsMap.get(value)));
                            else {
                                Stop2 missedStop = new Stop2();
                                missedStop.setLabel(value);
                                stops.add(stopsIndex, missedStop);
                            }
                            stopsIndex++;
                        }

                        if (stageNum) {
                            // The later sections fill stops by position in listing order, so none
                            // may hold more values than stopSeq gave. An extra value makes get
                            // throw IndexOutOfBoundsException.
                            stops.get(stageIndex).setStageIndex(Integer.parseInt(value));
                            stageIndex++;
                        }
                        if (stgSeqNum) {
                            stops.get(stgSeqIndex).setSequence(Integer.parseInt(value));
                            stgSeqIndex++;
                        }
                        if (accessible) {
                            // Only 1 counts as accessible; any other value gives false.
                            stops.get(accessIndex).setAccessible(value.equals("1") ? true : false);
                            accessIndex++;
                        }
                        if (kms) {
                            stops.get(kmIndex).setDistanceKm(Double.parseDouble(value));
                            kmIndex++;
                        }
                    }
                    // Sorting waits until every section is read, because the per-section indexes
                    // rely on stops staying in file order.
                    Collections.sort(stops, new Stop2.AscendingStopComparator());
                    route.setStops(stops);
                }
                entity = route;
                break;

            case 4:
                Fare faretype = new Fare();
                // Column 2 of a fare type row is not read; price comes from column 3.
                faretype.setSeats(Integer.parseInt(values[0]));
                faretype.setCurrency(values[1]);
                faretype.setPrice(Double.parseDouble(values[3]));
                entity = faretype;
                break;

            case 5:
                ConcessionType2 con = new ConcessionType2();
                con.setId(values[0]);
                con.setName(values[1]);
                entity = con;
                break;

            case 6:
                FareEntity faredata = new FareEntity();
                // Distance stays a string, while the rate and the two surcharge columns are parsed
                // as doubles.
                faredata.setKms(values[0]);
                faredata.setConcessionType(values[1]);
                faredata.setFareType(values[2]);
                faredata.setRate(Double.parseDouble(values[3]));
                faredata.setNutritionSurcharge(Double.parseDouble(values[4]));
                faredata.setBeyondMunicipalLimit(Double.parseDouble(values[5]));
                entity = faredata;
                break;

            case 7:
                DigitCodeFareType2 digitCodeFareType = new DigitCodeFareType2();
                digitCodeFareType.setDigitCode(values[0]);
                digitCodeFareType.setFareTypeId(values[1]);
                entity = digitCodeFareType;
                break;
        }
        return entity;
    }

    /**
     * Loads a CSV file into a Hashmap
     */
    public Map<String, ?> loadMap(Context context, int dataType) {
        // The first row is skipped as a header via rowCount, and each later row is stored under
        // its first column, so a repeated key replaces the earlier entry. For routes the stops map
        // is loaded first by a recursive call with type 3. An unmapped type returns an empty map.
        // An IOException is printed, and the rows read before it are returned.
        AssetManager am = null;
        InputStream inputStream = null;
        CSVReader csvReader;
        Map<String, Object> map = new HashMap<>();
        String fileName = null;
        int rowCount = 0;
        Map<String, Object> stopsMap = null;
        if (dataType == 2) stopsMap = (Map<String, Object>) loadMap(context, 3);
        try {
            am = context.getAssets();
            fileName = buildAssetPath(dataType, true);
            if (fileName != null) {
                inputStream = am.open(fileName + ".csv");
                csvReader = new CSVReader(new InputStreamReader(inputStream));
                String[] values;
                while ((values = csvReader.readNext()) != null) {
                    // Passing true makes every route row also parse its per-stop columns.
                    if (rowCount > 0) map.put(values[0], createEntity(dataType, values, stopsMap, true));
                    rowCount++;
                }
                csvReader.close();
                inputStream.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return (Map) map;
    }


    /**
     * Follows the same reading rules as loadMap but keeps every data row in file order, duplicates
     * included. An unmapped type gives an empty list, and an IOException leaves the rows read
     * before it.
     */
    public List<?> loadList(Context context, int dataType) {
        List list = new ArrayList();
        AssetManager am = null;
        InputStream inputStream = null;
        CSVReader csvReader;
        String fileName = null;
        int rowCount = 0;
        Map<String, Object> stopsMap = null;
        if (dataType == 2) stopsMap = (Map<String, Object>) loadMap(context, 3);
        try {
            am = context.getAssets();
            fileName = buildAssetPath(dataType, true);
            if (fileName != null) {
                inputStream = am.open(fileName + ".csv");
                csvReader = new CSVReader(new InputStreamReader(inputStream));
                String[] values;
                while ((values = csvReader.readNext()) != null) {
                    if (rowCount > 0)
                        list.add(createEntity(dataType, values, stopsMap, true));
                    rowCount++;
                }
                csvReader.close();
                inputStream.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        return list;
    }

    /**
     * Scans the routes file and stops at the first row whose first column equals routeId,
     * returning that route's stops sorted. No match returns an empty list. The whole stops file is
     * loaded first to resolve stop labels. The stream is closed in finally so it is released even
     * when reading fails.
     */
    public List<Stop2> loadRouteStops(Context context, String routeId) {
        List<Stop2> stops = new ArrayList<>();
        AssetManager am = null;
        InputStream inputStream = null;
        CSVReader csvReader;
        String fileName = null;
        int rowCount = 0;
        Map<String, ?> stopsMap = loadMap(context, 3);
        try {
            am = context.getAssets();
            fileName = buildAssetPath(2, true);
            inputStream = am.open(fileName + ".csv");
            csvReader = new CSVReader(new InputStreamReader(inputStream));
            String[] values;
            while ((values = csvReader.readNext()) != null) {
                if (rowCount > 0 && values[0].equals(routeId)) {
                    Route2 route = (Route2) createEntity(2, values, (Map<String, Object>) stopsMap, true);
                    stops.addAll(route.getStops());
                    Collections.sort(stops, new Stop2.AscendingStopComparator());
                    // Only the first matching row is used; later rows with the same id are never
                    // read.
                    break;
                }
                rowCount++;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return stops;
    }

    /**
     * Lowercases the whole string, then uppercases the first letter of each word. A word starts at
     * the beginning or after whitespace, a period or an apostrophe. Example: it's main st.road
     * becomes It'S Main St.Road, and 12th cross becomes 12Th Cross because digits are not letters.
     */
    public static String toTitleCase(String likeThis) {

        char[] chars = likeThis.toLowerCase().toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            // found stays true until a separator, so the rest of the word keeps its lowercase
            // letters.
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') {
                found = false;
            }
        }
        return String.valueOf(chars);
    }
}
