/*
 * Draws traffic data and routes on a Google map and keeps that drawing in step with where the
 * camera is. Each camera change at zoom 9.99 or more goes through GetTrafficOnScroll, which waits
 * one second and then runs PostGetTrafficOnScroll. That step either turns on the map's own traffic
 * layer or, when TrfCity.checkIfSupported accepts the center, sends a MAPDATA request through
 * VolleyWSInvoker. The JSON answer comes back to onResponseReceived, is parsed into TRFPolyline
 * models and drawn by OnTrafficDataWithClassReceived and add_polylines, which record every drawn
 * line in allPolylines. A header view inflated on request shows loading, no-internet or retry
 * states after a three-second delay. Separate methods add and remove route markers and route lines
 * and decode encoded polyline strings.
 */
package com.garrerel.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.garrerel.R;
import com.garrerel.manager.common.ErrorListener;
import com.garrerel.manager.common.ResponseListener;
import com.garrerel.manager.common.VolleyWSInvoker;
import com.garrerel.manager.common.parsers.MapDataWithClassParser;
import com.garrerel.manager.common.urlcreators.GetMapDataWithClassUrlCreator;
import com.garrerel.manager.interfaces.IErrorHandler;
import com.garrerel.manager.interfaces.IMapUtils;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.manager.interfaces.OnMapLoaderStateChange;
import com.garrerel.model.PolylineSize;
import com.garrerel.model.TRFMapPolyline;
import com.garrerel.model.TRFPolyline;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRF_BOUNDS;
import com.garrerel.model.TRF_MAP_ROUTE;
import com.garrerel.model.TrfCity;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.model.request.MapDataWithClassRequest;
import com.garrerel.ui.MapFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Registered by its constructors as the map's camera-change and marker-click listener. It also
 * receives Volley success callbacks through IResponseCallback and failure callbacks through
 * IErrorHandler. It is the click listener for the loader header.
 */
public class TRFMapUtil implements View.OnClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, IErrorHandler, IMapUtils, IResponseCallback
{

	public static final String	FROM		= "DEFAULT MAP";
	private static final String	MAPDATA		= "MAPDATA";
	/**
	 * Stroke width and colour shared by both add_route_to_map variants.
	 */
	public final static int		route_width	= 10;

	public final static int		route_color	= Color.GRAY;
	public TrfLatLng			CurrentCenteredLocation;
	ProgressBar					pbLoadingTraffic;

	RelativeLayout				rlMapHeader;
	TextView					tvLoadingInfoText;
	View						viewLoader;
	Activity					_activity;

	/**
	 * Traffic is fetched and drawn only at this zoom or closer. Zoom 10 qualifies, and 9.5 removes
	 * every traffic line.
	 */
	final static float			MIN_ZOOM_LEVEL_SUPPORTED	= 9.99f;

	final static float			polyline_width				= 4f;

	final static String			ZOOM_LEVEL_EXCEED_MESSEAGE	= "Traffic information is not visible beyond this zoom-level";

	boolean						IS_ZOOM_LEVEL_MESSEAGE_DISPLAYED;
	GoogleMap					map							= null;
	Timer						timerTrafficLoader;
	TimerTask					taskTrafficLoader;
	GoogleMap.OnCameraChangeListener _onCameraChangeListener;
	private MapEventManager			eventManager;
	MapEventManager					mapEventManager;

	/**
	 * Milliseconds a LOADING, NO_INTENET or RETRY header waits before it appears. A state change
	 * to NONE within that time means the header is never shown.
	 */
	static final int			DELAY_IN_SHOWING_LOADER		= 3000;
	private boolean				_isTrafficDataEnabled		= true;

	public TrfLatLng LastCenteredLocation = null;

	private MapFrameLayout	_mapFrameLayout;

	private boolean			_isAllowedToCenterMapOnLocationChange;

	/**
	 * Stored as the tag of rlMapHeader, so that onClick can tell which state the header is
	 * showing.
	 */
	private enum LoadingState
	{
		NONE, NO_INTENET, LOADING, RETRY
	};

	/**
	 * Set only by toggleLoadingInfo. While false, showLoadingBar ignores every state change.
	 */
	private boolean	_isLoadingRequired;

	OnMapLoaderStateChange	_onMapLoaderStateChange;

	/**
	 * Needs a non-null Activity because InitDefaultLocation and, later, the inflater and UI-thread
	 * posting use it. If Map is null, no listeners are registered and map stays null. Otherwise
	 * the camera starts on the provider's last known location at zoom 15.
	 */
	public TRFMapUtil (GoogleMap Map, Activity activity)
	{
		if (Map != null)
		{
			GarrerelLocationProvider.InitDefaultLocation (activity);
			this.map = Map;
			this.map.getUiSettings ().setZoomControlsEnabled (false);
			this.map.getUiSettings ().setMyLocationButtonEnabled (false);
			this.map.getUiSettings ().setCompassEnabled (false);
			this.map.getUiSettings ().setMapToolbarEnabled (false);
			this.map.setMyLocationEnabled (true);
			this.map.setOnCameraChangeListener (this);
			this.map.setOnMarkerClickListener (this);
			// Default center is nearby location
			setCenter (GarrerelLocationProvider.lastKnownLocation
					.toLatLng ());
		}
		_activity = activity;
	}

	/**
	 * Same setup as the other constructor, but the camera starts at the given center at zoom 15.
	 */
	public TRFMapUtil (GoogleMap Map, Activity activity, LatLng center)
	{
		if (Map != null)
		{
			GarrerelLocationProvider.InitDefaultLocation (activity);
			this.map = Map;

			this.map.getUiSettings ().setZoomControlsEnabled (false);
			this.map.getUiSettings ().setMyLocationButtonEnabled (false);
			this.map.getUiSettings ().setCompassEnabled (false);
			this.map.getUiSettings ().setMapToolbarEnabled (false);
			this.map.setMyLocationEnabled (true);
			this.map.setOnCameraChangeListener (this);
			this.map.setOnMarkerClickListener (this);
			setCenter (center);
		}
		_activity = activity;
	}

	public void setMapFrameLayout (MapFrameLayout mapFrameLayout)
	{
		_mapFrameLayout = mapFrameLayout;
	}

	/**
	 * Jumps without animation and always resets zoom to 15. There is no null check, so map must
	 * have been set by the constructor.
	 */
	public void setCenter (LatLng center)
	{
		CameraPosition cameraPosition = new CameraPosition.Builder ()
				.target (center).zoom (15).build ();

		map.moveCamera (CameraUpdateFactory
				.newCameraPosition (cameraPosition));
	}

	/**
	 * Keeps the current target and only animates the zoom. Any failure is swallowed, so the camera
	 * simply stays where it is.
	 */
	public void zoomToLevel (int zoomLevel)
	{
		if (map != null)
			try
			{
				CameraPosition cameraPosition = new CameraPosition.Builder ()
						.target (map.getCameraPosition ().target)
						.zoom (zoomLevel).build ();

				map.animateCamera (CameraUpdateFactory
						.newCameraPosition (cameraPosition));
			}
			catch (Exception e)
			{
			}
	}

	public void setOnLoaderStateChangeListener (OnMapLoaderStateChange _onMapLoaderStateChange)
	{
		this._onMapLoaderStateChange = _onMapLoaderStateChange;
	}

	/**
	 * Inflates the header only once, because a non-null viewLoader blocks later calls.
	 * setMapFrameLayout must therefore be called before the first toggleLoadingInfo, or the header
	 * is built but never attached.
	 */
	void appendInfoHeader ()
	{
		if (viewLoader == null)
		{
			LayoutInflater inflater = (LayoutInflater) _activity
					.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			viewLoader = inflater.inflate (R.layout.layout_map_header, null, false);
			tvLoadingInfoText = (TextView) viewLoader.findViewById (R.id.tvInfoMsg);
			pbLoadingTraffic = (ProgressBar) viewLoader
					.findViewById (R.id.pbLoadingTrafficData);

			rlMapHeader = (RelativeLayout) viewLoader.findViewById (R.id.rlMapHeader);

			// Starts hidden; only the timer in toggleLoadingBar or a state change makes it
			// visible.
			rlMapHeader.setVisibility (View.GONE);

			rlMapHeader.setOnClickListener (this);

			tvLoadingInfoText.setText (R.string.traffic_loader_info_loading);

			// Index getChildCount() appends the header after every existing child, so it is drawn
			// above the map.
			if (_mapFrameLayout != null)
				_mapFrameLayout.addView (viewLoader, _mapFrameLayout.getChildCount ());
		}
	}

	/**
	 * Does nothing until toggleLoadingInfo(true) has run and the header exists. The tag is written
	 * before the switch so that onClick sees the latest state. RETRY changes colours only and
	 * leaves the text from the previous state.
	 */
	private void showLoadingBar (LoadingState state)
	{
		if (_isLoadingRequired && viewLoader != null)
		{
			rlMapHeader.setTag (state);
			switch (state)
			{
			case NONE:
				toggleLoadingBar (false);
				break;
			case LOADING:
				toggleLoadingBar (true);
				rlMapHeader.setBackgroundColor (_activity.getResources ().getColor
						(R.color.color_grey_20_holo));
				pbLoadingTraffic.setVisibility (View.VISIBLE);
				tvLoadingInfoText
						.setText (R.string.traffic_loader_info_loading);
				tvLoadingInfoText.setTextColor (_activity.getResources ()
						.getColor (R.color.white));
				break;

			case NO_INTENET:
				toggleLoadingBar (true);
				rlMapHeader.setBackgroundColor (_activity.getResources ().getColor
						(R.color.color_grey_20_holo));
				pbLoadingTraffic.setVisibility (View.GONE);
				tvLoadingInfoText
						.setText (R.string.traffic_loader_info_no_internet);
				tvLoadingInfoText.setTextColor (_activity.getResources ()
						.getColor (R.color.white));
				break;
			case RETRY:
				toggleLoadingBar (true);
				rlMapHeader.setBackgroundColor (_activity.getResources ().getColor
						(R.color.color_brand));
				pbLoadingTraffic.setVisibility (View.GONE);
				tvLoadingInfoText.setTextColor (_activity.getResources ()
						.getColor (R.color.color_grey_20));
				break;
			}
		}

	}

	/**
	 * Visible means the header is shown after DELAY_IN_SHOWING_LOADER. Hidden means any pending
	 * show is cancelled, the header is hidden at once and LoaderInvisible is reported.
	 */
	void toggleLoadingBar (boolean isVisible)
	{
		if (rlMapHeader != null)
			if (isVisible)
			{
				try
				{
					// A cancelled java.util.Timer cannot schedule again, so each show cancels the
					// old timer and builds a fresh one. Only the latest request then counts toward
					// the delay.
					if (timerTrafficLoader != null)
					{
						timerTrafficLoader.cancel ();
						timerTrafficLoader.purge ();
					}
				}
				catch (Exception ex)
				{
				}
				finally
				{
					taskTrafficLoader = new TimerTask ()
					{

						@Override
						public void run ()
						{
							// TimerTask runs on the timer's background thread, and the view can
							// only be changed on the UI thread.
							_activity.runOnUiThread (new Runnable ()
							{

								@Override
								public void run ()
								{
									rlMapHeader.setVisibility (View.VISIBLE);
									if (_onMapLoaderStateChange != null)
										_onMapLoaderStateChange.LoaderVisible ();
								}
							});
						}
					};

					timerTrafficLoader = new Timer ();
				}
				try
				{
					timerTrafficLoader.schedule (taskTrafficLoader,
							DELAY_IN_SHOWING_LOADER);
				}
				catch (Exception e)
				{
				}
			}
			else
			{
				if (timerTrafficLoader != null)
				{
					timerTrafficLoader.cancel ();
					timerTrafficLoader.purge ();
				}
				rlMapHeader.setVisibility (View.GONE);
				if (_onMapLoaderStateChange != null)
					_onMapLoaderStateChange.LoaderInvisible ();
			}
	}

	/**
	 * Builds the header on first use, then turns state display on or off. Turning it off does not
	 * hide a header that is already visible.
	 */
	public void toggleLoadingInfo (boolean showLoader)
	{
		if (viewLoader == null)
			appendInfoHeader ();
		_isLoadingRequired = showLoader;
	}

	/**
	 * Replaces every tracked traffic line with the given ones. Width is PolylineSize.getA for
	 * class A and getB for any other class, rounded. The result holds only this batch, while
	 * allPolylines holds everything currently drawn. On any exception, such as a colour string
	 * that Color.parseColor rejects, it returns null and leaves the lines drawn so far on the map
	 * and in allPolylines.
	 */
	public ArrayList<TRFMapPolyline> add_polylines (
			ArrayList<TRFPolyline> trfpolylines,
			PolylineSize polySize)
	{
		try
		{
			// A null size falls back to a default-constructed PolylineSize.
			if (polySize == null)
				polySize = new PolylineSize ();
			remove_all_polylines (allPolylines);
			PolylineOptions polylineOptions;
			List<LatLng> latlngs;
			ArrayList<TRFMapPolyline> _polylines = new ArrayList<TRFMapPolyline> ();

			for (TRFPolyline polyline : trfpolylines)
			{
				// Create polyline and put in the list
				polylineOptions = new PolylineOptions ();
				polylineOptions.color (Color.parseColor (polyline.color));
				polylineOptions.width (
						Math.round (polyline.getPolylineClass () == TraffEnums.POLYLINE_CLASS.A ? polySize.getA () : polySize
								.getB ()));
				// Each TRFPolyline carries one encoded point string, decoded by decode below.
				latlngs = decode (polyline.encodedPolyline);
				for (LatLng latlng : latlngs)
					polylineOptions.add (new LatLng (latlng.latitude, latlng.longitude));

				TRFMapPolyline trfPolylineModel = new TRFMapPolyline ();

				trfPolylineModel.polyline = map.addPolyline (polylineOptions);
				_polylines.add (trfPolylineModel);
				allPolylines.add (trfPolylineModel);
			}

			return _polylines;
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
		return null;
	}

	/**
	 * 
	 * @param latlng
	 * @param iconid
	 * @param icontitle
	 */
	public void add_to_map (TrfLatLng latlng, int iconid, String icontitle)
	{
		try
		{
			if (map != null)
			{
				MarkerOptions marker = new MarkerOptions ();
				marker = new MarkerOptions ().position (new LatLng (latlng.lat,
						latlng.lng));
				marker.icon (BitmapDescriptorFactory.fromResource (iconid));
				marker.title (icontitle);
				map.addMarker (marker);
			}
		}
		catch (Exception e)
		{

		}
	}

	public void add_to_map (TrfLatLng latlng, String icontitle)
	{
		try
		{
			if (map != null)
			{
				MarkerOptions marker = new MarkerOptions ();
				marker = new MarkerOptions ().position (new LatLng (latlng.lat,
						latlng.lng));
				marker.icon (BitmapDescriptorFactory
						.fromResource (R.drawable.ic_indicator_map_pin_default));
				marker.title (icontitle);
				map.addMarker (marker);
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void ShowLoading (TraffEnums.WEBMETHOD_DETAILS weburl)
	{

	}

	@Override
	public void HideLoading (TraffEnums.WEBMETHOD_DETAILS weburl)
	{

	}

	@Override
	public void UpdateProgress (int progress)
	{

	}

	/**
	 * Any request failure clears the loader state to NONE, which hides the header.
	 */
	@Override
	public void onError ()
	{
		showLoadingBar (LoadingState.NONE);

	}

	/**
	 * Only a header tagged RETRY reacts to a tap. It hides the header and schedules a new fetch
	 * for the current view.
	 */
	@Override
	public void onClick (View v)
	{
		if (v.getId () == R.id.rlMapHeader)
			if (rlMapHeader != null)
				if (rlMapHeader.getTag () != null)
				{
					LoadingState state = (LoadingState) rlMapHeader.getTag ();
					if (state != null)
					{
						switch (state)
						{
						case RETRY:
							toggleLoadingBar (false);
							GetTrafficOnScroll ();
							break;

						default:
						}
					}
				}

	}

	/**
	 * Network failures leave the header showing the no-internet message. This is the one error
	 * path that keeps it visible.
	 */
	@Override
	public void onNetworkError ()
	{
		showLoadingBar (LoadingState.NO_INTENET);

	}

	@Override
	public void onServerError ()
	{
		showLoadingBar (LoadingState.NONE);
	}

	public void centerToLocation (TrfLatLng trfLatlng)
	{
		centerToLocation (trfLatlng, false);
	}

	public void centerToLocation (TrfLatLng trfLatlng, boolean showMarker)
	{
		centerToLocation (trfLatlng, showMarker, false);
	}

	/**
	 * Always animates and always adds a marker with the given icon and title. The current zoom is
	 * kept.
	 */
	public void centerToLocation (TrfLatLng trfLatlng, int iconid, String icontitle)
	{
		if (map != null)
			try
			{
				CameraPosition cameraPosition = new CameraPosition.Builder ()
						.target (new LatLng (trfLatlng.lat, trfLatlng.lng))
						.zoom (map.getCameraPosition ().zoom).build ();

				map.animateCamera (CameraUpdateFactory
						.newCameraPosition (cameraPosition));

				MarkerOptions marker = new MarkerOptions ();
				marker = new MarkerOptions ().position (new LatLng (
						trfLatlng.lat, trfLatlng.lng));
				marker.icon (BitmapDescriptorFactory.fromResource (iconid));
				marker.title (icontitle);
				map.addMarker (marker);
			}
			catch (Exception e)
			{

			}
	}

	/**
	 * Keeps the current zoom. The optional marker uses the default pin and has no title. Any
	 * exception is swallowed.
	 */
	public void centerToLocation (TrfLatLng trfLatlng, boolean showMarker, boolean isAnimated)
	{
		GoogleMap mapFragment = map;
		try
		{
			if (mapFragment != null)
			{
				CameraPosition cameraPosition = new CameraPosition.Builder ()
						.target (new LatLng (trfLatlng.lat, trfLatlng.lng))
						.zoom (map.getCameraPosition ().zoom).build ();
				if (isAnimated)
					map.animateCamera (CameraUpdateFactory
							.newCameraPosition (cameraPosition));
				else
					map.moveCamera (CameraUpdateFactory
							.newCameraPosition (cameraPosition));
				if (showMarker)
				{
					MarkerOptions marker = new MarkerOptions ();
					marker = new MarkerOptions ().position (new LatLng (
							trfLatlng.lat, trfLatlng.lng));
					marker.icon (
							BitmapDescriptorFactory
									.fromResource (R.drawable.ic_indicator_map_pin_default));
					map.addMarker (marker);
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onResponseReceived (TrfResponseHolder response,
									TraffEnums.WEBMETHOD_DETAILS wsmethod)
	{

	}

	@Override
	public void OnTrafficDataReceived (ArrayList<TRFPolyline> polylines,
			TrfResponseHolder _responseHolder)
	{
	}

	/**
	 * Only MAPDATA responses are handled. The loader is cleared first, so it hides even when
	 * traffic drawing is disabled and the data is dropped.
	 */
	@Override
	public void
			onResponseReceived (JSONObject response,
								TraffEnums.WEBMETHOD_DETAILS wsmethod)
	{
		switch (wsmethod)
		{
		case MAPDATA:
			showLoadingBar (LoadingState.NONE);
			// This reads both the field changed by toggleTrafficData and the one changed by
			// setTrafficDataEnabled.
			if (this.isTrafficDataEnabled && _isTrafficDataEnabled)
			{
				MapDataWithClassParser mapDataParser = new MapDataWithClassParser ();
				ArrayList<TRFPolyline> trfPolylineModels = new ArrayList<TRFPolyline> ();

				// Each parsed response polyline becomes a TRFPolyline. The parser also supplies
				// the class widths passed on below.
				for (com.garrerel.model.response.Polyline polylineModel : mapDataParser.parseData (response))
				{
					trfPolylineModels.add (polylineModel.createModelFromData ());
				}

				OnTrafficDataWithClassReceived
						(trfPolylineModels, mapDataParser.getPolylineSize ()
								, new TrfResponseHolder ());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapClick (LatLng point)
	{
	}

	// ************ CLASS VARIABLES **************//
	TrfLatLng					lastCenteredLocation					= null;
	TrfLatLng					currentCenteredLocation;

	TRF_BOUNDS					currentBound							= null;
	/**
	 * Every traffic line currently on the map that this class drew. Both removal methods take
	 * entries out of this list as they remove the lines from the map.
	 */
	ArrayList<TRFMapPolyline>	allPolylines							= new ArrayList<TRFMapPolyline> ();

	private VolleyWSInvoker		req;
	TRF_BOUNDS					lastBound								= null;
	TimerTask					taskTrafficOnScroll						= null;
	Timer						timerTrafficOnScroll					= null;
	TRF_BOUNDS					previousBound;

	/**
	 * Set by toggleTrafficData, while setTrafficDataEnabled sets _isTrafficDataEnabled. A response
	 * is drawn only when both are true.
	 */
	boolean						isTrafficDataEnabled					= true;

	/**
	 * Below the minimum zoom, lines are removed only on the first such change, and
	 * IS_ZOOM_LEVEL_MESSEAGE_DISPLAYED blocks repeats. Forwarding to the event manager and to the
	 * external listener happens only at or above the minimum zoom.
	 */
	@Override
	public void onCameraChange (CameraPosition cameraPosition)
	{

		if (map.getCameraPosition ().zoom < MIN_ZOOM_LEVEL_SUPPORTED)
		{
			if (!IS_ZOOM_LEVEL_MESSEAGE_DISPLAYED)
			{
				remove_all_polylines (allPolylines);
				IS_ZOOM_LEVEL_MESSEAGE_DISPLAYED = true;
			}
		}
		else
		{
			// Resetting the flag lets the next zoom-out below the minimum remove lines again.
			IS_ZOOM_LEVEL_MESSEAGE_DISPLAYED = false;
			GetTrafficOnScroll ();
			if (eventManager != null)
			{
				eventManager.onCameraChange (cameraPosition);
			}
			if (_onCameraChangeListener != null)
			{
				_onCameraChangeListener.onCameraChange (cameraPosition);
			}

		}
	}

	/**
	 * Debounces camera movement. Each call cancels the pending timer and starts a new one-second
	 * wait, so a pan of many small changes leads to one fetch one second after the last change.
	 */
	private void GetTrafficOnScroll ()
	{
		try
		{
			if (timerTrafficOnScroll != null)
			{
				timerTrafficOnScroll.cancel ();
				timerTrafficOnScroll.purge ();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
		finally
		{
			taskTrafficOnScroll = new TimerTask ()
			{

				@Override
				public void run ()
				{
					_activity.runOnUiThread (new Runnable ()
					{

						@Override
						public void run ()
						{
							PostGetTrafficOnScroll ();

						}
					});
				}
			};

			// A new Timer is needed because cancel() makes the old one unable to schedule.
			timerTrafficOnScroll = new Timer ();
		}
		try
		{
			timerTrafficOnScroll.schedule (taskTrafficOnScroll, 1000);
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}

	/**
	 * Runs on the UI thread, because it reads the camera and projection and changes the traffic
	 * layer. Exceptions are only printed, so a failed step leaves earlier state unchanged.
	 */
	private void PostGetTrafficOnScroll ()
	{
		try
		{

			currentCenteredLocation = convertLatLngToTRF_LATLNG (map.getCameraPosition ().target);
			// A return value of -1 means the center lies outside every supported city, and then
			// the map's built-in traffic layer is shown instead.
			if (TrfCity.checkIfSupported (currentCenteredLocation) != -1)
			{

				disableGoogleData ();
				TRF_BOUNDS visibleBound = convertLatLngBoundstoTRF_BOUNDS (map
						.getProjection ().getVisibleRegion ().latLngBounds);
				// Saved so that OnTrafficDataWithClassReceived can later prune lines against the
				// bound this request was made for.
				currentBound = visibleBound;

				showLoadingBar (LoadingState.LOADING);
				// The request is sent only when the new center does not equal lastCenteredLocation
				// by TrfLatLng.equals.
				if (!currentCenteredLocation.equals (lastCenteredLocation))
				{
					String boundString = visibleBound.toMinMaxString ();
					// The zoom is rounded, so 14.6 is sent as 15. The bounds come from
					// toMinMaxString, and the class string is fixed at "0,0,0,0".
					createNewMapdataRequest
							(Math.round (map.getCameraPosition ().zoom), boundString, "0,0,0,0");

				}

			}
			else
			{
				EnableGoogleTraffic ();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}

	}

	public void EnableGoogleTraffic ()
	{
		map.setTrafficEnabled (true);
	}

	public void disableGoogleData ()
	{
		map.setTrafficEnabled (false);
	}

	public boolean isTrafficDataEnabled ()
	{
		return _isTrafficDataEnabled;
	}

	/**
	 * Disabling turns off the built-in traffic layer and removes every drawn line. Enabling
	 * schedules a fetch, and PostGetTrafficOnScroll then chooses between the two sources.
	 */
	public void setTrafficDataEnabled (boolean enabled)
	{
		_isTrafficDataEnabled = enabled;
		if (_isTrafficDataEnabled)
			GetTrafficOnScroll ();
		else
		{
			map.setTrafficEnabled (false);
			remove_all_polylines (allPolylines);
		}
	}

	/**
	 * Cancels any queued request tagged MAPDATA before adding the new one, so an older viewport's
	 * response does not arrive after a newer one.
	 */
	private void createNewMapdataRequest (int zoomLevel, String boundString, String classes)
	{
		req = VolleyWSInvoker
				.getInstance (_activity);
		if (req != null && req.getRequestQueue () != null)
			req.getRequestQueue ().cancelAll (MAPDATA);

		// The success listener routes the JSON back to onResponseReceived with
		// WEBMETHOD_DETAILS.MAPDATA.
		com.garrerel.manager.common.ResponseListener listener = new com.garrerel.manager.common.ResponseListener
				(TraffEnums.WEBMETHOD_DETAILS.MAPDATA, _activity, this);

		com.garrerel.manager.common.ErrorListener errorListener = new com.garrerel.manager.common.ErrorListener
				(_activity);

		// Errors come back to onNetworkError, onServerError or onError here instead of through the
		// default error screens.
		errorListener.setErrHandler (this);
		errorListener.disableDefaultErrorScreens ();
		GetMapDataWithClassUrlCreator urlCreator = new GetMapDataWithClassUrlCreator
				(boundString, classes,
						"0", zoomLevel, "");

		// request method 0 is GET
		MapDataWithClassRequest request = new MapDataWithClassRequest (
				0, urlCreator.getURL (), null,
				listener, errorListener);
		req.addToRequestQueue (request);
		request.setTag (MAPDATA);
	}

	/**
	 * Changes only isTrafficDataEnabled and leaves the built-in traffic layer as it is.
	 */
	public void toggleTrafficData (boolean toShowUtil)
	{
		isTrafficDataEnabled = toShowUtil;
		if (toShowUtil)
		{
			GetTrafficOnScroll ();
		}
		else
			remove_all_polylines (allPolylines);
	}

	/**
	 * Prunes against the bound of the last request. add_polylines then clears every tracked line
	 * before drawing, so the pruning alone decides what remains only when zoom has fallen below
	 * the minimum in the meantime.
	 */
	@Override
	public void OnTrafficDataWithClassReceived (ArrayList<TRFPolyline> arrTRFPolyline,
			PolylineSize polylineSize, TrfResponseHolder _responseHolder)
	{
		remove_polyline_ouside_of_bound (allPolylines, currentBound);
		// now adding received polylines to maps

		if (map.getCameraPosition ().zoom >= MIN_ZOOM_LEVEL_SUPPORTED)
			add_polylines (arrTRFPolyline, polylineSize);
		previousBound = currentBound;
		LastCenteredLocation = CurrentCenteredLocation;
	}

	/**
	 * Removes all polylines and markers from the map
	 */
	public void clearAll ()
	{
		if (map != null)
			try
			{
				map.clear ();
			}
			catch (Exception ex)
			{
			}
	}

	/**
	 * Removes each line from the map and from the list together, through the iterator, to avoid a
	 * concurrent modification. Stops silently at the first failure.
	 */
	void remove_all_polylines (ArrayList<TRFMapPolyline> polylineArray)
	{
		try
		{

			for (Iterator<TRFMapPolyline> iterator = polylineArray.iterator (); iterator
					.hasNext ();)
			{
				Polyline polyline = ((Polyline) (iterator.next ().polyline));
				polyline.remove ();
				iterator.remove ();
			}

		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Keeps a line when IsPolylineInBound finds at least one vertex inside the bound. Other lines
	 * are removed from both the map and the list.
	 */
	void remove_polyline_ouside_of_bound (ArrayList<TRFMapPolyline> polylineArray,
			TRF_BOUNDS currentBound)
	{
		try
		{

			for (Iterator<TRFMapPolyline> iterator = polylineArray.iterator (); iterator
					.hasNext ();)
			{
				Polyline polyline = ((Polyline) (iterator.next ().polyline));
				if (!IsPolylineInBound (polyline, currentBound))
				{
					polyline.remove ();
					iterator.remove ();
				}
			}

		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Checks that polyline is inside or outside of bounding box
	 * 
	 * @param polyline
	 * @param bounds
	 * @return
	 */
	boolean IsPolylineInBound (Polyline polyline, TRF_BOUNDS bounds)
	{

		// Inclusive test on vertices only. Points (1,1) and (5,5) with latitudes and longitudes
		// bounded to 2..4 give false, even though the segment between them crosses the box.
		for (LatLng latLng : polyline.getPoints ())
		{
			if (latLng.latitude >= bounds.MinLat && latLng.latitude <= bounds.MaxLat)
				if (latLng.longitude >= bounds.MinLng && latLng.longitude <= bounds.MaxLng)
					return true;
		}
		return false;
	}

	/**
	 * Converts LatLng to TrfLatLng
	 * 
	 * @param lsLatLng
	 * @return
	 */
	TrfLatLng convertLatLngToTRF_LATLNG (LatLng lsLatLng)
	{
		return lsLatLng == null ? null : new TrfLatLng (lsLatLng.latitude,
				lsLatLng.longitude);

	}

	/**
	 * Converts Latlong bounds to trfbounds
	 * 
	 * @param currentCameraBound
	 * @return
	 */
	TRF_BOUNDS convertLatLngBoundstoTRF_BOUNDS (LatLngBounds currentCameraBound)
	{
		// The south-west corner gives the minimums and the north-east corner gives the maximums.
		TRF_BOUNDS bounds = new TRF_BOUNDS ();
		bounds.MinLat = currentCameraBound.southwest.latitude;
		bounds.MinLng = currentCameraBound.southwest.longitude;
		bounds.MaxLat = currentCameraBound.northeast.latitude;
		bounds.MaxLng = currentCameraBound.northeast.longitude;
		return bounds;

	}

	/**
	 * Provides manager that receives marker and camera events of the map
	 * 
	 * @param rlmapFrame
	 * @param mapFragment
	 * @return
	 */
	public MapEventManager requestEvents (RelativeLayout rlmapFrame, Fragment mapFragment)
	{
		// Each call replaces the previous manager. onCameraChange and onMarkerClick forward to
		// whichever manager was created last.
		eventManager = new MapEventManager (rlmapFrame, _activity, map, mapFragment);
		return eventManager;
	}

	@Override
	public boolean onMarkerClick (Marker marker)
	{
		if (eventManager != null)
			eventManager.onMarkerClick (marker);

		// Returning false lets the map also run its default marker behaviour, such as showing the
		// info window.
		return false;
	}

	public void setOnCameraChangeListener (GoogleMap.OnCameraChangeListener onCameraChangeListener)
	{
		this._onCameraChangeListener = onCameraChangeListener;
	}

	/**** ROUTE ****************/

	TRF_MAP_ROUTE	currentRoute;

	/**
	 * Decodes the encoded waypoint string and shows no notification styling.
	 */
	public TRF_MAP_ROUTE add_route_to_map (TRFRoute trfRoute)
	{
		return this.add_route_to_map (false, false, trfRoute);
	}

	public TRF_MAP_ROUTE add_route_to_map (boolean showNotificationFlag, boolean showNotificationBar, TRFRoute trfRoute)
	{
		return add_route_to_map (showNotificationFlag, showNotificationBar, trfRoute, true);
	}

	/**
	 * @param showNotificationFlag
	 * @param showNotificationBar
	 * @param trfRoute
	 * @param isPolyline true => decode the encoded waypoint string, false => use the waypoint array
	 * @return
	 */
	public TRF_MAP_ROUTE add_route_to_map (boolean showNotificationFlag, boolean showNotificationBar, TRFRoute trfRoute, boolean isPolyline)
	{
		// Drawing a route first removes the route drawn by the previous call to this overload,
		// through currentRoute.
		_isAllowedToCenterMapOnLocationChange = false;
		remove_route_from_map (currentRoute);
		TRF_MAP_ROUTE mapRoute = new TRF_MAP_ROUTE ();
		MarkerOptions startPoint = new MarkerOptions ();
		List<LatLng> latlngs = null;
		LatLng startLatLng;
		// In encoded mode the start and end come from the first and last decoded points. An empty
		// decode result throws out of this method, because nothing here catches it.
		if (isPolyline)
		{
			latlngs = decodePoly (trfRoute.getStrWayPoints ());
			startLatLng = new LatLng (latlngs.get (0).latitude, latlngs.get (0).longitude);
		}
		else
			startLatLng = new LatLng (trfRoute.way_points[0].lat, trfRoute.way_points[0].lng);

		startPoint.position (startLatLng);
		startPoint.title (trfRoute.getFromTagNameOrAddress ());

		if (showNotificationFlag)
		{
			startPoint.icon (BitmapDescriptorFactory
					.fromResource (R.drawable.ic_indicator_map_pin_default));
		}
		else
		{
			startPoint.icon (BitmapDescriptorFactory
					.fromResource (R.drawable.ic_indicator_map_pin_default));
		}
		MarkerOptions endPoint = new MarkerOptions ();
		LatLng endLatLng;
		if (isPolyline)
		{
			// In array mode the end comes from destination_point rather than the last way point,
			// so the end marker can lie off the drawn line.
			endLatLng = new LatLng (latlngs.get (latlngs.size () - 1).latitude, latlngs.get (latlngs.size () - 1).longitude);
		}
		else
			endLatLng = new LatLng (trfRoute.destination_point.getLatLng ().lat,
					trfRoute.destination_point.getLatLng ().lng);
		endPoint.position (endLatLng);

		if (showNotificationFlag)
		{
			endPoint.title (trfRoute.destination_point.getDisplayName ());
		}
		else
		{
			endPoint.title (trfRoute.getToTagNameOrAddress ());
		}

		if (showNotificationFlag)
		{

			endPoint.icon (BitmapDescriptorFactory
					.fromResource (R.drawable.ic_indicator_map_pin_default));
		}
		else
		{
			endPoint.icon (BitmapDescriptorFactory
					.fromResource (R.drawable.ic_indicator_map_pin_default));
		}

		Marker startMarker = map.addMarker (startPoint);
		Marker endMarker = map.addMarker (endPoint);
		mapRoute.startMarker = startMarker;
		mapRoute.endMarker = endMarker;

		LatLng[] points;

		if (isPolyline)
		{
			points = new LatLng[latlngs.size ()];
			for (int i = 0; i < points.length; i++)
			{

				points[i] = new LatLng (latlngs.get (i).latitude, latlngs.get (i).longitude);
			}
		}
		else
		{
			points = new LatLng[trfRoute.way_points.length];
			for (int i = 0; i < points.length; i++)
			{

				points[i] = new LatLng (trfRoute.way_points[i].lat, trfRoute.way_points[i].lng);
			}
		}

		Polyline polyline = map.addPolyline (new PolylineOptions ()
				.add (points)
				.width (TRFMapUtil.route_width).color (TRFMapUtil.route_color));
		mapRoute.route = polyline;

		// Moves without animation to the route start and keeps the current zoom.
		CameraPosition cameraPosition = new CameraPosition.Builder ()
				.target (startLatLng)
				.zoom (map.getCameraPosition ().zoom).build ();

		map.moveCamera (CameraUpdateFactory
				.newCameraPosition (cameraPosition));
		// Remembered so that the next single-route call can remove this route.
		currentRoute = mapRoute;
		return mapRoute;
	}

	/**
	 * Draws several routes at once with default marker icons. It does not use or update
	 * currentRoute. Returns null when map is null or any route fails.
	 */
	public ArrayList<com.garrerel.model.TRF_MAP_ROUTE> add_route_to_map (ArrayList<com.garrerel.model.TRFRoute> trfRoutes)
	{
		ArrayList<com.garrerel.model.TRF_MAP_ROUTE> mapRoutes = null;
		try
		{
			if (map != null)
			{

				mapRoutes =
						new ArrayList<com.garrerel.model.TRF_MAP_ROUTE> ();

				com.garrerel.model.TRF_MAP_ROUTE mapRoute;

				for (TRFRoute trfRoute : trfRoutes)
				{
					mapRoute = new com.garrerel.model.TRF_MAP_ROUTE ();
					MarkerOptions startPoint = new MarkerOptions ();
					// Each route needs at least one way point. Any exception returns null, and
					// routes drawn before it are removed from the map again.
					startPoint.position (new LatLng (trfRoute.way_points[0].lat,
							trfRoute.way_points[0].lng));
					startPoint.title (trfRoute.starting_point.getName ());

					MarkerOptions endPoint = new MarkerOptions ();
					endPoint.position (new LatLng (trfRoute.destination_point.getLatLng ().lat,
							trfRoute.destination_point.getLatLng ().lng));
					endPoint.title (trfRoute.destination_point.getName ());

					Marker startMarker = map.addMarker (startPoint);
					Marker endMarker = map.addMarker (endPoint);
					mapRoute.startMarker = startMarker;
					mapRoute.endMarker = endMarker;

					LatLng[] points = new LatLng[trfRoute.way_points.length];
					for (int i = 0; i < points.length; i++)
					{

						points[i] = new LatLng (trfRoute.way_points[i].lat, trfRoute.way_points[i].lng);
					}

					Polyline polyline = map.addPolyline (new PolylineOptions ()
							.add (points)
							.width (TRFMapUtil.route_width).color (TRFMapUtil.route_color));
					mapRoute.route = polyline;
					mapRoutes.add (mapRoute);
				}
				return mapRoutes;

			}
		}
		catch (Exception ex)
		{
			remove_route_from_map (mapRoutes);
		}
		return null;

	}

	/**
	 * Removes whichever of the two markers and the line are present. Markers that are already
	 * removed are removed again without a null check beyond the field itself.
	 */
	public void remove_route_from_map (TRF_MAP_ROUTE mapRoute)
	{
		if (mapRoute != null)
		{
			if (mapRoute.startMarker != null)
				((Marker) mapRoute.startMarker).remove ();
			if (mapRoute.endMarker != null)
				((Marker) mapRoute.endMarker).remove ();
			if (mapRoute.route != null)
				((Polyline) mapRoute.route).remove ();
		}
	}

	public void remove_route_from_map (ArrayList<TRF_MAP_ROUTE> trfRoutes)
	{
		try
		{
			if (trfRoutes != null)
			{
				for (TRF_MAP_ROUTE mapRoute : trfRoutes)
				{
					if (mapRoute.startMarker != null)
						((Marker) (mapRoute.startMarker)).remove ();
					if (mapRoute.endMarker != null)
						((Marker) (mapRoute.endMarker)).remove ();
					if (mapRoute.route != null)
						((Polyline) (mapRoute.route)).remove ();
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	//Function to convert an encoded polyline into list of latlng
	public List<LatLng> decode (String encoded)
	{

		// Decodes the encoded polyline format. Each value is a signed delta from the previous
		// point, scaled by 100000. The deltas accumulate in lat and lng.
		List<LatLng> poly = new ArrayList<LatLng> ();
		int index = 0, len = encoded.length ();
		int lat = 0, lng = 0;

		while (index < len)
		{
			int b, shift = 0, result = 0;
			do
			{
				// Each character minus 63 carries 5 data bits. Bit 0x20 set means another chunk
				// follows, with the lowest bits first.
				b = encoded.charAt (index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit holds the sign. 'A' gives b=2 and result=2, so dlat=1, or 0.00001
			// degrees. '@' gives result=1, so dlat=~0, which is -1.
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do
			{
				b = encoded.charAt (index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			// Dividing by 1E5 turns the integer totals back into degrees. A total of 123456 gives
			// 1.23456.
			LatLng p = new LatLng ((((double) lat / 1E5)),
					(((double) lng / 1E5)));
			poly.add (p);
		}

		return poly;
	}

	//Function to  convert string waypoints into list of latlng
	public List<LatLng> decodePoly (String encoded)
	{

		// Decodes exactly as decode does. add_route_to_map uses this copy for route waypoint
		// strings, and add_polylines uses decode.
		List<LatLng> poly = new ArrayList<LatLng> ();
		int index = 0, len = encoded.length ();
		int lat = 0, lng = 0;

		while (index < len)
		{
			int b, shift = 0, result = 0;
			do
			{
				b = encoded.charAt (index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lat += dlat;

			shift = 0;
			result = 0;
			do
			{
				b = encoded.charAt (index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			lng += dlng;

			LatLng p = new LatLng ((((double) lat / 1E5)),
					(((double) lng / 1E5)));
			poly.add (p);
		}

		return poly;
	}
}
