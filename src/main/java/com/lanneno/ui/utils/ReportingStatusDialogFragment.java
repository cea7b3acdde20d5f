/*
 * Shows a titled list of parking statuses and passes the tapped one to the hosting BaseActivity's
 * onParkingStatusChosen; the fragment keeps no state of its own.
 */
package com.lanneno.ui.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.garrerel.model.enums.ParkingEnums;
import com.lanneno.R;
import com.lanneno.ui.BaseActivity;

/**
 * Lets the user report how full a parking is: the picked status goes to the hosting screen's
 * onParkingStatusChosen.
 */
public class ReportingStatusDialogFragment extends DialogFragment {

    /**
     * The tapped row's index picks the status from this array, so parking_status_names must list
     * the same statuses in the same order and have no more than these four rows.
     */
    private static final ParkingEnums.ParkingStatus[] STATUSES = {
            ParkingEnums.ParkingStatus.AVAILABLE, ParkingEnums.ParkingStatus.MODERATELY_FILLED,
            ParkingEnums.ParkingStatus.FULL, ParkingEnums.ParkingStatus.CLOSED};

    public static ReportingStatusDialogFragment newInstance(BaseActivity host) {
        return new ReportingStatusDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.report_parking_status)
                .setItems(R.array.parking_status_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A host that is not a BaseActivity, or a dialog no longer attached, drops
                        // the pick.
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).onParkingStatusChosen(STATUSES[which]);
                        }
                    }
                })
                .create();
    }
}
