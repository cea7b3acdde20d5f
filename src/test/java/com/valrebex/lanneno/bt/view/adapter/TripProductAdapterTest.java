/*
 * Tests TripProductAdapter's pass rows and its single choice. The bind helper binds two passes,
 * TP10 with a fare and TP45 without, and records each selection callback in chosen as
 * "type=amount" or "type=none". One test checks the row texts and that a second tap moves the
 * choice. Another checks that the choice survives notifyDataSetChanged in a real RecyclerView when
 * position 0 was preselected. A third checks that taps do nothing while selection is disabled.
 * Selection settings are made before bind because bind does the first binding of the rows.
 */
package com.valrebex.lanneno.bt.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lanneno.datasync.metroproduct.Configuration;
import com.lanneno.datasync.metroproduct.PassType;
import com.ralrobex.data.lanneno.entity.FareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Choosing a trip pass: each row shows its fare, one pass is chosen at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripProductAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> chosen = new ArrayList<>();

    private TripProductAdapter.TripProductViewHolder[] bind(TripProductAdapter adapter) {
        // TP10 is 10 trips over 30 days; TP45 is 45 trips over 60 days.
        PassType ten = pass("TP10", 10, 30);
        PassType forty = pass("TP45", 45, 60);
        HashMap<String, FareEntity> fares = new HashMap<>();
        // As the fare data file gives it.
        FareEntity fare = new Gson().fromJson("{\"amount\": 450}", FareEntity.class);
        // Only TP10 gets a fare; TP45 has no entry, so its lookup gives null.
        fares.put("TP10", fare);
        adapter.setPasses(Arrays.asList(ten, forty), fares);
        adapter.setListener(new TripProductAdapter.OnPassSelectedListener() {
            @Override
            public void onPassSelected(PassType passType, FareEntity f) {
                // A null fare is recorded as none, so a tap on TP45 adds "TP45=none".
                chosen.add(passType.getPassType() + "=" + (f == null ? "none" : f.getAmount()));
            }

            @Override
            public void onPassDetailsClicked(PassType passType, FareEntity f) {
            }
        });
        FrameLayout parent = new FrameLayout(app);
        TripProductAdapter.TripProductViewHolder[] rows = new TripProductAdapter.TripProductViewHolder[2];
        // Each row is created and bound by hand at its own position, outside any RecyclerView, so
        // clicks go straight to that holder's item view.
        for (int i = 0; i < 2; i++) {
            rows[i] = adapter.createTripProductViewHolder(parent, 0);
            adapter.bindTripProductViewHolder(rows[i], i);
        }
        return rows;
    }

    @Test
    public void rowsShowTripsValidityAndFareAndOnlyOnePassIsChosen() {
        TripProductAdapter adapter = new TripProductAdapter(app);
        adapter.setSelectionEnabled(true);
        TripProductAdapter.TripProductViewHolder[] rows = bind(adapter);

        assertEquals("10 TRIP PASS", rows[0].tvTripPassType.getText().toString());
        assertEquals("Valid for 30 days", rows[0].tvTripPassValidity.getText().toString());
        // The amount is shown as a double, so 450 reads as "Rs. 450.0".
        assertEquals("Rs. 450.0", rows[0].tvTripPassAmount.getText().toString());
        // No fare known for the second pass.
        assertEquals("Rs. 0.0", rows[1].tvTripPassAmount.getText().toString());

        // Tapping row 0 and then row 1 fires two callbacks in that order. Afterwards only row 1 is
        // checked and only row 1 shows its details.
        rows[0].itemView.performClick();
        rows[1].itemView.performClick();
        assertFalse(rows[0].rbTripProduct.isChecked());
        assertEquals(View.GONE, rows[0].tvPassDetails.getVisibility());
        assertTrue(rows[1].rbTripProduct.isChecked());
        assertEquals(View.VISIBLE, rows[1].tvPassDetails.getVisibility());
        // Both taps are recorded in order: TP10 with its fare, TP45 with none.
        assertEquals(Arrays.asList("TP10=450.0", "TP45=none"), chosen);
    }

    /** The pass picked over the preselected one stays picked when the list is drawn again. */
    @Test
    public void aTappedPassStaysChosenWhenTheListIsRedrawn() {
        TripProductAdapter adapter = new TripProductAdapter(app);
        adapter.setSelectionEnabled(true);
        // As the trip screen opens it: the first pass preselected.
        adapter.setSelectedPosition(0);
        bind(adapter);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // Layout creates the child views that the click below needs.
        layout(list);

        // Child 1 is position 1, TP45, tapped in place of the preselected position 0.
        list.getChildAt(1).performClick();
        // notifyDataSetChanged rebinds the rows, so the checks below read the choice the adapter
        // keeps, not what the click set directly on the views.
        adapter.notifyDataSetChanged();
        layout(list);

        TripProductAdapter.TripProductViewHolder first =
                (TripProductAdapter.TripProductViewHolder) list.findViewHolderForAdapterPosition(0);
        TripProductAdapter.TripProductViewHolder second =
                (TripProductAdapter.TripProductViewHolder) list.findViewHolderForAdapterPosition(1);
        assertFalse(first.rbTripProduct.isChecked());
        assertEquals(View.GONE, first.tvPassDetails.getVisibility());
        assertTrue(second.rbTripProduct.isChecked());
        // The last callback must be for TP45, the pass that was tapped.
        assertEquals("TP45=none", chosen.get(chosen.size() - 1));
    }

    private void layout(RecyclerView list) {
        // Exact specs of 480 by 2000 pixels give the list a fixed size, so both rows fit and are
        // laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void tapsAreIgnoredWhileSelectionIsDisabled() {
        TripProductAdapter adapter = new TripProductAdapter(app);
        // Selection is never enabled in this test, so the tap must neither check the row nor call
        // the listener.
        TripProductAdapter.TripProductViewHolder[] rows = bind(adapter);

        rows[0].itemView.performClick();
        assertFalse(rows[0].rbTripProduct.isChecked());
        assertTrue(chosen.isEmpty());
    }

    /**
     * Sets only the pass type, trip count and validity days; for example, 10 and 30 give the row
     * texts "10 TRIP PASS" and "Valid for 30 days".
     */
    private static PassType pass(String type, long trips, long days) {
        Configuration configuration = new Configuration();
        configuration.setBundleTrip(trips);
        configuration.setValidity(days);
        PassType passType = new PassType();
        passType.setPassType(type);
        passType.setConfiguration(configuration);
        return passType;
    }
}
