/*
 * Builds a short list of recent searches for the current city as rows inflated by hand into a
 * LinearLayout. Depending on the "type" argument it shows trips, origin stops, destination stops
 * or favourite stops. refreshSearches runs from onCreateView and again on every onResume: it
 * queries the database, removes duplicates by stop name for the stop-only types and passes the
 * result to populateViews. populateViews inflates one row per shown search and tags the row with
 * its index. For trips only two rows show at first, and a footer switches between that and the
 * full list. Row labels prefer a favourite location's tag over the stop name, and row taps go
 * through onClick to the host activity's listener.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.RecentSearch;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.PlannerFavLocation;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecentSearchFragmentM extends Fragment implements View.OnClickListener {

    /**
     * Taken from the host activity in onAttach; when the activity doesn't implement it, the field
     * stays null and taps are only logged.
     */
    public interface RecentSearchMListener {
        void onStopSelected(Stop stop);
        void onTripSelected(Stop fromStop, Stop tostop);
    }

    /**
     * A missing "type" argument falls back to FROM_TO in onCreate.
     */
    public enum RecentSearchMType {
        FROM_TO, FROM, TO, FAV, ALL_STOPS
    }

    private TextView emptyText;
    private LinearLayout resultsLayout;
    private LinearLayout recentSearchesLayout;
    /**
     * Rows are built from this list after duplicates are removed; a row's tag is an index into it.
     */
    private List<RecentSearch> searches;
    private RecentSearchMListener listener;
    private Activity activity;
    private RecentSearchMType searchType;
    /**
     * Tracks whether a FROM_TO list shows every search or only the first two; each refresh resets
     * it to false.
     */
    private boolean expanded = false;
    /**
     * Reassigned each time a footer is built, so it refers to the most recent footer.
     */
    private ImageView expandIcon;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        if (this.activity instanceof RecentSearchMListener) {
            listener = (RecentSearchMListener) this.activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs an arguments bundle; the type must be known before onCreateView calls
        // refreshSearches.
        searchType = (RecentSearchMType) getArguments().getSerializable("type");
        if (searchType == null) {
            searchType = RecentSearchMType.FROM_TO;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // onCreateView also refreshes, so on first display the database is read twice; every later
        // resume reads it again.
        super.onResume();
        // Refresh the list
        refreshSearches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recent_search_m, container, false);
        emptyText = (TextView) root.findViewById(R.id.tv_empty_results);
        resultsLayout = (LinearLayout) root.findViewById(R.id.ll_recent_search_view);
        recentSearchesLayout = (LinearLayout) root.findViewById(R.id.llRecentSearches);
        // The view fields must be assigned before refreshSearches, which sets their visibility and
        // fills resultsLayout.
        refreshSearches();
        return root;
    }

    private void refreshSearches() {
        // FAV passes 2 and every other type passes 1 as the second argument to
        // getRecentSearchesOfType.
        int numberOfSearches = searchType == RecentSearchMType.FAV ? 2 : 1;
        DatabaseManager.init(activity);
        searches = DatabaseManager.getInstance(activity).getRecentSearchesOfType(SharedPreferenceConnector.readString(activity, "currentCityName", ""), numberOfSearches);

        // Visibility is set again on each refresh because an earlier refresh may have hidden these
        // views.
        if (searches != null && searches.size() > 0) {
            emptyText.setVisibility(View.GONE);
            resultsLayout.setVisibility(View.VISIBLE);
            recentSearchesLayout.setVisibility(View.VISIBLE);
            TRFLog.d("RecentSearchFragmentM", "actual recent search list size :" + searches.size());
            searches = filterDuplicates(searches);
            TRFLog.d("RecentSearchFragmentM", "filtered recent search list size :" + searches.size());
            int listSize = searches.size();
            // A FROM_TO refresh always returns to the collapsed state: with 5 searches it shows 2
            // rows plus the footer.
            if (searchType == RecentSearchMType.FROM_TO) {
                expanded = false;
                int shownCount = visibleCount(listSize);
                populateViews(listSize, shownCount);
            } else {
                populateViews(listSize, listSize);
            }
        } else {
            // With no searches, a PlannerActivityM host shows the empty text; any other host hides
            // the whole recent-searches block.
            if (activity instanceof PlannerActivityM) {
                showEmptyText();
            } else {
                recentSearchesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caps the rows shown when collapsed at two: 5 gives 2, 1 gives 1, 0 gives 0.
     */
    private int visibleCount(int listSize) {
        int actual = 2;
        if (listSize >= 2) {
            actual = 2;
        } else {
            actual = listSize;
        }
        return actual;
    }

    /**
     * Each call replaces expandIcon and attaches a new click handler that reads the searches and
     * expanded fields at click time.
     */
    private View createFooterView() {
        View footer = activity.getLayoutInflater().inflate(R.layout.layout_planner_recent_from_to_footer, null);
        RelativeLayout expand = (RelativeLayout) footer.findViewById(R.id.rl_expand);
        expandIcon = (ImageView) footer.findViewById(R.id.imgvw_expand);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRFLog.d("RecentSearchFragmentM", "footer clicked for recent list");
                int listSize = searches.size();
                if (searchType == RecentSearchMType.FROM_TO) {
                    // With 5 searches, collapsing rebuilds 2 rows and shows the expand icon, and
                    // expanding rebuilds all 5 with the collapsed icon; each rebuild also creates
                    // a new footer.
                    if (expanded) {
                        TRFLog.d("RecentSearchFragmentM", "normal state");
                        expanded = false;
                        int shownCount = visibleCount(listSize);
                        populateViews(listSize, shownCount);
                        expandIcon.setImageResource(R.drawable.ic_indicator_expand_content);
                    } else {
                        TRFLog.d("RecentSearchFragmentM", "expanded state");
                        expanded = true;
                        populateViews(listSize, listSize);
                        expandIcon.setImageResource(R.drawable.ic_indicator_collapsed_content);
                    }
                } else {
                    populateViews(listSize, listSize);
                }
            }
        });
        return footer;
    }

    private void showEmptyText() {
        emptyText.setVisibility(View.VISIBLE);
        resultsLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the list unchanged for FROM_TO; otherwise a LinkedHashMap keyed by stop name keeps
     * each stop's first position but its latest search, so FROM over [A1, B, A2], where A1 and A2
     * share stop A, gives [A2, B].
     */
    private List<RecentSearch> filterDuplicates(List<RecentSearch> searches) {
        if (!searchType.equals(RecentSearchMType.FROM_TO)) {
            LinkedHashMap<String, RecentSearch> filteredStops = new LinkedHashMap<String, RecentSearch>();
            for (RecentSearch search : searches) {
                if (searchType.equals(RecentSearchMType.FROM)) {
                    filteredStops.put(search.getFromStop().getName(), search);
                } else if (searchType.equals(RecentSearchMType.TO)) {
                    filteredStops.put(search.getToStop().getName(), search);
                } else if (searchType.equals(RecentSearchMType.FAV)) {
                    // FAV removes duplicates by the favourite stop's name.
                    filteredStops.put(search.getFavStop().getName(), search);
                }
            }
            searches = new ArrayList<RecentSearch>(filteredStops.values());
        }
        return searches;
    }

    /**
     * listSize is the full count and decides whether a footer is added; actualListSize is how many
     * rows are inflated and must not exceed searches.size().
     */
    private void populateViews(int listSize, int actualListSize) {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        resultsLayout.removeAllViews();
        View container;
        TextView fromText;
        TextView toText;
        View divider;
        View actualPaddingView;
        for (int i = 0; i < actualListSize; i++){
            container = getActivity().getLayoutInflater().inflate(R.layout.item_recent_search_from_to_planner, null);
            LinearLayout layoutContainer = (LinearLayout) container.findViewById(R.id.recent_search_parent_layout);
            fromText = (TextView) container.findViewById(R.id.recent_search_text_from);
            toText = (TextView) container.findViewById(R.id.recent_search_text_to);
            divider = (View) container.findViewById(R.id.divider);
            actualPaddingView = (View) container.findViewById(R.id.padding_view);
            // The index is stored as a string tag and parsed back in onClick to find the search.
            layoutContainer.setTag(i + "");
            // The last row drops its divider except for FROM_TO, where a footer may follow.
            if (i == (actualListSize - 1) && searchType != RecentSearchMType.FROM_TO) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            RecentSearch search = searches.get(i);
            // A null entry still gets a row, keeping the layout's default text, and a click
            // listener.
            if (search != null) {
                if (searchType == RecentSearchMType.FROM_TO) {
                    TRFLog.d("RecentSearchFragmentM", "stop id " + search.getFromStop().getId_d());
                    bindStopLabel(fromText, search.getFromStop());
                    bindStopLabel(toText, search.getToStop());
                    actualPaddingView.setVisibility(View.GONE);
                } else if (searchType == RecentSearchMType.FROM) {
                    TRFLog.d("RecentSearchFragmentM", "stop id " + search.getFromStop().getId_d());
                    bindStopLabel(fromText, search.getFromStop());
                    toText.setVisibility(View.GONE);
                    actualPaddingView.setVisibility(View.VISIBLE);
                } else if (searchType == RecentSearchMType.TO) {
                    TRFLog.d("RecentSearchFragmentM", "stop id " + search.getToStop().getId_d());
                    bindStopLabel(toText, search.getToStop());
                    fromText.setVisibility(View.GONE);
                    actualPaddingView.setVisibility(View.VISIBLE);
                } else if (searchType == RecentSearchMType.FAV) {
                    TRFLog.d("RecentSearchFragmentM", "stop id " + search.getFavStop().getId_d());
                    bindStopLabel(fromText, search.getFavStop());
                    toText.setVisibility(View.GONE);
                    actualPaddingView.setVisibility(View.VISIBLE);
                }
            }
            layoutContainer.setOnClickListener(this);
            resultsLayout.addView(container);
        }
        // The footer is added only for FROM_TO with more than two searches, whether collapsed or
        // expanded: 3 searches collapsed give 2 rows plus the footer.
        if (searchType == RecentSearchMType.FROM_TO) {
            if (listSize > 2) {
                View footer = createFooterView();
                resultsLayout.addView(footer);
                TRFLog.d("RecentSearchFragmentM", "Footer added to recent ");
            }
        }
    }

    /**
     * Uses the favourite's tag when a favourite with a non-null tag matches the stop by name;
     * otherwise shows the stop's own name.
     */
    private void bindStopLabel(TextView tv, Stop stop) {
        PlannerFavLocation favLoc = findFavLocation(stop);
        if (favLoc != null && favLoc.getStopTag() != null) {
            TRFLog.d("RecentSearchFragmentM", "setting fav tag for from location");
            tv.setText(favLoc.getStopTag());
        } else {
            tv.setText(stop.getName());

        }
    }

    @Override
    public void onClick(View view) {
        // Reads the row index written by populateViews; FROM_TO reports both stops, and FROM, TO
        // and FAV each report one stop.
        int index = Integer.parseInt(view.getTag().toString());
        if (listener != null) {
            if (searchType == RecentSearchMType.FROM_TO) {
                listener.onTripSelected(searches.get(index).getFromStop(), searches.get(index).getToStop());
            }
            if (searchType == RecentSearchMType.FROM) {
                listener.onStopSelected(searches.get(index).getFromStop());
            }
            if (searchType == RecentSearchMType.TO) {
                listener.onStopSelected(searches.get(index).getToStop());
            }
            if (searchType == RecentSearchMType.FAV) {
                listener.onStopSelected(searches.get(index).getFavStop());
                TRFLog.d("RecentSearchFragmentM", "Sending back the fav from recent");
            }
        } else {
            TRFLog.d("RecentSearchFragmentM", "No listner set up for RecentSearchFragment");
        }
    }

    /**
     * Find whether the stop is available in the favorite location list
     * @param stop stop to look up
     * @return the fav location which corresponds to the input stop or NULL if not available
     */
    private PlannerFavLocation findFavLocation(Stop stop) {
        // Reads the favourites for the current city from the database on every call, so each bound
        // label runs its own query.
        PlannerFavLocation matchedLocation = null;
        String cityName = SharedPreferenceConnector.readString(getActivity(), "currentCityName", "");
        List<PlannerFavLocation> favLocations = DatabaseManager.getInstance(getActivity()).getPlannerFavLocations(cityName);
        for (PlannerFavLocation location : favLocations) {
            if (stop != null) {
                if (stop.getName() != null) {
                    if (location != null) {
                        if (location.getStop() != null) {
                            if (location.getStop().getName() != null) {
                                // The match needs exact, case-sensitive name equality, and the
                                // first match in list order wins; entries or stops with null names
                                // are skipped.
                                if (stop.getName().equals(location.getStop().getName())) {
                                    matchedLocation = location;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return matchedLocation;
    }

}
