package com.lanneno.paymentflow.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.domain.payment.common.PaymentMethod;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Choosing how to pay for the bookings a selling screen hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentOptionsActivityTest {

    private ActivityController<PaymentOptionsActivity> start() {
        ArrayList<Parcelable> bookings = new ArrayList<>();
        bookings.add(new Bundle());
        bookings.add(new Bundle());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOptionsActivity.class)
                .putParcelableArrayListExtra("BOOKING_DETAILS", bookings)
                .putExtra("REQUEST_TYPE", "MAKE_PAYMENT");
        return Robolectric.buildActivity(PaymentOptionsActivity.class, intent).setup();
    }

    @Test
    public void chosenWayToPayGoesToThePaymentScreenWithTheBookings() {
        PaymentOptionsActivity activity = start().get();
        assertEquals("Pay for 2 bookings",
                ((TextView) activity.findViewById(R.id.payment_options_summary)).getText().toString());

        ListView list = activity.findViewById(R.id.payment_options_list);
        shadowOf(list).performItemClick(2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.PAYMENT_ACTIVITY, next.getComponent().getClassName());
        assertEquals(PaymentMethod.DEBIT_CARD, next.getSerializableExtra("Selected_Payment_Mode"));
        assertEquals("MAKE_PAYMENT", next.getStringExtra("REQUEST_TYPE"));
        assertEquals(2, next.getParcelableArrayListExtra("BOOKING_DETAILS").size());
    }

    @Test
    public void messageLeftForTheScreenIsShownOnce() {
        PaymentOptionsActivity.setSavedRequestId("There has been some issue. Kindly try again.");
        ActivityController<PaymentOptionsActivity> controller = start();
        TextView message = controller.get().findViewById(R.id.payment_options_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("There has been some issue. Kindly try again.", message.getText().toString());

        PaymentOptionsActivity second = start().get();
        assertEquals(View.GONE, second.findViewById(R.id.payment_options_message).getVisibility());
    }
}
