/*
 * Tests of ServiceRowParser on route rows from the ticketing route file. Stops are first parsed by
 * StopRowParser into a map keyed by stop id, and each route row then looks up its stop ids in that
 * map. The tests cover how each section fills the stops and routes, how route distance sums, and
 * how parseIfKnown skips routes that were not asked for.
 */
package com.ralrobex.data.core.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ticketing route file: each route row lists its stops, then per stop the stage number,
 * stage sequence, terminal flag and distance, each section after its marker cell.
 */
public class ServiceRowParserTest {

    /**
     * Two stops: id 10 is active ("Y") with an empty alias column, and id 11 is inactive ("N")
     * with alias "Sanpada Stn".
     */
    private Map<Integer, Stop2> stops() {
        Map<Integer, Stop2> stops = new HashMap<>();
        StopRowParser parser = new StopRowParser();
        parser.parse(new String[] {"10", "vsh", "", "1", "VASHI", "", "", "", "Y"}, stops);
        parser.parse(new String[] {"11", "snp", "Sanpada", "2", "SANPADA", "Sanpada Stn", "", "", "N"}, stops);
        return stops;
    }

    @Test
    public void aRouteRowFillsItsStopsSectionBySection() {
        // Stop ids 10, 11 and 99 follow the stopSeq marker. Each later section gives one value per
        // stop, in the same order.
        String[] row = {"R1", "", "x", "y",
                "stopSeq", "10", "11", "99",
                "stageNumber", "1", "2", "3",
                "stageSeqNumber", "5", "6", "7",
                "isStage", "1", "0", "1",
                "kms", "0", "2.5", "1.5"};

        Route2 route = new ServiceRowParser().parse(row, stops());

        assertEquals("R1", route.getName());
        List<Stop2> list = route.getStops();
        assertEquals(3, list.size());
        // The stop code is the short name upper-cased. With no alias column, the alias is the name
        // lower-cased, "VASHI" becoming "vashi".
        assertEquals("VSH", list.get(0).getStopCode());
        assertEquals("vsh", list.get(0).getShortName());
        assertEquals("vashi", list.get(0).getAliasName());
        assertTrue(list.get(0).isActive());
        assertFalse(list.get(1).isActive());
        assertEquals("Sanpada Stn", list.get(1).getAliasName());
        // A stop id missing from the stops file keeps only its id.
        assertEquals("99", list.get(2).getStopId());
        assertNull(list.get(2).getName());
        assertEquals(2, list.get(1).getStage());
        // Time takes the stage sequence value: stop 11 is second, so 6.
        assertEquals(6, list.get(1).getTime());
        // isStage "1" marks the third stop terminal, and "0" leaves the second not terminal.
        assertTrue(list.get(2).isTerminal());
        assertFalse(list.get(1).isTerminal());
        // The sum of the kms after the first stop: 2.5 + 1.5 = 4.0.
        assertEquals(4.0, route.distanceBetween(list.get(0), list.get(2), false), 1e-9);
    }

    @Test
    public void onlyRequestedRoutesAreParsed() {
        HashMap<String, Route2> wanted = new HashMap<>();
        // Only the keys count; the null value is a placeholder for the route to be filled.
        wanted.put("R2", null);
        ServiceRowParser parser = new ServiceRowParser();

        // R1 is not among the wanted keys, so it is skipped and null returned.
        assertNull(parser.parseIfKnown(new String[] {"R1", "One", "", "", "stopSeq", "10"}, stops(), wanted));
        // The row id "r2" still matches the key "R2", so the match ignores case.
        assertEquals("Two", parser.parseIfKnown(new String[] {"r2", "Two", "", "", "stopSeq", "11"}, stops(), wanted).getName());
    }
}
