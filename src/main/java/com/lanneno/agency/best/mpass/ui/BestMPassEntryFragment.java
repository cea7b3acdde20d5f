/*
 * Builds an m-pass choice by opening picker screens for results: a category, then a type within
 * that category, and for a distance-wise category a start and an end stop. Each result updates the
 * fragment's fields, and updateUi redraws the labels from them. The host calls
 * checkMPassValidation before getMPassInfoBundle, which packs the fields under BestMPassConstants
 * keys.
 */
package com.lanneno.agency.best.mpass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.mpass.BestMPassConstants;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.ui.BusStopSelectionActivity;
import com.lanneno.paymentflow.ui.BaseFragment;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.utils.SnackbarUtils;

/**
 * M-pass choice: the pass category, then the pass type of that category, and for a distance-wise
 * pass the start and end stops. The host asks for the choice once checkMPassValidation passes.
 */
public class BestMPassEntryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The request codes tell the three pickers' results apart in onActivityResult.
     */
    static final int REQ_CODE_PASS_CATEGORY = 6001;
    static final int REQ_CODE_PASS_TYPE = 6002;
    private static final int REQ_CODE_STOPS = 6003;

    private TextView tvPassCategory, tvPassType, tvStops;
    private View llStops;

    private PassCatalog.PassCategory selectedPassCategory;
    private PassCatalog.PassProduct selectedPassType;
    private Stop startStop, endStop;

    public static BestMPassEntryFragment newInstance(Bundle extras) {
        BestMPassEntryFragment fragment = new BestMPassEntryFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_best_mpass_entry, container, false);
        tvPassCategory = (TextView) view.findViewById(R.id.tv_mpass_category);
        tvPassType = (TextView) view.findViewById(R.id.tv_mpass_type);
        tvStops = (TextView) view.findViewById(R.id.tv_mpass_stops);
        llStops = view.findViewById(R.id.ll_mpass_stops);
        tvPassCategory.setOnClickListener(this);
        tvPassType.setOnClickListener(this);
        tvStops.setOnClickListener(this);
        // Draws the labels from the fields as they stand, which are empty on first creation.
        updateUi();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mpass_category:
                startActivityForResult(new Intent(getActivity(), BestMPassCategorySelectionActivity.class), REQ_CODE_PASS_CATEGORY);
                break;
            case R.id.tv_mpass_type:
                // The type picker needs a category to list types for, so without one only a
                // message is shown.
                if (selectedPassCategory == null) {
                    showMessage(R.string.best_select_pass_category);
                } else {
                    Intent intent = new Intent(getActivity(), BestMPassTypeSelectionActivity.class);
                    intent.putExtra(BestMPassConstants.i_KEY_PASS_CATEGORY, selectedPassCategory);
                    startActivityForResult(intent, REQ_CODE_PASS_TYPE);
                }
                break;
            case R.id.tv_mpass_stops:
                Intent intent = new Intent(getActivity(), BusStopSelectionActivity.class);
                intent.putExtra("page", 2);
                intent.putExtra("sourceDestinationSelection", 1);
                startActivityForResult(intent, REQ_CODE_STOPS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves every choice as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_PASS_CATEGORY:
                // Choosing the same category again keeps the chosen type and stops. A result
                // without a category extra reads as null, which clears those choices and the
                // category as well.
                PassCatalog.PassCategory category = (PassCatalog.PassCategory) data.getSerializableExtra(BestMPassConstants.i_KEY_PASS_CATEGORY);
                // A new category clears the type and stops chosen for the old one.
                if (category != selectedPassCategory) {
                    selectedPassType = null;
                    startStop = null;
                    endStop = null;
                }
                selectedPassCategory = category;
                break;
            case REQ_CODE_PASS_TYPE:
                selectedPassType = (PassCatalog.PassProduct) data.getSerializableExtra(BestMPassConstants.i_KEY_PASS_TYPE);
                break;
            case REQ_CODE_STOPS:
                // Both stops are replaced from the result. If either extra is missing, that stop
                // becomes null and validation asks for the stops again.
                startStop = data.getParcelableExtra("start_stop");
                endStop = data.getParcelableExtra("end_stop");
                break;
        }
        // Redraws after whichever field changed, so the labels and the visibility of the stops row
        // match the fields.
        updateUi();
    }

    private void updateUi() {
        tvPassCategory.setText(selectedPassCategory == null ? "" : selectedPassCategory.getDisplayName());
        tvPassType.setText(selectedPassType == null ? "" : selectedPassType.getName());
        // For example, switching from distance-wise to another category hides the row, and the
        // category change has already cleared both stops.
        llStops.setVisibility(selectedPassCategory == PassCatalog.PassCategory.DISTANCE_WISE ? View.VISIBLE : View.GONE);
        tvStops.setText(startStop == null || endStop == null ? ""
                : startStop.getBusStopName() + " - " + endStop.getBusStopName());
    }

    private void showMessage(int messageId) {
        // Needs an attached activity, because the snackbar is anchored to that activity's content
        // view.
        SnackbarUtils.showSnackbar(getActivity().findViewById(android.R.id.content), getString(messageId), 0);
    }

    /**
     * The category, the type and, for a distance-wise pass, both stops must be chosen.
     */
    public boolean checkMPassValidation() {
        // The checks run in the order the screen is filled, so only the first missing choice is
        // reported. For example, with a category but no type and no stops, only the type message
        // appears.
        if (selectedPassCategory == null) {
            showMessage(R.string.best_select_pass_category);
            return false;
        }
        if (selectedPassType == null) {
            showMessage(R.string.best_select_pass_type);
            return false;
        }
        if (selectedPassCategory == PassCatalog.PassCategory.DISTANCE_WISE && (startStop == null || endStop == null)) {
            showMessage(R.string.best_select_pass_stops);
            return false;
        }
        return true;
    }

    /**
     * Category and type are always put, and they are null unless a passing checkMPassValidation
     * came first. Stops are added only for a distance-wise category.
     */
    public Bundle getMPassInfoBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BestMPassConstants.i_KEY_PASS_CATEGORY, selectedPassCategory);
        bundle.putSerializable(BestMPassConstants.i_KEY_PASS_TYPE, selectedPassType);
        if (selectedPassCategory == PassCatalog.PassCategory.DISTANCE_WISE) {
            bundle.putParcelable(BestMPassConstants.i_KEY_START_STOP, startStop);
            bundle.putParcelable(BestMPassConstants.i_KEY_END_STOP, endStop);
        }
        return bundle;
    }
}
