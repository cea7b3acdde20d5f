/*
 * Shows the recent searches saved for the current city in a list, in one of three forms: whole
 * trips, origin stops only or destination stops only. The form comes from the "type" argument read
 * in onCreate. onCreateView finds the views, then loads the searches, removes duplicates by stop
 * name for the stop-only forms and binds a matching adapter. Taps and swap requests become calls
 * on the host activity's listener, which looks up the row in the same list the adapter was given,
 * so positions match. When nothing is stored, the empty container is shown and the listener is
 * told.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l4.RecentSearch;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.adapter.RecentSearchFromAdapter;
import com.lanneno.adapter.RecentSearchFromToAdapter;
import com.lanneno.db.DatabaseManager;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecentSearchFragment extends Fragment implements AdapterView.OnItemClickListener, RecentSearchFromToAdapter.SwapListener {

    /**
     * Implemented by the host activity; onAttach only looks for it on the activity, not on a
     * parent fragment.
     */
    public interface RecentSearchListener {
        void onEmptyResults();

        void onStopSelected(Stop stop);

        /**
         * forSwap is false for a plain tap and true when the stops arrive reversed from onSwap.
         */
        void onTripSelected(Stop fromStop, Stop tostop, boolean forSwap);
    }

    /**
     * Chooses the adapter, the key used to remove duplicates and which stop a tap reports; a
     * missing argument falls back to FROM_TO.
     */
    public enum RecentSearchType {
        FROM_TO, FROM, TO
    }

    private ListView resultsList;
    /**
     * Searches as displayed, after filterDuplicates; list positions from the adapter index into
     * this list.
     */
    private List<RecentSearch> searches;
    private RecentSearchListener listener;
    private Activity activity;
    private LinearLayout resultsContainer;
    private LinearLayout emptyContainer;
    private RecentSearchType searchType;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // Left null when the activity doesn't implement the interface, and every callback site
        // then only logs.
        if (this.activity instanceof RecentSearchListener) {
            listener = (RecentSearchListener) this.activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs an arguments bundle; the type is read here, before onCreateView, because
        // loadSearches and filterDuplicates depend on it.
        searchType = (RecentSearchType) getArguments().getSerializable("type");
        if (searchType == null) {
            searchType = RecentSearchType.FROM_TO;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recent_search, container, false);
        resultsList = (ListView) root.findViewById(R.id.recent_search_list_view);
        resultsContainer = (LinearLayout) root.findViewById(R.id.container_recent_searches);
        emptyContainer = (LinearLayout) root.findViewById(R.id.container_empty_recent_searches);
        // Loading runs during view creation, so the three view fields above must be assigned
        // first.
        loadSearches();
        return root;
    }

    private void loadSearches() {
        // The manager is initialised with the activity before getInstance is asked for the
        // searches of the city stored under currentCityName.
        DatabaseManager.init(activity);
        searches = DatabaseManager.getInstance(getActivity()).getRecentSearches(SharedPreferenceConnector.readString(activity, "currentCityName", " "));
        if (searches != null && searches.size() > 0) {
            // Duplicates are removed before showResults so the adapter and onItemClick index the
            // same list.
            searches = filterDuplicates(searches);
            showResults();
        } else {
            showEmptyState();
            if (listener != null) {
                listener.onEmptyResults();
            } else {
                TRFLog.d("RecentSearchFragment", "No listner set up for RecentSearchFragment");
            }
        }
    }

    private void showResults() {
        emptyContainer.setVisibility(View.GONE);
        // At most one of these checks matches, since searchType is never null after onCreate;
        // FROM_TO passes this fragment so the adapter can report swaps.
        if (searchType == RecentSearchType.FROM_TO) {
            RecentSearchFromToAdapter adapter = new RecentSearchFromToAdapter(activity, searches, this);
            resultsList.setAdapter(adapter);
        }
        if (searchType == RecentSearchType.FROM) {
            RecentSearchFromAdapter adapter = new RecentSearchFromAdapter(activity, searches,
                    RecentSearchFromAdapter.SearchMode.FROM);
            resultsList.setAdapter(adapter);
        }
        if (searchType == RecentSearchType.TO) {
            RecentSearchFromAdapter adapter = new RecentSearchFromAdapter(activity, searches,
                    RecentSearchFromAdapter.SearchMode.TO);
            resultsList.setAdapter(adapter);
        }
        resultsList.setOnItemClickListener(this);
    }

    private void showEmptyState() {
        resultsContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            if (searchType == RecentSearchType.FROM_TO) {
                // Trip rows report both stops in stored order, with forSwap false.
                listener.onTripSelected(searches.get(position).getFromStop(), searches.get(position).getToStop(), false);
            }
            if (searchType == RecentSearchType.FROM) {
                listener.onStopSelected(searches.get(position).getFromStop());
            }
            if (searchType == RecentSearchType.TO) {
                listener.onStopSelected(searches.get(position).getToStop());
            }
        } else {
            Crashlytics.log("RecentSearchFragment No listner set up for RecentSearchFragment ");
            TRFLog.d("RecentSearchFragment", "No listner set up for RecentSearchFragment");
        }
    }

    @Override
    public void onSwap(int index) {
        if (listener != null) {
            if (searchType == RecentSearchType.FROM_TO) {
                // Stops are passed reversed, so the stored destination becomes the origin; swaps
                // from other types are ignored.
                listener.onTripSelected(searches.get(index).getToStop(), searches.get(index).getFromStop(), true);
            }
        } else {
            TRFLog.d("RecentSearchFragment", "No listner set up for RecentSearchFragment");
        }
    }

    /**
     * Filter stops for duplication depending on type of filtering required
     *
     * @param searches complete set of recent searches
     * @return filtered from stops
     */
    private List<RecentSearch> filterDuplicates(List<RecentSearch> searches) {
        if (!searchType.equals(RecentSearchType.FROM_TO)) {
            // Keyed by stop name, so a later search for the same stop replaces the earlier value
            // but keeps the first position: FROM over [A1, B, A2], where A1 and A2 both start at
            // stop A, gives [A2, B].
            LinkedHashMap<String, RecentSearch> filteredStops = new LinkedHashMap<String, RecentSearch>();
            for (RecentSearch search : searches) {
                if (searchType.equals(RecentSearchType.FROM)) {
                    filteredStops.put(search.getFromStop().getName(), search);
                } else if (searchType.equals(RecentSearchType.TO)) {
                    filteredStops.put(search.getToStop().getName(), search);
                }
            }
            searches = new ArrayList<RecentSearch>(filteredStops.values());
        }
        return searches;
    }

}
