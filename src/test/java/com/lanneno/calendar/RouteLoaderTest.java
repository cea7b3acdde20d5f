/*
 * Checks how RouteLoader reads an agency's timetable files: write puts each CSV into the temporary
 * folder gzip-compressed and then AES-encrypted, and agencyFiles writes a stops file and a routes
 * file with a shared prefix. Only the routes path reaches the loader, yet the assertions expect
 * stop names from the stops file. loadRoutes is checked for routes in file order with their end
 * stops and agency, and findRoute for one route by id with its boarding stop.
 */
package com.lanneno.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * An agency's downloaded routes file lists its routes; the paired stops file names their ends.
 */
public class RouteLoaderTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards, so files written by one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a file the way the timetable files are downloaded: gzip, then encrypted. */
    private File write(String name, String csv) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(csv.getBytes(StandardCharsets.UTF_8));
        // Closing the gzip stream writes its trailer; reading zipped before this would give an
        // incomplete archive.
        gzip.close();
        // Plain "AES" leaves the mode and padding to the provider's defaults, so reading the file
        // back needs the same key and the same defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File file = new File(folder.getRoot(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(cipher.doFinal(zipped.toByteArray()));
        out.close();
        return file;
    }

    /**
     * Both tests call this, and each gets its own copy of the files in its own folder.
     */
    private String agencyFiles() throws Exception {
        // Only s1 carries the trailing area column; s2 and s3 end after the coordinates, so rows
        // of both lengths must load.
        write("ABC_stops.csv.gz", "id,name,lat,lon,area\n"
                + "s1,Vashi,19.07,73.00,Sector 17\n"
                + "s2,Thane,19.18,72.97\n"
                + "s3,Airoli,19.15,72.99\n");
        // R2 ends at s9, which the stops file lacks; the first test expects that end to come back
        // null.
        return write("ABC_routes.csv.gz", "id,short,long,direction,from,to\n"
                + "R1,101,Vashi - Thane,0,s1,s2\n"
                + "R2,102,Thane - Belapur,1,s2,s9\n").getAbsolutePath();
    }

    @Test
    public void routesAreListedWithTheirEndStops() throws Exception {
        Agency agency = new Agency();
        List<Route> routes = RouteLoader.loadRoutes(null, agencyFiles(), agency, 2);

        assertEquals(2, routes.size());
        Route first = routes.get(0);
        assertEquals("R1", first.getRouteid());
        assertEquals("101", first.getShortname());
        assertEquals("Vashi", first.getSourcestop().getName());
        assertEquals("Sector 17", first.getSourcestop().getAreaName());
        assertEquals("Thane", first.getDestinationstop().getName());
        // assertSame proves the route holds the very Agency passed in, not a copy.
        assertSame(agency, first.getAgencies().get(0));
        // An end stop missing from the stops file is left empty.
        assertNull(routes.get(1).getDestinationstop());
    }

    @Test
    public void aRouteIsFoundByIdWithItsBoardingStop() throws Exception {
        // s3 is neither end of R1, so the boarding stop has to be resolved from the stops file on
        // its own.
        Route route = RouteLoader.findRoute(null, agencyFiles(), new Agency(), 2, "R1", "s3");

        assertEquals("Vashi - Thane", route.getLongname());
        assertEquals("Airoli", route.getBoardingstop().getName());
        // An unknown id still yields a Route object, only with a null id, so the call's result is
        // not null itself.
        assertNull(RouteLoader.findRoute(null, agencyFiles(), new Agency(), 2, "R9", "s3").getRouteid());
    }
}
