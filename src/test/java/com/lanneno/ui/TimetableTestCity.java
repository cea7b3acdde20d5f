/*
 * Builds offline timetable fixtures and small helpers shared by the timetable tests. write joins
 * CSV lines, gzips and AES-encrypts them, then stores them under the app's routes directory. city
 * resets the test database, the shared notification list and the current city, then writes the
 * city, calendar and direction files, and busFiles adds the AG agency's stops, routes and trips.
 * agency and bus build model objects matching that data, until drives the main looper while
 * polling a condition, and text flattens a view tree into its visible texts.
 */
package com.lanneno.ui;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.Mode;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * A city's offline timetable files for the timetable screens' tests, written in the encrypted gzip
 * CSV form the app downloads: Mumbai with one BUS agency (Agency Green, AG), three stops and route
 * 1A (Alpha to Gamma) with its trips.
 */
final class TimetableTestCity {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TimetableTestCity() {
    }

    static void write(Context context, String path, String... lines) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            // Every line, the last one included, ends with '\n' before compression.
            out.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        Cipher cipher = Cipher.getInstance("AES");
        // A single doFinal call encrypts the whole gzip stream with a 16-byte key built in place.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File f = new File(RouteFiles.getRoutesDirPath(context), path);
        // Paths such as "AG/AG_stops.csv.gz" name a subfolder, so parent folders are created
        // first; if that fails, the FileOutputStream below throws.
        f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // FileOutputStream truncates, so rewriting a path replaces the earlier file.
            fos.write(cipher.doFinal(gz.toByteArray()));
        }
    }

    /** The city file only (agencies, no route files); the agency's own files come with {@link #busFiles}. */
    static void city(Context context) throws Exception {
        // A fresh database plus a cleared static notification list keep one test's state from
        // reaching the next.
        com.lanneno.db.TestDatabase.freshOn(context);
        BaseActivity.notifications.clear();
        SharedPreferenceConnector.writeString(context, "currentCityName", "Mumbai");
        write(context, "splashCityData.csv.gz", "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1",
                "mode,1,BUS", "1,Agency Green,AG,#00aa00");
        write(context, "splashCalendarData.csv.gz", "5,c,d,true,true,true,true,true,true,true");
        write(context, "directionMetaData.csv.gz", "direction_id,name", "1,Up");
    }

    static void busFiles(Context context) throws Exception {
        // The folder and file prefix match the short name AG that the city file and agency() give
        // this agency.
        write(context, "AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,19.00,72.80", "2,Beta,19.01,72.81", "3,Gamma,19.02,72.82");
        write(context, "AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Gamma,1,1,3");
        write(context, "AG/AG_trips.csv.gz", "R1,stopid,1,2,3,patterns,1:0,300,600,trips,06:00:00|1|5,23:58:00|1|5");
    }

    /**
     * Carries the same id, name, short name and colour as the agency row in the city file, so
     * model objects and files agree.
     */
    static Agency agency() {
        Agency agency = new Agency();
        agency.setId("1");
        agency.setName("Agency Green");
        agency.setShortname("AG");
        agency.setAgencyColor("#00aa00");
        return agency;
    }

    static Mode bus() {
        Mode mode = new Mode();
        mode.setId("1");
        mode.setName("BUS");
        ArrayList<Agency> agencies = new ArrayList<>();
        agencies.add(agency());
        mode.setAgencies(agencies);
        return mode;
    }

    /** Runs the main looper until the condition holds or 20 s pass (background loads post back). */
    static void until(Callable<Boolean> done) throws Exception {
        // The deadline uses the uptime clock. The condition is checked before any idling, so a
        // condition that already holds returns at once, and a timeout returns silently, leaving
        // the caller's assertions to fail.
        long end = SystemClock.uptimeMillis() + 20000;
        while (!done.call() && SystemClock.uptimeMillis() < end) {
            // idle() runs tasks already posted, while idleMainLooper advances the clock by 100 ms
            // so delayed posts also run; the sleep gives background threads time to post back.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The texts of a row, joined by '|'. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Any visible TextView subclass counts, but a ViewGroup's own visibility is not checked,
        // so children of a hidden group are still visited. For example, a group holding a visible
        // "Gamma" label and a GONE one yields "Gamma|".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
