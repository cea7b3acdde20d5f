/*
 * Binds a list of Itinerary objects to rows that each show a stop time, with a visible marker on
 * the row whose index equals selectedPosition. A tap on a row is passed to the hosting Context
 * when that Context implements ItineraryClickListener. If a Leg was supplied at construction, the
 * leg callback also receives the source id, the leg and the route; otherwise the plain callback
 * receives only the itinerary, its index and the source tag. The row index is stored as the tag of
 * the clickable layout and parsed back inside the click handler.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.R;
import com.lanneno.model.Leg;

import java.util.List;

public class ItineraryAdapter extends BaseAdapter {
  private static final String TAG = ItineraryAdapter.class.getCanonicalName(); 

  private Context context;
  private int selectedPosition;
  private String sourceId;
  private String sourceTag;
  private Route route;
  /**
   * Read by getCount, getView and the click handler, so it must be non-null and its indices must
   * match the rows on screen.
   */
  public List<Itinerary> itineraries;
  private int maxVisible;
  private Leg leg;
  
  private ItineraryClickListener clickListener;
  
  /**
   * Full constructor: a non-null leg here sends every row click to onItineraryLegClicked instead
   * of onItineraryClicked.
   */
  public ItineraryAdapter(Context context,List<Itinerary> itineraries,int selectedPosition,int maxVisible,String sourceId,String sourceTag,Leg leg,Route route) {
        super();
        
        this.context = context;
        this.itineraries =itineraries;
        this.selectedPosition = selectedPosition;
        this.maxVisible = maxVisible;
        this.sourceId = sourceId;
        this.leg =leg;
        this.sourceTag = sourceTag;
        this.route = route;
        
        // The listener is found only through the context's type. A context that does not implement
        // the interface leaves clickListener null, and clicks then do nothing.
        if(this.context instanceof ItineraryClickListener) {
        		clickListener =(ItineraryClickListener) this.context;
        }       
  }
  
/**
 * Leaves leg, route and sourceId null, so clicks from an adapter built this way always reach
 * onItineraryClicked.
 */
public ItineraryAdapter(Context context,List<Itinerary> itineraries,int selectedPosition,int maxVisible,String sourceTag) {
	super();
    
    this.context = context;
    this.itineraries =itineraries;
    this.sourceTag = sourceTag;
    this.selectedPosition = selectedPosition;
    this.maxVisible = maxVisible;
    
    if(this.context instanceof ItineraryClickListener) {
    		clickListener =(ItineraryClickListener) this.context;
    }
    
}
  
  public interface ItineraryClickListener {
      void onItineraryClicked(Itinerary row,int position,String sourceTag);
      void onItineraryLegClicked(Itinerary row,int position,String sourceTag,String source,Leg leg,Route route);
  }

  /**
   * Stored as the row view's tag so that a recycled row reuses its looked-up children instead of
   * searching for them again.
   */
  static class ItineraryViewHolder {
	  public LinearLayout textLayout;
	  public TextView stopTime;
      public View selectedIndicator;
  }
  
  static class LabelHolder {
      public TextView label;
  }
  
  private void notifyItemSelected(Itinerary itinerary,int position,String sourceTag) {
      if(clickListener!=null) {
    	  	clickListener.onItineraryClicked(itinerary,position,sourceTag);
      }
  }
  
  private void notifyLegSelected(Itinerary itinerary,int position,String sourceTag,String source,Leg leg,Route route) {
      if(clickListener!=null) {
    	  	clickListener.onItineraryLegClicked(itinerary,position,sourceTag,source,leg,route);
      }
  }
  

  @Override
  public int getCount() {
      return itineraries.size();
  }
  
  public Object getItem(int position) {
      return null;
}

public long getItemId(int position) {
    return 0;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {

      ItineraryViewHolder holder = null;
      if (convertView == null) {
          
          // inflate the layout
          LayoutInflater inflater = ((Activity) context).getLayoutInflater();
          // The context is cast to Activity to get its inflater, so the adapter must be built with
          // an Activity context or this throws ClassCastException.
          convertView = inflater.inflate(R.layout.item_timetable_result_route, null);

          holder = new ItineraryViewHolder();
          holder.textLayout = (LinearLayout) convertView.findViewById(R.id.ll_text);
          holder.stopTime = (TextView) convertView.findViewById(R.id.stop_time);
          holder.selectedIndicator = (View) convertView.findViewById(R.id.selected_time);
          
          convertView.setTag(holder);
      } else {
          // recycle the already inflated view 
          holder = (ItineraryViewHolder) convertView.getTag();
      }

      final Itinerary row = itineraries.get(position);
      
      holder.stopTime.setText(row.getStoptime());
      // The click handler parses this tag back with Integer.parseInt to get the index this row was
      // last bound to.
      holder.textLayout.setTag(position);
      holder.textLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					int rowno = Integer.parseInt(v.getTag().toString());
					if(leg!=null)  {
						notifyLegSelected(itineraries.get(rowno),rowno,sourceTag,sourceId,leg,route);						
					} else {
						notifyItemSelected(itineraries.get(rowno),rowno,sourceTag);
					}
				}
		  });

      // Both branches are needed because a recycled view may still show the marker from its
      // previous position. INVISIBLE keeps the marker's space, so the row layout does not shift.
      if (position == selectedPosition) {
          holder.selectedIndicator.setVisibility(View.VISIBLE);
      } else {
          holder.selectedIndicator.setVisibility(View.INVISIBLE);
      }

      
    return convertView;
}
}
