/*
 * Starts BankSelectionActivity with a bank list and checks two things: tapping a row returns that
 * bank with RESULT_OK, and an empty list shows the empty view. banks() builds domain BankData
 * objects from alternating code and name strings and converts them with castReverse into the
 * legacy BankData type the intent carries. start() measures and lays out the RecyclerView by hand
 * at 480 by 800, because the list only creates its row views during layout, and the click test
 * reads rows with getChildAt.
 */
package com.lanneno.paymentflow.citrus.netbanking.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.data.legacy.model.l0.BankData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Picking the bank to pay from, on the net banking bank list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankSelectionActivityTest {

    /** The banks as the payment options answer lists them, made parcelable as the payment flow does. */
    private static ArrayList<BankData> banks(String... codeAndName) {
        // Arguments are read in pairs, code then name; an odd count would throw
        // ArrayIndexOutOfBoundsException when the last name is read.
        java.util.List<com.ralrobex.domain.payment.l0.BankData> listed = new ArrayList<>();
        for (int i = 0; i < codeAndName.length; i += 2) {
            com.ralrobex.domain.payment.l0.BankData bank = new com.ralrobex.domain.payment.l0.BankData();
            bank.setIssuerCode(codeAndName[i]);
            bank.setBankName(codeAndName[i + 1]);
            listed.add(bank);
        }
        // Copied into an ArrayList, the type start() takes and puts into the intent.
        return new ArrayList<>(BankData.castReverse(listed));
    }

    private static BankSelectionActivity start(ArrayList<BankData> banks) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankSelectionActivity.class);
        // A null list leaves the extra off entirely; no test here passes null.
        if (banks != null) {
            intent.putExtra("BankList", banks);
        }
        BankSelectionActivity activity = Robolectric.buildActivity(BankSelectionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_bank);
        // Without this measure and layout pass the RecyclerView has no child views, and
        // getChildAt(1) below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void chosenBankGoesBackToThePayment() {
        BankSelectionActivity activity = start(banks("CID001", "First Bank", "CID002", "Second Bank"));

        RecyclerView list = activity.findViewById(R.id.recycler_view_bank);
        // Child 1 is the second row, which holds the second code and name pair given to banks().
        View second = list.getChildAt(1);
        assertEquals("Second Bank", ((TextView) second.findViewById(R.id.tv_bank_name)).getText().toString());
        second.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result extra is keyed BankData, and the whole bank comes back, so its issuer code
        // can be checked and not just its name.
        BankData chosen = (BankData) shadow.getResultIntent().getExtras().get("BankData");
        assertEquals("CID002", chosen.getIssuerCode());
    }

    @Test
    public void noBanksShowsTheEmptyView() {
        // banks() with no arguments gives an empty list, not null, so the extra is still sent.
        BankSelectionActivity activity = start(banks());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
