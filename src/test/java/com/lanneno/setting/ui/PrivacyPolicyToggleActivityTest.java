/*
 * Drives the consent toggle screen under Robolectric in two starting states. With no consent
 * stored, the action stays disabled until the agreement box is ticked. With consent already
 * stored, the box is hidden and turning consent off goes through a confirmation dialog. Each test
 * reads the stored value back through a new UserProfileManager on the shared application, so it
 * checks what was persisted and not only what the screen shows. findButton locates the dialog's
 * confirm button by its label.
 */
package com.lanneno.setting.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.UserProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consent to personal info collection: enabling needs the agreement ticked; disabling needs a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyToggleActivityTest {

    @Test
    public void enablingNeedsTheAgreementAndIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPolicyToggleActivity toggle = Robolectric.buildActivity(PrivacyPolicyToggleActivity.class).setup().get();
        TextView action = toggle.findViewById(R.id.cfb_privacy_action);
        // With nothing stored, the label offers enabling, and the action starts disabled because
        // the agreement box is not yet ticked.
        assertEquals("Enable Personal Info Collection", action.getText().toString());
        assertFalse(action.isEnabled());

        ((CheckBox) toggle.findViewById(R.id.ck_privacy_policy)).setChecked(true);
        assertTrue(action.isEnabled());
        action.performClick();

        assertTrue(toggle.isFinishing());
        // Enabling finishes the screen with RESULT_OK, and the stored flag must then read TRUE.
        assertEquals(Activity.RESULT_OK, shadowOf(toggle).getResultCode());
        assertEquals(Boolean.TRUE, new UserProfileManager(app).getPersonalDataCollectionAccepted());
    }

    @Test
    public void disablingIsStoredOnlyOnceConfirmed() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is stored before the screen is built, so the screen opens in its disabling
        // state.
        new UserProfileManager(app).acceptPersonalDataCollection();
        PrivacyPolicyToggleActivity toggle = Robolectric.buildActivity(PrivacyPolicyToggleActivity.class).setup().get();
        TextView action = toggle.findViewById(R.id.cfb_privacy_action);
        // In that state the agreement box is GONE, and the action is enabled without it.
        assertEquals(View.GONE, toggle.findViewById(R.id.ck_privacy_policy).getVisibility());
        assertTrue(action.isEnabled());

        action.performClick();
        // The click by itself only brings up the dialog, so the stored flag is still TRUE until
        // the user confirms.
        assertEquals(Boolean.TRUE, new UserProfileManager(app).getPersonalDataCollectionAccepted());
        Dialog confirm = ShadowDialog.getLatestDialog();
        findButton(confirm.getWindow().getDecorView(), "YES, CONTINUE").performClick();

        assertEquals(Boolean.FALSE, new UserProfileManager(app).getPersonalDataCollectionAccepted());
        assertTrue(toggle.isFinishing());
        // Disabling ends with RESULT_CANCELED instead of RESULT_OK, so a caller can tell the two
        // outcomes apart.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(toggle).getResultCode());
    }

    /**
     * Searches the view tree depth-first for a Button whose text equals the label exactly.
     * contentEquals compares against the CharSequence directly. A null return means nothing in the
     * tree matched.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the earliest matching button in layout order
            // is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
