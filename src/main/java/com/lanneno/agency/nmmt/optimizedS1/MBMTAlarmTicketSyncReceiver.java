/*
 * On each alarm broadcast, adds one to the MBMT agency's stored sync attempt count and then has a
 * TicketPaymentManager for that agency sync the pending ticket.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.ralrobex.domain.agency.Agency2;

public class MBMTAlarmTicketSyncReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent)  {
        // The count starts from a default of 0, so the first alarm stores 1; it is saved before
        // syncing, so an attempt is counted even if the sync fails.
        int count = SharedPreferenceConnector.readInteger(context,Company.MBMT.getAgencyConfig().getS1SyncAttemptCount(), 0)+1;
        SharedPreferenceConnector.writeInteger(context,Company.MBMT.getAgencyConfig().getS1SyncAttemptCount(), count);

        new TicketPaymentManager(context, Agency2.findByName(Company.MBMT.getCompanyName())).syncTicket();
    }

}
