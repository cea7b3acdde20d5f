/*
 * Builds ProfileInformationActivity in METRO mode, checks its title and clicks its button, then
 * reads the intent it started for a result. Feeding RESULT_OK back through the shadow, as a
 * finished creation would, must make the prompt finish with RESULT_OK too.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The profile prompt of the metro checkout: it explains the profile, opens its creation and closes once a profile is made. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInformationActivityTest {

    @Test
    public void leadsToProfileCreationAndClosesWhenItSucceeds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInformationActivity.class)
                .putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
        ProfileInformationActivity activity = Robolectric.buildActivity(ProfileInformationActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.profile_info_title),
                ((TextView) activity.findViewById(R.id.placeholderTitleTv)).getText().toString());

        activity.findViewById(R.id.placeholderBtnTxt).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Returns null if nothing was started for a result, so a missing start fails on the next
        // line.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ProfileCreationActivity.class.getName(), started.intent.getComponent().getClassName());
        // The mode must be passed on unchanged to the creation screen.
        assertEquals(ProfileSourceHolder.ProfileSource.METRO, started.intent.getSerializableExtra("profile_creation_mode"));

        // receiveResult finds the request code of the matching started intent and delivers the
        // result to the activity's onActivityResult.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
