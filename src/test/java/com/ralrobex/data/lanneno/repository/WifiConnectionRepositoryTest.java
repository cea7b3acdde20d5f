/*
 * Robolectric tests of WifiConnectionRepository over the BSSID/SSID cache kept in shared
 * preferences. A saved value reads back the same day. Once the cache's stored date is changed to
 * an earlier day, reads return no value, and the next save drops the old entries. The test reaches
 * into the cache's preferences file by name to change that date.
 */
package com.ralrobex.data.lanneno.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ralrobex.data.lanneno.remote.BssidSsidCacheFactory;
import com.ralrobex.util.storage.Preferences;
import com.ralrobex.wifi.profile.BssidEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The conductor access points' values are cached for the current day only.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectionRepositoryTest {

    /**
     * Name of the preferences file the cache writes to, used to change its stored date directly.
     */
    private static final String PREFS = "com.lanneno.bssid_ssid_cache";

    private Context context;
    private WifiConnectionRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The cache is built from a context supplier and a Preferences constructor, then wrapped
        // by the repository.
        repository = new WifiConnectionRepository(
                BssidSsidCacheFactory.create(() -> context, Preferences::new).get());
    }

    @Test
    public void aSavedValueIsReadBackTheSameDay() {
        // blockingSubscribe waits until the save has finished before reading.
        repository.connect(new BssidEntry("aa:bb:cc", "BEST-101", "7")).blockingSubscribe();

        BssidEntry entry = repository.fetchProfile("aa:bb:cc", "BEST-101").blockingFirst();

        assertEquals("7", entry.value);
    }

    @Test
    public void valuesFromAnEarlierDayAreDroppedOnTheNextSave() {
        repository.connect(new BssidEntry("aa:bb:cc", "BEST-101", "7")).blockingSubscribe();
        // commit() writes at once, so the next read already sees the earlier date.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("date", "Jan_01_2000").commit();

        // Read on what the cache takes to be a later day, the entry has no value, though it was
        // saved.
        assertNull(repository.fetchProfile("aa:bb:cc", "BEST-101").blockingFirst().value);

        // The first save after the date change drops the old entry and keeps only the new one.
        repository.connect(new BssidEntry("dd:ee:ff", "BEST-202", "9")).blockingSubscribe();
        assertNull(repository.fetchProfile("aa:bb:cc", "BEST-101").blockingFirst().value);
        assertEquals("9", repository.fetchProfile("dd:ee:ff", "BEST-202").blockingFirst().value);
    }
}
