package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
import java.util.Collections;

/**
 * The token screen waits for the conductor's device; once it accepts the daily pass, the pass is
 * marked validated, kept for the refund claim, and its validation is queued for sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BestPassValidationTokenActivityTest {

    @Before
    public void freshTicketStore() throws Exception {
        // the ticket store is a singleton: start on this test's own database
        Field storage = TicketStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        storage.set(null, null);
    }

    @Test
    public void acceptedDailyPassIsStoredAndQueuedForSync() {
        BookingDetails booking = new BookingDetails();
        booking.setBookingId("D7");
        booking.setCompany(Agency2.BEST);
        BookingItems item = new BookingItems();
        item.setCompanyItemId("P-7");
        item.setItemType(ItemType.DAILY_PASS.getItemType());
        item.setItemAttribute(new ItemAttribute());
        item.setItemSubType("MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT");
        item.setExpiryDate(String.valueOf(System.currentTimeMillis() + 86400000L));
        booking.setBookingItemsList(Collections.singletonList(item));
        RouteDetails route = new RouteDetails();
        route.setRouteId("0012");
        route.setRouteName("12U");
        BestPassValidationTokenActivity activity = Robolectric.buildActivity(BestPassValidationTokenActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO)
                .putExtra("BOOKING_DETAILS", booking)
                .putExtra("ROUTE_DETAIL", route)).setup().get();
        assertFalse(BestDPassClient.isDailyPassValidated(activity));

        WayBillData wayBill = new WayBillData();
        wayBill.setWayBillNo("W12");
        wayBill.setConductorId("C3");
        activity.onValidationSuccess(wayBill, new WifiTransactionInfo());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BestDPassClient.isDailyPassValidated(activity));
        assertEquals("D7", BestDPassClient.getValidatedBookingDetails(activity).getBookingId());
        boolean syncScheduled = false;
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            syncScheduled |= intent.getComponent() != null
                    && MPassSyncReceiverShortInterval.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(syncScheduled);
    }
}
