/*
 * Loads one company's ticketing reference data from CSV assets and turns each row into a model
 * object. fileName picks the asset path for a data type. Every reader opens that asset, skips the
 * first row as a header and hands the other rows to parseRow, which builds a Stop, Route,
 * FareEntity, DigitCodeFareType, Fare or ConcessionType by column position. Route readers load the
 * stops file first, so each route's end stops and stage stops can be looked up by id. The company
 * given to the constructor is the only state, and it decides which folder the assets are read
 * from.
 */
package com.lanneno.agency.best.mticketing.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.Fare;
import com.opencsv.CSVReader;
import com.zallevik.IStop;
import com.lanneno.agency.best.mticketing.models.ConcessionType;
import com.lanneno.agency.best.mticketing.models.DigitCodeFareType;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.garrerel.utility.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "ProhibitedExceptionCaught"})
public class CSV {

    // Set once by the constructor and never null afterwards; fileName reads its company name on
    // every call to pick the asset folder.
    private Agency2 company;

    // Rejects null at once with a RuntimeException, so the getCompany().getCompanyName() call in
    // fileName never runs on a missing company.
    public CSV(Agency2 company) {
        if (company == null) {
            throw new RuntimeException("Company Name can't be null");
        }
        this.company = company;
    }

    public Agency2 getCompany() {
        return company;
    }

    /**
     * Builds the asset path (without extension) of the CSV holding the given data type.
     *
     * @param dataBluePrint data type: 2 routes, 3 stops, 4 fare types, 5 concession types,
     *                      6 fare, 7 digit code fare types, 8 exceptions
     * @param isOffline     whether to prefix the path with the company's folder
     * @return the path, or null for an unknown data type
     */
    private String fileName(int dataBluePrint, boolean isOffline) {
        // Stays empty for an unrecognized company name or when isOffline is false, which leaves
        // only the separator added below as the prefix.
        String prefix = "";
        String companyName = getCompany().getCompanyName();

        if (isOffline) {
            // Only four exact, case-sensitive company names get a folder, each mapped to the
            // lowercase folder name in its case; switching on a null String would throw
            // NullPointerException here.
            switch (companyName) {
                case "BEST":
                    prefix = "best";
                    break;
                case "NMMT":
                    prefix = "nmmt";
                    break;
                case "MBMT":
                    prefix = "mbmt";
                    break;
                case "RELIANCE_METRO":
                    prefix = "reliance_metro";
                    break;
                default:
                    break;
            }
        }

        // The separator is added even when no folder was chosen. BEST with STOP gives
        // "best/stops", while an unknown company or isOffline false gives "/stops".
        prefix = prefix + File.separator;

        // Stays null for a data type with no case below. Callers that accept an arbitrary type
        // return an empty result on null, while the lookups that always pass STOP or ROUTE skip
        // the check.
        String fileName = null;

        // The returned path has no extension; every reader appends ".csv" before opening it
        // through the AssetManager.
        switch (dataBluePrint) {
            case TicketingConstants.STOP:
                fileName = prefix + "stops";
                break;
            case TicketingConstants.ROUTE:
                fileName = prefix + "routes";
                break;
            case TicketingConstants.FARE:
                fileName = prefix + "fare";
                break;
            case TicketingConstants.DIGITCODE_FARETYPE:
                fileName = prefix + "digitcode_faretype";
                break;
            case TicketingConstants.FARE_TYPE:
                fileName = prefix + "faretypes";
                break;
            case TicketingConstants.CONCESSION_TYPE:
                fileName = prefix + "concessiontypes";
                break;
            case TicketingConstants.EXCEPTIONS:
                fileName = prefix + "exceptions";
                break;
            default:
                break;
        }
        return fileName;
    }

    // Turns one CSV row into the model object for the given data type, reading columns by fixed
    // position. stopsMap is the id-to-Stop map from the stops file and is only consulted for
    // routes; getStageDetails decides whether a route also gets its ordered stop list. A type with
    // no case, such as EXCEPTIONS, gives null. A row shorter than a column it reads throws
    // ArrayIndexOutOfBoundsException, which no caller catches.
    private Object parseRow(int dataBluePrint, String[] nextLine, Map<String, ?> stopsMap, boolean getStageDetails) {

        Object parsedObject = null;

        switch (dataBluePrint) {
            case TicketingConstants.STOP:
                // Stop rows use column 0 as id, 1 as name, 2 as alias, 3 and 4 as area code and
                // area name, 5 as area alias and 8 as the municipal flag.
                Stop stop = new Stop();
                stop.setBusStopsId(nextLine[0]);
                stop.setBusStopName(nextLine[1]);

                // An empty alias falls back to the stop name, lowercased and passed to
                // Utility.capitalizeString; the area alias below uses the same fallback with the
                // area name.
                if (nextLine[2] != null && nextLine[2].length() > 0) {
                    stop.setAliasName(nextLine[2]);
                } else {
                    stop.setAliasName(Utility.capitalizeString(nextLine[1]
                        .toLowerCase()));
                }

                stop.setAreaCode(nextLine[3]);
                stop.setAreaName(nextLine[4]);

                if (nextLine[5] != null && nextLine[5].length() > 0) {
                    stop.setAreaAliasName(nextLine[5]);
                } else {
                    stop.setAreaAliasName(Utility.capitalizeString(nextLine[4]
                        .toLowerCase()));
                }

                // Only the exact uppercase "Y" counts as inside municipal bounds; "y", "N" or an
                // empty cell all give false.
                stop.setInMunicipalBounds(nextLine[8].equals("Y"));
                parsedObject = stop;
                break;

            case TicketingConstants.ROUTE:
                Route route = new Route();
                route.setRouteId(nextLine[0]);

                // An empty alias column makes the route id double as the alias, so id "R1" with an
                // empty column 1 gets alias "R1".
                if (nextLine[1] != null && nextLine[1].length() > 0) {
                    route.setAliasName(nextLine[1]);
                } else {
                    route.setAliasName(nextLine[0]);
                }

                // Columns 2 and 3 hold the end stop ids; an id missing from the map leaves that
                // end stop null rather than failing.
                if (stopsMap != null) {
                    route.setFromStop((Stop) stopsMap.get(nextLine[2]));
                    route.setToStop((Stop) stopsMap.get(nextLine[3]));
                }

                // From column 4 on, the row holds marker-separated sections. Stop ids follow
                // "stopSeq"; one value per stop, in the same order, follows each of "stageNumber",
                // "stageSeqNumber", "isStage" and "kms". Each marker switches off only the
                // previous flag and switches on its own, so the sections must appear in exactly
                // this order or two flags end up set at once.
                if (getStageDetails) {

                    boolean getStopsId = false;
                    boolean getStageNumber = false;
                    boolean getStageSeq = false;
                    boolean getIsStage = false;
                    boolean getKms = false;
                    List<IStop> stops = new ArrayList<>();

                    // Each counter is the index of the stop that the next value of its section
                    // belongs to, so the nth value of every section lands on the nth stop id.
                    int stopsCoun = 0;
                    int stagesCount = 0;
                    int stageSeqCount = 0;
                    int isStageCount = 0;
                    int kmsCount = 0;

                    // Example: columns from 4 of [stopSeq, S1, S2, stageNumber, 1, 2,
                    // stageSeqNumber, 1, 2, isStage, 1, 0, kms, 0.0, 1.5] give stop S1 with stage
                    // 1, stage flag true and 0.0 kms, and stop S2 with stage 2, flag false and 1.5
                    // kms. Cells before the first marker are ignored because no flag is set yet.
                    for (int i = 4; i < nextLine.length; i++) {

                        String stopData = nextLine[i];

                        if (stopData.equals("stopSeq")) {
                            getStopsId = true;
                        }

                        if (stopData.equals("stageNumber")) {
                            getStopsId = false;
                            getStageNumber = true;
                        }

                        if (stopData.equals("stageSeqNumber")) {
                            getStageNumber = false;
                            getStageSeq = true;
                        }

                        if (stopData.equals("isStage")) {
                            getStageSeq = false;
                            getIsStage = true;
                        }

                        if (stopData.equals("kms")) {
                            getIsStage = false;
                            getKms = true;
                        }

                        // Marker cells only switch sections and carry no data, so they are skipped
                        // before any flag is acted on.
                        if (stopData.equals("stopSeq") ||
                            stopData.equals("stageNumber") ||
                            stopData.equals("stageSeqNumber")
                            || stopData.equals("isStage")
                            || stopData.equals("kms")) {
                            continue;
                        }

                        // A known id gets a new Stop built from the one in stopsMap, so the stage
                        // data set below lands on the new object and not on the map's entry. An
                        // unknown id gets a bare Stop holding only its id.
                        if (getStopsId) {
                            if (stopsMap.containsKey(stopData)) {
                                stops.add(stopsCoun, new Stop((Stop) stopsMap.get(stopData)));
                            } else {
                                Stop stopEntry = new Stop();
                                stopEntry.setBusStopsId(stopData);
                                stops.add(stopsCoun, stopEntry);
                            }
                            stopsCoun++;
                        }
                        // A section with more values than there are stop ids makes stops.get throw
                        // IndexOutOfBoundsException; fewer values leave the later stops without
                        // that field set.
                        if (getStageNumber) {
                            stops.get(stagesCount).setStageNumber(Integer
                                .parseInt(stopData));
                            stagesCount++;
                        }

                        if (getStageSeq) {
                            stops.get(stageSeqCount).setStageSeqNumber(Integer
                                .parseInt(stopData));
                            stageSeqCount++;
                        }

                        // Only "1" marks a stop as a stage; any other value gives false.
                        if (getIsStage) {
                            stops.get(isStageCount).setStage(
                                stopData.equals("1"));
                            isStageCount++;
                        }

                        if (getKms) {
                            stops.get(kmsCount).setKms(
                                Double.parseDouble(stopData));
                            kmsCount++;
                        }


                    }
                    // sort by stage number
                    Collections.sort(stops,
                        new IStop.StageNumberComparator());
                    route.setStops(stops);
                }
                parsedObject = route;
                break;

            case TicketingConstants.FARE:
                // Fare rows are column 0 kms (kept as text), 1 fare type, 2 concession type, 3
                // rate, 4 nutrition surcharge and 5 the beyond-municipal-limit amount. A
                // non-numeric value in columns 3 to 5 throws NumberFormatException out of the
                // reader.
                FareEntity fareFromCsv = new FareEntity();
                fareFromCsv.setKms(nextLine[0]);
                fareFromCsv.setFareType(nextLine[1]);
                fareFromCsv.setConcessionType(nextLine[2]);
                fareFromCsv.setRate(Double.parseDouble(nextLine[3]));
                fareFromCsv.setNutritionSurcharge(Double
                    .parseDouble(nextLine[4]));
                fareFromCsv.setBeyondMunicipalLimit(Double
                    .parseDouble(nextLine[5]));
                parsedObject = fareFromCsv;
                break;


            case TicketingConstants.DIGITCODE_FARETYPE:
                DigitCodeFareType digitCodeFareType = new DigitCodeFareType();
                digitCodeFareType.setDigitCode(nextLine[0]);
                digitCodeFareType.setFareTypeId(nextLine[1]);
                parsedObject = digitCodeFareType;
                break;

            case TicketingConstants.FARE_TYPE:
                // Fare type rows read seats from column 0, currency from column 1 and discount
                // from column 3.
                Fare fareType = new Fare();
                fareType.setSeats(Integer.parseInt(nextLine[0]));
                fareType.setCurrency(nextLine[1]);
                fareType.setDiscount(Double.parseDouble(nextLine[3]));
                parsedObject = fareType;
                break;

            case TicketingConstants.CONCESSION_TYPE:
                ConcessionType concessionType = new ConcessionType();
                concessionType.setId(nextLine[0]);
                concessionType.setName(nextLine[1]);
                parsedObject = concessionType;
                break;

            default:
                break;
        }
        return parsedObject;
    }

    /**
     * Reads the exception file from CSV and creates a map, of map to hold
     * exception fare. It maps the data as a of map source-stop as key, for
     * which a map is created which will hold the destination stop as the key
     * and Fare Entity as value.
     *
     * @param context Application context
     * @return Map which contains the map applying to different stages.
     */
    public Map<String, Map<String, FareEntity>> readExceptionCSVToMap(
        Context context) {

        InputStream inputStream;
        AssetManager assetManager;
        Map<String, Map<String, FareEntity>> excptnMap = new HashMap<>();

        try {
            assetManager = context.getAssets();
            String fileName = fileName(TicketingConstants.EXCEPTIONS, true);
            if (fileName == null) {
                return excptnMap;
            }
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;

            while ((nextLine = reader.readNext()) != null) {
                // nextLine[] is an array of values from the line
                if (intialize > 0) {
                    // Create a first key entry, if already there just use it.
                    if (excptnMap.get(nextLine[0]) == null) {
                        // The outer key is column 0. A new inner map is made only the first time
                        // that value appears, so later rows with the same column 0 add to it.
                        Map<String, FareEntity> fareMap;
                        fareMap = new HashMap<>();
                        excptnMap.put(nextLine[0], fareMap);
                    }
                    // Map fare from data.
                    FareEntity fare = new FareEntity();
                    // Every exception fare is marked within the city limit, as an adult ordinary
                    // fare with no nutrition surcharge, whatever the row says; only rate (column
                    // 3) and kms (column 4) come from the file.
                    fare.setWithinMMC(true);
                    fare.setConcessionType("Adult");
                    fare.setFareType("ORDINARY");
                    // Concession and fare type are hard coded.
                    fare.setKms(nextLine[4]);
                    fare.setNutritionSurcharge(0);
                    // Example: the data row S1,S1,S5,12,4 stores a fare with rate 12.0 and kms "4"
                    // under excptnMap["S1"]["S1-S5"]; a later row with the same first three
                    // columns replaces it.
                    fare.setRate(Double.parseDouble(nextLine[3]));
                    // stop exception
                    excptnMap.get(nextLine[0]).put(
                        nextLine[1] + "-" + nextLine[2], fare);
                }
                // Counts rows so that only the first, the header, is skipped.
                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            // NOPMD

            excptnMap = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A FileNotFoundException is caught before the more general IOException, so this method
        // returns null instead of a map in that case. Any other read error returns the rows mapped
        // before the failure.
        return excptnMap;
    }

    /**
     * Reads the CSV of the given data type with the header skipped; each row is
     * keyed by its first column.
     */
    public Map<String, ?> readCSVFileToMap(Context context, int dataBluePrint) {

        AssetManager assetManager;
        // Rows sharing a first column overwrite one another, so the last such row wins.
        Map<String, Object> dataMap = new HashMap<>();
        Map<String, ?> stopsMap = null;
        InputStream inputStream;

        try {
            assetManager = context.getAssets();
            String fileName = fileName(dataBluePrint, true);
            if (fileName == null) {
                return dataMap;
            }
            // Routes resolve their end stops through the stops file, so it is read first. The
            // recursion is one level deep, since STOP never recurses.
            if (dataBluePrint == TicketingConstants.ROUTE) {
                // This call can return an empty map if the stops asset cannot be read; route end
                // stops then stay null.
                stopsMap = readCSVFileToMap(context, TicketingConstants.STOP);
            }
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;
            while ((nextLine = reader.readNext()) != null) {
            /* nextLine[] is an array of values from the line */
                if (intialize > 0) {
                    // Stage details are never parsed here, so routes in this map carry only their
                    // ids, aliases and end stops.
                    Object parsedObject = parseRow(dataBluePrint, nextLine, stopsMap, false);
                    dataMap.put(nextLine[0], parsedObject);
                }

                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            // A read error is only printed. The rows mapped so far are still returned, and an
            // asset that fails to open gives an empty map rather than null.
            e.printStackTrace();
        }
        return dataMap;
    }

    // Reads rows the same way as readCSVFileToMap but keeps every row in file order, so rows
    // sharing a first column are all kept.
    public List<?> readCSVFileToList(Context context, int dataBluePrint) {
        AssetManager assetManager;
        List<Object> dataList = new ArrayList<>();
        Map<String, ?> stopsMap = null;
        InputStream inputStream;

        try {
            assetManager = context.getAssets();
            String fileName = fileName(dataBluePrint, true);
            if (fileName == null) {
                return dataList;
            }
            if (dataBluePrint == TicketingConstants.ROUTE) {
                // Stops are read first so route rows can resolve their end stops.
                stopsMap = readCSVFileToMap(context, TicketingConstants.STOP);
            }
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;

            while ((nextLine = reader.readNext()) != null) {
            /* nextLine[] is an array of values from the line */
                if (intialize > 0) {
                    Object parsedObject = parseRow(dataBluePrint, nextLine, stopsMap, false);
                    dataList.add(parsedObject);
                }

                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    // Scans the routes file for the first row whose id equals routeId and returns it fully parsed,
    // stop list included. It returns null when no row matches or a read error occurs. The whole
    // stops file is read before the scan so stage stops can be matched to their Stop records.
    public Route getRouteWithStops(Context context, String routeId) {

        AssetManager assetManager;
        Map<String, ?> stopsMap = readCSVFileToMap(context, TicketingConstants.STOP);
        InputStream inputStream;

        try {
            assetManager = context.getAssets();
            // No null check is needed because ROUTE always maps to a file name.
            String fileName = fileName(TicketingConstants.ROUTE, true);
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;
            while ((nextLine = reader.readNext()) != null) {
            /* nextLine[] is an array of values from the line */
                if (intialize > 0) {
                    if (nextLine[0].equals(routeId)) {
                        Route foundRoute = (Route) parseRow(2, nextLine, stopsMap, true);
                        // The reader and stream are closed here because the closing calls after
                        // the loop do not run on this early return.
                        reader.close();
                        inputStream.close();
                        return foundRoute;
                    }
                }
                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Scans the stops file for the first row whose column 0 equals stopId and returns the parsed
    // Stop, or null when none matches or reading fails. Each call reopens and rereads the whole
    // asset.
    public Stop getStopFromStopId(Context context, String stopId) {

        AssetManager assetManager;
        InputStream inputStream;

        try {
            assetManager = context.getAssets();
            String fileName = fileName(TicketingConstants.STOP, true);
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;
            while ((nextLine = reader.readNext()) != null) {
            /* nextLine[] is an array of values from the line */
                if (intialize > 0) {
                    if (nextLine[0].equals(stopId)) {
                        Stop foundStop = (Stop) parseRow(3, nextLine, null, true);
                        reader.close();
                        inputStream.close();
                        return foundStop;
                    }
                }
                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns the stop list of the first route whose id equals routeId, in stage order. It returns
    // an empty list when no row matches or the asset cannot be read.
    public List<IStop> getRouteDetails(Context context, String routeId) {

        AssetManager assetManager;
        Map<String, ?> stopsMap = readCSVFileToMap(context, TicketingConstants.STOP);
        List<IStop> preStopList = new ArrayList<>();
        InputStream inputStream;

        try {
            assetManager = context.getAssets();
            String fileName = fileName(TicketingConstants.ROUTE, true);
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;
            while ((nextLine = reader.readNext()) != null) {
            /* nextLine[] is an array of values from the line */
                if (intialize > 0) {
                    if (nextLine[0].equals(routeId)) {
                        Route route = (Route) parseRow(2, nextLine, stopsMap, true);
                        preStopList.addAll(route.getStops());
                        // sort by stage number
                        Collections.sort(preStopList, new IStop.StageNumberComparator());
                        // Stops at the first match, so later rows with the same id are ignored.
                        break;
                    }
                }
                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return preStopList;
    }

    // Builds every route with its end stops and a light stop list for searching between two stops.
    // Unlike parseRow, it reads only the stopSeq and stageNumber sections, so each stop carries
    // just its id and stage number.
    public List<Route> getAllRoutesForAToBSearch(Context context) {

        AssetManager assetManager;
        Map<String, ?> stopsMap = readCSVFileToMap(context, TicketingConstants.STOP);
        List<Route> routesList = new ArrayList<>();
        InputStream inputStream;

        try {
            assetManager = context.getAssets();
            String fileName = fileName(TicketingConstants.ROUTE, true);
            if (fileName == null) {
                return routesList;
            }
            inputStream = assetManager.open(fileName + ".csv");
            InputStreamReader inputStreamReader = new InputStreamReader(
                inputStream);

            CSVReader reader = new CSVReader(inputStreamReader);
            String[] nextLine;
            int intialize = 0;

            while ((nextLine = reader.readNext()) != null) {
                /* nextLine[] is an array of values from the line */
                if (intialize > 0) {

                    // Uses the same id, alias and end-stop columns as the ROUTE case of parseRow.
                    Route route = new Route();
                    route.setRouteId(nextLine[0]);

                    if (nextLine[1] != null && nextLine[1].length() > 0) {
                        route.setAliasName(nextLine[1]);
                    } else {
                        route.setAliasName(nextLine[0]);
                    }

                    if (stopsMap != null) {
                        route.setFromStop((Stop) stopsMap.get(nextLine[2]));
                        route.setToStop((Stop) stopsMap.get(nextLine[3]));
                    }

                    List<IStop> stops = new ArrayList<>();

                    boolean getStopsId = false;
                    boolean getStageNumber = false;
                    int stopsCoun = 0;
                    int stagesCount = 0;

                    // read stop ids and stage numbers from position 4 until
                    // stageSeqNumber
                    for (int i = 4; i < nextLine.length; i++) {

                        String stopData = nextLine[i];

                        if (stopData.equals("stopSeq")) {
                            getStopsId = true;
                        }

                        if (stopData.equals("stageNumber")) {
                            getStopsId = false;
                            getStageNumber = true;
                        }

                        if (stopData.equals("stageSeqNumber")) {
                            // Leaves the row at "stageSeqNumber", so stage sequence, stage flags
                            // and kms are never parsed here.
                            break;
                        }

                        if (stopData.equals("stopSeq")
                                || stopData.equals("stageNumber")) {
                            continue;
                        }

                        if (getStopsId) {
                            // A bare Stop holding only the id is used even when stopsMap has the
                            // full record for it.
                            Stop stopEntry = new Stop();
                            stopEntry.setBusStopsId(stopData);
                            stops.add(stopsCoun, stopEntry);
                            stopsCoun++;
                        }
                        if (getStageNumber) {
                            // The nth stage number goes to the nth stop id; more stage numbers
                            // than ids throw IndexOutOfBoundsException.
                            stops.get(stagesCount).setStageNumber(
                                Integer.parseInt(stopData));
                            stagesCount++;
                        }
                    }
                    // sort by stage number
                    Collections.sort(stops, new IStop.StageNumberComparator());
                    route.setStops(stops);
                    routesList.add(route);
                }
                intialize++;
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return routesList;
    }
}
