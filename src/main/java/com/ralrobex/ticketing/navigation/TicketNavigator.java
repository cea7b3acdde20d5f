/*
 * Starts the ticketing screens from one held activity. Each open method builds an intent, adds a
 * flag or a stop-type extra where needed, starts it and finishes the current activity afterwards
 * when asked. The same activity is handed out for progress dialogs, the ticket sync and the Wi-Fi
 * task.
 */
package com.ralrobex.ticketing.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.ticketing.booking.TicketBookingActivity;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity;
import com.ralrobex.ticketing.stopselection.StopSelectionItem;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;

import javax.inject.Inject;

public class TicketNavigator {

    private final Activity activity;

    @Inject
    public TicketNavigator(Activity activity) {
        this.activity = activity;
    }

    public void openTicketBooking(boolean finishCurrent) {
        Intent intent = new Intent(activity, TicketBookingActivity.class);
        // REORDER_TO_FRONT brings a booking activity that is already in the task to the front
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        // Finishing comes after startActivity, so the new screen has already been launched.
        if(finishCurrent)   activity.finish();
    }

    public void openRouteSelection(boolean finishCurrent) {
        Intent intent = new Intent(activity, TicketRouteSelectionActivity.class);
        activity.startActivity(intent);
        if(finishCurrent)   activity.finish();
    }

    public void openFromStopSelection(boolean finishCurrent) {
        Intent intent = new Intent(activity, TicketStopSelectionActivity.class);
        Bundle b = new Bundle();
        // The stop selection screen reads its mode from the StopType extra as the enum constant's
        // toString text: STOP_FROM here and STOP_TO in the next method.
        b.putString("StopType", StopSelectionItem.StopType.STOP_FROM.toString());
        intent.putExtras(b);
        activity.startActivity(intent);
        if(finishCurrent)   activity.finish();
    }

    public void openToStopSelection(boolean finishCurrent) {
        Intent intent = new Intent(activity, TicketStopSelectionActivity.class);
        Bundle b = new Bundle();
        b.putString("StopType", StopSelectionItem.StopType.STOP_TO.toString());
        intent.putExtras(b);
        activity.startActivity(intent);
        if(finishCurrent)   activity.finish();
    }

    public Activity getActivity(){
        return activity;
    }
}
