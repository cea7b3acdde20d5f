/*
 * Shows a list of routes in a ListView, one row per route with its alias, its source and
 * destination stop aliases and, on one page type, a buy-ticket button. The inner Filter builds a
 * narrowed list from routesList: exact-prefix route matches come first, then routes whose number
 * or shown destination contains the typed text. publishResults then swaps that list into
 * filteredRoutes, which getCount and getView read. The Context must be an Activity, because
 * getView casts it to inflate rows. If the Context implements the listener interface, it also
 * receives the match count after each filter and the route behind each buy click.
 */
package com.lanneno.agency.best.mticketing.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zallevik.IRoute;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter that binds a bus route list to a ListView in bus route selection
 * page.
 * 
 */
public class BusRouteSelectionAdapter extends BaseAdapter implements Filterable {

	private Context mContext;
	private BusRouteSelectionFilter busRouteFilter;
	/**
	 * Full source list; filtering reads it but never changes it, so clearing the search restores
	 * every route.
	 */
	public List<IRoute> routesList;
	public List<IRoute> filteredRoutes;
	private BusRouteSelectionFilterListener busRouteFilterListener;
	private int page;

	public interface BusRouteSelectionFilterListener {
		public void onPostFilter(int count);

		public void onBuyTicketClick(Route route);
	}

	public BusRouteSelectionAdapter(Context context, List<IRoute> routesList,
			int page) {
		this.mContext = context;
		this.routesList = routesList;
		// Both fields start as the same list, so the whole list is shown until a filter with at
		// least one match is published.
		this.filteredRoutes = routesList;
		this.page = page;
		// Callbacks go only to a Context that implements the listener; otherwise buy clicks and
		// filter counts are dropped.
		if (mContext instanceof BusRouteSelectionFilterListener) {
			this.busRouteFilterListener = (BusRouteSelectionFilterListener) mContext;
		}
	}

	@Override
	public int getCount() {
		return filteredRoutes.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are read straight from filteredRoutes, not through getItem or getItemId, which
		// return null and 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		// Every element must be a Route, since the row needs Route-only accessors such as
		// isDownDirection.
		Route busRoute = (Route) filteredRoutes.get(position);

		if (convertView == null) {
			LayoutInflater mInflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = mInflater.inflate(
					R.layout.item_best_mticket_bus_number, null);

			mViewHolder = new ViewHolder();

			mViewHolder.tvRouteNumber = (TextView) convertView
					.findViewById(R.id.tvBusNumber);
			mViewHolder.tvSourceStopName = (TextView) convertView
					.findViewById(R.id.tvSource);
			mViewHolder.tvDestinationStopName = (TextView) convertView
					.findViewById(R.id.tvDestination);
			mViewHolder.bBuyTicket = (Button) convertView
					.findViewById(R.id.btnBuyTicket);

			// The holder rides on the row view, so a recycled row skips the findViewById lookups.
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();

		}

		mViewHolder.tvRouteNumber.setText(busRoute.getAliasName());

		// If either stop is null, both stop text views are left as they are.
		if (busRoute.getToStop() != null && busRoute.getFromStop() != null) {

			// For a down direction route/bus, show the source and
			// destination reversed
			if (busRoute.isDownDirection()) {
				mViewHolder.tvSourceStopName.setText(busRoute.getToStop()
						.getAliasName());
				mViewHolder.tvDestinationStopName.setText(busRoute.getFromStop()
						.getAliasName());
			} else {
				mViewHolder.tvSourceStopName.setText(busRoute.getFromStop()
						.getAliasName());
				mViewHolder.tvDestinationStopName.setText(busRoute.getToStop()
						.getAliasName());
			}
		}

		// The position tag is set only here, on the only page where the button is visible, so a
		// hidden button's tag is never used.
		if (page == TicketingConstants.PAGE_BEST_SEARCH_A_TO_B) {
			mViewHolder.bBuyTicket.setTag(position);
			mViewHolder.bBuyTicket.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.bBuyTicket.setVisibility(View.GONE);
		}

		// The listener reads the position from the tag at click time and looks it up in
		// filteredRoutes as it is then, not as it was when the row was bound.
		mViewHolder.bBuyTicket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				if (busRouteFilterListener != null) {
					busRouteFilterListener
							.onBuyTicketClick((Route) filteredRoutes
									.get(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * A view holder with widgets.
	 */
	static class ViewHolder {

		private TextView tvRouteNumber;
		private TextView tvSourceStopName;
		private TextView tvDestinationStopName;
		private Button bBuyTicket;
	}

	/*
	 * We implement here the filter logic
	 */
	@Override
	public android.widget.Filter getFilter() {
		// Made on first request and reused, so every call gets the same Filter.
		if (busRouteFilter == null)
			busRouteFilter = new BusRouteSelectionFilter();

		return busRouteFilter;
	}

	/**
	 * An inner Filter that actually does the filtering logic
	 */
	private class BusRouteSelectionFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			/* If the constraint(search string/pattern) is null or its length is 0 i.e., its 
			empty then we just set the `values` property to the original routes list 
			which contains all of them */
			if (constraint == null || constraint.length() == 0) {
				// A null or empty query yields the full list.
				results.values = routesList;
				results.count = routesList.size();
			} else {
				/* Some search constraint has been passed so let's filter accordingly */
				List<IRoute> filteredRoutesList = new ArrayList<IRoute>();

				// Sanitize passed pattern so as to remove spaces and
				// non-alphanumeric characters
				String filterPattern = constraint
						.toString()
						.replaceAll("[^0-9A-Za-z]+", "")
						.toUpperCase(
								Locale.getDefault());

				/*
				 * First, Add items that begin with the search string/pattern
				 */
				for (IRoute route : routesList) {
					// Both sides are stripped to letters and digits and upper-cased, so typing
					// "a-12" gives "A12", which is a prefix of alias "A 123" ("A123") and is
					// contained in "EXT A12" ("EXTA12").
					String routeNumber = route
							.getAliasName()
							.replaceAll("[^0-9A-Za-z]+", "")
							.toUpperCase(
									Locale.getDefault());

					// The first pass keeps list order for prefix matches, so they always sit above
					// the looser matches added by the second pass.
					if (routeNumber.startsWith(filterPattern)) {
						filteredRoutesList.add(route);
					}

				}

				/*
				 * Secondly, Add items that contain the search string/pattern
				 */
				for (IRoute route : routesList) {
					String routeNumber = route
							.getAliasName()
							.replaceAll("[^0-9A-Za-z]+", "")
							.toUpperCase(
									Locale.getDefault());

					// The "not startsWith" test keeps routes added by the first pass from being
					// added twice; the stop-name branches below repeat the same test for the same
					// reason.
					if (routeNumber.contains(filterPattern)
							&& !routeNumber.startsWith(filterPattern)) {
						filteredRoutesList.add(route);

					} else if (route.getFromStop() == null || route.getToStop() == null) {
						// Without both stops no stop names are shown, so only the number can match.
					} else if (route.isDownDirection()) {

						// For a down-direction route getView shows fromStop as the destination, so
						// that is the stop searched here; matching uses getBusStopName, not the
						// alias shown in the row.
						String destinationStopName = route.getFromStop()
								.getBusStopName()
								.replaceAll("[^0-9A-Za-z]+", "")
								.toUpperCase(Locale.getDefault());

						if (destinationStopName.contains(filterPattern)
								&& !routeNumber.startsWith(filterPattern)) {
							filteredRoutesList.add(route);
						}

					} else {
						String destinationStopName = route.getToStop()
								.getBusStopName()
								.replaceAll("[^0-9A-Za-z]+", "")
								.toUpperCase(Locale.getDefault());

						if (destinationStopName.contains(filterPattern)
								&& !routeNumber.startsWith(filterPattern)) {
							filteredRoutesList.add(route);

						}
					}

				}

				results.values = filteredRoutesList;
				results.count = filteredRoutesList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// With no matches the listener still gets 0, but filteredRoutes keeps its previous
			// list and the view is invalidated rather than refreshed.
			if (results.count == 0) {
				callOnPostFilterListener(results.count);
				notifyDataSetInvalidated();
			} else {
				callOnPostFilterListener(results.count);
				// This cast holds because performFiltering only ever stores a List<IRoute> in
				// values.
				filteredRoutes = (List<IRoute>) results.values;
				notifyDataSetChanged();
			}

		}
	}

	private void callOnPostFilterListener(int resultCount) {
		if (busRouteFilterListener != null) {
			busRouteFilterListener.onPostFilter(resultCount);
		}
	}

}
