package com.lanneno.agency.metro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.ui.HomeActivity;
import com.ralrobex.domain.agency.Agency2;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The agency break screen: it shows the agency's down-time message under its own title and leads back home. */
@RunWith(RobolectricTestRunner.class)
public class MetroDownTimeActivityTest {

    @Test
    public void theMonorailBreakIsShownAndBackToHomeOpensHome() {
        // ButterKnife's click guard is static: a click of an earlier test in this JVM may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetroDownTimeActivity.class)
                .putExtra("AgencyDownTime", "Back at 06:00")
                .putExtra("COMPANY", Agency2.MUMBAI_MONORAIL);
        MetroDownTimeActivity activity = Robolectric.buildActivity(MetroDownTimeActivity.class, intent).setup().get();

        assertEquals("Back at 06:00", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        assertEquals("Monorail is on break", ((TextView) activity.findViewById(R.id.txtBreakTitle)).getText().toString());

        activity.findViewById(R.id.btnBackToHome).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
