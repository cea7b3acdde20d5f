package com.lanneno.ui;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.solsania.lanneno.offline.loader.ScheduleCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Timetable results between two stops from the city's offline agency files (written here in the
 * encrypted gzip format the app downloads them in).
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableResultsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void write(Context context, String path, String... lines) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File f = new File(RouteFiles.getRoutesDirPath(context), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(cipher.doFinal(gz.toByteArray()));
        }
    }

    @Before
    public void setUp() throws Exception {
        cityData(context);
    }

    static void cityData(Context context) throws Exception {
        ScheduleCache.agenciesByCityMode.clear();
        ScheduleCache.calendarDays.clear();
        ScheduleCache.directionNames.clear();
        ScheduleCache.cityModeIndexes.clear();
        SharedPreferenceConnector.writeString(context, "currentCityName", "Mumbai");
        write(context, "splashCityData.csv.gz", "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1",
                "mode,1,Bus", "1,Agency Green,AG,#00aa00");
        write(context, "splashCalendarData.csv.gz", "5,c,d,true,true,true,true,true,true,true");
        write(context, "directionMetaData.csv.gz", "direction_id,name", "1,Up");
        write(context, "AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,19.00,72.80", "2,Beta,19.01,72.81", "3,Gamma,19.02,72.82");
        write(context, "AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Gamma,1,1,3");
        write(context, "AG/AG_trips.csv.gz", "R1,stopid,1,2,3,patterns,1:0,300,600,trips,06:00:00|1|5,23:58:00|1|5");
    }

    private static Stop stop(String name) {
        Stop stop = new Stop();
        stop.setName(name);
        return stop;
    }

    /** Searches Alpha to Gamma by bus as the timetable screen does and waits for the trips. */
    static TimetableResultsActivity search() {
        Agency agency = new Agency();
        agency.setId("1");
        agency.setName("Agency Green");
        agency.setShortname("AG");
        ArrayList<Agency> agencies = new ArrayList<>();
        agencies.add(agency);
        Mode mode = new Mode();
        mode.setId("1");
        mode.setName("BUS");
        mode.setAgencies(agencies);
        Intent intent = new Intent().putExtra("mode", mode).putExtra("startStop", stop("Alpha"))
                .putExtra("destStop", stop("Gamma")).putParcelableArrayListExtra("agencies", agencies);
        intent.setClassName("com.lanneno", TimetableResultsActivity.class.getName());

        TimetableResultsActivity activity = Robolectric.buildActivity(TimetableResultsActivity.class, intent).setup().get();
        ListView results = activity.findViewById(R.id.list_timetableresults);
        long end = SystemClock.uptimeMillis() + 20000;
        do {
            ShadowLooper.idleMainLooper();
        } while ((results.getAdapter() == null || results.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end
                && sleep());
        return activity;
    }

    @Test
    public void tripsBetweenTwoStopsComeFromTheOfflineFiles() {
        ListView results = search().findViewById(R.id.list_timetableresults);
        assertTrue(results.getAdapter().getCount() >= 2);
        String row = text(results.getAdapter().getView(0, null, results));
        // the first trip of the day, on route 1A of Agency Green, from the search's first stop
        assertTrue(row, row.startsWith("06:00 AM|1A|"));
        assertTrue(row, row.contains("Starts from Alpha"));
        assertTrue(row, row.contains("Agency Green"));
        // the list has room under the header and time bar: its rows are laid out on the screen
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(results.getHeight() > 0 && results.getChildCount() >= 2);
    }

    static String text(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static boolean sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
