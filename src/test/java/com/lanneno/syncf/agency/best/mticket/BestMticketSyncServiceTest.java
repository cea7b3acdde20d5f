/*
 * Checks that the package declares BestMticketSyncService for the android.content.SyncAdapter
 * action. Binding to the service must return the binder of the sync adapter it holds, and that
 * adapter must be built on the application context.
 */
package com.lanneno.syncf.agency.best.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sync framework finds the BEST m-ticket sync service and binds to the adapter it runs. */
@RunWith(RobolectricTestRunner.class)
public class BestMticketSyncServiceTest {

    @Test
    public void syncFrameworkBindsTheBestAdapter() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        ResolveInfo found = null;
        // The loop keeps the last match and ignores every other sync service in the package.
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(bind, 0)) {
            if (BestMticketSyncService.class.getName().equals(info.serviceInfo.name)) {
                found = info;
            }
        }
        assertNotNull(found);

        // create() runs onCreate, which must build syncAdapter before onBind is called.
        BestMticketSyncService service = Robolectric.buildService(BestMticketSyncService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        assertNotNull(binder);
        // assertSame requires the adapter's own binder object, not an equal one.
        assertSame(service.syncAdapter.getSyncAdapterBinder(), binder);
        assertEquals(app, service.syncAdapter.getContext());
    }
}
