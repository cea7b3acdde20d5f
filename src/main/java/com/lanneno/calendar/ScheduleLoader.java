/*
 * Reads the city data file through GzipCipherReader as CSV and builds City, Mode and Agency
 * objects, parsing only when formatVersion is 2. The flat rows are read as a tree: a row starting
 * with city opens a city, a row starting with mode opens a mode under it, and any other row is an
 * agency of the latest mode. The loaders track this with cityStart and modeStart flags, and
 * parseCity, parseMode and parseAgency map the columns. Some loaders print checked errors and
 * return what they have; loadCitiesStrict and loadAgencies throw them.
 */
package com.lanneno.calendar;

import android.content.Context;
import android.util.Log;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.opencsv.CSVReader;
import com.lanneno.fetch.GzipCipherReader;
import com.lanneno.utils.RouteFiles;
import com.lanneno.utils.TransUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.NoSuchPaddingException;

public class ScheduleLoader {

    /**
     * Returns at most one city: the last "city" row whose name equals city, with its modes and
     * agencies. A formatVersion other than 2 only opens and closes the file and yields an empty list.
     * Checked read and cipher errors are printed and also yield an empty list, because c is added
     * only after a clean close.
     */
    public static List<City> loadCities(Context context, String city, int formatVersion) {

        City c = null;
        List<City> cities = new ArrayList<City>();
        String stopsFile = TransUtils.getCityDataFullPath(context);
        GzipCipherReader gz = null;
        CSVReader data = null;
        try {
            gz = new GzipCipherReader(stopsFile);
            gz.open();
            if (formatVersion == 2) {
                data = new CSVReader(new InputStreamReader(gz.getInputStream()));
                String[] dataRecord;
                boolean cityStart = true;
                boolean modeStart = false;
                while ((dataRecord = data.readNext()) != null) {
                    if (dataRecord[0].equals("city") && dataRecord[2].equals(city)) {
                        // A later city row with the same name replaces c, dropping the modes
                        // already gathered. Any other city row clears cityStart, so the modes and
                        // agencies under it are skipped.
                        c = parseCity(dataRecord);
                        cityStart = true;
                        continue;
                    } else if (dataRecord[0].equals("city")) {
                        cityStart = false;
                        continue;
                    }
                    if (dataRecord[0].equals("mode") && cityStart == true) {
                        Mode m = parseMode(dataRecord);
                        // The mode goes into both getMode and getModesList. Agencies below are
                        // appended to the last entry of getMode, which is this same Mode object,
                        // so both lists see them.
                        c.getMode().add(m);
                        c.getModesList().add(m);
                        modeStart = true;
                        continue;
                    } else if (dataRecord[0].equals("mode") && cityStart == false) {
                        modeStart = false;
                        continue;
                    }
                    // Only rows whose first field is neither city nor mode get here. For rows
                    // city,1,A then mode,3,bus then 5,X,XS with city A requested, the third row
                    // becomes agency 5 under the mode named BUS.
                    if (cityStart == true && modeStart == true) {
                        Agency a = parseAgency(dataRecord);
                        c.getMode().get(c.getMode().size() - 1).getAgencies().add(a);
                    }
                }
                data.close();
                // Nulling the reader after a clean close stops closeQuietly in the finally block
                // from closing it again. After an exception the reference stays set, and the
                // finally block closes it.
                data = null;
            }
            gz.close();
            gz = null;
            if (c != null) {
                cities.add(c);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
           e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(data, gz);
        }
        return cities;
    }

    /**
     * Parses like loadCities, but checked errors propagate after closeQuietly releases the
     * readers. Modes are added only to getMode; nothing is added to getModesList here. Returns an
     * empty list when no city row matches or formatVersion is not 2.
     */
    public static List<City> loadCitiesStrict(Context context, String city, int formatVersion)
            throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, IOException {
        City c = null;
        List<City> cities = new ArrayList<City>();
        String stopsFile = TransUtils.getCityDataFullPath(context);
        GzipCipherReader gz = new GzipCipherReader(stopsFile);
        CSVReader data = null;
        try {
        gz.open();
        if (formatVersion == 2) {
            data = new CSVReader(new InputStreamReader(gz.getInputStream()));
            String[] dataRecord;
            boolean cityStart = true;
            boolean modeStart = false;
            while ((dataRecord = data.readNext()) != null) {
                if (dataRecord[0].equals("city") && dataRecord[2].equals(city)) {
                    c = parseCity(dataRecord);
                    cityStart = true;
                    continue;
                } else if (dataRecord[0].equals("city")) {
                    cityStart = false;
                    continue;
                }
                if (dataRecord[0].equals("mode") && cityStart == true) {
                    Mode m = parseMode(dataRecord);
                    c.getMode().add(m);
                    modeStart = true;
                    continue;
                } else if (dataRecord[0].equals("mode") && cityStart == false) {
                    modeStart = false;
                    continue;
                }
                if (cityStart == true && modeStart == true) {
                    Agency a = parseAgency(dataRecord);
                    c.getMode().get(c.getMode().size() - 1).getAgencies().add(a);
                }
            }
            data.close();
            data = null;
        }
        gz.close();
        gz = null;
        } finally {
            closeQuietly(data, gz);
        }
        if (c != null) {
            cities.add(c);
        }
        return cities;
    }

    /**
     * Reads the downloaded city data file, as loadCities does. Returns the modes of every
     * "city" row named city, with empty agency lists. Agency rows are ignored. cityStart starts
     * true, so mode rows before the first "city" row are included.
     */
    public static List<Mode> loadModes(Context context, String city, int formatVersion) {
        List<Mode> modes = new ArrayList<Mode>();
        // The path comes from RouteFiles.getSplashCityDataPath, while loadCities,
        // loadCitiesStrict, findAgency and loadAllCities use TransUtils.getCityDataFullPath.
        String stopsFile = RouteFiles.getSplashCityDataPath(context);
        try {
            GzipCipherReader gz = new GzipCipherReader(stopsFile);
            gz.open();
            if (formatVersion == 2) {
                CSVReader data = new CSVReader(
                        new InputStreamReader(gz.getInputStream()));
                String[] dataRecord;
                boolean cityStart = true;
                while ((dataRecord = data.readNext()) != null) {
                    if (dataRecord[0].equals("city") && dataRecord[2].equals(city)) {
                        cityStart = true;
                        continue;
                    } else if (dataRecord[0].equals("city")) {
                        cityStart = false;
                        continue;
                    }
                    if (dataRecord[0].equals("mode") && cityStart == true) {
                        Mode m = parseMode(dataRecord);
                        // Each match is a fresh Mode with an upper-cased name, so a city row
                        // repeated with the same name adds its modes again.
                        modes.add(m);
                    }
                }
                data.close();
            }
            gz.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return modes;
    }

    /**
     * Collects the agency rows under the mode row whose column 2 equals mode, inside city rows
     * whose column 2 equals city, and throws checked errors after the readers are closed. mode is
     * compared with the raw column, not the upper-cased name from parseMode, so its case must
     * match the file. Returns an empty list when nothing matches or formatVersion is not 2.
     */
    public static List<Agency> loadAgencies(Context context, String city, String mode, int formatVersion)
            throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, IOException {
        List<Agency> agencies = new ArrayList<Agency>();
        String stopsFile = RouteFiles.getSplashCityDataPath(context);
        GzipCipherReader gz = new GzipCipherReader(stopsFile);
        CSVReader data = null;
        try {
        gz.open();
        if (formatVersion == 2) {
            data = new CSVReader(new InputStreamReader(gz.getInputStream()));
            String[] dataRecord;
            // Both flags start false, unlike in loadCities, so rows before the first city row are
            // skipped. A mode row under a non-matching city fails both mode tests and falls
            // through to the agency check, which fails because cityStart is false.
            boolean cityStart = false;
            boolean modeStart = false;
            while ((dataRecord = data.readNext()) != null) {
                if (dataRecord[0].equals("city") && dataRecord[2].equals(city)) {
                    cityStart = true;
                    continue;
                } else if (dataRecord[0].equals("city") && !dataRecord[2].equals(city)) {
                    cityStart = false;
                    continue;
                }
                if (dataRecord[0].equals("mode") && cityStart == true && dataRecord[2].equals(mode)) {
                    modeStart = true;
                    continue;
                } else if (dataRecord[0].equals("mode") && cityStart == true && !dataRecord[2].equals(mode)) {
                    modeStart = false;
                    continue;
                }
                if (cityStart == true && modeStart == true) {
                    Agency a = parseAgency(dataRecord);
                    agencies.add(a);
                }
            }
            data.close();
            data = null;
        }
        gz.close();
        gz = null;
        } finally {
            closeQuietly(data, gz);
        }
        return agencies;
    }

    /**
     * Filters the same way as loadAgencies, but prints checked errors and returns the agencies
     * gathered so far, possibly none.
     */
    public static List<Agency> loadAgenciesSafe(Context context, String city, String mode, int formatVersion) {
        List<Agency> agencies = new ArrayList<Agency>();
        String stopsFile = RouteFiles.getSplashCityDataPath(context);
        try {

            GzipCipherReader gz = new GzipCipherReader(stopsFile);
            gz.open();

            if (formatVersion == 2) {
                CSVReader data = new CSVReader(new InputStreamReader(gz.getInputStream()));
                String[] dataRecord;
                boolean cityStart = false;
                boolean modeStart = false;
                while ((dataRecord = data.readNext()) != null) {
                    if (dataRecord[0].equals("city") && dataRecord[2].equals(city)) {
                        cityStart = true;
                        continue;
                    } else if (dataRecord[0].equals("city") && !dataRecord[2].equals(city)) {
                        cityStart = false;
                        continue;
                    }
                    if (dataRecord[0].equals("mode") && cityStart == true && dataRecord[2].equals(mode)) {
                        modeStart = true;
                        continue;
                    } else if (dataRecord[0].equals("mode") && cityStart == true && !dataRecord[2].equals(mode)) {
                        modeStart = false;
                        continue;
                    }
                    if (cityStart == true && modeStart == true) {
                        Agency a = parseAgency(dataRecord);
                        agencies.add(a);
                    }
                }
                data.close();
            }

            gz.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (InvalidKeyException e) {
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return agencies;
    }

    /**
     * agencyId is compared with column 2, which parseAgency stores as the short name, not with the
     * numeric id in column 0. There is no break, so the last match wins. Returns null when nothing
     * matches, on a checked error, or when formatVersion is not 2.
     */
    public static Agency findAgency(Context context, String city, String mode, String agencyId,
                                    int formatVersion) {


        Agency ag = null;

        String stopsFile = TransUtils.getCityDataFullPath(context);
        GzipCipherReader gz = null;
        CSVReader data = null;
        try {
            gz = new GzipCipherReader(stopsFile);
            gz.open();
            if (formatVersion == 2) {
                data = new CSVReader(new InputStreamReader(gz.getInputStream()));
                String[] dataRecord;
                boolean cityStart = false;
                boolean modeStart = false;

                while ((dataRecord = data.readNext()) != null) {

                    if (dataRecord[0].equals("city") && dataRecord[2].equals(city)) {
                        cityStart = true;
                        continue;
                    } else if (dataRecord[0].equals("city") && !dataRecord[2].equals(city)) {
                        cityStart = false;
                        continue;
                    }
                    if (dataRecord[0].equals("mode") && cityStart == true && dataRecord[2].equals(mode)) {
                        modeStart = true;
                        continue;
                    } else if (dataRecord[0].equals("mode") && cityStart == true && !dataRecord[2].equals(mode)) {
                        modeStart = false;
                        continue;
                    }

                    // With mode rows BUS then TRAM under the requested city and mode given as BUS,
                    // a row under TRAM with the same short name is ignored, because the TRAM row
                    // cleared modeStart.
                    if (cityStart == true && modeStart == true && dataRecord[2].equals(agencyId)) {
                        ag = parseAgency(dataRecord);

                    }
                }
                data.close();
                data = null;
            }
            gz.close();
            gz = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (InvalidKeyException e) {
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(data, gz);
        }
        return ag;
    }

    /**
     * Column 1 is stored as both the string id and an int, so a non-numeric id throws
     * NumberFormatException. The loaders' catch blocks list only checked exceptions, so that error
     * is not caught there. Columns 2 to 6 are the name and the latitude and longitude bounds.
     */
    public static City parseCity(String[] dataRecord) {
        Log.e("CITY", dataRecord.toString());
        City c = new City();
        c.setId(dataRecord[1]);
        c.setId_d(Integer.parseInt(dataRecord[1]));
        c.setName(dataRecord[2]);
        c.setMinlat(dataRecord[3]);
        c.setMaxlat(dataRecord[4]);
        c.setMinlon(dataRecord[5]);
        c.setMaxlon(dataRecord[6]);
        c.setMode(new ArrayList<Mode>());
        c.setModesList(new ArrayList<Mode>());
        try {
            // A row of exactly 8 fields passes this test and throws on index 8; the catch below
            // then sets both coordinates to 0.0.
            if (dataRecord.length > 7) {
                c.setDefaultLat(dataRecord[7]);
                c.setDefaultLng(dataRecord[8]);
            } else {
                c.setDefaultLat("0.0");
                c.setDefaultLng("0.0");
            }
            // popular_city comes from column 10 and stays unset for rows of 10 fields or fewer.
            if (dataRecord.length > 10) {
                Log.e("CITY",dataRecord[10]);
                c.setPopular_city(Integer.parseInt(dataRecord[10]));
            }
        } catch (Exception e) {
            e.printStackTrace();
            c.setDefaultLat("0.0");
            c.setDefaultLng("0.0");
            c.setPopular_city(0);
        }
        return c;
    }

    /**
     * Returns a City for every city row in file order, each with empty mode lists, since mode and
     * agency rows are skipped. Checked errors are printed, and the cities parsed so far are
     * returned.
     */
    public static List<City> loadAllCities(Context context, int formatVersion) {
        List<City> cities = new ArrayList<City>();
        String stopsFile = TransUtils.getCityDataFullPath(context);
        try {
            GzipCipherReader gz = new GzipCipherReader(stopsFile);
            gz.open();
            if (formatVersion == 2) {
                CSVReader data = new CSVReader(new InputStreamReader(gz.getInputStream()));
                String[] dataRecord;
                while ((dataRecord = data.readNext()) != null) {
                    String line = "";
                    for (int i = 0; i < dataRecord.length; i++) {
                        line += dataRecord[i];
                    }
                    if (dataRecord[0].equals("city")) {
                        City c = parseCity(dataRecord);
                        cities.add(c);
                    }
                }
                data.close();
            }
            gz.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (InvalidKeyException e) {
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (NoSuchPaddingException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cities;
    }

    /**
     * Closes whichever readers are still non-null, CSV reader first, and prints any exception
     * instead of throwing. This lets it run in a finally block without hiding the first error, and
     * a failure closing data does not stop gz from closing.
     */
    private static void closeQuietly(CSVReader data, GzipCipherReader gz) {
        try {
            if (data != null) {
                data.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (gz != null) {
                gz.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Column 1 is the id, kept as string and int. Column 2 is the name, upper-cased with the
     * English locale so the result does not depend on the device language. Each mode starts with
     * its own empty agency list for the loaders to fill.
     */
    private static Mode parseMode(String[] dataRecord) {
        Mode m = new Mode();
        m.setId(dataRecord[1]);
        m.setId_d(Integer.parseInt(dataRecord[1]));
        m.setName(dataRecord[2].toUpperCase(Locale.ENGLISH));
        m.setAgencies(new ArrayList<Agency>());
        return m;
    }

    /**
     * Columns 0 to 2 are id, name and short name. The color in column 3 is optional, so a
     * three-field row leaves it unset, and a non-numeric column 0 throws NumberFormatException.
     */
    private static Agency parseAgency(String[] dataRecord) {
        Agency a = new Agency();
        a.setId(dataRecord[0]);
        a.setId_d(Integer.parseInt(dataRecord[0]));
        a.setName(dataRecord[1]);
        a.setShortname(dataRecord[2]);
        if (dataRecord.length > 3) {
            a.setAgencyColor(dataRecord[3]);

        }
        return a;
    }


}
