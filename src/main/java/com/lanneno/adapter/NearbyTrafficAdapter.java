/*
 * Binds each TRFTimeLine in the list to a traffic row: the single update of the item at that
 * position supplies the bold landmark, the update text, the traffic state as title, a one-letter
 * badge tinted from the speed value and the minutes-ago text. The update object itself is stored
 * as the share button's tag. Rows are recycled by keeping a NearbyViewHolder in the row's tag, so
 * the child views are looked up once per inflated row. An exception while binding is logged and
 * the row is returned with whatever was set before the failure.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.model.TRFTimeLine;
import com.garrerel.model.TRFTimeLineUpdate;

import java.util.List;

/**
 * Adapter for the nearby traffic info view.
 * 
 * 
 */
public class NearbyTrafficAdapter extends ArrayAdapter<TRFTimeLine> {

    private int selectedIndex = -1;

    /**
     * Passes the list to ArrayAdapter and keeps the same reference in timeLines, so the count the
     * superclass reports and the item getView reads come from one list object.
     */
    public NearbyTrafficAdapter(Context context, int layoutResourceId, List<TRFTimeLine> timeLines) {
        super(context, layoutResourceId, timeLines);

        this.layoutResource = layoutResourceId;
        this.context = context;
        this.timeLines = timeLines;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups;
     * it lives in the row's tag.
     */
    private class NearbyViewHolder {
        TextView titleText;

        TextView landmarkText;

        TextView updateText;

        TextView nearbyTimeText;

        //Indicator images
        ImageView indicatorImage;

        ImageButton shareButton;

        /**
         * The badge's own background drawable, recoloured on every bind from the speed value.
         */
        GradientDrawable timeBackground;

        TextView minutesText;
    }

    Context context;

    int layoutResource;

    List<TRFTimeLine> timeLines = null;

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row that already carries its holder in its tag;
        // only a null one is inflated.
        View row = convertView;
        TRFTimeLine timeLine = null;

        NearbyViewHolder viewHolder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflates with the parent for layout params but attachToRoot false, since the list
            // attaches the row itself.
            row = inflater.inflate(R.layout.list_item_home_2, parent, false);
            viewHolder = new NearbyViewHolder();
            viewHolder.landmarkText = (TextView) row.findViewById(R.id.list_item_text_child);
            viewHolder.updateText = (TextView) row.findViewById(R.id.list_item_text_child2);
            viewHolder.titleText = (TextView) row.findViewById(R.id.list_item_text_title);
            viewHolder.nearbyTimeText = (TextView)row.findViewById(R.id.time_nearby);
            viewHolder.shareButton = (ImageButton) row.findViewById(R.id.share);
            // The badge view's background must be a GradientDrawable; any other drawable type
            // makes this cast throw ClassCastException, which is outside the try below and so
            // leaves getView.
            viewHolder.timeBackground =  (GradientDrawable)viewHolder.nearbyTimeText.getBackground();
            viewHolder.minutesText = (TextView)row.findViewById(R.id.time_mins);
            
            row.setTag(viewHolder);
        } else {
            viewHolder = (NearbyViewHolder) row.getTag();
        }
        // All binding shares one catch, so a null update or field stops binding at that point and
        // the fields not yet set keep the values from the row's previous use.
        try {
            timeLine = timeLines.get(pos);
            TRFTimeLineUpdate timeLineUpdate = timeLine.getSingleUpdate();
            String area = timeLineUpdate.getArea();
            viewHolder.landmarkText.setText(timeLineUpdate.getLandmark());
            viewHolder.updateText.setText(timeLineUpdate.getTextUpdate());
            viewHolder.titleText.setText(timeLineUpdate.getTrafficState());
            // The first letter of the traffic state becomes the badge text. An empty state leaves
            // the badge text empty.
            String trafficState = timeLineUpdate.getTrafficState();
            // Example: a state of "Heavy" gives the badge "H".
            String nearbyTimeBadge = trafficState.isEmpty() ? "" : Character.toString(trafficState.charAt(0));
            
            viewHolder.nearbyTimeText.setVisibility(View.VISIBLE);
            viewHolder.nearbyTimeText.setText(nearbyTimeBadge);
            viewHolder.shareButton.setTag(timeLineUpdate);
            // The speed should be a colour string that Color.parseColor accepts, such as "#RRGGBB".
            // Any other value leaves the badge background transparent.
            try {
                // Example: "#FF0000" tints the badge red. The colour is set on every bind, so a
                // recycled row never keeps the previous item's tint.
                viewHolder.timeBackground.setColor(Color.parseColor(timeLineUpdate.getSpeed()));
            } catch (IllegalArgumentException badColour) {
                viewHolder.timeBackground.setColor(Color.TRANSPARENT);
            }
            viewHolder.minutesText.setText(timeLineUpdate.getMinutesAgo());

            // Wraps the landmark text set above and spans it from 0 to its full length with a bold
            // style; it must run after that setText, which supplies the text.
            SpannableString text = new SpannableString(viewHolder.landmarkText.getText());
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);
            viewHolder.landmarkText.setText(text);
            // Declared outside the inner try so the check below still sees it; if getImgUrl
            // throws, it stays null.
            String imageUrl = null;
            try {
                imageUrl = timeLineUpdate.getImgUrl();
                if (imageUrl != null && imageUrl.length() > 0) {
                    try {
                        viewHolder.nearbyTimeText.setVisibility(View.VISIBLE);
                        loadImage(viewHolder.indicatorImage, true);
                    } catch (Exception | OutOfMemoryError error) {
                        viewHolder.nearbyTimeText.setVisibility(View.VISIBLE);
                        loadImage(viewHolder.indicatorImage, false);
                    }
                }
            } catch (Exception ex) {
                viewHolder.nearbyTimeText.setVisibility(View.VISIBLE);
                viewHolder.indicatorImage.setVisibility(View.GONE);
            }

            if (!(imageUrl != null && imageUrl.length() > 0)) {
                viewHolder.nearbyTimeText.setVisibility(View.VISIBLE);
                loadImage(viewHolder.indicatorImage, false);
            }

        } catch (Exception e) {
            // Logs under a fixed tag and swallows the failure so one bad item doesn't stop the
            // rest of the list from showing.
            TRFLog.e("NearByTextCustomAdapter#getView", e);
        }

        return row;
    }

    private void loadImage(View indicatorImage, boolean hasImage) {
        // No indicator image is drawn.
    }

}
