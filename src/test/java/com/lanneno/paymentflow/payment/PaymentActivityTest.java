/*
 * Drives each payment screen end to end against a mock server on port 8080: a purchase intent
 * opens the payment options, a label is chosen, and the PaymentActivity that starts sends a
 * payment or add-money request whose JSON body is checked. The helpers startServer, bestPurchase,
 * openOptions, choose, labels, sent and await come from PaymentOptionsActivityTest. Each test
 * starts its own server with the wallet balance it needs, and tearDown cancels queued requests and
 * shuts that server down, so every test must set server first. The main looper is idled after
 * setup and clicks, so posted work and network callbacks reach the screen.
 */
package com.lanneno.paymentflow.payment;

import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.await;
import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.bestPurchase;
import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.choose;
import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.labels;
import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.openOptions;
import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.sent;
import static com.lanneno.paymentflow.payment.PaymentOptionsActivityTest.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.paymentflow.citrus.netbanking.ui.BankSelectionActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.ui.PendingPaymentActivity;
import com.ralrobex.data.legacy.model.l0.BankData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paying for a purchase on the way chosen in its payment options: each way's screen builds the
 * payment the app sends to its server (the agency's payment, or adding a wallet's shortfall).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        // the app's one Volley queue outlives the test: a request still on it would answer into the next test's screen
        RequestQueueManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        // Shutting down frees port 8080 for the next test's server.
        server.shutdown();
    }

    /** The payment screen of the way chosen with this label in the purchase's options. */
    private static PaymentActivity pay(Intent purchase, String label) throws Exception {
        // setup runs create, start and resume; the idle then runs whatever those steps posted to
        // the main looper.
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, choose(openOptions(purchase), label)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the number, an expiry of 12/29 and CVV 123, taps proceed, and idles so validation and
     * any request have started before the caller checks.
     */
    private static void enterCard(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.card_expiry)).setText("12/29");
        ((EditText) activity.findViewById(R.id.et_card_cvv)).setText("123");
        activity.findViewById(R.id.btnProceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String paymentSent() throws Exception {
        // sent waits up to 5 seconds for each request and skips other paths such as the options
        // request, so null means no payment request arrived.
        RecordedRequest payment = sent(server, "/api/payment");
        assertNotNull(payment);
        return payment.getBody().readUtf8();
    }

    @Test
    public void anNmmtTicketLeftUnpaidIsPaidFromAWalletWithEnough() throws Exception {
        // A balance of 120.0 covers the 18.0 ticket amount, so the wallet screen offers direct
        // payment.
        server = startServer(120.0f);
        Application app = RuntimeEnvironment.getApplication();
        UserProfileManager.setAuthToken(app, "lanneno-token");
        // The pending-payment screen reads the last ticket and the reference id from shared
        // preferences; the prt value 18.0 comes back as the amount payable and in the payment
        // body.
        SharedPreferenceConnector.writeString(app, "last_ticket_details", "{\"fsnm\":\"Vashi\",\"tsnm\":\"Nerul\",\"fsn\":\"2\","
                + "\"tsn\":\"6\",\"rt\":\"R-5\",\"adl\":\"2\",\"prt\":\"18.0\",\"ts\":\"1765843200000\"}");
        SharedPreferenceConnector.writeString(app, "company_reference_ID", "REF-1");
        PendingPaymentActivity pending = Robolectric.buildActivity(PendingPaymentActivity.class,
                new Intent(app, PendingPaymentActivity.class).putExtra("company", "NMMT")).setup().get();
        // Paying now starts the payment options activity, whose intent is taken from the pending
        // screen's shadow below.
        pending.findViewById(R.id.btnPayNow).performClick();

        PaymentActivity activity = pay(shadowOf(pending).getNextStartedActivity(), "Wallet");
        // The balance text only appears after the server's options answer is handled, so the test
        // polls instead of asserting at once.
        await(() -> text(activity, R.id.tvAvailableBalance).equals("\u20B9 120.0/-"));
        assertEquals("\u20B9 18.0/-", text(activity, R.id.tvAmountPayable));
        // With enough balance the pay-and-load button stays hidden, and btn_pay sends the payment.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_n_go).getVisibility());

        activity.findViewById(R.id.btn_pay).performClick();
        String body = paymentSent();
        // REF-1 is the reference written to preferences above, carried through into the body.
        assertTrue(body, body.contains("\"paymentMode\":\"WALLET\"") && body.contains("\"paymentGateway\":\"CITRUSPAY\"")
                && body.contains("\"amount\":\"18.0\"") && body.contains("REF-1") && body.contains("\"company\":\"NMMT\""));
    }

    @Test
    public void aWalletWithTooLittleLoadsTheShortfallByCard() throws Exception {
        // A balance of 20.0 against the 30.0 purchase (2 tickets at 15.0) leaves a shortfall of
        // 10.00, shown in tvfinalAmount and later sent as the add-money amount.
        server = startServer(20.0f);
        PaymentActivity wallet = pay(bestPurchase(), "Wallet");
        await(() -> wallet.findViewById(R.id.btn_pay_n_go).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_pay).getVisibility());
        assertEquals("\u20B9 10.00", text(wallet, R.id.tvfinalAmount));

        wallet.findViewById(R.id.btn_pay_n_go).performClick();
        // The load options list only the card and net banking ways; wallet, saved card, UPI and
        // LazyPay are left out.
        PaymentOptionsActivity load = openOptions(shadowOf(wallet).getNextStartedActivity());
        assertEquals("[Credit card, Debit card, Net banking]", labels(load).toString());
        // The card screen for loading starts from the chosen load option's intent and is idled as
        // pay() does.
        PaymentActivity card = Robolectric.buildActivity(PaymentActivity.class, choose(load, "Credit card")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        enterCard(card, "4111 1111 1111 1111");
        RecordedRequest addMoney = sent(server, "/api/payment/addMoney");
        assertNotNull(addMoney);
        String body = addMoney.getBody().readUtf8();
        // The body carries the 10.0 shortfall, not the 30.0 purchase total.
        assertTrue(body, body.contains("\"amount\":\"10.0\"") && body.contains("CREDIT_CARD"));
    }

    @Test
    public void aCardPaysOnceItsNumberChecksOut() throws Exception {
        server = startServer(120.0f);
        PaymentActivity activity = pay(bestPurchase(), "Credit card");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnProceed).getVisibility());

        enterCard(activity, "4111 1111 1111 1112");
        // The mistyped number puts an error on the number field instead of sending anything.
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.txt_ip_card_number)).getError());
        enterCard(activity, "4111 1111 1111 1111");
        // the first payment sent is the card that checks out: the mistyped one sent nothing
        String body = paymentSent();
        // The body holds only the masked number ending in 1111, and 30.0 is 2 tickets at 15.0.
        assertTrue(body, body.contains("\"paymentMode\":\"CREDIT_CARD\"") && body.contains("XXXXXXXXXXXX1111")
                && body.contains("\"amount\":\"30.0\"") && body.contains("\"company\":\"BEST\""));
    }

    @Test
    public void aCardExpiryMonthCutToOneDigitBeforeItsSlashStaysEditable() throws Exception {
        server = startServer(120.0f);
        PaymentActivity activity = pay(bestPurchase(), "Credit card");
        EditText expiry = activity.findViewById(R.id.card_expiry);
        expiry.append("1");
        expiry.append("0");
        assertEquals("10/", expiry.getText().toString());
        // delete(1, 2) removes the character at index 1, the 0 of the month.
        expiry.getText().delete(1, 2);
        assertEquals("1/", expiry.getText().toString());
    }

    /** The saved card's screen in a fresh app: no earlier screen has made the analytics tracker it logs to. */
    private static PaymentActivity savedCard() throws Exception {
        // Clearing the tracker class's static instance makes the saved-card screen start without
        // one, as in a fresh app.
        ReflectionHelpers.setStaticField(CleverTapTracker.class, "instance", null);
        PaymentActivity activity = pay(bestPurchase(), "Saved card");
        // The masked number shown is the one in the server's saved card entry.
        assertEquals("XXXXXXXXXXXX1111", text(activity, R.id.tv_card_number));
        return activity;
    }

    @Test
    public void aSavedCardPaysWithItsCvv() throws Exception {
        server = startServer(120.0f);
        PaymentActivity activity = savedCard();
        ((EditText) activity.findViewById(R.id.et_card_cvv)).setText("123");
        activity.findViewById(R.id.btn_proceed).performClick();
        String body = paymentSent();
        // The saved card is sent by its token, card-token-1 from the options answer, along with
        // the 30.0 total.
        assertTrue(body, body.contains("\"paymentMode\":\"SAVED_CARD\"") && body.contains("card-token-1") && body.contains("\"amount\":\"30.0\""));
    }

    @Test
    public void aSavedCardLoadsTheWalletWithItsCvv() throws Exception {
        server = startServer(120.0f);
        ReflectionHelpers.setStaticField(CleverTapTracker.class, "instance", null);
        // Setting REQUEST_TYPE to LOAD_MONEY on the chosen intent sends the same saved card
        // through add-money instead of payment.
        Intent load = choose(openOptions(bestPurchase()), "Saved card").putExtra("REQUEST_TYPE", "LOAD_MONEY");
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, load).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_card_cvv)).setText("123");
        activity.findViewById(R.id.btn_proceed).performClick();
        // The add-money path is checked here, and the amount is still the purchase's 30.0.
        RecordedRequest addMoney = sent(server, "/api/payment/addMoney");
        assertNotNull(addMoney);
        String body = addMoney.getBody().readUtf8();
        assertTrue(body, body.contains("\"paymentMode\":\"SAVED_CARD\"") && body.contains("card-token-1") && body.contains("\"amount\":\"30.0\""));
    }

    @Test
    public void aSavedCardWithoutItsCvvAsksForIt() throws Exception {
        server = startServer(120.0f);
        PaymentActivity activity = savedCard();
        // With no CVV entered, proceed puts Invalid CVV on the CVV field; whether a request went
        // out is not checked.
        activity.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Invalid CVV", String.valueOf(((TextInputLayout) activity.findViewById(R.id.txt_ip_card_cvv)).getError()));
    }

    @Test
    public void netBankingPaysThroughTheBankPickedFromTheServersList() throws Exception {
        server = startServer(120.0f);
        PaymentActivity activity = pay(bestPurchase(), "Net banking");
        // The proceed button stays hidden until a bank is picked.
        assertEquals(View.GONE, activity.findViewById(R.id.btnProceed).getVisibility());

        activity.findViewById(R.id.selectbank).performClick();
        // Tapping select bank starts BankSelectionActivity for a result, carrying the options
        // answer's bank list, which has a single bank here.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        BankData bank = (BankData) pick.intent.getParcelableArrayListExtra("BankList").get(0);
        assertEquals("State Bank", bank.getBankName());
        // receiveResult hands the activity the picked bank as BankSelectionActivity would return
        // it, without running that screen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("BankData", bank));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnProceed).performClick();
        String body = paymentSent();
        // CID005 is the picked bank's issuer code from the options answer.
        assertTrue(body, body.contains("\"paymentMode\":\"NET_BANKING\"") && body.contains("CID005") && body.contains("\"amount\":\"30.0\""));
    }

    @Test
    public void upiPaysThroughPhonePe() throws Exception {
        server = startServer(120.0f);
        // The options answer marks UPI configured false, yet its proceed button shows and the
        // payment is still sent.
        PaymentActivity activity = pay(bestPurchase(), "Pay by UPI");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnProceed).getVisibility());

        activity.findViewById(R.id.btnProceed).performClick();
        String body = paymentSent();
        assertTrue(body, body.contains("\"paymentMode\":\"UPI\"") && body.contains("\"paymentGateway\":\"PHONEPE\""));
    }

    @Test
    public void lazyPayPaysLaterForAnEligibleUser() throws Exception {
        server = startServer(120.0f);
        // The deferred-pay option's label; its proceed sends a DEFERRED_PAY payment.
        PaymentActivity activity = pay(bestPurchase(), "Pay with LazyPay");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnProceed).getVisibility());

        activity.findViewById(R.id.btnProceed).performClick();
        String body = paymentSent();
        assertTrue(body, body.contains("\"paymentMode\":\"DEFERRED_PAY\"") && body.contains("\"paymentGateway\":\"LAZY_PAY\""));
    }
}
