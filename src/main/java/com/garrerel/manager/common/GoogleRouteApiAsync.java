/*
 * Asks the Google route service for routes between two points and turns each returned route into a
 * TRFRoute. doInBackground first repairs the input route in place, geocoding missing coordinates
 * and reverse-looking-up missing names. It then calls GoogleRouteApiWS and parses the JSON with
 * GoogleRouteApiParser, building one TRFRoute per parsed route. onPostExecute stores the list in
 * Utility.routeList and reports it through IResponseCallback, bracketed by ShowLoading and
 * HideLoading for GOOGLE_ROUTE.
 */
package com.garrerel.manager.common;

import android.content.Context;
import android.os.AsyncTask;

import com.garrerel.common.logging.TRFLog;
import com.garrerel.manager.common.parsers.GoogleRouteApiParser;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRF_GOOGLE_LEGS;
import com.garrerel.model.TRF_GOOGLE_ROUTE;
import com.garrerel.model.TRF_GOOGLE_STEPS;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.utils.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoogleRouteApiAsync extends AsyncTask<TRFRoute, Integer, ArrayList<TRFRoute>> {
    boolean _saveRouteInDB=false;
    /**
     * Same object as params[0], so the repairs made below through params[0] are what the result
     * items copy.
     */
    private TRFRoute route;
    IResponseCallback _callback;
    private Context _context;
    public GoogleRouteApiAsync(IResponseCallback responseCallback, Context context) {

        _callback = responseCallback;
        this._context = context;
    }
    @Override
    protected void onPreExecute() {
        if (_callback != null){
            _callback.ShowLoading(TraffEnums.WEBMETHOD_DETAILS.GOOGLE_ROUTE);
        }
        TRFLog.d("","onPreExecute") ;
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected ArrayList<TRFRoute> doInBackground(TRFRoute... params)
    {

        try
        {

            route=params[0];

            /*If a point has no usable coordinates, geocode it; if it has no name,
            * look up its address from the coordinates.
            * */
            if(params[0].starting_point.getLatLng()==null
                    ||params[0].starting_point.getLatLng().lat==0
                    ||params[0].starting_point.getLatLng().lng==0
                    ){
                // A coordinate of exactly 0 in either axis counts as missing; if geocoding returns
                // null the original point is kept.
                TrfPoi obj = PlacesAutoCompleteAdapterAndParser.GeoCoding(params[0].starting_point);
                if(obj!=null){
                    params[0].starting_point=obj;
                }
            }
            // Runs after geocoding so the reverse lookup uses the replaced point's coordinates; a
            // null lookup leaves the name unset.
            if(params[0].starting_point.getName()==null||params[0].starting_point.getName().equals("")){
                TrfPoi obj = params[0].starting_point;
                String prefixStart = Utility.getAddressFromGeoCordinatesOverHttp(_context,obj.getLatLng(), false);
                if (prefixStart != null) {
                    params[0].starting_point.setName(prefixStart);
                }
            }



            // The destination gets the same two repairs as the start, in the same order.
            if(params[0].destination_point.getLatLng()==null
                    ||params[0].destination_point.getLatLng().lat==0
                    ||params[0].destination_point.getLatLng().lng==0
                    ){
                TrfPoi obj = PlacesAutoCompleteAdapterAndParser.GeoCoding(params[0].destination_point);
                if(obj!=null){
                    params[0].destination_point=obj;
                }
            }
            if(params[0].destination_point.getName()==null||params[0].destination_point.getName().equals("")){
                TrfPoi obj = params[0].destination_point;
                String prefixStart = Utility.getAddressFromGeoCordinatesOverHttp(_context,obj.getLatLng(), false);
                if (prefixStart != null) {
                    params[0].destination_point.setName(prefixStart);
                }
            }
            // A null stream skips parsing and the method returns null, as it does on any
            // exception.
            InputStream ipStream = new GoogleRouteApiWS(params[0]).invokeWebService(_context);
            if (ipStream != null) {
                String response = Utility.convertStreamToString(ipStream);
                JSONObject json = new JSONObject(response);
                List<TRF_GOOGLE_ROUTE> list =new GoogleRouteApiParser().parse(json);
                // An empty list, not null, is returned when the parser yields null.
                ArrayList<TRFRoute> _trRouteList=new ArrayList<>();
                 if(list!=null){
                     for(int i=0;i<list.size();i++){
                         TRFRoute item= new TRFRoute();
                         // Endpoints are shared by reference with the input route, so every item
                         // and the input hold the same TrfPoi objects.
                         item.starting_point=route.starting_point;
                         item.startTag=route.startTag;
                         item.destination_point=route.destination_point;
                         item.destinationTag=route.destinationTag;
                         item.destination_point.setName(route.destination_point.getName());
                         item.city_latlng=route.city_latlng;
                         item.routeName=route.routeName;
                         // For example, a summary of "Ring Road" gives "via Ring Road".
                         item.via_road="via "+list.get(i).summary;

                         TRF_GOOGLE_LEGS subItem=new TRF_GOOGLE_LEGS();
                         subItem.distance=list.get(i).legs.distance;
                         subItem.duration=list.get(i).legs.duration;

                         item.time_to_travel=subItem.duration;
                         item.route_distance=subItem.distance;

                         subItem.steps=list.get(i).legs.steps;
                         TRF_GOOGLE_STEPS subItem_2=new TRF_GOOGLE_STEPS();
                         // tempList gathers polyline points across all steps of this route, and
                         // each step rebuilds the way-point array from it, so after the loop it
                         // holds every step's points in order; steps with 3 and 4 points give 7.
                         List<TrfLatLng> tempList=new ArrayList<TrfLatLng>();
                         // One direction string per step, in step order.
                         item.directions=new ArrayList<String>();
                         for(int j=0;j<subItem.steps.size();j++){
                             subItem_2.htmlInstruction=subItem.steps.get(j).htmlInstruction;
                             item.directions.add(subItem_2.htmlInstruction);

                             subItem_2.polylinePoints=subItem.steps.get(j).polylinePoints;
                             subItem_2.polyline=subItem.steps.get(j).polyline;
                             tempList.addAll(subItem_2.polylinePoints);
                             item.setWay_points(convertPolylineListToArrary(tempList));
                             // Overwritten on each step, so the item ends with the last step's
                             // polyline string; a route with no steps leaves both this and the way
                             // points unset.
                             item.setStrWayPoints(subItem_2.polyline);
                         }
                         _trRouteList.add(item);
                     }
                 }
                return _trRouteList;
            }
        }
        catch (Exception ex)
        {
             ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<TRFRoute> list) {
       // Assigned even when list is null, replacing any earlier routes.
       Utility.routeList = list;
        if (_callback != null) {
            TrfResponseHolder holder = new TrfResponseHolder();
            holder.setData(list);
            // CONNECTED is set only for a non-null result; otherwise the holder keeps whatever
            // default it has.
            if(list!=null)
            holder.setNetworkState(TraffEnums.NetworkState.CONNECTED);
            // HideLoading precedes delivery, and nothing is reported when no callback was given.
            _callback.HideLoading(TraffEnums.WEBMETHOD_DETAILS.GOOGLE_ROUTE);
            _callback.onResponseReceived(holder,TraffEnums.WEBMETHOD_DETAILS.GOOGLE_ROUTE);
        }
    }

    /**
     * Copies the list into an array of the same length, in order; an empty list gives a
     * zero-length array.
     */
    public TrfLatLng[] convertPolylineListToArrary (List<TrfLatLng> tempList) {

        TrfLatLng[] way_points =new TrfLatLng[tempList.size()];

        for(int g=0;g<tempList.size();g++){
            way_points[g]=tempList.get(g);
        }
        return way_points;
    }
}
