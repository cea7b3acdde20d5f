/*
 * Registers a counting callback on the application and sends the ticket-issued action. Idling the
 * main looper delivers the broadcast, and a count of exactly one shows a single delivery per
 * broadcast.
 */
package com.lanneno.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lanneno.ui.LannenoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TicketIssueReceiverTest {

    /** The conductor screen's "ticket issued" broadcast reaches the screen registered on the app. */
    @Test
    public void ticketIssuedBroadcastReachesTheRegisteredScreen() {
        LannenoApplication app = (LannenoApplication) RuntimeEnvironment.getApplication();
        AtomicInteger issued = new AtomicInteger();
        app.setReceiver(issued::incrementAndGet);

        app.sendBroadcast(new Intent("com.lanneno.TICKET_ISSUED"));
        // Receivers run on the paused main looper, so nothing is counted until the looper is
        // idled.
        ShadowLooper.idleMainLooper();

        assertEquals(1, issued.get());
    }
}
