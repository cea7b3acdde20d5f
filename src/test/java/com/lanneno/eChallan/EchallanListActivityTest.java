/*
 * Opens EchallanListActivity with two challans of one vehicle, CH-88 for 500.0 and CH-89 for
 * 200.0, and selects the second through the view model. With an auth token stored, proceeding
 * opens PaymentOptionsActivity with booking details for the traffic agency that carry only the
 * picked challan. Without a token, proceeding opens ProfileCreationActivity instead.
 */
package com.lanneno.eChallan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanneno.eChallan.EchallanApiModel.EchallanDetailModel;
import com.lanneno.eChallan.EchallanApiModel.VehicleDetail;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The unpaid challans of a vehicle: the one picked is paid through the payment options, once signed in. */
@RunWith(RobolectricTestRunner.class)
public class EchallanListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds both challans, starts the screen with them as the echallandetailList extra and
     * selects the one at index 1, CH-89.
     */
    private EchallanListActivity pick() {
        ArrayList<EchallanDetailModel> challans = new ArrayList<>();
        for (String number : new String[]{"CH-88", "CH-89"}) {
            EchallanDetailModel challan = new EchallanDetailModel();
            VehicleDetail vehicle = new VehicleDetail();
            // The vehicle name is set by reflection, not through a setter.
            ReflectionHelpers.setField(vehicle, "name", "MH01AB1234");
            challan.setUser(vehicle);
            challan.setChallanNo(number);
            challan.setAmount(number.equals("CH-88") ? 500.0 : 200.0);
            challan.setDate("2026-12-01");
            challans.add(challan);
        }
        Intent intent = new Intent(app, EchallanListActivity.class).putParcelableArrayListExtra("echallandetailList", challans);
        EchallanListActivity activity = Robolectric.buildActivity(EchallanListActivity.class, intent).setup().get();
        // Selects CH-89 without a view; the click handler is called with null.
        activity.viewModel.challanItems.get(1).onItemClicked(null);
        return activity;
    }

    @Test
    public void pickedChallanIsPaidThroughThePaymentOptions() {
        // A stored auth token counts as signed in; the second test stores none and is sent to
        // create a profile.
        UserProfileManager.setAuthToken(app, "lanneno-token");
        EchallanListActivity activity = pick();
        // Only the selected challan is counted, so the total is 200.0 rather than 700.0 for both.
        assertEquals("\u20B9200.0", activity.viewModel.getTotalAmount());

        activity.viewModel.onProceedClicked(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<BookingDetails> bookings = next.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals(Agency2.MUMBAI_TRAFFIC_CONTROL, bookings.get(0).getCompany());
        // The booking carries the picked challan's number as its company identifier and its 200.0
        // as the item amount.
        assertEquals("CH-89", bookings.get(0).getItems().get(0).getCompanyIdentifier());
        assertEquals(200.0, bookings.get(0).getItems().get(0).getItemAmount(), 0.001);
    }

    @Test
    public void withoutAProfileTheUserIsSentToMakeOne() {
        EchallanListActivity activity = pick();
        activity.viewModel.onProceedClicked(null);
        assertEquals(ProfileCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
