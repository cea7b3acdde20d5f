/*
 * Drives ConductorConnectionErrorActivity through its two validation errors. open fakes a
 * connected wifi network, builds a ticket for route 105 from Vashi Depot to Belapur with a fare
 * rate of 12 and 2 tickets, and starts the activity with the error, the ticket and any nearby scan
 * results as intent extras. Each test then checks which fragment sits in fragment_container,
 * clicks through it and reads the result intent from the activity's shadow. The last two tests
 * cover the nearby-bus search: one with no matching network, one whose list arrives only after the
 * activity is destroyed.
 */
package com.lanneno.communication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Looper;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.ValidationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The conductor's device answered that the rider is in the wrong bus or going the wrong way. The
 * wrong direction shows WrongDirectionRouteFragment, which offers the booked trip reversed;
 * continuing with it returns the ticket with its stops swapped. The wrong route shows
 * MultipleBusSelectionFragment, which asks the rider to confirm the bus before continuing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConductorConnectionErrorActivityTest {

    @Test
    public void wrongDirectionReturnsTheReversedTicket() {
        // open has already run setup and idled the main looper, so the fragment is attached when
        // the assertions run.
        ConductorConnectionErrorActivity activity = open(ValidationStatus.WRONG_DIRECTION);

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof WrongDirectionRouteFragment);
        assertEquals("Confirm Your Direction", String.valueOf(((android.widget.TextView) activity.findViewById(R.id.tvTitle)).getText()));
        android.widget.TextView correctFare = activity.findViewById(R.id.tvCorrectRouteFare);
        // 24.0 equals the rate of 12 times the 2 tickets set in open; only the end of the text is
        // compared, so any label or currency sign in front is not checked, and the message shows
        // the actual text on failure.
        assertTrue(String.valueOf(correctFare.getText()), String.valueOf(correctFare.getText()).endsWith(" 24.0"));

        // Picking the reversed trip is what enables Continue.
        activity.findViewById(R.id.correct).performClick();
        assertTrue(activity.findViewById(R.id.tvContinue).isEnabled());
        activity.findViewById(R.id.tvContinue).performClick();

        // The shadow exposes the result code and intent the activity passed to setResult.
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        TicketInfo reversed = shadow.getResultIntent().getParcelableExtra("TICKETINFO");
        // From and to are the ticket's stops from open, swapped.
        assertEquals("Belapur", reversed.getFromStop().getAliasName());
        assertEquals("Vashi Depot", reversed.getToStop().getAliasName());
    }

    @Test
    public void wrongRouteContinuesOnlyOnceTheBusIsConfirmed() {
        ConductorConnectionErrorActivity activity = open(ValidationStatus.WRONG_ROUTE);

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof MultipleBusSelectionFragment);
        android.widget.TextView currentBus = activity.findViewById(R.id.tvCorrectRouteNumber);
        // The label is built from the route alias "105" set in open.
        assertEquals("I'm in bus 105", String.valueOf(currentBus.getText()));
        assertFalse(activity.findViewById(R.id.tvContinue).isEnabled());

        // Continuing before a bus is chosen keeps the screen open.
        activity.findViewById(R.id.tvContinue).performClick();
        // Continue does nothing until a bus is picked, so the activity must still be running.
        assertFalse(activity.isFinishing());

        // Tapping the current-bus label is the confirmation that enables Continue.
        currentBus.performClick();
        assertTrue(activity.findViewById(R.id.tvContinue).isEnabled());
        activity.findViewById(R.id.tvContinue).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TicketInfo kept = shadowOf(activity).getResultIntent().getParcelableExtra("TICKETINFO");
        // Confirming the bus returns the ticket with its original route.
        assertEquals("105", kept.getRoute().getAliasName());
    }

    /** No bus of the agency is nearby: the search for nearby buses ends and leaves the screen usable. */
    @Test
    public void wrongRouteWithNoAgencyBusNearbyClosesTheSearchProgress() throws Exception {
        // A network name the activity must not take for a bus of the agency, so the search finds
        // nothing.
        ScanResult homeWifi = new ScanResult();
        homeWifi.SSID = "HomeWifi";
        ConductorConnectionErrorActivity activity = open(ValidationStatus.WRONG_ROUTE, homeWifi);
        // The search shows a ProgressDialog; it is captured right after open, before any result is
        // delivered.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        // Polls at most 300 times at 10 ms, about 3 seconds, idling the main looper each time so a
        // result posted from the background search can dismiss the dialog; stops early once it is
        // gone.
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    /** The screen is left while the nearby buses load: the late list is not shown on the gone fragment. */
    @Test
    public void wrongRouteLeftWhileTheBusesLoadDoesNotShowThemLater() throws Exception {
        // the buses load only once the screen is up, and their list arrives after it has gone
        CountDownLatch gate = new CountDownLatch(1);
        // Blocks AsyncTask's serial executor until gate opens, so the bus load queued while open
        // runs cannot start before the screen is up.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
            }
        });
        ScanResult bus = new ScanResult();
        // Unlike HomeWifi above, this name is meant to be taken as a nearby bus, so the activity
        // starts loading the bus list.
        bus.SSID = "NMMT0011U";
        ConductorConnectionErrorActivity activity = open(ValidationStatus.WRONG_ROUTE, bus);
        gate.countDown();
        CountDownLatch loaded = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so once this marker runs, the bus
        // load queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        // The timeout makes a stuck executor fail the test instead of hanging it.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).pause().stop().destroy();
        // Idling now delivers the late bus list to the destroyed screen; the test passes as long
        // as that delivery throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConductorConnectionErrorActivity open(ValidationStatus error, ScanResult... nearby) {
        // newInstance takes no type name, so the name WIFI is set by reflection on the line after.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(wifi);

        // Each stop object serves as both the journey stop and the stage stop of the ticket.
        Stop vashi = new Stop();
        vashi.setAliasName("Vashi Depot");
        Stop belapur = new Stop();
        belapur.setAliasName("Belapur");
        Route route = new Route();
        route.setAliasName("105");
        FareEntity fare = new FareEntity();
        fare.setRate(12);
        TicketInfo ticket = new TicketInfo();
        ticket.setRoute(route);
        ticket.setFromStop(vashi);
        ticket.setToStop(belapur);
        ticket.setFromStageStop(vashi);
        ticket.setToStageStop(belapur);
        ticket.setFare(fare);
        ticket.setNumberOfTickets(2);

        Intent intent = new Intent().setClassName("com.lanneno", ConductorConnectionErrorActivity.class.getName())
                .putExtra("AGENCY", Agency2.NMMT)
                .putExtra("CONDUCTOR_ERROR", error)
                .putExtra("TICKETINFO", ticket);
        // The nearby extra is added only when scan results are given, so the first two tests start
        // without it.
        if (nearby.length > 0) {
            intent.putParcelableArrayListExtra("CONDUCTOR_NEARBY", new ArrayList<>(Arrays.asList(nearby)));
        }
        ConductorConnectionErrorActivity activity = Robolectric.buildActivity(ConductorConnectionErrorActivity.class, intent)
                .setup().get();
        // Runs work posted to the main thread during setup, so the screen is complete when the
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
