package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanneno.R;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.renewpass.BestRenewBusPassEntry;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Choosing a BEST product routes to its flow. */
@RunWith(RobolectricTestRunner.class)
public class BestProductSelectionActivityTest {

    /** ButterKnife takes one click per main-loop turn, so the turn is run after each tap. */
    private static void click(BestProductSelectionActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void clicksGoThrough() {
        // ButterKnife lets one click through until the main looper runs its re-enable task; a click
        // at the end of an earlier test leaves it switched off once that looper is reset
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void aDailyPassIsBoughtWhenNoneIsHeld() {
        BestProductSelectionActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();

        click(activity, R.id.rl_daily_pass);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY, next.getSerializableExtra("PASS_TYPE"));
    }

    @Test
    public void theCardPassShowsItsBenefitsUntilTheyWereSeen() {
        BestProductSelectionActivity activity = Robolectric.buildActivity(BestProductSelectionActivity.class).setup().get();

        click(activity, R.id.rl_rfid_pass);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassConversionBenefitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProductTypeConstants.AgencyProductType.RFIDPASS, next.getSerializableExtra("pageTitle"));

        SharedPreferenceConnector.writeBoolean(activity, SharedPreferenceConnector.BEST_P_PASS_ONBOARDING_VISITED, true);
        click(activity, R.id.rl_rfid_pass);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestRenewBusPassEntry.class.getName(), next.getComponent().getClassName());
    }
}
