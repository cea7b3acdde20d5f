/*
 * Drives the pass selection screens with simulated taps and reads back the result each sets before
 * finishing. The daily pass screen is a RecyclerView laid out by hand so it has child rows to
 * click. The two m-pass screens are ListViews chained by hand: the category result becomes the
 * type screen's extra.
 */
package com.lanneno.agency.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lanneno.R;
import com.lanneno.agency.best.mpass.ui.BestMPassCategorySelectionActivity;
import com.lanneno.agency.best.mpass.ui.BestMPassTypeSelectionActivity;
import com.ralrobex.domain.pass.PassCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing what pass to buy: the tapped row goes back to the pass screen. */
@RunWith(RobolectricTestRunner.class)
public class BestPassSelectionScreensTest {

    @Test
    public void aDailyPassTypeIsChosen() {
        BestSelectionActivity activity = Robolectric.buildActivity(BestSelectionActivity.class,
                new Intent().putExtra("selection_type", PassCatalog.SelectionType.DAILY_PASS_SELECT)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_selection);
        // Measuring and laying out the list at 480 by 800 makes it create its row views, so
        // getChildAt(1) below is the second row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Row 1 is expected to map to the second PassItem constant, so the result follows the
        // enum's declaration order.
        assertEquals(PassCatalog.PassItem.values()[1], shadowOf(activity).getResultIntent().getSerializableExtra("selected_pass_type"));
    }

    @Test
    public void anMPassCategoryThenTypeAreChosen() {
        BestMPassCategorySelectionActivity categories = Robolectric.buildActivity(BestMPassCategorySelectionActivity.class).setup().get();
        ListView categoryList = categories.findViewById(R.id.lv_pass_category);
        // Position 1 with id 1 picks the second category, which is expected to be
        // FIXED_AMOUNT_PASS.
        categoryList.performItemClick(null, 1, 1);
        PassCatalog.PassCategory category = (PassCatalog.PassCategory) shadowOf(categories).getResultIntent().getSerializableExtra("PASS_CATEGORY");
        assertEquals(PassCatalog.PassCategory.FIXED_AMOUNT_PASS, category);

        BestMPassTypeSelectionActivity types = Robolectric.buildActivity(BestMPassTypeSelectionActivity.class,
                new Intent().putExtra("PASS_CATEGORY", category)).setup().get();
        ListView typeList = types.findViewById(R.id.lv_pass_type);
        // The first type is checked only for belonging to the chosen category's names, not against
        // a fixed value.
        typeList.performItemClick(null, 0, 0);
        PassCatalog.PassProduct type = (PassCatalog.PassProduct) shadowOf(types).getResultIntent().getSerializableExtra("PASS_TYPE");
        assertTrue(java.util.Arrays.asList(PassCatalog.PassProduct.getNamesByPassType(category)).contains(type.getName()));
    }
}
