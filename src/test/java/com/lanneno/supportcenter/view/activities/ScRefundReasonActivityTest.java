/*
 * Checks that the refund-reason screen stores the tapped reason in the shared ScDataHolder and
 * that submitting starts ScTakePictureActivity. The test reaches the holder by injecting a spare
 * ScRefundRequestSuccessActivity through the support-center component. It seeds the holder with a
 * BEST booking that has one TICKET item before building the reason screen.
 */
package com.lanneno.supportcenter.view.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.lanneno.R;
import com.lanneno.databinding.ActivitySupportRefundReasonBinding;
import com.lanneno.supportcenter.model.ScDataHolder;
import com.lanneno.supportcenter.module.ProviderModule;
import com.lanneno.ui.LannenoApplication;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Support center: the chosen refund reason is kept for the claim and submitting leads to the photo screen. */
@RunWith(RobolectricTestRunner.class)
public class ScRefundReasonActivityTest {

    @Test
    public void theChosenReasonIsKeptAndSubmitAsksForAPicture() {
        // the holder the support screens share, as the pass selection leaves it
        ScRefundRequestSuccessActivity earlier = new ScRefundRequestSuccessActivity();
        ((LannenoApplication) RuntimeEnvironment.getApplication()).getAppComponent().supportCenterComponentBuilder()
                .providerModule(new ProviderModule(earlier)).build().inject(earlier);
        // The final assertion holds only if the component gives the reason screen this same holder
        // instance; the holder is state shared across the support screens' injections.
        ScDataHolder holder = earlier.dataHolder;
        BookingItems item = new BookingItems();
        item.setItemType(ItemType.TICKET.getItemType());
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.BEST);
        booking.setBookingItemsList(Collections.singletonList(item));
        holder.setBookingDetails(booking);

        // setup() runs create, start and resume, so the layout and its binding exist before the
        // clicks.
        ScRefundReasonActivity activity = Robolectric.buildActivity(ScRefundReasonActivity.class).setup().get();
        // The binding is taken from the content root's first child, the inflated data-binding
        // layout. rowFourth is read reflectively by its field name, so renaming that view breaks
        // the test at run time, not at compile time.
        ActivitySupportRefundReasonBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ((android.view.View) ReflectionHelpers.getField(binding, "rowFourth")).performClick();
        // The order of clicks matters: the fourth row sets the reason before submit, and the first
        // assertion expects its string, refund_reason_conductor_not_willing.
        binding.submitButton.performClick();

        assertEquals(activity.getString(R.string.refund_reason_conductor_not_willing), holder.getRefundReason());
        assertEquals(ScTakePictureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
