package com.lanneno.referral.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Refer and earn: a signed-in user's code is made from the customer id; a guest gets none. */
@RunWith(RobolectricTestRunner.class)
public class ReferralActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String code() {
        ReferralActivity activity = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.referral_code)).getText().toString();
    }

    @Test
    public void signedInUserGetsACodeFromTheCustomerId() {
        UserProfileManager.setAuthToken(app, "lanneno-token");
        UserProfileManager.setCustomerId(app, 1000);
        assertEquals("RRS", code());
    }

    @Test
    public void guestGetsNoCode() {
        assertEquals("", code());
    }
}
