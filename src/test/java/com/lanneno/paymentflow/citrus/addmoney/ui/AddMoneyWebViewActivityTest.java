/*
 * Opens the payment web screen with a load-money request and a local URL, and checks through
 * Robolectric's WebView shadow that the URL is loaded unchanged. It then plays the page script's
 * part by calling the bridge object registered under CitrusResponse with an answer string. That
 * call must finish the activity with RESULT_OK and put the parsed TransactionResponse in the
 * result intent.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanneno.R;
import com.lanneno.paymentflow.citrus.addmoney.model.TransactionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Citrus's payment page: it is opened as given, and the answer its page script hands back closes the screen with the parsed result. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyWebViewActivityTest {

    @Test
    public void thePagesAnswerComesBackAsTheResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyWebViewActivity.class)
                .putExtra("REQUEST_TYPE", "LOAD_MONEY")
                .putExtra("WALLET_SELECTED", "CITRUSPAY")
                .putExtra("requested_url", "http://127.0.0.1:8080/citrus/pay/T100");
        AddMoneyWebViewActivity activity = Robolectric.buildActivity(AddMoneyWebViewActivity.class, intent).setup().get();

        // The shadow records the last URL loaded and the JavaScript interfaces added, so no page
        // actually runs.
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals("http://127.0.0.1:8080/citrus/pay/T100", web.getLastLoadedUrl());

        // The bridge is looked up by its registered name and its method by reflection, since the
        // test does not name the bridge's class; setAccessible lets the call through even if that
        // class is not public.
        Object bridge = web.getJavascriptInterface("CitrusResponse");
        Method answer = bridge.getClass().getMethod("loadWalletResponse", String.class);
        answer.setAccessible(true);
        answer.invoke(bridge, "txn#SUCCESSFUL:T100:450:INR:20261216100500:200:INR");

        // These checks read what the activity set before finishing; the amount "200" is the field
        // taken from the answer string.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TransactionResponse result = shadowOf(activity).getResultIntent().getParcelableExtra("TRANSACTION_RESPONSE");
        assertEquals(TransactionResponse.TransactionStatus.SUCCESSFUL, result.getTransactionStatus());
        assertEquals("200", result.getTransactionAmount().getValue());
    }
}
