/*
 * Static helpers for a transit planner app. They map transport mode codes to icons and labels and
 * test suffixes on bus ids. They turn search hits, timetable rows and bus-stop hits into Stop,
 * Trip and Route objects, and build itinerary lists and short departure summaries. They also read
 * and write location, city and user values in shared preferences, and build offline-data paths
 * under the app files directory. City-dependent helpers share the "currentCityName" preference and
 * the first City that ScheduleLoader returns for it. File names follow DownloadTask.formatVersion.
 * One static ProgressDialog is shared by showProgressDialog, showWaitDialog and
 * dismissProgressDialog.
 */
package com.lanneno.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.direction.Down;
import com.ralrobex.lanneno.planner.model.direction.Up;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanneno.R;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.AutoSuggesRespone;
import com.lanneno.model.AutoSuggestBusStop;
import com.lanneno.model.AutoSuggestBusStopWrapper;
import com.lanneno.model.AutoSuggestRoute;
import com.lanneno.model.AutoSuggestRouteWrapper;
import com.lanneno.model.RouteItineraryMapper;
import com.lanneno.model.TimetableStopsOnline;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.core.TRF_LATLNG;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;
import sphere.geometry.Point2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class TransUtils {

	/**
	 * The single dialog shared by both show methods and dismissProgressDialog; showing a new one
	 * cancels the previous one first.
	 */
	private static ProgressDialog progressDialog;
	private static boolean showLoadingDialog = true;
	public static final Pattern VALID_EMAIL_ADDRESS_REGEX = Pattern.compile(
			"^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

	/**
	 * Maps a mode code to its indicator drawable by exact, case-sensitive comparison. Null, empty
	 * or unknown codes such as "bus" keep the train icon set on the first line.
	 */
	public static int getModeIcon(String mode) {
		int modeIcon = R.drawable.ic_indicator_mode_train_holo;

		if (!Utils.isNullOrEmpty(mode)) {
			if (mode.equals("BUS")) {
				modeIcon = R.drawable.ic_indicator_mode_bus_holo;
			} else if (mode.equals("RAIL")) {
				modeIcon = R.drawable.ic_indicator_mode_train_holo;
			} else if (mode.equals("METRO")) {
				modeIcon = R.drawable.ic_indicator_mode_metro_holo;
			} else if (mode.equals("MONORAIL")) {
				modeIcon = R.drawable.ic_indicator_mode_mono_holo;
			} else if (mode.equals("TRAM")) {
				modeIcon = R.drawable.ic_indicator_mode_tram_holo;
			} else if (mode.equals("AUTO")) {
				modeIcon = R.drawable.ic_indicator_mode_rickshaw_holo;
			} else if (mode.equals("CAB")) {
				modeIcon = R.drawable.ic_indicator_mode_taxi_holo;
			} else if (mode.equals("WALK")) {
				modeIcon = R.drawable.ic_indicator_mode_walk_holo;
			}
		}
		return modeIcon;
	}

	/**
	 * Chooses the "near" flag for the user's own stop and the "away" flag otherwise. An unknown or
	 * empty mode falls back to a bus flag: bus-near for a user stop, bus-away for any other stop.
	 */
	public static int getMapFlagIcon(String mode, boolean isUserStop) {
		int modeIcon = R.drawable.ic_map_flag_bus_near;

		if (!Utils.isNullOrEmpty(mode)) {
			if (isUserStop) {
				if (mode.equals("BUS")) {
					modeIcon = R.drawable.ic_map_flag_bus_near;
				} else if (mode.equals("RAIL")) {
					modeIcon = R.drawable.ic_map_flag_train_near;
				} else if (mode.equals("METRO")) {
					modeIcon = R.drawable.ic_map_flag_metro_near;
				} else if (mode.equals("MONORAIL")) {
					modeIcon = R.drawable.ic_map_flag_mono_near;
				} else if (mode.equals("TRAM")) {
					modeIcon = R.drawable.ic_map_flag_tram_near;
				}
			} else {
				if (mode.equals("BUS")) {
					modeIcon = R.drawable.ic_map_flag_bus_away;
				} else if (mode.equals("RAIL")) {
					modeIcon = R.drawable.ic_map_flag_train_away;
				} else if (mode.equals("METRO")) {
					modeIcon = R.drawable.ic_map_flag_metro_away;
				} else if (mode.equals("MONORAIL")) {
					modeIcon = R.drawable.ic_map_flag_mono_away;
				} else if (mode.equals("TRAM")) {
					modeIcon = R.drawable.ic_map_flag_tram_away;
				} else {
					modeIcon = R.drawable.ic_map_flag_bus_away;
				}
			}
		} else {
			if (!isUserStop) {
				modeIcon = R.drawable.ic_map_flag_bus_away;
			}
		}

		return modeIcon;
	}

	/**
	 * Returns a display label for the five transit modes only. WALK, AUTO, CAB, unknown, null or
	 * empty codes all give "".
	 */
	public static String getModeName(String mode) {

		if (!Utils.isNullOrEmpty(mode)) {
			if (mode.equals("BUS")) {
				return "Bus";
			} else if (mode.equals("RAIL")) {
				return "Train";
			} else if (mode.equals("METRO")) {
				return "Metro";
			} else if (mode.equals("MONORAIL")) {
				return "Mono";
			} else if (mode.equals("TRAM")) {
				return "Tram";
			}
		}

		return "";
	}

	/**
	 * Lower-cases the singular label and adds an English plural ending, so BUS gives "buses" and
	 * RAIL gives "trains". Unknown codes give "".
	 */
	public static String getModePluralName(String mode) {

		if (!Utils.isNullOrEmpty(mode)) {
			if (mode.equals("BUS")) {
				return "Bus".toLowerCase(Locale.ENGLISH) + "es";
			} else if (mode.equals("RAIL")) {
				return "Train".toLowerCase(Locale.ENGLISH) + "s";
			} else if (mode.equals("METRO")) {
				return "Metro".toLowerCase(Locale.ENGLISH) + "s";
			} else if (mode.equals("MONORAIL")) {
				return "Mono".toLowerCase(Locale.ENGLISH) + "s";
			} else if (mode.equals("TRAM")) {
				return "Tram".toLowerCase(Locale.ENGLISH) + "s";
			}
		}

		return "";
	}

	/**
	 * Math.round on a float gives an int, so the result is whole minutes; 500 m gives 500 / 83.33
	 * = 6.0, returned as "6".
	 */
	public static String getWalkMinutes(TRF_LATLNG source, TRF_LATLNG destination) {
		// 83.333336 metres per minute is a walking speed of 5 km/h
		return String.valueOf(Math.round(Utility.getDistanceByLatLngs(source, destination) / 83.333336F));
	}

	/**
	 * Rounds metres to whole kilometres, half up: 1499 m gives "1" and 1500 m gives "2".
	 */
	public static String getDistanceInKm(TRF_LATLNG source, TRF_LATLNG destination) {
		return String.valueOf(Math.round(Utility.getDistanceByLatLngs(source, destination) / 1000.0F));
	}


	/**
	 * Pads each dot-separated segment so that plain string comparison orders versions numerically,
	 * then reduces the result to -1, 0 or 1.
	 */
	public static int compareVersions(String version1, String version2) {
		String max = padVersion(version1);
		String min = padVersion(version2);
		int res = max.compareTo(min);
		return res < 0 ? -1 : res > 0 ? 1 : 0;
	}

	/**
	 * Fixed width of 4 per segment; segments longer than 4 characters are not cut and will throw
	 * off the alignment.
	 */
	private static String padVersion(String iVersion) {
		return padSegments(iVersion, ".", 4);
	}

	/**
	 * The delimiter is split literally, so "." is not treated as a regex wildcard. Each segment is
	 * right-aligned with leading spaces: "1.10" becomes "   1  10" and "1.9" becomes "   1   9".
	 * Because a space sorts before a digit, "1.10" compares greater. With a different segment
	 * count, "1.0" versus "1" compares as longer, so greater.
	 */
	private static String padSegments(String iVersion, String iDelim, int iLen) {
		String[] splits = Pattern.compile(iDelim, Pattern.LITERAL).split(iVersion);

		StringBuilder res = new StringBuilder();
		for (String split : splits) {
			res.append(String.format("%" + iLen + "s", split));
		}
		return res.toString();
	}

	/**
	 * Current local time as six digits, for example 14:05:09 gives "140509".
	 */
	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.getDefault());
		return sdf.format(calendar.getTime());
	}

	/**
	 * Current local date as yyyyMMdd, for example "20240131" style output.
	 */
	public static String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return sdf.format(calendar.getTime());
	}
	
	/**
	 * Same yyyyMMdd pattern as getTodayDate but for any given Calendar; cal must not be null.
	 */
	public static String formatDate(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Hides the map and shows the message panel. The first location-service string goes into
	 * msg_err2 and the second into msg_err1. Both TextViews must exist in the panel, or setText
	 * throws.
	 */
	public static void showLocationServiceError(Context context, View mapCanvas, LinearLayout messagePanel) {
		mapCanvas.setVisibility(View.GONE);
		messagePanel.setVisibility(View.VISIBLE);
		TextView msg1 = (TextView) messagePanel.findViewById(R.id.msg_err2);
		msg1.setText(context.getString(R.string.err_no_loc_service1));
		TextView msg2 = (TextView) messagePanel.findViewById(R.id.msg_err1);
		msg2.setText(context.getString(R.string.err_no_loc_service2));
	}

	/**
	 * ScrollView overload with the same steps and view ids as the LinearLayout version.
	 */
	public static void showLocationServiceError(Context context, View mapCanvas, ScrollView messagePanel) {
		mapCanvas.setVisibility(View.GONE);
		messagePanel.setVisibility(View.VISIBLE);
		TextView msg1 = (TextView) messagePanel.findViewById(R.id.msg_err2);
		msg1.setText(context.getString(R.string.err_no_loc_service1));
		TextView msg2 = (TextView) messagePanel.findViewById(R.id.msg_err1);
		msg2.setText(context.getString(R.string.err_no_loc_service2));
	}

	/**
	 * Same layout contract as the location error, with the no-nearby-stop strings.
	 */
	public static void showNoStopNearbyError(Context context, View mapCanvas, ScrollView messagePanel) {
		mapCanvas.setVisibility(View.GONE);
		messagePanel.setVisibility(View.VISIBLE);
		TextView msg1 = (TextView) messagePanel.findViewById(R.id.msg_err2);
		msg1.setText(context.getString(R.string.err_no_stop_nearby1));
		TextView msg2 = (TextView) messagePanel.findViewById(R.id.msg_err1);
		msg2.setText(context.getString(R.string.err_no_stop_nearby2));
	}

	/**
	 * Same layout contract, with the no-internet strings; the first one is placed in msg_err2.
	 */
	public static void showNoInternetError(Context context, View mapCanvas, LinearLayout messagePanel) {
		mapCanvas.setVisibility(View.GONE);
		messagePanel.setVisibility(View.VISIBLE);
		TextView msg1 = (TextView) messagePanel.findViewById(R.id.msg_err2);
		msg1.setText(context.getString(R.string.err_no_internet1));
		TextView msg2 = (TextView) messagePanel.findViewById(R.id.msg_err1);
		msg2.setText(context.getString(R.string.err_no_internet2));
	}

	public static void showNoInternetError(Context context, View mapCanvas, ScrollView messagePanel) {
		mapCanvas.setVisibility(View.GONE);
		messagePanel.setVisibility(View.VISIBLE);
		TextView msg1 = (TextView) messagePanel.findViewById(R.id.msg_err2);
		msg1.setText(context.getString(R.string.err_no_internet1));
		TextView msg2 = (TextView) messagePanel.findViewById(R.id.msg_err1);
		msg2.setText(context.getString(R.string.err_no_internet2));
	}

	/**
	 * Unlike the fixed-message helpers, mapCanvas may be null here. errMsg1 goes into msg_err1 and
	 * errMsg2 into msg_err2, and the panel is made visible only after both texts are set.
	 */
	public static void showError(Context context, View mapCanvas, LinearLayout messagePanel, String errMsg1, String errMsg2) {
		if (mapCanvas != null) {
			mapCanvas.setVisibility(View.GONE);
		}
		TextView msg1 = (TextView) messagePanel.findViewById(R.id.msg_err1);
		msg1.setText(errMsg1);
		TextView msg2 = (TextView) messagePanel.findViewById(R.id.msg_err2);
		msg2.setText(errMsg2);
		messagePanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates a circle layout whose root is a TextView, writes the number into it and renders
	 * that view into a Bitmap through Utils.getBitmapFromView. The caller receives the Bitmap
	 * itself.
	 */
	public static Bitmap createNumberedMarkerBitmap(Context context, int number) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textImg = (TextView) inflater.inflate(R.layout.numbered_circle_map, null);
		textImg.setText("" + number);
		Bitmap markerImg = Utils.getBitmapFromView(textImg);
		BitmapDescriptorFactory.fromBitmap(markerImg);
		return markerImg;
	}

	/**
	 * Same steps as createNumberedMarkerBitmap using the grey circle layout.
	 */
	public static Bitmap createGreyNumberedMarkerBitmap(Context context, int number) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textImg = (TextView) inflater.inflate(R.layout.grey_numbered_circle_map, null);
		textImg.setText("" + number);
		Bitmap markerImg = Utils.getBitmapFromView(textImg);
		BitmapDescriptorFactory.fromBitmap(markerImg);
		return markerImg;
	}

	/**
	 * Takes a char, so one symbol such as 'A' or '3' is drawn in the filled circle.
	 */
	public static Bitmap createFilledMarkerBitmap(Context context, char number) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textImg = (TextView) inflater.inflate(R.layout.numbered_circle_filled_map, null);
		textImg.setText("" + number);
		Bitmap markerImg = Utils.getBitmapFromView(textImg);
		BitmapDescriptorFactory.fromBitmap(markerImg);
		return markerImg;
	}

	/**
	 * Grey variant of the filled marker; same inflate, set text and render steps.
	 */
	public static Bitmap createGreyFilledMarkerBitmap(Context context, char number) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textImg = (TextView) inflater.inflate(R.layout.grey_numbered_filled_circle_map, null);
		textImg.setText("" + number);
		Bitmap markerImg = Utils.getBitmapFromView(textImg);
		BitmapDescriptorFactory.fromBitmap(markerImg);
		return markerImg;
	}

	/**
	 * Copies only name, coordinates and id into a fresh Stop. id_d is set to 0 and every other
	 * field keeps the Stop default. stop must not be null.
	 */
	public static Stop copyStop(Stop stop) {
		Stop newStop = new Stop();
		newStop.setId_d(0);
		newStop.setName(stop.getName());
		newStop.setLat(stop.getLat());
		newStop.setLon(stop.getLon());
		newStop.setId(stop.getId());
		return newStop;
	}

	/**
	 * Fits the camera to the bounding box of the current city, with a 10 dp padding converted to
	 * pixels. Nothing moves when no city is found.
	 */
	public static void animateToCurrentCity(Context context, GoogleMap googleMap) {

		String currentCityName = SharedPreferenceConnector.readString(context, "currentCityName", "");

		List<City> cityLst = ScheduleLoader.loadCities(context, currentCityName, DownloadTask.formatVersion);

		if (cityLst != null && cityLst.size() > 0) {

			// LatLngBounds takes the south-west corner first, so this first point is built from
			// the min latitude and longitude and the next from the max values. The bounds strings
			// must parse as doubles.
			LatLng northeast = new LatLng(Double.parseDouble(cityLst.get(0).getMinlat()), Double.parseDouble(cityLst.get(0).getMinlon()));

			LatLng southwest = new LatLng(Double.parseDouble(cityLst.get(0).getMaxlat()), Double.parseDouble(cityLst.get(0).getMaxlon()));

			LatLngBounds CityBoundsArea = new LatLngBounds(northeast, southwest);

			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(CityBoundsArea, ((Utils.getDpInPxUnits(context, 10)).intValue())));

		}

	}

	/**
	 * Expects location as "lat,lng". A null or empty string, or any count of commas other than
	 * one, returns null without loading anything.
	 */
	public static City findCityByLocation(String location, Context context) {
		City city = null;

		if (Utils.isNullOrEmpty(location)) {
			return city;
		}
		if (location.split(",").length != 2) {
			return city;
		}

		// City bounds are loaded lazily on first use and then reused from the static map in
		// CityMapUtils.
		if (CityMapUtils.cityBoundsMap == null) {
			CityMapUtils.loadCityBounds(context);
		}

		String[] latLng = location.split(",");

		// Double.valueOf throws NumberFormatException for non-numeric parts such as "abc,12"; the
		// caller must handle it.
		Point2 point = new Point2(Double.valueOf(latLng[0]), Double.valueOf(latLng[1]));

		// -1 means the point lies in no known city. Otherwise the index is matched against each
		// City id parsed as an int, and the first equal id wins; no match returns null.
		int idx = CityMapUtils.findCityIdForPoint(point);
		if (-1 != idx) {
			List<City> cities = ScheduleLoader.loadAllCities(context, DownloadTask.formatVersion);
			if (cities != null) {
				for (City c : cities) {

					if (Integer.parseInt(c.getId()) == idx) {
						city = c;
						break;
					}
				}
			}
		}

		return city;
	}

	/**
	 * Tries the Play Store app URI first. Only ActivityNotFoundException is handled.
	 */
	public static void openPlayStore(final String packageName, final Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// Replaces the stack trace with a single synthetic frame naming the caller's class
			// before logging to Crashlytics, so crash reports group under this helper. The browser
			// URL is then opened; a failure of that second start is not caught.
			e.setStackTrace(new StackTraceElement[] { new StackTraceElement(context
					.getClass().getName(), "TransUtils", "launchAppMarketUrl()", 1) });
			Crashlytics.logException(e);
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	/**
	 * Converts every search hit, in order, into a Trip through toTrip. response and its hits must
	 * be non-null.
	 */
	public static List<Trip> parseTrips(AutoSuggesRespone response) {

		List<AutoSuggestRouteWrapper> routesWrapper = response.getHits()
				.getHits();
		List<Trip> tripLst = new ArrayList<Trip>();
		for (AutoSuggestRouteWrapper routeWrapper : routesWrapper) {
			Trip trip = toTrip(routeWrapper);
			tripLst.add(trip);
		}

		return tripLst;
	}

	/**
	 * Fills only route id, agency id, short and long names, and source and destination stops
	 * carrying just a name and id. Stop coordinates stay unset.
	 */
	private static Trip toTrip(AutoSuggestRouteWrapper routeWrapper) {
		Trip trip = new Trip();
		AutoSuggestRoute route = routeWrapper.getFields();

		// The custom route id is read as a field, unlike the getter calls used for the other
		// values.
		trip.setRouteid(route.custom_route_id);

		trip.setAutoSuggestAgencyId(route.getAgency_id());
		Stop sourceStop = new Stop();
		sourceStop.setName(route.getSource_stop_name());
		sourceStop.setId(route.getSource_stop_id());

		Stop destinationStop = new Stop();
		destinationStop.setName(route.getDestination_stop_name());
		destinationStop.setId(route.getDestination_stop_id());

		trip.setSourcestop(sourceStop);
		trip.setDestinationstop(destinationStop);
		trip.setShortname(route.getRoute_short_name());
		trip.setLongname(route.getFull_long_name());

		return trip;
	}

	/**
	 * Maps each hit to a Route with toRoute, keeping response order; the agency list is used to
	 * attach the matching agency.
	 */
	public static List<Route> toRoutes(AutoSuggesRespone response,
			Context context, String destinationLatLongStr,
			String originLatLongStr, List<Agency> agencies) {
		List<AutoSuggestRouteWrapper> routesWrapper = response.getHits()
				.getHits();
		List<Route> routes = new ArrayList<Route>();
		for (AutoSuggestRouteWrapper routeWrapper : routesWrapper) {
			Route route = toRoute(agencies, routeWrapper);
			routes.add(route);
		}

		return routes;
	}

	/**
	 * Unlike toTrip, the long name comes from getRoute_long_name rather than getFull_long_name.
	 * Stops are built by buildStop with name and id only.
	 */
	private static Route toRoute(List<Agency> agencies,
			AutoSuggestRouteWrapper routeWrapper) {
		Route route = new Route();
		AutoSuggestRoute asr = routeWrapper.getFields();
		route.setLongname(asr.getRoute_long_name());
		route.setShortname(asr.getRoute_short_name());
		route.setRouteid(asr.getCustom_route_id());
		route.setAgencies(findAgencyById(agencies, asr.getAgency_id()));
		route.setSourcestop(buildStop(asr, true));
		route.setDestinationstop(buildStop(asr, false));
		return route;
	}

	/**
	 * Returns a one-element list with the first agency whose id equals agencyId, or null when none
	 * matches, so a Route may hold null agencies. Each agency must have a non-null id.
	 */
	private static List<Agency> findAgencyById(List<Agency> agencies,
			String agencyId) {
		List<Agency> aggencies = new ArrayList<Agency>();
		for (Agency ag : agencies) {
			if (ag.getId().equals(agencyId)) {
				aggencies.add(ag);
				return aggencies;
			}
		}
		return null;
	}

	/**
	 * Copies each online timetable stop into a Stop. positionNumber is the zero-based index as
	 * text, "0", "1" and so on, matching the list order.
	 */
	public static List<Stop> convertTimetableStops(List<TimetableStopsOnline> stops) {
		List<Stop> stopList = new ArrayList<Stop>();
		int count = 0;
		for (TimetableStopsOnline stopOnline : stops) {
			Stop stop = new Stop();
			stop.setId(stopOnline.getId());
			stop.setLat(stopOnline.getLat());
			stop.setName(stopOnline.getName());
			stop.setLon(stopOnline.getLon());
			stop.setAgencies(stopOnline.getAgencies());
			stop.setAgencyIdList(stopOnline.getAgencyId());
			stop.setPositionNumber("" + count);
			stop.setPlatformno(stopOnline.getPlatformNumber());
			stop.setAreaName(stopOnline.getAreaName());
			stopList.add(stop);
			count++;
		}
		return stopList;
	}

	/**
	 * isSourceStop picks the source or the destination name and id from the same search hit; no
	 * other Stop field is set.
	 */
	private static Stop buildStop(AutoSuggestRoute asr, boolean isSourceStop) {
		Stop stop = new Stop();
		if (isSourceStop) {
			stop.setName(asr.getSource_stop_name());
			stop.setId(asr.getSource_stop_id());
		} else {
			stop.setName(asr.getDestination_stop_name());
			stop.setId(asr.getDestination_stop_id());
		}

		return stop;
	}

	/**
	 * Checks if a bus is a ladies service.
	 * @param busId the busId that needs to be checked
	 * @return true if a bus is a ladies service, false otherwise.
	 */
	public static boolean isLadiesService(String busId) {
		// matches() must cover the whole string, so the suffix has to end the id: "12-Ladies" is
		// true, "12-Ladies-Fast" is false.
		if (!Utils.isNullOrEmpty(busId)) {
			return busId.matches(".*-[Ll][Aa][Dd][Ii][Ee][Ss]");
		}
		return false;
	}

	/**
	 * Checks if a bus is a fast service.
	 * @param busId the busId that needs to be checked.
	 * @return true if a bus is a fast service, false otherwise.
	 */
	public static boolean isFastService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {
			// Requires "-fast" in any letter case at the very end, so "12-Semi Fast" is false (a
			// space, not a hyphen, comes before Fast) and "12-Fast-Ladies" is false.
			return busId.matches(".*-[Ff][Aa][Ss][Tt]");
		}
		return false;
	}

	/**
	 * Checks if a bus is a slow service.
	 * @param busId the busId that needs to be checked.
	 * @return true if a bus is a slow service, false otherwise.
	 */
	public static boolean isSlowService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {
			// Whole-string match on a trailing "-slow" in any case; "7-Slow-Ladies" is false here
			// and true for isSlowLadiesService.
			return busId.matches(".*-[Ss][Ll][Oo][Ww]");
		}
		return false;
	}

	/**
	 * Checks if a bus is a semi fast service.
	 * @param busId the busId that needs to be checked
	 * @return true if a bus is a semi fast service, false otherwise.
	 */
	public static boolean isSemiFastService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {
			// The single space between semi and fast is required; "9-Semi-Fast" or "9-SemiFast"
			// does not match.
			return busId.matches(".*-[Ss][Ee][Mm][Ii] [Ff][Aa][Ss][Tt]");
		}
		return false;
	}

	/**
	 * Unlike the other checks, this is a case-sensitive substring test anywhere in the id, so
	 * "5-Super Fast-Ladies" is true and "5-super fast" is false.
	 */
	public static boolean isSuperFastService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {

			return busId.contains("-Super Fast");
		}
		return false;
	}
	
	

	/**
	 * Checks if a bus is a unusual service.
	 * @param busId the busId that needs to be checked
	 * @return true if a bus is a unusual service, false otherwise.
	 */
	public static boolean isUnusualService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {
			// Whole-string match on a trailing "-unusual" in any case; removeUnusualSuffix relies
			// on this test before stripping.
			return busId.matches(".*-[Uu][Nn][Uu][Ss][Uu][Aa][Ll]");
		}
		return false;
	}

	/**
	 * Checks if a bus is a slow ladies service.
	 * @param busId the busId that needs to be checked
	 * @return true if a bus is a slow ladies service, false otherwise.
	 */
	public static boolean isSlowLadiesService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {
			// Only a slow service that is also a ladies service, in this order, matches;
			// "3-Ladies-Slow" does not.
			return busId.matches(".*-[Ss][Ll][Oo][Ww]-[Ll][Aa][Dd][Ii][Ee][Ss]");
		}
		return false;
	}

	/**
	 * Checks if a bus is fast ladies service.
	 * @param busId the busId that needs to be checked
	 * @return true if a bus is a fast ladies service, false otherwise.
	 */
	public static boolean isFastLadiesService(String busId) {
		if (!Utils.isNullOrEmpty(busId)) {
			// "4-Fast-Ladies" matches here and in isLadiesService but not in isFastService, so
			// callers test the combined form first.
			return busId.matches(".*-[Ff][Aa][Ss][Tt]-[Ll][Aa][Dd][Ii][Ee][Ss]");
		}
		return false;
	}

	/**
	 * Checks if a bus is unusual and removes the suffix from busId to get its
	 * actual bus Id.
	 * @param busId the busId that needs to be cleaned up
	 * @return the clean busId.
	 */
	public static String removeUnusualSuffix(String busId) {
		// Null input gives "" rather than null.
		String strToBeReplaced;
		if (busId == null) {
			strToBeReplaced = "";
		} else {
			strToBeReplaced = busId.toString();
			// Only ids that end in the suffix are changed, and only that trailing suffix is
			// removed: "25-Unusual" gives "25".
			if (isUnusualService(strToBeReplaced)) {
				strToBeReplaced = strToBeReplaced
						.replaceAll("-[Uu][Nn][Uu][Ss][Uu][Aa][Ll]$", "");
			}
		}
		return strToBeReplaced;
	}

	/**
	 * Returns "-9" when the logged-in flag is false. When logged in but no server id is stored, it
	 * returns "".
	 */
	public static String getUserId(Context context) {
		boolean isUserLoggedIn = SharedPreferenceConnector.readBoolean(context,
				"isloggedin", false);
		String userId = "-9";
		if (isUserLoggedIn) {
			userId = SharedPreferenceConnector.readString(context,
					"userIDFromServer", "");
		}

		return userId;
	}

	/**
	 * Multiplies by screen density and truncates: 10 dp at density 1.5 gives 15 px, 3 dp gives 4.5
	 * and so 4.
	 */
	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dp * scale);
		return pixels;
	}

	/**
	 * The cached address counts as fresh only if a timestamp was saved, it is not in the future
	 * and no more than 5 minutes have passed. For example, 4 minutes (240000 ms) is fresh, while
	 * 301 seconds (about 5.02 minutes) is stale.
	 */
	public static boolean isLocationCacheFresh(Context context) {
		Date currentTime = Calendar.getInstance().getTime();
		long currentTimeMs = currentTime.getTime();
		long lastKnownTimeMs = SharedPreferenceConnector.readLong(context,
				"lastKnownAddress_Time", 0L);
		long timeDiff = currentTimeMs - lastKnownTimeMs;
		if (timeDiff <= 0 || lastKnownTimeMs == 0
				|| (double) timeDiff / 1000 / 60 > 5) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The default location is computed eagerly as the preference fallback, so a city lookup runs
	 * even when a value is stored. The null check covers a stored null.
	 */
	public static String getLastKnownLocation(Context context) {
		String lastKnownLocation = SharedPreferenceConnector.readString(
				context, "lastKnownLocation", getDefaultLocation(context));

		return lastKnownLocation == null ? getDefaultLocation(context)
				: lastKnownLocation;
	}

	/**
	 * Builds "lat,lng" from the default coordinates of the first city loaded for the current city
	 * name. Any failure, including a null or empty list, is caught and leaves "0.0,0.0".
	 */
	public static String getDefaultLocation(Context context) {
		String currentCityName = SharedPreferenceConnector.readString(context,
				"currentCityName", "");
		String defaultLocation = "0.0,0.0";
		try {
			List<City> cities = ScheduleLoader.loadCities(context,
					currentCityName, DownloadTask.formatVersion);
			City city;
			String lat;
			String lng;

			city = cities.get(0);
			lat = city.getDefaultLat();
			lng = city.getDefaultLng();
			TRFLog.d("TransUtils", "lat :" + lat);
			TRFLog.d("TransUtils", "lon :" + lng);

			defaultLocation = lat + "," + lng;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultLocation;
	}

	/**
	 * Latitude-only form of getDefaultLocation; any failure leaves "0.0".
	 */
	public static String getDefaultLat(Context context) {
		String currentCityName = SharedPreferenceConnector.readString(context,
				"currentCityName", "");
		String lat = "0.0";
		try {
			List<City> cities = ScheduleLoader.loadCities(context,
					currentCityName, DownloadTask.formatVersion);
			City city;

			city = cities.get(0);
			lat = city.getDefaultLat();
			TRFLog.d("TransUtils", "lat :" + lat);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lat;
	}

	/**
	 * Longitude-only form of getDefaultLocation; any failure leaves "0.0".
	 */
	public static String getDefaultLng(Context context) {
		String currentCityName = SharedPreferenceConnector.readString(context,
				"currentCityName", "");
		String lng = "0.0";
		try {
			List<City> cities = ScheduleLoader.loadCities(context,
					currentCityName, DownloadTask.formatVersion);
			City city;

			city = cities.get(0);
			lng = city.getDefaultLng();
			TRFLog.d("TransUtils", "lon :" + lng);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lng;
	}

	/**
	 * True only when the point lies inside the current city's min/max bounding box. An empty or
	 * missing city list gives false. lat and lon must parse as doubles, or NumberFormatException
	 * is thrown before any lookup.
	 */
	public static boolean isSupportedCity(Context context, String lat,
			String lon) {
		boolean isSupportedCityCurrentCity;

		LatLng supportedCity = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lon));

		String currentCityName = SharedPreferenceConnector.readString(context,
				"currentCityName", "");

		List<City> cityLst = ScheduleLoader.loadCities(context,
				currentCityName, DownloadTask.formatVersion);

		if (cityLst != null && cityLst.size() > 0) {

			LatLng laglngSouthWest = new LatLng(Double.parseDouble(cityLst
					.get(0).getMinlat()), Double.parseDouble(cityLst.get(0)
					.getMinlon()));

			LatLng latlngNorthEast = new LatLng(Double.parseDouble(cityLst
					.get(0).getMaxlat()), Double.parseDouble(cityLst.get(0)
					.getMaxlon()));
			// LatLngBounds needs the south-west latitude not above the north-east one; reversed
			// min and max values in the city data would make this constructor throw.
			LatLngBounds CityBoundsArea = new LatLngBounds(laglngSouthWest,
					latlngNorthEast);
			TRFLog.d(
					"CITYLATLON",
					"laglngSouthWest - Latitude :" + laglngSouthWest.latitude
							+ " Longitude: " + laglngSouthWest.longitude);
			TRFLog.d(
					"CITYLATLON",
					"latlngNorthEast - Latitude :" + latlngNorthEast.latitude
							+ " Longitude: " + latlngNorthEast.longitude);
			TRFLog.d(
					"CITYLATLON",
					"supportedCity - Latitude :" + supportedCity.latitude
							+ " Longitude: " + supportedCity.longitude);

			if (CityBoundsArea.contains(supportedCity)) {
				isSupportedCityCurrentCity = true;
				TRFLog.d("CITYLATLON", "isSupportedCityCurrentCity :"
						+ isSupportedCityCurrentCity);
			} else {
				isSupportedCityCurrentCity = false;
			}

		} else {
			isSupportedCityCurrentCity = false;
		}
		return isSupportedCityCurrentCity;
	}

	/**
	 * Returns the stored address only while isLocationCacheFresh holds, so callers get null after
	 * 5 minutes and must treat null as "fetch again".
	 */
	public static String getLastKnownAddress(Context context) {
		String lastKnownAddress;

		if (isLocationCacheFresh(context)) {
			lastKnownAddress = SharedPreferenceConnector.readString(context,
					"lastKnownAddress", "");
		} else {
			lastKnownAddress = null;
		}

		return lastKnownAddress;
	}

	/**
	 * Writes the address and its save time together; the time is what isLocationCacheFresh and
	 * getLastKnownAddress compare against.
	 */
	public static void saveLastKnownAddress(Context context, String address) {
		SharedPreferenceConnector.writeString(context, "lastKnownAddress",
				address);

		Calendar calendar = Calendar.getInstance();
		SharedPreferenceConnector.writeLong(context,
				"lastKnownAddress_Time", calendar.getTimeInMillis());
	}

	/**
	 * Null or empty parts give false. Non-numeric text is rethrown as NumberFormatException rather
	 * than reported as invalid. Bounds are inclusive, so 90 and -180 are valid and 90.0001 is not.
	 */
	public static boolean isValidLatLng(String lat, String lng)
			throws NumberFormatException {
		boolean isValid = false;
		if (!Utils.isNullOrEmpty(lat) && !Utils.isNullOrEmpty(lng)) {
			double nLat, nLng;
			try {
				nLat = Double.parseDouble(lat);
				nLng = Double.parseDouble(lng);
			} catch (NumberFormatException ex) {
				throw ex;
			}

			if (nLat > 90 || nLat < -90 || nLng > 180 || nLng < -180) {
				isValid = false;
			} else {
				isValid = true;
			}
		}

		return isValid;
	}

	/**
	 * Makes one Trip per variant, carrying the trip date, trip count and a list of Itinerary rows.
	 * The rows come from the Down list when it has entries, otherwise from the Up list, and both
	 * must be non-null.
	 */
	public static List<Trip> buildItineraries(final List<Trip> variants,
			final String tripDate, final Calendar calendar,
			final boolean isForCurrentDate) {

		List<Trip> variantTitleList = new ArrayList<Trip>();
		for (Trip title : variants) {
			Trip variantTitle = new Trip();

			variantTitle.setTripcountondate(title.getTripcountondate());
			variantTitle.setTripDate(tripDate);
			// -1 means no stop is highlighted; it stays -1 when isForCurrentDate is false or no
			// stop is at or after the reference time.
			variantTitle.setSelectedItemPosition(-1);

			List<Down> downLst = title.getDown();
			List<Up> upLst = title.getUp();

			List<Itinerary> itineraries = new ArrayList<Itinerary>();
			if (downLst.size() > 0) {
				// The trip date (yyyyMMdd) and the stop time (HH:mm) are joined with a space, for
				// example "20240131 09:10", so the stop can be compared as a full Date.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
				int count = 0;

				for (Down stop : downLst) {

					Date stopTime = null;
					try {
						stopTime = sdf.parse(variantTitle.getTripDate() + " "
								+ stop.getStoptdateime());
						if (isForCurrentDate) {
							// The first stop strictly after the reference time is chosen, but any
							// later stop exactly equal to it replaces that choice. With the
							// reference at 09:00 and stops 08:50 and 09:10, the position becomes
							// 1.
							if ((variantTitle.getSelectedItemPosition() < 0 && stopTime
									.after(calendar.getTime())) || stopTime.equals(calendar.getTime())) {
								variantTitle.setSelectedItemPosition(count);
							}
						}
						// The count advances only after a successful parse, so positions index the
						// itineraries list even when some rows fail to parse and are skipped.
						count++;

						Itinerary itinerary = new Itinerary();
						itinerary.setId(stop.getId());
						// The stored stop time is reformatted to the app's 12-hour format; the
						// start time is copied unchanged.
						itinerary.setStoptime(AppConstants.TIME_FORMAT_12H.format(stopTime));
						itinerary.setStarttime(stop.getStarttime());
						itineraries.add(itinerary);

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

			} else {

				// Same parsing and selection steps as the Down branch, applied to the Up list.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
				int count = 0;

				for (Up stop : upLst) {

					Date stopTime = null;
					try {
						stopTime = sdf.parse(variantTitle.getTripDate() + " "
								+ stop.getStoptdateime());
						if (isForCurrentDate) {
							if ((variantTitle.getSelectedItemPosition() < 0 && stopTime
									.after(calendar.getTime())) || stopTime.equals(calendar.getTime())) {
								variantTitle.setSelectedItemPosition(count);
							}
						}
						count++;

						Itinerary itinerary = new Itinerary();
						itinerary.setId(stop.getId());
						itinerary.setStoptime(AppConstants.TIME_FORMAT_12H.format(stopTime));
						itinerary.setStarttime(stop.getStarttime());
						itineraries.add(itinerary);

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

			}

			// Each variant keeps its own itinerary list in the order given by the input list;
			// nothing is sorted here.
			variantTitle.setItinerary(itineraries);
			variantTitleList.add(variantTitle);
		}

		return variantTitleList;
	}

	/**
	 * Raw Comparator, so sorting a list of anything other than Itinerary throws
	 * ClassCastException.
	 */
	public static class ItineraryComparator implements Comparator {
		@Override
		public int compare(Object te1, Object te2) {
			return compareItineraries((Itinerary) te1, (Itinerary) te2);
		}

		/**
		 * Compares stop times when both are present, otherwise start times when both are present.
		 * Otherwise it returns 0, so items missing both kinds of time are treated as equal.
		 */
		public int compareItineraries(Itinerary itin1, Itinerary itin2) {
			int result = 0;

			String stopTime1 = itin1.getStoptime();
			String stopTime2 = itin2.getStoptime();
			String startTime1 = itin1.getStarttime();
			String startTime2 = itin2.getStarttime();
			if (stopTime1 != null && stopTime2 != null) {
				result = Utils.compareGarrerelTimeStamps(stopTime1, stopTime2);
			} else if (startTime1 != null && startTime2 != null) {
				result = Utils.compareGarrerelTimeStamps(startTime1, startTime2);
			}
			return result;
		}
	}

	/**
	 * Any earlier dialog is cancelled before a new one is made for this context. Exceptions while
	 * showing are only printed.
	 */
	public static void showProgressDialog(boolean isCancelable, Context context, String msg) {

		try {
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(isCancelable);
			progressDialog.setMessage(msg);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the route's itineraries from the database, sorts them by time, and summarises up to 5
	 * stop times from the first start time later than now, joined by commas.
	 */
	public static String getRouteTimesSummary(Context context, Route route) {
		DatabaseManager dbMgr = DatabaseManager.getInstance(context);
		List<RouteItineraryMapper> itineraryMappers = dbMgr
				.getRouteItineraries(route);

		List<Itinerary> fullItineraries = new ArrayList<Itinerary>();
		for (RouteItineraryMapper mapper : itineraryMappers) {
			fullItineraries.add(mapper.getItinerary());
		}
		List<Itinerary> itineraries;
		if (fullItineraries.size() == 0) {
			itineraries = fullItineraries;
		} else {
			boolean isMultipleTrips = fullItineraries.size() == 1 ? false
					: true;
			if (isMultipleTrips) {
				// find immediate future departure trip
				Collections.sort(fullItineraries, new ItineraryComparator());
				Calendar calNow = Calendar.getInstance();
				Date dtNow = new Date(calNow.getTimeInMillis());
				int nearestLoc = 0;
				for (int i = 0; i < fullItineraries.size(); i++) {
					String startTime = fullItineraries
							.get(i).getStarttime();
					Calendar calStart = Calendar.getInstance();
					// Start times are read as "hhmmss AM" or "hhmmss PM": hour in chars 0-1,
					// minute in 2-3, second in 4-5, and the marker after the space. For example,
					// "013000 PM" becomes 13:30:00, and "120000 AM" becomes 0 through %12.
					if ("AM".equalsIgnoreCase(startTime.split(" ")[1])) {
						calStart.set(Calendar.HOUR_OF_DAY,
								Integer.parseInt(startTime.substring(0, 2)) % 12);
					} else {
						// ensure 12 PM is not morphed into 24
						if (startTime.substring(0, 2).equals("12")) {
							calStart.set(Calendar.HOUR_OF_DAY,
									Integer.parseInt(startTime.substring(0, 2)));
						} else {
							calStart.set(Calendar.HOUR_OF_DAY,
									Integer.parseInt(startTime.substring(0, 2)) + 12);
						}
					}
					calStart.set(Calendar.MINUTE,
							Integer.parseInt(startTime.substring(2, 4)));
					calStart.set(Calendar.SECOND,
							Integer.parseInt(startTime.substring(4, 6)));
					// calStart keeps today's date from Calendar.getInstance(), so only the time of
					// day decides whether a trip is still ahead.
					Date dtStart = new Date(calStart.getTimeInMillis());
					if (dtStart.compareTo(dtNow) > 0) {
						nearestLoc = i;
						break;
					}
				}

				// When no start time is later than now, nearestLoc stays 0, so the summary starts
				// at the first trip in sorted order.
				int remTrips = fullItineraries.size() - nearestLoc;
				if (remTrips < 1) {
					// no future trips, so just show the first 5 trips of the day
					if (fullItineraries.size() > 4) {
						itineraries = fullItineraries.subList(0, 5);
					} else {
						itineraries = fullItineraries.subList(0,
								fullItineraries.size());
					}
				} else if (remTrips < 6) {
					// at most 5 trips remain, show all of them starting with
					// the immediate future trip
					itineraries = fullItineraries.subList(nearestLoc, remTrips
							+ nearestLoc);
				} else {
					// show 5 trips starting with the immediate future trip
					itineraries = fullItineraries.subList(nearestLoc,
							5 + nearestLoc);
				}
			} else {
				// A single itinerary is shown as is.
				itineraries = fullItineraries;
			}
		}

		// Passing true joins the stop date-time values and not the converted start times;
		// joinItineraryTimes caps the output at 5 entries.
		return joinItineraryTimes(itineraries, true);
	}

	private static File getFilesDirectory(Context context) {
		return context.getFilesDir();
	}

	/**
	 * Checks the copy directly under lannenoRoutes, the path given by getCityDataFullPath.
	 */
	public static boolean hasCityDataFile(Context context) {
		return new File(getCityDataFullPath(context)).exists();
	}

	/**
	 * Root of the offline data tree. Route and meta folders live below it, and this folder must
	 * exist before createMetaSubDirPath can add under meta.
	 */
	public static void createRoutesDir(Context context) {
		File dir = new File(getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Trailing separator included, so callers append names directly.
	 */
	public static String getRoutesDirPath(Context context) {
		return getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator;
	}

	/**
	 * mkdirs also creates lannenoRoutes if missing, so the order of calls does not matter here.
	 */
	public static void createRouteDir(Context context, String routeId) {
		File dir = new File(getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator + routeId);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Creates lannenoRoutes/meta and any missing parent, and logs whether mkdirs reported success.
	 */
	public static void createMetaDir(Context context) {
		File dir = new File(getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator
				+ "meta" + File.separator);
		if (!dir.exists()) {
			boolean result = dir.mkdirs();
			Log.d("OFFLINE ",
					"createMetaFileDownloadPath " + result);
		}
	}

	/**
	 * Create a sub-directory in offline data and return its path
	 * 
	 * @param context
	 * @param subDirName
	 *            the subdir name to be added
	 * @return the full path of the sub directory with final separator
	 */
	public static String createMetaSubDirPath(Context context, String subDirName) {
		// mkdir creates only the last level, so createMetaDir must run first, or the folder is not
		// made. The path is returned either way.
		String subDirPath = getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator
				+ "meta" + File.separator + subDirName
				+ File.separator;
		File subDir = new File(subDirPath);
		if (!subDir.exists()) {
			subDir.mkdir();
		}

		return subDirPath;
	}

	/**
	 * Path into lannenoRoutes/meta; the file name suffix follows DownloadTask.formatVersion at
	 * call time.
	 */
	public static String getCityDataFilePath(Context context) {
		return getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator
				+ "meta" + File.separator
				+ getCityDataFileName();
	}
	
	/**
	 * Direction meta file path under lannenoRoutes/meta, with the same suffix rule.
	 */
	public static String getDirectionMetaFilePath(Context context) {
		return getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator
				+ "meta" + File.separator
				+ getDirectionMetaFileName();
	}
	/**
	 * Calendar data file path under lannenoRoutes/meta, with the same suffix rule.
	 */
	public static String getCalendarDataFilePath(Context context) {
		return getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator
				+ "meta" + File.separator
				+ getCalendarDataFileName();
	}

	public static ArrayList<String> getSplashDataList(Context context) {
		ArrayList<String> splashList = new ArrayList<>();
		splashList.add("splashCityData"
				+ getCityDataSuffix()
				+ ","
				+ getCityDataFilePath(context));
		splashList.add("directionMetaData"
				+ getCityDataSuffix()
				+ ","
				+ getDirectionMetaFilePath(context));
		splashList.add("splashCalendarData"
				+ getCityDataSuffix()
				+ ","
				+ getCalendarDataFilePath(context));
		return splashList;
	}

	/**
	 * Single-entry form of the first getSplashDataList item.
	 */
	public static String getSplashCityDataEntry(Context context) {
		return "splashCityData" + getCityDataSuffix()
				+ "," + getCityDataFilePath(context);
	}

	/**
	 * Path of a file inside one route folder; createRouteDir makes that folder.
	 */
	public static String getRouteFilePath(Context context, String routeId,
			String fileName) {
		return getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator + routeId
				+ File.separator + fileName;
	}

	/**
	 * formatVersion 2 selects gzipped CSV; every other value, including 1, selects gzipped JSON.
	 */
	public static String getCityDataSuffix() {
		String suffix;
		if (DownloadTask.formatVersion == 2) {
			suffix = ".csv.gz";
		} else if (DownloadTask.formatVersion == 1) {
			suffix = ".json.gz";
		} else {
			suffix = ".json.gz";
		}

		return suffix;
	}
	
	/**
	 * Fixed extension, independent of formatVersion.
	 */
	public static String getZipExtension(){
		final String ZIP_EXTENSION = ".zip";
		return ZIP_EXTENSION;
	}
	
	/**
	 * Fixed gzipped CSV extension, independent of formatVersion.
	 */
	public static String getCsvExtension() {
		final String CSV_EXTENSION = ".csv.gz";
		return CSV_EXTENSION;
	}
	
	/**
	 * This file lies directly under lannenoRoutes, while getCityDataFilePath points into
	 * lannenoRoutes/meta. hasCityDataFile checks this location.
	 */
	public static String getCityDataFullPath(Context context) {
		return getFilesDirectory(context) + File.separator
				+ "lannenoRoutes" + File.separator
				+ getCityDataFileName();
	}

	/**
	 * City data file name plus the current format suffix, for example "splashCityData.csv.gz" when
	 * formatVersion is 2.
	 */
	public static String getCityDataFileName() {
		return "splashCityData" + getCityDataSuffix();
	}
	
	public static String getCalendarDataFileName() {
		return "splashCalendarData" + getCityDataSuffix();
	}
	
	public static String getDirectionMetaFileName() {
		return "directionMetaData" + getCityDataSuffix();
	}

	/**
	 * Strips an optional date prefix, then drops colons and trims. For example, with "12/05 09:30"
	 * the first slash is at 2, the text from index 5 is " 09:30", and the result is "0930". A null
	 * stop or null date-time gives null.
	 */
	public static String extractStopTime(Itinerary stop) {
		String formattedStopDateTime = null;

		if (stop != null) {
			String stopDateTime = stop.getStoptdateime();
			if (stopDateTime != null) {
				int indexOfSeparator = stopDateTime.indexOf("/");

				TRFLog.d("TransUtils", "Index of separator for stopDateTime :"
						+ indexOfSeparator);

				if (indexOfSeparator == -1) {

					TRFLog.d("TransUtils", "no need to remove stopDateTime :"
							+ stopDateTime);
				} else {
					// Skips the slash and the two characters after it, which assumes a
					// two-character field follows the first slash.
					indexOfSeparator += 3;
					// To remove the date part
					stopDateTime = stopDateTime.substring(indexOfSeparator);

					TRFLog.d("TransUtils",
							"stopDateTime after removing date :" + stopDateTime);
				}

			}

			if (stopDateTime != null) {

				formattedStopDateTime = stopDateTime.replace(":", "").trim();
				TRFLog.d("TransUtils", "Formatted stopDateTime:"
						+ formattedStopDateTime);

			}

		}
		return formattedStopDateTime;
	}

	

	/**
	 * Appends at most 5 values separated by commas. With 7 itineraries the loop stops after the
	 * fifth, and no comma follows it. An empty list gives "".
	 */
	public static String joinItineraryTimes(final List<Itinerary> itineraries,
			final boolean isStopTime) {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		// display at most 5 times
		int totalLength = itineraries.size() > 5 ? 5 : itineraries.size();
		
		for (final Itinerary itin : itineraries) {
			if (!isStopTime) {
				// With isStopTime false, start times are converted to AM/PM text; otherwise the
				// raw stop date-time string is used.
				sb.append(Utils.convertGarrerelServerTimeToAmPmTime(
						itin.getStarttime(), false));
			} else {
				sb.append(itin.getStoptdateime());
			}

			if (count != totalLength - 1) {
				sb.append(",");
			}
			count++;
			if (count == 5) {
				break;
			}
		}

		return sb.toString();
	}

	public static String getContactEmail(Context context) {
		// This assumes only a single possible google account on the device, the
		// first one
		// will be returned.
		final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		String emailStr = "";
		String possibleEmail = "";
		try {
			// Reading accounts can fail without the account permission; that exception is caught
			// and "" is returned.
			Account[] accounts = AccountManager.get(context).getAccountsByType(
					"com.google");
			Account account = null;
			if (accounts != null && accounts.length > 0) {
				account = accounts[0];
			}

			if (account != null) {
				// The first Google account is used only if its name looks like an email; otherwise
				// the result is "".
				if (emailPattern.matcher(account.name).matches()) {
					possibleEmail = account.name;
				}
			}

			emailStr = possibleEmail;

			// Logs only whether an email was found, never the address itself.
			TRFLog.d("TransUtils", "Contact email found: " + !emailStr.isEmpty());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return emailStr;
	}

	/**
	 * Joins agency names with ", " and no trailing separator: "A, B". An empty list gives "".
	 */
	public static String joinAgencyNames(final List<Agency> agencies) {
		String joinId = "";
		for (int i = 0; i < agencies.size(); i++) {
			if (i == agencies.size() - 1) {
				joinId = joinId + agencies.get(i).getName();
			} else {
				joinId = joinId + agencies.get(i).getName() + ", ";
			}
		}

		return joinId;
	}

	/**
	 * Only 11, 12 and 13 are special-cased, then the last digit decides: 1 gives "st", 22 gives
	 * "nd", 13 gives "th". Negative numbers fall to "th".
	 */
	public static final String getOrdinalSuffix(int i) {
		if (i >= 11 && i <= 13) {
			return "th";
		}
		switch (i % 10) {
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}
	
	public static void hideKeyboard(Context context, View view)
	{
		// A null view does nothing; focus is cleared before the keyboard is hidden for that view's
		// window.
		if (view != null) {
			view.clearFocus();
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}   	
	}

	/**
	 * Converts bus-stop search hits into Stops, each with an empty agency list, one agency id, and
	 * the zero-based position as text.
	 */
	public static List<Stop> toStopsFromBusStops(List<AutoSuggestBusStopWrapper> busStopsRawList) {
		List<Stop> stopList = new ArrayList<Stop>();
		AutoSuggestBusStop busStop;
		int count = 0;
		for (AutoSuggestBusStopWrapper stopOnline : busStopsRawList) {
			busStop = stopOnline.get_source();
			Stop stop = new Stop();
			stop.setId(busStop.getL_stop_id());
			stop.setLat(busStop.getL_stop_lat());
			stop.setName(busStop.getL_stop_name());
			stop.setLon(busStop.getL_stop_lon());
			stop.setAgencies(new ArrayList<Agency>());
			List<String> agencyIdList = new ArrayList<>();
			agencyIdList.add(busStop.getL_agency_id());
			stop.setAgencyIdList(agencyIdList);
			stop.setPositionNumber("" + count);
			stop.setAreaName(busStop.getL_stop_area());
			stopList.add(stop);
			count++;
		}
		return stopList;
	}

	/**
	 * Crashlytics failures are swallowed and only logged, so breadcrumbs never break the caller.
	 */
	public static void logBreadcrumb(String screenName, String msg) {
		try {
			Crashlytics.log(screenName + " " + msg);
		} catch (Exception ex) {
			TRFLog.e("TransUtils", "Crittercism leave breadcrumb exception.");
		}
	}

	/**
	 * Same steps as showProgressDialog with a fixed "Please Wait..." message.
	 */
	public static void showWaitDialog(Boolean cancelable, Context context) {
		try {
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(cancelable);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any exception is ignored, including when no dialog was shown. The field is cleared only when
	 * dismiss returns normally.
	 */
	public static void dismissProgressDialog(){
		try{
			progressDialog.dismiss();
			progressDialog = null;
		}catch(Exception e){
			
		}
	}
	/**
	 * Whole values print with no decimals and others with two, using the default locale: 3.0 gives
	 * "3" and 3.456 gives "3.46".
	 */
	public static String formatDistance(double distance) {
		String ret = "";
		if (distance % 1 == 0.0) {
			ret = String.format("%.0f", distance);
		} else {
			ret = String.format("%.2f", distance);
		}
		return ret;
	}
	
	/**
	 * Prefers the device contact email, then the profile email. An empty profile email becomes
	 * "Not Logged In", while a null one is returned as null.
	 */
	public static String getUserDisplayName(Context context) {
		String displayName;
		if (DeviceInfo.getContactEmail(context) != null && !DeviceInfo.getContactEmail(context).equals("")) {
			displayName = DeviceInfo.getContactEmail(context);
		} else {
			UserProfileManager userManager = new UserProfileManager(context);
			displayName = userManager.getProfileEmail(context);
			if ("".equals(displayName)) {
				displayName = "Not Logged In";
			}
		}
		return displayName;
	}

}
