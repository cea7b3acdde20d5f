package com.valrebex.lanneno.bt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The traveller's name entered on the pass screen goes back to the caller with its own extras. */
@RunWith(RobolectricTestRunner.class)
public class NameEntryActivityTest {

    @Test
    public void continueReturnsTheName() {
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
