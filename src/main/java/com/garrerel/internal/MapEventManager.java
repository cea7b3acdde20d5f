/*
 * Shows timeline events as markers on a Google map and opens an info card for a tapped marker.
 * Each camera move is debounced by a one-second timer. The last move sends a news-feed request for
 * the map centre and visible bounds. Its JSON response is parsed, and every event location becomes
 * a marker whose icon layers a tinted shape with an avatar or report-type image; some avatars are
 * downloaded in the background. allEventMarkers and eventObjects (keyed by marker id) are kept in
 * step, and removal, duplicate checks and click lookup all rely on that. Card buttons pass like,
 * reply, share and detail actions to the listener, and like or unlike requests are stored as rows
 * in a local table. The constructor runs initializeReportsAndEmoticons, which must finish before
 * addMarker because addMarker looks up codes in the lists it fills.
 */
package com.garrerel.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrerel.R;
import com.garrerel.db.NetworkOperationFailureTable;
import com.garrerel.db.NetworkOperationFailureTableObject;
import com.garrerel.manager.common.ErrorListener;
import com.garrerel.manager.common.ResponseListener;
import com.garrerel.manager.common.VolleyWSInvoker;
import com.garrerel.manager.common.parsers.NearByTextDataParser;
import com.garrerel.manager.common.urlcreators.NearByTextDataUrl;
import com.garrerel.manager.common.urlcreators.UnlikeTimelineUpdateUrlCreator;
import com.garrerel.manager.common.urlcreators.UpdateTimelineActivitiesUrlCreator;
import com.garrerel.manager.interfaces.EventCardClickListener;
import com.garrerel.manager.interfaces.IErrorHandler;
import com.garrerel.manager.interfaces.INewsFeedResponse;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TRFSocialTimelineHolder;
import com.garrerel.model.TRF_BOUNDS;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.model.request.NewsFeedRequest;
import com.garrerel.model.request.NewsFeedVolleyWSRequest;
import com.garrerel.model.response.NewsFeedResponse;
import com.garrerel.utils.EventDetailsAdapter;
import com.garrerel.utils.Utility;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MapEventManager implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener, INewsFeedResponse {
	GoogleMap _map;
	/**
	 * Last camera position that was acted on. Only its target is compared, so a change of zoom
	 * alone is ignored.
	 */
	CameraPosition _previousCameraPosition;
	/**
	 * Event for each marker id. Entries are added in addMarker and removed in removeAllEvents
	 * together with the marker list, so both hold the same set.
	 */
	Hashtable<String, TRFSocialTimeline> eventObjects;
	ArrayList<Marker> allEventMarkers;
	Activity _activity;
	View view;
	View bottomDialog;
	/**
	 * Set true when the card and overlay are added to the parent layout. Set false when the
	 * overlay is touched or hideEventDetails runs.
	 */
	boolean isEventDetailsVisible=false;
	/**
	 * Invoker from the previous request, kept so the next request can cancel pending requests
	 * tagged NEWSFEED.
	 */
	VolleyWSInvoker req;
	RelativeLayout _rlParent;
	/**
	 * Parallel lists filled by initializeReportsAndEmoticons: index i of the name, code and image
	 * lists refers to the same report type.
	 */
	ArrayList<String> reportTypesList,reportTypesCodeList,reportEmoticsList;
	ArrayList<Integer> reportTypesImageList,reportEmoticsImageList;

	static final String NEWSFEED = "Newsfeed";
	public static final String REPORT_UPDATE_OBJECT_REPLY = "ReportUpdateObjectReply";
	public static final String LIKE_COUNT = "Like Count";
	public static final String REPLY_COUNT = "Reply Count";
	public static final int REQUEST_CODE_FOR_LIKE_FROM_TIMELINE_DETAILS= 52;
	public static final int REQUEST_CODE_FOR_REPLY_FROM_TIMELINE_DETAILS=53;
	/**
	 * At or above this zoom, camera moves fetch events; below it, markers are cleared instead.
	 */
	static final float MIN_ZOOM_LEVEL_SUPPORTED=(float) 9.99;
	public static final int REQUEST_DETAIL_CODE = 71;
	public static final int REQUEST_CODE = 51;
	public static final int REQUEST_CODE1 = 61;
	/**
	 * Debounce state for camera moves. Each move replaces both the task and the timer.
	 */
	TimerTask taskTrafficOnScroll;
	Timer timerOnScroll;
	/**
	 * Views of the card shown most recently. onActivityResult and likeButtonOnClick update their
	 * text.
	 */
	TextView tvLikeCount,tvReplyCount, tvReportLocation ;
	EventDetailsAdapter adpater;
	/**
	 * viewLike is the last like or reply button clicked. Request code 91 replays likeButtonOnClick
	 * on it.
	 */
	View _view,viewLike;

	public EventCardClickListener getmEvntCardClickListener() {
		return mEvntCardClickListener;
	}

	public void setmEvntCardClickListener(EventCardClickListener mEvntCardClickListener) {
		this.mEvntCardClickListener = mEvntCardClickListener;
	}

	private EventCardClickListener mEvntCardClickListener;

	Fragment _fragment;
	TRFSocialTimeline lastTimeline;

	/**
	 * Delegates with no fragment.
	 */
	public MapEventManager(RelativeLayout rl,Activity context, GoogleMap map){
		this(rl, context, map, null);
	}
	/**
	 * Exceptions during setup are only printed. The finally block still fills the report lists, so
	 * addMarker has lists to search even if inflating the popup layout fails.
	 */
	public MapEventManager(RelativeLayout rl,Activity context, GoogleMap map, Fragment fragment){
		super();
		try{
			_activity = context;
			_map = map;
			_fragment = fragment;
			_rlParent = rl;
			eventObjects = new Hashtable<String, TRFSocialTimeline>();
			allEventMarkers = new ArrayList<Marker>();

			view = _activity.getLayoutInflater().inflate(R.layout.layout_event_poupu, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally{
			initializeReportsAndEmoticons(_activity);
		}
	}

	/**
	 * With checkTouchBound false, every marker whose info window is not open is removed. With
	 * true, only markers not strictly inside the visible bounds are removed. Example: with visible
	 * latitudes 10 to 11, a marker at 10.5 stays, while one at exactly 11.0 is removed because the
	 * comparisons are strict.
	 */
	public void removeAllEvents(boolean checkTouchBound) {
		if(_map != null){
			try {
				if (allEventMarkers != null) {
					Iterator<Marker> ml = allEventMarkers.iterator();
					while (ml.hasNext()) {
						Marker m = ml.next();
						// Bounds are read from the current projection for each marker inside the
						// loop.
						TRF_BOUNDS bounds = Utility.ConvertLatLngBoundstoTRF_BOUNDS(_map.getProjection().getVisibleRegion().latLngBounds);
						com.google.android.gms.maps.model.LatLng latLng = m.getPosition();
						if (!m.isInfoWindowShown()){

							if(!checkTouchBound
									|| !(latLng.latitude > bounds.MinLat
									&& latLng.latitude < bounds.MaxLat
									&& latLng.longitude > bounds.MinLng
									&& latLng.longitude < bounds.MaxLng)) {

								// The map entry is removed by the marker's id before the marker is
								// removed from the map. The iterator's own remove lets the list
								// shrink while it is being walked.
								eventObjects.remove(m.getId());
								m.remove();
								ml.remove();
							}
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Falls back to a default location when none is known. Reads the profile city (empty if unset)
	 * and asks for events around the camera target; since id, view type and record count are empty
	 * strings, the server's defaults apply.
	 */
	void requestForEvents(){

		if(GarrerelLocationProvider.lastKnownLocation==null){
			GarrerelLocationProvider.InitDefaultLocation(_activity);
		}
		String defaultCity = SharedPreferenceConnector.readString(_activity, "profileCity", "");
		TrfLatLng mapCenter = new TrfLatLng(_map.getCameraPosition().target.latitude, _map.getCameraPosition().target.longitude);

		NewsFeedRequest request = setNewsFeedRequest(Double.toString(mapCenter.lat), Double.toString(mapCenter.lng), "", defaultCity, "", "", "");
		createNewsFeedRequest(_activity, null, request, this);
	}

	private NewsFeedRequest setNewsFeedRequest(String strLatitude, String strLongitude,String strSinceId, String strLocation, String strViewType, String strNoOfRecords, String bounds) {

		NewsFeedRequest request = new NewsFeedRequest(strLatitude, strLongitude, strSinceId, strLocation, strViewType, strNoOfRecords, bounds);
		return request;
	}

	/**
	 * Cancels any pending NEWSFEED-tagged request so only the newest camera position is answered.
	 * con must be an Activity because the error listener casts it.
	 */
	void createNewsFeedRequest(Context con, IErrorHandler errHandler, NewsFeedRequest requestObj, INewsFeedResponse responseCallback){

		if(req!=null && req.getRequestQueue() != null)
			req.getRequestQueue().cancelAll(NEWSFEED);

		req = VolleyWSInvoker.getInstance(con);

		ResponseListener successListener = new ResponseListener(TraffEnums.WEBMETHOD_DETAILS.NEWSFEED,con,responseCallback);
		ErrorListener errListener = new ErrorListener((Activity)con);
		errListener.setErrHandler(errHandler);
		TRF_BOUNDS bounds = Utility.ConvertLatLngBoundstoTRF_BOUNDS(_map.getProjection().getVisibleRegion().latLngBounds);
		// Wraps the visible bounds as {"Events":{"bound":[...]}}, with the list filled by
		// toMinMaxString, and passes it as the URL's bound parameter.
		String strBound = "{\"Events\":{\"bound\":["+bounds.toMinMaxString()+"]}}";

		NearByTextDataUrl aNearByTextDataUrl = new NearByTextDataUrl(requestObj.getDbLatitude(),requestObj.getDbLongitude(),requestObj.getStrSinceId(),requestObj.getIntNoOfRecords(),requestObj.getStrLocation(),requestObj.getStrViewType(),strBound);
		NewsFeedVolleyWSRequest myAreaRequest = new NewsFeedVolleyWSRequest(0,aNearByTextDataUrl.getURL(),null,successListener,errListener);
		req.addToRequestQueue(myAreaRequest);
		// The tag is set after queueing. cancelAll on a later call matches requests by this tag.
		myAreaRequest.setTag(NEWSFEED);
	}

	/**
	 * Acts only when the camera target moved. For example, a pan at zoom 12 schedules a fetch,
	 * while a pan at zoom 8 clears markers without fetching.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

		if (_previousCameraPosition == null || _previousCameraPosition.target.latitude != cameraPosition.target.latitude ||
				_previousCameraPosition.target.longitude != cameraPosition.target.longitude) {
			_previousCameraPosition = cameraPosition;
			if(_map.getCameraPosition().zoom >= MIN_ZOOM_LEVEL_SUPPORTED){
				GetEventsOnScroll();
			}
			else{
				removeAllEvents(false);
			}
		}			
	}

	/**
	 * Debounce: each call cancels the previous timer, so pans at 0, 400 and 900 ms produce a
	 * single request at about 1900 ms. A new Timer is created each time because a cancelled
	 * java.util.Timer cannot schedule tasks again.
	 */
	private void GetEventsOnScroll() {
		try {

			if (timerOnScroll != null) {

				timerOnScroll.cancel();
				timerOnScroll.purge();
			}
		} catch (Exception e) {
		} finally {

			taskTrafficOnScroll = new TimerTask() {
				public void run() {
					// TimerTask runs on the timer's thread. The request is moved to the UI thread
					// because it reads the map's camera and projection.
					_activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							requestForEvents();
						}
					});
				}
			};
			timerOnScroll = new Timer();
		}
		try {
			timerOnScroll.schedule(taskTrafficOnScroll, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onError() {
	}


	@Override
	public void onResponse(JSONObject obj) {
		if (obj != null) {
			// Drops only markers that are out of view. Visible markers stay, and isEventExist then
			// keeps the same events from being added again.
			removeAllEvents(true);

			NearByTextDataParser nearByTextDataParser = new NearByTextDataParser();
			NewsFeedResponse result = nearByTextDataParser.parseData(obj);
			TRFSocialTimelineHolder holder = new TRFSocialTimelineHolder(result);
			// Zoom is read again because the user may have zoomed out below the limit while the
			// request was in flight.
			float currentZoom = _map.getCameraPosition().zoom;
			if (result != null && currentZoom >= MIN_ZOOM_LEVEL_SUPPORTED) {

				for (TRFSocialTimeline obja : holder.eventList) {
					addMarker(obja);		
				}
			}
		}
	}

	/**
	 * Adds one marker for each geo location of the event, each registered in both collections.
	 * isEventExist is checked once, before the loop, so all locations of one event are added
	 * together. setMarkerImageBack gives the base icon. A report type found in the code list
	 * replaces it with the report image. Sources other than 9 and 10 get a user picture instead,
	 * and sources 9 and 10 keep the base icon.
	 */
	public void addMarker(TRFSocialTimeline marker) {
		if(marker.getGeoLocation()!=null && !isEventExist(marker)){
			for(TrfLatLng location : marker.getGeoLocation()){
				Marker generatedMarker=setMarkerImageBack(marker,location);

				Integer updateType=marker.getUpdateType();
				// Codes come from a string array, so the integer type is turned into text for the
				// lookup. For example, type 5 is searched for as "5".
				int index=reportTypesCodeList.indexOf(updateType.toString());
				if(index!=-1){
					setEmoticons(generatedMarker,marker,index);

				}else if (marker.getSource()!=9 && marker.getSource()!=10) {
					// With no picture URL, the default user image is clipped into a circle and
					// layered onto the tinted shape right away.
					if (marker.getProfilepicURL()==null||marker.getProfilepicURL().trim().equals("")) {
						Bitmap b = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_indicator_default_user_32);
						Bitmap backLayerBitmap=changeBitmapColor(BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_indicator_map_alert_shape),marker);
						int bitmapWidth = backLayerBitmap.getWidth();
						Bitmap frontLayerBitmap = GetBitmapClippedCircle(b,backLayerBitmap.getHeight(),bitmapWidth);

						Bitmap resultBitmap = combineImages(backLayerBitmap,frontLayerBitmap);
						generatedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
					}else {
						// The download runs on the thread pool. The marker keeps its base icon
						// until onPostExecute replaces it.
						new DownloadImagesTask(generatedMarker, marker).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, marker.getProfilepicURL());
					}
				}

				allEventMarkers.add(generatedMarker);
				eventObjects.put(generatedMarker.getId(), marker);
			}
		}
	}

	/**
	 * Replaces the marker's whole icon with the report image, stretched to the alert shape's size.
	 * If the image cannot be decoded, the icon is left unchanged.
	 */
	public void setEmoticons(Marker marker, TRFSocialTimeline trfSocialTimeline, int indexOf) {
		Bitmap b = BitmapFactory.decodeResource(_activity.getResources(), reportTypesImageList.get(indexOf));

		if (b != null) {
			Bitmap backLayerBitmap=BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_indicator_map_alert_shape);
			b = Bitmap.createScaledBitmap(b,backLayerBitmap.getWidth(),backLayerBitmap.getHeight(), false);
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(b));
		}
	}

	/**
	 * All three report arrays are walked up to the length of the name array, so the code and image
	 * arrays need at least as many entries. A missing image id is stored as -1. Each TypedArray is
	 * recycled once it has been read.
	 */
	public void initializeReportsAndEmoticons(Context con){

		reportTypesList=new ArrayList<String>();		
		TypedArray types=con.getResources().obtainTypedArray(R.array.report_type_name_ids);
		reportTypesCodeList=new ArrayList<String>();
		TypedArray ids=con.getResources().obtainTypedArray(R.array.report_type_codes);
		reportTypesImageList=new ArrayList<Integer>();
		TypedArray reportTypeImage=con.getResources().obtainTypedArray(R.array.report_type_image_ids_medium);

		reportEmoticsList=new ArrayList<String>();	
		TypedArray emotics=con.getResources().obtainTypedArray(R.array.emotics_name_details);
		reportEmoticsImageList=new ArrayList<Integer>();
		TypedArray emoticsImage=con.getResources().obtainTypedArray(R.array.emotics_image_ids);

		for (int i = 0; i < types.length(); i++){
			reportTypesList.add(types.getString(i));
			reportTypesCodeList.add(ids.getString(i));
			reportTypesImageList.add(reportTypeImage.getResourceId(i, -1));
		}
		types.recycle();
		ids.recycle();
		reportTypeImage.recycle();

		for (int i = 0; i < emotics.length(); i++){
			reportEmoticsList.add(emotics.getString(i));
			reportEmoticsImageList.add(emoticsImage.getResourceId(i, -1));
		}
		emotics.recycle();
		emoticsImage.recycle();
	}

	/**
	 * Picks a tint by source (9, 10 and 2 have their own colours; others use the default). The
	 * shape is drawn through a LightingColorFilter that multiplies each channel by the tint's
	 * channel divided by 255 and then adds 1 to blue. A white pixel therefore takes on roughly the
	 * tint colour, while black stays black. The result is a new bitmap the same size as the
	 * source.
	 */
	private Bitmap changeBitmapColor(Bitmap sourceBitmap, TRFSocialTimeline tRFSocialTimeline) {

		int colorInt=Color.parseColor("#F3C811");
		switch (tRFSocialTimeline.getSource()) {
		case 9:
			colorInt=Color.parseColor("#F51010");
			break;
		case 10:
			colorInt=Color.parseColor("#FF6600");
			break;
		case 2:
			colorInt=Color.parseColor("#00ABF4");
			break;
		default:
			break;
		}
		Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(resultBitmap);
		Paint p = new Paint();
		LightingColorFilter filter = new LightingColorFilter(colorInt, 1);
		p.setColorFilter(filter);
		c.drawBitmap(sourceBitmap, 0, 0, p);
		return resultBitmap;
	}

	/**
	 * Linear scan of every stored event, comparing update ids with equals. Events shown at several
	 * locations match on the first entry found.
	 */
	boolean isEventExist(TRFSocialTimeline details){
		boolean toReturn = false;
		for (String markerid : eventObjects.keySet()) {
			TRFSocialTimeline eachDetails = eventObjects.get(markerid);
			if(eachDetails.getUpdateID().equals(details.getUpdateID())){
				toReturn = true;
				break;
			}
		}
		return toReturn;
	}     

	/**
	 * Returns a bitmap enlarged by the padding, with a transparent background and the source drawn
	 * at the padding offset. For example, 20x20 padded by 4 and 3 gives 24x23, with the source at
	 * (4, 3).
	 */
	public Bitmap pad(Bitmap source, int paddingLeft, int paddingTop) {

		int newWidth = source.getWidth() + paddingLeft;
		int newHeight = source.getHeight() + paddingTop;
		Bitmap b = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawARGB(0, 8, 8, 8);
		c.drawBitmap(source, paddingLeft, paddingTop, null);
		return b;
	}
	/**
	 * c is the back layer and s the front image. The padded s is drawn first and c on top of it,
	 * so s shows only where c is transparent. The output keeps c's size, so any part of the padded
	 * s beyond it is cut off.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) { 
		Bitmap backLayerBitmap = pad(s,Utility.dpToPx(_activity,4),Utility.dpToPx(_activity,3));
		Bitmap cs=null; 
		cs = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas comboImage = new Canvas(cs); 
		comboImage.drawBitmap(backLayerBitmap, new Matrix(), null);
		comboImage.drawBitmap(c, new Matrix(), null); 
		return cs; 
	}

	/**
	 * Takes a square from the top-left the size of the shorter side and masks it to a circle. It
	 * then scales the result, not always evenly, to the back layer's size minus 8dp on each axis.
	 * For example, a 100x80 image gives an 80x80 circle. With a 48x60 px back layer and a 16 px
	 * margin, that circle becomes 32x44.
	 */
	public Bitmap GetBitmapClippedCircle(Bitmap mainImage,int backLayerBitmapHeight,int bitmapWidth) {
		int width = mainImage.getWidth();
		int height = mainImage.getHeight();
		int mindth=width<height?width:height;
		final Bitmap output = Bitmap.createBitmap(mindth, mindth, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, mindth, mindth);
		final RectF rectF = new RectF(rect);
		int color = 0xff424242;
		paint.setAntiAlias(true);
		paint.setColor(color);

		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(rectF.left + rectF.width()/2, rectF.top + rectF.height()/2, mindth/2, paint);

		// The circle is drawn first. SRC_IN then keeps image pixels only where the circle is
		// opaque, and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(mainImage, rect, rect, paint);
		int margin=Utility.dpToPx(_activity,8);
		return Bitmap.createScaledBitmap(output, bitmapWidth-margin, backLayerBitmapHeight-margin, false);
	}

	/**
	 * Downloads a profile picture off the UI thread. onPostExecute, which runs on the UI thread,
	 * builds the layered icon for the marker given to the constructor.
	 */
	class DownloadImagesTask extends AsyncTask<String, Void, Bitmap> {

		Marker _marker;
		TRFSocialTimeline _event;

		public DownloadImagesTask(Marker m, TRFSocialTimeline details) {
			_marker = m;
			_event = details;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {

			Bitmap image = download_Image(urls[0]);
			return image;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				// A failed download yields null, so the marker keeps the icon it already had.
				if(_marker != null && result != null) {

					Bitmap backLayerBitmap=BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_indicator_map_alert_shape);
					backLayerBitmap=changeBitmapColor(backLayerBitmap,_event);
					int backLayerBitmapHeight=backLayerBitmap.getHeight();
					int bitmapWidth=backLayerBitmap.getWidth();
					Bitmap frontLayerBitmap=GetBitmapClippedCircle(result,backLayerBitmapHeight,bitmapWidth);
					Bitmap resultBitmap=combineImages(backLayerBitmap,frontLayerBitmap);
					_marker.setIcon(BitmapDescriptorFactory.fromBitmap(resultBitmap));
				}

			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}

		/**
		 * Returns null when connecting or reading throws IOException, or when the stream cannot be
		 * decoded as an image.
		 */
		private Bitmap download_Image(String url) {
			Bitmap bm = null;
			try {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bm = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (IOException e) {
				Log.e("Hub", "Error getting the image from server : " + e.getMessage());
			}
			return bm;
		}
	}

	/**
	 * Builds the base icon from the alert shape tinted by source. Sources 9 and 10 also get their
	 * own image clipped into a circle and layered on. The marker is added to the map, and the new
	 * Marker is returned so the caller can register it and later change its icon.
	 */
	Marker setMarkerImageBack(TRFSocialTimeline details, TrfLatLng latLng){		

		MarkerOptions marker = new MarkerOptions();
		marker.position(latLng.toLatLng());

		Bitmap resultBitmap;
		Bitmap b;
		Bitmap alertDrawable = drawableToBitmap(_activity.getResources().getDrawable(R.drawable.ic_indicator_map_alert_shape));
		resultBitmap = changeBitmapColor(alertDrawable, details);

		b = null;
		if(details.getSource()==9){
			b = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_indicator_map_alert_siren);
		}
		else if(details.getSource()==10){
			b = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.ic_indicator_map_alert_blog);
		}

		if(b != null){

			int bitmapWidth = resultBitmap.getWidth();
			Bitmap frontLayerBitmap = GetBitmapClippedCircle(b,resultBitmap.getHeight(),bitmapWidth);
			Bitmap frontLayerImage = combineImages(resultBitmap,frontLayerBitmap);
			marker.icon(BitmapDescriptorFactory.fromBitmap(frontLayerImage)); 
		}else{

			marker.icon(BitmapDescriptorFactory.fromBitmap(resultBitmap)); 
		}		
		return _map.addMarker(marker);
	}

	void setMarkerImageFront(TRFSocialTimeline details){

	}

	void setMarkerImageFront(int source, int updateType, int drawable){
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered onto a new bitmap
	 * at its intrinsic width and height.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		else{
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	@Override
	public void onServerError() {
	}


	/**
	 * Does nothing when the event or the listener is null. Exceptions from the listener are
	 * logged.
	 */
	void showDetails(TRFSocialTimeline particularEvent) {

		try {
			if(particularEvent!=null && mEvntCardClickListener!= null) {

				mEvntCardClickListener.cardSelected(particularEvent);
			}
		} catch (Exception e) {
			TRFLog.e("TimelineFragment",e);
		}
	}

	/**
	 * Looks up the event for the tapped marker; for a marker not in eventObjects the lookup gives
	 * null and no card appears. Returning false leaves the map's default click behaviour in place,
	 * which centres the camera and opens the info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		lastTimeline = eventObjects.get(marker.getId());
		showEventDialog(lastTimeline);
		return false;
	}

	/**
	 * Builds the card from EventDetailsAdapter and tags the like, reply and share buttons with the
	 * event so their handlers can read it back. The card and a full-screen overlay are added to
	 * the parent layout.
	 */
	public void showEventDialog(final TRFSocialTimeline lastTimeline) {

		if(lastTimeline!=null){
			adpater = new EventDetailsAdapter(_activity, lastTimeline);
			_view = adpater.setInfoWindow();

			//set click listener for row item
			ImageView ivLike = (ImageView) _view.findViewById(R.id.like);
			ivLike.setTag(lastTimeline);
			ivLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					likeButtonOnClick(v);
				}
			});
			tvLikeCount = (TextView) _view.findViewById(R.id.likeCount);

			tvReplyCount = (TextView) _view.findViewById(R.id.replyCount);
			tvReportLocation = (TextView) _view.findViewById(R.id.reportTypeLoc);

			ImageView ivReply = (ImageView) _view.findViewById(R.id.reply);
			ivReply.setTag(lastTimeline);
			ivReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					replyButtonOnClick(v);
				}
			});

			tvReportLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showEventOnMap(lastTimeline);
				}
			});

			ImageView ivShare = (ImageView) _view.findViewById(R.id.share);
			ivShare.setTag(lastTimeline);
			ivShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareSocialButtonOnClick(v);
				}
			});

			_view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					showDetails(lastTimeline);
				}
			});

			// The overlay is added before the card, so the card sits on top. Touching the overlay
			// removes both views. onTouch returns false, so the touch is not consumed.
			bottomDialog= _activity.getLayoutInflater().inflate(R.layout.view_map_info_hollow, null);

			bottomDialog.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if(_view != null && bottomDialog != null){
						RelativeLayout parent1 = (RelativeLayout)bottomDialog.getParent();  
						parent1.removeView(bottomDialog); 

						RelativeLayout parent2 = (RelativeLayout)_view.getParent();  
						parent2.removeView(_view);
						isEventDetailsVisible=false;
					}
					return false;
				}
			});

			isEventDetailsVisible=true;
			_rlParent.addView(bottomDialog);
			_rlParent.addView(_view);

			// Sizes the overlay's grid cells for the current screen.
			adjustBackground(bottomDialog);
		}
	}

	private void showEventOnMap(TRFSocialTimeline lastTimeline) {
		try {
			if(lastTimeline!=null && mEvntCardClickListener!= null) {
				mEvntCardClickListener.showEventOnMap(lastTimeline);
			}
		} catch (Exception e) {
			TRFLog.e("TimelineFragment",e);
		}

	}

	public boolean isEventDetailsVisible(){
		return isEventDetailsVisible;
	}

	/**
	 * isEventDetailsVisible is cleared first, so it ends false even when nothing is shown and
	 * reading the views' parents throws. That exception is ignored.
	 */
	public void hideEventDetails(){
		try{
		isEventDetailsVisible=false;
		RelativeLayout parent1 = (RelativeLayout)bottomDialog.getParent();  
		parent1.removeView(bottomDialog);

		RelativeLayout parent2 = (RelativeLayout)_view.getParent();  
		parent2.removeView(_view);
		}catch(Exception e){}

	}


	/**
	 * Only results that were not cancelled and carry data are used, except code 91, which checks
	 * only the result code. REQUEST_CODE moves the camera to the event's location. REQUEST_CODE1
	 * and REQUEST_DETAIL_CODE refresh the counters on the open card.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			if(resultCode!=Activity.RESULT_CANCELED && data!=null){
				TRFSocialTimeline particularEvent= (TRFSocialTimeline)data.getSerializableExtra("ReportUpdateObject");

				com.garrerel.model.TrfLatLng center = particularEvent.getLoc();
				// The camera moves only when the event's location is not empty.
				if(_map!=null && !center.isEmpty()){
					_map.moveCamera(CameraUpdateFactory.newLatLng(center.toLatLng()));	
				}
			}
			break;

		case REQUEST_CODE1:
			if(resultCode!=Activity.RESULT_CANCELED && data!=null){
				com.garrerel.model.TRFReplies particularReply= (com.garrerel.model.TRFReplies)data.getSerializableExtra(MapEventManager.REPORT_UPDATE_OBJECT_REPLY);
				replyComplete(data.getStringExtra(MapEventManager.REPLY_COUNT), particularReply);
			}
			break;

		case REQUEST_DETAIL_CODE:
			if(resultCode!=Activity.RESULT_CANCELED && data!=null){
				String replyCount=data.getStringExtra(MapEventManager.REPLY_COUNT);
				String likeCount=data.getStringExtra(MapEventManager.LIKE_COUNT);
				if(tvLikeCount!=null && likeCount!=null)
					tvLikeCount.setText(likeCount);
				replyComplete(replyCount, null); 
			}
			break;

		case 91:
			if(resultCode!=Activity.RESULT_CANCELED){
				// Replays the like on the button stored in viewLike by the last click.
				likeButtonOnClick(viewLike);
			}
			break;


		default:
			break;
		} 
	}

	/**
	 * Changes the reply counter only when both the text view and the count are present.
	 */
	private void replyComplete(String replyCount, com.garrerel.model.TRFReplies particularReply){
		if(tvReplyCount != null && replyCount != null){

			tvReplyCount.setText(replyCount);
		}
	}


	public void shareSocialButtonOnClick(View viewLike){
		TRFSocialTimeline particularEvent = (TRFSocialTimeline) viewLike.getTag();
		Long userId = SharedPreferenceConnector.readLong(getActivity(),"UserId", 0);
		shareFeed(particularEvent);
	}

	/**
	 * Fills its own report name and code lists for the type lookup, separate from the fields. The
	 * share text is built from the event and handed to Utility.
	 */
	private void shareFeed(TRFSocialTimeline particularEvent){

		if(particularEvent!=null){			
			ArrayList<String> reportTypesList=new ArrayList<String>();		
			TypedArray types=_activity.getResources().obtainTypedArray(R.array.report_type_name_ids);
			ArrayList<String> reportTypesCodeList=new ArrayList<String>();
			TypedArray ids=_activity.getResources().obtainTypedArray(R.array.report_type_codes);

			for (int i = 0; i < types.length(); i++){
				reportTypesList.add(types.getString(i));
				reportTypesCodeList.add(ids.getString(i));
			}
			types.recycle();
			ids.recycle();

			String updText= particularEvent.getTextUpdate();

			String cmt="";

			//For repirt update
			String message[] = updText.split("\\|");
			if(message.length > 0) { 
				updText = message[0];
				if(message.length > 1)
					cmt = message[1];
			}
			// Every ".0" is removed from the source update id, so "123.0" becomes "123" in the
			// link.
			String link="http://www.citytransit.example/timeline/status/"+particularEvent.getSourceUpdateId().replace(".0","")+"/replies/true";
			int indexOf=reportTypesCodeList.indexOf(((Integer)particularEvent.getUpdateType()).toString());

			// Without a comment or a listed update type the share text leaves out the
			// "<type name> @<comment>" part.
			if(cmt.trim().isEmpty() || indexOf==-1){
				Utility.shareContentsfromTimeLineFragment(getActivity(),particularEvent.getUsername()+": "+updText+", "+particularEvent.getTime()+" , Information provided by " + link);
			}else{
				// Example result: "ann: Jam @Main St, Slow traffic, <time> , Information provided
				// by <link>".
				Utility.shareContentsfromTimeLineFragment(getActivity(),particularEvent.getUsername()+": "+reportTypesList.get(indexOf)+" @"+cmt+", "+updText+", "+particularEvent.getTime()+" , Information provided by " + link);
			}

			System.out.println("Post ID is :"+particularEvent.getSourceUpdateId().replace(".0",""));
			System.out.println("URL is : "+link);
			System.out.println("Message is : "+particularEvent.getUsername()+": "+updText+", "+particularEvent.getTime()+" , Information provided by "+"www.citytransit.example/timeline/status/"+particularEvent.getSourceUpdateId().replace(".0","")+"/replies/true");

		}
	}

	/**
	 * The button is stored before any check. Events whose source update id is "-1" are ignored;
	 * other events are passed to the listener for a reply.
	 */
	public void replyButtonOnClick(View viewLike){

		this.viewLike = viewLike;
		TRFSocialTimeline particularEvent = (TRFSocialTimeline) viewLike.getTag();

		if(particularEvent.getSourceUpdateId().equals("-1")){
			return;
		}else{

			if( mEvntCardClickListener!= null){
				mEvntCardClickListener.replyCardSelected(particularEvent);
			}
		}
	}

	/**
	 * Toggles the like by the button's selected state. The view is stored before the login check
	 * so a later result with code 91 can replay the click.
	 */
	public void likeButtonOnClick(View viewLike){
		TRFSocialTimeline particularEvent = (TRFSocialTimeline) viewLike.getTag();
		if(particularEvent.getSourceUpdateId().equals("-1")){
			return;
		}else{

			try{		
				this.viewLike = viewLike;
				int likesCount = particularEvent.getLikesCount();
				// A fixed placeholder name is used unless the stored user name differs from the
				// stored mobile number.
				String klikName = "A Roadwise User";
				long userId = SharedPreferenceConnector.readLong(getActivity(),"UserId", 0);
				String userName = SharedPreferenceConnector.readString(getActivity(),"userName", "");
				String userImage = SharedPreferenceConnector.readString(getActivity(), "USER_PROFILE_IMAGE_URI_DOWNLOAD","");

				String MobileNo = SharedPreferenceConnector.readString(getActivity(),"MobileNo","0");
				if (!userName.equals(MobileNo)){
					klikName = userName;
				}

				// With no user name, the listener is told and the method returns without changing
				// the like.
				if(Utility.getUserName(getActivity()) == null || Utility.getUserName(getActivity()).equalsIgnoreCase("")) {
					if( mEvntCardClickListener!= null){
						mEvntCardClickListener.likeCardSelected(particularEvent);
					}
					return;				
				}

				if (this.viewLike.isSelected() == false) {

					// Updates the event, the button and the counter before any request is made.
					// The counter text is parsed and incremented, so "4" becomes "5". The like
					// request is then stored as a table row with state NEW instead of being sent
					// here.
					particularEvent.setLikesCount(likesCount+1);
					ArrayList<String> likesArr = particularEvent.getLikesArr();
					if (likesArr == null) {

						likesArr = new ArrayList<String>();
					}
					likesArr.add(Long.toString(userId));
					particularEvent.setLikesArr(likesArr);
					particularEvent.setLiked(true);
					this.viewLike.setSelected(true);
					tvLikeCount.setText(String.valueOf(Integer.parseInt(tvLikeCount.getText().toString())+1));
					UpdateTimelineActivitiesUrlCreator req = new UpdateTimelineActivitiesUrlCreator();
					String url = req.getURL();
					String setParams = req.setParams("", "",
							"0", "0", "", "", "", klikName, particularEvent.getSourceUpdateId(), 
							userImage, "like", "").toString();
					NetworkOperationFailureTable async = new NetworkOperationFailureTable(getActivity());

					NetworkOperationFailureTableObject requestObject=new NetworkOperationFailureTableObject ();
					requestObject.setServerUrl(url);
					requestObject.setParams(setParams);
					requestObject.setCurrentState("NEW");
					async.insertIntoTable(requestObject);

				}else{ 				
					// The unlike URL already carries the update id, the name and the user id, so
					// the stored params are empty. Removing the user id from likesArr drops only
					// its first occurrence.
					particularEvent.setLikesCount(likesCount-1);
					ArrayList<String> likesArr = particularEvent.getLikesArr();
					if (likesArr != null) {
						likesArr.remove(Long.toString(userId));	
						particularEvent.setLikesArr(likesArr);
					}
					particularEvent.setLiked(false);
					this.viewLike.setSelected(false);
					tvLikeCount.setText(String.valueOf(Integer.parseInt(tvLikeCount.getText().toString())-1));
					UnlikeTimelineUpdateUrlCreator req = new UnlikeTimelineUpdateUrlCreator(particularEvent.getSourceUpdateId(), klikName, Long.toString(userId));			
					String url = req.getURL();
					NetworkOperationFailureTable async = new NetworkOperationFailureTable(getActivity());

					NetworkOperationFailureTableObject requestObject=new NetworkOperationFailureTableObject ();
					requestObject.setServerUrl(url);
					requestObject.setParams("");
					requestObject.setCurrentState("NEW");
					async.insertIntoTable(requestObject);
				}

				// The listener is told after either branch.
				if( mEvntCardClickListener!= null){
					mEvntCardClickListener.likeCardSelected(particularEvent);
				}
			} catch(Exception e) {
				TRFLog.e("TimelineFragment",e);
			}
		}
	}

	Activity getActivity(){return _activity;}	


	/**
	 * Splits the screen into a 3x3 grid: each row is a third of the height and each column a third
	 * of the width. The hole is a square one column wide inside the middle row and sits 24dp above
	 * that row's centre. For example, a 1080x1920 screen gives rowHeight 640, columnWidth 360 and
	 * partHeight 140. At 72 px for 24dp, v5 is 68 and v6 is 212, and 68 + 360 + 212 = 640.
	 */
	void adjustBackground(View bottomDialog){

		int screenWidth;
		int screenHeight;
		int rowHeight;
		int columnWidth;

		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		screenHeight = size.y;
		screenWidth = size.x;			
		rowHeight = screenHeight/3;
		columnWidth = screenWidth/3;

		bottomDialog.findViewById(R.id.v1).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, rowHeight));
		bottomDialog.findViewById(R.id.v2).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, rowHeight));
		bottomDialog.findViewById(R.id.v4).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, rowHeight));
		int partHeight = (rowHeight - columnWidth)/2;

		int px = Utility.dpToPx(_activity, 24);
		// v5 above the hole is made 24dp shorter and v6 below it 24dp taller. The middle column's
		// total height still equals rowHeight.
		bottomDialog.findViewById(R.id.v5).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, partHeight - px));
		bottomDialog.findViewById(R.id.v6).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, partHeight+ px));
		((ImageView)bottomDialog.findViewById(R.id.ivHole)).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
		((LinearLayout)bottomDialog.findViewById(R.id.llCenterView)).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, rowHeight));
		((LinearLayout)bottomDialog.findViewById(R.id.llVerticalCenterView)).setLayoutParams(new LinearLayout.LayoutParams(columnWidth, rowHeight));
		bottomDialog.findViewById(R.id.v3).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, rowHeight));
	}

}
