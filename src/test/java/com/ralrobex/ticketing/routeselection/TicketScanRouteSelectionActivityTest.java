package com.ralrobex.ticketing.routeselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.wifi.interactor.ApEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The bus is found by its conductor's Wi-Fi name: "NMMT0011U" is route 0011 (bus 11) going up, and the screen
 * lists that route from the agency's data files in place of its empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketScanRouteSelectionActivityTest {

    @Test
    public void conductorNetworkListsItsRoute() throws Exception {
        // The ticketing home registers the ticketing graph the scan screen injects from.
        Intent home = new Intent().setClassName("com.lanneno", TicketHomeActivity.class.getName())
                .putExtra("company", "NMMT");
        Robolectric.buildActivity(TicketHomeActivity.class, home).setup();
        Intent intent = new Intent().setClassName("com.lanneno", TicketScanRouteSelectionActivity.class.getName())
                .putExtra("company", "NMMT");
        TicketScanRouteSelectionActivity activity = Robolectric.buildActivity(TicketScanRouteSelectionActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.scanViewModel.onScanResultsFound(Collections.singletonList(new ApEntry("02:00:00:00:00:11", "NMMT0011U")));
        RecyclerView list = activity.binding.recyclerView;
        for (int i = 0; i < 50 && (list.getVisibility() != View.VISIBLE || findText(list, "11") == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        assertEquals(1, activity.scanViewModel.getRoutes().size());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNotNull(com.lanneno.AppStart.visibleText(activity), findText(list, "11"));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
