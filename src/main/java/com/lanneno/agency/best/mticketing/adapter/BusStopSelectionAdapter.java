/*
 * Shows a list of bus stops in a ListView, with each row giving the stop alias and area alias. A
 * stop that matches the selected start or end stop gets a "from" or "to" label. When pageType is
 * 1, those rows and every row in a stage strictly between them are tinted, and rows whose stage is
 * in disabledStageNumbers are greyed. The inner Filter works like the route filter, matching on
 * stop name or area, and publishResults swaps the matches into filteredStops for getCount and
 * getView. The setters only replace fields and do not notify, so a change shows only when rows are
 * rebound, for example after notifyDataSetChanged.
 */
package com.lanneno.agency.best.mticketing.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevik.IStop;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Stop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Adapter that binds a bus stops list to a ListView in bus stop selection page.
 *
 */
public class BusStopSelectionAdapter extends BaseAdapter implements
		Filterable{

	private Context mContext;
	private BusStopSelectionFilter busStopFilter;
	public List<IStop> stopsList;
	public List<IStop> filteredStops;
	private BusStopSelectionFilterListener busStopFilterListener;
	/**
	 * Null means no start stop is selected; the same holds for the end stop below.
	 */
	private Stop selectedStartStop = null;
	private Stop selectedEndStop = null; 
	/**
	 * Null is treated as having no disabled stages.
	 */
	private Set<Integer> disabledStageNumbers;
	/**
	 * Only the value 1 turns on the background tinting of selected and in-between rows; other
	 * values still show the labels.
	 */
	private int pageType;

	public interface BusStopSelectionFilterListener {
		public void onPostFilter(int count);
	}

	public BusStopSelectionAdapter(Context context, List<IStop> stopsList,
			Stop selectedStartStop, Stop selectedEndStop, Set<Integer> disabledStageNumbers, int pageType) {
		this.mContext = context;
		this.stopsList = stopsList;
		this.filteredStops = stopsList;
		this.selectedStartStop = selectedStartStop;
		this.selectedEndStop = selectedEndStop;
		this.disabledStageNumbers = disabledStageNumbers;
		this.pageType = pageType;

		if (mContext instanceof BusStopSelectionFilterListener) {
			this.busStopFilterListener = (BusStopSelectionFilterListener) mContext;
		}
	}

	@Override
	public int getCount() {
		return filteredStops.size();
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
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder mViewHolder;
		// Elements must be Stop instances to reach getBusStopsId, getStageNumber and
		// getAreaAliasName.
		Stop stop = (Stop) filteredStops.get(position);

		if (convertView == null) {
			LayoutInflater mInflater = ((Activity) mContext)
					.getLayoutInflater();
			convertView = mInflater.inflate(R.layout.item_best_mticket_stopname, null);

			mViewHolder = new ViewHolder();

			mViewHolder.rlMain = (RelativeLayout) convertView
					.findViewById(R.id.itemMain);
			mViewHolder.tvStopName = (TextView) convertView
					.findViewById(R.id.tvBusNumber);
			mViewHolder.tvAreaName = (TextView) convertView
					.findViewById(R.id.tvAreaName);
			mViewHolder.tvStartEnd = (TextView) convertView
					.findViewById(R.id.tvStartEnd);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The label and background are reset on every bind, because a recycled row may still carry
		// another stop's marking.
		mViewHolder.tvStartEnd.setVisibility(View.GONE);
		mViewHolder.rlMain.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.list_click_selector));
		
		if (selectedStartStop != null) {
			// A match needs both the same stop id and the same stage number, so one stop in two
			// stages is marked only for the selected stage; the selected stop's id must be
			// non-null for equals.
			if (selectedStartStop.getBusStopsId().equals(
					stop.getBusStopsId())
					&& selectedStartStop.getStageNumber() == stop
							.getStageNumber()) {
				mViewHolder.tvStartEnd.setVisibility(View.VISIBLE);
				mViewHolder.tvStartEnd.setText(mContext.getString(R.string.from_c));
				mViewHolder.tvStartEnd.setTextColor(mContext.getResources()
						.getColor(R.color.orange));
				if (pageType == 1) {
					mViewHolder.rlMain.setBackgroundColor(mContext
							.getResources().getColor(R.color.brand_transparent));
				}
			}
		}

		// This check runs after the start check, so a row that matches both ends shows the "to"
		// label.
		if (selectedEndStop != null && selectedEndStop.getBusStopsId().equals(stop.getBusStopsId()) 
				&& selectedEndStop.getStageNumber() == stop.getStageNumber()) {
			mViewHolder.tvStartEnd.setVisibility(View.VISIBLE);
			mViewHolder.tvStartEnd.setText(mContext.getString(R.string.to_c));
			mViewHolder.tvStartEnd.setTextColor(mContext.getResources()
					.getColor(R.color.orange));
			if (pageType == 1) {
				mViewHolder.rlMain.setBackgroundColor(mContext
						.getResources().getColor(R.color.brand_transparent));
			}
		}
		
		// Each row's stage number is compared with the selected stages. With start stage 2 and end
		// stage 6, stages 3, 4 and 5 are tinted. The reversed branch tints the same stages when start
		// is 6 and end is 2.
		if (pageType == 1 && selectedStartStop != null && selectedEndStop != null) {
			// The bounds are exclusive, so the selected rows themselves are tinted only by the
			// blocks above.
			if (selectedStartStop.getStageNumber() > selectedEndStop.getStageNumber()) {
				if (stop.getStageNumber() < selectedStartStop.getStageNumber() && stop.getStageNumber() > selectedEndStop.getStageNumber()) {
					mViewHolder.rlMain.setBackgroundColor(mContext
							.getResources().getColor(R.color.brand_transparent));	
				}
			} else {
				// This branch also covers equal start and end stages, where no stage lies strictly
				// between them and nothing extra is tinted.
				if (stop.getStageNumber() > selectedStartStop.getStageNumber() && stop.getStageNumber() < selectedEndStop.getStageNumber()) {
					mViewHolder.rlMain.setBackgroundColor(mContext
							.getResources().getColor(R.color.brand_transparent));
				}
			}

		}

		mViewHolder.tvStopName.setText(stop.getAliasName());
		mViewHolder.tvAreaName.setText(stop.getAreaAliasName());

		// Both colours are set on every bind so that a recycled greyed row goes back to normal;
		// Set.contains autoboxes the int stage number.
		if (disabledStageNumbers != null && disabledStageNumbers.contains(stop.getStageNumber())) {
			mViewHolder.tvStopName.setTextColor(Color.GRAY);
			mViewHolder.tvAreaName.setTextColor(Color.GRAY);
		} else {
			mViewHolder.tvStopName.setTextColor(ContextCompat.getColor(mContext, R.color.col_gray_00));
			mViewHolder.tvAreaName.setTextColor(ContextCompat.getColor(mContext, R.color.col_gray_00));
		}
		return convertView;
	}

	/**
	 * A view holder with widgets.
	 */
	static class ViewHolder {

		private TextView tvStopName;
		private TextView tvAreaName;
		private TextView tvStartEnd;
		private RelativeLayout rlMain;
	}

	/*
	 * We implement here the filter logic
	 */
	@Override
	public android.widget.Filter getFilter() {
		// Made on first request and reused afterwards.
		if (busStopFilter == null)
			busStopFilter = new BusStopSelectionFilter();

		return busStopFilter;
	}

	/**
	 * An inner Filter that actually does the filtering logic
	 * 
	 */
	private class BusStopSelectionFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			/*
			 * If the constraint(search string/pattern) is null or its length is
			 * 0 i.e., its empty then we just set the `values` property to the
			 * original stops list which contains all of them
			 */
			if (constraint == null || constraint.length() == 0) {
				// A null or empty query yields the full list.
				results.values = stopsList;
				results.count = stopsList.size();
			} else {
				/*
				 * Some search constraint has been passed so let's filter
				 * accordingly
				 */
				List<IStop> filteredStopsList = new ArrayList<IStop>();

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
				for (IStop stop : stopsList) {
					// First pass: stops whose normalized name starts with the pattern, in list
					// order.
					String stopname = stop
							.getAliasName()
							.replaceAll("[^0-9A-Za-z]+", "")
							.toUpperCase(
									Locale.getDefault());

					if (stopname.startsWith(filterPattern)) {
						// Elements are cast to Stop, so a non-Stop IStop here throws
						// ClassCastException.
						filteredStopsList.add((Stop) stop);
					}
				}

				/*
				 * Secondly, Add items whose name or area contains the search
				 * string/pattern
				 */
				for (IStop stop : stopsList) {
					String stopName = stop
							.getAliasName()
							.replaceAll("[^0-9A-Za-z]+", "")
							.toUpperCase(
									Locale.getDefault());
					
					
					// Typing "mkt" gives "MKT": stop "Mkt Gate" ("MKTGATE") was added in the first
					// pass, "Old Mkt" ("OLDMKT") matches by name, and "Pier" in area "Mkt Area"
					// matches by area. The startsWith test keeps first-pass stops out.
					String cleanAreaName = stop.getAreaAliasName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase(
							Locale.getDefault());
							
					if ((cleanAreaName.contains(filterPattern) || stopName
							.contains(filterPattern)) && !stopName.startsWith(filterPattern)) {
						filteredStopsList.add((Stop) stop);
					}
				}

				results.values = filteredStopsList;
				results.count = filteredStopsList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// With no matches the listener gets 0, but filteredStops keeps its previous list and
			// the view is invalidated.
			if (results.count == 0) {
				callOnPostFilterListener(results.count);
				notifyDataSetInvalidated();
			} else {
				callOnPostFilterListener(results.count);
				// performFiltering always stores a List<IStop> in values, so this cast holds.
				filteredStops = (List<IStop>) results.values;
				notifyDataSetChanged();
			}

		}
	}

	private void callOnPostFilterListener(int resultCount) {
		if (busStopFilterListener != null) {
			busStopFilterListener.onPostFilter(resultCount);
		}
	}

	/**
	 * Set end stop of a bus route.
	 * 
	 * @param selectedEndStop
	 */
	public void setSelectedEndStop(Stop selectedEndStop) {
		// Read on the next getView for the label and the tinting range.
		this.selectedEndStop = selectedEndStop;
	}

	/**
	 * Set start stop of a bus route.
	 * 
	 * @param selectedStartStop
	 */
	public void setSelectedStartStop(Stop selectedStartStop) {
		this.selectedStartStop = selectedStartStop;
	}
	
	public void setDisabledStageNumbers(Set<Integer> disabledStageNumbers) {
		// Null clears all greying on the next bind.
		this.disabledStageNumbers = disabledStageNumbers;
	}

}
