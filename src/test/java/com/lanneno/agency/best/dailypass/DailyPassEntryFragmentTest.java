/*
 * Robolectric tests of DailyPassEntryFragment inside BestPassEntryActivity, which feed the
 * pass-type choice straight into onActivityResult and read the total fare shown. The first test
 * opens the entry screen directly and checks one non-AC pass. The second reaches it as the app
 * does: it signs in, stores a pass holder, taps the daily-pass tile in
 * BestProductSelectionActivity and builds the entry activity from the intent that tap started. It
 * then checks the adult counter, the total, and the two bookings handed to PaymentOptionsActivity.
 */
package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.pass.PassCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;

/** Buying a first daily pass: the total is the pass price plus the one-time registration fee. */
@RunWith(RobolectricTestRunner.class)
public class DailyPassEntryFragmentTest {

    @Test
    public void aFirstPassAddsTheRegistrationFee() {
        Intent intent = new Intent().putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY);
        BestPassEntryActivity activity = Robolectric.buildActivity(BestPassEntryActivity.class, intent).setup().get();
        // The fragment is looked up by its tag, which is the enum constant's toString.
        DailyPassEntryFragment fragment = (DailyPassEntryFragment) activity.getFragmentManager()
                .findFragmentByTag(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY.toString());

        // Stands in for the pass picker returning a non-AC pass.
        fragment.onActivityResult(DailyPassEntryFragment.REQ_CODE_PASS_SELECT, Activity.RESULT_OK,
                new Intent().putExtra("selected_pass_type", PassCatalog.PassItem.MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT));

        String total = ((TextView) activity.findViewById(R.id.tvTotalFare)).getText().toString();
        // endsWith ignores any prefix before the amount. 80.0 is 50 for one non-AC pass plus the
        // 30 registration.
        assertTrue(total, total.endsWith("80.0"));
    }

    /**
     * A first pass bought from the BEST products by a signed-in user whose pass holder is stored:
     * two adults on the AC pass (120) and the one-time registration (30) are the two bookings
     * handed to payment, the registration for that holder.
     */
    @Test
    public void aFirstPassGoesToPaymentWithItsRegistration() {
        // ButterKnife's DebouncingOnClickListener shares a static enabled flag across all clicks
        // and turns it back on only through a posted runnable; setting it true stops a click left
        // from an earlier test from swallowing the clicks here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        // An auth token makes the user count as signed in.
        UserProfileManager.setAuthToken(app, "token-1");
        BestRegistrationItem holder = new BestRegistrationItem();
        holder.setFirstName("Asha");
        holder.setLastName("Rao");
        holder.setDob("01-01-1990");
        // The stored holder is the one the registration booking is expected to name.
        new UserProfileManager(app).saveBestPassUserInfo(app, holder);
        BestProductSelectionActivity products = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();
        products.findViewById(R.id.rl_daily_pass).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Building from the intent the tile actually started checks the extras the real entry flow
        // passes.
        BestPassEntryActivity activity = Robolectric.buildActivity(BestPassEntryActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        DailyPassEntryFragment fragment = (DailyPassEntryFragment) activity.getFragmentManager()
                .findFragmentByTag(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY.toString());
        // more adults before a pass type is chosen are refused
        activity.findViewById(R.id.add_adults).performClick();
        // The counter stays at one adult.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvNumberTickets)).getText().toString());
        fragment.onActivityResult(DailyPassEntryFragment.REQ_CODE_PASS_SELECT, Activity.RESULT_OK,
                new Intent().putExtra("selected_pass_type", PassCatalog.PassItem.MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT));
        // With a pass type chosen, the second adult is now accepted.
        activity.findViewById(R.id.add_adults).performClick();
        String total = ((TextView) activity.findViewById(R.id.tvTotalFare)).getText().toString();
        // 150.0 is two AC passes at 60 each (120) plus the 30 registration.
        assertTrue(total, total.endsWith("150.0"));

        activity.findViewById(R.id.btnBuyPass).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), payment.getComponent().getClassName());
        ArrayList<BookingDetails> bookings = payment.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals(2, bookings.size());
        // The registration comes first, then the pass.
        assertEquals(ItemType.E_ID_CARD, bookings.get(0).getItemType());
        assertEquals("30.0", bookings.get(0).getAmount());
        assertEquals("Asha", bookings.get(0).getItems().get(0).getFirstName());
        assertEquals(ItemType.DAILY_PASS, bookings.get(1).getItemType());
        assertEquals("120.0", bookings.get(1).getAmount());
    }
}
