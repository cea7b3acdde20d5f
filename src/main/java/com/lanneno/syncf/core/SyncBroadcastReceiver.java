/*
 * Turns a broadcast carrying a SERVICE_NAME extra into an immediate manual, expedited sync request
 * for the matching content authority, gated by resource flags. The daily alarm set in SyncManager
 * delivers FEEDBACK broadcasts here, and syncAgencyData is called directly for AGENCY_DATA.
 */
package com.lanneno.syncf.core;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanneno.R;
import com.lanneno.syncf.account.AuthenticatorService;

public class SyncBroadcastReceiver extends BroadcastReceiver {

    protected static String TAG = "SyncBroadcastReceiver";



    @Override
    public void onReceive(Context context, Intent intent) {

        if(context.getResources().getBoolean(R.bool.SYNC_MODULE)){
            Bundle bundle = intent.getExtras();
            String service_name = bundle.getString("SERVICE_NAME");
            Account account = AuthenticatorService.getDefaultAccount(context);
            // The incoming extras are replaced by a fresh bundle holding only the manual and
            // expedited flags, so SERVICE_NAME is not passed on to the sync.
            bundle = new Bundle();
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            // valueOf throws IllegalArgumentException for a name that matches no constant, and
            // constants other than FEEDBACK match no case and do nothing.
            switch (SyncConfig.SyncableEntity.valueOf(service_name)){
                case FEEDBACK:
                    if(context.getResources().getBoolean(R.bool.SYNC_MODULE_FEEDBACK)){
                        ContentResolver.setSyncAutomatically(account, SyncConfig.SyncableEntity.FEEDBACK.getProviderAuthority(), false);
                        ContentResolver.requestSync(account , SyncConfig.SyncableEntity.FEEDBACK.getProviderAuthority(), bundle);
                    }
                    break;
            }
        }

    }
    /**
     * Turns off automatic syncing of the agency authority for this account, then requests one sync
     * with the given extras; service_name is only logged.
     */
    public static void syncAgencyData(Account account, Bundle bundle, String service_name){
        Log.i(TAG , "Calling source " + service_name);
        ContentResolver.setSyncAutomatically(account, SyncConfig.SyncableEntity.AGENCY_DATA.getProviderAuthority(), false);
        ContentResolver.requestSync(account , SyncConfig.SyncableEntity.AGENCY_DATA.getProviderAuthority(), bundle);
    }

}
