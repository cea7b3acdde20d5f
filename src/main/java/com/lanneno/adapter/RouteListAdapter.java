/*
 * Shows route options, each row with a type label, the road the route goes via, travel time with
 * distance, and an optional user-post count. Row 0 is labeled as the recommended route and every
 * other row as an alternate, so the order of the caller's list decides which one is recommended.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanneno.R;
import com.garrerel.model.TRFRoute;

import java.util.List;

public class RouteListAdapter extends ArrayAdapter<TRFRoute> {
	
	private List<TRFRoute> routes;
	private Context context;
	private int layoutResId;
	
	public RouteListAdapter(Context context, int textViewResourceId, List<TRFRoute> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.layoutResId = textViewResourceId;
		this.routes = objects;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		ViewHolder viewHolder;
		
		// New rows are inflated from the layout id passed as textViewResourceId and cache their
		// four TextViews in a ViewHolder; recycled rows reuse it.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(this.layoutResId, null);
			viewHolder = new ViewHolder();
			viewHolder.typeText = (TextView) rowView.findViewById(R.id.tv_route_type);
			viewHolder.viaText = (TextView) rowView.findViewById(R.id.tv_route_via);
			viewHolder.timeText = (TextView) rowView.findViewById(R.id.tv_time_distance);
			viewHolder.postsText = (TextView) rowView.findViewById(R.id.tv_route_usr_post);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		
		TRFRoute route = this.routes.get(position);
		
		if (position == 0) {
			viewHolder.typeText.setText("Recommended Route");
		} else {
			viewHolder.typeText.setText("Alternate Route");
		}
		viewHolder.viaText.setText(route.getVia_road());
		// For example, a time of "25 min" and a distance of "12 km" render as "25 min (12 km)".
		viewHolder.timeText.setText(route.getTime_to_travel() + " (" + route.getRoute_distance() + ")");
		
		// A count of zero still shows "0 user posts found for this route"; only a negative count
		// hides the line. Visibility is set in both branches because rows are recycled.
		if (route.getAlertCount() >= 0) {
			viewHolder.postsText.setText(route.getAlertCount() + " user posts found for this route");
			viewHolder.postsText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.postsText.setVisibility(View.GONE);
		}
		
		
		return rowView;
	}
	
	@Override
	public int getCount() {
		return this.routes.size();
	}

	static class ViewHolder {
		TextView typeText;
		TextView viaText;
		TextView timeText;
		TextView postsText;
	}

}
