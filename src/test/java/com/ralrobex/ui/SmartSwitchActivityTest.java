/*
 * Drives the booking flow end to end and checks the Smart network switch prompt. It walks the
 * stop-selection screen to get the booking intent, then starts the booking screen with that
 * intent. It reports the location step as granted and idles the main looper until the prompt
 * dialog shows. It then checks the dialog's message and its SETTINGS button, and that clicking the
 * button starts the Wi-Fi settings action. SuperBR.tearDown runs after the test, as in the other
 * conductor tests.
 */
package com.ralrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.ralrobex.ticketing.booking.TicketBookingActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivityTest;
import com.ralrobex.wifi.state.SuperBR;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * On a Samsung phone with Smart network switch on, the booking presenter (a SmartSwitchActivity)
 * stops the conductor scan before it starts and asks the rider to turn the switch off; SETTINGS
 * opens the Wi-Fi settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSwitchActivityTest {

    @After
    public void tearDown() {
        SuperBR.tearDown();
    }

    @Test
    public void smartSwitchOnAsksToTurnItOff() throws Exception {
        // The manufacturer and the global flag set to 1 together make up the device condition
        // under which this test expects the prompt instead of a scan.
        ShadowBuild.setManufacturer("samsung");
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                "wifi_watchdog_poor_network_test_enabled", 1);
        // Registers an activity that resolves ACTION_WIFI_SETTINGS, so the intent fired by the
        // SETTINGS click has a target in the package manager.
        ResolveInfo wifiSettings = new ResolveInfo();
        wifiSettings.activityInfo = new ActivityInfo();
        wifiSettings.activityInfo.packageName = "com.android.settings";
        wifiSettings.activityInfo.name = "WifiSettings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), wifiSettings);

        // Uses the stop-selection test's helpers: route 11, then Vashi Depot to Nerul. The intent
        // that screen starts is captured and handed to the booking screen, so the booking screen
        // gets a real selection.
        Intent stops = TicketStopSelectionActivityTest.pickRoute("11");
        Activity stopActivity = Robolectric.buildActivity(TicketStopSelectionActivity.class, stops).setup().get();
        TicketStopSelectionActivityTest.tap(stopActivity, "Vashi Depot");
        TicketStopSelectionActivityTest.tap(stopActivity, "Nerul");
        Intent booking = shadowOf(stopActivity).getNextStartedActivity();
        // The booking binding rebinds every frame; frames run only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
        TicketBookingActivity activity = Robolectric.buildActivity(TicketBookingActivity.class, booking).setup().get();

        // Location is on: the screen goes on to the conductor scan.
        shadowOf(activity).callOnActivityResult(3, Activity.RESULT_OK, null);
        // Up to 100 tries, each a 50 ms real sleep plus 20 ms of looper time, or about 7 s at
        // most. The loop stops as soon as the latest dialog is a GenericDialog, and the assert
        // after it fails if no such dialog turned up.
        Dialog dialog = null;
        for (int i = 0; i < 100 && !(dialog instanceof com.ralrobex.utils.dialog.GenericDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof com.ralrobex.utils.dialog.GenericDialog);
        assertTrue(dialog.isShowing());
        // messageView and positiveButton are private fields of the dialog read by reflection, so
        // renaming either field breaks this test.
        TextView message = ReflectionHelpers.getField(dialog, "messageView");
        assertEquals(activity.getString(com.common.resources.R.string.samsung_smart_switch_marshmallow), message.getText().toString());

        Button settings = ReflectionHelpers.getField(dialog, "positiveButton");
        assertEquals("SETTINGS", settings.getText().toString());
        // performClick runs the listener at once, so the started intent can be read on the next
        // line.
        settings.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, opened.getAction());
    }
}
