/*
 * Keeps a bounded list of recently searched passes in the local database and shows it in a
 * RecyclerView. saveRecentSearchPass removes any row with the same pass number, evicts the oldest
 * row when the count is at the limit, then inserts a new timestamped row, so each pass appears
 * once. displayRecentSearches builds the adapter on its first call and afterwards only refreshes
 * the adapter's list. Item taps go to the hosting context when it implements the nested listener
 * interface.
 */
package com.lanneno.agency.best.renewpass;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralrobex.data.legacy.model.l0.User;
import com.ralrobex.data.legacy.model.l2.Item;
import com.lanneno.R;
import com.lanneno.agency.best.renewpass.adapter.BestPassRecentSearchAdapter;
import com.lanneno.agency.best.renewpass.model.BestPassRecentSearchDao;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.paymentflow.decoration.AdapterClickContract;
import com.lanneno.paymentflow.decoration.DividerItemDecoration;
import com.lanneno.utils.EmptyRecyclerView;

import java.util.List;

public class BestPpassRecentSearchClient {

    private Context mContext;

    private BestPassRecentSearchAdapter mRecentSearchAdapter;

    /**
     * Set in the constructor only. It stays null when the context does not implement the
     * interface, and then taps are ignored.
     */
    private OnBestPassRecentSearchClickListener mListener;

    public BestPpassRecentSearchClient(Context context) {
        this.mContext = context;
        if (mContext instanceof OnBestPassRecentSearchClickListener) {
            mListener = (OnBestPassRecentSearchClickListener) mContext;
        }
    }

    public List<BestPassRecentSearchDao> getRecentSearchesForPass() {
        return DatabaseManager2.getInstance(mContext).getBestPassSearches();
    }

    public void saveRecentSearchPass(Item item) {
        // Deleting by the same pass number first turns a repeat search into a fresh row instead of
        // a duplicate. It can also free a slot before the count check runs.
        deleteRecentSearchPass(item);
        if (DatabaseManager2.getInstance(mContext)
                .countBestPassSearches() == BestPassRecentSearchDao.MAX_COUNT) {
            DatabaseManager2.getInstance(mContext).deleteOldestBestPassSearch();
        }
        // The stored name is read from a User built from the item's user data. The pass number
        // comes from getCompanyIdentifier.
        User passHolder = new User(item.getUser());

        String expiryDate = item.getExpiryDate();

        BestPassRecentSearchDao recentSearch = new BestPassRecentSearchDao();
        recentSearch.setPassNumber(item.getCompanyIdentifier());
        recentSearch.setName(passHolder.getName());
        recentSearch.setExpiryDate(expiryDate);
        recentSearch.setTimeStamp(System.currentTimeMillis());

        DatabaseManager2.getInstance(mContext).addBestPassSearch(recentSearch);
    }

    private void deleteRecentSearchPass(Item item) {
        DatabaseManager2.getInstance(mContext)
                .deleteBestPassSearchByPassNumber(item.getCompanyIdentifier());
    }


    public void displayRecentSearches(EmptyRecyclerView rvSearches, List<BestPassRecentSearchDao> recentSearches) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearches.setHasFixedSize(true);
        rvSearches.setLayoutManager(layoutManager);
        // The divider is added only while the adapter is still null, that is on the first call.
        // Adding it on every call would stack extra dividers on the same RecyclerView.
        if (mRecentSearchAdapter == null) {
            rvSearches.addItemDecoration(new DividerItemDecoration(
                    mContext.getResources().getDrawable(R.drawable.layer_list_shape_divider_grey)));
        }
        // Later calls reuse the adapter and only swap its data, so the click callback and
        // setAdapter run once.
        if (mRecentSearchAdapter != null) {
            mRecentSearchAdapter.updateList(recentSearches);

        } else {
            mRecentSearchAdapter = new BestPassRecentSearchAdapter(mContext);
            mRecentSearchAdapter.updateList(recentSearches);
            mRecentSearchAdapter.setOnItemClickListener(new AdapterClickContract.ItemClickCallback<BestPassRecentSearchDao>() {
                @Override
                public void onItemClick(Context context, View view, BestPassRecentSearchDao item, boolean isDefaultAction) {
                    // When the context did not implement the listener, mListener is null and the
                    // tap does nothing.
                    if (mListener != null) {
                        mListener.onBestPassRecentSearchClicked(item);
                    }
                }
            });
            rvSearches.setAdapter(mRecentSearchAdapter);

        }

    }

    public interface OnBestPassRecentSearchClickListener {
        void onBestPassRecentSearchClicked(BestPassRecentSearchDao item);
    }

}
