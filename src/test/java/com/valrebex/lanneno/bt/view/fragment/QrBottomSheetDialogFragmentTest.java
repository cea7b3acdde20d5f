/*
 * Drives one metro ticket through TicketActivity: open its QR view, open the bottom sheet, tap the
 * exit-issues row, then check the PenaltyActivity intent and that the sheet has gone. The main
 * looper is idled after each tap, so fragment transactions and posted work finish before the next
 * lookup. The ButterKnife debounce flag is set again before every click.
 */
package com.valrebex.lanneno.bt.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.app.activity.PenaltyActivity;
import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.bt.view.activity.TicketActivityTest;
import com.valrebex.lanneno.dl.model.Tokens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


import butterknife.internal.DebouncingOnClickListener;

/**
 * QrBottomSheetDialogFragment, as TicketActivity opens it from a metro ticket's QR screen: it asks
 * about the exit gate, and confirming sends that ticket's token to the penalty screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QrBottomSheetDialogFragmentTest {

    @Test
    public void exitIssueLeadsToPenaltyForThatToken() {
        // The ticket's QR code id 5550001 is the value the penalty intent's token must carry at
        // the end.
        Intent intent = TicketActivityTest.singleJourney("5550001");
        TicketActivity activity = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each ButterKnife click leaves the debounce flag off until a posted runnable runs, so it
        // is set again before every click; without this, the second and third clicks could be
        // dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.view_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.btnBottomSheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found in the support FragmentManager under a tag equal to its class name.
        QrBottomSheetDialogFragment sheet = (QrBottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QrBottomSheetDialogFragment.class.getName());
        TextView exitIssues = sheet.getView().findViewById(R.id.tvexitissues);
        assertEquals(activity.getString(R.string.ticketing_exit_issues), exitIssues.getText().toString());

        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        exitIssues.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent penalty = shadowOf(activity).getNextStartedActivity();
        assertEquals(PenaltyActivity.class.getName(), penalty.getComponent().getClassName());
        // Matching the QR code id shows the token of the ticket being viewed was passed on, not
        // some other token.
        assertEquals("5550001", ((Tokens) penalty.getParcelableExtra("TOKEN")).getQrCodeId());
        assertEquals(Agency2.RELIANCE_METRO, penalty.getSerializableExtra("COMPANY"));
        // After the choice and an idle, the tag lookup gives null, so the sheet was dismissed as
        // well as the penalty screen started.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(QrBottomSheetDialogFragment.class.getName()));
    }
}
