package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.app.payment.PaymentHubActivity;
import com.ralrobex.domain.payment.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.metro.ui.MetroProductSelectionActivity;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.fragment.TripStartFragment;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TripInfo;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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

    /** Turned while open, the ticket screen comes back with its title and trip form. */
    @Test
    public void aRecreatedTicketScreenKeepsItsTripForm() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent intent = TripStartActivity.newIntent(RuntimeEnvironment.getApplication())
                .putExtra("COMPANY", Agency2.RELIANCE_METRO)
                .putExtra("pageTitle", "METROTICKET");
        TripStartActivity activity = Robolectric.buildActivity(TripStartActivity.class, intent).setup().recreate().get();
        idle();

        assertEquals("Metro Ticket", ((TextView) activity.findViewById(R.id.titleRouteActivity)).getText().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TripStartFragment);
    }

    /**
     * A metro ticket as a user buys one: the metro ticket on the product screen, the ticket
     * screen's source field, the station picker searched by name (the same station twice is
     * refused), the fare of the chosen pair from the metro's fare table, and Pay, which hands the
     * priced trip back to the product screen, which opens the payment hub with the ticket booked.
     */
    @Test
    public void searchedStationsArePricedAndPaidOnThePaymentHub() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        // a signed-in user who has seen the ticket's onboarding
        UserProfileManager.setAuthToken(app, "token-1");
        SecurePrefs.putBoolean(app, ProductTypeConstants.AgencyProductType.METROTICKET.name(), true);
        MetroProductSelectionActivity products = Robolectric.buildActivity(MetroProductSelectionActivity.class,
                new Intent(app, MetroProductSelectionActivity.class).putExtra("COMPANY", Agency2.RELIANCE_METRO)).setup().get();
        products.findViewById(R.id.rlmetroTicket).performClick();
        ShadowActivity.IntentForResult ticketRequest = shadowOf(products).getNextStartedActivityForResult();
        TripStartActivity trip = Robolectric.buildActivity(TripStartActivity.class, ticketRequest.intent).setup().get();
        idle();

        trip.findViewById(R.id.fromStop).performClick();
        Intent pickerIntent = shadowOf(trip).getNextStartedActivity();
        StopSelectionActivity picker = Robolectric.buildActivity(StopSelectionActivity.class, pickerIntent).setup().get();
        RecyclerView stations = picker.findViewById(R.id.listBusStops);
        EditText search = picker.findViewById(R.id.searchBusStop);
        tapStation(picker, stations, search, "vers", "Versova");
        // the start is set and the end is asked for; the same station again is refused
        tapStation(picker, stations, search, "vers", "Versova");
        assertEquals(app.getString(R.string.metro_same_stop_error_string), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.findViewById(R.id.btnContinue).isEnabled());
        tapStation(picker, stations, search, "ghat", "Ghatkopar");
        assertTrue(picker.findViewById(R.id.btnContinue).isEnabled());
        picker.findViewById(R.id.btnContinue).performClick();
        shadowOf(trip).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        // Versova to Ghatkopar, a single journey, from the metro's fare table
        View pay = trip.findViewById(R.id.quickPayButton);
        assertEquals("Pay: " + app.getString(R.string.Rs) + " 30.0", ((TextView) pay).getText().toString());
        tap(trip, pay);
        idle();
        Dialog lateNight = ShadowDialog.getLatestDialog();
        if (!trip.isFinishing() && lateNight != null && lateNight.isShowing()) {
            // from 23:00 to 01:10 the ticket's short validity is shown first
            lateNight.findViewById(R.id.btn_positive).performClick();
        }
        assertTrue(trip.isFinishing());
        // the trip goes back to the product screen, which books it on the payment hub
        shadowOf(products).receiveResult(ticketRequest.intent, shadowOf(trip).getResultCode(), shadowOf(trip).getResultIntent());
        ShadowActivity.IntentForResult payment = shadowOf(products).getNextStartedActivityForResult();
        assertEquals(PaymentHubActivity.class.getName(), payment.intent.getComponent().getClassName());
        ArrayList<BookingDetails> bookings = payment.intent.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals(1, bookings.size());
        assertEquals("30.0", bookings.get(0).getAmount());
        Item ticket = bookings.get(0).getItems().get(0);
        assertEquals(1, bookings.get(0).getItems().size());
        assertEquals(ItemType.TICKET.getItemType(), ticket.getItemType());
        assertEquals(TripInfo.ItemSubType.SINGLE_JOURNEY.getItemSubType(), ticket.getItemSubType());
        assertEquals(30.0, ticket.getItemAmount(), 0.001);
        // the stations by their ids in the metro's stops table: Versova 1, Ghatkopar 3
        assertEquals(1, ticket.getRouteDetails().get(0).getSourceId());
        assertEquals(3, ticket.getRouteDetails().get(0).getDestinationId());
        PaymentHubActivity hub = Robolectric.buildActivity(PaymentHubActivity.class, payment.intent).setup().get();
        assertTrue(shows(hub.getWindow().getDecorView(), "Rs.30.0"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }


    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the search, then taps the row of the named station as the list shows it. */
    private static void tapStation(StopSelectionActivity picker, RecyclerView stations, EditText search,
            String typed, String name) throws InterruptedException {
        search.setText(typed);
        View row = null;
        for (int i = 0; i < 50 && row == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int r = 0; r < stations.getChildCount(); r++) {
                TextView label = stations.getChildAt(r).findViewById(R.id.tvBusNumber);
                if (name.equals(label.getText().toString())) {
                    row = stations.getChildAt(r);
                }
            }
        }
        assertTrue(name + " is not shown", row != null && row.getHeight() > 0);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the middle of the view, as the screen lays it out (what lies on top gets it). */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
