/*
 * Taps each product on the BEST product selection screen and checks the activity it starts, with
 * the stored state set up before the tap. Clicks go through a helper that idles the main looper,
 * and a setup step turns ButterKnife's shared click switch back on, because one debounced click
 * per turn would otherwise swallow later taps. The daily pass goes to registration, pass
 * validation or pass entry depending on the saved profile and expiry. The card pass shows its
 * benefits until they have been seen, and the mobile pass starts registration for a result.
 */
package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanneno.R;
import com.lanneno.agency.best.BestPassNavigationActivity;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.best.dailypass.BestDPassClient;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassValidationActivity;
import com.lanneno.agency.best.registration.BestRegistrationActivity;
import com.lanneno.agency.best.renewpass.BestRenewBusPassEntry;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Choosing a BEST product routes to its flow (BestPassNavigationActivity, the screen's base). */
@RunWith(RobolectricTestRunner.class)
public class BestProductSelectionActivityTest {

    /** ButterKnife takes one click per main-loop turn, so the turn is run after each tap. */
    private static void click(BestProductSelectionActivity activity, int id) {
        // performClick runs the listener at once, and the idle lets ButterKnife's re-enable task
        // run before the next tap.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void clicksGoThrough() {
        // ButterKnife lets one click through until the main looper runs its re-enable task; a click
        // at the end of an earlier test leaves it switched off once that looper is reset
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void aNewUsersDailyPassStartsWithRegistration() {
        // No profile or pass is stored, so this is a new user.
        BestProductSelectionActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();

        click(activity, R.id.rl_daily_pass);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestRegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The page extra is the DAILY_PASS item type string that the registration screen reads.
        assertEquals(ItemType.DAILY_PASS.getItemType(), next.getStringExtra("page"));
    }

    @Test
    public void theCardPassShowsItsBenefitsUntilTheyWereSeen() {
        BestProductSelectionActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();

        click(activity, R.id.rl_rfid_pass);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call after
        // the second tap sees only the newer one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassConversionBenefitActivity.class.getName(), next.getComponent().getClassName());
        // The benefits screen is sent RFIDPASS as its pageTitle.
        assertEquals(ProductTypeConstants.AgencyProductType.RFIDPASS, next.getSerializableExtra("pageTitle"));

        // Setting the visited flag by hand stands for having seen the benefits once.
        SharedPreferenceConnector.writeBoolean(activity, SharedPreferenceConnector.BEST_P_PASS_ONBOARDING_VISITED, true);
        // With the flag set, the same tile now skips the benefits.
        click(activity, R.id.rl_rfid_pass);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestRenewBusPassEntry.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aHeldDailyPassOpensForValidationUntilItExpires() {
        BestProductSelectionActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();
        BookingDetails pass = new BookingDetails();
        pass.setBookingId("DP-1");
        BestDPassClient.saveValidatedBookingDetails(activity, pass);
        // The expiry is stored as a string of epoch milliseconds one hour ahead, so the pass is
        // still valid.
        BestDPassClient.storeDPassExpiry(activity, String.valueOf(System.currentTimeMillis() + 3600000L));

        click(activity, R.id.rl_daily_pass);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO, next.getSerializableExtra("PASS_TYPE"));
        // The saved booking is passed on unchanged under BOOKING_DETAILS.
        assertEquals("DP-1", ((BookingDetails) next.getParcelableExtra("BOOKING_DETAILS")).getBookingId());

        // once it has expired, a new one is bought for the pass its holder has
        new UserProfileManager(activity).setDPassId(activity, "DP-1");
        // An expiry one second in the past counts as expired.
        BestDPassClient.storeDPassExpiry(activity, String.valueOf(System.currentTimeMillis() - 1000L));
        click(activity, R.id.rl_daily_pass);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassEntryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void goingOnFromTheBenefitsOpensThePassNumberEntry() {
        // The base type is used because the code under test lives there; the cast below only lets
        // the click helper take it.
        BestPassNavigationActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();

        click((BestProductSelectionActivity) activity, R.id.rl_rfid_pass);
        // The benefits screen is started for result so its answer can be delivered back to this
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Started with RFIDPASS, the benefits screen returns its result from the convert button.
        BestPassConversionBenefitActivity benefits = Robolectric.buildActivity(BestPassConversionBenefitActivity.class, request.intent).setup().get();
        benefits.findViewById(R.id.btn_convert).performClick();
        // Passing the benefits result back here makes the screen go on to the pass number entry.
        shadowOf(activity).receiveResult(request.intent, shadowOf(benefits).getResultCode(), shadowOf(benefits).getResultIntent());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestRenewBusPassEntry.class.getName(), next.getComponent().getClassName());
        // The pass number entry is opened with PaymentAction.RENEW as its action.
        assertEquals(PaymentAction.RENEW, next.getSerializableExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE));
    }

    @Test
    public void aNewUsersMPassStartsWithRegistration() {
        BestProductSelectionActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();

        click(activity, R.id.rl_mobile_pass);

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BestRegistrationActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(ItemType.M_PASS.getItemType(), request.intent.getStringExtra("page"));
        // The mobile pass registration is started with request code 1122, which the screen's
        // result handling is tied to.
        assertEquals(1122, request.requestCode);
    }
}
