/*
 * Binds a list of TRFSocialTimeline posts to recycled card rows in a list. getView inflates a row
 * or reuses one, keeps its child views in a ViewHolder stored as the row's tag, then fills in
 * text, report type, emoticon, source icon, owner styling, counters, profile picture and up to
 * four photos. Report-type and emoticon lookup tables are read once from resource arrays in the
 * constructor and matched by index. Remote images go through the shared ImageLoader singleton,
 * which the constructor configures, while local photo paths and the default avatar go through
 * ImageFetcher. Tapping a photo opens TRFImageViewerActivity at that photo's index.
 */
package com.lanneno.adapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.ui.TRFImageViewerActivity;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.manager.common.ImageFetcher;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the post rows. It also serves as the click listener for the four photo views and as
 * the touch listener for the body text, so both kinds of event reach this one object.
 */
public class TimelineAdapter extends ArrayAdapter implements View.OnClickListener, View.OnTouchListener,
        ViewTreeObserver.OnScrollChangedListener {

    private int resource;
    /**
     * The same list object is handed to ArrayAdapter in the constructor, so getCount and getView
     * read whatever the caller later puts in it; notifyDataSetChanged has to be called after the
     * list changes.
     */
    private List<TRFSocialTimeline> timelines;
    private ImageFetcher imageFetcher;
    private Context context;
    /**
     * Stays 0 unless loadUserId finds a user name, and getView treats 0 as "no signed-in user"
     * when deciding whether a post is the user's own.
     */
    private long userId;
    /**
     * reportTypeCodes, reportTypeNames and reportTypeImageIds are parallel lists: the index of a
     * code in reportTypeCodes picks the matching name and image.
     */
    private ArrayList<String> reportTypeCodes;
    private ArrayList<String> reportTypeNames;
    private ArrayList<Integer> reportTypeImageIds;
    /**
     * emoticonNames and emoticonImageIds are parallel lists; bindEmoticon matches a post's
     * emoticon text against a name and shows the image at the same index.
     */
    private ArrayList<String> emoticonNames;
    private ArrayList<Integer> emoticonImageIds;
    /**
     * Replaced with the current post's URL list every time a row with photos is bound, so it only
     * ever holds the list of the most recently bound post.
     */
    private ArrayList<String> imgUrls;


    /**
     * Returns the TRFSocialTimeline at the position instead of going through ArrayAdapter's own
     * lookup; getTimeline does no bounds check, so an out-of-range position throws.
     */
    @Override
    public Object getItem(int position) {
        return getTimeline(position);
    }

    /**
     * The context must be an Activity, because getView and loadImage cast it to get the inflater
     * and the window manager. The raw list is kept both here and in the superclass.
     */
    public TimelineAdapter(Context _context, int _resource, List _timelines) {
        super(_context, _resource, _timelines);
        resource = _resource;
        context = _context;
        timelines = _timelines;
        imageFetcher = ImageFetcher.getInstance(_context);
        // The lookup tables have to be filled before any row is bound, since getView and
        // bindEmoticon index into them directly.
        loadResourceLists(_context);
        loadUserId(_context);

        // Shared defaults for remote photos. RGB_565 uses two bytes per pixel instead of four, and
        // IN_SAMPLE_POWER_OF_2 decodes at the original size divided by a power of two, which keeps
        // list scrolling cheap on memory. Results are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(context);
        // denyCacheImageMultipleSizesInMemory keeps a single decoded size per URI in the memory
        // cache, and UnlimitedDiskCache places no size limit on the cache directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(options)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(context))
                .build();

        // The ImageLoader singleton has to be initialized before any displayImage call in
        // loadImage or bindProfilePic, because the library refuses to display images before init.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reads the stored user id only when a non-empty user name exists. Otherwise userId keeps its
     * previous value, which is 0 on a new adapter. A missing "UserId" preference also reads as 0.
     */
    public void loadUserId(Context _context) {

        if (Utility.getUserName(_context) != null && !Utility.getUserName(_context).equalsIgnoreCase("")) {
            userId = SharedPreferenceConnector.readLong(_context, "UserId", 0L);
        }
    }

    /**
     * Builds the lookup lists from five typed resource arrays. Only the name array's length drives
     * the report-type loop, so the code and image arrays have to line up with it index by index.
     * getResourceId returns -1 for an entry that is not a resource reference.
     */
    public void loadResourceLists(Context _context) {
        TypedArray nameArray;
        TypedArray codeArray;
        TypedArray imageArray;
        TypedArray emoticonNameArray;
        TypedArray emoticonImageArray;

        reportTypeNames = new ArrayList<String>();
        nameArray = _context.getResources().obtainTypedArray(R.array.report_type_name_ids);
        reportTypeCodes = new ArrayList<String>();
        codeArray = _context.getResources().obtainTypedArray(R.array.report_type_codes);
        reportTypeImageIds = new ArrayList<Integer>();
        imageArray = _context.getResources().obtainTypedArray(R.array.report_type_image_ids_medium);

        emoticonNames = new ArrayList<String>();
        emoticonNameArray = _context.getResources().obtainTypedArray(R.array.emotics_name_details);
        emoticonImageIds = new ArrayList<Integer>();
        emoticonImageArray = _context.getResources().obtainTypedArray(R.array.emotics_image_ids);

        for (int i = 0; i < nameArray.length(); i++) {
            reportTypeNames.add(nameArray.getString(i));
            reportTypeCodes.add(codeArray.getString(i));
            reportTypeImageIds.add(imageArray.getResourceId(i, -1));
        }
        // Every TypedArray is recycled once it has been copied into plain lists, so nothing here
        // keeps a reference to the resource arrays afterwards.
        nameArray.recycle();
        codeArray.recycle();
        imageArray.recycle();

        // Same pattern for emoticons: the name array's length sets the count, and each image id is
        // read at the same index.
        for (int i = 0; i < emoticonNameArray.length(); i++) {
            emoticonNames.add(emoticonNameArray.getString(i));
            emoticonImageIds.add(emoticonImageArray.getResourceId(i, -1));
        }
        emoticonNameArray.recycle();
        emoticonImageArray.recycle();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null-safe, unlike getTimeline and getView, which read the list directly.
        return timelines != null ? timelines.size() : 0;
    }

    public TRFSocialTimeline getTimeline(int position) {
        return timelines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Binds one row. A recycled convertView already holds its ViewHolder in its tag. Because rows
     * are reused, every field is reset or overwritten here, so no value from an earlier post is
     * left showing. Everything after holder setup runs inside one try block.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The display matrix and width strings become part of remote photo URLs in loadImage.
        String displayMatrix = Utility.getDisplayMatrix(context);
        String imageWidth = Utility.getDisplayWidth(context);
        final TRFSocialTimeline timeline = timelines.get(position);
        final ViewHolder holder;

        // initHolder stores the new holder as the view's tag, which is how the else branch gets it
        // back on later calls.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.list_item_interactive_timeline, parent, false);
            holder = new ViewHolder();
            initHolder(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {

            // Placeholder values written first, so a row that fails partway through binding does
            // not keep a previous post's text.
            holder.titleText.setText("A Citymove User");
            holder.reportTypeLocText.setText("");
            holder.timeText.setText("Few seconds ago");
            holder.childText.setText("");
            holder.childText.setOnTouchListener(this);

            String timelineChild[];
            // The text update has the form "body|location". For example, "Stuck in traffic|Main
            // St" gives body "Stuck in traffic" and location "Main St", and "|Main St" gives an
            // empty body, which hides the body view. A text with no "|" fills only the body.
            timelineChild = timeline.getTextUpdate().split("\\|");
            if (timelineChild.length > 0) {
                holder.childText.setText(timelineChild[0]);
                holder.childText.setVisibility(View.VISIBLE);
                if (timelineChild[0].isEmpty()) {
                    holder.childText.setVisibility(View.GONE);
                }
                if (timelineChild.length > 1)
                    holder.reportTypeLocText.setText(timelineChild[1]);
            }

            Integer updateType = timeline.getUpdateType();
            // The update type is matched as a string against the code list. If code "3" is at
            // index 2, the row shows the name at index 2 followed by " @" and decodes the image at
            // index 2. A type that is not in the list hides the whole auto-report block.
            int updateTypeIntID = reportTypeCodes.indexOf(updateType.toString());
            holder.autoReportView.setVisibility(View.VISIBLE);

            if (updateTypeIntID != -1) {
                String typeValue = reportTypeNames.get(updateTypeIntID);
                holder.reportTypeText.setText(typeValue + " @");
                Resources res = context.getResources();
                // Decodes the drawable into a fresh Bitmap on every bind, with no caching.
                Bitmap mBitmapAutoReport = BitmapFactory.decodeResource(res, reportTypeImageIds.get(updateTypeIntID));
                holder.reportCircle.setImageBitmap(mBitmapAutoReport);
            } else {
                holder.autoReportView.setVisibility(View.GONE);
            }

            holder.likeButton.setSelected(timeline.isLiked());
            holder.sourceIcon.setVisibility(View.VISIBLE);

            holder.timeText.setText(timeline.getTime());
            holder.titleText.setText(timeline.getUsername());

            bindEmoticon(holder, timeline);
            bindSourceIcon(holder, timeline);

            // The post is stored as the tag on the action buttons and the location text, so a
            // listener on those views can get the post back from the view alone.
            holder.shareButton.setTag(timeline);
            holder.likeButton.setTag(timeline);
            holder.replyButton.setTag(timeline);
            holder.reportTypeLocText.setTag(timeline);
            // Looks up the view with id reply under the outer layout's parent and tags it with the
            // post as well.
            View parentView = (View) holder.outerLayout.getParent();
            parentView.findViewById(R.id.reply).setTag(timeline);
            // The default card background and share icon are set first, and only replaced for the
            // user's own post, so a recycled row that held an own post goes back to normal
            // styling.
            holder.outerLayout.setBackgroundResource(R.drawable.list_item_card_selector);
            holder.shareButton.setImageResource(R.drawable.ic_indicator_feed_share);

            // A post counts as the user's own when a signed-in user id matches the post's user id,
            // or when the post itself reports isMyOwnPost. An own post gets the user card
            // background and the overflow icon instead of share.
            if ((userId != 0 && userId == timeline.getUserID()) || timeline.isMyOwnPost()) {
                holder.outerLayout.setBackgroundResource(R.drawable.list_item_user_card_selector);
                holder.shareButton.setImageResource(R.drawable.ic_indicator_overflow_horizontal);
            }

            holder.likeCountText.setText(Integer.toString(timeline.getLikesCount()));
            holder.replyCountText.setText(Integer.toString(timeline.getReplyCount()));

            // Only a count of exactly 1 uses "reply"; 0 and every larger count show "replies".
            if (timeline.getReplyCount() == 1) {
                holder.replyLabelText.setText("reply");
            } else {
                holder.replyLabelText.setText("replies");
            }

            bindProfilePic(holder, timeline);

            // A post with a null or empty URL list hides the whole photo block. Otherwise
            // bindPhotoViews first makes all four photo views visible, and the switch below hides
            // the ones a given count does not use.
            if (timeline.getImgUrl() != null && !timeline.getImgUrl().isEmpty()) {
                final DisplayImageOptions options = bindPhotoViews(holder, timeline);
                // Converts 120 dp to pixels, rounded to the nearest pixel. At density 2.0 this is
                // 240.5, which becomes 240; at 1.5 it is 180.5, which becomes 180. Photos in a
                // half-height slot use density / 2, for example 120 at density 2.0.
                int density = (int) (getContext().getResources().getDisplayMetrics().density * 120 + 0.5f);
                String imgURLOne = "", imgURLTwo = "", imgURLThree = "", imgURLFour = "";

                imgUrls = timeline.getImgUrl();
                int nImages = imgUrls.size();

                // Copies up to four URLs into named slots. A count of 0 or above 4 matches no case
                // in either switch, so the photo block stays visible with nothing loaded into it.
                switch (nImages) {

                    case 1:
                        imgURLOne = imgUrls.get(0);
                        break;
                    case 2:
                        imgURLOne = imgUrls.get(0);
                        imgURLTwo = imgUrls.get(1);
                        break;
                    case 3:
                        imgURLOne = imgUrls.get(0);
                        imgURLTwo = imgUrls.get(1);
                        imgURLThree = imgUrls.get(2);
                        break;
                    case 4:
                        imgURLOne = imgUrls.get(0);
                        imgURLTwo = imgUrls.get(1);
                        imgURLThree = imgUrls.get(2);
                        imgURLFour = imgUrls.get(3);
                        break;
                }

                // This one LayoutParams instance is set on every photo filled below, so a change
                // to its margins or size applies to all of those views at once.
                LinearLayout.LayoutParams hotelParamsTwo = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                hotelParamsTwo.setMargins(4, 4, 4, 4);

                // The layout follows the count. One photo spans the full width at 120 dp. Two
                // photos fill slots 1 and 3 side by side, each column weighted 0.5 of a weight sum
                // of 1. Three photos put slot 1 at full height beside slots 3 and 4 at half
                // height. Four photos fill all four slots at half height.
                switch (nImages) {
                    case 1:
                        holder.photosVerticalOneHolder.setLayoutParams(hotelParamsTwo);
                        holder.photosVerticalTwoHolder.setVisibility(View.GONE);
                        holder.photoTwo.setVisibility(View.GONE);
                        holder.photoOne.setMinimumHeight(density);
                        holder.photoOne.setMaxHeight(density);
                        holder.photoOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder.photoOne.setLayoutParams(hotelParamsTwo);
                        // Logs the single photo's URL at error level.
                        TRFLog.e("mediaURL", imgURLOne);
                        loadImage(holder, displayMatrix, timeline, imgURLOne, options, 1, imageWidth);
                        break;
                    case 2:
                        holder.photosHorizontal.setWeightSum(1f);
                        LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                        holder.photosVerticalOneHolder.setLayoutParams(paramsTwo);
                        holder.photosVerticalTwoHolder.setLayoutParams(paramsTwo);
                        holder.photoTwo.setVisibility(View.GONE);
                        holder.photoFour.setVisibility(View.GONE);
                        holder.photoOne.setMaxHeight(density);
                        holder.photoOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoOne.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLOne, options, 1, imageWidth);
                        holder.photoThree.setMaxHeight(density);
                        holder.photoThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoThree.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLTwo, options, 3, imageWidth);
                        break;
                    case 3:
                        holder.photosHorizontal.setWeightSum(1f);
                        LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                        holder.photosVerticalOneHolder.setLayoutParams(paramsThree);
                        holder.photosVerticalTwoHolder.setLayoutParams(paramsThree);
                        holder.photoTwo.setVisibility(View.GONE);
                        holder.photoOne.setMaxHeight(density);
                        holder.photoOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoOne.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLOne, options, 1, imageWidth);
                        LinearLayout.LayoutParams paramsFour = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                        holder.photoThree.setLayoutParams(paramsFour);
                        holder.photoFour.setLayoutParams(paramsFour);
                        holder.photoThree.setMaxHeight(density / 2);
                        holder.photoThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoThree.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLTwo, options, 3, imageWidth);
                        holder.photoFour.setMaxHeight(density / 2);
                        holder.photoFour.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoFour.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLThree, options, 4, imageWidth);
                        break;
                    case 4:
                        holder.photosHorizontal.setWeightSum(1f);
                        LinearLayout.LayoutParams paramsFive = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
                        holder.photosVerticalOneHolder.setLayoutParams(paramsFive);
                        holder.photosVerticalTwoHolder.setLayoutParams(paramsFive);
                        LinearLayout.LayoutParams paramsSix = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                        holder.photoOne.setLayoutParams(paramsSix);
                        holder.photoTwo.setLayoutParams(paramsSix);
                        holder.photoOne.setMaxHeight(density / 2);
                        holder.photoOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoOne.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLOne, options, 1, imageWidth);
                        holder.photoTwo.setMaxHeight(density / 2);
                        holder.photoTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoTwo.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLTwo, options, 2, imageWidth);
                        holder.photoThree.setLayoutParams(paramsSix);
                        holder.photoFour.setLayoutParams(paramsSix);
                        holder.photoThree.setMaxHeight(density / 2);
                        holder.photoThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoThree.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLThree, options, 3, imageWidth);
                        holder.photoFour.setMaxHeight(density / 2);
                        holder.photoFour.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        hotelParamsTwo.setMargins(4, 4, 4, 4);
                        holder.photoFour.setLayoutParams(hotelParamsTwo);
                        loadImage(holder, displayMatrix, timeline, imgURLFour, options, 4, imageWidth);
                        break;
                }

            } else {
                holder.photosHorizontal.setVisibility(View.GONE);
            }

            // Sets the like state a second time from the same isLiked value.
            if (timeline.isLiked()) {
                holder.likeButton.setSelected(true);
            } else {
                holder.likeButton.setSelected(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * nCounter picks the photo slot, 1 to 4; any other value leaves imageView null. A URL
     * containing "http" is fetched remotely with a size suffix. Anything else is treated as a
     * local file path and loaded through ImageFetcher at screen width for both dimensions.
     */
    public void loadImage(final ViewHolder holder, String displayMatrix, final TRFSocialTimeline timeline, String
            imgURL, final DisplayImageOptions options, int nCounter, String imageWidth) {
        ImageView imageView = null;
        switch (nCounter) {
            case 1:
                imageView = holder.photoOne;
                break;
            case 2:
                imageView = holder.photoTwo;
                break;
            case 3:
                imageView = holder.photoThree;
                break;
            case 4:
                imageView = holder.photoFour;
                break;
        }

        if (imgURL.contains("http")) {
            // source 2 images are resized by display matrix only, others by width and matrix
            if (timeline.getSource() == 2) {
                // For "pics/v1.2/a.jpg" with matrix M the result is "pics/v1.2/a_M.jpg".
                String reSize = withSuffix(imgURL, displayMatrix);
                ImageLoader.getInstance().displayImage(reSize, imageView, options);

            } else {
                // With width "480" and matrix "M", "pics/a.jpg" becomes "pics/a_480_M.jpg"; the
                // char '_' is concatenated between the two strings.
                String reSize = withSuffix(imgURL, imageWidth + '_' + displayMatrix);
                ImageLoader.getInstance().displayImage(reSize, imageView, options);
            }
        } else {
            // Display.getSize exists only from API level 13 (HONEYCOMB_MR2), so older devices fall
            // back to getWidth.
            Point displaySize = new Point();
            WindowManager manager = ((Activity) context).getWindowManager();
            int screenWidth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                manager.getDefaultDisplay().getSize(displaySize);
                screenWidth = displaySize.x;
            } else {
                screenWidth = manager.getDefaultDisplay().getWidth();
            }
            imageFetcher.loadBitmapFromSDCard(imgURL, imageView, null, screenWidth, screenWidth);
        }
    }

    /**
     * Inserts "_" and the suffix before the extension. This splits only at the last dot after the
     * last slash, because the lookahead needs a run free of dots and slashes up to the end. For
     * "pics/v1.2/a.jpg" it gives ["pics/v1.2/a", "jpg"]. A URL with no dot after its last slash
     * gives one part, and is returned as it is.
     */
    private static String withSuffix(String url, String suffix) {
        String[] separated = url.split("\\.(?=[^\\./]+$)");
        return separated.length < 2 ? url : separated[0] + '_' + suffix + "." + separated[1];
    }

    /**
     * Prepares the four photo views for a post that has images and returns the display options for
     * loadImage. Each photo gets the whole URL list as its tag and this adapter as its click
     * listener, which is what onClick reads. All photos and the second column are made visible so
     * that getView can hide only the unused ones.
     */
    public DisplayImageOptions bindPhotoViews(final ViewHolder holder, final TRFSocialTimeline timeline) {

        imgUrls = timeline.getImgUrl();
        holder.photosHorizontal.setVisibility(View.VISIBLE);

        // Same options and loader configuration as the constructor, built again for each bind that
        // has photos.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(options)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .imageDownloader(new BaseImageDownloader(context))
                .build();

        ImageLoader.getInstance().init(config);

        // The full list, not one URL, is the tag, so the viewer can page through every photo of
        // the post.
        holder.photoOne.setTag(timeline.getImgUrl());
        holder.photoTwo.setTag(timeline.getImgUrl());
        holder.photoThree.setTag(timeline.getImgUrl());
        holder.photoFour.setTag(timeline.getImgUrl());

        holder.photoOne.setOnClickListener(this);
        holder.photoTwo.setOnClickListener(this);
        holder.photoThree.setOnClickListener(this);
        holder.photoFour.setOnClickListener(this);

        // With adjustViewBounds on, an ImageView keeps the image's aspect ratio, so the max
        // heights set in getView limit the height that is actually drawn.
        holder.photoOne.setAdjustViewBounds(true);
        holder.photoTwo.setAdjustViewBounds(true);
        holder.photoThree.setAdjustViewBounds(true);
        holder.photoFour.setAdjustViewBounds(true);

        holder.photosVerticalTwoHolder.setVisibility(View.VISIBLE);
        holder.photoOne.setVisibility(View.VISIBLE);
        holder.photoTwo.setVisibility(View.VISIBLE);
        holder.photoThree.setVisibility(View.VISIBLE);
        holder.photoFour.setVisibility(View.VISIBLE);

        return options;
    }

    /**
     * A non-empty profile URL is loaded through ImageLoader, showing the default user drawable
     * while it loads. A null or empty URL loads that drawable through ImageFetcher at 32 dp square
     * instead.
     */
    public void bindProfilePic(final ViewHolder holder, final TRFSocialTimeline timeline) {

        if (timeline.getProfilepicURL() != null && !timeline.getProfilepicURL().isEmpty()) {

            String picUrl = timeline.getProfilepicURL();
            // Both branches build the same options and display the same URL.
            if (picUrl.contains("http://graph.facebook.com/") || picUrl.contains("google")) {
                DisplayImageOptions optionProfile = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .displayer(new SimpleBitmapDisplayer())
                        .showImageOnLoading(context.getResources().getDrawable(R.drawable.ic_indicator_default_user_32))
                        .build();

                ImageLoader.getInstance().displayImage(timeline.getProfilepicURL(),
                        holder.profileImage, optionProfile);
            } else {
                DisplayImageOptions optionProfile = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .displayer(new SimpleBitmapDisplayer())
                        .showImageOnLoading(context.getResources().getDrawable(R.drawable.ic_indicator_default_user_32))
                        .build();
                ImageLoader.getInstance().displayImage(timeline.getProfilepicURL(), holder.profileImage, optionProfile);
            }
        } else {
            // Converts 32 dp to pixels so the default avatar is decoded at its displayed size.
            final int displaySize = Utility.dpToPx(context, 32);
            imageFetcher.loadBitmapFromResource(R.drawable.ic_indicator_default_user_32,
                    holder.profileImage, displaySize, displaySize);
        }
    }

    /**
     * Compares the post's emoticon text, ignoring case, with emoticonNames in order and shows the
     * image at the first matching index. Text that matches none of the eight hides the image but
     * still shows the text. A null or empty emoticon hides the image and clears the text.
     */
    public void bindEmoticon(final ViewHolder holder, final TRFSocialTimeline timeline) {

        Resources res;
        holder.emoticonImage.setVisibility(View.VISIBLE);
        if (timeline.getEmotics() != null && !timeline.getEmotics().isEmpty()) {

            holder.emoticonText.setText(timeline.getEmotics());
            // Each comparison reads a fixed index, 0 to 7, so the emoticon resource array needs at
            // least as many entries as the highest index reached. A shorter list throws
            // IndexOutOfBoundsException, which getView's catch handles.
            if (timeline.getEmotics().
                    equalsIgnoreCase(emoticonNames.get(0))) {
                res = context.getResources();
                Bitmap mBitmapEmotionHappy = BitmapFactory.decodeResource(res, emoticonImageIds.get(0));
                holder.emoticonImage.setImageBitmap(mBitmapEmotionHappy);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(1))) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(1));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(2))) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(2));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(3))) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(3));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(4))) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(4));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(5)) ||
                    timeline.getEmotics().equalsIgnoreCase("I am Running Late")) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(5));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(6))) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(6));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else if (timeline.getEmotics().equalsIgnoreCase(emoticonNames.get(7))) {
                res = context.getResources();
                Bitmap mBitmapEmotion = BitmapFactory.decodeResource(res, emoticonImageIds.get(7));
                holder.emoticonImage.setImageBitmap(mBitmapEmotion);
            } else {
                holder.emoticonImage.setVisibility(View.GONE);
            }
        } else {
            holder.emoticonImage.setVisibility(View.GONE);
            holder.emoticonText.setText("");
        }
    }

    /**
     * Picks the source badge by numeric source code: 1, 2 and 3 each have their own drawable, and
     * 4, 5 and 6 all use the default user drawable. Any other code leaves the icon that a recycled
     * row already had, and getView has already made it visible.
     */
    public void bindSourceIcon(final ViewHolder holder, final TRFSocialTimeline timeline) {

        if (timeline.getSource() == 1)
            holder.sourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_batch_garrerel));
        else if (timeline.getSource() == 2)
            holder.sourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_batch_twitter));
        else if (timeline.getSource() == 3)
            holder.sourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_batch_varified));
        else if (timeline.getSource() == 4) {
            holder.sourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_default_user_32));
        } else if (timeline.getSource() == 5) {
            holder.sourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_default_user_32));
        } else if (timeline.getSource() == 6) {
            holder.sourceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_default_user_32));
        }
    }

    /**
     * Looks up every child view once and stores the holder as the row's tag; getView then reads
     * the tag back for recycled rows instead of searching again. listItemChild and childText are
     * looked up from the same id.
     */
    public void initHolder(View view, ViewHolder holder) {
        holder.listItemChild = (View) view.findViewById(R.id.list_item_text_child);
        holder.outerLayout = (LinearLayout) view.findViewById(R.id.outer_relative);
        holder.reportTypeText = (TextView) view.findViewById(R.id.reportType);
        holder.reportTypeLocText = (TextView) view.findViewById(R.id.reportTypeLoc);
        holder.reportCircle = (ImageView) view.findViewById(R.id.reportCircleView);
        holder.emoticonImage = (ImageView) view.findViewById(R.id.emoticon);
        holder.emoticonText = (TextView) view.findViewById(R.id.emoticonText);
        holder.childText = (TextView) view.findViewById(R.id.list_item_text_child);
        holder.titleText = (TextView) view.findViewById(R.id.list_item_text_title);
        holder.sourceIcon = (ImageView) view.findViewById(R.id.time_nearby);
        holder.timeText = (TextView) view.findViewById(R.id.time_mins);
        holder.likeCountText = (TextView) view.findViewById(R.id.likeCount);
        holder.replyCountText = (TextView) view.findViewById(R.id.replyCount);
        holder.likeLabelText = (TextView) view.findViewById(R.id.likeCountConcatString);
        holder.replyLabelText = (TextView) view.findViewById(R.id.replyCountConcatString);
        holder.profileImage = (ImageView) view.findViewById(R.id.circular_image_view_profile_item);
        holder.autoReportView = (RelativeLayout) view.findViewById(R.id.autoReportView);
        holder.replyButton = (ImageButton) view.findViewById(R.id.reply);
        holder.likeButton = (ImageButton) view.findViewById(R.id.like);
        holder.shareButton = (ImageButton) view.findViewById(R.id.share);
        holder.photosHorizontal = (LinearLayout) view.findViewById(R.id.photosPlaceHolderHorizontal);
        holder.photosVerticalOneHolder = (LinearLayout) view.findViewById(R.id.photosPlaceHolderVerticalOne);
        holder.photosVerticalTwoHolder = (LinearLayout) view.findViewById(R.id.photosPlaceHolderVerticalTwo);
        holder.photoOne = (ImageView) view.findViewById(R.id.photosVerticalOne);
        holder.photoTwo = (ImageView) view.findViewById(R.id.photosVerticalTwo);
        holder.photoThree = (ImageView) view.findViewById(R.id.photosVerticalThree);
        holder.photoFour = (ImageView) view.findViewById(R.id.photosVerticalFour);
        view.setTag(holder);
    }

    /**
     * The viewer receives the post's whole URL list and the index of the tapped photo as extras;
     * context.startActivity starts it from the adapter's Activity context.
     */
    private void openImageViewer(ArrayList<String> imgURL, int nTag, View view) {
        Intent listfullview = new Intent(context, TRFImageViewerActivity.class);
        listfullview.putExtra("TIMELINE_IMGURL", imgURL);
        listfullview.putExtra("TIMELINE_IMGURL_COUNT", nTag);
        context.startActivity(listfullview);
    }

    /**
     * Maps each photo id to a zero-based index: photosVerticalOne to 0, Two to 1, Three to 2 and
     * Four to 3. The tag is cast to ArrayList<String>, matching the list that bindPhotoViews set.
     * Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photosVerticalFour:
                openImageViewer((ArrayList<String>) v.getTag(), 3, v);
                break;
            case R.id.photosVerticalOne:
                openImageViewer((ArrayList<String>) v.getTag(), 0, v);
                break;
            case R.id.photosVerticalThree:
                openImageViewer((ArrayList<String>) v.getTag(), 2, v);
                break;
            case R.id.photosVerticalTwo:
                openImageViewer((ArrayList<String>) v.getTag(), 1, v);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, so the touch is not consumed and the body text still gets its normal touch
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onScrollChanged() {
    }

    /**
     * Caches one row's child views. initHolder fills it and stores it in the row's tag, so getView
     * can rebind a recycled row without calling findViewById again.
     */
    private class ViewHolder {

        LinearLayout outerLayout;
        View listItemChild;
        ImageView profileImage;
        TextView titleText;
        TextView childText;
        TextView reportTypeText;
        TextView reportTypeLocText;
        ImageView reportCircle;
        ImageView emoticonImage;
        TextView emoticonText;
        ImageView sourceIcon;
        TextView timeText;
        TextView likeCountText;
        TextView replyCountText;
        TextView likeLabelText;
        TextView replyLabelText;
        ImageButton likeButton;
        ImageButton replyButton;
        ImageButton shareButton;
        LinearLayout photosHorizontal;
        LinearLayout photosVerticalOneHolder;
        LinearLayout photosVerticalTwoHolder;
        ImageView photoOne;
        ImageView photoTwo;
        ImageView photoThree;
        ImageView photoFour;
        RelativeLayout autoReportView;
    }
}
