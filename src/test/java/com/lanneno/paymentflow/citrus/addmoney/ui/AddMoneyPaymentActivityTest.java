/*
 * Drives the card and net-banking payment screen against a MockWebServer on port 8080, whose
 * answers are queued per test. Opening the screen fetches payment options from a path under
 * /api/pg/, and the card form appears once that reply is handled, which openCardForm polls for. A
 * valid card or a picked bank then posts to /api/payment/addMoney with the amount in the body. A
 * card number that fails the check gets a field error and no second request. tearDown cancels
 * every request left on the shared Volley queue before stopping the server.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.paymentflow.citrus.netbanking.ui.BankSelectionActivity;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.ralrobex.data.legacy.model.l0.BankData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** Paying the amount to add by card: the card form comes with the payment options, and only a card that checks out goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyPaymentActivityTest {

    /**
     * Payment options reply with one configured credit-card entry and one configured debit-card
     * entry. openCardForm queues it as the first answer.
     */
    private static final String OPTIONS = "{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"paymentOptions\":["
            + "{\"paymentMode\":\"CREDIT_CARD\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"creditCards\":[\"Visa\"]}},"
            + "{\"paymentMode\":\"DEBIT_CARD\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"debitCards\":[\"Visa\"]}}]}}";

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
        // The port is fixed rather than picked free, so only one server can hold it at a time. The
        // shutdown in tearDown releases it for the next test.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        // the app's one Volley queue outlives the test: a request still on it would answer into the next test's screen
        RequestQueueManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        server.shutdown();
    }

    private AddMoneyPaymentActivity openCardForm() throws Exception {
        // Queued before the activity is built, because the options request goes out during setup.
        server.enqueue(new MockResponse().setBody(OPTIONS));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPaymentActivity.class)
                .putExtra("WALLET_SELECTED", "CITRUSPAY").putExtra("CITRUS_AMOUNT", "200").putExtra("REQUEST_TYPE", "LOAD_MONEY");
        AddMoneyPaymentActivity activity = Robolectric.buildActivity(AddMoneyPaymentActivity.class, intent).setup().get();
        // takeRequest waits up to 5 s and returns null if nothing came, so a missing request fails
        // here with a NullPointerException rather than an assertion.
        RecordedRequest options = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(options.getPath(), options.getPath().startsWith("/api/pg/"));
        // The reply is handled off the main thread and posted back. The form is polled for up to
        // 10 s, idling the main looper and sleeping 20 ms each round.
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.et_card_number) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(activity.findViewById(R.id.et_card_number));
        return activity;
    }

    /**
     * Chooses credit card, fills number, expiry and CVV, then taps Proceed. It idles the main
     * looper so validation and any request start before returning.
     */
    private static void enterCard(Activity activity, String number) {
        activity.findViewById(R.id.rb_credit_card).performClick();
        ((EditText) activity.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.card_expiry)).setText("12/29");
        ((EditText) activity.findViewById(R.id.et_card_cvv)).setText("123");
        activity.findViewById(R.id.btnProceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aValidCardAsksTheServerToAddTheAmount() throws Exception {
        AddMoneyPaymentActivity activity = openCardForm();
        // Queued before the card is entered, because Proceed sends the addMoney request straight
        // away.
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{}}"));

        enterCard(activity, "4111 1111 1111 1111");
        RecordedRequest addMoney = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/payment/addMoney", addMoney.getPath());
        String body = addMoney.getBody().readUtf8();
        // The body is only checked to contain the amount 200 that came in the intent extra.
        assertTrue(body, body.contains("200"));
    }

    @Test
    public void aMistypedCardNumberIsRefusedBeforeAnyPayment() throws Exception {
        AddMoneyPaymentActivity activity = openCardForm();

        // The number differs from the accepted one only in its last digit.
        enterCard(activity, "4111 1111 1111 1112");
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.txt_ip_card_number)).getError());
        // A count of 1 is the options request alone, so no addMoney request was sent. Had one gone
        // out, the fail-fast dispatcher would have answered it with 404 and the count would be 2.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void netBankingPaysThroughTheBankTheUserPicks() throws Exception {
        AddMoneyPaymentActivity activity = openCardForm();
        activity.findViewById(R.id.ll_tab_netbanking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the net-banking tab, Proceed stays hidden until a bank is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.btnProceed).getVisibility());

        activity.findViewById(R.id.selectbank).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The bank is built as the domain BankData and turned by castReverse into the legacy
        // BankData that the screen expects back as the result extra.
        com.ralrobex.domain.payment.l0.BankData sbi = new com.ralrobex.domain.payment.l0.BankData();
        sbi.setBankName("State Bank");
        sbi.setIssuerCode("CID005");
        BankData bank = BankData.castReverse(java.util.Collections.singletonList(sbi)).get(0);
        // receiveResult hands the pick straight to the activity's result handling without running
        // BankSelectionActivity.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("BankData", bank));
        shadowOf(Looper.getMainLooper()).idle();
        // With a bank set, Proceed is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnProceed).getVisibility());

        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{}}"));
        activity.findViewById(R.id.btnProceed).performClick();
        RecordedRequest addMoney = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/payment/addMoney", addMoney.getPath());
        String body = addMoney.getBody().readUtf8();
        // Both the chosen bank's issuer code and the amount must reach the server in the body.
        assertTrue(body, body.contains("CID005") && body.contains("200"));
    }
}
