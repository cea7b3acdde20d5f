package com.ralrobex.wifi.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** The rules a smart scan ranks and forgets the conductors' access points by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApRegistryTest {

    @Test
    public void apMissingFromLaterScansAgesOutAfterFiveMisses() {
        ApRegistry registry = new ApRegistry();
        registry.update(Collections.singletonList(result("0a:1b:2c:3d:4e:5f", "NMMT42D", -60)));
        List<ScanResult> none = Collections.singletonList(result("11:22:33:44:55:66", "HomeNetwork", -30));
        for (int miss = 1; miss <= 4; miss++) {
            registry.update(none);
            assertEquals("still tracked after miss " + miss, 1, registry.getSortedEntries().size());
        }
        registry.update(none);
        assertTrue(registry.getSortedEntries().isEmpty());
    }

    @Test
    public void apSeenInEveryScanOutranksAStrongerOneSeenOnce() {
        ApRegistry registry = new ApRegistry();
        ScanResult steady = result("0a:1b:2c:3d:4e:5f", "BEST101U", -80);
        // Every ten scans in a row fill one window: forty give the steady AP four, more than the
        // flap margin, so its record counts before the signal level.
        for (int i = 0; i < 40; i++) {
            registry.update(Collections.singletonList(steady));
        }
        registry.update(java.util.Arrays.asList(steady, result("0a:1b:2c:3d:4e:70", "BEST202D", -25)));
        List<ApEntry> sorted = registry.getSortedEntries();
        assertEquals("BEST101U", sorted.get(0).ssid);
        assertEquals("BEST202D", sorted.get(1).ssid);
    }

    private static ScanResult result(String bssid, String ssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = ssid;
        r.level = level;
        return r;
    }
}
