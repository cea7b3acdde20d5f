/*
 * Writes the test city's data before each test. The main test stores a recent BUS search through
 * DatabaseManager2, then presses the favourite button on the timetable screen. It then opens the
 * favourites screen and checks the listed entry and the intent a tap starts for
 * TimetableResultsActivity. Finally, deleting the entry must empty both the database and the list.
 * The second test removes the city data file and expects the favourites screen to finish during
 * create.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanneno.AppStart;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.ralrobex.lanneno.planner.model.l2.Mode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The timetable favourites HomeActivity opens: a recent BUS search starred on the timetable screen
 * (TimetableModeFragment) is listed here, opens its timetable, and can be removed.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableFavoritesActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void cityData() throws Exception {
        TimetableTestCity.city(context);
    }

    private static Intent intent() {
        return new Intent().setClassName("com.lanneno", TimetableFavoritesActivity.class.getName());
    }

    @Test
    public void aSearchStarredOnTheTimetableIsListedOpensItsResultsAndIsRemoved() throws Exception {
        // a bus search as TimetableResultsActivity stores it among the recent searches (type 1)
        RecentSearchFavoritesTimetable recent = new RecentSearchFavoritesTimetable();
        // The city name is the key that countFavorites reads at the end, so both use the same
        // city.
        recent.setCityName("Mumbai");
        recent.setModeName("BUS");
        recent.setType(1);
        recent.setRouteId("R1");
        recent.setRouteShortName("1A");
        recent.setSourceStopName("Alpha");
        recent.setDestStopName("Gamma");
        recent.setAgencyId("1");
        recent.setAgencyShortName("AG");
        recent.setAgencyName("Agency Green");
        recent.setBoardingStopName("Beta");
        recent.setRouteBoardingStopId("2");
        // Stored directly in the database, so the timetable screen has a recent search for its
        // favourite button.
        DatabaseManager2.getInstance(context).addFavorite(recent);
        // Bus files are written before the timetable screen is built, because the wait below looks
        // for the agency name.
        TimetableTestCity.busFiles(context);
        final TimetableActivity timetable = Robolectric.buildActivity(TimetableActivity.class,
                new Intent().setClassName("com.lanneno", TimetableActivity.class.getName())).setup().get();
        TimetableTestCity.until(() -> AppStart.visibleText(timetable).contains("Agency Green"));
        timetable.findViewById(R.id.favorite_button).performClick();

        TimetableFavoritesActivity activity = Robolectric.buildActivity(TimetableFavoritesActivity.class, intent()).setup().get();
        String shown = AppStart.visibleText(activity);
        // The shown text is passed as the failure message, so a failed check prints what was
        // listed.
        assertTrue(shown, shown.contains("1A") && shown.contains("Gamma") && shown.contains("Alpha"));

        activity.findViewById(R.id.llselectable).performClick();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimetableResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("BUS", ((Mode) results.getParcelableExtra("mode")).getName());
        // A favourite opened from this list carries bus search type 3, with the stored search
        // itself as an extra.
        assertEquals(3, results.getIntExtra("bus_search_type", 0));
        assertEquals("R1", ((RecentSearchFavoritesTimetable) results.getParcelableExtra("recent_search_favorite")).getRouteId());

        activity.findViewById(R.id.ivDelete).performClick();
        // After the delete, the city has no favourites left and the empty-state view is visible.
        assertEquals(0, DatabaseManager2.getInstance(context).countFavorites("Mumbai"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoFavorites).getVisibility());
    }

    @Test
    public void withoutTheCitysDataTheScreenCloses() throws Exception {
        // Removing the splash city data file leaves the screen without the city's data.
        new java.io.File(com.lanneno.utils.RouteFiles.getSplashCityDataPath(context)).delete();

        // Only create() runs, since the assertion needs the screen to be finishing before any
        // later lifecycle step.
        TimetableFavoritesActivity activity = Robolectric.buildActivity(TimetableFavoritesActivity.class, intent()).create().get();

        assertTrue(activity.isFinishing());
    }
}
