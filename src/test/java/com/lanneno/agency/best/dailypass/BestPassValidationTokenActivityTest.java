/*
 * Robolectric tests that open BestPassValidationTokenActivity with a daily-pass booking and call
 * its validator callbacks directly: onValidationSuccess, onValidationFail and onAlgoFinished. Each
 * test builds the activity through openForDailyPass and calls one callback. Most tests then idle
 * the main looper so the fragment change the activity posts has run, and read
 * BestPassValidatedFragment's views through text. Success is checked against BestDPassClient's
 * stored state and the shadow AlarmManager. Failure is checked by clicking the refund link and
 * reading the next started activity. The TicketStorage singleton is cleared before each test, so a
 * stored pass cannot leak from one test into the next.
 */
package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.ui.BestClaimRefundActivity;

import com.lanneno.agency.best.mpass.MPassSyncReceiverShortInterval;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.db.transactions.TicketStorage;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l0.ItemAttribute;
import com.ralrobex.domain.payment.l2.BookingItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * The token screen waits for the conductor's device; once it accepts the daily pass, the pass is
 * marked validated, kept for the refund claim, its validation is queued for sync, and
 * BestPassValidatedFragment shows the bus, time and conductor. A refused validation shows the
 * reason and leads to a refund claim.
 */
@RunWith(RobolectricTestRunner.class)
public class BestPassValidationTokenActivityTest {

    @Before
    public void freshTicketStore() throws Exception {
        // the ticket store is a singleton: start on this test's own database
        Field storage = TicketStorage.class.getDeclaredField("instance");
        // setAccessible lifts Java's access check; without it set would throw
        // IllegalAccessException if the field is not public.
        storage.setAccessible(true);
        // The target is null because the field is static; clearing it makes the next use of
        // TicketStorage build a new instance.
        storage.set(null, null);
    }

    @Test
    public void acceptedDailyPassIsStoredAndQueuedForSync() {
        BestPassValidationTokenActivity activity = openForDailyPass();
        // Starting unvalidated proves that the assertTrue below comes from onValidationSuccess and
        // not from earlier state.
        assertFalse(BestDPassClient.isDailyPassValidated(activity));

        WayBillData wayBill = new WayBillData();
        wayBill.setWayBillNo("W12");
        wayBill.setConductorId("C3");
        WifiTransactionInfo validation = new WifiTransactionInfo();
        validation.setConductorId("C3");
        validation.setTimestamp(1765800000000L);
        // Calls the success callback directly, as if the conductor's device had accepted the pass
        // with this waybill and validation record.
        activity.onValidationSuccess(wayBill, validation);
        // The fragment is swapped in through work queued on the main looper, so findFragmentById
        // would not see it until the looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        BestPassValidatedFragment shown = (BestPassValidatedFragment) activity.getFragmentManager().findFragmentById(R.id.fl_validated_pass_frag_container);
        assertEquals("Validation Success", text(shown, R.id.status_title));
        assertEquals("12", text(shown, R.id.busNumber));
        assertEquals("C3", text(shown, R.id.tv_conductor_id));
        // The expected text is built with the same pattern in the JVM's default zone and locale,
        // so the check holds wherever the test runs.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mma").format(new Date(1765800000000L)), text(shown, R.id.tv_validated_at));
        // The note block is expected to stay hidden on success.
        assertEquals(View.GONE, shown.getView().findViewById(R.id.llnote).getVisibility());

        assertTrue(BestDPassClient.isDailyPassValidated(activity));
        // The stored booking must be the one passed in the intent, id "D7" from openForDailyPass.
        assertEquals("D7", BestDPassClient.getValidatedBookingDetails(activity).getBookingId());
        boolean syncScheduled = false;
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Any scheduled alarm whose PendingIntent targets MPassSyncReceiverShortInterval counts;
        // |= keeps a match once found, and the null check skips intents with no explicit
        // component.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            syncScheduled |= intent.getComponent() != null
                    && MPassSyncReceiverShortInterval.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(syncScheduled);
    }

    @Test
    public void aRefusedValidationShowsWhyAndLeadsToARefundClaim() {
        BestPassValidationTokenActivity activity = openForDailyPass();

        // An error code and message with an empty waybill and transaction record, enough for the
        // failure view.
        activity.onValidationFail("AS_9", "Pass not accepted on this bus", new WayBillData(), new WifiTransactionInfo());
        shadowOf(Looper.getMainLooper()).idle();

        // A refused validation must leave the pass unvalidated.
        assertFalse(BestDPassClient.isDailyPassValidated(activity));
        BestPassValidatedFragment shown = (BestPassValidatedFragment) activity.getFragmentManager().findFragmentById(R.id.fl_validated_pass_frag_container);
        assertEquals("Validation Failed", text(shown, R.id.status_title));
        assertEquals("Pass not accepted on this bus", text(shown, R.id.status_text));
        // isShown also needs every ancestor to be visible, so this is stronger than a visibility
        // check on the view alone.
        assertTrue(shown.getView().findViewById(R.id.status_text).isShown());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.rl_conductor_info).getVisibility());
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.ll_failure_reason_1).getVisibility());

        TextView refund = shown.getView().findViewById(R.id.tv_refund_note);
        ((Spanned) refund.getText()).getSpans(0, refund.length(), ClickableSpan.class)[0].onClick(refund);
        Intent claim = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestClaimRefundActivity.class.getName(), claim.getComponent().getClassName());
        // The claim receives the pass type it was opened with, so the refund is for a daily pass.
        assertEquals(BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO, claim.getSerializableExtra("PASS_TYPE"));
    }

    @Test
    public void theScreenClosesOnceTheValidatorHasShutDown() {
        // as after a confirmed back press: the pass's info is on the fragment back stack
        BestPassValidationTokenActivity activity = openForDailyPass();
        // The pass info from openForDailyPass is still on the back stack here.
        activity.onAlgoFinished();
        assertTrue(activity.isFinishing());

        // and with nothing on the back stack
        BestPassValidationTokenActivity bare = openForDailyPass();
        // popBackStackImmediate empties the stack at once, so onAlgoFinished really runs with
        // nothing on it.
        bare.getFragmentManager().popBackStackImmediate();
        bare.onAlgoFinished();
        assertTrue(bare.isFinishing());
    }

    /** Opened as the validation screen opens it once a bus is chosen. */
    private static BestPassValidationTokenActivity openForDailyPass() {
        // A booking with one daily-pass item for Agency2.BEST, whose sub-type is the same name as
        // a PassCatalog.PassItem constant.
        BookingDetails booking = new BookingDetails();
        booking.setBookingId("D7");
        booking.setCompany(Agency2.BEST);
        BookingItems item = new BookingItems();
        item.setCompanyItemId("P-7");
        item.setItemType(ItemType.DAILY_PASS.getItemType());
        item.setItemAttribute(new ItemAttribute());
        item.setItemSubType("MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT");
        // Expiry is now plus 86400000 ms, one day ahead, so the pass is still valid.
        item.setExpiryDate(String.valueOf(System.currentTimeMillis() + 86400000L));
        booking.setBookingItemsList(Collections.singletonList(item));
        RouteDetails route = new RouteDetails();
        route.setRouteId("0012");
        route.setRouteName("12U");
        // setup() runs the activity through create, start and resume, so its views and first
        // fragment exist on return.
        return Robolectric.buildActivity(BestPassValidationTokenActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO)
                .putExtra("BOOKING_DETAILS", booking)
                .putExtra("ROUTE_DETAIL", route)).setup().get();
    }

    private static String text(BestPassValidatedFragment fragment, int id) {
        // Casts the view to TextView, so an id that does not name a TextView throws here.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
