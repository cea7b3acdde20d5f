/*
 * Checks that a metro recharge event built through its builder holds both its own attribute and
 * the common Product field, which comes from the static info provider on BaseEvent. Each test
 * swaps in a fixed provider first and puts back the earlier one afterwards, so the shared static
 * is left as it was found.
 */
package com.lanneno.event.clevertap.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.EventInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A metro recharge step carries the common fields, as every other event does. */
@RunWith(RobolectricTestRunner.class)
public class MetroRechargeStepsEventTest {

    private EventInfoProvider previous;

    @Before
    public void setUp() {
        // The provider is static and shared by every event, so it is saved here for tearDown to
        // restore.
        previous = BaseEvent.infoProvider;
        BaseEvent.setInfoProvider(new EventInfoProvider() {
            @Override public String getProduct() { return "METRO"; }
            @Override public String getEventSequence() { return "7"; }
            @Override public String getPlatform() { return "Android"; }
            @Override public String getSessionId() { return "s1"; }
            @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
            @Override public String getAppId() { return "app"; }
        });
    }

    @After
    public void tearDown() {
        BaseEvent.setInfoProvider(previous);
    }

    @Test
    public void rechargeStepCarriesTheCommonFields() {
        MetroRechargeStepsEvent event = new MetroRechargeStepsEvent.MetroRechargeStepsBuilder()
                .setPayNowTap("Yes").build();

        assertEquals("Yes", event.getAttributes().get("User tap on Pay Now"));
        // METRO can only come from the stub provider's getProduct, so the builder must merge the
        // common fields into the attributes.
        assertEquals("METRO", event.getAttributes().get("Product"));
    }
}
