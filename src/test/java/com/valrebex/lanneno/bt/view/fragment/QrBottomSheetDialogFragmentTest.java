package com.valrebex.lanneno.bt.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.app.activity.PenaltyActivity;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import butterknife.internal.DebouncingOnClickListener;

/**
 * QrBottomSheetDialogFragment, as TicketActivity opens it from a metro ticket's QR screen: it asks
 * about the exit gate, and confirming sends that ticket's token to the penalty screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QrBottomSheetDialogFragmentTest {

    @Test
    public void exitIssueLeadsToPenaltyForThatToken() {
        Stop from = new Stop();
        from.setAliasName("Versova");
        Stop to = new Stop();
        to.setAliasName("Andheri");
        Route route = new Route();
        route.setFromStop(from);
        route.setToStop(to);
        FareEntity fare = new FareEntity();
        fare.setRate(20);
        Tokens token = new Tokens();
        token.setQrCodeId("5550001");
        token.setQrCode("QR-5550001");
        token.setTokenType(TokenType.OUTWARD);
        token.setStatus(TicketState.GENERATED);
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
        Intent intent = new Intent().setClassName("com.lanneno", TicketActivity.class.getName())
                .putParcelableArrayListExtra("TICKETINFO", trips)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.view_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.btnBottomSheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QrBottomSheetDialogFragment sheet = (QrBottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QrBottomSheetDialogFragment.class.getName());
        TextView exitIssues = sheet.getView().findViewById(R.id.tvexitissues);
        assertEquals(activity.getString(R.string.ticketing_exit_issues), exitIssues.getText().toString());

        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        exitIssues.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent penalty = shadowOf(activity).getNextStartedActivity();
        assertEquals(PenaltyActivity.class.getName(), penalty.getComponent().getClassName());
        assertEquals("5550001", ((Tokens) penalty.getParcelableExtra("TOKEN")).getQrCodeId());
        assertEquals(Agency2.RELIANCE_METRO, penalty.getSerializableExtra("COMPANY"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(QrBottomSheetDialogFragment.class.getName()));
    }
}
