/*
 * Loads station and stage data from JSON assets and computes fares from a stored fare table. The
 * loadJSONFromAsset overloads read a whole asset into one string for the getStationDetails
 * overloads, which build a StationInfoHolder holding a total stage count and one StationInfo per
 * array element. getFare uses TripEntryActivity's cached fare matrix or, without one, the
 * "fare_details" preference, and indexes it by stage. Route numbers and ticket count limits come
 * from resource arrays. Read and JSON errors are logged and give null rather than being thrown.
 */
package com.lanneno.agency.nmmt.ticketing.utility;

import android.content.Context;

import com.lanneno.R;
import com.lanneno.agency.nmmt.model.FareInfo;
import com.lanneno.agency.nmmt.model.StationInfo;
import com.lanneno.agency.nmmt.model.StationInfoHolder;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.agency.nmmt.ui.TripEntryActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationDetailsUtils {
    /**
     * readLine drops line breaks, so lines are joined with no separator; that only works while no
     * JSON token spans two lines. Any failure, such as a missing asset, returns null.
     */
    static String loadJSONFromAsset(Context context) {
        String json = new String("");
        try {


            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("stage_details.json")));
            String temp;
            while ((temp = bufferedReader.readLine()) != null)
                json += temp;
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Spaces are stripped before ".json" is appended, so " 12 A " opens "12A.json". A null
     * routeNum throws inside the try and so also yields null.
     */
    static String loadJSONFromAsset(Context context, String routeNum) {
        String json = new String("");
        try {
            routeNum = routeNum.trim();
            routeNum = routeNum.replace(" ", "");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(routeNum+".json")));
            String temp;
            while ((temp = bufferedReader.readLine()) != null)
                json += temp;
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * The stage count comes from the last element's "routes" string: the second comma piece is
     * taken and, if it holds a colon, the text after the first colon. For example "a,b:12" becomes
     * "b:12" and then 12. A non-numeric result throws NumberFormatException, which is not caught
     * here.
     */
    public static StationInfoHolder getStationDetails(Context context) {

        String json = loadJSONFromAsset(context);
        StationInfoHolder stationInfoHolder = null;
        try {

            JSONArray jarray = new JSONArray(json);
            JSONObject jobject = jarray.getJSONObject(jarray.length() - 1);
            String stageDetails = jobject.getString("routes");
            stageDetails = stageDetails.split(",")[1];
            String detailsArray[] = stageDetails.split(":");
            if (detailsArray.length>1)
                stageDetails=detailsArray[1];
            else
                stageDetails = detailsArray[0];
            int numStages = Integer.parseInt(stageDetails);

            stationInfoHolder = new StationInfoHolder();
            stationInfoHolder.setTotalStages(numStages);
            ArrayList<StationInfo> stationInfoList = new ArrayList<StationInfo>();
            // Each element, the last included, must have id, route, name, stage and is_stage, or
            // the whole call returns null.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject stationInfoJSON = jarray.getJSONObject(i);
                StationInfo station = new StationInfo(stationInfoJSON.getInt("id"), stationInfoJSON.getString("route"), stationInfoJSON.getString("name"), stationInfoJSON.getInt("stage"), stationInfoJSON.getInt("is_stage"));
                stationInfoList.add(station);
            }
            stationInfoHolder.setStationInfo(stationInfoList);


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return stationInfoHolder;
    }

    /**
     * Unlike the overload above, this one checks for a missing asset, reads the count from the
     * last element's "stage", and numbers stations 1, 2, 3 by position instead of reading an id.
     */
    public static StationInfoHolder getStationDetails(Context context, String routeNum) {

        String json = loadJSONFromAsset(context, routeNum);
        if (json == null) {
            return null;
        }
        StationInfoHolder stationInfoHolder = null;
        try {
            JSONArray jarray = new JSONArray(json);
            JSONObject jobject = jarray.getJSONObject(jarray.length() - 1);
            int numStages = Integer.parseInt(jobject.getString("stage"));
            stationInfoHolder = new StationInfoHolder();
            stationInfoHolder.setTotalStages(numStages);
            ArrayList<StationInfo> stationInfoList = new ArrayList<StationInfo>();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject stationInfoJSON = jarray.getJSONObject(i);
                StationInfo station = new StationInfo(i + 1, stationInfoJSON.getString("route"), stationInfoJSON.getString("name"), stationInfoJSON.getInt("stage"), stationInfoJSON.getInt("is_stage"));
                stationInfoList.add(station);
            }
            stationInfoHolder.setStationInfo(stationInfoList);


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return stationInfoHolder;
    }

    /**
     * Copies the resource array into a list that callers can modify.
     */
    public static ArrayList<String> getRouteList(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        String[] routeNumbers = context.getResources().getStringArray(R.array.route_num_details);
        for (int i = 0; i < routeNumbers.length; i++) {
            list.add(routeNumbers[i]);
        }
        return list;
    }

    public static ArrayList<Integer> getMaxTicketCountList(Context context) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        int[] maxTicketCounts = context.getResources().getIntArray(R.array.ticket_num_details);
        for (int i = 0; i < maxTicketCounts.length; i++) {
            list.add(maxTicketCounts[i]);
        }
        return list;
    }

    public static FareInfo getFare(Context context, int stage1, int stage2, StationInfo station1, StationInfo station2) {
        // Returns null when either stage is 0, no fare table is available, or a stage is beyond
        // the highest one in the table.
        FareInfo fareInfo = null;

        if (stage1 == 0 || stage2 == 0) {
            return null;
        }

        try {
            fareInfo = new FareInfo();

            String strFareDetails = "";
            JSONArray fareDetails = null;
            if (TripEntryActivity.getCachedFareInfo()==null){
                strFareDetails = SharedPreferenceConnector.readString(context, "fare_details", null);
                if (strFareDetails == null) {
                    return null;
                }
                fareDetails = new JSONArray(strFareDetails);
            }
            else{
                fareDetails = TripEntryActivity.getCachedFareInfo();
            }


            // Cell [0][0] holds the highest stage number; that number is also the column where
            // each stage row keeps its stage name.
            int maxTicketIndex = (fareDetails.getJSONArray(0)).getInt(0);
            int direction = 0;

            if (stage1 > maxTicketIndex || stage2 > maxTicketIndex) {
                return null;
            }

            // Travel direction comes from station ids: a higher source id means direction 2, and
            // equal ids count as direction 1.
            if (station1.getId() > station2.getId()) {
                direction = 2;
            } else {
                direction = 1;
            }

            // A destination that is not itself a stage counts as the next stage in the direction of travel
            if (direction == 1 && station2.getIsStage() == 0) {
                stage2 += 1;
            } else if (direction == 2 && station1.getIsStage() == 0) {
                stage1 += 1;
            }

            // The stored stages keep travel order; the swap below changes only the local lookup.
            // Example: station ids 3 and 7, stages 2 and 4, with the destination not a stage,
            // gives from 2 and to 5.
            fareInfo.setFromStage(stage1);
            fareInfo.setToStage(stage2);

            // Names are optional: if a lookup fails the names stay unset and the fare is still
            // computed.
            try {
                fareInfo.setFromStageName(fareDetails.getJSONArray(stage1).getString(maxTicketIndex));
                fareInfo.setToStageName(fareDetails.getJSONArray(stage2).getString(maxTicketIndex));
            } catch (Exception e) {

            }

            // Putting the lower stage first makes the fare the same in both directions; stages 5
            // and 2 read row 2, column 4.
            if (stage1 > stage2) {
                int tempStage = stage1;
                stage1 = stage2;
                stage2 = tempStage;
            }
            // Fare table row is the lower stage, column is the higher stage minus one
            fareInfo.setFare(Double.parseDouble((fareDetails.getJSONArray(stage1)).getString(stage2 - 1)));
            return fareInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same line-joining read as loadJSONFromAsset, but it opens the given asset path unchanged and
     * returns null on any failure.
     */
    public static String loadJSON(Context context, String route) {
        String json = new String("");

        try {


            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(route)));
            String temp;
            while ((temp = bufferedReader.readLine()) != null)
                json += temp;
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        return json;
    }
}
