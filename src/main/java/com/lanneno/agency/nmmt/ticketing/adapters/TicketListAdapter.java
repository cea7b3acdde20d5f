/*
 * Fills list rows for pending tickets, one row per TicketData in the list passed to the
 * constructor. Each row shows the destination name, the price with a currency symbol, and the
 * date. These come from a JSON string held in each TicketData, which is parsed into
 * TicketDetailsInfo every time the row is bound. Inflated rows keep a CustomHolder in their tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.lanneno.agency.nmmt.ticketing.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.TicketData;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.utility.TicketingConstants;
import com.lanneno.agency.nmmt.ticketing.utility.Utils;

import java.util.ArrayList;

public class TicketListAdapter  extends ArrayAdapter<TicketData>{
	Context context; 
    int layoutResourceId;    
    ArrayList<TicketData> ticketDetails = null;
    
    /**
     * Holds the three TextViews of an inflated row so a recycled row reuses them instead of
     * searching the layout again.
     */
    static class CustomHolder {
        TextView tvDestination;
        TextView tvTime;
        TextView tvPrice;
    }
    
    public TicketListAdapter(Context context, int layoutResourceId, ArrayList<TicketData> ticketDetails) {
        super(context, layoutResourceId, ticketDetails);
        this.layoutResourceId = layoutResourceId;
        this.ticketDetails = ticketDetails;
        this.context = context;
    }
    
    /**
     * A null convertView means a new row to inflate. Otherwise the holder stored in the tag
     * belongs to a row that may still show another ticket, and the try block overwrites or clears
     * all of its fields.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CustomHolder holder = null;
        
        if(row == null) {
            // The cast requires the Context given to the constructor to be an Activity, otherwise
            // inflation throws ClassCastException outside the try block.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new CustomHolder();
            holder.tvDestination = (TextView)row.findViewById(R.id.tvDestination);
            holder.tvTime = (TextView)row.findViewById(R.id.tvTime);
            holder.tvPrice = (TextView)row.findViewById(R.id.tvPrice);
            row.setTag(holder);
        } else {
            holder = (CustomHolder)row.getTag();
        }
        // Any failure here, such as bad JSON or a non-numeric ts, is caught and all three fields
        // are cleared so no text from a recycled row remains.
        try {
	        TicketData tData = ticketDetails.get(position);
	        // The JSON is parsed again on every bind, including when a row scrolls back into view.
	        TicketDetailsInfo tDetails = new Gson().fromJson(tData.getData(), TicketDetailsInfo.class);
	        holder.tvDestination.setText(tDetails.getTsnm());
	        holder.tvPrice.setText(TicketingConstants.RS_SYMBOL + " " + tDetails.getPrt());
	        
			// The ts field is epoch milliseconds as a string, so "1500000000000" is shown in the
			// form "14 Jul 2017", with the time of day dropped.
			String time = Utils.getCustomDateString(Long.valueOf(tDetails.getTs()), "dd MMM yyyy");
			holder.tvTime.setText(time);
	        
        }catch (Exception e) {
        	holder.tvDestination.setText("");
        	holder.tvPrice.setText("");
        	holder.tvTime.setText("");
		}
        return row;
    }
}
