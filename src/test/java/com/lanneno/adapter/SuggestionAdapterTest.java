/*
 * Checks that SuggestionAdapter rebinds a recycled row. The view made for the first suggestion is
 * passed back as convertView for the second, and it must then show the second suggestion's text
 * and carry that suggestion's third constructor value as the text view's tag.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.velnorex.common.model.Suggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The place suggestions list: each row shows its own suggestion and carries its extra data. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionAdapterTest {

    @Test
    public void recycledRowShowsAndCarriesTheNewSuggestion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SuggestionAdapter adapter = new SuggestionAdapter(activity, R.layout.item_suggestion, new ArrayList<>(Arrays.asList(
                new Suggestion("Dadar", "d1", "x-dadar"), new Suggestion("Andheri", "d2", "x-andheri"))));
        adapter.setMatchLength(3);
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        // Passing row back as convertView makes the adapter reuse it, so leftover text or tag from
        // Dadar would fail the asserts below.
        TextView text = (TextView) adapter.getView(1, row, parent).findViewById(android.R.id.text1);

        assertEquals("Andheri", text.getText().toString());
        assertEquals("x-andheri", text.getTag());
    }
}
