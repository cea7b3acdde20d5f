/*
 * Shows a list of likes, one row per TRFLikes item with the user's name, time and profile picture.
 * The constructor loads report and emoticon names, codes and image ids from array resources and
 * reads the signed-in user's id from shared preferences. getView inflates a new row for every
 * position and tints it when the like belongs to that user. getItem, getLike and getCount all read
 * the same likes list given to the super constructor.
 */
package com.lanneno.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.model.TRFLikes;
import com.garrerel.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LikesAdapter extends ArrayAdapter {

	
	private ArrayList<String> reportNames;
	private ArrayList<Integer> reportImageIds;
	private ArrayList<String> reportCodes;
	private ArrayList<String> emoticNames;

	private ArrayList<Integer> emoticImageIds;
	private Context context;
	private int itemLayout;
	private ImageLoader imageLoader;
	int selectedPosition = -1 ;
	/**
	 * Stays 0 when no user name is stored, which turns off the id comparison in getView.
	 */
	private long userId = 0;
	
    /**
     * Holder for the list items.
     */
    private class LikeRowHolder{
    	TextView titleText;
    	ImageView nearbyIcon;
    	TextView minutesText;
    	ImageView profileImage;
    	View childView;
    	LinearLayout container;
    }

	@Override
	public Object getItem(int position) {
		// Returns the typed TRFLikes, so the base item lookup yields the like itself.
		return getLike(position);
	}

	/**
	 * Like items list.
	 */
	private List<TRFLikes> likes;
	/**
	 * Constructor.
	 */

	public LikesAdapter(Context context, int textViewResourceId, List likes) {
		super(context, textViewResourceId, likes);
		
		this.itemLayout = textViewResourceId; 
		this.context = context;
		this.likes = likes;

		reportNames = new ArrayList<String>();
		TypedArray reportNames_TDA = context.getResources().obtainTypedArray(R.array.report_type_name_ids);
		reportCodes = new ArrayList<String>();
		TypedArray reportCodes_TDA = context.getResources().obtainTypedArray(R.array.report_type_codes);
		reportImageIds = new ArrayList<Integer>();
		TypedArray reportImageIds_TDA = context.getResources().obtainTypedArray(R.array.report_type_image_ids_medium);

		emoticNames = new ArrayList<String>();
		TypedArray emoticNames_TDA = context.getResources().obtainTypedArray(R.array.emotics_name_details);

		emoticImageIds = new ArrayList<Integer>();
		TypedArray emoticImageIds_TDA = context.getResources().obtainTypedArray(R.array.emotics_image_ids);

		// The loop length comes from the names array, and codes and image ids are read at the same
		// index, so the three arrays are paired by position; getResourceId yields -1 for an entry
		// that is not a resource.
		for(int i=0;i<reportNames_TDA.length();i++){
			reportNames.add(reportNames_TDA.getString(i));
			reportCodes.add(reportCodes_TDA.getString(i));
			reportImageIds.add(reportImageIds_TDA.getResourceId(i, -1));
		}
		// Each TypedArray is recycled once read, so it must not be used after this point.
		reportNames_TDA.recycle();
		reportCodes_TDA.recycle();
		reportImageIds_TDA.recycle();

		// Emoticon names and image ids are paired by index in the same way.
		for(int i=0;i<emoticNames_TDA.length();i++){
			emoticNames.add(emoticNames_TDA.getString(i));
			emoticImageIds.add(emoticImageIds_TDA.getResourceId(i, -1));
		}
		emoticNames_TDA.recycle();
		emoticImageIds_TDA.recycle();

		// The id is read only when a non-empty user name exists, with 0 passed as the fallback for
		// "UserId".
		if(Utility.getUserName(context) != null && !Utility.getUserName(context).equalsIgnoreCase(""))
			userId = SharedPreferenceConnector.readLong(context, "UserId",0);
		
    }

    /**
     * Returns the size of the list.
     */
    @Override
    public int getCount(){
        return likes.size();
    }

    /**
     * Returns the Like item for the specified position.
     */
	public TRFLikes getLike(int position) {
		return likes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id.
		return position;
	}
    
    /**
     * Returns the view for the current position.
     */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // Get the current Like item.
		TRFLikes like = likes.get(position);
        // Get the layout inflater to read definitions from the xml-layout.
        LayoutInflater inflater;
        // Casting the context means the adapter must be built with an Activity.
        inflater = ((Activity) context).getLayoutInflater();
        // Inflate the the corresponding layout.
        View view = inflater.inflate(R.layout.list_item_likes, parent, false);

        // Create the row holder.
        LikeRowHolder holder = new LikeRowHolder();

        // Every call inflates a fresh row, ignoring convertView and the layout passed to the
        // constructor, so the holder is always filled here.
        holder.childView = (View)view.findViewById(R.id.list_item_text_child);
        holder.container = (LinearLayout)view.findViewById(R.id.outer_relative);
        holder.titleText = (TextView)view.findViewById(R.id.list_item_text_title);
        holder.nearbyIcon = (ImageView)view.findViewById(R.id.time_nearby);
        holder.minutesText = (TextView)view.findViewById(R.id.time_mins);
        holder.profileImage = (ImageView)view.findViewById(R.id.circular_image_view_profile_item);

        view.setTag(holder);

        // Get the holder of the current view.
        LikeRowHolder tempHolder = (LikeRowHolder) view.getTag();
        // Now add data to the views accessible through the holder.
        
        try{
        	tempHolder.titleText.setText(like.getUserName());

			tempHolder.nearbyIcon.setVisibility(View.VISIBLE);
			tempHolder.minutesText.setText(like.getTime());
			// && binds tighter than ||, so the row is tinted when the stored id is non-zero and
			// equals the like's user id, or whenever isMyOwnLike is true.
			if(userId!=0 && userId == like.getUserID() || like.isMyOwnLike())
				tempHolder.container.setBackgroundResource(R.color.color_brand_light);
			
        	// Rows whose picture URL is null or empty keep the layout's default image.
        	if(like.getProfilepicURL() != null && !like.getProfilepicURL().isEmpty()){
        		// Images are cached in memory and on disk, decoded as RGB_565 and downsampled by
        		// powers of two to save memory.
        		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
        				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        		// getInstance is a static call, so the image is shown through the ImageLoader
        		// singleton.
        		imageLoader.getInstance().displayImage(like.getProfilepicURL(), tempHolder.profileImage, options);
        	}
        	
        }catch(Exception e){
        	// A failure while filling the row is printed, and the partly filled row is still
        	// returned.
        	e.printStackTrace();
        }

        // Return the complete view to render on screen.
        return view;
    }
}
