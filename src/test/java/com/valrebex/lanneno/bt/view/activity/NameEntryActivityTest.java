package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanneno.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The traveller's name entered on the pass screen goes back to the caller with its own extras. */
@RunWith(RobolectricTestRunner.class)
public class NameEntryActivityTest {

    @Test
    public void continueReturnsTheName() {
        // ButterKnife lets one click through until the main looper runs its re-enable task; a click
        // at the end of an earlier test leaves it switched off once that looper is reset
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent intent = new Intent().setClassName("com.lanneno", NameEntryActivity.class.getName())
                .putExtra("PASS", "MONTHLY");
        NameEntryActivity activity = Robolectric.buildActivity(NameEntryActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etName)).setText("Asha Patil");
        activity.findViewById(R.id.btnContinue).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Asha Patil", result.getStringExtra("key_user_name"));
        assertEquals("MONTHLY", result.getStringExtra("PASS"));
    }
}
