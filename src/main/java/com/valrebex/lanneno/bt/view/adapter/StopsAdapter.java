/*
 * Lists stops in a RecyclerView with a text filter, D-pad selection, and highlighting of a chosen
 * start stop, end stop and the stops between them. setStops stores one list as both the full set
 * (allStops) and the shown set (stops). The filter reads allStops and, when it finds matches,
 * replaces stops. A row tap records its position, reports the stop through OnStopSelectedListener
 * and redraws all rows, while D-pad up and down move the same selectedPosition. Filter result
 * counts go to an optional OnPositionChangedListener.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrebex.lanneno.bt.view.fragment.StopSelectionFragment;
import com.zallevik.IStop;
import com.lanneno.R;
import com.lanneno.paymentflow.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class StopsAdapter extends RecyclerView.Adapter implements Filterable {

  private final LayoutInflater inflater;
  /**
   * This is the shown list, which the filter replaces, while allStops keeps the unfiltered set.
   */
  public List<IStop> stops;
  private OnStopSelectedListener itemSelectListener;
  private List<IStop> allStops;
  private StopFilter filter;
  private final Context context;
  /**
   * -1 means no row is selected, so the first D-pad down press moves the selection to row 0.
   */
  private int selectedPosition = -1;
  private RecyclerView recyclerView;

  private OnPositionChangedListener positionListener;

  private String searchQuery;
  private IStop startStop,endStop;

  public void setStartStop(IStop startStop) {
    this.startStop = startStop;
  }

  public void setEndStop(IStop endStop) {
    this.endStop = endStop;
  }

  @Inject
  StopsAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    allStops = Collections.emptyList();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Only key-down events for the up and down arrows are consumed, and only when the move stays
    // inside the list. Every other key returns false and passes on to other handlers.
    recyclerView.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int keyCode, KeyEvent event) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return moveSelection(layoutManager, 1);
          }
          if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return moveSelection(layoutManager, -1);
          }
        }
        return false;
      }
    });
  }

  // Moves the keyboard selection by the given steps and scrolls to it, if it stays in range.
  private boolean moveSelection(RecyclerView.LayoutManager layoutManager, int steps) {
    // Example: from position 4 in a five-item list, down asks for 5, which fails the range check,
    // so the method returns false and the key is not consumed.
    int requestedPosition = selectedPosition + steps;
    if (requestedPosition >= 0 && requestedPosition < getItemCount()) {
      // The old row and the new row are both redrawn, so bindStopViewHolder updates their selected
      // state.
      notifyItemChanged(selectedPosition);
      selectedPosition = requestedPosition;
      notifyItemChanged(selectedPosition);

      layoutManager.scrollToPosition(selectedPosition);
      return true;
    }
    return false;
  }

  /**
   * Any fragment is accepted, but it is stored only if it implements OnPositionChangedListener;
   * otherwise the previous listener stays.
   */
  public void setPositionListener(StopSelectionFragment fragment) {
    if (fragment instanceof OnPositionChangedListener) {
      positionListener = (OnPositionChangedListener) fragment;
    }
  }

  @Override
  public int getItemCount() {
    return stops != null ? stops.size() : 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createStopViewHolder(parent, viewType);
  }

  public StopViewHolder createStopViewHolder(ViewGroup parent, int viewType) {
    View rowView = inflater.inflate(R.layout.item_metro_mticket_stopname, parent, false);
    return new StopViewHolder(rowView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindStopViewHolder((StopViewHolder) holder, position);
  }

  public void bindStopViewHolder(StopViewHolder holder, int position) {
    holder.setIsRecyclable(true);
    holder.bind(stops.get(position));
    // Selection is reapplied on every bind because recycled rows keep old state, and bind has just
    // reset the background and label.
    holder.itemView.setSelected(position == selectedPosition);
    // Start and end are matched by alias name, ignoring case, not by identity, so any stop with
    // the same name is marked too. If one name matches both, only the start label is shown.
    if (startStop != null && !CommonUtils.isEmpty(startStop.getAliasName()) && startStop.getAliasName().equalsIgnoreCase(stops.get(position).getAliasName())) {
      holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.brand_transparent));
      holder.tvStartEnd.setText("start");
      holder.tvStartEnd.setVisibility(View.VISIBLE);
    } else if (endStop != null && !CommonUtils.isEmpty(endStop.getAliasName()) && endStop.getAliasName().equalsIgnoreCase(stops.get(position).getAliasName())) {
      holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.brand_transparent));
      holder.tvStartEnd.setText("end");
      holder.tvStartEnd.setVisibility(View.VISIBLE);
    }

    // Highlight the stops lying between the start and end stop
    if (startStop != null && !CommonUtils.isEmpty(startStop.getAliasName()) && endStop != null && !CommonUtils.isEmpty(endStop.getAliasName())) {
      // Each row's own stage number is compared with the start and end stage numbers. For start
      // stage 2 and end stage 5, stages 3 and 4 are highlighted, and the same holds for start 5
      // and end 2.
      if (startStop.getStageNumber() > endStop.getStageNumber()) {
        if (stops.get(position).getStageNumber() < startStop.getStageNumber() && stops.get(position).getStageNumber() > endStop.getStageNumber()) {
          holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.brand_transparent));
        }
      } else {
        if (stops.get(position).getStageNumber() > startStop.getStageNumber() && stops.get(position).getStageNumber() < endStop.getStageNumber()) {
          holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.brand_transparent));
        }
      }
    }
  }

  public void setSearchQuery(String query) {
    searchQuery = query;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * The casts require a List, so any other Collection type throws ClassCastException. One list
   * object backs both allStops and stops, and a null argument is rejected by validateStops with
   * IllegalArgumentException.
   */
  public void setStops(Collection<IStop> stops, String query) {
    this.searchQuery = query;
    validateStops(stops);
    this.allStops = (List<IStop>) stops;
    this.stops = (List<IStop>) stops;
    notifyDataSetChanged();
  }

  public void setItemSelectListener(OnStopSelectedListener itemSelectListener) {
    this.itemSelectListener = itemSelectListener;
  }

  private void validateStops(Collection<IStop> stops) {
    if (stops == null) {
      throw new IllegalArgumentException("The list cannot be null");
    }
  }

  @Override
  public Filter getFilter() {
    // A single filter is created on first use and reused for every later filter call.
    if (filter == null) {
      filter = new StopFilter();
    }

    return filter;
  }

  /**
   * Passes the number of filter results, not a row position, to the listener.
   */
  private void notifyPositionChanged(int itemCount) {
    if (positionListener != null) {
      positionListener.onPositionChanged(itemCount);
    }
  }

  public interface OnStopSelectedListener {

    void onStopSelected(IStop stop);
  }

  public interface OnPositionChangedListener {

    void onPositionChanged(int position);
  }

  public class StopViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvBusNumber) TextView textViewTitle;
    @BindView(R.id.tvStartEnd) TextView tvStartEnd;

    StopViewHolder(final View rowView) {
      super(rowView);

      ButterKnife.bind(this, rowView);

      rowView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          rowView.setSelected(true);
          // The position is read at tap time, so a recycled holder reports the row it currently
          // shows. notifyDataSetChanged then redraws every row so the selected state and
          // highlights follow.
          selectedPosition = getLayoutPosition();
          itemSelectListener.onStopSelected(stops.get(selectedPosition));
          notifyDataSetChanged();
        }
      });
    }

    public void bind(IStop stop) {
      textViewTitle.setText(stop.getAliasName());
      // The background and the start/end label are reset before bindStopViewHolder adds
      // highlights, so a recycled row keeps no earlier start, end or between-stops marking.
      itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
      itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_click_selector));
      tvStartEnd.setText("");
      tvStartEnd.setVisibility(View.INVISIBLE);
    }
  }

  private class StopFilter extends Filter {

    /**
     * Android's Filter runs this method on a worker thread and hands its result to publishResults
     * on the UI thread. It reads only allStops and builds a fresh result list.
     */
    @Override protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults filterResults = new FilterResults();
      // An empty or null query restores the full list instead of filtering.
      if (constraint == null || constraint.length() == 0) {
        filterResults.values = allStops;
        filterResults.count = allStops.size();
        return filterResults;
      }

      ArrayList<IStop> filteredValues = new ArrayList<>();
      // Both sides are stripped of non-alphanumerics and upper-cased. For example, the query "St.
      // Mary" becomes "STMARY" and matches a stop named "st mary's", whose name normalizes to
      // "STMARYS".
      String queryText = constraint.toString().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
      // Stops whose name starts with the query come first
      for (final IStop value : allStops) {
        String stopName = value.getAliasName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
        if (stopName.startsWith(queryText)) {
          filteredValues.add(value);
        }
      }
      // Then stops whose area or name contains the query elsewhere
      for (final IStop value : allStops) {
        String stopName = value.getAliasName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
        String areaName = value.getAreaAliasName().replaceAll("[^0-9A-Za-z]+", "").toUpperCase();
        // Leaving out prefix matches keeps a stop from being added twice, since those stops are
        // already in the first group.
        if ((areaName.contains(queryText) || stopName.contains(queryText)) && !stopName.startsWith(
            queryText)) {
          filteredValues.add(value);
        }
      }
      filterResults.values = filteredValues;
      filterResults.count = filteredValues.size();
      return filterResults;
    }

    @Override protected void publishResults(CharSequence constraint, FilterResults results) {
      // With no matches the shown list stays unchanged; the listener gets the count 0 and the rows
      // are redrawn.
      if (results.count == 0) {
        notifyPositionChanged(results.count);
        notifyDataSetChanged();
      } else {
        notifyPositionChanged(results.count);
        stops = (List<IStop>) results.values;
        notifyDataSetChanged();
      }
    }
  }
}
