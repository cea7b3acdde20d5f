/*
 * Opens the pass validation screen with intent extras for the pass kind, the m-pass state and the
 * booking. Before opening, some tests seed the stores the screen reads: the saved holder and pass
 * id, the last validation and the daily pass flag. Each test then finds fragments by tag and
 * compares their text views, or follows a button to the activity it starts. The hotspot test fakes
 * the conductor's hotspot through ConductorHotspot and calls gone in finally, since the smart scan
 * keeps polling across tests.
 */
package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.adapter.StringListAdapter;
import com.lanneno.agency.ConductorHotspot;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.lanneno.agency.best.mpass.ui.BestConductorInfoFragment;
import com.lanneno.agency.best.mpass.ui.BestMPassInfoFragment;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.ui.BestBaseActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l0.ItemAttribute;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The validation screen shows the pass held: its holder (BestPassUserInfoFragment), the daily pass
 * (DailyPassInfoFragment) or m-pass (BestMPassInfoFragment), and the last validation
 * (BestConductorInfoFragment). An expired m-pass cannot be validated; renewing it starts a fresh
 * m-pass entry.
 */
@RunWith(RobolectricTestRunner.class)
public class BestPassValidationActivityTest {

    @Test
    public void expiredMPassIsRenewedInsteadOfValidated() {
        // An expired state with no booking extra is enough for the screen to hide validation and
        // offer renewal.
        BestPassValidationActivity activity = Robolectric.buildActivity(BestPassValidationActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_INFO)
                .putExtra("PASS_STATE", BestMPassClient.BestMpassState.EXPIRED)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btnValidatePass).getVisibility());
        View renew = activity.findViewById(R.id.btn_renew);
        assertEquals(View.VISIBLE, renew.getVisibility());

        // Checked through the next started intent: the same entry activity, switched to the m-pass
        // entry fragment and titled with the renew action's name.
        renew.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY, next.getSerializableExtra("PASS_TYPE"));
        assertEquals(PaymentAction.RENEW.getActionName(), next.getStringExtra("PAGE_TITLE"));
    }

    @Test
    public void aValidatedDailyPassShowsItsHolderPassAndLastValidation() {
        // One day (86400000 ms) ahead; the expected date below is formatted from this same value,
        // so the check holds whatever day the test runs.
        long expiry = System.currentTimeMillis() + 86400000L;
        BookingItems item = new BookingItems();
        item.setCompanyItemId("DP-55");
        item.setItemType(ItemType.DAILY_PASS.getItemType());
        // This sub type is expected to show as AC PASS with the discount line hidden, per the
        // asserts below.
        item.setItemSubType("MAGIC_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT");
        item.setItemAttribute(new ItemAttribute());
        item.setExpiryDate(String.valueOf(expiry));
        item.setTotalAmount(60.0);
        BookingDetails booking = booking(item);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        BestRegistrationItem holder = new BestRegistrationItem();
        // Saved in lower case; the name assert expects each part capitalised and joined with a
        // space.
        holder.setFirstName("asha");
        holder.setLastName("rao");
        UserProfileManager profiles = new UserProfileManager(app);
        profiles.saveBestPassUserInfo(app, holder);
        profiles.setDPassId(app, "D-9001");
        // the last validation, as the token screen stores it
        Route route = new Route();
        route.setAliasName("12U");
        WifiTransactionInfo validation = new WifiTransactionInfo();
        // A fixed timestamp; the expected text is formatted from it with the same pattern in the
        // default time zone, so the assert does not depend on a zone.
        validation.setTimestamp(1765800000000L);
        TicketInfo ticketInfo = new TicketInfo();
        ticketInfo.setRoute(route);
        ticketInfo.setWifiTransactionInfo(validation);
        BestDPassClient.saveTicketInfo(app, ticketInfo);
        // Stored before the activity is built, so these values are in place when the fragments are
        // set up.
        BestDPassClient.dailyPassValidated(app, true);

        // opened as the product screen opens a held daily pass
        BestPassValidationActivity activity = Robolectric.buildActivity(BestPassValidationActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO)
                .putExtra("BOOKING_DETAILS", booking)).setup().get();
        // Runs work posted during setup so the fragments have views before their text is read.
        shadowOf(Looper.getMainLooper()).idle();

        BestPassUserInfoFragment user = (BestPassUserInfoFragment) fragment(activity, "PASS_USER_INFO");
        assertEquals("Asha Rao", text(user, R.id.tv_usr_name));
        assertEquals("D-9001", text(user, R.id.tv_pass_id));

        DailyPassInfoFragment pass = (DailyPassInfoFragment) fragment(activity, "DAILY_PASS_INFO");
        assertEquals("DP-55", text(pass, R.id.tv_pass_number));
        assertEquals("AC PASS", text(pass, R.id.tvPassType));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(expiry)), text(pass, R.id.tvExpiry));
        // One adult and a total of 60.0 come from this item. The amount is shown after the rupee
        // symbol and one space.
        assertEquals("1 Adult(s)", text(pass, R.id.tvPassenger));
        assertEquals(AppConstants.RUPEE_SYMBOL + " 60.0", text(pass, R.id.tvTotalAmount));
        assertEquals(View.GONE, pass.getView().findViewById(R.id.tvPassTypeDiscount).getVisibility());

        BestConductorInfoFragment conductor = (BestConductorInfoFragment) fragment(activity, "CONDUCTOR_INFO");
        assertEquals("12U", text(conductor, R.id.busNumber));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mma").format(new Date(1765800000000L)), text(conductor, R.id.tv_validated_at));
        // the last validation opens and closes with its header
        View details = conductor.getView().findViewById(R.id.rlLastValidation);
        // The details start collapsed, and a single click on the header must expand them.
        assertEquals(View.GONE, details.getVisibility());
        conductor.getView().findViewById(R.id.rlValidationHeader).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
    }

    @Test
    public void anActiveDistanceMPassShowsItsProductAndRoute() {
        // Twenty days ahead, in milliseconds, formatted below with the same date pattern.
        long expiry = System.currentTimeMillis() + 20L * 86400000L;
        ItemAttribute attribute = new ItemAttribute();
        // DISTANCE_WISE is shown as the category unchanged, and the single route reads source to
        // destination in parentheses.
        attribute.setPassCategory("DISTANCE_WISE");
        RouteDetails route = new RouteDetails();
        route.setSourceName("Market");
        route.setDestinationName("Harbour");
        BookingItems item = new BookingItems();
        item.setItemType(ItemType.M_PASS.getItemType());
        item.setItemSubType("ORDINARY_LIMITED");
        item.setItemAttribute(attribute);
        item.setExpiryDate(String.valueOf(expiry));
        item.setBookingItemRoutesList(Collections.singletonList(route));

        BestPassValidationActivity activity = Robolectric.buildActivity(BestPassValidationActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_INFO)
                .putExtra("PASS_STATE", BestMPassClient.BestMpassState.ACTIVE)
                .putExtra("BOOKING_DETAILS", booking(item))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BestMPassInfoFragment pass = (BestMPassInfoFragment) fragment(activity, "M_PASS_INFO");
        // The sub type ORDINARY_LIMITED is expected to show as Ordinary/Limited.
        assertEquals("Ordinary/Limited", text(pass, R.id.tv_pass_type));
        assertEquals("DISTANCE_WISE", text(pass, R.id.tv_category));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(expiry)), text(pass, R.id.tv_expiry));
        assertEquals("( Market to Harbour )", text(pass, R.id.tv_route_one));
        assertEquals(activity.getString(R.string.m_pass_state_active), text(pass, R.id.tv_pass_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnValidatePass).getVisibility());
        // not validated yet: no last validation
        assertEquals(null, fragment(activity, "CONDUCTOR_INFO"));
    }

    /**
     * Validating a held daily pass: the conductor's hotspot BEST0001U names bus 0001 going up,
     * which the bundled routes know, so the validation goes on to the token screen for bus 1.
     */
    @Test
    public void validatingADailyPassFindsTheBusByItsConductorsHotspot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BookingItems item = new BookingItems();
        item.setCompanyItemId("DP-56");
        item.setItemType(ItemType.DAILY_PASS.getItemType());
        item.setItemSubType("ORDINARY");
        item.setItemAttribute(new ItemAttribute());
        item.setExpiryDate(String.valueOf(System.currentTimeMillis() + 86400000L));
        BestPassValidationActivity activity = Robolectric.buildActivity(BestPassValidationActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO)
                .putExtra("BOOKING_DETAILS", booking(item))).setup().get();
        try {
            // Called once the activity exists; it waits until the smart scan reports the hotspot,
            // so the conductor check can find it when the button is pressed.
            ConductorHotspot.inRange(app, "BEST0001U");
            activity.findViewById(R.id.btnValidatePass).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Play services never answers the location check here; the system's dialog answers OK.
            shadowOf(activity).callOnActivityResult(3, Activity.RESULT_OK, null);

            // the location permission request goes to the system's permission screen first
            Intent next = null;
            // Polls up to 500 times at 20 ms, about ten seconds, because the flow finishes
            // asynchronously. Intents without a component, such as the permission screen's, are
            // passed over until the token screen's explicit intent arrives.
            for (int i = 0; i < 500 && (next == null || next.getComponent() == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(BestPassValidationTokenActivity.class.getName(), next.getComponent().getClassName());
            // The extra holds the legacy l0 RouteDetails, not the payment RouteDetails imported
            // above, hence the fully qualified name.
            com.ralrobex.data.legacy.model.l0.RouteDetails bus =
                    (com.ralrobex.data.legacy.model.l0.RouteDetails) next.getExtras().get("ROUTE_DETAIL");
            assertEquals("0001", bus.getRouteId());
            assertEquals("1U", bus.getRouteName());
        } finally {
            // Runs in finally so a failed assert still clears the hotspot and scan state before
            // the next test.
            ConductorHotspot.gone(app);
        }
    }

    /** BestBaseActivity's info dialog lists the pass's rules and closes on cancel. */
    @Test
    public void theInfoButtonListsThePassRules() {
        // Typed as BestBaseActivity, the class whose info dialog the javadoc above describes.
        BestBaseActivity activity = Robolectric.buildActivity(BestPassValidationActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_INFO)
                .putExtra("PASS_STATE", BestMPassClient.BestMpassState.EXPIRED)).setup().get();

        activity.findViewById(R.id.ibInfoDialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog Robolectric recorded is the one the info button opened, since the
        // looper was idled just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView rules = dialog.findViewById(R.id.info_items);
        // Compared with the m-pass info array, matching the m-pass screen opened here; items is
        // read straight from the adapter.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.best_m_pass_info)),
                ((StringListAdapter) rules.getAdapter()).items);
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Wraps one item in a booking with a fixed id and the agency constant; every test here uses a
     * single-item booking.
     */
    private static BookingDetails booking(BookingItems item) {
        BookingDetails booking = new BookingDetails();
        booking.setBookingId("B-1");
        booking.setCompany(Agency2.BEST);
        booking.setBookingItemsList(Collections.singletonList(item));
        return booking;
    }

    /**
     * Looks up by tag in the platform FragmentManager; an absent tag gives null, which the m-pass
     * test relies on for the conductor fragment.
     */
    private static Fragment fragment(BestPassValidationActivity activity, String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Expects the fragment to have a view whose id names a TextView; otherwise the cast or the
     * lookup throws.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
