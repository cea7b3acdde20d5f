package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.domain.pass.PassCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buying a first daily pass: the total is the pass price plus the one-time registration fee. */
@RunWith(RobolectricTestRunner.class)
public class DailyPassEntryFragmentTest {

    @Test
    public void aFirstPassAddsTheRegistrationFee() {
        Intent intent = new Intent().putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY);
        BestPassEntryActivity activity = Robolectric.buildActivity(BestPassEntryActivity.class, intent).setup().get();
        DailyPassEntryFragment fragment = (DailyPassEntryFragment) activity.getFragmentManager()
                .findFragmentByTag(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY.toString());

        fragment.onActivityResult(DailyPassEntryFragment.REQ_CODE_PASS_SELECT, Activity.RESULT_OK,
                new Intent().putExtra("selected_pass_type", PassCatalog.PassItem.MAGIC_NON_AC_BEYOND_MUMBAI_MUNICIPAL_LIMIT));

        String total = ((TextView) activity.findViewById(R.id.tvTotalFare)).getText().toString();
        assertTrue(total, total.endsWith("80.0"));
    }
}
