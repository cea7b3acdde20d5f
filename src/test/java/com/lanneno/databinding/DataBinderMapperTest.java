/*
 * Checks that DataBindingUtil finds the app's generated bindings. The first test inflates
 * layout_sc_help_icon, binds a RefundDialogViewModel, clicks the help button and expects an alert
 * dialog with the help title, then looks the binding up again from its root view. The second
 * expects a plain view to have no binding and to be refused by bind. The plain Application from
 * Config means the app's own Application class is never created.
 */
package com.lanneno.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanneno.R;
import com.lanneno.supportcenter.view.SupportCenterScreen;
import com.lanneno.supportcenter.view.presenter.RefundDialogViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * DataBindingUtil asks the app's DataBinderMapper for the binding of a layout: inflating a
 * binding layout gives its generated binding, whose click callback reaches the bound model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBinderMapperTest {

    @Test
    public void inflatedLayoutGetsItsBindingAndAClickReachesTheModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device-default theme is set on the activity before the layout is inflated and the
        // dialog is shown.
        activity.setTheme(android.R.style.Theme_DeviceDefault);

        // The FrameLayout is passed only as a parent for layout parameters; false keeps the view
        // detached from it.
        HelpIconBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.layout_sc_help_icon, new FrameLayout(activity), false);
        binding.setHelpItem(new RefundDialogViewModel(new SupportCenterScreen(activity)));
        // Applies the model at once instead of on the next frame, so the click below already
        // reaches it.
        binding.executePendingBindings();
        binding.helpButton.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.sc_help_title),
                org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        // a bound root is found again from its view
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void viewWithoutABindingLayoutTagHasNoBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View plain = new View(activity);
        assertNull(DataBindingUtil.getBinding(plain));
        // bind must throw IllegalArgumentException; reaching the line after the catch means
        // nothing was thrown.
        try {
            DataBindingUtil.bind(plain);
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("a view without a layout tag is no binding layout");
    }
}
