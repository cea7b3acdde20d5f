/*
 * Application subclass that serves as the app-wide entry point for reports, parking lookups and
 * route searches. The framework calls onCreate, which swaps the static singleton for the live
 * instance, builds the SQLite helper, configures the shared ImageLoader and schedules a delayed
 * city-data save. createIncidentRequest queues report, image and location rows in
 * PostReportBackgroundServiceTable instead of sending them itself. Parking lookups run through an
 * async task, and route searches go into a Volley queue with a tag so each new search can cancel
 * the previous one. The delayed city save and getPassKey read the static context, so setContext
 * must run before them.
 */
package com.garrerel;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Patterns;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garrerel.db.MySQLiteHelper;
import com.garrerel.db.PostReportBackgroundServiceTable;
import com.garrerel.db.PostReportBackgroundServiceTableObject;
import com.garrerel.internal.TRFLog;
import com.garrerel.manager.common.ErrorListener;
import com.garrerel.manager.common.GetNearbyParkingDetailsAsync;
import com.garrerel.manager.common.ResponseListener;
import com.garrerel.manager.common.RouteSearchWebRequest;
import com.garrerel.manager.common.VolleyWSInvoker;
import com.garrerel.manager.common.urlcreators.ComposeReportUrlCreator;
import com.garrerel.manager.common.urlcreators.RouteSearchUrlCreator;
import com.garrerel.manager.interfaces.IErrorHandler;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.IncidentRequest;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRF_PARKING_REQUEST;
import com.garrerel.model.TrfCity;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.enums.ParkingEnums;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.model.request.RouteSearchRequest;
import com.garrerel.utility.Utility;
import com.garrerel.utils.JsonUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class GarrerelAccessProvider extends Application {
   /**
    * Fixed id returned by getUserIdString and sent with route searches.
    */
   private static final String GUEST_USER_ID = "-111";
   /**
    * Volley tag set on route requests; cancelAll matches on it to drop a pending search.
    */
   private static final String ROUTE = "RouteSearch";
   private static ArrayList<ParkingEnums.ParkingCategory> category;
   private static Context mContext;
   /**
    * Until onCreate assigns the framework-created instance, this is a plain object with no
    * attached context, so anything that needs its context only works after onCreate.
    */
   private static GarrerelAccessProvider singleton = new GarrerelAccessProvider();
   private static ArrayList<ParkingEnums.ParkingType> type;
   private MySQLiteHelper dbHelper;
   private String deviceId;
   private GetNearbyParkingDetailsAsync getNearbyParking;
   /**
    * Holds the invoker from the last route search, so the next search can reach its queue and
    * cancel it.
    */
   private VolleyWSInvoker req;
   String test;

   public static GarrerelAccessProvider getInstance() {
      return singleton;
   }

   public static void setContext(Context context) {
      mContext = context;
   }

   /**
    * Turns a report into NEW rows that share one updatedOn stamp: one row per image parameter list
    * (flag "1"), an optional location row ("0"), and the report row itself ("2"), built from the
    * composed report URL and parameters.
    */
   public void createIncidentRequest(IncidentRequest request, ArrayList<List<NameValuePair>> imageParams, TrfPoi poi) {
      PostReportBackgroundServiceTable table = new PostReportBackgroundServiceTable(this.getApplicationContext());
      String updatedOn = "" + System.currentTimeMillis();
      Iterator iterator = request.alreadyUploadedMediaList.iterator();

      // already uploaded media names are joined with a "*^*" separator
      String mediaName;
      String joinedMedia;
      for(joinedMedia = ""; iterator.hasNext(); joinedMedia = joinedMedia + mediaName + "*^*") {
         mediaName = (String)iterator.next();
      }

      // Drops the trailing three-character separator, e.g. ["a.jpg","b.jpg"] becomes
      // "a.jpg*^*b.jpg*^*" and then "a.jpg*^*b.jpg"; an empty list stays "".
      String mediaNames;
      if(!joinedMedia.isEmpty()) {
         mediaNames = joinedMedia.substring(0, joinedMedia.length() - 3);
      } else {
         mediaNames = joinedMedia;
      }

      iterator = imageParams.iterator();

      while(iterator.hasNext()) {
         List params = (List)iterator.next();
         PostReportBackgroundServiceTableObject imageRow = new PostReportBackgroundServiceTableObject();
         imageRow.setUrl("https://api.reports.example/MobileAppsWS/MobileAppWS.asmx/UploadProfilePicture?");
         imageRow.setParams(params.toString());
         imageRow.setIsForImage("1");
         imageRow.setServerImageId("");
         imageRow.setUpdatedOn(updatedOn);
         imageRow.setCurrentState("NEW");
         // Each parameter list must be non-empty and carry the Base64 image data as its last pair;
         // an empty list would throw here.
         imageRow.setImageBase64Text(((NameValuePair)params.get(params.size() - 1)).getValue());
         table.insertIntoTable(imageRow, false);
      }

      // A location row is written only for a point given without a name, and its url field holds
      // the point's coordinate string instead of an address.
      if(poi != null && (poi.getName() == null || poi.getName().isEmpty())) {
         PostReportBackgroundServiceTableObject locationRow = new PostReportBackgroundServiceTableObject();
         locationRow.setUrl(poi.getLatLng().toString());
         locationRow.setParams("");
         locationRow.setIsForImage("0");
         locationRow.setServerImageId("");
         locationRow.setUpdatedOn(updatedOn);
         locationRow.setCurrentState("NEW");
         locationRow.setImageBase64Text("");
         table.insertIntoTable(locationRow, false);
      }

      ComposeReportUrlCreator urlCreator = new ComposeReportUrlCreator();
      List reportParams = urlCreator.setParams(request.getStrTextUpdate(), request.getStrLocation(), request.getDbLatitude(), request.getDbLongitude(), request.getUpdType(), mediaNames, request.getStrEmoticons(), request.getStrEmoticons(), request.getStrUpdateId(), request.getStrProfilePicURL());
      String url = urlCreator.getURL();
      PostReportBackgroundServiceTableObject reportRow = new PostReportBackgroundServiceTableObject();
      reportRow.setUrl(url);
      reportRow.setParams(reportParams.toString());
      reportRow.setIsForImage("2");
      reportRow.setServerImageId("");
      reportRow.setUpdatedOn(updatedOn);
      reportRow.setCurrentState("NEW");
      reportRow.setImageBase64Text("");
      table.insertIntoTable(reportRow, true);
      ArrayList imageNames = new ArrayList();
      if(!request.alreadyUploadedMediaList.isEmpty()) {
         Iterator mediaIterator = request.alreadyUploadedMediaList.iterator();

         while(mediaIterator.hasNext()) {
            String media = (String)mediaIterator.next();
            imageNames.add(media);
         }
      }

      iterator = imageParams.iterator();

      outer:
      while(true) {
         while(true) {
            if(!iterator.hasNext()) {
               break outer;
            }

            Iterator pairIterator = ((List)iterator.next()).iterator();

            while(pairIterator.hasNext()) {
               NameValuePair pair = (NameValuePair)pairIterator.next();
               if(pair.getName().equals("imageName")) {
                  imageNames.add(pair.getValue());
               }
            }
         }
      }

      GarrerelAccessProvider instance = getInstance();
      if(!instance.getUserIdString().trim().isEmpty()) {
         Long.valueOf(instance.getUserIdString()).longValue();
      }

   }

   /**
    * Builds the helper lazily. onCreate already creates one, so this branch only runs when a
    * caller gets here before onCreate.
    */
   public MySQLiteHelper getDbHelper() {
      if(this.dbHelper == null) {
         this.dbHelper = new MySQLiteHelper(this);
      }

      return this.dbHelper;
   }

   /**
    * Reads the device id again on every call and caches it in the field; a null id becomes "".
    */
   public String getDeviceIdString() {
      this.deviceId = Utility.getDeviceId(this);
      if(this.deviceId != null) {
         TRFLog.e("LOGGER", "device id available");
      }

      String result;
      if(this.deviceId != null) {
         result = this.deviceId;
      } else {
         result = "";
      }

      return result;
   }

   /**
    * Any exception from the account lookup is swallowed and "" is returned, for example the
    * out-of-range index when no account of that type exists.
    */
   public String getEmail() {
      String email = "";

      try {
         email = this.getEmailUsingContext();
      } catch (Exception ex) {
         ;
      }

      return email;
   }

   /**
    * Returns the name of the first account of type "com.google" and throws if there is none.
    */
   public String getEmailUsingContext() {
      Pattern pattern = Patterns.EMAIL_ADDRESS;
      return AccountManager.get(this.getApplicationContext()).getAccountsByType("com.google")[0].name;
   }

   /**
    * Sends a fixed query: all categories, types and statuses, bound 3.0, starting from sinceId 0,
    * up to 15 records sorted by distance. The async task delivers the results to the callback.
    */
   public void getParkingForNearbyLocation(TrfLatLng location, int radius, IResponseCallback callback) {
      TRF_PARKING_REQUEST parkingRequest = new TRF_PARKING_REQUEST();
      // The static category and type lists are replaced on every call, so all instances share the
      // most recent lists.
      category = new ArrayList();
      category.add(ParkingEnums.ParkingCategory.ALL);
      type = new ArrayList();
      type.add(ParkingEnums.ParkingType.ALL);
      ArrayList statuses = new ArrayList();
      statuses.add(ParkingEnums.ParkingStatus.ALL);
      parkingRequest.setStatus(statuses);
      parkingRequest.setLocation(location);
      parkingRequest.setCategory(category);
      parkingRequest.setParkingType(type);
      parkingRequest.setNoParking(true);
      parkingRequest.setSinceId(0);
      parkingRequest.setBound(3.0F);
      parkingRequest.setZoomLevel(0);
      parkingRequest.setNumberOfRecords(15);
      parkingRequest.setSortBy(ParkingEnums.SortBy.DISTANCE);
      this.getNearbyParking = new GetNearbyParkingDetailsAsync(callback);
      this.getNearbyParking.execute(new TRF_PARKING_REQUEST[]{parkingRequest});
   }

   public String getLoginName() {
      return null;
   }

   /**
    * Base64-encodes the UTF-8 bytes of the device id read through the static context; for example,
    * the id "abc" gives "YWJj". Any exception yields "".
    */
   public String getPassKey() {
      String passKey;
      try {
         String id = Utility.getDeviceId(mContext);

         byte[] bytes;
         try {
            bytes = id.getBytes("UTF-8");
         } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            bytes = null;
         }

         // Flag 2 is Base64.NO_WRAP, so the key has no line breaks.
         passKey = Base64.encodeToString(bytes, 2);
      } catch (Exception ex) {
         ex.printStackTrace();
         passKey = "";
      }

      return passKey;
   }

   public String getUserIdString() {
      return GUEST_USER_ID;
   }

   /**
    * The framework calls this once per process. Replacing the singleton here makes getInstance
    * return the live, context-bound instance.
    */
   @Override
   public void onCreate() {
      super.onCreate();
      singleton = this;
      this.dbHelper = new MySQLiteHelper(this);
      File cacheDir = StorageUtils.getCacheDirectory(this.getApplicationContext());
      // Shared image loader: a 2 MiB LRU memory cache, an unlimited disk cache in the app cache
      // directory with hash-code file names, three download threads, and one memory-cached size
      // per image.
      ImageLoaderConfiguration configuration = (new ImageLoaderConfiguration.Builder(this.getApplicationContext())).memoryCacheExtraOptions(480, 800).threadPoolSize(3).threadPriority(4).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2097152)).memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(52428800).diskCacheFileCount(100).diskCacheExtraOptions(480, 320, null).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this.getApplicationContext())).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
      ImageLoader.getInstance().init(configuration);
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            TrfCity.saveData(GarrerelAccessProvider.mContext);
         }
      }, 500L);
   }

   /**
    * Wraps the two points in a TRFRoute and hands off to the queued route search. Results reach
    * the callback, and failures reach errorHandler through the ErrorListener.
    */
   public void searchRouteForWithTraffic(TrfPoi source, TrfPoi destination, Activity activity, IResponseCallback callback, IErrorHandler errorHandler) {
      this.createRouteSearchRequest(new TRFRoute(source, destination), activity, callback, errorHandler);
   }

   /**
    * Cancels any tagged search still in the queue, then builds the request with the guest user id,
    * serializes it to JSON as the body, and adds it to the activity's Volley queue.
    */
   private void createRouteSearchRequest(TRFRoute route, Activity activity, IResponseCallback callback, IErrorHandler errorHandler) {
      try {
         // drop a route search that is still queued
         if(this.req != null && this.req.getRequestQueue() != null) {
            this.req.getRequestQueue().cancelAll(ROUTE);
         }

         // The invoker obtained here is kept in req so that the next call can cancel this search.
         this.req = VolleyWSInvoker.getInstance(activity);
         ResponseListener responseListener = new ResponseListener(TraffEnums.WEBMETHOD_DETAILS.ROUTE, activity, callback);
         ErrorListener errorListener = new ErrorListener(activity);
         errorListener.setErrHandler(errorHandler);
         RouteSearchRequest searchRequest = new RouteSearchRequest();
         searchRequest.setLoginName(this.getLoginName());
         searchRequest.setUserId(this.getUserIdString());
         RouteSearchRequest filledRequest = this.fillRouteSearchRequest(route, searchRequest);
         RouteSearchUrlCreator urlCreator = new RouteSearchUrlCreator(filledRequest, this.getLoginName(), this.getUserIdString());
         String json = JsonUtils.toJsonObj(filledRequest);
         JSONObject body = new JSONObject(json);
         // Method 1 is Volley's POST. The response listener is bound to the ROUTE web method, so
         // the callback receives route results.
         RouteSearchWebRequest webRequest = new RouteSearchWebRequest(1, urlCreator.getURL(), body, responseListener, errorListener);
         this.req.addToRequestQueue(webRequest);
         // The tag is applied after queuing; cancelAll(ROUTE) on the next call matches requests
         // carrying it.
         webRequest.setTag(ROUTE);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Copies names and place ids from both points as they are and stores coordinates as strings. A
    * missing coordinate becomes "" so the serialized body never holds null for it.
    */
   private RouteSearchRequest fillRouteSearchRequest(TRFRoute route, RouteSearchRequest searchRequest) {
      searchRequest.setSourceName(route.starting_point.getName());
      searchRequest.setSourcePlaceId(route.starting_point.getPlaceId());
      if(route.starting_point.getLatLng() == null) {
         searchRequest.setSourceLatLng("");
      } else {
         searchRequest.setSourceLatLng(route.starting_point.getLatLng().toString());
      }

      searchRequest.setDestinationName(route.destination_point.getName());
      searchRequest.setDestinationPlaceId(route.destination_point.getPlaceId());
      if(route.destination_point.getLatLng() == null) {
         searchRequest.setDestinationLatLng("");
      } else {
         searchRequest.setDestinationLatLng(route.destination_point.getLatLng().toString());
      }

      return searchRequest;
   }

   /**
    * Repeats the delayed city save from onCreate. It must be called on a thread with a Looper,
    * because new Handler() needs one, and it also reads the static context.
    */
   public static void setupCity() {
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            TrfCity.saveData(GarrerelAccessProvider.mContext);
         }
      }, 500L);
   }
}
