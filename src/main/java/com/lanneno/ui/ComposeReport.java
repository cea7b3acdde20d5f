/*
 * Runs the screen for composing a new road report, editing an existing one, or replying to one;
 * setupToolbar picks the mode from intent extras. The user types text and may add a report type
 * and an emotic from one shared grid, plus up to four photos, held in updateType, emotics,
 * imageUrls and photoParams. Submitting does not post directly: it queues photo, location and
 * report rows in PostReportBackgroundServiceTable, then finishes with a local timeline or reply
 * object as the activity result. onCreate must run setupToolbar before bindViews and bindViews
 * before the start mode, hint and photo slots, since those read isReply, defaultHintColors and
 * imageUrls.
 */
package com.lanneno.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralrobex.permission.PermissionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.adapter.ComposeImageAdapter;
import com.lanneno.analytics.ComposePostEvent;
import com.lanneno.analytics.FbShareEvent;
import com.lanneno.utils.AnalyticsSender;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.db.PostReportBackgroundServiceTable;
import com.garrerel.db.PostReportBackgroundServiceTableObject;
import com.garrerel.internal.SharedPreferenceConnector;
import com.garrerel.internal.TRFLog;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.manager.common.GetShortaddressAsync;
import com.garrerel.manager.common.ImageFetcher;
import com.garrerel.manager.common.SyncWebCallService;
import com.garrerel.manager.common.urlcreators.ComposeReportUrlCreator;
import com.garrerel.manager.common.urlcreators.UpdateTimelineActivitiesUrlCreator;
import com.garrerel.manager.common.urlcreators.UploadPicUrlCreator;
import com.garrerel.model.TRFImageItem;
import com.garrerel.model.TRFReplies;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfLocation;
import com.garrerel.model.TrfPoi;
import com.garrerel.ui.EditTextWithKeyboardEvent;
import com.garrerel.ui.GpsUnavailableDialogFragment;
import com.garrerel.ui.TraffActivity;
import com.garrerel.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Acts as its own text watcher, grid click listener, permission callback and keyboard-hidden
 * listener, so every input source lands on this one instance and its fields.
 */
@SuppressLint("SimpleDateFormat")
public class ComposeReport extends TraffActivity implements TextWatcher, AdapterView.OnItemClickListener, 
	PermissionCallbacks.PermissionCallback, EditTextWithKeyboardEvent.Listener  {
  private static final List<String> publishPermissions = Arrays.asList(new String[] { "publish_actions" });
  /**
   * Last icon picked in the report type grid; onItemClick restores its full alpha before dimming
   * the newly picked one.
   */
  public static ImageView selectedReportTypeImage;
  public static ImageView selectedEmoticImage;
  private final int initialMode = 2;
  private GpsUnavailableDialogFragment gpsDialog;
  private String address;
  /**
   * Holds "YES" or "NO"; fetchCurrentLocation sets it and trackPostEvent overwrites it from the
   * location service state before sending it to analytics.
   */
  private String locationStatus;
  private String reportText;
  private String emotics;
  /**
   * Mirrors the stored share preference; only read when trackPostEvent reports whether sharing was
   * on.
   */
  private boolean fbShareEnabled;
  /**
   * True when the intent asked for a reply; bindViews hides the report type and sharing controls,
   * and onSubmitClicked routes to submitReply.
   */
  private boolean isReply;
  /**
   * Restored from the saved bundle in onCreate, defaulting to false.
   */
  private boolean pendingPublishReauthorization;
  /**
   * -1 means the keyboard height has not been measured; showKeyboardInput installs its layout
   * listener only while it is still -1.
   */
  private int keyboardHeight = -1;
  /**
   * Report passed in through the ReportUpdateObject extra. In edit mode it prefills the form;
   * submitNewReport reuses it, or creates it when null, as the result object.
   */
  private TRFSocialTimeline updateObject;
  /**
   * Set in onCreateOptionsMenu; the submit paths reach the share item through it.
   */
  private Menu optionsMenu;
  private PermissionManager permissionHelper;
  /**
   * Hint colours captured in bindViews before any red warning, so a failed empty-submit check can
   * be undone by restoring them.
   */
  private ColorStateList defaultHintColors;
  
  private Toolbar toolbar; 
  private EditText reportDetailsEditText;
  private GridView inputGrid;
  private LinearLayout socialSharingHolder;
  private LinearLayout inputMethodsHolder;
  private LinearLayout photosPlaceHolder;
  private LinearLayout emoticsHolder;
  private LinearLayout reportTypeHolder;
  private LinearLayout photosHolder;
  private TextView reportTypeText;
  private TextView emoticsText;
  private ImageView reportTypeImage;
  private ImageView emoticsImage;
  private RadioGroup inputRadioGroup;
  private RadioButton keyboardRadio;
  private RadioButton reportTypeRadio;
  private RadioButton emoticsRadio;
  private ImageView userPicImage;
  private TextView guestNameText;
  private TextView whereText;
  /**
   * Fallback image location when the camera result carries no data URI.
   */
  protected Uri cameraImageUri;
  /**
   * The four photo slots in on-screen order, filled by setupPhotoSlots; a slot counts as used
   * while its photo view has a drawable.
   */
  ArrayList<View> photoViews;
  /**
   * Images already attached to the report being edited. They are sent as URLs, not uploaded again,
   * and a slot's remove button drops its entry here.
   */
  private ArrayList<String> imageUrls;
  /**
   * Point the report is tied to. fetchCurrentLocation creates it from the last known location,
   * gotAddressFromLatLng replaces it with a named one, and submitNewReport falls back to 0,0.
   */
  private TrfPoi poi;
  private TrfLocation location;
  /**
   * "1" means no report type is chosen; otherwise a code from report_type_codes. submitReply
   * overwrites it with "post".
   */
  private String updateType = "1";
  /**
   * One upload parameter list per newly attached photo, in attach order; each becomes its own
   * queued image row on submit.
   */
  private ArrayList<List<NameValuePair>> photoParams = new ArrayList<List<NameValuePair>>();
  private ScrollView composeScroll;
  
  /**
   * Gives the same starting values as the field initialisers; emotics starts empty, not null, so
   * the isEmpty checks in the submit paths need no null test.
   */
  public ComposeReport() {
    this.isReply = false;
    this.updateObject = null;
    this.pendingPublishReauthorization = false;
    this.photoParams = new ArrayList<List<NameValuePair>>();
    this.updateType = "1";
    this.emotics = "";
    this.keyboardHeight = -1;
    this.photoViews = new ArrayList<View>();
  }
  
  /**
   * Returns true when a user name is stored. Otherwise it opens the tutorial/login screen with
   * request code 91 and returns false, so the calling submit path stops.
   */
  private boolean requireLogin() {
    if (Utility.getUserName(this)==null || Utility.getUserName(this).equalsIgnoreCase("")){
	Intent intent = new Intent(this, TutorialScreenActivity.class);
	intent.putExtra(TutorialScreenActivity.REQUEST_CODE_KEY, 91);
	intent.putExtra("ShowGuestLogin", true);
	// The extra tells the login screen whether the halted action was a reply or a new report.
	if (isReply) {
	    intent.putExtra("LoginFromReply", true);
	} else {
	    intent.putExtra("LoginFromCompose", true);
	}
	startActivityForResult(intent, 91);
	return false;
    }
    return true;
}
  
@Override
  protected void onCreate(Bundle savedInstanceState) {
      // The steps below are order-dependent: bindViews reads isReply and updateObject set by
      // setupToolbar, and setHintText and setupPhotoSlots use defaultHintColors and imageUrls set
      // by bindViews.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_compose_report);
      setupToolbar();
      bindViews();
      setListeners();
      applyStartMode();
      setHintText();
      setupPhotoSlots();
      // A fresh launch has no bundle, so the field keeps its false default.
      if (savedInstanceState != null) {
        pendingPublishReauthorization = savedInstanceState.getBoolean("pendingPublishReauthorization", false);
      }
  }
  
  /**
   * Shows the input panel and keyboard and checks the keyboard radio so the radio group matches;
   * any exception is only printed.
   */
  public void textEditOnClick(View v){
    try{
	inputMethodsHolder.setVisibility(View.VISIBLE);
	showKeyboardInput();
	keyboardRadio.setChecked(true);
    }catch(Exception ex){
	ex.printStackTrace();
    }
  }
  
  private void setupToolbar()
  {
      // The title text is wrapped in a SpannableString with a TypefaceSpan across its whole length
      // before being handed to the action bar helper.
      String sLocationNotCollected = "Compose";
      SpannableString s = new SpannableString(sLocationNotCollected);
      s.setSpan(new TypefaceSpan(""), 0, s.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      Utility.addActionBar(getSupportActionBar(), s);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
      // Reset before reading extras, so a missing extras bundle or a missing flag means a new
      // report.
      isReply = false;
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        // Null when no report was passed; bindViews treats a non-null value outside reply mode as
        // edit mode.
        updateObject = (TRFSocialTimeline)extras.get("ReportUpdateObject");
          String sIntent = extras.getString("IS_COMPOSE_NEW", "COMPOSE_NEW_REPORT");
          // The default value means only an exact "IS_COMPOSE_REPLY" string turns reply mode on.
          if(sIntent.equals("IS_COMPOSE_REPLY")) {
            isReply = true;
          }
      }
  }
  
  /**
   * Looks up every view, shows the user name and picture, applies the share preference, adapts the
   * controls for reply mode, and in edit mode prefills text, report type and emotic from
   * updateObject.
   */
  private void bindViews() {
      composeScroll = (ScrollView)findViewById(R.id.composeScroll);
    photosPlaceHolder = (LinearLayout)findViewById(R.id.reportDetails_photosPlaceHolder);
    inputMethodsHolder = (LinearLayout)findViewById(R.id.compose_inputMethodsHolder);
    reportDetailsEditText = (EditText)findViewById(R.id.compose_reportDetailsET);
    inputGrid = (GridView)findViewById(R.id.gridView);
    whereText = (TextView) findViewById(R.id.compose_reporttypeholder_whereText);
    emoticsHolder = (LinearLayout)findViewById(R.id.compose_emoticsholder);
    reportTypeHolder = (LinearLayout)findViewById(R.id.compose_reporttypeholder);
    photosHolder = (LinearLayout)findViewById(R.id.compose_photosholder);
    reportTypeImage = (ImageView)findViewById(R.id.compose_reporttypeholder_reportimage);
    reportTypeText = (TextView)findViewById(R.id.compose_reporttypeholder_reportText);
    emoticsImage = (ImageView)findViewById(R.id.compose_emoticsholder_reportimage);
    emoticsText = (TextView)findViewById(R.id.compose_emoticsholder_reportText);
    keyboardRadio = (RadioButton)findViewById(R.id.composeKeyboardRB);
    reportTypeRadio = (RadioButton)findViewById(R.id.composeReportTypeRB);
    emoticsRadio = (RadioButton)findViewById(R.id.composeEmoticsRB);
    inputRadioGroup = (RadioGroup)findViewById(R.id.compose_inputRadioGroup);
    userPicImage = (ImageView)findViewById(R.id.ivGuestPic);
    guestNameText = (TextView)findViewById(R.id.tvGuestName);
    // A missing key gives "Guest"; an empty stored name is also shown as "Guest" with the default
    // user icon.
    String userName = SharedPreferenceConnector.readString(getApplicationContext(), "userName", "Guest");
    if(userName == null || userName.equals("")) {
        userName = "Guest";
        userPicImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_default_user_active));
    }
    guestNameText.setText(userName);
    // May replace the icon set just above with the stored profile picture.
    loadUserProfileImage();
    socialSharingHolder = (LinearLayout)findViewById(R.id.llSocialSharing);
    // Passes the stored share flag, defaulting to false, through saveFbShareSetting so the field
    // and the preference agree.
    saveFbShareSetting(SharedPreferenceConnector.readBoolean(getApplicationContext(), "fbShareNotificationState", false));

    ((EditTextWithKeyboardEvent) reportDetailsEditText).setListener(this);
    // Captured before anything recolours the hint, so these are the layout's own colours.
    defaultHintColors = reportDetailsEditText.getHintTextColors();
    imageUrls = new ArrayList<String>();
    socialSharingHolder.setVisibility(View.VISIBLE);
    if (isReply) {
    	// With the report type radio gone, a weight sum of 4 lets the remaining radios share the
    	// row width.
    	inputRadioGroup.setWeightSum(4);
    	reportTypeRadio.setVisibility(View.GONE);
    	socialSharingHolder.setVisibility(View.GONE);
    }
    // Edit mode: prefill from the report being edited, but never when replying.
    if (!isReply && updateObject != null) {
    	String updateText = updateObject.getTextUpdate();
    	// Stored text may be "text|address", since submitNewReport appends the address for typed
    	// reports; only the part before the first "|" goes back into the editor.
    	String[] tempString = updateText.split("\\|");
    	if (tempString.length > 0) {
    		reportDetailsEditText.setText(tempString[0]);
    	}
    	imageUrls = updateObject.getImgUrl();
    	if (imageUrls == null) {
    		imageUrls = new ArrayList<String>();
    	}
    	ArrayList<String> mListItems = new ArrayList<String>();
    	// The name, code and image arrays are parallel, so one index links a report type's label,
    	// server code and icon.
    	TypedArray mListItemsTypedArray = getResources().obtainTypedArray(R.array.report_type_name_ids);
    	ArrayList<String> mCodesList = new ArrayList<String>();
    	TypedArray mCodesListTypedArray = getResources().obtainTypedArray(R.array.report_type_codes);
    	ArrayList<Integer> mImageResourcesList = new ArrayList<Integer>();
    	TypedArray mImageResourcesTypedArray = getResources().obtainTypedArray(R.array.report_type_image_ids);
    	for (int i = 0; i < mListItemsTypedArray.length(); i++) {
    		mListItems.add(mListItemsTypedArray.getString(i));
    		mCodesList.add(mCodesListTypedArray.getString(i));
    		mImageResourcesList.add(mImageResourcesTypedArray.getResourceId(i, -1));
    	}
    	mListItemsTypedArray.recycle();
    	mCodesListTypedArray.recycle();
    	mImageResourcesTypedArray.recycle();
    	Integer updateTypeInt = updateObject.getUpdateType();
    	// The numeric type is matched as a string against the codes; for example type 7 becomes
    	// "7", and the holder is shown only if "7" is in report_type_codes and the type is not 1,
    	// which means no type.
    	int index = mCodesList.indexOf(updateTypeInt.toString());
    	if (index != -1 && updateTypeInt != 1) {
    		updateType = updateTypeInt.toString();
    		String text = mListItems.get(index);
    		reportTypeText.setText(text + " @");
    		Bitmap bmp = BitmapFactory.decodeResource(getResources(), mImageResourcesList.get(index).intValue()); 
    		reportTypeImage.setImageBitmap(bmp);
    		reportTypeHolder.setVisibility(View.VISIBLE);
    		// The index stored as the tag lets showReportTypeGrid mark the same cell as selected
    		// later.
    		reportTypeHolder.setTag(index);
    		TypedArray mReportHintTextTypedArray = getResources().obtainTypedArray(R.array.report_type_name_details);
    		// Per-type hint text comes from a further array that uses the same indexes.
    		reportDetailsEditText.setHint(mReportHintTextTypedArray.getString(index));
    		mReportHintTextTypedArray.recycle();
    	} else {
    		reportTypeHolder.setVisibility(View.GONE);
    	}
    	// Emotics are matched by their detail names, the same array onItemClick stores into
    	// emotics, so a saved value maps back to its icon.
    	mListItemsTypedArray = getResources().obtainTypedArray(R.array.emotics_name_details);
    	ArrayList<String> mNamesList = new ArrayList<String>();
    	mImageResourcesList = new ArrayList<Integer>();
    	mImageResourcesTypedArray = getResources().obtainTypedArray(R.array.emotics_image_ids);
    	for (int i = 0; i < mListItemsTypedArray.length(); i++) {
    		mNamesList.add(mListItemsTypedArray.getString(i));
    		mImageResourcesList.add(mImageResourcesTypedArray.getResourceId(i, -1));
    	}
    	mListItemsTypedArray.recycle();
    	mImageResourcesTypedArray.recycle();
    	if (updateObject.getEmotics() == null || updateObject.getEmotics().isEmpty()) {
    		emoticsHolder.setVisibility(View.GONE);
    	} else {
    		String str = updateObject.getEmotics();
    		
    		int idd = mNamesList.indexOf(str);
    		// An unknown emotic name leaves emotics empty and the holder as the layout set it.
    		if (idd != -1) {
        		emotics = str;
        		emoticsText.setText(updateObject.getEmotics());
        		Bitmap bmp = BitmapFactory.decodeResource(getResources(), mImageResourcesList.get(idd).intValue()); 
        		emoticsImage.setImageBitmap(bmp);
        		emoticsHolder.setVisibility(View.VISIBLE);
        		emoticsHolder.setTag(idd);
    		}
    	}
    }
  }

    /**
     * Compares against the stored value read with default true and writes only when it differs.
     * When the key is absent and false is passed, true differs from false, so false gets written.
     */
    private void saveFbShareSetting(boolean isFbShareEnable) {
        boolean setState = SharedPreferenceConnector.readBoolean(this, "fbShareNotificationState", true);

        if (setState != isFbShareEnable) {
            SharedPreferenceConnector.writeBoolean(this, "fbShareNotificationState", isFbShareEnable);
        }
        fbShareEnabled = isFbShareEnable;
    }
    
    /**
     * Keeps the field and the stored preference in step with the toggle, sends an analytics event
     * with "YES" or "NO", and shows a short toast.
     */
    public void onToggleClicked(View view){
    	if(((ToggleButton)view).isChecked()) { 
    	  fbShareEnabled = true;
          SharedPreferenceConnector.writeBoolean(getApplicationContext(), "fbShareNotificationState", true);
          Toast.makeText(this, "Facebook Share turned ON", Toast.LENGTH_SHORT).show();
          AnalyticsSender.sendEvent(new FbShareEvent.FbShareBuilder(this).setFbShare("YES").build("Tap on FB Share"), this);
      } else {
    	AnalyticsSender.sendEvent(new FbShareEvent.FbShareBuilder(this).setFbShare("NO").build("Tap on FB Share"), this);
        fbShareEnabled = false;
        SharedPreferenceConnector.writeBoolean(getApplicationContext(), "fbShareNotificationState", false);
        Toast.makeText(this, "Facebook Share turned OFF", Toast.LENGTH_SHORT).show();
    }
} 
  
  private void setListeners() {
    // Both callbacks are this activity, so grid picks and typing go through onItemClick and the
    // text watcher methods below.
    inputGrid.setOnItemClickListener(this);
    reportDetailsEditText.addTextChangedListener(this);
  }
  
  private void applyStartMode() {
    // The extras are read but not used, and the location service check's result is discarded.
    getIntent().getExtras();
    GarrerelLocationProvider.isLocationServiceEnabled(this, false);
    // the screen always opens with the keyboard input
    int startMode = 0;
    // Cases map to the radio buttons: 1 report types, 2 gallery, 3 camera through a permission
    // request, 4 and other values the emotics grid.
    switch (startMode) {
    case 0: //Keyboard
    	keyboardRadio.setChecked(true);
      reportDetailsEditText.requestFocus();
      reportDetailsEditText.setFocusable(true);
      showKeyboardInput();
      break;
    case 1: //TrafficCondition
      showReportTypeGrid();
      reportTypeRadio.setChecked(true);
      break;
    case 2:
	  openGalleryPicker();
      emoticsRadio.setChecked(true);
      break;
    case 3: //Camera
      permissionHelper = PermissionManager.create(this, this);
      permissionHelper.setAutoRequest(false).request(Permission.CAMERA);
      break;
    case 4:
      showEmoticsGrid();
      emoticsRadio.setChecked(true);
     break;
    default:
      showEmoticsGrid();
      hideInputPanel();
      emoticsRadio.setChecked(true);
    }
    // Writes 0 into the StartTag extra after the mode has been applied.
    getIntent().putExtra("StartTag", 0);
  }
  

    /**
     * Resolves the user's location into location and poi and starts address lookup. With
     * bForceAppLocation it first checks GPS and the system providers and may return early. It
     * returns true in most cases, including after finish() when no location exists.
     */
    private boolean fetchCurrentLocation(boolean bForceAppLocation) {
    	if (bForceAppLocation) {
    	    GarrerelLocationProvider.InitDefaultLocation(getApplicationContext());
    	    TRFLog.i("ComposeReport", "Getting the location.");
    	    if (!GarrerelLocationProvider.isGPSOn(getApplicationContext())) {
    			// Only reached when the app's GPS check fails. If both system providers are off,
    			// the GPS dialog is shown and the result depends on whether a recent fix exists;
    			// otherwise execution falls through to the last known location.
    			locationStatus = "NO";
    			LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    			boolean isNetworkEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    			boolean isGpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    			if(!isNetworkEnabled && !isGpsEnabled) {
    				//show an alert dialog to enable gps
    				gpsDialog = GpsUnavailableDialogFragment.newInstance(this);
    				gpsDialog.show(getSupportFragmentManager(), "");
    				return GarrerelLocationProvider.isRecentLocation();
    			}
    	    } else {
    	    	// GPS on but no recent fix: returns true at once without setting location or poi,
    	    	// so the grid opens with whatever point was already held.
    	    	if(!GarrerelLocationProvider.isRecentLocation()){
    	    		locationStatus = "YES";
    	    		return true;
    	    	}
    	    }
    	}
    	
		// Every path that reaches here re-initialises the default location and then takes the
		// provider's static lastKnownLocation.
		GarrerelLocationProvider.InitDefaultLocation(getApplicationContext());
	    TrfLocation mStrictlyUserLocation = GarrerelLocationProvider.lastKnownLocation;
	    if (mStrictlyUserLocation == null || mStrictlyUserLocation.toLatLng() == null) {
			TRFLog.e("ComposeReport", "unable to get the current location: " + mStrictlyUserLocation);
			Utility.showToastMessageToUser(this, getString(R.string.error_no_current_location));
			// finish() only schedules closing, so the method still goes on and returns true below.
			finish();
	    }
	    location = mStrictlyUserLocation;
        if (null != location) {
            LatLng latlng = location.toLatLng();
            // poi starts without a name; the activity is handed to GetShortaddressAsync, and
            // gotAddressFromLatLng sets the name once an address is found.
            poi = new TrfPoi(latlng.latitude, latlng.longitude);
            new GetShortaddressAsync(this, poi, false).execute();
        }
	    
	    return true;
    }
    
    /**
     * Used when location permission is granted: the report type grid opens only if
     * fetchCurrentLocation returns true, and onPermissionGranted hides the panel when it returns
     * false.
     */
    private boolean ensureLocationThenShowReportTypes() {
        boolean result = fetchCurrentLocation(true);
        if (result) {
            showReportTypeGrid();
        }
        return result;
    }
    
  private void showReportTypeGrid() {
    inputMethodsHolder.setVisibility(View.VISIBLE);
    // Restores the hint colour in case an empty-submit attempt turned it red.
    reportDetailsEditText.setHintTextColor(defaultHintColors);
    ComposeImageAdapter composeImageAdapter = new ComposeImageAdapter(this, R.layout.grid_item_compose_report, buildGridItems(0), 0);
    // The tag 0 marks the grid as holding report types; onItemClick reads it from the clicked
    // cell's parent to tell the grids apart.
    inputGrid.setTag(0);
    inputGrid.setAdapter(composeImageAdapter);
    // If a report type is already shown, its stored index goes into the adapter's static selection
    // so the grid matches the chip on screen.
    if (reportTypeHolder.getVisibility() == View.VISIBLE) {
    	String tag = reportTypeHolder.getTag() + "";
    	ComposeImageAdapter.selectedIndexFirst = Integer.parseInt(tag);
    }
  }
  
  private void showEmoticsGrid() {
    inputMethodsHolder.setVisibility(View.VISIBLE);
    ComposeImageAdapter composeImageAdapter = new ComposeImageAdapter(this, R.layout.grid_item_compose_report, buildGridItems(1), 1);
    // The tag 1 marks the emotics grid for onItemClick.
    inputGrid.setTag(1);
    inputGrid.setAdapter(composeImageAdapter);
    // Same sync as for report types, using the emotics holder's tag and the adapter's second
    // selection index.
    if (emoticsHolder.getVisibility() == View.VISIBLE) {
    	String tag = emoticsHolder.getTag() + "";
    	ComposeImageAdapter.selectedIndexSecond = Integer.parseInt(tag);
    }
  }
  
  /**
   * Height in pixels of the default display as Display.getSize reports it; used as the full height
   * when measuring the keyboard.
   */
  @TargetApi(13)
  public int getScreenHeight(){
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      return size.y;
  }
  
  /**
   * Shows the panel and asks for the soft keyboard. On first use it measures the keyboard so the
   * input panel can be sized to the space the keyboard takes, letting grids replace it without the
   * layout jumping.
   */
  private void showKeyboardInput() {
      inputMethodsHolder.setVisibility(View.VISIBLE);
      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(reportDetailsEditText, InputMethodManager.SHOW_IMPLICIT);
      // After the first layout pass keyboardHeight is no longer -1, so later calls never add a
      // second listener.
      if (keyboardHeight == -1) {
        // ADJUST_RESIZE makes the root view shrink by the keyboard's height, which is what the
        // listener measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View mRootView = (View)findViewById(R.id.compose_rootLayout);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            int screenHeight = 0;
                // SDK_INT is promoted to double for this comparison, so any API level of 5 or
                // above uses the display height.
                if (Build.VERSION.SDK_INT >= 5.0){
                     screenHeight = getScreenHeight();
                } else {
                    screenHeight = mRootView.getRootView().getHeight();
                }
                // the part of the screen not covered by the root view is taken by the keyboard
                keyboardHeight = screenHeight -mRootView.getHeight();
            // Differences of 100 px or less are taken as no keyboard, and the listener keeps
            // waiting. Above that the value is final: the listener removes itself and resizing
            // stops so later panel swaps do not move the layout.
            if (keyboardHeight > 100) {
             ViewTreeObserver observer = mRootView.getViewTreeObserver();
              observer.removeGlobalOnLayoutListener(this);
              getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
              
              int heightInputGroup = inputRadioGroup.getHeight();
              Rect rectgle= new Rect();
                Window window= getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                int statusBarHeight= rectgle.top;
              // Below 253 px the panel gets keyboardHeight + 25 px. Otherwise it gets
              // keyboardHeight minus 25 dp: for example 820 px at density 3 gives 820 - 75 = 745
              // px.
              if (keyboardHeight < 253) {
                if ((keyboardHeight + heightInputGroup) < 253) {
                  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight + 25);
                  inputMethodsHolder.setLayoutParams(layoutParams);
                } else {
                  LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight + 25);
                  inputMethodsHolder.setLayoutParams(layoutParams);
                }
              } else {
                    int padding25 = Utility.dpToPx(ComposeReport.this, 25);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight - padding25);
                    inputMethodsHolder.setLayoutParams(layoutParams);
              }
            }
          }
        });
      }
    }
  
  /**
   * New reports get a hint with an inline icon; replies get plain text. Both end with the default
   * hint colour.
   */
  private void setHintText() {
    if (!isReply) {
      String str = "Start typing or tap \"$$$\" to report something on the road";
      // The "$$$" placeholder starts at index 21, so the ImageSpan covers characters 21 to 24 and
      // draws the icon in their place.
      int index = str.indexOf("$$$");
      SpannableString hint =  new SpannableString(str);
      hint.setSpan(new ImageSpan(this, R.drawable.ic_indicator_auto_report_16), index, index + "$$$".length(), 0);

        reportDetailsEditText.setHint(hint);
    } else {
        reportDetailsEditText.setHint("Start typing...");
    }
    reportDetailsEditText.setHintTextColor(defaultHintColors);
  }
  
  /**
   * Type 0 builds the report type grid and any other value the emotics grid. Each item pairs a
   * decoded icon with its name, taken from two arrays that share indexes.
   */
  private ArrayList<TRFImageItem> buildGridItems(int type) {
	    ArrayList<TRFImageItem> mGridItems = new ArrayList<TRFImageItem>();
	    int idsResId;
	    int namesResId;
	    
	    if (type == 0) {
	    	idsResId = R.array.report_type_image_ids;
	    	namesResId = R.array.report_type_name_ids;
	    } else {
	    	idsResId = R.array.emotics_image_ids;
	    	namesResId = R.array.emotics_name_ids;
	    }
	    
	    TypedArray mImageIdsTypedArray = getResources().obtainTypedArray(idsResId);
	    TypedArray mNamesListTypedArray = getResources().obtainTypedArray(namesResId);
	    
	    for (int i = 0; i < mImageIdsTypedArray.length(); i++) {
	      // Every icon is decoded in full each time a grid is shown; nothing is cached between
	      // calls.
	      Bitmap mImageBitmap = BitmapFactory.decodeResource(getResources(), mImageIdsTypedArray.getResourceId(i, -1));
	      mGridItems.add(new TRFImageItem(mImageBitmap, mNamesListTypedArray.getString(i)));
	    }
	    mImageIdsTypedArray.recycle();
	    mNamesListTypedArray.recycle();
	    return mGridItems;
	  }
  
  /**
   * Reply mode goes only to submitReply; otherwise submitNewReport runs.
   */
  private void onSubmitClicked() {
    if (isReply) {
      submitReply();
      return;
    }
    submitNewReport();
  }
  
  /**
   * Validates the form, then queues one image row per new photo, a location row when the point has
   * no name, and the report row in PostReportBackgroundServiceTable. It starts SyncWebCallService,
   * builds updateObject for the timeline and returns it with result 51.
   */
  private void submitNewReport() {
	      String updateID = "";
	      Bundle extras = getIntent().getExtras();
	      if (null != extras) {
	          updateID = extras.getString("ReportUpdateId", "");
	      }
      // The stored name is used only when it differs from the stored mobile number; otherwise the
      // generic name is kept.
      String userName = "A RoadPulse User";
      String str = SharedPreferenceConnector.readString(this, "userName", userName);
      if (!str.equals(SharedPreferenceConnector.readString(this, "MobileNo", "0"))) {
          userName = str;
      }
      
      reportText = reportDetailsEditText.getText().toString().trim();
      if (reportText.equals("")) {
          // A field holding only spaces is cleared, so its hint shows again.
          reportDetailsEditText.setText("");
      }
      String lat = "0";
      String lng = "0";
      // With no point yet, the point falls back to 0,0 with an empty name; the empty name later
      // sends a location row to the queue.
      if (poi == null) {
          lat = "";
          lng = "";
          if (lat.trim().isEmpty() || lng.trim().isEmpty()) {
    	        lat = "0";
	            lng = "0";
          }
          poi = new TrfPoi(Double.valueOf(lat), Double.valueOf(lng));
          poi.setName("");
      }
      // The report is empty only when there is no text, no report type ("1"), no emotic and no
      // attached photo; then the hint turns red and nothing is sent.
      if ((reportText.isEmpty()) && (updateType.equals("1")) && (emotics.isEmpty()) && (countAttachedPhotos() <= 0)) {
        reportDetailsEditText.setHintTextColor(Color.RED);
        return;
      }
    
      // Login is checked after validation, so an empty form is reported before the login screen
      // appears.
      if (!requireLogin()) {
	    return;
      }
      if (poi != null) {
          String address = whereText.getText().toString();
          // The error text shown when no location was found must not be sent as an address.
          if (address.equalsIgnoreCase(getString(
                  R.string.error_no_current_location))) {
              address = "";
          }
    	  lat = poi.getLatLng().lat+"";
    	  lng = poi.getLatLng().lng+"";
      // Only typed reports carry the address, appended after "|", which bindViews splits off when
      // editing.
      if (!updateType.equalsIgnoreCase("1")) {
        reportText = reportText + "|" + address;
      }
    }
      // Commas are replaced with "*^*" here; the same marker joins image URLs below, and the local
      // copy turns it back into commas.
      reportText = reportText.replace(",", "*^*");
      String cityName = com.garrerel.common.persistance.SharedPreferenceConnector.readString(this,
              "currentCityName", "");
      String urlImage;
      PostReportBackgroundServiceTable table = new PostReportBackgroundServiceTable(this);
      String updatedOn = System.currentTimeMillis() + "";
      List<NameValuePair> arrImage;
      PostReportBackgroundServiceTableObject obj;
      if (imageUrls.isEmpty()) {
          urlImage = "";
      } else {
	      urlImage = "";
	      Iterator<String> imageUrlIterator = this.imageUrls.iterator();
	      while (imageUrlIterator.hasNext()) {
	          String imageUrl = imageUrlIterator.next();
	          // Each URL is followed by "*^*" and the last three characters are then cut:
	          // ["a","b"] gives "a*^*b*^*", then "a*^*b". An empty list stays "".
	          urlImage = urlImage + imageUrl + "*^*";
	      }
      }
      if (!urlImage.isEmpty()) {
          urlImage = urlImage.substring(0, urlImage.length() - 3);
      }
      // Each new photo becomes its own image row (type 1). Its base64 text is the value of the
      // last pair in that photo's parameter list.
      Iterator<List<NameValuePair>> photoParamIterator = this.photoParams.iterator();
      while (photoParamIterator.hasNext()) {
          arrImage = photoParamIterator.next();
          
          obj = new PostReportBackgroundServiceTableObject();
	      obj.setUrl("https://api.reports-service.example/MobileAppsWS/MobileAppWS.asmx/UploadProfilePicture?");
	      obj.setParams(arrImage.toString());
	      obj.setIsForImage(1 + "");
	      obj.setServerImageId("");
	      obj.setUpdatedOn(updatedOn);
	      obj.setCurrentState("NEW");
	      obj.setImageBase64Text(arrImage.get(arrImage.size() - 1).getValue());
	      
	      table.insertIntoTable(obj, false);
      }
	      // A location row (type 0) is queued only when the point has no name, meaning no address
	      // was resolved; its URL field carries the point's LatLng text.
	      if (poi != null && (poi.getName() == null || poi.getName().isEmpty())) {
	  	      obj = new PostReportBackgroundServiceTableObject();
		      obj.setUrl(poi.getLatLng().toString());
		      obj.setParams("");
		      obj.setIsForImage(0 + "");
		      obj.setServerImageId("");
		      obj.setUpdatedOn(updatedOn);
		      obj.setCurrentState("NEW");
		      obj.setImageBase64Text("");
		      
		      table.insertIntoTable(obj, false);
	      }
	      ComposeReportUrlCreator composeReportSyncCall = new ComposeReportUrlCreator();
	      // The server image URL string and the stored profile image URI are passed along with the
	      // text, city, coordinates, type, emotic, user name and source update id.
	      List<NameValuePair> params = composeReportSyncCall.setParams(reportText, cityName, lat, lng, updateType, urlImage, emotics, userName, updateID, SharedPreferenceConnector.readString(this, "USER_PROFILE_IMAGE_URI_DOWNLOAD", ""));
	      String url = composeReportSyncCall.getURL();
	      obj = new PostReportBackgroundServiceTableObject();
	      obj.setUrl(url);
	      obj.setParams(params.toString());
	      obj.setIsForImage(2 + "");
	      obj.setServerImageId("");
	      obj.setUpdatedOn(updatedOn);
	      obj.setCurrentState("NEW");
	      obj.setImageBase64Text("");
	      
	      // The report row (type 2) is the last row written in this method, after the image and
	      // location rows that share the same updatedOn time.
	      table.insertIntoTable(obj, true);
	      
	      // The local copy lists existing URLs first, then the imageName value of each new photo,
	      // so the timeline can show them before upload completes.
	      ArrayList<String> arrImagesForSend = new ArrayList<String>();
	      if (!imageUrls.isEmpty()) {
	          Iterator<String> imageUrlIterator = this.imageUrls.iterator();
	          while (imageUrlIterator.hasNext()) {
	              arrImagesForSend.add(imageUrlIterator.next());
	          }
	      }
	      photoParamIterator = photoParams.iterator();
	      NameValuePair photoParam;
	      while (photoParamIterator.hasNext()) {
	          List<NameValuePair> photoParamList = photoParamIterator.next();
	          Iterator<NameValuePair> paramIterator = photoParamList.iterator();
	          while (paramIterator.hasNext()) {
	    	      photoParam = paramIterator.next();
	    	      if (photoParam.getName().equals("imageName")) {
	    	          arrImagesForSend.add(photoParam.getValue());
	    	      }
	          }
	      }
	      startService(new Intent(this, SyncWebCallService.class));
	      GarrerelAccessProvider accessProvider = GarrerelAccessProvider.getInstance();
	      String userID = accessProvider.getUserIdString();
	      // An empty user id string gives 0; any other value must parse as a long, or Long.valueOf
	      // throws.
	      long userIDInt = 0L;
	      if (!userID.trim().isEmpty()) {
	          userIDInt = Long.valueOf(accessProvider.getUserIdString()).longValue();
	      }
      // Edit mode updates the passed object in place; a new report gets a fresh object.
      if (this.updateObject == null) {
          this.updateObject = new TRFSocialTimeline("");
      }
      // An empty ReportUpdateId becomes "-1" in the result object.
      this.updateObject.setSourceUpdateId(updateID.isEmpty() ? "-1" : updateID);
      this.updateObject.setSource(1);
      this.updateObject.setTextUpdate(this.reportText.replace("*^*", ","));
      this.updateObject.setUsername(userName);
      this.updateObject.setUpdateType(Integer.valueOf(this.updateType));
      this.updateObject.setTime("Few seconds ago");
      this.updateObject.setEmotics(this.emotics);
      this.updateObject.setImage(null);
      this.updateObject.setLikesCount(0);
      this.updateObject.setImgUrl(arrImagesForSend);
      this.updateObject.setUserID(userIDInt);
      this.updateObject.setProfilepicURL(SharedPreferenceConnector.readString(this, "USER_PROFILE_IMAGE_URI_DOWNLOAD", ""));
      this.updateObject.setLiked(false);
      this.updateObject.setLikesArr(null);
      // poi is never null here, since the earlier branch creates a 0,0 point when none existed.
      this.updateObject.setLoc(new TrfLatLng(poi.getLatLng().lat, poi.getLatLng().lng));
      
      trackPostEvent(this.updateObject);
      
	  Intent intent = new Intent();
      intent.putExtra("ReportUpdateObject", this.updateObject);
      // Result code 51 marks a new or edited report; composeReportSuccessCallback also uses 51.
      setResult(51, intent);
      finish();
	  Toast.makeText(this, "Reported incident submitted successfully", Toast.LENGTH_LONG).show();
	  optionsMenu.findItem(R.id.action_report_share).setEnabled(false);
  }
  
  /**
   * Sends one analytics event with text and emotic presence, image count, report type name,
   * location state and share state. Only a missing resource is caught.
   */
  private void trackPostEvent(TRFSocialTimeline tempobj) {
      String incidentType = "";
      try {
          String containsText = "NO";
          String emoticsUpdate = "NO";
          if (!tempobj.getTextUpdate().trim().isEmpty()) {
              containsText = "YES";
          }
          if (!tempobj.getEmotics().trim().isEmpty()) {
              // The emotic's own text is sent instead of "YES", so the event records which emotic
              // was used.
              emoticsUpdate = tempobj.getEmotics().toString();
          }
          String images = tempobj.getImgUrl().size() + "";
          ArrayList<String> mListItems = new ArrayList<String>();
          TypedArray mListItemsTypedArray = getResources()
            .obtainTypedArray(R.array.report_type_name_ids);
          ArrayList<String> mCodesList = new ArrayList<String>();
          TypedArray mCodesListTypedArray = getResources().obtainTypedArray(
              R.array.report_type_codes);
          ArrayList<Integer> mImageResourcesList = new ArrayList<Integer>();
          TypedArray mImageResourcesTypedArray = getResources()
            .obtainTypedArray(R.array.report_type_image_ids);
          for (int i = 0; i < mListItemsTypedArray.length(); i++) {
            mListItems.add(mListItemsTypedArray.getString(i));
            mCodesList.add(mCodesListTypedArray.getString(i));
            mImageResourcesList.add(Integer.valueOf(mImageResourcesTypedArray
              .getResourceId(i, -1)));
          }
          mListItemsTypedArray.recycle();
          mCodesListTypedArray.recycle();
          mImageResourcesTypedArray.recycle();
          Integer updateTypeInt = tempobj.getUpdateType();
          // The type name is looked up through the parallel code and name arrays; type 1 or an
          // unknown code leaves it empty.
          int index = mCodesList.indexOf(updateTypeInt.toString());
          if ((index != -1) && (updateTypeInt.intValue() != 1)) {
              updateTypeInt.toString();
              incidentType = mListItems.get(index);
          }
          String fbShareEnabledStr = "NO";
          if (fbShareEnabled) {
              fbShareEnabledStr = "YES";
          }
          // locationStatus is recomputed here, so the value set in fetchCurrentLocation never
          // reaches the event.
          if (GarrerelLocationProvider.isLocationServiceEnabled(this, false)) {
              locationStatus = "YES";
          } else {
              locationStatus = "NO";
          }
          AnalyticsSender
            .sendEvent(
            		new ComposePostEvent.ComposePostBuilder(this)
                      .setContainsEmoticons(emoticsUpdate)
                      .setContainsText(containsText)
                      .setLocationOn(locationStatus)
                      .setImageCount(Integer.toString(Integer.parseInt(images)))
                      .setReportIncidentType(incidentType)
                      .setFbShareOn(fbShareEnabledStr)
                      .build("Compose Post Tap"),
                      this);
      } catch (Resources.NotFoundException e) {
          e.printStackTrace();
      }
  }
  
  /**
   * Follows the same validation and queueing as a new report, but with no location row, zero
   * coordinates and the reply parameter set. It returns a TRFReplies object with result 61; any
   * exception is printed and the screen stays open.
   */
  private void submitReply() {
      try {
      String updateID = "";
      Bundle extras = getIntent().getExtras();
      if (null != extras) {
          updateID = extras.getString("ReportUpdateId", "");
      }
      String userName = "A RoadPulse User";
      String str = SharedPreferenceConnector.readString(this, "userName", userName);
      if (!str.equals(SharedPreferenceConnector.readString(this, "MobileNo", "0"))) {
          userName = str;
      }
      String replyText = this.reportDetailsEditText.getText().toString();
      replyText = replyText.trim();
      if (replyText.equals("")) {
    	  reportDetailsEditText.setText("");
      }
      // The updateType check still applies, though reply mode hides the report type control.
      if ((replyText.isEmpty()) && (updateType.equals("1")) && (emotics.isEmpty()) && (countAttachedPhotos() <= 0)) {
        reportDetailsEditText.setHintTextColor(Color.RED);
        return;
      }
      if (!requireLogin()) {
        return;
    }
    // Set only after validation, so a failed attempt keeps "1"; once a reply is queued, the field
    // holds "post".
    updateType = "post";
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.reportDetailsEditText.getWindowToken(), 0);
    // The same comma marker as in reports; the local reply object restores commas for display.
    replyText = replyText.replace(",", "*^*");
    PostReportBackgroundServiceTable table = new PostReportBackgroundServiceTable(this);
    String updatedOn = System.currentTimeMillis() + "";
    for (List<NameValuePair> arrImage : this.photoParams) {
          
          PostReportBackgroundServiceTableObject obj = new PostReportBackgroundServiceTableObject();
	      obj.setUrl("https://api.reports-service.example/MobileAppsWS/MobileAppWS.asmx/UploadProfilePicture?");
	      obj.setParams(arrImage.toString());
	      obj.setIsForImage(1 + "");
	      obj.setServerImageId("");
	      obj.setUpdatedOn(updatedOn);
	      obj.setCurrentState("NEW");
	      obj.setImageBase64Text(arrImage.get(arrImage.size() - 1).getValue());
	      
	      table.insertIntoTable(obj, false);
      }
      UpdateTimelineActivitiesUrlCreator updateTimelineActivitiesSyncCall = new UpdateTimelineActivitiesUrlCreator();
      // Coordinates are fixed at "0" and no image URL string is sent.
      List<NameValuePair> params = updateTimelineActivitiesSyncCall.setParams(replyText, "", "0", "0", updateType, "", emotics, userName, updateID, SharedPreferenceConnector.readString(this, "USER_PROFILE_IMAGE_URI_DOWNLOAD", ""), "reply", "");
      String url = updateTimelineActivitiesSyncCall.getURL();
      
      PostReportBackgroundServiceTableObject obj = new PostReportBackgroundServiceTableObject();
      obj.setUrl(url);
      obj.setParams(params.toString());
      obj.setIsForImage(2 + ""); // 0 is for location, 1 for image, 2 for report
      obj.setServerImageId("");
      obj.setUpdatedOn(updatedOn);
      obj.setCurrentState("NEW");
      obj.setImageBase64Text("");
      
      table.insertIntoTable(obj, true);

      ArrayList<String> arrImagesForSend = new ArrayList<String>();
      if (!this.imageUrls.isEmpty()) {
          Iterator<String> imageUrlIterator = this.imageUrls.iterator();
          while (imageUrlIterator.hasNext()) {
              arrImagesForSend.add(imageUrlIterator.next());
          }
      }
      Iterator<List<NameValuePair>> photoParamIterator = photoParams.iterator();
      NameValuePair photoParam;
      while (photoParamIterator.hasNext()) {
          List<NameValuePair> photoParamList = photoParamIterator.next();
          Iterator<NameValuePair> paramIterator = photoParamList.iterator();
          while (paramIterator.hasNext()) {
        	  photoParam = paramIterator.next();
              if (photoParam.getName().equals("imageName")) {
                  arrImagesForSend.add(photoParam.getValue());
              }
          }
      }
      
      long userIDInt = 0L;
      GarrerelAccessProvider accessProvider = GarrerelAccessProvider.getInstance();
          String userID = accessProvider.getUserIdString();
          if (!userID.trim().isEmpty()) {
            userIDInt = Long.valueOf(accessProvider.getUserIdString()).longValue();
          }
      TRFReplies reply = null;
      // reply is always null here, so a new TRFReplies is always created.
      TRFReplies tempobj = reply;
      if (tempobj == null) {
          tempobj = new TRFReplies("");
      }
      // Replies always use "-1" as their source update id, whatever id the reply targets.
      tempobj.setSourceUpdateId("-1");
      tempobj.setSource(1);
      tempobj.setTextUpdate(replyText.replace("*^*", ","));
      tempobj.setUsername(userName);
      tempobj.setTime("Few seconds ago");
      tempobj.setEmotics(emotics);
      tempobj.setImage(null);
      tempobj.setImgUrl(arrImagesForSend);
      tempobj.setLikesCount(0);
      tempobj.setUserID(userIDInt);
      tempobj.setProfilepicURL(SharedPreferenceConnector.readString(this, "USER_PROFILE_IMAGE_URI_DOWNLOAD", ""));
      tempobj.setLiked(false);
      tempobj.setLikesArr(null);
      optionsMenu.findItem(R.id.action_report_share).setEnabled(true);
      
      Intent intent = new Intent();
      // The count is the parent's reply count plus one, or "1" when there is no parent object, so
      // the caller can update its display without reloading.
      intent.putExtra("Reply Count", ((this.updateObject != null) ? "" + (this.updateObject.getReplyCount() + 1) : "1"));
      intent.putExtra("ReportUpdateObjectReply", tempobj);
      setResult(61, intent);
      finish();
	  Toast.makeText(this, "Reply submitted successfully", Toast.LENGTH_LONG).show();} catch (Exception e) {
		e.printStackTrace();
	  }
	}

  @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the submit paths can change the share item's enabled state later.
        this.optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.report_details_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The share item is the submit button.
            case R.id.action_report_share:
                onSubmitClicked();
                return true;
            case android.R.id.home:
                // Home acts like back; control then falls through to the superclass handler.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

  /**
   * Click handler for the input radio buttons. It always shows the panel and hides the soft
   * keyboard for every button except the keyboard one. Camera, gallery and report type first pass
   * through a permission request, whose grant arrives in onPermissionGranted.
   */
  public void onComposeInputTypeChanged(View v) {
      if (inputMethodsHolder.getVisibility() != View.VISIBLE) {
          inputMethodsHolder.setVisibility(View.VISIBLE);
      }
      if (v.getId() != R.id.composeKeyboardRB) {
          InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(reportDetailsEditText.getWindowToken(), 0);
      }
      switch (v.getId()) {
    case R.id.composeCameraRB:
        permissionHelper = PermissionManager.create(this, this);
        permissionHelper.setAutoRequest(false)
    	    .request(Permission.CAMERA);
    	break;
    case R.id.composeEmoticsRB:
        showEmoticsGrid();
	break;
      case R.id.composeGalleryRB:
          permissionHelper = PermissionManager.create(this, this);
          permissionHelper.setAutoRequest(false)
              .request(Permission.READ_STORAGE);
          break;
      case R.id.composeKeyboardRB:
          reportDetailsEditText.requestFocus();
          reportDetailsEditText.setFocusable(true);
          showKeyboardInput();
          break;
      case R.id.composeReportTypeRB:
          // Only the location request uses auto-request mode, and onPermissionDeclined acts only
          // in that mode, so declined location alone gets a retry or explanation.
          permissionHelper = PermissionManager.create(this, this);
          permissionHelper.setAutoRequest(true)
    	    .request(Permission.LOCATION);
    	break;
      }
  }

  /**
   * Handles the chip delete buttons and the panel's close area. Deleting resets the stored value
   * and the adapter's static selection, and redraws the open grid so its highlight goes away.
   */
  public void hideView(View v) {
    switch (v.getId()) {
    case R.id.compose_emoticsholder_deleteimage:
      emoticsHolder.setVisibility(View.GONE);
      emotics = "";
      ComposeImageAdapter.selectedIndexSecond = -1;	
      if (emoticsRadio.isChecked()) {
    	  showEmoticsGrid();
      }
      break;
    case R.id.compose_inputsHolder:
      inputMethodsHolder.setVisibility(View.GONE);
      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(reportDetailsEditText.getWindowToken(), 0);
      break;
    case R.id.compose_reporttypeholder_deleteimage:
      reportTypeHolder.setVisibility(View.GONE);
      // Resetting to "1" means no report type, so the empty-form check and the address suffix both
      // treat the report as untyped again.
      updateType = "1";
      ComposeImageAdapter.selectedIndexFirst = -1;
      if (reportTypeRadio.isChecked()) {
      showReportTypeGrid();
      }
      // Restores the generic hint in place of the per-type hint set when the type was picked.
      setHintText();
      break;
    }
  }
  
  /**
   * Opens the report type grid without the location check that the radio button path runs.
   */
  public void showReportViewOnClick(View v) {
	  try{
	      showReportTypeGrid();
	      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	      imm.hideSoftInputFromWindow(reportDetailsEditText.getWindowToken(), 0);
	      reportTypeRadio.setChecked(true);
	  }catch(Exception ex){
		  TRFLog.e("ComposeReport", ex);
	  }
  }
  
  public void showEmoticsViewOnClick(View v) {
    showEmoticsGrid();
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(reportDetailsEditText.getWindowToken(), 0);
    emoticsRadio.setChecked(true);
    }
 
  
  /*Camera starts here*/
  
	@SuppressLint("SimpleDateFormat")
	private void openCamera () {
		// With four slots, a count of 4 is over the limit of 3, so the toast shows and the camera
		// does not open.
		inputMethodsHolder.setVisibility(View.GONE);
		int drawableCount = countAttachedPhotos();
		if (drawableCount > 3) {
			Utility.showToastMessageToUser(this, getString(R.string.max_limit_on_imags));
			return;
		}
		Intent intent = new Intent(this, CameraActivity.class);
		startActivityForResult(intent, 1);
	}
 
    private void openGalleryPicker() {
		inputMethodsHolder.setVisibility(View.GONE);
		int drawableCount = countAttachedPhotos();
		if (drawableCount > 3) {
			Utility.showToastMessageToUser(this, getString(R.string.max_limit_on_imags));
			return;
		}
		// Request code 2 routes the result to the gallery branch of onActivityResult.
		Intent intent = new Intent("lanneno.ACTION_MULTIPLE_PICK");
		// The picker receives how many photos are already attached.
		intent.putExtra("COMPOSE_REPORT_IMAGE_COUNT", drawableCount);
		startActivityForResult(intent, 2);
    }
  
	/**
	 * Returns "" when compression fails: compressBitmap then returns null and
	 * Base64.encodeToString throws, which is caught here.
	 */
	private String encodeBitmapBase64(String URI, Bitmap bitmap) {
		String base64String = "";
		try {
			byte[] compressedData = compressBitmap(URI, bitmap);
			base64String = Base64.encodeToString(compressedData, Base64.DEFAULT);
		} catch (Exception e) {
			TRFLog.e("ComposeReport", e);
		}
		return base64String;
	}
	
	/**
	 * JPEG at quality 40. A null bitmap makes compress throw NullPointerException, which is
	 * caught, and null is returned.
	 */
	private byte[] compressBitmap(String URI, Bitmap bmp) {
		byte[] compressedBytes = null;
		try{
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 40, bytearrayoutputstream);		
			compressedBytes = bytearrayoutputstream.toByteArray();
		}catch(NullPointerException e){
			TRFLog.e("ComposeReport", e);
		}
		return compressedBytes;
	}
  
  /*Camera ends here*/
  
  private void onAddressUnavailable() {
	  
  }
  
  @Override
  @SuppressLint("NewApi")
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    reportDetailsEditText.setHintTextColor(defaultHintColors);
    // The clicked cell's parent is the grid, whose tag showReportTypeGrid or showEmoticsGrid set
    // to 0 or 1; unboxing the tag needs it to be an Integer.
    if ((Integer) ((View) view.getParent()).getTag() == 0) {
    TypedArray mCodesListTypedArray = getResources().obtainTypedArray(R.array.report_type_codes);
    // The clicked position indexes report_type_codes directly, so the grid order must match the
    // codes array.
    updateType = mCodesListTypedArray.getString(position);
    mCodesListTypedArray.recycle();
    // The selected icon is dimmed to alpha 50 and the previous one is restored to 255. These views
    // are held in static fields, cleared in onDestroy.
    if (selectedReportTypeImage != null) {
    	if (Build.VERSION.SDK_INT > 15) {
    		selectedReportTypeImage.setImageAlpha(255);
    	} else {
    		selectedReportTypeImage.setAlpha(255);
    	}
    }
    selectedReportTypeImage = (ImageView) ((ViewGroup) view).getChildAt(0);
    if (Build.VERSION.SDK_INT > 15) {
    	selectedReportTypeImage.setImageAlpha(50);
    } else {
    	selectedReportTypeImage.setAlpha(50);
    }
    ComposeImageAdapter.selectedIndexFirst = position;
    // Picking a report type clears the emotic grid's static index and the reverse, since both
    // grids share one GridView.
    ComposeImageAdapter.selectedIndexSecond = -1;
    // Relies on the cell's image being a BitmapDrawable; the chip reuses that bitmap instead of
    // decoding the icon again.
    Bitmap bmp = ((BitmapDrawable)selectedReportTypeImage.getDrawable()).getBitmap();
    reportTypeImage.setImageBitmap(bmp);
    reportTypeText.setText(((TextView)((ViewGroup) view).getChildAt(1)).getText() + " @");
    reportTypeHolder.setVisibility(View.VISIBLE);
    reportTypeHolder.setTag(position);
    TypedArray mReportHintTextTypedArray = getResources().obtainTypedArray(R.array.report_type_name_details);
    reportDetailsEditText.setHint(mReportHintTextTypedArray.getString(position));
    composeScroll.requestFocus();
    // Posted to the view's queue rather than run now, so the scroll happens after the current
    // click has been handled.
    composeScroll.post(new Runnable() {
        
        @Override
        public void run() {
        	composeScroll.scrollTo(0, composeScroll.getBottom());
        }
    });
    mReportHintTextTypedArray.recycle();
    } else {
      if (selectedEmoticImage != null) {
      	if (Build.VERSION.SDK_INT > 15) {
      		selectedEmoticImage.setImageAlpha(255);
      	} else {
      		selectedEmoticImage.setAlpha(255);
      	}
      }
      selectedEmoticImage = (ImageView) ((ViewGroup) view).getChildAt(0);
      if (Build.VERSION.SDK_INT > 15) {
      	selectedEmoticImage.setImageAlpha(50);
      } else {
      	selectedEmoticImage.setAlpha(50);
      }
      ComposeImageAdapter.selectedIndexFirst = -1;
      ComposeImageAdapter.selectedIndexSecond = position;
      Bitmap bmp = ((BitmapDrawable)selectedEmoticImage.getDrawable()).getBitmap();
      emoticsImage.setImageBitmap(bmp);
      TypedArray mListItemsTypedArray = getResources().obtainTypedArray(R.array.emotics_name_details);
      emoticsText.setText(mListItemsTypedArray.getString(position));
      // The stored value is the detail name at that position, the same array bindViews searches
      // when editing.
      emotics = mListItemsTypedArray.getString(position);
      mListItemsTypedArray.recycle();
      emoticsHolder.setVisibility(View.VISIBLE);
      emoticsHolder.setTag(position);
      composeScroll.requestFocus();
      composeScroll.post(new Runnable() {
          
          @Override
          public void run() {
        	  composeScroll.scrollTo(0, composeScroll.getBottom());
          }
      });
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
      // Handles camera (1) and gallery (2) results by filling free photo slots and adding upload
      // parameters, and a login result carrying the guest-name extra by submitting again. Only
      // RESULT_OK results are used, and any exception is printed.
      super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
      try {
	      if (resultCode == RESULT_OK) {
	          ArrayList<String> arrImages = new ArrayList<String>();
	          Bundle extras = imageReturnedIntent.getExtras();
	          String coordinates;
	          // The presence of this extra re-runs onSubmitClicked, so a submission halted by
	          // requireLogin goes on once the name is set.
	          if (null != extras.getString("post_afer_guest_name_set")) {
	        	onSubmitClicked();
	    	  } else {
	        	if (requestCode == 1) {
					Uri capturedImageUri = null;
					if (imageReturnedIntent != null) {
						capturedImageUri = imageReturnedIntent.getData();
					}
					// Falls back to cameraImageUri when the camera returns no data URI; the path
					// of the URI is then used as a file path.
					if (capturedImageUri == null) {
						capturedImageUri = cameraImageUri;
					}
					arrImages.add(capturedImageUri.getPath());
					
					if (photosHolder.getVisibility() == View.GONE) {
						photosHolder.setVisibility(View.VISIBLE);
					}
				} else if (requestCode == 2) {
		          // The gallery returns file paths in the "all_path" array, one entry per picked
		          // image.
		          String[] images = imageReturnedIntent.getStringArrayExtra("all_path");
		          arrImages = new ArrayList<String>(Arrays.asList(images));
		          
					if (photosHolder.getVisibility() == View.GONE) {
						photosHolder.setVisibility(View.VISIBLE);
					}
				}
	          for (int i = 0; i < arrImages.size(); i++) {
	        	  // take the first photo slot that has no image yet
	        	  View rowView = null;
	        	  for (View view : photoViews) {
						ImageView photoImageView = (ImageView)view.findViewById(R.id.reportDetails_itemPhotoIV);
						if (photoImageView.getDrawable() == null) {
							rowView = view;
							break;
						}
	        	  }
	          
				// When every slot has a drawable, the remaining images are dropped without notice.
				if (rowView == null) {
					break;
				}
				final ImageView photoImageView = (ImageView)rowView.findViewById(R.id.reportDetails_itemPhotoIV);
				final ImageView addImageView = (ImageView)rowView.findViewById(R.id.reportDetails_itemAddIV);
				final ImageView removeImageView = (ImageView)rowView.findViewById(R.id.reportDetails_itemRemoveIV);
				
		        String URI = arrImages.get(i);
			     // Decoded and encoded before the duplicate check below, so a duplicate is still
			     // read from storage.
			     Bitmap bitmap = loadSampledBitmap(URI);
			     String b64 = encodeBitmapBase64(URI, bitmap);
			     removeImageView.setTag(URI);
				// Removing a photo clears its slot and drops every parameter list holding a value
				// equal to that path; when several match, the last match is removed.
				removeImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						photoImageView.setImageDrawable(null);
						photoImageView.setBackgroundResource(R.drawable.dashed_border);
						addImageView.setVisibility(View.VISIBLE);
						removeImageView.setVisibility(View.GONE);
				        String urls = (String)removeImageView.getTag();
				        int indexToRemove = -1;
				        for (int i = 0; i < photoParams.size(); i++) {
				        	List<NameValuePair> mPhotoParam = photoParams.get(i);
				        	
				        	for (NameValuePair mNameValuePair : mPhotoParam) {
				        		if (mNameValuePair.getValue().equals(urls)) {
				        			indexToRemove = i;
				        		}
				        	}
				        }
				        if (indexToRemove != -1) {
				        	photoParams.remove(indexToRemove);
				        }
					}
				});
			     boolean isImageUploaded = false;
        		 outer:
      	          for (List<NameValuePair> mPhotoParam : photoParams) {
	            	for (NameValuePair mNameValuePair : mPhotoParam) {
	            		// A path already present as any value in photoParams is skipped with a
	            		// toast; for example, picking the same gallery file twice leaves the
	            		// second slot empty.
	            		if (mNameValuePair.getValue().equals(URI)) {
	            			Toast.makeText(this, "Image is already uploaded.", Toast.LENGTH_LONG).show();
	                		isImageUploaded = true;
	            			break outer;
	            		}
	            	}
      	          }
      	          if (isImageUploaded) {
      	        	  continue;
      	          }
	            	  photoImageView.setImageBitmap(bitmap);
	        	    	    removeImageView.setVisibility(View.VISIBLE);
	        	    	    addImageView.setVisibility(View.INVISIBLE);
	        	    	    if (android.os.Build.VERSION.SDK_INT >= 16) {
	        	    	        photoImageView.setBackground(null);
	        	    	    } else {
	        	    	        photoImageView.setBackgroundDrawable(null);
	        	    	    }
	            	  
	            	  // Coordinates come from lastKnownLocation when the photo is attached, not
	            	  // when the report is sent; with no location yet, 0,0 is used as for reports.
	            	  TrfLocation lastLocation = GarrerelLocationProvider.lastKnownLocation;
	            	  LatLng latLng = (lastLocation != null) ? lastLocation.toLatLng() : null;
	            	  if (latLng != null) {
	            		  coordinates = Utility.convertLatLngToString(latLng.latitude, latLng.longitude);
	            	  } else {
	            		  coordinates = Utility.convertLatLngToString(0, 0);
	            	  }
	            	  String userName = SharedPreferenceConnector.readString(this, "userName", "RoadPulse User");
	                  // Each photo's parameters combine the path, base64 data, the coordinates
	                  // above and the stored user name, or a default name when none is stored.
	                  UploadPicUrlCreator uploadPicSyncCall = new UploadPicUrlCreator(URI, b64, coordinates, userName);
	                  List<NameValuePair> singleImageParams = uploadPicSyncCall.setParams(URI, b64, coordinates, userName);
	                  photoParams.add(singleImageParams);
	          }
	      }
      }
      switch (requestCode) { 
      default:
          break;
      }
      } catch(Exception ex){
        ex.printStackTrace();
      }
  }

  @Override
  protected void onResume() {
      super.onResume();
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
  }
  
  @Override
  public void onPause() {
      super.onPause();
  }
  
  @Override
  public void onDestroy() {
      // The static selected views would otherwise keep this activity's views referenced after it
      // is destroyed.
      selectedReportTypeImage = null;
      selectedEmoticImage = null;
      super.onDestroy();
  }
  
  private Bitmap loadSampledBitmap(String URI) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a quarter of each side: a 4000x3000 file loads as 1000x750 and, being wider
		// than tall, is rotated 90 degrees to 1000 pixels high.
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(URI, options);
		// landscape images are rotated to portrait
		if (bitmap.getWidth() > bitmap.getHeight()) {
	    	Matrix matrix = new Matrix();
	        matrix.postRotate(90);
	        bitmap = Bitmap.createBitmap( bitmap, 0, 0, bitmap.getWidth() , bitmap.getHeight(), matrix, true );
	    }
	    return bitmap;
	}

@Override
public void gotAddressFromLatLng(TrfPoi poi) {
	  TRFLog.i("ComposeReport", "gotAddressFromLatLng");
      // A null point leaves the current point and address unchanged.
      if (poi == null) {
          this.onAddressUnavailable();
      } else {
          // An empty name is ignored. Otherwise the named point replaces poi, which stops
          // submitNewReport from queueing a separate location row, and the address text it reads
          // is shown.
          if (!poi.getName().equalsIgnoreCase("")) {
              this.poi = poi;
              this.poi.setName(poi.getName());
              this.address = this.poi.getName();
              whereText.setText(this.address);
          }
      }
}

@Override
public void composeReportCallback() {
}
  
@Override
public void composeReportSuccessCallback(String reportID) {
  // Re-enables the share item and closes with result 51, as submitNewReport does.
  optionsMenu.findItem(R.id.action_report_share).setEnabled(true);
  setResult(51, new Intent());
  finish();
}

@Override
public void afterTextChanged(Editable s) {
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  // Typing restores the hint colour, undoing the red shown after an empty submit attempt.
  reportDetailsEditText.setHintTextColor(defaultHintColors);
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
  // Any text change brings the input panel back if it was hidden.
  inputMethodsHolder.setVisibility(View.VISIBLE);
}

@Override
public void onBackPressed() {
   // The superclass handles back first; the keyboard and panel are then hidden with the window
   // token still available.
   super.onBackPressed();
   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
   imm.hideSoftInputFromWindow(reportDetailsEditText.getWindowToken(), 0);
   hideInputPanel();
}

@Override
public void onSoftKeyboardHidden() {
	// When the soft keyboard closes, the input panel closes too and no input radio stays checked.
	hideInputPanel();
}

private void hideInputPanel() {
	inputMethodsHolder.setVisibility(View.GONE);
	inputRadioGroup.clearCheck();
}
  
 @SuppressLint({ "InflateParams", "NewApi" })
private void setupPhotoSlots() {
	
	// Four slots share the screen width less 56 dp, and each is 1.3 times as tall as wide: on a
	// 1080 px screen at density 3, (1080 - 168) / 4 = 228 px wide and 296 px tall.
	int margin = getResources().getDimensionPixelSize(R.dimen.global_dimen_4_dp);
    int deviceWidth = Utility.getScreenDimension(ComposeReport.this).widthPixels;
    int photoWidth = (deviceWidth - Utility.dpToPx(ComposeReport.this, 56)) / 4 ;
    int photoHeight = (int) (photoWidth * 1.3);
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(photoWidth, photoHeight);
    // Each slot's outer view is 12 dp taller than its photo and has a 4 dp margin on both sides.
    final LinearLayout.LayoutParams rotatedParams = new LinearLayout.LayoutParams(photoWidth, photoHeight + getResources().getDimensionPixelSize(R.dimen.global_dimen_12_dp));
    rotatedParams.setMargins(margin, 0, margin, 0);
    
    // Slots are inflated in screen order into photosPlaceHolder and photoViews, the list
    // onActivityResult scans for the first free slot.
    for (int i = 0; i < 4; i++) {
        View mainView = getLayoutInflater().inflate(R.layout.item_report_details_image, null);
        photosPlaceHolder.addView(mainView);
        photoViews.add(mainView);
        mainView.setLayoutParams(rotatedParams);
        View imageViewPhoto = (View) mainView.findViewById(R.id.reportDetails_itemPhotoIV);
        imageViewPhoto.setLayoutParams(params);
    }
    
    ImageFetcher imageFetcher = ImageFetcher.getInstance(ComposeReport.this);
	int padding88 = Utility.dpToPx(this, 88);
    // Existing images fill slots in list order, so the i-th URL uses the i-th slot.
    for (int i = 0; i < imageUrls.size(); i++) {
  	  if (photosHolder.getVisibility() == View.GONE) {
			photosHolder.setVisibility(View.VISIBLE);
		}
        String URI = imageUrls.get(i);
		int imageWidth = padding88;
		int	padding = padding88;
		View rowView = photoViews.get(i);
		final ImageView photoImageView = (ImageView)rowView.findViewById(R.id.reportDetails_itemPhotoIV);
		final ImageView removeImageView = (ImageView)rowView.findViewById(R.id.reportDetails_itemRemoveIV);
		final ImageView addImageView = (ImageView)rowView.findViewById(R.id.reportDetails_itemAddIV);
		
        // Any URI without "http" in it is loaded from local storage; the rest are fetched from the
        // server, both at 88 dp.
        boolean isUriFile = !URI.contains("http");
        if (isUriFile) {
            imageFetcher.loadBitmapFromSDCard(URI, photoImageView, null, padding, imageWidth);
        } else {
        	imageFetcher.loadBitmapFromServer(URI, photoImageView, null, padding, imageWidth);
        }
	     removeImageView.setTag(URI);
		// Removing a preloaded image drops its URL from imageUrls, so submitNewReport no longer
		// sends it.
		removeImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				photoImageView.setImageDrawable(null);
				photoImageView.setBackgroundResource(R.drawable.dashed_border);
				addImageView.setVisibility(View.VISIBLE);
				removeImageView.setVisibility(View.GONE);
		        String urls = (String)removeImageView.getTag();
		        imageUrls.remove(urls);
			}
		});
		  removeImageView.setVisibility(View.VISIBLE);
		  addImageView.setVisibility(View.INVISIBLE);
		  if (android.os.Build.VERSION.SDK_INT >= 16) {
	          photoImageView.setBackground(null);
	      } else {
	          photoImageView.setBackgroundDrawable(null);
	      }
    }
    }
    
    /**
     * Counts slots that have a drawable, which covers both preloaded and newly attached images;
     * the camera and gallery limits use this count.
     */
    private int countAttachedPhotos() {
    	int drawableCount = 0;
    	for (View view : photoViews) {
			ImageView photoImageView = (ImageView)view.findViewById(R.id.reportDetails_itemPhotoIV);
			if (photoImageView.getDrawable() != null) {
				drawableCount = drawableCount + 1;
			}
  	  }
  	  return drawableCount;
    }
    
    private void loadUserProfileImage() {
    	try {
    		// With no stored profile image URI the default icon is shown; otherwise the image is
    		// loaded as a disk-cached RGB_565 circle.
    		String profileImageUriStr = SharedPreferenceConnector.readString(this, "USER_PROFILE_IMAGE_URI_DOWNLOAD", "");
    		if (!profileImageUriStr.isEmpty()) {
    			DisplayImageOptions options = new DisplayImageOptions.Builder()
    			.showImageForEmptyUri(0)
    			.resetViewBeforeLoading(false)
    				.cacheOnDisk(true)
    				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    				    .bitmapConfig(Bitmap.Config.RGB_565)   
    				.displayer(new CircleBitmapDisplayer())
    				.build();
    			ImageLoader.getInstance().displayImage(profileImageUriStr, userPicImage, options);
    		} else {
    			userPicImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_default_user_40));
    		}
    	}catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
 
 public void onAddImageClick(View view) {
	 // The add button on a photo slot opens the gallery directly, with no storage permission
	 // request first.
	 openGalleryPicker();
 }

@Override
public void onPermissionGranted(Permission permission) {
  switch (permission) {
  // Camera permission opens the camera and checks the camera radio, which may not be checked when
  // the request came from a start mode.
  case CAMERA : {
          openCamera();
          ((RadioButton)findViewById(R.id.composeCameraRB)).setChecked(true);
	  break;
  }
  case READ_STORAGE: {
      openGalleryPicker();
    break;
  }
  case LOCATION: {
      // Location permission opens the report type grid only after a location check; a false result
      // closes the panel.
      boolean result = ensureLocationThenShowReportTypes();
      if (!result) {
        hideInputPanel();
      } 
      break;
  }
  default:
      break;
  }
}

@Override
public void onPermissionDeclined(Permission permission) {
    // Only auto-request mode reacts: it dismisses the current dialog and asks again or explains,
    // and the other modes ignore the decline.
    if (permissionHelper.isAutoRequest()) {
      permissionHelper.dismissDialog();
    permissionHelper.requestOrExplain(permission);
    }
}

@Override 
public void onRequestPermissionsResult(int requestCode, String[] permissions, 
	int[] grantResults) 
{
    // Forwards results to the current helper; permissionHelper is set by whichever request was
    // made last.
    permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
}
 
}
