/*
 * Runs MyProfileActivity on a profile and auth token stored in setUp, against a MockWebServer that
 * answers the payment-options call with one configured wallet. The first test checks the header,
 * the token header on the options request, the wallet list opened from its header row, and the
 * top-up screen a row click starts. The second logs out through a confirmation dialog and expects
 * the token emptied, the database file deleted and a login dialog whose button finishes the
 * activity. setUp resets two singletons so each test's application gets its own database.
 */
package com.lanneno.paymentflow.userprofile.myprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.paymentflow.citrus.addmoney.ui.AddMoneyActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** My profile: the saved profile, the wallets the payment options answer lists, and a linked wallet's top-up. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    /**
     * One configured WALLET entry with balance 250.0. The list row shows this double's default
     * string form, "250.0".
     */
    private static final String OPTIONS = "{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"paymentOptions\":["
            + "{\"paymentMode\":\"WALLET\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"balance\":250.0,\"authToken\":\"citrus-1\"}}]}}";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // No kept-alive connections, so the server stops at once and the next test can take the port.
        System.setProperty("http.keepAlive", "false");
        // A request the test gave no answer for gets a 404 at once instead of holding the server.
        QueueDispatcher answers = new QueueDispatcher();
        answers.setFailFast(true);
        server.setDispatcher(answers);
        server.start(8080);
        Application app = RuntimeEnvironment.getApplication();
        // the analytics singleton keeps the first test's application and would reopen the database there
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        // the database singleton outlives a test; each test starts on its own application's database
        com.lanneno.db.TestDatabase.freshOn(app);
        // Seeds the name and mobile the profile header must show.
        new UserProfileManager(app).saveProfile(app, "ravi@example.in", "9876543210", "Ravi Kumar");
        // The token expected back as the request header checked in the first test.
        UserProfileManager.setAuthToken(app, "lanneno-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsTheProfileAndTopsUpALinkedWallet() throws Exception {
        server.enqueue(new MockResponse().setBody(OPTIONS));
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("9876543210", ((TextView) activity.findViewById(R.id.tv_profile_mobile)).getText().toString());

        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(sent.getPath(), sent.getPath().startsWith("/api/payment/options"));
        // The options request must carry the stored token in a header that has the same name as
        // the value.
        assertEquals("lanneno-token", sent.getHeader("lanneno-token"));

        long end = System.currentTimeMillis() + 10000;
        // The wallet header row exists only after the options reply has been handled, so the test
        // polls for it.
        while (activity.findViewById(R.id.rl_my_wallet) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View header = activity.findViewById(R.id.rl_my_wallet);
        assertNotNull(header);
        // Clicking the header expands the wallet list, and the idle runs the resulting updates.
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView wallets = activity.findViewById(R.id.recycler_view_my_wallet);
        // The RecyclerView gets no layout pass on its own here. Without one, findViewByPosition
        // returns null because no row is bound. measure(0, 0) passes UNSPECIFIED specs, and the
        // 1000 by 1000 box gives the row room.
        wallets.measure(0, 0);
        wallets.layout(0, 0, 1000, 1000);
        assertEquals(1, wallets.getAdapter().getItemCount());
        View row = wallets.getLayoutManager().findViewByPosition(0);
        // The row shows a display name for the wallet, not its code.
        assertEquals("Citrus", ((TextView) row.findViewById(R.id.tv_wallet_name)).getText().toString());
        assertEquals("250.0", ((TextView) row.findViewById(R.id.tv_wallet_balance)).getText().toString());

        row.performClick();
        // Clicking a linked wallet opens AddMoneyActivity with that wallet's code in
        // WALLET_SELECTED.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CITRUSPAY", next.getStringExtra("WALLET_SELECTED"));
    }

    /**
     * Depth-first search for the first Button whose label matches ignoring case, so a label shown
     * in a different case from its string resource still matches. Returns null if there is none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round. The final
     * assertTrue fails the test on timeout.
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
    public void loggingOutClearsTheProfileAndAsksToLogInAgain() throws Exception {
        server.enqueue(new MockResponse().setBody(OPTIONS));
        final Application app = RuntimeEnvironment.getApplication();
        final MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // The file path is taken from the open writable database before logout, so the deletion
        // can be checked afterwards.
        java.io.File database = new java.io.File(DatabaseManager2.getInstance(app).getHelper().getWritableDatabase().getPath());
        assertTrue(database.exists());

        activity.findViewById(R.id.btn_logout).performClick();
        // The latest dialog at this point is the confirmation opened by the logout click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        button(confirm.getWindow().getDecorView(), activity.getString(R.string.txt_logout)).performClick();

        // Waits for both the emptied token and a new dialog. The != compares references, so it
        // holds only once a different dialog has replaced the confirmation.
        await(() -> "".equals(UserProfileManager.getAuthToken(app)) && ShadowDialog.getLatestDialog() != confirm);
        assertFalse(database.exists());
        Dialog login = ShadowDialog.getLatestDialog();
        // The login dialog's button must finish the activity.
        button(login.getWindow().getDecorView(), activity.getString(R.string.txt_login)).performClick();
        assertTrue(activity.isFinishing());
    }
}
