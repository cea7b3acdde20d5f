package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.ProductTypeConstants;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The benefits of converting a card pass are shown, and going on asks for a migration. */
@RunWith(RobolectricTestRunner.class)
public class BestPassConversionBenefitActivityTest {

    @Test
    public void convertingACardPassAsksForAMigration() {
        BestPassConversionBenefitActivity activity = Robolectric.buildActivity(BestPassConversionBenefitActivity.class,
                new Intent().putExtra("pageTitle", ProductTypeConstants.AgencyProductType.CONVERTPASS)
                        .putExtra("COMPANY", Agency2.BEST)).setup().get();
        assertEquals(activity.getString(R.string.convert_pass_heading), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(R.string.best_mobile_benefit_one), ((TextView) activity.findViewById(R.id.tvbenefit1)).getText().toString());

        activity.findViewById(R.id.btn_convert).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PaymentAction.MIGRATE, shadowOf(activity).getResultIntent().getSerializableExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE));
    }
}
