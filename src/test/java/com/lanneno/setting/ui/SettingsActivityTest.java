/*
 * Follows consent from the settings row through the toggle screen and back. The row's click must
 * start the toggle for a result with request code 7100. The test builds the toggle from the very
 * intent settings sent, enables consent there, and then hands RESULT_OK back to settings. A pause
 * and resume of the settings controller follow before the row's label is expected to read Enabled.
 */
package com.lanneno.setting.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings opens the consent screen; ticking the agreement and enabling stores the consent, and settings shows it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void enablingPersonalInfoCollectionIsStoredAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        // An auth token is stored for the application before settings is built.
        UserProfileManager.setAuthToken(app, "token-1");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        TextView row = settings.findViewById(R.id.cftv_setting_personal_info);
        assertEquals("Personal Info Collection (Disabled)", row.getText().toString());

        row.performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // recorded request and builds the toggle from its intent itself.
        ShadowActivity.IntentForResult toggleRequest = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(7100, toggleRequest.requestCode);
        PrivacyPolicyToggleActivity toggle = Robolectric.buildActivity(PrivacyPolicyToggleActivity.class,
                toggleRequest.intent).setup().get();
        TextView action = toggle.findViewById(R.id.cfb_privacy_action);
        assertFalse(action.isEnabled());
        ((CheckBox) toggle.findViewById(R.id.ck_privacy_policy)).setChecked(true);
        assertTrue(action.isEnabled());
        // The consent is stored by the toggle screen itself, before settings receives any result.
        action.performClick();
        assertTrue(toggle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(toggle).getResultCode());
        assertEquals(Boolean.TRUE, new UserProfileManager(app).getPersonalDataCollectionAccepted());

        // Delivers the toggle's RESULT_OK to settings as the system would, then cycles pause and
        // resume before reading the row, so a label refreshed in any of those callbacks is seen.
        shadowOf(settings).receiveResult(toggleRequest.intent, Activity.RESULT_OK, new Intent());
        controller.pause().resume();
        assertEquals("Personal Info Collection (Enabled)", row.getText().toString());
    }
}
