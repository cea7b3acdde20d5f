/*
 * Shows one of two views. When the arguments carry i_KEY_FARE_VIEW set to 1, it lists the fare
 * options of an m-pass details response; otherwise it shows an error view whose retry button calls
 * back to the host through OnFareRetryListener. In the fare view, the action details' items fill a
 * single-choice list, and the first current item's validity goes to the adapter as the last fare.
 * Taps move selectedFare, which getMPassSelectedFareItem reads when the host asks for the choice.
 */
package com.lanneno.agency.best.mpass.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.agency.best.mpass.BestMPassConstants;
import com.lanneno.agency.best.renewpass.adapter.QuickRenewalPassFareAdapter;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.ui.utils.ListViewHeightHelper;
import com.ralrobex.data.legacy.model.l2.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The m-pass fare options of a fare response (fare view 1), one of which is chosen for payment,
 * or a retry for a failed fare request (fare view 2).
 */
public class BestMPassFareFragment extends BaseFragment {

    public static final String i_KEY_FARE_VIEW = "i_KEY_FARE_VIEW";
    private static final int FARE_VIEW_FARES = 1;

    /**
     * Starts empty, so a response with no action items gives an empty list and an empty selection
     * bundle rather than a null list.
     */
    private List<Item> fareItems = new ArrayList<>();
    /**
     * Index into fareItems; 0 preselects the first option.
     */
    private int selectedFare = 0;
    private OnFareRetryListener mRetryListener;

    public static BestMPassFareFragment newInstance(Bundle extras) {
        BestMPassFareFragment fragment = new BestMPassFareFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachListener(activity);
    }

    private void attachListener(Context context) {
        // A host that doesn't implement the interface leaves mRetryListener null, and the retry
        // button then does nothing.
        if (context instanceof OnFareRetryListener) {
            mRetryListener = (OnFareRetryListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_mpass_fare, container, false);
        ListView lvFares = (ListView) view.findViewById(R.id.lv_mpass_fares);
        View llFareError = view.findViewById(R.id.ll_mpass_fare_error);
        Bundle args = getArguments();
        // Missing arguments, or any other value (getInt gives 0 when the key is absent), show the
        // error view instead.
        if (args != null && args.getInt(i_KEY_FARE_VIEW) == FARE_VIEW_FARES) {
            llFareError.setVisibility(View.GONE);
            lvFares.setVisibility(View.VISIBLE);
            BestPPassDetailsResponse response = args.getParcelable("best_m_pass_details");
            String lastFare = "";
            if (response != null && response.getData() != null) {
                // Fares are taken only from a non-empty action item list; otherwise fareItems
                // stays empty.
                if (response.getData().getActionDetails() != null && !CommonUtils.isEmpty(response.getData().getActionDetails().getItems())) {
                    fareItems = response.getData().getActionDetails().getItems();
                }
                // lastFare stays an empty string unless the first current item has a validity.
                if (response.getData().getCurrentDetails() != null && !CommonUtils.isEmpty(response.getData().getCurrentDetails().getItems())
                        && response.getData().getCurrentDetails().getItems().get(0).getValidity() != null) {
                    lastFare = response.getData().getCurrentDetails().getItems().get(0).getValidity();
                }
            }
            lvFares.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lvFares.setAdapter(new QuickRenewalPassFareAdapter(getActivity(), fareItems, lastFare));
            // In the host's ScrollView the list is measured one row high, so it is sized to all its rows.
            ListViewHeightHelper.fitHeightToChildren(lvFares);
            if (!fareItems.isEmpty()) {
                // Checks the row at selectedFare, which is 0 at first, so the list and
                // getMPassSelectedFareItem agree even before any tap.
                lvFares.setItemChecked(selectedFare, true);
            }
            lvFares.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Only the index is stored; the item is looked up when the host asks for it.
                    selectedFare = position;
                }
            });
        } else {
            lvFares.setVisibility(View.GONE);
            llFareError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_mpass_fare_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryListener != null) {
                        mRetryListener.onFareRetryClicked();
                    }
                }
            });
        }
        return view;
    }

    /**
     * The chosen fare option under SELECTED_FARE_ITEM; the first option until another is tapped.
     */
    public Bundle getMPassSelectedFareItem() {
        Bundle bundle = new Bundle();
        // The bound check covers an empty fare list, in which case the bundle has no fare item.
        // With three fares and no tap, item 0 is returned.
        if (selectedFare < fareItems.size()) {
            bundle.putParcelable(BestMPassConstants.i_KEY_FARE_ITEM, fareItems.get(selectedFare));
        }
        return bundle;
    }

    public interface OnFareRetryListener {
        void onFareRetryClicked();
    }
}
