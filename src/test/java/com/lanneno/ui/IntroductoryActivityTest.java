/*
 * Checks that the intro screen's offer follows the city stored in shared preferences, and that
 * each button starts HomeActivity with a landing type. With Pune stored, the booking button is
 * hidden, and Plan Route opens home on PLAN_ROUTE and finishes the intro. With Mumbai stored, the
 * button shows and opens home on BOOK_RECHARGE.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.view.View;

import com.garrerel.internal.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.utils.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroductoryActivityTest {

    @Test
    public void theStoredCityDecidesTheOfferAndAPickOpensHome() {
        // The city is written before setup, so the screen finds it while it is being created.
        SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "currentCityName", "Pune");
        IntroductoryActivity pune = Robolectric.buildActivity(IntroductoryActivity.class).setup().get();
        assertEquals(View.GONE, pune.findViewById(R.id.btnbookRecharge).getVisibility());
        pune.findViewById(R.id.btnPlanRoute).performClick();
        Intent home = shadowOf(pune).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Enums.LandingType.PLAN_ROUTE, home.getSerializableExtra("LandingType"));
        assertTrue(pune.isFinishing());

        // Overwrites the same key, and a fresh activity is built because the button's visibility
        // is set up during setup.
        SharedPreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "currentCityName", "Mumbai");
        IntroductoryActivity mumbai = Robolectric.buildActivity(IntroductoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, mumbai.findViewById(R.id.btnbookRecharge).getVisibility());
        mumbai.findViewById(R.id.btnbookRecharge).performClick();
        assertEquals(Enums.LandingType.BOOK_RECHARGE,
                shadowOf(mumbai).getNextStartedActivity().getSerializableExtra("LandingType"));
    }
}
