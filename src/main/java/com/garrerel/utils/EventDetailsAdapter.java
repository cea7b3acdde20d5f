/*
 * Builds a popup View for one TRFSocialTimeline event. The constructor inflates layout_event_poupu
 * once, gets the shared ImageFetcher and loads parallel report and emoticon lists from resource
 * arrays. setInfoWindow then fills that single view from the event, passing work to
 * setUserProflePic, setEmoticonsOnUI and setUserProfileType, and returns the same View object on
 * every call. The report and emoticon lookups index those lists, so initializeReportsAndEmoticons
 * has to run before them, which the constructor does. combineImages and getCroppedBitmap are
 * standalone bitmap helpers not called from inside the class.
 */
package com.garrerel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garrerel.R;
import com.garrerel.manager.common.ImageFetcher;
import com.garrerel.model.TRFSocialTimeline;

import java.util.ArrayList;

public class EventDetailsAdapter { 
	Activity _context;
	TRFSocialTimeline _event;
	/**
	 * Inflated once with no parent, so the root's layout params from XML are not applied; each
	 * setInfoWindow call rewrites this same view.
	 */
	private View view;
	private ImageFetcher imageFetcher;
	/**
	 * The report lists are parallel: the same index gives a report's name, its code and its image
	 * resource; the emoticon name and image lists are paired the same way.
	 */
	private ArrayList<String> reportTypesList,imgUrlArray,reportTypesCodeList, reportEmoticsList;
	private ArrayList<Integer> reportTypesImageList, reportEmoticsImageList;

	public EventDetailsAdapter(Activity context,TRFSocialTimeline event) {
		_context=context;
		_event=event;

	    view = _context.getLayoutInflater().inflate(R.layout.layout_event_poupu, null);
	    imageFetcher = ImageFetcher.getInstance(context);
	    initializeReportsAndEmoticons(context);
	}

	/**
	 * For a null event the inflated view is returned unfilled; any exception while filling is
	 * printed and the partly filled view is still returned.
	 */
	public View  setInfoWindow() {

		try{
			if(_event !=null){

				final TRFSocialTimeline TRFEvent = _event;
				TextView titleUi=(TextView)view.findViewById(R.id.list_item_text_title);
				titleUi.setText(TRFEvent.getUsername());
				
				TextView timeMins=(TextView)view.findViewById(R.id.time_mins);
				timeMins.setText(TRFEvent.getTime());
				
				TextView replyCountTV=(TextView)view.findViewById(R.id.replyCount);
				replyCountTV.setText(String.valueOf(TRFEvent.getReplyCount()));
				
				TextView likeCountTV=(TextView)view.findViewById(R.id.likeCount);
				likeCountTV.setText(String.valueOf(TRFEvent.getLikesCount()));

				ImageView circularImageView=(ImageView)view.findViewById(R.id.circular_image_view_profile_item);
			
				setUserProflePic(circularImageView, TRFEvent);

				ImageView emoticonsIV = (ImageView) view.findViewById(R.id.emoticon);
				TextView emoticonsTV = (TextView) view.findViewById(R.id.emoticonText);
				setEmoticonsOnUI(emoticonsIV,emoticonsTV,TRFEvent);

				ImageView userProfileTypeIV = (ImageView) view.findViewById(R.id.time_nearby);
				setUserProfileType(userProfileTypeIV,TRFEvent);
				
				RelativeLayout autoReportLayout=(RelativeLayout)view.findViewById(R.id.autoReportView);
				TextView locReportTime=(TextView)view.findViewById(R.id.reportTypeLoc);
				TextView comment=(TextView)view.findViewById(R.id.list_item_text_child);
				ImageView  isliked=(ImageView)view.findViewById(R.id.like);
				if(TRFEvent.isLiked())
					isliked.setSelected(true);
				else 
					isliked.setSelected(false);
				
				locReportTime.setText("");
				// The update text is split on "|": "Heavy traffic|5 min ago" puts "Heavy traffic"
				// in the comment and "5 min ago" in the location/time field. An empty first part
				// hides the comment, and text without "|" leaves the location/time field empty.
				String posdisp[] = TRFEvent.getTextUpdate().split("\\|");
				if (posdisp.length > 0) {
					comment.setText(posdisp[0]);
					comment.setVisibility(View.VISIBLE);
					if (posdisp[0].isEmpty())
						comment.setVisibility(View.GONE);
					if (posdisp.length > 1)
						locReportTime.setText(posdisp[1]);
				}
				Integer reportTypeCodeInt=TRFEvent.getUpdateType();
				// The numeric update type is matched as a string against report_type_codes, e.g.
				// type 3 is looked up as "3"; the found index selects the name and image from the
				// parallel lists.
				int indexTypeCodeAt=reportTypesCodeList.indexOf(reportTypeCodeInt.toString());
				TextView reportType=(TextView)view.findViewById(R.id.reportType);
				ImageView reportCircleView=(ImageView)view.findViewById(R.id.reportCircleView);
				autoReportLayout.setVisibility(View.VISIBLE);
				// An unknown code hides the whole auto-report block; a known one shows its name
				// followed by " @" and its image.
				if(indexTypeCodeAt!=-1) {
					reportType.setText(reportTypesList.get(indexTypeCodeAt)+" @");
					reportCircleView.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), reportTypesImageList.get(indexTypeCodeAt)));
				}else{
					autoReportLayout.setVisibility(View.GONE);
				}

				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.build();

			}//Event condition completes
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return view;	
	}

	/**
	 * With no picture URL a bundled default icon is loaded at 32 dp square. URLs containing the
	 * Facebook graph text or "google" go to Universal Image Loader with memory and disk caching,
	 * RGB_565 (2 bytes per pixel) and power-of-two subsampling; any other URL is fetched through
	 * ImageFetcher with the default icon as placeholder.
	 */
	public void setUserProflePic(ImageView  profileImageView,TRFSocialTimeline garrerelEvent ){

		if(garrerelEvent.getProfilepicURL() == null ||  garrerelEvent.getProfilepicURL().isEmpty())
		{
			//Default trafflien user profile pic
			int profilePicSize = Utility.dpToPx(_context, 32);
			imageFetcher.loadBitmapFromResource(R.drawable.ic_indicator_default_user_32,profileImageView, profilePicSize,profilePicSize);
		}else{
			String profilePicUrl = garrerelEvent.getProfilepicURL();
			// Check if profilePicUrl belongs to facebook or google
			if (profilePicUrl.contains("http:  graph.facebook.com ")
					|| profilePicUrl.contains("google")) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

				// Image loaded using this directly without using image cacher
				ImageLoader.getInstance().displayImage(garrerelEvent.getProfilepicURL(), profileImageView,  options);
			} else {

				// Profile Picture is of trafflien user
				int profilePicSize = Utility.dpToPx(_context, 32);

				imageFetcher.loadBitmapFromServer(profilePicUrl, profileImageView, R.drawable.ic_indicator_default_user_32,profilePicSize, profilePicSize);
			}
		}
	}
	
	/**
	 * The canvas is as wide as the wider bitmap and as tall as both heights added, e.g. 100x40 and
	 * 80x60 give 100x100. Both bitmaps are drawn at the top-left corner with an identity matrix, s
	 * after c, so s covers c where they overlap and rows no bitmap reaches stay transparent.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) { 
	    Bitmap cs = null;
	    int width, height = 0;
	    if(c.getWidth() > s.getWidth()) { 
	      width = c.getWidth(); 
	      height = c.getHeight() + s.getHeight();
	    } else {
	      width = s.getWidth();
	      height = c.getHeight() + s.getHeight(); 
	    }
	    cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas comboImage = new Canvas(cs);
	     
	    comboImage.drawBitmap(c, new Matrix(), null);
	    comboImage.drawBitmap(s, new Matrix(), null);
	    
	    return cs;
	}
	
	/**
	 * Masks the bitmap to a circle: an opaque circle of radius width/2 is drawn at the centre,
	 * then SRC_IN keeps bitmap pixels only where that circle is. Source and destination rects are
	 * both (0,0,width-10,height-10), so that area is copied 1:1 without scaling, e.g. 100x100
	 * copies pixels 0-90 and leaves the right and bottom 10-pixel bands empty.
	 */
	public Bitmap getCroppedBitmap(Bitmap bitmap, int height, int width)
	{
	final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	final Canvas canvas = new Canvas(output);
	final Paint paint = new Paint();
	final Rect rect = new Rect(0, 0, width-10, height-10);   
	paint.setAntiAlias(true);
	canvas.drawARGB(0, 0, 0, 0);
	canvas.drawCircle(width/2, height/2, width/2, paint);
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	canvas.drawBitmap(bitmap, rect, rect, paint);
	return Bitmap.createScaledBitmap(output, width, height, false);
	}  

	public void setEmoticonsOnUI(ImageView  emoticonsIV, TextView emoticonsTV,TRFSocialTimeline garrerelEvent ){
		
		// Set visible first, because an earlier call on the same view may have hidden it.
		emoticonsIV.setVisibility(View.VISIBLE);
		if (garrerelEvent.getEmotics() != null && !garrerelEvent.getEmotics().isEmpty()) {
			emoticonsTV.setText(garrerelEvent.getEmotics());
			if (garrerelEvent.getEmotics().equalsIgnoreCase(
					reportEmoticsList.get(0))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(0)));
			} else if (garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(1))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(1)));
			} else if (garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(2))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(2)));
			} else if (garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(3))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(3)));
			} else if (garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(4))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(4)));
			} else if ((garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(5)))
					|| garrerelEvent.getEmotics().equalsIgnoreCase(
							"I am Running Late")) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(5)));
			} else if (garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(6))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(6)));
			} else if (garrerelEvent
					.getEmotics()
					.equalsIgnoreCase(
							reportEmoticsList.get(7))) {
				emoticonsIV
						.setImageBitmap(BitmapFactory.decodeResource(
								_context.getResources(),
								reportEmoticsImageList.get(7)));
			}
		} else {
			emoticonsIV.setVisibility(View.GONE);
			emoticonsTV.setText("");
		}
	}
	
	/**
	 * Reads five typed resource arrays into the lists. The report loop runs over the length of the
	 * name array, so the code and image arrays need at least as many entries. getResourceId(i, -1)
	 * stores -1 for an entry that is not a resource.
	 */
	public void initializeReportsAndEmoticons(Context context) {
		
		reportTypesList = new ArrayList<String>();
		TypedArray reportTypesTA = context.getResources().obtainTypedArray(
				R.array.report_type_name_ids);
		reportTypesCodeList = new ArrayList<String>();
		TypedArray reportTypesTACodes = context.getResources()
				.obtainTypedArray(R.array.report_type_codes);

		reportTypesImageList = new ArrayList<Integer>();
		TypedArray reportTypesTAImages = context.getResources()
				.obtainTypedArray(R.array.report_type_image_ids_medium);
		reportEmoticsList = new ArrayList<String>();
		TypedArray reportEmoticsTA = context.getResources().obtainTypedArray(
				R.array.emotics_name_details);

		reportEmoticsImageList = new ArrayList<Integer>();
		TypedArray reportEmoticsTAImages = context.getResources()
				.obtainTypedArray(R.array.emotics_image_ids);

		// Extract report types
		for (int i = 0; i < reportTypesTA.length(); i++) {
			reportTypesList.add(reportTypesTA.getString(i));
			reportTypesCodeList
					.add(reportTypesTACodes.getString(i));
			reportTypesImageList.add(reportTypesTAImages
					.getResourceId(i, -1));
		}
		// Each TypedArray is recycled once its values are copied; it must not be read after
		// recycle().
		reportTypesTA.recycle();
		reportTypesTACodes.recycle();
		reportTypesTAImages.recycle();

		// Extract emotics types
		for (int i = 0; i < reportEmoticsTA.length(); i++) {
			reportEmoticsList.add(reportEmoticsTA.getString(i));
			reportEmoticsImageList.add(reportEmoticsTAImages
					.getResourceId(i, -1));
		}
		reportEmoticsTA.recycle();
		reportEmoticsTAImages.recycle();
	}
	
	/**
	 * Sources 1, 2 and 3 get their own badge, sources 4 to 6 all get the default user icon, and
	 * any other value leaves the ImageView's current image unchanged.
	 */
	public void setUserProfileType(ImageView  userProfileTypeIV,TRFSocialTimeline garrerelEvent ){
		
		if (garrerelEvent.getSource() == 1) {
			// Garrerel user
			userProfileTypeIV
					.setImageDrawable(_context
							.getResources()
							.getDrawable(
									R.drawable.ic_indicator_batch_garrerel));
		} else if (garrerelEvent.getSource() == 2) {
			// Twitter Info
			userProfileTypeIV
					.setImageDrawable(_context
							.getResources()
							.getDrawable(
									R.drawable.ic_indicator_batch_twitter));
		}else if(garrerelEvent.getSource()==3){
			// Verified User Info
			userProfileTypeIV
					.setImageDrawable(_context
							.getResources()
							.getDrawable(
									R.drawable.ic_indicator_batch_varified));
		}else if(garrerelEvent.getSource()==4){
			userProfileTypeIV
					.setImageDrawable(_context
							.getResources()
							.getDrawable(
									R.drawable.ic_indicator_default_user_32));
		}else if(garrerelEvent.getSource()==5){
			userProfileTypeIV
					.setImageDrawable(_context
							.getResources()
							.getDrawable(
									R.drawable.ic_indicator_default_user_32));
		}else if(garrerelEvent.getSource()==6){
			userProfileTypeIV
					.setImageDrawable(_context
							.getResources()
							.getDrawable(
									R.drawable.ic_indicator_default_user_32));
		} 
		
	}
}
