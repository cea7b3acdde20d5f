package com.lanneno.paymentflow.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.domain.payment.common.PaymentMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** Paying from the wallet: the balance comes from the server; enough of it offers Pay, too little offers loading the shortfall. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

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
        server.start(8080);
        app = RuntimeEnvironment.getApplication();
        UserProfileManager.setAuthToken(app, "lanneno-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PaymentActivity payFromWallet(float balance, String amount) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":5000,\"status\":\"SUCCESS\",\"data\":{\"paymentOptions\":["
                + "{\"paymentMode\":\"WALLET\",\"paymentGateway\":\"CITRUSPAY\",\"configured\":true,\"details\":{\"balance\":" + balance
                + ",\"walletEmail\":\"ravi@example.in\"}}]}}"));
        Intent intent = new Intent(app, PaymentActivity.class)
                .putExtra("Selected_Payment_Mode", PaymentMethod.WALLET)
                .putExtra("CITRUS_AMOUNT", amount);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        RecordedRequest options = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(options.getPath(), options.getPath().startsWith("/api/payment/options"));
        long end = System.currentTimeMillis() + 10000;
        while (!((TextView) activity.findViewById(R.id.tvAvailableBalance)).getText().toString().contains(String.valueOf(balance))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void enoughBalanceOffersPay() throws Exception {
        PaymentActivity activity = payFromWallet(120.0f, "50");
        assertEquals("\u20B9 120.0/-", ((TextView) activity.findViewById(R.id.tvAvailableBalance)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay_n_go).getVisibility());
    }

    @Test
    public void tooLittleBalanceOffersLoadingTheShortfall() throws Exception {
        PaymentActivity activity = payFromWallet(20.0f, "50");
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay_n_go).getVisibility());
        assertEquals("\u20B9 30.00", ((TextView) activity.findViewById(R.id.tvfinalAmount)).getText().toString());
    }
}
