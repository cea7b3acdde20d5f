/*
 * Builds a renewed daily-pass booking from JSON and opens BookingReceiptsActivity on it the way
 * the bookings list does. It then finds the tutorial fragment the receipt added and checks that
 * its pager has five pages, with the first page's image drawn from the first pass drawable.
 */
package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.transactions.ui.BookingReceiptsActivity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The receipt of a renewed BEST daily pass says what comes next and shows BestTutorialFragment,
 * whose pager walks through the pass's tutorial pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BestTutorialFragmentTest {

    @Test
    public void aDailyPassReceiptShowsItsTutorial() {
        // Gson fills BookingDetails straight from these JSON keys, so a key that no longer matches
        // a field name is dropped silently and the receipt sees a different booking.
        BookingDetails booking = new Gson().fromJson("{\"company\":\"BEST\",\"action\":\"RENEW\",\"bookingId\":\"BK-8\","
                + "\"companyStatus\":\"SUCCESS\",\"paymentStatus\":\"SUCCESS\",\"totalAmount\":\"50\",\"bookingDateTime\":\"1765843200000\","
                + "\"bookingItemsList\":[{\"itemType\":\"DAILY_PASS\",\"itemSubType\":\"MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT\","
                + "\"companyItemId\":\"DP-8\",\"itemAttribute\":{}}],\"bookingPaymentDetailsList\":[]}", BookingDetails.class);

        // opened as the bookings list opens a receipt
        BookingReceiptsActivity receipt = Robolectric.buildActivity(BookingReceiptsActivity.class, new Intent()
                .putExtra("bookingDetails", booking).putExtra("pageType", 1)).setup().get();
        // Idling the main looper runs work the activity posted during setup, including fragment
        // transactions, which commit asynchronously; the fragment lookup comes only after that.
        shadowOf(Looper.getMainLooper()).idle();

        // The lookup goes through the framework FragmentManager under the tag PASS_TUTORIAL; if
        // the fragment was never added, the result is null and the next statement throws.
        BestTutorialFragment tutorial = (BestTutorialFragment) receipt.getFragmentManager().findFragmentByTag("PASS_TUTORIAL");
        ViewPager pages = tutorial.getView().findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        // Child 0 is taken to be the first page because ViewPager adds page views as its adapter
        // instantiates them, starting from the current item, position 0.
        ImageView first = pages.getChildAt(0).findViewById(R.id.img);
        // Robolectric records the resource a drawable was created from, so this compares resource
        // ids rather than pixels.
        assertEquals(R.drawable.ic_m_pass_0, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
