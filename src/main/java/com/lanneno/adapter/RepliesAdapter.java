/*
 * Binds each TRFReplies entry to a freshly inflated reply row showing author, time, body text, an
 * optional emoticon, a source badge, the like count and like state, a profile picture and up to
 * four attached photos. The constructor pairs two resource arrays, emoticon names and emoticon
 * image ids, by index, and reads the signed-in user's id. getView later compares that id with each
 * reply's author and like list. getView picks a photo layout from the attachment count, loads
 * remote URLs through Universal Image Loader and local paths through ImageFetcher, and tags each
 * photo view with the reply's URL list. onClick reads that tag back and passes the list and a
 * fixed per-view index to openImageViewer, which starts TRFImageViewerActivity; the context must
 * be an Activity because getView casts it to one.
 */
package com.lanneno.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.ui.TRFImageViewerActivity;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.manager.common.ImageFetcher;
import com.garrerel.model.TRFReplies;
import com.garrerel.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the replies list. Provides individual items for list.
 */
public class RepliesAdapter extends ArrayAdapter implements View.OnClickListener {

    /**
     * resource id of list item
     */
    private int layoutResId;

    private int selectedPosition = -1;

    /**
     * Activity context
     */
    private Context context;

    /**
     * Image loader.
     */
    private ImageLoader imageLoader;

    /**
     * Replies list
     */
    private List<TRFReplies> replies;

    /**
     * Emoticon names
     */
    private ArrayList<String> emoticonNames;

    /**
     * Holds the attached image URLs of the last bound reply.
     */
    private ArrayList<String> imageUrls;

    /**
     * Emoticon image icons
     */
    private ArrayList<Integer> emoticonImageIds;

    /**
     * Current user id.
     */
    private long currentUserId;

    /**
     * Shared instance from ImageFetcher.getInstance. It is used only for attachments whose string
     * does not contain "http", and loadBitmapFromSDCard receives the display width as both target
     * dimensions.
     */
    private ImageFetcher imageFetcher;

    /**
     * Delegates to getReply, so ArrayAdapter callers get the same TRFReplies object that getView
     * binds for that position; an out-of-range position throws from List.get.
     */
    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    /**
     * The same list is passed to ArrayAdapter and kept in replies, so getCount, getItem and
     * getView all read one list and see changes made to it by the caller.
     */
    public RepliesAdapter(Context context, int layoutResId, List replies) {
        super(context, layoutResId, replies);
        this.layoutResId = layoutResId;
        this.context = context;
        this.replies = replies;
        // Obtained once here so every row reuses the same fetcher instead of asking for it per
        // image.
        this.imageFetcher = ImageFetcher.getInstance(context);

        emoticonNames = new ArrayList<>();
        // Name and image arrays are read in parallel: the name at index i is matched in getView
        // and the drawable id at the same index i is shown for it.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.emotics_name_details);
        emoticonImageIds = new ArrayList<>();
        TypedArray tai = context.getResources().obtainTypedArray(R.array.emotics_image_ids);

        // The loop length comes from the names array only, so each name gets the id at its own
        // index in the image array; an entry that is not a resource yields -1.
        for (int i = 0; i < ta.length(); i++) {
            emoticonNames.add(ta.getString(i));
            emoticonImageIds.add(tai.getResourceId(i, -1));
        }

        // Both TypedArrays are recycled only after their values have been copied into the lists,
        // so nothing later reads from them.
        ta.recycle();
        tai.recycle();

        // When no user name is stored, currentUserId keeps its default 0, which the ownership
        // check in getView treats as no signed-in user.
        if (Utility.getUserName(context) != null && !Utility.getUserName(context).equalsIgnoreCase("")) {
            currentUserId = SharedPreferenceConnector.readLong(context, "UserId", 0L);
        }
    }

    /**
     * Counts the replies field directly, so rows always match the list given to the constructor.
     */
    @Override
    public int getCount() {
        return replies.size();
    }

    public TRFReplies getReply(int position) {
        return replies.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable: inserting a reply at position 0
     * shifts the id of every later row by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a complete row for one reply: it inflates the layout, fills text, ownership,
     * emoticon, badge, like and profile views, then lays out and loads the attached photos.
     * Finally it settles the like state from the reply's like list. All binding runs inside one
     * try block, so an exception at any step logs its stack trace and returns the row with only
     * the steps before it applied.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Read before inflation so the like and delete buttons can be tagged with this reply.
        TRFReplies reply = replies.get(position);
        // Display matrix string used as the suffix that withSuffix inserts before the extension of
        // remote, non-source-2 photo URLs.
        String matrix = Utility.getDisplayMatrix(context);
        // A new row is inflated from list_item_timeline_reply on every call and the incoming
        // convertView is not used, so each row starts from the layout defaults. No background,
        // visibility or selection set for another reply carries over. The cast means the context
        // must be an Activity.
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_item_timeline_reply,
                parent, false);
        holder = new ViewHolder();
        // childView and bodyText are looked up with the same id, list_item_text_child, so both
        // hold the same view.
        holder.childView = convertView.findViewById(R.id.list_item_text_child);
        holder.outerLayout = (LinearLayout) convertView.findViewById(R.id.outer_relative);
        holder.emoticonImage = (ImageView) convertView.findViewById(R.id.emoticon);
        holder.emoticonText = (TextView) convertView.findViewById(R.id.emoticonText);
        holder.bodyText = (TextView) convertView.findViewById(R.id.list_item_text_child);
        holder.titleText = (TextView) convertView.findViewById(R.id.list_item_text_title);
        holder.timeNearbyIcon = (ImageView) convertView.findViewById(R.id.time_nearby);
        holder.timeText = (TextView) convertView.findViewById(R.id.time_mins);
        holder.likeCountText = (TextView) convertView.findViewById(R.id.likeCount);
        holder.profileImage = (ImageView) convertView.findViewById(R.id.circular_image_view_profile_item);
        holder.photosHorizontalHolder = (LinearLayout) convertView.findViewById(R.id.photosPlaceHolderHorizontal);
        holder.photosVerticalOneHolder = (LinearLayout) convertView.findViewById(R.id.photosPlaceHolderVerticalOne);
        holder.photosVerticalTwoHolder = (LinearLayout) convertView
                .findViewById(R.id.photosPlaceHolderVerticalTwo);

        holder.photoVerticalOne = (ImageView) convertView.findViewById(R.id.photosVerticalOne);
        holder.photoVerticalTwo = (ImageView) convertView.findViewById(R.id.photosVerticalTwo);
        holder.photoVerticalThree = (ImageView) convertView.findViewById(R.id.photosVerticalThree);
        holder.photoVerticalFour = (ImageView) convertView.findViewById(R.id.photosVerticalFour);
        holder.likeButton = (ImageButton) convertView.findViewById(R.id.likeOnReplyPost);
        holder.deleteButton = (ImageButton) convertView.findViewById(R.id.deleteReplyItem);
        // The holder is stored as the row's tag and read straight back a few lines below, so
        // holder still refers to the object just filled.
        convertView.setTag(holder);
        // Like and delete buttons carry the whole TRFReplies object as their tag; no click
        // listener is set on them here.
        holder.likeButton.setTag(reply);
        holder.deleteButton.setTag(reply);

        holder = (ViewHolder) convertView.getTag();
        try {

            String bodyText = reply.getTextUpdate();

            holder.titleText.setText(reply.getUsername());
            // The badge icon is made visible for every reply; the source check further down only
            // changes which drawable it shows.
            holder.timeNearbyIcon.setVisibility(View.VISIBLE);
            holder.timeText.setText(reply.getTime());

            holder.bodyText.setText(bodyText);
            // && binds tighter than ||, so this reads (signed in and author matches) or
            // isMyOwnPost. Example: with currentUserId 0 only isMyOwnPost can mark the row as the
            // user's own; with id 42 and a reply by user 42 the card selector background and
            // delete button are shown.
            if (currentUserId != 0 && currentUserId == reply.getUserID() || reply.isMyOwnPost()) {
                holder.outerLayout.setBackgroundResource(R.drawable.list_item_user_card_selector);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            // Runs after the ownership check, so a reply whose source update id is "-1" loses its
            // like button (GONE) and keeps the delete button's space but hides it (INVISIBLE),
            // even when it is the user's own reply.
            if (reply.getSourceUpdateId().equalsIgnoreCase("-1")) {
                holder.likeButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            // A null or empty emoticon string hides the emoticon image and clears its label;
            // otherwise the label shows the raw string.
            if (reply.getEmotics() != null && !reply.getEmotics().isEmpty()) {
                holder.emoticonText.setText(reply.getEmotics());

                // Names are compared ignoring case against the first eight entries only, and the
                // matching index picks the drawable from emoticonImageIds. Example: an emoticon
                // equal to emoticonNames.get(2) decodes emoticonImageIds.get(2). A string matching
                // none of them keeps the label but leaves the image as inflated. Fewer than eight
                // entries makes get throw into the catch block once the chain reaches a missing
                // index.
                if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(0))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(0));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(1))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(1));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(2))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(2));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(3))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(3));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(4))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(4));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(5))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(5));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(6))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(6));
                    holder.emoticonImage.setImageBitmap(myLogo);
                } else if (reply.getEmotics().equalsIgnoreCase(emoticonNames.get(7))) {
                    Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(),
                            emoticonImageIds.get(7));
                    holder.emoticonImage.setImageBitmap(myLogo);
                }

            } else {
                holder.emoticonImage.setVisibility(View.GONE);
                holder.emoticonText.setText("");
            }

            // Sources 1, 2 and 3 each get their own badge, and 4, 5 and 6 share the default user
            // icon. Any other value leaves the drawable from the layout.
            if (reply.getSource() == 1) {
                holder.timeNearbyIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_indicator_batch_garrerel));

            } else if (reply.getSource() == 2) { // twitter
                holder.timeNearbyIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_indicator_batch_twitter));
            } else if (reply.getSource() == 3) { // verified
                holder.timeNearbyIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_indicator_batch_varified));

            } else if (reply.getSource() == 4) {
                holder.timeNearbyIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_indicator_default_user_32));
            } else if (reply.getSource() == 5) {
                holder.timeNearbyIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_indicator_default_user_32));
            } else if (reply.getSource() == 6) {
                holder.timeNearbyIcon.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_indicator_default_user_32));
            }
            // Shown as a plain decimal string, for example 12 becomes "12".
            holder.likeCountText.setText(Integer.toString(reply.getLikesCount()));

            // Early selection from the stored flag; the like-list check near the end of the method
            // sets the final state.
            if (reply.isLiked()) {
                holder.likeButton.setSelected(true);
            }

            // Profile pictures are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
            // instead of the 4 of ARGB_8888, and IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and so
            // on of the source size. The static getInstance is reached through the imageLoader
            // field, so the call does not read the field's value.
            if (reply.getProfilepicURL() != null && !reply.getProfilepicURL().isEmpty()) {

                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
                imageLoader.getInstance().displayImage(reply.getProfilepicURL(), holder.profileImage, options);
            }

            // A null or empty list hides the whole photo area; otherwise imageUrls is replaced by
            // this reply's list, so it always reflects the most recently bound reply.
            if (reply.getImgUrl() != null && !reply.getImgUrl().isEmpty()) {// image url available
                imageUrls = reply.getImgUrl();
                // Attached photos are cached on disk only, since memory caching is not turned on
                // in this builder. resetViewBeforeLoading(false) keeps whatever the view showed
                // until the new bitmap arrives.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(0)
                        .resetViewBeforeLoading(false)
                        .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .displayer(new SimpleBitmapDisplayer()).build();

                int imageSize = imageUrls.size();
                // 120dp converted to pixels and rounded. Example: density 2.0 gives 120 * 2.0 +
                // 0.5 = 240.5, cast to 240. That is the max height for a single large image; the
                // split cells use half of it, 120.
                int widthForView = (int) (120 * getContext().getResources().getDisplayMetrics().density + 0.5f);
                // Every photo view carries the full URL list, not a single URL; onClick casts this
                // tag back to ArrayList<String>.
                holder.photoVerticalOne.setTag(reply.getImgUrl());
                holder.photoVerticalTwo.setTag(reply.getImgUrl());
                holder.photoVerticalThree.setTag(reply.getImgUrl());
                holder.photoVerticalFour.setTag(reply.getImgUrl());
                // The adapter is the click listener, so taps on any photo go to onClick, which
                // opens the viewer based on the tapped view's id.
                holder.photoVerticalOne.setOnClickListener(this);
                holder.photoVerticalTwo.setOnClickListener(this);
                holder.photoVerticalThree.setOnClickListener(this);
                holder.photoVerticalFour.setOnClickListener(this);

                // adjustViewBounds lets each image keep its aspect ratio while setMaxHeight below
                // caps its height.
                holder.photoVerticalOne.setAdjustViewBounds(true);
                holder.photoVerticalTwo.setAdjustViewBounds(true);
                holder.photoVerticalThree.setAdjustViewBounds(true);
                holder.photoVerticalFour.setAdjustViewBounds(true);

                // One params instance is shared by every photo view set below: MATCH_PARENT width,
                // WRAP_CONTENT height and 4px margins on all sides. Because it is applied last to
                // each image in every case, it replaces weighted params set on the same view just
                // before. The repeated setMargins calls write the same values again.
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 4, 4, 4);

                // Everything is made visible first and each case then hides what it does not use.
                // Counts above 4 match no case, so all four views stay visible but none gets an
                // image.
                holder.photosVerticalTwoHolder.setVisibility(View.VISIBLE);
                holder.photoVerticalOne.setVisibility(View.VISIBLE);
                holder.photoVerticalTwo.setVisibility(View.VISIBLE);
                holder.photoVerticalThree.setVisibility(View.VISIBLE);
                holder.photoVerticalFour.setVisibility(View.VISIBLE);

                switch (imageSize) {

                    // One photo: the first holder spans the full width, the second holder and
                    // photoVerticalTwo are hidden, and only photoVerticalOne is loaded,
                    // center-cropped to at most widthForView pixels high.
                    case 1:
                        holder.photosVerticalOneHolder.setLayoutParams(params);
                        holder.photosVerticalTwoHolder.setVisibility(View.GONE);
                        holder.photoVerticalTwo.setVisibility(View.GONE);
                        holder.photoVerticalOne.setMaxHeight(widthForView);
                        holder.photoVerticalOne.setScaleType(ScaleType.CENTER_CROP);
                        holder.photoVerticalOne.setLayoutParams(params);
                        // A string containing "http" is loaded as a remote URL; anything else, for
                        // example a path like /sdcard/pic.jpg, is decoded through ImageFetcher at
                        // display width. The same test and branches repeat for every photo in
                        // every case below.
                        if (imageUrls.get(0).contains("http")) {
                            // Source 2 URLs get ":medium" appended to the end. Other remote URLs
                            // get the display matrix inserted before the extension by withSuffix,
                            // for example .../pic.jpg with suffix M becomes .../pic_M.jpg.
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(0) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(0), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            }
                        } else {

                            // getSize exists from API 13 (HONEYCOMB_MR2); older devices fall back
                            // to Display.getWidth. Either way the width in pixels is the target
                            // for both sides of the decoded bitmap.
                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(0),
                                    holder.photoVerticalOne, null, fixed_width, fixed_width);
                        }
                        break;

                    // Two photos: weightSum 1.0 with a 0.5 weight on each holder gives them half
                    // the row width each. photoVerticalTwo and photoVerticalFour are hidden, and
                    // photoVerticalOne and photoVerticalThree show URLs 0 and 1 at full max
                    // height.
                    case 2:

                        holder.photosHorizontalHolder.setWeightSum(1.0f);
                        LayoutParams innerParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT, 0.5f);
                        holder.photosVerticalOneHolder.setLayoutParams(innerParams);
                        holder.photosVerticalTwoHolder.setLayoutParams(innerParams);

                        holder.photoVerticalTwo.setVisibility(View.GONE);
                        holder.photoVerticalFour.setVisibility(View.GONE);
                        holder.photoVerticalOne.setMaxHeight(widthForView);
                        holder.photoVerticalOne.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalOne.setLayoutParams(params);
                        if (imageUrls.get(0).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(0) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(0), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }
                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(0),
                                    holder.photoVerticalOne, null, fixed_width, fixed_width);
                        }

                        // The second URL goes to photoVerticalThree, the visible image in the
                        // second holder for this count.
                        holder.photoVerticalThree.setMaxHeight(widthForView);
                        holder.photoVerticalThree.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalThree.setLayoutParams(params);
                        if (imageUrls.get(1).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(1) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalThree, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(1), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalThree, options);
                            }
                        } else {
                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }
                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(1),
                                    holder.photoVerticalThree, null, fixed_width, fixed_width);
                        }
                        break;

                    // Three photos: halves as in the two-photo case, with photoVerticalTwo hidden.
                    // URL 0 fills photoVerticalOne at full max height and URLs 1 and 2 go to
                    // photoVerticalThree and photoVerticalFour, each capped at half, for example
                    // 120px when widthForView is 240.
                    case 3:

                        holder.photosHorizontalHolder.setWeightSum(1.0f);
                        LayoutParams innerParamsOne = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT, 0.5f);
                        holder.photosVerticalOneHolder.setLayoutParams(innerParamsOne);
                        holder.photosVerticalTwoHolder.setLayoutParams(innerParamsOne);

                        holder.photoVerticalTwo.setVisibility(View.GONE);
                        holder.photoVerticalOne.setMaxHeight(widthForView);
                        holder.photoVerticalOne.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalOne.setLayoutParams(params);
                        if (imageUrls.get(0).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(0) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(0), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }
                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(0),
                                    holder.photoVerticalOne, null, fixed_width, fixed_width);
                        }

                        // Weighted params meant to split the second holder's height between its
                        // two images; both images get the shared params a few lines later.
                        LayoutParams verticalParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT, 0.5f);
                        holder.photoVerticalThree.setLayoutParams(verticalParams);
                        holder.photoVerticalFour.setLayoutParams(verticalParams);

                        // Half of widthForView caps each of the two stacked images; integer
                        // division drops an odd pixel, so 241 gives 120.
                        holder.photoVerticalThree.setMaxHeight(widthForView / 2); // set image
                                                                                  // height
                        holder.photoVerticalThree.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalThree.setLayoutParams(params);
                        if (imageUrls.get(1).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(1) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalThree, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(1), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalThree, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(1),
                                    holder.photoVerticalThree, null, fixed_width, fixed_width);

                        }

                        holder.photoVerticalFour.setMaxHeight(widthForView / 2); // set image
                                                                                 // height
                        holder.photoVerticalFour.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalFour.setLayoutParams(params);
                        // The third URL fills the last cell, so this case reads indexes 0, 1 and 2
                        // only.
                        if (imageUrls.get(2).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(2) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalFour, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(2), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalFour, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(2),
                                    holder.photoVerticalFour, null, fixed_width, fixed_width);

                        }

                        break;

                    // Four photos: both holders get half the width and every image is capped at
                    // half of widthForView, making a 2x2 grid. URLs 0 to 3 go to photoVerticalOne,
                    // Two, Three and Four in that order.
                    case 4:
                        holder.photosHorizontalHolder.setWeightSum(1.0f); // so
                                                                          // each
                                                                          // picture
                                                                          // will
                                                                          // take
                                                                          // half
                                                                          // width
                                                                          // and
                                                                          // height

                        LayoutParams imagesParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.MATCH_PARENT, 0.5f);
                        holder.photosVerticalOneHolder.setLayoutParams(imagesParams);
                        holder.photosVerticalTwoHolder.setLayoutParams(imagesParams);

                        // Weighted params giving each of a holder's two images half its height; as
                        // in the other cases, the shared params are applied to each image
                        // afterwards.
                        LayoutParams subImagesParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT, 0.5f);
                        holder.photoVerticalOne.setLayoutParams(subImagesParams);
                        holder.photoVerticalTwo.setLayoutParams(subImagesParams);

                        holder.photoVerticalOne.setMaxHeight(widthForView / 2); // set image
                                                                                // height
                        holder.photoVerticalOne.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalOne.setLayoutParams(params);
                        if (imageUrls.get(0).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(0) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(0), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalOne, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(0),
                                    holder.photoVerticalOne, null, fixed_width, fixed_width);
                        }

                        holder.photoVerticalTwo.setMaxHeight(widthForView / 2); // set image
                                                                                // height
                        holder.photoVerticalTwo.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalTwo.setLayoutParams(params);
                        if (imageUrls.get(1).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(1) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalTwo, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(1), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalTwo, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(1),
                                    holder.photoVerticalTwo, null, fixed_width, fixed_width);
                        }

                        // The same weighted params are applied to the second holder's pair before
                        // each gets its own height cap and image below.
                        holder.photoVerticalThree.setLayoutParams(subImagesParams);
                        holder.photoVerticalFour.setLayoutParams(subImagesParams);

                        holder.photoVerticalThree.setMaxHeight(widthForView / 2); // set
                                                                                  // image
                                                                                  // height
                        holder.photoVerticalThree.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalThree.setLayoutParams(params);
                        if (imageUrls.get(2).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(2) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalThree, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(2), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalThree, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(2),
                                    holder.photoVerticalThree, null, fixed_width, fixed_width);

                        }

                        holder.photoVerticalFour.setMaxHeight(widthForView / 2); // set image
                                                                                 // height
                        holder.photoVerticalFour.setScaleType(ScaleType.CENTER_CROP);
                        params.setMargins(4, 4, 4, 4);
                        holder.photoVerticalFour.setLayoutParams(params);
                        // Index 3 is read only here, so only a list of exactly four entries
                        // reaches it.
                        if (imageUrls.get(3).contains("http")) {
                            if (reply.getSource() == 2) {
                                String imgUrl = imageUrls.get(3) + ":medium";
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalFour, options);
                            } else {
                                String imgUrl = withSuffix(imageUrls.get(3), matrix);
                                ImageLoader.getInstance().displayImage(imgUrl, holder.photoVerticalFour, options);
                            }
                        } else {

                            Point size = new Point(); // hold display size here

                            WindowManager windowManager = ((Activity) context).getWindowManager();
                            int fixed_width;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                windowManager.getDefaultDisplay().getSize(size);
                                fixed_width = size.x; // display width
                            } else {
                                fixed_width = windowManager.getDefaultDisplay().getWidth(); // deprecated
                            }

                            imageFetcher.loadBitmapFromSDCard(imageUrls.get(3),
                                    holder.photoVerticalFour, null, fixed_width, fixed_width);

                        }
                        break;
                }

            } else {
                // Hides the whole photo block, including both holders and all four images, for
                // replies without attachments.
                holder.photosHorizontalHolder.setVisibility(View.GONE);
            }

            // Marks the reply as liked when any id in its like list equals currentUserId, or when
            // isMyOwnActivity is true. Each entry is parsed with Long.parseLong, and a non-numeric
            // entry throws into the catch block. The loop only ever sets true, and it writes into
            // the reply object, so the flag stays set when the row is rebuilt.
            if (reply.getLikesArr() != null) {

                for (int counter = 0; counter < reply.getLikesArr().size(); counter++) {
                    if (currentUserId == Long.parseLong(reply.getLikesArr().get(counter))
                            || reply.isMyOwnActivity()) {
                        reply.setLiked(true);
                    }
                }
            }

            // Final like-button state; both branches are set so the button always matches isLiked
            // after this point.
            if (reply.isLiked()) {
                holder.likeButton.setSelected(true);
            } else {
                holder.likeButton.setSelected(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Maps each of the four photo view ids to a fixed start index, 0 to 3, into the URL list taken
     * from the view's tag. Other views fall through to default and do nothing. The cast assumes
     * the tag was set by getView, which only happens for reply rows with attachments.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        int view_id = view.getId();
        // The tag is the reply's full URL list set in getView, so the viewer receives every
        // attachment of that reply, not just the tapped one.
        ArrayList<String> urlArrayList = (ArrayList<String>) view.getTag();
        switch (view_id) {
            case R.id.photosVerticalOne:
                openImageViewer(urlArrayList, 0);
                break;

            case R.id.photosVerticalTwo:
                openImageViewer(urlArrayList, 1);
                break;

            case R.id.photosVerticalThree:
                openImageViewer(urlArrayList, 2);
                break;

            case R.id.photosVerticalFour:
                openImageViewer(urlArrayList, 3);
                break;

            default:
                break;
        }
    }

    /**
     * Splits only at the last dot after the last slash, because the lookahead demands that no
     * further dot or slash follows it. Dots in the host or folders stay in part 0. Example:
     * ".../pic.v2.jpg" with suffix M becomes ".../pic.v2_M.jpg". A URL with no dot after its last
     * slash yields one element and is returned as it is.
     */
    private static String withSuffix(String url, String suffix) {
        // The suffix comes from Utility.getDisplayMatrix via the matrix variable in getView; only
        // remote URLs for sources other than 2 pass through here.
        String[] splitedimgUrl = url.split("\\.(?=[^\\./]+$)");
        return splitedimgUrl.length < 2 ? url : splitedimgUrl[0] + "_" + suffix + "." + splitedimgUrl[1];
    }

    /**
     * The list goes in as "TIMELINE_IMGURL" and the start index as "TIMELINE_IMGURL_COUNT". The
     * activity is started from the adapter's context, which getView already requires to be an
     * Activity.
     */
    private void openImageViewer(ArrayList<String> urlArrayList, int urlList) {
        Intent verticalViewIntent = new Intent(context, TRFImageViewerActivity.class);
        verticalViewIntent.putExtra("TIMELINE_IMGURL", urlArrayList);
        verticalViewIntent.putExtra("TIMELINE_IMGURL_COUNT", urlList);
        context.startActivity(verticalViewIntent);
    }

    /**
     * Class instance to hold all the views in a list item.
     */
    private class ViewHolder {
        TextView titleText;
        TextView bodyText;
        ImageView profileImage;
        TextView emoticonText;
        TextView timeText;
        TextView likeCountText;
        ImageView timeNearbyIcon;

        ImageView emoticonImage;
        LinearLayout outerLayout;
        /**
         * Same view as bodyText, since both are found by the list_item_text_child id.
         */
        View childView;
        ImageButton likeButton;
        ImageButton deleteButton;

        /**
         * Outer container of both photo columns; its weightSum of 1.0 is set for two or more
         * photos and it is hidden when there are none.
         */
        LinearLayout photosHorizontalHolder;
        LinearLayout photosVerticalOneHolder;
        LinearLayout photosVerticalTwoHolder;

        /**
         * Four image slots; which ones are shown depends on the attachment count, and onClick maps
         * them to start indexes 0, 1, 2 and 3.
         */
        ImageView photoVerticalOne;
        ImageView photoVerticalTwo;
        ImageView photoVerticalThree;
        ImageView photoVerticalFour;
    }

}
