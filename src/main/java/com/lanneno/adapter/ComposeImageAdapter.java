/*
 * Binds a list of TRFImageItem entries, title plus bitmap, into grid cells and marks the selected
 * cell by dimming its image. Selection lives in two static indices that all instances share, and
 * each adapter's mode picks which one it reads: 0 reads selectedIndexFirst, 1 reads
 * selectedIndexSecond. Every constructor call resets both indices to -1. When a cell matches the
 * selection, getView stores its ImageView in a static field of ComposeReport, so that screen holds
 * the view currently drawn as selected.
 */
package com.lanneno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.ui.ComposeReport;
import com.garrerel.model.TRFImageItem;

import java.util.ArrayList;

public class ComposeImageAdapter extends ArrayAdapter<TRFImageItem> {

    /**
     * Static, so every instance and outside code share it; -1 means nothing is selected. Only mode
     * 0 adapters read this one, and only mode 1 adapters read selectedIndexSecond.
     */
    public static int selectedIndexFirst = -1;
    public static int selectedIndexSecond = -1;
    private int layoutResId;
    private Context context;
    private ArrayList<TRFImageItem> items = new ArrayList<TRFImageItem>();
    /**
     * Any value other than 0 or 1 means no cell is ever dimmed.
     */
    private int mode = 0;

    public ComposeImageAdapter(Context context, int layoutResId,
                               ArrayList<TRFImageItem> items, int mode) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
        this.mode = mode;

        // Building either kind of adapter clears both selections, including the one the other mode
        // uses.
        selectedIndexFirst = -1;
        selectedIndexSecond = -1;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, final ViewGroup parent) {
        ComposeImageViewHolder viewHolder;

        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);
            viewHolder = new ComposeImageViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.grid_item_compose_text);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_compose_image);
            
            
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell keeps its holder in the tag, so the child lookups happen only once
            // per inflated view.
            viewHolder = (ComposeImageViewHolder) convertView.getTag();
        }

        TRFImageItem currentItem = items.get(position);

        viewHolder.titleText.setText(currentItem.getTitle());
        viewHolder.imageView.setImageBitmap(currentItem.getImage());
        
        // Opacity goes back to full first because a recycled cell may have been dimmed for its
        // previous position. setImageAlpha is used on newer releases and setAlpha on older ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			viewHolder.imageView.setImageAlpha(255);
		} else {
			viewHolder.imageView.setAlpha(255);
		}

        viewHolder.imageView.setTag(position);

        // Example: in mode 0 with selectedIndexFirst 3, only the cell at position 3 is drawn at
        // alpha 50 of 255, and its view becomes ComposeReport.selectedReportTypeImage.
        if (mode == 0 && selectedIndexFirst == position) {       	      	
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
    			viewHolder.imageView.setImageAlpha(50);
    		} else {
    			viewHolder.imageView.setAlpha(50);
    		}

            ComposeReport.selectedReportTypeImage = viewHolder.imageView;
        }

        if (mode == 1 && selectedIndexSecond == position) {	
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
    			viewHolder.imageView.setImageAlpha(50);
    		} else {
    			viewHolder.imageView.setAlpha(50);
    		}

            ComposeReport.selectedEmoticImage = viewHolder.imageView;
        }

        if (mode == 0) {
            viewHolder.titleText.setLines(1);
        } else {
            viewHolder.titleText.setLines(1);
        }

        return convertView;
    }

    static class ComposeImageViewHolder {
        ImageView imageView;
        TextView titleText;
    }
}
