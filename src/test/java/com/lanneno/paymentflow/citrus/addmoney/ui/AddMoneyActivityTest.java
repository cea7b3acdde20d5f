/*
 * Opens the add-money screen for the CITRUSPAY wallet and checks two paths. A preset amount button
 * starts AddMoneyPaymentActivity with the amount, the LOAD_MONEY request type and the wallet
 * passed on. Tapping Add Money with the amount field left empty shows a field error and starts
 * nothing.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding money to the Citrus wallet: a preset amount goes on to the payment screen, an empty typed amount is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyActivityTest {

    private AddMoneyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyActivity.class)
                .putExtra("WALLET_SELECTED", "CITRUSPAY");
        // setup runs create, start and resume, so the views and click handlers are live before any
        // click.
        return Robolectric.buildActivity(AddMoneyActivity.class, intent).setup().get();
    }

    @Test
    public void aPresetAmountOpensThePaymentScreen() {
        AddMoneyActivity activity = open();
        assertEquals("Citrus Wallet", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // This preset button stands for 200, as the extras checked below show.
        activity.findViewById(R.id.btn_amnt_2).performClick();
        // Idling runs anything the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMoneyPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200", next.getStringExtra("CITRUS_AMOUNT"));
        assertEquals("LOAD_MONEY", next.getStringExtra("REQUEST_TYPE"));
        assertEquals("CITRUSPAY", next.getStringExtra("WALLET_SELECTED"));
    }

    @Test
    public void anEmptyAmountIsRefused() {
        AddMoneyActivity activity = open();
        activity.findViewById(R.id.btn_add_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((TextInputLayout) activity.findViewById(R.id.txt_ip_add_money)).getError());
        // A null next activity means no screen was started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
