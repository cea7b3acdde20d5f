/*
 * Reads the splash calendar file through a GzipCipherReader, parses its CSV rows into TripCalendar
 * objects and returns them keyed by the first column. loadCalendars opens the reader, passes each
 * row to parseCalendar, then closes both readers and logs the elapsed time and entry count. Rows
 * are parsed only when formatVersion is 2.
 */
package com.lanneno.calendar;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.TripCalendar;
import com.opencsv.CSVReader;
import com.lanneno.fetch.GzipCipherReader;
import com.lanneno.utils.RouteFiles;
import com.garrerel.common.logging.TRFLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.NoSuchPaddingException;

public class CalendarLoader {

  public static final String TAG = CalendarLoader.class.getCanonicalName();

  /**
   * Returns null for rows with fewer than ten columns so the caller can skip them.
   */
  private static TripCalendar parseCalendar(String[] aRow) {

    TripCalendar clCalendar = null;
    if (aRow.length >= 10) {
      clCalendar = new TripCalendar();
      clCalendar.setServiceId(aRow[0]);
      clCalendar.setServiceLabel(aRow[1]);
      clCalendar.setServiceDesc(aRow[2]);
      // The weekday list puts column 9 first, then columns 3 to 8, so index 0 holds column 9's
      // flag. Boolean.parseBoolean yields true only for "true" in any case, so a value such as "1"
      // becomes false.
      clCalendar.setWeekDays(new ArrayList<Boolean>());
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[9]));
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[3]));
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[4]));
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[5]));
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[6]));
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[7]));
      clCalendar.getWeekDays().add(Boolean.parseBoolean(aRow[8]));
    }
    return clCalendar;
  }

  public static HashMap<String, TripCalendar> loadCalendars(Context context, int formatVersion) throws IOException, FileNotFoundException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
    String fName;
    GzipCipherReader gcrIn;
    CSVReader crIn;
    String[] aRow;
    HashMap<String, TripCalendar> stopsCache;
    stopsCache = new HashMap<>();
    long currentTs = System.currentTimeMillis();
    fName = RouteFiles.getSplashCalendarPath(context);
    gcrIn = new GzipCipherReader(fName);
    gcrIn.open();
    // For any other format version nothing is read and an empty map is returned.
    if (formatVersion == 2) {
      crIn = new CSVReader(new InputStreamReader(gcrIn.getGzipStream()));
      while ((aRow = crIn.readNext()) != null) {
        TripCalendar clCalendar = parseCalendar(aRow);
        if (clCalendar != null) {
          // A repeated service id replaces the earlier entry.
          stopsCache.put(aRow[0], clCalendar);
        }
      }
      crIn.close();
    }
    gcrIn.close();
    TRFLog.d(TAG, "Get calendar details::" + (System.currentTimeMillis() - currentTs) + " milliseconds   Calendar::" + stopsCache.size());
    return stopsCache;
  }
}
