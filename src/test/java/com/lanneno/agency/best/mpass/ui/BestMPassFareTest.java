/*
 * Robolectric tests of the m-pass purchase steps in BestPassEntryActivity, answered by a
 * MockWebServer on port 8080. Each test opens the entry screen with a stored profile through open,
 * then feeds category and type into BestMPassEntryFragment's onActivityResult. Tapping btnBuyPass
 * sends the fare request; the response, handled on the main looper, swaps in
 * BestMPassFareFragment. Which fare is picked is read through getMPassSelectedFareItem. The last
 * test taps the button again to reach PaymentOptionsActivity. Network replies arrive
 * asynchronously, so await idles the looper until the expected screen state appears.
 */
package com.lanneno.agency.best.mpass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.mpass.BestMPassConstants;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Registering an m-pass: the chosen category and type are priced by the server and a fare is picked for payment. */
@RunWith(RobolectricTestRunner.class)
public class BestMPassFareTest {

    /**
     * A fresh server per test, started in setUp and shut down in tearDown, so queued responses
     * never carry over.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The port is fixed because the tests expect the app's fare request to reach this server.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private BestPassEntryActivity open() {
        UserProfileInfo profile = new UserProfileInfo();
        profile.setFirstName("Asha");
        profile.setLastName("Rao");
        profile.setDateOfBirth("1990-01-01");
        // The profile extra supplies the holder's name and date of birth, which the registration
        // booking later carries.
        Intent intent = new Intent().putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY)
                .putExtra("UserProfileInfo", profile);
        return Robolectric.buildActivity(BestPassEntryActivity.class, intent).setup().get();
    }

    private static BestMPassEntryFragment entry(Activity activity) {
        return (BestMPassEntryFragment) activity.getFragmentManager()
                .findFragmentByTag(BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY.toString());
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms so callbacks from the network
     * reply can run; the final assert fails if the condition never came true.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void continueWithoutAPassTypeAsksForOne() {
        BestPassEntryActivity activity = open();

        activity.findViewById(R.id.btnBuyPass).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Without a pass type the fare request is never sent, and the button keeps its Continue
        // label.
        assertEquals(0, server.getRequestCount());
        assertEquals(activity.getString(R.string.lbl_continue), ((Button) activity.findViewById(R.id.btnBuyPass)).getText().toString());
    }

    @Test
    public void theChosenPassIsPricedAndAFareIsPicked() throws Exception {
        // Two fares for the chosen type: MONTHLY 1250 and QUARTERLY 3600.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"actionDetails\":{\"items\":["
                + "{\"validity\":\"MONTHLY\",\"itemSubType\":\"MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT\",\"pricingDetails\":{\"totalAmount\":1250.0}},"
                + "{\"validity\":\"QUARTERLY\",\"itemSubType\":\"MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT\",\"pricingDetails\":{\"totalAmount\":3600.0}}]}}}"));
        final BestPassEntryActivity activity = open();
        BestMPassEntryFragment entry = entry(activity);
        entry.onActivityResult(BestMPassEntryFragment.REQ_CODE_PASS_CATEGORY, Activity.RESULT_OK,
                new Intent().putExtra(BestMPassConstants.i_KEY_PASS_CATEGORY, PassCatalog.PassCategory.FIXED_AMOUNT_PASS));
        entry.onActivityResult(BestMPassEntryFragment.REQ_CODE_PASS_TYPE, Activity.RESULT_OK,
                new Intent().putExtra(BestMPassConstants.i_KEY_PASS_TYPE, PassCatalog.PassProduct.MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT));

        activity.findViewById(R.id.btnBuyPass).performClick();

        // Waits up to 10 seconds for the request; null means it never arrived.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().contains("inventory/fare"));
        // The body must carry the chosen pass type so the server prices the right product.
        assertTrue(request.getBody().readUtf8().contains("MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag(BestPassEntryActivity.BestPassFragment.M_PASS_FARE.toString()) != null;
            }
        });
        BestMPassFareFragment fares = (BestMPassFareFragment) activity.getFragmentManager()
                .findFragmentByTag(BestPassEntryActivity.BestPassFragment.M_PASS_FARE.toString());
        // The BUY_PASS tag shows the button has moved on to the purchase step.
        assertEquals("BUY_PASS", activity.findViewById(R.id.btnBuyPass).getTag());
        Item picked = (Item) fares.getMPassSelectedFareItem().get(BestMPassConstants.i_KEY_FARE_ITEM);
        // With nothing tapped, the first fare in the reply, MONTHLY, is the one picked.
        assertEquals("MONTHLY", picked.getValidity());
    }

    @Test
    public void everyOfferedFareIsARowToTap() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"actionDetails\":{\"items\":["
                + "{\"validity\":\"MONTHLY\",\"itemSubType\":\"MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT\",\"pricingDetails\":{\"totalAmount\":650.0}},"
                + "{\"validity\":\"QUARTERLY\",\"itemSubType\":\"MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT\",\"pricingDetails\":{\"totalAmount\":1850.0}},"
                + "{\"validity\":\"HALF_YEARLY\",\"itemSubType\":\"MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT\",\"pricingDetails\":{\"totalAmount\":3500.0}}]}}}"));
        final BestPassEntryActivity activity = open();
        BestMPassEntryFragment entry = entry(activity);
        entry.onActivityResult(BestMPassEntryFragment.REQ_CODE_PASS_CATEGORY, Activity.RESULT_OK,
                new Intent().putExtra(BestMPassConstants.i_KEY_PASS_CATEGORY, PassCatalog.PassCategory.FIXED_AMOUNT_PASS));
        entry.onActivityResult(BestMPassEntryFragment.REQ_CODE_PASS_TYPE, Activity.RESULT_OK,
                new Intent().putExtra(BestMPassConstants.i_KEY_PASS_TYPE, PassCatalog.PassProduct.MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT));
        activity.findViewById(R.id.btnBuyPass).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fare list exists only once BestMPassFareFragment is on screen.
                return activity.findViewById(R.id.lv_mpass_fares) != null;
            }
        });
        // One more idle lets the list lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) activity.findViewById(R.id.lv_mpass_fares);
        // Three fares in the reply give three rows.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Scrolls each row into view first, so the check below asks whether the whole row can
            // be shown, not whether it is on screen already.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            Rect shown = new Rect();
            // The visible rect must be as tall as the row, so no row is clipped.
            assertTrue("row " + i, row.getHeight() > 0 && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
        // Tapping the third row (position 2) should move the pick to HALF_YEARLY.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        BestMPassFareFragment fares = (BestMPassFareFragment) activity.getFragmentManager()
                .findFragmentByTag(BestPassEntryActivity.BestPassFragment.M_PASS_FARE.toString());
        assertEquals("HALF_YEARLY", ((Item) fares.getMPassSelectedFareItem().get(BestMPassConstants.i_KEY_FARE_ITEM)).getValidity());
    }

    /**
     * Purchase pass on the picked fare: a first m-pass goes to payment as its holder's
     * registration (30) and the pass, and the registration item goes into the payment request
     * with its holder.
     */
    @Test
    public void purchasingThePickedFareGoesToPaymentWithTheRegistration() throws Exception {
        // A single MONTHLY fare at 1250 with itemAmount set.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"actionDetails\":{\"items\":["
                + "{\"validity\":\"MONTHLY\",\"itemSubType\":\"MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT\",\"itemAmount\":1250.0,\"pricingDetails\":{\"totalAmount\":1250.0}}]}}}"));
        final BestPassEntryActivity activity = open();
        BestMPassEntryFragment entry = entry(activity);
        entry.onActivityResult(BestMPassEntryFragment.REQ_CODE_PASS_CATEGORY, Activity.RESULT_OK,
                new Intent().putExtra(BestMPassConstants.i_KEY_PASS_CATEGORY, PassCatalog.PassCategory.FIXED_AMOUNT_PASS));
        entry.onActivityResult(BestMPassEntryFragment.REQ_CODE_PASS_TYPE, Activity.RESULT_OK,
                new Intent().putExtra(BestMPassConstants.i_KEY_PASS_TYPE, PassCatalog.PassProduct.MAGIC_AC_MUMBAI_MUNICIPAL_LIMIT));
        activity.findViewById(R.id.btnBuyPass).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The BUY_PASS tag means the fare step is shown and the next tap buys.
                return "BUY_PASS".equals(activity.findViewById(R.id.btnBuyPass).getTag());
            }
        });

        // a moment later: the button takes one tap in two seconds
        Thread.sleep(2100);
        // The wait of 2100 ms clears the two-second window started by the tap at the fare step,
        // with 100 ms to spare.
        activity.findViewById(R.id.btnBuyPass).performClick();

        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), payment.getComponent().getClassName());
        ArrayList<BookingDetails> bookings = payment.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals(2, bookings.size());
        // The 30 registration booking comes first, then the m-pass at the picked fare of 1250.
        assertEquals(ItemType.E_ID_CARD, bookings.get(0).getItemType());
        assertEquals("30.0", bookings.get(0).getAmount());
        assertEquals(ItemType.M_PASS, bookings.get(1).getItemType());
        assertEquals("1250.0", bookings.get(1).getAmount());
        PaymentRequestBody body = new PaymentRequestBody();
        body.setBookingDetails(BookingDetails.cast(bookings));
        String json = new Gson().toJson(body);
        // Serializing the request with Gson shows the registration item holds the profile's first
        // name from open.
        assertTrue(json, json.contains("\"firstName\":\"Asha\""));
    }
}
