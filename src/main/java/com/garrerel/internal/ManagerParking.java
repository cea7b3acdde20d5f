/*
 * Shows parking spots as Google Map markers and drives the network calls that fetch them, send
 * parking reports and report parking issues. A filter request is built with defaults, either
 * through loadDefaultParkingData or on first use by the location-refresh and filter-append paths,
 * and is then updated and passed to requestParkingData. requestParkingData starts
 * GetNearbyParkingDetailsAsync only when the filter flag, the since-id or the rounded location
 * differs from the last request sent. Async results come back through onResponseReceived, which
 * may show a toast and then forwards the response and loading events to the callback given at
 * construction. Markers placed by addParkingMarkers are tracked in parkingMarkers so
 * removeAllParkingMarkers can take them off the map.
 */
package com.garrerel.internal;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrerel.R;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.manager.common.AddParkingReportAsync;
import com.garrerel.manager.common.GetNearbyParkingDetailsAsync;
import com.garrerel.manager.common.ReportParkingIssueAsync;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_MAP_MARKER;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TRF_PARKING_REQUEST;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.ParkingEnums;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class ManagerParking implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, IResponseCallback {
    Context _context;
    IResponseCallback _callback;
    /**
     * Every marker this class has placed on the map; addParkingMarkers appends to it and
     * removeAllParkingMarkers empties it.
     */
    private ArrayList<TRF_MAP_MARKER> parkingMarkers;


    private GoogleMap map;
    GoogleMap.OnInfoWindowClickListener _onInfoWindowClickListener;


    /**
     * Copied into the filter only when loadDefaultParkingData builds it, so a value set by
     * loadNextParkingData reaches a request only when the defaults are built again.
     */
    private int _sinceId = 0;
    private int _numberOfRecordsPerRequest = 10;
    /**
     * Null until loadDefaultParkingData runs; the refresh and append paths build it on demand
     * before writing to it.
     */
    TRF_PARKING_REQUEST filterRequest;
    GetNearbyParkingDetailsAsync getNearbyParking;


    /**
     * When a map is given, registers this object as the map's info-window click listener; with a
     * null map, the marker methods return without doing anything.
     */
    public ManagerParking(GoogleMap map, Context s, IResponseCallback callback) {
        this._context = s;
        this._callback = callback;
        this.map = map;
        if (this.map != null) {
            this.map.setOnInfoWindowClickListener(this);

        }

        parkingMarkers = new ArrayList<>();
    }

    int _zoomLevel = 0;
    /**
     * These hold the since-id and rounded coordinates the latest request was sent with, and
     * requestParkingData compares against them to skip repeats. filterChanged forces the next
     * request through even when they match.
     */
    int lastSinceId = 0;
    double lastLat = 0;
    double lastLng = 0;
    boolean filterChanged = false;


    public static void enableParking(Context context) {
        SharedPreferenceConnector.writeBoolean(context, SharedPreferenceConnector.IS_PARKING_FEATURE_ENABLED, true);
    }

    public static boolean isParkingEnabled(Context context) {
        return SharedPreferenceConnector.readBoolean(context, SharedPreferenceConnector.IS_PARKING_FEATURE_ENABLED, false);

    }

    public void setInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        this._onInfoWindowClickListener = listener;
    }


    /**
     * Places one marker per parking entry, with a no-parking or available pin, the parking name as
     * title and the distance as snippet. The new markers are appended to parkingMarkers only after
     * every entry has been placed, and any exception is swallowed.
     */
    public void addParkingMarkers(TrfLatLng latLng, ArrayList<TRF_PARKING> parking, final boolean shouldClearMarkers) {

        if (map == null) {
            return;
        }
        try {
            // With shouldClearMarkers false, the new markers accumulate alongside earlier ones.
            if (shouldClearMarkers) {
                removeAllParkingMarkers();
            }
            Marker trafficMarker;
            ArrayList<TRF_MAP_MARKER> parkings = new ArrayList<>();
            ArrayList<Marker> markers = new ArrayList<>();
            for (TRF_PARKING tParking : parking) {
                TRF_MAP_MARKER tmpMarker = new TRF_MAP_MARKER();
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(tParking.getPosition().getLocation().getLat(),
                        tParking.getPosition().getLocation().getLng()));
                options.title(tParking.getParkingName());
                if (tParking.isNoParking()) {
                    options.icon(BitmapDescriptorFactory.
                            fromResource(R.drawable.ic_indicator_pin_parking_no_parking));
                } else
                    options.icon(BitmapDescriptorFactory.
                            fromResource(R.drawable.ic_indicator_pin_parking_available));
                trafficMarker = map.addMarker(options);
                trafficMarker.setSnippet(tParking.getDistance());
                markers.add(trafficMarker);
                tmpMarker.setMarker(trafficMarker);
                parkings.add(tmpMarker);
            }

            parkingMarkers.addAll(parkings);
        } catch (Exception ignored) {

        }
    }

    public void removeAllParkingMarkers() {
        if (map == null) {
            return;
        }
        try {
            if (parkingMarkers == null) {
                return;
            }
            // Removing through the iterator takes each marker off the map and out of the list in
            // the same pass without a ConcurrentModificationException.
            Iterator<TRF_MAP_MARKER> markersIterator = parkingMarkers.iterator();
            while (markersIterator.hasNext()) {
                Marker eventMarker = (Marker) markersIterator.next().getMarker();
                eventMarker.remove();
                markersIterator.remove();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds a new filter with ALL type, category and status, no-parking spots included and
     * sorting by distance. It uses the current _sinceId, a page size of 10 and _zoomLevel, then
     * replaces the held filter.
     */
    public void loadDefaultParkingData(TrfLatLng location) {
        TRF_PARKING_REQUEST filterRequest = new TRF_PARKING_REQUEST();
        ArrayList<ParkingEnums.ParkingType> parkingTypes = new ArrayList<>();
        parkingTypes.add(ParkingEnums.ParkingType.ALL);
        filterRequest.setLocation(location);
        filterRequest.setParkingType(parkingTypes);
        filterRequest.setNumberOfRecords(_numberOfRecordsPerRequest);
        filterRequest.setZoomLevel(_zoomLevel);
        ArrayList<ParkingEnums.ParkingCategory> categories = new ArrayList<>();
        categories.add(ParkingEnums.ParkingCategory.ALL);
        filterRequest.setCategory(categories);
        ArrayList<ParkingEnums.ParkingStatus> statuses = new ArrayList<>();
        statuses.add(ParkingEnums.ParkingStatus.ALL);
        filterRequest.setStatus(statuses);
        filterRequest.setNoParking(true);
        filterRequest.setSinceId(_sinceId);
        filterRequest.setSortBy(ParkingEnums.SortBy.DISTANCE);
        // The saved distance is text such as "2 KM"; removing " KM" leaves "2", which sets a bound
        // of 2.0. An empty value falls back to 1, and text that does not parse makes parseFloat
        // throw NumberFormatException out of this method.
        String savedDistanceFilter = SharedPreferenceConnector.readString(_context, SharedPreferenceConnector.PARKING_FILTER_SAVED_DETAILS_PARKING_DISTANCE, "");
        if (!savedDistanceFilter.equals("")) {
            filterRequest.setBound(Float.parseFloat(savedDistanceFilter.replace(" KM", "")));
        } else {
            filterRequest.setBound(1);//default distance is 1 km
        }
        this.filterRequest = filterRequest;
    }

    public static void shareParkingDetails(final Context context, String placeName) {
        String message = "Check out the parking lot available at " + placeName + ". " +
                "Get real-time parking information from Roadwise. Download the app http://roadwise.example/app";
        Utility.shareContents(context, message, false);
    }

    public void loadNextParkingData(int sinceId) {
        this._sinceId = sinceId;
    }

    /**
     * The status is set on the caller's parking object before sending. The async task reports back
     * to this class's onResponseReceived.
     */
    public void addParkingReport(TRF_PARKING parking, ParkingEnums.ParkingStatus parkingStatus) {
        parking.setStatusEnum(parkingStatus);
        String userId = GarrerelAccessProvider.getInstance().getUserIdString();
        new AddParkingReportAsync(userId, this).execute(parking);

    }

    public void reportParkingIssue(TRF_PARKING parking, String issueType) {
        String userId = GarrerelAccessProvider.getInstance().getUserIdString();
        new ReportParkingIssueAsync(issueType, userId, this).execute(parking);
    }

    /**
     * Builds the defaults on first use, then overwrites the since-id and location. The request is
     * still skipped if neither of them, nor the filter flag, differs from the last one sent.
     */
    public void refreshParkingDataOnLocationChange(TrfLatLng location, int sinceId) {
        if (this.filterRequest == null) {
            this.loadDefaultParkingData(location);
        }
        filterRequest.setSinceId(sinceId);
        filterRequest.setLocation(location);
        this.requestParkingData();
    }

    @Override
    public void onResponseReceived(TrfResponseHolder trfResponseHolder, TraffEnums.WEBMETHOD_DETAILS forWhichService) {
        // Failed responses are handled as follows. When offline and the service is not nearby
        // parking, nothing is shown. Otherwise, for other services, an isFailure response shows
        // its failure message. Every remaining failed case shows the success message when it is
        // non-null.
        if (!trfResponseHolder.isSuccess()) {
            if (trfResponseHolder.getNetworkState() != TraffEnums.NetworkState.CONNECTED &&
                    forWhichService != TraffEnums.WEBMETHOD_DETAILS.GET_NEARBY_PARKING) {
                Activity activity = (Activity) this._context;
            } else if (trfResponseHolder.isFailure()
                    && forWhichService != TraffEnums.WEBMETHOD_DETAILS.GET_NEARBY_PARKING) {
                Utility.showToastMessageToUser(this._context, trfResponseHolder.getFailureMessage());
            } else {
                if (trfResponseHolder.getSuccessMessage() != null) {
                    if (!trfResponseHolder.isSuccess()) {
                        Utility.showToastMessageToUser(this._context, trfResponseHolder.getSuccessMessage());
                    }
                }
            }
        } else {
            // Successful reports and issue reports show the server's success message. Successful
            // nearby-parking responses show nothing here and are only forwarded.
            switch (forWhichService) {
                case ADD_PARKING_REPORT:
                    if (trfResponseHolder != null && trfResponseHolder.isSuccess()) {
                        Utility.showToastMessageToUser(this._context, trfResponseHolder.getSuccessMessage());
                    }
                    break;
                case REPORT_PARKING_ISSUE:
                    if (trfResponseHolder != null && trfResponseHolder.isSuccess()) {
                        Utility.showToastMessageToUser(this._context, trfResponseHolder.getSuccessMessage());
                    }
                default:
                    break;
            }

        }
        // Every response, successful or not, reaches the outer callback after any toast.
        if (_callback != null) {
            _callback.onResponseReceived(trfResponseHolder, forWhichService);
        }
    }

    @Override
    public void onResponseReceived(JSONObject jsonObject, TraffEnums.WEBMETHOD_DETAILS forWhichService) {

    }

    @Override
    public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webmethod_details) {

        if (this._callback != null) {
            this._callback.ShowLoading(webmethod_details);
        }
    }

    @Override
    public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webmethod_details) {
        if (this._callback != null) {
            this._callback.HideLoading(webmethod_details);
        }

    }

    @Override
    public void UpdateProgress(int i) {

    }

    /**
     * Lets the next requestParkingData call go out even when the since-id and location are
     * unchanged; the flag is cleared once that request is sent.
     */
    public void filterChanged() {
        filterChanged = true;
    }

    void requestParkingData() {
        // coordinates are rounded to 6 decimals so tiny location jitter does not trigger a new request
        double lastLat = Double.parseDouble(String.format(Locale.US, "%.6f", filterRequest.getLocation().lat));
        double lastLng = Double.parseDouble(String.format(Locale.US, "%.6f", filterRequest.getLocation().lng));
        // For example, latitudes 12.97160041 and 12.97160049 both round to 12.971600. Moving
        // between them therefore sends nothing if the since-id and the filter flag are unchanged.
        if (filterChanged || filterRequest.getSinceId() != lastSinceId
                || this.lastLat != lastLat
                || this.lastLng != lastLng) {
            // The stored values are updated before the task starts, so an identical call made
            // right after is skipped even while the first request is still running.
            filterChanged = false;
            lastSinceId = filterRequest.getSinceId();
            this.lastLat = lastLat;
            this.lastLng = lastLng;
            getNearbyParking = new GetNearbyParkingDetailsAsync(this);
            getNearbyParking.execute(filterRequest);
        }
    }

    /**
     * Copies category, no-parking, type, bound and since-id onto the held filter, keeping its
     * location, status, sort and page size; null input is ignored. Changing only category, type,
     * bound or no-parking does not trigger a request by itself; filterChanged must be called
     * first, or the since-id must differ.
     */
    public void appendFilterRequest(TRF_PARKING_REQUEST filterRequest) {
        if (filterRequest != null) {
            if (this.filterRequest == null) {
                this.loadDefaultParkingData(GarrerelLocationProvider.lastKnownLocation.
                        toTRF_LATLNG());
            }
            this.filterRequest.setCategory(filterRequest.getCategory());
            this.filterRequest.setNoParking(filterRequest.isNoParking());
            this.filterRequest.setParkingType(filterRequest.getParkingType());
            this.filterRequest.setBound(filterRequest.getBound());
            this.filterRequest.setSinceId(filterRequest.getSinceId());
            this.requestParkingData();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default marker click behaviour in place.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicks are dropped when no listener has been set through setInfoWindowClickListener.
        if (_onInfoWindowClickListener != null) {
            _onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
