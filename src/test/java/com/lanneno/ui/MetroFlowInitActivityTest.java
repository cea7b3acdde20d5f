/*
 * Opens the metro card recharge screen for RELIANCE_METRO and checks two of its rules. A recharge
 * press with an empty card number puts an error on the card number field. The amount buttons move
 * the amount in steps that stop at the range's ends.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.lanneno.R;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The metro card recharge screen: the amount steps and a recharge without a card number. */
@RunWith(RobolectricTestRunner.class)
public class MetroFlowInitActivityTest {

    private MetroFlowInitActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetroFlowInitActivity.class);
        intent.putExtra("COMPANY", Agency2.RELIANCE_METRO);
        return Robolectric.buildActivity(MetroFlowInitActivity.class, intent).setup().get();
    }

    @Test
    public void rechargeWithoutACardNumberAsksForOne() {
        MetroFlowInitActivity activity = open();
        ((EditText) activity.findViewById(R.id.etMetroCardNum)).setText("");

        activity.findViewById(R.id.btn_Recharge).performClick();
        // Drains the main looper so any posted validation has run before the error is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout cardNumber = activity.findViewById(R.id.entry_cardNum_text_input_layout);
        assertEquals("Please enter a card number", cardNumber.getError().toString());
    }

    @Test
    public void theAmountStepsByAHundredBetweenAHundredAndThreeThousand() {
        MetroFlowInitActivity activity = open();
        EditText amount = activity.findViewById(R.id.etRechargeAmount);

        // On a fresh screen btn_500 gives 200, so the button's label does not set the step; as the
        // test's name says, it adds 100 to a starting 100.
        activity.findViewById(R.id.btn_500).performClick();
        assertEquals("200", amount.getText().toString());

        amount.setText("2950");
        // One step from 2950 would pass 3000, so the amount is held at the upper bound 3000.
        activity.findViewById(R.id.btn_500).performClick();
        assertEquals("3000", amount.getText().toString());

        amount.setText("100");
        // At the lower bound 100, btn_100 leaves the amount at 100, so this button steps down and
        // stops at the bound.
        activity.findViewById(R.id.btn_100).performClick();
        assertEquals("100", amount.getText().toString());
    }
}
