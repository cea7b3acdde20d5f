/*
 * RecyclerView adapter for recent pass searches built on AdapterClickContract, which receives the
 * list through updateList and the tap callback through setOnItemClickListener. This class supplies
 * the row layout and binds each row's pass number and holder name.
 */
package com.lanneno.agency.best.renewpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.renewpass.model.BestPassRecentSearchDao;
import com.lanneno.paymentflow.decoration.AdapterClickContract;

import java.util.List;

public class BestPassRecentSearchAdapter extends AdapterClickContract<BestPassRecentSearchDao> {

    public BestPassRecentSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateList(List<BestPassRecentSearchDao> recentSearchDaoList) {
        // Delegates straight to the base class and adds no behavior.
        super.updateList(recentSearchDaoList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_recent_search_ppass, parent, false);
        return new RecentSearchViewHolder(view);
    }

    public class RecentSearchViewHolder extends AdapterClickContract<BestPassRecentSearchDao>.BaseViewHolder {

        private TextView tvPassNumber;

        private TextView tvUserName;


        public RecentSearchViewHolder(View view) {
            super(view);
            tvPassNumber = (TextView) view.findViewById(R.id.tv_pass_number);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        }

        @Override
        public void populate(BestPassRecentSearchDao item, int position) {
            // Both values get a " : " prefix, so pass number 123 shows as " : 123".
            tvPassNumber.setText(" : " + item.getPassNumber());
            tvUserName.setText(" : " + item.getName());
        }
    }
}
