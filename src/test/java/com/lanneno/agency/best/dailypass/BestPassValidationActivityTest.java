package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanneno.R;
import com.lanneno.agency.best.mpass.BestMPassClient;
import com.ralrobex.domain.payment.common.PaymentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An expired m-pass cannot be validated on the validation screen; renewing it starts a fresh m-pass entry. */
@RunWith(RobolectricTestRunner.class)
public class BestPassValidationActivityTest {

    @Test
    public void expiredMPassIsRenewedInsteadOfValidated() {
        BestPassValidationActivity activity = Robolectric.buildActivity(BestPassValidationActivity.class, new Intent()
                .putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.M_PASS_INFO)
                .putExtra("PASS_STATE", BestMPassClient.BestMpassState.EXPIRED)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btnValidatePass).getVisibility());
        View renew = activity.findViewById(R.id.btn_renew);
        assertEquals(View.VISIBLE, renew.getVisibility());

        renew.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BestPassEntryActivity.BestPassFragment.M_PASS_ENTRY, next.getSerializableExtra("PASS_TYPE"));
        assertEquals(PaymentAction.RENEW.getActionName(), next.getStringExtra("PAGE_TITLE"));
    }
}
