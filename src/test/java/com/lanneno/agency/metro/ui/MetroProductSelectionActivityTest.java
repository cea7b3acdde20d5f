/*
 * Opens MetroProductSelectionActivity with an Agency2 value in the COMPANY extra and checks which
 * product rows are shown or gone and which texts are set. The open helper builds a fresh activity
 * on every call, so the two tests share no screen state. For DELHI_METRO the test expects the
 * ticket and trip-pass rows shown, the store-value and smart-card rows gone, and the DMRC detail
 * text. For RELIANCE_METRO it expects both of those rows shown and the metro title.
 */
package com.lanneno.agency.metro.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lanneno.R;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The metro product screen offers each agency its own products. */
@RunWith(RobolectricTestRunner.class)
public class MetroProductSelectionActivityTest {

    private MetroProductSelectionActivity open(Agency2 agency) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetroProductSelectionActivity.class);
        // The agency enum goes in under the key COMPANY; it is the only input that differs between
        // the tests.
        intent.putExtra("COMPANY", agency);
        return Robolectric.buildActivity(MetroProductSelectionActivity.class, intent).setup().get();
    }

    @Test
    public void delhiMetroOffersTicketsAndTheTripPassOnly() {
        MetroProductSelectionActivity activity = open(Agency2.DELHI_METRO);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlmetroTicket).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlmetrotrippass).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlstorevaluepass).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_rfid_pass).getVisibility());
        // The text is compared against the string resource rather than a literal, so the check
        // still holds when that resource's wording changes.
        assertEquals(activity.getString(R.string.label_sjt_rjt_detail_dmrc),
                ((TextView) activity.findViewById(R.id.txtvw_daily_pass_info)).getText().toString());
    }

    @Test
    public void mumbaiMetroAlsoOffersTheStoreValuePassAndTheSmartCard() {
        MetroProductSelectionActivity activity = open(Agency2.RELIANCE_METRO);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlstorevaluepass).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_rfid_pass).getVisibility());
        assertEquals(activity.getString(R.string.metro_title),
                ((TextView) activity.findViewById(R.id.titleRouteActivity)).getText().toString());
    }
}
