/*
 * Builds the add-money result screen from a wallet answer string parsed into a
 * TransactionResponse, then reads its title and message views to check what a successful or failed
 * load shows. showResult puts the wallet name and the parsed response into the launch intent and
 * runs the activity through setup, so each test sees the screen after create, start and resume.
 * text reads a view back as a plain string for comparison.
 */
package com.lanneno.paymentflow.citrus.addmoney.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.citrus.addmoney.model.TransactionResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add-money result: Citrus's answer from the payment page says whether the money was added, and how much the wallet now holds. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyResultActivityTest {

    /**
     * The wallet extra is upper case here; the lower-case test builds its own intent so that only
     * this extra differs.
     */
    private AddMoneyResultActivity showResult(String citrusAnswer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyResultActivity.class)
                .putExtra("WALLET_SELECTED", "CITRUSPAY")
                .putExtra("TRANSACTION_RESPONSE", TransactionResponse.parseLoadMoneyResponse(citrusAnswer));
        return Robolectric.buildActivity(AddMoneyResultActivity.class, intent).setup().get();
    }

    /**
     * The id must name a TextView in the result layout, or the cast throws ClassCastException.
     */
    private static String text(AddMoneyResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSuccessfulLoadShowsTheAmountAndTheNewBalance() {
        // In this answer the 200 and 450 fields come back as the added amount and the new balance,
        // as the message assertion below shows.
        AddMoneyResultActivity activity = showResult("txn-1#SUCCESSFUL:T100:450:INR:20261216100500:200:INR");
        assertEquals("Money Added", text(activity, R.id.tv_add_money_result_title));
        assertEquals("Rs. 200 added to your wallet. Your balance is Rs. 450.", text(activity, R.id.tv_add_money_result_msg));
    }

    @Test
    public void aWalletNamedInLowerCaseStillShowsTheResult() {
        // Same answer shape as the success case, with only the wallet name lower-cased, so the
        // success title shows that the lower-cased name still leads to the success screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyResultActivity.class)
                .putExtra("WALLET_SELECTED", "citruspay")
                .putExtra("TRANSACTION_RESPONSE", TransactionResponse.parseLoadMoneyResponse("txn-3#SUCCESSFUL:T102:450:INR:20261216100500:200:INR"));
        AddMoneyResultActivity activity = Robolectric.buildActivity(AddMoneyResultActivity.class, intent).setup().get();
        assertEquals("Money Added", text(activity, R.id.tv_add_money_result_title));
    }

    @Test
    public void aFailedLoadSaysSo() {
        // Only the title is checked for a FAILED status; the message text is left unasserted.
        AddMoneyResultActivity activity = showResult("txn-2#FAILED:T101:250:INR:DT:200:INR");
        assertEquals("Add Money Failed", text(activity, R.id.tv_add_money_result_title));
    }
}
