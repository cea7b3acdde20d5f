/*
 * Checks the request-sent screen for a DELHI_METRO booking whose single item has sub-type
 * TRIP_PASS: the note view must show the trip-pass-cancelled text and back must start
 * HomeActivity. The booking goes into the shared ScDataHolder, reached by injecting a spare
 * ScRefundRequestSuccessActivity, before the screen under test is built.
 */
package com.lanneno.supportcenter.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.ui.HomeActivity;
import com.lanneno.ui.LannenoApplication;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Support center: the request-sent screen tells a metro trip pass holder the pass is cancelled, and back goes home. */
@RunWith(RobolectricTestRunner.class)
public class ScRefundRequestSuccessActivityTest {

    @Test
    public void aMetroTripPassRefundSaysThePassIsCancelled() {
        // the holder the support screens share, as the earlier screens leave it
        ScRefundRequestSuccessActivity earlier = new ScRefundRequestSuccessActivity();
        ((LannenoApplication) RuntimeEnvironment.getApplication()).getAppComponent().supportCenterComponentBuilder()
                .providerModule(new ProviderModule(earlier)).build().inject(earlier);
        ScDataHolder holder = earlier.dataHolder;
        BookingItems item = new BookingItems();
        // Only the sub-type and the company are set and the item type stays unset, so the note
        // chosen here rests on those two values.
        item.setItemSubType("TRIP_PASS");
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.DELHI_METRO);
        booking.setBookingItemsList(Collections.singletonList(item));
        holder.setBookingDetails(booking);

        // The note is read right after setup, so it must be chosen while the screen is created.
        ScRefundRequestSuccessActivity activity = Robolectric.buildActivity(ScRefundRequestSuccessActivity.class).setup().get();
        assertEquals(activity.getString(R.string.txt_metro_trip_pass_cancelled),
                ((TextView) activity.findViewById(R.id.tv_refund_note)).getText().toString());

        // onBackPressed is called directly. The assertion expects it to start HomeActivity, which
        // Robolectric records as the next started activity, rather than just finish.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
