/*
 * Lists one arrival or departure time per itinerary of a route, with one row treated as selected.
 * The reference itinerary passed in decides which time every row shows: if it has a stop time, all
 * rows show their own stop times; otherwise they show their start times, or a blank when the
 * reference has neither. The selected row then overrides this with its own stop time, falling back
 * to its start time. trimItineraries cuts the shared list in place, which changes getCount.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.util.List;

/**
 * Adapter listing the arrival times of itineraries
 *
 */
public class RouteArrivalAdapter extends BaseAdapter {
	int queryColor;
	int greyColor;
	int suggestColor;
	private int trimIndex=0;
	private boolean trimEnabled=false;
	
	private Context context;
    private List<Itinerary> itineraries;
    private int selectedPosition = 0;
    private Itinerary referenceItinerary;

    public RouteArrivalAdapter(Context context, List<Itinerary> itineraries, Itinerary currentItinerary) {
        this.context = context;
        this.itineraries = itineraries;
        this.referenceItinerary = currentItinerary;

        TRFLog.d("RouteArrivalAdapter", "itineraries.size in constructor :"+itineraries.size());

        if(context != null) {
            suggestColor = this.context.getResources().getColor(R.color.text_suggest);
            queryColor = this.context.getResources().getColor(R.color.text_query);
            greyColor = this.context.getResources().getColor(R.color.col_grey_70);

        }
    }

    /**
     * Only stores the index; the selected-row override in getView takes effect on the next redraw.
     */
    public void setSelectedPosition(int selectedPosition){

        this.selectedPosition = selectedPosition;

    }
    
    /**
     * When val is true, removes every itinerary from index to the end of the list passed to the
     * constructor, so the caller's list shrinks as well. Example: 10 itineraries and index 4 keep
     * positions 0 to 3, and getCount becomes 4. index must lie between 0 and the current size or
     * subList throws; with val false nothing is removed. Observers are not notified here.
     */
    public void trimItineraries(int index, boolean val)
    {
    	this.trimIndex = index;
    	this.trimEnabled = val;
    	TRFLog.d("RouteArrivalAdapter", "Itineraries.size() in  Route arrival adapter before......:"+this.itineraries.size());
    	int length = this.itineraries.size();
    	if(this.trimEnabled){
    	
     	this.itineraries.subList(this.trimIndex, length).clear();  
    	TRFLog.d("RouteArrivalAdapter", "Sublisting itinerary list in  Route arrival adapter ......:");
    	}
    	TRFLog.d("RouteArrivalAdapter", "Itineraries.size() in  Route arrival adapter after......:"+this.itineraries.size());
    
    }
    
    @Override
    public int getCount() {
    	
        return itineraries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TRFLog.d("RouteArrivalAdapter", "position value for itinerary :" + position);

        Itinerary itinerary = itineraries.get(position);

        // Colors are read again for each row, and these locals are what the rest of getView uses.
        int suggestColor = context.getResources().getColor(R.color.text_suggest);
        int queryColor = context.getResources().getColor(R.color.text_query);
        int greyColor = context.getResources().getColor(R.color.col_grey_70);

        if(convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_route_arrival, null);
            ViewHolder holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_route_arrival);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // The choice uses referenceItinerary, not the row's own itinerary, so every row follows
        // the same rule; referenceItinerary must be non-null here.
        if(Utils.isNullOrEmpty(this.referenceItinerary.getStoptime())) {
            if(Utils.isNullOrEmpty(this.referenceItinerary.getStarttime())) {
                // Blank placeholder when the reference itinerary has neither a stop time nor a
                // start time.
                holder.textView.setText(" ");
            } else {

                holder.textView.setTextColor(queryColor);
                holder.textView.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStarttime(), true));
            }

        }else{

            holder.textView.setTextColor(queryColor);
            holder.textView.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStoptime(), true));
        }

        // The selected row prefers its own stop time; if both of its times are empty it keeps the
        // text set above.
        if(this.selectedPosition == position) {
            holder.textView.setTextColor(queryColor);

            if (!Utils.isNullOrEmpty(itinerary.getStoptime())) {
                holder.textView.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStoptime(), true));
            } else if(!Utils.isNullOrEmpty(itinerary.getStarttime())) {
                holder.textView.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStarttime(), true));
            }
        }


        return convertView;
    }

    static class ViewHolder {
        public TextView textView;
    }
}
