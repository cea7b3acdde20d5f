package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.utils.CurrencyConstants;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Buying a BEST m-ticket: the chosen bus and stops are priced from the bundled fare table, per ticket. */
@RunWith(RobolectricTestRunner.class)
public class BestBuyTicketActivityTest {

    @Test
    public void chosenTripIsPricedAndCanBeBought() throws Exception {
        BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        EditText fare = activity.findViewById(R.id.fare);
        assertFalse(activity.findViewById(R.id.btnBuyTicket).isEnabled());

        activity.findViewById(R.id.busNumber).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusRouteSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Company.BEST.toString(), request.intent.getStringExtra("company"));

        // bus 1 from Market to Station: 2.5 km from its stage stops, an ordinary fare of 10
        Route route = new CSV(Agency2.BEST).getRouteWithStops(activity, "1");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("routes", route)
                .putExtra("start_stop", route.getStops().get(1))
                .putExtra("end_stop", route.getStops().get(2)));
        await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "10.0");
        assertTrue(activity.findViewById(R.id.btnBuyTicket).isEnabled());

        activity.findViewById(R.id.noticket_3).performClick();
        await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "30.0");
    }

    private static void await(Activity activity, EditText fare, String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !expected.equals(fare.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, fare.getText().toString());
    }
}
