package com.lanneno.ui;

import android.view.View;

/**
 * Closes the activity's offlineDialog; activity must be set before any click.
 */
class TimetableActivity$1 implements View.OnClickListener
{
    TimetableActivity activity;

    @Override
    public void onClick(View v)
    {
        activity.offlineDialog.dismiss();
        activity.offlineDialog.cancel();
    }
}
