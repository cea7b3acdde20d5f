/*
 * Background job that empties the local event table. startSync enqueues work under job id 1000.
 * Each run loads one batch of stored events through CleverTapEventManager, pushes them to the
 * second CleverTap client, and repeats until the count is 0 or -1. With no network it returns at
 * once, and the rows wait for a later run.
 */
package com.lanneno.event.clevertap;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.ralrobex.logger.BaseEvent;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.paymentflow.util.NoNetworkDialog;

import java.util.List;

public class EventSyncService extends JobIntentService {

  private CleverTapEventManager eventManager;
  private int iterationCount;

  public static void startSync(Context context) {
    enqueueWork(context, EventSyncService.class, 1000, new Intent());
  }

  @Override protected void onHandleWork(Intent intent) {
    eventManager = CleverTapEventManager.getInstance(this);
    syncEvents();
  }

  private void syncEvents() {
    if (!NoNetworkDialog.isNetworkAvailable(this)) {
      Log.i("EventSyncService", "Internet not available.");
      return;
    }
    // Counts batches across this service instance's lifetime; it is only logged.
    iterationCount++;
    try {
      long totalNumOfEvent = DatabaseManager2.getInstance(this).countEvents();
      Log.i("EventSyncService", "totalNumOfEvent in table :" + totalNumOfEvent);

      // A count of -1 is handled like an empty table, so nothing is sent.
      if (totalNumOfEvent == -1 || totalNumOfEvent == 0) {
        return;
      } else {
        /**
         * Take the next batch of stored events out of the database,
         * push them and repeat until the table is empty.
         */
        List<BaseEvent> baseEventList = eventManager.loadPendingEvents();
        eventManager.sendEvents(baseEventList);

        Log.i("EventSyncService", "Number of iterations :" + iterationCount);
        // Recurses one level per batch and checks the network again each time. An exception at any
        // level is printed there and ends the remaining sync.
        syncEvents();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
