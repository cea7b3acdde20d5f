/*
 * Lists timetable trip legs and places under each row the chain of connecting transfers reached by
 * following nextEarliestTripLeg. The list can be narrowed by route segment and by transfer count.
 * The full list stays in legs, while getCount and getView read filteredLegs, which LegFilter
 * replaces in publishResults; setFilters must therefore be called before the filter runs.
 * selectedPosition marks the highlighted row: it starts as the constructor's maxVisible and
 * filtering resets it to the first leg starting at or after currentTime. Clicks and filter
 * outcomes go to the hosting Context through whichever listener interfaces it implements. Each
 * clickable view carries a "position-index" tag that findLegByKey turns back into a leg.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.model.TimetableFilters;
import com.lanneno.utils.ModeNames;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <p>
 * An adapter for the list displaying timetable trip legs, filterable by route and transfer count
 * <p>
 *
 */
public class TripLegAdapter extends BaseAdapter implements Filterable {

	private static final String TAG = TripLegAdapter.class.getCanonicalName();

	private Context context;
	/**
	 * Unfiltered source list; every filter pass starts from it, so narrowing never compounds.
	 */
	public List<TripLeg> legs;
	/**
	 * Starts as the same list object as legs and afterwards points either to a new filtered list
	 * or back to legs.
	 */
	public List<TripLeg> filteredLegs;
	/**
	 * -1 means no row is highlighted; getView compares it with each position.
	 */
	private int selectedPosition = -1;

	/**
	 * Restored into selectedPosition whenever every filter option is cleared.
	 */
	private int initialPosition;

	private LegFilter filter;
	
	/**
	 * Reference instant for choosing the nearest upcoming leg after filtering.
	 */
	private Calendar currentTime;

	private TransferListener transferListener;

	private FilterListener filterListener;
	private TimetableFilters timetableFilters;

	private LegClickListener legClickListener;
	
	/**
	 * Read only while rows are bound, so changing it takes effect on the next bind and does not
	 * refresh the list by itself.
	 */
	private boolean showDestinationOnly =false;

	public void setShowDestinationOnly(boolean showDestinationOnly) {
			this.showDestinationOnly = showDestinationOnly;
	}

	public TripLegAdapter(Context context, List<TripLeg> legs, int maxVisible, Calendar currentTime) {
		super();

		this.context = context;
		this.legs = legs;
		this.filteredLegs = legs;
		// The maxVisible argument serves both as the first highlighted row index and as the value
		// restored when filters are cleared.
		this.selectedPosition = maxVisible;
		this.initialPosition = maxVisible;
		this.currentTime = currentTime;

		if (this.context instanceof FilterListener) {
			filterListener = (FilterListener) this.context;
		}

		if (this.context instanceof TransferListener) {
			transferListener = (TransferListener) this.context;
		}

		if (this.context instanceof LegClickListener) {
			legClickListener = (LegClickListener) this.context;
		}

		// Both fonts are loaded once from assets/fonts using file names kept in string resources
		// and are shared by every row and transfer view.
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_regular));
		mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_medium));
	}

	/**
	 * Recursively appends one transfer header and one leg row per chained leg. index is the number
	 * of the previous transfer. For example, getView passes 0 for the first connection, which is
	 * numbered 1; its successor is called with 1 and numbered 2, and so on until
	 * nextEarliestTripLeg is null.
	 */
	private void addTransferChain(LinearLayout parent, TripLeg leg, int index, int position) {
		int transferNumber = index + 1;

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View transfer = inflater.inflate(R.layout.item_timetable_result_transfer, null);

		TextView textTransferNo = (TextView) transfer.findViewById(R.id.transfer_number);
		TextView textTransferName = (TextView) transfer.findViewById(R.id.transfer_name);

		textTransferNo.setText(transferNumber + " " + TransUtils.getOrdinalSuffix(transferNumber));
		textTransferName.setText(context.getString(R.string.changeat) + " " + leg.sTripSrcName);

		textTransferName.setTypeface(regularFont);
		textTransferNo.setTypeface(mediumFont);

		parent.addView(transfer);

		// Add the leg rows
		View legRow = ((Activity) context).getLayoutInflater().inflate(R.layout.item_timetable_result_leg, null);
		// The transfer number becomes the key index, so the first transfer of row 3 is tagged
		// "3-1" and resolves one step down the chain.
		addLegRow(parent, legRow, leg, transferNumber, position);

		// Did we have more legs
		if (leg.nextEarliestTripLeg != null) {
			addTransferChain(parent, leg.nextEarliestTripLeg, transferNumber, position);
		}
	}

	private void addLegRow(LinearLayout parent, View rowView, TripLeg leg, int num, int position) {
		RelativeLayout root = (RelativeLayout) rowView.findViewById(R.id.rlleg);
		TextView routeTime = (TextView) rowView.findViewById(R.id.routeTime);
		ImageView optionsImage = (ImageView) rowView.findViewById(R.id.options_image);

		TextView routeName = (TextView) rowView.findViewById(R.id.routename);
		TextView routeShortName = (TextView) rowView.findViewById(R.id.routeshortname);
		TextView routeFilter = (TextView) rowView.findViewById(R.id.routefilter);
		TextView destinationStop = (TextView) rowView.findViewById(R.id.destination_stop);

		TextView startsFrom = (TextView) rowView.findViewById(R.id.startsfrom);
		TextView platformNo = (TextView) rowView.findViewById(R.id.platformno);
		TextView agencyName = (TextView) rowView.findViewById(R.id.agencyname);
		View agencyColor = rowView.findViewById(R.id.agencycolor);
		ImageButton transferButton = (ImageButton) rowView.findViewById(R.id.transferButton);

		routeTime.setText(AppConstants.TIME_FORMAT_12H.format(leg.sStartTime.getTime()));

		routeName.setText("" + leg.sRoute.sRouteDestinationName);
		routeShortName.setText(" (" + ModeNames.getRouteDestination(leg.sRoute.sRouteShortName) + ")");
		// Shows the text after the first hyphen of the long name: "X-A-B" gives " - A-B" and "-A"
		// gives " - A". A name with no hyphen, or only a trailing one such as "X-", splits into a
		// single part because split drops trailing empty strings, so the field is left empty.
		if (leg.sRoute.sRouteLongName.split("-").length > 1) {
			routeFilter.setText(" - " + leg.sRoute.sRouteLongName.substring(leg.sRoute.sRouteLongName.indexOf("-") + 1));
		} else {
			routeFilter.setText("");
		}
		startsFrom.setText(context.getString(R.string.starts_from) + " " + leg.sRoute.sRouteSourceName);
		agencyName.setText(leg.agency.agencyLongName);

		routeTime.setTypeface(mediumFont);
		routeName.setTypeface(mediumFont);
		routeShortName.setTypeface(mediumFont);
		routeFilter.setTypeface(regularFont);
		startsFrom.setTypeface(regularFont);
		agencyName.setTypeface(regularFont);
		platformNo.setTypeface(regularFont);

		optionsImage.setVisibility(View.GONE);
		platformNo.setVisibility(View.GONE);

		// Show agency color
		if (leg.agency.agencyColor != null && leg.agency.agencyColor.trim().length() > 0) {
			// Color.parseColor throws IllegalArgumentException for strings it cannot read, so a
			// non-blank agencyColor must be a valid colour string.
			agencyColor.setBackgroundColor(Color.parseColor(leg.agency.agencyColor.trim()));
			agencyColor.setVisibility(View.VISIBLE);
		} else {
			agencyColor.setVisibility(View.GONE);
		}

		// check if we have the platform number else hide it
		if (leg.srcPfNo != null && leg.srcPfNo.length() > 0) {
			platformNo.setText(context.getString(R.string.platform) + " " + leg.srcPfNo);
			platformNo.setVisibility(View.VISIBLE);
			platformNo.setTypeface(regularFont);
		} else {
			platformNo.setVisibility(View.GONE);
		}

		transferButton.setVisibility(View.VISIBLE);
		// Uses the same "position-num" format as buildLegKey, so the click handler can look the
		// leg up again with findLegByKey.
		transferButton.setTag(position + "-" + num);
		transferButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TripLeg leg = findLegByKey(v.getTag().toString());
				notifyTransferRequested(leg);
			}
		});

		root.setTag(buildLegKey(position, num));
		root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TripLeg leg = findLegByKey(v.getTag().toString());
				notifyLegClicked(leg);
			}
		});

		// Change view for dest mode
		if (showDestinationOnly) {
			routeName.setText(ModeNames.getRouteDestination(leg.sRoute.sRouteShortName));
			routeFilter.setVisibility(View.GONE);
			TRFLog.d("JOKER", "Bus route short name :" + ModeNames.getRouteDestination(leg.sRoute.sRouteShortName));
			routeShortName.setVisibility(View.GONE);
			destinationStop.setVisibility(View.VISIBLE);
			destinationStop.setText("" + leg.sRoute.sRouteDestinationName);
		}

		parent.addView(rowView);

	}

	// Interface for initiating transfer from timetable results
	public interface TransferListener {
		void onTransferRequested(TripLeg original);
	}

	// Interface for notifying results after filtering
	public interface FilterListener {
		void onFilterResults(int count, CharSequence filterObject, int position);
	}

	public interface LegClickListener {
		void onLegClicked(TripLeg original);
	}
	
	private Typeface regularFont;
	private Typeface mediumFont;

	/**
	 * Walks the chain from filteredLegs at the key's first number, taking as many steps as its
	 * second number. For example, "3-2" starts at row 3 and steps twice to reach the second
	 * transfer, and "3-0" returns the row's own leg. If the chain is shorter than asked, its last
	 * leg is returned.
	 */
	private TripLeg findLegByKey(String key) {
		String[] arr = key.split("-");
		TripLeg src = filteredLegs.get(Integer.parseInt(arr[0]));
		int target = Integer.parseInt(arr[1]);

		int count = 0;
		while (src.getNextEarliestTripLeg() != null && target != count) {
			src = src.getNextEarliestTripLeg();
			count++;
		}

		return src;
	}

	private String buildLegKey(int position, int index) {
		return position + "-" + index;
	}

	@Override
	public Filter getFilter() {
		// Created lazily once and reused on every later call.
		if (filter == null) {
			filter = new LegFilter();
		}
		return filter;
	}

	private void notifyFilterResults(int count, CharSequence object, int position) {
		if (filterListener != null) {
			filterListener.onFilterResults(count, object, position);
		}
	}

	public void setFilters(TimetableFilters timetableFilters) {
		this.timetableFilters = timetableFilters;
	}

	private void notifyTransferRequested(TripLeg leg) {
		if (transferListener != null) {
			transferListener.onTransferRequested(leg);
		}
	}

	private void notifyLegClicked(TripLeg leg) {
		if (legClickListener != null) {
			legClickListener.onLegClicked(leg);
		}
	}

	private class LegFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence filterObject) {
			FilterResults results = new FilterResults();

			List<String> routeFilters = new ArrayList<String>();
			List<String> transferFilters = new ArrayList<String>();

			Map<String, Boolean> transferFiltrs = timetableFilters.getTransferNumbers();
			for (Entry<String, Boolean> item : transferFiltrs.entrySet()) {
				if (item.getValue()) {
					transferFilters.add(item.getKey().toString());
				}
			}

			Map<String, Boolean> filrs = timetableFilters.getFilterOptions();
			for (Entry<String, Boolean> item : filrs.entrySet()) {
				if (item.getValue()) {
					routeFilters.add(item.getKey().toString());
				}
			}

			// With nothing selected, the full list and the initial highlight come back.
			if (routeFilters.size() == 0 && transferFilters.size() == 0) {
				selectedPosition = initialPosition;
				results.count = legs.size();
				results.values = legs;
			} else {
				List<TripLeg> listFiltered = new ArrayList<TripLeg>();
				for (TripLeg leg : legs) {
					// long name
					String longName = leg.sRoute.sRouteLongName;
					// Only segments after the first hyphen are compared, and by exact string
					// equality. For "X-A-B", the filter "B" matches while "X" never does.
					String[] arr = longName.split("-");
					boolean containsRoute = false;
					if (arr.length > 1) {
						for (int num = 1; num < arr.length; num++) {
							if (routeFilters.contains(arr[num])) {
								containsRoute = true;
							}
						}
					}

					// When both kinds are active a leg needs both matches; otherwise it needs
					// whichever kind is active. Hop counts are compared as strings, so a leg with
					// 1 hop matches the key "1".
					if (transferFilters.size() > 0) {
						if (routeFilters.size() > 0) {
							if(transferFilters.contains(leg.getHopCountTotal()+"") && containsRoute) {
								listFiltered.add(leg);
							}
						} else {
							// just Transfers
							if (transferFilters.contains(leg.getHopCountTotal()+"")) {
								listFiltered.add(leg);
							}
						}
					} else {
						// just routes
						if (routeFilters.size() > 0 && containsRoute) {
							listFiltered.add(leg);
						}
					}
				}
				// Runs before the results are returned, so publishResults can pass the new
				// highlight to the listener.
				findNearestUpcomingIndex(listFiltered);

				results.count = listFiltered.size();
				results.values = listFiltered;
			}

			return results;
		}

		/**
		 * Selects the first leg in list order whose start is equal to or later than currentTime;
		 * if every leg is earlier it stays -1. An empty list leaves the previous value untouched.
		 */
		private void findNearestUpcomingIndex(List<TripLeg> listFiltered) {
			if (listFiltered != null && listFiltered.size() > 0) {
				selectedPosition = -1;
				for (int num = 0; num < listFiltered.size(); num++) {
					if (listFiltered.get(num).sStartTime.getTime().after(currentTime.getTime()) 
							|| listFiltered.get(num).sStartTime.getTime().equals(currentTime.getTime())) {
						selectedPosition = num;
						break;
					}
				}
			}
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread. The list is swapped before notifyDataSetChanged so the
			// rebinding reads the new rows, and the listener then receives the count, the
			// constraint and the recomputed highlight.
			filteredLegs = (List<TripLeg>) results.values;
			notifyDataSetChanged();
			notifyFilterResults(results.count, constraint, selectedPosition);
		}

	}

	/**
	 * Counts filteredLegs, which equals legs until a filter pass narrows it.
	 */
	public int getCount() {
		return filteredLegs.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RowHolder holder = null;
		if (convertView == null) {

			// inflate the layout
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_timetable_result, null);

			holder = new RowHolder();
			holder.root = (RelativeLayout) convertView.findViewById(R.id.rlleg);
			holder.selectedIndicator = (View) convertView.findViewById(R.id.selected_time);
			holder.routeTime = (TextView) convertView.findViewById(R.id.routeTime);
			holder.optionsImage = (ImageView) convertView.findViewById(R.id.options_image);

			holder.routeName = (TextView) convertView.findViewById(R.id.routename);
			holder.routeShortName = (TextView) convertView.findViewById(R.id.routeshortname);
			holder.routeFilter = (TextView) convertView.findViewById(R.id.routefilter);
			holder.destinationStop = (TextView) convertView.findViewById(R.id.destination_stop);
			holder.startsFrom = (TextView) convertView.findViewById(R.id.startsfrom);
			holder.platformNo = (TextView) convertView.findViewById(R.id.platformno);
			holder.agencyName = (TextView) convertView.findViewById(R.id.agencyname);
			holder.agencyColor = convertView.findViewById(R.id.agencycolor);
			holder.transferButton = (ImageButton) convertView.findViewById(R.id.transferButton);

			holder.transferCard = (LinearLayout) convertView.findViewById(R.id.transfer_card);

			convertView.setTag(holder);
		} else {
			// recycle the already inflated view
			holder = (RowHolder) convertView.getTag();



		}
		// Read from filteredLegs, so positions always refer to the currently filtered list.
		TripLeg leg = filteredLegs.get(position);

		holder.routeTime.setText(AppConstants.TIME_FORMAT_12H.format(leg.sStartTime.getTime()));

		holder.routeName.setText("" + leg.sRoute.sRouteDestinationName);
		holder.routeShortName.setText(" (" + ModeNames.getRouteDestination(leg.sRoute.sRouteShortName) + ")");
		if (leg.sRoute.sRouteLongName.split("-").length > 1) {
			holder.routeFilter.setText(" - " + leg.sRoute.sRouteLongName.substring(leg.sRoute.sRouteLongName.indexOf("-") + 1));
		} else {
			holder.routeFilter.setText("");
		}

		holder.startsFrom.setText(context.getString(R.string.starts_from) + " " + leg.sRoute.sRouteSourceName);
		holder.agencyName.setText(leg.agency.agencyLongName);

		holder.routeTime.setTypeface(mediumFont);
		holder.routeName.setTypeface(mediumFont);
		holder.routeShortName.setTypeface(mediumFont);
		holder.routeFilter.setTypeface(regularFont);
		holder.startsFrom.setTypeface(regularFont);
		holder.agencyName.setTypeface(regularFont);
		holder.platformNo.setTypeface(regularFont);

		holder.optionsImage.setVisibility(View.GONE);
		holder.platformNo.setVisibility(View.GONE);

		if (leg.srcPfNo != null && leg.srcPfNo.length() > 0) {
			holder.platformNo.setText(context.getString(R.string.platform) + " " + leg.srcPfNo);
			holder.platformNo.setVisibility(View.VISIBLE);
			holder.platformNo.setTypeface(regularFont);
		} else {
			holder.platformNo.setVisibility(View.GONE);
		}

		// Show agency color
		if (leg.agency.agencyColor != null && leg.agency.agencyColor.trim().length() > 0) {
			holder.agencyColor.setBackgroundColor(Color.parseColor(leg.agency.agencyColor.trim()));
			holder.agencyColor.setVisibility(View.VISIBLE);
		} else {
			holder.agencyColor.setVisibility(View.GONE);
		}

		// Both branches are needed because a recycled row may carry a marker from its earlier
		// position.
		if (selectedPosition == position) {
			holder.selectedIndicator.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIndicator.setVisibility(View.INVISIBLE);
		}

		// Change view for dest mode
		if (showDestinationOnly) {
			holder.routeName.setText(ModeNames.getRouteDestination(leg.sRoute.sRouteShortName));
			holder.routeFilter.setVisibility(View.GONE);
			holder.routeShortName.setVisibility(View.GONE);
			holder.destinationStop.setVisibility(View.VISIBLE);
			holder.destinationStop.setText("" + leg.sRoute.sRouteDestinationName);
		}

		// A recycled row still holds the previous row's transfer chain, so it is emptied before
		// the new chain is appended.
		holder.transferCard.removeAllViews();

		// Connected transfers
		if (leg.nextEarliestTripLeg != null) {
			holder.transferButton.setVisibility(View.GONE);
			// The chain starts at the row's next leg with index 0, so its first transfer is
			// numbered 1.
			addTransferChain(holder.transferCard, leg.nextEarliestTripLeg, 0, position);
		} else {
			holder.transferButton.setVisibility(View.GONE);
		}

		// position for the current Leg
		holder.root.setTag(buildLegKey(position, 0));
		holder.root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TripLeg leg = findLegByKey(v.getTag().toString());
				notifyLegClicked(leg);
			}
		});

		return convertView;
	}

	/**
	 * Stored as the row view's tag so that getView can reuse a recycled row's looked-up children.
	 */
	static class RowHolder {
		public RelativeLayout root;

		public View selectedIndicator;
		public TextView routeTime;
		public ImageView optionsImage;

		public TextView routeName;
		public TextView routeShortName;
		public TextView routeFilter;
		public TextView destinationStop;
		public TextView startsFrom;
		public TextView platformNo;
		public TextView agencyName;
		public View agencyColor;
		public ImageButton transferButton;
		public LinearLayout transferCard;
	}

}
