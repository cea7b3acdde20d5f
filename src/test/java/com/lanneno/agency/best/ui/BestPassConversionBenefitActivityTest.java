/*
 * Checks that the benefits screen picks its texts and its result from the extras it was started
 * with. With the convert-pass title and the BEST company, it shows the conversion texts and
 * returns a MIGRATE action. Started through the metro onboarding call, it shows the metro texts,
 * hands the ticket type back under pageTitle, and leaves the onboarding flag set for that product.
 */
package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.metro.MetroTokenClient;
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
        // The pageTitle and COMPANY extras together pick the conversion texts shown below.
        BestPassConversionBenefitActivity activity = Robolectric.buildActivity(BestPassConversionBenefitActivity.class,
                new Intent().putExtra("pageTitle", ProductTypeConstants.AgencyProductType.CONVERTPASS)
                        .putExtra("COMPANY", Agency2.BEST)).setup().get();
        assertEquals(activity.getString(R.string.convert_pass_heading), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(R.string.best_mobile_benefit_one), ((TextView) activity.findViewById(R.id.tvbenefit1)).getText().toString());

        activity.findViewById(R.id.btn_convert).performClick();

        // The convert button sets an OK result whose KEY_ACTION_TYPE extra is
        // PaymentAction.MIGRATE.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(PaymentAction.MIGRATE, shadowOf(activity).getResultIntent().getSerializableExtra(BestPassConversionBenefitActivity.KEY_ACTION_TYPE));
    }

    /** A first metro ticket shows the metro's benefits first, and going on hands the ticket back and is not asked again. */
    @Test
    public void aFirstMetroTicketShowsTheMetrosBenefitsOnce() {
        // A plain activity stands in for the product screen that starts the onboarding for result.
        Activity products = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is not set yet at this point, so the call starts the benefits screen; the test
        // uses the intent it started.
        MetroTokenClient.showOnboardingIfNotShown(ProductTypeConstants.AgencyProductType.METROTICKET, products, Agency2.RELIANCE_METRO);
        Intent onboarding = shadowOf(products).getNextStartedActivityForResult().intent;
        // The benefits screen is built from that onboarding intent, so it gets the same extras as
        // a real launch.
        BestPassConversionBenefitActivity activity = Robolectric.buildActivity(BestPassConversionBenefitActivity.class, onboarding).setup().get();
        assertEquals(activity.getString(R.string.metro_benefit_heading), ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(activity.getString(R.string.metro_benefit_one), ((TextView) activity.findViewById(R.id.tvbenefit1)).getText().toString());

        activity.findViewById(R.id.btn_convert).performClick();

        // The ticket type comes back under pageTitle, so the caller can go on with the product the
        // user chose.
        assertEquals(ProductTypeConstants.AgencyProductType.METROTICKET, shadowOf(activity).getResultIntent().getSerializableExtra("pageTitle"));
        // The flag is checked through the host activity's context and reads as shown, so a later
        // call would not open the screen again.
        assertTrue(MetroTokenClient.isOnBoardingShown(ProductTypeConstants.AgencyProductType.METROTICKET, products));
    }
}
