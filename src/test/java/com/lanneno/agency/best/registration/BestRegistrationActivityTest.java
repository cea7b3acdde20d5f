/*
 * Drives the pass registration screen with only a "page" extra naming the item type. One test
 * seeds the user profile first, so setup finds the saved pass holder, and checks that the pay
 * button hands those details on to the daily pass entry. The other test builds the screen with no
 * saved profile and checks that the pay button starts nothing.
 */
package com.lanneno.agency.best.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfo;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.domain.payment.common.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pass registration: a user who already holds a BEST pass goes on with the saved details; a new form needs a photo first. */
@RunWith(RobolectricTestRunner.class)
public class BestRegistrationActivityTest {

    /**
     * The screen gets the item type as its string form under "page", which is also what the
     * product selection screen sends in its own tests.
     */
    private static Intent page(ItemType type) {
        return new Intent().putExtra("page", type.getItemType());
    }

    @Test
    public void registeredUserGoesOnToDailyPassEntryWithTheSavedDetails() {
        // The profile is written before the activity is built so that setup already sees a pass id
        // and a saved holder.
        UserProfileManager profiles = new UserProfileManager(RuntimeEnvironment.getApplication());
        profiles.setMPassId(RuntimeEnvironment.getApplication(), "MP-5");
        BestRegistrationItem saved = new BestRegistrationItem();
        saved.setFirstName("Asha");
        saved.setLastName("Rane");
        saved.setGender("FEMALE");
        saved.setDob("01/02/1990");
        profiles.saveBestPassUserInfo(RuntimeEnvironment.getApplication(), saved);

        BestRegistrationActivity activity = Robolectric.buildActivity(BestRegistrationActivity.class, page(ItemType.DAILY_PASS)).setup().get();
        EditText firstName = activity.findViewById(R.id.firstName);
        // The saved first name is filled in and the field is locked, so a known holder cannot edit
        // it.
        assertEquals("Asha", firstName.getText().toString());
        assertFalse(firstName.isEnabled());

        // With saved details, the pay button goes straight on without asking for a photo.
        activity.findViewById(R.id.btnMakePayment).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BestPassEntryActivity.BestPassFragment.DAILY_PASS_ENTRY, next.getSerializableExtra("PASS_TYPE"));
        // The holder's details travel as a UserProfileInfo parcelable; the last name shows that
        // the saved record was carried over.
        assertEquals("Rane", ((UserProfileInfo) next.getParcelableExtra("UserProfileInfo")).getLastName());
    }

    @Test
    public void newFormWithoutAPhotoGoesNowhere() {
        // No profile is seeded in this test, so the screen shows an empty form for a mobile pass.
        BestRegistrationActivity activity = Robolectric.buildActivity(BestRegistrationActivity.class, page(ItemType.M_PASS)).setup().get();
        ((EditText) activity.findViewById(R.id.firstName)).setText("Asha");
        activity.findViewById(R.id.btnMakePayment).performClick();
        // Only a first name is typed and no photo is set, so a null next activity shows that the
        // button stopped there.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
