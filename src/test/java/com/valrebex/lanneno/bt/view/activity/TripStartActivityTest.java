package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanneno.R;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.fragment.TripStartFragment;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TripInfo;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A metro ticket: the source field opens the station picker, and the chosen pair goes on the
 * trip as a single journey.
 */
@RunWith(RobolectricTestRunner.class)
public class TripStartActivityTest {

    @Test
    public void chosenStationsGoOnTheTrip() throws Exception {
        // ButterKnife lets one click through until the main looper runs its re-enable task; a click
        // at the end of an earlier test leaves it switched off once that looper is reset
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent intent = TripStartActivity.newIntent(RuntimeEnvironment.getApplication())
                .putExtra("COMPANY", Agency2.RELIANCE_METRO)
                .putExtra("pageTitle", "METROTICKET");
        TripStartActivity activity = Robolectric.buildActivity(TripStartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.fromStop).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("start", picker.getStringExtra("TAG"));

        Stop versova = new Stop();
        versova.setBusStopsId("1");
        versova.setAliasName("Versova");
        Stop ghatkopar = new Stop();
        ghatkopar.setBusStopsId("3");
        ghatkopar.setAliasName("Ghatkopar");
        Route chosen = new Route();
        chosen.setFromStop(versova);
        chosen.setToStop(ghatkopar);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("STOPINFO", chosen));

        shadowOf(Looper.getMainLooper()).idle();
        // Single journey is the preset choice, so the returned pair is priced as a single ticket.
        TripInfo trip = ((TripStartFragment) activity.getFragmentManager().findFragmentById(R.id.fragmentContainer))
                .getTripInfo();
        assertEquals(TripInfo.ItemSubType.SINGLE_JOURNEY, trip.getItemSubType());
        assertEquals("Versova", trip.getFromStop().getAliasName());
        assertEquals("Ghatkopar", trip.getToStop().getAliasName());
    }
}
