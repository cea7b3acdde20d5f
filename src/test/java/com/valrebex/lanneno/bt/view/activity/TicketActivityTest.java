/*
 * Opens TicketActivity with a single-journey trip holding one ticket, built by singleJourney. It
 * checks that the window has FLAG_SECURE and that ActiveTicketsFragment is attached under its
 * class-name tag. It then taps the ticket card and checks that QrCodeTokenFragment is attached and
 * that its QR image view has a drawable. singleJourney is public and static, so other tests can
 * call it to build the same launch intent with their own QR id.
 */
package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.fragment.ActiveTicketsFragment;
import com.valrebex.lanneno.bt.view.fragment.QrCodeTokenFragment;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A booked metro single journey opens on the active tickets list, in a window screenshots can't
 * capture; its card opens the QR token.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @Test
    public void singleJourneyOpensOnActiveTickets() {
        Intent intent = singleJourney("1234567890");
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        // Idling lets fragment transactions posted during setup finish before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        // FLAG_SECURE is one bit among the window's flags, so it is tested by masking rather than
        // by equality; other flags may be set too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertNotNull(activity.getFragmentManager().findFragmentByTag(ActiveTicketsFragment.class.getName()));

        // Opening the ticket card shows its QR token.
        activity.findViewById(com.lanneno.R.id.view_ticket).performClick();
        // Idle again so that the fragment change started by the click is committed before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(QrCodeTokenFragment.class.getName()));
        // A non-null drawable on ivQR shows that a QR image was actually set, not just that the
        // fragment exists.
        assertNotNull(((android.widget.ImageView) activity.findViewById(com.lanneno.R.id.ivQR)).getDrawable());
    }

    /** A booked metro single journey from Versova to Andheri with one outward QR token, as TicketActivity is opened with it. */
    public static Intent singleJourney(String qrCodeId) {
        Stop from = new Stop();
        from.setAliasName("Versova");
        Stop to = new Stop();
        to.setAliasName("Andheri");
        Route route = new Route();
        route.setFromStop(from);
        route.setToStop(to);
        FareEntity fare = new FareEntity();
        // A rate of 20 is set on the fare, but nothing in this test asserts on it.
        fare.setRate(20);

        Tokens token = new Tokens();
        token.setQrCodeId(qrCodeId);
        token.setQrCode("QR-" + qrCodeId);
        token.setTokenType(TokenType.OUTWARD);
        token.setStatus(TicketState.GENERATED);
        // The expiry is one hour after now (3,600,000 ms), so the token is still unexpired while
        // the test runs.
        token.setExpiry(System.currentTimeMillis() + 3600000L);
        ArrayList<Tokens> tokens = new ArrayList<>();
        tokens.add(token);

        TripInfo trip = new TripInfo();
        trip.setItemSubType(TripInfo.ItemSubType.SINGLE_JOURNEY);
        trip.setFromStop(from);
        trip.setToStop(to);
        trip.setRoute(route);
        trip.setFare(fare);
        trip.setNumberOfTickets(1);
        trip.setTokens(tokens);
        ArrayList<TripInfo> trips = new ArrayList<>();
        trips.add(trip);

        // setClassName builds an explicit intent without a Context. The trip list goes under
        // TICKETINFO and the agency under COMPANY.
        return new Intent().setClassName("com.lanneno", TicketActivity.class.getName())
                .putParcelableArrayListExtra("TICKETINFO", trips)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
    }
}
