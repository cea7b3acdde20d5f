/*
 * Tests EchallanHomeActivity against a MockWebServer. The dispatcher answers only the inventory
 * item path, records the identifier query parameter in askedFor and returns whatever body the test
 * put in answer, so each test sets answer before looking up a number. lookUp types a number and
 * taps submit; await then idles the main looper until the list screen starts or a MessageDialog
 * shows. The TicketStorage singleton is reset before and after each test, so the recent challans
 * stored by one test never show in another.
 */
package com.lanneno.eChallan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.databinding.EchallanHomeBinding;
import com.lanneno.ui.dialog.MessageDialog;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** E-challan: a challan number is looked up on the app's server and its unpaid challans are listed. */
@RunWith(RobolectricTestRunner.class)
public class EchallanHomeActivityTest {
    /**
     * Started afresh for each test and shut down in tearDown.
     */
    private MockWebServer server;
    private String answer;
    private String askedFor;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets a 404, so only requests to the expected path can produce a
                // result.
                if (!request.getRequestUrl().encodedPath().equals("/api/v2/inventory/item")) {
                    return new MockResponse().setResponseCode(404);
                }
                askedFor = request.getRequestUrl().queryParameter("identifier");
                return new MockResponse().setBody(answer);
            }
        });
        // The fixed port 8080 is the one the app's lookups are expected to reach.
        server.start(8080);
        // Clears the stored recent challans left by an earlier test.
        ReflectionHelpers.setStaticField(TicketStorage.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ReflectionHelpers.setStaticField(TicketStorage.class, "instance", null);
    }

    /**
     * Waits at most 10 seconds, idling the main looper every 20 ms; on timeout it just returns,
     * and the assertions that follow report the failure.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first MessageDialog still showing among all dialogs shown so far, or null if
     * there is none.
     */
    private static Dialog messageDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof MessageDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    private EchallanHomeActivity lookUp(String number) {
        EchallanHomeActivity activity = Robolectric.buildActivity(EchallanHomeActivity.class).setup().get();
        EchallanHomeBinding binding = ReflectionHelpers.getField(activity, "binding");
        ((EditText) binding.etChallanNumber).setText(number);
        // Lets the binding react to the typed text before submit is tapped.
        binding.executePendingBindings();
        binding.submitButton.performClick();
        return activity;
    }

    @Test
    public void challansFoundForTheNumberAreListed() throws Exception {
        // Code 5000 with a data list is the reply that leads to the challan list screen.
        answer = "{\"code\":5000,\"data\":[{\"user\":{\"name\":\"MH01AB1234\"},\"companyIdentifier\":\"CH-88\",\"itemAmount\":500.0}]}";
        EchallanHomeActivity activity = lookUp("MH01AB1234");

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("MH01AB1234", askedFor);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(EchallanListActivity.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void aNumberLookedUpIsListedUnderRecentAndATapLooksItUpAgain() throws Exception {
        answer = "{\"code\":5000,\"data\":[{\"user\":{\"name\":\"MH01AB1234\"},\"companyIdentifier\":\"CH-88\",\"itemAmount\":500.0}]}";
        ActivityController<EchallanHomeActivity> home = Robolectric.buildActivity(EchallanHomeActivity.class).setup();
        EchallanHomeBinding binding = ReflectionHelpers.getField(home.get(), "binding");
        // The reset storage means no recent number is listed at first.
        assertEquals(0, binding.recentChallans.getChildCount());
        ((EditText) binding.etChallanNumber).setText("MH01AB1234");
        binding.executePendingBindings();
        binding.submitButton.performClick();
        await(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        shadowOf(home.get()).getNextStartedActivity();

        // back from the challan list: the number is under Recent
        home.pause().resume();
        RecyclerView recent = binding.recentChallans;
        await(() -> recent.getChildCount() > 0);
        assertEquals(1, recent.getChildCount());
        ViewGroup info = recent.getChildAt(0).findViewById(R.id.llechallaninfo);
        assertEquals("MH01AB1234", ((TextView) info.getChildAt(0)).getText().toString());
        // Cleared so the next assertion proves the tap sent a new request.
        askedFor = null;
        recent.getChildAt(0).performClick();
        await(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertEquals("MH01AB1234", askedFor);
        assertEquals(EchallanListActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // looked up again, it is still listed once
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After the same number is looked up a second time, the adapter still holds a single
        // entry.
        assertEquals(1, recent.getAdapter().getItemCount());
    }

    @Test
    public void theNumberLookedUpIsStoredAsRecentNotTheOwnersName() throws Exception {
        answer = "{\"code\":5000,\"data\":[{\"user\":{\"name\":\"Ramesh Patil\"},\"companyIdentifier\":\"CH-88\",\"itemAmount\":500.0}]}";
        EchallanHomeActivity activity = lookUp("MH01AB1234");

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The stored entry is the typed number, not the owner name returned in the reply.
        assertEquals("[MH01AB1234]", String.valueOf(TicketStorage.getInstance(activity).getRecentChallanIdentities()));
    }

    @Test
    public void getDetailsIsEnabledOnceTheNumberHasNineCharacters() {
        EchallanHomeActivity activity = Robolectric.buildActivity(EchallanHomeActivity.class).setup().get();
        EchallanHomeBinding binding = ReflectionHelpers.getField(activity, "binding");
        ((EditText) binding.etChallanNumber).setText("MH01AB");
        binding.executePendingBindings();
        assertFalse(binding.submitButton.isEnabled());

        ((EditText) binding.etChallanNumber).setText("MH01AB1234");
        binding.executePendingBindings();
        assertTrue(binding.submitButton.isEnabled());
    }

    @Test
    public void aNumberWithNoChallansIsReported() throws Exception {
        // Code 7110 with an error object is the reply that must raise the not-found dialog.
        answer = "{\"code\":7110,\"error\":{\"errorCodeText\":\"not found\"}}";
        EchallanHomeActivity activity = lookUp("MH01ZZ0000");

        await(() -> messageDialog() != null);
        Dialog dialog = messageDialog();
        // The dialog is matched by the title string resource, not by its message.
        assertEquals(activity.getString(R.string.echallan_error_title1),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
