/*
 * Checks navigation to the data policy page and back. Clicking the settings row must start
 * UserDataPolicyInfoActivity. The page built from that intent must show both the title and body
 * strings somewhere in its visible text. Selecting the home menu item must report the item as
 * handled and finish the page.
 */
package com.lanneno.setting.ui;

import android.content.Intent;

import com.lanneno.AppStart;
import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' data policy row opens the policy page; its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class UserDataPolicyInfoActivityTest {

    @Test
    public void settingsOpensThePolicyAndTheArrowClosesIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.cftv_setting_data_policy).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserDataPolicyInfoActivity.class.getName(), opened.getComponent().getClassName());

        UserDataPolicyInfoActivity policy = Robolectric.buildActivity(UserDataPolicyInfoActivity.class, opened).setup().get();
        // AppStart.visibleText gathers the text the page shows, and the assertions pass it as
        // their message so that a failure prints it.
        String shown = AppStart.visibleText(policy);
        assertTrue(shown, shown.contains(policy.getString(R.string.data_policy_title)));
        assertTrue(shown, shown.contains(policy.getString(R.string.data_policy_body)));

        assertTrue(policy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(policy.isFinishing());
    }
}
