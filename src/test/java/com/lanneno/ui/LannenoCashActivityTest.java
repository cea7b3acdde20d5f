/*
 * Runs the wallet screens against a MockWebServer on a fixed port. Its dispatcher maps three paths
 * to canned JSON: payment options with balance and expiry, the cash history with two credits, and
 * referral earnings; any other path gets a 404. setUp also fakes a connected Wi-Fi network.
 * Answers arrive asynchronously, so await polls a condition while idling the main looper. Three
 * tests store an auth token before opening the screen; the fourth stores none and expects a
 * profile-creation request.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.referral.model.ReferralEarningResponse;
import com.lanneno.referral.ui.ReferralActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The wallet: a signed-in user's Lanneno Cash balance and its history come from the app's server. */
@RunWith(RobolectricTestRunner.class)
public class LannenoCashActivityTest {
    /**
     * Epoch milliseconds, embedded in OPTIONS as a string and formatted again in the test to build
     * the expected expiry text, so both sides use one value.
     */
    private static final long EXPIRY = 1798675200000L;
    private static final String OPTIONS = "{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"paymentOptions\":["
            + "{\"paymentMode\":\"WALLET\",\"paymentGateway\":\"LANNENO_CASH\",\"details\":{\"balance\":120.0,\"expiryDate\":\"" + EXPIRY + "\"}}]}}";
    /**
     * Two BONUS credits; the first, 25.0 points, is what history row 0 is expected to show.
     */
    private static final String HISTORY = "{\"code\":5000,\"data\":[{\"type\":\"CREDIT\",\"credit_type\":\"BONUS\","
            + "\"transaction_datetime\":\"1765843200\",\"points\":25.0},"
            + "{\"type\":\"CREDIT\",\"credit_type\":\"BONUS\",\"transaction_datetime\":\"1765929600\",\"points\":10.0}]}";
    private static final String EARNINGS = "{\"code\":5000,\"data\":{\"totalEarnings\":50.0,\"referralCount\":2}}";

    private MockWebServer server;
    /**
     * Kept in a field, so a test can wrap it in a delaying dispatcher and still forward to the
     * same routes.
     */
    private Dispatcher answers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi NetworkInfo becomes the active network, so the device reads as online.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is set by reflection for getTypeName to
        // return "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        server = new MockWebServer();
        answers = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matches on the encoded path only, so query strings don't affect routing.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/api/payment/options")) {
                    return new MockResponse().setBody(OPTIONS);
                }
                if (path.equals("/api/payment/history/LANNENO_CASH")) {
                    return new MockResponse().setBody(HISTORY);
                }
                if (path.equals("/api/user/referral/earnings")) {
                    return new MockResponse().setBody(EARNINGS);
                }
                return new MockResponse().setResponseCode(404);
            }
        };
        server.setDispatcher(answers);
        // Binds to fixed port 8080; if that port is busy, start throws and every test in the class
        // fails in setUp.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls for up to ten seconds, idling the main looper between checks so posted callbacks run.
     * The final assertTrue checks once more, so a timeout fails instead of passing silently.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedInUserSeesTheBalanceAndItsHistory() throws Exception {
        UserProfileManager.setAuthToken(app, "lanneno-token");
        LannenoCashActivity activity = Robolectric.buildActivity(LannenoCashActivity.class).setup().get();

        // "120.0" is the balance in OPTIONS.
        await(() -> text(activity, R.id.balance).equals("120.0"));
        // The expected expiry is "Expires on " plus EXPIRY in the dd MMM, yyyy pattern, using the
        // default locale and time zone.
        assertEquals("Expires on " + new SimpleDateFormat("dd MMM, yyyy").format(new Date(EXPIRY)), text(activity, R.id.expiry));

        ListView history = activity.findViewById(R.id.all_ridlrcash_list);
        await(() -> history.getAdapter().getCount() == 2);
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("Referral earning", ((TextView) row.findViewById(R.id.tvtransactiontype)).getText().toString());
        // Row 0's amount is the first credit's points followed by a single space.
        assertEquals("25.0 ", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void seeAllListsTheWholeHistory() throws Exception {
        UserProfileManager.setAuthToken(app, "lanneno-token");
        LannenoCashActivity activity = Robolectric.buildActivity(LannenoCashActivity.class).setup().get();
        activity.findViewById(R.id.see_all).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LannenoCashTransactionHistory.class.getName(), next.getComponent().getClassName());

        // the history answers once the screen is up, as on a device
        final CountDownLatch shown = new CountDownLatch(1);
        // The replacement dispatcher holds each request until the latch opens, at most ten
        // seconds, then answers from the original routes. This way the history arrives after the
        // screen's setup has returned.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                shown.await(10, TimeUnit.SECONDS);
                return answers.dispatch(request);
            }
        });
        LannenoCashTransactionHistory history = Robolectric.buildActivity(LannenoCashTransactionHistory.class, next).setup().get();
        // Released only after setup, so the list has to fill from a reply that lands late.
        shown.countDown();
        ListView list = history.findViewById(R.id.all_ridlrcash_list);
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void referralEarningsGoToTheReferralScreen() throws Exception {
        UserProfileManager.setAuthToken(app, "lanneno-token");
        LannenoCashActivity activity = Robolectric.buildActivity(LannenoCashActivity.class).setup().get();
        activity.findViewById(R.id.llreferral).performClick();
        // The referral screen is started only once the earnings reply is in, so the test waits for
        // a started intent before reading it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReferralActivity.class.getName(), next.getComponent().getClassName());
        ReferralEarningResponse.ReferralEarningData earnings =
                (ReferralEarningResponse.ReferralEarningData) next.getSerializableExtra("ReferralEarningResponseData");
        // From EARNINGS: a total of 50.0, compared within 0.001, and a count of 2.
        assertEquals(50.0, earnings.getTotalEarnings(), 0.001);
        assertEquals(2, earnings.getReferralCount());
    }

    @Test
    public void withoutAProfileTheWalletAsksForOneAndClosesIfNoneIsMade() {
        // No auth token is stored in this test, so setup starts ProfileCreationActivity for
        // result.
        ActivityController<LannenoCashActivity> controller = Robolectric.buildActivity(LannenoCashActivity.class).setup();
        LannenoCashActivity activity = controller.get();

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ProfileCreationActivity.class.getName(), next.getComponent().getClassName());
        // Cancelling the profile request with no data must close the wallet.
        shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
