/*
 * Lists routes with their short name, source and destination stops and first agency, and filters
 * them by short name as the user types. The filter builds a new list from allRoutes on a worker
 * thread. publishResults then swaps that list into displayedRoutes, keeps the query as filterText
 * so getView can highlight the match in the brand font, and tells an optional listener the result
 * count. That listener is the context itself when it implements ResultsListener, and getView casts
 * the same context to Activity to inflate rows.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.R;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.List;

public class RouteTimetableAdapter extends BaseAdapter implements Filterable {

	private static final String LOG_TAG = RouteTimetableAdapter.class
			.getCanonicalName();

	/**
	 * Receives the result count and the query each time a filter pass publishes.
	 */
	public interface ResultsListener {
		public void onResults(int count, CharSequence query);
	}

	private Context context;
	private ResultsListener listener;
	public List<Route> allRoutes;
	/**
	 * Starts as the same list object as allRoutes; filtering and setRoutes replace it, while
	 * allRoutes keeps the constructor's list.
	 */
	public List<Route> displayedRoutes;;
	private RouteFilter routeFilter;

	/**
	 * Query of the last published pass; getView highlights its first case-insensitive occurrence
	 * in each short name.
	 */
	private String filterText = "";
	private CustomTypefaceSpan fontSpan;

	public RouteTimetableAdapter(Context context, List<Route> newRoutes) {
		this.context = context;
		this.allRoutes = newRoutes;
		this.displayedRoutes = newRoutes;
		if (this.context instanceof ResultsListener)
			listener = (ResultsListener) this.context;
		Typeface mediumBoldTypeface = Typeface.createFromAsset(
				this.context.getAssets(),
				"fonts/" + this.context.getString(R.string.roboto_medium));
		fontSpan = new CustomTypefaceSpan(mediumBoldTypeface,
				this.context.getResources().getColor(R.color.col_brand));
	}

	/**
	 * Changes only what is displayed: the next filter pass still searches allRoutes, so these
	 * routes are replaced once the user types again.
	 */
	public void setRoutes(List<Route> newRoutes) {

		displayedRoutes = newRoutes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return displayedRoutes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		TimetableViewHolder viewHolder = null;

		if (view == null) {
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.item_routes_suggestion_timetable, null);
			viewHolder = new TimetableViewHolder();
			viewHolder.routeName = (TextView) view
					.findViewById(R.id.route_shortname);
			viewHolder.destinationName = (TextView) view
					.findViewById(R.id.route_destinationstop);
			viewHolder.sourceName = (TextView) view
					.findViewById(R.id.route_sourcestop);
			viewHolder.agencyName = (TextView) view
					.findViewById(R.id.agency_name);

			view.setTag(viewHolder);
		}

		// The holder is read from the tag on both paths, so fresh and recycled rows are bound the
		// same way.
		viewHolder = (TimetableViewHolder) view.getTag();
		Route route = displayedRoutes.get(position);

		String routeShortName = route.getShortname();

		// Uppercasing both sides makes the search case-insensitive, and an empty filterText gives
		// index 0, so the span covers no characters. For short name "21A" and filter "1a", the
		// index is 1 and characters 1 to 3 get the font span.
		int strtInd = routeShortName.toString().toUpperCase()
				.indexOf(filterText.toString().toUpperCase());

		Spannable spInd = new SpannableString(routeShortName);
		if (strtInd != -1)
			spInd.setSpan(fontSpan, strtInd,
					strtInd + filterText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.routeName.setText(spInd);
		viewHolder.destinationName.setText(route.getDestinationstop().getName());
		viewHolder.sourceName.setText(context.getString(R.string.from)+" "+route.getSourcestop().getName());
		
		// Only the first agency is shown; the else branch clears the text so a recycled row does
		// not keep a previous route's agency.
		if(route.getAgencies()!=null && route.getAgencies().size()>0){
			
            TRFLog.d(LOG_TAG, "num of agencies :"+route.getAgencies().size());
            
            
            viewHolder.agencyName.setText(((Agency) route.getAgencies().get(0)).getName());
            TRFLog.d(LOG_TAG, "name of agency :"+((Agency) route.getAgencies().get(0)).getName());
			
		}else{
			viewHolder.agencyName.setText("");
		}
		
		
		
		return view;
	}

	static class TimetableViewHolder {
		public TextView routeName;
		public TextView destinationName;
		public TextView sourceName;
		public TextView agencyName;
	}

	@Override
	public Filter getFilter() {

		// One filter is created lazily and reused for every later query.
		if (routeFilter == null)
			routeFilter = new RouteFilter();
		return routeFilter;

	}

	private class RouteFilter extends Filter {

		@Override
		protected void publishResults(CharSequence query, FilterResults result) {
			// Runs on the UI thread after performFiltering; a null query resets the highlight text
			// to empty.
			filterText = query == null ? "" : (String) query;
			displayedRoutes = (List<Route>) result.values;
			notifyListener(result.count, query);
			notifyDataSetChanged();

		}

		@Override
		protected FilterResults performFiltering(CharSequence query) {

			FilterResults results = new FilterResults();
			// Only a null or empty query returns the full list, and it returns the same list
			// object, not a copy.
			if (query == null || query.length() == 0) {
				results.count = allRoutes.size();
				results.values = allRoutes;
			} else {
				// Matches come in two groups: prefix matches first, then routes that contain the
				// query elsewhere, each group in allRoutes order. The startsWith check in the
				// second loop keeps a route from being added twice. For query "1" and routes 21,
				// 10, 31A, the result is 10, 21, 31A.
				List<Route> filteredRoutes = new ArrayList<Route>();

				// Add routes starting with the query.
				for (Route route : allRoutes) {
					if (route.getShortname().toUpperCase()
							.startsWith(query.toString().toUpperCase())) {
						filteredRoutes.add(route);
					}
				}

				// Add routes containing the query.
				for (Route route : allRoutes) {
					if (route.getShortname().toUpperCase()
							.contains(query.toString().toUpperCase())
							&& !route
							.getShortname()
							.toUpperCase()
							.startsWith(query.toString().toUpperCase())) {
						filteredRoutes.add(route);
					}
				}
				
				results.count = filteredRoutes.size();
				results.values = filteredRoutes;

			}
			return results;
		}
	}

	private void notifyListener(int count, CharSequence query) {
		if (listener != null) {
			listener.onResults(count, query);
		}
	}

}
