/*
 * Tests StopLoader against stop files written the way it reads them. writeStops gzips a CSV,
 * encrypts the result with AES and stores it as AGENCY/AGENCY_stops.csv.gz in a temporary folder.
 * Before each test, pointDataDirectory makes that folder AppConfig.dataDirectory. The tests then
 * inspect the loader's per-agency maps of name to stop ids, id to name and id to location, and its
 * map of stop name to agencies.
 */
package com.solsania.lanneno.offline.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.model.Agency;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The offline stop loader reads each agency's stop file, gzip-compressed and then encrypted as the
 * downloaded timetable files are, from the data directory.
 */
public class OfflineStopLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointDataDirectory() {
        // AppConfig.dataDirectory is static and shared, so it is pointed at this test's own folder
        // before each test.
        AppConfig.dataDirectory = folder.getRoot().getAbsolutePath() + File.separator;
    }

    private void writeStops(String agency, String csv) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(csv.getBytes(StandardCharsets.UTF_8));
        // The gzip stream is closed before encrypting so its trailer is part of the bytes.
        // Compression comes first and encryption second, and the loader undoes them in reverse.
        gzip.close();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File dir = new File(folder.getRoot(), agency);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, agency + "_stops.csv.gz"));
        out.write(cipher.doFinal(zipped.toByteArray()));
        out.close();
    }

    private Agency agency(String shortName) {
        Agency agency = new Agency();
        agency.agencyShortName = shortName;
        return agency;
    }

    @Test
    public void stopsAreIndexedByNameAndByDirectionName() throws Exception {
        // Rows 11 and 12 share the name Central with directions N and S, and row 13 has no
        // direction and a padded name. The expected result: Central maps to {11, 12} and Central-N
        // to {11}, id 12's name is Central-S, and " Dadar " is trimmed to Dadar.
        writeStops("ABC", "id,name,lat,lon,dir\n"
                + "11,Central,19.07,72.87,N\n"
                + "12,Central,19.08,72.88,S\n"
                + "13, Dadar ,19.01,72.84\n");
        StopLoader loader = new StopLoader();
        Agency abc = agency("ABC");

        loader.loadStops(Collections.singleton(abc));

        assertEquals(new HashSet<>(Arrays.asList(11, 12)), loader.stopIdsByName.get("ABC").get("Central"));
        assertEquals(Collections.singleton(11), loader.stopIdsByName.get("ABC").get("Central-N"));
        assertEquals("Central-S", loader.stopNamesById.get("ABC").get(12));
        assertEquals("Dadar", loader.stopNamesById.get("ABC").get(13));
        // The latitude is kept as the text from the file, not parsed into a number.
        assertEquals("19.01", loader.stopLocations.get("ABC").get(13).lat);
        assertTrue(loader.agenciesByStopName.get("Central").contains(abc));
    }

    @Test
    public void aMissingFileStopsTheLoadAndIsTriedAgainLater() throws Exception {
        writeStops("XYZ", "id,name,lat,lon\n7,Thane,19.18,72.97\n");
        StopLoader loader = new StopLoader();
        // LinkedHashSet keeps NONE ahead of XYZ, so the missing file is met first. The load stops
        // there, and XYZ gets no entry at all, not even an empty one.
        LinkedHashSet<Agency> agencies = new LinkedHashSet<>(Arrays.asList(agency("NONE"), agency("XYZ")));

        loader.loadStops(agencies);
        assertNull(loader.stopIdsByName.get("NONE"));
        assertFalse(loader.stopIdsByName.containsKey("XYZ"));

        // Once the file exists, a second loadStops on the same loader fills both agencies, so the
        // earlier failure was not recorded as done.
        writeStops("NONE", "id,name,lat,lon\n1,Vashi,19.07,73.0\n");
        loader.loadStops(agencies);
        assertEquals(Collections.singleton(1), loader.stopIdsByName.get("NONE").get("Vashi"));
        assertEquals(Collections.singleton(7), loader.stopIdsByName.get("XYZ").get("Thane"));
    }
}
