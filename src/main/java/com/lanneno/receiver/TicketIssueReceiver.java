package com.lanneno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneno.ui.LannenoApplication;

/**
 * Listens for events that the ticket has been issued.
 */
public class TicketIssueReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Assumes the application object is a LannenoApplication. The listener is optional, and the
        // event is dropped when none is set.
        LannenoApplication app = (LannenoApplication) context.getApplicationContext();
        if (app.getReceiver() != null) {
            app.getReceiver().onTicketIssued();
        }
    }
}
