package com.lanneno.fetch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A route's trip from its offline trip, with the city's route and trip files read alongside. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineTripTaskTest {

    @Test
    public void missingRoutesFileIsReportedAsFileNotFound() {
        Route route = new Route();
        route.setRouteid("r1");
        route.setShortname("BEST");
        route.setDirectionid("0");
        OfflineTrip offlineTrip = new OfflineTrip();

        // No city data has been downloaded, so the routes file is not there.
        OfflineTripTask task = new OfflineTripTask(RuntimeEnvironment.getApplication(), "mumbai", route,
                "20260105", "", "BUS", offlineTrip, "s1");
        task.execute();

        assertEquals(DownloadTask.ResultCode.FILE_NOT_FOUND, task.getStatus());
    }
}
