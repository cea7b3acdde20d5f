/*
 * Drives ProfileCreationActivity under Robolectric against a MockWebServer on a fixed port. Each
 * test queues canned JSON answers in the order the activity is expected to ask for them. It then
 * fills the form by view id, clicks submit and reads each recorded request with takeRequest, which
 * hands requests back in arrival order. The activity reacts to server replies only as the main
 * looper is pumped, so the await helper idles that looper until a view appears or a stored value
 * changes. The profile_creation_mode extra picks the flow: a personal profile with OTP, or linking
 * a chosen wallet by password or a registration page.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.signup.IncomingSmsReceiver;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** Creating a profile: the form asks the server how to verify the number, the OTP is entered, and the server's token is kept. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCreationActivityTest {

    /**
     * A new server per test: it is started in setUp and shut down in tearDown, so queued answers
     * and recorded requests never carry over between tests.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // No kept-alive connections, so the server stops at once and the next test can take the port.
        System.setProperty("http.keepAlive", "false");
        // A request the test gave no answer for gets a 404 at once instead of holding the server.
        QueueDispatcher answers = new QueueDispatcher();
        answers.setFailFast(true);
        server.setDispatcher(answers);
        // The port is fixed. The registration test queues a redirect URL on this same port, and
        // tearDown must release it before the next test's setUp binds it again.
        server.start(8080);
        app = RuntimeEnvironment.getApplication();
        // Runs before any activity is built, so the activity starts with its requested permissions
        // already granted.
        com.lanneno.AppStart.grantRequestedPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // Frees the fixed port; without this the next test's start(8080) would fail to bind.
        server.shutdown();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and are
     * clickable when this returns. The MY_PROFILE mode selects the personal-profile flow.
     */
    private ProfileCreationActivity open() {
        Intent intent = new Intent(app, ProfileCreationActivity.class)
                .putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.MY_PROFILE);
        return Robolectric.buildActivity(ProfileCreationActivity.class, intent).setup().get();
    }

    /**
     * Throws if the id is missing from the current layout or is not an EditText. The form swaps
     * views between steps, so callers wait for a field before typing into it.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls every 20 ms for at most 10 seconds, idling the main looper each round so posted
     * callbacks get to run. The closing assertTrue evaluates the condition once more, so a timeout
     * fails the test instead of passing quietly. For example, a condition that turns true on the
     * third round returns after about 60 ms.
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
    public void theOtpTheServerSentCreatesTheProfile() throws Exception {
        // Four answers are queued, in order: the auth-methods reply offering OTP, the authenticate
        // reply with the token and customer id, then two plain successes for any follow-up calls.
        // With fail-fast, any request past these gets a 404.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"authMechanisms\":[\"OTP\"]}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"lannenoToken\":\"tok-1\",\"customerId\":77}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{}}"));
        final ProfileCreationActivity activity = open();

        type(activity, R.id.et_name, "Ravi Kumar");
        type(activity, R.id.et_email_id, "ravi@example.in");
        type(activity, R.id.et_mobile_num, "9876543210");
        ((CheckBox) activity.findViewById(R.id.ckTnC)).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();

        // takeRequest returns null after 5 seconds without a request, so a missing call fails here
        // on getPath.
        RecordedRequest authMethods = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/auth_methods", authMethods.getPath());
        assertTrue(authMethods.getBody().readUtf8().contains("9876543210"));

        // Waiting for et_otp to exist marks the point where the reply listing OTP has been handled
        // on the main looper.
        await(() -> activity.findViewById(R.id.et_otp) != null);
        type(activity, R.id.et_otp, "4829");
        // The same submit button now sends the typed code rather than the form.
        activity.findViewById(R.id.btn_submit).performClick();

        RecordedRequest create = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/authenticate", create.getPath());
        assertTrue(create.getBody().readUtf8().contains("4829"));
        // Saving the token follows the reply on the main looper, so it is polled rather than read
        // once. Both values come from the second queued answer.
        await(() -> "tok-1".equals(UserProfileManager.getAuthToken(app)));
        assertEquals(77, UserProfileManager.getCustomerId(app));
    }

    @Test
    public void theOtpSmsIsReadAndSubmittedWithoutTyping() throws Exception {
        // Only the auth-methods answer is queued, so the authenticate call below gets a fail-fast
        // 404. The test checks only that the request was sent, with the code, so that reply does
        // not matter.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"authMechanisms\":[\"OTP\"]}}"));
        final ProfileCreationActivity activity = open();
        type(activity, R.id.et_name, "Ravi Kumar");
        type(activity, R.id.et_email_id, "ravi@example.in");
        type(activity, R.id.et_mobile_num, "9876543210");
        ((CheckBox) activity.findViewById(R.id.ckTnC)).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        await(() -> activity.findViewById(R.id.et_otp) != null);

        // Builds the broadcast that the SMS Retriever API delivers: a SUCCESS status and a message
        // body that carries a four-digit code.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 5531 is your Lanneno OTP");
        // The intent goes straight to the receiver rather than out as a broadcast. The request
        // checked below shows that the code reached the form and was submitted without a click.
        new IncomingSmsReceiver().onReceive(activity, sms);
        // Runs whatever the receiver posted to the main looper, before the request is awaited.
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest create = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/user/authenticate", create.getPath());
        assertTrue(create.getBody().readUtf8().contains("5531"));
    }

    @Test
    public void theOtpFormTakesTheCodeOnlyFromThisApp() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"authMechanisms\":[\"OTP\"]}}"));
        final ProfileCreationActivity activity = open();
        type(activity, R.id.et_name, "Ravi Kumar");
        type(activity, R.id.et_email_id, "ravi@example.in");
        type(activity, R.id.et_mobile_num, "9876543210");
        ((CheckBox) activity.findViewById(R.id.ckTnC)).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        server.takeRequest(5, TimeUnit.SECONDS);
        await(() -> activity.findViewById(R.id.et_otp) != null);

        // Counts every receiver registered on the application for the OTP action. Exactly one must
        // exist, and each one must carry RECEIVER_NOT_EXPORTED, so the system does not deliver
        // that action to it from other apps.
        int otpReceivers = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.lanneno.autovalidation.otp")) {
                otpReceivers++;
                assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertEquals(1, otpReceivers);
    }

    @Test
    public void aWalletIsLinkedWithItsPasswordWhenTheUserPicksIt() throws Exception {
        // Two mechanisms and a pre-auth value come back, so the form must offer a choice. The
        // second answer carries the auth data for the password sign-in.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":"
                + "{\"authMechanisms\":[\"EOTP\",\"PASSWORD\"],\"pgPreAuthData\":\"pre-1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"pgAuthData\":\"auth-1\"}}"));
        // ADD_WALLET mode with a wallet code. The test types only e-mail and mobile, no name.
        Intent intent = new Intent(app, ProfileCreationActivity.class)
                .putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.ADD_WALLET)
                .putExtra("WALLET_SELECTED", "CITRUSPAY");
        final ProfileCreationActivity activity = Robolectric.buildActivity(ProfileCreationActivity.class, intent).setup().get();

        type(activity, R.id.et_email_id, "ravi@example.in");
        type(activity, R.id.et_mobile_num, "9876543210");
        activity.findViewById(R.id.btn_submit).performClick();
        RecordedRequest authMethods = server.takeRequest(5, TimeUnit.SECONDS);
        // The selected wallet code travels in the auth-methods request body.
        assertTrue(authMethods.getBody().readUtf8().contains("CITRUSPAY"));

        // The choice button appears only after the two-mechanism reply is handled. Clicking it
        // swaps in the password field awaited next.
        await(() -> activity.findViewById(R.id.btn_choose_pwd) != null);
        activity.findViewById(R.id.btn_choose_pwd).performClick();
        await(() -> activity.findViewById(R.id.et_pwd) != null);
        type(activity, R.id.et_pwd, "s3cret-pass");
        activity.findViewById(R.id.btn_submit).performClick();

        RecordedRequest signIn = server.takeRequest(5, TimeUnit.SECONDS);
        String body = signIn.getBody().readUtf8();
        // The sign-in body must carry both the typed password and the pre-auth value echoed from
        // the first reply. Passing the body as the message prints it if the check fails.
        assertTrue(body, body.contains("s3cret-pass") && body.contains("pre-1"));
        // The method reference works as a Callable<Boolean>, so await pumps the looper until the
        // activity finishes.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewWalletIsRegisteredOnItsPageAndThenAsksForThePassword() throws Exception {
        // The REGISTER mechanism comes with a redirect URL on the mock server's own port. No
        // further answer is queued, because the next step goes through the page's bridge, not the
        // server.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":"
                + "{\"authMechanisms\":[\"REGISTER\"],\"redirectUrl\":\"http://127.0.0.1:8080/citrus/register\"}}"));
        Intent intent = new Intent(app, ProfileCreationActivity.class)
                .putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.ADD_WALLET)
                .putExtra("WALLET_SELECTED", "CITRUSPAY");
        final ProfileCreationActivity activity = Robolectric.buildActivity(ProfileCreationActivity.class, intent).setup().get();
        type(activity, R.id.et_email_id, "ravi@example.in");
        type(activity, R.id.et_mobile_num, "9876543210");
        activity.findViewById(R.id.btn_submit).performClick();
        server.takeRequest(5, TimeUnit.SECONDS);

        await(() -> activity.findViewById(R.id.web_view) != null);
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.web_view));
        // The page loads the redirect URL exactly as the server returned it.
        assertEquals("http://127.0.0.1:8080/citrus/register", page.getLastLoadedUrl());

        // getJavascriptInterface returns the object the activity added to the WebView under that
        // name. The test calls it the way the page's script would.
        Object bridge = page.getJavascriptInterface("RegistrationResponse");
        java.lang.reflect.Method answer = bridge.getClass().getMethod("parseResponse", String.class);
        // The bridge is reached through reflection because the test sees it only as Object.
        // setAccessible lets invoke go through even if the bridge's class is not public.
        answer.setAccessible(true);
        // The answer handed in lists PASSWORD, so the activity must move on to the password field
        // awaited below.
        answer.invoke(bridge, "{\"code\":5000,\"data\":{\"authMechanisms\":[\"PASSWORD\"]}}");
        await(() -> activity.findViewById(R.id.et_pwd) != null);
    }

    /**
     * A five-digit mobile number must leave submit disabled, so no request can start.
     */
    @Test
    public void aShortMobileNumberKeepsSubmitOff() {
        ProfileCreationActivity activity = open();
        type(activity, R.id.et_name, "Ravi Kumar");
        type(activity, R.id.et_mobile_num, "98765");
        ((CheckBox) activity.findViewById(R.id.ckTnC)).setChecked(true);

        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        // getRequestCount counts every request the server received since start, so zero means
        // nothing was sent at all.
        assertEquals(0, server.getRequestCount());
    }
}
