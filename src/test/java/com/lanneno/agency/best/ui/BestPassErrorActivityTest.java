package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertTrue;

import com.lanneno.AppStart;
import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pass error screen tells the user that the pass could not be used. */
@RunWith(RobolectricTestRunner.class)
public class BestPassErrorActivityTest {

    @Test
    public void showsThePassError() {
        BestPassErrorActivity activity = Robolectric.buildActivity(BestPassErrorActivity.class).setup().get();
        assertTrue(AppStart.visibleText(activity).contains(activity.getString(R.string.best_pass_error)));
    }
}
